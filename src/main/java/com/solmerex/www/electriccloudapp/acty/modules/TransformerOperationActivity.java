/*
 * Shows three-phase current imbalance for one device as a scrolling table, either for a single
 * date or across a range of days. The view, event and data hooks find the views, build the date
 * pickers and the table, attach listeners and set default dates. They then send a first query with
 * an empty device id; its reply supplies the device list and the default id. After that, tab
 * switches through jumpTo, the query button, pull-to-refresh, the device chooser and a returned
 * activity result each check the date fields for the current tab and call QueryLoadData with
 * currentItem plus one. Every successful reply replaces oList, and setPowerData redraws it. The
 * state shared by all these paths is did, the TimeData fields and currentItem.
 */
package com.solmerex.www.electriccloudapp.acty.modules;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lib.utils.myutils.app.BaseActivity;
import com.lib.utils.myutils.util.CustomToast;
import com.lib.utils.myutils.util.V;
import com.solmerex.www.electriccloudapp.R;
import com.solmerex.www.electriccloudapp.dialog.ChooseDialog;
import com.solmerex.www.electriccloudapp.dialog.TimePickDialog;
import com.solmerex.www.electriccloudapp.entity.Clock;
import com.solmerex.www.electriccloudapp.entity.OperationBean;
import com.solmerex.www.electriccloudapp.entity.TimeData;
import com.solmerex.www.electriccloudapp.entity.TotalLoadBean;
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

/*
三相不平衡界面
 */

public class TransformerOperationActivity extends BaseActivity {
    /**
     * Slide animation for the tab indicator, rebuilt by the tab handlers. jumpTo returns before
     * reading it when the tapped tab is already current, so a stale or null value is never
     * started.
     */
    private TranslateAnimation animation;
    //动画图片偏移量
    private int bmWidth;
    //刷新
    private PtrClassicFrameLayout swipe_refresh_layout;
    //设置日期dialog
    TimePickDialog timePickDialog_realtime, timePickDialog_daybegin, timePickDialog_dayend,
            timePickDialog_monthbegin, timePickDialog_monthend;
    //设置日期时间
    private TimeData timeRealTime, timeDayBegin, timeDayEnd, timeMonthBegin, timeMonthEnd, timeNow;
    private LinearLayout  ll_realtime, ll_day, ll_month,  anim_layout;
    private LinearLayout  ll_transformer, ll_day_right;
    private ImageView iv_timepick_realtime, iv_timepick_daybegin, iv_timepick_dayend,
            iv_timepick_monthbegin, iv_timepick_monthend;
    private TextView tv_timepick_realtime, tv_timepick_daybegin, tv_timepick_dayend,
            tv_timepick_monthbegin, tv_timepick_monthend;
    private Button btn_query;
    /**
     * Device id sent with typed queries. It stays null until a reply carrying "meterList" sets it
     * from the server's "did". After that, the device chooser or a returned activity result
     * replaces it.
     */
    private String did;

    //实时数据->日数据->月数据
    private LinearLayout ll_readdata, ll_daydata, ll_monthdata;
    private TextView tv_realdata, tv_daydata, tv_monthdata;
    /**
     * Devices offered by the chooser, replaced whenever a reply includes "meterList". While it is
     * empty, tapping the device row only shows a toast.
     */
    private List<Clock> clockList = new ArrayList<>();
    //总表名称,负荷统计数据
    private TextView tv_name_transformer, tv_maxload,tv_maxloadtime,tv_minload,tv_minloadtime,
            tv_avgload,tv_dif,tv_difr,tv_avgr;

    private FrameLayout fl_slide_form;
    private SlideForm slideForm;

    /**
     * Rows of the latest reply. Date-check failures clear it before calling setPowerData, so an
     * empty table replaces stale rows.
     */
    private List<OperationBean> oList=new ArrayList<>();

