/*
 * Shows a yearly power factor analysis for one selected master meter (总表): a twelve-month line
 * chart of the actual power factor against its qualifying threshold, plus a sideways-scrolling
 * table with one row per returned entry. getUnitList is the central load. It is started from
 * initData, from pull-to-refresh and from each confirmed choice of settlement day, year or meter.
 * Its success callback refills the table, rebuilds the two series in glysListNoSumBean, replaces
 * clockList and then rebuilds the chart through initTopChart. The fields year, endDay and did hold
 * the shared query state: pickers write them before calling getUnitList, and each successful
 * response writes did back. Pickers lock the screen to portrait and restore sensor rotation when
 * they are dismissed, and onConfigurationChanged hides the controls and enlarges the chart in
 * landscape.
 */
package com.solmerex.www.electriccloudapp.acty.modules;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.githubNew.mikephil.charting.charts.LineChart;
import com.githubNew.mikephil.charting.components.XAxis;
import com.githubNew.mikephil.charting.components.YAxis;
import com.githubNew.mikephil.charting.data.Entry;
import com.githubNew.mikephil.charting.data.LineData;
import com.githubNew.mikephil.charting.formatter.ValueFormatter;
import com.githubNew.mikephil.charting.highlight.Highlight;
import com.githubNew.mikephil.charting.listener.ChartTouchListener;
import com.githubNew.mikephil.charting.listener.OnChartGestureListener;
import com.githubNew.mikephil.charting.listener.OnChartValueSelectedListener;
import com.google.gson.reflect.TypeToken;
import com.lib.utils.myutils.app.BaseActivity;
import com.lib.utils.myutils.util.ContentData;
import com.lib.utils.myutils.util.ToastUtil;
import com.lib.utils.myutils.util.V;
import com.solmerex.www.electriccloudapp.R;
import com.solmerex.www.electriccloudapp.adapter.ChooseClockAdapter;
import com.solmerex.www.electriccloudapp.dialog.ChooseDialog;
import com.solmerex.www.electriccloudapp.dialog.TimePickDialog;
import com.solmerex.www.electriccloudapp.entity.Clock;
import com.solmerex.www.electriccloudapp.entity.ENThink;
import com.solmerex.www.electriccloudapp.entity.GLYSListNoSumBean;
import com.solmerex.www.electriccloudapp.util.CommonMethod;
import com.solmerex.www.electriccloudapp.util.ToolsCommonMethod;
import com.solmerex.www.electriccloudapp.view.customChartsTools.MyMarkerViewNew;
import com.solmerex.www.electriccloudapp.view.slideForm.SlideForm;
import com.solmerex.www.electriccloudapp.view.slideForm.SlideFormBean;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功率因数
 */
public class ElectricNumBaseActivity extends BaseActivity {
    private LinearLayout linear_station;
    private RelativeLayout linear_time;
    private TextView t_endDay;//结算日
    private TextView time;//时间
    private TextView station;//站所
    //折线图
    private LineChart top_line_chart;
    private Button line_fanhui;
    private LinearLayout linear_chart;
    private LinearLayout linear_top;
    private LinearLayout linear_bottom;
    private LinearLayout linear_day;
    private LinearLayout linear_main;
    private PopupWindow popupWindow;
    private FrameLayout t_layout;
    private MyMarkerViewNew mv;
    private LinearLayout linear_up;
    private TextView table_name;
    private PtrClassicFrameLayout swipe_refresh_layout;
    private FrameLayout fl_slide_form;
    private SlideForm slideForm;//左右滑动表格组件
    private LinearLayout no_data;//无数据的时候显示
    /**
     * Settlement-day picker; onConfigurationChanged checks whether this dialog or timePickDialog1
     * is showing before it relayouts.
     */
    TimePickDialog timePickDialog;
    /**
     * Year picker; only its year is read back when OK is pressed.
     */
    TimePickDialog timePickDialog1;

