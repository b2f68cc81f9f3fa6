/*
 * Shows hazard-alarm summary counters and a scrollable table of alarm records, both loaded from
 * the backend through the inherited fQuery request builder. getWarningInfo fills the counters.
 * getWarningList fills the table and sends a date-range mode (dtType), a solve-status filter, a
 * warning-type filter and, optionally, the chosen station id. Those four values live in fields so
 * that pull-to-refresh repeats the last query; counter taps, the status popup and the query button
 * rewrite them before calling getWarningList. Day-range and month-range bounds are kept in
 * separate TimeData fields and text views, and isMouth decides which mode the query button uses.
 * The chosen station comes back from ChoosePowerActivity and is saved in shared preferences, where
 * initView reads it on the next start.
 */
package com.solmerex.www.electriccloudapp.acty.smartelectricity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lib.utils.myutils.app.BaseActivity;
import com.lib.utils.myutils.util.CustomToast;
import com.lib.utils.myutils.util.V;
import com.solmerex.www.electriccloudapp.R;
import com.solmerex.www.electriccloudapp.acty.modules.ChoosePowerActivity;
import com.solmerex.www.electriccloudapp.dialog.TimePickDialog;
import com.solmerex.www.electriccloudapp.entity.PopItem;
import com.solmerex.www.electriccloudapp.entity.PopView;
import com.solmerex.www.electriccloudapp.entity.TimeData;
import com.solmerex.www.electriccloudapp.util.CommonMethod;
import com.solmerex.www.electriccloudapp.view.slideForm.SlideForm;
import com.solmerex.www.electriccloudapp.view.slideForm.SlideFormBean;
import com.solmerex.www.electriccloudapp.view.slideForm.SlideFormRightAdapter;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 隐患告警
 */
public class HiddenDangerWarningActivity extends BaseActivity implements PopView.Poplistenner{

    /**
     * Filter panel that the selection_layout click shows or hides, with selection_txt and
     * election_img changed to match its state.
     */
    private LinearLayout layout;
    private ImageView election_img;
    private LinearLayout selection_layout;
    private TextView selection_txt;
    /**
     * A new popup is built on every pop0 call; clickBack dismisses it if it is still showing when
     * an item is chosen.
     */
    private PopupWindow pop_port;//删选条件


    //隐患告警信息展示
    private TextView allNum;
    private TextView untreatedNum;
    private TextView processedNum;
    private TextView curMonthNum;
    private TextView curMonthUntreatedNum;
    private TextView curMonthProcessedNum;
    private TextView todayNum;
    private TextView todayUntreatedNum;
    private TextView todayProcessedNum;
    private TextView todayOverheatNum;
    private TextView todayLeakNum;
    private TextView todaySmogNum;
    private TextView todayOverloadNum;

    //隐患按钮
    private TextView tvTimeBegin;
    private TextView tvTimeEnd;
    private TextView tv_time_begin_m;
    private TextView tv_time_end_m;
    private PtrClassicFrameLayout swipe_refresh_layout;
    private Button btnQuery;
    //进行时间选择
    private TimePickDialog timePickDialog_begin;
    private TimePickDialog timePickDialog_end;
    private TimePickDialog timePickDialog_begin_m;
    private TimePickDialog timePickDialog_end_m;
    /**
     * timeBegin and timeEnd hold the day-mode range, and getWarningList checks them against
     * timeNow. The reset branches assign them separate copies made by copyOf, so changing one
     * through a picker does not change the others.
     */
    private TimeData timeBegin = new TimeData();
    private TimeData timeEnd = new TimeData();
    private TimeData timeNow = new TimeData();
    /**
     * Month-mode bounds; only year and month are ever set on these, and month pickers are seeded
     * from them.
     */
    private TimeData timeBegin_m = new TimeData();
    private TimeData timeEnd_m = new TimeData();
    private TimeData timeNow_m = new TimeData();

    private LinearLayout layout_s_d;
    private LinearLayout layout_e_d;
    private LinearLayout layout_s_m;
    private LinearLayout layout_e_m;
    private TextView t_point;
    private ImageView img_d;
    private ImageView img_m;
    private TextView tv_d;//日
    private TextView tv_m;//月
    //月是否被选中
    private boolean isMouth = false;

    private ImageView img_do_with;//处理状态2
    //电站
    private LinearLayout linear_station;
    private TextView do_with_tv;
    /**
     * Status filter sent as solveStatus: "" for all, "0" for untreated, "1" for processed,
     * matching the items built in pop0.
     */
    private String solveStatus = "";
    /**
     * Type filter sent as warningType; "" means no type filter, and the four today type counters
     * set "2", "1", "0" or "3".
     */
    private String warningType = "";

    /**
     * The list from the last successful getWarningList response. Table row positions match the
     * indexes in this list, and onItemClick depends on that when it looks up a bean by row id.
     */
    private List<WarningBean> warningBeans;
    private SlideForm slideForm;
    /**
     * Read once in onCreate and sent with both requests.
     */
    private String uid;
    private FrameLayout fl_slide_form;
    /**
     * Station id, which defaults to the user id when no station has been chosen yet; it is sent
     * only when needId is true.
     */
    private String id;
    private String name;
    /**
     * Handed to ChoosePowerActivity and replaced by the value that activity returns.
     */
    private String viewList;
    /**
     * Today's year, month and day as strings cut from a yyyy-MM-dd date, so month and day always
     * have two digits. initData sets it, and initViewData and the counter branches in onClick read
     * it, so initData must run first.
     */
    private String[] todayParts;
    //判断 某点击进入的
    private String query_type;//1今天隐患 2未处理隐患 3近期隐患
    /**
     * Date mode for the list request: "0" sends the day-range texts, "1" sends the month-range
     * texts, and any other value (the code uses "") sends empty bounds.
     */
    private String dtType = "";//筛选类型
    /**
     * Only the query button sets this to true; every preset branch clears it, so presets ignore
     * the chosen station.
     */
    private boolean needId = false;//是否需要传电站ID

