/*
 * Shows purchase records for a chosen date range in a sliding table, with the range defaulting to
 * the first of the current month through today. timeDayBegin and timeDayEnd hold the range. The
 * two pickers write into them, and QueryLoadData reads them each time it builds request
 * parameters. A query starts from initDefaultTime, from the query button once the range passes its
 * checks, or from pull-to-refresh. Each successful response replaces oList and redraws the table
 * through setPowerData1. initView must run before initData, because initDefaultTime writes into
 * the date labels that initView looks up.
 */
package com.solmerex.www.electriccloudapp.acty.modules;

import android.content.DialogInterface;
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
import com.solmerex.www.electriccloudapp.entity.OrderQuery;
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

/**
 * Activity that queries purchase records by day range and lists them in a SlideForm inside a
 * pull-to-refresh layout.
 */
public class OrderQueryActivity extends BaseActivity {

    private Button btn_query;
    private LinearLayout ll_day_left;
    private LinearLayout ll_day_right;
    private LinearLayout ll_day;
    private TextView tv_timepick_daybegin;
    private TextView tv_timepick_dayend;
    private Button line_fanhui;
    /**
     * Set to today in initDefaultTime; no other code in this class reads it.
     */
    private TimeData timeNowDay;
    /**
     * Start of the query range; the start picker's OK handler edits this object in place rather
     * than replacing it.
     */
    private TimeData timeDayBegin;
    private TimeData timeDayEnd;
    private SlideForm slideForm;
    private FrameLayout fl_slide_form;

