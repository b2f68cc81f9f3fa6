/*
 * Shows the "avgr" value of one transformer for a chosen period, with three tabs: a single day
 * (real time), a range of days and a range of months. The tabs, the query button, pull-to-refresh,
 * a confirmed real-time date pick and a transformer chosen in ElectricStructureActivity all call
 * QueryLoadData, and all except startup pass currentItem+1 as the request type. The TimeData
 * fields are shared state: the pickers write them, the checks in onClick, jumpTo and the refresh
 * handler read them, and QueryLoadData turns them into request dates. The chosen transformer is
 * kept in userSPF under "defaultTransformerId" and "defaultTransformerName", and each query reads
 * the id from there. At startup with no earlier choice, type 0 sends an empty id and the first
 * transformer in the reply becomes the stored default.
 */
package com.solmerex.www.electriccloudapp.acty.modules;

import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lib.utils.myutils.app.BaseActivity;
import com.lib.utils.myutils.util.CustomToast;
import com.lib.utils.myutils.util.V;
import com.solmerex.www.electriccloudapp.R;
import com.solmerex.www.electriccloudapp.acty.electricstructure.ElectricStructureActivity;
import com.solmerex.www.electriccloudapp.dialog.TimePickDialog;
import com.solmerex.www.electriccloudapp.entity.Clock;
import com.solmerex.www.electriccloudapp.entity.OperationBean;
import com.solmerex.www.electriccloudapp.entity.TimeData;
import com.solmerex.www.electriccloudapp.entity.TotalLoadBean;
import com.solmerex.www.electriccloudapp.entity.TransformerBean;
import com.solmerex.www.electriccloudapp.util.CommonMethod;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 变压器·经济运行
 */
public class TransformerEconomicActivity extends BaseActivity {
    /**
     * Pull-to-refresh container. Both query callbacks call refreshComplete on it while it is
     * refreshing, so the spinner stops whether the request succeeds or fails.
     */
    private PtrClassicFrameLayout swipe_refresh_layout;
    private List<Clock> clockList=new ArrayList<>();
    private List<OperationBean> oList=new ArrayList<> ();
    private TextView t_RValue,tv_name_transformer,tv_maxload,tv_maxloadtime,tv_minload,tv_minloadtime,tv_avgload,tv_dif,tv_difr,tv_avgr;
    private LinearLayout ll_readdata,ll_daydata,ll_monthdata,ll_realtime,ll_day,ll_month,ll_transformer,ll_day_right;
    private ImageView iv_timepick_realtime,iv_timepick_daybegin,iv_timepick_dayend,iv_timepick_monthbegin,iv_timepick_monthend;
    private TextView tv_timepick_realtime,tv_timepick_daybegin,tv_timepick_dayend,tv_timepick_monthbegin,tv_timepick_monthend,tv_realdata,tv_daydata,tv_monthdata;
    private Button btn_query;
    /**
     * Dates shared by the pickers, the checks and QueryLoadData. timeNow is set once in
     * initDefaultTime and never updated, so it stays the upper limit for every "not later than
     * now" check while this screen lives.
     */
    private TimeData timeRealTime,timeDayBegin,timeDayEnd,timeNow,timeMonthBegin,timeMonthEnd;
    private LinearLayout anim_layout;
    /**
     * Added to each third of windowWidth in onClick to get the start and end offsets of the tab
     * indicator's slide.
     */
    private int bmWidth; //动画图片宽度
    public static String title="";
    /**
     * Selected tab: 0 real time, 1 by day, 2 by month. Requests from the tabs pass currentItem+1
     * as the type, so tab 0 maps to type 1, tab 1 to type 2 and tab 2 to type 3. Only jumpTo
     * changes it.
     */
    private int currentItem=0; //当前位置
    private int index = 0;
    private String did;
    ArrayList<String> xtVals;
    public static boolean flag=false;
    int lineChartType = 0;
    TimePickDialog timePickDialog_realtime,timePickDialog_daybegin,timePickDialog_dayend,timePickDialog_monthbegin,timePickDialog_monthend;
    private TotalLoadBean totalLoadBean;
    private Clock clock;
    private TranslateAnimation animation;
    @Override
    public void initView() {
        initTitleBar(R.id.ala_toolBar);
        ala_toolBar.titleTV.setText("变压器·经济运行");
        ala_toolBar.titleTV.setTextSize(17);
        ala_toolBar.rightIV.setVisibility(View.VISIBLE);
        swipe_refresh_layout=V.f(this,R.id.swipe_refresh_layout);
        t_RValue=V.f(this,R.id.t_RValue);
        tv_name_transformer=V.f(this,R.id.tv_name_transformer);
        ll_transformer=V.f(this,R.id.ll_transformer);
        tv_maxload=V.f(this,R.id.tv_maxload);
        tv_maxloadtime=V.f(this,R.id.tv_maxloadtime);
        tv_minload=V.f(this,R.id.tv_minload);
        tv_minloadtime=V.f(this,R.id.tv_minloadtime);
        tv_avgload=V.f(this,R.id.tv_avgload);
        tv_dif=V.f(this,R.id.tv_dif);
        tv_difr=V.f(this,R.id.tv_difr);
        tv_avgr=V.f(this,R.id.tv_avgr);
        ll_readdata=V.f(this,R.id.ll_readdata);
        ll_daydata=V.f(this,R.id.ll_daydata);
        ll_monthdata=V.f(this,R.id.ll_monthdata);
        ll_realtime=V.f(this,R.id.ll_realtime);
        ll_day=V.f(this,R.id.ll_day);
        ll_month=V.f(this,R.id.ll_month);
        ll_day_right=V.f(this,R.id.ll_day_right);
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
        tv_realdata=V.f(this,R.id.tv_realdata);
        tv_daydata=V.f(this,R.id.tv_daydata);
        tv_monthdata=V.f(this,R.id.tv_monthdata);
        anim_layout= (LinearLayout) V.f(this,R.id.anim_layout);
        // Read once here. getMeasuredWidth returns 0 if the view has not been measured yet, and
        // then the indicator offsets are plain thirds of windowWidth.
        bmWidth = anim_layout.getMeasuredWidth();

        // The three day pickers are built with true as the third argument and the two month
        // pickers with false. The month pickers also get day 0 in setDate, and their day is never
        // read back.
        timePickDialog_realtime = new TimePickDialog(this, R.style.MyDialog,true,scaleWidth,scaleHeight);
        timePickDialog_daybegin = new TimePickDialog(this, R.style.MyDialog,true,scaleWidth,scaleHeight);
        timePickDialog_dayend = new TimePickDialog(this, R.style.MyDialog,true,scaleWidth,scaleHeight);
        timePickDialog_monthbegin = new TimePickDialog(this, R.style.MyDialog,false,scaleWidth,scaleHeight);
        timePickDialog_monthend = new TimePickDialog(this, R.style.MyDialog,false,scaleWidth,scaleHeight);
    }

