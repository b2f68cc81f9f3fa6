/*
 * Shows a table of records with totals, fees and remaining amounts for a chosen date range, loaded
 * from the server. On start the range defaults to the first of the current month through today,
 * and a query is sent with those dates as sdt and edt. The query button sends it again after
 * checking the order of the dates and a 31-day limit, while pull-to-refresh sends it with no
 * checks. Two date-picker dialogs write into the shared begin and end TimeData objects, which
 * getParam reads each time a request is built. A reply with state 1 is parsed from result.list
 * into OrderPower objects and laid out as seven-column rows in the SlideForm.
 */
package com.solmerex.www.electriccloudapp.acty.modules;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lib.utils.myutils.app.BaseActivity;
import com.lib.utils.myutils.util.V;
import com.solmerex.www.electriccloudapp.R;
import com.solmerex.www.electriccloudapp.dialog.TimePickDialog;
import com.solmerex.www.electriccloudapp.entity.OrderPower;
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

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderPowerActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_power);
        initTitleBar(R.id.ala_toolBar);

        // The title bar's right text, "purchase order query", is made visible, and the click
        // listener goes on its enclosing im_rl_right container so the whole right area opens
        // OrderQueryActivity.
        ala_toolBar.rightTV.setVisibility(View.VISIBLE);
        ala_toolBar.rightTV.setText("购电单查询  ");
        ala_toolBar.rightTV.setTextColor(getResources().getColor(R.color.lightTBblue));
        ala_toolBar.im_rl_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                intent.setClass(OrderPowerActivity.this,OrderQueryActivity.class);
                startActivity(intent);
            }
        });

        // fitScreen reads ll_day and ll_day_right, which initView assigns, so it has to run after
        // those views are set.
        initAll();
        //设置适配
        fitScreen();
    }
    
    private Button btn_query,line_fanhui;
    private TextView tv_timepick_daybegin, tv_timepick_dayend;
    private LinearLayout ll_day_left, ll_day, ll_day_right;
    private FrameLayout fl_slide_form;

    /**
     * timeDayBegin and timeDayEnd are mutable and shared by the pickers, the query-button checks
     * and getParam, so a picked date takes effect on the next request built, not at the moment it
     * is picked.
     */
    private TimeData timeDayBegin, timeDayEnd, timeNowDay;
    private SlideForm slideForm;
    TimePickDialog timePickDialog_daybegin, timePickDialog_dayend;
    private PtrClassicFrameLayout swipe_refresh_layout;

    @Override
    public void initView() {
        btn_query = V.f(this, R.id.btn_query);
        tv_timepick_daybegin = V.f(this, R.id.tv_timepick_daybegin);
        tv_timepick_dayend = V.f(this, R.id.tv_timepick_dayend);
        ll_day_left = V.f(this, R.id.ll_day_left);
        ll_day = V.f(this, R.id.ll_day);
        ll_day_right = V.f(this, R.id.ll_day_right);
        
        // Separate dialogs for begin and end let each keep its own selection between openings.
        timePickDialog_daybegin = new TimePickDialog(this, R.style.MyDialog, true, scaleWidth, scaleHeight);
        timePickDialog_dayend = new TimePickDialog(this, R.style.MyDialog, true, scaleWidth, scaleHeight);

        swipe_refresh_layout = V.f(this, R.id.swipe_refresh_layout);
        initForm();
    }

    @Override
    public void initData() {
        // initDefaultTime writes into tv_timepick_daybegin and tv_timepick_dayend, so initView
        // must have assigned them before this runs.
        initDefaultTime();//配置日期控件
        // With null the row loop is skipped, and setData runs on an emptied list.
        setPowerData1(null);
    }

    @Override
    public void initViewData() {

    }

    @Override
    public void initEvent() {
        ll_day_left.setOnClickListener(OrderPowerActivity.this);
        ll_day_right.setOnClickListener(OrderPowerActivity.this);
        btn_query.setOnClickListener(OrderPowerActivity.this);

        // Horizontal drags are ignored by the pull-to-refresh frame, so swiping the sliding table
        // sideways does not start a refresh.
        swipe_refresh_layout.disableWhenHorizontalMove(true);
        swipe_refresh_layout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // When slideForm reports isClicked, a pull only refreshes if its scroll view
                // cannot scroll further up; otherwise every pull is accepted.
                if (slideForm.isClicked()) {
                    return PtrDefaultHandler.checkContentCanBePulledDown(frame, slideForm.getScrollView(), header);
                } else {
                    return true;
                }
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Pull-to-refresh re-queries with the current dates and skips the order and 31-day
                // checks that the query button applies.
                QueryLoadData();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_query:
                // A CompareData result of 1 is treated as begin later than end; any other result
                // goes on to the range check.
                if (1 == timeDayBegin.CompareData(timeDayEnd)) {
                    toastMy.toshow("开始时间不能晚于结束时间");
                } else if (timeDayBegin.differentMoreThan31Days(timeDayEnd)) {
                    toastMy.toshow("最长支持31天");
                } else {
                    QueryLoadData();
                }
                break;
            case R.id.ll_day_left:
                timePickDialog_daybegin.show();
                // The picker is preset from the stored strings, which Integer.valueOf parses to
                // numbers, so a leading zero in a month or day is dropped here.
                timePickDialog_daybegin.setDate(Integer.valueOf(timeDayBegin.getYear()), Integer.valueOf(timeDayBegin.getMonth()), Integer.valueOf(timeDayBegin.getDay()));
                timePickDialog_daybegin.setOKOnclickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The picked values are copied into the shared begin date and shown in its
                        // label, but no query is sent until the button or a refresh.
                        timeDayBegin.setYear(timePickDialog_daybegin.getYear());
                        timeDayBegin.setMonth(timePickDialog_daybegin.getMonth());
                        timeDayBegin.setDay(timePickDialog_daybegin.getDay());
                        tv_timepick_daybegin.setText(timeDayBegin.getYear() + "-" + timeDayBegin.getMonth() + "-" + timeDayBegin.getDay());
                        timePickDialog_daybegin.dismiss();
                    }
                });
                timePickDialog_daybegin.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                    }
                });
                break;
            case R.id.ll_day_right:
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
                    }
                });
                timePickDialog_dayend.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                    }
                });
                break;
            default:
                break;
        }
    }

    private void initDefaultTime() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so March gives 2 and the +1 makes it 3 before formatting.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        timeNowDay = new TimeData();
        timeNowDay.setYear(year + "");
        timeNowDay.setMonth(CommonMethod.addZero(month + ""));
        timeNowDay.setDay(CommonMethod.addZero(day + ""));

        timeDayBegin = new TimeData();
        timeDayBegin.setYear(year + "");
        // Both months go through addZero, and sdt is sent with these strings exactly as they are.
        timeDayBegin.setMonth(CommonMethod.addZero(month + ""));
        // The begin day is fixed to "01", so the default range runs from the first of the current
        // month to today.
        timeDayBegin.setDay("01");

        timeDayEnd = new TimeData();
        timeDayEnd.setYear(year + "");
        timeDayEnd.setMonth(CommonMethod.addZero(month + ""));
        timeDayEnd.setDay(CommonMethod.addZero(day + ""));

        tv_timepick_daybegin.setText(timeDayBegin.getYear() + "-" + timeDayBegin.getMonth() + "-" + timeDayBegin.getDay());
        tv_timepick_dayend.setText(timeDayEnd.getYear() + "-" + timeDayEnd.getMonth() + "-" + timeDayEnd.getDay());

        // The first request is sent from here, right after the default dates are set, so its sdt
        // and edt are those defaults.
        QueryLoadData();
    }

    /**
     * Replaced by the parsed list on each successful reply.
     */
    private List<OrderPower> oList = new ArrayList<>();

    public void QueryLoadData() {
        new QueryMethod().setParamsMap(new ParamsMap() {
            @Override
            public Map<String, String> getParam() {
                Map<String, String> params = new HashMap<>();
                params.put("modal", "plusAdaptation3");
                params.put("fuctionId", "20107");
                params.put("action", "getNewCompanyRemainFee");
                // sdt and edt are built as year-month-day from the stored strings at the moment
                // the request is made.
                params.put("sdt", timeDayBegin.getYear() + "-" + timeDayBegin.getMonth() + "-" + timeDayBegin.getDay());
                params.put("edt", timeDayEnd.getYear() + "-" + timeDayEnd.getMonth() + "-" + timeDayEnd.getDay());
                return params;
            }
        }).setNeedToast(true).setNeedLoading(true).setSuccessCallBack(new SuccessCallBack() {
            @Override
            public void success(String resultData, boolean isSucess) {
                // The same query is also run from the button and on start, when no refresh header
                // is showing, so the refresh is only completed if one is in progress; this happens
                // before parsing, so the header is released even if parsing fails.
                if (swipe_refresh_layout.isRefreshing())
                    swipe_refresh_layout.refreshComplete();
                Log.e("jia", "main_table=" + resultData);
                try {
                    JSONObject jsonOs = new JSONObject(resultData);
                    // toString on the state value makes a numeric 1 and the string "1" both match;
                    // any other state leaves the table as it was.
                    if (jsonOs.get("state").toString().equals("1")) {//服务器返回状态
                        JSONObject jo = jsonOs.getJSONObject("result");
                        JSONArray jsonArray = jo.getJSONArray("list");
                        // The Gson TypeToken keeps the List<OrderPower> element type, so each
                        // array entry becomes an OrderPower.
                        oList = gson.fromJson(jsonArray.toString(), new TypeToken<List<OrderPower>>() {
                        }.getType());
                        setPowerData1(oList);
                        System.out.println();
                    }
                } catch (Exception e) {
                    // A reply missing result or list, or holding malformed JSON, ends up here, and
                    // the table keeps its previous rows.
                    e.printStackTrace();
                }
            }
        }).setErrorCallBack(new ErrorCallBack() {
            @Override
            public void error() {
                // A failed request must also release the refresh header, or the pull-to-refresh
                // frame stays stuck in its refreshing state.
                if (swipe_refresh_layout.isRefreshing())
                    swipe_refresh_layout.refreshComplete();
            }
        }).toQuery();
    }


    public void initForm() {
        fl_slide_form = V.f(this, R.id.fl_slide_form);
        // The SlideForm is built from the form_order_power1 layout with "序号" (row number) as its
        // first header, and is then placed inside fl_slide_form.
        slideForm = new SlideForm(this, R.layout.form_order_power1, "form_order_power1", 6, "序号", false);

        fl_slide_form.addView(slideForm);
    }

    private void setPowerData(List<OrderPower> oList) {
        slideForm.List.clear();
        slideForm.setIfNeedShowMyFollow(false);
        slideForm.setSupportLayoutAdjust(false);
        if (oList != null && oList.size() != 0) {
            for (int i = 0; i < oList.size(); i++) {
                OrderPower hi = oList.get(i);
                List<String> tmpList = new ArrayList<>();
                tmpList.add(hi.getDt());
                tmpList.add(hi.getType());
                tmpList.add(hi.getTotalVal());
                tmpList.add(hi.getTotalFee());
                tmpList.add(hi.getPikeVal());
                tmpList.add(hi.getPikeFee());
                tmpList.add(hi.getPeakVal());
                tmpList.add(hi.getPeakFee());
                tmpList.add(hi.getFlatVal());
                tmpList.add(hi.getFlatFee());
                tmpList.add(hi.getValeVal());
                tmpList.add(hi.getValeFee());
                tmpList.add(hi.getLimit());
                tmpList.add(hi.getRemain());
                slideForm.List.add(new SlideFormBean(tmpList));
            }
        }

        //注意下面设置数据的位置
        slideForm.setData();
        fl_slide_form.setVisibility(View.VISIBLE);
    }

    private void setPowerData1(List<OrderPower> oList) {
        // Old rows are cleared first, so each reply replaces the table instead of adding to it.
        slideForm.List.clear();
        slideForm.setIfNeedShowMyFollow(false);
        slideForm.setSupportLayoutAdjust(false);
        if (oList != null && oList.size() != 0) {
            for (int i = 0; i < oList.size(); i++) {
                OrderPower hi = oList.get(i);
                List<String> tmpList = new ArrayList<>();
                // The first column is a 1-based row number; for example the item at index 2 is
                // shown as "3". The other six columns are inline name, type, date, total value,
                // total fee and remaining amount, in that order.
                tmpList.add((i + 1) + "");
                tmpList.add(hi.getInlineName());
                tmpList.add(hi.getType());
                tmpList.add(hi.getDt());
                tmpList.add(hi.getTotalVal());
                tmpList.add(hi.getTotalFee());
                tmpList.add(hi.getRemain());
                slideForm.List.add(new SlideFormBean(tmpList));
            }
        }

        //注意下面设置数据的位置
        slideForm.setData();
        fl_slide_form.setVisibility(View.VISIBLE);
    }

    /**
     * 适配 当屏幕宽度过小时 调整日期栏边距
     */
    private void fitScreen() {
        // Below 350dp of screen width, the outer padding of the date bar is cut to 5 pixels on the
        // left of ll_day and on the right of ll_day_right.
        if (getDisplayMetricsBean().getWidthDP() < 350) {
            ll_day.setPadding(5, 0, 0, 0);
            ll_day_right.setPadding(0, 0, 5, 0);
        }
    }
}