    TimePickDialog timePickDialog_daybegin;
    TimePickDialog timePickDialog_dayend;
    private PtrClassicFrameLayout swipe_refresh_layout;
    /**
     * Last parsed response; it is replaced, not appended to, on every successful query.
     */
    private List<OrderQuery> oList = new ArrayList<OrderQuery>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_query);
        initAll();
        // Runs after initAll so that ll_day and ll_day_right are already looked up.
        fitScreen();
    }

    @Override
    public void initView() {
        btn_query = (Button) V.f(this,R.id.btn_query);
        tv_timepick_daybegin=(TextView) V.f(this,R.id.tv_timepick_daybegin);
        tv_timepick_dayend=(TextView)V.f(this,R.id.tv_timepick_dayend);
        ll_day_left=(LinearLayout)V.f(this,R.id.ll_day_left);
        ll_day=(LinearLayout) V.f(this,R.id.ll_day);
        ll_day_right=(LinearLayout) V.f(this,R.id.ll_day_right);
        // The two pickers are built once and reused; each click on a date row only re-seeds and
        // re-shows one of them.
        timePickDialog_daybegin=new TimePickDialog(this, R.style.MyDialog, true, scaleWidth,scaleHeight);
        timePickDialog_dayend=new TimePickDialog(this, R.style.MyDialog, true, scaleWidth,scaleHeight);
        swipe_refresh_layout = (PtrClassicFrameLayout)V.f(this,R.id.swipe_refresh_layout);
        // initForm must run here because the pull handler and the render methods dereference
        // slideForm.
        initForm();
    }

    @Override
    public void initData() {
        initDefaultTime();
        // initDefaultTime has already started a request, so this only draws an empty table; rows
        // appear once the success callback calls setPowerData1 with parsed data.
        setPowerData1(null);
    }

    @Override
    public void initEvent() {
        ll_day_left.setOnClickListener(this);
        ll_day_right.setOnClickListener(this);
        btn_query.setOnClickListener(this);
        // Horizontal swipes are meant for the sliding table, so they must not start a
        // pull-to-refresh.
        swipe_refresh_layout.disableWhenHorizontalMove(true);
        swipe_refresh_layout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // While the form reports isClicked, a pull only refreshes if the form's inner
                // scroll view is already at its top; otherwise any pull down refreshes.
                if (slideForm.isClicked())
                    return PtrDefaultHandler.checkContentCanBePulledDown(frame, slideForm.getScrollView(), header);
                else
                    return true;
            }
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                QueryLoadData();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_query:
                // A CompareData result of 1 blocks the query with a toast, as does a span of more
                // than 31 days; only a range that passes both checks sends a request.
                if (1 == timeDayBegin.CompareData(timeDayEnd)){
                    toastMy.toshow("开始时间不能晚于结束时间");
                }else if (timeDayBegin.differentMoreThan31Days(timeDayEnd)){
                    toastMy.toshow("最长支持31天");
                }else {
                    QueryLoadData();
                }
                break;
            case R.id.ll_day_left:
                // The dialog is shown first and then set to the current start date, so reopening
                // it starts from the last confirmed value.
                timePickDialog_daybegin.show();
                timePickDialog_daybegin.setDate(Integer.valueOf(timeDayBegin.getYear()), Integer.valueOf(timeDayBegin.getMonth()), Integer.valueOf(timeDayBegin.getDay()));
                // The OK listener is replaced on every click; it copies the picked year, month and
                // day into timeDayBegin and redraws the label in the same yyyy-MM-dd form the
                // request uses.
                timePickDialog_daybegin.setOKOnclickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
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
                // Mirrors the start-date branch for timeDayEnd and its own dialog.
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
        }
    }

    private void initDefaultTime() {
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so a value of 2 becomes month 3 here.
        int month = c.get(Calendar.MONTH) + 1;
        int date = c.get(Calendar.DATE);
        timeNowDay=new TimeData();
        timeNowDay.setYear(year+"");
        timeNowDay.setMonth(CommonMethod.addZero(month + ""));
        timeNowDay.setDay(CommonMethod.addZero(date + ""));
        timeDayBegin=new TimeData();
        timeDayBegin.setYear(year + "");
        timeDayBegin.setMonth(CommonMethod.addZero(month + ""));
        // The start is pinned to day 01. On the 7th of month 3, for example, the range becomes
        // year-03-01 to year-03-07.
        timeDayBegin.setDay("01");

        timeDayEnd=new TimeData();
        timeDayEnd.setYear(year + "");
        timeDayEnd.setMonth(CommonMethod.addZero(month + ""));
        timeDayEnd.setDay(CommonMethod.addZero(date + ""));
        tv_timepick_daybegin.setText(timeDayBegin.getYear() + "-" + timeDayBegin.getMonth() + "-" + timeDayBegin.getDay());
        tv_timepick_dayend.setText(timeDayEnd.getYear() + "-" + timeDayEnd.getMonth() + "-" + timeDayEnd.getDay());
        // Issues the first query as soon as the default range is in place.
        QueryLoadData();
    }

    /**
     * Sends one request built from the current range. Its callbacks end any running
     * pull-to-refresh and, on success, redraw the table.
     */
    public void QueryLoadData() {
        new QueryMethod().setParamsMap(new ParamsMap() {
            @Override
            public Map<String, String> getParam() {
                Map<String, String> params = new HashMap<>();
                params.put("modal", "plusAdaptation3");
                params.put("fuctionId", "20111");
                params.put("action", "getElecBuyInfo");
                // Start and end are sent as year-month-day strings taken from the TimeData fields
                // as they stand when the request is built.
                params.put("sdt",timeDayBegin.getYear()+"-"+ timeDayBegin.getMonth()+"-"+ timeDayBegin.getDay());
                params.put("edt", timeDayEnd.getYear()+"-"+timeDayEnd.getMonth()+"-"+timeDayEnd.getDay());
                return params;
            }
        }).setNeedToast(true).setNeedLoading(true).setSuccessCallBack(new SuccessCallBack() {
            @Override
            public void success(String json, boolean Cache) {
                // refreshComplete is only needed when the request came from a pull; button and
                // startup queries skip it.
                if(swipe_refresh_layout.isRefreshing())
                    swipe_refresh_layout.refreshComplete();
                Log.e("jia","main_table="+json);
                try {
                    JSONObject object = new JSONObject(json);
                    // Only a state of "1" is acted on. The records are read from result.list and
                    // parsed with gson into a fresh OrderQuery list.
                    if(object.get("state").toString().equals("1")){
                        JSONObject s=object.getJSONObject("result");
                        JSONArray arr=s.getJSONArray("list");
                        oList = gson.fromJson(arr.toString(), new TypeToken<List<OrderQuery>>() {
                        }.getType());
                        setPowerData1(oList);
                        System.out.println();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }).setErrorCallBack(new ErrorCallBack() {
            @Override
            public void error() {
                // The error path only stops the refresh spinner and leaves the table unchanged.
                if(swipe_refresh_layout.isRefreshing())
                    swipe_refresh_layout.refreshComplete();
            }
        }).toQuery();
    }

    public void initForm() {
        fl_slide_form = (FrameLayout)V.f(this,R.id.fl_slide_form);

        // The form is created once and added to fl_slide_form; the render methods then refill its
        // List and call setData.
        slideForm = new SlideForm(this,R.layout.form_order_query1,"form_order_query1",7,"序号",false);
        fl_slide_form.addView(slideForm);
    }

    /**
     * Five-column variant that fills the table with date, user name, type, purchase and remaining
     * values, with no row number.
     */
    private void setPowerData(List<OrderQuery> oList) {
        // Rows are cleared first so every render replaces the previous result; a null or empty
        // list leaves an empty table.
        slideForm.List.clear();
        slideForm.setIfNeedShowMyFollow(false);
        slideForm.setSupportLayoutAdjust(false);
        if (null != oList && 0 != oList.size()) {
            for (int i = 0; i < oList.size(); i ++) {
                OrderQuery item = oList.get(i);
                List<String> data = new ArrayList<>();
                data.add(item.getDt());
                data.add(item.getUsername());
                data.add(item.getType());
                data.add(item.getBuy());
                data.add(item.getRemain());
                slideForm.List.add(new SlideFormBean(data));
            }
        }
        slideForm.setData();
        fl_slide_form.setVisibility(View.VISIBLE);
    }

    /**
     * Fills the table with eight columns per record. The first is a 1-based row number, e.g. the
     * third record gets "3".
     */
    private void setPowerData1(List<OrderQuery> oList) {
        slideForm.List.clear();
        slideForm.setIfNeedShowMyFollow(false);
        slideForm.setSupportLayoutAdjust(false);
        if (null != oList && 0 != oList.size()) {
            for (int i = 0; i < oList.size(); i ++) {
                OrderQuery item = oList.get(i);
                List<String> data = new ArrayList<>();
                data.add(i+1+"");
                data.add(item.getDt());
                data.add(item.getInlineName());
                data.add(item.getUsername());
                data.add(item.getCert());
                data.add(item.getType());
                data.add(item.getBuy());
                data.add(item.getRemain());
                slideForm.List.add(new SlideFormBean(data));
            }
        }
        // setData runs even when the list is empty so the form redraws its cleared state.
        slideForm.setData();
        fl_slide_form.setVisibility(View.VISIBLE);
    }

    @Override
    public void initViewData() {

    }
    private void fitScreen() {
        // On screens narrower than 350 dp the date row gets 5 px of padding at its outer edges.
        if (getDisplayMetricsBean().getWidthDP() < 350) {
            ll_day.setPadding(5, 0, 0, 0);
            ll_day_right.setPadding(0, 0, 5, 0);
        }
    }
}
