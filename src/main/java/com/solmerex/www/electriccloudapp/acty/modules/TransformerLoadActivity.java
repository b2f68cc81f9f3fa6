/*
 * Shows the electrical load of one transformer as two line charts and a summary block, across
 * three tabs: real-time (a chosen day against the day before), a range of days, and a range of
 * months. The selected tab is held in currentItem, and every fetch goes through QueryLoadData with
 * currentItem + 1 as its type. A successful fetch stores the parsed TotalLoadBean, fills the
 * summary through setBaseDate, and rebuilds both charts through initLineChart and initLineData.
 * The TimeData fields hold the chosen dates and are checked against each other and against timeNow
 * before a fetch from the query button, a tab switch or a pull-to-refresh. The transformer id and
 * name live in userSPF under defaultTransformerId and defaultTransformerName, and the portrait and
 * landscape chart containers are swapped on rotation, which is held at portrait while a date
 * picker is open.
 */
package com.solmerex.www.electriccloudapp.acty.modules;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.githubNew.mikephil.charting.charts.LineChart;
import com.githubNew.mikephil.charting.components.Legend;
import com.githubNew.mikephil.charting.components.XAxis;
import com.githubNew.mikephil.charting.components.YAxis;
import com.githubNew.mikephil.charting.data.Entry;
import com.githubNew.mikephil.charting.data.LineData;
import com.githubNew.mikephil.charting.formatter.ValueFormatter;
import com.githubNew.mikephil.charting.highlight.Highlight;
import com.githubNew.mikephil.charting.listener.ChartTouchListener;
import com.githubNew.mikephil.charting.listener.OnChartGestureListener;
import com.githubNew.mikephil.charting.listener.OnChartValueSelectedListener;
import com.lib.utils.myutils.app.BaseActivity;
import com.lib.utils.myutils.util.CustomToast;
import com.lib.utils.myutils.util.V;
import com.solmerex.www.electriccloudapp.R;
import com.solmerex.www.electriccloudapp.acty.electricstructure.ElectricStructureActivity;
import com.solmerex.www.electriccloudapp.dialog.TimePickDialog;
import com.solmerex.www.electriccloudapp.entity.TimeData;
import com.solmerex.www.electriccloudapp.entity.TotalLoadBean;
import com.solmerex.www.electriccloudapp.entity.TransformerBean;
import com.solmerex.www.electriccloudapp.util.CommonMethod;
import com.solmerex.www.electriccloudapp.view.VerticalTextView;
import com.solmerex.www.electriccloudapp.view.customChartsTools.MyMarkerViewNew;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * userSPF, toastMy, gson, context, windowWidth, scaleWidth and scaleHeight are not declared here,
 * so they come through the BaseActivity hierarchy.
 */
public class TransformerLoadActivity extends BaseActivity {

    public static boolean flag;
    public static String title = "";

    private PtrClassicFrameLayout swipe_refresh_layout;
    private LineChart my_line_chart;
    private LineChart my_line2_chart;
    private Button jiance_fanhui;
    private LinearLayout big_chart;
    private LinearLayout small_chart;
    private Button jiance_fanhui2;
    private VerticalTextView chart_text;
    private VerticalTextView chart_text2;
    private LinearLayout ll_time_transverse;
    private LinearLayout ll_sharp_transverse;
    private TextView tv_time_yesterday_transverse;
    private TextView tv_time_today_transverse;
    private TextView tv_name_transformer;
    private ImageView iv_pick_transformer;
    private TextView tv_maxload;
    private TextView tv_maxloadtime;
    private TextView tv_minload;
    private TextView tv_minloadtime;
    private TextView tv_avgload;
    private TextView tv_dif;//负荷差值
    private TextView tv_difr;//负荷差异率
    private TextView tv_avgr;//负载率
    private LinearLayout ll_readdata;
    private LinearLayout ll_daydata;
    private LinearLayout ll_monthdata;
    private LinearLayout ll_realtime;
    private LinearLayout ll_day;
    private LinearLayout ll_month;
    private LinearLayout ll_day_right;
    private ImageView iv_timepick_realtime;
    private ImageView iv_timepick_daybegin;
    private ImageView iv_timepick_dayend;
    private ImageView iv_timepick_monthbegin;
    private ImageView iv_timepick_monthend;
    private TextView tv_timepick_realtime;
    private TextView tv_timepick_daybegin;
    private TextView tv_timepick_dayend;
    private TextView tv_timepick_monthbegin;
    private TextView tv_timepick_monthend;
    private Button btn_query;
    private LinearLayout ll_time;
    private LinearLayout ll_sharp;
    private TextView tv_time_today;
    private TextView tv_time_yesterday;
    private TextView tv_realdata;
    private TextView tv_daydata;
    private TextView tv_monthdata;
    private LinearLayout anim_layout;
    /**
     * Width of anim_layout, added to each third-of-screen offset, so the tab indicator rests at 0,
     * windowWidth / 3 + bmWidth and windowWidth / 3 * 2 + bmWidth.
     */
    private int bmWidth;


    /**
     * Reused across tab clicks and reassigned only when the target tab differs from the current
     * one. jumpTo returns before using it when the tab does not change, so a stale or still-null
     * value is never started.
     */
    private TranslateAnimation animation;
    /**
     * Selected tab: 0 real-time, 1 day range, 2 month range. Request types are this value plus
     * one, giving 1, 2 and 3; type 0 is used only for a first load with no stored transformer.
     */
    private int currentItem = 0;

    /**
     * One marker instance shared by both charts: onValueSelected fills its text and the chart
     * touch listener sets its markerType.
     */
    private MyMarkerViewNew mv;

    /**
     * The three day-level pickers are built with true and the two month pickers with false, and
     * the month pickers are opened with a day argument of 0.
     */
    TimePickDialog timePickDialog_realtime;  // 日期选择器
    TimePickDialog timePickDialog_daybegin;  // 日期选择器
    TimePickDialog timePickDialog_dayend;  // 日期选择器
    TimePickDialog timePickDialog_monthbegin;  // 日期选择器
    TimePickDialog timePickDialog_monthend;  // 日期选择器

    /**
     * Day shown on the real-time tab. The comparison day is derived from it with getDayBefore
     * wherever it is needed, never stored.
     */
    private TimeData timeRealTime;//实时
    /**
     * Day-range start, the first of the current month by default. Its picker changes this object
     * in place without fetching.
     */
    private TimeData timeDayBegin;//开始时间
    private TimeData timeDayEnd;
    /**
     * Today's date, captured once in initDefaultTime and not reassigned afterwards. It is the
     * upper limit for every "not later than now" check.
     */
    private TimeData timeNow;
    /**
     * Month-range start, January of the current year by default; only year and month are ever set.
     */
    private TimeData timeMonthBegin;
    private TimeData timeMonthEnd;
    /**
     * X-axis labels for the current tab, replaced on every initLineData call. The axis formatter
     * and the marker text both index it by an entry's x value, so its order must match the bean's
     * lists.
     */
    ArrayList<String> xtVals;
    /**
     * Last successful result. It is null before the first load and after errorHandleSwitch, and
     * initLineData then adds no data sets.
     */
    private TotalLoadBean totalLoadBean;
    int lineChartType = 0;