    //0:实时,1:日,2:月
    private int currentItem = 0;
    public static boolean flag = false;
    /**
     * Device last picked in the chooser; its did is copied into did.
     */
    private Clock clock;
    public static String title = "";
    ArrayList<String> xtVals;
    private TotalLoadBean totalLoadBean;
    int lineChartType = 0;
    /**
     * setContentView must run before the setup hooks, because every view is looked up by id from
     * this layout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transformer_operation);
        initAll();
        fitScreen();
    }

    @Override
    public void initViewData() {

    }

    @Override
    public void initView() {
        // The right icon of the title bar is made visible here. Its click handling is not wired in
        // this class.
        initTitleBar(R.id.ala_toolBar);
        ala_toolBar.titleTV.setText("三相电流不平衡");
        ala_toolBar.titleTV.setTextSize(17);
        ala_toolBar.rightIV.setVisibility(View.VISIBLE);

        swipe_refresh_layout = (PtrClassicFrameLayout) V.f(this, R.id.swipe_refresh_layout);
        tv_name_transformer = V.f(this, R.id.tv_name_transformer);
        ll_transformer = V.f(this, R.id.ll_transformer);
        tv_maxload = V.f(this,R.id.tv_maxload);
        tv_maxloadtime = V.f(this,R.id.tv_maxloadtime);
        tv_minload = V.f(this,R.id.tv_minload);
        tv_minloadtime = V.f(this,R.id.tv_minloadtime);
        tv_avgload = V.f(this,R.id.tv_avgload);
        tv_dif = V.f(this,R.id.tv_dif);
        tv_difr = V.f(this,R.id.tv_difr);
        tv_avgr = V.f(this,R.id.tv_avgr);

        /**
         * ********下面一个横向的切换*********
         */
        //实时数据->日数据->月数据
        ll_readdata = V.f(this, R.id.ll_readdata);
        ll_daydata = V.f(this, R.id.ll_daydata);
        ll_monthdata = V.f(this, R.id.ll_monthdata);


        /**
         * ********时间选择控件(3块区域)*********
         */
        //1.实时的
        ll_realtime = V.f(this, R.id.ll_realtime);
        //2.日电量的
        ll_day = V.f(this, R.id.ll_day);
        //3.月电量的
        ll_month = V.f(this, R.id.ll_month);
        //2.日电量(右边按钮那块)
        ll_day_right = V.f(this, R.id.ll_day_right);
        iv_timepick_realtime = V.f(this, R.id.iv_timepick_realtime);
        iv_timepick_daybegin = V.f(this, R.id.iv_timepick_daybegin);
        iv_timepick_dayend = V.f(this, R.id.iv_timepick_dayend);
        iv_timepick_monthbegin = V.f(this, R.id.iv_timepick_monthbegin);
        iv_timepick_monthend = V.f(this, R.id.iv_timepick_monthend);
        tv_timepick_realtime = V.f(this, R.id.tv_timepick_realtime);
        tv_timepick_daybegin = V.f(this, R.id.tv_timepick_daybegin);
        tv_timepick_dayend = V.f(this, R.id.tv_timepick_dayend);
        tv_timepick_monthbegin = V.f(this, R.id.tv_timepick_monthbegin);
        tv_timepick_monthend = V.f(this, R.id.tv_timepick_monthend);
        btn_query = V.f(this, R.id.btn_query);

        tv_realdata = V.f(this, R.id.tv_realdata);
        tv_daydata = V.f(this, R.id.tv_daydata);
        tv_monthdata = V.f(this, R.id.tv_monthdata);

        // bmWidth is read here and added to the horizontal offsets of the tab slide animations in
        // onClick.
        anim_layout = V.f(this, R.id.anim_layout);
        //获取动画图片宽度
        bmWidth = anim_layout.getMeasuredWidth();

        // Both day pickers and the single-date picker pass true as the third argument, and the two
        // month pickers pass false. The month handlers below pass 0 as the day and read back only
        // the year and month.
        timePickDialog_realtime = new TimePickDialog(this,
                R.style.MyDialog, true, scaleWidth, scaleHeight);
        timePickDialog_daybegin = new TimePickDialog(this,
                R.style.MyDialog, true, scaleWidth, scaleHeight);
        timePickDialog_dayend = new TimePickDialog(this,
                R.style.MyDialog, true, scaleWidth, scaleHeight);
        timePickDialog_monthbegin = new TimePickDialog(this,
                R.style.MyDialog, false, scaleWidth, scaleHeight);
        timePickDialog_monthend = new TimePickDialog(this,
                R.style.MyDialog, false, scaleWidth, scaleHeight);

