/*
 * Shows per-monitoring-point electricity figures in one of three tabs: real-time load, daily and
 * monthly (a yearly branch also exists), each backed by a server query. setStatus is the switch:
 * it records the mode in status, swaps which of two SlideForm tables is visible and calls
 * getPowerList. getPowerList hands real-time mode to getLoadList. The success callbacks parse the
 * JSON reply into the list for the current mode and push it into the matching table. The selected
 * point (pointId, ut and the flags) and the date strings are shared state, read by every query and
 * changed by the point chooser, the date dialog and onActivityResult.
 */
package com.solmerex.www.electriccloudapp.acty.modules;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lib.utils.myutils.app.BaseActivity;
import com.lib.utils.myutils.util.V;
import com.solmerex.www.electriccloudapp.R;
import com.solmerex.www.electriccloudapp.acty.electricstructure.ElectricStructureActivity;
import com.solmerex.www.electriccloudapp.dialog.TimePickDialog;
import com.solmerex.www.electriccloudapp.entity.LoadNow;
import com.solmerex.www.electriccloudapp.entity.PointLoad;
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
 * A screen that lets the user pick a monitoring point and a date, then lists each device's
 * figures; tapping a row opens PowerDetailActivity for that device.
 */
public class PointLoadActivity extends BaseActivity {

    private SlideForm slideForm;
    private SlideForm slideForm1;
    private RelativeLayout relative_1,relative_2,relative_3;
    private FrameLayout fl_slide_form,fl_slide_form1;
    private TextView t_1,t_2,t_3,t_date,t_point;
    private View line_1,line_2,line_3;
    private LinearLayout linear_date,linear_choose;
    private View date_line;

    private PtrClassicFrameLayout swipe_refresh_layout;

    /**
     * Written only by setStatus and read by every query builder and callback. The callbacks read
     * it when the reply arrives, so a reply is stored under whichever tab is active at that
     * moment.
     */
    private int status;//1:日用电量 2:月用电量 其他:年用电量 4:实时负荷

    /**
     * Text forms of the chosen day (yyyy-MM-dd), month (yyyy-MM) and year, sent as both sdt and
     * edt. initData fills them from yesterday; chooseDate replaces them.
     */
    private String yearStr,monthStr,dayStr;
    private TimeData timeDay;//使用年月日对象，判断输入时间
    private TimeData timeMonth;
    /**
     * Starts as the same day as timeDay (yesterday's day-of-month) and is not updated by the date
     * dialog.
     */
    private TimeData timeNowDay;
    /**
     * Today's date, the upper bound the daily picker checks against; unlike timeDay it is never
     * changed after initDefaultTime.
     */
    private TimeData timeNowDayNoChange;
    /**
     * Upper bound the month picker checks against; set once to the current year and month.
     */
    private TimeData timeNowMonth;

    private List<PointLoad> dayPowerList = new ArrayList<>();//获取的数据列表
    private List<PointLoad> monthPowerList = new ArrayList<>();//获取的数据列表
    private List<PointLoad> yearPowerList = new ArrayList<>();//获取的数据列表

    private List<LoadNow> nowList = new ArrayList<>();//获取的数据列表

    private String pointName = "";
    private String pointId = "";
    private String ut = "";
    private String showAllFlg = "";
    private String showFollowFlg = "";
    private String showDemandFlg = "";

