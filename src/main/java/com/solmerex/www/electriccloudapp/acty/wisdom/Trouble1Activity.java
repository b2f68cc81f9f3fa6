/*
 * Shows a hazard-trend screen for one selected station. It draws a bar chart of warning counts per
 * type across a date range and fills a scrollable table with the warnings in that range. The range
 * lives in timeBegin and timeEnd, which two TimePickDialog instances edit, and it is checked
 * against itself and timeNow before any query. The query button and pull-to-refresh each send two
 * requests. getDangerTrend fills trouBean, which flows through initValue, initBarChart and
 * initBarData, and getWarningList fills the list that setElectricityData loads into the SlideForm.
 * The station id arrives from ChoosePowerActivity and is used on the next query.
 */
package com.solmerex.www.electriccloudapp.acty.wisdom;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.githubNew.mikephil.charting.charts.BarChart;
import com.githubNew.mikephil.charting.components.Description;
import com.githubNew.mikephil.charting.components.XAxis;
import com.githubNew.mikephil.charting.components.YAxis;
import com.githubNew.mikephil.charting.data.BarData;
import com.githubNew.mikephil.charting.data.BarDataSet;
import com.githubNew.mikephil.charting.data.BarEntry;
import com.githubNew.mikephil.charting.data.Entry;
import com.githubNew.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.githubNew.mikephil.charting.highlight.Highlight;
import com.githubNew.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.githubNew.mikephil.charting.listener.ChartTouchListener;
import com.githubNew.mikephil.charting.listener.OnChartGestureListener;
import com.githubNew.mikephil.charting.listener.OnChartValueSelectedListener;
import com.google.gson.reflect.TypeToken;
import com.lib.utils.myutils.app.BaseActivity;
import com.lib.utils.myutils.util.CustomToast;
import com.lib.utils.myutils.util.L;
import com.lib.utils.myutils.util.V;
import com.solmerex.www.electriccloudapp.R;
import com.solmerex.www.electriccloudapp.acty.modules.ChoosePowerActivity;
import com.solmerex.www.electriccloudapp.dialog.TimePickDialog;
import com.solmerex.www.electriccloudapp.entity.ElectircityProportionList;
import com.solmerex.www.electriccloudapp.entity.TimeData;
import com.solmerex.www.electriccloudapp.entity.TrouBean;
import com.solmerex.www.electriccloudapp.entity.TrouForm;
import com.solmerex.www.electriccloudapp.util.CommonMethod;
import com.solmerex.www.electriccloudapp.view.MyMarkerView;
import com.solmerex.www.electriccloudapp.view.slideForm.SlideForm;
import com.solmerex.www.electriccloudapp.view.slideForm.SlideFormBean;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * Holds the query state that both requests share: the station id, the date range, and the last
 * parsed trend and warning list, which each successful response replaces.
 */
