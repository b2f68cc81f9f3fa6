/*
 * Shows one month of daily consumption next to the previous month as grouped bars, with a
 * daily-average line drawn over them. initData reads the intent extras, picks the title and unit
 * label from type and the optional unit, and then sends one of two requests: getElecData when type
 * is 3, getWaterOrGasData otherwise. On success, the response refills three shared string lists
 * and pads them to one length with "-". It also writes the peak values and calls initValue, which
 * rebuilds the marker, listeners, styling and chart data. The touch and selection handlers read
 * the same lists, plus the marker's markerType, to fill the popup for the tapped day.
 */
package com.solmerex.www.electriccloudapp.acty.total;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.githubNew.mikephil.charting.charts.CombinedChart;
import com.githubNew.mikephil.charting.components.XAxis;
import com.githubNew.mikephil.charting.components.YAxis;
import com.githubNew.mikephil.charting.data.BarData;
import com.githubNew.mikephil.charting.data.BarDataSet;
import com.githubNew.mikephil.charting.data.BarEntry;
import com.githubNew.mikephil.charting.data.CombinedData;
import com.githubNew.mikephil.charting.data.Entry;
import com.githubNew.mikephil.charting.data.LineData;
import com.githubNew.mikephil.charting.data.LineDataSet;
import com.githubNew.mikephil.charting.formatter.ValueFormatter;
import com.githubNew.mikephil.charting.highlight.Highlight;
import com.githubNew.mikephil.charting.listener.ChartTouchListener;
import com.githubNew.mikephil.charting.listener.OnChartGestureListener;
import com.githubNew.mikephil.charting.listener.OnChartValueSelectedListener;
import com.lib.utils.myutils.app.BaseActivity;
import com.lib.utils.myutils.myviews.titlebar.MyToolbar;
import com.lib.utils.myutils.util.V;
import com.solmerex.www.electriccloudapp.R;
import com.solmerex.www.electriccloudapp.util.CommonMethod;
import com.solmerex.www.electriccloudapp.view.customChartsTools.MyMarkerViewNew;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uses context, windowWidth and userSPF without declaring them, so these come from BaseActivity;
 * initValue must only run once those are set.
 */
public class TotalElectricActivity extends BaseActivity {
    private CombinedChart btm_comb_chart;
    private MyMarkerViewNew mv;
    private Button line_btm_fanhui;
    private MyToolbar ala_toolBar;
    private TextView t_value1, t_value2, t_title1, t_title2, t_title3;
    private View view_color_1, view_color_2, view_color_3;
    private TextView t_title_1, t_title_2, t_title_3;
    /**
     * Selects the endpoint, title, unit label and unit suffix. It defaults to 0 when the extra is
     * absent. 3 is the only value that goes to the electricity request.
     */
    private int type = 0;
    /**
     * Read from the intent only when type is 1 or 2, or when a unit extra is present; otherwise
     * both keep their initial values.
     */
    private String id = "", name = "";
    /**
     * Per-day values kept as the text the server sent, where index i is day i + 1. After padding,
     * "-" marks a day the server did not cover.
     */
    private List<String> lastMonthDosageList = new ArrayList<>();
    private List<String> curMonthDosageList = new ArrayList<>();
    private List<String> dayAverageList = new ArrayList<>();           //'均值（日）'
    /**
     * Read by the selection listener, where an index past the end or a null element shows as "-".
     */
    private List<String> yesterdayPowerList = new ArrayList<>();        //'昨日'
    private List<String> todayPowerList = new ArrayList<>();        //'今日'

