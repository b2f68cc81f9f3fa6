/*
 * Shows power-factor readings for one transformer in three tabs: one day at quarter-hour steps
 * beside the day before, a range of days, or a range of months. The same data is drawn on two line
 * charts, one laid out for portrait and one for landscape. Tab clicks, date pickers, the query
 * button, pull-to-refresh and the transformer picker's result all lead into QueryPowerFactor, most
 * of them after the same date checks. Its success callback stores the parsed result in
 * powerFactorRealTime or powerFactor, fills the summary views and rebuilds both charts through
 * initLineChart and initLineData. currentItem is the shared state that decides which dates are
 * checked, which request type is sent (currentItem + 1) and which stored result is drawn. The
 * chosen transformer id lives in userSPF under defaultTransformerId and is read each time request
 * parameters are built.
 */
package com.solmerex.www.electriccloudapp.acty.newdata;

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
import com.githubNew.mikephil.charting.components.XAxis;
import com.githubNew.mikephil.charting.components.YAxis;
import com.githubNew.mikephil.charting.data.Entry;
import com.githubNew.mikephil.charting.data.LineData;
import com.githubNew.mikephil.charting.formatter.ValueFormatter;
import com.githubNew.mikephil.charting.highlight.Highlight;
import com.githubNew.mikephil.charting.listener.ChartTouchListener;
import com.githubNew.mikephil.charting.listener.OnChartGestureListener;
import com.githubNew.mikephil.charting.listener.OnChartValueSelectedListener;
import com.google.gson.Gson;
import com.lib.utils.myutils.app.BaseActivity;
import com.lib.utils.myutils.util.V;
import com.solmerex.www.electriccloudapp.R;
import com.solmerex.www.electriccloudapp.acty.electricstructure.ElectricStructureActivity;
import com.solmerex.www.electriccloudapp.dialog.TimePickDialog;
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

public class NewTransformerOperationActivity extends BaseActivity {

    /**
     * Both charts get the same data on every redraw; initConfigtion decides which container, and
     * so which chart, is visible.
     */
    private LineChart my_line_chart,my_line2_chart;
    private LinearLayout big_chart, small_chart;
    /**
     * Reset-zoom buttons, one per chart. A scale gesture on either chart shows both; pressing one
     * hides only itself; every chart rebuild hides both.
     */
    private Button jiance_fanhui,jiance_fanhui2;
    private VerticalTextView chart_text,chart_text2;
    private PtrClassicFrameLayout swipe_refresh_layout;
    /**
     * One marker shared by both charts. The value-selected listener sets its text, and the touch
     * listener in initLineChart sets its placement style.
     */
    private MyMarkerViewNew mv;

    /**
     * Landscape copies of the ll_time/ll_sharp rows and the today/day-before labels, kept in step
     * with the portrait ones on each tab switch and date change.
     */
    private  LinearLayout ll_time_transverse,ll_sharp_transverse;
    private  TextView tv_time_yesterday_transverse,tv_time_today_transverse;
    /**
     * Holds the total figure from PowerFactor; it is visible only on the day and month tabs.
     */
    private LinearLayout total_power_layout;
    private TextView total_power_txt;

    /**
     * first_layout and min_layout are visible only on the real-time tab.
     */
    private LinearLayout first_layout;
    private TextView tv_realdata, tv_daydata, tv_monthdata,tv_name_transformer;
    /**
     * ll_realtime, ll_day and ll_month hold each tab's date pickers, and a tab switch shows just
     * one of them. ll_day_right only gets extra right padding on narrow screens in fitScreen.
     */
    private LinearLayout ll_readdata, ll_daydata, ll_monthdata,ll_realtime,ll_day,ll_month,ll_day_right;
    /**
     * The tab indicator that the TranslateAnimation built in onClick slides between the three tab
     * offsets.
     */
    private LinearLayout anim_layout;
    private TextView tv_timepick_realtime,tv_timepick_daybegin,tv_timepick_dayend,tv_timepick_monthbegin,tv_timepick_monthend;
    private ImageView iv_timepick_realtime,iv_timepick_daybegin,iv_timepick_dayend,iv_timepick_monthbegin,iv_timepick_monthend,iv_pick_transformer;
    private Button btn_query;
    private LinearLayout ll_time,ll_sharp;//按照时间或锐峰值维度： 1-按照时间，2-按照锐峰值
    private TextView tv_time_today,tv_time_yesterday;
    /**
     * setBaseDate fills the max/min values and times from PowerFactorRealTime. tv_avgload, tv_dif,
     * tv_difr and tv_avgr are written only with a dash, when setBaseDate gets null.
     */
    private TextView tv_maxload,tv_maxloadtime,tv_minload,tv_minloadtime,tv_avgload,tv_dif,tv_difr,tv_avgr;
    private LinearLayout min_layout;


    /**
     * Result of the last successful real-time request (type 0 or 1). initLineData and the marker
     * read it only while currentItem is 0, and errorHandleSwitch sets it to null.
     */
    private PowerFactorRealTime powerFactorRealTime;
    /**
     * Result of the last day or month request (type 2 or 3), drawn while currentItem is 1 or 2.
     */
    private PowerFactor powerFactor;//功率因数

    /**
     * Added to the second and third tab offsets in every indicator animation.
     */
    private int bmWidth;// 动画图片的宽度
    private TranslateAnimation animation;


    /**
     * The picker OK handlers change the day and month range ends in place. The range checks run
     * only when a query is attempted, so an out-of-range choice stays stored until the user picks
     * again.
     */
    private  TimeData timeDayBegin;//起始日期
    private  TimeData timeDayEnd;//终止日期
    private  TimeData timeMonthBegin;//起始月份
    private  TimeData timeMonthEnd;//终止月份
    private  TimeData timeRealTime;//实时查询日期
    /**
     * Captured once in initDefaultTime. Every "not later than now" check compares against this
     * stored date rather than reading the clock again.
     */
    private  TimeData timeNow;//当前日期