    /**
     * Static, so another screen can read the list behind the tapped row; getListByStatus points it
     * at the day, month or year list just before PowerDetailActivity starts.
     */
    public static List<PointLoad> loadList = new ArrayList<>();
    /**
     * Device id and name of the row last passed to getListByStatus; the item click handlers put
     * them into the detail intent.
     */
    private String did;
    private String name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_point_load);

        // Both tables are built before anything else because setPowerData, setLoadData and
        // setStatus use slideForm, slideForm1 and their frame layouts.
        initForm();
        initForm1();

        initAll();

        // Runs last so that the views and date strings exist before setStatus fires the first
        // query.
        setDataAsLasttime();
    }

    /**
     * Chooses the point for the first query. It starts from the logged-in user's uid and company
     * name with ut "1" and showAllFlg "0", then overrides all six values with the saved selector
     * when getLastSelector("1") returns one. Either way the screen opens on the real-time load
     * tab.
     */
    private void setDataAsLasttime(){
        pointId = userSPF.getString("uid","");
        ut = "1";
        showAllFlg = "0";
        showFollowFlg = getFocusSwitch();
        showDemandFlg = getDemandFlg();
        pointName = userSPF.getString("userCompany","");
        t_point.setText(pointName);

        HashMap<String,String> map = getLastSelector("1");
        if(map != null){
            pointName = map.get("name");
            pointId = map.get("id");
            ut = map.get("ut");
            showAllFlg = map.get("showAllFlg");
            showFollowFlg = map.get("showFollowFlg");
            showDemandFlg = map.get("showDemandFlg");
            t_point.setText(pointName);

            // Both branches open on real-time load, which queries at once with the point just
            // chosen.
            setStatus(4);
        } else {
            setStatus(4);
        }
    }

    @Override
    public void initView() {
        relative_1 = V.f(this,R.id.relative_1);
        relative_2 = V.f(this,R.id.relative_2);
        relative_3 = V.f(this,R.id.relative_3);
        date_line = V.f(this,R.id.date_line);
        t_1 = V.f(this,R.id.t_1);
        t_2 = V.f(this,R.id.t_2);
        t_3 = V.f(this,R.id.t_3);
        line_1 = V.f(this,R.id.line_1);
        line_2 = V.f(this,R.id.line_2);
        line_3 = V.f(this,R.id.line_3);
        t_date = V.f(this,R.id.t_date);
        t_point = V.f(this,R.id.t_point);
        linear_date = V.f(this,R.id.linear_date);
        linear_choose = V.f(this,R.id.linear_choose);

        swipe_refresh_layout = V.f(this,R.id.swipe_refresh_layout);

        // Must precede any date use: chooseDate's OK handler compares against and writes to these
        // TimeData objects.
        initDefaultTime();

        // Draws both tables empty until the first reply arrives.
        setPowerData(null);
        setLoadData(null);
    }

    /**
     * Builds the TimeData objects from the device clock. Every day field except timeNowDayNoChange
     * uses day-of-month minus one. On the 15th, timeDay and timeNowDay hold day "14" and
     * timeNowDayNoChange holds "15"; addZero is applied to month and day before storing.
     */
    private void initDefaultTime() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH)+1;
        int day = calendar.get(Calendar.DAY_OF_MONTH)-1;

        timeDay = new TimeData();
        timeDay.setYear(year + "");
        timeDay.setMonth(CommonMethod.addZero(month + ""));
        timeDay.setDay(CommonMethod.addZero(day + ""));

        timeNowDay = new TimeData();
        timeNowDay.setYear(year + "");
        timeNowDay.setMonth(CommonMethod.addZero(month + ""));
        timeNowDay.setDay(CommonMethod.addZero(day + ""));

        timeNowDayNoChange = new TimeData();
        timeNowDayNoChange.setYear(year + "");
        timeNowDayNoChange.setMonth(CommonMethod.addZero(month + ""));
        timeNowDayNoChange.setDay(CommonMethod.addZero((day+1) + ""));

        timeMonth = new TimeData();
        timeMonth.setYear(year + "");
        timeMonth.setMonth(CommonMethod.addZero(month + ""));

        // Holds only year and month, matching what the month picker compares.
        timeNowMonth = new TimeData();
        timeNowMonth.setYear(year + "");
        timeNowMonth.setMonth(CommonMethod.addZero(month + ""));
    }

    @Override
    public void initData() {
        //初始日期Calendar类
        //Date和String之间的转化
        Calendar calendar = Calendar.getInstance();
        // Calendar is lenient by default, so subtracting a day on the 1st rolls into the last day
        // of the previous month (and year). yearStr therefore follows yesterday too.
        calendar.set(Calendar.DAY_OF_MONTH,calendar.get(Calendar.DAY_OF_MONTH)-1);
        Date time = calendar.getTime();
        SimpleDateFormat df = new SimpleDateFormat("yyyy");
        SimpleDateFormat df1 = new SimpleDateFormat("yyyy-MM");
        SimpleDateFormat df2 = new SimpleDateFormat("yyyy-MM-dd");
        yearStr = df.format(time);
        monthStr = df1.format(time);
        dayStr = df2.format(time);
    }

    @Override
    public void initEvent() {
        relative_1.setOnClickListener(this);
        relative_2.setOnClickListener(this);
        relative_3.setOnClickListener(this);
        linear_date.setOnClickListener(this);
        linear_choose.setOnClickListener(this);

        // Keeps sideways swipes on the wide tables from starting a pull-to-refresh.
        swipe_refresh_layout.disableWhenHorizontalMove(true);
        swipe_refresh_layout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                if (slideForm.isClicked()) {
                    return PtrDefaultHandler.checkContentCanBePulledDown(frame, slideForm.getScrollView(), header);
                } else if (slideForm1.isClicked()) {
                    return PtrDefaultHandler.checkContentCanBePulledDown(frame, slideForm1.getScrollView(), header);
                } else {
                    return true;
                }
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Refreshing re-enters the current tab, which re-applies its view state and
                // re-queries. The spinner is stopped in the success or error callback.
                setStatus(status);
            }
        });
    }

    @Override
    public void initViewData() {

    }

    @Override
    public void onClick(View v) {
        // The three tabs map to real-time (4), daily (1) and status 2. The point chooser's result
        // comes back through onActivityResult.
        switch (v.getId()){
            case R.id.relative_1:
                setStatus(4);
                break;
            case R.id.relative_2:
                setStatus(1);
                break;
            case R.id.relative_3:
                setStatus(2);
                break;
            case R.id.linear_date:
                chooseDate();
                break;
            case R.id.linear_choose:
                Intent intent = new Intent(this, ElectricStructureActivity.class);
                intent.putExtra("showtype", "1");
                intent.putExtra("id", pointId);
                intent.putExtra("name", pointName);
                intent.putExtra("ut", ut);
                intent.putExtra("showAllFlg", showAllFlg);
                // The reply is accepted by resultCode 11 in onActivityResult; the request code is
                // not checked there.
                startActivityForResult(intent, 385);
                break;
        }
    }

    /**
     * Opens a picker configured for the current mode: day, month or year fields. It is preset from
     * the stored date string, and a parse failure falls back to the current Date. On OK, a daily
     * or monthly choice later than the matching bound is refused with a toast. Otherwise the date
     * string, the TimeData mirror and the label are updated and the data is re-queried.
     */
    public void chooseDate() {
        final TimePickDialog timePickDialog;
        if(status == 1) {
            timePickDialog = new TimePickDialog(context,R.style.MyDialog,true,true,true,scaleWidth,scaleHeight,"选择日期");
            timePickDialog.show();
            try{
                // dayStr is yyyy-MM-dd, so the split gives year, month and day; for example
                // "2x-03-14"-style text yields 3 and 14 for month and day.
                String[] split = dayStr.split("-");
                timePickDialog.setDate( Integer.valueOf(split[0]),Integer.valueOf(split[1]),Integer.valueOf(split[2]));
            }catch (Exception e){
                Date date = new Date();
                timePickDialog.setDate(date.getYear(),date.getMonth(),date.getDay());
            }
        } else if(status == 2) {
            timePickDialog = new TimePickDialog(context,R.style.MyDialog,false,true,true,scaleWidth,scaleHeight,"选择日期");
            timePickDialog.show();
            try{
                String[] split = monthStr.split("-");
                // Month mode has no day part, so day 1 is passed to fill the picker.
                timePickDialog.setDate( Integer.valueOf(split[0]),Integer.valueOf(split[1]),1);
            }catch (Exception e){
                Date date = new Date();
                timePickDialog.setDate(date.getYear(),date.getMonth(),date.getDay());
            }
        } else {
            timePickDialog = new TimePickDialog(context,R.style.MyDialog,false,false,true,scaleWidth,scaleHeight,"选择日期");
            timePickDialog.show();
            try{
                timePickDialog.setDate( Integer.valueOf(yearStr),1,1);
            }catch (Exception e){
                Date date = new Date();
                timePickDialog.setDate(date.getYear(),date.getMonth(),date.getDay());
            }
        }

        timePickDialog.setOKOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(status == 1) {
                    TimeData timeData = new TimeData();
                    timeData.setYear(timePickDialog.getYear());
                    timeData.setMonth(timePickDialog.getMonth());
                    timeData.setDay(timePickDialog.getDay());

                    // A result of 1 from CompareData is treated as "after today". The dialog is
                    // then dismissed without changing dayStr or querying.
                    int flg = timeData.CompareData(timeNowDayNoChange);
                    if (1 == flg){
                        toastMy.toshow("时间不能晚于当前时间");
                        timePickDialog.dismiss();
                        return;
                    }

                    // Rebuilt from the dialog's getters so the same text is shown in t_date and
                    // sent as sdt/edt.
                    dayStr = timePickDialog.getYear()+"-"+timePickDialog.getMonth()+"-"+timePickDialog.getDay();

                    timeDay.setYear(timePickDialog.getYear());
                    timeDay.setMonth(timePickDialog.getMonth());
                    timeDay.setDay(timePickDialog.getDay());
                    t_date.setText(dayStr);
                    getPowerList();//直接调用查询
                } else if(status == 2) {
                    TimeData timeData = new TimeData();
                    timeData.setYear(timePickDialog.getYear());
                    timeData.setMonth(timePickDialog.getMonth());
                    timeData.setDay(timePickDialog.getDay());

                    // Checked against the current month, so the current month itself is still
                    // allowed.
                    int flg = timeData.CompareData(timeNowMonth);
                    if (1 == flg){
                        toastMy.toshow("时间不能晚于当前时间");
                        timePickDialog.dismiss();
                        return;
                    }

                    monthStr = timePickDialog.getYear()+"-"+timePickDialog.getMonth();

                    timeMonth.setYear(timePickDialog.getYear());
                    timeMonth.setMonth(timePickDialog.getMonth());
                    timeMonth.setDay(timePickDialog.getDay());
                    t_date.setText(monthStr);
                    getPowerList();//直接调用查询
                } else {
                    // No upper-bound check is made in this branch.
                    yearStr = timePickDialog.getYear();
                    t_date.setText(yearStr);
                    getPowerList();//直接调用查询
                }
                timePickDialog.dismiss();
            }
        });
    }

    /**
     * Puts the screen into mode i and always ends with a query. Mode 4 shows the real-time table
     * and hides the date bar. Mode 1 shows the power table with the day string. Any other value
     * shows the power table with monthStr, which is why the status 2 tab shows a month. Only the
     * tab text colours and underlines differ otherwise.
     */
    public void setStatus(int i) {
        status = i;
        if(i==4) {//实时负荷
            fl_slide_form.setVisibility(View.GONE);
            fl_slide_form1.setVisibility(View.VISIBLE);
            linear_date.setVisibility(View.GONE);
            date_line.setVisibility(View.GONE);
            t_1.setTextColor(getResources().getColor(R.color.lightTBblue));
            t_2.setTextColor(0xff7d7d7d);
            t_3.setTextColor(0xff7d7d7d);
            line_1.setVisibility(View.VISIBLE);
            line_2.setVisibility(View.GONE);
            line_3.setVisibility(View.GONE);
            // The date bar is hidden here, so this text only matters when switching back to a
            // dated mode.
            t_date.setText(dayStr);
            getPowerList();//直接调用查询
        }else if(i==1) {
            fl_slide_form.setVisibility(View.VISIBLE);
            fl_slide_form1.setVisibility(View.GONE);
            linear_date.setVisibility(View.VISIBLE);
            date_line.setVisibility(View.VISIBLE);
            t_1.setTextColor(0xff7d7d7d);
            t_2.setTextColor(getResources().getColor(R.color.lightTBblue));
            t_3.setTextColor(0xff7d7d7d);
            line_1.setVisibility(View.GONE);
            line_2.setVisibility(View.VISIBLE);
            line_3.setVisibility(View.GONE);
            t_date.setText(dayStr);
            getPowerList();//直接调用查询
        }else{
            fl_slide_form.setVisibility(View.VISIBLE);
            fl_slide_form1.setVisibility(View.GONE);
            linear_date.setVisibility(View.VISIBLE);
            date_line.setVisibility(View.VISIBLE);
            t_1.setTextColor(0xff7d7d7d);
            t_2.setTextColor(0xff7d7d7d);
            t_3.setTextColor(getResources().getColor(R.color.lightTBblue));
            line_1.setVisibility(View.GONE);
            line_2.setVisibility(View.GONE);
            line_3.setVisibility(View.VISIBLE);
            t_date.setText(monthStr);
            getPowerList();//直接调用查询
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode 11 carries a new point. All six selection fields are replaced together
        // so the next query sends a consistent set, then the current tab is re-queried.
        if (resultCode == 11) {
            pointName = data.getStringExtra("name");
            pointId = data.getStringExtra("id");
            ut = data.getStringExtra("ut");
            showAllFlg = data.getStringExtra("showAllFlg");
            showFollowFlg = data.getStringExtra("showFollowFlg");
            showDemandFlg = data.getStringExtra("showDemandFlg");
            t_point.setText(pointName);
            getPowerList();//直接调用查询
        }
    }

    /********** 获取数据 *************/
    private void getPowerList() {
        //实时
        if(status==4) {
            getLoadList();
            return;
        }

        new QueryMethod().setParamsMap(new ParamsMap() {
            @Override
            public Map<String,String> getParam() {
                Map<String,String> params = new HashMap();
                params.put("modal","plusAdaptation3");
                params.put("fuctionId","20303");
                if(status == 1) {
                    params.put("action","getDeviceDayPowerInfo");
                    params.put("sdt",dayStr);
                    params.put("edt",dayStr);
                }else if(status == 2) {
                    params.put("action","getDeviceMonthPowerInfo");
                    params.put("sdt",monthStr);
                    params.put("edt",monthStr);
                }else{
                    params.put("action","getDeviceYearPowerInfo");
                    params.put("sdt",yearStr);
                    params.put("edt",yearStr);
                }
                if(pointId == null || pointId.length() == 0) {
                    try {
                        params.put("id", userSPF.getString("uid", ""));
                        params.put("ut", "1");
                        params.put("showAllFlg", "0");
                        params.put("showFollowFlg", getFocusSwitch());
                        params.put("showDemandFlg", getDemandFlg());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    params.put("id", pointId);
                    params.put("ut", ut);
                    params.put("showAllFlg", showAllFlg);
                    params.put("showFollowFlg", showFollowFlg);
                    params.put("showDemandFlg", showDemandFlg);
                }
                return params;
            }
        }).setNeedToast(true)
                .setNeedLoading(true)
                .setSuccessCallBack(new SuccessCallBack() {
                    @Override
                    public void success(String result,boolean needToast) {
                        // Stops the pull-to-refresh spinner whether the reply is usable or not; a
                        // load started by a tab click leaves it untouched.
                        if(swipe_refresh_layout.isRefreshing()){
                            swipe_refresh_layout.refreshComplete();
                        }
                        if(status == 1) {
                            Log.e("jia","getDeviceDayPowerInfo="+result);
                        }else if(status == 2) {
                            Log.e("jia","getDeviceMonthPowerInfo="+result);
                        }else{
                            Log.e("jia","getDeviceYearPowerInfo="+result);
                        }

                        try {
                            JSONObject object = new JSONObject(result.toString());
                            // Only state "1" replaces data. Any other state leaves the previous
                            // list and table as they were, and a JSONException is only printed.
                            if(object.get("state").toString().equals("1")) {
                                JSONObject object1 = object.getJSONObject("result");
                                JSONArray array = object1.getJSONArray("devicePowerList");
                                if(status == 1) {
                                    // The reply replaces the whole list object for this mode.
                                    // getListByStatus later reads from these same references.
                                    dayPowerList = gson.fromJson(array.toString(), new TypeToken<List<PointLoad>>(){}.getType());
                                    setPowerData(dayPowerList);
                                }else if(status == 2) {
                                    monthPowerList = gson.fromJson(array.toString(), new TypeToken<List<PointLoad>>(){}.getType());
                                    setPowerData(monthPowerList);
                                }else{
                                    yearPowerList = gson.fromJson(array.toString(), new TypeToken<List<PointLoad>>(){}.getType());
                                    setPowerData(yearPowerList);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }).setErrorCallBack(new ErrorCallBack() {
                                        @Override
                                        public void error() {
                                            if(swipe_refresh_layout.isRefreshing()){
                                                swipe_refresh_layout.refreshComplete();
                                            }
                                        }
                                    }).toQuery();
    }

    /********** 获取实时负荷数据 *************/
    private void getLoadList() {
        // Same point selection and fallback as getPowerList but with no date parameters, because
        // real-time load has no date. The reply's devicePowerList is parsed as LoadNow rows into
        // nowList.
        new QueryMethod().setParamsMap(new ParamsMap() {
                @Override
                public Map<String,String> getParam() {
                    Map<String,String> params = new HashMap();
                    params.put("modal","plusAdaptation3");
                    params.put("fuctionId","20303");
                    params.put("action","getDeviceRealPowInfo");

                    if(pointId == null || pointId.length() == 0) {
                        try {
                            params.put("id", userSPF.getString("uid", ""));
                            params.put("ut", "1");
                            params.put("showAllFlg", "0");
                            params.put("showFollowFlg", getFocusSwitch());
                            params.put("showDemandFlg", getDemandFlg());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        params.put("id", pointId);
                        params.put("ut", ut);
                        params.put("showAllFlg", showAllFlg);
                        params.put("showFollowFlg", showFollowFlg);
                        params.put("showDemandFlg", showDemandFlg);
                    }
                    return params;
                }
    }).setNeedToast(true)
            .setNeedLoading(true)
            .setSuccessCallBack(new SuccessCallBack() {
                @Override
                public void success(String result,boolean needToast) {
                    if(swipe_refresh_layout.isRefreshing()){
                        swipe_refresh_layout.refreshComplete();
                    }
                    Log.e("jia","getDeviceRealPowInfo="+result);

                    try {
                        JSONObject object = new JSONObject(result.toString());
                        if(object.get("state").toString().equals("1")) {
                            JSONObject object1 = object.getJSONObject("result");
                            JSONArray array = object1.getJSONArray("devicePowerList");

                            // nowList is what the real-time table's click handlers index into, so
                            // it must stay in step with the rows setLoadData draws.
                            nowList = gson.fromJson(array.toString(), new TypeToken<List<LoadNow>>(){}.getType());
                            setLoadData(nowList);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }).setErrorCallBack(new ErrorCallBack() {
                @Override
                public void error() {
                    if(swipe_refresh_layout.isRefreshing()){
                        swipe_refresh_layout.refreshComplete();
                    }
                }
            }).toQuery();
    }

    /**
     * Selects the list for the current mode, publishes it through the static loadList and records
     * the did and name of row index. index must be within that list, because get throws otherwise.
     * The list is the one last loaded for this mode, matching the table only while the mode has
     * not changed since it was drawn.
     */
    public List<PointLoad> getListByStatus(int index) {
        if(status == 1) {
            loadList = dayPowerList;
            did =loadList.get(index).getDid();
            name =loadList.get(index).getName();

            return dayPowerList;
        } else if(status == 2) {
            loadList = monthPowerList;
            did =loadList.get(index).getDid();
            name =loadList.get(index).getName();

            return monthPowerList;
        } else {
            loadList = yearPowerList;
            did =loadList.get(index).getDid();
            name =loadList.get(index).getName();

            return yearPowerList;
        }
    }

    /**
     * Rebuilds the day/month/year table from scratch. Each PointLoad becomes six text cells: name,
     * max, min, avg, difr, avgr. Its follow and demand flags count as true only when equal to "1".
     * A null or empty list leaves the table empty but still redraws it.
     */
    private void setPowerData(List<PointLoad> powerList) {
        slideForm.setIfNeedShowMyFollow(true);
        slideForm.setIfNeedShowDemandFlg(true);
        slideForm.List.clear();
        if(powerList != null && powerList.size() != 0) {
            for (int i = 0; i < powerList.size(); i++) {
                PointLoad powerData = powerList.get(i);
                List<String> temp = new ArrayList<>();
                temp.add(powerData.getName());//monitorname
                temp.add(powerData.getMax());//max
                temp.add(powerData.getMin());//min
                temp.add(powerData.getAvg());//avrage
                temp.add(powerData.getDifr());//rushrelative
                temp.add(powerData.getAvgr());//fillvalleyrate
                // getFollowFlg and getDemandFlg are compared as strings, so a row whose flag is
                // null would throw here.
                slideForm.List.add(new SlideFormBean(temp,powerData.getFollowFlg().equals("1"),powerData.getDemandFlg().equals("1")));//关注状态与是否需求电站
            }
        }
        // Redraw happens only after all rows are added.
        slideForm.setData();
        fl_slide_form.setVisibility(View.VISIBLE);
    }

    public void initForm() {
        fl_slide_form = V.f(this,R.id.fl_slide_form);
        slideForm = new SlideForm(this,R.layout.form_point_load,"form_point_load",5,"监测点");
        fl_slide_form.addView(slideForm);
        // Two listeners are passed, both doing the same thing. getListByStatus must run before did
        // and name are put into the intent, because it is what sets them for the tapped position.
        slideForm.setFormOnItemClick(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(PointLoadActivity.this, PowerDetailActivity.class);
                intent.putExtra("index", position);
                getListByStatus(position);
                intent.putExtra("did",did);
                intent.putExtra("name",name);
                startActivity(intent);
            }
        }, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(PointLoadActivity.this, PowerDetailActivity.class);
                intent.putExtra("index", position);
                getListByStatus(position);
                intent.putExtra("did",did);
                intent.putExtra("name",name);
                startActivity(intent);
            }
        });
    }

    public void initForm1() {
        fl_slide_form1 = V.f(this,R.id.fl_slide_form1);
        slideForm1 = new SlideForm(this,R.layout.form_load_now,"form_load_now",9,"监测点");
        fl_slide_form1.addView(slideForm1);
        // Real-time rows map one-to-one to nowList, so position indexes it directly for the device
        // name and did.
        slideForm1.setFormOnItemClick(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(PointLoadActivity.this, PowerDetailActivity.class);
                intent.putExtra("index", position);
                intent.putExtra("name",nowList.get(position).getName());
                intent.putExtra("did",nowList.get(position).getDid());
                startActivity(intent);
            }
        }, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(PointLoadActivity.this, PowerDetailActivity.class);
                intent.putExtra("index", position);
                intent.putExtra("name",nowList.get(position).getName());
                intent.putExtra("did",nowList.get(position).getDid());
                startActivity(intent);
            }
        });
    }

    /**
     * Same rebuild as setPowerData for the real-time table, with ten text cells per row: name,
     * then the at/au/av/aw, rt/ru/rv/rw and dt values in that order. Follow and demand flags are
     * true only when "1".
     */
    private void setLoadData(List<LoadNow> powerList) {
        slideForm1.setIfNeedShowMyFollow(true);
        slideForm1.setIfNeedShowDemandFlg(true);
        slideForm1.List.clear();
        if(powerList != null && powerList.size() != 0) {
            for (int i = 0; i < powerList.size(); i++) {
                LoadNow powerData = powerList.get(i);
                List<String> temp = new ArrayList<>();
                temp.add(powerData.getName());
                temp.add(powerData.getAt());
                temp.add(powerData.getAu());
                temp.add(powerData.getAv());
                temp.add(powerData.getAw());
                temp.add(powerData.getRt());
                temp.add(powerData.getRu());
                temp.add(powerData.getRv());
                temp.add(powerData.getRw());
                temp.add(powerData.getDt());
                slideForm1.List.add(new SlideFormBean(temp,powerData.getFollowFlg().equals("1"),powerData.getDemandFlg().equals("1")));//关注状态与是否需求电站
            }
        }
        slideForm1.setData();
        fl_slide_form1.setVisibility(View.VISIBLE);
    }
}