    /**
     * Peak values and their dates, copied verbatim from the response and shown in t_value1 and
     * t_value2.
     */
    private String yesterdayMaxDt = "", yesterdayMax = "", todayMax = "", todayMaxDt = "";
    private String curMonthMax = "", curMonthMaxDt = "", lastMonthMax = "", lastMonthMaxDt = "";
    /**
     * Optional extra. When non-null it overrides the unit label, the title wording and the value
     * suffix, whatever the type.
     */
    private String unit = "";
  /**
   * X-axis labels "1", "2", …, rebuilt on every chart refresh. The axis formatter and the
   * selection listener both index into it, so a bar's x position and its popup name the same day.
   */
  List<String> mDays=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before initAll so that the id lookups in initView find these views.
        setContentView(R.layout.activity_total_electric);
        initAll();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void initView() {
        // Every view is looked up once and kept in a field; later methods dereference these
        // without null checks, so each id must exist in activity_total_electric.
        this.btm_comb_chart = (CombinedChart) V.f(this, R.id.btm_comb_chart);
        line_btm_fanhui = (Button) V.f(this, R.id.line_btm_fanhui);
        ala_toolBar = V.f(this, R.id.ala_toolBar);
        view_color_1 = V.f(this, R.id.view_color_1);
        view_color_2 = V.f(this, R.id.view_color_2);
        view_color_3 = V.f(this, R.id.view_color_3);
        t_title_1 = V.f(this, R.id.t_title_1);
        t_title_2 = V.f(this, R.id.t_title_2);
        t_title_3 = V.f(this, R.id.t_title_3);
        t_value1 = V.f(this, R.id.t_value1);
        t_value2 = V.f(this, R.id.t_value2);
        t_title1 = V.f(this, R.id.t_title1);
        t_title2 = V.f(this, R.id.t_title2);
        t_title3 = V.f(this, R.id.t_title3);
    }

    @Override
    public void initEvent() {
    }

    @Override
    public void initViewData() {
    }

    @Override
    public void initData() {
        type = getIntent().getIntExtra("type", 0);
        unit = getIntent().getStringExtra("unit");
        // Both conditions read the same two extras; the second makes any screen opened with a unit
        // extra carry its own id and name.
        if (type == 1 || type == 2) {
            id = getIntent().getStringExtra("id");
            name = getIntent().getStringExtra("name");
        }
        if (unit != null) {
            id = getIntent().getStringExtra("id");
            name = getIntent().getStringExtra("name");
        }
        // Type 3 never touches view_color_1, so it keeps the layout's colour. The other branches
        // set it to the same colour initCombData gives the current-month bars.
        if (type == 3) {
            ala_toolBar.titleTV.setText("日用电量");
            t_title3.setText("单位(kWh)");
        } else if (type == 0) {
            ala_toolBar.titleTV.setText("日用水量");
            view_color_1.setBackgroundColor(0xff6cce56);
        } else if (type == 1) {
            ala_toolBar.titleTV.setText(name + "日用量");
            view_color_1.setBackgroundColor(0xff6cce56);
            t_title3.setText("单位(t)");
        } else if (type == 6) {
            ala_toolBar.titleTV.setText(name + "日用量");
            view_color_1.setBackgroundColor(0xff6cce56);
            t_title3.setText("单位(t)");
        } else if (type == 7) {
            ala_toolBar.titleTV.setText(name + "日用量");
            view_color_1.setBackgroundColor(0xff6cce56);
            t_title3.setText("单位(t)");
        } else if (type == 8) {
            ala_toolBar.titleTV.setText(name + "日用量");
            view_color_1.setBackgroundColor(0xff6cce56);
            t_title3.setText("单位(t)");
        } else {
            ala_toolBar.titleTV.setText(name + "日用量");
            view_color_1.setBackgroundColor(0xff6cce56);
            if (type == 2) {
                t_title3.setText("单位(l)");
            }
        }
        // Runs after the per-type choice so it wins: type 1 with unit "m³" ends with the label
        // "单位(m³)" instead of "单位(t)".
        if (unit != null) {
            t_title3.setText("单位(" + unit + ")");
            ala_toolBar.titleTV.setText("日用" + name + "量");
        }
        // Every type other than 3, including unlisted ones, uses the water/gas request with the id
        // chosen above.
        if (type == 3) {
            getDataHttp1();
        } else {
            getDataHttp();
        }
    }