    @Override
    public void initData() {
        initDefaultTime();

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transformer_economic);
        initAll();
        // When getLastSelector("0") gives a map, its "id" and "name" become the stored default and
        // the label, and the real-time query (type 1) runs with that id. Without it, type 0 runs,
        // and its reply chooses the default.
        HashMap<String, String> last_bean = getLastSelector("0");
        if(last_bean!=null){
            userSPF.edit().putString("defaultTransformerId",last_bean.get("id")).commit();
            userSPF.edit().putString("defaultTransformerName",last_bean.get("name")).commit();
            tv_name_transformer.setText(last_bean.get("name"));
            QueryLoadData(1);
        }else{
            QueryLoadData(0);
        }
       // Runs after the first request is started, so the padding change does not wait for the
       // reply.
       fitScreen();
    }

    /**
     * Returns a new, unconfigured QueryMethod. QueryLoadData builds its own instance and does not
     * call this.
     */
    public BaseActivity.QueryMethod queryMethod() {
        return new BaseActivity.QueryMethod();
    }

    /**
     * 选择时间默认值为当前日期
     */
    private void initDefaultTime() {
        // Calendar.MONTH counts from 0, hence the +1: a date in March has MONTH 2, which is stored
        // as month 3 after addZero.
        Calendar calendar=Calendar.getInstance();
        int year=calendar.get(Calendar.YEAR);
        int month=calendar.get(Calendar.MONTH)+1;
        int day=calendar.get(Calendar.DAY_OF_MONTH);
        //实时
        timeRealTime=new TimeData();
        timeRealTime.setYear(year + "");
        timeRealTime.setMonth(CommonMethod.addZero(month + ""));
        timeRealTime.setDay(CommonMethod.addZero(day + ""));
        //按日起始时间
        timeDayBegin=new TimeData();
        timeDayBegin.setYear(year + "");
        timeDayBegin.setMonth(CommonMethod.addZero(month + ""));
        timeDayBegin.setDay("01");
        //按日结束时间
        timeDayEnd=new TimeData();
        timeDayEnd.setYear(year + "");
        timeDayEnd.setMonth(CommonMethod.addZero(month + ""));
        timeDayEnd.setDay(CommonMethod.addZero(day + ""));
        //当前时间
        timeNow=new TimeData();
        timeNow.setYear(year + "");
        timeNow.setMonth(CommonMethod.addZero(month + ""));
        timeNow.setDay(CommonMethod.addZero(day + ""));
        //按月起始时间
        timeMonthBegin=new TimeData();
        timeMonthBegin.setYear(year + "");
        timeMonthBegin.setMonth("01");
        //按月结束时间
        timeMonthEnd=new TimeData();
        timeMonthEnd.setYear(year + "");
        timeMonthEnd.setMonth(CommonMethod.addZero(month + ""));

        // Day values show as year-month-day and month values as year-month, the same shape
        // QueryLoadData sends as dt, sdt and edt.
        tv_timepick_realtime.setText(timeRealTime.getYear() + "-" + timeRealTime.getMonth() + "-" + timeRealTime.getDay());
        tv_timepick_daybegin.setText(timeDayBegin.getYear() + "-" + timeDayBegin
                .getMonth() + "-" + timeDayBegin.getDay());
        tv_timepick_dayend.setText(timeDayEnd.getYear() + "-"+timeDayEnd.getMonth() + "-" + timeDayEnd.getDay());
        tv_timepick_monthbegin.setText(timeMonthBegin.getYear() + "-" + timeMonthBegin.getMonth());
        tv_timepick_monthend.setText(timeMonthEnd.getYear()+"-"+timeMonthEnd.getMonth());
    }
    @Override
    protected void onActivityResult(int requestCode, final int resultCode, Intent data) {
        // Only resultCode is compared, so any activity that returns code 11 is handled, whatever
        // its request code. Its "id" and "name" extras replace the stored default, and the current
        // tab is queried again for the new transformer.
        if(resultCode==11) {
            Bundle bundle=data.getExtras();
            String transformerId=bundle.getString("id");
            String transformerName=bundle.getString("name");
            userSPF.edit().putString("defaultTransformerId",transformerId).commit();
            userSPF.edit().putString("defaultTransformerName",transformerName).commit();
            tv_name_transformer.setText(transformerName);
            tv_name_transformer.invalidate();
            QueryLoadData(currentItem+1);
        }
    }

    @Override
    public void initViewData() {

    }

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
        ll_transformer.setOnClickListener(this);
        btn_query.setOnClickListener(this);
        // Keeps sideways drags from starting a pull-to-refresh.
        swipe_refresh_layout.disableWhenHorizontalMove(true);
        // Pull-to-refresh queries the current tab again. It checks only the span limits, not
        // start-before-end or future dates. When a span is too long it ends the refresh itself,
        // because no query will run to call refreshComplete.
        swipe_refresh_layout.setPtrHandler(new PtrHandler() {

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return true;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout arg0) {
                if(currentItem==1){
                    //按日查询
                    if(timeDayBegin.differentMoreThan31Days(timeDayEnd)) {
                        toastMy.toshow("最长支持31天");
                        arg0.refreshComplete();
                        return;
                    }
                }else if(currentItem==2){
                    //按月查询
                    if(timeMonthBegin.isDifMoreThanOneYear(timeMonthEnd)) {
                        toastMy.toshow("最长支持12个月");
                        arg0.refreshComplete();
                        return;
                    }
                }
                QueryLoadData(currentItem+1);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each picker case holds the screen in portrait while its dialog is open. Both OK and any
        // dismissal set the orientation back to SENSOR, so a cancelled dialog also releases the
        // lock. The dismiss listener is set again on each open.
        switch (v.getId()) {
            case R.id.tv_timepick_realtime:
            case R.id.iv_timepick_realtime:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                timePickDialog_realtime.show();
                // setDate runs after show and loads the current value. Integer.valueOf turns text
                // such as "03" into 3.
                timePickDialog_realtime.setDate(Integer.valueOf(timeRealTime.getYear()), Integer.valueOf(timeRealTime.getMonth()), Integer.valueOf(timeRealTime.getDay()));
                timePickDialog_realtime.setOKOnclickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // On OK the pick goes into a fresh TimeData rather than into timeRealTime,
                        // so the check below can compare it before anything shared changes.
                        int order=0;
                        TimeData timeData = new TimeData();
                        timeData.setYear(timePickDialog_realtime.getYear());
                        timeData.setMonth(timePickDialog_realtime.getMonth());
                        timeData.setDay(timePickDialog_realtime.getDay());
                        timePickDialog_realtime.dismiss();
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                        // The picked date replaces timeRealTime only after the future-date check,
                        // so a rejected pick leaves timeRealTime and the label as they were.
                        order=timeData.CompareData(timeNow);
                        if (1==order) {
                            toastMy.toshow("时间不能晚于当前时间");
                            return;
                        }
                        timeRealTime = timeData;
                        tv_timepick_realtime.setText(timeRealTime.getYear() + "-" + timeRealTime.getMonth() + "-" + timeRealTime.getDay());
                        // Only the real-time pick queries at once. Day and month picks update
                        // their field and label and wait for btn_query or a refresh.
                        QueryLoadData(currentItem+1);
                    }
                });
                timePickDialog_realtime.setOnDismissListener(new OnDismissListener() {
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
                timePickDialog_daybegin.setOKOnclickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The pick is written into the shared field with no check.
                        // Start-before-end, future-date and span checks run later in btn_query,
                        // jumpTo or the refresh handler.
                        timeDayBegin.setYear(timePickDialog_daybegin.getYear());
                        timeDayBegin.setMonth(timePickDialog_daybegin.getMonth());
                        timeDayBegin.setDay(timePickDialog_daybegin.getDay());
                        tv_timepick_daybegin.setText(timeDayBegin.getYear() + "-" + timeDayBegin.getMonth() + "-" + timeDayBegin.getDay());
                        timePickDialog_daybegin.dismiss();
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                    }
                });
                timePickDialog_daybegin.setOnDismissListener(new OnDismissListener() {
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
                timePickDialog_dayend.setOKOnclickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        timeDayEnd.setYear(timePickDialog_dayend.getYear());
                        timeDayEnd.setMonth(timePickDialog_dayend.getMonth());
                        timeDayEnd.setDay(timePickDialog_dayend.getDay());
                        tv_timepick_dayend.setText(timeDayEnd.getYear()+"-"+ timeDayEnd.getMonth() + "-"+ timeDayEnd.getDay());
                        timePickDialog_dayend.dismiss();
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                    }
                });
                timePickDialog_dayend.setOnDismissListener(new OnDismissListener() {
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
                // Month pickers pass 0 as the day, since month values carry only a year and a
                // month.
                timePickDialog_monthbegin.setDate(Integer.valueOf(timeMonthBegin.getYear()), Integer.valueOf(timeMonthBegin.getMonth()),0);
                timePickDialog_monthbegin.setOKOnclickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        timeMonthBegin.setYear(timePickDialog_monthbegin.getYear());
                        timeMonthBegin.setMonth(timePickDialog_monthbegin.getMonth());
                        tv_timepick_monthbegin.setText(timeMonthBegin.getYear()+"-"+ timeMonthBegin.getMonth());
                        timePickDialog_monthbegin.dismiss();
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                    }
                });
                timePickDialog_monthbegin.setOnDismissListener(new OnDismissListener() {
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
                timePickDialog_monthend.setDate(Integer.valueOf(timeMonthEnd.getYear()), Integer.valueOf(timeMonthEnd.getMonth()),0);
                timePickDialog_monthend.setOKOnclickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        timeMonthEnd.setYear(timePickDialog_monthend.getYear());
                        timeMonthEnd.setMonth(timePickDialog_monthend.getMonth());
                        tv_timepick_monthend.setText(timeMonthEnd.getYear() + "-" + timeMonthEnd.getMonth());
                        timePickDialog_monthend.dismiss();
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                    }
                });
                timePickDialog_monthend.setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                    }
                });
                break;
            case R.id.btn_query:
                // The checks stop at the first failure, each with its own toast, and no request is
                // sent. Their order is: start after end, then end after timeNow, then the span
                // limit from TimeData. Only tab 0 is checked against timeNow alone.
                if(currentItem==0){
                    //按实时查询
                    if(1==timeRealTime.CompareData(timeNow)){
                        toastMy.toshow("时间不能晚于当前时间");
                        return;
                    }
                }else if(currentItem==1){
                    //按日查询
                    if(1==timeDayBegin.CompareData(timeDayEnd)){
                        toastMy.toshow("开始时间不能晚于结束时间");
                        return;
                    }
                    if(1==timeDayEnd.CompareData(timeNow)){
                        toastMy.toshow("时间不能晚于当前时间");
                        return;
                    }
                    if(timeDayBegin.differentMoreThan31Days(timeDayEnd)) {
                        toastMy.toshow("最长支持31天");
                        return;
                    }

                }else{
                    //按月查询
                    if(1==timeMonthBegin.CompareData(timeMonthEnd)){
                        toastMy.toshow("开始时间不能晚于结束时间");
                        return;
                    }
                    if(1==timeMonthEnd.CompareData(timeNow)){
                        toastMy.toshow("时间不能晚于当前时间");
                        return;
                    }
                    if(timeMonthEnd.isDifMoreThanOneYear(timeMonthBegin)) {
                        toastMy.toshow("最长支持12个月");
                        return;
                    }
                }
                // All checks passed, so the tab's type (currentItem+1) is requested with the dates
                // as they now stand.
                QueryLoadData(currentItem + 1);
                break;
            case R.id.ll_readdata:
                if (currentItem == 1) {
                    // The indicator sits at 0, bmWidth+windowWidth/3 or bmWidth+windowWidth/3*2
                    // for tabs 0, 1 and 2. The division runs first, so windowWidth 1000 and
                    // bmWidth 0 give 0, 333 and 666. Tapping the current tab builds no animation,
                    // and jumpTo returns before using the old one.
                    animation = new TranslateAnimation(bmWidth+windowWidth/3, 0,0,0);
                } else if (currentItem == 2) {
                    animation = new TranslateAnimation(bmWidth+windowWidth/3*2, 0,0,0);
                }
                index=0;
                ll_realtime.setVisibility(View.VISIBLE);
                ll_day.setVisibility(View.GONE);
                ll_month.setVisibility(View.GONE);
                tv_realdata.setTextColor(getResources().getColor(R.color.lightTBblue));
                tv_daydata.setTextColor(getResources().getColor(R.color.textGrey2));
                tv_monthdata.setTextColor(getResources().getColor(R.color.textGrey2));
                // The query button is hidden on the real-time tab, where a confirmed date pick
                // queries by itself. The day and month cases show it again.
                btn_query.setVisibility(View.GONE);
                // The labels and visibility change before jumpTo, so they switch even when
                // jumpTo's checks then refuse to query.
                jumpTo(0,animation,300,true);
                break;
            case R.id.ll_daydata:
                if (currentItem == 0) {
                    animation = new TranslateAnimation(0, bmWidth+windowWidth/3,0,0);
                } else if (currentItem == 2) {
                    animation = new TranslateAnimation(bmWidth+windowWidth/3*2, bmWidth+windowWidth/3,0,0);
                }
                index=1;
                ll_realtime.setVisibility(View.GONE);
                ll_day.setVisibility(View.VISIBLE);
                ll_month.setVisibility(View.GONE);
                btn_query.setVisibility(View.VISIBLE);
                tv_realdata.setTextColor(getResources().getColor(R.color.textGrey2));
                tv_daydata.setTextColor(getResources().getColor(R.color.lightTBblue));
                tv_monthdata.setTextColor(getResources().getColor(R.color.textGrey2));
                jumpTo(1,animation,300,true);
                break;
            case R.id.ll_monthdata:
                if (currentItem == 0) {
                    animation = new TranslateAnimation(0, bmWidth+windowWidth/3*2, 0,0);
                } else if (currentItem == 1) {
                    animation = new TranslateAnimation(bmWidth+windowWidth/3, bmWidth+windowWidth/3*2, 0,0);
                }
                index=2;
                ll_realtime.setVisibility(View.GONE);
                ll_day.setVisibility(View.GONE);
                ll_month.setVisibility(View.VISIBLE);
                btn_query.setVisibility(View.VISIBLE);
                tv_realdata.setTextColor(getResources().getColor(R.color.textGrey2));
                tv_daydata.setTextColor(getResources().getColor(R.color.textGrey2));
                tv_monthdata.setTextColor(getResources().getColor(R.color.lightTBblue));
                jumpTo(2,animation,300,true);
                break;
            case R.id.ll_transformer:
                Intent transIntent = new Intent(this, ElectricStructureActivity.class);
                transIntent.putExtra("showtype","0");
                // Opens the transformer list with showtype "0". The choice comes back through
                // onActivityResult as result code 11 with "id" and "name" extras.
                startActivityForResult(transIntent, 385);
                break;
            default:
                break;
        }
    }
    /**
     * Moves to tab index, starts the indicator animation, then runs the same checks as btn_query
     * for the new tab and queries with index+1. currentItem is set before the checks, so a failed
     * check still leaves the new tab selected, with t_RValue showing "-" and no request. A tap on
     * the current tab returns at once and does nothing.
     */
    public void jumpTo(int index,Animation animation1,int duration, boolean fillAfter){
        if(currentItem==index){
            return;
        }
        currentItem=index;

        animation1.setDuration(duration);
        // With fillAfter true the indicator stays at its end offset after the slide. Without it,
        // it would jump back to its layout position.
        animation1.setFillAfter(fillAfter);
        anim_layout.startAnimation(animation1);
        int order=0;
        if(currentItem==0){
            //按实时查询
            order=timeRealTime.CompareData(timeNow);
            if (1==order) {
                t_RValue.setText("-");
                toastMy.toshow("时间不能晚于当前时间");
                return;
            }
        }else if(currentItem==1){
            //按日查询
            order=timeDayBegin.CompareData(timeDayEnd);
            if(1==order){
                t_RValue.setText("-");
                toastMy.toshow("开始时间不能晚于结束时间");
                return;
            }
            order=timeDayEnd.CompareData(timeNow);
            if(1==order){
                t_RValue.setText("-");
                toastMy.toshow("时间不能晚于当前时间");
                return;
            }
            if(timeDayBegin.differentMoreThan31Days(timeDayEnd)) {
                t_RValue.setText("-");
                toastMy.toshow("最长支持31天");
                return;
            }
        }else{
            //按月查询
            order=timeMonthBegin.CompareData(timeMonthEnd);
            if(1==order){
                t_RValue.setText("-");
                toastMy.toshow("开始时间不能晚于结束时间");
                return;
            }
            order=timeMonthEnd.CompareData(timeNow);
            if(1==order){
                t_RValue.setText("-");
                toastMy.toshow("时间不能晚于当前时间");
                return;
            }
            if(timeMonthEnd.isDifMoreThanOneYear(timeMonthBegin)) {
                t_RValue.setText("-");
                toastMy.toshow("最长支持12个月");
                return;
            }
        }
        QueryLoadData(currentItem+1);
    }
    /**
     * Sends one request for type: 1 a real-time day, 2 a day range, 3 a month range, and 0 a
     * real-time day with an empty tid. Any other type sends only modal and fuctionId. The map is
     * built inside getParam, so the dates and the stored id are read when getParam runs.
     */
    private void QueryLoadData(final int type) {
        QueryMethod queryMethod = new QueryMethod();
        queryMethod.setParamsMap(new ParamsMap() {
            @Override
            public Map<String, String> getParam() {
                Map<String, String> map = new HashMap<>();
                map.put("modal", "plusAdaptation3");
                map.put("fuctionId", "20204");
                // Types 1 to 3 send the id stored under "defaultTransformerId", or an empty string
                // if none has been stored yet.
                if(type==1){
                    map.put("action","getTfRealEconOpInfo");
                    map.put("dt",timeRealTime.getYear() + "-" + timeRealTime.getMonth() + "-" + timeRealTime.getDay());
                    map.put("tid",userSPF.getString("defaultTransformerId",""));
                }else if(type==2){
                    map.put("action","getTfDayEconOpInfo");
                    map.put("sdt",timeDayBegin.getYear()+"-"+timeDayBegin.getMonth()+"-"+timeDayBegin.getDay());
                    map.put("edt",timeDayEnd.getYear()+"-"+timeDayEnd.getMonth()+"-"+timeDayEnd.getDay());
                    map.put("tid",userSPF.getString("defaultTransformerId",""));
                }else if(type==3){
                    map.put("action","getTfMonthEconOpInfo");
                    map.put("sdt",timeMonthBegin.getYear()+"-"+timeMonthBegin.getMonth());
                    map.put("edt",timeMonthEnd.getYear()+"-"+timeMonthEnd.getMonth());
                    map.put("tid",userSPF.getString("defaultTransformerId",""));
                }else if(type==0){
                    map.put("action","getTfRealEconOpInfo");
                    map.put("dt",timeRealTime.getYear() + "-" + timeRealTime.getMonth() + "-" + timeRealTime.getDay());
                    map.put("tid","");
                }
                return map;
            }
        }).setNeedToast(true).setNeedLoading(true).setSuccessCallBack(new SuccessCallBack() {
            @Override
            public void success(String jsonData, boolean webServiceState) {
                // The refresh is ended before parsing, so the spinner stops even when the state is
                // not "1" or parsing throws.
                if (swipe_refresh_layout.isRefreshing()) {
                    swipe_refresh_layout.refreshComplete();
                }
                Log.e("jia", "main_table=" + jsonData);
                // A parse failure or a missing field resets t_RValue to "-" and shows a toast. A
                // state other than "1" leaves t_RValue and the transformer name as they were.
                try {
                    JSONObject jsonObject = new JSONObject(jsonData);
                    String state = jsonObject.get("state").toString();
                    if (state.equals("1")) {
                        JSONObject resultJsonObject = jsonObject.getJSONObject("result");
                        String avgr = resultJsonObject.getString("avgr");
                        t_RValue.setText(avgr);
                        // Only type 0 reads tfList. Each entry is turned into a TransformerBean
                        // with gson, and the first one becomes the label and the stored default id
                        // and name. An empty list leaves them unchanged. A missing "tfList" throws
                        // and lands in the catch.
                        if(type==0){
                            List<TransformerBean> tfList = new ArrayList<>();
                            tfList.clear();
                            JSONArray jsonArray = resultJsonObject.getJSONArray("tfList");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject json = jsonArray.getJSONObject(i);
                                TransformerBean transformerBean = gson.fromJson(json.toString(), TransformerBean.class);
                                tfList.add(transformerBean);
                            }
                            if (tfList.size() != 0) {
                                TransformerBean transformerBean = tfList.get(0);
                                tv_name_transformer.setText(transformerBean.getName());
                                tv_name_transformer.invalidate();
                                userSPF.edit().putString("defaultTransformerId",transformerBean.getTid()).commit();
                                userSPF.edit().putString("defaultTransformerName",transformerBean.getName()).commit();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    t_RValue.setText("-");
                    toastMy.toshow("数据解析失败");
                }

            }
        }).setErrorCallBack(new ErrorCallBack() {
            @Override
            public void error() {
                // On failure only the spinner is stopped. t_RValue keeps whatever it showed
                // before.
                if (swipe_refresh_layout.isRefreshing()) {
                    swipe_refresh_layout.refreshComplete();
                }
            }
        }).toQuery();
    }
    /**
     * Fills the eight load detail fields from the bean's max, min, avg, dif, difr and avgr values
     * and the max and min times. A null bean sets all eight to "-" so that values from an earlier
     * result are not left showing.
     */
    private void setBaseDate(TotalLoadBean totalLoadBean){
        if(totalLoadBean!=null){
            tv_maxload.setText(totalLoadBean.getMax());
            String maxDt=totalLoadBean.getMaxDt();
            tv_maxloadtime.setText(maxDt);
            String minDt=totalLoadBean.getMinDt();
            tv_minload.setText(totalLoadBean.getMin());
            tv_minloadtime.setText(minDt);
            tv_avgload.setText(totalLoadBean.getAvg());
            tv_dif.setText(totalLoadBean.getDif());
            tv_difr.setText(totalLoadBean.getDifr());
            tv_avgr.setText(totalLoadBean.getAvgr());
        }else{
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
    /**
     * On displays narrower than 350 dp, sets 5 pixels of padding (setPadding takes pixels) on the
     * left of the three date rows and on the right of ll_day_right. This also clears their other
     * padding sides to 0. Wider screens keep the layout's own padding.
     */
    private void fitScreen(){
        if (getDisplayMetricsBean().getWidthDP()<350){
            ll_month.setPadding(5,0,0,0);
            ll_day.setPadding(5,0,0,0);
            ll_realtime.setPadding(5,0,0,0);
            ll_day_right.setPadding(0,0,5,0);
        }
    }
}
