/*
 * Shows a hazard trend screen for one selected station or scope over a chosen date range. It has a
 * stacked bar chart with one bar per date and one segment per warning type, and below it a sliding
 * table of warning records. The chart comes from the "getDangerTrend" request, which getData
 * parses into trouBean and initValue draws. The table comes from the "getWarningList" request,
 * which getFormData parses into TrouForm rows that setElectricityData loads into the table. Both
 * requests share the id and the timeBegin/timeEnd range. These are changed by the date pickers and
 * by the station picker's result. The pull-to-refresh handler and the query button apply the same
 * date checks before firing both requests.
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
import com.githubNew.mikephil.charting.components.XAxis;
import com.githubNew.mikephil.charting.components.YAxis;
import com.githubNew.mikephil.charting.data.BarData;
import com.githubNew.mikephil.charting.data.BarDataSet;
import com.githubNew.mikephil.charting.data.BarEntry;
import com.githubNew.mikephil.charting.data.Entry;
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
import com.solmerex.www.electriccloudapp.entity.TrouListBean;
import com.solmerex.www.electriccloudapp.util.CommonMethod;
import com.solmerex.www.electriccloudapp.view.MyMarkerView;
import com.solmerex.www.electriccloudapp.view.customChartsTools.MyMarkerViewNew;
import com.solmerex.www.electriccloudapp.view.slideForm.SlideForm;
import com.solmerex.www.electriccloudapp.view.slideForm.SlideFormBean;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class TroubleActivity extends BaseActivity {
    private PtrClassicFrameLayout swipe_refresh_layout;
    private LinearLayout linear_station;
    /**
     * Two separate pickers keep the begin and end selections independent; each is given a fresh OK
     * listener every time it is opened in onClick.
     */
    TimePickDialog timePickDialog_begin;
    TimePickDialog timePickDialog_end;

    private ImageView iv_time_begin, iv_time_end;
    private TextView tv_time_begin, tv_time_end;
    private MyMarkerViewNew mv2;
    private MyMarkerView mv;
    private Button btn_query;//查询按钮
    private Button line_fanhui;//返回按钮
    /**
     * Begin, end and today's date are kept as string parts and compared with CompareData; timeNow
     * is fixed when initViewData runs, so "today" does not advance while the screen stays open.
     */
    private TimeData timeBegin = new TimeData();
    private TimeData timeEnd = new TimeData();
    private TimeData timeNow = new TimeData();
    /**
     * Last successfully parsed trend response; it stays null until the first "getDangerTrend"
     * success, and both initBarData and the chart click listener read from it.
     */
    private TrouBean trouBean;
    private BarChart top_bar_chart;
    private SlideForm slideForm;
    private LinearLayout ll_elec, ll_elec_landscape, big_chart, small_chart;
    private TextView t_point;//标题
    private FrameLayout fl_text, fl_slide_form;
    private ElectircityProportionList electircityProportionList = new ElectircityProportionList();
    /**
     * Replaced wholesale by each successful "getWarningList" response and then handed to
     * setElectricityData.
     */
    private List<TrouForm> tourFormList = new ArrayList<TrouForm>();
    ArrayList<String> proportionList = new ArrayList<>();
    /**
     * X-axis date labels copied from trouBean's date list; index i here matches the BarEntry x
     * value i, which is how the click listener maps a tapped bar back to its date.
     */
    ArrayList<String> xtVals = new ArrayList<>();
    public static boolean flag = false;
    /**
     * Scope id sent as the "id" parameter of both requests; initData loads it from preferences and
     * onActivityResult replaces it.
     */
    private String id = "";
    private String name = "";
    /**
     * Opaque value passed to the station picker and persisted with the selection so the picker can
     * be reopened with it.
     */
    private String viewList = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trouble);
        //初始化表格
        slideForm = new SlideForm(this, R.layout.form_trou, "form_trou", 9, "序号", false);
        linear_station = (LinearLayout) V.f(TroubleActivity.this, R.id.linear_station);
        t_point = (TextView) V.f(TroubleActivity.this, R.id.t_point);
        fl_slide_form = (FrameLayout) findViewById(R.id.fl_slide_form);
        // The table is attached before any data exists; setElectricityData(null) in initView gives
        // it an empty body first, and later responses refill it.
        fl_slide_form.addView(slideForm);
        swipe_refresh_layout = (PtrClassicFrameLayout) V.f(this, R.id.swipe_refresh_layout);
        line_fanhui = (Button) V.f(this, R.id.line_fanhui);
        top_bar_chart = (BarChart) V.f(TroubleActivity.this, R.id.top_bar_chart);
        initAll();
        // initConfigtion dereferences small_chart and big_chart, which are only assigned in
        // initView, so those views must be bound before this line runs.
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

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The chart layout is switched for the new orientation even while a date picker is
        // showing.
        initConfigtion();
    }

    private void initConfigtion() {
        // Landscape shows the large chart container and portrait the small one; any other
        // orientation value leaves both visibilities as they were.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Log.e("jia", "横屏");
            small_chart.setVisibility(View.GONE);
            big_chart.setVisibility(View.VISIBLE);
        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            Log.e("jia", "竖屏");
            small_chart.setVisibility(View.VISIBLE);
            big_chart.setVisibility(View.GONE);
        }

    }


    @Override
    public void initView() {
        this.initTitleBar(R.id.ala_toolBar);
        ala_toolBar.rightIV.setVisibility(View.VISIBLE);
        ala_toolBar.titleTV.setTextSize(17);
        ala_toolBar.titleTV.setText("隐患趋势");
        iv_time_begin = (ImageView) V.f(TroubleActivity.this, R.id.iv_time_begin);//start_time时间按钮
        iv_time_end = (ImageView) V.f(TroubleActivity.this, R.id.iv_time_end);//end_time时间按钮
        tv_time_begin = (TextView) V.f(TroubleActivity.this, R.id.tv_time_begin);//start_time文字
        tv_time_end = (TextView) V.f(TroubleActivity.this, R.id.tv_time_end);//end_time文字
        fl_text = (FrameLayout) V.f(this, R.id.fl_text);
        ll_elec = (LinearLayout) V.f(TroubleActivity.this, R.id.ll_elec);
        ll_elec_landscape = (LinearLayout) V.f(TroubleActivity.this, R.id.ll_elec_landscape);
        big_chart = (LinearLayout) V.f(this, R.id.big_chart);
        small_chart = (LinearLayout) V.f(this, R.id.small_chart);
        btn_query = (Button) V.f(TroubleActivity.this, R.id.btn_query);
        // Both pickers are sized with scaleWidth and scaleHeight, which come from BaseActivity.
        timePickDialog_begin = new TimePickDialog(TroubleActivity.this, R.style.MyDialog, true, scaleWidth, scaleHeight);
        timePickDialog_end = new TimePickDialog(TroubleActivity.this, R.style.MyDialog, true, scaleWidth, scaleHeight);
        // Passing null skips the row loop, so the table is cleared and drawn with no rows until
        // the warning list arrives.
        setElectricityData(null);
    }

    @Override
    public void initData() {
        // The id falls back to the user's own "uid" and the name to the company name. The
        // "idtrouble"/"nametrouble"/"viewListtrouble" keys are written in onActivityResult, so the
        // last picked station survives restarts.
        id = userSPF.getString("idtrouble", userSPF.getString("uid", ""));
        String userCompany = userSPF.getString("userCompany", "");
        name = userSPF.getString("nametrouble", userCompany);
        viewList = userSPF.getString("viewListtrouble", "");
        t_point.setText(name);
        // The marker view must exist before initBarChart attaches it to the chart on the first
        // trend response.
        mv2 = new MyMarkerViewNew(context, R.layout.custom_marker_view);
    }

    @Override
    public void initViewData() {
        //初始化start_time和end_time时间
        final Calendar cal = Calendar.getInstance();
        // The default range runs from the first of the current month to today. Calendar.MONTH is
        // zero-based, hence the +1. For example, on day 7 of the third month of year Y, begin
        // becomes Y-03-01 and end becomes Y-03-07, assuming addZero pads to two digits like the
        // literal "01".
        int day = cal.get(Calendar.DATE);
        int month = cal.get(Calendar.MONTH) + 1;
        int year = cal.get(Calendar.YEAR);
        timeBegin.setYear("" + year);
        timeBegin.setMonth(CommonMethod.addZero("" + month));
        timeBegin.setDay("01");
        timeEnd.setYear("" + year);
        timeEnd.setMonth(CommonMethod.addZero("" + month));
        timeEnd.setDay(CommonMethod.addZero("" + day));
        timeNow.setYear("" + year);
        timeNow.setMonth(CommonMethod.addZero("" + month));
        timeNow.setDay(CommonMethod.addZero("" + day));
        tv_time_begin.setText(timeBegin.getYear() + "-" + timeBegin.getMonth() + "-" + timeBegin.getDay());
        tv_time_end.setText(timeEnd.getYear() + "-" + timeEnd.getMonth() + "-" + timeEnd.getDay());
        // Both requests go out together and are independent. The first one to succeed ends any
        // running refresh indicator, and each one fills only its own view.
        getData();
        getFormData();
    }


    @Override
    public void initEvent() {
        // The activity itself is the click listener, so every one of these views is handled in the
        // switch of onClick.
        iv_time_begin.setOnClickListener(this);
        iv_time_end.setOnClickListener(this);
        tv_time_begin.setOnClickListener(this);
        tv_time_end.setOnClickListener(this);
        btn_query.setOnClickListener(this);
        linear_station.setOnClickListener(this);
        //下拉刷新上下滑动事件分发冲突
        swipe_refresh_layout.disableWhenHorizontalMove(true);
        // Vertical pulls are routed here because the layout ignores refresh gestures that move
        // horizontally.
        swipe_refresh_layout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // While the table reports it is clicked, a pull only starts a refresh once the
                // table's scroll view can no longer scroll up. Before that, the pull scrolls the
                // table instead of refreshing. Otherwise a pull anywhere refreshes.
                if (slideForm.isClicked()) {

                    return PtrDefaultHandler.checkContentCanBePulledDown(frame, slideForm.getScrollView(), header);
                } else {
                    return true;
                }
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The checks run in this order: begin later than end, then end later than today,
                // then a span of more than one year. CompareData returning 1 means the receiver is
                // the later date. A failure must end the indicator here, because no request will
                // be sent to end it.
                if (1 == timeBegin.CompareData(timeEnd)) {
                    errorHandleSwitch();
                    toastMy.toshow("开始时间不能晚于结束时间");

                } else if (1 == timeEnd.CompareData(timeNow)) {
                    errorHandleSwitch();
                    toastMy.toshow("时间不能晚于当前时间");
                } else if (timeBegin.isDifMoreThanOneYear(timeEnd)) {//最长支持12个月
                    errorHandleSwitch();
                    toastMy.toshow("最长支持12个月");
                } else {
                    getData();
                    getFormData();
                }
            }

        });

    }

    /**
     * 错误时结束刷新
     */
    private void errorHandleSwitch() {
        // isRefreshing is checked first, so calling this when no refresh is running does nothing.
        if (swipe_refresh_layout.isRefreshing())
            swipe_refresh_layout.refreshComplete();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the station picker with request code 0x181; the reply is matched in
            // onActivityResult by result code alone.
            case R.id.linear_station:
                Intent it = new Intent();
                it.setClass(TroubleActivity.this, ChoosePowerActivity.class);
                it.putExtra("viewList", viewList);
                startActivityForResult(it, 0x181);
                break;
            case R.id.btn_query:
                // These are the same three date checks as the pull-to-refresh path. No indicator
                // is running here, so a failure only shows a toast.
                if (1 == timeBegin.CompareData(timeEnd)) {
                    toastMy.toshow("开始时间不能晚于结束时间");
                } else if (1 == timeEnd.CompareData(timeNow)) {
                    toastMy.toshow("时间不能晚于当前时间");
                } else if (timeBegin.isDifMoreThanOneYear(timeEnd)) {//最长支持12个月
                    toastMy.toshow("最长支持12个月");
                } else {
                    getData();
                    getFormData();
                }
                break;
            case R.id.iv_time_begin:
            case R.id.tv_time_begin:
                timePickDialog_begin.show();
                // The dialog is preset from the stored strings via Integer.valueOf, so a stored
                // month "03" becomes 3. The strings must stay numeric or this throws.
                timePickDialog_begin.setDate(Integer.valueOf(timeBegin.getYear()), Integer.valueOf(timeBegin.getMonth()), Integer.valueOf(timeBegin.getDay()));
                // The chosen date is copied into timeBegin only when OK is pressed, so dismissing
                // the dialog any other way keeps the previous begin date. Picking a date does not
                // re-query; the user still has to press query or pull.
                timePickDialog_begin.setOKOnclickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        /**
                         * 获取日期时间
                         */
                        timeBegin.setYear(timePickDialog_begin.getYear());
                        timeBegin.setMonth(timePickDialog_begin.getMonth());
                        timeBegin.setDay(timePickDialog_begin.getDay());
                        String date = timeBegin.getYear() + "-" + timeBegin.getMonth() + "-" + timeBegin.getDay();
                        tv_time_begin.setText(date);
                        timePickDialog_begin.dismiss();

                    }
                });
                break;
            case R.id.iv_time_end:
            case R.id.tv_time_end:
                timePickDialog_end.show();
                // Same preset-and-confirm flow as the begin picker, writing into timeEnd and
                // tv_time_end.
                timePickDialog_end.setDate(Integer.valueOf(timeEnd.getYear()), Integer.valueOf(timeEnd.getMonth()), Integer.valueOf(timeEnd.getDay()));
                timePickDialog_end.setOKOnclickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        /**
                         * 获取日期时间
                         */
                        timeEnd.setYear(timePickDialog_end.getYear());
                        timeEnd.setMonth(timePickDialog_end.getMonth());
                        timeEnd.setDay(timePickDialog_end.getDay());
                        String date = timeEnd.getYear() + "-" + timeEnd.getMonth() + "-" + timeEnd.getDay();
                        tv_time_end.setText(date);
                        timePickDialog_end.dismiss();

                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public QueryMethod fQuery() {
        return new QueryMethod();
    }


    /**
     * Requests the per-date warning counts for the current id and date range. It runs without a
     * loading dialog, unlike getFormData, and a successful parse redraws the whole chart through
     * initValue.
     */
    public void getData() {
        //初始化并产生一个网络访问实体类
        fQuery().setParamsMap(new BaseActivity.ParamsMap() {
                    @Override
                    public Map<String, String> getParam() {
                        Map<String, String> map = new HashMap<>();
                        map.put("modal", "plusAdaptation4");
                        map.put("action", "getDangerTrend");
                        map.put("uid", userSPF.getString("uid", ""));
                        map.put("id", id);
                        // sdt and edt are built from the TimeData parts as year-month-day joined
                        // by "-", in the same form shown in the date text views.
                        map.put("sdt", timeBegin.getYear() + "-" + timeBegin.getMonth() + "-" + timeBegin.getDay());
                        map.put("edt", timeEnd.getYear() + "-" + timeEnd.getMonth() + "-" + timeEnd.getDay());
                        return map;
                    }
                }).setNeedToast(true).setNeedLoading(false)
                .setNeedCache(true)
                .setSuccessCallBack(new BaseActivity.SuccessCallBack() {
                    @Override
                    public void success(String result, boolean fromCache) {
                        // The indicator is ended on any response, before parsing, so a bad payload
                        // still stops the spinner.
                        if (swipe_refresh_layout.isRefreshing()) {
                            swipe_refresh_layout.refreshComplete();
                        }
                        Log.e("jia", "getDangerTrend=" + result);
                        if (result != null)
                            try {
                                JSONObject jo = new JSONObject(result);
                                // Data is used only when both the outer "state" and the inner "cd"
                                // equal "1". A "cd" failure shows the server's "msg" text. A
                                // "state" failure only ends the refresh, and the chart keeps its
                                // previous content.
                                if (jo.get("state").toString().equals("1")) {
                                    JSONObject jsonResult = jo.getJSONObject("result");
                                    if (jsonResult.get("cd").toString().equals("1")) {
                                        // trouBean is replaced before initValue, which reads it;
                                        // an exception thrown while drawing is caught below like a
                                        // parse error.
                                        trouBean = gson.fromJson(jsonResult.toString(), TrouBean.class);
                                        System.out.println("");
                                        initValue();
                                    } else {
                                        String msg = jsonResult.optString("msg");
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
                })
                .setErrorCallBack(new BaseActivity.ErrorCallBack() {
                    @Override
                    public void error() {
                        if (swipe_refresh_layout.isRefreshing()) {
                            swipe_refresh_layout.refreshComplete();
                        }
                    }
                }).toQuery();

    }

    /**
     * Requests the warning records for the same id and range, shown with a loading dialog. Only
     * the first page, with at most 100 rows, is asked for, and the empty "solveStatus" and
     * "warningType" values apply no filter by the names used.
     */
    public void getFormData() {
        //初始化并产生一个网络访问实体类
        fQuery().setParamsMap(new BaseActivity.ParamsMap() {
                    @Override
                    public Map<String, String> getParam() {
                        Map<String, String> map = new HashMap<>();
                        map.put("modal", "plusAdaptation4");
                        map.put("action", "getWarningList");
                        map.put("uid", userSPF.getString("uid", ""));
                        map.put("id", id);
                        map.put("dtType", "0");
                        //开始时间
                        map.put("sdt", timeBegin.getYear() + "-" + timeBegin.getMonth() + "-" + timeBegin.getDay());
                        //结束时间
                        map.put("edt", timeEnd.getYear() + "-" + timeEnd.getMonth() + "-" + timeEnd.getDay());
                        map.put("page", "0");//page
                        map.put("limit", "100");//limit
                        map.put("solveStatus", "");//处理结果
                        map.put("warningType", "");//警告类型
                        return map;
                    }
                }).setNeedToast(true).setNeedLoading(true)
                .setNeedCache(true)
                .setSuccessCallBack(new BaseActivity.SuccessCallBack() {
                    @Override
                    public void success(String result, boolean fromCache) {
                        if (swipe_refresh_layout.isRefreshing()) {
                            swipe_refresh_layout.refreshComplete();
                        }
                        Log.e("jia", "getWarningList=" + result);
                        if (result != null)
                            try {
                                JSONObject jo = new JSONObject(result);
                                if (jo.get("state").toString().equals("1")) {
                                    JSONObject jsonResult = jo.getJSONObject("result");
                                    if (jsonResult.get("cd").toString().equals("1")) {
                                        JSONArray jsonList = jsonResult.getJSONArray("list");
                                        Type listtype = new TypeToken<List<TrouForm>>() {
                                        }.getType();
                                        // The "list" array is deserialized through a TypeToken so
                                        // Gson yields List<TrouForm> rather than untyped maps.
                                        tourFormList = gson.fromJson(jsonList.toString(),
                                                listtype);
                                        // The table is rebuilt only here on success; a non-"1"
                                        // state or cd leaves the previous rows in place.
                                        setElectricityData(tourFormList);
                                    } else {
                                        String msg = jsonResult.optString("msg");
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
                })
                .setErrorCallBack(new BaseActivity.ErrorCallBack() {
                    @Override
                    public void error() {
                        if (swipe_refresh_layout.isRefreshing()) {
                            swipe_refresh_layout.refreshComplete();
                        }
                    }
                }).toQuery();

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 0x24F0 is acted on, whatever the request code. Other results, such as
        // backing out of the picker, leave the current station unchanged.
        if (resultCode == 0x24F0) {
            id = data.getStringExtra("id");
            name = data.getStringExtra("name");
            viewList = data.getStringExtra("viewList");
            // commit() writes synchronously, so the new selection is on disk before the queries
            // below run and is what initData reads on the next launch.
            userSPF.edit().putString("idtrouble", id).commit();
            userSPF.edit().putString("nametrouble", name).commit();
            userSPF.edit().putString("viewListtrouble", viewList).commit();
            t_point.setText(name);
            // Both views are reloaded for the new station using the date range already chosen.
            getData();
            getFormData();
        }
    }

    /**
     * Runs after every successful trend response, so the chart's listeners and styling are
     * reattached each time before its data is reloaded.
     */
    public void initValue() {

        // chart样式
        addBarClickListener(top_bar_chart);
        initBarChart(top_bar_chart);
    }

    /**
     * 初始化chart的样式及菜单
     *
     * @param barChart
     */
    private void initBarChart(final BarChart barChart) {
        barChart.setDescription(null);
        //双指缩放
        barChart.setPinchZoom(false);
        //无数据时的提示
        barChart.setNoDataText("暂无数据..");
        //设置底部条目阴影
        barChart.setDrawBarShadow(false);
        // Dashes are 10 units long with 10 units of space and no phase offset.
        barChart.getAxisLeft().enableGridDashedLine(10f, 10f, 0f);
        barChart.getAxisRight().enableGridDashedLine(10f, 10f, 0f);
        barChart.getXAxis().enableGridDashedLine(10f, 10f, 0f);
        barChart.setGridBackgroundColor(getResources().getColor(R.color.transparent));
        barChart.setDrawGridBackground(false);
        barChart.setDrawBorders(true);
        barChart.getXAxis().setAxisLineColor(getResources().getColor(R.color.pointpower5));
        //设置X轴在底部
        barChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        //设置消除X轴背景网络
        barChart.getXAxis().setDrawGridLines(false);
        //获从得Y轴最左边，并进行相关设置
        YAxis lefAxis = barChart.getAxisLeft();
        lefAxis.setSpaceTop(15f);
        lefAxis.setAxisLineColor(getResources().getColor(R.color.pointpower5));
        lefAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        YAxis rightAxis = barChart.getAxisRight();
        //不显示图例和右边Y轴
        barChart.getLegend().setEnabled(false);
        barChart.getAxisRight().setEnabled(false);
        // Vertical scaling is off, so pinch and double-tap zoom only stretch the date axis.
        barChart.setScaleYEnabled(false);

        barChart.setMarkerView(mv2);
        // The touch x decides which side the marker is laid out on. With windowWidth 1080, the
        // left case applies below 510 and the middle between 510 and 570 exclusive. The right case
        // applies above 570. A touch at exactly 510 or 570 keeps the previous markerType.
        // Returning false lets the chart still process the touch.
        barChart.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                float diaplayWidth = event.getX();//获取手指触碰屏幕时的X坐标
                //点击左侧数据
                if (diaplayWidth < windowWidth / 2 - 30) {
                    ((MyMarkerViewNew) mv2).markerType = 0;
                }
                //点击中间数据
                if (diaplayWidth > windowWidth / 2 - 30 && diaplayWidth < windowWidth / 2 + 30) {
                    ((MyMarkerViewNew) mv2).markerType = 1;
                }
                //点击右测数据
                if (diaplayWidth > windowWidth / 2 + 30) {
                    ((MyMarkerViewNew) mv2).markerType = 2;
                }
                return false;
            }


        });
        // Clearing drops the previous response's data before initBarData installs the new set.
        barChart.clear();
        barChart.setOnChartGestureListener(new OnChartGestureListener() {

            @Override
            public void onChartGestureStart(MotionEvent me,
                                            ChartTouchListener.ChartGesture lastPerformedGesture) {

            }

            @Override
            public void onChartGestureEnd(MotionEvent me,
                                          ChartTouchListener.ChartGesture lastPerformedGesture) {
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
            public void onChartFling(MotionEvent me1, MotionEvent me2,
                                     float velocityX, float velocityY) {
            }

            @Override
            public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
                // Any zoom reveals the reset button at alpha 200 out of 255; it stays visible
                // until the user presses it.
                line_fanhui.setVisibility(View.VISIBLE);
                line_fanhui.getBackground().setAlpha(200);
            }

            @Override
            public void onChartTranslate(MotionEvent me, float dX, float dY) {

            }
        });
        /**
         * 点击返回按钮
         */
        line_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scrolls back to the first date and undoes all zoom, then hides itself until the
                // next scale gesture.
                top_bar_chart.moveViewToX(0);
                top_bar_chart.fitScreen();
                line_fanhui.setVisibility(View.GONE);
            }
        });
        CommonMethod.initChartNew(barChart);
        // Both axes animate over 500 ms when the chart is redrawn.
        barChart.animateXY(500, 500);
        // Data is loaded last so it goes into the chart after clear() and the styling above.
        initBarData(barChart);
    }

    /**
     * 加载chart的数据
     *
     * @param barChart
     */
    private void initBarData(BarChart barChart) {

        ArrayList<IBarDataSet> dataSets = new ArrayList<>();

        /**
         * 清除状态
         */
        barChart.resetTracking();
        // One x slot per entry of the date list, so the bar count equals the number of dates the
        // server returned.
        xtVals.clear();
        for (int i = 0; i < trouBean.getDateList().size(); i++) {
            xtVals.add(trouBean.getDateList().get(i));
        }
        // When no warning type has any values, the left axis is pinned to 0..3 so an empty chart
        // still shows a scale; otherwise the top is automatic and the bottom stays at 0.
        boolean noValues = true;
        // noValues turns false as soon as any one warning type has a non-empty data list; it stays
        // true when the type list itself is empty.
        for (int k = 0; k < trouBean.getWarningTypeList().size(); k++) {
            if (trouBean.getWarningTypeList().get(k).getData() != null && trouBean.getWarningTypeList().get(k).getData().size() != 0) {
                noValues = false;
            }
        }
        if (noValues) {
            barChart.getAxisLeft().setAxisMaxValue(3.0f);
            barChart.getAxisLeft().setAxisMinValue(0.0f);
        } else {
            barChart.getAxisLeft().resetAxisMaximum();
            barChart.getAxisLeft().setAxisMinimum(0f);
        }
        ArrayList<BarEntry> entrys1 = new ArrayList<>();
        // Builds one stacked entry per date index i, with one segment per warning type j. A null
        // list, a list too short for i, a null value or "-" leaves that segment at 0. For example,
        // three types with values "2", "-" and "5" at index i give the stack [2, 0, 5]. Any other
        // non-numeric text makes Float.valueOf throw, which ends up in the success handler's
        // catch.
        for (int i = 0; i < xtVals.size(); i++) {
            float[] arr = new float[trouBean.getWarningTypeList().size()];
            for (int j = 0; j < trouBean.getWarningTypeList().size(); j++) {
                //如果数据是“-”就保持默认值0
                if (trouBean.getWarningTypeList().get(j).getData() == null || trouBean.getWarningTypeList().get(j).getData().size() <= i || trouBean.getWarningTypeList().get(j).getData().get(i) == null || trouBean.getWarningTypeList().get(j).getData().get(i).equals("-")) {

                } else {
                    arr[j] = Float.valueOf(trouBean.getWarningTypeList().get(j).getData().get(i));
                }
            }
            entrys1.add(new BarEntry(i, arr));
        }

        //每组数据的name
        BarDataSet set1 = new BarDataSet(entrys1, "上月电量");
        set1.setDrawValues(false);
        // The four colors are assigned to stack segments by index and cycle, so a fifth warning
        // type reuses the first color.
        set1.setColors(Color.parseColor("#c43531"), Color.parseColor("#314455"), Color.parseColor("#61a0a7"), Color.parseColor("#d48365"));
        dataSets.add(set1);
        BarDataSet set2 = new BarDataSet(entrys1, "上月电量");
        set2.setDrawValues(false);
        set2.setColors(Color.parseColor("#c43531"), Color.parseColor("#314455"), Color.parseColor("#61a0a7"), Color.parseColor("#d48365"));
        ArrayList<IBarDataSet> dataSets2 = new ArrayList<>();
        dataSets2.add(set2);
        // The chart shows set2; it holds the same entries and colors as set1.
        BarData barData = new BarData(dataSets2);
        barChart.setData(barData);
        barChart.invalidate();
    }

    /**
     * 点击chart的响应事件
     *
     * @param barChart
     */
    private void addBarClickListener(BarChart barChart) {

        // Rebuilds the marker text on each bar tap from the raw strings in trouBean.
        barChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {

            @Override
            public void onValueSelected(Entry e, Highlight h) {
                StringBuffer sb = new StringBuffer();
                // The entry's x is the date index, so it picks the matching label from xtVals.
                sb.append(xtVals.get((int) e.getX()));
                //每组数据的name
                for (int i = 0; i < trouBean.getWarningTypeList().size(); i++) {
                    int x = (int) e.getX();
                    // Values are shown as the server sent them, so "-" appears as "-" rather than
                    // the 0 drawn in the bar. A missing list or one too short for x also shows
                    // "-". For example, tapping index 2 gives the third date followed by one
                    // "name：value" line per warning type.
                    Object value = (trouBean.getWarningTypeList().get(i).getData() == null || trouBean.getWarningTypeList().get(i).getData().size() <= x) ? "-" : trouBean.getWarningTypeList().get(i).getData().get(x);
                    sb.append("\n" + trouBean.getWarningTypeList().get(i).getName() + "：" + value);
                }

                mv2.setDate(sb.toString());
                // The text is set before refreshContent so the marker lays out the new content.
                mv2.refreshContent(e, h);
            }

            @Override
            public void onNothingSelected() {
            }
        });
    }


    private void errorHandler() {
        // Like errorHandleSwitch, this only acts while a refresh is running.
        if (swipe_refresh_layout.isRefreshing())
            swipe_refresh_layout.refreshComplete();
    }

    private void setElectricityData(List<TrouForm> tourFormList) {
        // Existing rows are removed first, so a null or empty list leaves a table with no rows
        // rather than stale data.
        slideForm.List.clear();
        slideForm.setSupportLayoutAdjust(false);
        if (tourFormList != null && tourFormList.size() != 0) {

            for (int i = 0; i < tourFormList.size(); i++) {
                TrouForm trouForm = tourFormList.get(i);
                List<String> elecarr = new ArrayList<String>();
                // Each record becomes ten cells in column order: index, warning type, time, unit
                // area, device name, message, solved flag, solver, solve date and solve content.
                elecarr.add(trouForm.getIndex());
                elecarr.add(trouForm.getWarningType());
                elecarr.add(trouForm.getDt());
                elecarr.add(trouForm.getUnitArea());
                elecarr.add(trouForm.getDname());
                elecarr.add(trouForm.getMessage());
                // A solve status of "1" is shown as "是"; any other value is shown as "否".
                if (trouForm.getSolveStatus().equals("1")) {
                    elecarr.add("是");
                } else {
                    elecarr.add("否");
                }
                elecarr.add(trouForm.getSolveUser());
                elecarr.add(trouForm.getSolveDate());
                elecarr.add(trouForm.getSolveContent());
                slideForm.List.add(new SlideFormBean(elecarr));
            }
        }
        // The rows are added to the list first, and the table is drawn from them only here.
        slideForm.setData();
        fl_slide_form.setVisibility(View.VISIBLE);

    }

    private void fitScreen() {
        getDisplayMetricsBean().getWidthDP();

    }

}