    /**
     * uid and query_type are stored before initAll because the request builders and initViewData
     * read these fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hidden_danger_warning);
        uid = userSPF.getString("uid", "");
        query_type = getIntent().getStringExtra("query_type");
        initAll();
    }

    //获取前多少天的日期
    public static String getPastDate(int past) {
        // Moves the calendar back past days by rewriting DAY_OF_YEAR. Calendar is lenient by
        // default, so a result below 1 rolls into the previous year. For example, day-of-year 5
        // minus 8 gives -3, which becomes the fourth-to-last day of the year before. The result is
        // formatted as yyyy-MM-dd.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) - past);
        Date today = calendar.getTime();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String result = format.format(today);
        return result;
    }

    /**
     * Binds every view, builds the table and the four date dialogs, and loads the last chosen
     * station from preferences. It hides the month bounds so the screen opens in day mode,
     * matching isMouth starting false.
     */
    @Override
    public void initView() {
        //隐患告警信息展示
        allNum = V.f(this, R.id.all_num);//全部隐患
        untreatedNum = V.f(this, R.id.untreated_num);//未处理隐患
        processedNum = V.f(this, R.id.processed_num);//已处理隐患
        curMonthNum = V.f(this, R.id.cur_month_num);//本月隐患
        curMonthUntreatedNum = V.f(this, R.id.cur_month_untreated_num);//本月未处理隐患
        curMonthProcessedNum = V.f(this, R.id.cur_month_processed_num);//本月已处理隐患
        todayNum = V.f(this, R.id.today_num);//本日隐患
        todayUntreatedNum = V.f(this, R.id.today_untreated_num);//本日未处理隐患
        todayProcessedNum = V.f(this, R.id.today_processed_num);//本日已处理隐患
        todayOverheatNum = V.f(this, R.id.today_overheat_num);//本日过热异常
        todayLeakNum = V.f(this, R.id.today_leak_num);//本日漏电异常
        todaySmogNum = V.f(this, R.id.today_smog_num);//本日烟雾异常
        todayOverloadNum = V.f(this, R.id.today_overload_num);//本日过载异常

        tvTimeBegin = V.f(this, R.id.tv_time_begin);
        tvTimeEnd = V.f(this, R.id.tv_time_end);
        tv_time_begin_m = V.f(this, R.id.tv_time_begin_m);
        tv_time_end_m = V.f(this, R.id.tv_time_end_m);
        swipe_refresh_layout = V.f(this, R.id.swipe_refresh_layout);
        btnQuery = V.f(this, R.id.btn_query);
        layout_s_d = V.f(this, R.id.layout_s_d);
        layout_e_d = V.f(this, R.id.layout_e_d);
        layout_s_m = V.f(this, R.id.layout_s_m);
        layout_e_m = V.f(this, R.id.layout_e_m);
        t_point = V.f(this, R.id.t_point);
        // The month-range rows start hidden; the day/month toggle and the month counters show them
        // later.
        layout_s_m.setVisibility(View.GONE);
        layout_e_m.setVisibility(View.GONE);
        img_d = V.f(this, R.id.img_d);
        img_m = V.f(this, R.id.img_m);
        tv_d = V.f(this, R.id.tv_d);
        tv_m = V.f(this, R.id.tv_m);
        img_do_with = V.f(this, R.id.img_do_with);
        linear_station = V.f(this, R.id.linear_station);
        do_with_tv = V.f(this, R.id.do_with_tv);
        selection_layout = V.f(this, R.id.selection_layout);
        selection_txt = V.f(this, R.id.selection_txt);
        election_img = V.f(this, R.id.election_img);
        layout = V.f(this, R.id.layout);

        //初始化表格
        slideForm = new SlideForm(this, R.layout.layout_hidden_danger_warning_tab, "layout_hidden_danger_warning_tab", 12, "序号", false);
        fl_slide_form = (FrameLayout) findViewById(R.id.fl_slide_form);
        fl_slide_form.addView(slideForm);

        //初始化时间控件
        timePickDialog_begin_m = new TimePickDialog(this, R.style.MyDialog, false, scaleWidth, scaleHeight);
        timePickDialog_end_m = new TimePickDialog(this, R.style.MyDialog, false, scaleWidth, scaleHeight);
        timePickDialog_begin = new TimePickDialog(this, R.style.MyDialog, true, scaleWidth, scaleHeight);
        timePickDialog_end = new TimePickDialog(this, R.style.MyDialog, true, scaleWidth, scaleHeight);

        // Station id falls back to the user id and station name falls back to the user's company.
        // onActivityResult writes to these same keys.
        id = userSPF.getString("idpower", userSPF.getString("uid", ""));
        String userCompany = userSPF.getString("userCompany", "");
        name = userSPF.getString("namepower", userCompany);
        viewList = userSPF.getString("viewListpower", "");

        // t_point shows the current station name above the filter.
        t_point.setText(name);

    }

    @Override
    public void initData() {
        // Derives today's parts and the default ranges. The Calendar ints below go into timeBegin
        // and timeBegin_m as plain strings, while timeEnd, timeEnd_m and the shown texts go
        // through CommonMethod.addZero.
        todayParts = new SimpleDateFormat("yyyy-MM-dd").format(new Date()).split("-");
        //获取今日年月
        timeNow_m.setYear(todayParts[0]);
        timeNow_m.setMonth(todayParts[1]);

        //获取今日年月日
        timeNow.setYear(todayParts[0]);
        timeNow.setMonth(todayParts[1]);
        timeNow.setDay(todayParts[2]);

        //获取当前年 月日
        Calendar today = Calendar.getInstance();
        // Calendar.MONTH counts from zero, hence the +1 below; the eleventh month index gives 12.
        int day = today.get(Calendar.DATE);//日
        int month = today.get(Calendar.MONTH) + 1;//月份
        int year = today.get(Calendar.YEAR);//年

        timeBegin_m.setYear(year + "");
        timeBegin_m.setMonth(month + "");

        timeBegin.setYear(year + "");
        timeBegin.setMonth(month + "");
        // The day range starts on day 01 of the current month, so the default view runs from the
        // month's start to today.
        timeBegin.setDay("01");

        timeEnd_m.setYear(year + "");
        timeEnd_m.setMonth(CommonMethod.addZero(month + ""));

        timeEnd.setYear(year + "");
        timeEnd.setMonth(CommonMethod.addZero(month + ""));
        timeEnd.setDay(day + "");

        // Day 15 of month 3, for example, shows a range from day 01 to day 15 of month 3 of the
        // current year. getWarningList reads these texts, not the TimeData fields, as sdt and edt.
        tvTimeBegin.setText(year + "-" + CommonMethod.addZero(month + "") + "-" + "01");
        tvTimeEnd.setText(year + "-" + CommonMethod.addZero(month + "") + "-" + CommonMethod.addZero(day + ""));

        // Both month bounds show the current month by default.
        tv_time_begin_m.setText(year + "-" + CommonMethod.addZero(month + ""));
        tv_time_end_m.setText(year + "-" + CommonMethod.addZero(month + ""));

    }

