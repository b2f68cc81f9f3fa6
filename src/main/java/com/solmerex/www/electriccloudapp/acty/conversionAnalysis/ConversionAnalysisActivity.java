/*
 * Shows a standard-coal conversion analysis for one energy type as a table loaded from the server,
 * covering either a day range or a month range. The "type" intent extra picks the energy type. Two
 * parallel sets of state drive it: TimeData objects used for validation, and the matching
 * TextViews whose text is what gets sent as sdt and edt. The is_day flag picks which set is
 * active, and the day/month tabs flip it and requery. getData validates the active range and posts
 * the request through fQuery. On success setElectricityData rebuilds the SlideForm rows, and every
 * exit path closes any pull-to-refresh in progress.
 */
package com.solmerex.www.electriccloudapp.acty.conversionAnalysis;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lib.utils.myutils.app.BaseActivity;
import com.lib.utils.myutils.myviews.titlebar.MyToolbar;
import com.lib.utils.myutils.util.CustomToast;
import com.lib.utils.myutils.util.V;
import com.solmerex.www.electriccloudapp.R;
import com.solmerex.www.electriccloudapp.dialog.TimePickDialog;
import com.solmerex.www.electriccloudapp.entity.TimeData;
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
 * 标煤折算分析（用电、用水、可燃气、非可燃气）
 */
public class ConversionAnalysisActivity extends BaseActivity {

