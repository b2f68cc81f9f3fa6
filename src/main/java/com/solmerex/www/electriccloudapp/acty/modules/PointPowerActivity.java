/*
 * Shows electricity figures for monitoring points in a sliding table that switches between day,
 * month and year. onCreate builds the form, runs the base class setup, and restores the last
 * chosen point before calling setStatus(1). setStatus, the date dialog, pull-to-refresh and the
 * point picker's result all end in getPowerList. getPowerList sends the action and date string for
 * the active mode together with the current point fields, parses deviceEleList into that mode's
 * list, and renders it through setPowerData. Tapping a row copies the active mode's list into the
 * static powerList and opens NumberOfElectricActivity with only the row index.
 */
package com.solmerex.www.electriccloudapp.acty.modules;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lib.utils.myutils.app.BaseActivity;
import com.lib.utils.myutils.util.CustomToast;
import com.lib.utils.myutils.util.V;
import com.solmerex.www.electriccloudapp.R;
import com.solmerex.www.electriccloudapp.acty.electricstructure.ElectricStructureActivity;
import com.solmerex.www.electriccloudapp.dialog.TimePickDialog;
import com.solmerex.www.electriccloudapp.entity.PointPower;
import com.solmerex.www.electriccloudapp.entity.TimeData;
import com.solmerex.www.electriccloudapp.util.CommonMethod;
import com.solmerex.www.electriccloudapp.view.slideForm.SlideForm;
import com.solmerex.www.electriccloudapp.view.slideForm.SlideFormBean;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 测点电量
 */
public class PointPowerActivity extends BaseActivity {

    /**
     * Public and static so that another screen can read the rows. getListByStatus points it at the
     * active mode's list just before a row opens NumberOfElectricActivity, whose intent carries
     * only the index.
     */
    public static List<PointPower> powerList=new ArrayList<PointPower>();

    private RelativeLayout relative_1;//==日
    private RelativeLayout relative_2;//==月
    private RelativeLayout relative_3;//==年
    private TextView t_1;//==日
    private TextView t_2;//==月
    private TextView t_3;//==年
    private View line_1;//==日
    private View line_2;//==月
    private View line_3;//==年
    private TextView t_date;//==日期
    private TextView t_point;//==测点名称
    private LinearLayout linear_date;//==日期选择
    private LinearLayout linear_choose;//==测点选择
    private Button line_fanhui;

    //==============================格子布局
    private SlideForm slideForm;
    /**
     * Holds slideForm. setPowerData makes it visible after every render, including an empty one.
     */
    private FrameLayout fl_slide_form;

    //==============================下拉刷新
    private PtrClassicFrameLayout swipe_refresh_layout;

    //=============================1日 2月 3年
    private int status;

    //===============================当前（测点或者供电单位）的id和name
    private String pointName="";
    /**
     * The selected point or supply unit, sent with every query. When pointId is null or empty,
     * getPowerList ignores all of these and sends the user's uid with ut "1" and showAllFlg "0".
     */
    private String pointId="";
    private String ut="";
    private String showAllFlg="";
    private String showFollowFlg="";
    private String showDemandFlg="";


    //===============================1用于显示日期，2用于传递数据
    private TimeData timeDay;//==日
    /**
     * Built from the same calendar fields as timeDay, so both start at yesterday.
     */
    private TimeData timeNowDay;//==日
    /**
     * Holds today's date, because day+1 undoes the minus one in initDefaultTime. Day picks in
     * chooseDate are compared against it.
     */
    private TimeData timeNowDayNoChange;//==日
    private TimeData timeMonth;//==月
    /**
     * The bound that month picks are compared against. timeMonth follows the month the user
     * picked.
     */
    private  TimeData timeNowMonth;//==当前月
    /**
     * These strings are sent as sdt and edt. initData sets all three from yesterday, and
     * chooseDate overwrites the one for the active mode. yearStr must also parse as an int to
     * pre-fill the year dialog.
     */
    private String yearStr;//==年
    private String monthStr;//==月
    private String dayStr;//==日