    /**
     * Picks the first query from the query_type extra. A null extra gives the default range from
     * the start of this month to today, "1" gives today only, "2" gives untreated records with no
     * date bounds, and "3" gives the last eight days to today. Any other value sends no request.
     */
    @Override
    public void initViewData() {
        //获取 固定 查询日期
        if (query_type == null) {
            getWarningInfo();
            dtType = "0";
            needId = false;
            getWarningList(dtType,solveStatus,warningType,needId);
        } else if (query_type.equals("1")) {
            img_d.setImageResource(R.mipmap.slider_3x);
            img_m.setImageResource(R.mipmap.sel_noral_3x);
            layout_s_d.setVisibility(View.VISIBLE);
            layout_e_d.setVisibility(View.VISIBLE);
            layout_s_m.setVisibility(View.GONE);
            layout_e_m.setVisibility(View.GONE);
            isMouth = false;
            timeNow.setYear(todayParts[0]);
            timeNow.setMonth(todayParts[1]);
            timeNow.setDay(todayParts[2]);

            // Each bound gets its own copy of today, so picking a new begin date later cannot also
            // move the end date or today's marker.
            timeBegin = copyOf(timeNow);
            timeEnd = copyOf(timeNow);

            String string = timeBegin.getYear() + "-" + timeBegin.getMonth() + "-" + timeBegin.getDay();
            tvTimeBegin.setText(string);
            String string1 = timeEnd.getYear() + "-" + timeEnd.getMonth() + "-" + timeEnd.getDay();
            tvTimeEnd.setText(string1);

            // Clears status and type filters so the today preset lists every alarm of the day, and
            // sets the status label to match.
            this.solveStatus = "";
            do_with_tv.setText("全部");
            this.warningType = "";
            getWarningInfo();
            dtType = "0";
            needId = false;
            getWarningList(dtType,solveStatus,warningType,needId);
        } else if (query_type.equals("2")) {
            // solveStatus "0" matches the untreated item of the status popup. The empty dtType
            // makes getWarningList send empty sdt and edt, so no date limit applies.
            this.solveStatus = "0";//查询未处理状态
            do_with_tv.setText("未处理");
            this.warningType = "";
            dtType = "";
            needId = false;
            getWarningInfo();
            getWarningList(dtType,solveStatus,warningType,needId);
        } else if (query_type.equals("3")) {
            img_d.setImageResource(R.mipmap.slider_3x);
            img_m.setImageResource(R.mipmap.sel_noral_3x);
            layout_s_d.setVisibility(View.VISIBLE);
            layout_e_d.setVisibility(View.VISIBLE);
            layout_s_m.setVisibility(View.GONE);
            layout_e_m.setVisibility(View.GONE);
            isMouth = false;
            // The begin bound goes eight days back from today; on day 20 of a month, for example,
            // it starts on day 12 of that month.
            String past = getPastDate(8);
            String[] split = past.split("-");
            timeNow.setYear(todayParts[0]);
            timeNow.setMonth(todayParts[1]);
            timeNow.setDay(todayParts[2]);

            // Only the end bound is a fresh copy. The begin bound keeps its object, and its fields
            // are overwritten from the getPastDate parts.
            timeEnd = copyOf(timeNow);

            timeBegin.setYear(split[0]);
            timeBegin.setMonth(split[1]);
            timeBegin.setDay(split[2]);

            // The texts are rebuilt from the TimeData fields because the request reads the text
            // views, not the fields.
            String string = timeBegin.getYear() + "-" + timeBegin.getMonth() + "-" + timeBegin.getDay();
            tvTimeBegin.setText(string);
            String string1 = timeEnd.getYear() + "-" + timeEnd.getMonth() + "-" + timeEnd.getDay();
            tvTimeEnd.setText(string1);


            this.solveStatus = "";
            do_with_tv.setText("全部");
            this.warningType = "";
            getWarningInfo();
            dtType = "0";
            needId = false;
            getWarningList(dtType, solveStatus, warningType, needId);
        }

    }

    /**
     * Shows the alarm message of one record in a screen-sized popup with a close button at its
     * top.
     */
    private void showpop(WarningBean warningBean){

            LinearLayout inflate = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.abnormalalarmpop_f, null);
            TextView yc_context = (TextView) V.f(inflate, R.id.YCXQ);
            yc_context.setText(warningBean.getMessage());
            LinearLayout toubulin = (LinearLayout) inflate.findViewById(R.id.toubu);
            TextView guanbibtn = (TextView) toubulin.findViewById(R.id.guanbibtn);

            // 获得所在界面的根视图
            final View rootView = ((ViewGroup) this.findViewById(android.R.id.content)).getChildAt(0);
            //获取屏幕宽高
            int width = getResources().getDisplayMetrics().widthPixels;
            // Display size in pixels, so the popup covers the whole screen.
            int height = getResources().getDisplayMetrics().heightPixels;
            /**
             * 创建弹窗
             * width height
             * focusable 是否获取焦点，true为获取焦点，获取焦点后点击后退键会只会让popWindow消失，自身Activity的并不会finish掉
             */
            final PopupWindow popupWindow = new PopupWindow(inflate, width, height);
            /**
             * 在给popWindow设置背景之后touchable才生效
             */
            popupWindow.setFocusable(true);

            // Focus lets the back key close the popup first, and outside touches also dismiss it.
            popupWindow.setTouchable(true);
            popupWindow.setOutsideTouchable(true);
            // ARGB 0x30000000 is black at alpha 0x30 (48 of 255, about 19%), a light dim behind
            // the message. A background drawable must be set for the outside-touch dismissal to
            // work.
            popupWindow.setBackgroundDrawable(new ColorDrawable(0x30000000));

            int[] location = new int[2];
            rootView.getLocationOnScreen(location);

