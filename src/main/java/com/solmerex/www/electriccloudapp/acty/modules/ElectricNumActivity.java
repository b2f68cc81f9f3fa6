/*
 * Shows one day of transformer power-factor data for a selected meter, as U, V, W and total curves
 * on two line charts and as a scrollable table. Every refresh goes through getUnitList: it sends
 * the meter id `did` and `dateStr`, parses the reply into `glysListNoSumBean`, rebuilds both
 * charts from it, fills the table from its power list, and replaces `clockList` with the meters
 * the reply offers. Choosing a meter, picking a date, pulling down to refresh or tapping a search
 * hit all change the shared fields and then call getUnitList again. initView has to build the
 * views and the empty table before initData sends the first request. That first request has an
 * empty `did`, so the meter choice comes from the server's reply.
 */
package com.solmerex.www.electriccloudapp.acty.modules;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.githubNew.mikephil.charting.charts.LineChart;
import com.githubNew.mikephil.charting.components.XAxis;
import com.githubNew.mikephil.charting.components.YAxis;
import com.githubNew.mikephil.charting.data.Entry;
import com.githubNew.mikephil.charting.data.LineData;
import com.githubNew.mikephil.charting.formatter.ValueFormatter;
import com.githubNew.mikephil.charting.highlight.Highlight;
import com.githubNew.mikephil.charting.listener.ChartTouchListener;
import com.githubNew.mikephil.charting.listener.OnChartGestureListener;
import com.githubNew.mikephil.charting.listener.OnChartValueSelectedListener;
import com.lib.utils.myutils.adapter.CommonAdapter;
import com.lib.utils.myutils.adapter.ViewHolder;
import com.lib.utils.myutils.app.BaseActivity;
import com.lib.utils.myutils.app.MyApplication;
import com.lib.utils.myutils.util.CustomToast;
import com.lib.utils.myutils.util.ToastUtil;
import com.lib.utils.myutils.util.V;
import com.solmerex.www.electriccloudapp.R;
import com.solmerex.www.electriccloudapp.adapter.ChooseClockAdapter;
import com.solmerex.www.electriccloudapp.dialog.ChooseDialog;
import com.solmerex.www.electriccloudapp.dialog.TimePickDialog;
import com.solmerex.www.electriccloudapp.entity.Clock;
import com.solmerex.www.electriccloudapp.entity.ENBean;
import com.solmerex.www.electriccloudapp.entity.ENPower;
import com.solmerex.www.electriccloudapp.entity.FLBean;
import com.solmerex.www.electriccloudapp.entity.GLYSBean;
import com.solmerex.www.electriccloudapp.entity.GalleryBean;
import com.solmerex.www.electriccloudapp.entity.OtherBean;
import com.solmerex.www.electriccloudapp.entity.PowerNum;
import com.solmerex.www.electriccloudapp.entity.TimeData;
import com.solmerex.www.electriccloudapp.util.CommonMethod;
import com.solmerex.www.electriccloudapp.util.ToolsCommonMethod;
import com.solmerex.www.electriccloudapp.view.ClearEditText;
import com.solmerex.www.electriccloudapp.view.NoDataView;
import com.solmerex.www.electriccloudapp.view.VerticalTextView;
import com.solmerex.www.electriccloudapp.view.customChartsTools.MyMarkerViewNew;
import com.solmerex.www.electriccloudapp.view.slideForm.SlideForm;
import com.solmerex.www.electriccloudapp.view.slideForm.SlideFormBean;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 变压器功率因数
 */
public class ElectricNumActivity extends BaseActivity {

    private TextView table_name,station;
    private LinearLayout my_search, zong,linear_station, linear_time;
    private ImageView show_search;
    private TextView cancel_search,gallery_name;
    private ClearEditText search_txt;
    private ListView search_list;
    private CommonAdapter<GalleryBean> search_Adapter;

    /**
     * Month and day default to "01" until initData splits today's date into them, so the initDay
     * call made before that split sees month "01".
     */
    private String month = "01", day = "01";
    private Calendar c;
    /**
     * Number of days in the month of `year` + `month`, recomputed by initDay each time the date
     * changes.
     */
    private int num = 0;
    private TextView title_time, time, btm_title,chartUBig,chartVBig,chartWBig,chartU,chartV,chartW,titleU,titleV,titleW;
    private PtrFrameLayout swipe_refresh_layout;
    private List<GalleryBean> glist = new ArrayList<>();
    private List<GalleryBean> search_strs = new ArrayList<>();
    /**
     * Power rows from the latest reply; they feed the table, and their emptiness decides between
     * the list and the no-data view.
     */
    private List<PowerNum> elist = new ArrayList<>();
    private RecyclerView mylist;
    private ListAdapter mAdapter;
    private LinearLayout glys_title;
    private LinearLayout other_title;
    /**
     * Set to true by touches on the title area, bottom title and top chart, and to false by
     * touches on the list.
     */
    private boolean flag = true;
    private GLYSBean glysBean = new GLYSBean();
    private OtherBean otherBean = new OtherBean();
    private NoDataView noDataView;