    /**
     * X-axis labels, rebuilt by each initLineData call. The axis formatter and the marker text
     * both index it by an entry's x value.
     */
    ArrayList<String> xtVals;

    /**
     * Tab index: 0 real-time, 1 day range, 2 month range. Only jumpTo assigns it.
     */
    private int currentItem = 0;
    int lineChartType = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transformer_operation_new);
        initAll();
        // Shows the chart container that matches the orientation the activity starts in.
        initConfigtion();

        // If getLastSelector("0") returns an earlier choice, its id and name become the stored
        // default and a type 1 request sends that id. Otherwise a type 0 request sends an empty
        // tid, and its success handler adopts the first transformer in the returned list.
        HashMap lastData = getLastSelector("0");
        if (lastData != null) {
            userSPF.edit().putString("defaultTransformerId", (String) lastData.get("id")).commit();
            userSPF.edit().putString("defaultTransformerName", (String) lastData.get("name")).commit();

            tv_name_transformer.setText((String) lastData.get("name"));

            QueryPowerFactor(1);
        } else {
            QueryPowerFactor(0);
        }
        // Sets the real-time tab's layout, since currentItem starts at 0 and jumpTo(0, ...) would
        // return at once for that tab.
        min_layout.setVisibility(View.VISIBLE);
        first_layout.setVisibility(View.VISIBLE);
        total_power_layout.setVisibility(View.GONE);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // While any of the five pickers is showing, the screen is forced back to portrait.
        // Otherwise sensor rotation is allowed again and the chart container is swapped to suit
        // the new orientation.
        if (timePickDialog_realtime.isShowing()
                || timePickDialog_daybegin.isShowing()
                || timePickDialog_dayend.isShowing()
                || timePickDialog_monthbegin.isShowing()
                || timePickDialog_monthend.isShowing()){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            initConfigtion();
        }
    }

    private void initConfigtion() {
        // Landscape shows big_chart and portrait shows small_chart. Any other orientation value
        // leaves both as they were.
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

    @Override
    public void initView() {
        initTitleBar(R.id.ala_toolBar);

        ala_toolBar.titleTV.setText("变压器·功率因数");
        ala_toolBar.titleTV.setTextSize(17F);
        ala_toolBar.rightIV.setVisibility(View.VISIBLE);

        swipe_refresh_layout= V.f(this, R.id.swipe_refresh_layout);
        my_line_chart = V.f(this, R.id.my_line_chart);
        my_line2_chart = V.f(this, R.id.my_line2_chart);
        big_chart= V.f(this, R.id.big_chart);
        small_chart= V.f(this, R.id.small_chart);
        jiance_fanhui= V.f(this, R.id.jiance_fanhui);
        chart_text= V.f(this, R.id.chart_text);
        jiance_fanhui2= V.f(this, R.id.jiance_fanhui2);
        chart_text2= V.f(this, R.id.chart_text2);

        ll_time_transverse= V.f(this, R.id.ll_time_transverse);
        ll_sharp_transverse= V.f(this, R.id.ll_sharp_transverse);
        tv_time_yesterday_transverse= V.f(this, R.id.tv_time_yesterday_transverse);
        tv_time_today_transverse= V.f(this, R.id.tv_time_today_transverse);

        tv_name_transformer= V.f(this, R.id.tv_name_transformer);
        iv_pick_transformer= V.f(this, R.id.iv_pick_transformer);

        tv_maxload= V.f(this, R.id.tv_maxload);
        tv_maxloadtime= V.f(this, R.id.tv_maxloadtime);
        tv_minload= V.f(this, R.id.tv_minload);
        tv_minloadtime= V.f(this, R.id.tv_minloadtime);
        tv_avgload= V.f(this, R.id.tv_avgload);
        tv_dif= V.f(this, R.id.tv_dif);
        tv_difr= V.f(this, R.id.tv_difr);
        tv_avgr= V.f(this, R.id.tv_avgr);
        total_power_txt = V.f(this, R.id.total_power_txt);

        first_layout = V.f(this, R.id.first_layout);
        ll_readdata = V.f(this, R.id.ll_readdata);
        ll_daydata = V.f(this, R.id.ll_daydata);
        ll_monthdata = V.f(this, R.id.ll_monthdata);
        total_power_layout = V.f(this, R.id.total_power_layout);

        ll_realtime = V.f(this, R.id.ll_realtime);
        ll_day = V.f(this, R.id.ll_day);
        ll_month = V.f(this, R.id.ll_month);
        ll_day_right = V.f(this, R.id.ll_day_right);
        min_layout = V.f(this, R.id.min_layout);

        iv_timepick_realtime= V.f(this, R.id.iv_timepick_realtime);
        iv_timepick_daybegin= V.f(this, R.id.iv_timepick_daybegin);
        iv_timepick_dayend= V.f(this, R.id.iv_timepick_dayend);
        iv_timepick_monthbegin= V.f(this, R.id.iv_timepick_monthbegin);
        iv_timepick_monthend= V.f(this, R.id.iv_timepick_monthend);
        tv_timepick_realtime= V.f(this, R.id.tv_timepick_realtime);
        tv_timepick_daybegin= V.f(this, R.id.tv_timepick_daybegin);
        tv_timepick_dayend= V.f(this, R.id.tv_timepick_dayend);
        tv_timepick_monthbegin= V.f(this, R.id.tv_timepick_monthbegin);
        tv_timepick_monthend= V.f(this, R.id.tv_timepick_monthend);
        btn_query= V.f(this, R.id.btn_query);

        ll_time= V.f(this, R.id.ll_time);
        ll_sharp= V.f(this, R.id.ll_sharp);
        tv_time_today= V.f(this, R.id.tv_time_today);
        tv_time_yesterday= V.f(this, R.id.tv_time_yesterday);

        tv_realdata= V.f(this, R.id.tv_realdata);
        tv_daydata= V.f(this, R.id.tv_daydata);
        tv_monthdata= V.f(this, R.id.tv_monthdata);

        anim_layout = V.f(this, R.id.anim_layout);
        bmWidth = anim_layout.getMeasuredWidth(); // 此时动画宽度为0

        // Each date field has its own picker. The three day-level pickers are built with true and
        // the two month pickers with false. The dialogs are reused, so onClick replaces their OK
        // and dismiss listeners each time it opens one.
        timePickDialog_realtime = new TimePickDialog(this, R.style.MyDialog, true, scaleWidth, scaleHeight);
        timePickDialog_daybegin = new TimePickDialog(this, R.style.MyDialog, true, scaleWidth, scaleHeight);
        timePickDialog_dayend = new TimePickDialog(this, R.style.MyDialog, true, scaleWidth, scaleHeight);
        timePickDialog_monthbegin = new TimePickDialog(this, R.style.MyDialog, false, scaleWidth, scaleHeight);
        timePickDialog_monthend = new TimePickDialog(this, R.style.MyDialog, false, scaleWidth, scaleHeight);

        // Runs after the lookups above, because it pads ll_month, ll_day, ll_realtime and
        // ll_day_right.
        fitScreen();
    }

    @Override
    public void initData() {
        // Fills the date fields that every validation and request reads, and writes their starting
        // text into the labels.
        initDefaultTime();
        //自定义点击显示实体类
        mv = new MyMarkerViewNew(context, R.layout.custom_marker_view);
        //添加点击监听
        addlineClickListener(my_line_chart);
        // Both charts get the same listener, so selecting a point on either writes into the one
        // marker mv.
        addlineClickListener(my_line2_chart);
    }

    /**
     * Returns a new QueryMethod on each call. QueryPowerFactor builds its own instance instead of
     * using this.
     */
    public QueryMethod queryMethod() {
        return new QueryMethod();
    }

    private void initDefaultTime() {
        // Defaults come from today's date. The real-time date and the day-range end are today, the
        // day range starts on the 1st of this month, and the month range runs from January to this
        // month, all in the current year.
        Calendar cal = Calendar.getInstance();
        int nowyear = cal.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, hence the +1.
        int nowmonth = cal.get(Calendar.MONTH) + 1;
        int nowday = cal.get(Calendar.DAY_OF_MONTH);

        timeRealTime = new TimeData();
        timeRealTime.setYear("" + nowyear);
        timeRealTime.setMonth(CommonMethod.addZero("" + nowmonth));
        timeRealTime.setDay(CommonMethod.addZero("" + nowday));

        timeDayBegin = new TimeData();
        timeDayBegin.setYear("" + nowyear);
        // This month field is stored without addZero, while the other month fields pass through
        // it. With month 3 and day 7, the start label reads year-3-01 and the end label
        // year-03-07.
        timeDayBegin.setMonth("" + nowmonth);
        timeDayBegin.setDay("01");

        timeDayEnd = new TimeData();
        timeDayEnd.setYear("" + nowyear);
        timeDayEnd.setMonth(CommonMethod.addZero("" + nowmonth));
        timeDayEnd.setDay(CommonMethod.addZero("" + nowday));

        timeNow = new TimeData();
        timeNow.setYear("" + nowyear);
        timeNow.setMonth(CommonMethod.addZero("" + nowmonth));
        timeNow.setDay(CommonMethod.addZero("" + nowday));

        timeMonthBegin = new TimeData();
        timeMonthBegin.setYear("" + nowyear);
        timeMonthBegin.setMonth("01");

        timeMonthEnd = new TimeData();
        timeMonthEnd.setYear("" + nowyear);
        timeMonthEnd.setMonth(CommonMethod.addZero("" + nowmonth));

        tv_timepick_realtime.setText(timeRealTime.getYear() + "-" + timeRealTime.getMonth() + "-" + timeRealTime.getDay());
        tv_time_today.setText(timeRealTime.getYear() + "-" + timeRealTime.getMonth() + "-" + timeRealTime.getDay());
        tv_time_today_transverse.setText(timeRealTime.getYear() + "-" + timeRealTime.getMonth() + "-" + timeRealTime.getDay());

        // The day before the chosen date labels the comparison series on the real-time tab.
        TimeData yesTimeData=timeRealTime.getDayBefore();
        tv_time_yesterday.setText(yesTimeData.getYear() + "-" + yesTimeData.getMonth() + "-" + yesTimeData.getDay());
        tv_time_yesterday_transverse.setText(yesTimeData.getYear() + "-" + yesTimeData.getMonth() + "-" + yesTimeData.getDay());

        tv_timepick_daybegin.setText(timeDayBegin.getYear() + "-" + timeDayBegin.getMonth() + "-" + timeDayBegin.getDay());
        tv_timepick_dayend.setText(timeDayEnd.getYear() + "-" + timeDayEnd.getMonth() + "-" + timeDayEnd.getDay());
        // Month pickers show only year and month.
        tv_timepick_monthbegin.setText(timeMonthBegin.getYear() + "-" + timeMonthBegin.getMonth());
        tv_timepick_monthend.setText(timeMonthEnd.getYear() + "-" + timeMonthEnd.getMonth());


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 11 is handled, whatever the request code. It carries the picked
        // transformer's id and name, which are saved as the default before the current tab is
        // re-queried through the query button's checks.
        switch (resultCode) {
            case 11:
                Bundle bundle = data.getExtras();
                String id = bundle.getString("id");
                String name = bundle.getString("name");

                // The new id is stored before the query runs, because QueryPowerFactor reads
                // defaultTransformerId when it builds the parameters.
                userSPF.edit().putString("defaultTransformerId",id).commit();
                userSPF.edit().putString("defaultTransformerName",name).commit();

                tv_name_transformer.setText(name);
                tv_name_transformer.invalidate();

                onClick(btn_query);

                break;

            default:
                break;
        }
    }

    @Override
    public void initEvent() {
        // Tab, picker, transformer and query-button clicks all go to onClick. The two reset
        // buttons and the pull-to-refresh handler have their own listeners below.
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
        jiance_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Scrolls back to the first x value and undoes the zoom, then hides the button
                // until the next scale gesture.
                my_line_chart.moveViewToX(0);
                my_line_chart.fitScreen();
                jiance_fanhui.setVisibility(View.GONE);
            }
        });

        jiance_fanhui2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                my_line2_chart.moveViewToX(0);
                my_line2_chart.fitScreen();
                jiance_fanhui2.setVisibility(View.GONE);
            }
        });

        // Sideways moves do not start pull-to-refresh, so dragging a zoomed chart horizontally
        // pans it instead.
        swipe_refresh_layout.disableWhenHorizontalMove(true);
        swipe_refresh_layout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A refresh may always start; the tab-specific checks run in onRefreshBegin.
                return true;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Only the span limits are checked here. Each failure must call refreshComplete
                // itself, because no request is sent whose callbacks would close the refresh
                // header.
                if (currentItem==1 && timeDayBegin.differentMoreThan31Days(timeDayEnd)){
                    toastMy.toshow("最长支持31天");
                    swipe_refresh_layout.refreshComplete();
                    return;
                }
                if (currentItem==2 && timeMonthBegin.isDifMoreThanOneYear(timeMonthEnd)){
                    toastMy.toshow("最长支持12个月");
                    swipe_refresh_layout.refreshComplete();
                    return;
                }
                // Tabs 0, 1 and 2 map to request types 1, 2 and 3. Type 0 is sent only from
                // onCreate.
                QueryPowerFactor(currentItem + 1);

            }
        });
    }

    @Override
    public void onClick(View view) {
        // Tab cases pick an indicator animation from the current tab, switch visibility and
        // colors, then call jumpTo. Picker cases lock portrait and open a dialog. btn_query
        // validates the current tab and then queries.
        switch (view.getId()) {
            case R.id.ll_readdata://实时
                // The indicator offsets for tabs 0, 1 and 2 are 0, windowWidth/3 + bmWidth and
                // windowWidth/3*2 + bmWidth, with integer division done first. For windowWidth
                // 1000 and bmWidth 0 they are 0, 333 and 666. When this tab is already current no
                // animation is built, but jumpTo returns before using the field.
                if (currentItem==1){
                    animation = new TranslateAnimation(windowWidth/3 +bmWidth, 0, 0, 0);
                }else if (currentItem==2){
                    animation = new TranslateAnimation(windowWidth/3 *2 +bmWidth, 0, 0, 0);
                }

                min_layout.setVisibility(View.VISIBLE);
                first_layout.setVisibility(View.VISIBLE);
                total_power_layout.setVisibility(View.GONE);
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
                // The query button is hidden on the real-time tab because confirming a date there
                // queries at once.
                btn_query.setVisibility(View.GONE);

                // Rewrites the chosen-day and day-before labels for both orientations from
                // timeRealTime.
                tv_time_today.setText(timeRealTime.getYear() + "-" + timeRealTime.getMonth() + "-" + timeRealTime.getDay());
                tv_time_today_transverse.setText(timeRealTime.getYear() + "-" + timeRealTime.getMonth() + "-" + timeRealTime.getDay());
                TimeData yesTimeData=timeRealTime.getDayBefore();
                tv_time_yesterday.setText(yesTimeData.getYear() + "-" + yesTimeData.getMonth() + "-" + yesTimeData.getDay());
                tv_time_yesterday_transverse.setText(yesTimeData.getYear() + "-" + yesTimeData.getMonth() + "-" + yesTimeData.getDay());

                jumpTo(0,animation,300,true);

               break;
            case R.id.ll_daydata://天数据
                if (currentItem==0){
                    animation = new TranslateAnimation(0, windowWidth/3 + bmWidth, 0, 0);
                }else if (currentItem==2){
                    animation = new TranslateAnimation(windowWidth/3 *2+bmWidth, windowWidth/3 + bmWidth, 0, 0);
                }

                // The day and month tabs share the total-power layout, the ll_sharp rows and the
                // visible btn_query; only the picker row differs.
                min_layout.setVisibility(View.GONE);
                first_layout.setVisibility(View.GONE);
                total_power_layout.setVisibility(View.VISIBLE);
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

                jumpTo(1,animation,300,true);

               break;
            case R.id.ll_monthdata://月数据
                if (currentItem==0){
                    animation = new TranslateAnimation(0, windowWidth/3 *2 + bmWidth, 0, 0);
                }else if (currentItem==1){
                    animation = new TranslateAnimation(windowWidth/3 + bmWidth, windowWidth/3 *2 + bmWidth, 0, 0);
                }

                min_layout.setVisibility(View.GONE);
                first_layout.setVisibility(View.GONE);
                total_power_layout.setVisibility(View.VISIBLE);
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

                jumpTo(2,animation,300,true);

                break;

            case R.id.tv_name_transformer:
            case R.id.iv_pick_transformer:
                // Opens the transformer picker with showtype "0" and request code 2.
                // onActivityResult handles the reply by its result code.
                Intent intent = new Intent(NewTransformerOperationActivity.this, ElectricStructureActivity.class);
                intent.putExtra("showtype","0");
                startActivityForResult(intent, 2);
                break;

            case R.id.iv_timepick_realtime:
            case R.id.tv_timepick_realtime:
                // Portrait is locked before the dialog shows. Rotation returns to SENSOR on OK or
                // on dismiss, and onConfigurationChanged keeps portrait while any picker is
                // showing.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                timePickDialog_realtime.show();
                // Integer.valueOf turns the stored strings into numbers, so "03" becomes 3. A
                // non-numeric field would throw NumberFormatException here.
                timePickDialog_realtime.setDate(Integer.valueOf(timeRealTime.getYear()), Integer.valueOf(timeRealTime.getMonth()), Integer.valueOf(timeRealTime.getDay()));
                timePickDialog_realtime.setOKOnclickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A new TimeData is built so that a rejected date leaves timeRealTime
                        // unchanged.
                        TimeData timeData = new TimeData();
                        timeData.setYear(timePickDialog_realtime.getYear());
                        timeData.setMonth(timePickDialog_realtime.getMonth());
                        timeData.setDay(timePickDialog_realtime.getDay());
                        timePickDialog_realtime.dismiss();
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                        // A CompareData result of 1 is read as the first date being later than its
                        // argument. A future date only shows a toast and nothing is queried.
                        if (1 == timeData.CompareData(timeNow)) {
                            toastMy.toshow("时间不能晚于当前时间");
                        } else {
                            timeRealTime = timeData;
                            tv_timepick_realtime.setText(timeRealTime.getYear() + "-" + timeRealTime.getMonth() + "-" + timeRealTime.getDay());
                            tv_time_today_transverse.setText(timeRealTime.getYear() + "-" + timeRealTime.getMonth() + "-" + timeRealTime.getDay());

                            tv_time_today.setText(timeRealTime.getYear() + "-" + timeRealTime.getMonth() + "-" + timeRealTime.getDay());
                            TimeData yesTimeData=timeRealTime.getDayBefore();
                            tv_time_yesterday.setText(yesTimeData.getYear() + "-" + yesTimeData.getMonth() + "-" + yesTimeData.getDay());
                            tv_time_yesterday_transverse.setText(yesTimeData.getYear() + "-" + yesTimeData.getMonth() + "-" + yesTimeData.getDay());

                            // Queries at once with type currentItem + 1, which is 1 while the
                            // real-time tab is open.
                            QueryPowerFactor(currentItem+1);
                        }
                    }
                });
                // Restores sensor rotation however the dialog is closed, including paths that skip
                // the OK button.
                timePickDialog_realtime.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                    }
                });

                break;
            case R.id.iv_timepick_daybegin:
            case R.id.tv_timepick_daybegin:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                timePickDialog_daybegin.show();
                timePickDialog_daybegin.setDate(Integer.valueOf(timeDayBegin.getYear()), Integer.valueOf(timeDayBegin.getMonth()), Integer.valueOf(timeDayBegin.getDay()));
                timePickDialog_daybegin.setOKOnclickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Writes straight into timeDayBegin. Validation waits for btn_query, a tab
                        // switch or a refresh.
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
                    public void onDismiss(DialogInterface dialogInterface) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                    }
                });

                break;
            case R.id.iv_timepick_dayend:
            case R.id.tv_timepick_dayend:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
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
                    public void onDismiss(DialogInterface dialogInterface) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                    }
                });

                break;
            case R.id.iv_timepick_monthbegin:
            case R.id.tv_timepick_monthbegin:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                timePickDialog_monthbegin.show();
                // Month pickers get 0 as the day, since month ranges keep only year and month.
                timePickDialog_monthbegin.setDate(Integer.valueOf(timeMonthBegin.getYear()), Integer.valueOf(timeMonthBegin.getMonth()), 0);
                timePickDialog_monthbegin.setOKOnclickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        timeMonthBegin.setYear(timePickDialog_monthbegin.getYear());
                        timeMonthBegin.setMonth(timePickDialog_monthbegin.getMonth());
                        tv_timepick_monthbegin.setText(timeMonthBegin.getYear() + "-" + timeMonthBegin.getMonth());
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
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                timePickDialog_monthend.show();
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
                    public void onDismiss(DialogInterface dialogInterface) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                    }
                });

                break;

            case R.id.btn_query:
                // Checks run in order and stop at the first failure with a toast. For ranges the
                // order is start not after end, end not after timeNow, then the span limit. The
                // real-time tab checks only its date against timeNow.
                if (currentItem==0){
                    if (1 == timeRealTime.CompareData(timeNow)) {
                        toastMy.toshow("时间不能晚于当前时间");
                        return;
                    }
                }else if (currentItem==1) {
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
                }else {
                    // A month-range TimeData carries no day, so CompareData here works on year and
                    // month as stored.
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
                QueryPowerFactor(currentItem+1);

                break;
            default:
                break;
        }
    }

    /**
     * Built in initView, one per date field, and reused each time a field is opened.
     */
    TimePickDialog timePickDialog_realtime, timePickDialog_daybegin, timePickDialog_dayend, timePickDialog_monthbegin, timePickDialog_monthend;


    public static boolean flag = false;
    public static String title = "";

    /**
     * 底部菜单切换
     *
     * @param index         底部菜单下标
     * @param animation     动画
     * @param duration      动画执行的时常
     * @param fillAfter     当设置为true，该动画转化在动画结束后被应用
     */
    public void jumpTo(int index, Animation animation, int duration, boolean fillAfter) {

        // Reselecting the current tab does nothing, so there is no repeat animation or query.
        if (currentItem == index) {
            return;
        }
        // currentItem changes before validation, so a failed check still leaves the new tab
        // selected. errorHandleSwitch then clears both results and redraws empty charts instead of
        // querying.
        currentItem = index;
        animation.setDuration(duration);
        animation.setFillAfter(fillAfter);

        // Every caller passes fillAfter true, so the indicator stays at its end offset after the
        // animation.
        anim_layout.startAnimation(animation);

        if (currentItem==0){
            if (1 == timeRealTime.CompareData(timeNow)) {
                toastMy.toshow("时间不能晚于当前时间");
                errorHandleSwitch(currentItem + 1);
                return;
            }
        }else if (currentItem==1){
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
            if (timeDayBegin.differentMoreThan31Days(timeDayEnd)){
                toastMy.toshow("最长支持31天");
                errorHandleSwitch(currentItem + 1);
                return;
            }

        }else{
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
            if (timeMonthEnd.isDifMoreThanOneYear(timeMonthBegin)){
                toastMy.toshow("最长支持12个月");
                errorHandleSwitch(currentItem + 1);
                return;
            }
        }

        // Reached only after the new tab's checks pass; the request type is the tab index plus 1.
        QueryPowerFactor(currentItem + 1);

    }


    /**
     * 图表点击
     *
     * @param chart
     */
    private void addlineClickListener(LineChart chart) {
        // The tapped entry's x is cast to int and used as the index into xtVals and into the data
        // lists, so entry x values must be 0-based positions. On the real-time tab the text has
        // the time label, the day-before value and the chosen day's value, each passed through
        // CommonMethod.change2. Other tabs show the label and one power-factor value. For example,
        // x 5 on the real-time tab gives label "1:15" and the sixth value of each list.
        chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                String xvaluestr = "";
                DecimalFormat df = new DecimalFormat("###.0");

                if (currentItem == 0) {
                    String todayData = timeRealTime.getYear() + "-" + timeRealTime.getMonth() + "-" + timeRealTime.getDay();
                    TimeData yesTimeData=timeRealTime.getDayBefore();
                    String yesterdayData =yesTimeData.getYear() + "-" + yesTimeData.getMonth() + "-" + yesTimeData.getDay();

                    xvaluestr = xtVals.get((int) e.getX()) + "\n" + yesterdayData + ":" + CommonMethod.change2(powerFactorRealTime.getBeforeList().get((int)e.getX())) + "\n" + todayData + ":" + CommonMethod.change2(powerFactorRealTime.getList().get((int)e.getX()));
                }else{
                    String todayData = timeRealTime.getYear() + "-" + timeRealTime.getMonth() + "-" + timeRealTime.getDay();

                    xvaluestr = xtVals.get((int) e.getX()) + "\n功率因数:" + CommonMethod.change2(powerFactor.getList().get((int)e.getX()));
                }

                // The text is set before refreshContent, so the marker shows the new entry's text.
                mv.setDate(xvaluestr);
                mv.refreshContent(e, h);
            }

            @Override
            public void onNothingSelected() {

            }
        });
    }


    /*
     画图表
      */
    private void initLineChart(final LineChart line_chart) {
        // Runs once per chart on every redraw, and each call shows both charts and hides both
        // reset buttons.
        my_line_chart.setVisibility(View.VISIBLE);
        my_line2_chart.setVisibility(View.VISIBLE);
        jiance_fanhui.setVisibility(View.GONE);
        jiance_fanhui2.setVisibility(View.GONE);

        line_chart.setDescription(null);
        line_chart.setBackgroundColor(getResources().getColor(R.color.white));
        line_chart.setGridBackgroundColor(getResources().getColor(R.color.transparent));

        line_chart.setDrawGridBackground(false);
        line_chart.setDrawBorders(true);
        line_chart.setBorderColor(getResources().getColor(R.color.grayLine));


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
        // The left axis is fixed to 0.5–1.0, the range the power-factor lines are drawn against.
        line_chart.getAxisLeft().setAxisMaxValue(1f);
        line_chart.getAxisLeft().setAxisMinValue(0.5f);
        line_chart.getXAxis().setGridColor(getResources().getColor(R.color.grayLine));

        line_chart.setTouchEnabled(true);
        line_chart.setDragEnabled(true);
        line_chart.setScaleEnabled(true);
        // Only horizontal zoom is allowed, which keeps the fixed Y range in place.
        line_chart.setScaleYEnabled(false);
        line_chart.setPinchZoom(false);

        line_chart.getLegend().setEnabled(false);        //隐藏曲线标签


        line_chart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);


        CommonMethod.initChart(line_chart);

        // Creates the shared marker if initData has not done so yet.
        if (mv == null) {
            mv = new MyMarkerViewNew(context, R.layout.custom_marker_view);
        }
        line_chart.setMarkerView(mv);

        line_chart.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                //根据触点位置选择标记样式
                float x = motionEvent.getX();
                // The marker style depends on where the touch falls relative to the screen centre,
                // with a 30-pixel band around it. For windowWidth 1080: below 510 gives type 0,
                // strictly between 510 and 570 gives type 1, above 570 gives type 2. Exactly 510
                // or 570 keeps the previous type.
                if (x < windowWidth/2 - 30) {
                    ((MyMarkerViewNew) mv).markerType = 0;
                }
                if (x > windowWidth/2 - 30 && x < windowWidth/2 + 30) {
                    ((MyMarkerViewNew) mv).markerType = 1;
                }
                if (x > windowWidth/2 + 30) {
                    ((MyMarkerViewNew) mv).markerType = 2;
                }
                // Returning false lets the chart go on handling the touch for drag, zoom and
                // selection.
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
                // A scale gesture on either chart shows both reset buttons, each with background
                // alpha 200 out of 255.
                jiance_fanhui.setVisibility(View.VISIBLE);
                jiance_fanhui2.setVisibility(View.VISIBLE);
                jiance_fanhui.getBackground().setAlpha(200);
                jiance_fanhui2.getBackground().setAlpha(200);
            }

            @Override
            public void onChartTranslate(MotionEvent me, float dX, float dY) {

            }
        });


        // Clears the old data before initLineData sets new data. When initLineData returns early,
        // the chart stays cleared and shows its no-data text.
        line_chart.clear();
        initLineData(line_chart);
    }


    private void initLineData(final LineChart line_chart) {
        line_chart.resetTracking();
        // The stored result is chosen by currentItem, not by the request type. With no result for
        // the current tab, the chart stays empty.
        if ((currentItem == 0 && powerFactorRealTime == null) || (currentItem != 0 && powerFactor == null)) {
            return;
        }
        ArrayList<Entry> yVals1 = new ArrayList<Entry>();
        line_chart.getAxisLeft().setSpaceTop(0f);
        // The formatter below reads this field, not a copy. After the second chart's rebuild, both
        // charts take their labels from the same newest list.
        xtVals = new ArrayList<String>();
        if (currentItem == 0) {
            xtVals.clear();
            String xitem="";
            // 24 hours times 4 quarter-hours gives 96 labels, from "0:00" to "23:45", with hours
            // not zero-padded. Index 37 is 9 × 4 + 1, which is "9:15".
            for (int i = 0; i < 24; i++) {
                for (int j = 0; j < 4; j++) {
                    switch (j) {
                        case 0:
                            xitem=i + ":00";
                            break;
                        case 1:
                            xitem=i + ":15";

                            break;
                        case 2:
                            xitem=i + ":30";

                            break;
                        case 3:
                            xitem=i + ":45";
                            break;
                        default:
                            break;
                    }

                    xtVals.add(xitem);
                }
            }
        }else if (currentItem == 1) {
            // When both months match, day labels run from the start day to the end day. Otherwise
            // they run from the start day to the last day of the start month (from getDayOfMonth),
            // then from 1 to the end day in the end month. Start day 25 in a 31-day month and end
            // day 3 give 7 + 3 = 10 labels. Only the month strings are compared, and each label is
            // the month string, a dash and the day without padding.
            int dayDataBegin = Integer.parseInt(timeDayBegin.getDay());
            int dayDataEnd = Integer.parseInt(timeDayEnd.getDay());
            int totalDays=CommonMethod.getDayOfMonth(timeDayBegin.getYear(),timeDayBegin.getMonth());
            if (timeDayBegin.getMonth().equals(timeDayEnd.getMonth())){
                for (int i = dayDataBegin; i <= dayDataEnd; i++) {
                    xtVals.add(timeDayBegin.getMonth()+"-"+i);
                }
            }else {
                for (int i = dayDataBegin; i <=totalDays; i++) {
                    xtVals.add(timeDayBegin.getMonth()+"-"+i);
                }
                for (int i = 1; i <=dayDataEnd; i++) {
                    xtVals.add(timeDayEnd.getMonth()+"-"+i);
                }
            }

        }else if (currentItem == 2) {
            // In the same year, month labels run from the start month to the end month. Otherwise
            // they run from the start month to 12, then from 1 to the end month. Starting at 11
            // and ending at 2 of the next year gives 4 labels. parseInt drops any leading zero, so
            // "03" is labelled 3.
            int monthDataBegin = Integer.parseInt(timeMonthBegin.getMonth());
            int monthDataEnd = Integer.parseInt(timeMonthEnd.getMonth());

            if (timeMonthBegin.getYear().equals(timeMonthEnd.getYear())){
                for (int i = monthDataBegin; i <=monthDataEnd; i++) {
                    xtVals.add(timeMonthBegin.getYear()+"-"+i);
                }
            }else{
                for (int i = monthDataBegin; i <=12; i++) {
                    xtVals.add(timeMonthBegin.getYear()+"-"+i);
                }
                for (int i = 1; i <=monthDataEnd; i++) {
                    xtVals.add(timeMonthEnd.getYear()+"-"+i);
                }
            }

        }

        /*X轴自定义*/
        line_chart.getXAxis().setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                String labelValue;

                // An x value past the end of xtVals turns off granularity on that axis and gives a
                // null label instead of throwing.
                try {
                    int f = (int) value;
                    labelValue = xtVals.get(f);
                } catch (IndexOutOfBoundsException e) {
                    line_chart.getXAxis().setGranularityEnabled(false);
                    labelValue = null;
                }
                return labelValue;
            }
        });

        // On the real-time tab the day-before series is added first in gray, then the chosen day's
        // series in the app color. Range tabs add one series.
        LineData data = new LineData();
        if (currentItem == 0) {
            List<String> list = powerFactorRealTime.getList();
            List<String> beforeList = powerFactorRealTime.getBeforeList();

            CommonMethod.initChartDateNew(context,data,beforeList,getResources().getColor(R.color.linecharcolorgray));//历史数据
            CommonMethod.initChartDateNew(context,data,list,getResources().getColor(R.color.appColor));//实时数据
        } else {
            CommonMethod.initChartDateNew(context,data,powerFactor.getList(),getResources().getColor(R.color.appColor));
        }
        line_chart.setData(data);
    }


    private void QueryPowerFactor(final int dataType) {
        // Type 0 asks for real-time data with an empty tid. Type 1 asks for real-time data for the
        // stored transformer. Type 2 sends a day range as year-month-day sdt/edt, and type 3 a
        // month range as year-month. Any other value sends only modal and fuctionId. Loading and
        // toasts are turned on for every request.
        new QueryMethod().setParamsMap(new ParamsMap() {//获取所需要的参数
            @Override
            public Map<String, String> getParam() {
                Map<String, String> map = new HashMap<>();
                map.put("modal", "plusAdaptation3");
                map.put("fuctionId", "20202");
                if (dataType == 1) {
                    map.put("action", "getTfRealPowerFactorInfo");
                    map.put("dt", timeRealTime.getYear()+"-"+timeRealTime.getMonth()+"-"+timeRealTime.getDay());
                    map.put("tid", userSPF.getString("defaultTransformerId", ""));
                }else if (dataType == 2) {
                    map.put("action", "getTfDayPowerFactorInfo");
                    map.put("sdt", timeDayBegin.getYear()+"-"+timeDayBegin.getMonth()+"-"+timeDayBegin.getDay());
                    map.put("edt", timeDayEnd.getYear()+"-"+timeDayEnd.getMonth()+"-"+timeDayEnd.getDay());
                    map.put("tid", userSPF.getString("defaultTransformerId", ""));
                }else if (dataType == 3) {
                    map.put("action", "getTfMonthPowerFactorInfo");
                    map.put("sdt", timeMonthBegin.getYear()+"-"+timeMonthBegin.getMonth());
                    map.put("edt", timeMonthEnd.getYear()+"-"+timeMonthEnd.getMonth());
                    map.put("tid", userSPF.getString("defaultTransformerId", ""));
                }else if (dataType == 0) {
                    map.put("action", "getTfRealPowerFactorInfo");
                    map.put("dt", timeRealTime.getYear()+"-"+timeRealTime.getMonth()+"-"+timeRealTime.getDay());
                    map.put("tid", "");
                }

                return map;
            }
        }).setNeedToast(true)
                .setNeedLoading(true)
                .setSuccessCallBack(new SuccessCallBack() {//成功回调
                    @Override
                    public void success(String response, boolean fromCache) {
                        // Both callbacks end a pull-to-refresh that is running, so the header does
                        // not stay open.
                        if (swipe_refresh_layout.isRefreshing()) {
                            swipe_refresh_layout.refreshComplete();
                        }

                        Log.e("jia", "main_table=" + response);
                        try {
                            JSONObject temp = new JSONObject(response);
                            String state = temp.get("state").toString();
                            // Only state "1" changes anything. Other states leave the earlier data
                            // and charts as they were. Any exception while parsing is printed and
                            // ignored.
                            if (state.equals("1")) {
                                JSONObject result= new JSONObject();
                                result = temp.getJSONObject("result");

                                // Types 0 and 1 parse into PowerFactorRealTime, and types 2 and 3
                                // into PowerFactor. The other field keeps its older value.
                                if (dataType==0 || dataType == 1) {
                                    Gson gson = new Gson();
                                    powerFactorRealTime = gson.fromJson(temp.getJSONObject("result").toString(), PowerFactorRealTime.class);
                                    setBaseDate(powerFactorRealTime);
                                }else{
                                    Gson gson = new Gson();
                                    powerFactor = gson.fromJson(temp.getJSONObject("result").toString(), PowerFactor.class);
                                    setBaseDate(powerFactor);
                                }

                                // Both charts are rebuilt because orientation can switch which one
                                // is visible.
                                initLineChart(my_line_chart);
                                initLineChart(my_line2_chart);

                                // For type 0 only, the first transformer in the returned list
                                // becomes the shown name and the stored default, so later requests
                                // of types 1 to 3 send its tid. An empty list leaves the default
                                // unchanged. List items are cast to TransformerBean.
                                if (dataType==0 && powerFactorRealTime.getTfList().size() != 0) {
                                    TransformerBean bean=(TransformerBean) powerFactorRealTime.getTfList().get(0);
                                    tv_name_transformer.setText(bean.getName());
                                    tv_name_transformer.invalidate();

                                    userSPF.edit().putString("defaultTransformerId", bean.getTid()).commit();
                                    userSPF.edit().putString("defaultTransformerName", bean.getName()).commit();
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).setErrorCallBack(new ErrorCallBack() {//失败或错误回调
            @Override
            public void error() {
                // A failure only ends the refresh; the charts and summary keep their previous
                // content.
                if (swipe_refresh_layout.isRefreshing()) {
                    swipe_refresh_layout.refreshComplete();
                }

            }
        }).toQuery();
    }

    /**
     * Called when a tab switch fails validation. It drops both results so initLineData draws
     * nothing and both charts show their no-data state. The summary views keep their last text.
     */
    private void errorHandleSwitch(int dataType) {

        if (swipe_refresh_layout.isRefreshing()) {
            swipe_refresh_layout.refreshComplete();
        }
        powerFactor=null;
        powerFactorRealTime=null;
        initLineChart(my_line_chart);
        initLineChart(my_line2_chart);
    }

    private void setBaseDate(Object object) {
        if (object != null) {
            // For real-time results, a timestamp longer than 13 characters is passed through
            // CommonMethod.dateChange2Line and a shorter one is shown as it is.
            if (object instanceof PowerFactorRealTime){
                tv_maxload.setText(((PowerFactorRealTime) object).getMax());

                String maxDt=((PowerFactorRealTime) object).getMaxDt();
                if (maxDt.length()>13){
                    tv_maxloadtime.setText(CommonMethod.dateChange2Line(maxDt));
                }else{
                    tv_maxloadtime.setText(maxDt);
                }


                String minDt=((PowerFactorRealTime) object).getMinDt();
                tv_minload.setText(((PowerFactorRealTime) object).getMin());

                if (minDt.length()>13){
                    tv_minloadtime.setText(CommonMethod.dateChange2Line(minDt));
                }else{
                    tv_minloadtime.setText(minDt);
                }

            }else if (object instanceof PowerFactor){
                // Range results update only total_power_txt.
                total_power_txt.setText(((PowerFactor) object).getTotalPowerFacto());
            }

        } else {
            // With null, all eight summary fields show a dash.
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

    private void fitScreen() {

        // When the screen is under 350 dp wide, the picker rows get 5 px side padding;
        // View.setPadding takes pixels, not dp.
        if (getDisplayMetricsBean().getWidthDP() < 350) {
            ll_month.setPadding(5, 0, 0,0);
            ll_day.setPadding(5, 0, 0,0);
            ll_realtime.setPadding(5, 0, 0,0);
            ll_day_right.setPadding(0, 0, 5,0);

        }

    }

    /**
     * Empty: loading starts in onCreate and is driven by the listeners above.
     */
    @Override
    public void initViewData() {

    }
}
