/*
 * Shows a water or gas usage overview in three modes: real-time for one day against the day
 * before, daily over a date range, and monthly over a month range. The tab handlers, the query
 * button, pull-to-refresh and the pickers all change the shared TimeData fields and currentItem,
 * check the range, and then call QueryLoadData with currentItem + 1. A successful response is
 * parsed into overviewBean, and setBaseDate fills the summary figures from it. Both charts are
 * then rebuilt through initLineChart and initLineData, which derive their x labels from the same
 * TimeData fields and mode. The portrait and landscape charts share one marker view and the xtVals
 * label list.
 */
package com.solmerex.www.electriccloudapp.acty.wateruse;

import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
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
import com.lib.utils.myutils.util.DeviceUtils;
import com.lib.utils.myutils.util.V;
import com.solmerex.www.electriccloudapp.R;
import com.solmerex.www.electriccloudapp.dialog.TimePickDialog;
import com.solmerex.www.electriccloudapp.entity.OverviewBean;
import com.solmerex.www.electriccloudapp.entity.TimeData;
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

import org.json.JSONObject;

/**
 * The screen keeps its state in fields rather than in a saved-instance bundle. currentItem, the
 * six TimeData values and overviewBean together decide what is queried, how the x axis is labelled
 * and what the marker shows.
 */
public class WaterTotalLoadActivity extends BaseActivity {
    public static String title = "";
    /**
     * Its handler re-runs the same range checks as the query button. On success it queries the
     * current mode, and every path ends with refreshComplete, called from the success, error or
     * failure handlers.
     */
    private PtrClassicFrameLayout swipe_refresh_layout;
    ArrayList<String> xtVals;  //x轴数据集合
    private LineChart my_line_chart;
    /**
     * Selected tab: 0 is real-time, 1 is daily, 2 is monthly. Query calls pass currentItem + 1, so
     * QueryLoadData sees 1, 2 or 3 after the initial load, which passes 0.
     */
    private int currentItem = 0;//当前页码 0
    private LineChart my_line2_chart;
    private LinearLayout big_chart;
    private LinearLayout small_chart;
    private TextView t_1;
    private TextView t_2;
    private TextView t_3;
    private TextView tv_thismonth;
    private TextView tv_thisyear;
    private TextView tv_history;
    private TextView tv_maxload;
    private TextView tv_maxloadtime;
    private TextView tv_minload;
    private TextView tv_minloadtime;
    private TextView tv_avgload;
    private TextView txt_analyze;

    private LinearLayout ll_readdata;
    private LinearLayout ll_daydata;
    private LinearLayout ll_monthdata;
    private TextView big_title;
    private LinearLayout anim_layout;
    private Button jiance_fanhui;
    /**
     * Built fresh in each tab case from the current and target tab positions. When the clicked tab
     * is already selected, it is left unassigned, which is harmless because jumpTo returns before
     * using it.
     */
    private TranslateAnimation animation;
    private boolean isTotaltable = false;
    private VerticalTextView chart_text;
    private Button jiance_fanhui2;
    private VerticalTextView chart_text2;
    private TextView tv_time_today_transverse;
    private TextView tv_time_yesterday_transverse;
    private TextView tv_this_month;
    private TextView tv_this_year;
    private TextView tv_this_history;
    private String index_type;
    private String name;
    private String unit;
    int lineChartType = 0;
    /**
     * Last successful response. It is null before the first success and after any failed query or
     * failed range check. Its lists are indexed by chart x value, in the same order as xtVals.
     */
    private OverviewBean overviewBean;
    /**
     * Added to every tab-indicator offset in onClick.
     */
    private int bmWidth;
    private LinearLayout ll_1;
    private LinearLayout ll_2;
    private LinearLayout ll_3;
    private LinearLayout ll_4;
    private LinearLayout ll_time;
    private LinearLayout ll_sharp;
    private LinearLayout ll_time_transverse;
    private LinearLayout ll_sharp_transverse;
    private LinearLayout ll_realtime;
    private LinearLayout ll_day;
    private LinearLayout ll_day_right;
    private LinearLayout ll_month;
    private LinearLayout ll_history;
    private TextView tv_max_load;
    /**
     * One marker is shared by both charts. The value-selected listener writes its text, and the
     * touch listener sets its markerType.
     */
    private MyMarkerViewNew mv;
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
    /**
     * Day shown in real-time mode. It is only replaced through the real-time picker after passing
     * the "not later than now" check, and the previous day is always derived from it with
     * getDayBefore.
     */
    private TimeData timeRealTime;
    private TimeData timeDayBegin;
    private TimeData timeDayEnd;
    /**
     * Captured once in initData. Every "not later than now" check compares against this value, not
     * a fresh clock reading.
     */
    private TimeData timeNow;
    private TimeData timeMonthBegin;
    private TimeData timeMonthEnd;
    private TextView tv_time_today;
    private TextView tv_time_yesterday;
    private TextView tv_realdata;
    private TextView tv_daydata;
    private TextView tv_monthdata;


    /**
     * Reads the extras before initAll, because initView reads index_type, name and unit when
     * choosing titles and labels.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_water_total_load);
        index_type = getIntent().getStringExtra("index_type");
        name = getIntent().getStringExtra("name");
        unit = getIntent().getStringExtra("unit");

        // initConfigtion reads small_chart and big_chart, so those views have to be bound before
        // it runs.
        initAll();
        //进来先进行一次配置
        initConfigtion();
    }

    /**
     * Picker dialogs kept as fields so onConfigurationChanged can tell whether one is open. They
     * are created in initView.
     */
    TimePickDialog timePickDialog_realtime;
    TimePickDialog timePickDialog_daybegin;
    TimePickDialog timePickDialog_dayend;
    TimePickDialog timePickDialog_monthbegin;
    TimePickDialog timePickDialog_monthend;

