/*
 * Shows a table of maximum-demand records for one meter over a chosen month range, fetched from a
 * server query. onCreate builds the three-column SlideForm and picks the starting meter from the
 * "index" extra before handing off to initAll. The begin and end month pickers only update
 * timeBegin and timeEnd; no data is fetched until the query button, pull-to-refresh or the meter
 * picker calls getData. getData sends the range and the selected meter's did, refills
 * maxDemandBeanList and the table, and, when no did was sent, rebuilds the meter list from the
 * response and selects its first entry.
 */
package com.solmerex.www.electriccloudapp.acty.modules;

import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lib.utils.myutils.app.BaseActivity;
import com.lib.utils.myutils.entity.DisplayMetricsBean;
import com.lib.utils.myutils.util.CustomToast;
import com.lib.utils.myutils.util.L;
import com.lib.utils.myutils.util.V;
import com.solmerex.www.electriccloudapp.R;
import com.solmerex.www.electriccloudapp.dialog.ChooseDialog;
import com.solmerex.www.electriccloudapp.dialog.TimePickDialog;
import com.solmerex.www.electriccloudapp.entity.MaxDemandBean;
import com.solmerex.www.electriccloudapp.entity.MonitoringPointBean;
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

public class MaxDemandElectricityActivity extends BaseActivity {
    /**
     * Month pickers, meter picker and query button; the text views double as click targets for the
     * same actions as their icons.
     */
    private ImageView iv_time_begin, iv_time_end, iv_pick_monitoringpoints;
    private TextView tv_time_begin, tv_time_end, tv_name_monitoringpoints;
    private Button btn_query;
    private FrameLayout fl_slide_form;
    private SlideForm slideForm;
    private PtrClassicFrameLayout swipe_refresh_layout;
    TimePickDialog timePickDialog_begin, timePickDialog_end;

    /**
     * Month range sent as sdt and edt; both hold the year and month as strings and are overwritten
     * only by initViewData or the OK buttons of the pickers.
     */
    private TimeData timeBegin = new TimeData();
    private TimeData timeEnd = new TimeData();
    /**
     * Current year and month, set once in initViewData and used only as the upper bound that the
     * query button checks timeEnd against.
     */
    private TimeData timeNow = new TimeData();