    /**
     * Public list of FLBean.
     */
    public List<FLBean> mlist = new ArrayList<>();
    private LineChart top_line_chart, top_line2_chart;
    /**
     * Chart mode: 0 fixes the left axis to power-factor range 0..1 and includes the total curve
     * and total line in the marker; values 1 to 3 switch the marker units. initView sets it to 0.
     */
    private int type;
    private VerticalTextView txt_dw,txt_dw2;
    /**
     * One marker view shared by both charts; initTopChart replaces it on every successful reply,
     * before the charts are configured.
     */
    private MyMarkerViewNew mv;
    /**
     * When true, each chart rebuild animates both axes over 500 ms.
     */
    private boolean isanim = true;
    private LinearLayout big_chart, small_chart;
    private FrameLayout t_layout;
    private Button line_fanhui, line2_fanhui;
    /**
     * Meters offered by the latest reply; the meter dialog and the popup list both read it, and
     * each reply that carries a non-empty meter list replaces it.
     */
    private List<Clock> clockList = new ArrayList<>();
    private Clock clock;
    private String stationId = "";
    private String stationName = "";
    /**
     * Meter id sent with each request; empty until the first successful reply writes back the id
     * the server used.
     */
    private String did = "";
    /**
     * Date in yyyy-MM-dd form, sent as the "date" request parameter and shown in the time field.
     */
    private String dateStr = "";
    /**
     * Latest parsed reply; the chart builders and the value-selected handler read its four phase
     * lists, so it is null until the first successful reply.
     */
    private ENBean glysListNoSumBean;//汇总的实体类
    private String year;
    private FrameLayout fl_slide_form;
    private SlideForm slideForm;
    private LinearLayout zong_title;
    /**
     * timeRealTime holds the date being picked; timeNow holds today's date and is the latest date
     * the picker accepts.
     */
    private TimeData timeRealTime,timeNow;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_electric_num);
        actytype = "0";
        // initData uses views looked up in initView, so those views must already exist when
        // initAll runs.
        initAll();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both lifecycle hooks pass the same key "ElectricNumActivity" with "0" to the
        // BaseActivity helpers.
        getClassName("ElectricNumActivity", "0");
    }

    @Override
    public void onPause() {
        super.onPause();
        saveOrUpdateClassName("ElectricNumActivity", "0");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //检测屏幕的方向：纵向或横向
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //当前为横屏
            Log.e("jia", "横屏");
            small_chart.setVisibility(View.GONE);
            big_chart.setVisibility(View.VISIBLE);
        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            //当前为竖屏
            Log.e("jia", "竖屏");
            small_chart.setVisibility(View.VISIBLE);
            big_chart.setVisibility(View.GONE);
        }
    }


    @Override
    public void initView() {
        initTitleBar(R.id.ala_toolBar);
        ala_toolBar.titleTV.setText("变压器·功率因数");
        ala_toolBar.rightIV.setVisibility(View.VISIBLE);
        // The toolbar's right icon closes the other activities, keeping "MainActivity".
        ala_toolBar.rightIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyApplication.getInstance().closeOhterActivity("MainActivity");
            }
        });
        t_layout = (FrameLayout) V.f(this, R.id.t_layout);
        txt_dw = (VerticalTextView) V.f(this, R.id.txt_dw);
        txt_dw2 = (VerticalTextView) V.f(this, R.id.txt_dw2);
        title_time = (TextView) V.f(this, R.id.title_time);
        table_name = (TextView) V.f(this, R.id.table_name);
        zong_title = (LinearLayout) V.f(this, R.id.zong_title);
        linear_station = (LinearLayout) V.f(this, R.id.linear_station);
        linear_time = (LinearLayout) V.f(this, R.id.linear_time);

        chartU=(TextView) V.f(this, R.id.tv_chart_u);
        chartV=(TextView) V.f(this, R.id.tv_chart_v);
        chartW=(TextView) V.f(this, R.id.tv_chart_w);
        titleU=(TextView) V.f(this, R.id.tv_title_u);
        titleV=(TextView) V.f(this, R.id.tv_title_v);
        titleW=(TextView) V.f(this, R.id.tv_title_w);
        chartUBig=(TextView) V.f(this, R.id.tv_chart_u_big);
        chartVBig=(TextView) V.f(this, R.id.tv_chart_v_big);
        chartWBig=(TextView) V.f(this, R.id.tv_chart_w_big);
        noDataView=(NoDataView) V.f(this, R.id.noDataView);
        chartU.setText("U");
        chartV.setText("V");
        chartW.setText("W");
        chartUBig.setText("U");
        chartVBig.setText("V");
        chartWBig.setText("W");
        titleU.setText("U相");
        titleV.setText("V相");
        titleW.setText("W相");

        // Mode 0 is the power-factor layout; with the unit labels hidden, the left axis stays in
        // the 0..1 range set in initLineChart.
        type = 0;
        txt_dw.setVisibility(View.GONE);
        txt_dw2.setVisibility(View.GONE);
        zong_title.setVisibility(View.VISIBLE);
        top_line_chart = (LineChart) V.f(this, R.id.top_line_chart);
        top_line2_chart = (LineChart) V.f(this, R.id.top_line2_chart);
        small_chart = (LinearLayout) V.f(this, R.id.small_chart);
        big_chart = (LinearLayout) V.f(this, R.id.big_chart);
        swipe_refresh_layout = (PtrFrameLayout) V.f(this, R.id.swipe_refresh_layout);
        ToolsCommonMethod.initRefreshHead(context, swipe_refresh_layout);
        swipe_refresh_layout.disableWhenHorizontalMove(true);
        time = (TextView) V.f(this, R.id.time);
        station = (TextView) V.f(this, R.id.station);
        my_search = (LinearLayout) V.f(this, R.id.my_search);
        show_search = (ImageView) V.f(this, R.id.show_search);
        cancel_search = (TextView) V.f(this, R.id.cancel_search);
        search_txt = (ClearEditText) V.f(this, R.id.search_txt);
        search_list = (ListView) V.f(this, R.id.search_list);
        gallery_name = (TextView) V.f(this, R.id.gallery_name);
        btm_title = (TextView) V.f(this, R.id.btm_title);
        glys_title = (LinearLayout) V.f(this, R.id.glys_title);
        other_title = (LinearLayout) V.f(this, R.id.other_title);
        mylist = (RecyclerView) V.f(this, R.id.mylist);
        zong = (LinearLayout) V.f(this, R.id.zong);
        line_fanhui = (Button) V.f(this, R.id.line_fanhui);
        line2_fanhui = (Button) V.f(this, R.id.line2_fanhui);

        // Both TimeData objects start at today. timeNow is never changed afterwards, so it serves
        // as the upper bound in the date picker check.
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);//获取年份
        int nowMonth=cal.get(Calendar.MONTH) + 1;//获取月份
        int day=cal.get(Calendar.DATE);//获取日
        timeRealTime=new TimeData();
        timeRealTime.setYear(""+year);
        timeRealTime.setMonth(CommonMethod.addZero(""+nowMonth));
        timeRealTime.setDay(CommonMethod.addZero(""+day));

        timeNow=new TimeData();
        timeNow.setYear(""+year);
        timeNow.setMonth(CommonMethod.addZero(""+nowMonth));
        timeNow.setDay(CommonMethod.addZero(""+day));
        // The table has to exist before setPowerData, because setPowerData clears and refills
        // slideForm's list.
        initForm();
        // A null list gives an empty but visible table until the first reply arrives.
        setPowerData(null);

    }

    @Override
    public void initData() {
        c = Calendar.getInstance();
        // 获得当前年份
        year = String.valueOf(c.get(Calendar.YEAR));

        initGallery();
        // Search hits are drawn from search_strs, which onTextChanged refills from glist.
        search_Adapter = new CommonAdapter<GalleryBean>(context, search_strs, R.layout.search_item) {
            @Override
            public void convert(ViewHolder holder, final GalleryBean item) {
                holder.setText(R.id.title, item.getDevcie_name());
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ala_toolBar.setClickable(true);
                        search_txt.setText("");
                        my_search.setVisibility(View.GONE);
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        //隐藏软键盘
                        imm.hideSoftInputFromWindow(search_txt.getWindowToken(),
                                0);

                        GalleryBean bean = item;
                        for (int i = 0; i < glist.size(); i++) {
                            if (bean.getDevcie_id().equals(glist.get(i).getDevcie_id())) {
                                gallery_name.setText(bean.getDevcie_name());
                                // The reload runs once for every glist entry whose id matches, so
                                // duplicate ids in glist cause repeated requests.
                                getUnitList();
                                table_name.setText(bean.getDevcie_name()+"•功率因数详情");
                            }
                        }
                    }
                });
            }
        };
        search_list.setAdapter(search_Adapter);
        mylist.setHasFixedSize(true);
        LinearLayoutManager lm = new LinearLayoutManager(this);
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        mylist.setLayoutManager(lm);
        mylist.setItemAnimator(new DefaultItemAnimator());
        // At this point month is still the field default "01", so num is the day count of January
        // of the current year; the date-picker handler calls initDay again once the month is
        // known.
        initDay();
        // Today's date in yyyy-MM-dd form. Splitting it on "-" gives the year, zero-padded month
        // and zero-padded day strings used by the title and the date picker.
        dateStr = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()));
        time.setText(dateStr);
        try {
            String[] s = dateStr.split("-");
            year = s[0];
            month = s[1];
            day = s[2];
        } catch (Exception e) {
            e.printStackTrace();
        }
        title_time.setText(year + "年" + month + "月" + day + "日");
        table_name.setText("变压器·功率因数");
        // First load: `did` is still empty here, and the success handler stores the id the server
        // returns.
        getUnitList();
    }

    /**
     * Parses year + month with the pattern yyyyMM and takes the calendar's largest day of that
     * month. For example, "02" in a leap year gives 29. A parse failure is printed and leaves num
     * unchanged.
     */
    private void initDay() {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMM");
        try {
            Date date1 = format.parse(year + month);
            c.setTime(date1);
            num = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empties the device list that the search box filters, so search finds nothing until glist is
     * filled again.
     */
    private void initGallery() {
        glist.clear();
        gallery_name.setText("功率因数");
    }

    @Override
    public void initEvent() {
        linear_time.setOnClickListener(this);
        linear_station.setOnClickListener(this);
        // 下拉刷新
        swipe_refresh_layout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View headerView) {
                if (slideForm.isClicked()) {
                    return PtrDefaultHandler.checkContentCanBePulledDown(frame, slideForm.getScrollView(), headerView);
                }
                return true;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The refresh indicator is cleared after 1.5 s whether or not the request has
                // finished; the success and error handlers also clear it if it is still showing.
                getUnitList();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipe_refresh_layout.refreshComplete();
                    }
                }, 1500);
            }
        });

        show_search.setOnClickListener(this);
        cancel_search.setOnClickListener(this);
        search_txt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                search_list.setVisibility(View.VISIBLE);
                search_strs.clear();
                for (GalleryBean s : glist) {
                    if (s.getDevcie_name().contains(charSequence)) {
                        search_strs.add(s);
                        search_Adapter.setData(search_strs);
                        search_Adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the box hides the result list again; onTextChanged always makes it
                // visible first.
                if (search_txt.getText().toString().equals("")) {
                    search_list.setVisibility(View.GONE);
                }
            }
        });
        t_layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                flag = true;
                return false;
            }
        });
        btm_title.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                flag = true;
                return false;
            }
        });
        mylist.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                flag = false;
                return false;
            }
        });
        top_line_chart.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, final MotionEvent event) {
                flag = true;
                return false;
            }
        });
    }

    @Override
    public void initViewData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.show_search:
                // Opening search makes the toolbar unclickable until the search is cancelled or a
                // hit is chosen; both paths set it clickable again.
                ala_toolBar.setClickable(false);
                my_search.setVisibility(View.VISIBLE);
                search_txt.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                //弹出软键盘
                imm.showSoftInput(search_txt, InputMethodManager.SHOW_FORCED);
                break;
            case R.id.cancel_search:
                ala_toolBar.setClickable(true);
                my_search.setVisibility(View.GONE);
                InputMethodManager imm1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                //隐藏软键盘
                imm1.hideSoftInputFromWindow(search_txt.getWindowToken(),
                        0);
                break;
            case R.id.linear_station:
                // With no meter list from the server yet, a toast is shown and no dialog opens.
                if (clockList == null || clockList.size() == 0) {
                    CustomToast.toshow("当前没有总表");
                    return;
                }
                // posi preselects the meter whose id equals the current `did`; if none matches,
                // the first entry is preselected.
                int posi = 0;
                String[] coal_power_name = new String[clockList.size()];
                for (int i = 0; i < clockList.size(); i++) {
                    coal_power_name[i] = clockList.get(i).getName();
                    if (clockList.get(i).getDid().equals(did)){
                        posi=i;
                    }
                }
                final ChooseDialog cod = new ChooseDialog(context, R.style.MyDialog, "总表选择", scaleWidth, scaleHeight, coal_power_name, posi);
                cod.show();
                // The screen is held in portrait while the dialog is open, and the dismiss
                // listener hands orientation back to the sensor.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//强制为竖屏
                cod.setOKOnclickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // cod.index is the row chosen in the dialog, and it indexes the same
                        // clockList the names were built from.
                        clock = clockList.get(cod.index);

                        station.setText(clock.getName());
                        did = clock.getDid();
                        getUnitList();
                        cod.dismiss();
                    }
                });
                cod.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                    }
                });

                break;
            case R.id.linear_time:
                final TimePickDialog timedialog = new TimePickDialog(context, R.style.MyDialog, true, scaleWidth, scaleHeight);
                timedialog.show();
                // year, month and day are zero-padded strings, so Integer.valueOf turns "03" into
                // 3 before the picker receives it.
                timedialog.setDate(Integer.valueOf(year), Integer.valueOf(month), Integer.valueOf(day));
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//强制为竖屏
                timedialog.setOKOnclickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        timedialog.dismiss();
                        // The picked date is written into timeRealTime before the check, so a
                        // rejected date stays in timeRealTime while year, month, day and dateStr
                        // keep their old values.
                        timeRealTime.setYear(timedialog.getYear());
                        timeRealTime.setMonth(timedialog.getMonth());
                        timeRealTime.setDay(timedialog.getDay());
                        // A CompareData result of 1 from timeRealTime against today's timeNow
                        // means the picked date is later than today, so it is refused with a
                        // toast.
                        if(1==timeRealTime.CompareData(timeNow)){
                            CustomToast.toshow("时间不能晚于当前时间");
                            return;
                        }
                        // The request string is rebuilt as year-month-day from the picker's
                        // values, and initDay runs again before the reload so num matches the new
                        // month.
                        dateStr = timedialog.getYear() + "-" + timedialog.getMonth() + "-" + timedialog.getDay();
                        year = timedialog.getYear();
                        month = timedialog.getMonth();
                        day = timedialog.getDay();
                        time.setText(dateStr);
                        title_time.setText(year + "年" + month + "月" + day + "日");
                        initDay();
                        getUnitList();
                    }
                });
                timedialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                    }
                });
                break;
        }
    }

    /**
     * A new marker view is created first, because initLineChart attaches `mv` to each chart and
     * the value-selected listener refreshes it.
     */
    private void initTopChart() {
        mv = new MyMarkerViewNew(context, R.layout.custom_marker_view);
        addlineClickListener(top_line_chart);
        addlineClickListener(top_line2_chart);
        initLineChart(top_line_chart);
        initLineChart(top_line2_chart);
    }

    private void addlineClickListener(final LineChart line_chart) {
        line_chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                DecimalFormat df = new DecimalFormat("###.0");
                String uStr = "-";
                String vStr = "-";
                String wStr = "-";
                String tStr = "-";
                //主线
                if (glysListNoSumBean.getPowfAList() != null && glysListNoSumBean.getPowfAList().size() > (int) e.getX() && glysListNoSumBean.getPowfAList().get((int) e.getX()) != null) {
                    uStr = "" + glysListNoSumBean.getPowfAList().get((int) e.getX());
                }
                if (glysListNoSumBean.getPowfBList() != null && glysListNoSumBean.getPowfBList().size() > (int) e.getX() && glysListNoSumBean.getPowfBList().get((int) e.getX()) != null) {
                    vStr = "" + glysListNoSumBean.getPowfBList().get((int) e.getX());
                }
                if (glysListNoSumBean.getPowfCList() != null && glysListNoSumBean.getPowfCList().size() > (int) e.getX() && glysListNoSumBean.getPowfCList().get((int) e.getX()) != null) {
                    wStr = "" + glysListNoSumBean.getPowfCList().get((int) e.getX());
                }
                if (glysListNoSumBean.getPowfTList() != null && glysListNoSumBean.getPowfTList().size() > (int) e.getX() && glysListNoSumBean.getPowfTList().get((int) e.getX()) != null) {
                    tStr = "" + glysListNoSumBean.getPowfTList().get((int) e.getX());
                }
                String info = "";
                // This local type shadows the field only for readability; it reads the same field.
                // Type 0 adds the total line, and types 1 to 3 append V, A or ℃ units without a
                // total.
                int type = ElectricNumActivity.this.type;
                if (type == 0) {
                    info = xtVals.get((int) e.getX())+"\nU:" + uStr + "\nV:" + vStr + "\nW:" + wStr + "\n总:" + tStr;
                } else if (type == 1) {
                    info = xtVals.get((int) e.getX()) +"\nUu/Uuv:" + uStr + "V" + "\nUv:" + vStr + "V" + "\nUw/Uwv:" + wStr + "V";
                } else if (type == 2) {
                    info = xtVals.get((int) e.getX()) +"\nU:" + uStr + "A" + "\nV:" + vStr + "A" + "\nW:" + wStr + "A";
                } else if (type == 3) {
                    info = xtVals.get((int) e.getX()) +"\nU:" + uStr + "℃" + "\nV:" + vStr + "℃" + "\nW:" + wStr + "℃";
                }
                ((MyMarkerViewNew) mv).setDate(info);
                // The text is set before refreshContent so the marker draws this entry's values.
                mv.refreshContent(e, h);
            }

            @Override
            public void onNothingSelected() {

            }
        });
    }

    private void initLineChart(final LineChart line_chart) {
        line_chart.setDescription(null);
        line_chart.setNoDataText("暂无数据..");
        line_chart.setBackgroundColor(getResources().getColor(R.color.white));
        line_chart.setGridBackgroundColor(getResources().getColor(R.color.transparent));
        line_chart.setDrawGridBackground(false);
        line_chart.setDrawBorders(true);
        line_chart.getAxisLeft().setLabelCount(4, true);
        line_chart.getAxisRight().setLabelCount(4, true);
        line_chart.setBorderColor(getResources().getColor(R.color.grayLine));
        // Power factor is plotted against a fixed 0..1 left axis. The other modes let the maximum
        // float with a minimum of 0 and show integer labels, so a value of 230.6 is labelled "230"
        // because the cast truncates.
        if (type == 0) {
            line_chart.getAxisLeft().setAxisMaxValue(1);
            line_chart.getAxisLeft().setAxisMinValue(0);
        } else {
            line_chart.getAxisLeft().resetAxisMaximum();
            line_chart.getAxisLeft().setAxisMinimum(0f);
            line_chart.getAxisLeft().setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    return String.valueOf((int)value);
                }
            });
        }

        // The two charts get the same handling but separate reset buttons: a pinch-zoom on a chart
        // shows its button, and tapping the button scrolls back to x = 0, resets the zoom and
        // hides the button again.
        if (line_chart == top_line_chart) {
            line_chart.setOnChartGestureListener(new OnChartGestureListener() {
                @Override
                public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

                }

                @Override
                public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

                }

                @Override
                public void onChartLongPressed(MotionEvent me) {

                }

                @Override
                public void onChartDoubleTapped(MotionEvent me) {

                }

                @Override
                public void onChartSingleTapped(MotionEvent me) {

                }

                @Override
                public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {

                }

                @Override
                public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
                    line_fanhui.setVisibility(View.VISIBLE);
                    line_fanhui.getBackground().setAlpha(200);

                }

                @Override
                public void onChartTranslate(MotionEvent me, float dX, float dY) {

                }
            });
            line_fanhui.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    line_chart.moveViewToX(0);
                    line_chart.fitScreen();
                    line_fanhui.setVisibility(View.GONE);
                }
            });
        } else {
            line_chart.setOnChartGestureListener(new OnChartGestureListener() {
                @Override
                public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

                }

                @Override
                public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

                }

                @Override
                public void onChartLongPressed(MotionEvent me) {

                }

                @Override
                public void onChartDoubleTapped(MotionEvent me) {

                }

                @Override
                public void onChartSingleTapped(MotionEvent me) {

                }

                @Override
                public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {

                }

                @Override
                public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
                    line2_fanhui.setVisibility(View.VISIBLE);
                    line2_fanhui.getBackground().setAlpha(200);
                }

                @Override
                public void onChartTranslate(MotionEvent me, float dX, float dY) {

                }
            });
            line2_fanhui.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    line_chart.moveViewToX(0);
                    line_chart.fitScreen();
                    line2_fanhui.setVisibility(View.GONE);
                }
            });
        }

        line_chart.getAxisLeft().setDrawAxisLine(true);
        line_chart.getAxisLeft().setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        line_chart.getAxisLeft().setAxisLineColor(getResources().getColor(R.color.grayLine));
        //左边Y轴的线
        line_chart.getAxisLeft().setGridColor(getResources().getColor(R.color.grayLine));
        //设置Y轴网格线
        line_chart.getAxisLeft().setDrawGridLines(true);
        // The right axis is disabled, so its axis-line and grid settings below have no visible
        // effect; only the left axis draws.
        line_chart.getAxisRight().setEnabled(false);

        line_chart.getAxisRight().setDrawAxisLine(true);
        //右边Y轴的线
        line_chart.getAxisRight().setDrawGridLines(true);
        //设置Y轴网格线

        line_chart.getXAxis().setDrawAxisLine(true);
        line_chart.getXAxis().setDrawGridLines(true);
        line_chart.getXAxis().setGridColor(getResources().getColor(R.color.grayLine));

        line_chart.setTouchEnabled(true);
        line_chart.setDragEnabled(true);
        line_chart.setScaleEnabled(true);
        // Zooming is horizontal only, so the fixed 0..1 power-factor range stays fully visible
        // while the user zooms into hours.
        line_chart.setScaleYEnabled(false);
        line_chart.setPinchZoom(false);
        line_chart.getLegend().setEnabled(false);
        line_chart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        CommonMethod.initChart(line_chart);
        // Clearing before the data is rebuilt drops the previous reply's data sets, so curves do
        // not pile up across refreshes.
        line_chart.clear();

        if (isanim) {
            line_chart.animateXY(500, 500);
        }
        line_chart.setMarkerView(mv); //定义markerview
        line_chart.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // The touch x picks the marker's placement mode against the screen centre, with a
                // 30 px band on each side. With a 1080 px width, x below 510 gives 0, 510 to 570
                // gives 1 and above 570 gives 2. Exactly 510 or 570 matches no branch and keeps
                // the previous mode.
                float x = motionEvent.getX();
                if (x < windowWidth / 2 - 30) {
                    ((MyMarkerViewNew) mv).markerType = 0;
                }
                if (x > windowWidth / 2 - 30 && x < windowWidth / 2 + 30) {
                    ((MyMarkerViewNew) mv).markerType = 1;
                }
                if (x > windowWidth / 2 + 30) {
                    ((MyMarkerViewNew) mv).markerType = 2;
                }
                return false;
            }
        });

        initTopLineData(line_chart);
    }

    /**
     * The 96 x-axis labels, rebuilt by every initTopLineData call; the axis formatter and the
     * marker text both index into them by slot.
     */
    private ArrayList<String> xtVals;

    private void initTopLineData(final LineChart line_chart) {
        line_chart.resetTracking();
        // An empty reply gets a fixed axis instead of an automatic one: 0..3 in power-factor mode
        // with all four lists empty, and 0..4 in the other modes with the three phase lists empty.
        // Any data in power-factor mode puts the axis back to 0..1.
        if (type == 0){
            if (glysListNoSumBean.getPowfAList().size()==0
                    &&glysListNoSumBean.getPowfBList().size()==0
                    &&glysListNoSumBean.getPowfCList().size()==0
                    &&glysListNoSumBean.getPowfTList().size()==0){
                line_chart.getAxisLeft().setAxisMaxValue(3);
                line_chart.getAxisLeft().setAxisMinValue(0);
            }else{
                line_chart.getAxisLeft().setAxisMaxValue(1);
                line_chart.getAxisLeft().setAxisMinValue(0);
            }
        }else{
            if (glysListNoSumBean.getPowfAList().size()==0
                    &&glysListNoSumBean.getPowfBList().size()==0
                    &&glysListNoSumBean.getPowfCList().size()==0){
                line_chart.getAxisLeft().setAxisMaxValue(4);
                line_chart.getAxisLeft().setAxisMinValue(0);
            }else{
                line_chart.getAxisLeft().resetAxisMaximum();
                line_chart.getAxisLeft().setAxisMinimum(0f);
            }
        }

        // 24 hours times 4 quarter-hour labels gives slot indices 0..95. Hours are not
        // zero-padded, so slot 39 is "9:45".
        int count = 24;

        new ArrayList<Entry>();
        xtVals = new ArrayList<>();
        xtVals.clear();
        // 每小时四个刻度，间隔15分钟
        for (int i = 0; i < count; i++) {
            int j=i;
            String[] xVal = {"", "", "", "", ""};
            for (int i1 = 0; i1 < 4; i1++) {
                switch (i1) {
                    case 0:
                        xVal[i1] = j + ":00";
                        break;
                    case 1:
                        xVal[i1] = j + ":15";
                        break;
                    case 2:
                        xVal[i1] = j + ":30";
                        break;
                    case 3:
                        xVal[i1] = j + ":45";
                        break;
                }
                xtVals.add(xVal[i1]);
            }
        }
        LineData data = new LineData();
        // The axis asks for labels at float positions and gets the label at the truncated index. A
        // position past 95 throws IndexOutOfBoundsException; the handler turns off granularity and
        // returns null, which draws no label.
        line_chart.getXAxis().setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                try {
                    return xtVals.get((int) value);
                }catch (IndexOutOfBoundsException e){
                    line_chart.getXAxis().setGranularityEnabled(false);
                }
                return null;
            }
        });
        // Each call receives the shared LineData together with one phase list and that curve's
        // colour; the trailing comments name the phase.
        CommonMethod.initChartDateNew(context, data, glysListNoSumBean.getPowfAList(), 0xFFFFFF00);//U
        CommonMethod.initChartDateNew(context, data, glysListNoSumBean.getPowfBList(), 0xFF00FF00);//V
        CommonMethod.initChartDateNew(context, data, glysListNoSumBean.getPowfCList(), 0xFFFF0000 );//W
        // Only power-factor mode adds the total as a fourth curve, which is why the empty-data
        // check above includes the total list only for type 0.
        if (type == 0) {
            CommonMethod.initChartDateNew(context, data, glysListNoSumBean.getPowfTList(), getResources().getColor( R.color.gray3)
            );

        }
        line_chart.setData(data);
        line_chart.invalidate();
    }

    private void initTitle() {
        glys_title.setVisibility(View.GONE);
        other_title.setVisibility(View.GONE);
    }

    /**
     * Hides both header variants, then shows only the power-factor header with its
     * accumulated-time title before switching between the list and the no-data view.
     */
    private void initBtm() {
        initTitle();
        Log.e("jia", "type=" + type);
        zong.setVisibility(View.VISIBLE);
        btm_title.setText("日功率因数区段累计时间");
        glys_title.setVisibility(View.VISIBLE);
        getGLYSData();
    }

    /**
     * The list is shown when elist has rows and the no-data view when elist is null or empty;
     * nothing else is changed.
     */
    private void getGLYSData() {
        if (elist == null || elist.size() == 0) {
            mylist.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
        } else {
            mylist.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.GONE);
        }
    }

    /**
     * Refreshes mAdapter before making the same list-or-no-data choice as getGLYSData.
     */
    private void getOhterData() {
        mAdapter.notifyDataSetChanged();
        if (elist == null || elist.size() == 0) {
            mylist.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
        } else {
            mylist.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.GONE);
        }
    }

    /**
     * Binds ENPower rows into the elect_item layout, using only the power-factor part: name as the
     * title and time as the info text, with the other section hidden.
     */
    public class ListAdapter extends RecyclerView.Adapter<ListAdapter.MyViewHolder> {

        List<ENPower> mListData;

        /**
         * The adapter keeps the caller's list reference. setData only swaps that reference, so
         * callers still have to notify the adapter.
         */
        public ListAdapter(List<ENPower> datas) {
            this.mListData = datas;
        }

        public void setData(List<ENPower> listData) {
            this.mListData = listData;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.elect_item, parent, false);
            MyViewHolder holder = new MyViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            ENPower bean = mListData.get(position);
            holder.glys_layout.setVisibility(View.VISIBLE);
            holder.other_layout.setVisibility(View.GONE);
            holder.glys_title.setText(bean.getName());
            holder.glys_info.setText(bean.getTime());
        }

        @Override
        public int getItemCount() {
            return mListData == null ? 0 : mListData.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            LinearLayout glys_layout, other_layout;
            TextView glys_title, glys_info, other_title, other_a, other_b, other_c;

            public MyViewHolder(View convertView) {
                super(convertView);
                glys_layout = (LinearLayout) V.f(convertView, R.id.glys_layout);
                other_layout = (LinearLayout) V.f(convertView, R.id.other_layout);
                glys_title = (TextView) V.f(convertView, R.id.glys_title);
                glys_info = (TextView) V.f(convertView, R.id.glys_info);
                other_title = (TextView) V.f(convertView, R.id.other_title);
                other_a = (TextView) V.f(convertView, R.id.other_a);
                other_b = (TextView) V.f(convertView, R.id.other_b);
                other_c = (TextView) V.f(convertView, R.id.other_c);
            }
        }
    }

    private PopupWindow popupWindow;

    /**
     * Full-screen popup that lists the meters with a single-choice flag. Confirming loads data for
     * the first flagged meter; cancelling just closes the popup. Both buttons return orientation
     * to the sensor.
     */
    public void showChoosePop() {
        //创建popupWindow实例
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//强制为竖屏

        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.pop_choose_clock, null);
        final ListView list_choose = (ListView) view.findViewById(R.id.list_choose);
        TextView t_quite = (TextView) view.findViewById(R.id.t_quite);
        TextView t_commit = (TextView) view.findViewById(R.id.t_commit);
        LinearLayout linear_main = (LinearLayout) view.findViewById(R.id.linear_main);
        final ChooseClockAdapter groupAdapter = new ChooseClockAdapter(this, clockList);
        list_choose.setAdapter(groupAdapter);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        //设置popupWindow弹出窗体的背景
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        //显示popupWindow
        popupWindow.showAtLocation(linear_main, Gravity.CENTER, 0, 0);


        list_choose.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                for (int i = 0; i < clockList.size(); i++) {
                    clockList.get(i).setIsChoose(false);
                }
                clockList.get(position).setIsChoose(true);
                groupAdapter.notifyDataSetChanged();
            }
        });
        t_quite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                }
            }
        });
        t_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming with nothing flagged shows a toast and leaves the popup open.
                boolean isChoose = false;
                int posi = 0;
                for (int i = 0; i < clockList.size(); i++) {
                    if (clockList.get(i).isChoose()) {
                        isChoose = true;
                        posi = i;
                        break;
                    }
                }
                if (!isChoose) {
                    ToastUtil.show(ElectricNumActivity.this, "请选择一个主站");
                    return;
                }
                // The chosen meter's id becomes `did` before getUnitList, so the request is sent
                // for that meter.
                clock = clockList.get(posi);

                station.setText(clock.getName());
                did = clock.getDid();
                getUnitList();
                if (popupWindow != null) {
                    popupWindow.dismiss();
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                }
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 11 carries the station id and name as "id" and "name" extras; only the
        // displayed station name is updated here.
        if (resultCode == 11) {
            stationId = data.getStringExtra("id");
            stationName = data.getStringExtra("name");
            station.setText(stationName);
        }
    }

    /**
     * Sends the "getTfPowerDtl" action for the current `did` and `dateStr`. Parameter values are
     * read when the request is built, so callers set `did` and `dateStr` before calling.
     */
    private void getUnitList() {
        QueryMethod queryMethod = new QueryMethod();
        queryMethod.setParamsMap(new ParamsMap() {
            @Override
            public Map<String, String> getParam() {
                Map<String, String> params = new HashMap<>();
                params.put("modal", "plusAdaptation3");
                params.put("action", "getTfPowerDtl");
                params.put("fuctionId", "20202");
                params.put("did", did);
                params.put("date", dateStr);
                return params;
            }
        })
                .setNeedToast(true)
                .setNeedLoading(true)
                .setSuccessCallBack(new SuccessCallBack() {
                    @Override
                    public void success(String result, boolean cache) {
                        Log.e("jia", "getMeterPowerDtl=" + result);
                        if (swipe_refresh_layout.isRefreshing()) {
                            swipe_refresh_layout.refreshComplete();
                        }
                        try {
                            JSONObject jo = new JSONObject(result);
                            // Only state "1" is treated as data. Any other state, or any parse
                            // exception, only clears the refresh indicator and hides the no-data
                            // view, leaving the charts and table as they were.
                            if (jo.get("state").toString().equals("1")) {
                                JSONObject json = jo.getJSONObject("result");
                                // Writing back the server's `did` is how the first request, sent
                                // with an empty id, learns which meter is shown.
                                did = json.getString("did");
                                glysListNoSumBean = gson.fromJson(json.toString(), ENBean.class);
                                // The charts are rebuilt only after glysListNoSumBean has been
                                // replaced, because initLineChart reads its phase lists directly.
                                initTopChart();
                                elist = glysListNoSumBean.getPowerList();
                                setPowerData(elist);
                                // The meter list is replaced only when the reply carries a
                                // non-empty one. The meter matching `did` is flagged as chosen and
                                // its name shown, which preselects it in the popup.
                                if (glysListNoSumBean.getMeterList() != null && glysListNoSumBean.getMeterList().size() > 0) {
                                    clockList = glysListNoSumBean.getMeterList();
                                    if (clockList != null) {
                                        for (int i = 0; i < clockList.size(); i++) {
                                            if (clockList.get(i).getDid().equals(did)) {
                                                station.setText(clockList.get(i).getName());
                                                clockList.get(i).setIsChoose(true);
                                                break;
                                            }
                                        }
                                    }
                                }
                            } else {
                                if (swipe_refresh_layout.isRefreshing()) {
                                    swipe_refresh_layout.refreshComplete();
                                }
                                noDataView.setVisibility(View.GONE);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            if (swipe_refresh_layout.isRefreshing()) {
                                swipe_refresh_layout.refreshComplete();
                            }
                            noDataView.setVisibility(View.GONE);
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
                })
                .toQuery();
    }

    /**
     * Same request as getUnitList, except that it sends the "getMeterPowerDtl" action and shows
     * the reply's power rows through initBtm's list section instead of the table.
     */
    private void getUnitList1() {
        QueryMethod queryMethod = new QueryMethod();
        queryMethod.setParamsMap(new ParamsMap() {
            @Override
            public Map<String, String> getParam() {
                Map<String, String> params = new HashMap<>();
                params.put("modal", "plusAdaptation3");
                params.put("action", "getMeterPowerDtl");
                params.put("fuctionId", "20202");
                params.put("did", did);
                params.put("date", dateStr);
                return params;
            }
        })
                .setNeedToast(true)
                .setNeedLoading(true)
                .setSuccessCallBack(new SuccessCallBack() {
                    @Override
                    public void success(String result, boolean cache) {
                        Log.e("jia", "getMeterPowerDtl=" + result);
                        if (swipe_refresh_layout.isRefreshing()) {
                            swipe_refresh_layout.refreshComplete();
                        }
                        try {
                            JSONObject jo = new JSONObject(result);
                            if (jo.get("state").toString().equals("1")) {
                                JSONObject json = jo.getJSONObject("result");
                                did = json.getString("did");
                                glysListNoSumBean = gson.fromJson(json.toString(), ENBean.class);
                                initTopChart();
                                elist = glysListNoSumBean.getPowerList();
                                initBtm();
                                if (glysListNoSumBean.getMeterList() != null && glysListNoSumBean.getMeterList().size() > 0) {
                                    clockList = glysListNoSumBean.getMeterList();
                                    if (clockList != null) {
                                        for (int i = 0; i < clockList.size(); i++) {
                                            if (clockList.get(i).getDid().equals(did)) {
                                                station.setText(clockList.get(i).getName());
                                                clockList.get(i).setIsChoose(true);
                                                break;
                                            }
                                        }
                                    }
                                }
                            } else {
                                if (swipe_refresh_layout.isRefreshing()) {
                                    swipe_refresh_layout.refreshComplete();
                                }
                                noDataView.setVisibility(View.GONE);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            if (swipe_refresh_layout.isRefreshing()) {
                                swipe_refresh_layout.refreshComplete();
                            }
                            noDataView.setVisibility(View.GONE);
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
                })
                .toQuery();
    }

    /**
     * 为了显示表格控件
     */
    public void initForm() {
        fl_slide_form = (FrameLayout) V.f(this, R.id.fl_slide_form);
        // A SlideForm built on the form_byq_num layout, with "项目" as its first column heading; it
        // is added once and refilled by setPowerData.
        slideForm = new SlideForm(this, R.layout.form_byq_num, "form_byq_num", 4, false, "项目");
        slideForm.setShowOrder(false);
        fl_slide_form.addView(slideForm);
    }
    /**
     * 表格控件显示数据
     * @param list
     */
    private void setPowerData(List<PowerNum> list) {
        // The form's row list is cleared first, so each call replaces the rows instead of
        // appending to them.
        slideForm.List.clear();
        slideForm.setIfNeedShowMyFollow(false);
        slideForm.setSupportLayoutAdjust(false);

        if (list != null && list.size() != 0) {
            for (int i = 0; i < list.size(); i++) {
                PowerNum entity = list.get(i);
                // Each PowerNum becomes one row in this order: name, total, U, V, W, matching the
                // table's columns.
                List<String> insideList = new ArrayList<>();
                insideList.add(entity.getName());
                insideList.add(entity.getT());
                insideList.add(entity.getU());
                insideList.add(entity.getV());
                insideList.add(entity.getW());
                slideForm.List.add(new SlideFormBean(insideList));
            }
        }
        // setData runs even with no rows, so a null or empty list shows an empty table rather than
        // old rows.
        slideForm.setData();
        fl_slide_form.setVisibility(View.VISIBLE);
    }
}