public class Trouble1Activity extends BaseActivity {
    private BarChart top_bar_chart;
    private PtrClassicFrameLayout swipe_refresh_layout;
    private SlideForm slideForm;
    private ImageView iv_time_begin, iv_time_end;
    private LinearLayout big_chart, small_chart, linear_station, ll_elec, ll_elec_landscape;
    private MyMarkerView mv, mv2;
    private Button btn_query, line_fanhui;
    private FrameLayout fl_text, fl_slide_form;
    private TextView tv_time_begin, tv_time_end, t_point;
    TimePickDialog timePickDialog_begin;
    TimePickDialog timePickDialog_end;
    /**
     * Start of the query range; initViewData sets it to day 01 of the current month, and the start
     * picker writes the user's choice back into it.
     */
    private TimeData timeBegin = new TimeData();
    /**
     * End of the query range, defaulting to today; a query is refused if it falls after timeNow or
     * lies more than a year from timeBegin.
     */
    private TimeData timeEnd = new TimeData();
    /**
     * Today's date, set when initViewData runs and used only as the upper bound for timeEnd in the
     * two validation paths.
     */
    private TimeData timeNow = new TimeData();
    private ElectircityProportionList electircityProportionList = new ElectircityProportionList();
    /**
     * Latest list parsed from getWarningList; it starts empty and is passed to setElectricityData
     * after each successful response.
     */
    private List<TrouForm> tourFormList = new ArrayList<>();
    ArrayList<String> proportionList = new ArrayList<String>();
    private String viewList = "";
    private TrouBean trouBean;
    /**
     * Station id sent as the id parameter of both requests; it stays empty until a result arrives
     * from ChoosePowerActivity, so the first queries from initViewData go out with an empty id.
     */
    private String id = "";
    private String name = "";
    public static boolean flag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trouble1);
        slideForm = new SlideForm(this, R.layout.form_trou, "form_trou", 9, "序号", false);
        linear_station = (LinearLayout) V.f(this, R.id.linear_station);
        t_point = (TextView) V.f(this, R.id.t_point);
        fl_slide_form = (FrameLayout) findViewById(R.id.fl_slide_form);
        fl_slide_form.addView(slideForm);
        swipe_refresh_layout = (PtrClassicFrameLayout) V.f(this, R.id.swipe_refresh_layout);
        line_fanhui = (Button) V.f(this, R.id.line_fanhui);
        top_bar_chart = (BarChart) V.f(this, R.id.top_bar_chart);
        initAll();
        // initConfigtion toggles small_chart and big_chart, which are only assigned in initView,
        // so those views must already be bound when this line runs.
        initConfigtion();
        fitScreen();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);

        // Re-applies the portrait or landscape chart layout on rotation, except while either date
        // picker is open; both dialogs are created in initView, so this relies on initView having
        // run.
        if (!timePickDialog_begin.isShowing() && !timePickDialog_end.isShowing()) {
            initConfigtion();
        }

    }

    /**
     * Chooses which chart container is visible from the current orientation: landscape shows
     * big_chart and hides small_chart, portrait does the reverse, and any other orientation leaves
     * both unchanged.
     */
    private void initConfigtion() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //设置为横屏模式
            Log.e("jia", "横屏");
            small_chart.setVisibility(View.GONE);
            big_chart.setVisibility(View.VISIBLE);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            //设置为竖屏模式
            Log.e("jia", "竖屏");
            small_chart.setVisibility(View.VISIBLE);
            big_chart.setVisibility(View.GONE);
        }
    }


    @Override
    public void initView() {
        initTitleBar(R.id.ala_toolBar);
        ala_toolBar.rightIV.setVisibility(View.VISIBLE);
        ala_toolBar.titleTV.setTextSize(17);
        ala_toolBar.titleTV.setText("隐患趋势");
        iv_time_begin = (ImageView) V.f(this, R.id.iv_time_begin);
        iv_time_end = (ImageView) V.f(this, R.id.iv_time_end);
        tv_time_begin = (TextView) V.f(this, R.id.tv_time_begin);
        tv_time_end = (TextView) V.f(this, R.id.tv_time_end);
        fl_text = (FrameLayout) V.f(this, R.id.fl_text);
        ll_elec = (LinearLayout) V.f(this, R.id.ll_elec);
        ll_elec_landscape = (LinearLayout) V.f(this, R.id.ll_elec_landscape);
        big_chart = (LinearLayout) V.f(this, R.id.big_chart);
        small_chart = (LinearLayout) V.f(this, R.id.small_chart);
        btn_query = (Button) V.f(this, R.id.btn_query);

        // Each end of the range gets its own dialog, and onConfigurationChanged checks both of
        // them before re-laying out the charts.
        timePickDialog_begin = new TimePickDialog(this, R.style.MyDialog, true, scaleWidth, scaleHeight);
        timePickDialog_end = new TimePickDialog(this, R.style.MyDialog, true, scaleWidth, scaleHeight);
        // Fills the table with no rows, so the form appears empty before the first getWarningList
        // response arrives.
        setElectricityData(null);
    }

    @Override
    public void initData() {
        // mv2 holds the marker type that the touch listener in initBarChart updates, so it has to
        // exist before any touch reaches the chart.
        mv2 = new MyMarkerView(context, R.layout.custom_marker_view);
    }

    @Override
    public void initViewData() {
        //获取当前日期
        Calendar cal = Calendar.getInstance();
        int day = cal.get(Calendar.DATE);
        int month = cal.get(Calendar.MONTH) + 1;
        int year = cal.get(Calendar.YEAR);

        // The default range runs from the first of the current month through today, and the same
        // values go to the labels below so the text and TimeData agree until the user picks a
        // date.
        timeBegin.setYear(year + "");
        timeBegin.setMonth(CommonMethod.addZero(month + ""));
        timeBegin.setDay("01");
        timeEnd.setYear(year + "");
        timeEnd.setMonth(CommonMethod.addZero(month + ""));
        timeEnd.setDay(CommonMethod.addZero(day + ""));
        timeNow.setYear(year + "");
        timeNow.setMonth(CommonMethod.addZero(month + ""));
        timeNow.setDay(CommonMethod.addZero(day + ""));

        tv_time_begin.setText(year + "-" + CommonMethod.addZero(month + "") + "-01");
        tv_time_end.setText(year + "-" + CommonMethod.addZero(month + "") + "-" + CommonMethod.addZero(day + ""));
        // Both requests are sent once at startup with the default range and whatever id holds at
        // this point.
        getData();
        getFormData();
    }


    @Override
    public void initEvent() {
        iv_time_begin.setOnClickListener(this);
        iv_time_end.setOnClickListener(this);
        tv_time_begin.setOnClickListener(this);
        tv_time_end.setOnClickListener(this);
        btn_query.setOnClickListener(this);
        linear_station.setOnClickListener(this);
        // Horizontal drags are left to the chart and table instead of starting a pull-to-refresh.
        swipe_refresh_layout.disableWhenHorizontalMove(true);
        swipe_refresh_layout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // While slideForm.isClicked() is true, a pull starts a refresh only if the table's
                // scroll view can be pulled down; otherwise any pull may refresh.
                if (slideForm.isClicked()) {
                    return PtrDefaultHandler.checkContentCanBePulledDown(frame, slideForm.getScrollView(), header);
                } else {
                    return true;
                }
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Same three checks as the query button, but each failure must also call
                // errorHandleSwitch, because no request is sent whose callback would end the
                // refresh header.
                if (1 == timeBegin.CompareData(timeEnd)) {
                    errorHandleSwitch();
                    toastMy.toshow("开始时间不能晚于结束时间");
                    return;
                }
                if (1 == timeEnd.CompareData(timeNow)) {
                    errorHandleSwitch();
                    toastMy.toshow("时间不能晚于当前时间");
                    return;
                }
                if (timeBegin.isDifMoreThanOneYear(timeEnd)) {
                    errorHandleSwitch();
                    toastMy.toshow("最长支持12个月");
                    return;
                }
                getData();
                getFormData();
            }
        });
    }

    /**
     * Ends the pull-to-refresh animation only if one is running, so calling it when no pull
     * started a refresh does nothing.
     */
    private void errorHandleSwitch() {
        if (swipe_refresh_layout.isRefreshing())
            swipe_refresh_layout.refreshComplete();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the station chooser with the current viewList and request code 385; the choice
            // comes back through onActivityResult.
            case R.id.linear_station: {
                Intent intent = new Intent();
                intent.setClass(this, ChoosePowerActivity.class);
                intent.putExtra("viewList", viewList);
                startActivityForResult(intent, 385);
            }
            break;
            //查询
            case R.id.btn_query:
                // Checks run in order and stop at the first failure: start after end, end after
                // today, then a span over a year; only a range that passes all three sends both
                // requests.
                if (1 == timeBegin.CompareData(timeEnd)) {
                    toastMy.toshow("开始时间不能晚于结束时间");
                    return;
                }
                if (1 == timeEnd.CompareData(timeNow)) {
                    toastMy.toshow("时间不能晚于当前时间");
                    return;
                }
                if (timeBegin.isDifMoreThanOneYear(timeEnd)) {
                    toastMy.toshow("最长支持12个月");
                    return;
                }
                getData();
                getFormData();

                break;
            case R.id.iv_time_begin:
            case R.id.tv_time_begin:
                // The dialog is shown first and then preset to the stored start date;
                // Integer.valueOf throws NumberFormatException unless each TimeData field is a
                // numeric string.
                timePickDialog_begin.show();
                timePickDialog_begin.setDate(Integer.valueOf(timeBegin.getYear()), Integer.valueOf(timeBegin.getMonth()), Integer.valueOf(timeBegin.getDay()));
                // A new OK listener replaces the previous one on every open; it copies the picked
                // date into timeBegin and the label but sends no request, so the new range is only
                // used by the next query or refresh.
                timePickDialog_begin.setOKOnclickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        timeBegin.setYear(timePickDialog_begin.getYear());
                        timeBegin.setMonth(timePickDialog_begin.getMonth());
                        timeBegin.setDay(timePickDialog_begin.getDay());
                        String month_day = timeBegin.getYear() + "-" + timeBegin.getMonth() + "-" + timeBegin.getDay();
                        tv_time_begin.setText(month_day);
                        timePickDialog_begin.dismiss();
                    }
                });
                break;
            case R.id.iv_time_end:
            case R.id.tv_time_end:
                // Mirrors the start-date case for timeEnd; a date picked here is not validated
                // until the next query or refresh.
                timePickDialog_end.show();
                timePickDialog_end.setDate(Integer.valueOf(timeEnd.getYear()), Integer.valueOf(timeEnd.getMonth()), Integer.valueOf(timeEnd.getDay()));
                timePickDialog_end.setOKOnclickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        timeEnd.setYear(timePickDialog_end.getYear());
                        timeEnd.setMonth(timePickDialog_end.getMonth());
                        timeEnd.setDay(timePickDialog_end.getDay());
                        String month_day = timeEnd.getYear() + "-" + timeEnd.getMonth() + "-" + timeEnd.getDay();
                        tv_time_end.setText(month_day);
                        timePickDialog_end.dismiss();
                    }
                });
                break;
        }
    }

    @Override
    public QueryMethod fQuery() {
        return new QueryMethod();
    }

    /**
     * 获取隐患趋势
     */

    public void getData() {
        // Builds the trend request: sdt and edt join the year, month and day strings with hyphens,
        // and uid comes from userSPF with an empty default.
        fQuery().setParamsMap(new ParamsMap() {
            @Override
            public Map<String, String> getParam() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("modal", "plusAdaptation4");
                params.put("action", "getDangerTrend");
                params.put("uid", userSPF.getString("uid", ""));
                params.put("id", id);
                params.put("sdt", timeBegin.getYear() + "-" + timeBegin.getMonth() + "-" + timeBegin.getDay());
                params.put("edt", timeEnd.getYear() + "-" + timeEnd.getMonth() + "-" + timeEnd.getDay());
                return params;
            }
        }).setNeedToast(true)
                .setNeedLoading(true)
                .setNeedCache(true)
                .setSuccessCallBack(new SuccessCallBack() {
                    @Override
                    public void success(String response, boolean isCache) {
                        // The refresh header is closed first, so it ends whether the body parses,
                        // reports an error or is null.
                        if (swipe_refresh_layout.isRefreshing())
                            swipe_refresh_layout.refreshComplete();
                        Log.e("jia", "getDangerTrend=" + response);
                        if (null != response) {
                            try {
                                JSONObject jsonObject_out = new JSONObject(response);
                                String state = jsonObject_out.get("state").toString();
                                // Only state 1 with result.cd 1 counts as success; any other cd
                                // shows result.msg as a toast, while any other state or a parse
                                // exception goes to errorHandler.
                                if (state.equals("1")) {
                                    //获取reulst字段下的内容
                                    JSONObject jsonObject = jsonObject_out.getJSONObject("result");
                                    String cd = jsonObject.get("cd").toString();
                                    if (cd.equals("1")) {
                                        // The whole result object is mapped onto TrouBean, and the
                                        // chart is rebuilt from it on every success; isCache is
                                        // not checked, so cached and fresh responses are handled
                                        // alike.
                                        trouBean = gson.fromJson(jsonObject.toString(), TrouBean.class);
                                        System.out.println("");
                                        initValue();
                                    } else {
                                        String msg = jsonObject.optString("msg");
                                        toastMy.toshow(msg);
                                    }
                                } else {
                                    errorHandler();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                L.errorLog("home_page 数据获取失败！");
                                errorHandler();
                            }
                        }
                    }
                })
                .setErrorCallBack(new ErrorCallBack() {
                    @Override
                    public void error() {
                        // On a failed request only the refresh header is closed; trouBean and the
                        // chart keep their previous contents.
                        if (swipe_refresh_layout.isRefreshing())
                            swipe_refresh_layout.refreshComplete();
                    }
                })
                .toQuery();
    }

    /**
     * Fetches the warning list for the same id and range, requesting page 0 with a limit of 100
     * rows, dtType 0 and empty solveStatus and warningType filters.
     */
    public void getFormData() {
        fQuery().setParamsMap(new ParamsMap() {
            @Override
            public Map<String, String> getParam() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("modal", "plusAdaptation4");
                params.put("action", "getWarningList");
                params.put("uid", userSPF.getString("uid", ""));
                params.put("id", id);
                params.put("dtType", 0 + "");
                params.put("sdt", timeBegin.getYear() + "-" + timeBegin.getMonth() + "-" + timeBegin.getDay());
                params.put("edt", timeEnd.getYear() + "-" + timeEnd.getMonth() + "-" + timeEnd.getDay());
                params.put("page", "0");
                params.put("limit", "100");
                params.put("solveStatus", "");
                params.put("warningType", "");
                return params;
            }
        }).setNeedToast(true)
                .setNeedLoading(true)
                .setNeedCache(true)
                .setSuccessCallBack(new SuccessCallBack() {
                    @Override
                    public void success(String response, boolean isCache) {
                        if (swipe_refresh_layout.isRefreshing())
                            swipe_refresh_layout.refreshComplete();
                        Log.e("jia", "getWarningList=" + response);
                        if (null != response) {
                            try {
                                JSONObject jsonObject_out = new JSONObject(response);
                                String state = jsonObject_out.get("state").toString();
                                if (state.equals("1")) {
                                    //获取reulst字段下的内容
                                    JSONObject jsonObject = jsonObject_out.getJSONObject("result");
                                    String cd = jsonObject.get("cd").toString();
                                    if (cd.equals("1")) {
                                        // The list array is parsed with a TypeToken because Gson
                                        // needs the element type to build a List<TrouForm>; the
                                        // field is replaced and the table is rebuilt from it.
                                        tourFormList = gson.fromJson(jsonObject.getJSONArray("list").toString(), new TypeToken<List<TrouForm>>() {
                                        }.getType());


                                        setElectricityData(tourFormList);
                                    } else {
                                        String msg = jsonObject.optString("msg");
                                        toastMy.toshow(msg);
                                    }
                                } else {
                                    errorHandler();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                L.errorLog("home_page 数据获取失败！");
                                errorHandler();
                            }
                        }
                    }
                })
                .setErrorCallBack(new ErrorCallBack() {
                    @Override
                    public void error() {
                        if (swipe_refresh_layout.isRefreshing())
                            swipe_refresh_layout.refreshComplete();
                    }
                })
                .toQuery();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode 9456 is acted on, whatever the request code; the chosen id, name and
        // viewList are kept in fields for the next query and the next chooser launch, and are also
        // stored in userSPF under idpower, namepower and viewListpower.
        if (resultCode == 9456) {
            id = data.getStringExtra("id");
            name = data.getStringExtra("name");
            viewList = data.getStringExtra("viewList");

            userSPF.edit().putString("idpower", id).commit();
            userSPF.edit().putString("namepower", name).commit();
            userSPF.edit().putString("viewListpower", viewList).commit();

            // Only the label changes here; the chart and table keep the old station's data until
            // the user queries or refreshes.
            t_point.setText(name);
        }
    }

    /**
     * Runs after each successful trend response: it re-registers the value listener, then restyles
     * and refills top_bar_chart from trouBean.
     */
    public void initValue() {
        addBarClickListener(top_bar_chart);
        initBarChart(top_bar_chart);
    }

    private void initBarChart(BarChart mBarChart) {

        // An empty description text keeps the chart from drawing a description label.
        Description description = new Description();
        description.setText("");

        mBarChart.setDescription(description);
        mBarChart.setPinchZoom(false);//设置x，y轴能否同时缩放。默认是否
        mBarChart.setNoDataText("暂无数据..");
        mBarChart.setDrawBarShadow(false);//是否显示背影在 mBarChart中

        //设置坐标轴虚线
        mBarChart.getAxisLeft().enableGridDashedLine(10, 10, 0);//设置Y轴达
        mBarChart.getAxisRight().enableGridDashedLine(10, 10, 0);//设置Y轴达
        mBarChart.getXAxis().enableGridDashedLine(10, 10, 0);

        // barChart 的自定义样式设置
        // 网格背景
        mBarChart.setGridBackgroundColor(getResources().getColor(R.color.transparent));
        mBarChart.setDrawGridBackground(false);
        // 设置mBarChart外边框的显示
        mBarChart.setDrawBorders(true);
        // 设置x轴的颜色
        mBarChart.getXAxis().setAxisLineColor(getResources().getColor(R.color.pointpower5));

        mBarChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        //不绘制x轴的网格线
        mBarChart.getXAxis().setDrawGridLines(false);
        // The left axis gets 15 percent headroom above the tallest bar and draws its labels inside
        // the plot area; the right axis is disabled below.
        YAxis yAxisLeft = mBarChart.getAxisLeft();
        yAxisLeft.setSpaceTop(15f);
        // 设置y轴的颜色
        yAxisLeft.setAxisLineColor(getResources().getColor(R.color.pointpower5));
        yAxisLeft.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        YAxis yAxisRight = mBarChart.getAxisRight();
        mBarChart.getLegend().setEnabled(false);
        mBarChart.getAxisRight().setEnabled(false);
        // Zooming is horizontal only, so a pinch spreads the dates apart without changing the
        // count scale.
        mBarChart.setScaleYEnabled(false);

        // Picks the marker side from the touch x against half of windowWidth, with a 30-unit band
        // in the middle. With windowWidth 1080 the bounds are 510 and 570, so x 300 gives type 0,
        // x 540 gives 1 and x 900 gives 2, while x exactly 510 or 570 keeps the previous type.
        // Returning false lets the chart still handle the touch.
        mBarChart.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                float x = event.getX();
                // 根据触点位置选择提示框的显示方向
                if (x < windowWidth / 2 - 30)
                    mv2.markerType = 0;
                if (x > windowWidth / 2 - 30 && x < windowWidth / 2 + 30)
                    mv2.markerType = 1;
                if (x > windowWidth / 2 + 30)
                    mv2.markerType = 2;

                return false;
            }
        });
        mBarChart.clear();
        mBarChart.setOnChartGestureListener(new OnChartGestureListener() {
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
                // Any pinch shows the reset button at alpha 200 of 255; tapping it scrolls back to
                // x 0, undoes the zoom with fitScreen and hides itself again.
                line_fanhui.setVisibility(View.VISIBLE);
                line_fanhui.getBackground().setAlpha(200);
            }

            @Override
            public void onChartTranslate(MotionEvent me, float dX, float dY) {

            }
        });
        line_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                top_bar_chart.moveViewToX(0);
                top_bar_chart.fitScreen();
                line_fanhui.setVisibility(View.GONE);

            }
        });

        initBarData(mBarChart);

    }

    /**
     * 设置柱状图的数据
     */
    private void initBarData(BarChart mBarChart) {
        // Colors are assigned by position, so the first data set gets the first color, the second
        // the next, and so on.
        List<Integer> colors = new ArrayList<Integer>();
        LinkedHashMap<String, List<Float>> data = new LinkedHashMap<>();
        List<Float> nums = new ArrayList<>();

        colors.add(Color.parseColor("#d48365"));
        colors.add(Color.parseColor("#61a0a7"));
        colors.add(Color.parseColor("#314455"));
        colors.add(Color.parseColor("#c43531"));
        colors.add(Color.BLUE);
        colors.add(Color.RED);
        colors.add(Color.GREEN);
        colors.add(Color.GRAY);
        // Turns each warning type's data into floats: a null entry or "-" becomes 0, and anything
        // else is parsed as a string. LinkedHashMap keeps response order, and a repeated type name
        // replaces the earlier list while keeping its first position.
        for (int i = 0; i < trouBean.getWarningTypeList().size(); i++) {
            List<Float> list = new ArrayList<>();
            for (int j = 0; j < trouBean.getWarningTypeList().get(i).getData().size(); j++) {
                if (trouBean.getWarningTypeList().get(i).getData() != null && trouBean.getWarningTypeList().get(i).getData().size() > j) {
                    list.add((Float) (trouBean.getWarningTypeList().get(i).getData().get(j) != null && !trouBean.getWarningTypeList().get(i).getData().get(j).equals("-") ? Float.parseFloat((String) trouBean.getWarningTypeList().get(i).getData().get(j)) : 0f));
                }
            }
            data.put(trouBean.getWarningTypeList().get(i).getName(), list);
        }

        List<IBarDataSet> barDataSets = new ArrayList<>();

        // 累积计算每个点的总数
        List<Float> sumValues = new ArrayList<>();
        List<List<Float>> cumulativeValues = new ArrayList<>();
        boolean isFirst = true;
        // Builds running totals across types in map order. With types A = [1, 2] and B = [3, 4],
        // sumValues starts as [0, 0], A yields [1, 2] and B yields [4, 6], so the last list holds
        // the full stacked height per date.
        for (Map.Entry<String, List<Float>> entry : data.entrySet()) {
            String info = entry.getKey();
            List<Float> values = entry.getValue();
            List<Float> cumulativeValuesForInfo = new ArrayList<>();

            // sumValues is sized once from the first type's length, and later types index into it
            // position by position.
            if (isFirst) {
                for (int i = 0; i < values.size(); i++) {
                    sumValues.add(0f);
                }
                isFirst = false;
            }
            List<Float> currentSumValues = new ArrayList<>();
            for (int i = 0; i < values.size(); i++) {
                cumulativeValuesForInfo.add(values.get(i) + sumValues.get(i));
                sumValues.set(i, sumValues.get(i) + values.get(i));
            }
            cumulativeValues.add(cumulativeValuesForInfo);
        }

        // Pairs the running totals with types in reverse, since valueCount starts at the last
        // index. In the A/B example the first data set, labeled A with the first color, gets [4,
        // 6], and the second, labeled B, gets [1, 2]. The sets share x positions, so the later,
        // shorter bars are drawn over the earlier, taller ones.
        int count = 0;
        int valueCount = cumulativeValues.size() - 1;
        for (Map.Entry<String, List<Float>> entry : data.entrySet()) {
            String info = entry.getKey();
            List<Float> values = entry.getValue();
            List<BarEntry> barEntries = new ArrayList<>();

            // 按倒序取累积值，使前面的类型画在最上层
            for (int i = 0; i < values.size(); i++) {
                barEntries.add(new BarEntry(i, cumulativeValues.get(valueCount).get(i)));
            }
            valueCount -= 1;
            BarDataSet dataSet = new BarDataSet(barEntries, info);
            initBarDataSet(dataSet, colors.get(count));
            barDataSets.add(dataSet);
            count++;
        }

        // X labels come from dateList by bar index; the float index is truncated to int, and an
        // out-of-range index or a null list yields an empty label instead of an exception.
        final List<String> keys = trouBean.getDateList();
        mBarChart.getXAxis().setValueFormatter(new IndexAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                String key = "";
                try {
                    key = keys.get((int) value);
                } catch (Exception e) {
                    e.printStackTrace();
                    key = "";
                }
                return key;
            }
        });
        List<Integer> colorList = new ArrayList<>();

        BarData barData = new BarData(barDataSets);
        mBarChart.setData(barData);

    }

    /**
     * 设置柱状图的数据集合
     *
     * @param barDataSet 数据集
     * @param color      颜色
     */
    private void initBarDataSet(BarDataSet barDataSet, int color) {
        // Applies the type's color and turns off the value text above each bar.
        barDataSet.setColor(color);

        barDataSet.setFormLineWidth(1f);
        barDataSet.setFormSize(15.f);
        barDataSet.setDrawValues(false);

    }


    private void addBarClickListener(BarChart mBarChart) {
        // Both callbacks are empty, so selecting a bar only triggers the chart's own highlight
        // drawing.
        mBarChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
            }

            @Override
            public void onNothingSelected() {
            }

        });

    }

    /**
     * 请求失败时结束刷新
     */
    private void errorHandler() {
        // Same guard as errorHandleSwitch: the refresh header is closed only if it is showing, so
        // a failure after a button query changes nothing here.
        if (swipe_refresh_layout.isRefreshing())
            swipe_refresh_layout.refreshComplete();
    }

    /**
     * Rebuilds every table row from the given list; null or empty input leaves the form with no
     * rows, but setData still runs and the form is made visible.
     */
    private void setElectricityData(List<TrouForm> tourFormList) {
        slideForm.List.clear();
        slideForm.setSupportLayoutAdjust(false);//SwipeRefreshLayout下实现SlideForm下滑标志位(true表示支持下滑,false表示不支持)
        if (tourFormList != null && tourFormList.size() != 0) {
            for (int i = 0; i < tourFormList.size(); i++) {
                TrouForm trouFormBean = tourFormList.get(i);
                // Each row has ten cells in column order: index, date, the device name twice,
                // warning type, message, solved flag, solver, solve date and a fixed 查看 cell.
                List<String> dataList = new ArrayList<>();
                dataList.add(trouFormBean.getIndex());
                dataList.add(trouFormBean.getDt());
                dataList.add(trouFormBean.getDname());
                dataList.add(trouFormBean.getDname());
                dataList.add(trouFormBean.getWarningType());
                dataList.add(trouFormBean.getMessage());
                // A solveStatus of "1" shows 是, and any other value shows 否.
                if (trouFormBean.getSolveStatus().equals("1")) {
                    dataList.add("是");
                } else {
                    dataList.add("否");
                }
                dataList.add(trouFormBean.getSolveUser());
                dataList.add(trouFormBean.getSolveDate());
                dataList.add("查看");
                slideForm.List.add(new SlideFormBean(dataList));
            }
        }
        slideForm.setData();
        fl_slide_form.setVisibility(View.VISIBLE);
    }

    private void fitScreen() {
        getDisplayMetricsBean().getWidthDP();
    }
}