    //data
    private String year;
    /**
     * month and day are overwritten from today's date in initData and are only used to seed the
     * year picker's starting date; they are never sent to the server.
     */
    private String month = "01";
    private String day = "01";
    /**
     * Settlement day sent as the "day" request parameter. It starts at 25 until the user picks
     * another one.
     */
    private String endDay = "25";
    private int num = 0;
    /**
     * Twelve X-axis labels, rebuilt in initTopLineData. Chart index i maps to label i, so index 0
     * is "1月".
     */
    private ArrayList<String> xtVals;
    private boolean flag = true;
    /**
     * When true, each chart rebuild animates both axes over 500 ms.
     */
    private boolean isanim = true;//控制图表动画
    /**
     * dataListA holds each entry's pf value and dataListB holds its pfl threshold. getUnitList
     * fills both, and the chart draws them as two lines.
     */
    private GLYSListNoSumBean glysListNoSumBean = new GLYSListNoSumBean();//功率因数数据
    /**
     * Replaced wholesale by the response's meterList. Entries carry an isChoose flag used for
     * single selection in showChoosePop.
     */
    private List<Clock> clockList = new ArrayList<Clock>();//总表列表
    private Clock clock;
    private String stationId = "";
    private String stationName = "";
    List<ENThink> entList = new ArrayList<>();
    /**
     * Meter id sent as "did". It is empty until a meter is chosen or a response arrives, because
     * every successful getUnitList response overwrites it with the server's did.
     */
    private String did = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_electric_num_base);
        initAll();
    }

    @Override
    public void initView() {
        linear_station = V.f(this, R.id.linear_station);
        linear_time = V.f(this, R.id.linear_time);
        t_endDay = V.f(this, R.id.t_endDay);
        time = V.f(this, R.id.time);
        station = V.f(this, R.id.station);
        top_line_chart = V.f(this, R.id.top_line_chart);
        line_fanhui = V.f(this, R.id.line_fanhui);
        linear_chart = V.f(this, R.id.linear_chart);
        linear_top = V.f(this, R.id.linear_top);
        linear_bottom = V.f(this, R.id.linear_bottom);
        linear_day = V.f(this, R.id.linear_day);
        linear_main = V.f(this, R.id.linear_main);
        t_layout = V.f(this, R.id.t_layout);
        linear_up = V.f(this, R.id.linear_up);
        table_name = V.f(this, R.id.table_name);
        swipe_refresh_layout = V.f(this, R.id.swipe_refresh_layout);
        fl_slide_form = V.f(this, R.id.fl_slide_form);
        no_data = V.f(this, R.id.no_data);

        // 左右滑动表格初始化
        slideForm = new SlideForm(this, R.layout.layout_electricitynum_slideform_right_tab, "layout_electricitynum_slideform_right_tab", 4, "日期", false);
        fl_slide_form.addView(slideForm);

        // Filling the table with null clears its rows but still lays out the columns, so an empty
        // table shows before the first response arrives.
        setElectricityData(null);
    }

    @Override
    public void initViewData() {
    }

    @Override
    public void initData() {
        //获取系统的时间
        Date date = new Date(System.currentTimeMillis());
        // The pattern always yields three dash-separated parts (year, month, day), which the split
        // below relies on.
        String format_date = new SimpleDateFormat("yyyy-MM-dd").format(date);
        time.setText(format_date);
        try {
            String[] split = format_date.split("-");
            year = split[0];
            month = split[1];
            day = split[2];
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Queries are per year, so the label replaces the full date set just above with the year
        // followed by 年.
        time.setText(year + "年");

        // First load, which uses an empty did so the server's response decides the starting meter.
        getUnitList();
    }

    @Override
    public void initEvent() {
        linear_station.setOnClickListener(this);
        linear_time.setOnClickListener(this);
        line_fanhui.setOnClickListener(this);
        linear_day.setOnClickListener(this);
        // Returning false leaves the touch unconsumed, so the chart still receives it for zooming,
        // dragging and selection.
        top_line_chart.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                flag = true;
                return false;
            }
        });

        //下拉刷新
        swipe_refresh_layout.disableWhenHorizontalMove(true);
        swipe_refresh_layout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Once the table has been touched, refresh is allowed only when its scroll view
                // cannot scroll further up. Before that, a pull always refreshes.
                if (slideForm.isClicked()) {
                    return PtrDefaultHandler.checkContentCanBePulledDown(frame, slideForm.getScrollView(), header);
                }
                return true;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh reruns the full load with the current year, endDay and did; the
                // success and error callbacks both end the refresh animation.
                getUnitList();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Undoes any zoom by fitting the chart to the screen and scrolling back to X 0, then
            // hides the button again.
            case R.id.line_fanhui://缩放图表
                top_line_chart.moveViewToX(0);
                top_line_chart.fitScreen();
                line_fanhui.setVisibility(View.GONE);
                break;
            case R.id.linear_day:
                // The picker gets the year and endDay and a fixed month 1, because only the day is
                // read back. The screen is locked to portrait while it is open, and its dismiss
                // listener restores sensor rotation.
                timePickDialog = new TimePickDialog(context, R.style.MyDialog, true, false, false, scaleWidth, scaleHeight, "结算日选择");
                timePickDialog.show();
                timePickDialog.setDate(Integer.valueOf(year), 1, Integer.valueOf(endDay));
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                timePickDialog.setOKOnclickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The new settlement day is stored before getUnitList runs, so the
                        // request's "day" parameter already carries it.
                        endDay = timePickDialog.getDay();
                        t_endDay.setText("结算日：" + endDay);
                        getUnitList();
                        timePickDialog.dismiss();
                    }
                });
                timePickDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        //设置成自动旋转
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                    }
                });
                break;
            case R.id.linear_station:
                // Picker names follow clockList order. defaultIndex ends at the last entry whose
                // did equals the current did, or 0 if none does; the loop does not stop at the
                // first match.
                if (clockList != null && clockList.size() != 0) {
                    String[] groupNum = new String[clockList.size()];
                    int defaultIndex = 0;
                    for (int i = 0; i < clockList.size(); i++) {
                        groupNum[i] = clockList.get(i).getName();
                        if (clockList.get(i).getDid().equals(did)) {
                            defaultIndex = i;
                        }
                    }
                    final ChooseDialog stationPicker = new ChooseDialog(context, R.style.MyDialog, "总表选择", scaleWidth, scaleHeight, groupNum, defaultIndex);
                    stationPicker.show();
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    stationPicker.setOKOnclickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The picker's index points into clockList, because the names array
                            // was built in the same order.
                            clock = clockList.get(stationPicker.index);
                            station.setText(clock.getName());
                            did = clock.getDid();
                            getUnitList();
                            stationPicker.dismiss();
                        }
                    });
                    stationPicker.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            //设置成自动旋转
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                        }
                    });
                } else {
                    // With no meter list loaded yet, a toast is shown instead of the picker.
                    toastMy.toshow("当前没有总表");
                }
                break;
            case R.id.linear_time:
                // Seeded with today's month and day, but the OK handler reads only the year, so
                // those values never change.
                timePickDialog1 = new TimePickDialog(context, R.style.MyDialog, false, false, true, scaleWidth, scaleHeight, "时间选择器");
                timePickDialog1.show();
                timePickDialog1.setDate(Integer.valueOf(year), Integer.valueOf(month), Integer.valueOf(day));
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                timePickDialog1.setOKOnclickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The label and year are updated before the reload so the request sends
                        // the new year.
                        String txttime = timePickDialog1.getYear() + "年";
                        time.setText(txttime);
                        year = timePickDialog1.getYear();
                        timePickDialog1.dismiss();
                        getUnitList();
                    }
                });
                timePickDialog1.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        //设置成自动旋转
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                    }
                });
                break;
        }

    }


    /**
     * 填充顶部折线图
     */
    private void initTopChart() {
        // mv is recreated on every rebuild from custom_marker_view, and the selection listener is
        // attached before initLineChart configures and fills the chart.
        mv = new MyMarkerViewNew(context, R.layout.custom_marker_view);
        addlineClickListener(top_line_chart);// 顶部折线图的事件
        initLineChart(top_line_chart);
    }

    /**
     * A tapped point's X value is truncated to an index and used to read both series and the month
     * label. Tapping X 2.0 yields "3月", then the actual pf value and the pfl threshold on separate
     * lines.
     */
    private void addlineClickListener(LineChart top_line_chart) {
        top_line_chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                String str1 = "###.0";
                DecimalFormat format1 = new DecimalFormat(str1);
                String A = "-", B = "-";

                // A value is shown only if the list exists, is long enough and holds a non-null
                // item at the index; otherwise "-" stays. With 5 values, X 5.0 fails the size
                // check and shows "-".
                if (glysListNoSumBean.getDataListA() != null && glysListNoSumBean.getDataListA().size() > e.getX() && glysListNoSumBean.getDataListA().get((int) e.getX()) != null) {
                    A = "" + glysListNoSumBean.getDataListA().get((int) e.getX());
                }
                if (glysListNoSumBean.getDataListB() != null && glysListNoSumBean.getDataListB().size() > e.getX() && glysListNoSumBean.getDataListB().get((int) e.getX()) != null) {
                    B = "" + glysListNoSumBean.getDataListB().get((int) e.getX());
                }

                final String str = xtVals.get((int) e.getX()) + "\n实际值:" + A + "\n合格门限值:" + B;
                mv.setDate(str);
                mv.refreshContent(e, h);
            }

            @Override
            public void onNothingSelected() {

            }
        });
    }

    /**
     * 填充折线图
     */
    private void initLineChart(LineChart line_chart) {
        // Configures the chart every time data is reloaded, then clears it and fills it through
        // initTopLineData.
        line_chart.setDescription(null);
        line_chart.setDoubleTapToZoomEnabled(false);
        line_chart.setNoDataText("暂无数据..");
        line_chart.setBackgroundColor(getResources().getColor(R.color.white));
        line_chart.setGridBackgroundColor(getResources().getColor(R.color.transparent));
        line_chart.setDrawGridBackground(false);
        line_chart.setDrawBorders(true);
        // Exactly four evenly spaced labels are forced on each Y axis, so the 0 to 1 range shows
        // ticks at thirds.
        line_chart.getAxisLeft().setLabelCount(4, true);
        line_chart.getAxisRight().setLabelCount(4, true);
        line_chart.setBorderColor(getResources().getColor(R.color.grayLine));
        // Default range; initTopLineData sets the final range depending on whether any data
        // arrived.
        line_chart.getAxisLeft().setAxisMaxValue(1);
        line_chart.getAxisLeft().setAxisMinValue(0);

        line_chart.setOnChartGestureListener(new OnChartGestureListener() {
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
                // Any pinch zoom reveals the reset button, drawn at alpha 200 out of 255.
                line_fanhui.setVisibility(View.VISIBLE);
                line_fanhui.getBackground().setAlpha(200);
            }

            @Override
            public void onChartTranslate(MotionEvent me, float dX, float dY) {

            }
        });

        // Resets to an unzoomed view at the start of the X axis and hides the button again.
        line_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                line_chart.moveViewToX(0);
                line_chart.fitScreen();
                line_fanhui.setVisibility(View.GONE);
            }
        });

        line_chart.getAxisLeft().setDrawAxisLine(true);
        line_chart.getAxisLeft().setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        line_chart.getAxisLeft().setAxisLineColor(getResources().getColor(R.color.grayLine));
        line_chart.getAxisLeft().setGridColor(getResources().getColor(R.color.grayLine));
        line_chart.getAxisLeft().setDrawGridLines(true);
        line_chart.getAxisRight().setEnabled(false);
        line_chart.getAxisRight().setDrawAxisLine(true);
        line_chart.getAxisRight().setDrawGridLines(true);
        line_chart.getXAxis().setDrawAxisLine(true);
        line_chart.getXAxis().setDrawGridLines(true);
        line_chart.getXAxis().setGridColor(getResources().getColor(R.color.grayLine));
        line_chart.setTouchEnabled(true);
        line_chart.setDragEnabled(true);

        line_chart.setScaleEnabled(true);
        //禁止Y轴缩放
        line_chart.setScaleYEnabled(false);

        line_chart.setPinchZoom(false);
        line_chart.getLegend().setEnabled(false);
        line_chart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        ToolsCommonMethod.initChartNew(line_chart);

        // Clearing first drops the previous data before the animation and the new data set.
        line_chart.clear();
        if (isanim) {
            line_chart.animateXY(500, 500);
        }

        // Splits the touch X into three bands around the screen centre. With windowWidth 1080 the
        // bounds are 510 and 570, so x 500 gives markerType 0, x 540 gives 1 and x 600 gives 2. An
        // x exactly on a bound matches no branch and keeps the previous type. Returning false lets
        // the chart handle the touch.
        line_chart.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent me) {
                float x = me.getX();
                if (x < windowWidth / 2 - 30) {
                    ((MyMarkerViewNew) mv).markerType = 0;
                }
                if (x > windowWidth / 2 - 30 && x < windowWidth / 2 + 30) {
                    ((MyMarkerViewNew) mv).markerType = 1;
                }
                if (x > windowWidth / 2 + 30) {
                    ((MyMarkerViewNew) mv).markerType = 2;
                }
                return false;
            }
        });
        line_chart.setMarkerView(mv);
        initTopLineData(line_chart);
    }

    private void initTopLineData(LineChart line_chart) {
        // resetTracking drops tracking state from the previous data set before the new one is set.
        line_chart.resetTracking();

        // With both series empty the axis runs from 0 to 100; with any data it runs from 0 to 1.
        if (glysListNoSumBean.getDataListA().size() == 0 && glysListNoSumBean.getDataListB().size() == 0) {
            line_chart.getAxisLeft().setAxisMaxValue(100);
            line_chart.getAxisLeft().setAxisMinValue(0);
        } else {
            line_chart.getAxisLeft().setAxisMaxValue(1);
            line_chart.getAxisLeft().setAxisMinValue(0);
        }
        xtVals = new ArrayList<String>();
        xtVals.clear();
        // Always twelve monthly labels, whatever the number of entries returned.
        for (int i = 1; i <= 12; i++) {
            xtVals.add(i + "月");
        }

        //X轴时间的显示
        line_chart.getXAxis().setValueFormatter(new ValueFormatter() {
            // Maps an axis value to its month label. Value 0 gives "1月" and 11 gives "12月"; value
            // 12 throws IndexOutOfBoundsException, which disables label granularity and returns
            // null.
            @Override
            public String getFormattedValue(float value) {
                String s1 = null;
                try {
                    s1 = xtVals.get((int) value);
                } catch (IndexOutOfBoundsException e) {
                    line_chart.getXAxis().setGranularityEnabled(false);
                }
                return s1;
            }
        });

        // The actual values are added first in appColor and the thresholds second in num_green,
        // each cut to at most twelve points.
        LineData data = new LineData();
        CommonMethod.initChartDateNew(context, data, getConvertData(glysListNoSumBean.getDataListA(), 12), getResources().getColor(R.color.appColor));
        CommonMethod.initChartDateNew(context, data, getConvertData(glysListNoSumBean.getDataListB(), 12), getResources().getColor(R.color.num_green));
        line_chart.setData(data);
        line_chart.invalidate();
    }

    /**
     * Returns at most the first index items: a 14-item list with index 12 gives items 0 to 11 as a
     * subList view of the original, while a 5-item list is returned unchanged.
     */
    public List<String> getConvertData(List<String> list, int index) {
        if (list.size() > index) {
            return list.subList(0, index);
        }
        return list;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 11 is handled. It takes "id" and "name" from the returned intent and
        // shows the name, but it does not reload data.
        if (resultCode == 11) {
            stationId = data.getStringExtra("id");
            stationName = data.getStringExtra("name");
            station.setText(stationName);
        }
    }

    //显示选择的popupwindow
    public void showChoosePop() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        LayoutInflater _LayoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupWindow_view = _LayoutInflater.inflate(R.layout.pop_choose_clock, null);
        ListView list_choose = (ListView) popupWindow_view.findViewById(R.id.list_choose);
        TextView t_quite = (TextView) popupWindow_view.findViewById(R.id.t_quite);
        TextView t_commit = (TextView) popupWindow_view.findViewById(R.id.t_commit);
        final LinearLayout linear_main = (LinearLayout) popupWindow_view.findViewById(R.id.linear_main);//main
        ChooseClockAdapter wgroupAdapterOuter = new ChooseClockAdapter(this, clockList);
        list_choose.setAdapter(wgroupAdapterOuter);

        popupWindow = new PopupWindow(popupWindow_view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        popupWindow.showAtLocation(linear_main, Gravity.CENTER, 0, 0);

        list_choose.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clearing every flag before setting the tapped one keeps at most one entry
                // chosen.
                for (int i = 0; i < clockList.size(); i++) {
                    clockList.get(i).setIsChoose(false);
                }
                clockList.get(position).setIsChoose(true);
                wgroupAdapterOuter.notifyDataSetChanged();
            }
        });

        t_quite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                }
            }
        });

        //提交选中的总表
        t_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first chosen entry wins; if none is chosen, a toast asks for a selection and
                // the popup stays open.
                int selectIndex = 0;
                boolean isNeedSend = false;
                for (int i = 0; i < clockList.size(); i++) {
                    if (clockList.get(i).isChoose()) {
                        selectIndex = i;
                        isNeedSend = true;
                        break;
                    }
                }
                if (!isNeedSend) {
                    ToastUtil.show(ElectricNumBaseActivity.this, "请选择一个主站");
                } else {
                    clock = clockList.get(selectIndex);
                    station.setText(clock.getName());
                    did = clock.getDid();
                    // The reload runs with the new did before the popup closes.
                    getUnitList();

                    if (popupWindow != null) {
                        popupWindow.dismiss();
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                    }
                }
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {//监听横竖屏
        super.onConfigurationChanged(newConfig);
        // While either time picker is showing, the screen is locked to portrait, so the relayout
        // is skipped.
        if ((timePickDialog1 != null && timePickDialog1.isShowing()) || (timePickDialog != null && timePickDialog.isShowing())) {
            return;
        }
        // In portrait the chart container is 200 dp tall, converted to pixels for this display.
        int set_content_height = ContentData.dip2px(this, 200);
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screen_height = dm.heightPixels;
        // Landscape shows only the chart: the top, bottom and up sections are hidden,
        // pull-to-refresh is disabled, the table name is shown and t_layout fills its parent.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Log.e("jia", "横屏");
            linear_top.setVisibility(View.GONE);
            linear_bottom.setVisibility(View.GONE);
            linear_up.setVisibility(View.GONE);
            swipe_refresh_layout.setEnabled(false);
            table_name.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            t_layout.setLayoutParams(layoutParams1);
        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            Log.e("jia", "竖屏");
            linear_top.setVisibility(View.VISIBLE);
            linear_bottom.setVisibility(View.VISIBLE);
            linear_up.setVisibility(View.VISIBLE);
            swipe_refresh_layout.setEnabled(true);
            table_name.setVisibility(View.GONE);
            LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, set_content_height);
            t_layout.setLayoutParams(layoutParams1);
        }
    }

    /**
     * Sends the same action with only year, leaving out did and day. Success only refills the
     * table, leaving the chart, series and meter list as they were; only the error path ends a
     * running refresh.
     */
    public void initTestData() {
        QueryMethod method = new QueryMethod();
        method.setParamsMap(new ParamsMap() {
            @Override
            public Map<String, String> getParam() {
                Map<String, String> params = new HashMap<>();
                params.put("modal", "plusAdaptation3");
                params.put("action", "getPowerFactorAnalysis");
                params.put("year", year);
                return params;
            }
        }).setNeedToast(true).setNeedLoading(true).setSuccessCallBack(new SuccessCallBack() {
            @Override
            public void success(String result, boolean success) {
                Log.e("jia", "getPowerFactorAnalysis=" + result);
                try {
                    JSONObject result_json = new JSONObject(result);
                    // A state of "1" marks success; any other state leaves the screen unchanged.
                    if (result_json.get("state").toString().equals("1")) {
                        JSONArray jsonArray = result_json.getJSONObject("result").getJSONArray("powerFactorList");
                        entList = gson.fromJson(jsonArray.toString(), new TypeToken<List<ENThink>>() {
                        }.getType());
                        setElectricityData(entList);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).setErrorCallBack(new ErrorCallBack() {
            @Override
            public void error() {
                if (swipe_refresh_layout.isRefreshing()) {
                    swipe_refresh_layout.refreshComplete();
                }
            }
        }).toQuery();
    }

    /**
     * 左右滑动表格填入数据
     */
    private void setElectricityData(List<ENThink> entList) {
        // Rebuilds the table from scratch: the old rows are removed first, so a reload never
        // appends to earlier results.
        slideForm.List.clear();
        slideForm.setSupportLayoutAdjust(false);
        slideForm.setChineseColumn(4);
        if (entList != null && entList.size() != 0) {
            for (int i = 0; i < entList.size(); i++) {
                ENThink entBean = entList.get(i);
                List<String> datas = new ArrayList<>();
                // Column order for each row is dt, apt, rpt, pf, px; the header layout passed to
                // SlideForm must match this order.
                datas.add(entBean.getDt());
                datas.add(entBean.getApt());
                datas.add(entBean.getRpt());
                datas.add(entBean.getPf());
                datas.add(entBean.getPx());
                slideForm.List.add(new SlideFormBean(datas));
            }
        }
        // setData runs even with no rows, so a null or empty list clears the table instead of
        // keeping stale rows.
        slideForm.setData();
        //显示列表
        fl_slide_form.setVisibility(View.VISIBLE);
    }

    private void getUnitList() {
        // Sends the meter, year and settlement day from the shared fields. The success path
        // updates the table, the series, the meter list and the chart, in that order.
        QueryMethod method = new QueryMethod();
        method.setParamsMap(new ParamsMap() {
            @Override
            public Map<String, String> getParam() {
                Map<String, String> params = new HashMap<>();
                params.put("modal", "plusAdaptation3");
                params.put("action", "getPowerFactorAnalysis");
                params.put("did", did);
                params.put("year", year);
                params.put("day", endDay);
                params.put("fuctionId", "20104");
                return params;
            }
        }).setNeedToast(true).setNeedLoading(true).setSuccessCallBack(new SuccessCallBack() {
            @Override
            public void success(String result, boolean success) {
                Log.e("jia", "getPowerFactorAnalysis=" + result);
                try {
                    // The refresh animation is ended before parsing, so it stops even if parsing
                    // then throws.
                    if (swipe_refresh_layout.isRefreshing()) {
                        swipe_refresh_layout.refreshComplete();
                    }
                    JSONObject result_json = new JSONObject(result);
                    if (result_json.get("state").toString().equals("1")) {
                        JSONObject object = result_json.getJSONObject("result");
                        // The server's did replaces the local one. A first call with an empty did
                        // thus adopts the meter the server chose, and later picker defaults match
                        // it.
                        did = object.getString("did");

                        /**
                         * 功率因数列表
                         */
                        JSONArray jsonArray = object.getJSONArray("powerFactorList");
                        entList = gson.fromJson(jsonArray.toString(), new TypeToken<List<ENThink>>() {
                        }.getType());
                        setElectricityData(entList);


                        /**
                         * 功率因数
                         */
                        List<String> listA = new ArrayList<>();
                        List<String> listB = new ArrayList<>();
                        for (int i = 0; i < entList.size(); i++) {
                            listA.add(entList.get(i).getPf());
                            //合格门限值
                            listB.add(entList.get(i).getPfl());
                        }
                        glysListNoSumBean.setDataListA(listA);
                        glysListNoSumBean.setDataListB(listB);

                        // meterList is optional; without it the previous clockList and label stay
                        // as they were.
                        if (object.has("meterList")) {
                            jsonArray = object.getJSONArray("meterList");
                            clockList = gson.fromJson(jsonArray.toString(), new TypeToken<List<Clock>>() {
                            }.getType());
                            if (clockList != null) {
                                for (int i = 0; i < clockList.size(); i++) {
                                    // Only the first matching meter is flagged and named; a fresh
                                    // list from the JSON starts with the flags as the server sent
                                    // them.
                                    if (clockList.get(i).getDid().equals(did)) {
                                        station.setText(clockList.get(i).getName());
                                        clockList.get(i).setIsChoose(true);
                                        break;
                                    }
                                }
                            }
                        }
                        /**
                         * 功率因数
                         */
                        initTopChart();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).setErrorCallBack(new ErrorCallBack() {
            @Override
            public void error() {
                // On a failed request the data and the chart stay as they were, and only the
                // refresh animation is stopped.
                if (swipe_refresh_layout.isRefreshing()) {
                    swipe_refresh_layout.refreshComplete();
                }
            }
        }).toQuery();
    }

}
