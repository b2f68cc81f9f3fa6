/*
 * Fetches a month's daily electricity usage and draws it as a combined chart of grouped bars for
 * the current and previous month, with a daily-average line over them. initData calls getDataHttp,
 * whose success callback refills four shared string lists (dates, last-month usage, current-month
 * usage, daily average) and then calls initValue. initValue builds the chart through initBtmChart,
 * initBarChart, initChart and initCombData, in that order. The same four lists are read again by
 * the value-selection listener, which writes the tapped day's figures into the marker view.
 * Zooming shows a reset button, and pressing it restores the full view.
 */
package com.solmerex.www.electriccloudapp.acty.total;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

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
 *  总用电量
 */

public class asdfsad extends BaseActivity {

    private Button line_btm_fanhui;
    private CombinedChart btm_comb_chart;
    private MyMarkerViewNew mv;
    /**
     * Selects the current-month bar colour in initCombData: 0, 1 and any other value each map to
     * one ARGB colour; nothing in this class assigns it after its initial 0.
     */
    private int type = 0;
    /**
     * The four lists are aligned by position, so index i means the i-th day. They hold the raw
     * JSON values as strings, and the chart and the tap listener index them by an entry's x value.
     */
    private List<String> dateList = new ArrayList<>(); //所有的日期
    private List<String> lastMonthDosageList = new ArrayList<>(); //上月用量
    private List<String> curMonthDosageList = new ArrayList<>(); //本月用量
    private List<String> dayAverageList = new ArrayList<>(); //日平均值/日



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the view lookups in initView, which find views by id in
        // this content view.
        setContentView(R.layout.activity_total_electric);
        super.initAll();
    }

    @Override
    public void initView() {
        btm_comb_chart = (CombinedChart) V.f(this, R.id.btm_comb_chart);
        line_btm_fanhui = (Button) V.f(this, R.id.line_btm_fanhui);

    }

    @Override
    public void initEvent() {

    }

    @Override
    public void initViewData() {

    }

    @Override
    public void initData() {
        // Nothing is drawn until the request succeeds, because the chart is first built from the
        // success callback.
        getDataHttp();
    }

    private void initBtmChart() {
        // The marker must exist before initBarChart passes it to setMarker. Each successful fetch
        // creates a new marker and registers the listeners again.
        mv = new MyMarkerViewNew(context, R.layout.custom_marker_view);
        addlineClickListener(btm_comb_chart);
        initBarChart(btm_comb_chart);
    }



    private void initBarChart(CombinedChart barChart) {
        barChart.setDescription(null);                    //设置描述
        barChart.setPinchZoom(false);//设置按比例放缩柱状图
        barChart.setNoDataText("暂无数据..");
        barChart.setDrawBarShadow(false);//设置阴影
        // These 10/10 dashes are replaced by the 1/2 dashes that initChart sets later in the same
        // setup.
        barChart.getAxisLeft().enableGridDashedLine(10, 10, 0);
        barChart.getAxisRight().enableGridDashedLine(10, 10, 0);
        barChart.getXAxis().enableGridDashedLine(10, 10, 0);
        barChart.setGridBackgroundColor(getResources().getColor(R.color.transparent));
        barChart.setDrawGridBackground(false);//设置不绘制网格背景
        barChart.setDrawBorders(true);//设置网格背景边界线
        barChart.getXAxis().setAxisLineColor(getResources().getColor(R.color.pointpower5));//设置底部线条颜色
        barChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);//x轴文字在下面
        barChart.getXAxis().setDrawGridLines(false);//按需求绘制竖直网格
        YAxis leftAxis = barChart.getAxisLeft();
        leftAxis.setSpaceTop(15f);
        leftAxis.setAxisLineColor(getResources().getColor(R.color.pointpower5));//设置左侧线颜色
        leftAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);//y轴文字在内侧
        barChart.getAxisRight();
        barChart.getLegend().setEnabled(false);
        barChart.getAxisLeft().setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // The axis value is turned into a string and passed to CommonMethod.changeDL,
                // which formats the left-axis labels.
                return "" + CommonMethod.changeDL(String.valueOf(value));
            }
        });
        barChart.getAxisRight().setEnabled(false);
        // Only horizontal zoom is left on, so onChartScale reacts to X pinches and double-tap
        // zoom.
        barChart.setScaleYEnabled(false);//Y轴缩放关闭

        barChart.setMarker(mv);//设置markerview

        // 按触摸位置决定标记视图的显示方向
        barChart.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                float x = motionEvent.getX();
                // Splits the screen into three bands around the centre, 30 px on each side, to
                // choose the marker's side. For example, with windowWidth 1080, x 400 gives 0, x
                // 530 gives 1 and x 700 gives 2. An x exactly on 510 or 570 leaves the previous
                // markerType in place.
                if (x < windowWidth / 2 - 30) {
                    ((MyMarkerViewNew) mv).markerType = 0;
                }
                if (x > windowWidth / 2 - 30 && x < windowWidth / 2 + 30) {
                    ((MyMarkerViewNew) mv).markerType = 1;
                }
                if (x > windowWidth / 2 + 30) {
                    ((MyMarkerViewNew) mv).markerType = 2;
                }
                // Returning false lets the chart still handle the touch, so highlighting and
                // zooming keep working.
                return false;
            }
        });

        barChart.clear();

        barChart.setOnChartGestureListener(new OnChartGestureListener() {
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

            @Override
            public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
                // The reset button appears on any scale gesture, with its background alpha at 200
                // of 255.
                line_btm_fanhui.setVisibility(View.VISIBLE);
                line_btm_fanhui.getBackground().setAlpha(200);
            }

            @Override
            public void onChartTranslate(MotionEvent me, float dX, float dY) {

            }
        });
        line_btm_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scrolls back to the first day and undoes the zoom, then hides the button again
                // until the next scale gesture.
                btm_comb_chart.moveViewToX(0);
                btm_comb_chart.fitScreen();
                line_btm_fanhui.setVisibility(View.GONE);
            }
        });
        // initChart runs after the settings above, so its values win where they overlap: the dash
        // pattern, setDrawBorders(false) and the axis line colours.
        initChart(barChart);
        barChart.animateXY(500, 500);
        initCombData(barChart);
    }


    public void initChart(CombinedChart mChart){
        mChart.getAxisLeft().setLabelCount(4, true);
        mChart.getAxisRight().setLabelCount(4, true);
        mChart.getAxisLeft().enableGridDashedLine(1, 2, 0);
        mChart.getAxisRight().enableGridDashedLine(1, 2, 0);
        mChart.getAxisRight().setEnabled(false);
        mChart.getAxisRight().setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        mChart.getXAxis().enableGridDashedLine(1, 2, 0);
        mChart.getAxisLeft().setAxisLineWidth(1f);
        mChart.getAxisRight().setAxisLineWidth(1f);
        mChart.getXAxis().setAxisLineWidth(1f);
        mChart.getAxisLeft().setYOffset(-5f);
        mChart.getAxisRight().setYOffset(-5f);
        mChart.getAxisLeft().setAxisLineColor(Color.parseColor("#e4e5e9"));
        mChart.getAxisRight().setAxisLineColor(Color.parseColor("#e4e5e9"));
        mChart.getXAxis().setAxisLineColor(Color.parseColor("#e4e5e9"));
        mChart.setDrawBorders(false);
        mChart.getAxisLeft().setTextColor(Color.parseColor("#7c8087"));
        mChart.getAxisRight().setTextColor(Color.parseColor("#7c8087"));
        mChart.getXAxis().setTextColor(Color.parseColor("#7c8087"));
        mChart.getXAxis().setDrawGridLines(false);
        mChart.setGridBackgroundColor(0);
        mChart.setNoDataText("暂无数据..");
    }

    /**
     * 用电量
     */
    private void initCombData(CombinedChart barChart) {
        // Clears any highlight that was kept from the previous data before the data is replaced.
        barChart.resetTracking();
        final List<String> mDays = new ArrayList<>();
        int i = 0;
        // Builds the labels "1" to "n", where n is dateList.size(), so the x label is the day's
        // position and not the date string.
        while (i < dateList.size()) {
            i++;
            mDays.add("" + i);
        }
        barChart.getXAxis().setValueFormatter(new ValueFormatter() {

            @Override
            public String getFormattedValue(float value) {
                // The float x position is truncated to an index into these labels.
                return mDays.get((int) value);
            }
        });
        // Drops any earlier fixed bounds, then pins the minimum to 0 so the bars start from the
        // baseline.
        barChart.getAxisLeft().resetAxisMaximum();
        barChart.getAxisLeft().resetAxisMinimum();
        barChart.getAxisLeft().setAxisMinimum(0);
        CombinedData mCombinedData = new CombinedData();
        ArrayList<BarEntry> curEntries = new ArrayList<>();
        // The number of bars is capped by the shorter of the usage list and dateList, so extra
        // usage values have no bar.
        for (int index = 0; index < curMonthDosageList.size() && index < dateList.size(); index++) {
            if (curMonthDosageList != null && curMonthDosageList.size() > index) {
                /**
                 * 本月用量
                 */
                curEntries.add(new BarEntry(index, 111));
            }
        }
        ArrayList<BarEntry> lastEntries = new ArrayList<>();
        for (int i1 = 0; i1 < lastMonthDosageList.size() && i1 < dateList.size(); i1++) {
            if (lastMonthDosageList != null && lastMonthDosageList.size() > i1) {
                /**
                 * 上月月用量
                 */
                lastEntries.add(new BarEntry(i1, 123));
            }
        }

        // Empty labels are enough here because the legend is disabled in initBarChart.
        BarDataSet barDataSet1 = new BarDataSet(curEntries, "");
        BarDataSet barDataSet2 = new BarDataSet(lastEntries, "");
        barDataSet1.setDrawValues(false);
        barDataSet2.setDrawValues(false);
        switch (type){
            case 0:
                barDataSet1.setColor(0xFF008C00);
                break;
            case 1:
                barDataSet1.setColor(0xFFA83800);
                break;
            default:
                barDataSet1.setColor(0xFFF6E54D);
                break;
        }
        barDataSet2.setColor(0xFFA2A2A2);
        // create a data object with the datasets
        BarData barData = new BarData(barDataSet1, barDataSet2);
        // 两组柱形宽度与柱间距合计占0.88，柱宽为柱间距的9倍
        double barSpace = 0.88 / 2 / 10.0;
        // Worked numbers: barSpace = 0.88 / 2 / 10 = 0.044 and bar width = 0.396. Two bars plus
        // their spaces take 2 × (0.396 + 0.044) = 0.88, and the group space of 0.12 brings each
        // group to exactly 1.0.
        barData.setBarWidth((float) (barSpace * 9.0));
        //设置各组数据之间的间距为0.12，使每组总宽为1,实现将各组数据与x坐标轴刻度对齐。
        barData.groupBars(0.0f, 0.12f, (float) barSpace);
        mCombinedData.setData(barData);
        LineData lineData = new LineData();
        List<String> lineList = new ArrayList<>();
        for (int index = 0; index < dayAverageList.size(); index++) {
            // A "-" average becomes "0", so on those days the line drops to zero instead of
            // breaking. Empty or "null" values still break it in initChartDate.
            if (dayAverageList.get(index).equals("-")) {
                lineList.add("0");
            } else {
                lineList.add(dayAverageList.get(index));
            }
        }
        initChartDate(context, lineData, lineList, R.color.yellow_line);

        // CombinedData keeps the bar and line data side by side, so both setData calls are needed
        // before the chart takes the object.
        mCombinedData.setData(lineData);
        //setting data
        barChart.setData(mCombinedData);
        barChart.invalidate();
    }

    public static void initChartDate(Context context, LineData lineData, List<String> list, int color) {
        // A null or empty list adds no data set, so the chart shows bars only.
        if (list != null && list.size() > 0) {
            List<ArrayList<Entry>> demandLineArrayList = new ArrayList<ArrayList<Entry>>();
            ArrayList<Entry> lineEntries1 = new ArrayList<Entry>();
            boolean stage = true;
            for (int i = 0; i < list.size(); i++) {
                // Null, "", "-" and "null" count as gaps. Any other value must parse with
                // Float.valueOf, otherwise a NumberFormatException ends the call.
                if (list.get(i) != null && !list.get(i).equals("") && !list.get(i).equals("-") && !list.get(i).equals("null")) {
                    lineEntries1.add(new Entry(i, Float.valueOf(list.get(i))));
                    stage = true;
                } else if (lineEntries1.size() > 0) {
                    demandLineArrayList.add(lineEntries1);
                    lineEntries1 = new ArrayList<>();
                    stage = false;
                }
            }
            // If the last value was valid, its run has not been added yet, so it is added here.
            // When the list holds only gaps, stage stays true and one empty run is added.
            if (stage) {
                demandLineArrayList.add(lineEntries1);
            }
            // Each run becomes its own data set, which keeps the gaps unjoined. Every run gets the
            // same style and colour.
            for (ArrayList<Entry> lineEntries : demandLineArrayList) {
                LineDataSet lineDataSet1 = new LineDataSet(lineEntries, "");
                lineDataSet1.setLineWidth(1.5F);//线的宽度
                lineDataSet1.setDrawCircles(false);//是否在转角处绘制圆（就是是数据点的形状）
                lineDataSet1.setDrawValues(false);//是否在点上绘制Value(就是数值）
                lineDataSet1.setColor(context.getResources().getColor(color));
                lineData.addDataSet(lineDataSet1);
            }
        }
    }

    private void addlineClickListener(CombinedChart barChart) {
        barChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                DecimalFormat df = new DecimalFormat("###.0");
                String day;
                // e.getX() is used as a list index: line points sit at whole numbers, and grouped
                // bars sit inside [i, i+1), so truncation gives day i. A missing or null value
                // shows as "-".
                if (dateList != null && dateList.size() > e.getX() && dateList.get((int) e.getX()) != null) {
                    day = dateList.get((int) e.getX()) + "日";
                } else {
                    day = "-";
                }
                String employee;
                if (lastMonthDosageList != null && lastMonthDosageList.size() > e.getX() && lastMonthDosageList.get((int) e.getX()) != null) {
                    employee = "" + lastMonthDosageList.get((int) e.getX());
                } else {
                    employee = "-";
                }
                String payroll;
                if (curMonthDosageList != null && curMonthDosageList.size() > e.getX() && curMonthDosageList.get((int) e.getX()) != null) {
                    payroll = "" + curMonthDosageList.get((int) e.getX());
                } else {
                    payroll = "-";
                }
                // The marker text has four lines: day, current month, last month, then the daily
                // average.
                String date = day + "\n本月:" + payroll + "\n上月:" + employee;
                String average;
                if (dayAverageList != null && dayAverageList.size() > e.getX() && dayAverageList.get((int) e.getX()) != null) {
                    average = "" + dayAverageList.get((int) e.getX());
                } else {
                    average = "-";
                }
                date = date + "\n平均值(日):" + average;

                // The text is stored first, so refreshContent lays out the marker with the new
                // day's values.
                mv.setDate(date);
                // this will perform necessary layouting
                mv.refreshContent(e, h);
            }

            @Override
            public void onNothingSelected() {

            }
        });

    }

    /**
     * 请求总用电量数据
     */
    public void getDataHttp() {
        new QueryMethod()
                .setParamsMap(new ParamsMap() {
                    @Override
                    public Map<String, String> getParam() {
                        Map<String, String> map = new HashMap<>();
                        // Request parameters for the usage query. The response must contain state
                        // and a result object holding the four arrays.
                        map.put("modal", "plusAdaptation3");
                        map.put("action", "getWaterOrGasData");
                        map.put("id", "0");
                        return map;
                    }
                }).setNeedToast(true).setNeedLoading(true).setNeedCache(true)
                .setSuccessCallBack(new SuccessCallBack() {
                    @Override
                    public void success(String json, boolean needCache) {
                        try {
                            Log.e("getWaterOrGasData", "choosePage=" + json);
                            JSONObject jo = new JSONObject(json);
                            // The chart is only rebuilt when state is "1". Any other state leaves
                            // the old lists and chart as they were.
                            if (jo.get("state").toString().equals("1")) {
                                JSONObject result = jo.getJSONObject("result");
                                // The lists are cleared before the arrays are read. If a key is
                                // missing, the JSONException leaves them empty or partly filled,
                                // and the chart is not redrawn.
                                dateList.clear();
                                lastMonthDosageList.clear();
                                curMonthDosageList.clear();
                                dayAverageList.clear();
                                // These locals shadow the fields, so the fields are reached
                                // through asdfsad.this.
                                JSONArray dateList = result.getJSONArray("dateList");
                                JSONArray lastMonthDosageList = result.getJSONArray("lastMonthDosageList");
                                JSONArray curMonthDosageList = result.getJSONArray("curMonthDosageList");
                                JSONArray dayAverageList = result.getJSONArray("dayAverageList");
                                for (int i = 0; i < dateList.length(); i++) {
                                    // Items are stored by toString, so a JSON null is stored as
                                    // "null", which initChartDate treats as a gap.
                                    String s = dateList.get(i).toString();
                                    asdfsad.this.dateList.add(s);
                                }
                                for (int i = 0; i < lastMonthDosageList.length(); i++) {
                                    String s = lastMonthDosageList.get(i).toString();
                                    asdfsad.this.lastMonthDosageList.add(s);
                                }
                                for (int i = 0; i < curMonthDosageList.length(); i++) {
                                    String s = curMonthDosageList.get(i).toString();
                                    asdfsad.this.curMonthDosageList.add(s);
                                }
                                for (int i = 0; i < dayAverageList.length(); i++) {
                                    String s = dayAverageList.get(i).toString();
                                    asdfsad.this.dayAverageList.add(s);
                                }
                                // Runs the full chart setup on every successful response.
                                initValue();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }).setErrorCallBack(new ErrorCallBack() {
            @Override
            public void error() {
                // Errors are only logged, so the screen keeps whatever chart it had before.
                Log.e("getWaterOrGasData", "error");
            }
        }).toQuery();
    }

    public void initValue() {
        initBtmChart();
    }

    @Override
    public void onClick(View v) {
    }
}