    /**
     * The activity handles rotation itself, so views and fields survive a turn, and only the chart
     * containers are swapped.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // While any picker is open, the screen is held in portrait. Each picker's OK and dismiss
        // handlers put the orientation back to SENSOR, which in turn reaches the else branch on
        // the next rotation.
        if ((null != timePickDialog_realtime && timePickDialog_realtime.isShowing()) ||
                (null != timePickDialog_daybegin && timePickDialog_daybegin.isShowing()) ||
                (null != timePickDialog_dayend && timePickDialog_dayend.isShowing()) ||
                (null != timePickDialog_monthbegin && timePickDialog_monthbegin.isShowing()) ||
                (null != timePickDialog_monthend && timePickDialog_monthend.isShowing())) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            // Rotation is allowed again, and the visible chart container is matched to the new
            // orientation.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            initConfigtion();
        }
    }

    /**
     * Landscape shows big_chart and portrait shows small_chart, so exactly one of the two charts
     * is visible. Any other orientation value leaves both as they are.
     */
    private void initConfigtion() {
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Log.e("jia", "横屏");
            small_chart.setVisibility(View.GONE);
            big_chart.setVisibility(View.VISIBLE);
        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            Log.e("jia", "竖屏");
            small_chart.setVisibility(View.VISIBLE);
            big_chart.setVisibility(View.GONE);
        }
    }

    /**
     * Binds views, sets the title texts from index_type, name and unit, and creates the five
     * pickers. Title texts are set before fitScreen, which only changes padding and row heights.
     */
    @Override
    public void initView() {
        initTitleBar(R.id.ala_toolBar);
        ala_toolBar.titleTV.setTextSize(17);
        ala_toolBar.rightIV.setVisibility(View.VISIBLE);

        // V.f returns a View, so every lookup is cast to the type declared in the layout. A
        // mismatched id there would fail at this cast.
        swipe_refresh_layout = (PtrClassicFrameLayout) V.f(this, R.id.swipe_refresh_layout);
        my_line_chart = (LineChart) V.f(this, R.id.my_line_chart);
        my_line2_chart = (LineChart) V.f(this, R.id.my_line2_chart);
        big_chart = (LinearLayout) V.f(this, R.id.big_chart);
        small_chart = (LinearLayout) V.f(this, R.id.small_chart);
        t_1 = (TextView) V.f(this, R.id.t_1);
        t_2 = (TextView) V.f(this, R.id.t_2);
        t_3 = (TextView) V.f(this, R.id.t_3);
        big_title = (TextView) V.f(this, R.id.big_title);
        jiance_fanhui = (Button) V.f(this, R.id.jiance_fanhui);
        chart_text = (VerticalTextView) V.f(this, R.id.chart_text);
        jiance_fanhui2 = (Button) V.f(this, R.id.jiance_fanhui2);
        chart_text2 = (VerticalTextView) V.f(this, R.id.chart_text2);

        tv_thismonth = (TextView) V.f(this, R.id.tv_thismonth);
        tv_thisyear = (TextView) V.f(this, R.id.tv_thisyear);
        tv_history = (TextView) V.f(this, R.id.tv_history);
        txt_analyze = (TextView) V.f(this, R.id.txt_analyze);
        tv_maxload = (TextView) V.f(this, R.id.tv_maxload);
        tv_maxloadtime = (TextView) V.f(this, R.id.tv_maxloadtime);
        tv_minload = (TextView) V.f(this, R.id.tv_minload);
        tv_minloadtime = (TextView) V.f(this, R.id.tv_minloadtime);
        tv_avgload = (TextView) V.f(this, R.id.tv_avgload);
        ll_readdata = (LinearLayout) V.f(this, R.id.ll_readdata);
        ll_daydata = (LinearLayout) V.f(this, R.id.ll_daydata);
        ll_monthdata = (LinearLayout) V.f(this, R.id.ll_monthdata);
        ll_realtime = (LinearLayout) V.f(this, R.id.ll_realtime);
        ll_day = (LinearLayout) V.f(this, R.id.ll_day);
        ll_month = (LinearLayout) V.f(this, R.id.ll_month);
        ll_day_right = (LinearLayout) V.f(this, R.id.ll_day_right);
        ll_history = (LinearLayout) V.f(this, R.id.ll_history);

        //选时间的控件
        //实时
        iv_timepick_realtime = (ImageView) V.f(this, R.id.iv_timepick_realtime);
        iv_timepick_daybegin = (ImageView) V.f(this, R.id.iv_timepick_daybegin);
        iv_timepick_dayend = (ImageView) V.f(this, R.id.iv_timepick_dayend);
        iv_timepick_monthbegin = (ImageView) V.f(this, R.id.iv_timepick_monthbegin);
        iv_timepick_monthend = (ImageView) V.f(this, R.id.iv_timepick_monthend);
        tv_timepick_realtime = (TextView) V.f(this, R.id.tv_timepick_realtime);
        tv_timepick_daybegin = (TextView) V.f(this, R.id.tv_timepick_daybegin);
        tv_timepick_dayend = (TextView) V.f(this, R.id.tv_timepick_dayend);
        tv_timepick_monthbegin = (TextView) V.f(this, R.id.tv_timepick_monthbegin);
        tv_timepick_monthend = (TextView) V.f(this, R.id.tv_timepick_monthend);
        btn_query = (Button) V.f(this, R.id.btn_query);
        ll_time = (LinearLayout) V.f(this, R.id.ll_time);
        ll_sharp = (LinearLayout) V.f(this, R.id.ll_sharp);
        tv_time_today = (TextView) V.f(this, R.id.tv_time_today);
        tv_time_yesterday = (TextView) V.f(this, R.id.tv_time_yesterday);
        ll_time_transverse = (LinearLayout) V.f(this, R.id.ll_time_transverse);
        ll_sharp_transverse = (LinearLayout) V.f(this, R.id.ll_sharp_transverse);
        tv_time_yesterday_transverse = (TextView) V.f(this, R.id.tv_time_yesterday_transverse);
        tv_time_today_transverse = (TextView) V.f(this, R.id.tv_time_today_transverse);

        tv_realdata = (TextView) V.f(this, R.id.tv_realdata);
        tv_daydata = (TextView) V.f(this, R.id.tv_daydata);
        tv_monthdata = (TextView) V.f(this, R.id.tv_monthdata);
        tv_max_load = (TextView) V.f(this, R.id.tv_max_load);
        tv_this_month = (TextView) V.f(this, R.id.tv_this_month);
        tv_this_year = (TextView) V.f(this, R.id.tv_this_year);
        tv_this_history = (TextView) V.f(this, R.id.tv_this_history);

        ll_1 = (LinearLayout) V.f(this, R.id.ll_1);
        ll_2 = (LinearLayout) V.f(this, R.id.ll_2);
        ll_3 = (LinearLayout) V.f(this, R.id.ll_3);
        ll_4 = (LinearLayout) V.f(this, R.id.ll_4);


        //根据页面传过来的数据进行更改
        if (index_type.equals("0")) {
            // index_type is dereferenced without a null check, so the starting intent has to carry
            // it. "0" selects the water texts and any other value selects the gas texts.
            ala_toolBar.titleTV.setText("用水概况");

            tv_max_load.setText("累计用水量");
            txt_analyze.setText("用水概况");
            big_title.setText("用水概况");
            t_1.setText("最大用水量m³");
            t_2.setText("最小用水量m³");
            t_3.setText("平均用水量m³");
        } else {
            ala_toolBar.titleTV.setText("用气概况");
            tv_max_load.setText("累计用气量");
            txt_analyze.setText("用气概况");
            big_title.setText("用气概况");
            t_1.setText("最大用气量m³");
            t_2.setText("最小用气量m³");
            t_3.setText("平均用气量m³");
        }
        //传了单位时按名称和单位显示
        if (unit != null && unit.length() > 0) {
            // When a unit is passed, these name-and-unit texts replace the defaults set just
            // above, and the chart axis captions also show the unit. Without a unit, the captions
            // keep their layout text.
            ala_toolBar.titleTV.setText("用" + name + "概况");
            tv_max_load.setText("累计用" + name + "量");
            txt_analyze.setText("用" + name + "概况");
            big_title.setText("用" + name + "概况");
            t_1.setText("最大用" + name + "量" + unit);
            t_2.setText("最小用" + name + "量" + unit);
            t_3.setText("平均用" + name + "量" + unit);

            chart_text.setText("单位:" + unit);
            chart_text2.setText("单位:" + unit);
        }

        anim_layout = (LinearLayout) V.f(this, R.id.anim_layout);
        // Read once here, then used as an extra offset for tabs 1 and 2 in every animation built
        // in onClick.
        bmWidth = anim_layout.getMeasuredWidth();
        //实时
        timePickDialog_realtime = new TimePickDialog(this, R.style.MyDialog, true,scaleWidth, scaleHeight);
        //日开始
        timePickDialog_daybegin = new TimePickDialog(this, R.style.MyDialog, true,scaleWidth, scaleHeight);
        //日结束
        timePickDialog_dayend = new TimePickDialog(this, R.style.MyDialog, true,scaleWidth, scaleHeight);
        //月开始
        timePickDialog_monthbegin = new TimePickDialog(this, R.style.MyDialog, false,scaleWidth, scaleHeight);
        //月结束
        timePickDialog_monthend = new TimePickDialog(this, R.style.MyDialog, false,scaleWidth, scaleHeight);

        // Narrow-screen padding and row heights are applied after all views are bound, because
        // fitScreen writes to ll_1 through ll_4 and the tab rows.
        fitScreen();
    }


    /**
     * Intentionally empty; this screen loads its data in initData.
     */
    @Override
    public void initViewData() {


    }

    /**
     * Sets the default ranges from today. Real-time is today, the daily range runs from the 1st of
     * this month to today, and the monthly range runs from month "01" to this month of the current
     * year. It then writes those values into the labels and issues the first query.
     */
    @Override
    public void initData() {
        //获取当前时间
        Calendar calendar = Calendar.getInstance();
        //年
        int calendarYear = calendar.get(Calendar.YEAR);
        //月 0开始 计算出来 要加1
        int calendarMonth = calendar.get(Calendar.MONTH) + 1;
        //日
        int calendarDay = calendar.get(Calendar.DAY_OF_MONTH);
        //实时时间
        timeRealTime = new TimeData();
        // Month and day go through CommonMethod.addZero. Labels, query parameters and CompareData
        // all read these strings, so the hard-coded "01" values below use the same form.
        timeRealTime.setYear(calendarYear + "");
        timeRealTime.setMonth(CommonMethod.addZero(calendarMonth + ""));
        timeRealTime.setDay(CommonMethod.addZero(calendarDay + ""));

        //日时间 开始
        timeDayBegin = new TimeData();
        timeDayBegin.setYear(calendarYear + "");
        timeDayBegin.setMonth(CommonMethod.addZero(calendarMonth + ""));
        // The daily range starts on the first of the current month. On the 1st, begin and end are
        // the same day, giving a single-day range.
        timeDayBegin.setDay("01");
        //日时间 结束
        timeDayEnd = new TimeData();
        timeDayEnd.setYear(calendarYear + "");
        timeDayEnd.setMonth(CommonMethod.addZero(calendarMonth + ""));
        timeDayEnd.setDay(CommonMethod.addZero(calendarDay + ""));

        //现在时间
        timeNow = new TimeData();
        // Reference point for every "not later than now" check. It is never updated while the
        // screen is open.
        timeNow.setYear(calendarYear + "");
        timeNow.setMonth(CommonMethod.addZero(calendarMonth + ""));
        timeNow.setDay(CommonMethod.addZero(calendarDay + ""));


        //月开始时间
        timeMonthBegin = new TimeData();
        timeMonthBegin.setYear(calendarYear + "");
        // Monthly TimeData values carry only year and month, so their pickers are opened with a
        // day of 0.
        timeMonthBegin.setMonth("01");

        //月结束时间
        timeMonthEnd = new TimeData();
        timeMonthEnd.setYear(calendarYear + "");
        // Same year as timeMonthBegin, so the first monthly query stays within one year.
        timeMonthEnd.setMonth(CommonMethod.addZero(calendarMonth + ""));

        //实时数据
        tv_timepick_realtime.setText(timeRealTime.getYear() + "-" + timeRealTime.getMonth() + "-" + timeRealTime.getDay());
        //今天 昨天
        tv_time_today.setText(timeRealTime.getYear() + "-" + timeRealTime.getMonth() + "-" + timeRealTime.getDay());
        // The portrait and landscape header rows show the same two dates and are always written
        // together.
        tv_time_today_transverse.setText(timeRealTime.getYear() + "-" + timeRealTime.getMonth() + "-" + timeRealTime.getDay());
        //往前取一天
        TimeData timeYesterday = timeRealTime.getDayBefore();
        // The "yesterday" label is the comparison day drawn as the grey series in real-time mode.
        tv_time_yesterday.setText(timeYesterday.getYear() + "-" + timeYesterday.getMonth() + "-" + timeYesterday.getDay());
        tv_time_yesterday_transverse.setText(timeYesterday.getYear() + "-" + timeYesterday.getMonth() + "-" + timeYesterday.getDay());

        //日数据 开始 结束时间
        tv_timepick_daybegin.setText(timeDayBegin.getYear() + "-" + timeDayBegin.getMonth() + "-" + timeDayBegin.getDay());
        tv_timepick_dayend.setText(timeDayEnd.getYear() + "-" + timeDayEnd.getMonth() + "-" + timeDayEnd.getDay());
        //月数据 开始 结束时间
        tv_timepick_monthbegin.setText(timeMonthBegin.getYear() + "-" + timeMonthBegin.getMonth());
        tv_timepick_monthend.setText(timeMonthEnd.getYear() + "-" + timeMonthEnd.getMonth());
        // Initial load with dataType 0, which QueryLoadData treats like 1 (real-time for
        // timeRealTime). The tabs are on item 0 at this point.
        QueryLoadData(0);

        // Created here unless initLineChart has already made it. Both paths leave a single
        // instance shared by both charts.
        mv = new MyMarkerViewNew(context, R.layout.custom_marker_view);

        // Both charts get the same value-selected listener, so the marker text is built the same
        // way whichever chart is visible.
        addlineClickListener(my_line_chart);
        addlineClickListener(my_line2_chart);

    }

    /**
     * Returns a new, unconfigured QueryMethod on each call. This activity builds its own in
     * QueryLoadData instead.
     */
    public QueryMethod queryMethod() {

        return new QueryMethod();
    }

    /**
     * The activity itself handles tab, picker and query clicks in onClick. The reset buttons and
     * pull-to-refresh get their own handlers here.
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
        btn_query.setOnClickListener(this);
        //返回原来的位置
        jiance_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scrolls back to the first x value and clears the zoom. The button is hidden
                // again until onChartScale shows it.
                my_line_chart.moveViewToX(0);
                my_line_chart.fitScreen();
                jiance_fanhui.setVisibility(View.GONE);
            }
        });
        //返回原来的位置
        jiance_fanhui2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same reset for the portrait chart. Because onChartScale shows both buttons
                // together, each button hides only its own.
                my_line2_chart.fitScreen();
                my_line2_chart.moveViewToX(0);
                jiance_fanhui2.setVisibility(View.GONE);
            }
        });

        // Lets horizontal drags reach the chart's pan and zoom instead of starting a
        // pull-to-refresh.
        swipe_refresh_layout.disableWhenHorizontalMove(true);
        // Refresh goes through the same checks as the query button, but a failed check also clears
        // the charts through errorHandleSwitch, which ends the refresh animation.
        swipe_refresh_layout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {

                // Pull-to-refresh is always allowed, whatever the chart's scroll state.
                return true;

            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The checks treat a CompareData result of 1 as "first date is later than second".
                // Each mode checks its own fields: real-time against now, and a range for order,
                // against now, and for its maximum length.
                if (currentItem == 0) {
                    if (1 == timeRealTime.CompareData(timeNow)) {
                        toastMy.toshow("时间不能晚于当前时间");
                        // The failed check ends the pull animation and empties both charts. The
                        // summary texts are left as they were, because errorHandleSwitch does not
                        // call setBaseDate.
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
                // currentItem + 1 maps tab 0, 1, 2 to dataType 1, 2, 3.
                QueryLoadData(currentItem + 1);

            }
        });
    }

    /**
     * Three kinds of click: tabs move the indicator and swap the visible controls, the query
     * button validates and loads, and picker icons or texts open the matching TimePickDialog.
     */
    @Override
    public void onClick(View v) {

        // Each picker has an icon and a text view with the same behaviour, so their case labels
        // fall through in pairs.
        switch (v.getId()) {
            //实时
            case R.id.ll_readdata:
                // Indicator positions are 0 for tab 0, windowWidth/3 + bmWidth for tab 1 and
                // windowWidth/3*2 + bmWidth for tab 2. With windowWidth 1080 and bmWidth 0 these
                // are 0, 360 and 720. The animation always goes from the current position to the
                // target one.
                if (currentItem == 1) {
                    animation = new TranslateAnimation(windowWidth / 3 + bmWidth, 0, 0, 0);

                } else if (currentItem == 2) {
                    animation = new TranslateAnimation(windowWidth / 3 * 2 + bmWidth, 0, 0, 0);
                }
                // Real-time mode shows only its own picker row and the today/yesterday header. Day
                // and month modes instead show ll_sharp and the query button.
                ll_realtime.setVisibility(View.VISIBLE);
                ll_day.setVisibility(View.GONE);
                ll_month.setVisibility(View.GONE);
                ll_time.setVisibility(View.VISIBLE);
                ll_sharp.setVisibility(View.GONE);
                ll_time_transverse.setVisibility(View.VISIBLE);
                ll_sharp_transverse.setVisibility(View.GONE);
                // The selected tab label is drawn in lightTBblue and the other two in textGrey2.
                // Every tab case sets all three colors.
                tv_realdata.setTextColor(getResources().getColor(R.color.lightTBblue));
                tv_daydata.setTextColor(getResources().getColor(R.color.textGrey2));
                tv_monthdata.setTextColor(getResources().getColor(R.color.textGrey2));
                // No query button in real-time mode, because choosing a date in the real-time
                // picker already triggers the query.
                btn_query.setVisibility(View.GONE);
                //今天 昨天
                tv_time_today.setText(timeRealTime.getYear() + "-" + timeRealTime.getMonth() + "-" + timeRealTime.getDay());
                tv_time_today_transverse.setText(timeRealTime.getYear() + "-" + timeRealTime.getMonth() + "-" + timeRealTime.getDay());
                //往前取一天
                TimeData timeYesterday = timeRealTime.getDayBefore();
                tv_time_yesterday.setText(timeYesterday.getYear() + "-" + timeYesterday.getMonth() + "-" + timeYesterday.getDay());
                tv_time_yesterday_transverse.setText(timeYesterday.getYear() + "-" + timeYesterday.getMonth() + "-" + timeYesterday.getDay());
                // jumpTo loads data only when the tab actually changes. Clicking the current tab
                // redraws labels but sends no request.
                jumpTo(0, animation, 300, true);

                break;
            //日数据
            case R.id.ll_daydata:
                // Reaching the day tab from tab 0 or tab 2. When the day tab is already selected,
                // animation keeps its old value, and jumpTo returns before using it.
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
                // Day and month modes both keep the today/yesterday header hidden and show the
                // query button. Their ranges are only sent when it is pressed, when the tab is
                // switched, or on refresh.
                btn_query.setVisibility(View.VISIBLE);
                tv_realdata.setTextColor(getResources().getColor(R.color.textGrey2));
                tv_daydata.setTextColor(getResources().getColor(R.color.lightTBblue));
                tv_monthdata.setTextColor(getResources().getColor(R.color.textGrey2));
                // Opens the daily mode. jumpTo sets currentItem to 1 before checking the day
                // range, so a failed check leaves the tab on day mode with empty charts.
                jumpTo(1, animation, 300, true);
                break;

            //月数据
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

            case R.id.btn_query:
                // Same checks as in refresh and jumpTo, but a failure here only shows a toast.
                // Charts and summary keep the last successful result.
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
                // Reached only after every check for the current mode has passed.
                QueryLoadData(currentItem + 1);
                break;
            case R.id.iv_timepick_realtime:
            case R.id.tv_timepick_realtime:
                //实时 时间
                timePickDialog_realtime.show();
                // Opens on the date currently in effect. Integer.valueOf drops the leading zero
                // kept in the TimeData strings.
                timePickDialog_realtime.setDate(Integer.valueOf(timeRealTime.getYear()), Integer.valueOf(timeRealTime.getMonth()), Integer.valueOf(timeRealTime.getDay()));
                // The chosen date goes into a temporary TimeData first, so a date later than now
                // is rejected without touching timeRealTime.
                timePickDialog_realtime.setOKOnclickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The picker's year, month and day strings are taken as they are. Later
                        // checks and labels rely on them having the same form as the values built
                        // in initData.
                        TimeData tempTime = new TimeData();
                        tempTime.setYear(timePickDialog_realtime.getYear());
                        tempTime.setMonth(timePickDialog_realtime.getMonth());
                        tempTime.setDay(timePickDialog_realtime.getDay());
                        // A rejected date only shows a toast and closes the picker. The dismiss
                        // listener then restores sensor orientation.
                        if (1 == tempTime.CompareData(timeNow)) {
                            toastMy.toshow("时间不能晚于当前时间");

                            timePickDialog_realtime.dismiss();
                            return;
                        }
                        // Only the real-time picker queries straight away. The day and month
                        // pickers just store their values and wait for the query button.
                        timeRealTime = tempTime;
                        // At this point currentItem is 0, because this picker row is only shown on
                        // the real-time tab, so this requests dataType 1 for the new date.
                        QueryLoadData(currentItem + 1);
                        //今天 昨天
                        tv_time_today.setText(timeRealTime.getYear() + "-" + timeRealTime.getMonth() + "-" + timeRealTime.getDay());
                        tv_time_today_transverse.setText(timeRealTime.getYear() + "-" + timeRealTime.getMonth() + "-" + timeRealTime.getDay());
                        //往前取一天
                        TimeData timeYesterday = timeRealTime.getDayBefore();
                        tv_time_yesterday.setText(timeYesterday.getYear() + "-" + timeYesterday.getMonth() + "-" + timeYesterday.getDay());
                        tv_time_yesterday_transverse.setText(timeYesterday.getYear() + "-" + timeYesterday.getMonth() + "-" + timeYesterday.getDay());
                        tv_timepick_realtime.setText(timeRealTime.getYear() + "-" + timeRealTime.getMonth() + "-" + timeRealTime.getDay());
                        timePickDialog_realtime.dismiss();
                        // Releases the portrait lock that onConfigurationChanged sets while a
                        // picker is open.
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                    }
                });
                // Covers closing the picker by any route, including back or an outside touch, so
                // orientation is never left locked to portrait.
                timePickDialog_realtime.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                    }
                });
                break;
            case R.id.iv_timepick_daybegin:
            case R.id.tv_timepick_daybegin:
                //日 开始 时间
                timePickDialog_daybegin.show();
                // The day pickers are created with true and given a day, while the month pickers
                // are created with false and given day 0.
                timePickDialog_daybegin.setDate(Integer.valueOf(timeDayBegin.getYear()), Integer.valueOf(timeDayBegin.getMonth()), Integer.valueOf(timeDayBegin.getDay()));
                timePickDialog_daybegin.setOKOnclickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Written straight into timeDayBegin without checks. Order, "not later
                        // than now" and length are checked only when a query is attempted, so an
                        // invalid range can sit in these fields until then.
                        timeDayBegin.setYear(timePickDialog_daybegin.getYear());
                        timeDayBegin.setMonth(timePickDialog_daybegin.getMonth());
                        timeDayBegin.setDay(timePickDialog_daybegin.getDay());
                        tv_timepick_daybegin.setText(timeDayBegin.getYear() + "-" + timeDayBegin.getMonth() + "-" + timeDayBegin.getDay());
                        // Dismissing also fires the dismiss listener below, which sets the same
                        // orientation again.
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
            case R.id.iv_timepick_dayend:
            case R.id.tv_timepick_dayend:
                //日 结束 时间
                timePickDialog_dayend.show();
                timePickDialog_dayend.setDate(Integer.valueOf(timeDayEnd.getYear()), Integer.valueOf(timeDayEnd.getMonth()), Integer.valueOf(timeDayEnd.getDay()));
                timePickDialog_dayend.setOKOnclickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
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
            case R.id.iv_timepick_monthbegin:
            case R.id.tv_timepick_monthbegin:
                //月 开始 时间
                timePickDialog_monthbegin.show();
                // Day argument 0: monthly values have no day, so only year and month are passed to
                // the picker.
                timePickDialog_monthbegin.setDate(Integer.valueOf(timeMonthBegin.getYear()), Integer.valueOf(timeMonthBegin.getMonth()), 0);
                timePickDialog_monthbegin.setOKOnclickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only year and month are copied. timeMonthBegin never gets a day, so
                        // monthly labels and query parameters use just these two parts.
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
            case R.id.iv_timepick_monthend:
            case R.id.tv_timepick_monthend:
                //月 结束 时间
                timePickDialog_monthend.show();
                // Opens on the current end month of the monthly range.
                timePickDialog_monthend.setDate(Integer.valueOf(timeMonthEnd.getYear()), Integer.valueOf(timeMonthEnd.getMonth()), 0);
                timePickDialog_monthend.setOKOnclickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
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
        }
    }

    /**
     * Switches to tab i. It returns right away when i is already selected; otherwise it sets
     * currentItem, animates the indicator and then checks and loads the new mode's range. The same
     * three check blocks also appear in onRefreshBegin and onClick, so a change to one rule has to
     * be copied to all three.
     */
    public void jumpTo(int i, final Animation animation, int duration, boolean isFillAfter) {
        // This early return protects against a null animation: the onClick cases leave it unset
        // when the target equals the current tab.
        if (currentItem == i) {
            return;
        }
        // Set before the checks, so errorHandleSwitch and the query below both act on the new
        // mode.
        currentItem = i;
        // Fill-after keeps the indicator at its end position once the animation finishes.
        animation.setDuration(duration);
        animation.setFillAfter(isFillAfter);
        // The indicator moves even when the range check below fails. The tab switch itself is
        // never undone.
        anim_layout.startAnimation(animation);
        // A failed check clears both charts but keeps the selected tab, so the user can fix the
        // dates and query again.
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
        // Loads the new tab's data with dataType currentItem + 1.
        QueryLoadData(currentItem + 1);
    }

    /**
     * 点击折线图显示日期
     * chart：  图表对象
     */
    private void addlineClickListener(final LineChart chart) {
        // The marker text is built from the point's x index. That index is used for xtVals and for
        // overviewBean's lists, so all of them must have at least x + 1 items.
        chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {

            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // The wording comes from index_type by default, and the name and unit extras take
                // priority when given.
                String typeName;
                String typeUnit = "m³";
                if (index_type.equals("0")) {
                    typeName = "水";
                } else {
                    typeName = "气";
                }
                // An empty name is treated like a missing one, so the default word stays.
                if (null != name && name.length() > 0) {
                    typeName = name;
                }
                if (null != unit && unit.length() > 0) {
                    typeUnit = unit;
                }
                DecimalFormat df = new DecimalFormat("###.0");
                //点击后气泡显示的内容
                String consume = "";
                // Real-time points show three lines: the time slot label, then the previous day's
                // and the current day's value for that slot. For example, x = 4 gives label
                // "1:00".
                if (currentItem == 0) {
                    String curTime = timeRealTime.getYear() + "-" + timeRealTime.getMonth() + "-" + timeRealTime.getDay();
                    TimeData preTimeData = timeRealTime.getDayBefore();
                    String preTime = "" + (preTimeData.getYear() + "-" + preTimeData.getMonth() + "-" + preTimeData.getDay());
                    // Dates are rebuilt from timeRealTime when the point is tapped. If the picker
                    // has changed it since the last load, these dates follow the picker rather
                    // than the loaded data.
                    consume = xtVals.get((int) e.getX()) + "\n" + preTime + ":" +
                            overviewBean.getPreList().get((int) e.getX()) + typeUnit + "\n" + curTime + ":" +
                            overviewBean.getCurList().get((int) e.getX()) + typeUnit;
                } else if (currentItem == 1) {
                    // Day and month modes show the same three statistics for the tapped label.
                    // Only the label in xtVals tells them apart.
                    consume =
                            xtVals.get((int) e.getX()) + "\n最大-用" + typeName + "量:" +
                                    overviewBean.getMaxList().get((int) e.getX()) + typeUnit
                                    + "\n最小-用" + typeName + "量:" +
                                    overviewBean.getMinList().get((int) e.getX()) + typeUnit
                                    + "\n平均-用" + typeName + "量:" +
                                    overviewBean.getAvgList().get((int) e.getX()) + typeUnit;
                } else {
                    consume =
                            xtVals.get((int) e.getX()) + "\n最大-用" + typeName + "量:" +
                                    overviewBean.getMaxList().get((int) e.getX()) + typeUnit
                                    + "\n最小-用" + typeName + "量:" +
                                    overviewBean.getMinList().get((int) e.getX()) + typeUnit
                                    + "\n平均-用" + typeName + "量:" +
                                    overviewBean.getAvgList().get((int) e.getX()) + typeUnit;
                }

                // The text is set before refreshContent so the marker is redrawn with the new
                // content for this entry.
                mv.setDate(consume);
                mv.refreshContent(e, h);
            }

            @Override
            public void onNothingSelected() {

            }
        });
    }


    /**
     * Always configures both charts together: it shows both, hides both reset buttons and then
     * sets up the given one. Callers therefore call it once per chart, so the second call leaves
     * both charts set up.
     */
    private void initLineChart(LineChart chart) {
        // Both charts are made visible. Which one the user sees is controlled by their parent
        // containers in initConfigtion, not by these flags.
        my_line_chart.setVisibility(View.VISIBLE);
        my_line2_chart.setVisibility(View.VISIBLE);
        jiance_fanhui.setVisibility(View.GONE);
        jiance_fanhui2.setVisibility(View.GONE);

        // A null description hides the chart's corner description text.
        chart.setDescription(null);
        //chart背景白色
        chart.setBackgroundColor(getResources().getColor(R.color.white));
        //图表默认背景色
        chart.setGridBackgroundColor(getResources().getColor(R.color.transparent));
        //是否绘制网格背景
        chart.setDrawGridBackground(false);
        //是否显示边框
        chart.setDrawBorders(true);
        //图表边框颜色
        chart.setBorderColor(getResources().getColor(R.color.grayLine));
        //没有数据时显示的文字
        chart.setNoDataText("暂无数据..");

        //y轴设置
        //是否显示Y轴
        chart.getAxisLeft().setDrawAxisLine(true);
        //Y轴标签显示在图表内部
        chart.getAxisLeft().setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        //Y轴线颜色
        chart.getAxisLeft().setAxisLineColor(getResources().getColor(R.color.graysLine));
        //Y轴网格数据颜色
        chart.getAxisLeft().setGridColor(getResources().getColor(R.color.grayLine));
        //是否画网格线
        chart.getAxisLeft().setDrawGridLines(true);

        //右边Y轴是否开启
        chart.getAxisRight().setEnabled(false);
        //是否显示Y轴
        chart.getAxisRight().setDrawAxisLine(true);
        //是否显示Y轴网格数据
        chart.getAxisRight().setDrawGridLines(true);

        //x轴设置
        //是否显示X轴
        chart.getXAxis().setDrawAxisLine(true);
        //是否显示X轴网格数据
        chart.getXAxis().setDrawGridLines(true);
        //X轴网格数据颜色
        chart.getXAxis().setGridColor(getResources().getColor(R.color.grayLine));
        //避免X轴首尾标签被裁剪
        chart.getXAxis().setAvoidFirstLastClipping(true);

        //是否可以触摸
        chart.setTouchEnabled(true);
        //是否可以拖拽
        chart.setDragEnabled(true);
        //是否允许缩放 x和y轴, 默认是true
        chart.setScaleEnabled(true);
        //禁止y轴缩放
        chart.setScaleYEnabled(false);
        //设置为不可双指等比缩放
        chart.setPinchZoom(false);
        //隐藏图例
        Legend mLegend = chart.getLegend();
        mLegend.setEnabled(false);

        // CommonMethod.initChart runs after the settings above, so anything it sets takes priority
        // over them.
        chart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        CommonMethod.initChart(chart);

        // Covers a first query that finishes before initData creates mv, so every chart always
        // gets a marker.
        if (mv == null) {
            mv = new MyMarkerViewNew(context, R.layout.custom_marker_view);
        }
        // Both charts get the same mv instance.
        chart.setMarkerView(mv);
        //点击区域
        chart.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The marker's side is chosen by where the finger is, so the bubble opens away
                // from the screen edge. With windowWidth 1080, x below 510 gives type 0, x between
                // 510 and 570 gives type 1, and x above 570 gives type 2. At exactly 510 or 570
                // none applies and the previous type stays.
                float f = event.getX();
                //左区
                if (f < windowWidth / 2 - 30) {
                    ((MyMarkerViewNew) mv).markerType = 0;
                }
                //中区
                if (f > windowWidth / 2 - 30 && f < windowWidth / 2 + 30) {
                    ((MyMarkerViewNew) mv).markerType = 1;
                }
                //右区
                if (f > windowWidth / 2 + 30) {
                    ((MyMarkerViewNew) mv).markerType = 2;
                }
                // Returning false lets the chart handle the touch normally for selection, dragging
                // and zooming.
                return false;
            }
        });
        //放大缩小
        chart.setOnChartGestureListener(new OnChartGestureListener() {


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
                // Any zoom shows both reset buttons at alpha 200 of 255. Each button hides only
                // itself when pressed.
                jiance_fanhui.setVisibility(View.VISIBLE);
                jiance_fanhui.getBackground().setAlpha(200);
                jiance_fanhui2.setVisibility(View.VISIBLE);
                jiance_fanhui2.getBackground().setAlpha(200);
            }

            @Override
            public void onChartTranslate(MotionEvent me, float dX, float dY) {

            }
        });

        // Existing data is removed before initLineData sets new data, so an empty or failed load
        // shows the no-data text.
        chart.clear();

        /**
         * 初始化数据
         */
        initLineData(chart);
    }

    /**
     * 初始化数据
     */
    private void initLineData(final LineChart line_chart) {
        // Rebuilds the x labels for the current mode and adds one series per list in overviewBean.
        // With no response, the chart gets an empty LineData.
        line_chart.resetTracking();
        ArrayList<Entry> values = new ArrayList<Entry>();
        line_chart.getAxisLeft().setSpaceTop(0);
        // xtVals is replaced on each call, and both charts' formatters read the field rather than
        // a captured list. After two calls, both charts use the last list, which is the same for
        // both because currentItem and the TimeData values do not change between the calls.
        xtVals = new ArrayList<String>();
        xtVals.clear();

        // Real-time labels go from "0:00" to "23:45" in 15-minute steps, with the hour unpadded:
        // 24 × 4 = 96 labels. For example, index 37 gives "9:15".
        if (currentItem == 0) {
            String xLable = "";
            xtVals.clear();

            //每15分钟一个点
            for (int i = 0; i < 24; i++) {
                // j picks the quarter-hour, so each hour adds four labels in order.
                for (int j = 0; j < 4; j++) {
                    switch (j) {
                        case 0:
                            xLable = i + ":00";
                            break;
                        case 1:
                            xLable = i + ":15";
                            break;
                        case 2:
                            xLable = i + ":30";
                            break;
                        case 3:
                            xLable = i + ":45";
                            break;
                    }
                    // One label for each of the 96 slots. The server lists are expected to line up
                    // with these indexes.
                    xtVals.add(xLable);
                }
            }
        } else if (currentItem == 1) {
            String xLable = "";
            // Labels are "month-day" with the day unpadded. When the range crosses a month, the
            // rest of the start month is followed by any whole month in between and days 1..end of
            // the end month. For example, 28
            // to 3 with a 30-day start month gives 28, 29, 30, 1, 2, 3: six labels.
            int startTime = Integer.parseInt(timeDayBegin.getDay());
            // Day numbers are parsed as integers, so "03" becomes 3 and the labels have no leading
            // zero, for example "05-3".
            int endTime = Integer.parseInt(timeDayEnd.getDay());
            //开始月份的天数
            int beginDayNumber = CommonMethod.getDayOfMonth(timeDayBegin.getYear(), timeDayBegin.getMonth());
            // Only the month strings are compared. The same month number in different years takes
            // this branch.
            if (timeDayBegin.getMonth().equals(timeDayEnd.getMonth())) {
                for (int i = startTime; i <= endTime; i++) {
                    xLable = timeDayBegin.getMonth() + "-" + i;
                    xtVals.add(xLable);
                }
            } else {
                // The rest of the start month runs up to its length from
                // CommonMethod.getDayOfMonth.
                for (int i = startTime; i <= beginDayNumber; i++) {
                    xLable = timeDayBegin.getMonth() + "-" + i;
                    xtVals.add(xLable);
                }
                // December rolls over to January of the next year, so that January's length is
                // looked up with the right year.
                int midYear = Integer.parseInt(timeDayBegin.getYear());
                // Only one in-between month is filled, and only when it differs from the end
                // month.
                int midMonth = Integer.parseInt(timeDayBegin.getMonth()) + 1;
                if (midMonth > 12) {
                    midMonth = 1;
                    midYear++;
                }
                String midMonthText = CommonMethod.addZero(midMonth + "");
                // The end month's days always start at 1, whatever month comes before.
                if (!midMonthText.equals(timeDayEnd.getMonth())) {
                    int midDayNumber = CommonMethod.getDayOfMonth(midYear + "", midMonthText);
                    for (int k = 1; k <= midDayNumber; k++) {
                        xtVals.add(midMonthText + "-" + k);
                    }
                }
                // Adds days 1 to the end day of the end month.
                for (int j = 1; j <= endTime; j++) {
                    xLable = timeDayEnd.getMonth() + "-" + j;
                    xtVals.add(xLable);
                }
            }

        } else if (currentItem == 2) {
            // Month labels are "year-month" with the month unpadded. Start month 11 and end month
            // 2 in the next year give 11, 12, 1, 2 labelled with their own years.
            int startTime = Integer.parseInt(timeMonthBegin.getMonth());
            int endTime = Integer.parseInt(timeMonthEnd.getMonth());

            // Only these two cases are built: the same year, or the start year's tail followed by
            // the end year's head. Years in between get no labels.
            if (timeMonthBegin.getYear().equals(timeMonthEnd.getYear())) {
                for (int i = startTime; i <= endTime; i++) {
                    xtVals.add(timeMonthBegin.getYear() + "-" + i);
                }
            } else {
                // Runs from the start month to December of the start year.
                for (int i = startTime; i <= 12; i++) {
                    xtVals.add(timeMonthBegin.getYear() + "-" + i);
                }
                for (int j = 1; j <= endTime; j++) {
                    xtVals.add(timeMonthEnd.getYear() + "-" + j);
                }
            }
        }

        // Stays empty when overviewBean is null, giving an empty chart.
        LineData data = new LineData();
        // Maps an x value to its label by integer index, so 3.7 shows label 3.
        line_chart.getXAxis().setValueFormatter(new ValueFormatter() {

            @Override
            public String getFormattedValue(float value) {
                try {
                    // Indexes past the end of the list are caught below instead of crashing the
                    // axis drawing.
                    return xtVals.get((int) value);
                } catch (IndexOutOfBoundsException e) {
                    // Out of range: granularity is turned off and null is returned, so no label is
                    // drawn at that position.
                    line_chart.getXAxis().setGranularityEnabled(false);
                    return null;
                }
            }
        });

        // Series order sets their dataset index. Real-time adds the previous day first (grey) and
        // then the current day (appColor). Other modes add max, min and avg.
        if (overviewBean != null) {

            if (currentItem == 0) {

                // Real-time data is two lists over the 96 slots: the chosen day and the day
                // before.
                List<String> xytimeList = overviewBean.getCurList();
                List<String> yxtimeList = overviewBean.getPreList();
                //画点 数字
                CommonMethod.initChartDateNew(context,data, yxtimeList, R.color.linecharcolorgray);
                CommonMethod.initChartDateNew(context,data, xytimeList, R.color.appColor);
            } else {
                // Max, min and avg use appColor, greenyellow and lightTBblue, in the same order as
                // the lines in the marker text.
                CommonMethod.initChartDateNew(context,data, overviewBean.getMaxList(), R.color.appColor);
                CommonMethod.initChartDateNew(context,data, overviewBean.getMinList(), R.color.greenyellow);
                CommonMethod.initChartDateNew(context,data, overviewBean.getAvgList(), R.color.lightTBblue);

            }

        }


        // Setting the data last means the formatter and datasets above are in place before the
        // chart draws.
        line_chart.setData(data);
    }


    /**
     * 查询数据
     *
     * @param dataType 0、1: 实时数据
     *                 2:  日数据
     *                 3:  月数据
     */
    private void QueryLoadData(final int dataType) {
        // dataType 0 or 1 asks for real-time data for one day, 2 for a day range and 3 for a month
        // range. The request always includes modal, action, uid and dtype. The success handler
        // updates overviewBean, the summary texts and both charts, and every path ends any
        // pull-to-refresh in progress.
        new QueryMethod().setParamsMap(new ParamsMap() {
            @Override
            public Map<String, String> getParam() {
                Map<String, String> param = new HashMap<String, String>();
                // Fixed modal value sent with all three actions.
                param.put("modal", "plusAdaptation3");
                // The initial load passes 0 and the tab flow passes 1; both are sent as the same
                // real-time request.
                if (dataType == 0 || dataType == 1) {
                    param.put("action", "getWaterOrGasSummaryReal");
                    param.put("dt", timeRealTime.getYear() + "-" +
                            timeRealTime.getMonth() + "-" +
                            timeRealTime.getDay());
                } else if (dataType == 2) {
                    param.put("action", "getWaterOrGasSummaryDay");
                    param.put("sdt", timeDayBegin.getYear() + "-" + timeDayBegin.getMonth() + "-" + timeDayBegin.getDay());
                    param.put("edt", timeDayEnd.getYear() + "-" + timeDayEnd.getMonth() + "-" + timeDayEnd.getDay());

                } else if (dataType == 3) {
                    param.put("action", "getWaterOrGasSummaryMonth");
                    param.put("sdt", timeMonthBegin.getYear() + "-" + timeMonthBegin.getMonth());
                    param.put("edt", timeMonthEnd.getYear() + "-" + timeMonthEnd.getMonth());

                }
                // uid is read from the saved user preferences when the request is built, with an
                // empty string if it is missing.
                param.put("uid", userSPF.getString("uid", ""));
                // dtype forwards the index_type extra, so the server picks the kind of usage and
                // the titles match.
                param.put("dtype", index_type);
                return param;
            }
        }).setNeedToast(true).setNeedLoading(true).setSuccessCallBack(new SuccessCallBack() {
            @Override
            public void success(String response, boolean flag) {
                // Ends the pull animation first, so it stops whatever the response contains.
                if (swipe_refresh_layout.isRefreshing()) {
                    swipe_refresh_layout.refreshComplete();
                }
                Log.e("jia", "main_table=" + response);
                try {
                    JSONObject jsonAll = new JSONObject(response);
                    // Two levels of status: "state" for the whole request and "cd" inside
                    // "result". Only when both are "1" is the result used.
                    if (jsonAll.get("state").toString().equals("1")) {
                        JSONObject jsonResult = jsonAll.getJSONObject("result");
                        // A cd other than "1" shows the server's msg and leaves the previous data,
                        // summary and charts unchanged.
                        if (jsonResult.get("cd").toString().equals("1")) {
                            // The result object is mapped straight onto OverviewBean. Its lists
                            // must follow the same x order as the labels initLineData builds.
                            overviewBean = gson.fromJson(jsonResult.toString(), OverviewBean.class);
                            setBaseDate(overviewBean, dataType);
                            initLineChart(my_line_chart);
                            initLineChart(my_line2_chart);
                        } else {
                            // Unlike the state failure below, this path does not clear
                            // overviewBean.
                            toastMy.toshow(jsonResult.get("msg").toString());
                        }
                    } else {
                        // A failed state clears the summary texts, sets overviewBean to null and
                        // redraws both charts empty.
                        errorHandle(dataType);
                    }
                } catch (Exception e) {
                    // Any JSON or parsing exception is only logged. The screen keeps its previous
                    // contents.
                    e.printStackTrace();
                }
            }
        }).setErrorCallBack(new ErrorCallBack() {
            @Override
            public void error() {
                // A network-level failure only ends the pull animation. Data and charts are left
                // untouched.
                if (swipe_refresh_layout.isRefreshing()) {
                    swipe_refresh_layout.refreshComplete();
                }
            }
        }).toQuery();
    }

    //查询失败时清空数据和图表
    private void errorHandle(int dataType) {
        // Ends any pull-to-refresh before resetting, as the success path does.
        if (swipe_refresh_layout.isRefreshing()) {
            swipe_refresh_layout.refreshComplete();
        }
        // setBaseDate with null sets every summary and statistic text to "-".
        setBaseDate(null, dataType);
        overviewBean = null;
        initLineChart(my_line_chart);
        initLineChart(my_line2_chart);
    }

    /**
     * Used when a range check fails. It empties both charts but leaves the summary texts, which
     * errorHandle would reset.
     */
    private void errorHandleSwitch(int type) {
        if (swipe_refresh_layout.isRefreshing()) {
            swipe_refresh_layout.refreshComplete();
        }
        // Must be cleared before initLineChart, so initLineData adds no series and the marker
        // listener has no old lists to read.
        overviewBean = null;
        initLineChart(my_line_chart);
        initLineChart(my_line2_chart);
    }

    /**
     * Fills two groups of texts: the three month totals, each with its unit, and the max, min and
     * avg values with their times. A null bean sets all of them to "-".
     */
    private void setBaseDate(OverviewBean bean, int type) {
        //本月，上月，上上月
        if (bean != null) {
            // The three captions read this month, last month and the month before. The matching
            // value views are tv_thismonth, tv_thisyear and tv_history, in that order.
            tv_this_month.setText("本月");
            tv_this_year.setText("上月");
            tv_this_history.setText("上上月");
            // Each total is parsed on its own, so one unreadable number shows "-" without hiding
            // the other two.
            try {
                if (null != unit && unit.length() > 0) {
                    // The value passes through Float, so "12" is shown as "12.0", followed by the
                    // unit extra or "m³". adjustSpanText then sizes the number and the unit
                    // separately.
                    tv_history.setText(adjustSpanText(Float.valueOf(bean.getLastLastMonthSum()) + unit));
                } else {
                    tv_history.setText(adjustSpanText(Float.valueOf(bean.getLastLastMonthSum()) + "m³"));
                }
            } catch (NumberFormatException nfe) {
                // A total that is not a number is shown as "-".
                tv_history.setText("-");
            }
            try {
                if (null != unit && unit.length() > 0) {
                    tv_thismonth.setText(adjustSpanText(Float.valueOf(bean.getCurMonthSum()) + unit));
                } else {
                    tv_thismonth.setText(adjustSpanText(Float.valueOf(bean.getCurMonthSum()) + "m³"));
                }
            } catch (NumberFormatException nfe) {
                tv_thismonth.setText("-");
            }
            try {
                if (null != unit && unit.length() > 0) {
                    tv_thisyear.setText(adjustSpanText(Float.valueOf(bean.getLastMonthSum()) + unit));
                } else {
                    tv_thisyear.setText(adjustSpanText(Float.valueOf(bean.getLastMonthSum()) + "m³"));
                }
            } catch (NumberFormatException nfe) {
                tv_thisyear.setText("-");
            }
        } else {
            tv_thismonth.setText("-");
            tv_thisyear.setText("-");
            tv_history.setText("-");
        }

        //实时，日，月数据最大值，最小值，平均值
        if (bean != null) {
            //最大负荷 日期
            tv_maxload.setText(bean.getMax());
            // Times longer than 13 characters are passed through CommonMethod.dateChange2Line.
            // Shorter ones are shown as sent.
            String maxDt = bean.getMaxDt();
            // The same 13-character rule is applied to the minimum's time below.
            if (maxDt.length() > 13) {
                tv_maxloadtime.setText(CommonMethod.dateChange2Line(maxDt));
            } else {
                tv_maxloadtime.setText(maxDt);
            }
            //最小负荷 日期
            String minDt = bean.getMinDt();
            tv_minload.setText(bean.getMin());
            if (minDt.length() > 13) {
                tv_minloadtime.setText(CommonMethod.dateChange2Line(minDt));
            } else {
                tv_minloadtime.setText(minDt);
            }
            //平均负荷
            tv_avgload.setText(bean.getAvg());
        } else {
            tv_maxload.setText("-");
            tv_maxloadtime.setText("-");
            tv_minload.setText("-");
            tv_minloadtime.setText("-");
            tv_avgload.setText("-");
        }
    }

    /**
     * Screens narrower than 350 dp get 5 px side padding on the picker rows and a fixed 35 dp
     * height for the four rows ll_1 to ll_4. Wider screens keep the layout values.
     */
    private void fitScreen() {
        //超小屏适配
        if (getDisplayMetricsBean().getWidthDP() < 350) {
            // setPadding takes pixels, so this padding is not scaled by density, unlike the 35 dp
            // heights below.
            ll_month.setPadding(5, 0, 0, 0);
            ll_day.setPadding(5, 0, 0, 0);
            ll_realtime.setPadding(5, 0, 0, 0);
            ll_day_right.setPadding(0, 0, 5, 0);

            // New LayoutParams with MATCH_PARENT width replace whatever the layout set, including
            // any margins or weight.
            ll_1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CommonMethod.dp2px(context, 35)));
            ll_2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CommonMethod.dp2px(context, 35)));
            ll_3.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CommonMethod.dp2px(context, 35)));
            ll_4.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CommonMethod.dp2px(context, 35)));
        }
    }

    //按屏幕大小设置数值和单位的字号
    private Spannable adjustSpanText(String text) {
        // The unit searched for must match the one setBaseDate appended: the unit extra if
        // present, otherwise "m³".
        String textUnit = "m³";
        if (unit != null && unit.length() > 0) {
            textUnit = unit;
        }
        // indexOf finds the first match, so the number before the unit must not contain the unit
        // text. For "12.5m³", textLeftIndex is 4.
        int textLeftIndex = text.indexOf(textUnit);
        // Index of the unit's last character: 4 + 2 − 1 = 5 for "12.5m³". The span below ends at
        // 6, which is exclusive.
        int textRightIndex = text.indexOf(textUnit) + textUnit.length() - 1;
        // SpannableString lets the number and the unit get separate text sizes within one
        // TextView.
        Spannable span = new SpannableString(text);
        // Narrow screens under 350 dp use 17 dp for the number and 12 dp for the unit. Others use
        // 21 dp and 15 dp, with dp converted to px by CommonMethod.dp2px.
        if (DeviceUtils.getmDisplayMetricsBean().getWidthDP() < 350) {
            //数值字号
            span.setSpan(new AbsoluteSizeSpan(CommonMethod.dp2px(context, 17)), 0, textLeftIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            //单位字号
            span.setSpan(new AbsoluteSizeSpan(CommonMethod.dp2px(context, 12)), textLeftIndex, textRightIndex + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        } else {
            //数值字号
            span.setSpan(new AbsoluteSizeSpan(CommonMethod.dp2px(context, 21)), 0, textLeftIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            //单位字号
            span.setSpan(new AbsoluteSizeSpan(CommonMethod.dp2px(context, 15)), textLeftIndex, textRightIndex + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        // Returns the sized text, ready to pass to setText.
        return span;
    }

}