            // NO_GRAVITY with offset 0,0 places the popup's top-left corner at the screen origin.
            popupWindow.showAtLocation(rootView, Gravity.NO_GRAVITY, 0, 0);
            guanbibtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the close button has this listener, so the switch has one case.
                    switch (v.getId()){
                        case R.id.guanbibtn:
                            popupWindow.dismiss();
                            break;
                    }
                }
            });
    }

    @Override
    public void initEvent() {

        //设置固定列（点击列）
        slideForm.setColumnClick(0);
        slideForm.setColumnClick(1);
        slideForm.setColumnClick(2);
        slideForm.setColumnClick(3);
        slideForm.setColumnClick(4);
        slideForm.setColumnClick(5);
        slideForm.setColumnClick(6);
        slideForm.setColumnClick(7);
        slideForm.setColumnClick(8);
        slideForm.setColumnClick(9);
        slideForm.setColumnClick(10);
        slideForm.setColumnClick(11);

        slideForm.commitColumnClick();
        slideForm.setItemClickListener(new SlideFormRightAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int id, int type) {
                //点击查看（类型10） 和 处理（类型11）
                WarningBean bean = warningBeans.get(id);
                if (type == 4) {
                    showpop(bean);
                }else if (type == 10) {
                    Intent intent = new Intent(HiddenDangerWarningActivity.this, ViewAlarmActivity.class);
                    intent.putExtra("warningBean", bean);
                    startActivity(intent);
                } else if (type == 11) {
                    Intent intent = new Intent(HiddenDangerWarningActivity.this, HandlingHiddenDangersActivity.class);
                    intent.putExtra("warningBean", bean);
                    startActivity(intent);
                }
            }
        });

        // All these views route to onClick below, which switches on the view id.
        btnQuery.setOnClickListener(this);
        layout_s_d.setOnClickListener(this);
        layout_e_d.setOnClickListener(this);
        layout_s_m.setOnClickListener(this);
        layout_e_m.setOnClickListener(this);
        img_d.setOnClickListener(this);
        img_m.setOnClickListener(this);
        tv_d.setOnClickListener(this);
        tv_m.setOnClickListener(this);
        selection_layout.setOnClickListener(this);
        do_with_tv.setOnClickListener(this);
        img_do_with.setOnClickListener(this);
        linear_station.setOnClickListener(this);

        // The counters act as shortcuts: each one sets a preset filter and reloads the list.
        allNum.setOnClickListener(this);
        untreatedNum.setOnClickListener(this);
        processedNum.setOnClickListener(this);
        curMonthNum.setOnClickListener(this);
        curMonthUntreatedNum.setOnClickListener(this);
        curMonthProcessedNum.setOnClickListener(this);
        todayNum.setOnClickListener(this);
        todayUntreatedNum.setOnClickListener(this);
        todayProcessedNum.setOnClickListener(this);
        todayOverheatNum.setOnClickListener(this);
        todayLeakNum.setOnClickListener(this);
        todaySmogNum.setOnClickListener(this);
        todayOverloadNum.setOnClickListener(this);

        // Horizontal drags never start a refresh, so the table can scroll sideways without
        // triggering one.
        swipe_refresh_layout.disableWhenHorizontalMove(true);
        swipe_refresh_layout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Refresh repeats the last query from the stored filter fields. It also re-runs
                // the date checks, which end the refresh themselves if they fail.
                getWarningInfo();
                getWarningList(dtType, solveStatus, warningType, needId);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // When the table reports isClicked, a pull starts only if its scroll view is
                // already at the top. Otherwise a pull may always start.
                if (slideForm.isClicked()) {
                    return PtrDefaultHandler.checkContentCanBePulledDown(frame, slideForm.getScrollView(), header);
                }
                return true;
            }
        });
    }

    /**
     * Ends the pull-to-refresh animation if it is running. getWarningList calls it before each
     * early return, so a refresh with a rejected range does not spin forever.
     */
    private void errorHandleSwitch() {
        //关闭刷新加载
        if (swipe_refresh_layout.isRefreshing())
            swipe_refresh_layout.refreshComplete();
    }

    /**
     * Builds a new TimeData with the same year, month and day, so two range fields never share one
     * object.
     */
    private TimeData copyOf(TimeData src) {
        TimeData copy = new TimeData();
        copy.setYear(src.getYear());
        copy.setMonth(src.getMonth());
        copy.setDay(src.getDay());
        return copy;
    }

    /**
     * Ends the refresh animation when the reply has a state other than "1" or cannot be parsed.
     */
    private void errorHandler() {
        //关闭刷新加载
        if (swipe_refresh_layout.isRefreshing())
            swipe_refresh_layout.refreshComplete();
    }

    /**
     * 请求隐患告警信息
     */
    public void getWarningInfo() {
        // Sends only modal, action and uid, so the counters cover all the user's records whatever
        // date, status or station filter the list uses.
        fQuery().setParamsMap(new ParamsMap() {
            @Override
            public Map<String, String> getParam() {
                //ⅲ.隐患告警信息接收
                Map<String, String> stringMap = new HashMap<>();
                stringMap.put("modal", "plusAdaptation4");
                stringMap.put("action", "getWarningInfo");
                stringMap.put("uid", uid);
                return stringMap;
            }
        }).setNeedToast(true).setNeedLoading(false).setNeedCache(true)
                .setSuccessCallBack(new SuccessCallBack() {
                    @Override
                    public void success(String jsonStr, boolean isNetIn) {
                        //关闭刷新加载
                        if (swipe_refresh_layout.isRefreshing())
                            swipe_refresh_layout.refreshComplete();

                        Log.e("jia", "home=" + jsonStr);
                        // A reply counts only when state is "1" and result.cd is "1". A cd of any
                        // other value shows result.msg as a toast. Any other state, or any JSON or
                        // Gson exception, goes to errorHandler. A null reply is ignored.
                        if (jsonStr != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(jsonStr);
                                Object state = jsonObject.get("state");
                                if (state.toString().equals("1")) {
                                    //获取result的对象
                                    JSONObject jsonObject1 = jsonObject.getJSONObject("result");
                                    Object cd = jsonObject1.get("cd");
                                    if (cd.toString().equals("1")) {
                                        String s = jsonObject.getJSONObject("result").toString();
                                        // The whole result object is mapped onto WarningInfoBean
                                        // by Gson field names.
                                        WarningInfoBean warningInfoBean = new Gson().fromJson(s, WarningInfoBean.class);
                                        setElectricityData(warningInfoBean);
                                    } else {
                                        //cd=0
                                        Object msg = jsonObject1.get("msg");
                                        toastMy.toshow(msg.toString());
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

                })
                .setErrorCallBack(new ErrorCallBack() {
                    @Override
                    public void error() {
                        //关闭刷新加载
                        if (swipe_refresh_layout.isRefreshing())
                            swipe_refresh_layout.refreshComplete();
                    }
                }).toQuery();
    }


    /**
     * 请求隐患告警列表
     */
    public void getWarningList(final String dtType, final String solveStatus, final String warningType,final boolean needId) {

        //判断时间
        if (1 == timeBegin.CompareData(timeEnd)) {
            errorHandleSwitch();
            toastMy.toshow("开始时间不能晚于结束时间");
            return;
        }

        if (1 == timeEnd.CompareData(timeNow)) {
            errorHandleSwitch();
            toastMy.toshow("结束时间不能晚于当前时间");
            return;
        }

        // The parameter map is built when the query runs, so it reads the final argument values
        // and the texts shown at that point.
        fQuery().setParamsMap(new ParamsMap() {
            @Override
            public Map<String, String> getParam() {
                //ⅳ.隐患告警列表接收
                Map<String, String> stringMap = new HashMap<>();
                stringMap.put("modal", "plusAdaptation4");
                stringMap.put("action", "getWarningList");
                stringMap.put("uid", uid);
                // The station id goes out only for a query-button search; presets send an empty
                // id.
                if (needId) {
                    stringMap.put("id", id);
                }else {
                    stringMap.put("id", "");
                }
                stringMap.put("dtType", dtType);

                // dtType picks the source of sdt and edt: "0" sends the day texts, "1" the month
                // texts, and anything else empty strings. Values come from the text views, so
                // every code path that changes a range field also rewrites its text.
                if (dtType.equals("0")) {
                    stringMap.put("sdt", tvTimeBegin.getText().toString());
                    stringMap.put("edt", tvTimeEnd.getText().toString());
                } else if (dtType.equals("1")) {
                    stringMap.put("sdt", tv_time_begin_m.getText().toString());
                    stringMap.put("edt", tv_time_end_m.getText().toString());
                }else{
                	stringMap.put("sdt", "");
                    stringMap.put("edt", "");
                }

                // One page of up to 10000 rows is requested; there is no further paging.
                stringMap.put("page", "1");
                stringMap.put("limit", "10000");
                stringMap.put("solveStatus", solveStatus);
                stringMap.put("warningType", warningType);
                return stringMap;
            }
        }).setNeedToast(true).setNeedLoading(true).setNeedCache(true)
                .setSuccessCallBack(new SuccessCallBack() {
                    @Override
                    public void success(String jsonStr, boolean isNetIn) {
                        //关闭刷新加载
                        if (swipe_refresh_layout.isRefreshing())
                            swipe_refresh_layout.refreshComplete();

                        // The reply passes the same state and cd checks as getWarningInfo.
                        Log.e("jia", "home=" + jsonStr);
                        if (jsonStr != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(jsonStr);
                                Object state = jsonObject.get("state");
                                if (state.toString().equals("1")) {
                                    //获取result的对象
                                    JSONObject jsonObject1 = jsonObject.getJSONObject("result");
                                    Object cd = jsonObject1.get("cd");
                                    if (cd.toString().equals("1")) {

                                        // result.list is parsed into a new List of WarningBean
                                        // with the inherited gson. warningBeans is replaced before
                                        // the table is rebuilt, so row indexes and list indexes
                                        // stay matched.
                                        warningBeans = gson.fromJson(jsonObject.getJSONObject("result").getJSONArray("list").toString(), new TypeToken<List<WarningBean>>() {
                                        }.getType());
                                        setElectricityData(warningBeans);
                                    } else {
                                        //cd=0
                                        Object msg = jsonObject1.get("msg");
                                        toastMy.toshow(msg.toString());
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

                })
                .setErrorCallBack(new ErrorCallBack() {
                    @Override
                    public void error() {
                        //关闭刷新加载
                        if (swipe_refresh_layout.isRefreshing())
                            swipe_refresh_layout.refreshComplete();
                    }
                }).toQuery();
    }

    /**
     * Central click handler. Counter taps set a preset filter and query at once. The toggles,
     * pickers and popup only change the filter, and the query button sends it.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // All records with no date bounds and no status or type filter. The counters are not
            // reloaded here.
            case R.id.all_num: {
                this.solveStatus = "";
                do_with_tv.setText("全部");
                this.warningType = "";
                dtType = "";
                needId = false;
                getWarningList(dtType, solveStatus, warningType, needId);
            }
            break;
            // Untreated records of any date; the status label is changed to match.
            case R.id.untreated_num:
                this.solveStatus = "0";//查询未处理状态
                do_with_tv.setText("未处理");
                this.warningType = "";
                dtType = "";
                needId = false;
                getWarningList(dtType, solveStatus, warningType, needId);
                break;
            // Processed records of any date, solveStatus "1".
            case R.id.processed_num:
                this.solveStatus = "1";//查询已处理状态
                do_with_tv.setText("已处理");
                this.warningType = "";
                dtType = "";
                needId = false;
                getWarningList(dtType, solveStatus, warningType, needId);
                break;
            // Switches to month mode, sets both month bounds to the current month, reloads the
            // counters, and lists this month's records of any status with dtType "1".
            case R.id.cur_month_num: {
                img_m.setImageResource(R.mipmap.slider_3x);
                img_d.setImageResource(R.mipmap.sel_noral_3x);
                layout_s_d.setVisibility(View.GONE);
                layout_e_d.setVisibility(View.GONE);
                layout_s_m.setVisibility(View.VISIBLE);
                layout_e_m.setVisibility(View.VISIBLE);
                isMouth = true;
                timeNow_m.setYear(todayParts[0]);
                timeNow_m.setMonth(todayParts[1]);

                timeBegin_m = timeNow_m;
                timeEnd_m = timeNow_m;

                String string = timeBegin_m.getYear() + "-" + timeBegin_m.getMonth();
                tv_time_begin_m.setText(string);
                String string1 = timeEnd_m.getYear() + "-" + timeEnd_m.getMonth();
                tv_time_end_m.setText(string1);

                this.solveStatus = "";
                do_with_tv.setText("全部");
                this.warningType = "";
                getWarningInfo();
                dtType = "1";
                needId = false;
                getWarningList(dtType,solveStatus,warningType,needId);
            }
            break;
            // As the month counter, but with solveStatus "0" so only untreated records of this
            // month are listed.
            case R.id.cur_month_untreated_num: {
                img_m.setImageResource(R.mipmap.slider_3x);
                img_d.setImageResource(R.mipmap.sel_noral_3x);
                layout_s_d.setVisibility(View.GONE);
                layout_e_d.setVisibility(View.GONE);
                layout_s_m.setVisibility(View.VISIBLE);
                layout_e_m.setVisibility(View.VISIBLE);
                isMouth = true;
                timeNow_m.setYear(todayParts[0]);
                timeNow_m.setMonth(todayParts[1]);

                timeBegin_m = timeNow_m;
                timeEnd_m = timeNow_m;

                String string = timeBegin_m.getYear() + "-" + timeBegin_m.getMonth();
                tv_time_begin_m.setText(string);
                String string1 = timeEnd_m.getYear() + "-" + timeEnd_m.getMonth();
                tv_time_end_m.setText(string1);

                getWarningInfo();

                this.solveStatus = "0";//查询未处理状态
                this.warningType = "";
                do_with_tv.setText("未处理");
                dtType = "1";
                needId = false;
                getWarningList(dtType, solveStatus, warningType, needId);
            }
            break;
            // As the month counter, but with solveStatus "1" so only processed records of this
            // month are listed.
            case R.id.cur_month_processed_num: {
                img_m.setImageResource(R.mipmap.slider_3x);
                img_d.setImageResource(R.mipmap.sel_noral_3x);
                layout_s_d.setVisibility(View.GONE);
                layout_e_d.setVisibility(View.GONE);
                layout_s_m.setVisibility(View.VISIBLE);
                layout_e_m.setVisibility(View.VISIBLE);
                isMouth = true;
                timeNow_m.setYear(todayParts[0]);
                timeNow_m.setMonth(todayParts[1]);

                timeBegin_m = timeNow_m;
                timeEnd_m = timeNow_m;

                String string = timeBegin_m.getYear() + "-" + timeBegin_m.getMonth();
                tv_time_begin_m.setText(string);
                String string1 = timeEnd_m.getYear() + "-" + timeEnd_m.getMonth();
                tv_time_end_m.setText(string1);

                getWarningInfo();

                this.solveStatus = "1";//查询已处理状态
                this.warningType = "";
                do_with_tv.setText("已处理");
                dtType = "1";
                needId = false;
                getWarningList(dtType, solveStatus, warningType, needId);
            }
            break;
            // Switches to day mode with both bounds set to today as separate copies, clears the
            // status and type filters, reloads the counters and lists today's records.
            case R.id.today_num:
                img_d.setImageResource(R.mipmap.slider_3x);
                img_m.setImageResource(R.mipmap.sel_noral_3x);
                layout_s_d.setVisibility(View.VISIBLE);
                layout_e_d.setVisibility(View.VISIBLE);
                layout_s_m.setVisibility(View.GONE);
                layout_e_m.setVisibility(View.GONE);
                isMouth = false;
                timeNow.setYear(todayParts[0]);
                timeNow.setMonth(todayParts[1]);
                timeNow.setDay(todayParts[2]);

                timeBegin = copyOf(timeNow);
                timeEnd = copyOf(timeNow);

                String string = timeBegin.getYear() + "-" + timeBegin.getMonth() + "-" + timeBegin.getDay();
                tvTimeBegin.setText(string);
                String string1 = timeEnd.getYear() + "-" + timeEnd.getMonth() + "-" + timeEnd.getDay();
                tvTimeEnd.setText(string1);

                this.solveStatus = "";
                do_with_tv.setText("全部");
                this.warningType = "";
                getWarningInfo();
                dtType = "0";
                needId = false;
                getWarningList(dtType, solveStatus, warningType, needId);
                break;
            // Today's untreated records: the same day-mode reset as the today counter, with
            // solveStatus "0".
            case R.id.today_untreated_num:
                img_d.setImageResource(R.mipmap.slider_3x);
                img_m.setImageResource(R.mipmap.sel_noral_3x);
                layout_s_d.setVisibility(View.VISIBLE);
                layout_e_d.setVisibility(View.VISIBLE);
                layout_s_m.setVisibility(View.GONE);
                layout_e_m.setVisibility(View.GONE);
                isMouth = false;
                timeNow.setYear(todayParts[0]);
                timeNow.setMonth(todayParts[1]);
                timeNow.setDay(todayParts[2]);

                timeBegin = copyOf(timeNow);
                timeEnd = copyOf(timeNow);

                String string2 = timeBegin.getYear() + "-" + timeBegin.getMonth() + "-" + timeBegin.getDay();
                tvTimeBegin.setText(string2);
                String string3 = timeEnd.getYear() + "-" + timeEnd.getMonth() + "-" + timeEnd.getDay();
                tvTimeEnd.setText(string3);

                this.solveStatus = "0";
                do_with_tv.setText("未处理");
                this.warningType = "";
                getWarningInfo();
                dtType = "0";
                needId = false;
                getWarningList(dtType, solveStatus, warningType, needId);
                break;
            // Today's processed records: the same day-mode reset, with solveStatus "1".
            case R.id.today_processed_num:
                img_d.setImageResource(R.mipmap.slider_3x);
                img_m.setImageResource(R.mipmap.sel_noral_3x);
                layout_s_d.setVisibility(View.VISIBLE);
                layout_e_d.setVisibility(View.VISIBLE);
                layout_s_m.setVisibility(View.GONE);
                layout_e_m.setVisibility(View.GONE);
                isMouth = false;
                timeNow.setYear(todayParts[0]);
                timeNow.setMonth(todayParts[1]);
                timeNow.setDay(todayParts[2]);

                timeBegin = copyOf(timeNow);
                timeEnd = copyOf(timeNow);

                String string4 = timeBegin.getYear() + "-" + timeBegin.getMonth() + "-" + timeBegin.getDay();
                tvTimeBegin.setText(string4);
                String string5 = timeEnd.getYear() + "-" + timeEnd.getMonth() + "-" + timeEnd.getDay();
                tvTimeEnd.setText(string5);

                this.solveStatus = "1";
                do_with_tv.setText("已处理");
                this.warningType = "";
                getWarningInfo();
                dtType = "0";
                needId = false;
                getWarningList(dtType, solveStatus, warningType, needId);
                break;
            // Today's records of type "2" for any status; the other type counters below differ
            // only in the code sent.
            case R.id.today_overheat_num:
                img_d.setImageResource(R.mipmap.slider_3x);
                img_m.setImageResource(R.mipmap.sel_noral_3x);
                layout_s_d.setVisibility(View.VISIBLE);
                layout_e_d.setVisibility(View.VISIBLE);
                layout_s_m.setVisibility(View.GONE);
                layout_e_m.setVisibility(View.GONE);
                isMouth = false;
                timeNow.setYear(todayParts[0]);
                timeNow.setMonth(todayParts[1]);
                timeNow.setDay(todayParts[2]);

                timeBegin = copyOf(timeNow);
                timeEnd = copyOf(timeNow);

                String string6 = timeBegin.getYear() + "-" + timeBegin.getMonth() + "-" + timeBegin.getDay();
                tvTimeBegin.setText(string6);
                String string7 = timeEnd.getYear() + "-" + timeEnd.getMonth() + "-" + timeEnd.getDay();
                tvTimeEnd.setText(string7);
                this.solveStatus = "";
                do_with_tv.setText("全部");
                this.warningType = "2";
                getWarningInfo();
                dtType = "0";
                needId = false;
                getWarningList(dtType, solveStatus, warningType, needId);
                break;
            // Today's records of type "1" for any status.
            case R.id.today_leak_num:
                img_d.setImageResource(R.mipmap.slider_3x);
                img_m.setImageResource(R.mipmap.sel_noral_3x);
                layout_s_d.setVisibility(View.VISIBLE);
                layout_e_d.setVisibility(View.VISIBLE);
                layout_s_m.setVisibility(View.GONE);
                layout_e_m.setVisibility(View.GONE);
                isMouth = false;
                timeNow.setYear(todayParts[0]);
                timeNow.setMonth(todayParts[1]);
                timeNow.setDay(todayParts[2]);

                timeBegin = copyOf(timeNow);
                timeEnd = copyOf(timeNow);

                String string8 = timeBegin.getYear() + "-" + timeBegin.getMonth() + "-" + timeBegin.getDay();
                tvTimeBegin.setText(string8);
                String string9 = timeEnd.getYear() + "-" + timeEnd.getMonth() + "-" + timeEnd.getDay();
                tvTimeEnd.setText(string9);
                this.solveStatus = "";
                do_with_tv.setText("全部");
                this.warningType = "1";
                getWarningInfo();
                dtType = "0";
                needId = false;
                getWarningList(dtType, solveStatus, warningType, needId);
                break;
            // Today's records of type "0" for any status.
            case R.id.today_smog_num:
                img_d.setImageResource(R.mipmap.slider_3x);
                img_m.setImageResource(R.mipmap.sel_noral_3x);
                layout_s_d.setVisibility(View.VISIBLE);
                layout_e_d.setVisibility(View.VISIBLE);
                layout_s_m.setVisibility(View.GONE);
                layout_e_m.setVisibility(View.GONE);
                isMouth = false;
                timeNow.setYear(todayParts[0]);
                timeNow.setMonth(todayParts[1]);
                timeNow.setDay(todayParts[2]);

                timeBegin = copyOf(timeNow);
                timeEnd = copyOf(timeNow);

                String string10 = timeBegin.getYear() + "-" + timeBegin.getMonth() + "-" + timeBegin.getDay();
                tvTimeBegin.setText(string10);
                String string11 = timeEnd.getYear() + "-" + timeEnd.getMonth() + "-" + timeEnd.getDay();
                tvTimeEnd.setText(string11);
                this.solveStatus = "";
                do_with_tv.setText("全部");
                this.warningType = "0";
                getWarningInfo();
                dtType = "0";
                needId = false;
                getWarningList(dtType, solveStatus, warningType, needId);
                break;
            // Today's records of type "3" for any status.
            case R.id.today_overload_num:
                img_d.setImageResource(R.mipmap.slider_3x);
                img_m.setImageResource(R.mipmap.sel_noral_3x);
                layout_s_d.setVisibility(View.VISIBLE);
                layout_e_d.setVisibility(View.VISIBLE);
                layout_s_m.setVisibility(View.GONE);
                layout_e_m.setVisibility(View.GONE);
                isMouth = false;
                timeNow.setYear(todayParts[0]);
                timeNow.setMonth(todayParts[1]);
                timeNow.setDay(todayParts[2]);

                timeBegin = copyOf(timeNow);
                timeEnd = copyOf(timeNow);

                String string12 = timeBegin.getYear() + "-" + timeBegin.getMonth() + "-" + timeBegin.getDay();
                tvTimeBegin.setText(string12);
                String string13 = timeEnd.getYear() + "-" + timeEnd.getMonth() + "-" + timeEnd.getDay();
                tvTimeEnd.setText(string13);
                this.solveStatus = "";
                do_with_tv.setText("全部");
                this.warningType = "3";
                getWarningInfo();
                dtType = "0";
                needId = false;
                getWarningList(dtType, solveStatus, warningType, needId);
                break;

            // Only switches to day mode and shows the day pickers; nothing is queried until the
            // query button is pressed.
            case R.id.img_d:
            case R.id.tv_d: {
                isMouth = false;
                layout_s_d.setVisibility(View.VISIBLE);
                layout_e_d.setVisibility(View.VISIBLE);
                layout_s_m.setVisibility(View.GONE);
                layout_e_m.setVisibility(View.GONE);
                img_d.setImageResource(R.mipmap.slider_3x);
                img_m.setImageResource(R.mipmap.sel_noral_3x);
            }
            break;
            // Only switches to month mode and shows the month pickers; the query button then sends
            // dtType "1".
            case R.id.img_m:
            case R.id.tv_m: {
                isMouth = true;
                layout_s_d.setVisibility(View.GONE);
                layout_e_d.setVisibility(View.GONE);
                layout_s_m.setVisibility(View.VISIBLE);
                layout_e_m.setVisibility(View.VISIBLE);
                img_m.setImageResource(R.mipmap.slider_3x);
                img_d.setImageResource(R.mipmap.sel_noral_3x);
            }
            break;
            // The panel's current visibility decides whether this click collapses or expands it,
            // and the label and arrow follow.
            case R.id.selection_layout:
                if (layout.getVisibility() == View.VISIBLE) {
                    layout.setVisibility(View.GONE);
                    selection_txt.setText("展开筛选条件");
                    election_img.setImageResource(R.mipmap.down_arrow);
                } else {
                    layout.setVisibility(View.VISIBLE);
                    selection_txt.setText("收起筛选条件");
                    election_img.setImageResource(R.mipmap.up_arrow);
                }
                break;
            // Opens the station chooser with the current viewList; the chosen station arrives in
            // onActivityResult.
            case R.id.linear_station: {
                Intent intent = new Intent();
                intent.setClass(HiddenDangerWarningActivity.this, ChoosePowerActivity.class);
                intent.putExtra("viewList", viewList);
                startActivityForResult(intent, 385);
            }
            break;
            // Both the status label and its arrow open the status filter popup.
            case R.id.img_do_with:
            case R.id.do_with_tv: {
                pop0();
            }
            break;
            // The dialog is seeded with the current begin date, so its fields must hold numeric
            // strings or Integer.valueOf throws. Confirming changes only timeBegin and its text;
            // no query is sent.
            case R.id.layout_s_d: {
                timePickDialog_begin.show();
                timePickDialog_begin.setDate(Integer.valueOf(timeBegin.getYear()), Integer.valueOf(timeBegin.getMonth()), Integer.valueOf(timeBegin.getDay()));
                // A new OK listener is set on each open, so only the latest one acts on the
                // dialog.
                timePickDialog_begin.setOKOnclickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        timeBegin.setYear(timePickDialog_begin.getYear());
                        timeBegin.setMonth(timePickDialog_begin.getMonth());
                        timeBegin.setDay(timePickDialog_begin.getDay());

                        String timeStr = timeBegin.getYear() + "-" + timeBegin.getMonth() + "-" + timeBegin.getDay();
                        tvTimeBegin.setText(timeStr);
                        timePickDialog_begin.dismiss();
                    }
                });
            }
            break;
            // Month dialogs get day 0, since the month range has no day; confirming copies only
            // year and month.
            case R.id.layout_s_m: {
                timePickDialog_begin_m.show();
                timePickDialog_begin_m.setDate(Integer.valueOf(timeBegin_m.getYear()), Integer.valueOf(timeBegin_m.getMonth()), 0);
                timePickDialog_begin_m.setOKOnclickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        timeBegin_m.setYear(timePickDialog_begin_m.getYear());
                        timeBegin_m.setMonth(timePickDialog_begin_m.getMonth());

                        String timeStr = timeBegin_m.getYear() + "-" + timeBegin_m.getMonth();
                        tv_time_begin_m.setText(timeStr);
                        timePickDialog_begin_m.dismiss();
                    }
                });
            }
            break;
            // Same flow as the begin picker, but for the end bound. getWarningList later rejects
            // the range if it ends after today or before the begin.
            case R.id.layout_e_d: {
                timePickDialog_end.show();
                timePickDialog_end.setDate(Integer.valueOf(timeEnd.getYear()), Integer.valueOf(timeEnd.getMonth()), Integer.valueOf(timeEnd.getDay()));
                timePickDialog_end.setOKOnclickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        timeEnd.setYear(timePickDialog_end.getYear());
                        timeEnd.setMonth(timePickDialog_end.getMonth());
                        timeEnd.setDay(timePickDialog_end.getDay());

                        String timeStr = timeEnd.getYear() + "-" + timeEnd.getMonth() + "-" + timeEnd.getDay();
                        tvTimeEnd.setText(timeStr);
                        timePickDialog_end.dismiss();
                    }
                });
            }
            break;
            // Month end picker, seeded from timeEnd_m with day 0.
            case R.id.layout_e_m: {
                timePickDialog_end_m.show();
                timePickDialog_end_m.setDate(Integer.valueOf(timeEnd_m.getYear()), Integer.valueOf(timeEnd_m.getMonth()), 0);
                timePickDialog_end_m.setOKOnclickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        timeEnd_m.setYear(timePickDialog_end_m.getYear());
                        timeEnd_m.setMonth(timePickDialog_end_m.getMonth());

                        String timeStr = timeEnd_m.getYear() + "-" + timeEnd_m.getMonth();
                        tv_time_end_m.setText(timeStr);
                        timePickDialog_end_m.dismiss();
                    }
                });
            }
            break;
            //查询
            case R.id.btn_query: {
                // Counters reload, the mode follows the day/month toggle, and the type filter is
                // cleared so a type set by a counter tap is not carried over. solveStatus keeps
                // the popup's choice. needId true adds the chosen station to the request.
                getWarningInfo();
                if (isMouth) {
                    dtType = "1";
                }else{
                    dtType = "0";
                }
                this.warningType = "";
                needId = true;
                getWarningList(dtType, solveStatus, warningType, needId);
            }
            break;
        }
    }

    //处理状态筛选弹窗
    public void pop0() {
        // Item ids "", "0" and "1" become solveStatus through clickBack. The arrow points up while
        // the popup is open and down again when it closes.
        List<PopItem> popItems = new ArrayList<>();
        PopItem popItem = new PopItem("全部", "");
        popItems.add(popItem);
        PopItem popItem1 = new PopItem("未处理", "0");
        popItems.add(popItem1);
        PopItem popItem2 = new PopItem("已处理", "1");
        popItems.add(popItem2);
        PopView popView = new PopView(HiddenDangerWarningActivity.this, popItems, 1, 3);
        pop_port = new PopupWindow(popView.customView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pop_port.setTouchable(true);
        pop_port.setFocusable(true);
        // A background drawable is set so that touches outside the popup dismiss it.
        pop_port.setBackgroundDrawable(new BitmapDrawable());
        pop_port.setOutsideTouchable(true);
        pop_port.showAsDropDown(img_do_with);

        img_do_with.setImageResource(R.mipmap.up_arrow);
        pop_port.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                img_do_with.setImageResource(R.mipmap.down_arrow);
            }
        });
    }


    //隐患告警对象的属性注入控件
    private void setElectricityData(WarningInfoBean warningInfoBean) {
        // Copies each counter from the parsed bean into its matching view; the counters are not
        // filtered by the list's settings.
        allNum.setText(warningInfoBean.getAllNum());//全部隐患
        untreatedNum.setText(warningInfoBean.getUntreatedNum());//未处理隐患
        processedNum.setText(warningInfoBean.getProcessedNum());//已处理隐患
        curMonthNum.setText(warningInfoBean.getCurMonthNum());//本月隐患
        curMonthUntreatedNum.setText(warningInfoBean.getCurMonthUntreatedNum());//本月未处理隐患
        curMonthProcessedNum.setText(warningInfoBean.getCurMonthProcessedNum());//本月已处理隐患
        todayNum.setText(warningInfoBean.getTodayNum());//本日隐患
        todayUntreatedNum.setText(warningInfoBean.getTodayUntreatedNum());//本日未处理隐患
        todayProcessedNum.setText(warningInfoBean.getTodayProcessedNum());//本日已处理隐患
        todayOverheatNum.setText(warningInfoBean.getTodayOverheatNum());//本日过热异常
        todayLeakNum.setText(warningInfoBean.getTodayLeakNum());//本日漏电异常
        todaySmogNum.setText(warningInfoBean.getTodaySmogNum());//本日烟雾异常
        todayOverloadNum.setText(warningInfoBean.getTodayOverloadNum());//本日过载异常

    }

    //隐患告警列表的属性注入表格
    private void setElectricityData(List<WarningBean> warningBeans) {
        // Old rows are cleared first, so a null or empty list leaves an empty table rather than
        // stale rows.
        slideForm.List.clear();
        slideForm.setSupportLayoutAdjust(false);
        //设置颜色
        int[] colors = new int[13];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = 0xff7c8087;
        }
        colors[12] = 0xff01a0e8;
        colors[11] = 0xff01a0e8;
        //数据判空
        if (warningBeans != null && warningBeans.size() != 0) {
            // Rows are added in list order, which keeps table row n matched to warningBeans index
            // n for onItemClick.
            for (int i = 0; i < warningBeans.size(); i++) {
                WarningBean bean = warningBeans.get(i);
                List<String> list = new ArrayList<>();
                //设置每条数据（一列）
                list.add(bean.getIndex());//序号
                list.add(bean.getWarningType());//告警类型
                list.add(bean.getDt());//告警时间
                list.add(bean.getUnitArea());//所属单位/区域
                list.add(bean.getDname());//报警设备
                list.add(bean.getMessage());//报警内容
                // A status of "0" shows 否; any other value shows 是.
                list.add(bean.getSolveStatus().equals("0") ? "否" : "是");//是否处理s
                list.add(bean.getSolveUser());//处理人的名字
                list.add(bean.getSolveDate());//处理时间
                list.add(bean.getSolveContent());//处理内容
                list.add(bean.getSolveMethod());//处理方法
                list.add("查看");//查看
                list.add("处理");//处理

                // All rows share the same colours array.
                slideForm.List.add(new SlideFormBean(list, colors));
            }
        }
        // setData runs even when no rows were added, so the table is redrawn empty.
        slideForm.setData();
    }

    @Override
    public void clickBack(PopItem popItem, int id) {
        if (pop_port != null && pop_port.isShowing())
            pop_port.dismiss();
        this.solveStatus = popItem.getId();
        do_with_tv.setText(popItem.getName());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code 9456 is checked; the request code 385 is not. The returned station
        // replaces id, name and viewList, and each value is committed to preferences under the
        // keys initView reads, so the next visit opens on the same station. commit writes
        // synchronously.
        if (resultCode == 9456) {
            id = data.getStringExtra("id");
            name = data.getStringExtra("name");
            viewList = data.getStringExtra("viewList");
            userSPF.edit().putString("idpower", id).commit();
            userSPF.edit().putString("namepower", name).commit();
            userSPF.edit().putString("viewListpower", viewList).commit();

            // The new station applies to the next query-button search, which is the only path that
            // sends the id.
            t_point.setText(name);
        }
    }
}