        initForm();

    }

    @Override
    public void initData() {
        // Default dates must exist before the first query, because the request reads timeRealTime.
        // dataType 0 sends an empty did, so the server picks the device and returns the device
        // list.
        initDefaultTime();
        QueryLoadData(0);
    }

    /**
     * Hands out a fresh QueryMethod on every call; no request object is kept between calls.
     */
    public QueryMethod queryMethod() {
        return new QueryMethod();
    }

    private void initDefaultTime() {
        // Calendar months count from zero, hence the plus one. Take today as day D of month M: the
        // single date becomes the day before D, the day range runs from day 01 of M to D, and the
        // month range runs from month 01 to M of the current year. timeNow keeps today as the
        // upper bound for every "not later than now" check.
        Calendar ca = Calendar.getInstance();
        //得到当前日期的相应数据
        int iyear = ca.get(Calendar.YEAR);
        int imonth = ca.get(Calendar.MONTH) + 1;
        int iday = ca.get(Calendar.DAY_OF_MONTH);

        timeRealTime = new TimeData();
        timeRealTime.setYear(iyear + "");
        timeRealTime.setMonth(CommonMethod.addZero(imonth + ""));
        timeRealTime.setDay(CommonMethod.addZero(iday + ""));
        timeRealTime = timeRealTime.getDayBefore();

        timeDayBegin = new TimeData();
        timeDayBegin.setYear(iyear + "");
        timeDayBegin.setMonth(CommonMethod.addZero(imonth + ""));
        timeDayBegin.setDay("01");

        timeDayEnd = new TimeData();
        timeDayEnd.setYear(iyear + "");
        timeDayEnd.setMonth(CommonMethod.addZero(imonth + ""));
        timeDayEnd.setDay(CommonMethod.addZero(iday + ""));

        timeNow = new TimeData();
        timeNow.setYear(iyear + "");
        timeNow.setMonth(CommonMethod.addZero(imonth + ""));
        timeNow.setDay(CommonMethod.addZero(iday + ""));

        timeMonthBegin = new TimeData();
        timeMonthBegin.setYear(iyear + "");
        timeMonthBegin.setMonth("01");

        timeMonthEnd = new TimeData();
        timeMonthEnd.setYear(iyear + "");
        timeMonthEnd.setMonth(CommonMethod.addZero(imonth + ""));

        // Day labels read year-month-day and month labels read year-month, built from the same
        // fields the query later sends.
        tv_timepick_realtime.setText(timeRealTime.getYear() + "-" + timeRealTime.getMonth() + "-" + timeRealTime.getDay());
        tv_timepick_daybegin.setText(timeDayBegin.getYear() + "-" + timeDayBegin.getMonth() + "-" + timeDayBegin.getDay());
        tv_timepick_dayend.setText(timeDayEnd.getYear() + "-" + timeDayEnd.getMonth() + "-" + timeDayEnd.getDay());
        tv_timepick_monthbegin.setText(timeMonthBegin.getYear() + "-" + timeMonthBegin.getMonth());
        tv_timepick_monthend.setText(timeMonthEnd.getYear() + "-" + timeMonthEnd.getMonth());
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 11 is handled; any other code leaves the state unchanged. The returned
        // id and name are saved to userSPF under the default-device keys, then copied into did and
        // the label before the current tab is queried again.
        if (resultCode == 11) {
            Bundle b = data.getExtras(); //data为回传的Intent
            final String id = b.getString("id");
            final String name = b.getString("name");
            userSPF.edit().putString("defaultTransformerId", id).commit();
            userSPF.edit().putString("defaultTransformerName", name).commit();
            did = id;
            tv_name_transformer.setText(name);
            tv_name_transformer.invalidate(); //重新绘制
            //数据初始化
            QueryLoadData(currentItem + 1);
        }
    }

    @Override
    public void initEvent() {
        // This activity is the single click listener for every date icon, date label, tab, the
        // device row and the query button. onClick dispatches by view id.
        ll_readdata.setOnClickListener(this);
        ll_daydata.setOnClickListener(this);
        ll_monthdata.setOnClickListener(this);
        iv_timepick_realtime.setOnClickListener(this);
        iv_timepick_daybegin.setOnClickListener(this);
        iv_timepick_dayend.setOnClickListener(this);
        iv_timepick_monthbegin.setOnClickListener(this);
        iv_timepick_monthend.setOnClickListener(this);
        tv_timepick_realtime.setOnClickListener(this);
        tv_timepick_daybegin.setOnClickListener(this);
        tv_timepick_dayend.setOnClickListener(this);
        tv_timepick_monthbegin.setOnClickListener(this);
        tv_timepick_monthend.setOnClickListener(this);
        ll_transformer.setOnClickListener(this);
        btn_query.setOnClickListener(this);

        //Disable when horizontal move
        swipe_refresh_layout.disableWhenHorizontalMove(true);


        // Pulling down is allowed anywhere until the table has been touched. After that, a pull
        // starts only when the table's scroll view is at its top, so scrolling the table upward
        // does not trigger a refresh.
        swipe_refresh_layout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // 表格被点击时,按表格滚动位置判断能否下拉
                if (slideForm.isClicked()) {
                    return PtrDefaultHandler.checkContentCanBePulledDown(frame, slideForm.getScrollView(), header);
                } else {
                    return true;
                }
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Range limits are checked again on pull. refreshComplete is called before each
                // early return; otherwise the indicator would keep spinning, since no query
                // callback would stop it. A query that passes is stopped by its success or error
                // callback.
                if (currentItem == 1) {
                    if (timeDayBegin.differentMoreThan31Days(timeDayEnd)) {
                        toastMy.toshow("最长支持31天");
                        frame.refreshComplete();
                        return;
                    }
                } else if (currentItem == 2) {
                    if (timeMonthBegin.isDifMoreThanOneYear(timeMonthEnd)) {
                        toastMy.toshow("最长支持12个月");
                        frame.refreshComplete();
                        return;
                    }
                }
                QueryLoadData(currentItem + 1);
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Checks run in order and stop at the first failure with a toast. A result of 1 from
            // CompareData is treated as the left date being after the right one. For example, on
            // the day tab a begin date after the end date is rejected before the today and 31-day
            // checks run.
            case R.id.btn_query: {
                if (currentItem == 0) {
                    if (1 == timeRealTime.CompareData(timeNow)) {
                        toastMy.toshow("时间不能晚于当前时间");
                        return;
                    }
                } else if (currentItem == 1) {
                    if (1 == timeDayBegin.CompareData(timeDayEnd)) {
                        toastMy.toshow("开始时间不能晚于结束时间");
                        return;
                    }
                    if (1 == timeDayEnd.CompareData(timeNow)) {
                        toastMy.toshow("时间不能晚于当前时间");
                        return;
                    }
                    if (timeDayBegin.differentMoreThan31Days(timeDayEnd)) {
                        toastMy.toshow("最长支持31天");
                        return;
                    }
                } else {
                    if (1 == timeMonthBegin.CompareData(timeMonthEnd)) {
                        toastMy.toshow("开始时间不能晚于结束时间");
                        return;
                    }
                    if (1 == timeMonthEnd.CompareData(timeNow)) {
                        toastMy.toshow("时间不能晚于当前时间");
                        return;
                    }
                    if (timeMonthEnd.isDifMoreThanOneYear(timeMonthBegin)) {
                        toastMy.toshow("最长支持12个月");
                        return;
                    }
                }
                // The tab index is shifted by one into the dataType that QueryLoadData uses to
                // choose the request action.
                QueryLoadData(currentItem + 1);
                break;
            }

            case R.id.ll_readdata:

                // An animation is built only when leaving tab 1 or 2, starting one third or two
                // thirds of the window width plus bmWidth to the right and sliding back to zero.
                // From tab 0, jumpTo(0, ...) returns at once, so the unbuilt animation is not
                // used.
                if (currentItem == 1)
                    animation = new TranslateAnimation(windowWidth / 3 + bmWidth, 0, 0, 0);
                else if (currentItem == 2)
                    animation = new TranslateAnimation(windowWidth / 3 * 2 + bmWidth, 0, 0, 0);

                ll_realtime.setVisibility(View.VISIBLE);
                ll_day.setVisibility(View.GONE);
                ll_month.setVisibility(View.GONE);
                tv_realdata.setTextColor(getResources().getColor(R.color.lightTBblue));
                tv_daydata.setTextColor(getResources().getColor(R.color.textGrey2));
                tv_monthdata.setTextColor(getResources().getColor(R.color.textGrey2));
                btn_query.setVisibility(View.GONE);
                jumpTo(0, animation, 300, true);
                break;
            case R.id.ll_daydata:
                animation = new TranslateAnimation(windowWidth / 2 + bmWidth, 0, 0, 0);
                ll_realtime.setVisibility(View.VISIBLE);
                ll_day.setVisibility(View.GONE);
                ll_month.setVisibility(View.GONE);
                tv_realdata.setTextColor(getResources().getColor(R.color.lightTBblue));
                tv_daydata.setTextColor(getResources().getColor(R.color.textGrey2));
                tv_monthdata.setTextColor(getResources().getColor(R.color.textGrey2));
                btn_query.setVisibility(View.GONE);
                jumpTo(0, animation, 300, true);

                break;
            case R.id.ll_monthdata:
                animation = new TranslateAnimation(0, windowWidth / 2 + bmWidth, 0, 0);
                ll_realtime.setVisibility(View.GONE);
                ll_day.setVisibility(View.VISIBLE);
                ll_month.setVisibility(View.GONE);
                btn_query.setVisibility(View.VISIBLE);
                tv_realdata.setTextColor(getResources().getColor(R.color.textGrey2));
                tv_daydata.setTextColor(getResources().getColor(R.color.lightTBblue));
                tv_monthdata.setTextColor(getResources().getColor(R.color.textGrey2));
                jumpTo(1, animation, 300, true);

                break;
            case R.id.iv_timepick_realtime:    //选择时间
            case R.id.tv_timepick_realtime:
                // Portrait is locked while the picker is open. Both the OK handler and the dismiss
                // listener reset to sensor orientation, so cancelling also releases the lock. The
                // listeners are set again on each open, replacing the earlier ones.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                timePickDialog_realtime.show();
                timePickDialog_realtime.setDate(Integer.valueOf(timeRealTime.getYear()),
                        Integer.valueOf(timeRealTime.getMonth()),
                        Integer.valueOf(timeRealTime.getDay()));
                timePickDialog_realtime.setOKOnclickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The picked date goes into a new TimeData, so a rejected future date
                        // leaves timeRealTime unchanged. An accepted date updates the label and
                        // queries at once, unlike the range pickers.
                        TimeData timeData = new TimeData();
                        timeData.setYear(timePickDialog_realtime.getYear());
                        timeData.setMonth(timePickDialog_realtime.getMonth());
                        timeData.setDay(timePickDialog_realtime.getDay());
                        timePickDialog_realtime.dismiss();
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                        if (1 == timeData.CompareData(timeNow)) {
                            toastMy.toshow("时间不能晚于当前时间");
                            return;
                        }
                        timeRealTime = timeData;
                        tv_timepick_realtime.setText(timeRealTime.getYear() + "-" + timeRealTime.getMonth() + "-" + timeRealTime.getDay());
                        QueryLoadData(currentItem + 1);
                    }
                });
                timePickDialog_realtime.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                    }
                });
                break;


            case R.id.iv_timepick_daybegin:
            case R.id.tv_timepick_daybegin:
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    timePickDialog_daybegin.show();
                    timePickDialog_daybegin.setDate(Integer.valueOf(timeDayBegin.getYear()),
                            Integer.valueOf(timeDayBegin.getMonth()),
                            Integer.valueOf(timeDayBegin.getDay()));
                    timePickDialog_daybegin.setOKOnclickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Range pickers write straight into the shared TimeData and send no
                            // query. The range is checked and sent only by the query button, a
                            // pull-to-refresh or a device choice.
                            timeDayBegin.setYear(timePickDialog_daybegin.getYear());
                            timeDayBegin.setMonth(timePickDialog_daybegin.getMonth());
                            timeDayBegin.setDay(timePickDialog_daybegin.getDay());
                            tv_timepick_daybegin.setText(timeDayBegin.getYear() + "-" + timeDayBegin.getMonth() + "-" + timeDayBegin.getDay());
                            timePickDialog_daybegin.dismiss();
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                        }
                    });
                    timePickDialog_daybegin.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                        }
                    });
                break;
            case R.id.iv_timepick_dayend:
            case R.id.tv_timepick_dayend:
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    timePickDialog_dayend.show();
                    timePickDialog_dayend.setDate(Integer.valueOf(timeDayEnd.getYear()),
                            Integer.valueOf(timeDayEnd.getMonth()),
                            Integer.valueOf(timeDayEnd.getDay()));
                    timePickDialog_dayend.setOKOnclickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            timeDayEnd.setYear(timePickDialog_dayend.getYear());
                            timeDayEnd.setMonth(timePickDialog_dayend.getMonth());
                            timeDayEnd.setDay(timePickDialog_dayend.getDay());
                            tv_timepick_dayend.setText(timeDayEnd.getYear() + "-" + timeDayEnd.getMonth() + "-" + timeDayEnd.getDay());
                            timePickDialog_dayend.dismiss();
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                        }
                    });
                    timePickDialog_dayend.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                        }
                    });
                break;

            case R.id.iv_timepick_monthbegin:
            case R.id.tv_timepick_monthbegin:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                timePickDialog_monthbegin.show();
                // Month pickers get 0 as the day. Only the year and month are read back into
                // timeMonthBegin.
                timePickDialog_monthbegin.setDate(Integer.valueOf(timeMonthBegin.getYear()),
                        Integer.valueOf(timeMonthBegin.getMonth()), 0);
                timePickDialog_monthbegin.setOKOnclickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        timeMonthBegin.setYear(timePickDialog_monthbegin.getYear());
                        timeMonthBegin.setMonth(timePickDialog_monthbegin.getMonth());
                        tv_timepick_monthbegin.setText(timeMonthBegin.getYear() + "-" + timeMonthBegin.getMonth());
                        timePickDialog_monthbegin.dismiss();
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                    }
                });
                timePickDialog_monthbegin.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                    }
                });
                break;
            case R.id.iv_timepick_monthend:
            case R.id.tv_timepick_monthend:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                timePickDialog_monthend.show();
                // Same flow as the begin-month picker, writing into timeMonthEnd.
                timePickDialog_monthend.setDate(Integer.valueOf(timeMonthEnd.getYear()),
                        Integer.valueOf(timeMonthEnd.getMonth()), 0);
                timePickDialog_monthend.setOKOnclickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        timeMonthEnd.setYear(timePickDialog_monthend.getYear());
                        timeMonthEnd.setMonth(timePickDialog_monthend.getMonth());
                        tv_timepick_monthend.setText(timeMonthEnd.getYear() + "-" + timeMonthEnd.getMonth());
                        timePickDialog_monthend.dismiss();
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                    }
                });
                timePickDialog_monthend.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                    }
                });
                break;


            case R.id.ll_transformer:
                // Without a device list there is nothing to choose; this is the case before the
                // first reply that carries "meterList".
                if (clockList == null || clockList.size() == 0) {
                    toastMy.toshow("当前没有低压表");
                    return;
                }
                String[] items = new String[clockList.size()];
                // The pre-selected index is the device whose did equals the current did, or 0 if
                // none matches. For example, with three devices and did matching the second, the
                // dialog opens on index 1.
                int chooseItem = 0;
                for (int i = 0; i < clockList.size(); i++) {
                    items[i] = clockList.get(i).getName();
                    if (clockList.get(i).getDid().equals(did)) {
                        chooseItem = i;
                    }
                }
                final ChooseDialog stationPicker = new ChooseDialog(context, R.style.
                        MyDialog, "总表选择", scaleWidth, scaleHeight, items, chooseItem);
                stationPicker.show();
                stationPicker.setOKOnclickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The chosen device is read by the dialog's index field, then did and the
                        // label are updated before the dates are checked.
                        clock = clockList.get(stationPicker.index);
                        tv_name_transformer.setText(clock.getName());
                        did = clock.getDid();
                        stationPicker.dismiss();

                        // The date checks for tabs 0 and 1 repeat those of the query button. Here,
                        // though, a failure also clears oList and redraws, so rows of the previous
                        // device are not shown under the new device name.
                        if (currentItem == 0) {
                            if (1 == timeRealTime.CompareData(timeNow)) {
                                oList.clear();
                                setPowerData();
                                toastMy.toshow("时间不能晚于当前时间");
                                return;
                            }
                        } else if (currentItem == 1) {
                            if (1 == timeDayBegin.CompareData(timeDayEnd)) {
                                oList.clear();
                                setPowerData();
                                toastMy.toshow("开始时间不能晚于结束时间");
                                return;
                            }
                            if (1 == timeDayEnd.CompareData(timeNow)) {
                                oList.clear();
                                setPowerData();
                                toastMy.toshow("时间不能晚于当前时间");
                                return;
                            }
                            if (timeDayBegin.differentMoreThan31Days(timeDayEnd)) {
                                oList.clear();
                                setPowerData();
                                toastMy.toshow("最长支持31天");
                                return;
                            }
                        }
                        QueryLoadData(currentItem + 1);

                    }
                });
                break;
        }
    }

    /**
     * 将动画效果赋值
     * @param currentItem 切换到的item
     * @param animation   动画
     * @param duration    动画持续时间
     * @param fillAfter   是否停留在最后
     */
    public void jumpTo(int currentItem, final Animation animation, int duration, boolean fillAfter) {
        // Tapping the current tab does nothing: no animation and no new query.
        if(this.currentItem ==currentItem)
            return;

        // currentItem is set before the checks, so setPowerData picks its column title and
        // QueryLoadData its dataType from the new tab. The parameter shadows the field, and the
        // two hold the same value from here on.
        this.currentItem = currentItem;
        /**
         * 设置动画效果
         */
        animation.setDuration(duration);
        animation.setFillAfter(fillAfter);
        anim_layout.startAnimation(animation);

        // The indicator animation has already started, so it moves even when a date check then
        // fails. In that case the table is emptied instead of queried.
        if (this.currentItem==0) {
            if (1 == timeRealTime.CompareData(timeNow)) {
                oList.clear();
                setPowerData();
                toastMy.toshow("时间不能晚于当前时间");
                return;
            }
        } else if (this.currentItem==1) {
            if (1 == timeDayBegin.CompareData(timeDayEnd)) {
                oList.clear();
                setPowerData();
                toastMy.toshow("开始时间不能晚于结束时间");
                return;
            }
            if (1 == timeDayEnd.CompareData(timeNow)) {
                oList.clear();
                setPowerData();
                toastMy.toshow("时间不能晚于当前时间");
                return;
            }
            if (timeDayBegin.differentMoreThan31Days(timeDayEnd)) {
                oList.clear();
                setPowerData();
                toastMy.toshow("最长支持31天");
                return;
            }
        }
        QueryLoadData(currentItem + 1);
    }


    /**
     * Every request carries the same module and function id, and dataType chooses the action. With
     * 0, it requests single-day data for timeRealTime with an empty did (first load). With 1, it
     * requests the same with the current did. With 2, it requests range data from timeDayBegin to
     * timeDayEnd with the current did.
     */
    private void QueryLoadData(final int dataType) {
        new QueryMethod()
                .setParamsMap(new ParamsMap() {
                    @Override
                    public Map<String, String> getParam() {
                        Map<String, String> map = new HashMap<>();
                        map.put("modal", "plusAdaptation3");
                        map.put("fuctionId", "20404");
                        if (dataType == 1) {
                            map.put("action", "getDevCurUnbalDayInfo");
                            map.put("dt", timeRealTime.getYear() + "-" + timeRealTime.getMonth() + "-" + timeRealTime.getDay());
                            map.put("did", did);
                        }
                        if (dataType == 2) {
                            map.put("action", "getDevCurUnbalMthInfo");
                            map.put("sdt", timeDayBegin.getYear() + "-" + timeDayBegin.getMonth() + "-" + timeDayBegin.getDay());
                            map.put("edt", timeDayEnd.getYear() + "-" + timeDayEnd.getMonth() + "-" + timeDayEnd.getDay());
                            map.put("did", did);
                        }
                        if (dataType == 0) {
                            map.put("action", "getDevCurUnbalDayInfo");
                            map.put("dt", timeRealTime.getYear() + "-" + timeRealTime.getMonth() + "-" + timeRealTime.getDay());
                            map.put("did", "");
                        }
                        return map;
                    }
                })
                .setNeedToast(true)
                .setNeedLoading(true)
                .setSuccessCallBack(new SuccessCallBack() {
                    @Override
                    public void success(String response, boolean isCache) {

                        // The refresh indicator is stopped in both callbacks, so it ends whether
                        // the query came from a pull or from another path.
                        if (swipe_refresh_layout.isRefreshing()) {
                            swipe_refresh_layout.refreshComplete();
                        }
                        Log.e("jia", "main_table=" + response);
                        try {
                            JSONObject jo = new JSONObject(response);
                            // Only state "1" is handled. Any other state leaves oList and the
                            // table as they were. A JSON or parsing error is printed and
                            // swallowed, keeping whatever was assigned before the failure.
                            if (jo.get("state").toString().equals("1")){
                                JSONObject jo1=jo.getJSONObject("result");
                                JSONArray jsonArray = jo1.getJSONArray("list");

                                // The row list is replaced as a whole and then drawn, before the
                                // optional device list is read.
                                oList = gson.fromJson(jsonArray.toString(), new TypeToken<List<OperationBean>>() {}.getType());
                                setPowerData();

                                // When the reply includes a device list, the server's did
                                // overrides the local one. The first device with a matching did is
                                // labelled and flagged as chosen, and the loop stops there.
                                if(jo1.has("meterList")){
                                    did=jo1.getString("did");
                                    JSONArray jsonArray2=jo1.getJSONArray("meterList");
                                    clockList = gson.fromJson(jsonArray2.toString(), new TypeToken<List<Clock>>() {}.getType());
                                    if (clockList != null) {
                                        for (int i=0;i<clockList.size();i++){
                                            if(clockList.get(i).getDid().equals(did)){
                                                tv_name_transformer.setText(clockList.get(i).getName());
                                                clockList.get(i).setIsChoose(true);
                                                break;
                                            }
                                        }
                                    }
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                })
                .setErrorCallBack(new ErrorCallBack() {
                    @Override
                    public void error() {
                        if (swipe_refresh_layout.isRefreshing()) {
                            swipe_refresh_layout.refreshComplete();
                        }
                    }
                }).toQuery();

    }

    /**
     * Fills the load statistics (maximum and minimum with their times, average, difference values
     * and rates) from the bean. When the bean is null, every field shows "-" instead of old
     * values.
     */
    private void setBaseDate(TotalLoadBean totalLoadBean) {
        if (totalLoadBean != null) {
            tv_maxload.setText(totalLoadBean.getMax());
            final String maxDt= totalLoadBean.getMaxDt();
            tv_maxloadtime.setText(maxDt);
            final String minDt= totalLoadBean.getMinDt();
            tv_minload.setText(totalLoadBean.getMin());
            tv_minloadtime.setText(minDt);
            tv_avgload.setText(totalLoadBean.getAvg());
            tv_dif.setText(totalLoadBean.getDif());
            tv_difr.setText(totalLoadBean.getDifr());
            tv_avgr.setText(totalLoadBean.getAvgr());
        } else {
            tv_maxload.setText("-");
            tv_maxloadtime.setText("-");
            tv_minload.setText("-");
            tv_minloadtime.setText("-");
            tv_avgload.setText("-");
            tv_dif.setText("-");
            tv_difr.setText("-");
            tv_avgr.setText("-");
        }
    }

    /**
     * slideForm must exist before setPowerData or the pull handler run, since both read it. It is
     * created once here and added to its frame.
     */
    public void initForm() {
        fl_slide_form = V.f(this, R.id.fl_slide_form);
        slideForm = new SlideForm(this, R.layout.form_operation, "form_operation", 5, "时间");
        fl_slide_form.addView(slideForm);

    }

    /**
     * The first column is titled with time on tab 0 and with date otherwise, and each row is
     * filled to match. slideForm.List is cleared first so repeated calls replace rows instead of
     * adding to them. Each row holds six cells in this order: time or date, U, V, W, avg, warn. A
     * null or empty oList still calls setData and shows the frame, which gives an empty table.
     */
    private void setPowerData() {
        if (currentItem == 0) {
            slideForm.setLeftTitle("时间");
        } else {
            slideForm.setLeftTitle("日期");
        }
        slideForm.setSupportWarm(true);
        slideForm.List.clear();

        if (oList != null && oList.size() != 0) {
            for (int i = 0; i < oList.size(); i++) {
                OperationBean o = oList.get(i);
                List<String> tmp = new ArrayList<String>();
                if (currentItem == 0) {
                    tmp.add(o.getTime());
                } else {
                    tmp.add(o.getDt());
                }
                tmp.add(o.getU());
                tmp.add(o.getV());
                tmp.add(o.getW());
                tmp.add(o.getAvg());
                tmp.add(o.getWarn());

                slideForm.List.add(new SlideFormBean(tmp));
            }
        }
        slideForm.setData();
        fl_slide_form.setVisibility(View.VISIBLE);
    }

    /**
     * On screens narrower than 350 dp, the date rows get a 5-pixel side padding; setPadding takes
     * pixels.
     */
    private void fitScreen() {
        if (getDisplayMetricsBean().getWidthDP() < 350) {
            ll_month.setPadding(5, 0, 0, 0);
            ll_day.setPadding(5, 0, 0, 0);
            ll_realtime.setPadding(5, 0, 0, 0);
            ll_day_right.setPadding(0, 0, 5, 0);
        }
    }
}