    //================================数据
    private List<PointPower> dayPowerList=new ArrayList<PointPower>();//1日数据
    /**
     * Each mode's last parsed result is kept separately, and getListByStatus hands out whichever
     * belongs to the current status.
     */
    private List<PointPower> monthPowerList=new ArrayList<PointPower>();//2月数据
    private List<PointPower> yearPowerList=new ArrayList<PointPower>();//3年数据


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // slideForm and fl_slide_form are created in initForm before initAll. setPowerData
        // dereferences both, and it is called from initView and after every load.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_point_power);

        initForm();
        // setDataAsLasttime comes last because it writes t_point and calls setStatus, which needs
        // the tab views and date strings that initView and initData assign.
        initAll();

        //==============================从上次数据加载
        setDataAsLasttime();
    }


    /**
     *
     *用于 记忆
     */
    private void setDataAsLasttime() {
        // Defaults are the user's company name and uid, unit type "1", showAllFlg "0", and both
        // flags from the base class helpers. t_point shows this name even if a saved selection
        // replaces it below.
        pointName=userSPF.getString("userCompany","");
        pointId=userSPF.getString("uid","");
        ut="1";
        showAllFlg="0";
        showFollowFlg=getFocusSwitch();
        showDemandFlg=getDemandFlg();
        t_point.setText(pointName);

        // A saved selection under key "1" overrides every default. Both branches then call
        // setStatus(1), so the screen always opens in day mode on yesterday's date.
        HashMap<String,String> map=getLastSelector("1");
        if (map!=null){
            pointName=map.get("name");
            pointId=map.get("id");
            ut=map.get("ut");
            showAllFlg=map.get("showAllFlg");
            showFollowFlg=map.get("showFollowFlg");
            showDemandFlg=map.get("showDemandFlg");
            t_point.setText(pointName);
            setStatus(1);//方法执行了getPowerList();
        }else{
            setStatus(1);//方法执行了getPowerList();
        }
    }

    @Override
    public void initView() {

        relative_1=(RelativeLayout) V.f(this, R.id.relative_1);
        relative_2=(RelativeLayout) V.f(this, R.id.relative_2);
        relative_3=(RelativeLayout) V.f(this, R.id.relative_3);

        t_1=(TextView) V.f(this, R.id.t_1);
        t_2=(TextView) V.f(this, R.id.t_2);
        t_3=(TextView) V.f(this, R.id.t_3);

        line_1=V.f(this, R.id.line_1);
        line_2=V.f(this, R.id.line_2);
        line_3=V.f(this, R.id.line_3);

        t_date=(TextView) V.f(this, R.id.t_date);
        t_point=(TextView) V.f(this, R.id.t_point);

        linear_date=(LinearLayout) V.f(this, R.id.linear_date);
        linear_choose=(LinearLayout) V.f(this, R.id.linear_choose);

        swipe_refresh_layout=(PtrClassicFrameLayout) V.f(this, R.id.swipe_refresh_layout);

        initDefaultTime();

        //======================================================空数据
        setPowerData(null);
    }

    /**
     * Fills the TimeData fields from the device calendar. Calendar.MONTH is zero-based, hence the
     * +1. day is DATE minus one, so the shown day starts at yesterday.
     */
    private void initDefaultTime() {
        Calendar calendar= Calendar.getInstance();
        int year=calendar.get(Calendar.YEAR);
        int month=calendar.get(Calendar.MONTH)+1;
        int day=calendar.get(Calendar.DATE)-1;

        timeDay=new TimeData();
        timeDay.setYear(year+"");
        timeDay.setMonth(CommonMethod.addZero(month+""));
        timeDay.setDay(CommonMethod.addZero(day+""));

        timeNowDay=new TimeData();
        timeNowDay.setYear(year+"");
        timeNowDay.setMonth(CommonMethod.addZero(month+""));
        timeNowDay.setDay(CommonMethod.addZero(day+""));

        timeNowDayNoChange=new TimeData();
        timeNowDayNoChange.setYear(year+"");
        timeNowDayNoChange.setMonth(CommonMethod.addZero(month+""));
        timeNowDayNoChange.setDay(CommonMethod.addZero((day+1)+""));

        timeMonth=new TimeData();
        timeMonth.setYear(year+"");
        timeMonth.setMonth(CommonMethod.addZero(month+""));

        timeNowMonth=new TimeData();
        timeNowMonth.setYear(year+"");
        timeNowMonth.setMonth(CommonMethod.addZero(month+""));
    }

    @Override
    public void initData() {
        Calendar calendar=Calendar.getInstance();
        // Steps the calendar back one day before formatting, so all three defaults describe
        // yesterday. On the first of a month, DAY_OF_MONTH becomes 0, which the lenient Calendar
        // rolls into the last day of the previous month. On the first of January, the year string
        // also becomes the previous year.
        calendar.set(Calendar.DAY_OF_MONTH,calendar.get(Calendar.DAY_OF_MONTH)-1);

        Date date=calendar.getTime();

        // dayStr gets the dash-joined "yyyy-MM-dd" shape, which chooseDate splits on "-" into
        // three ints. monthStr gives two parts, and yearStr one.
        SimpleDateFormat sdf_y=new SimpleDateFormat("yyyy");
        SimpleDateFormat sdf_m=new SimpleDateFormat("yyyy-MM");
        SimpleDateFormat sdf_d=new SimpleDateFormat("yyyy-MM-dd");

        yearStr= sdf_y.format(date);//默认年
        monthStr= sdf_m.format(date);//默认月
        dayStr= sdf_d.format(date);//默认日
    }


    @Override
    public void initViewData() {

    }

    @Override
    public void initEvent() {

        // All five click targets go to onClick below.
        relative_1.setOnClickListener(this);
        relative_2.setOnClickListener(this);
        relative_3.setOnClickListener(this);

        linear_date.setOnClickListener(this);
        linear_choose.setOnClickListener(this);

        // 多列表 下拉刷新
        swipe_refresh_layout.disableWhenHorizontalMove(true);
        // While slideForm reports isClicked, a pull starts a refresh only if the form's scroll
        // view is already at its top. Otherwise any pull starts one.
        swipe_refresh_layout.setPtrHandler(new PtrHandler(){
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                if (slideForm.isClicked()){
                    return PtrDefaultHandler.checkContentCanBePulledDown(frame, slideForm.getScrollView(), header);
                }else{
                    return true;
                }
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh reapplies the current mode, which refetches. The request callbacks
                // call refreshComplete to close the header.
                setStatus(status);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.relative_1:
                setStatus(1);
                break;
            case R.id.relative_2:
                setStatus(2);
                break;
            case R.id.relative_3:
                setStatus(3);
                break;

            case R.id.linear_date:
                chooseDate();
                break;
            // Opens the point picker with the current selection (showtype "1", request code 385).
            // The picker's answer comes back through onActivityResult.
            case R.id.linear_choose:
                //==========================================跳转
                Intent intent=new Intent(this, ElectricStructureActivity.class);
                intent.putExtra("showtype","1");
                intent.putExtra("id",pointId);
                intent.putExtra("name",pointName);
                intent.putExtra("ut",ut);//单位类型
                intent.putExtra("showAllFlg",showAllFlg);
                intent.putExtra("showDemandFlg",showDemandFlg);
                startActivityForResult(intent,385);
                break;
        }
    }

    /**
     * 日期选择
     */
    public void chooseDate() {
        // Each mode builds the dialog with its own combination of the three boolean flags and
        // pre-fills it from its stored string. If parsing fails, for example a string without
        // enough dash-separated parts, the dialog falls back to today's date.
        TimePickDialog dialog;
        if(status==1){
            dialog=new TimePickDialog(context, R.style.MyDialog, true, true, true,scaleWidth,scaleHeight,"选择日期");
            dialog.show();

            try {
                String[] st=dayStr.split("-");
                dialog.setDate(Integer.valueOf(st[0]), Integer.valueOf(st[1]), Integer.valueOf(st[2]));
            } catch (Exception e) {
                Calendar date=Calendar.getInstance();
                dialog.setDate(date.get(Calendar.YEAR),date.get(Calendar.MONTH)+1,date.get(Calendar.DAY_OF_MONTH));
            }
        }else if(status==2){
            dialog=new TimePickDialog(context, R.style.MyDialog, false, true, true,scaleWidth,scaleHeight,"选择日期");
            dialog.show();

            try {
                String[] st=monthStr.split("-");
                // Month mode fixes the pre-filled day at 1. Year mode below fixes both month and
                // day at 1.
                dialog.setDate(Integer.valueOf(st[0]), Integer.valueOf(st[1]), 1);
            } catch (Exception e) {
                Calendar date=Calendar.getInstance();
                dialog.setDate(date.get(Calendar.YEAR),date.get(Calendar.MONTH)+1,date.get(Calendar.DAY_OF_MONTH));
            }
        }else {
            dialog=new TimePickDialog(context, R.style.MyDialog, false, false, true,scaleWidth,scaleHeight,"选择日期");
            dialog.show();

            try {
                dialog.setDate(Integer.valueOf(yearStr), 1, 1);
            } catch (Exception e) {
                Calendar date=Calendar.getInstance();
                dialog.setDate(date.get(Calendar.YEAR),date.get(Calendar.MONTH)+1,date.get(Calendar.DAY_OF_MONTH));
            }
        }
        // The final copy lets the OK listener reach the dialog built in whichever branch ran.
        final TimePickDialog timePickDialog=dialog;

        dialog.setOKOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // status is read when OK is pressed, not when the dialog opened.
                if (status==1){
                    //==============================================日
                    TimeData timeComp=new TimeData();//==用于比较大小
                    timeComp.setYear(timePickDialog.getYear());
                    timeComp.setMonth(timePickDialog.getMonth());
                    timeComp.setDay(timePickDialog.getDay());
                    int oo=1;
                    // If CompareData against today returns 1, the pick is rejected with a toast
                    // and the dialog closes. dayStr stays unchanged and nothing is fetched.
                    if (oo==timeComp.CompareData(timeNowDayNoChange)){
                        CustomToast.toshow("时间不能晚于当前时间");
                        timePickDialog.dismiss();
                        return;
                    }

                    // dayStr is rebuilt from the dialog's year, month and day joined by dashes,
                    // and timeDay copies the same parts.
                    dayStr=timePickDialog.getYear()+"-"+timePickDialog.getMonth()+"-"+timePickDialog.getDay();
                    timeDay.setYear(timePickDialog.getYear());
                    timeDay.setMonth(timePickDialog.getMonth());
                    timeDay.setDay(timePickDialog.getDay());
                    t_date.setText(dayStr);
                }else if (status==2){
                    //==============================================月
                    TimeData timeComp=new TimeData();//==用于比较大小
                    timeComp.setYear(timePickDialog.getYear());
                    timeComp.setMonth(timePickDialog.getMonth());
                    timeComp.setDay(timePickDialog.getDay());
                    int oo=1;
                    // Month picks are checked the same way, against timeNowMonth.
                    if (oo==timeComp.CompareData(timeNowMonth)){
                        CustomToast.toshow("时间不能晚于当前时间");
                        timePickDialog.dismiss();
                        return;
                    }

                    monthStr=timePickDialog.getYear()+"-"+timePickDialog.getMonth();
                    timeMonth.setYear(timePickDialog.getYear());
                    timeMonth.setMonth(timePickDialog.getMonth());
                    timeMonth.setDay(timePickDialog.getDay());
                    t_date.setText(monthStr);
                }else {
                    // Year mode takes the picked year with no bound check.
                    yearStr=timePickDialog.getYear();
                    t_date.setText(yearStr);
                }
                // Only an accepted pick reaches here, and it refetches for the new date before
                // closing the dialog.
                getPowerList();

                timePickDialog.dismiss();
            }
        });
    }

    /**
     * 1日 2月 3年
     *
     * @param status
     */
    public void setStatus(int status) {
        // Any value other than 1 or 2 is treated as year. Each branch colors its own tab
        // lightTBblue and the other two a fixed color, shows only its own underline, puts the
        // mode's stored string in t_date and refetches. status is stored first because
        // getPowerList reads it to choose the action and dates.
        this.status=status;
        if (status==1){
            t_1.setTextColor(getResources().getColor(R.color.lightTBblue));
            t_2.setTextColor(0xff7d7d7d);
            t_3.setTextColor(0xff7d7d7d);

            line_1.setVisibility(View.VISIBLE);
            line_2.setVisibility(View.GONE);
            line_3.setVisibility(View.GONE);

            t_date.setText(dayStr);//==默认日
            getPowerList();
        }else if(status==2){
            t_1.setTextColor(0xff7d7d7d);
            t_2.setTextColor(getResources().getColor(R.color.lightTBblue));
            t_3.setTextColor(0xff7d7d7d);

            line_1.setVisibility(View.GONE);
            line_2.setVisibility(View.VISIBLE);
            line_3.setVisibility(View.GONE);

            t_date.setText(monthStr);//==默认月
            getPowerList();
        }else{
            t_1.setTextColor(0xff7d7d7d);
            t_2.setTextColor(0xff7d7d7d);
            t_3.setTextColor(getResources().getColor(R.color.lightTBblue));


            line_1.setVisibility(View.GONE);
            line_2.setVisibility(View.GONE);
            line_3.setVisibility(View.VISIBLE);

            t_date.setText(yearStr);//==默认年
            getPowerList();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 11 is handled, whatever the request code. data then supplies all six
        // selection fields, including showFollowFlg, which onClick does not send to the picker.
        if (resultCode==11){
            pointName=data.getStringExtra("name");
            pointId=data.getStringExtra("id");
            ut=data.getStringExtra("ut");
            showAllFlg=data.getStringExtra("showAllFlg");
            showFollowFlg=data.getStringExtra("showFollowFlg");
            showDemandFlg=data.getStringExtra("showDemandFlg");

            t_point.setText(pointName);

            // Refetches in the current mode, keeping the date that is already chosen.
            getPowerList();
        }
    }

    //===========向服务器提交并获取数据
    private void getPowerList() {
        // The parameter map is built inside getParam, so status, the date strings and the
        // selection are read whenever QueryMethod calls it. Both the success and the error
        // callback end a running pull-to-refresh.
        QueryMethod queryMethod=new QueryMethod()
                .setParamsMap(new ParamsMap() {
                    @Override
                    public Map<String, String> getParam() {
                        Map<String,String> map=new HashMap<String, String>();

                        map.put("modal","plusAdaptation3");
                        map.put("fuctionId","20301");

                        // Each mode sends its own action and passes the same string as both sdt
                        // and edt. The request therefore covers a single day, month or year.
                        if(status==1){
                            map.put("action","getDeviceDayEleInfo");
                            map.put("sdt",dayStr);
                            map.put("edt",dayStr);
                        }else if(status==2){
                            map.put("action","getDeviceMonthEleInfo");
                            map.put("sdt",monthStr);
                            map.put("edt",monthStr);
                        }else {
                            map.put("action","getDeviceYearEleInfo");
                            map.put("sdt",yearStr);
                            map.put("edt",yearStr);
                        }

                        // Falls back to the same defaults as setDataAsLasttime. An exception is
                        // only printed, and the map is then sent without the remaining fallback
                        // keys.
                        if (pointId==null||pointId.length()==0){
                            try {
                                map.put("id",userSPF.getString("uid",""));
                                map.put("ut","1");
                                map.put("showAllFlg","0");
                                map.put("showFollowFlg",getFocusSwitch());
                                map.put("showDemandFlg", getDemandFlg());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }else{
                            map.put("id",pointId);
                            map.put("ut",ut);//单位类型
                            map.put("showAllFlg",showAllFlg);
                            map.put("showFollowFlg",showFollowFlg);
                            map.put("showDemandFlg",showDemandFlg);
                        }

                        return map;
                    }
                })
                .setNeedToast(true)
                .setNeedLoading(true)
                .setSuccessCallBack(new SuccessCallBack() {
                    @Override
                    public void success(String result, boolean succeed) {

                        // The log tag names the action chosen by the status at the moment the
                        // reply is handled.
                        if(status==1){
                            Log.e("jia","getDeviceDayEleInfo="+result);
                        }else if(status==2){
                            Log.e("jia","getDeviceMonthEleInfo="+result);
                        }else{
                            Log.e("jia","getDeviceYearEleInfo="+result);
                        }

                        try {
                            // Only state "1" is parsed. result.deviceEleList is turned into
                            // PointPower objects with gson, stored in the list for the current
                            // status, and rendered.
                            JSONObject jsonObject=new JSONObject(result);
                            String state=jsonObject.get("state").toString();
                            if (state.equals("1")) {
                                //=========获取电量数据列表
                                JSONArray jsonArray=jsonObject.getJSONObject("result").getJSONArray("deviceEleList");
                                if(status==1){
                                    dayPowerList =gson.fromJson(jsonArray.toString(), new TypeToken<List<PointPower>>(){}.getType());
                                    setPowerData(dayPowerList);
                                }else if(status==2){
                                    monthPowerList =gson.fromJson(jsonArray.toString(), new TypeToken<List<PointPower>>(){}.getType());
                                    setPowerData(monthPowerList);
                                }else{
                                    yearPowerList =gson.fromJson(jsonArray.toString(), new TypeToken<List<PointPower>>(){}.getType());
                                    setPowerData(yearPowerList);
                                }

                                // Any other state, or a JSONException, only ends the refresh and
                                // leaves the table as it was.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        if(swipe_refresh_layout.isRefreshing())swipe_refresh_layout.refreshComplete();
                                    }
                                });
                            }else{
                                if(swipe_refresh_layout.isRefreshing())swipe_refresh_layout.refreshComplete();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();

                            if(swipe_refresh_layout.isRefreshing())swipe_refresh_layout.refreshComplete();
                        }
                    }
                })
                .setErrorCallBack(new ErrorCallBack() {
                    @Override
                    public void error() {
                        if(swipe_refresh_layout.isRefreshing())swipe_refresh_layout.refreshComplete();
                    }
                });
        queryMethod.toQuery();
    }


    /**
     * Uses the same 1/2/else choice as setStatus. Row clicks rely on the side effect: powerList
     * now refers to the active mode's list.
     */
    public List<PointPower> getListByStatus(){
        if (status==1){
            powerList=dayPowerList;
            return powerList;
        }else if(status==2){
            powerList=monthPowerList;
            return powerList;
        }else{
            powerList=yearPowerList;
            return powerList;
        }
    }

    /**
     * 根据数据显示表单
     *
     * @param dayPowerList
     */
    private void setPowerData(List<PointPower> dayPowerList) {
        // Rebuilds slideForm.List from scratch on each call. null or an empty list leaves it
        // empty, so the form shows no rows. Each PointPower becomes one row of seven strings in
        // fixed order: name, toY, pe, fl, va, pi, toN. The row also gets two booleans that are
        // true only when followFlg or demandFlg equals "1". Rows are added in list order.
        slideForm.List.clear();
        slideForm.setIfNeedShowMyFollow(true);
        slideForm.setIfNeedShowDemandFlg(true);
        if (dayPowerList!=null&&dayPowerList.size()!=0){
            for (int i = 0; i < dayPowerList.size(); i++) {
                PointPower pp=dayPowerList.get(i);
                List<String> data= new ArrayList<String>();
                data.add(pp.getName());
                data.add(pp.getToY());
                data.add(pp.getPe());
                data.add(pp.getFl());
                data.add(pp.getVa());
                data.add(pp.getPi());
                data.add(pp.getToN());
                slideForm.List.add(new SlideFormBean(data,pp.getFollowFlg().equals("1"),pp.getDemandFlg().equals("1")));
            }
        }

        // slideForm redraws from List only here, so List changes above take effect after this
        // call.
        slideForm.setData();

        // The container is made visible on every render, including an empty one.
        fl_slide_form.setVisibility(View.VISIBLE);
    }


    //=======================================================初始化表单
    public void initForm() {

        //===========绑定控件
        fl_slide_form=(FrameLayout) V.f(this, R.id.fl_slide_form);

        // Arguments are the row layout, its name, 6 and the header label for the first column. Row
        // clicks are wired below.
        slideForm=new SlideForm(PointPowerActivity.this, R.layout.form_point_power, "form_point_power",6,"监测点");
        fl_slide_form.addView(slideForm);

        // Both listeners behave the same. Each calls getListByStatus to point powerList at the
        // active mode's list, then opens NumberOfElectricActivity with the tapped position as
        // "index".
        slideForm.setFormOnItemClick(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent=new Intent();
                        intent.setClass(PointPowerActivity.this,NumberOfElectricActivity.class);
                        intent.putExtra("index",position);
                        getListByStatus();
                        startActivity(intent);
                    }
                }, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent=new Intent();
                        intent.setClass(PointPowerActivity.this,NumberOfElectricActivity.class);
                        intent.putExtra("index",position);
                        getListByStatus();
                        startActivity(intent);
                    }
                }
        );
    }


    @Override
    public void finish() {
        super.finish();
    }
}
