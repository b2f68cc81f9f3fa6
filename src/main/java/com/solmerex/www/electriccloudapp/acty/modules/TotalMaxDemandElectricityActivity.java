/*
 * Shows each monitoring point's total maximum demand for one month in a SlideForm table of
 * five-column rows. The month defaults to the current one and cannot be set later than it. getData
 * sends "yyyy-MM" and the user's uid, parses totalMeterDemandList into the static
 * totalMaxDemandBeanList, and passes it to setElectricityData to rebuild the rows. A non-"1" state
 * or a parse error empties the table. Pull-to-refresh and a confirmed month choice both call
 * getData, and tapping a row on either side opens MaxDemandElectricityActivity with the row
 * position.
 */
package com.solmerex.www.electriccloudapp.acty.modules;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lib.utils.myutils.app.BaseActivity;
import com.lib.utils.myutils.util.L;
import com.lib.utils.myutils.util.V;
import com.solmerex.www.electriccloudapp.R;
import com.solmerex.www.electriccloudapp.dialog.TimePickDialog;
import com.solmerex.www.electriccloudapp.entity.TimeData;
import com.solmerex.www.electriccloudapp.entity.TotalMaxDemandBean;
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

import org.json.JSONArray;
import org.json.JSONObject;

public class TotalMaxDemandElectricityActivity extends BaseActivity{
    private  FrameLayout fl_slide_form;
    private  SlideForm slideForm;
    private TextView tv_time_begin;
    private ImageView iv_time_begin;
    TimePickDialog timePickDialog_begin;
    /**
     * Public and static, so the last parsed list lives beyond this instance; getData clears it and
     * fills it again on each success.
     */
    public static List<TotalMaxDemandBean> totalMaxDemandBeanList;//最大需量数据列表
    private TimeData timeBegin=new TimeData();//选择月时间
    /**
     * Fixed at the current month in initViewData; used only as the upper bound for a selected
     * month.
     */
    private TimeData timeNow=new TimeData();