    /**
     * Runs on each successful response. A new marker is built first because initBarChart attaches
     * mv to the chart and the selection listener writes into it.
     */
    private void initBtmChart() {
        mv = new MyMarkerViewNew(context, R.layout.custom_marker_view);
        addlineClickListener(btm_comb_chart);
        initBarChart(btm_comb_chart);
    }

    /**
     * The order matters: base styling, touch and gesture listeners, then initChart, which
     * overrides the dash lengths, border and axis colours set here, and finally data. Calling
     * initChart earlier would let the 10/10 dashes and the border win.
     */
    private void initBarChart(final CombinedChart comb_chart) {
        comb_chart.setDescription(null);
        comb_chart.setPinchZoom(false);
        comb_chart.setNoDataText("暂无数据..");
        comb_chart.setDrawBarShadow(false);                     //显示背景用粗体圈出柱条数据值
        comb_chart.getAxisLeft().enableGridDashedLine(10, 10, 0);
        comb_chart.getAxisRight().enableGridDashedLine(10, 10, 0);
        comb_chart.getXAxis().enableGridDashedLine(10, 10, 0);
        comb_chart.setGridBackgroundColor(getResources().getColor(R.color.transparent)); //设置网格背景颜色
        comb_chart.setDrawGridBackground(false);                                 //设置在绘图区后面绘制网格背景的
        comb_chart.setDrawBorders(true);
        comb_chart.getXAxis().setAxisLineColor(getResources().getColor(R.color.pointpower5));
        comb_chart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);        //设置条形图X坐标轴的位置
        comb_chart.getXAxis().setDrawGridLines(false);                           //设置在绘图区是否绘制X轴坐标线
        YAxis leftY = comb_chart.getAxisLeft();
        leftY.setSpaceTop(15f);
        leftY.setAxisLineColor(getResources().getColor(R.color.pointpower5));
        leftY.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        YAxis rightY = comb_chart.getAxisRight();
        comb_chart.getLegend().setEnabled(false);   //设置是否显示Legend
        // Left-axis labels pass the float through CommonMethod.changeDL as a string.
        comb_chart.getAxisLeft().setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return "" + CommonMethod.changeDL(String.valueOf(value));
            }
        });
        comb_chart.getAxisRight().setEnabled(false);
        comb_chart.setScaleYEnabled(false);
        comb_chart.setMarker(mv);
        // Picks the popup side from where the finger lands, before the chart highlights anything.
        // With windowWidth 1080, x below 510 gives 0, x between 510 and 570 gives 1, and x above
        // 570 gives 2. Returning false leaves the touch unconsumed, so the chart still handles it
        // and fires the selection.
        comb_chart.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                float x = event.getX();
                if (x < windowWidth / 2 - 30) {
                    ((MyMarkerViewNew) mv).markerType = 0;
                }
                // Both limits are strict, so a touch exactly at windowWidth / 2 ± 30 matches no
                // branch and keeps the previous markerType.
                if (x > windowWidth / 2 - 30 && x < windowWidth / 2 + 30) {
                    ((MyMarkerViewNew) mv).markerType = 1;
                }
                if (x > windowWidth / 2 + 30) {
                    ((MyMarkerViewNew) mv).markerType = 2;
                }
                return false;
            }
        });

        // Drops the previous data before reconfiguring, since this method runs again for each
        // response.
        comb_chart.clear();
        comb_chart.setOnChartGestureListener(new OnChartGestureListener() {
            @Override
            public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
            }

            @Override
            public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

            }

            @Override
            public void onChartLongPressed(MotionEvent me) {

            }

            @Override
            public void onChartDoubleTapped(MotionEvent me) {

            }

            @Override
            public void onChartSingleTapped(MotionEvent me) {

            }

            @Override
            public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {

            }

            // Only scaling reacts. Any zoom, including a double tap, reveals the reset button.
            @Override
            public void onChartScale(MotionEvent me, float scaleX, float scaleY) {

                line_btm_fanhui.setVisibility(View.VISIBLE);
                // Alpha 200 of 255 leaves the button's background partly see-through over the
                // chart.
                line_btm_fanhui.getBackground().setAlpha(200);

            }

            @Override
            public void onChartTranslate(MotionEvent me, float dX, float dY) {

            }
        });
        line_btm_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Scrolls back to x 0 and removes all zoom, then hides the button until the next
                // scale gesture.
                btm_comb_chart.moveViewToX(0);
                btm_comb_chart.fitScreen();
                line_btm_fanhui.setVisibility(View.GONE);
            }
        });

        initChart(comb_chart);
        comb_chart.animateXY(500, 500);
        initCombData(comb_chart);

    }

    public void initChart(CombinedChart comb_chart) {
        // Forcing four labels spaces them evenly between the axis minimum and maximum, rather than
        // at rounded steps.
        comb_chart.getAxisLeft().setLabelCount(4, true);
        comb_chart.getAxisRight().setLabelCount(4, true);
        comb_chart.getAxisLeft().enableGridDashedLine(1, 2, 0);
        comb_chart.getAxisRight().enableGridDashedLine(1, 2, 0);
        comb_chart.getAxisRight().setEnabled(false);
        comb_chart.getAxisRight().setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        comb_chart.getXAxis().enableGridDashedLine(1, 2, 0);
        comb_chart.getAxisLeft().setAxisLineWidth(1);
        comb_chart.getAxisRight().setAxisLineWidth(1);
        comb_chart.getXAxis().setAxisLineWidth(1);
        comb_chart.getAxisLeft().setYOffset(-5);
        comb_chart.getAxisRight().setYOffset(-5);
        comb_chart.getAxisLeft().setAxisLineColor(Color.parseColor("#e4e5e9"));
        comb_chart.getAxisRight().setAxisLineColor(Color.parseColor("#e4e5e9"));
        comb_chart.getXAxis().setAxisLineColor(Color.parseColor("#e4e5e9"));
        // Turns off the border that initBarChart enabled, because this call runs later.
        comb_chart.setDrawBorders(false);
        comb_chart.getAxisLeft().setTextColor(Color.parseColor("#7c8087"));
        comb_chart.getAxisRight().setTextColor(Color.parseColor("#7c8087"));
        comb_chart.getXAxis().setTextColor(Color.parseColor("#7c8087"));
        comb_chart.getXAxis().setDrawGridLines(false);
        comb_chart.setGridBackgroundColor(0);
        comb_chart.setNoDataText("暂无数据..");
    }

    /**
     * Expects the callbacks to have padded curMonthDosageList and lastMonthDosageList to one
     * length, so each day index has a bar in both sets and a label in mDays.
     */
    private void initCombData(final CombinedChart comb_chart) {
        comb_chart.resetTracking();
        mDays.clear();
        // one x-axis label per day, covering the longer of the two months
        int day = 0;
        // Counts up to the longer list. Lengths 31 and 30 give the labels "1" through "31".
        while (day < lastMonthDosageList.size() || day < curMonthDosageList.size()) {
            mDays.add("" + (++day));
        }


        // The maximum is recomputed from the new data each time, while the minimum stays at 0 so
        // bars always start from the axis.
        comb_chart.getAxisLeft().resetAxisMaximum();                                                   //重置Y轴的最大值
        comb_chart.getAxisLeft().setAxisMinimum(0);                                                    //自定义Y轴的最小值

        comb_chart.getXAxis().setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                try {
                    // The float position is truncated to an index. A position past the labels
                    // turns granularity off and returns null instead of throwing.
                    return mDays.get((int) value);
                } catch (IndexOutOfBoundsException i) {
                    comb_chart.getXAxis().setGranularityEnabled(false);
                    return null;
                }
            }

        });

        CombinedData combinedData = new CombinedData();
        ArrayList<BarEntry> values1 = new ArrayList<>();                                //此月耗电量
        for (int i = 0; i < curMonthDosageList.size(); i++) {
            if (curMonthDosageList != null && curMonthDosageList.size() > i) {
                // A null or "-" day becomes a zero-height bar, keeping the indices aligned with
                // mDays. Any other non-numeric text makes Float.valueOf throw a
                // NumberFormatException, which the callers' JSONException handlers do not catch.
                if (curMonthDosageList.get(i) != null && !curMonthDosageList.get(i).equals("-")) {
                    float val = Float.valueOf(curMonthDosageList.get(i));
                    values1.add(new BarEntry(i, val));
                } else {
                    values1.add(new BarEntry(i, 0));
                }
            }
        }
        ArrayList<BarEntry> values2 = new ArrayList<>();                               //上月耗电量
        for (int i = 0; i < lastMonthDosageList.size(); i++) {
            if (lastMonthDosageList != null && lastMonthDosageList.size() > i) {
                if (lastMonthDosageList.get(i) != null && !lastMonthDosageList.get(i).equals("-")) {
                    float val = Float.valueOf(lastMonthDosageList.get(i));
                    values2.add(new BarEntry(i, val));
                } else {
                    values2.add(new BarEntry(i, 0));
                }
            }
        }
        // set1 holds the current month and set2 the previous one; their order in BarData sets
        // their order inside each day's group.
        BarDataSet set1 = new BarDataSet(values1, "");                                  //此月耗电量数据
        BarDataSet set2 = new BarDataSet(values2, "");                                  //上月耗电量数据

        set1.setDrawValues(false);                                                      //自定义是否显示每个柱状图的值
        set2.setDrawValues(false);                                                      //自定义是否显示每个柱状图的值

        // Every branch gives the current month 0xff6cce56 and the previous month 0xffa2a2a2.
        if (type == 0) {
            set1.setColor(0xff6cce56);
            set2.setColor(0xffa2a2a2);
        } else {
            if (type == 1) {
                set1.setColor(0xff6cce56);
                set2.setColor(0xffa2a2a2);
            } else {
                set1.setColor(0xff6cce56);
                set2.setColor(0xffa2a2a2);

            }
        }

        BarData barData = new BarData(set1, set2);                                      //将两组柱条数据放入barData
        // 0.88 / 2 / 10 * 9 = 0.396, so the two bars together take 0.792 of each day's slot.
        barData.setBarWidth((float) (0.88 / 2 / 10 * 9));                               //每个条的宽度
        // Group space 0.12 plus two bars of (0.396 + 0.044) gives exactly 1.0. Each day's group
        // therefore spans one x unit starting at its index, and truncating a bar's x recovers the
        // day.
        barData.groupBars(0f, 0.12f, (float) (0.88 / 2 / 10));
        combinedData.setData(barData);
        LineData lineData = new LineData();
        List<String> typeList4 = new ArrayList<>();
        for (int i = 0; i < dayAverageList.size(); i++) {
            if (dayAverageList.get(i).equals("-")) typeList4.add("0");
            else typeList4.add(dayAverageList.get(i));

        }
        // Draws the average line from dayAverageList, so its "-" padding and gaps break the line
        // instead of dropping to zero.
        initChartDate(context, lineData, dayAverageList, R.color.yellow_line);
        combinedData.setData(lineData);
        // Bar and line data go into one CombinedData so both layers share the x axis.
        comb_chart.setData(combinedData);
        comb_chart.invalidate();
    }

    private void addlineClickListener(CombinedChart comb_chart) {
        comb_chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            DecimalFormat df = new DecimalFormat("###.0");

            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // Every lookup compares the float x with the list size and truncates it to an
                // index. A bar drawn near x 2.3 reads index 2, day "3"; a missing index or null
                // element gives "-".
                String msg1 = mDays != null && mDays.size() > e.getX() && mDays.get((int) e.getX()) != null ? mDays.get((int) e.getX()) : "-";
                String msg2 = yesterdayPowerList != null && yesterdayPowerList.size() > e.getX() && yesterdayPowerList.get((int) e.getX()) != null ? yesterdayPowerList.get((int) e.getX()) : "-";
                String msg3 = todayPowerList != null && todayPowerList.size() > e.getX() && todayPowerList.get((int) e.getX()) != null ? todayPowerList.get((int) e.getX()) : "-";
                String msg4 = lastMonthDosageList != null && lastMonthDosageList.size() > e.getX() && lastMonthDosageList.get((int) e.getX()) != null ? lastMonthDosageList.get((int) e.getX()) : "-";
                String msg5 = curMonthDosageList != null && curMonthDosageList.size() > e.getX() && curMonthDosageList.get((int) e.getX()) != null ? curMonthDosageList.get((int) e.getX()) : "-";
                String msg6 = dayAverageList != null && dayAverageList.size() > e.getX() && dayAverageList.get((int) e.getX()) != null ? dayAverageList.get((int) e.getX()) : "-";

                // The popup lists day, current month, previous month and daily average, in that
                // order.
                String str = msg1 + "日\n当月:" + msg5 + "\n上月:" + msg4 + "\n平均值(日):" + msg6;
                // The text must be set before refreshContent so the marker draws this entry's
                // values.
                mv.setDate(str);
                mv.refreshContent(e, h);
            }

            @Override
            public void onNothingSelected() {
            }

        });

    }

    public void getDataHttp() {
        new QueryMethod()
                .setParamsMap(new ParamsMap() {
                    @Override
                    public Map<String, String> getParam() {
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("modal", "plusAdaptation3");
                        map.put("action", "getWaterOrGasData");
                        // Type 0 always asks for id "0"; any other type sends the id read from the
                        // intent.
                        if (type == 0) {
                            map.put("id", "0");
                        } else {
                            map.put("id", id);
                        }
                        return map;
                    }
                })
                .setNeedToast(true)
                .setNeedLoading(true)
                .setNeedCache(true)
                .setSuccessCallBack(new SuccessCallBack() {
                    @Override
                    public void success(String json, boolean fromCache) {
                        try {

                            Log.e("getWaterOrGasData", "choosePage=" + json);
                            JSONObject j1 = new JSONObject(json);

                            // Compares the state as text, so a numeric 1 and the string "1" both
                            // pass. Any other state leaves the lists, labels and chart unchanged.
                            if (j1.get("state").toString().equals("1")) {
                                JSONObject j3 = j1.getJSONObject("result");

                                // Cleared before refilling so a repeated success, such as a cached
                                // answer followed by another, does not append a second month.
                                lastMonthDosageList.clear();
                                curMonthDosageList.clear();
                                dayAverageList.clear();

                                // getString and getJSONArray throw when a key is missing. The
                                // catch below then leaves the lists cleared and the chart not
                                // rebuilt.
                                curMonthMax = j3.getString("curMonthMax");
                                curMonthMaxDt = j3.getString("curMonthMaxDt");
                                lastMonthMax = j3.getString("lastMonthMax");
                                lastMonthMaxDt = j3.getString("lastMonthMaxDt");
                                JSONArray dateList = j3.getJSONArray("dateList");
                                // These locals shadow the fields of the same names, which is why
                                // the loops write through TotalElectricActivity.this.
                                JSONArray lastMonthDosageList = j3.getJSONArray("lastMonthDosageList");
                                JSONArray curMonthDosageList = j3.getJSONArray("curMonthDosageList");
                                JSONArray dayAverageList = j3.getJSONArray("dayAverageList");

                                for (int i = 0; i < lastMonthDosageList.length(); i++) {
                                    // Each element is stored as its text form, so 12.5 becomes
                                    // "12.5". A JSON null becomes "null", which Float.valueOf
                                    // later rejects.
                                    String num = lastMonthDosageList.get(i).toString();
                                    TotalElectricActivity.this.lastMonthDosageList.add(num);
                                }
                                for (int i = 0; i < curMonthDosageList.length(); i++) {
                                    String num = curMonthDosageList.get(i).toString();
                                    TotalElectricActivity.this.curMonthDosageList.add(num);
                                }
                                for (int i = 0; i < dayAverageList.length(); i++) {
                                    String num = dayAverageList.get(i).toString();
                                    TotalElectricActivity.this.dayAverageList.add(num);
                                }
                                int i = 0;

                                // pad the shorter lists with "-" up to the longer month
                                while (i < TotalElectricActivity.this.curMonthDosageList.size() || i < TotalElectricActivity.this.lastMonthDosageList.size()) {
                                    // Each list whose size equals i gets one "-", which grows it
                                    // to i + 1. A list shorter than the longer month is extended
                                    // to that length, and a longer one is left alone. Example:
                                    // current 28, previous 31, average 28 gives current and
                                    // average three "-" each, ending at 31.
                                    if ((TotalElectricActivity.this.curMonthDosageList.size()) == i) TotalElectricActivity.this.curMonthDosageList.add("-");
                                    if ((TotalElectricActivity.this.lastMonthDosageList.size()) == i) TotalElectricActivity.this.lastMonthDosageList.add("-");
                                    if ((TotalElectricActivity.this.dayAverageList.size()) == i) TotalElectricActivity.this.dayAverageList.add("-");
                                    i++;
                                }
                                // The suffix starts as m³, becomes "l" for type 2 and "t" for type
                                // 1, and a non-null unit replaces it for any type.
                                String t_value_unit = "m³  ";
                                if (type == 0) {
                                    t_value_unit = "m³  ";
                                } else if (type == 2) {
                                    t_value_unit = "l  ";
                                } else if (type == 1) {
                                    t_value_unit = "t  ";
                                }
                                if (unit != null)
                                    t_value_unit = unit + "  ";
                                // Joins peak, suffix and date, giving for example "120.5m³  "
                                // followed by curMonthMaxDt.
                                t_value1.setText("" + curMonthMax + t_value_unit + curMonthMaxDt);
                                t_value2.setText("" + lastMonthMax + t_value_unit + lastMonthMaxDt);
                                // The chart is rebuilt only after the lists are padded, as
                                // initCombData expects.
                                initValue();

                            }
                        } catch (JSONException e) {

                            e.printStackTrace();
                        }

                    }
                })
                .setErrorCallBack(new ErrorCallBack() {
                    @Override
                    public void error() {
                        // A failed request only logs, so the screen keeps whatever it showed
                        // before.
                        Log.e("getWaterOrGasData", "error");

                    }
                })
                .toQuery();
    }

    /**
     * Builds the average line as one data set per run of consecutive valid values, so each gap
     * breaks the line. ["1", "-", "3", "4"] yields two sets: [x0] and [x2, x3].
     */
    public static void initChartDate(Context context, LineData mLineData, List<String> yValues, int clr) {
        if (yValues != null && yValues.size() > 0) {
            List<ArrayList<Entry>> data = new ArrayList<>();
            ArrayList<Entry> entries = new ArrayList<>();
            boolean hasData = true;
            for (int i = 0; i < yValues.size(); i++) {
                // Null, empty and "-" all count as gaps. Any other non-numeric text throws from
                // Float.valueOf.
                if (yValues.get(i) != null && !yValues.get(i).equals("") && !yValues.get(i).equals("-")) {
                    entries.add(new Entry(i, Float.valueOf(yValues.get(i))));
                    hasData = true;
                } else {
                    // A gap ends the current run only if it holds entries; leading or repeated
                    // gaps just skip their index.
                    if (entries.size() > 0) {
                        data.add(entries);
                        entries = new ArrayList<>();
                        hasData = false;
                    }
                }
            }
            // hasData is true when the list ends on a valid value, or when no gap ever closed a
            // run. So an all-gap list still adds one empty set, while a list ending in gaps after
            // a run adds nothing.
            if (hasData) data.add(entries);
            for (ArrayList<Entry> entrieses : data) {
                LineDataSet mLineDataSet = new LineDataSet(entrieses, "");
                mLineDataSet.setLineWidth(1.5f);                        //设置线的宽度，最大10dp，最小0.2dp
                mLineDataSet.setDrawCircles(false);                     //设置是否有圆点
                mLineDataSet.setDrawValues(false);
                // clr is a colour resource id and is resolved through the context here.
                mLineDataSet.setColor(context.getResources().getColor(clr));
                mLineData.addDataSet(mLineDataSet);
            }
        }
    }

    //用电量
    public void getDataHttp1() {
        // Electricity variant of getDataHttp. It sends the stored uid instead of an id and parses
        // the same result shape.
        new QueryMethod()
                .setParamsMap(new ParamsMap() {
                    @Override
                    public Map<String, String> getParam() {
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("modal", "plusAdaptation3");
                        map.put("action", "getElecData");
                        // When no uid is stored, the getString default is sent.
                        map.put("uid", userSPF.getString("uid", ""));
                        return map;
                    }
                })
                .setNeedToast(true)
                .setNeedLoading(true)
                .setNeedCache(true)
                .setSuccessCallBack(new SuccessCallBack() {
                    @Override
                    public void success(String json, boolean fromCache) {
                        try {
                            Log.e("getElecData", "choosePage=" + json);
                            JSONObject j1 = new JSONObject(json);

                            // Same rule as the water request: only state "1" updates the lists and
                            // the chart.
                            if (j1.get("state").toString().equals("1")) {
                                JSONObject j3 = j1.getJSONObject("result");
                                // Cleared before refilling so repeated successes do not append.
                                lastMonthDosageList.clear();
                                curMonthDosageList.clear();
                                dayAverageList.clear();

                                // A missing key throws JSONException, leaving the lists cleared
                                // and the chart not rebuilt.
                                curMonthMax = j3.getString("curMonthMax");
                                curMonthMaxDt = j3.getString("curMonthMaxDt");
                                lastMonthMax = j3.getString("lastMonthMax");
                                lastMonthMaxDt = j3.getString("lastMonthMaxDt");
                                JSONArray dateList = j3.getJSONArray("dateList");
                                JSONArray lastMonthDosageList = j3.getJSONArray("lastMonthDosageList");
                                JSONArray curMonthDosageList = j3.getJSONArray("curMonthDosageList");
                                JSONArray dayAverageList = j3.getJSONArray("dayAverageList");

                                for (int i = 0; i < lastMonthDosageList.length(); i++) {
                                    String num = lastMonthDosageList.get(i).toString();
                                    TotalElectricActivity.this.lastMonthDosageList.add(num);
                                }
                                for (int i = 0; i < curMonthDosageList.length(); i++) {
                                    String num = curMonthDosageList.get(i).toString();
                                    TotalElectricActivity.this.curMonthDosageList.add(num);
                                }
                                for (int i = 0; i < dayAverageList.length(); i++) {
                                    String num = dayAverageList.get(i).toString();
                                    TotalElectricActivity.this.dayAverageList.add(num);
                                }
                                int i = 0;

                                // pad the shorter lists with "-" up to the longer month
                                while (i < TotalElectricActivity.this.curMonthDosageList.size() || i < TotalElectricActivity.this.lastMonthDosageList.size()) {
                                    // Same padding as the water request; every list reaches the
                                    // longer month's length.
                                    if ((TotalElectricActivity.this.curMonthDosageList.size()) == i) TotalElectricActivity.this.curMonthDosageList.add("-");
                                    if ((TotalElectricActivity.this.lastMonthDosageList.size()) == i) TotalElectricActivity.this.lastMonthDosageList.add("-");
                                    if ((TotalElectricActivity.this.dayAverageList.size()) == i) TotalElectricActivity.this.dayAverageList.add("-");
                                    i++;
                                }
                                // The suffix is always kWh here, whatever the unit extra says.
                                t_value1.setText("" + curMonthMax + "kWh  " + curMonthMaxDt);
                                t_value2.setText("" + lastMonthMax + "kWh  " + lastMonthMaxDt);
                                initValue();

                            }
                        } catch (JSONException e) {

                            e.printStackTrace();
                        }

                    }
                })
                .setErrorCallBack(new ErrorCallBack() {
                    @Override
                    public void error() {
                        // Only logs; the chart and the peak values keep their previous state.
                        Log.e("getElecData", "error");

                    }
                })
                .toQuery();
    }

    /**
     * The single step after data arrives. It rebuilds the whole chart from the current lists each
     * time it is called.
     */
    public void initValue() {
        initBtmChart();

    }


}