    /**
     * Selected meter; null means queries go out with an empty did, which also makes getData
     * rebuild monitoringPointBeanList from the response.
     */
    private MonitoringPointBean monitoringPointBean;
    private List<MaxDemandBean> maxDemandBeanList = new ArrayList<>();
    /**
     * Meters offered by the picker, first copied from
     * TotalMaxDemandElectricityActivity.totalMaxDemandBeanList and later replaced by a meterList
     * response when a query has no did.
     */
    private List<MonitoringPointBean> monitoringPointBeanList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_max_demand_electric);

        // The form is attached to its container before any data exists, so setElectricityData can
        // fill or clear it at any later point.
        slideForm = new SlideForm(this, R.layout.layout_max_demand_right_tab, "layout_max_demand_right_tab", 2,
                "日期", false);
        fl_slide_form = (FrameLayout) findViewById(R.id.fl_slide_form);
        fl_slide_form.addView(slideForm);

        swipe_refresh_layout = (PtrClassicFrameLayout) V.f(this, R.id.swipe_refresh_layout);

        // The "index" extra is the position of the meter to open with, resolved against the list
        // built from the other activity's static data.
        Bundle bundle = getIntent().getExtras();
        int index = bundle.getInt("index");
        getMonitorPoints(index);

        initAll();
    }

    /**
     * Builds one MonitoringPointBean per TotalMaxDemandBean with its did and name and an empty
     * third argument. An index outside the list, such as 5 when it has 3 entries, leaves
     * monitoringPointBean null and selectItem at 0, so the first query goes out without a did.
     */
    private void getMonitorPoints(int index) {
        if ((TotalMaxDemandElectricityActivity.totalMaxDemandBeanList != null) && (TotalMaxDemandElectricityActivity.totalMaxDemandBeanList.size() != 0)) {
            for (int i = 0; i < TotalMaxDemandElectricityActivity.totalMaxDemandBeanList.size(); i++) {
                TotalMaxDemandBean totalMaxDemandBean = TotalMaxDemandElectricityActivity.totalMaxDemandBeanList.get(i);
                MonitoringPointBean monitoringPointBean = new MonitoringPointBean(totalMaxDemandBean.getDid(), totalMaxDemandBean.getName(), "");
                monitoringPointBeanList.add(monitoringPointBean);
            }
        }

        if (index >= 0 && index < monitoringPointBeanList.size()) {
            monitoringPointBean = monitoringPointBeanList.get(index);
            selectItem = index;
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

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void initView() {
        initTitleBar(R.id.ala_toolBar);
        ala_toolBar.rightIV.setVisibility(View.INVISIBLE);
        ala_toolBar.titleTV.setTextSize(17);
        ala_toolBar.titleTV.setText("最大需量详情");

        iv_time_begin = (ImageView) V.f(this, R.id.iv_time_begin);
        iv_time_end = (ImageView) V.f(this, R.id.iv_time_end);
        tv_time_begin = (TextView) V.f(this, R.id.tv_time_begin);
        tv_time_end = (TextView) V.f(this, R.id.tv_time_end);
        tv_name_monitoringpoints = (TextView) V.f(this, R.id.tv_name_monitoringpoints);
        iv_pick_monitoringpoints = (ImageView) V.f(this, R.id.iv_pick_monitoringpoints);

        btn_query = (Button) V.f(this, R.id.btn_query);

        timePickDialog_begin = new TimePickDialog(this, R.style.MyDialog, false, scaleWidth, scaleHeight);
        timePickDialog_end = new TimePickDialog(this, R.style.MyDialog, false, scaleWidth, scaleHeight);

        // Passing null clears the form's rows and still makes the empty table visible.
        setElectricityData(null);
    }

    @Override
    public void initViewData() {
        // Defaults the range to January through the current month of this year; Calendar.MONTH is
        // zero-based, so in March it returns 2 and month becomes 3.
        Calendar c = Calendar.getInstance();

        int month = c.get(Calendar.MONTH) + 1;
        int year = c.get(Calendar.YEAR);

        timeBegin.setYear(year + "");
        timeBegin.setMonth("01");

        timeEnd.setYear(year + "");
        timeEnd.setMonth(CommonMethod.addZero(month + ""));

        timeNow.setYear(year + "");
        timeNow.setMonth(CommonMethod.addZero(month + ""));

        tv_time_begin.setText(year + "-" + "01");
        tv_time_end.setText(year + "-" + CommonMethod.addZero(month + ""));

        // The first fetch runs here, so the table is filled as soon as the defaults are set; the
        // meter name is shown only when a meter was resolved from the extra.
        if (monitoringPointBean == null) {
            getData(null);
        } else {
            getData(monitoringPointBean.getDid());
            tv_name_monitoringpoints.setText(monitoringPointBean.getName());
        }
    }

    @Override
    public void initEvent() {
        iv_time_begin.setOnClickListener(this);
        iv_time_end.setOnClickListener(this);
        tv_time_begin.setOnClickListener(this);
        tv_time_end.setOnClickListener(this);
        btn_query.setOnClickListener(this);
        tv_name_monitoringpoints.setOnClickListener(this);
        iv_pick_monitoringpoints.setOnClickListener(this);

        swipe_refresh_layout.disableWhenHorizontalMove(true);
        swipe_refresh_layout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // After the form has been clicked, a pull only starts a refresh when its scroll
                // view is scrolled to the top; otherwise every pull is allowed.
                if (slideForm.isClicked()) {
                    return PtrDefaultHandler.checkContentCanBePulledDown(frame, slideForm.getScrollView(), header);
                } else {
                    return true;
                }
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Refresh reuses the current range and meter without the checks the query button
                // makes.
                if (monitoringPointBean == null) {
                    getData(null);
                } else {
                    getData(monitoringPointBean.getDid());
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_time_begin:
            case R.id.tv_time_begin:
                timePickDialog_begin.show();
                // Opens the dialog on the stored month; the OK listener is set again on each open
                // and replaces the previous one.
                timePickDialog_begin.setDate(Integer.valueOf(timeBegin.getYear()), Integer.valueOf(timeBegin.getMonth()), 0);
                timePickDialog_begin.setOKOnclickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //选择一个日期
                        timeBegin.setYear(timePickDialog_begin.getYear());
                        timeBegin.setMonth(timePickDialog_begin.getMonth());

                        String Date = timeBegin.getYear() + "-" + timeBegin.getMonth();
                        tv_time_begin.setText(Date);

                        timePickDialog_begin.dismiss();
                    }
                });
                break;
            case R.id.iv_time_end:
            case R.id.tv_time_end:
                timePickDialog_end.show();
                timePickDialog_end.setDate(Integer.valueOf(timeEnd.getYear()), Integer.valueOf(timeEnd.getMonth()), 0);
                timePickDialog_end.setOKOnclickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //选择一个日期
                        timeEnd.setYear(timePickDialog_end.getYear());
                        timeEnd.setMonth(timePickDialog_end.getMonth());

                        String Date = timeEnd.getYear() + "-" + timeEnd.getMonth();
                        tv_time_end.setText(Date);

                        timePickDialog_end.dismiss();
                    }
                });
                break;
            case R.id.btn_query:
                // Three checks run in order and only the first failure is shown: begin after end,
                // end after the current month, then a span longer than one year. A query is sent
                // only when all three pass.
                if (1 == timeBegin.CompareData(timeEnd)) {
                    CustomToast.toshow("开始时间不能晚于结束时间");
                } else {
                    if (1 == timeEnd.CompareData(timeNow)) {
                        CustomToast.toshow("时间不能晚于当前时间");
                    } else {
                        if (timeBegin.isDifMoreThanOneYear(timeEnd)) {
                            CustomToast.toshow("最长支持12个月");
                        } else {
                            if (monitoringPointBean == null) {
                                getData(null);
                            } else {
                                getData(monitoringPointBean.getDid());
                            }
                        }
                    }
                }
                break;
            case R.id.iv_pick_monitoringpoints:
            case R.id.tv_name_monitoringpoints:
                showChoosePop();
                break;
            default:
                break;
        }

    }

    /**
     * Set from the index extra on create, then updated when the picker is confirmed with OK.
     */
    private int selectItem = 0;//当前选中的总表在列表中的位置

    /**
     * Shows the meter list in a ChooseDialog with the previous choice preselected; if selectItem
     * no longer matches a position, as after the list shrank from 5 to 3 entries with selectItem
     * 4, selectNum stays 0. Confirming selects that meter, shows its name and queries with its did
     * at once, without the range checks.
     */
    public void showChoosePop() {
        if (monitoringPointBeanList == null || monitoringPointBeanList.size() == 0) {
            CustomToast.toshow("当前没有总表");
            return;
        }

        String[] items_name = new String[monitoringPointBeanList.size()];
        int selectNum = 0;
        for (int i = 0; i < monitoringPointBeanList.size(); i++) {
            items_name[i] = monitoringPointBeanList.get(i).getName();
            if (i == selectItem) {
                selectNum = i;
            }
        }
        final ChooseDialog stationPicker = new ChooseDialog(context, R.style.MyDialog, "总表选择", scaleWidth, scaleHeight, items_name, selectNum);

        stationPicker.show();
        // Locks the activity to portrait; the empty dismiss listener leaves that orientation in
        // place after the dialog closes.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        stationPicker.setOKOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//确定回调
                monitoringPointBean = monitoringPointBeanList.get(stationPicker.index);
                tv_name_monitoringpoints.setText(monitoringPointBean.getName());

                //按选中总表的did进行查询
                getData(monitoringPointBean.getDid());

                // Stored so the next opening of the picker preselects this entry.
                selectItem = stationPicker.index;
                stationPicker.dismiss();
            }
        });
        stationPicker.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
    }

    @Override
    public QueryMethod fQuery() {
        return new QueryMethod();
    }

    /**
     * Builds the request and runs it through the base class query object with toast, loading
     * indicator and caching turned on. The parameters are read when getParam runs, so they reflect
     * timeBegin, timeEnd and did at that moment. The success callback ends a running refresh and
     * fills the table; the error callback only ends the refresh and leaves the previous rows in
     * place.
     */
    public void getData(final String did) {
        DisplayMetricsBean displayMetricsBean = getDisplayMetricsBean();
        Log.e("DisplayMetricsBean", "getHeightPixels:" + displayMetricsBean.getHeightPixels() + "getWidthPixels:" + displayMetricsBean.getWidthPixels()
                + "getHeightDP:" + displayMetricsBean.getHeightDP() + "getWidthDP:" + displayMetricsBean.getWidthDP());

        fQuery().setParamsMap(new ParamsMap() {
            @Override
            public Map<String, String> getParam() {

                Map<String, String> paramsMap = new HashMap<>();
                paramsMap.put("modal", "plusAdaptation3");
                paramsMap.put("action", "getAnlaysMonthPowerData");
                paramsMap.put("fuctionId", "20103");
                // Months are sent as "year-month", for example "2024-01" to "2024-03".
                paramsMap.put("sdt", timeBegin.getYear() + "-" + timeBegin.getMonth());
                paramsMap.put("edt", timeEnd.getYear() + "-" + timeEnd.getMonth());

                // A null or empty did is sent as an empty string, so the key is present in every
                // request.
                if (did != null && !did.isEmpty()) {
                    paramsMap.put("did", did);
                } else {
                    paramsMap.put("did", "");
                }

                paramsMap.put("fuctionId", "20112");

                return paramsMap;
            }

        }).setNeedToast(true).setNeedLoading(true).setNeedCache(true).setSuccessCallBack(new SuccessCallBack() {
            @Override
            public void success(String result, boolean isCache) {
                // Runs for both cached and fresh results, since isCache is not checked, so a
                // cached response can fill the table before the live one replaces it.
                if (swipe_refresh_layout.isRefreshing()) {
                    swipe_refresh_layout.refreshComplete();
                }
                Log.e("eCloud", "getAnlaysMonthPowerData=" + result);
                if (result != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // Only a state of "1" is treated as success; any other state, a null
                        // result or any exception from parsing clears the table through
                        // errorHandler.
                        if (jsonObject.get("state").toString().equals("1")) {
                            JSONObject resultData = jsonObject.getJSONObject("result");

                            // The list is cleared before parsing, so a failure partway through the
                            // array leaves only the records read so far in the list, while
                            // errorHandler clears the table.
                            maxDemandBeanList.clear();
                            JSONArray totalList = resultData.getJSONArray("totalList");
                            for (int i = 0; i < totalList.length(); i++) {
                                JSONObject monthdMaxDemandData = totalList.getJSONObject(i);
                                MaxDemandBean maxDemandBean = gson.fromJson(monthdMaxDemandData.toString(), MaxDemandBean.class);
                                maxDemandBeanList.add(maxDemandBean);
                            }

                            setElectricityData(maxDemandBeanList);

                            // Only a query without a did rebuilds the meter list; a query for one
                            // meter keeps the picker entries as they were.
                            if (did == null || did.isEmpty()) {
                                JSONArray meterList = resultData.getJSONArray("meterList");
                                monitoringPointBeanList.clear();
                                if (meterList.length() != 0) {
                                    for (int i = 0; i < meterList.length(); i++) {
                                        JSONObject monitoringData = meterList.getJSONObject(i);
                                        monitoringPointBean = gson.fromJson(monitoringData.toString(), MonitoringPointBean.class);
                                        monitoringPointBeanList.add(monitoringPointBean);
                                    }

                                    // After the loop the first meter becomes the selected one and
                                    // its name is shown, so later refreshes query with its did.
                                    JSONObject monitoringData = meterList.getJSONObject(0);
                                    monitoringPointBean = gson.fromJson(monitoringData.toString(), MonitoringPointBean.class);
                                    tv_name_monitoringpoints.setText(monitoringPointBean.getName());
                                }
                            }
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
     * Shared failure path: ends any running pull-to-refresh and clears the table.
     */
    private void errorHandler() {
        if (swipe_refresh_layout.isRefreshing()) {
            swipe_refresh_layout.refreshComplete();
        }
        setElectricityData(null);
    }

    /**
     * Rebuilds the form rows from scratch: each bean yields one row of getDt, getTo and the
     * getTodt value passed through CommonMethod.formatDate. A null or empty list leaves no rows,
     * but setData still runs and the form is made visible, so the table shows empty.
     */
    private void setElectricityData(List<MaxDemandBean> currents) {
        slideForm.List.clear();
        slideForm.setSupportLayoutAdjust(false);

        if (currents != null && currents.size() != 0) {
            for (int i = 0; i < currents.size(); i++) {
                MaxDemandBean maxDemandBean = currents.get(i);
                List<String> items = new ArrayList<>();
                items.add(maxDemandBean.getDt());
                items.add(maxDemandBean.getTo());
                items.add(CommonMethod.formatDate(maxDemandBean.getTodt()));
                SlideFormBean slideFormBean = new SlideFormBean(items);
                slideForm.List.add(slideFormBean);
            }
        }
        slideForm.setData();
        fl_slide_form.setVisibility(View.VISIBLE);
    }

    @Override
    public void initData() {

    }
}
