/*
 * Shows metered energy for one monitoring point over a chosen time range, as a sliding table. The
 * user picks begin and end dates with two TimePickDialogs and picks hours and quarter-hour minutes
 * from dropdown PopupWindows; the point itself is chosen in ElectricStructureActivity and comes
 * back through onActivityResult. getRangePowerInfo builds the request from the displayed date and
 * time labels and the current MonitoringPointBean, parses the response into RangePowerBean rows,
 * and setElectricityData fills the SlideForm. A query runs on start, on pull-to-refresh, after a
 * point is picked, and on the query button once the date range passes its checks.
 */
package com.solmerex.www.electriccloudapp.acty;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lib.utils.myutils.app.BaseActivity;
import com.lib.utils.myutils.util.L;
import com.lib.utils.myutils.util.V;
import com.solmerex.www.electriccloudapp.R;
import com.solmerex.www.electriccloudapp.acty.electricstructure.ElectricStructureActivity;
import com.solmerex.www.electriccloudapp.dialog.TimePickDialog;
import com.solmerex.www.electriccloudapp.entity.MonitoringPointBean;
import com.solmerex.www.electriccloudapp.entity.PopItem;
import com.solmerex.www.electriccloudapp.entity.PopView;
import com.solmerex.www.electriccloudapp.entity.RangePowerBean;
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
 * Receives dropdown choices through clickBack, which gets the tapped PopItem and the count code
 * that pop0 passed to PopView.
 */
public class IntervalBatteryActivity extends BaseActivity implements PopView.Poplistenner {

    /**
     * Hour choices "00" to "23" and minute choices "00", "15", "30", "45", filled in initView and
     * reused by every dropdown.
     */
    private List<PopItem> list_h;
    private List<PopItem> list_m;
    private ImageView iv_pick_transformer;
    private ImageView img_s_s_h;
    private ImageView img_s_s_m;
    private ImageView img_e_e_h;
    private ImageView img_e_e_m;
    private TextView e_e_m;
    private TextView e_e_h;
    private TextView s_s_m;
    private TextView s_s_h;
    private Button btn_query;
    TimePickDialog timePickDialog_dayend;
    TimePickDialog timePickDialog_daybegin;
    private TextView tv_timepick_dayend;
    private TextView tv_timepick_daybegin;
    private TextView tv_name_transformer;
    private LinearLayout ll_day_left;
    private LinearLayout ll_day;
    private LinearLayout ll_day_right;
    private PtrClassicFrameLayout swipe_refresh_layout;
    private FrameLayout fl_slide_form;
    private SlideForm slideForm;
    private LinearLayout no_data;
    /**
     * Holds only the most recently opened dropdown, so clickBack can close it after a choice.
     */
    private PopupWindow pop_port;

    /**
     * Date parts kept as strings; the OK handlers of the dialogs and the range checks on the query
     * button read and write these, while the request reads the labels instead.
     */
    private TimeData timeDayBegin;
    private TimeData timeDayEnd;

    private TimeData timeNowDay;