    /**
     *下拉刷新布局
     */
    private PtrClassicFrameLayout swipe_refresh_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_total_max_demand_electric);
        // The form is built before initAll because the init methods register listeners on
        // slideForm and fill it.
        initForm();
        swipe_refresh_layout = (PtrClassicFrameLayout) V.f(this,
                R.id.swipe_refresh_layout);
        initAll();
    }

    public void initForm() {
        slideForm = new SlideForm(this, R.layout.layout_total_max_demand_right_tab,
                "layout_total_max_demand_right_tab", 4,"监测点");

        fl_slide_form = (FrameLayout) findViewById(R.id.fl_slide_form);
        fl_slide_form.addView(slideForm);


        //左侧菜单点击监听事件的设定
        slideForm.setFormOnItemClick(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //点击进去展示最大需量详情数据
                Intent intent = new Intent();
                intent.setClass(TotalMaxDemandElectricityActivity.this, MaxDemandElectricityActivity.class);
                intent.putExtra("index", position);
                startActivity(intent);
            }
        }, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //点击进去展示最大需量详情数据
                Intent intent = new Intent();
                intent.setClass(TotalMaxDemandElectricityActivity.this, MaxDemandElectricityActivity.class);
                intent.putExtra("index", position);
                startActivity(intent);
            }
        });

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

    }

    @Override
    public void initView() {
        initTitleBar(R.id.ala_toolBar);
        ala_toolBar.rightIV.setVisibility(View.VISIBLE);
        ala_toolBar.titleTV.setTextSize(17);
        ala_toolBar.titleTV.setText("最大需量");
        tv_time_begin=(TextView)V.f(this,R.id.tv_time_begin);
        iv_time_begin=(ImageView)V.f(this,R.id.iv_time_begin);
        timePickDialog_begin = new TimePickDialog(this, R.style.MyDialog, false,scaleWidth,scaleHeight);//时间选择弹框

    }

    @Override
    public void initData() {
        // getData clears this list before refilling it, so creating it here is what keeps that
        // clear() from hitting null.
        totalMaxDemandBeanList =new ArrayList<>();

    }

    @Override
    public void initViewData() {

        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so March gives 2 and becomes 3 here before being stored as
        // a string.
        int month = calendar.get(Calendar.MONTH) + 1;
        int year = calendar.get(Calendar.YEAR);

        timeBegin.setYear(year + "");
        timeBegin.setMonth(CommonMethod.addZero(month + ""));
        timeNow.setYear(year + "");
        timeNow.setMonth(CommonMethod.addZero(month + ""));
        String timeStr1 = timeBegin.getYear() + "-" + timeBegin.getMonth();
        tv_time_begin.setText(timeStr1);
        // Shows an empty table at once; rows appear when getData's callback succeeds.
        setElectricityData(null);
        getData();






    }

    @Override
    public void initEvent() {
        tv_time_begin.setOnClickListener(this);
        iv_time_begin.setOnClickListener(this);
        swipe_refresh_layout.disableWhenHorizontalMove(true);   //因为页面有可能出现横向滚动，此时要求下拉刷新不响应横向滚动事件
        swipe_refresh_layout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // When slideForm reports isClicked, a pull only starts a refresh if its scroll
                // view is already at the top. Otherwise pulling down always refreshes.
                if (slideForm.isClicked()) {
                    return PtrDefaultHandler.checkContentCanBePulledDown(frame, slideForm.getScrollView(), header);
                }
                return true;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getData();
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_time_begin:
            case R.id.tv_time_begin:
                timePickDialog_begin.show();
                // The stored month string is parsed back to an int, e.g. "03" becomes 3, to preset
                // the picker.
                timePickDialog_begin.setDate(Integer.valueOf(timeBegin.getYear()),Integer.valueOf(timeBegin.getMonth()),0);
                // A new OK listener is set on every open and replaces the previous one.
                timePickDialog_begin.setOKOnclickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TimeData timeSelect=new TimeData();
                        timeSelect.setYear(timePickDialog_begin.getYear());
                        timeSelect.setMonth(timePickDialog_begin.getMonth());

                        timePickDialog_begin.dismiss();
                        // A CompareData result of 1 rejects the choice and leaves timeBegin
                        // unchanged. Choosing the current month itself is allowed.
                        if (1 == timeSelect.CompareData(timeNow)) {
                            toastMy.toshow("时间不能晚于当前时间");
                            return ;
                        } else {
                            timeBegin.setYear(timePickDialog_begin.getYear());
                            timeBegin.setMonth(timePickDialog_begin.getMonth());
                            String timeStr = timeBegin.getYear() + "-" + timeBegin.getMonth() ;
                            tv_time_begin.setText(timeStr);
                            getData();
                        }
                    }
                });

                break;

        }


    }

    @Override
    public QueryMethod fQuery() {
        return new QueryMethod();
    }



    /**
     * The request reads timeBegin when it is built, so it always asks for the month currently
     * shown in tv_time_begin.
     */
    public void getData(){
       fQuery()
                .setParamsMap(new ParamsMap() {

                    @Override
                    public Map<String, String> getParam() {

                        Map<String, String> map = new HashMap<String, String>();
                        map.put("modal", "plusAdaptation3");
                        map.put("action", "getTotalMeterDemand");
                        map.put("dt",timeBegin.getYear() + "-" + timeBegin.getMonth());
                        // Falls back to an empty uid when none is stored.
                        map.put("uid", userSPF.getString("uid", ""));
                        return map;
                    }
                })
                .setNeedCache(true)
                .setSuccessCallBack(new SuccessCallBack() {
                    @Override
                    public void success(String respondData, boolean isCacheData) {
                        // The pull-to-refresh header is closed before parsing, so it also closes
                        // when parsing later fails.
                        if (swipe_refresh_layout.isRefreshing()){
                            swipe_refresh_layout.refreshComplete();
                        }
                        Log.e("jia", "home=" + respondData);
                        if (respondData != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(respondData);
                                String str = jsonObject.get("state").toString();
                                if (str.equals("1")) {
                                    JSONObject result = jsonObject.getJSONObject("result");
                                    // Cleared only once state is "1" and result exists, so a bad
                                    // reply does not wipe the list before errorHandler runs.
                                    totalMaxDemandBeanList.clear();
                                    JSONArray totalMeterDemandList = result.getJSONArray("totalMeterDemandList");
                                    for (int i=0;i<totalMeterDemandList.length();i++){
                                        JSONObject totalMeterDemand = totalMeterDemandList.getJSONObject(i);
                                        // Each array entry is converted to a TotalMaxDemandBean
                                        // through its JSON text.
                                        TotalMaxDemandBean totalMaxDemandBean = gson.fromJson(totalMeterDemand.toString(), TotalMaxDemandBean.class);
                                        totalMaxDemandBeanList.add(totalMaxDemandBean);

                                    }
                                    setElectricityData(totalMaxDemandBeanList);

                                } else {

                                    errorHandler();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                L.errorLog("home_page 数据获取失败！");
                                errorHandler();
                            }
                        } else {
                            errorHandler();
                        }
                    }
                })
                .setErrorCallBack(new ErrorCallBack() {
                    @Override
                    public void error() {
                        if (swipe_refresh_layout.isRefreshing()){
                            swipe_refresh_layout.refreshComplete();
                        }
                    }
                })
                .toQuery();
    }

    /**
     * 错误处理，恢复初始值
     */
    private void errorHandler() {
        if (swipe_refresh_layout.isRefreshing()){
            swipe_refresh_layout.refreshComplete();
        }
        // Passing null clears every row, leaving an empty table rather than stale data from
        // another month.
        setElectricityData(null);
    }

    /**
     * 设置表格数据
     */
    private void setElectricityData(List<TotalMaxDemandBean> totalMaxDemandBeanList) {
        slideForm.List.clear();
        slideForm.List.clear();
        // A null or empty list adds no rows, but setData and the visibility change still run, so
        // an empty table is shown. Each row lists name, demand, time, preDemand and preTime in
        // that order.
        if (totalMaxDemandBeanList !=null &&totalMaxDemandBeanList.size()!=0){
            for (int i=0;i<totalMaxDemandBeanList.size();i++){
                TotalMaxDemandBean totalMaxDemandBean = totalMaxDemandBeanList.get(i);
                List<String> strings = new ArrayList<>();
                strings.add(totalMaxDemandBean.getName());
                strings.add(totalMaxDemandBean.getDemand());
                strings.add(totalMaxDemandBean.getTime());
                strings.add(totalMaxDemandBean.getPreDemand());
                strings.add(totalMaxDemandBean.getPreTime());
                SlideFormBean slideFormBean = new SlideFormBean(strings);
                slideForm.List.add(slideFormBean);
            }
        }
        slideForm.setData();
        fl_slide_form.setVisibility(View.VISIBLE);
    }
}
