/*
 * Shows total-load data in three modes: one day's real-time curve against the day before, a range
 * of days, or a range of months. Each mode is drawn on two line charts, one for portrait and one
 * for landscape. Date pickers and tab clicks update the TimeData fields. The query button, a tab
 * switch or pull-to-refresh then checks those dates for the current mode and calls QueryLoadData
 * with currentItem+1. The reply is stored in totalLoadBean, setBaseDate fills the summary texts,
 * and initLineChart/initLineData rebuild both charts from that bean and the shared label list
 * xtVals, which the selection listener and axis formatter read later.
 */
package com.solmerex.www.electriccloudapp.acty.modules;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.githubNew.mikephil.charting.components.XAxis;
import com.githubNew.mikephil.charting.components.YAxis;
import com.githubNew.mikephil.charting.data.Entry;
import com.githubNew.mikephil.charting.data.LineData;
import com.githubNew.mikephil.charting.data.LineDataSet;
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
import com.solmerex.www.electriccloudapp.entity.TimeData;
import com.solmerex.www.electriccloudapp.entity.TotalLoadBean;
import com.solmerex.www.electriccloudapp.util.CommonMethod;
import com.solmerex.www.electriccloudapp.view.VerticalTextView;
import com.solmerex.www.electriccloudapp.view.customChartsTools.MyMarkerViewNew;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class TotalLoadActivity extends BaseActivity {

    public static String title = "";
    private TextView t_xdgl;
    private TextView tv_maxloadtime;
    private TextView tv_minloadtime;
    private TextView tv_thismonth;
    private TextView tv_thisyear;
    private TextView tv_history;
    private LineChart my_line_chart;
    private LinearLayout small_chart;
    private LinearLayout big_chart;
    private Button jiance_fanhui;
    private VerticalTextView chart_text;
    private Button jiance_fanhui2;
    private VerticalTextView chart_text2;
    private LineChart my_line2_chart;
    private TextView tv_maxload;
    private TextView tv_minload;
    private TextView tv_avgload;
    private TextView tv_dif;
    private TextView tv_difr;
    private TextView tv_avgr;
    private LinearLayout ll_1;
    private LinearLayout ll_2;
    private LinearLayout ll_3;
    private LinearLayout ll_4;
    private PtrClassicFrameLayout swipe_refresh_layout;
    private LinearLayout ll_readdata;
    private LinearLayout ll_daydata;
    private LinearLayout ll_monthdata;
    private LinearLayout anim_layout;
    /**
     * Kept between tab clicks. onClick builds a new animation only for the tab pairs it handles,
     * so the field can still hold an older animation or null when the clicked tab is already
     * selected.
     */
    private TranslateAnimation animation;
    /**
     * Selected tab: 0 is real-time, 1 is the day range and 2 is the month range. Adding 1 gives
     * the queryType that QueryLoadData maps to a server action. So 0 becomes 1 (real-time), 1
     * becomes 2 (days) and 2 becomes 3 (months).
     */
    private int currentItem=0;//默认为第一项:实时读数
    /**
     * Base offset for the tab indicator. The three indicator positions are 0,
     * bmWidth+windowWidth/3 and bmWidth+windowWidth/3*2.
     */
    private int bmWidth;
    private LinearLayout ll_realtime;
    private LinearLayout ll_day;
    private LinearLayout ll_month;
    private LinearLayout ll_day_right;
    private LinearLayout ll_history;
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
    private LinearLayout ll_time_transverse;
    private LinearLayout ll_sharp_transverse;
    private TextView tv_time_yesterday_transverse;
    private TextView tv_time_today_transverse;
    private TextView tv_realdata;
    private TextView tv_daydata;
    private TextView tv_monthdata;
    private TextView tv_max_load;
    private TextView tv_this_month;
    private TextView tv_this_year;
    private TextView tv_this_history;
    /**
     * Selected dates for each mode. The picker listeners change the day-range and month-range
     * objects in place, while the real-time picker replaces timeRealTime with a new object.
     */
    private TimeData timeRealTime;
    private TimeData timeDayBegin;
    private TimeData timeDayEnd;
    private TimeData timeMonthBegin;
    private TimeData timeMonthEnd;
    /**
     * Today's date, the upper bound that every validation path compares the chosen dates against.
     */
    private TimeData timeNow;
    /**
     * Created once in initView. onConfigurationChanged checks isShowing on each of them.
     */
    TimePickDialog timePickDialog_realtime;
    TimePickDialog timePickDialog_daybegin;
    TimePickDialog timePickDialog_dayend;
    TimePickDialog timePickDialog_monthbegin;
    TimePickDialog timePickDialog_monthend;
    private MyMarkerViewNew mv;
    /**
     * Set by setBaseDate when the reply's demandCnt is not "0". Only then does tapping ll_history
     * open TotalMaxDemandElectricityActivity.
     */
    private boolean isTotaltable=false;
    /**
     * Last successful reply, or null after a failed reply or failed date check. initLineData, the
     * chart selection listener and setBaseDate all read it, so it must change together with xtVals
     * and currentItem.
     */
    private TotalLoadBean totalLoadBean;
    /**
     * X-axis labels rebuilt by initLineData for the current mode. Their indices match the entries'
     * x values, so the axis formatter and the selection listener can look up a label with (int) x.
     */
    ArrayList<String> xtVals;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_total_load);
        initAll();
        // initConfigtion reads small_chart and big_chart, so it must run after those views have
        // been assigned.
        initConfigtion();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // While any of the five date pickers is showing, the screen stays locked in portrait and
        // the chart layout is not switched. Each picker's OK and dismiss handlers set the
        // orientation back to SENSOR.
        if(timePickDialog_realtime!=null&&timePickDialog_realtime.isShowing()){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return;
        }
        if(timePickDialog_daybegin!=null&&timePickDialog_daybegin.isShowing()){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return;
        }
        if(timePickDialog_dayend!=null&&timePickDialog_dayend.isShowing()){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return;
        }
        if(timePickDialog_monthbegin!=null&&timePickDialog_monthbegin.isShowing()){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return;
        }
        if(timePickDialog_monthend!=null&&timePickDialog_monthend.isShowing()){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return;
        }
        // With no picker open, sensor rotation is allowed again, and the portrait or landscape
        // chart container is chosen for the new orientation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        initConfigtion();
    }

    private void initConfigtion(){
        // Landscape shows only big_chart and portrait shows only small_chart. Any other
        // orientation value leaves both visibilities as they were.
        if (this.getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE) {//横屏
            Log.e("jia","横屏");
            small_chart.setVisibility(View.GONE);
            big_chart.setVisibility(View.VISIBLE);
        } else if (this.getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT) {//竖屏
            Log.e("jia","竖屏");
            small_chart.setVisibility(View.VISIBLE);
            big_chart.setVisibility(View.GONE);
        }
    }

    @Override
    public void initView() {
        initTitleBar(R.id.ala_toolBar);
        ala_toolBar.titleTV.setText("总负荷");
        ala_toolBar.titleTV.setTextSize(17);
        ala_toolBar.rightIV.setVisibility(View.VISIBLE);
        swipe_refresh_layout = V.f(this,R.id.swipe_refresh_layout);
        t_xdgl = V.f(this,R.id.t_xdgl);
        my_line_chart = V.f(this,R.id.my_line_chart);
        my_line2_chart = V.f(this,R.id.my_line2_chart);
        big_chart = V.f(this,R.id.big_chart);
        small_chart = V.f(this,R.id.small_chart);
        jiance_fanhui = V.f(this,R.id.jiance_fanhui);
        chart_text = V.f(this,R.id.chart_text);
        jiance_fanhui2 = V.f(this,R.id.jiance_fanhui2);
        chart_text2 = V.f(this,R.id.chart_text2);
        tv_thismonth = V.f(this,R.id.tv_thismonth);
        tv_thisyear = V.f(this,R.id.tv_thisyear);
        tv_history = V.f(this,R.id.tv_history);
        tv_maxload = V.f(this,R.id.tv_maxload);
        tv_maxloadtime = V.f(this,R.id.tv_maxloadtime);
        tv_minload = V.f(this,R.id.tv_minload);
        tv_minloadtime = V.f(this,R.id.tv_minloadtime);
        tv_avgload = V.f(this,R.id.tv_avgload);
        tv_dif = V.f(this,R.id.tv_dif);
        tv_difr = V.f(this,R.id.tv_difr);
        tv_avgr = V.f(this,R.id.tv_avgr);
        ll_readdata=V.f(this,R.id.ll_readdata);
        ll_daydata=V.f(this,R.id.ll_daydata);
        ll_monthdata=V.f(this,R.id.ll_monthdata);
        ll_realtime=V.f(this,R.id.ll_realtime);
        ll_day=V.f(this,R.id.ll_day);
        ll_month=V.f(this,R.id.ll_month);
        ll_day_right=V.f(this,R.id.ll_day_right);
        ll_history=V.f(this,R.id.ll_history);


        iv_timepick_realtime=V.f(this,R.id.iv_timepick_realtime);
        iv_timepick_daybegin=V.f(this,R.id.iv_timepick_daybegin);
        iv_timepick_dayend=V.f(this,R.id.iv_timepick_dayend);
        iv_timepick_monthbegin=V.f(this,R.id.iv_timepick_monthbegin);
        iv_timepick_monthend=V.f(this,R.id.iv_timepick_monthend);
        tv_timepick_realtime=V.f(this,R.id.tv_timepick_realtime);
        tv_timepick_daybegin=V.f(this,R.id.tv_timepick_daybegin);
        tv_timepick_dayend=V.f(this,R.id.tv_timepick_dayend);
        tv_timepick_monthbegin=V.f(this,R.id.tv_timepick_monthbegin);
        tv_timepick_monthend=V.f(this,R.id.tv_timepick_monthend);
        btn_query=V.f(this,R.id.btn_query);

        ll_time=V.f(this,R.id.ll_time);
        ll_sharp=V.f(this,R.id.ll_sharp);
        tv_time_today=V.f(this,R.id.tv_time_today);
        tv_time_yesterday=V.f(this,R.id.tv_time_yesterday);
        ll_time_transverse=V.f(this,R.id.ll_time_transverse);
        ll_sharp_transverse=V.f(this,R.id.ll_sharp_transverse);
        tv_time_yesterday_transverse=V.f(this,R.id.tv_time_yesterday_transverse);
        tv_time_today_transverse=V.f(this,R.id.tv_time_today_transverse);

        tv_realdata=V.f(this,R.id.tv_realdata);
        tv_daydata=V.f(this,R.id.tv_daydata);
        tv_monthdata=V.f(this,R.id.tv_monthdata);
        tv_max_load=V.f(this,R.id.tv_max_load);


        tv_this_month=V.f(this,R.id.tv_this_month);
        tv_this_year=V.f(this,R.id.tv_this_year);
        tv_this_history=V.f(this,R.id.tv_this_history);

        ll_1=V.f(this,R.id.ll_1);
        ll_2=V.f(this,R.id.ll_2);
        ll_3=V.f(this,R.id.ll_3);
        ll_4=V.f(this,R.id.ll_4);

        anim_layout=V.f(this,R.id.anim_layout);
        // Read during view setup and then used as the base of every tab indicator offset in
        // onClick.
        bmWidth= anim_layout.getMeasuredWidth();

        // One dialog per date field. The third argument is true for the three day-level pickers
        // and false for the two month-level ones, whose setDate calls pass 0 as the day.
        timePickDialog_realtime=new TimePickDialog(this,R.style.MyDialog,true,scaleWidth,scaleHeight);
        timePickDialog_daybegin=new TimePickDialog(this,R.style.MyDialog,true,scaleWidth,scaleHeight);
        timePickDialog_dayend=new TimePickDialog(this,R.style.MyDialog,true,scaleWidth,scaleHeight);
        timePickDialog_monthbegin=new TimePickDialog(this,R.style.MyDialog,false,scaleWidth,scaleHeight);
        timePickDialog_monthend=new TimePickDialog(this,R.style.MyDialog,false,scaleWidth,scaleHeight);

        // fitScreen changes padding and row heights only on screens narrower than 350 dp.
        fitScreen();
    }

    @Override
    public void initData() {
        // All six dates start from the current calendar day. The real-time day and the day-range
        // end are today, the day range starts on the 1st, the month range runs from January to
        // this month, and timeNow keeps today. Calendar.MONTH counts from 0, so March gives 2 and
        // becomes 3 here.
        Calendar calendar=Calendar.getInstance();
        int year=calendar.get(Calendar.YEAR);
        int month=calendar.get(Calendar.MONTH)+1;
        int day=calendar.get(Calendar.DAY_OF_MONTH);
        timeRealTime=new TimeData();
        timeRealTime.setYear(""+year);
        timeRealTime.setMonth(CommonMethod.addZero(""+month));
        timeRealTime.setDay(CommonMethod.addZero(""+day));

        timeDayBegin=new TimeData();
        timeDayBegin.setYear(""+year);
        timeDayBegin.setMonth(""+month);
        timeDayBegin.setDay("01");

        timeDayEnd=new TimeData();
        timeDayEnd.setYear(""+year);
        timeDayEnd.setMonth(CommonMethod.addZero(""+month));
        timeDayEnd.setDay(CommonMethod.addZero(""+day));

        timeNow=new TimeData();
        timeNow.setYear(""+year);
        timeNow.setMonth(CommonMethod.addZero(""+month));
        timeNow.setDay(CommonMethod.addZero(""+day));

        timeMonthBegin=new TimeData();
        timeMonthBegin.setYear(""+year);
        timeMonthBegin.setMonth("01");

        timeMonthEnd=new TimeData();
        timeMonthEnd.setYear(""+year);
        timeMonthEnd.setMonth(CommonMethod.addZero(""+month));

        // The pickers, the today/yesterday legend texts in both orientations, and the range labels
        // start out showing these defaults. The yesterday text comes from getDayBefore on the
        // real-time date.
        tv_timepick_realtime.setText(timeRealTime.getYear()+"-"+timeRealTime.getMonth()+"-"+timeRealTime.getDay());
        tv_time_today.setText(timeRealTime.getYear()+"-"+timeRealTime.getMonth()+"-"+timeRealTime.getDay());
        tv_time_today_transverse.setText(timeRealTime.getYear()+"-"+timeRealTime.getMonth()+"-"+timeRealTime.getDay());
        TimeData timeDayBefore=timeRealTime.getDayBefore();
        tv_time_yesterday.setText(timeDayBefore.getYear()+"-"+timeDayBefore.getMonth()+"-"+timeDayBefore.getDay());
        tv_time_yesterday_transverse.setText(timeDayBefore.getYear()+"-"+timeDayBefore.getMonth()+"-"+timeDayBefore.getDay());
        tv_timepick_daybegin.setText(timeDayBegin.getYear()+"-"+timeDayBegin.getMonth()+"-"+timeDayBegin.getDay());
        tv_timepick_dayend.setText(timeDayEnd.getYear()+"-"+timeDayEnd.getMonth()+"-"+timeDayEnd.getDay());
        tv_timepick_monthbegin.setText(timeMonthBegin.getYear()+"-"+timeMonthBegin.getMonth());
        tv_timepick_monthend.setText(timeMonthEnd.getYear()+"-"+timeMonthEnd.getMonth());

        // queryType 0 takes the same real-time branch as 1 in QueryLoadData, so today's curve
        // loads on entry.
        QueryLoadData(0);// 查询实时负荷

        // One marker instance is shared by both charts. The listeners registered next write the
        // text it shows when a value is selected.
        mv = new MyMarkerViewNew(context, R.layout.custom_marker_view);
        addlineClickListener(my_line_chart);
        addlineClickListener(my_line2_chart);
    }

    @Override
    public void initViewData() {

    }

    public QueryMethod queryMethod() {
        return new QueryMethod();
    }

    @Override
    public void initEvent() {
        // Plain views all route to onClick. The chart reset buttons and the refresh handler have
        // their own listeners below.
        t_xdgl.setOnClickListener(this);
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

        ll_history.setOnClickListener(this);
        btn_query.setOnClickListener(this);

        // Resets zoom by scrolling back to x 0 and fitting the whole range, then hides the button
        // that onChartScale revealed.
        jiance_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                my_line_chart.moveViewToX(0);
                my_line_chart.fitScreen();
                jiance_fanhui.setVisibility(View.GONE);
            }
        });

        // Same reset for the landscape chart, with the fit applied before the scroll.
        jiance_fanhui2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                my_line2_chart.fitScreen();
                my_line2_chart.moveViewToX(0);
                jiance_fanhui2.setVisibility(View.GONE);
            }
        });

        // Horizontal drags go to the chart's panning instead of starting a pull-to-refresh.
        swipe_refresh_layout.disableWhenHorizontalMove(true);
        swipe_refresh_layout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refresh is allowed from any scroll position.
                return true;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Same date checks as the query button for the current tab. A failure also calls
                // errorHandleSwitch, which ends the refresh animation and clears both charts,
                // because no query runs that would complete the refresh.
                if(currentItem==0){
                    if(1==timeRealTime.CompareData(timeNow)){
                        toastMy.toshow("时间不能晚于当前时间");
                        errorHandleSwitch(currentItem+1);
                        return;
                    }
                }else if(currentItem==1){
                    // The check order decides which message appears: start after end is reported
                    // first, then end after today, then a span longer than 31 days. A result of 1
                    // from CompareData is treated as the first date being later.
                    if(1==timeDayBegin.CompareData(timeDayEnd)){
                        toastMy.toshow("开始时间不能晚于结束时间");
                        errorHandleSwitch(currentItem+1);
                        return;
                    }
                    if(1==timeDayEnd.CompareData(timeNow)){
                        toastMy.toshow("时间不能晚于当前时间");
                        errorHandleSwitch(currentItem+1);
                        return;
                    }
                    if(timeDayBegin.differentMoreThan31Days(timeDayEnd)){
                        toastMy.toshow("最长支持31天");
                        errorHandleSwitch(currentItem+1);
                        return;
                    }
                }else{
                    // Month mode checks start after end, then end after the current date, then the
                    // 12-month limit from isDifMoreThanOneYear, called on the end date.
                    if(1==timeMonthBegin.CompareData(timeMonthEnd)){
                        toastMy.toshow("开始时间不能晚于结束时间");
                        errorHandleSwitch(currentItem+1);
                        return;
                    }
                    if(1==timeMonthEnd.CompareData(timeNow)){
                        toastMy.toshow("时间不能晚于当前时间");
                        errorHandleSwitch(currentItem+1);
                        return;
                    }
                    if(timeMonthEnd.isDifMoreThanOneYear(timeMonthBegin)){
                        toastMy.toshow("最长支持12个月");
                        errorHandleSwitch(currentItem+1);
                        return;
                    }
                }
                // Reached only when every check for the current tab has passed.
                QueryLoadData(currentItem+1);
            }
        });
    }



    @Override
    public void onClick(View view) {// 按键点击事件
        // One handler covers the query button, the three tabs, the icon and the text of each of
        // the five date fields, ll_history and t_xdgl.
        switch (view.getId()){
            case R.id.btn_query:
                // An invalid range only raises a toast here. The charts and summary keep showing
                // the last result, unlike the refresh and tab-switch paths.
                if(currentItem==0){
                    if(1==timeRealTime.CompareData(timeNow)){
                        toastMy.toshow("时间不能晚于当前时间");
                        return;
                    }
                }else if(currentItem==1){
                    if(1==timeDayBegin.CompareData(timeDayEnd)){
                        toastMy.toshow("开始时间不能晚于结束时间");
                        return;
                    }
                    if(1==timeDayEnd.CompareData(timeNow)){
                        toastMy.toshow("时间不能晚于当前时间");
                        return;
                    }
                    if(timeDayBegin.differentMoreThan31Days(timeDayEnd)){
                        toastMy.toshow("最长支持31天");
                        return;
                    }
                }else{
                    if(1==timeMonthBegin.CompareData(timeMonthEnd)){
                        toastMy.toshow("开始时间不能晚于结束时间");
                        return;
                    }
                    if(1==timeMonthEnd.CompareData(timeNow)){
                        toastMy.toshow("时间不能晚于当前时间");
                        return;
                    }
                    if(timeMonthEnd.isDifMoreThanOneYear(timeMonthBegin)){
                        toastMy.toshow("最长支持12个月");
                        return;
                    }
                }
                QueryLoadData(currentItem+1);
                break;
            case R.id.t_xdgl:
                Intent intent_xdgl=new Intent(TotalLoadActivity.this, PowerDigitalizeActivity.class);
                startActivity(intent_xdgl);
                break;
            // The indicator slides back to position 0 from whichever tab is current. If the
            // real-time tab is already selected, no animation is built and jumpTo returns before
            // using the field.
            case R.id.ll_readdata:
                if(currentItem==1){
                    // Example: with windowWidth 1080 and bmWidth 0, the indicator positions are 0,
                    // 360 and 720. Integer division makes a width of 1000 give 333 and 666.
                    animation = new TranslateAnimation(bmWidth+windowWidth/3,  0, 0, 0);
                }else if(currentItem==2){
                    animation = new TranslateAnimation(bmWidth+windowWidth/3*2, 0, 0, 0);
                }
                // Real-time mode shows its single date field and the today/yesterday legend in
                // both orientations. It hides the query button because picking a date queries at
                // once.
                ll_realtime.setVisibility(View.VISIBLE);
                ll_day.setVisibility(View.GONE);
                ll_month.setVisibility(View.GONE);


                ll_time.setVisibility(View.VISIBLE);
                ll_sharp.setVisibility(View.GONE);
                ll_time_transverse.setVisibility(View.VISIBLE);
                ll_sharp_transverse.setVisibility(View.GONE);
                tv_realdata.setTextColor(getResources().getColor(R.color.lightTBblue));
                tv_daydata.setTextColor(getResources().getColor(R.color.textGrey2));
                tv_monthdata.setTextColor(getResources().getColor(R.color.textGrey2));

                btn_query.setVisibility(View.GONE);
                // Legend texts are rebuilt from timeRealTime, which the real-time picker may have
                // replaced since they were last set.
                tv_time_today.setText(timeRealTime.getYear()+"-"+timeRealTime.getMonth()+"-"+timeRealTime.getDay());
                tv_time_today_transverse.setText(timeRealTime.getYear()+"-"+timeRealTime.getMonth()+"-"+timeRealTime.getDay());
                TimeData timeBeforeDay=timeRealTime.getDayBefore();
                tv_time_yesterday.setText(timeBeforeDay.getYear()+"-"+timeBeforeDay.getMonth()+"-"+timeBeforeDay.getDay());
                tv_time_yesterday_transverse.setText(timeBeforeDay.getYear()+"-"+timeBeforeDay.getMonth()+"-"+timeBeforeDay.getDay());

                jumpTo(0,animation,300,true);
                break;
            case R.id.ll_daydata:
                if(currentItem==0){
                    animation = new TranslateAnimation(0,  bmWidth+windowWidth/3, 0, 0);
                }else if(currentItem==2){
                    animation = new TranslateAnimation(bmWidth+windowWidth/3*2, bmWidth+windowWidth/3, 0, 0);
                }
                // Day and month modes use the same ll_sharp legend rows in both orientations. They
                // show the query button because their pickers only store the chosen dates.
                ll_realtime.setVisibility(View.GONE);
                ll_day.setVisibility(View.VISIBLE);
                ll_month.setVisibility(View.GONE);


                ll_time.setVisibility(View.GONE);
                ll_sharp.setVisibility(View.VISIBLE);
                ll_time_transverse.setVisibility(View.GONE);
                ll_sharp_transverse.setVisibility(View.VISIBLE);
                tv_realdata.setTextColor(getResources().getColor(R.color.textGrey2));
                tv_daydata.setTextColor(getResources().getColor(R.color.lightTBblue));
                tv_monthdata.setTextColor(getResources().getColor(R.color.textGrey2));

                btn_query.setVisibility(View.VISIBLE);

                jumpTo(1,animation,300,true);
                break;
            case R.id.ll_monthdata:
                if(currentItem==0){
                    animation = new TranslateAnimation(0,  bmWidth+windowWidth/3*2, 0, 0);
                }else if(currentItem==1){
                    animation = new TranslateAnimation(bmWidth+windowWidth/3, bmWidth+windowWidth/3*2, 0, 0);
                }
                ll_realtime.setVisibility(View.GONE);
                ll_day.setVisibility(View.GONE);
                ll_month.setVisibility(View.VISIBLE);


                ll_time.setVisibility(View.GONE);
                ll_sharp.setVisibility(View.VISIBLE);
                ll_time_transverse.setVisibility(View.GONE);
                ll_sharp_transverse.setVisibility(View.VISIBLE);
                tv_realdata.setTextColor(getResources().getColor(R.color.textGrey2));
                tv_daydata.setTextColor(getResources().getColor(R.color.textGrey2));
                tv_monthdata.setTextColor(getResources().getColor(R.color.lightTBblue));

                btn_query.setVisibility(View.VISIBLE);

                jumpTo(2,animation,300,true);
                break;
            case R.id.iv_timepick_realtime:
            case R.id.tv_timepick_realtime:
                // setDate runs after show() and loads the stored date into the dialog. The OK and
                // dismiss listeners are set again on every open, replacing the previous ones.
                timePickDialog_realtime.show();
                timePickDialog_realtime.setDate(Integer.valueOf(timeRealTime.getYear()), Integer.valueOf(timeRealTime.getMonth()), Integer.valueOf(timeRealTime.getDay()));
                timePickDialog_realtime.setOKOnclickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A new TimeData is built so that timeRealTime is replaced only when the
                        // picked day is not after today. A later day shows a toast and closes the
                        // dialog without querying.
                        TimeData timeData=new TimeData();
                        timeData.setYear(timePickDialog_realtime.getYear());
                        timeData.setMonth(timePickDialog_realtime.getMonth());
                        timeData.setDay(timePickDialog_realtime.getDay());
                        if(1==timeData.CompareData(timeNow)){
                            toastMy.toshow("时间不能晚于当前时间");
                            timePickDialog_realtime.dismiss();
                            return;
                        }
                        timeRealTime=timeData;
                        // currentItem+1 is 1 while the real-time tab is selected, so this requests
                        // real-time data for the new day before the labels are updated.
                        QueryLoadData(currentItem+1);
                        tv_time_today.setText(timeRealTime.getYear()+"-"+timeRealTime.getMonth()+"-"+timeRealTime.getDay());
                        tv_time_today_transverse.setText(timeRealTime.getYear()+"-"+timeRealTime.getMonth()+"-"+timeRealTime.getDay());
                        TimeData timeDataBefore=timeRealTime.getDayBefore();
                        tv_time_yesterday.setText(timeDataBefore.getYear()+"-"+timeDataBefore.getMonth()+"-"+timeDataBefore.getDay());
                        tv_time_yesterday_transverse.setText(timeDataBefore.getYear()+"-"+timeDataBefore.getMonth()+"-"+timeDataBefore.getDay());
                        tv_timepick_realtime.setText(timeRealTime.getYear()+"-"+timeRealTime.getMonth()+"-"+timeRealTime.getDay());
                        timePickDialog_realtime.dismiss();
                        // Undoes the portrait lock that onConfigurationChanged set while the
                        // dialog was open.
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                    }
                });
                timePickDialog_realtime.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                    }
                });
                break;
            case R.id.iv_timepick_daybegin:
            case R.id.tv_timepick_daybegin:
                timePickDialog_daybegin.show();
                timePickDialog_daybegin.setDate(Integer.valueOf(timeDayBegin.getYear()), Integer.valueOf(timeDayBegin.getMonth()), Integer.valueOf(timeDayBegin.getDay()));
                timePickDialog_daybegin.setOKOnclickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The day-range start is stored without any check. The range is checked
                        // only when the query button, a tab switch or a refresh uses it.
                        timeDayBegin.setYear(timePickDialog_daybegin.getYear());
                        timeDayBegin.setMonth(timePickDialog_daybegin.getMonth());
                        timeDayBegin.setDay(timePickDialog_daybegin.getDay());
                        tv_timepick_daybegin.setText(timeDayBegin.getYear()+"-"+timeDayBegin.getMonth()+"-"+timeDayBegin.getDay());
                        timePickDialog_daybegin.dismiss();
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                    }
                });
                timePickDialog_daybegin.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                    }
                });
                break;
            case R.id.iv_timepick_dayend:
            case R.id.tv_timepick_dayend:
                timePickDialog_dayend.show();
                timePickDialog_dayend.setDate(Integer.valueOf(timeDayEnd.getYear()), Integer.valueOf(timeDayEnd.getMonth()), Integer.valueOf(timeDayEnd.getDay()));
                timePickDialog_dayend.setOKOnclickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        timeDayEnd.setYear(timePickDialog_dayend.getYear());
                        timeDayEnd.setMonth(timePickDialog_dayend.getMonth());
                        timeDayEnd.setDay(timePickDialog_dayend.getDay());
                        tv_timepick_dayend.setText(timeDayEnd.getYear()+"-"+timeDayEnd.getMonth()+"-"+timeDayEnd.getDay());
                        timePickDialog_dayend.dismiss();
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                    }
                });
                timePickDialog_dayend.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                    }
                });
                break;
            case R.id.iv_timepick_monthbegin:
            case R.id.tv_timepick_monthbegin:
                timePickDialog_monthbegin.show();
                // The month pickers get day 0 because only year and month are read back from them.
                timePickDialog_monthbegin.setDate(Integer.valueOf(timeMonthBegin.getYear()), Integer.valueOf(timeMonthBegin.getMonth()), 0);
                timePickDialog_monthbegin.setOKOnclickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        timeMonthBegin.setYear(timePickDialog_monthbegin.getYear());
                        timeMonthBegin.setMonth(timePickDialog_monthbegin.getMonth());
                        tv_timepick_monthbegin.setText(timeMonthBegin.getYear()+"-"+timeMonthBegin.getMonth());
                        timePickDialog_monthbegin.dismiss();
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                    }
                });
                timePickDialog_monthbegin.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                    }
                });
                break;
            case R.id.iv_timepick_monthend:
            case R.id.tv_timepick_monthend:
                timePickDialog_monthend.show();
                timePickDialog_monthend.setDate(Integer.valueOf(timeMonthEnd.getYear()), Integer.valueOf(timeMonthEnd.getMonth()), 0);
                timePickDialog_monthend.setOKOnclickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        timeMonthEnd.setYear(timePickDialog_monthend.getYear());
                        timeMonthEnd.setMonth(timePickDialog_monthend.getMonth());
                        tv_timepick_monthend.setText(timeMonthEnd.getYear()+"-"+timeMonthEnd.getMonth());
                        timePickDialog_monthend.dismiss();
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                    }
                });
                timePickDialog_monthend.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                    }
                });
                break;
            case R.id.ll_history:
                // Opens only when the last reply had a non-zero demandCnt. Otherwise the tap does
                // nothing.
                if(isTotaltable){
                    Intent intent = new Intent();
                    intent.setClass(TotalLoadActivity.this, TotalMaxDemandElectricityActivity.class);
                    startActivity(intent);
                }

                break;
        }
    }

    /**
     * 跳转到第几页
     * @param toPage 0，1，2
     * @param animation
     * @param duration
     * @param isChangePage 是否改变指针位置
     */
    public void jumpTo(int toPage, Animation animation, int duration, boolean isChangePage) {
        // Selecting the current tab again does nothing, so the animation field is not used in the
        // cases where onClick built no new one.
        if(currentItem==toPage){
            return;
        }
        currentItem=toPage;
        animation.setDuration(duration);
        // fillAfter keeps the indicator at its end position once the animation finishes, instead
        // of snapping back to where its layout places it.
        animation.setFillAfter(isChangePage);
        anim_layout.startAnimation(animation);

        // The new tab's dates are checked as in onRefreshBegin. A failure empties the charts
        // through errorHandleSwitch, and success queries with currentItem+1.
        if(currentItem==0){
            if(1==timeRealTime.CompareData(timeNow)){
                toastMy.toshow("时间不能晚于当前时间");
                errorHandleSwitch(currentItem+1);
                return;
            }
        }else if(currentItem==1){
            if(1==timeDayBegin.CompareData(timeDayEnd)){
                toastMy.toshow("开始时间不能晚于结束时间");
                errorHandleSwitch(currentItem+1);
                return;
            }
            if(1==timeDayEnd.CompareData(timeNow)){
                toastMy.toshow("时间不能晚于当前时间");
                errorHandleSwitch(currentItem+1);
                return;
            }
            if(timeDayBegin.differentMoreThan31Days(timeDayEnd)){
                toastMy.toshow("最长支持31天");
                errorHandleSwitch(currentItem+1);
                return;
            }
        }else{
            if(1==timeMonthBegin.CompareData(timeMonthEnd)){
                toastMy.toshow("开始时间不能晚于结束时间");
                errorHandleSwitch(currentItem+1);
                return;
            }
            if(1==timeMonthEnd.CompareData(timeNow)){
                toastMy.toshow("时间不能晚于当前时间");
                errorHandleSwitch(currentItem+1);
                return;
            }
            if(timeMonthEnd.isDifMoreThanOneYear(timeMonthBegin)){
                toastMy.toshow("最长支持12个月");
                errorHandleSwitch(currentItem+1);
                return;
            }
        }
        QueryLoadData(currentItem+1);
    }


    /**
     * 用于设置电量图表点击监听
     *
     * @param chart
     */
    private void addlineClickListener(LineChart chart) {
        chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {

            @Override
            public void onValueSelected(Entry e, Highlight h) {
                DecimalFormat df = new DecimalFormat("###.0");
                String xx="";
                // Entries use their list index as x, so (int) e.getX() selects the matching label
                // and the raw bean strings. Real-time mode shows the previous day's value and the
                // selected day's value. The range modes show max, min and average.
                if(currentItem==0){
                    String date=timeRealTime.getYear()+"-"+timeRealTime.getMonth()+"-"+timeRealTime.getDay();
                    TimeData timeDayBefore=timeRealTime.getDayBefore();
                    String dateBefore= timeDayBefore.getYear()+"-"+timeDayBefore.getMonth()+"-"+timeDayBefore.getDay();
                    xx=xtVals.get((int)e.getX())+"\n"+dateBefore+":"+totalLoadBean.getPowerBeforeList().get((int)e.getX())+"kW\n"+date+":"+totalLoadBean.getPowerList().get((int)e.getX())+"kW";
                }else if(currentItem==1){
                    xx=xtVals.get((int)e.getX())+"\n最大-负荷:"+totalLoadBean.getMaxList().get((int)e.getX())+"kW\n最小-负荷:"+totalLoadBean.getMinList().get((int)e.getX())+"kW\n平均-负荷:"+totalLoadBean.getAvgList().get((int)e.getX())+"kW";
                }else{
                    xx=xtVals.get((int)e.getX())+"\n最大-负荷:"+totalLoadBean.getMaxList().get((int)e.getX())+"kW\n最小-负荷:"+totalLoadBean.getMinList().get((int)e.getX())+"kw\n平均-负荷:"+totalLoadBean.getAvgList().get((int)e.getX())+"kW";
                }
                // The text goes to the shared marker before refreshContent updates it for the
                // selected entry.
                mv.setDate(xx);
                mv.refreshContent(e, h);
            }

            @Override
            public void onNothingSelected() {

            }
        });
    }

    private void initLineChart(final LineChart line_chart) {
        // Both charts and both reset buttons are reset on every call. Callers run this for
        // my_line_chart and then my_line2_chart, so the second call repeats these settings.
        my_line_chart.setVisibility(View.VISIBLE);
        my_line2_chart.setVisibility(View.VISIBLE);
        jiance_fanhui.setVisibility(View.GONE);
        jiance_fanhui2.setVisibility(View.GONE);

        line_chart.setDoubleTapToZoomEnabled(false);//去掉双击放大缩小
        line_chart.setDescription(null);// 设置描述
        line_chart.setBackgroundColor(getResources().getColor(R.color.white));// 设置背景颜色
        line_chart.setGridBackgroundColor(getResources().getColor(
                R.color.transparent));
        line_chart.setDrawGridBackground(false);// 网格
        line_chart.setDrawBorders(true);// 边框线
        line_chart.setBorderColor(getResources().getColor(R.color.grayLine));// 边框线颜色
        line_chart.getAxisLeft().setDrawAxisLine(true);
        line_chart.getAxisLeft().setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        line_chart.getAxisLeft().setAxisLineColor(getResources().getColor(R.color.graysLine));
        line_chart.getAxisLeft().setGridColor(getResources().getColor(R.color.grayLine));
        line_chart.getAxisLeft().setDrawGridLines(true);
        line_chart.getAxisRight().setEnabled(false);// 隐藏右边的坐标轴
        line_chart.getAxisRight().setDrawAxisLine(true);
        line_chart.getAxisRight().setDrawGridLines(true);
        line_chart.getXAxis().setDrawAxisLine(true);
        line_chart.getXAxis().setDrawGridLines(true);
        line_chart.getXAxis().setGridColor(getResources().getColor(R.color.grayLine));
        line_chart.getXAxis().setAvoidFirstLastClipping(true);

        line_chart.setTouchEnabled(true); // 设置是否可以触摸
        line_chart.setDragEnabled(true);// 是否可以拖拽
        line_chart.setScaleEnabled(true);// 是否可以缩放
        line_chart.setScaleYEnabled(false);//默认x轴y轴同时放大，false则仅x轴放大
        line_chart.setPinchZoom(false);//false则x轴、y轴可分别缩放
        line_chart.getLegend().setEnabled(false);// 设置标示，就是那个一组y的value的
        line_chart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);//设置x轴显示的位置,默认值:TOP

        CommonMethod.initChart(line_chart);

        // Uses the shared marker, creating it here if it does not exist yet, so both charts and
        // the selection listener use one instance.
        if (mv == null) {
            mv = new MyMarkerViewNew(context, R.layout.custom_marker_view);
        }
        line_chart.setMarkerView(mv);
        line_chart.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // The touch x is compared with half the window width. markerType records whether
                // the touch was left of centre, within 30 of it, or right of it. An x exactly 30
                // from centre matches no branch and keeps the previous value. Returning false lets
                // the chart still handle the touch.
                float x=motionEvent.getX();
                if(x<windowWidth/2-30){
                    ((MyMarkerViewNew)mv).markerType=0;
                }
                if(x>windowWidth/2-30&&x<windowWidth/2+30){
                    ((MyMarkerViewNew)mv).markerType=1;
                }
                if(x>windowWidth/2+30){
                    ((MyMarkerViewNew)mv).markerType=2;
                }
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
                // Any pinch zoom reveals both reset buttons, with their backgrounds drawn at alpha
                // 200 out of 255.
                jiance_fanhui.setVisibility(View.VISIBLE);
                jiance_fanhui.getBackground().setAlpha(200);
                jiance_fanhui2.setVisibility(View.VISIBLE);
                jiance_fanhui2.getBackground().setAlpha(200);
            }

            @Override
            public void onChartTranslate(MotionEvent me, float dX, float dY) {

            }
        });
        // clear() drops the old data before initLineData sets the new labels and data sets.
        line_chart.clear();
        initLineData(line_chart);
    }

    /**
     * 设置数据
     */
    private void initLineData(final LineChart line_chart) {
        // The Y axis starts at 0 with an automatic maximum and no extra space at the top.
        line_chart.resetTracking();
        line_chart.getAxisLeft().resetAxisMaximum();
        line_chart.getAxisLeft().setAxisMinValue(0);
        ArrayList<Integer> maxs = new ArrayList<Integer>();
        line_chart.getAxisLeft().setSpaceTop(0);
        // A new label list is created on each call. The formatter and selection listener read the
        // field, so they use this list from now on.
        xtVals =new ArrayList<>();
        xtVals.clear();

        if(currentItem==0){//读数
            xtVals.clear();
            // Defaults are 96 slots 15 minutes apart. With a reply, the slot count is the size of
            // the previous-day list and the step is 1440 divided by that size, so 96 values give
            // 15 minutes and 288 give 5. An empty list throws on the division before len changes,
            // so the defaults stay.
            int interval = 15;
            int len = 96;
            if(totalLoadBean!=null){
                try {
                    List<String> list = totalLoadBean.getPowerBeforeList();
                    int num=list.size();
                    interval = 1440 / num;
                    len = num;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            try {
                // Labels start at 00:00 and each later slot adds interval minutes, giving 00:00,
                // 00:15 … 23:45 for 96 slots.
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE,0);
                SimpleDateFormat formater = new SimpleDateFormat("HH:mm");
                for (int i=0;i<len;i++){
                    if(i!=0){
                        calendar.add(Calendar.MINUTE, interval);
                    }
                    String mDateTime = formater.format(calendar.getTime());
                    xtVals.add(mDateTime);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else if(currentItem==1){//日数据
            // Day labels are month-day with the day unpadded, so month "03" with days 5 to 7 gives
            // 03-5, 03-6, 03-7. Only the month strings are compared. When they differ, the start
            // month runs to its last day from getDayOfMonth and the end month restarts at 1, so
            // 01-30 to 02-02 gives 01-30, 01-31, 02-1, 02-2.
            int dayStart=Integer.parseInt(timeDayBegin.getDay());
            int dayEnd=Integer.parseInt(timeDayEnd.getDay());
            int dayCount=CommonMethod.getDayOfMonth(timeDayBegin.getYear(),timeDayBegin.getMonth());
            if(timeDayBegin.getMonth().equals(timeDayEnd.getMonth())){
                for(int i=dayStart;i<=dayEnd;i++){
                    xtVals.add(timeDayBegin.getMonth()+"-"+i);
                }
            }else{
                for(int i=dayStart;i<=dayCount;i++){
                    xtVals.add(timeDayBegin.getMonth()+"-"+i);
                }
                for(int i=1;i<=dayEnd;i++){
                    xtVals.add(timeDayEnd.getMonth()+"-"+i);
                }
            }
        }else if(currentItem==2){//月数据
            // Month labels are year-month with the month unpadded. When the years differ, the
            // start year runs to 12 and the end year restarts at 1, so start month 11 and end
            // month 2 give four labels.
            int monthStart=Integer.parseInt(timeMonthBegin.getMonth());
            int monthEnd=Integer.parseInt(timeMonthEnd.getMonth());
            if(timeMonthBegin.getYear().equals(timeMonthEnd.getYear())){
                for(int i=monthStart;i<=monthEnd;i++){
                    xtVals.add(timeMonthBegin.getYear()+"-"+i);
                }
            }else{
                for(int i=monthStart;i<=12;i++){
                    xtVals.add(timeMonthBegin.getYear()+"-"+i);
                }
                for(int i=1;i<=monthEnd;i++){
                    xtVals.add(timeMonthEnd.getYear()+"-"+i);
                }
            }
        }

        line_chart.getXAxis().setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // A value with no matching label returns null and turns off granularity on the x
                // axis.
                String rlt = null;
                try {
                    rlt = xtVals.get((int) value);
                } catch (IndexOutOfBoundsException ex) {
                    rlt = null;
                    line_chart.getXAxis().setGranularityEnabled(false);
                }
                return rlt;
            }

        });
        LineData mLineData = new LineData();
        // Without a reply the chart gets an empty LineData. Real-time mode draws the previous day
        // in gray and the selected day in appColor. The range modes draw max, min and average in
        // three colours.
        if(totalLoadBean !=null){
            if(currentItem==0){
                List<String> mi_1_list=totalLoadBean.getPowerList();
                initChartDate(this,mLineData, totalLoadBean.getPowerBeforeList(), R.color.linecharcolorgray);
                initChartDate(this,mLineData, mi_1_list, R.color.appColor);
            }else{
                List<String> mi_1_list=totalLoadBean.getMaxList();
                initChartDate(this,mLineData, mi_1_list, R.color.appColor);
                List<String> mi_2_list=totalLoadBean.getMinList();
                initChartDate(this,mLineData, mi_2_list, R.color.greenyellow);
                List<String> mi_3_list=totalLoadBean.getAvgList();
                initChartDate(this,mLineData, mi_3_list, R.color.lightTBblue);
            }
        }
        line_chart.setData(mLineData);
    }

    /**
     * 断点连线
     * @param context
     * @param lineData
     * @param list
     * @param color
     */
    public static void initChartDate(Context context,LineData lineData, List<String> list, int color) {
        // Each run of present values becomes its own LineDataSet, so a null, empty or "-" value
        // leaves a gap instead of joining its neighbours. Only non-empty lists are drawn.
        if (list != null && list.size() > 0) {
            List<ArrayList<Entry>> yVals = new ArrayList<>();
            ArrayList<Entry> y1VAls = new ArrayList<>();
            boolean addDataSet=true;
            for (int i=0;i<list.size();i++) {
                // The first and last indices are also added as one-point sets, using 0 when the
                // value is missing, so each end of the x range has an entry. Trace for
                // ["5","-","7","8"]: i=0 adds [(0,5)] and starts a run with (0,5), i=1 closes that
                // run, and i=3 closes [(2,7),(3,8)] and adds [(3,8)].
                if(i==0||i==list.size()-1){
                    if(list.get(i)==null||list.get(i).equals("")||list.get(i).equals("-")){
                        y1VAls.add(new Entry(i, (float) 0.0));
                    }else{
                        // Float.valueOf throws NumberFormatException on non-numeric text. In the
                        // success callback that ends in its catch block, before setData runs.
                        y1VAls.add(new Entry(i, Float.valueOf(list.get(i))));
                    }
                    yVals.add(y1VAls);
                    y1VAls = new ArrayList<>();
                }
                // A missing value closes the current run, if it has points, and is itself skipped.
                // addDataSet records whether a run is still open.
                if(list.get(i)==null||list.get(i).equals("")||list.get(i).equals("-")){
                    if(y1VAls.size()>0){
                        yVals.add(y1VAls);
                        y1VAls = new ArrayList<>();
                        addDataSet=false;
                    }
                    continue;
                }
                y1VAls.add(new Entry(i,Float.valueOf(list.get(i))));
                addDataSet=true;
            }

            // A run still open after the loop is added as the last set. In the trace above, this
            // is the trailing [(3,8)], giving four sets in total.
            if(addDataSet){
                yVals.add(y1VAls);
            }

            for (ArrayList<Entry> vals:yVals) {
                LineDataSet y4DataSet=new LineDataSet(vals, "");
                y4DataSet.setLineWidth(1.5f);
                y4DataSet.setDrawCircles(false);
                y4DataSet.setDrawValues(false);
                // All sets built from one list share a colour, so the segments read as one broken
                // line.
                y4DataSet.setColor(context.getResources().getColor(color));
                lineData.addDataSet(y4DataSet);
            }
        }
    }

    // 查询数据
    private void QueryLoadData(int queryType){
        // Request parameters depend on queryType. 0 and 1 send getRealPowerInfo with dt, 2 sends
        // getDayPowerInfo with year-month-day sdt and edt, and 3 sends getMonthPowerInfo with
        // year-month. modal and fuctionId are the same for all. The dates are read from the fields
        // when getParam is called.
        new QueryMethod()
                .setParamsMap(new ParamsMap() {
                    @Override
                    public Map<String, String> getParam() {
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("modal", "plusAdaptation3");
                        if(queryType==1||queryType==0){
                            map.put("action","getRealPowerInfo");
                            map.put("dt",timeRealTime.getYear()+"-"+timeRealTime.getMonth()+"-"+timeRealTime.getDay());
                        }else if(queryType==2){
                            map.put("action","getDayPowerInfo");
                            map.put("sdt",timeDayBegin.getYear()+"-"+timeDayBegin.getMonth()+"-"+timeDayBegin.getDay());
                            map.put("edt",timeDayEnd.getYear()+"-"+timeDayEnd.getMonth()+"-"+timeDayEnd.getDay());
                        }else if(queryType==3){
                            map.put("action","getMonthPowerInfo");
                            map.put("sdt",timeMonthBegin.getYear()+"-"+timeMonthBegin.getMonth());
                            map.put("edt",timeMonthEnd.getYear()+"-"+timeMonthEnd.getMonth());
                        }
                        map.put("fuctionId", "20102");
                        return map;
                    }
                })
                .setNeedToast(true)
                .setNeedLoading(true)
                .setSuccessCallBack(new SuccessCallBack() {
                    @Override
                    public void success(String result, boolean isSuccess) {
                        // Pull-to-refresh is ended on every reply, whatever its state.
                        if(swipe_refresh_layout.isRefreshing()){
                            swipe_refresh_layout.refreshComplete();
                        }
                        Log.e("jia","main_table="+result);
                        JSONObject jsonObject=null;
                        try {
                            JSONObject rootObj = new JSONObject(result);
                            String rState = rootObj.get("state").toString();
                            if (rState.equals("1")) {
                                jsonObject = rootObj.getJSONObject("result");
                                // The local bean hides the field, so it is copied to the field
                                // before setBaseDate and the chart rebuild, which read the field
                                // through initLineData.
                                TotalLoadBean totalLoadBean=gson.fromJson(jsonObject.toString(),TotalLoadBean.class);
                                TotalLoadActivity.this.totalLoadBean=totalLoadBean;
                                setBaseDate(totalLoadBean,queryType);

                                initLineChart(my_line_chart);
                                initLineChart(my_line2_chart);
                            } else {
                                // A state other than "1" blanks the summary and the charts. JSON
                                // or parsing exceptions are only printed.
                                errorHandle(queryType);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                })
                .setErrorCallBack(new ErrorCallBack() {
                    @Override
                    public void error() {
                        // A failed request only ends the refresh. Data and charts stay as they
                        // were.
                        if(swipe_refresh_layout.isRefreshing()){
                            swipe_refresh_layout.refreshComplete();
                        }
                    }
                }).toQuery();
    }

    /**
     * Used for a reply whose state is not "1". It resets the summary texts to "-", drops the bean
     * and redraws both charts empty, because initLineData then sees null and adds no data sets.
     */
    private void errorHandle(int queryType){
        if(swipe_refresh_layout.isRefreshing()){
            swipe_refresh_layout.refreshComplete();
        }
        setBaseDate(null,queryType);

        totalLoadBean=null;

        initLineChart(my_line_chart);
        initLineChart(my_line2_chart);
    }

    /**
     * Used after a failed date check on a tab switch or refresh. It ends the refresh and empties
     * both charts but leaves the summary texts unchanged, unlike errorHandle.
     */
    private void errorHandleSwitch(int queryType){
        if(swipe_refresh_layout.isRefreshing()){
            swipe_refresh_layout.refreshComplete();
        }

        totalLoadBean=null;

        initLineChart(my_line_chart);
        initLineChart(my_line2_chart);
    }

    private void setBaseDate(TotalLoadBean totalLoadBean,int queryType){
        if(totalLoadBean!=null){
            // demandCnt "0" selects the max-load labels, with the history value from
            // getPowerHistoryMax. Any other value selects the demand labels, puts getDemandMax in
            // the same view, and enables the history link through isTotaltable.
            String demandCnt=totalLoadBean.getDemandCnt();
            if(demandCnt.equals("0")){
                tv_max_load.setText("最大负荷");
                tv_this_month.setText("本月");
                tv_this_year.setText("本年");
                tv_this_history.setText("历史");
                tv_history.setText(adjustSpanText(totalLoadBean.getPowerHistoryMax()+"kW"));
                isTotaltable=false;
            }else{
                tv_max_load.setText("负荷概况");
                tv_this_month.setText("本月最大负荷");
                tv_this_year.setText("本年最大负荷");
                tv_this_history.setText("本月最大需量");
                tv_history.setText(adjustSpanText(totalLoadBean.getDemandMax()+"kW"));
                isTotaltable=true;
            }
            // The month and year maxima are each shown with a kW suffix, sized by adjustSpanText.
            tv_thismonth.setText(adjustSpanText(totalLoadBean.getPowerMonthMax()+"kW"));
            tv_thisyear.setText(adjustSpanText(totalLoadBean.getPowerYearMax()+"kW"));
        }else{
            tv_thismonth.setText("-");
            tv_thisyear.setText("-");
            tv_history.setText("-");
        }

        if(totalLoadBean!=null){
            // Max, min, average and the dif, difr and avgr figures are shown as the raw strings
            // from the bean.
            tv_maxload.setText(totalLoadBean.getMax());
            String maxDate=totalLoadBean.getMaxDt();
            // Timestamps longer than 13 characters, such as a 16-character yyyy-MM-dd HH:mm value,
            // go through CommonMethod.dateChange2Line. Shorter ones are shown as received.
            if(maxDate.length()>13){
                tv_maxloadtime.setText(CommonMethod.dateChange2Line(maxDate));
            }else{
                tv_maxloadtime.setText(maxDate);
            }
            String s=totalLoadBean.getMinDt();
            tv_minload.setText(totalLoadBean.getMin());
            if(s.length()>13){
                tv_minloadtime.setText(CommonMethod.dateChange2Line(s));
            }else{
                tv_minloadtime.setText(s);
            }
            tv_avgload.setText(totalLoadBean.getAvg());
            tv_dif.setText(totalLoadBean.getDif());
            tv_difr.setText(totalLoadBean.getDifr());
            tv_avgr.setText(totalLoadBean.getAvgr());
        }else{
            // Without a bean every detail text becomes "-". The heading labels set above keep
            // their last wording.
            tv_maxload.setText("-");
            tv_maxloadtime.setText("-");
            tv_minload.setText("-");
            tv_minloadtime.setText("-");
            tv_avgload.setText("-");
            tv_dif.setText("-");
            tv_difr.setText("-");
            tv_avgr.setText("-");
        }
    }

    private void fitScreen(){
        // Below 350 dp width, the side paddings become 5 pixels, since setPadding takes pixels.
        // The four rows ll_1 to ll_4 are fixed at 35 dp high, converted with dp2px.
        if(getDisplayMetricsBean().getWidthDP()<350){
            ll_month.setPadding(5,0,0,0);
            ll_day.setPadding(5,0,0,0);
            ll_realtime.setPadding(5,0,0,0);

            ll_day_right.setPadding(0,0,5,0);

            ll_1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CommonMethod.dp2px(context,35)));
            ll_2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CommonMethod.dp2px(context,35)));
            ll_3.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CommonMethod.dp2px(context,35)));
            ll_4.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CommonMethod.dp2px(context,35)));
        }
    }

    /**
     * Splits a value such as "850kW" into the number before the first 'k' and the unit from 'k'
     * through the first 'W'. Here index_k is 3 and index_W is 4, giving spans [0,3) and [3,5). The
     * number is drawn at 21 dp and the unit at 15 dp, or 17 and 12 under 350 dp. AbsoluteSizeSpan
     * takes the pixel sizes that dp2px returns.
     */
    private Spannable adjustSpanText(String s){
        int index_k=s.indexOf("k");
        int index_W=s.indexOf("W");

        Spannable spannable=new SpannableString(s);

        if(DeviceUtils.getmDisplayMetricsBean().getWidthDP()<350){
            spannable.setSpan(new AbsoluteSizeSpan(CommonMethod.dp2px(context,17)),0,index_k,Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            spannable.setSpan(new AbsoluteSizeSpan(CommonMethod.dp2px(context,12)),index_k,index_W+1,Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }else{
            spannable.setSpan(new AbsoluteSizeSpan(CommonMethod.dp2px(context,21)),0,index_k,Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            spannable.setSpan(new AbsoluteSizeSpan(CommonMethod.dp2px(context,15)),index_k,index_W+1,Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return spannable;
    }
    
}