    /**
     * Reused buffer: each successful response clears it and refills it before it is handed to
     * setElectricityData.
     */
    private List<RangePowerBean> rangePowerBeanList = new ArrayList<>();
    /**
     * Point used by queries and passed to the point picker; replaced in initData by the last saved
     * selection and in onActivityResult by a new pick.
     */
    MonitoringPointBean monitoringPointBean;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first so that the views looked up by id after it exist.
        setContentView(R.layout.activity_interval_battery);
        initAll();
    }

    @Override
    public void initView() {
        initTitleBar(R.id.ala_toolBar);
        ala_toolBar.rightIV.setVisibility(View.VISIBLE);
        ala_toolBar.titleTV.setTextSize(17);
        ala_toolBar.titleTV.setText("监测点·区间电量");
        tv_name_transformer = V.f(this, R.id.tv_name_transformer);    //选择站点名称
        iv_pick_transformer = V.f(this, R.id.iv_pick_transformer);

        swipe_refresh_layout = V.f(this, R.id.swipe_refresh_layout);  //  下拉刷新
        btn_query = V.f(this, R.id.btn_query);  //查询按钮
        tv_timepick_daybegin = V.f(this, R.id.tv_timepick_daybegin);    //日的起始时间
        tv_timepick_dayend = V.f(this, R.id.tv_timepick_dayend);    //日的结束时间
        ll_day_left = V.f(this, R.id.ll_day_left);
        ll_day = V.f(this, R.id.ll_day);
        ll_day_right = V.f(this, R.id.ll_day_right);

        img_s_s_h = V.f(this, R.id.img_s_s_h);
        img_s_s_m = V.f(this, R.id.img_s_s_m);
        img_e_e_h = V.f(this, R.id.img_e_e_h);
        img_e_e_m = V.f(this, R.id.img_e_e_m);
        s_s_h = V.f(this, R.id.s_s_h);
        s_s_m = V.f(this, R.id.s_s_m);
        e_e_h = V.f(this, R.id.e_e_h);
        e_e_m = V.f(this, R.id.e_e_m);
        // Separate dialogs for begin and end, so each keeps its own picker state.
        timePickDialog_daybegin = new TimePickDialog(this, R.style.MyDialog, true, scaleWidth, scaleHeight);
        timePickDialog_dayend = new TimePickDialog(this, R.style.MyDialog, true, scaleWidth, scaleHeight);

        slideForm = new SlideForm(this, R.layout.layout_interval_battery_right_tab, "layout_interval_battery_right_tab", 4, "名称");
        fl_slide_form = (FrameLayout) findViewById(R.id.fl_slide_form);
        no_data = (LinearLayout) findViewById(R.id.no_data);
        fl_slide_form.addView(slideForm);
        // The default point uses the account uid and company with ut "1" and showAllFlg "0", the
        // same values getRangePowerInfo sends when it gets null.
        final String uid = userSPF.getString("uid", "");
        final String userCompany = userSPF.getString("userCompany", "");
        tv_name_transformer.setText(userCompany);
        monitoringPointBean = new MonitoringPointBean(uid, userCompany, "1", "0", getFocusSwitch(),getDemandFlg());

        // Starts with an empty table that is already visible, before any response arrives.
        setElectricityData(null);

        list_h = new ArrayList<>();
        // Pads single-digit hours by hand, so i = 7 gives id and label "07" and i = 13 gives "13";
        // the id becomes the label text sent in the request.
        for (int i = 0; i < 24; i++) {
            if (i < 10) {
                list_h.add(new PopItem("0" + i, "0" + i));
            } else {
                list_h.add(new PopItem(i + "", i + ""));
            }
        }

        list_m = new ArrayList<>();
        list_m.add(new PopItem("00", "00"));
        list_m.add(new PopItem("15", "15"));
        list_m.add(new PopItem("30", "30"));
        list_m.add(new PopItem("45", "45"));
    }

    @Override
    public void initViewData() {

    }

    public void initData() {
        // Calendar.MONTH counts from zero, hence the + 1; for example, the fourth month reads 3
        // and is stored as month 4.
        Calendar a = Calendar.getInstance();
        int year = a.get(Calendar.YEAR);
        int month = a.get(Calendar.MONTH) + 1;
        int day = a.get(Calendar.DATE);

        timeNowDay  =new TimeData();
        timeNowDay.setYear(year+"");
        timeNowDay.setMonth(CommonMethod.addZero(month+""));
        timeNowDay.setDay(CommonMethod.addZero(day+""));

        // The default range runs from day "01" of the current month to today, so on the first of a
        // month it covers one day.
        timeDayBegin = new TimeData();
        timeDayBegin.setYear(year + "");
        timeDayBegin.setMonth(CommonMethod.addZero(month + ""));
        timeDayBegin.setDay("01");

        timeDayEnd = new TimeData();
        timeDayEnd.setYear(year + "");
        timeDayEnd.setMonth(CommonMethod.addZero(month + ""));
        timeDayEnd.setDay(CommonMethod.addZero(day + ""));

        tv_timepick_daybegin.setText(timeDayBegin.getYear() + "-" + timeDayBegin.getMonth() + "-" + timeDayBegin.getDay());
        tv_timepick_dayend.setText(timeDayEnd.getYear() + "-" + timeDayEnd.getMonth() + "-" + timeDayEnd.getDay());

        // If a selection was saved under key "1", it is restored and queried; otherwise the query
        // goes out with null and uses the account defaults.
        HashMap<String, String> hashMap = getLastSelector("1");
        if (hashMap != null) {
            monitoringPointBean = new MonitoringPointBean(hashMap.get("id"), hashMap.get("name"), hashMap.get("ut"), hashMap.get("showAllFlg"), hashMap.get("showFollowFlg"), hashMap.get("showDemandFlg"));
            getRangePowerInfo(monitoringPointBean);
            tv_name_transformer.setText(hashMap.get("name"));
        } else {
            getRangePowerInfo(null);
        }

    }


    public void initEvent() {
        ll_day_left.setOnClickListener(this);
        tv_timepick_daybegin.setOnClickListener(this);
        ll_day_right.setOnClickListener(this);
        img_s_s_h.setOnClickListener(this);
        img_s_s_m.setOnClickListener(this);
        img_e_e_h.setOnClickListener(this);
        img_e_e_m.setOnClickListener(this);
        tv_timepick_dayend.setOnClickListener(this);
        btn_query.setOnClickListener(this);
        iv_pick_transformer.setOnClickListener(this);
        tv_name_transformer.setOnClickListener(this);

        // Horizontal swipes in the table must not start a refresh.
        swipe_refresh_layout.disableWhenHorizontalMove(true);
        swipe_refresh_layout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // When the table reports it was clicked, a pull-down refreshes only if its scroll
                // view can't scroll further up; otherwise a pull-down can always refresh.
                if (slideForm.isClicked()) {
                    return PtrDefaultHandler.checkContentCanBePulledDown(frame, slideForm.getScrollView(), header);
                } else {
                    return true;
                }
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Repeats the last query, with the current point or, when there is none, with the
                // account defaults.
                if (monitoringPointBean == null) {
                    getRangePowerInfo(null);
                } else {
                    getRangePowerInfo(monitoringPointBean);
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_pick_transformer:
            case R.id.tv_name_transformer:
                // Sends the current point so the picker can start from it; showtype "1" is the
                // same key used to read the saved selection in initData.
                Intent intent1 = new Intent(IntervalBatteryActivity.this, ElectricStructureActivity.class);
                intent1.putExtra("showtype", "1");
                intent1.putExtra("id", monitoringPointBean.getDid());
                intent1.putExtra("name", monitoringPointBean.getName());
                intent1.putExtra("ut", monitoringPointBean.getUt());
                intent1.putExtra("showAllFlg", monitoringPointBean.getShowAllFlg());
                // The result is handled in onActivityResult, which checks only the result code,
                // not this request code.
                startActivityForResult(intent1, 2);   //请求码为2
                break;
            case R.id.tv_timepick_daybegin:
                timePickDialog_daybegin.show();
                // Each part is parsed with Integer.valueOf, so "03" becomes 3; the dialog opens at
                // the stored date, not at today.
                timePickDialog_daybegin.setDate(Integer.valueOf(timeDayBegin.getYear()), Integer.valueOf(timeDayBegin.getMonth()), Integer.valueOf(timeDayBegin.getDay()));
                // A new listener is set on each open and replaces the old one; only OK copies the
                // picked date into timeDayBegin and the label.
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
            case R.id.tv_timepick_dayend:
                timePickDialog_dayend.show();
                // Same steps as for the begin date, applied to timeDayEnd and its label.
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
            case R.id.img_s_s_h:
                // Count codes 1 to 4 name the target label in clickBack: begin hour, begin minute,
                // end hour, end minute.
                pop0(list_h, 1, 8, img_s_s_h);
                break;
            case R.id.img_s_s_m:
                pop0(list_m, 2, 4, img_s_s_m);
                break;
            case R.id.img_e_e_h:
                pop0(list_h, 3, 8, img_e_e_h);
                break;
            case R.id.img_e_e_m:
                pop0(list_m, 4, 4, img_e_e_m);
                break;
            case R.id.btn_query:
                // Only the date parts are compared; the hour and minute labels are not part of
                // either check.
                if (1 == timeDayBegin.CompareData(timeDayEnd)) {
                    toastMy.toshow("开始时间不能晚于结束时间");
                } else {
                    // A range longer than 31 days is refused with a toast, and no query is sent.
                    if (timeDayBegin.differentMoreThan31Days(timeDayEnd)){
                        toastMy.toshow("最长支持31天");
                    }else {
                        getRangePowerInfo(monitoringPointBean);
                    }
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 11 carries the picked point; any other result leaves the current point
        // unchanged.
        if (resultCode == 11) {
            // The id, name and ut come from the extras bundle and the three flags through
            // getStringExtra, which reads the same extras.
            Bundle extras = data.getExtras();
            String id = extras.getString("id");
            String name = extras.getString("name");
            String ut = extras.getString("ut");
            String showAllFlg = data.getStringExtra("showAllFlg");
            String showFollowFlg = data.getStringExtra("showFollowFlg");
            String showDemandFlg = data.getStringExtra("showDemandFlg");
            tv_name_transformer.setText(name);
            monitoringPointBean = new MonitoringPointBean(id, name, ut, showAllFlg, showFollowFlg, showDemandFlg);
            getRangePowerInfo(monitoringPointBean);
        }
    }

    /**
     * Builds a new QueryMethod for each call, so every request gets its own settings and
     * callbacks.
     */
    public QueryMethod fQuery(){
        return new QueryMethod();
    }

    public void getRangePowerInfo(final MonitoringPointBean monitoringPointBean1) {
        fQuery()
                .setParamsMap(new ParamsMap() {
                    @Override
                    public Map<String, String> getParam() {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("modal", "plusAdaptation3");
                        map.put("action", "getRangePowerInfo");
                        map.put("fuctionId", "20313");
                        // Built from the text shown on screen; for example, label "YYYY-MM-01"
                        // with hour "08" and minute "15" gives "YYYY-MM-01 08:15".
                        map.put("sdt", tv_timepick_daybegin.getText().toString() + " " + s_s_h.getText().toString() + ":" + s_s_m.getText().toString());
                        map.put("edt", tv_timepick_dayend.getText().toString() + " " + e_e_h.getText().toString() + ":" + e_e_m.getText().toString());
                        // With a point, its id, ut and flags are sent; without one, the account
                        // uid is sent as id with ut "1", showAllFlg "0" and the focus switch.
                        if (monitoringPointBean1 != null) {
                            map.put("id", monitoringPointBean1.getDid());
                            map.put("uid", "");
                            map.put("ut", monitoringPointBean1.getUt());
                            map.put("showAllFlg", monitoringPointBean1.getShowAllFlg());
                            map.put("showFollowFlg", monitoringPointBean1.getShowFollowFlg());
                        } else {
                            map.put("id", userSPF.getString("uid", ""));
                            map.put("uid", "");
                            map.put("ut", "1");
                            map.put("showAllFlg", "0");
                            map.put("showFollowFlg", getFocusSwitch());
                        }
                        return map;
                    }
                })
                .setNeedToast(true)
                .setNeedLoading(true)
                .setNeedCache(true)
                .setSuccessCallBack(new SuccessCallBack() {
                    @Override
                    public void success(String result, boolean isCache) {
                        // The pull-to-refresh header is closed first, whatever the response holds;
                        // a null result then leaves the table unchanged.
                        if (swipe_refresh_layout.isRefreshing()) {
                            swipe_refresh_layout.refreshComplete();
                        }
                        Log.e("jia", "home=" + result);
                        if (result != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                // Only state "1" counts as success; any other state, or a parse
                                // exception, goes to errorHandler and empties the table.
                                if (jsonObject.get("state").toString().equals("1")) {
                                    JSONObject result1 = jsonObject.getJSONObject("result");
                                    // Cleared before parsing, so a response that fails halfway
                                    // still leaves the old rows out of the buffer; isCache is not
                                    // read, so cached and fresh responses are shown the same way.
                                    rangePowerBeanList.clear();
                                    JSONArray jsonArrayList = result1.getJSONArray("list");
                                    for (int i = 0; i < jsonArrayList.length(); i++) {
                                        JSONObject object = jsonArrayList.getJSONObject(i);
                                        // Each item in result.list is mapped to a RangePowerBean
                                        // with Gson by its JSON field names.
                                        RangePowerBean rangePowerBean = gson.fromJson(object.toString(), RangePowerBean.class);
                                        rangePowerBeanList.add(rangePowerBean);
                                    }
                                    setElectricityData(rangePowerBeanList);
                                } else {
                                    errorHandler();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                L.errorLog("home_page 数据获取失败！");
                                errorHandler();
                            }
                        }
                    }
                })
                .setErrorCallBack(new ErrorCallBack() {
                    // A failed request only closes the refresh header; the rows already shown stay
                    // on screen.
                    @Override
                    public void error() {
                        if (swipe_refresh_layout.isRefreshing()) {
                            swipe_refresh_layout.refreshComplete();
                        }
                    }
                })
                .toQuery();
    }

    private void errorHandler() {
        if (swipe_refresh_layout.isRefreshing()) {
            swipe_refresh_layout.refreshComplete();
        }
        // Passing null clears every row, leaving an empty table.
        setElectricityData(null);
    }

    private void setElectricityData(List<RangePowerBean> rangePowerBeanList) {
        slideForm.setIfNeedShowMyFollow(true);
        slideForm.setIfNeedShowDemandFlg(true);
        // Rows are rebuilt from scratch on each call, so older rows never mix with new ones.
        slideForm.List.clear();
        // A null or empty list skips the loop, so the table is set with no rows; it is still
        // shown, and no_data stays hidden in every case.
        if (rangePowerBeanList != null && rangePowerBeanList.size() != 0) {
            for (int i = 0; i < rangePowerBeanList.size(); i++) {
                RangePowerBean rangePowerBean = rangePowerBeanList.get(i);
                List<String> dataOfOneColumn = new ArrayList<String>();//一列数据
                dataOfOneColumn.add(rangePowerBean.getName());
                dataOfOneColumn.add(rangePowerBean.getTotal());
                dataOfOneColumn.add(rangePowerBean.getStartValue());
                dataOfOneColumn.add(rangePowerBean.getEndValue());
                dataOfOneColumn.add(rangePowerBean.getMult());
                // Each row holds five strings in a fixed order: name, total, start value, end
                // value, mult; the row is marked as followed only when followFlg is exactly "1".
                slideForm.List.add(new SlideFormBean(dataOfOneColumn, rangePowerBean.getFollowFlg().equals("1"),false));//第一个参数是数据，第二个参数是否关注
            }
        }
        slideForm.setData();
        no_data.setVisibility(View.GONE);
        fl_slide_form.setVisibility(View.VISIBLE);
    }

    @Override
    public void clickBack(PopItem item, int count) {
        // Null until the first dropdown opens; closing it also runs its dismiss listener, which
        // resets the arrow.
        if (pop_port != null) {
            pop_port.dismiss();
        }

        switch (count) {
            case 1:   //开始时间 小时
                s_s_h.setText(item.getId());
                break;
            case 2:   //开始时间 分钟
                s_s_m.setText(item.getId());
                break;
            case 3:   //结束时间 小时
                e_e_h.setText(item.getId());
                break;
            case 4:   //结束时间 分钟
                e_e_m.setText(item.getId());
                break;
        }

    }

    public void pop0(List<PopItem> list, int count, int minlength, final ImageView img_do_with) {
        // The count code goes into PopView and returns unchanged in clickBack; minlength is 8 for
        // hour lists and 4 for minute lists.
        PopView popView = new PopView(this, list, count, minlength);
        pop_port = new PopupWindow(popView.customView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        pop_port.setTouchable(true);
        pop_port.setFocusable(true);
        // The background drawable, outside touch and focus settings together let a tap outside the
        // popup close it.
        pop_port.setBackgroundDrawable(new BitmapDrawable());
        pop_port.setOutsideTouchable(true);
        pop_port.showAsDropDown(img_do_with);
        // The arrow points up while the dropdown is open and goes back to pointing down whenever
        // it closes, whether after a choice or after an outside tap.
        img_do_with.setImageResource(R.mipmap.up_arrow);
        pop_port.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                img_do_with.setImageResource(R.mipmap.down_arrow);
            }
        });

    }

}
