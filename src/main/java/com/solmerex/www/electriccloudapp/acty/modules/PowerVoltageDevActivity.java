/*
 * Shows the voltage unbalance figures for one monitoring point on one day: a header with the
 * maximum and minimum values, their times and a qualification level, and a sliding table of rows
 * that each start with a time. Two fields drive every request: `timeRealTime` (the day) and
 * `monitoringPointBean` (the device). The date dialog, the structure picker (`onActivityResult`),
 * the saved last selection and pull-to-refresh all change one of these and then call `getData`.
 * `getData` sends both as query parameters. On success it fills the header and table. On a failed
 * state or a parse error it resets them to "--" and an empty table. `getData` reads
 * `timeRealTime`, so it only works once `initViewData` has set that field.
 */
package com.solmerex.www.electriccloudapp.acty.modules;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lib.utils.myutils.app.BaseActivity;
import com.lib.utils.myutils.util.L;
import com.lib.utils.myutils.util.V;
import com.solmerex.www.electriccloudapp.R;
import com.solmerex.www.electriccloudapp.acty.electricstructure.ElectricStructureActivity;
import com.solmerex.www.electriccloudapp.dialog.TimePickDialog;
import com.solmerex.www.electriccloudapp.entity.MonitoringPointBean;
import com.solmerex.www.electriccloudapp.entity.PowerVoltageDevBean;
import com.solmerex.www.electriccloudapp.entity.TimeData;
import com.solmerex.www.electriccloudapp.entity.TotalVoltageDevBean;
import com.solmerex.www.electriccloudapp.util.CommonMethod;
import com.solmerex.www.electriccloudapp.view.slideForm.SlideForm;
import com.solmerex.www.electriccloudapp.view.slideForm.SlideFormBean;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 功能描述： 电压不平衡
 */

public class PowerVoltageDevActivity extends BaseActivity {
    /**
     * Holds the `slideForm` added in `onCreate`; `setElectricityData` makes it visible each time
     * table data is set, even when the table is empty.
     */
    private FrameLayout fl_slide_form;      //滑动表格内容
    private SlideForm slideForm;            //滑动表格

    private TextView tv_name_transformer;   //变压器名称
    private ImageView iv_pick_transformer;  //变压器选择

    private PtrClassicFrameLayout swipe_refresh_layout; //刷新控件

    private TextView tv_timepick;           //时间选择
    private ImageView iv_timepick;           //时间选择

    private TextView tv_maxVoltage;         //最大电压
    private TextView tv_maxVoltagetime;     //最大电压出现时间
    private TextView tv_minVoltage;         //最小电压
    private TextView tv_minVoltagetime;     //最小电压出现时间
    private TextView tv_voltageQualified;   //电压合格等级

    /**
     * One dialog is reused for every pick; its OK listener is replaced each time it is opened from
     * `onClick`.
     */
    TimePickDialog timePickDialog;