    private MyToolbar ala_toolBar;
    private LinearLayout layout_s_d, layout_s_m, layout_e_d, layout_e_m, ll_daydata, ll_monthdata;
    private TextView tv_time_begin, tv_time_begin_m, tv_time_end, tv_time_end_m, modulus_view, tv_daydata, tv_monthdata;
    private Button btn_query;
    private View v_daydata, v_monthdata;
    /**
     * id holds the stored "uid" preference (empty string if absent) and type holds the intent
     * extra; both are sent with every query, and type also picks the table layout and the title.
     */
    private String id, type;
    private SlideForm slideForm;
    /**
     * The day and month pickers are separate instances so each range end keeps its own dialog;
     * each OK handler writes back both the TimeData field and its label.
     */
    private TimePickDialog timePickDialog_begin_m, timePickDialog_end_m;
    /**
     * Month-range times; only year and month are set, and the month pickers are seeded with day 0.
     */
    private TimeData timeBegin_m = new TimeData();
    private TimeData timeEnd_m = new TimeData();
    private TimeData timeNow_m = new TimeData();
    private TimePickDialog timePickDialog_end, timePickDialog_begin;
    /**
     * Day-range times. timeNow and timeNow_m capture the moment initData ran and are the upper
     * bound for the end dates.
     */
    private TimeData timeBegin = new TimeData();
    private TimeData timeEnd = new TimeData();
    private TimeData timeNow = new TimeData();
    private FrameLayout fl_slide_form;
    private PtrClassicFrameLayout swipe_refresh_layout;
    /**
     * True for the day tab, false for the month tab; read by initViewData, by getData and by its
     * request parameters.
     */
    private boolean is_day = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversion_analysis);
        initAll();
    }

    @Override
    public void initView() {
        id = userSPF.getString("uid", "");
        // type is compared with "0" to "3" below.
        type = getIntent().getStringExtra("type");
        ala_toolBar = (MyToolbar) V.f(this, R.id.ala_toolBar);
        tv_time_begin = (TextView) V.f(this, R.id.tv_time_begin);
        tv_time_begin_m = (TextView) V.f(this, R.id.tv_time_begin_m);
        tv_time_end = (TextView) V.f(this, R.id.tv_time_end);
        tv_time_end_m = (TextView) V.f(this, R.id.tv_time_end_m);
        modulus_view = (TextView) V.f(this, R.id.modulus_view);
        tv_daydata = (TextView) V.f(this, R.id.tv_daydata);
        tv_monthdata = (TextView) V.f(this, R.id.tv_monthdata);
        layout_s_d = (LinearLayout) V.f(this, R.id.layout_s_d);
        layout_s_m = (LinearLayout) V.f(this, R.id.layout_s_m);
        layout_e_d = (LinearLayout) V.f(this, R.id.layout_e_d);
        layout_e_m = (LinearLayout) V.f(this, R.id.layout_e_m);
        ll_daydata = (LinearLayout) V.f(this, R.id.ll_daydata);
        ll_monthdata = (LinearLayout) V.f(this, R.id.ll_monthdata);
        btn_query = (Button) V.f(this, R.id.btn_query);
        v_daydata = V.f(this, R.id.v_daydata);
        v_monthdata = V.f(this, R.id.v_monthdata);
        // Type "0" gets its own table layout, and every other type shares the _1 layout; the
        // remaining SlideForm arguments are the same for both.
        if (type.equals("0")) {
            slideForm = new SlideForm(this, R.layout.layout_conversion_analysis_tab, "layout_conversion_analysis_tab", 4, "序号", false);
        } else {
            slideForm = new SlideForm(this, R.layout.layout_conversion_analysis_tab_1, "layout_conversion_analysis_tab_1", 4, "序号", false);
        }
        fl_slide_form = (FrameLayout) findViewById(R.id.fl_slide_form);
        fl_slide_form.addView(slideForm);
        swipe_refresh_layout = (PtrClassicFrameLayout) V.f(this, R.id.swipe_refresh_layout);

        // The month pickers are built with false and the day pickers with true as the third
        // argument; scaleWidth and scaleHeight come from BaseActivity.
        timePickDialog_begin_m = new TimePickDialog(this, R.style.MyDialog, false, scaleWidth, scaleHeight);
        timePickDialog_end_m = new TimePickDialog(this, R.style.MyDialog, false, scaleWidth, scaleHeight);
        timePickDialog_begin = new TimePickDialog(this, R.style.MyDialog, true, scaleWidth, scaleHeight);
        timePickDialog_end = new TimePickDialog(this, R.style.MyDialog, true, scaleWidth, scaleHeight);
    }

    @Override
    public void initData() {
        // Types other than "0" to "3" leave the toolbar title as the layout set it.
        if (type.equals("0")) {
            ala_toolBar.titleTV.setText("用电标煤折算分析");
        } else if (type.equals("1")) {
            ala_toolBar.titleTV.setText("用水标煤折算分析");
        } else if (type.equals("2")) {
            ala_toolBar.titleTV.setText("可燃气标煤折算分析");
        } else if (type.equals("3")) {
            ala_toolBar.titleTV.setText("非可燃气标煤折算分析");
        }

        Calendar cal = Calendar.getInstance();
        int d = cal.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH is zero-based, so one is added; for example, an index of 2 becomes month
        // 3.
        int m = cal.get(Calendar.MONTH);
        m = m + 1;
        int y = cal.get(Calendar.YEAR);
        // Defaults: the month range runs from January of this year to the current month, and the
        // day range runs from the 1st of the current month to today.
        timeBegin_m.setYear(y + "");
        timeBegin_m.setMonth("01");

        timeBegin.setYear(y + "");
        // timeBegin's month and timeEnd's day are stored without addZero, while timeNow's fields
        // go through addZero; CompareData receives these strings as they are.
        timeBegin.setMonth(m + "");
        timeBegin.setDay("01");

        timeEnd_m.setYear("" + y + "");
        timeEnd_m.setMonth(CommonMethod.addZero(m + ""));

        timeEnd.setYear("" + y + "");
        timeEnd.setMonth(CommonMethod.addZero(m + ""));
        timeEnd.setDay(d + "");

        timeNow_m.setYear("" + y + "");
        timeNow_m.setMonth(CommonMethod.addZero(m + ""));


        timeNow.setYear("" + y + "");
        timeNow.setMonth(CommonMethod.addZero(m + ""));
        timeNow.setDay(CommonMethod.addZero(d + ""));

        // The labels are filled separately from the TimeData objects, and the request reads these
        // labels, so both must describe the same dates.
        tv_time_begin.setText(y + "-" + CommonMethod.addZero(m + "") + "-01");
        tv_time_end.setText(y + "-" + CommonMethod.addZero(m + "") + "-" + CommonMethod.addZero(d + ""));
        tv_time_begin_m.setText(y + "-01");
        tv_time_end_m.setText(y + "-" + CommonMethod.addZero(m + ""));

    }

    @Override
    public void initViewData() {
        // Shows only the pickers of the active tab, then runs the first query.
        if (is_day) {
            layout_s_d.setVisibility(View.VISIBLE);
            layout_s_m.setVisibility(View.GONE);
            layout_e_d.setVisibility(View.VISIBLE);
            layout_e_m.setVisibility(View.GONE);
        } else {
            layout_s_d.setVisibility(View.GONE);
            layout_s_m.setVisibility(View.VISIBLE);
            layout_e_d.setVisibility(View.GONE);
            layout_e_m.setVisibility(View.VISIBLE);
        }
        getData();
    }

    @Override
    public void initEvent() {
        btn_query.setOnClickListener(this);
        layout_s_d.setOnClickListener(this);
        layout_s_m.setOnClickListener(this);
        layout_e_d.setOnClickListener(this);
        layout_e_m.setOnClickListener(this);
        ll_daydata.setOnClickListener(this);
        ll_monthdata.setOnClickListener(this);
        // Horizontal drags, such as scrolling the wide table, do not start a pull-to-refresh.
        swipe_refresh_layout.disableWhenHorizontalMove(true);
        swipe_refresh_layout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, android.view.View content, View header) {
                // Once the table has been touched, a refresh is allowed only when its scroll view
                // cannot scroll further up, so pulling inside a scrolled table scrolls it instead;
                // otherwise a pull always refreshes.
                if (slideForm.isClicked()) {
                    return PtrDefaultHandler.checkContentCanBePulledDown(frame, slideForm.getScrollView(), header);
                } else {
                    return true;
                }
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getData();
            }
        });
    }

    /**
     * Stops the pull-to-refresh header if it is showing; called on every validation failure and on
     * network error so the header does not stay open.
     */
    private void errorHandleSwitch() {
        if (swipe_refresh_layout.isRefreshing()) {
            swipe_refresh_layout.refreshComplete();
        }
    }


    /**
     * A CompareData result of exactly 1 is the only value that blocks the query: begin after end,
     * or end after the time captured at startup. On rejection the refresh is closed, a toast
     * explains why, and no request is sent.
     */
    public void getData() {
        if (is_day) {
            if (1 == timeBegin.CompareData(timeEnd)) {
                errorHandleSwitch();
                toastMy.toshow("开始时间不能晚于结束时间");
                return;
            } else if (1 == timeEnd.CompareData(timeNow)) {
                errorHandleSwitch();
                toastMy.toshow("结束时间不能晚于当前时间");
                return;
            }
        } else {
            if (1 == timeBegin_m.CompareData(timeEnd_m)) {
                errorHandleSwitch();
                toastMy.toshow("开始时间不能晚于结束时间");
                return;
            } else if (1 == timeEnd_m.CompareData(timeNow_m)) {
                errorHandleSwitch();
                toastMy.toshow("结束时间不能晚于当前时间");
                return;
            }
        }


        // The action switches between the day list and the month list; sdt and edt come from the
        // visible labels, not from the TimeData fields.
        fQuery().setParamsMap(new ParamsMap() {
            @Override
            public Map<String, String> getParam() {
                Map<String, String> params = new HashMap<>();
                params.put("modal", "plusAdaptation3");
                if (is_day) {
                    params.put("action", "getConversionDayList");
                } else {
                    params.put("action", "getConversionMonthList");
                }
                params.put("id", id);
                params.put("type", type);
                if (is_day) {
                    params.put("sdt", tv_time_begin.getText().toString());
                    params.put("edt", tv_time_end.getText().toString());
                } else {
                    params.put("sdt", tv_time_begin_m.getText().toString());
                    params.put("edt", tv_time_end_m.getText().toString());
                }

                return params;
            }
        }).setNeedToast(true).setNeedLoading(true).setNeedCache(true).setSuccessCallBack(new SuccessCallBack() {
            @Override
            public void success(String response, boolean isFromCache) {
                // The refresh is closed first, so every later branch (cached or network response,
                // parse error, server rejection) leaves it finished.
                if (swipe_refresh_layout.isRefreshing()) {
                    swipe_refresh_layout.refreshComplete();
                }
                Log.e("jia", "home=" + response);
                if (response != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // There are two levels of status: the top-level state must be "1", then
                        // result.cd must be "1". A cd failure shows the server's msg, while a
                        // state failure only closes the refresh. A malformed body throws into the
                        // catch.
                        if (jsonObject.get("state").toString().equals("1")) {
                            JSONObject jsonObject1 = jsonObject.getJSONObject("result");
                            if (jsonObject1.get("cd").toString().equals("1")) {
                                // The "result" object itself is mapped to ConversionBean, which
                                // carries the coefficient (getRadio) and the row list.
                                ConversionBean data = new Gson().fromJson(jsonObject.getJSONObject("result").toString(), ConversionBean.class);
                                setElectricityData(data);
                            } else {
                                toastMy.toshow(jsonObject1.get("msg").toString());
                            }
                        } else {
                            errorHandler();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        errorHandler();
                    }
                }
            }
        }).setErrorCallBack(new ErrorCallBack() {
            @Override
            public void error() {
                // On a network error the table keeps its previous rows; only the refresh is
                // closed.
                errorHandleSwitch();
            }
        }).toQuery();
    }

    /**
     * Shows the coefficient and replaces all table rows. Each DataBean becomes one row of five
     * strings in the order index, dt, energyCost, radio, conversion, and this order must match the
     * columns of the chosen table layout. A null or empty list still reaches setData with a
     * cleared list, so the old rows disappear.
     */
    private void setElectricityData(ConversionBean data) {
        modulus_view.setText(data.getRadio());
        List<DataBean> dataList = data.getList();
        // Cleared before filling so a new result never appends to the previous one.
        slideForm.List.clear();
        slideForm.setSupportLayoutAdjust(false);
        if (dataList != null && dataList.size() != 0) {
            for (int i = 0; i < dataList.size(); i++) {
                DataBean dataBean = dataList.get(i);
                List<String> list = new ArrayList<>();
                list.add(dataBean.getIndex());
                list.add(dataBean.getDt());
                list.add(dataBean.getEnergyCost());
                list.add(dataBean.getRadio());
                list.add(dataBean.getConversion());
                slideForm.List.add(new SlideFormBean(list));
            }
        }
        slideForm.setData();
    }

    /**
     * Has the same effect as errorHandleSwitch; used for server-state failures and parse
     * exceptions.
     */
    private void errorHandler() {
        if (swipe_refresh_layout.isRefreshing()) {
            swipe_refresh_layout.refreshComplete();
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches taps from the query button, the four range pickers and the two tabs.
        switch (v.getId()) {
            case R.id.btn_query:
                getData();
                break;
            case R.id.layout_e_d:
                timePickDialog_end.show();
                // Seeds the picker with the stored end date; Integer.valueOf turns strings such as
                // "03" into 3.
                timePickDialog_end.setDate(Integer.valueOf(timeEnd.getYear()), Integer.valueOf(timeEnd.getMonth()), Integer.valueOf(timeEnd.getDay()));
                // The OK handler updates timeEnd and the label together so validation and the
                // request agree; no query runs until the user presses query.
                timePickDialog_end.setOKOnclickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        timeEnd.setYear(timePickDialog_end.getYear());
                        timeEnd.setMonth(timePickDialog_end.getMonth());
                        timeEnd.setDay(timePickDialog_end.getDay());
                        String endtime = timeEnd.getYear() + "-" + timeEnd.getMonth() + "-" + timeEnd.getDay();
                        tv_time_end.setText(endtime);
                        timePickDialog_end.dismiss();
                    }
                });
                break;
            case R.id.layout_e_m:
                timePickDialog_end_m.show();
                // Month pickers get 0 as the day argument, because month-range TimeData has no
                // day.
                timePickDialog_end_m.setDate(Integer.valueOf(timeEnd_m.getYear()), Integer.valueOf(timeEnd_m.getMonth()), 0);
                timePickDialog_end_m.setOKOnclickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        timeEnd_m.setYear(timePickDialog_end_m.getYear());
                        timeEnd_m.setMonth(timePickDialog_end_m.getMonth());
                        String endtime = timeEnd_m.getYear() + "-" + timeEnd_m.getMonth();
                        tv_time_end_m.setText(endtime);
                        timePickDialog_end_m.dismiss();
                    }
                });
                break;
            case R.id.layout_s_d:
                timePickDialog_begin.show();
                // Follows the same flow as the end-date picker, but writes timeBegin and
                // tv_time_begin.
                timePickDialog_begin.setDate(Integer.valueOf(timeBegin.getYear()), Integer.valueOf(timeBegin.getMonth()), Integer.valueOf(timeBegin.getDay()));
                timePickDialog_begin.setOKOnclickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        timeBegin.setYear(timePickDialog_begin.getYear());
                        timeBegin.setMonth(timePickDialog_begin.getMonth());
                        timeBegin.setDay(timePickDialog_begin.getDay());
                        String endtime = timeBegin.getYear() + "-" + timeBegin.getMonth() + "-" + timeBegin.getDay();
                        tv_time_begin.setText(endtime);
                        timePickDialog_begin.dismiss();
                    }
                });
                break;
            case R.id.layout_s_m:
                timePickDialog_begin_m.show();
                // Follows the same flow as the end-month picker, but writes timeBegin_m and
                // tv_time_begin_m.
                timePickDialog_begin_m.setDate(Integer.valueOf(timeBegin_m.getYear()), Integer.valueOf(timeBegin_m.getMonth()), 0);
                timePickDialog_begin_m.setOKOnclickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        timeBegin_m.setYear(timePickDialog_begin_m.getYear());
                        timeBegin_m.setMonth(timePickDialog_begin_m.getMonth());
                        String endtime = timeBegin_m.getYear() + "-" + timeBegin_m.getMonth();
                        tv_time_begin_m.setText(endtime);
                        timePickDialog_begin_m.dismiss();
                    }
                });
                break;
            case R.id.ll_daydata:
                // Switching tabs flips is_day, swaps the highlight colours between the two tabs,
                // shows that tab's pickers and requeries at once with that tab's stored range.
                is_day = true;
                tv_daydata.setTextColor(Color.parseColor("#009fe8"));
                v_daydata.setBackgroundColor(Color.parseColor("#008fe8"));
                tv_monthdata.setTextColor(Color.parseColor("#525964"));
                v_monthdata.setBackgroundColor(Color.parseColor("#f8f8f8"));
                layout_s_d.setVisibility(View.VISIBLE);
                layout_s_m.setVisibility(View.GONE);
                layout_e_d.setVisibility(View.VISIBLE);
                layout_e_m.setVisibility(View.GONE);
                getData();
                break;
            case R.id.ll_monthdata:
                // Mirror of the day tab, for month mode.
                is_day = false;
                tv_daydata.setTextColor(Color.parseColor("#525964"));
                v_daydata.setBackgroundColor(Color.parseColor("#f8f8f8"));
                tv_monthdata.setTextColor(Color.parseColor("#009fe8"));
                v_monthdata.setBackgroundColor(Color.parseColor("#008fe8"));
                layout_s_d.setVisibility(View.GONE);
                layout_s_m.setVisibility(View.VISIBLE);
                layout_e_d.setVisibility(View.GONE);
                layout_e_m.setVisibility(View.VISIBLE);
                getData();
                break;
        }
    }
}
