/*
 * Shows a scrollable table of water or gas meter readings for one selected monitoring point,
 * switching between real-time, day, month and year views. Launch extras give the data kind
 * (dtype), a sub-kind (type) and a display name. The selected point is restored from shared
 * preferences keyed by dtype and can be replaced through ChooseWaterActivity, whose result is
 * written back. Tab clicks, date picks, pull-to-refresh and a new point selection all end in
 * getPowerList, which sends one request whose action and date string depend on currentItem and the
 * stored TimeData. A successful reply is parsed into WaterFormBean rows and handed to setLoadData,
 * which rebuilds the SlideForm table with a layout chosen from dtype, type and the current tab.
 */
package com.solmerex.www.electriccloudapp.acty.modules;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lib.utils.myutils.app.BaseActivity;
import com.lib.utils.myutils.myviews.titlebar.MyToolbar;
import com.lib.utils.myutils.util.CustomToast;
import com.lib.utils.myutils.util.V;
import com.solmerex.www.electriccloudapp.R;
import com.solmerex.www.electriccloudapp.dialog.TimePickDialog;
import com.solmerex.www.electriccloudapp.entity.TimeData;
import com.solmerex.www.electriccloudapp.entity.WaterFormBean;
import com.solmerex.www.electriccloudapp.util.CommonMethod;
import com.solmerex.www.electriccloudapp.view.slideForm.SlideForm;
import com.solmerex.www.electriccloudapp.view.slideForm.SlideFormBean;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WaterDataActivity extends BaseActivity {

    private PtrClassicFrameLayout swipe_refresh_layout;// 下拉刷新部件
    private TextView tv_realdata;
    private TextView tv_daydata;
    private TextView tv_monthdata;

    /**
     * Read by most methods to pick the request action, date label, picker dialog and table layout;
     * it is assigned only in jumpTo.
     */
    private int currentItem = 0; // 当前选中的标签页：0实时 1日 2月 3年

    // 数据类型，"0"为用水
    private String dtype = "0";
    /**
     * Monitoring point id sent with every request; loaded in initData and replaced by
     * onActivityResult.
     */
    private String id = "";
    //名字
    private String name = "";

    //列表参数
    private FrameLayout fl_slide_form;
    private SlideForm slideForm;
    private List<WaterFormBean> waterList = new ArrayList<>();
    /**
     * Sent as the isAll parameter on every request; comes from preferences, defaulting to "1", or
     * from the chooser result.
     */
    private String isAll = "1";
    /**
     * Selection string passed to ChooseWaterActivity and stored back from its result; nothing else
     * here reads it.
     */
    private String viewList = "";

    /**
     * Shared tab indicator animation. onClick builds a new one only when the clicked tab differs
     * from currentItem, and jumpTo returns before touching it when the tab is unchanged, so a
     * stale or null value is never started.
     */
    private TranslateAnimation animation;

    private TextView tv_yeardata;
    /**
     * Added to every indicator position except the real-time tab's, which is always 0.
     */
    private int bmWidth;

    private TextView t_date;
    private TextView t_name;
    //日期选择栏的横线
    private View date_line;
    private LinearLayout linear_date;
    private LinearLayout ll_readdata;
    private LinearLayout ll_daydata;
    private LinearLayout ll_monthdata;
    private LinearLayout ll_yeardata;
    private LinearLayout ll_transformer;

    private MyToolbar ala_toolBar;
    private LinearLayout anim_layout;

    /**
     * Used only to build the title, and only when a non-empty unit extra was passed.
     */
    private String dname;
    private String unit;

    /**
     * Values "6", "7" and "8" select dedicated table layouts and row shapes in setLoadData; any
     * other value, or null, falls through to the gas layouts when dtype isn't "0".
     */
    private String type;

    /**
     * Day shown on the day tab; starts as yesterday and is sent as dt in YYYY-MM-DD form.
     */
    private TimeData timeDay;
    private TimeData timeNowDay;
    /**
     * Today's date, set once in initDefaultTime and never changed; the day picker rejects choices
     * that CompareData ranks above it.
     */
    private TimeData timeNowDayNoChange;
    /**
     * Selected year; only its year part reaches the request and the date label.
     */
    private TimeData timeYear;
    /**
     * Selected month for the month tab; sent as dt in YYYY-MM form.
     */
    private TimeData timeMonth;
    /**
     * Current month, the upper bound for the month picker.
     */
    private TimeData timeNowMonth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_water_data);
        // The launch intent must carry dtype, because initData and setLoadData call dtype.equals
        // on it; this overwrites the "0" field default.
        dtype = getIntent().getStringExtra("dtype");
        type=getIntent().getStringExtra("type");
        dname=getIntent().getStringExtra("name");
        unit=getIntent().getStringExtra("unit");
        // initForm runs before initAll so fl_slide_form is bound before any response can reach
        // setLoadData.
        initForm();
        initAll();
    }

    @Override
    public void initView() {
        linear_date = (LinearLayout) V.f(this, R.id.linear_date);
        date_line = V.f(this, R.id.date_line);

        ll_readdata = (LinearLayout) V.f(this, R.id.ll_readdata);
        ll_daydata = (LinearLayout) V.f(this, R.id.ll_daydata);
        ll_monthdata = (LinearLayout) V.f(this, R.id.ll_monthdata);
        ll_yeardata = (LinearLayout) V.f(this, R.id.ll_yeardata);
        ll_transformer = (LinearLayout) V.f(this, R.id.ll_transformer);

        t_date = (TextView) V.f(this, R.id.t_date);
        anim_layout = (LinearLayout) V.f(this, R.id.anim_layout);

        t_name = (TextView) V.f(this, R.id.t_name);
        ala_toolBar = (MyToolbar) V.f(this, R.id.ala_toolBar);
        tv_realdata = (TextView) V.f(this, R.id.tv_realdata);
        tv_daydata = (TextView) V.f(this, R.id.tv_daydata);
        tv_monthdata = (TextView) V.f(this, R.id.tv_monthdata);
        tv_yeardata = (TextView) V.f(this, R.id.tv_yeardata);

        swipe_refresh_layout = (PtrClassicFrameLayout) V.f(this, R.id.swipe_refresh_layout);
    }

    @Override
    public void initData() {
        // Preference keys get dtype appended so each data kind keeps its own selection: dtype "0"
        // reads "id0", "name0", "isAll0" and "viewList0". With no stored id, the stored "uid"
        // value is used, or an empty string if that is absent as well.
        id = userSPF.getString("id" + dtype, userSPF.getString("uid", ""));
        name = userSPF.getString("name" + dtype, "所有监测点");
        isAll = userSPF.getString("isAll" + dtype, "1");
        viewList = userSPF.getString("viewList" + dtype, "");
        t_name.setText(name);
        // The title is chosen by dtype first; a non-empty unit extra replaces it with one built
        // from the name extra.
        if (dtype.equals("0")) {
            ala_toolBar.titleTV.setText("用水数据");
        } else {
            ala_toolBar.titleTV.setText("用气数据");
        }
        if (unit!=null&&unit.length()>0){
            ala_toolBar.titleTV.setText("用"+dname+"数据");
        }
        // The TimeData objects must exist before getPowerList, since its parameter builder reads
        // them on the day, month and year tabs.
        initDefaultTime();
        getPowerList();

    }

    private  void initDefaultTime(){
        Calendar ca = Calendar.getInstance();
        int year = ca.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, hence the + 1.
        int month = ca.get(Calendar.MONTH) + 1;
        int day = ca.get(Calendar.DAY_OF_MONTH);
        timeDay = new TimeData();
        Calendar yesterday = Calendar.getInstance();
        // Yesterday comes from Calendar.add, so month and year boundaries roll over: on the first
        // day of a month it gives the last day of the previous month, and on the first day of a
        // year the previous year's last day.
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        timeDay.setYear(""+yesterday.get(Calendar.YEAR));
        timeDay.setMonth(CommonMethod.addZero((yesterday.get(Calendar.MONTH) + 1) + ""));
        timeDay.setDay(CommonMethod.addZero(yesterday.get(Calendar.DAY_OF_MONTH)+ ""));

        timeNowDay = new TimeData();
        timeNowDay.setYear(""+year);
        timeNowDay.setMonth(CommonMethod.addZero(month+""));
        timeNowDay.setDay(CommonMethod.addZero(day-1+""));

        timeYear = new TimeData();
        timeYear.setYear(""+year);

        timeNowDayNoChange=new TimeData();
        timeNowDayNoChange.setYear(""+year);
        timeNowDayNoChange.setMonth(CommonMethod.addZero(month+""));
        timeNowDayNoChange.setDay(CommonMethod.addZero(day+""));

        // Both the shown month and its upper bound start at the current month.
        timeMonth = new TimeData();
        timeMonth.setYear(""+year);
        timeMonth.setMonth(CommonMethod.addZero(month+""));
        timeNowMonth = new TimeData();
        timeNowMonth.setYear(""+year);
        timeNowMonth.setMonth(CommonMethod.addZero(month+""));
    }

    @Override
    public void initEvent() {
        // The activity itself handles clicks on the four tabs, the point chooser and the date bar;
        // onClick dispatches on view id.
        ll_readdata.setOnClickListener(this);
        ll_daydata.setOnClickListener(this);
        ll_monthdata.setOnClickListener(this);
        ll_yeardata.setOnClickListener(this);
        ll_transformer.setOnClickListener(this);
        linear_date.setOnClickListener(this);
        // Sideways drags, such as scrolling the table horizontally, don't start a pull-to-refresh.
        swipe_refresh_layout.disableWhenHorizontalMove(true);
        swipe_refresh_layout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame,
                                             View particular, View header) {
                // Once the table reports isClicked, a pull is allowed only when PtrDefaultHandler
                // finds that the table's scroll view can't scroll further up. Otherwise, including
                // before any table exists, a pull always refreshes.
                if (slideForm != null && slideForm.isClicked()) {
                    return PtrDefaultHandler.checkContentCanBePulledDown(
                            frame, slideForm.getScrollView(), header);
                } else {
                    if (slideForm != null && slideForm.isClicked()) {
                        return PtrDefaultHandler.checkContentCanBePulledDown(
                                frame, slideForm.getScrollView(), header);
                    }
                    return true;
                }
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh reissues the current tab's query; the callbacks in getPowerList end
                // the refresh animation.
                getPowerList();
            }
        });
    }


    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.linear_date:
                chooseDate();
                break;
            case R.id.ll_readdata:
                // Indicator positions are quarter widths of windowWidth plus bmWidth. With
                // windowWidth 1080 the tabs sit at 0, 270, 540 and 810, each plus bmWidth, so
                // returning here from the month tab slides from 540 + bmWidth to 0. Integer
                // division drops any remainder before the multiply.
                if (currentItem == 1) {
                    animation = new TranslateAnimation(windowWidth / 4 + bmWidth,
                            0, 0, 0);
                } else if (currentItem == 2) {
                    animation = new TranslateAnimation(windowWidth / 4 * 2 + bmWidth,
                            0, 0, 0);
                } else if (currentItem == 3) {
                    animation = new TranslateAnimation(windowWidth / 4 * 3 + bmWidth,
                            0, 0, 0);
                }
                // Only the selected tab's label is blue; the other three go back to grey.
                tv_realdata.setTextColor(getResources().getColor(R.color.lightTBblue));
                tv_daydata.setTextColor(getResources().getColor(R.color.textGrey2));
                tv_monthdata.setTextColor(getResources().getColor(R.color.textGrey2));
                tv_yeardata.setTextColor(getResources().getColor(R.color.textGrey2));
                jumpTo(0,animation,300,true);
                break;
            case R.id.ll_daydata:
                if (currentItem == 0) {
                    animation = new TranslateAnimation(0,
                            windowWidth / 4 + bmWidth, 0, 0);
                } else if (currentItem == 2) {
                    animation = new TranslateAnimation(windowWidth / 4 * 2 + bmWidth,
                            windowWidth / 4 + bmWidth, 0, 0);
                } else if (currentItem == 3) {
                    animation = new TranslateAnimation(windowWidth / 4 * 3 + bmWidth,
                            windowWidth / 4 + bmWidth, 0, 0);
                }
                tv_realdata.setTextColor(getResources().getColor(R.color.textGrey2));
                tv_daydata.setTextColor(getResources().getColor(R.color.lightTBblue));
                tv_monthdata.setTextColor(getResources().getColor(R.color.textGrey2));
                tv_yeardata.setTextColor(getResources().getColor(R.color.textGrey2));
                jumpTo(1,animation,300,true);
                break;
            case R.id.ll_monthdata:
                if (currentItem == 0) {
                    animation = new TranslateAnimation(0,
                            windowWidth / 4 * 2 + bmWidth, 0, 0);
                } else if (currentItem == 1) {
                    animation = new TranslateAnimation(windowWidth / 4 + bmWidth,
                            windowWidth / 4 * 2 + bmWidth, 0, 0);
                } else if (currentItem == 3) {
                    animation = new TranslateAnimation(windowWidth / 4 * 3 + bmWidth,
                            windowWidth / 4 * 2 + bmWidth, 0, 0);
                }
                tv_realdata.setTextColor(getResources().getColor(R.color.textGrey2));
                tv_daydata.setTextColor(getResources().getColor(R.color.textGrey2));
                tv_monthdata.setTextColor(getResources().getColor(R.color.lightTBblue));
                tv_yeardata.setTextColor(getResources().getColor(R.color.textGrey2));
                jumpTo(2,animation,300,true);
                break;
            case R.id.ll_yeardata:
                if (currentItem == 0) {
                    animation = new TranslateAnimation(0,
                            windowWidth / 4 * 3 + bmWidth, 0, 0);
                } else if (currentItem == 1) {
                    animation = new TranslateAnimation(windowWidth / 4 + bmWidth,
                            windowWidth / 4 * 3 + bmWidth, 0, 0);
                } else if (currentItem == 2) {
                    animation = new TranslateAnimation(windowWidth / 4 * 2 + bmWidth,
                            windowWidth / 4 * 3 + bmWidth, 0, 0);
                }
                tv_realdata.setTextColor(getResources().getColor(R.color.textGrey2));
                tv_daydata.setTextColor(getResources().getColor(R.color.textGrey2));
                tv_monthdata.setTextColor(getResources().getColor(R.color.textGrey2));
                tv_yeardata.setTextColor(getResources().getColor(R.color.lightTBblue));
                jumpTo(3,animation,300,true);
                break;
            case R.id.ll_transformer:
                // Opens the point chooser with the current viewList. onActivityResult acts on the
                // reply by its result code, not by this request code 385.
                intent.setClass(this, ChooseWaterActivity.class);
                intent.putExtra("dtype", dtype);
                intent.putExtra("viewList", viewList);
                startActivityForResult(intent, 385);
                break;

            default:
                break;
        }
    }

    public void chooseDate() {
        TimePickDialog timePickDialog ;
        // The three boolean constructor flags go from true,true,true on the day tab to
        // false,true,true on the month tab and false,false,true on the year and real-time tabs.
        if (currentItem == 1) {
            timePickDialog = new TimePickDialog(context, R.style.MyDialog, true, true, true, scaleWidth, scaleHeight, "选择日期");
            timePickDialog.show();
            try{
                // The stored parts are joined and split again to get numbers. If a part isn't
                // numeric, Integer.valueOf throws and the catch uses fields of the current Date
                // instead.
                String time = timeDay.getYear() + "-" + timeDay.getMonth() + "-" + timeDay.getDay();
                String[] vals = time.split("-");
                //设置显示当前时间为选中时间
                timePickDialog.setDate(Integer.valueOf(vals[0]), Integer.valueOf(vals[1]),
                        Integer.valueOf(vals[2]));
            }catch (Exception e){
                Date date = new Date();
                timePickDialog.setDate(date.getYear(), date.getMonth(), date.getDay());
            }
        } else if (currentItem == 2) {
            timePickDialog = new TimePickDialog(context, R.style.MyDialog, false, true, true, scaleWidth, scaleHeight, "选择日期");
            timePickDialog.show();
            try{
                String time = timeMonth.getYear() + "-" + timeMonth.getMonth();
                String[] vals = time.split("-");
                // Day 1 is passed because the month request uses only year and month.
                timePickDialog.setDate(Integer.valueOf(vals[0]), Integer.valueOf(vals[1]), 1);
            }catch (Exception e){
                Date date = new Date();
                timePickDialog.setDate(date.getYear(), date.getMonth(), date.getDay());
            }
        } else if (currentItem == 3) {
            timePickDialog = new TimePickDialog(context, R.style.MyDialog, false, false, true, scaleWidth, scaleHeight, "选择日期");
            timePickDialog.show();
            try{
                String time = timeYear.getYear();
                timePickDialog.setDate(Integer.valueOf(time), 1, 1);
            }catch (Exception e){
                Date date = new Date();
                timePickDialog.setDate(date.getYear(), date.getMonth(), date.getDay());
            }
        } else {
            // The real-time tab gets a dialog with no date preset, and its confirm handler below
            // only dismisses it.
            timePickDialog = new TimePickDialog(context, R.style.MyDialog, false, false, true,scaleWidth, scaleHeight, "选择日期");
            timePickDialog.show();
        }
        timePickDialog.setOKOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // currentItem is read when the button is pressed, not when the dialog opened.
                if (currentItem == 1) {
                    TimeData time = new TimeData();
                    time.setYear(timePickDialog.getYear());
                    time.setMonth(timePickDialog.getMonth());
                    time.setDay(timePickDialog.getDay());
                    // When CompareData against today's date returns 1, a toast is shown and the
                    // dialog closes with timeDay unchanged and no reload.
                    if(1==time.CompareData(timeNowDayNoChange)){
                        CustomToast.toshow("时间不能晚于当前时间");
                        timePickDialog.dismiss();
                        return;
                    }
                    // The label uses the same year-month-day layout as the dt parameter sent for
                    // this tab.
                    String vals = timePickDialog.getYear() + "-" + timePickDialog.getMonth() + "-"+timePickDialog.getDay();
                    timeDay.setYear(timePickDialog.getYear());
                    timeDay.setMonth(timePickDialog.getMonth());
                    timeDay.setDay(timePickDialog.getDay());
                    t_date.setText(vals);
                    getPowerList();
                } else if (currentItem == 2) {
                    TimeData time = new TimeData();
                    time.setYear(timePickDialog.getYear());
                    time.setMonth(timePickDialog.getMonth());
                    time.setDay(timePickDialog.getDay());
                    // Same check as the day tab, against timeNowMonth; a rejected pick leaves
                    // timeMonth as it was.
                    if(1==time.CompareData(timeNowMonth)){
                        CustomToast.toshow("时间不能晚于当前时间");
                        timePickDialog.dismiss();
                        return;
                    }
                    String vals = timePickDialog.getYear() + "-" + timePickDialog.getMonth();
                    timeMonth.setYear(timePickDialog.getYear());
                    timeMonth.setMonth(timePickDialog.getMonth());
                    timeMonth.setDay(timePickDialog.getDay());
                    t_date.setText(vals);
                    getPowerList();
                } else if (currentItem == 3) {
                    // Year picks are stored without a comparison, and only the year part is read
                    // later.
                    String vals = timePickDialog.getYear() ;
                    timeYear.setYear(timePickDialog.getYear());
                    timeYear.setMonth(timePickDialog.getMonth());
                    timeYear.setDay(timePickDialog.getDay());
                    t_date.setText(vals);
                    getPowerList();
                }
                // The dialog is also dismissed on the real-time tab, where nothing else happens.
                timePickDialog.dismiss();
            }
        });

    }


    /**
     * Moves to tab index. The animation gets duration i (300 ms from onClick) and fill-after b,
     * which keeps the indicator at its end position, since a view animation doesn't move the
     * view's layout. The date bar is then shown or hidden, its label refreshed, and the list
     * reloaded. If the tab is already current, the method returns at once, so repeated clicks
     * neither animate nor query.
     */
    public void jumpTo(int index,  Animation animation, int i, boolean b) {
        if (this.currentItem == index) {
            return;
        }
        this.currentItem = index;
        animation.setDuration(i);
        animation.setFillAfter(b);
        anim_layout.startAnimation(animation);
        // The real-time tab has no date, so the date bar and its divider are hidden. The other
        // tabs show them with their stored date.
        if (currentItem==0) {
            linear_date.setVisibility(View.GONE);
            date_line.setVisibility(View.GONE);
            getPowerList();
        }else if (currentItem==1) {
            linear_date.setVisibility(View.VISIBLE);
            date_line.setVisibility(View.VISIBLE);
            String s= timeDay.getYear() + "-"+timeDay.getMonth()+"-"+timeDay.getDay();
            t_date.setText(s);
            getPowerList();
        }else if (currentItem==2) {
            linear_date.setVisibility(View.VISIBLE);
            date_line.setVisibility(View.VISIBLE);
            String s= timeMonth.getYear() + "-"+timeMonth.getMonth();
            t_date.setText(s);
            getPowerList();
        }else {
            linear_date.setVisibility(View.VISIBLE);
            date_line.setVisibility(View.VISIBLE);
            String s= timeYear.getYear();
            t_date.setText(s);
            getPowerList();
        }
    }

    /**
     * 数据列表接口
     */
    private void getPowerList() {
        // Builds and sends one query with toast and loading indicator enabled; the success and
        // error callbacks each stop a running pull-to-refresh before doing anything else.
        new QueryMethod()
                .setParamsMap(new ParamsMap() {
                    @Override
                    public Map<String, String> getParam() {
                        // Every map carries modal, action, id, dtype and isAll. Only the day,
                        // month and year actions add dt, formatted YYYY-MM-DD, YYYY-MM or YYYY
                        // from the matching TimeData.
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("modal", "plusAdaptation3");
                        if(currentItem==1){
                            map.put("action", "getWaterOrGasDayInfo");
                            map.put("id", id);
                            map.put("dtype", dtype);
                            map.put("dt", timeDay.getYear() + "-" +timeDay.getMonth()+"-"+timeDay.getDay());
                        }else if(currentItem==2){
                            map.put("action", "getWaterOrGasMonthInfo");
                            map.put("id", id);
                            map.put("dtype", dtype);
                            map.put("dt", timeMonth.getYear() + "-" +timeMonth.getMonth());
                        }else if(currentItem==3){
                            map.put("action", "getWaterOrGasYearInfo");
                            map.put("id", id);
                            map.put("dtype", dtype);
                            map.put("dt", timeYear.getYear() );
                        }else {
                            map.put("action", "getWaterOrGasRealInfo");
                            map.put("id", id);
                            map.put("dtype", dtype);
                        }
                        map.put("isAll", isAll);
                        return map;
                    }
                }).setNeedToast(true).setNeedLoading(true)
                .setSuccessCallBack(new SuccessCallBack() {

                    @Override
                    public void success(String result, boolean isSueecess) {
                        // 停止刷新
                        if (swipe_refresh_layout.isRefreshing()) {
                            swipe_refresh_layout.refreshComplete();
                        }
                        if(currentItem==1){
                            Log.e("jia", "getWaterOrGasDayInfo=" + result);
                        }else if(currentItem==2){
                            Log.e("jia", "getWaterOrGasMonthInfo=" + result);
                        }else if(currentItem==3){
                            Log.e("jia", "getWaterOrGasYearInfo=" + result);
                        }else {
                            Log.e("jia", "getWaterOrGasRealInfo=" + result);
                        }
                        // The expected reply has an outer state of "1", then result.cd of "1",
                        // then result.list as a JSON array. A failing state toasts the outer
                        // err_msg and a failing cd toasts the inner msg. In both cases, and on a
                        // JSONException, which is only printed, waterList and the table keep their
                        // previous content.
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            if (jsonObject.get("state").toString().equals("1")) {
                                // 接口正常，能够获取数据
                                jsonObject = jsonObject.getJSONObject("result");
                                if (jsonObject.get("cd").toString()
                                        .equals("1")) {
                                    JSONArray jsonArray = jsonObject
                                            .getJSONArray("list");
                                    // The list is cleared just before parsing so it holds only the
                                    // latest reply. Gson needs the TypeToken to keep the element
                                    // type of the generic list.
                                    waterList
                                            .clear();
                                    List<WaterFormBean> lists = gson
                                            .fromJson(
                                                    jsonArray.toString(),
                                                    new TypeToken<List<WaterFormBean>>() {
                                                    }.getType());
                                    waterList
                                            .addAll(lists);
                                    setLoadData(waterList);
                                } else {
                                    String msg = jsonObject.optString("msg");
                                    CustomToast.toshow(msg);
                                }
                            } else {
                                // 接口异常
                                String msg = jsonObject.optString("err_msg");
                                CustomToast.toshow(msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }).setErrorCallBack(new ErrorCallBack() {

            @Override
            public void error() {
                // On a failed request only the refresh spinner is stopped; the table stays as it
                // was.
                if (swipe_refresh_layout.isRefreshing()) {
                    swipe_refresh_layout.refreshComplete();
                }
            }
        }).toQuery();
    }

    @Override
    public void initViewData() {

    }

    /**
     * Binds only the table container; setLoadData creates a new SlideForm inside it for each
     * reply.
     */
    public void initForm() {
        fl_slide_form = (FrameLayout) V.f(this, R.id.fl_slide_form);

    }

    /**
     * Replaces the table on every call: the container is emptied, a new SlideForm is built for the
     * current mode, rows are added, and setData renders them.
     */
    private void setLoadData(List<WaterFormBean> p_List) {
        fl_slide_form.removeAllViews();
        // 数据类型动态化
        if (dtype.equals("0")) {
            if(currentItem==0){
                slideForm = new SlideForm(WaterDataActivity.this,
                        R.layout.form_water_data, "form_water_data", 6,
                        "序号");
            }else if(currentItem==1){
                slideForm = new SlideForm(WaterDataActivity.this,
                        R.layout.form_water_data1, "form_water_data1", 7,
                        "序号");
            }else {
                slideForm = new SlideForm(WaterDataActivity.this,
                        R.layout.form_water_data2, "form_water_data2", 5,
                        "序号");
            }

        } else {
            if(type!=null && type.equals("6")){
                slideForm = new SlideForm(WaterDataActivity.this,
                        R.layout.form_vapour_data, "form_vapour_data", 4,
                        "序号");
            }else if(type!=null && type.equals("7")){
                slideForm = new SlideForm(WaterDataActivity.this,
                        R.layout.form_hot_data, "form_hot_data", 4,
                        "序号");
            }else if(type!=null && type.equals("8")){
                slideForm = new SlideForm(WaterDataActivity.this,
                        R.layout.form_biology_data, "form_biology_data", 4,
                        "序号");
            }else {
                if(currentItem==0){
                    slideForm = new SlideForm(WaterDataActivity.this,
                            R.layout.form_gas_data, "form_gas_data", 7,
                            "序号");
                }else if(currentItem==1){
                    slideForm = new SlideForm(WaterDataActivity.this,
                            R.layout.form_gas_data1, "form_gas_data1", 7,
                            "序号");
                }else {
                    slideForm = new SlideForm(WaterDataActivity.this,
                            R.layout.form_gas_data2, "form_gas_data2", 5,
                            "序号");
                }

            }



        }
        fl_slide_form.addView(slideForm);
        slideForm.setIfNeedShowMyFollow(false);
        slideForm.setIfNeedShowDemandFlg(false);
        // Rows live in the form's public List, which is cleared before filling. A null or empty
        // input leaves it empty, but setData still runs and the container is shown with no rows.
        slideForm.List.clear();
        if (p_List != null && p_List.size() != 0) {

            for (int i = 0; i < p_List.size(); i++) {
                WaterFormBean powerFormBean = p_List.get(i);
                List<String> simpleDataList = new ArrayList<String>();
                // Types 6, 7 and 8 build the same five-entry row on every tab: index, name, date,
                // sum value and read value.
                if (type!=null && type.equals("6")){
                    simpleDataList.add(powerFormBean.getIndex());// 序号
                    simpleDataList.add(powerFormBean.getName());// 设备名
                    simpleDataList.add(powerFormBean.getDt());// 日期
                    simpleDataList.add(powerFormBean.getSumValue());
                    simpleDataList.add(powerFormBean.getReadValue());
                }else if(type!=null &&type.equals("7")){
                    simpleDataList.add(powerFormBean.getIndex());// 序号
                    simpleDataList.add(powerFormBean.getName());// 设备名
                    simpleDataList.add(powerFormBean.getDt());// 日期
                    simpleDataList.add(powerFormBean.getSumValue());
                    simpleDataList.add(powerFormBean.getReadValue());
                }else if(type!=null &&type.equals("8")){
                    simpleDataList.add(powerFormBean.getIndex());// 序号
                    simpleDataList.add(powerFormBean.getName());// 设备名
                    simpleDataList.add(powerFormBean.getDt());// 日期
                    simpleDataList.add(powerFormBean.getSumValue());
                    simpleDataList.add(powerFormBean.getReadValue());
                }else {
                    // Other rows depend on the tab. The sum is added on every tab except
                    // real-time. Two extra values, voltage and water for water or flow and gas
                    // otherwise, are added on real-time and day. The temperature appears only on
                    // the non-water real-time tab. For example, a water day row is index, name,
                    // getIooText, date, sum, read, voltage, water: eight entries for a count of 7.
                    simpleDataList.add(powerFormBean.getIndex());// 序号
                    simpleDataList.add(powerFormBean.getName());// 设备名
                    simpleDataList.add(powerFormBean.getIooText());
                    simpleDataList.add(powerFormBean.getDt());// 日期
                    if(currentItem!=0){
                        simpleDataList.add(powerFormBean.getSumValue());
                    }

                    simpleDataList.add(powerFormBean.getReadValue());
                    if(currentItem==0||currentItem==1){
                        if (dtype.equals("0")) {
                            simpleDataList.add(powerFormBean.getVoltageValue());
                            simpleDataList.add(powerFormBean.getWaterValue());
                        } else {
                            simpleDataList.add(powerFormBean.getFlowValue());
                            simpleDataList.add(powerFormBean.getGasValue());
                            if (currentItem==0){
                                simpleDataList.add(powerFormBean.getTempValue());
                            }
                        }
                    }


                }
                slideForm.List.add(new SlideFormBean(simpleDataList, false,
                        false));
            }

        }
        slideForm.setData();
        fl_slide_form.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        // Only resultCode 9456 is handled, whatever the request code. The four returned extras
        // replace the selection, are saved under the dtype-suffixed keys that initData reads, and
        // the list reloads for the new point.
        if (resultCode == 9456) {
            id = result.getStringExtra("id");
            name = result.getStringExtra("name");
            isAll = result.getStringExtra("isAll");
            viewList = result.getStringExtra("viewList");
            // Each value is saved by its own synchronous commit.
            userSPF.edit().putString("id" + dtype, id).commit();
            userSPF.edit().putString("name" + dtype, name).commit();
            userSPF.edit().putString("isAll" + dtype, isAll).commit();
            userSPF.edit().putString("viewList" + dtype, viewList).commit();
            t_name.setText(name);
            getPowerList();
        }
    }
}