    /**
     * The most recently parsed response, replaced on each successful request.
     */
    private TotalVoltageDevBean totalVoltageDevBean;
    /**
     * The day sent as "dt". It starts as the day before today and changes only when a picked date
     * is not later than `timeNow`.
     */
    private TimeData timeRealTime;      //选择时间
    /**
     * Today's date, fixed when `initViewData` runs; it is the upper bound for picked dates.
     */
    private TimeData timeNow;           //当前时间
    /**
     * The device whose id is sent as "did". It is replaced by the saved selection, by a picker
     * result, or in place by a did returned from the server.
     */
    private MonitoringPointBean monitoringPointBean;    //大点类

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_power_voltage_dev);

        // The "时间" column header matches the time value that `setElectricityData` puts first in
        // every row.
        slideForm = new SlideForm(this, R.layout.layout_power_voltage_dev_slideform_right_tab,
                "layout_power_voltage_dev_slideform_right_tab", 5, "时间");
        fl_slide_form = (FrameLayout) findViewById(R.id.fl_slide_form);
        fl_slide_form.addView(slideForm);
        initAll();
        // Restores the selection saved under key "2", the same value used as showtype and request
        // code for the picker. If nothing is saved, `getData(null)` sends an empty did. The field
        // keeps the uid-based default from `initView`, so a later refresh or date change sends
        // that uid as did instead.
        HashMap<String, String> lastSelectorHashMap=getLastSelector("2");
        if (null != lastSelectorHashMap){
            monitoringPointBean = new MonitoringPointBean(lastSelectorHashMap.get("id"), lastSelectorHashMap.get("name"), lastSelectorHashMap.get("ut"), lastSelectorHashMap.get("showAllFlg"),lastSelectorHashMap.get("showFollowFlg"));
            getData(monitoringPointBean);
            tv_name_transformer.setText(lastSelectorHashMap.get("name"));
        }else {
            getData(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    //实现第一种模板用到的方法

    @Override
    public void initView() {
        initTitleBar(R.id.ala_toolBar);
        ala_toolBar.rightIV.setVisibility(View.VISIBLE);
        ala_toolBar.titleTV.setTextSize(17);

        tv_name_transformer= V.f(this, R.id.tv_name_transformer);
        iv_pick_transformer= V.f(this, R.id.iv_pick_transformer);
        swipe_refresh_layout = V.f(this, R.id.swipe_refresh_layout);
        tv_timepick=V.f(this,R.id.tv_timepick);
        iv_timepick=V.f(this,R.id.iv_timepick);
        tv_maxVoltage=V.f(this,R.id.tv_maxVoltage);
        tv_maxVoltagetime=V.f(this,R.id.tv_maxVoltagetime);
        tv_minVoltage=V.f(this,R.id.tv_minVoltage);
        tv_minVoltagetime=V.f(this,R.id.tv_minVoltagetime);
        tv_voltageQualified=V.f(this,R.id.tv_voltageQualified);
        timePickDialog=new TimePickDialog(PowerVoltageDevActivity.this, R.style.MyDialog,true,scaleWidth,scaleHeight);
        // The uid from preferences, "" if absent, becomes the did of the default selection,
        // together with ut "1", showAllFlg "0" and the focus switch value.
        String uid=userSPF.getString("uid","");

        monitoringPointBean=new MonitoringPointBean(uid,"","1","0",getFocusSwitch());

        // Draws the table empty before any request returns, so the form has content from the
        // start.
        setElectricityData(null);

    }

    @Override
    public void initViewData() {
        // `Calendar.MONTH` is zero-based, hence the +1. `timeData` and `timeNow` are built with
        // the same `addZero` steps, so `CompareData` sees both in the same format.
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1 ;
        int day= calendar.get(Calendar.DAY_OF_MONTH);
        TimeData timeData = new TimeData();
        timeData.setYear(year + "");
        timeData.setMonth(CommonMethod.addZero(month + ""));
        timeData.setDay(CommonMethod.addZero(day + ""));
        // The default query day is the day before today, not today.
        timeRealTime =timeData.getDayBefore();
        timeNow=new TimeData();
        timeNow.setYear(year + "");
        timeNow.setMonth(CommonMethod.addZero(month + ""));
        timeNow.setDay(CommonMethod.addZero(day + ""));

        // Shown as year-month-day, the same format sent as "dt".
        tv_timepick.setText(timeRealTime.getYear()+"-"+timeRealTime.getMonth()+"-"+timeRealTime.getDay());
    }



    @Override
    public void initEvent() {
        tv_timepick.setOnClickListener(this);
        iv_timepick.setOnClickListener(this);
        iv_pick_transformer.setOnClickListener(this);
        tv_name_transformer.setOnClickListener(this);
        // Keeps horizontal drags across the table from starting a pull-to-refresh.
        swipe_refresh_layout.disableWhenHorizontalMove(true);
        swipe_refresh_layout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // After the table has been touched, a pull is allowed only when its scroll view
                // can be pulled down. Before that, a pull is always allowed.
                if (slideForm.isClicked()) {
                    return PtrDefaultHandler.checkContentCanBePulledDown(frame, slideForm.getScrollView(), header);
                } else
                    return true;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                    // A refresh reuses the current field selection, including any did the server
                    // wrote into it in `setBaseDate`.
                    getData(monitoringPointBean);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_timepick:
            case R.id.iv_timepick:
                timePickDialog.show();
                // Preloads the dialog with the current day. The strings are parsed to ints, so a
                // month of "03" becomes 3.
                timePickDialog.setDate(Integer.valueOf(timeRealTime.getYear()),Integer.valueOf(timeRealTime.getMonth()),Integer.valueOf(timeRealTime.getDay()));
                timePickDialog.setOKOnclickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TimeData timeData = new TimeData();
                        timeData.setYear(timePickDialog.getYear());
                        timeData.setMonth(timePickDialog.getMonth());
                        timeData.setDay(timePickDialog.getDay());
                        timePickDialog.dismiss();
                        // `CompareData` returning 1 means the pick is later than today. In that
                        // case a toast is shown and the old day is kept. Any other result accepts
                        // the date and re-queries. The dialog closes in both cases.
                        int k=timeData.CompareData(timeNow);
                        if (1==k){
                            toastMy.toshow("时间不能晚于当前时间");
                        }else {
                            timeRealTime = timeData;
                            tv_timepick.setText(timeRealTime.getYear()+"-"+timeRealTime.getMonth()+"-"+timeRealTime.getDay());
                            getData(monitoringPointBean);
                        }
                    }
                });
                break;
            case R.id.iv_pick_transformer:
            case R.id.tv_name_transformer:
                // Opens the structure picker with showtype "2" and request code 2, passing the
                // current selection so the picker can start from it.
                Intent intent = new Intent(PowerVoltageDevActivity.this, ElectricStructureActivity.class);
                intent.putExtra("showtype", "2");
                intent.putExtra("id", monitoringPointBean.getDid());
                intent.putExtra("name", monitoringPointBean.getName());
                intent.putExtra("ut", monitoringPointBean.getUt());
                intent.putExtra("showAllFlg", monitoringPointBean.getShowAllFlg());
                startActivityForResult(intent,2);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 11 carries a new selection. Any other result, including a cancel,
        // leaves the device and screen unchanged.
        if (resultCode == 11) {
            Bundle extras = data.getExtras();
            String id = extras.getString("id");
            String name = extras.getString("name");
            String ut = extras.getString("ut");
            String showAllFlg = data.getStringExtra("showAllFlg");
            String showFollowFlg = data.getStringExtra("showFollowFlg");
            tv_name_transformer.setText(name);
            monitoringPointBean = new MonitoringPointBean(id, name, ut,showAllFlg,showFollowFlg);
            getData(monitoringPointBean);
        }
    }
    @Override
    public QueryMethod fQuery() {
        // Each call returns a new `QueryMethod`, so every `getData` builds and runs a separate
        // query.
        return new QueryMethod();
    }

    @Override
    public void initData() {

    }
    public void getData(final MonitoringPointBean monitoringPointBean) {
        fQuery().setParamsMap(new ParamsMap() {
            @Override
            public Map<String, String> getParam() {
                Map<String, String> paramsMap = new HashMap<>();
                paramsMap.put("modal", "plusAdaptation3");
                paramsMap.put("action", "getDevVolUnbalInfo");
                paramsMap.put("fuctionId", "20403");
                paramsMap.put("dt",timeRealTime.getYear()+"-"+timeRealTime.getMonth()+"-"+timeRealTime.getDay());
                // A null argument sends an empty did. The field is not consulted here.
                if (null==monitoringPointBean){
                    paramsMap.put("did", "");
                }else {
                    paramsMap.put("did", monitoringPointBean.getDid());
                }
                return paramsMap;
            }
        }).setNeedToast(true).setNeedLoading(true).setNeedCache(true).setSuccessCallBack(new SuccessCallBack() {
            @Override
            public void success(String result, boolean fromCache) {
                // Ends the pull-to-refresh animation whether the request came from a pull or not.
                if (swipe_refresh_layout.isRefreshing()) {
                    swipe_refresh_layout.refreshComplete();
                }
                Log.e("jia", "home=" + result);
                // A null result leaves the previous header and table on screen.
                if (result != null) {
                    try {
                        JSONObject mainObj = new JSONObject(result);
                        if (mainObj.get("state").toString().equals("1")) { // 请求成功
                            // Throws if "result" is not a JSON object, which sends control to the
                            // catch block and `errorHandler` before gson runs.
                            mainObj.getJSONObject("result");
                            totalVoltageDevBean = gson.fromJson(mainObj.getString("result").toString(), TotalVoltageDevBean.class);
                            setBaseDate(totalVoltageDevBean);
                            setElectricityData(totalVoltageDevBean.getList());
                        } else { //请求失败
                            errorHandler();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        L.errorLog("home_page 数据获取失败！");
                        errorHandler();
                    }
                }
            }
        }).setErrorCallBack(new ErrorCallBack() {
            @Override
            public void error() {
                // A network error only stops the refresh animation. The previous values stay
                // visible, unlike a failed state, which clears them through `errorHandler`.
                if (swipe_refresh_layout.isRefreshing()) {
                    swipe_refresh_layout.refreshComplete();
                }
            }
        }).toQuery();
    }
    private void setBaseDate(TotalVoltageDevBean totalVoltageDevBean) {
        tv_maxVoltage.setText(totalVoltageDevBean.getMax());
        tv_maxVoltagetime.setText(CommonMethod.dateChange2Line(totalVoltageDevBean.getMaxDt()));
        tv_minVoltage.setText(totalVoltageDevBean.getMin());
        tv_minVoltagetime.setText(CommonMethod.dateChange2Line(totalVoltageDevBean.getMinDt()));
        tv_voltageQualified.setText(totalVoltageDevBean.getPar());
        // When the server names a device, its did and name overwrite the current selection in
        // place. Later refreshes, date changes and picker launches then use that device.
        if (null!=totalVoltageDevBean.getDid()){
            monitoringPointBean.setDid(totalVoltageDevBean.getDid());
            monitoringPointBean.setName(totalVoltageDevBean.getName());
            tv_name_transformer.setText(monitoringPointBean.getName());
        }

    }
    /**
     * Clears every header field to "--" and empties the table, so no stale data remains after a
     * failed state or a parse error.
     */
    private void errorHandler() {
        if (swipe_refresh_layout.isRefreshing()) {
            swipe_refresh_layout.refreshComplete();
        }
        tv_maxVoltage.setText("--");
        tv_maxVoltagetime.setText("--");
        tv_minVoltage.setText("--");
        tv_minVoltagetime.setText("--");
        tv_voltageQualified.setText("--");
        setElectricityData(null);
    }

    /**
     * 设置表格中的数据
     * @param voltageForm
     */
    private void setElectricityData(List<PowerVoltageDevBean> voltageForm) {
        // The row list is cleared before refilling so rows from earlier responses do not pile up.
        // A null or empty list still calls `setData`, which draws an empty table.
        slideForm.List.clear();
        slideForm.setSupportLayoutAdjust(false);
        slideForm.setSupportWarm(true);
        if (voltageForm!=null && voltageForm.size()!=0) {
            for (int i = 0; i < voltageForm.size(); i++) {
                PowerVoltageDevBean powerVoltageDevBean = voltageForm.get(i);
                // Each row holds six cells in a fixed order: time, U, V, W, limit and warn.
                // Reordering them shifts the values under the wrong column headers.
                List<String> rowTab = new ArrayList<>();
                rowTab.add(powerVoltageDevBean.getTime());
                rowTab.add(powerVoltageDevBean.getU());
                rowTab.add(powerVoltageDevBean.getV());
                rowTab.add(powerVoltageDevBean.getW());
                rowTab.add(powerVoltageDevBean.getLimit());
                rowTab.add(powerVoltageDevBean.getWarn());
                slideForm.List.add(new SlideFormBean(rowTab));
            }
        }
        slideForm.setData();
        fl_slide_form.setVisibility(View.VISIBLE);
    }

}