    /**
     * initConfigtion reads small_chart and big_chart, so it runs after initAll. A non-null map
     * from getLastSelector("0") becomes the stored transformer and drives a type 1 load. Without
     * one, a type 0 load sends an empty tid and the success callback adopts the first transformer
     * in the returned tfList.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transformer_load);
        initAll();
        initConfigtion();
        //向上查询历史
        HashMap<String, String> mapTemp = getLastSelector("0");
        if (null != mapTemp) {
            // The id is written before QueryLoadData(1), whose parameters read
            // defaultTransformerId back from userSPF.
            userSPF.edit().putString("defaultTransformerId", mapTemp.get("id")).commit();
            userSPF.edit().putString("defaultTransformerName", mapTemp.get("name")).commit();
            tv_name_transformer.setText(mapTemp.get("name"));
            QueryLoadData(1);
        } else {
            QueryLoadData(0);
        }

    }


    /**
     * While any of the five pickers is open, the screen is forced back to portrait and the chart
     * swap is skipped. Otherwise sensor rotation is allowed again and initConfigtion shows the
     * container for the new orientation.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (timePickDialog_realtime.isShowing() || timePickDialog_daybegin.isShowing() || timePickDialog_dayend.isShowing() || timePickDialog_monthbegin.isShowing() || timePickDialog_monthend.isShowing()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return;
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            initConfigtion();
        }

    }

    /**
     * Landscape shows big_chart and hides small_chart; portrait does the reverse, and any other
     * orientation value leaves both as they are. Both charts always hold the same data; only their
     * containers are toggled.
     */
    private void initConfigtion() {
        Configuration configuration = this.getResources().getConfiguration();            //获取设置的配置信息
        int ori = configuration.orientation;            //获取屏幕方向
        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏
            Log.e("jia", "横屏");
            small_chart.setVisibility(View.GONE);
            big_chart.setVisibility(View.VISIBLE);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            //竖屏
            Log.e("jia", "竖屏");

            small_chart.setVisibility(View.VISIBLE);
            big_chart.setVisibility(View.GONE);
        }
    }


    /**
     * Binds the views, sets the title bar text, creates the five date pickers with the base
     * activity's scale factors, and finally applies fitScreen.
     */
    @Override
    public void initView() {
        initTitleBar(R.id.ala_toolBar);
        ala_toolBar.titleTV.setText("变压器" + "·" + "负荷");
        ala_toolBar.titleTV.setTextSize(17);
        ala_toolBar.rightIV.setVisibility(View.VISIBLE);
        swipe_refresh_layout = V.f(this, R.id.swipe_refresh_layout);
        my_line_chart = (LineChart) V.f(this, R.id.my_line_chart);
        my_line2_chart = (LineChart) V.f(this, R.id.my_line2_chart);
        big_chart = V.f(this, R.id.big_chart);
        small_chart = V.f(this, R.id.small_chart);
        jiance_fanhui = V.f(this, R.id.jiance_fanhui);
        chart_text = V.f(this, R.id.chart_text);
        jiance_fanhui2 = V.f(this, R.id.jiance_fanhui2);
        chart_text2 = V.f(this, R.id.chart_text2);
        ll_time_transverse = V.f(this, R.id.ll_time_transverse);
        ll_sharp_transverse = V.f(this, R.id.ll_sharp_transverse);
        tv_time_yesterday_transverse = V.f(this, R.id.tv_time_yesterday_transverse);
        tv_time_today_transverse = V.f(this, R.id.tv_time_today_transverse);

        tv_name_transformer = V.f(this, R.id.tv_name_transformer);
        iv_pick_transformer = V.f(this, R.id.iv_pick_transformer);
        tv_maxload = V.f(this, R.id.tv_maxload);
        tv_maxloadtime = V.f(this, R.id.tv_maxloadtime);
        tv_minload = V.f(this, R.id.tv_minload);
        tv_minloadtime = V.f(this, R.id.tv_minloadtime);
        tv_avgload = V.f(this, R.id.tv_avgload);
        tv_dif = V.f(this, R.id.tv_dif);//负荷差值
        tv_difr = V.f(this, R.id.tv_difr);//负荷差异率
        tv_avgr = V.f(this, R.id.tv_avgr);//负载率
        ll_readdata = V.f(this, R.id.ll_readdata);//实时
        ll_daydata = V.f(this, R.id.ll_daydata);//日
        ll_monthdata = V.f(this, R.id.ll_monthdata);//月
        ll_realtime = V.f(this, R.id.ll_realtime);//实时显示
        ll_day = V.f(this, R.id.ll_day);//日显示
        ll_month = V.f(this, R.id.ll_month);//月显示
        ll_day_right = V.f(this, R.id.ll_day_right);//日显示
        iv_timepick_realtime = V.f(this, R.id.iv_timepick_realtime);
        iv_timepick_daybegin = V.f(this, R.id.iv_timepick_daybegin);
        iv_timepick_dayend = V.f(this, R.id.iv_timepick_dayend);
        iv_timepick_monthbegin = V.f(this, R.id.iv_timepick_monthbegin);
        iv_timepick_monthend = V.f(this, R.id.iv_timepick_monthend);
        tv_timepick_realtime = V.f(this, R.id.tv_timepick_realtime);
        tv_timepick_daybegin = V.f(this, R.id.tv_timepick_daybegin);
        tv_timepick_dayend = V.f(this, R.id.tv_timepick_dayend);
        tv_timepick_monthbegin = V.f(this, R.id.tv_timepick_monthbegin);
        tv_timepick_monthend = V.f(this, R.id.tv_timepick_monthend);
        btn_query = V.f(this, R.id.btn_query);
        ll_time = V.f(this, R.id.ll_time);
        ll_sharp = V.f(this, R.id.ll_sharp);
        tv_time_today = V.f(this, R.id.tv_time_today);
        tv_time_yesterday = V.f(this, R.id.tv_time_yesterday);
        tv_realdata = V.f(this, R.id.tv_realdata);
        tv_daydata = V.f(this, R.id.tv_daydata);
        tv_monthdata = V.f(this, R.id.tv_monthdata);
        anim_layout = V.f(this, R.id.anim_layout);
        // Read once here, so it holds whatever anim_layout had been measured to at this moment and
        // is not updated later.
        bmWidth = anim_layout.getMeasuredWidth();


        //时间选择器
        timePickDialog_realtime = new TimePickDialog(TransformerLoadActivity.this, R.style.MyDialog, true, scaleWidth, scaleHeight);
        timePickDialog_daybegin = new TimePickDialog(TransformerLoadActivity.this, R.style.MyDialog, true, scaleWidth, scaleHeight);
        timePickDialog_dayend = new TimePickDialog(TransformerLoadActivity.this, R.style.MyDialog, true, scaleWidth, scaleHeight);
        timePickDialog_monthbegin = new TimePickDialog(TransformerLoadActivity.this, R.style.MyDialog, false, scaleWidth, scaleHeight);
        timePickDialog_monthend = new TimePickDialog(TransformerLoadActivity.this, R.style.MyDialog, false, scaleWidth, scaleHeight);
        // fitScreen pads the row layouts bound above, so it must come after them.
        fitScreen();

    }

    /**
     * initDefaultTime writes into text views bound in initView, so initView must run first. The
     * marker is created before the click listeners are attached, so onValueSelected always has an
     * instance to fill.
     */
    @Override
    public void initData() {

        initDefaultTime();

        mv = new MyMarkerViewNew(context, R.layout.custom_marker_view);

        addlineClickListener(my_line_chart);
        addlineClickListener(my_line2_chart);

    }

    @Override
    public void initViewData() {

    }

    /**
     * Returns a new QueryMethod on each call. QueryLoadData builds its own instance directly
     * instead of calling this.
     */
    public QueryMethod queryMethod() {
        QueryMethod queryTemp = new QueryMethod();
        return queryTemp;
    }

    /**
     * Seeds every date from the current calendar: the real-time day and the day-range end are
     * today, the day-range start is the first of this month, and the month range runs from January
     * to this month. Month and day pass through CommonMethod.addZero, the same string form later
     * sent as dt, sdt and edt.
     */
    private void initDefaultTime() {
        Calendar ca = Calendar.getInstance();//得到一个Calendar的实例
        int year = ca.get(Calendar.YEAR);
        int month = ca.get(Calendar.MONTH) + 1; //月份是从0开始的
        int day = ca.get(Calendar.DAY_OF_MONTH);

        timeRealTime = new TimeData();
        timeRealTime.setYear(year + "");
        timeRealTime.setMonth(CommonMethod.addZero(month + ""));
        timeRealTime.setDay(CommonMethod.addZero(day + ""));

        timeDayBegin = new TimeData();
        timeDayBegin.setYear(year + "");
        timeDayBegin.setMonth(CommonMethod.addZero(month + ""));
        timeDayBegin.setDay("01");
        timeDayEnd = new TimeData();
        timeDayEnd.setYear(year + "");
        timeDayEnd.setMonth(CommonMethod.addZero(month + ""));
        timeDayEnd.setDay(CommonMethod.addZero(day + ""));

        timeNow = new TimeData();
        timeNow.setYear(year + "");
        timeNow.setMonth(CommonMethod.addZero(month + ""));
        timeNow.setDay(CommonMethod.addZero(day + ""));

        timeMonthBegin = new TimeData();
        timeMonthBegin.setYear(year + "");
        timeMonthBegin.setMonth("01");

        timeMonthEnd = new TimeData();
        timeMonthEnd.setYear(year + "");
        timeMonthEnd.setMonth(CommonMethod.addZero(month + ""));

        tv_timepick_realtime.setText(timeRealTime.getYear() + "-" + timeRealTime.getMonth() + "-" + timeRealTime.getDay());
        tv_time_today.setText(timeRealTime.getYear() + "-" + timeRealTime.getMonth() + "-" + timeRealTime.getDay());
        tv_time_today_transverse.setText(timeRealTime.getYear() + "-" + timeRealTime.getMonth() + "-" + timeRealTime.getDay());
        // The yesterday labels come from getDayBefore on the real-time day, so they always follow
        // timeRealTime.
        TimeData lastDay = timeRealTime.getDayBefore();
        tv_time_yesterday.setText(lastDay.getYear() + "-" + lastDay.getMonth() + "-" + lastDay.getDay());
        tv_time_yesterday_transverse.setText(lastDay.getYear() + "-" + lastDay.getMonth() + "-" + lastDay.getDay());
        tv_timepick_daybegin.setText(timeDayBegin.getYear() + "-" + timeDayBegin.getMonth() + "-" + timeDayBegin.getDay());
        tv_timepick_dayend.setText(timeDayEnd.getYear() + "-" + timeDayEnd.getMonth() + "-" + timeDayEnd.getDay());
        tv_timepick_monthbegin.setText(timeMonthBegin.getYear() + "-" + timeMonthBegin.getMonth());
        tv_timepick_monthend.setText(timeMonthEnd.getYear() + "-" + timeMonthEnd.getMonth());

    }


    /**
     * Only resultCode 11 is handled, whatever the requestCode, and data must carry extras with id
     * and name. The new transformer is stored and the current tab reloads as type currentItem + 1,
     * keeping the dates already chosen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == 11) {
            Bundle b = data.getExtras();
            String id = b.getString("id");//选中的变压器编号
            String name = b.getString("name");//选中的变压器名称
            userSPF.edit().putString("defaultTransformerId", id).commit();
            userSPF.edit().putString("defaultTransformerName", name).commit();
            tv_name_transformer.setText(name);
            tv_name_transformer.invalidate();
            QueryLoadData(currentItem + 1);
        }

    }

    /**
     * Each date field responds to both its icon and its text, and every pair lands on one shared
     * case in onClick.
     */
    @Override
    public void initEvent() {
        ll_readdata.setOnClickListener(this);
        ll_daydata.setOnClickListener(this);
        ll_monthdata.setOnClickListener(this);
        iv_timepick_realtime.setOnClickListener(this);
        iv_timepick_daybegin.setOnClickListener(this);
        iv_timepick_dayend.setOnClickListener(this);
        iv_timepick_monthbegin.setOnClickListener(this);
        iv_timepick_monthend.setOnClickListener(this);
        tv_timepick_realtime.setOnClickListener(this);
        tv_timepick_daybegin.setOnClickListener(this);
        tv_timepick_dayend.setOnClickListener(this);
        tv_timepick_monthbegin.setOnClickListener(this);
        tv_timepick_monthend.setOnClickListener(this);
        tv_name_transformer.setOnClickListener(this);
        iv_pick_transformer.setOnClickListener(this);
        btn_query.setOnClickListener(this);

        // Zoom undo for the first chart: scroll back to x 0, reset the zoom, then hide the button
        // until onChartScale shows it again.
        jiance_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                my_line_chart.moveViewToX(0);
                my_line_chart.fitScreen();
                jiance_fanhui.setVisibility(View.GONE);


            }
        });

        // Same zoom undo for the landscape chart.
        jiance_fanhui2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                my_line2_chart.moveViewToX(0);//视图移到指定位置
                my_line2_chart.fitScreen();//恢复到原始状态
                jiance_fanhui2.setVisibility(View.GONE);

            }
        });


        // With this on, a sideways move does not start a pull, so dragging a zoomed chart
        // horizontally does not begin a refresh.
        swipe_refresh_layout.disableWhenHorizontalMove(true);
        swipe_refresh_layout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull checks only the range length before reloading the current tab; ordering
                // and future-date checks belong to the query button and jumpTo. The early returns
                // still call refreshComplete so the pull header is released.
                if (currentItem == 1 && timeDayBegin.differentMoreThan31Days(timeDayEnd)) {
                    toastMy.toshow("最长支持31天");
                    frame.refreshComplete();
                    return;
                } else if (currentItem == 2 && timeMonthBegin.isDifMoreThanOneYear(timeMonthEnd)) {
                    toastMy.toshow("最长支持12个月");
                    frame.refreshComplete();
                    return;
                }

                QueryLoadData(currentItem + 1);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull is allowed at any scroll position of the content.
                return true;
            }
        });
    }

    /**
     * Tab cases build the indicator slide from the current tab's offset to the target's, switch
     * the panels and tab colours, then hand off to jumpTo, which changes currentItem and fetches.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // With windowWidth 1080 and bmWidth 0, the three offsets are 0, 360 and 720, since
            // 1080 / 3 is 360 in integer division.
            case R.id.ll_readdata:
                if (currentItem == 1) {
                    animation = new TranslateAnimation(windowWidth / 3 + bmWidth, 0, 0, 0);
                } else if (currentItem == 2) {
                    animation = new TranslateAnimation(windowWidth / 3 * 2 + bmWidth, 0, 0, 0);
                }


                // Only the real-time tab hides the query button, because its picker fetches as
                // soon as a date is confirmed.
                ll_realtime.setVisibility(View.VISIBLE);
                ll_day.setVisibility(View.GONE);
                ll_month.setVisibility(View.GONE);

                // Each header exists twice, one copy per chart container, and both copies are
                // switched together so a rotation shows the same state.
                ll_time.setVisibility(View.VISIBLE);
                ll_sharp.setVisibility(View.GONE);
                ll_time_transverse.setVisibility(View.VISIBLE);
                ll_sharp_transverse.setVisibility(View.GONE);

                tv_realdata.setTextColor(getResources().getColor(R.color.lightTBblue));
                tv_daydata.setTextColor(getResources().getColor(R.color.textGrey2));
                tv_monthdata.setTextColor(getResources().getColor(R.color.textGrey2));
                btn_query.setVisibility(View.GONE);
                tv_time_today.setText(timeRealTime.getYear() + "-" + timeRealTime.getMonth() + "-" + timeRealTime.getDay());
                tv_time_today_transverse.setText(timeRealTime.getYear() + "-" + timeRealTime.getMonth() + "-" + timeRealTime.getDay());
                TimeData lastDay = timeRealTime.getDayBefore();
                tv_time_yesterday.setText(lastDay.getYear() + "-" + lastDay.getMonth() + "-" + lastDay.getDay());
                tv_time_yesterday_transverse.setText(lastDay.getYear() + "-" + lastDay.getMonth() + "-" + lastDay.getDay());
                jumpTo(0, animation, 300, true);

                break;
            // The day and month tabs share the range header and the query button; only the picker
            // row differs.
            case R.id.ll_daydata:
                if (currentItem == 0) {
                    animation = new TranslateAnimation(0, windowWidth / 3 + bmWidth, 0, 0);
                } else if (currentItem == 2) {
                    animation = new TranslateAnimation(windowWidth / 3 * 2 + bmWidth, windowWidth / 3 + bmWidth, 0, 0);
                }

                ll_realtime.setVisibility(View.GONE);
                ll_day.setVisibility(View.VISIBLE);
                ll_month.setVisibility(View.GONE);

                ll_time.setVisibility(View.GONE);
                ll_sharp.setVisibility(View.VISIBLE);
                ll_time_transverse.setVisibility(View.GONE);
                ll_sharp_transverse.setVisibility(View.VISIBLE);
                btn_query.setVisibility(View.VISIBLE);
                tv_realdata.setTextColor(getResources().getColor(R.color.textGrey2));
                tv_daydata.setTextColor(getResources().getColor(R.color.lightTBblue));
                tv_monthdata.setTextColor(getResources().getColor(R.color.textGrey2));
                jumpTo(1, animation, 300, true);

                break;
            case R.id.ll_monthdata:
                if (currentItem == 0) {
                    animation = new TranslateAnimation(0, windowWidth / 3 * 2 + bmWidth, 0, 0);
                } else if (currentItem == 1) {
                    animation = new TranslateAnimation(windowWidth / 3 + bmWidth, windowWidth / 3 * 2 + bmWidth, 0, 0);
                }

                ll_realtime.setVisibility(View.GONE);
                ll_day.setVisibility(View.GONE);
                ll_month.setVisibility(View.VISIBLE);

                ll_time.setVisibility(View.GONE);
                ll_sharp.setVisibility(View.VISIBLE);
                ll_time_transverse.setVisibility(View.GONE);
                ll_sharp_transverse.setVisibility(View.VISIBLE);
                btn_query.setVisibility(View.VISIBLE);
                tv_realdata.setTextColor(getResources().getColor(R.color.textGrey2));
                tv_daydata.setTextColor(getResources().getColor(R.color.textGrey2));
                tv_monthdata.setTextColor(getResources().getColor(R.color.lightTBblue));
                jumpTo(2, animation, 300, true);
                break;
            case R.id.tv_timepick_realtime:
            case R.id.iv_timepick_realtime:
                // Portrait is locked before the dialog opens. Both the OK handler and the dismiss
                // listener restore sensor orientation, so cancelling the dialog also unlocks
                // rotation.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                timePickDialog_realtime.show();
                // Integer.valueOf on the stored strings reads a leading-zero month such as "03" as
                // 3.
                timePickDialog_realtime.setDate(Integer.valueOf(timeRealTime.getYear()), Integer.valueOf(timeRealTime.getMonth()), Integer.valueOf(timeRealTime.getDay()));
                timePickDialog_realtime.setOKOnclickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The pick goes into a new object, so a rejected future date leaves
                        // timeRealTime unchanged.
                        TimeData timeTemp = new TimeData();
                        timeTemp.setYear(timePickDialog_realtime.getYear());
                        timeTemp.setMonth(timePickDialog_realtime.getMonth());
                        timeTemp.setDay(timePickDialog_realtime.getDay());
                        timePickDialog_realtime.dismiss();
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                        // A CompareData result of 1 against timeNow is rejected with the "not
                        // later than now" message. Otherwise the new day is adopted, all day
                        // labels are rewritten, and the current tab reloads at once.
                        if (1 == timeTemp.CompareData(timeNow)) {
                            toastMy.toshow("时间不能晚于当前时间");
                        } else {
                            timeRealTime = timeTemp;
                            tv_timepick_realtime.setText(timeRealTime.getYear() + "-" + timeRealTime.getMonth() + "-" + timeRealTime.getDay());
                            tv_time_today.setText(timeRealTime.getYear() + "-" + timeRealTime.getMonth() + "-" + timeRealTime.getDay());
                            tv_time_today_transverse.setText(timeRealTime.getYear() + "-" + timeRealTime.getMonth() + "-" + timeRealTime.getDay());
                            TimeData lastDayTemp = timeRealTime.getDayBefore();
                            tv_time_yesterday.setText(lastDayTemp.getYear() + "-" + lastDayTemp.getMonth() + "-" + lastDayTemp.getDay());
                            tv_time_yesterday_transverse.setText(lastDayTemp.getYear() + "-" + lastDayTemp.getMonth() + "-" + lastDayTemp.getDay());
                            QueryLoadData(currentItem + 1);
                        }
                    }
                });
                // setOnDismissListener replaces the listener from any earlier opening, so
                // reopening does not stack listeners.
                timePickDialog_realtime.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                    }
                });
                break;
            case R.id.tv_timepick_daybegin:
            case R.id.iv_timepick_daybegin:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                timePickDialog_daybegin.show();
                timePickDialog_daybegin.setDate(Integer.valueOf(timeDayBegin.getYear()), Integer.valueOf(timeDayBegin.getMonth()), Integer.valueOf(timeDayBegin.getDay()));
                timePickDialog_daybegin.setOKOnclickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Unlike the real-time picker, this one writes straight into timeDayBegin
                        // with no check and does not fetch; validation waits for the query button,
                        // a pull or a tab switch.
                        timeDayBegin.setYear(timePickDialog_daybegin.getYear());
                        timeDayBegin.setMonth(timePickDialog_daybegin.getMonth());
                        timeDayBegin.setDay(timePickDialog_daybegin.getDay());
                        tv_timepick_daybegin.setText(timeDayBegin.getYear() + "-" + timeDayBegin.getMonth() + "-" + timeDayBegin.getDay());
                        timePickDialog_daybegin.dismiss();
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                    }
                });
                timePickDialog_daybegin.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                    }
                });
                break;
            case R.id.tv_timepick_dayend:
            case R.id.iv_timepick_dayend:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                timePickDialog_dayend.show();
                timePickDialog_dayend.setDate(Integer.valueOf(timeDayEnd.getYear()), Integer.valueOf(timeDayEnd.getMonth()), Integer.valueOf(timeDayEnd.getDay()));
                timePickDialog_dayend.setOKOnclickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same pattern for the range end, which is checked against timeNow only
                        // when a fetch is requested.
                        timeDayEnd.setYear(timePickDialog_dayend.getYear());
                        timeDayEnd.setMonth(timePickDialog_dayend.getMonth());
                        timeDayEnd.setDay(timePickDialog_dayend.getDay());
                        tv_timepick_dayend.setText(timeDayEnd.getYear() + "-" + timeDayEnd.getMonth() + "-" + timeDayEnd.getDay());
                        timePickDialog_dayend.dismiss();
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                    }
                });
                timePickDialog_dayend.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                    }
                });
                break;
            case R.id.tv_timepick_monthbegin:
            case R.id.iv_timepick_monthbegin:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                timePickDialog_monthbegin.show();
                // Month ranges set no day on their TimeData, so the picker is given 0 for the day.
                timePickDialog_monthbegin.setDate(Integer.valueOf(timeMonthBegin.getYear()), Integer.valueOf(timeMonthBegin.getMonth()), 0);
                timePickDialog_monthbegin.setOKOnclickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Changes only year and month of the shared timeMonthBegin object; the
                        // query button validates the range later.
                        timeMonthBegin.setYear(timePickDialog_monthbegin.getYear());
                        timeMonthBegin.setMonth(timePickDialog_monthbegin.getMonth());
                        tv_timepick_monthbegin.setText(timeMonthBegin.getYear() + "-" + timeMonthBegin.getMonth());
                        timePickDialog_monthbegin.dismiss();
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                    }
                });
                timePickDialog_monthbegin.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                    }
                });
                break;
            case R.id.tv_timepick_monthend:
            case R.id.iv_timepick_monthend:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                timePickDialog_monthend.show();
                timePickDialog_monthend.setDate(Integer.valueOf(timeMonthEnd.getYear()), Integer.valueOf(timeMonthEnd.getMonth()), 0);
                timePickDialog_monthend.setOKOnclickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same in-place update for the month-range end.
                        timeMonthEnd.setYear(timePickDialog_monthend.getYear());
                        timeMonthEnd.setMonth(timePickDialog_monthend.getMonth());
                        tv_timepick_monthend.setText(timeMonthEnd.getYear() + "-" + timeMonthEnd.getMonth());
                        timePickDialog_monthend.dismiss();
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                    }
                });
                timePickDialog_monthend.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                    }
                });
                break;
            case R.id.iv_pick_transformer:
            case R.id.tv_name_transformer:
                // Opens the transformer picker with showtype "0"; its choice comes back through
                // onActivityResult with resultCode 11.
                Intent intentDev2 = new Intent(this, ElectricStructureActivity.class);
                intentDev2.putExtra("showtype", "0");
                startActivityForResult(intentDev2, 2);
                break;
            case R.id.btn_query:
                // Checks run in a fixed order and stop at the first failure: start after end, then
                // end after today, then a span too long (31 days or 12 months). The real-time tab
                // has only the today check.
                if (currentItem == 0) {
                    if (1 == timeRealTime.CompareData(timeNow)) {
                        toastMy.toshow("时间不能晚于当前时间");
                        return;
                    }
                } else if (currentItem == 1) {
                    if (1 == timeDayBegin.CompareData(timeDayEnd)) {
                        toastMy.toshow("开始时间不能晚于结束时间");
                        return;
                    }
                    if (1 == timeDayEnd.CompareData(timeNow)) {
                        toastMy.toshow("时间不能晚于当前时间");
                        return;
                    }
                    if (timeDayBegin.differentMoreThan31Days(timeDayEnd)) {
                        toastMy.toshow("最长支持31天");
                        return;
                    }
                } else {
                    if (1 == timeMonthBegin.CompareData(timeMonthEnd)) {
                        toastMy.toshow("开始时间不能晚于结束时间");
                        return;
                    }
                    if (1 == timeMonthEnd.CompareData(timeNow)) {
                        toastMy.toshow("时间不能晚于当前时间");
                        return;
                    }
                    if (timeMonthEnd.isDifMoreThanOneYear(timeMonthBegin)) {
                        toastMy.toshow("最长支持12个月");
                        return;
                    }
                }
                // Reached only when every check for the current tab passed.
                QueryLoadData(currentItem + 1);
                break;
        }
    }

    /**
     * Does nothing when index is already the current tab, so the animation argument is not touched
     * then. Otherwise currentItem changes first, then the 300 ms slide runs with fill-after to
     * keep the indicator at its end. The new tab's dates are then checked like the query button's,
     * and a failure shows its message and empties both charts through errorHandleSwitch instead of
     * fetching.
     */
    public void jumpTo(int index, Animation animation, int duration, boolean isFillAfter) {

        if (currentItem == index) {
            return;
        }
        currentItem = index;
        animation.setDuration(duration);
        animation.setFillAfter(isFillAfter);
        anim_layout.startAnimation(animation);


        if (currentItem == 0) {
            if (1 == timeRealTime.CompareData(timeNow)) {
                toastMy.toshow("时间不能晚于当前时间");
                errorHandleSwitch(currentItem + 1);
                return;
            }
        } else if (currentItem == 1) {
            if (1 == timeDayBegin.CompareData(timeDayEnd)) {
                toastMy.toshow("开始时间不能晚于结束时间");
                errorHandleSwitch(currentItem + 1);
                return;
            }
            if (1 == timeDayEnd.CompareData(timeNow)) {
                toastMy.toshow("时间不能晚于当前时间");
                errorHandleSwitch(currentItem + 1);
                return;
            }
            if (timeDayBegin.differentMoreThan31Days(timeDayEnd)) {
                toastMy.toshow("最长支持31天");
                errorHandleSwitch(currentItem + 1);
                return;
            }
        } else {
            if (1 == timeMonthBegin.CompareData(timeMonthEnd)) {
                toastMy.toshow("开始时间不能晚于结束时间");
                errorHandleSwitch(currentItem + 1);
                return;
            }
            if (1 == timeMonthEnd.CompareData(timeNow)) {
                toastMy.toshow("时间不能晚于当前时间");
                errorHandleSwitch(currentItem + 1);
                return;
            }
            if (timeMonthEnd.isDifMoreThanOneYear(timeMonthBegin)) {
                toastMy.toshow("最长支持12个月");
                errorHandleSwitch(currentItem + 1);
                return;
            }
        }
        // Fetches the newly selected tab once every check has passed.
        QueryLoadData(currentItem + 1);
    }

    /**
     * 数据点击监听器
     */
    private void addlineClickListener(final LineChart line_chart) {
        // Marker text uses the tapped entry's x value as an index into xtVals and the bean lists,
        // so totalLoadBean must be set and each list must have at least x + 1 elements. The
        // real-time tab shows the previous day's and the chosen day's power through change2; the
        // other tabs show max, min and average as stored.
        line_chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                DecimalFormat decimalFormat = new DecimalFormat("###.0");
                String tempdd = "";

                if (currentItem == 0) {
                    // date1 is the chosen day and date2 the day before, matching the two series
                    // initLineData adds on this tab.
                    String date1 = timeRealTime.getYear() + "-" + timeRealTime.getMonth() + "-" + timeRealTime.getDay();
                    TimeData timeLastDay = timeRealTime.getDayBefore();
                    String date2 = timeLastDay.getYear() + "-" + timeLastDay.getMonth() + "-" + timeLastDay.getDay();

                    // Example: tapping x 5 on the real-time tab reads xtVals element 5, which is
                    // "1:15", and element 5 of both power lists.
                    tempdd = xtVals.get((int) (e.getX())) + "\n" + date2 + ":" + CommonMethod.change2(totalLoadBean.getPowerBeforeList().get((int) (e.getX()))) + "kW" + "\n" + date1 + ":" + CommonMethod.change2(totalLoadBean.getPowerList().get((int) (e.getX()))) + "kW";

                } else {
                    if (currentItem == 1) {
                        tempdd = xtVals.get((int) (e.getX())) + "\n最大-负荷:" + totalLoadBean.getMaxList().get((int) (e.getX())) + "kW\n最小-负荷:" + totalLoadBean.getMinList().get((int) (e.getX()))
                                + "kW\n平均-负荷:" + totalLoadBean.getAvgList().get((int) (e.getX())) + "kW";
                    } else {
                        tempdd = xtVals.get((int) (e.getX())) + "\n最大-负荷:" + totalLoadBean.getMaxList().get((int) (e.getX())) + "kW\n最小-负荷:" + totalLoadBean.getMinList().get((int) (e.getX()))
                                + "kw\n平均-负荷:" + totalLoadBean.getAvgList().get((int) (e.getX())) + "kW";
                    }
                }

                mv.setDate(tempdd);
                mv.refreshContent(e, h);
            }

            @Override
            public void onNothingSelected() {

            }
        });
    }


    /**
     * Called once per chart after every successful result and from errorHandleSwitch. Each call
     * makes both charts visible and hides both reset buttons, styles the given chart, attaches the
     * shared marker and listeners, clears the chart and loads it through initLineData. The right
     * axis is disabled and Y scaling is off, so zooming works along X only.
     */
    private void initLineChart(final LineChart line_chart) {
        my_line_chart.setVisibility(View.VISIBLE);
        my_line2_chart.setVisibility(View.VISIBLE);
        // The rebuilt chart starts at its default zoom, so the undo buttons are hidden until the
        // next pinch.
        jiance_fanhui.setVisibility(View.GONE);
        jiance_fanhui2.setVisibility(View.GONE);
        line_chart.setDoubleTapToZoomEnabled(false);
        line_chart.setDescription(null);
        // 背景色
        line_chart.setBackgroundColor(getResources().getColor(R.color.white));
        // 设置网格背景色
        line_chart.setGridBackgroundColor(getResources().getColor(R.color.transparent));
        line_chart.setDrawGridBackground(false);
        // 设置显示表格的边框
        line_chart.setDrawBorders(true);
        line_chart.setBorderColor(getResources().getColor(R.color.grayLine));
        // 无数据时的提示文字
        line_chart.setNoDataText("暂无数据..");
        line_chart.getAxisLeft().setDrawAxisLine(true);
        line_chart.getAxisLeft().setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        line_chart.getAxisLeft().setAxisLineColor(getResources().getColor(R.color.graysLine));
        line_chart.getAxisLeft().setGridColor(getResources().getColor(R.color.grayLine));
        line_chart.getAxisLeft().setDrawGridLines(true);
        line_chart.getAxisRight().setEnabled(false);
        line_chart.getAxisRight().setDrawAxisLine(true);
        line_chart.getAxisRight().setDrawGridLines(true);
        line_chart.getXAxis().setDrawAxisLine(true);
        line_chart.getXAxis().setDrawGridLines(true);
        line_chart.getXAxis().setGridColor(getResources().getColor(R.color.grayLine));
        // 允许触摸
        line_chart.setTouchEnabled(true);
        //可以拖拽
        line_chart.setDragEnabled(true);
        // 可以缩放
        line_chart.setScaleEnabled(true);
        line_chart.setScaleYEnabled(false);
        line_chart.setPinchZoom(false);
        Legend legend = line_chart.getLegend();
        legend.setEnabled(false);
        line_chart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        // Runs after the settings above, so anything it changes on this chart replaces them.
        CommonMethod.initChart(line_chart);

        // Creates the marker if initData has not done so yet; both charts then share this single
        // instance.
        if (mv == null) {
            mv = new MyMarkerViewNew(context, R.layout.custom_marker_view);
        }
        line_chart.setMarkerView(mv);

        // 按触摸位置决定标记框的显示方向
        line_chart.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The marker side is chosen from touch x against the screen centre, with 30 on
                // each side of it. With windowWidth 1080 the centre is 540: x under 510 gives 0, x
                // between 510 and 570 gives 1, x over 570 gives 2, and exactly 510 or 570 keeps
                // the previous type.
                float eventX = event.getX();
                if (eventX < (windowWidth / 2 - 30)) {
                    ((MyMarkerViewNew) mv).markerType = 0;
                }
                if (eventX > (windowWidth / 2 - 30) && eventX < (windowWidth / 2 + 30)) {
                    ((MyMarkerViewNew) mv).markerType = 1;
                }
                if (eventX > (windowWidth / 2 + 30)) {
                    ((MyMarkerViewNew) mv).markerType = 2;
                }
                // Returning false lets the chart still process the touch for drag, zoom and
                // highlight.
                return false;
            }
        });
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
                // A pinch on either chart shows both reset buttons at alpha 200 out of 255.
                jiance_fanhui.setVisibility(View.VISIBLE);
                jiance_fanhui2.setVisibility(View.VISIBLE);
                jiance_fanhui.getBackground().setAlpha(200);
                jiance_fanhui2.getBackground().setAlpha(200);
            }

            @Override
            public void onChartTranslate(MotionEvent me, float dX, float dY) {

            }
        });

        // Clearing first drops the previous data before initLineData sets the new series.
        line_chart.clear();
        initLineData(line_chart);

    }

    /**
     * 初始化数据
     */
    private void initLineData(LineChart line_chart) {

        // Builds the X labels for the current tab, then the data sets from totalLoadBean.
        // setSpaceTop(0) leaves no headroom above the highest value on the left axis.
        line_chart.resetTracking();
        List<Entry> vals = new ArrayList<Entry>();
        line_chart.getAxisLeft().setSpaceTop(0);

        // A new list on each call. The formatter below reads the field when drawing, so both
        // charts use the labels from the latest call.
        xtVals = new ArrayList<>();
        xtVals.clear();

        // Real-time gives 96 labels, 24 hours of four quarter-hours each, from "0:00" through
        // "23:45"; hours carry no leading zero.
        if (currentItem == 0) {
            xtVals.clear();
            String time = "";
            for (int h = 0; h < 24; h++) {
                for (int m = 0; m < 4; m++) {
                    switch (m) {
                        case 0:
                            time = h + ":" + "00";
                            break;
                        case 1:
                            time = h + ":" + "15";
                            break;
                        case 2:
                            time = h + ":" + "30";
                            break;
                        case 3:
                            time = h + ":" + "45";
                            break;
                    }
                    xtVals.add(time);
                }
            }
        } else if (currentItem == 1) {
            // Within one month, labels run from the start day to the end day. Otherwise they run
            // to the start month's length from getDayOfMonth, then from 1 to the end day. Example:
            // start month "01" day 28, end month "02" day 3, with 31 days in the first month,
            // gives 01-28 to 01-31 then 02-1, 02-2, 02-3; only the month strings are compared, and
            // the day is an int with no leading zero.
            int beginDay = Integer.parseInt(timeDayBegin.getDay());
            int endDay = Integer.parseInt(timeDayEnd.getDay());
            int reql = CommonMethod.getDayOfMonth(timeDayBegin.getYear(), timeDayBegin.getMonth());
            if (timeDayBegin.getMonth().equals(timeDayEnd.getMonth())) {
                for (; beginDay <= endDay; beginDay++) {
                    xtVals.add(timeDayBegin.getMonth() + "-" + beginDay + "");
                }
            } else {
                for (; beginDay <= reql; beginDay++) {
                    xtVals.add(timeDayBegin.getMonth() + "-" + beginDay + "");
                }
                for (int i = 1; i <= endDay; i++) {
                    xtVals.add(timeDayEnd.getMonth() + "-" + i + "");
                }
            }

        } else if (currentItem == 2) {
            // The same pattern over years: within one year, labels run from the start month to the
            // end month; across years they run to 12 and then from 1. Example: start month 11 and
            // end month 2 of the next year gives four labels, two per year.
            int beginMonth = Integer.parseInt(timeMonthBegin.getMonth());
            int endMonth = Integer.parseInt(timeMonthEnd.getMonth());
            if (timeMonthBegin.getYear().equals(timeMonthEnd.getYear())) {
                for (; beginMonth <= endMonth; beginMonth++) {
                    xtVals.add(timeMonthBegin.getYear() + "-" + beginMonth + "");
                }
            } else {
                for (; beginMonth <= 12; beginMonth++) {
                    xtVals.add(timeMonthBegin.getYear() + "-" + beginMonth + "");
                }
                for (int i = 1; i <= endMonth; i++) {
                    xtVals.add(timeMonthEnd.getYear() + "-" + i + "");
                }
            }

        }
        // 设置X轴上每个点对应的Label值
        line_chart.getXAxis().setValueFormatter(new ValueFormatter() {
            // An x value outside xtVals yields a null label and turns granularity off for this
            // axis; only IndexOutOfBoundsException is caught.
            public String getFormattedValue(float value) {
                String label = null;
                try {
                    label = xtVals.get((int) value);
                } catch (IndexOutOfBoundsException ex) {
                    line_chart.getXAxis().setGranularityEnabled(false);
                }
                return label;
            }
        });


        LineData mLineData = new LineData();
        // Real-time adds the previous day first in gray, then the chosen day in the app colour.
        // The other tabs add max, min and average in that order, which fixes each set's index in
        // mLineData. With no bean the chart gets an empty LineData.
        if (totalLoadBean != null) {
            if (currentItem == 0) {
                List<String> listTempNow = totalLoadBean.getPowerList();
                List<String> listTempBefore = totalLoadBean.getPowerBeforeList();
                CommonMethod.initChartDateNew(context, mLineData, listTempBefore, getResources().getColor(R.color.linecharcolorgray));
                CommonMethod.initChartDateNew(context, mLineData, listTempNow, getResources().getColor(R.color.appColor));
            } else {
                CommonMethod.initChartDateNew(context, mLineData, totalLoadBean.getMaxList(), getResources().getColor(R.color.appColor));
                CommonMethod.initChartDateNew(context, mLineData, totalLoadBean.getMinList(), getResources().getColor(R.color.greenyellow));
                CommonMethod.initChartDateNew(context, mLineData, totalLoadBean.getAvgList(), getResources().getColor(R.color.lightTBblue));
            }
        }

        line_chart.setData(mLineData);
    }


    /**
     * Type 1 is real-time for the stored transformer, 2 the day range, 3 the month range, and 0
     * real-time with an empty tid; any other value sends only modal and fuctionId. The dates and
     * the stored id are read when getParam is called, not when this method is entered.
     */
    private void QueryLoadData(int type) {

        final int dataType = type;
        new QueryMethod()
                .setParamsMap(new ParamsMap() {
                    @Override
                    public Map<String, String> getParam() {
                        Map<String, String> paramsMap = new HashMap<>();
                        paramsMap.put("modal", "plusAdaptation3");
                        paramsMap.put("fuctionId", "20201");
                        if (dataType == 1) {
                            paramsMap.put("action", "getTfRealPowerInfo");
                            paramsMap.put("dt", timeRealTime.getYear() + "-" + timeRealTime.getMonth() + "-" + timeRealTime.getDay());
                            // If no transformer id is stored yet, an empty string goes out as tid.
                            paramsMap.put("tid", userSPF.getString("defaultTransformerId", ""));
                        } else if (dataType == 2) {
                            paramsMap.put("action", "getTfDayPowerInfo");
                            paramsMap.put("sdt", timeDayBegin.getYear() + "-" + timeDayBegin.getMonth() + "-" + timeDayBegin.getDay());
                            paramsMap.put("edt", timeDayEnd.getYear() + "-" + timeDayEnd.getMonth() + "-" + timeDayEnd.getDay());
                            paramsMap.put("tid", userSPF.getString("defaultTransformerId", ""));
                        } else if (dataType == 3) {
                            paramsMap.put("action", "getTfMonthPowerInfo");
                            paramsMap.put("sdt", timeMonthBegin.getYear() + "-" + timeMonthBegin.getMonth());
                            paramsMap.put("edt", timeMonthEnd.getYear() + "-" + timeMonthEnd.getMonth());
                            paramsMap.put("tid", userSPF.getString("defaultTransformerId", ""));
                        } else if (dataType == 0) {
                            paramsMap.put("action", "getTfRealPowerInfo");
                            paramsMap.put("dt", timeRealTime.getYear() + "-" + timeRealTime.getMonth() + "-" + timeRealTime.getDay());
                            paramsMap.put("tid", "");
                        }

                        return paramsMap;
                    }
                })
                .setNeedToast(true)
                .setNeedLoading(true)
                .setSuccessCallBack(new BaseActivity.SuccessCallBack() {
                    @Override
                    public void success(String result, boolean cache) {
                        // Both the success and error callbacks end a running pull-to-refresh, so
                        // the header is released either way.
                        if (swipe_refresh_layout.isRefreshing()) {
                            swipe_refresh_layout.refreshComplete();
                        }
                        Log.e("jia", "main_table=" + result);
                        try {
                            JSONObject jsonlistTemp = new JSONObject(result);
                            // Only state "1" is handled; any other state leaves the bean, summary
                            // and charts as they were. Parsing errors are caught and printed, and
                            // any steps already done before the error stay in effect.
                            if (jsonlistTemp.get("state").toString().equals("1")) {
                                JSONObject jsonResult = jsonlistTemp.getJSONObject("result");
                                // gson maps the result object onto TotalLoadBean; the same
                                // jsonResult is read again below for tfList.
                                totalLoadBean = gson.fromJson(jsonResult.toString(), TotalLoadBean.class);
                                setBaseDate(totalLoadBean);
                                // Both charts are rebuilt from the same bean, so portrait and
                                // landscape show identical data.
                                initLineChart(my_line_chart);
                                initLineChart(my_line2_chart);
                                //未指定变压器时默认取列表中的第一个
                                if (dataType == 0) {
                                    // Only a type 0 load reads tfList. Its first transformer
                                    // becomes the stored default and its name is shown, while an
                                    // empty list leaves the stored values untouched.
                                    List<TransformerBean> tfListTemp = new ArrayList<>();
                                    tfListTemp.clear();
                                    JSONArray tfTemp = jsonResult.getJSONArray("tfList");
                                    for (int l = 0; l < tfTemp.length(); l++) {
                                        JSONObject objTemp = tfTemp.getJSONObject(l);
                                        TransformerBean tfBean = gson.fromJson(objTemp.toString(), TransformerBean.class);
                                        tfListTemp.add(tfBean);
                                    }
                                    if (tfListTemp.size() != 0) {
                                        TransformerBean tfTemp2 = tfListTemp.get(0);
                                        tv_name_transformer.setText(tfTemp2.getName());
                                        tv_name_transformer.invalidate();
                                        userSPF.edit().putString("defaultTransformerId", tfTemp2.getTid()).commit();
                                        userSPF.edit().putString("defaultTransformerName", tfTemp2.getName()).commit();
                                    }
                                }
                            }
                        } catch (Exception e) {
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
     * Used by jumpTo when the new tab's dates fail a check. It ends any pull, drops the bean, and
     * redraws both charts with labels only and no data sets.
     */
    private void errorHandleSwitch(int dataType) {
        if (swipe_refresh_layout.isRefreshing()) {
            swipe_refresh_layout.refreshComplete();
        }
        totalLoadBean = null;
        initLineChart(my_line_chart);
        initLineChart(my_line2_chart);
    }


    //查询到数据设置基础数据显示
    private void setBaseDate(TotalLoadBean dyby) {

        // Times longer than 13 characters go through dateChange2Line, and shorter ones are shown
        // as received. A null bean puts "-" in every summary field.
        if (dyby != null) {
            tv_maxload.setText(dyby.getMax());
            String maxLoadTime = dyby.getMaxDt();
            if (maxLoadTime.length() > 13) {
                tv_maxloadtime.setText(CommonMethod.dateChange2Line(maxLoadTime));
            } else {
                tv_maxloadtime.setText(maxLoadTime);
            }
            String minLoadTime = dyby.getMinDt();
            tv_minload.setText(dyby.getMin());
            if (minLoadTime.length() > 13) {
                tv_minloadtime.setText(CommonMethod.dateChange2Line(minLoadTime));
            } else {
                tv_minloadtime.setText(minLoadTime);
            }
            tv_avgload.setText(dyby.getAvg());
            tv_dif.setText(dyby.getDif());//负荷差值
            tv_difr.setText(dyby.getDifr());//负荷差异率
            tv_avgr.setText(dyby.getAvgr());//负载率

        } else {
            tv_maxload.setText("-");
            tv_maxloadtime.setText("-");
            tv_minload.setText("-");
            tv_minloadtime.setText("-");
            tv_avgload.setText("-");
            tv_dif.setText("-");//负荷差值
            tv_difr.setText("-");//负荷差异率
            tv_avgr.setText("-");//负载率
        }
    }


    /**
     * Below 350 dp of screen width, the three picker rows get 5 px of left padding and the day
     * row's right part 5 px of right padding; wider screens keep the layout's padding. setPadding
     * takes pixels.
     */
    private void fitScreen() {
        if (getDisplayMetricsBean().getWidthDP() < 350) {
            ll_month.setPadding(5, 0, 0, 0);
            ll_day.setPadding(5, 0, 0, 0);
            ll_realtime.setPadding(5, 0, 0, 0);
            ll_day_right.setPadding(0, 0, 5, 0);
        }
    }


}
