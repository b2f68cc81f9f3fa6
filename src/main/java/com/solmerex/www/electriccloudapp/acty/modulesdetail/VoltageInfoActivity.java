/*
 * Shows, for one entry of voltageList and one chosen day, a line chart of three series over 96
 * quarter-hour slots and a statistics list below it. The shown entry comes from
 * PointVoltageActivity.voltageList at the "index" extra. chooseIndex, year, month, day and type
 * together build every request, so picking another entry in the search panel or another date in
 * TimePickDialog calls both getTableDate and getListDate again. getTableDate fills
 * glysListNoSumBean and rebuilds both charts, and getListDate refills elist, which ListAdapter
 * draws. The flag field, set by touch listeners, decides whether pull-to-refresh may start, and an
 * orientation change only swaps which chart container is visible.
 */
package com.solmerex.www.electriccloudapp.acty.modulesdetail;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import com.lib.utils.myutils.util.V;
import com.solmerex.www.electriccloudapp.R;
import com.solmerex.www.electriccloudapp.acty.modules.PointVoltageActivity;
import com.solmerex.www.electriccloudapp.dialog.TimePickDialog;
import com.solmerex.www.electriccloudapp.entity.ElectricBean;
import com.solmerex.www.electriccloudapp.entity.GLYSBean;
import com.solmerex.www.electriccloudapp.entity.GLYSListNoSumBean;
import com.solmerex.www.electriccloudapp.entity.GalleryBean;
import com.solmerex.www.electriccloudapp.entity.OtherBean;
import com.solmerex.www.electriccloudapp.entity.PointVoltage;
import com.solmerex.www.electriccloudapp.util.CommonMethod;
import com.solmerex.www.electriccloudapp.view.ClearEditText;
import com.solmerex.www.electriccloudapp.view.VerticalTextView;
import com.solmerex.www.electriccloudapp.view.customChartsTools.MyMarkerViewNew;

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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 电压信息页
 * 有时间选择
 */
public class VoltageInfoActivity extends BaseActivity {

    /**
     * Pull-to-refresh container; its handler reloads both requests and may start only while flag
     * is true.
     */
    private PtrFrameLayout swipe_refresh_layout;
    private FrameLayout t_layout;//为解决滑动刷新问题的一个容器页
    private TextView title_time;//主标题显示的时间
    private TextView table_name;//主标题名称
    private LinearLayout zong_title;
    private TextView chartU;
    private TextView chartV;
    private TextView chartW;
    private TextView chartUBig;
    private TextView chartVBig;
    private TextView chartWBig;
    private TextView titleU;
    private TextView titleV;
    private TextView titleW;
    private LinearLayout linear_time;

    /**
     * Both charts get the same data and settings from initLineChart; line_fanhui resets
     * top_line_chart and line2_fanhui resets top_line2_chart.
     */
    private LineChart top_line_chart;
    private LineChart top_line2_chart;
    /**
     * Containers swapped by onConfigurationChanged: small_chart is shown in portrait and big_chart
     * in landscape.
     */
    private LinearLayout small_chart;
    private LinearLayout big_chart;
    private VerticalTextView txt_dw;//坐标轴上的标识
    private VerticalTextView txt_dw2;
    /**
     * Created in initData and reused by initDay, which moves it to the chosen month to count its
     * days.
     */
    private Calendar c;
    /**
     * Defaults hold only until initData parses today's date. With year they are joined without
     * separators into the yyyyMMdd Time parameter, so a month without its leading zero would shift
     * the day digits.
     */
    private String month = "01";
    private String day = "01";
    private String year;
    /**
     * Day count of the selected month, recomputed by initDay whenever the year or month changes.
     */
    private int num = 0;

    private ImageView btn_timepick;
    private TextView time;

    private LinearLayout my_search;
    private ImageView show_search;
    private ClearEditText search_txt;
    private TextView cancel_search;
    private ListView search_list;
    /**
     * One GalleryBean per voltageList entry, in the same order, so a position in glist is also a
     * valid chooseIndex.
     */
    private List<GalleryBean> glist = new ArrayList<>();
    /**
     * Current search matches; search_Adapter is built on this list, and onTextChanged refills it
     * in place.
     */
    private List<GalleryBean> search_strs = new ArrayList<>();
    private TextView gallery_name;
    private CommonAdapter<GalleryBean> search_Adapter;

    /**
     * initView fixes this at 1. It selects the Y axis setup, the marker text, the request Type
     * parameter, which list request is sent and which row layout onBindViewHolder shows.
     */
    private int type;// 日功率因数区段更多 0     电压1       电流2  温度 3
    /**
     * Adapter built on elist itself, so the responses that clear and refill elist change what it
     * draws.
     */
    private ListAdapter mAdapter;
    private List<ElectricBean> elist = new ArrayList<>();
    private TextView btm_title;
    private LinearLayout glys_title;
    private LinearLayout other_title;
    private RecyclerView mylist;
    private LinearLayout zong;
    /**
     * Read by checkCanDoRefresh. Touches on mylist set it false so scrolling the list cannot start
     * a refresh, and touches on the other registered views set it back to true.
     */
    private boolean flag = true;//控制第一个下拉刷新失效
    /**
     * Position of the shown entry in voltageList and glist; every request reads its ID from
     * voltageList at this index.
     */
    private int chooseIndex;
    private Button line_fanhui;
    private Button line2_fanhui;

    //数据---->
    private GLYSListNoSumBean glysListNoSumBean = new GLYSListNoSumBean();
    private GLYSBean glysBean = new GLYSBean();
    private OtherBean otherBean = new OtherBean();
    /**
     * Copied from the anim argument of the last chart response; initLineChart runs animateXY only
     * when it is true.
     */
    private boolean isanim = true;
    /**
     * Replaced in onCreate by PointVoltageActivity.voltageList; the gallery, titles and request
     * IDs all read from it.
     */
    private List<PointVoltage> voltageList = new ArrayList<>();
    /**
     * One marker view shared by both charts and recreated by each initTopChart; the chart touch
     * listener sets its markerType before a value is selected.
     */
    private MyMarkerViewNew mv;
    /**
     * The 96 slot labels "0:00" to "23:45", with index = hour * 4 + quarter, so index 37 is
     * "9:15". The X axis formatter and the marker text both read it.
     */
    private ArrayList<String> xtVals;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voltage_info);
        // Any exception here is only printed, and the fields keep their earlier values.
        try {
            voltageList = PointVoltageActivity.voltageList;
            // With no "index" extra the first entry, 0, is shown.
            chooseIndex = getIntent().getIntExtra("index", 0);
        }catch (Exception e){
            e.printStackTrace();
        }
        actytype = "1";
        initAll();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Uses the same "ElectricActivity" and "1" pair that onPause saves, so the two calls
        // match.
        getClassName("ElectricActivity", "1");
    }

    @Override
    public void onPause() {
        super.onPause();
        saveOrUpdateClassName("ElectricActivity", "1");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only visibility changes here. getTableDate always rebuilds both charts, so the container
        // that becomes visible already holds current data and nothing is reloaded.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Log.e("jia", "横屏");
            small_chart.setVisibility(View.GONE);
            big_chart.setVisibility(View.VISIBLE);
        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            Log.e("jia", "竖屏");
            small_chart.setVisibility(View.VISIBLE);
            big_chart.setVisibility(View.GONE);
        }
    }

    @Override
    public void initView() {
        initTitleBar(R.id.ala_toolBar);
        ala_toolBar.titleTV.setText("电压详情");
        ala_toolBar.rightIV.setImageResource(R.mipmap.btn_dhl_fhzy);
        ala_toolBar.rightIV.setVisibility(View.VISIBLE);
        ala_toolBar.rightIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyApplication.getInstance().closeOhterActivity("MainActivity");
            }
        });
        t_layout = V.f(this, R.id.t_layout);
        txt_dw = V.f(this, R.id.txt_dw);
        txt_dw2 = V.f(this, R.id.txt_dw2);

        title_time = V.f(this, R.id.title_time);/*--时间--*/
        table_name = V.f(this, R.id.table_name);/*--表名称--*/
        zong_title = V.f(this, R.id.zong_title);
        chartU = V.f(this, R.id.tv_chart_u);
        chartV = V.f(this, R.id.tv_chart_v);
        chartW = V.f(this, R.id.tv_chart_w);
        titleU = V.f(this, R.id.tv_title_u);
        titleV = V.f(this, R.id.tv_title_v);
        titleW = V.f(this, R.id.tv_title_w);

        linear_time = V.f(this, R.id.linear_time);
        chartUBig = V.f(this, R.id.tv_chart_u_big);
        chartVBig = V.f(this, R.id.tv_chart_v_big);
        chartWBig = V.f(this, R.id.tv_chart_w_big);


        // The same three labels go to the small legend, the big legend and the list header, and
        // they match the type 1 marker labels in addlineClickListener.
        chartU.setText("Uu/Uuv");
        chartV.setText("Uv");
        chartW.setText("Uw/Uwv");
        chartUBig.setText("Uu/Uuv");
        chartVBig.setText("Uv");
        chartWBig.setText("Uw/Uwv");

        titleU.setText("Uu/Uuv");
        titleV.setText("Uv");
        titleW.setText("Uw/Uwv");

        // Must be set before initData and initEvent run, because the chart setup, requests and
        // list layout all branch on it.
        type = 1;//模式切换

        txt_dw.setText("电压(V)");//两种屏幕的文字大小不同
        // The cast truncates, e.g. a scaleWidth of 1.5 gives 33 here and 37 for txt_dw2 (37.5 cut
        // down).
        txt_dw.setTextSize((int) (scaleWidth * 22));

        txt_dw2.setText("电压(V)");//两种屏幕的文字大小不同
        txt_dw2.setTextSize((int) (scaleWidth * 25));

        zong_title.setVisibility(View.GONE);

        btn_timepick = V.f(this, R.id.btn_timepick);/*-- 时间选择--*/
        top_line_chart = V.f(this, R.id.top_line_chart);
        top_line2_chart = V.f(this, R.id.top_line2_chart);
        small_chart = V.f(this, R.id.small_chart);
        big_chart = V.f(this, R.id.big_chart);
        swipe_refresh_layout = V.f(this, R.id.swipe_refresh_layout);
        // Horizontal drags are not taken as a pull, so panning a zoomed chart does not trigger a
        // refresh.
        swipe_refresh_layout.disableWhenHorizontalMove(true);
        time = V.f(this, R.id.time);
        my_search = V.f(this, R.id.my_search);
        show_search = V.f(this, R.id.show_search);//打开搜索框
        cancel_search = V.f(this, R.id.cancel_search);//关闭搜索框
        search_txt = V.f(this, R.id.search_txt);
        search_list = V.f(this, R.id.search_list);
        gallery_name = V.f(this, R.id.gallery_name);
        btm_title = V.f(this, R.id.btm_title);
        glys_title = V.f(this, R.id.glys_title);
        other_title = V.f(this, R.id.other_title);
        mylist = V.f(this, R.id.mylist);
        zong = V.f(this, R.id.zong);
        line_fanhui = V.f(this, R.id.line_fanhui);
        line2_fanhui = V.f(this, R.id.line2_fanhui);

    }

    @Override
    public void initData() {
        // year is filled from the calendar now and overwritten below by the formatted date; month
        // and day are still "01" at this point.
        c = Calendar.getInstance();
        year = String.valueOf(c.get(Calendar.YEAR));//获取当前年份

        /*------------查询列表条目的构建-----------*/
        initGallery();
        // Each row shows the name and handles its own click. The click closes the panel, clears
        // the text, hides the keyboard, then finds the clicked item in glist by device id to get
        // its position.
        search_Adapter = new CommonAdapter<GalleryBean>(context, search_strs, R.layout.search_item) {
            @Override
            public void convert(ViewHolder holder, final GalleryBean item) {
                holder.setText(R.id.title, item.getDevcie_name());
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ala_toolBar.setClickable(true);
                        // Clearing the text fires onTextChanged, which refills search_strs with
                        // all of glist because every name contains the empty string, and
                        // afterTextChanged then hides the list.
                        search_txt.setText("");
                        my_search.setVisibility(View.GONE);
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(search_txt.getWindowToken(), 0);
                        GalleryBean bean = item;
                        // The loop does not break. If several entries share one device id, each
                        // match sets chooseIndex and sends both requests, and the last match
                        // decides the final state.
                        for (int i = 0; i < glist.size(); i++) {
                            if (bean.getDevcie_id().equals(glist.get(i).getDevcie_id())) {
                                gallery_name.setText(bean.getDevcie_name());
                                chooseIndex = i;
                                // Both requests read chooseIndex lazily inside getParam, so it
                                // must be assigned before they are sent.
                                getTableDate();
                                getListDate();
                                table_name.setText(bean.getDevcie_name() + "•电压详情");
                            }
                        }
                    }
                });
            }
        };
        search_list.setAdapter(search_Adapter);
        //----------- 提示列表  -----------
        mAdapter = new ListAdapter(elist);
        // The RecyclerView's own size does not depend on its content, so item changes do not
        // remeasure it.
        mylist.setHasFixedSize(true);
        mylist.setAdapter(mAdapter);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mylist.setLayoutManager(manager);
        mylist.setItemAnimator(new DefaultItemAnimator());

        // Runs with the current year and the default month "01", before today's month is parsed,
        // so num holds January's count, 31, until a date is picked.
        initDay();
        // This pattern gives a zero-padded month and day, so each split part is two digits and the
        // Time parameter keeps its yyyyMMdd shape.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date currentDate = new Date(System.currentTimeMillis());
        String startDateStr = (sdf.format(currentDate));//显示当前时间
        time.setText(startDateStr);
        try {
            String[] infos = startDateStr.split("-");
            year = infos[0];
            month = infos[1];
            day = infos[2];
        } catch (Exception e) {
            e.printStackTrace();
        }

        title_time.setText(year + "年" + month + "月" + day + "日");
        // chooseIndex must be a valid position in voltageList; an empty list or an out-of-range
        // extra throws here.
        table_name.setText(voltageList.get(chooseIndex).getName() + "•电压详情");

        // Both requests are sent. initBtm then binds elist as it is now (empty on first load), and
        // each list response calls initBtm again.
        getTableDate();
        getListDate();
        initBtm();
    }


    /**
     * Parses year + month with pattern yyyyMM and asks the calendar for the last day of that
     * month, so a February in a leap year gives 29. A parse failure is printed and num keeps its
     * old value.
     */
    private void initDay() {
        try {
            String start = year + month;
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMM");
            Date date = sdf.parse(start);
            c.setTime(date);
            //该月份的天数
            num = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds glist in voltageList order and labels gallery_name with the entry at chooseIndex.
     * If chooseIndex is out of range, the label is left as it was.
     */
    private void initGallery() {
        glist.clear();
        for (int i = 0; i < voltageList.size(); i++) {
            PointVoltage bean = voltageList.get(i);
            GalleryBean galleryBean = new GalleryBean(bean.getDid(), bean.getName(), "");
            glist.add(galleryBean);
            if (chooseIndex == i) {
                gallery_name.setText(bean.getName());
            }
        }
    }

    @Override
    public void initEvent() {
        // linear_time, gallery_name, show_search and cancel_search are all routed to this
        // activity's onClick.
        linear_time.setOnClickListener(this);

        //下拉刷新组件
        /*---------解决上下滑动刷新问题-------*/
        swipe_refresh_layout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // The refresh starts only if the last touch on a registered view left flag true.
                return flag;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Reloads chart and list for the current entry and date.
                getTableDate();
                getListDate();
                //延时1.5秒结束刷新
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipe_refresh_layout.refreshComplete();
                    }
                }, 1500);
            }

        });

        // gallery_name and show_search share one case in onClick, so both open the search panel.
        gallery_name.setOnClickListener(this);
        show_search.setOnClickListener(this);
        cancel_search.setOnClickListener(this);
        search_txt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Refilters the whole glist on every edit with a case-sensitive substring test,
                // e.g. "A1" keeps every name containing "A1", then hands the same list back to the
                // adapter.
                search_list.setVisibility(View.VISIBLE);
                search_strs.clear();
                for (GalleryBean bean : glist) {
                    if (bean.getDevcie_name().contains(s)) {
                        search_strs.add(bean);
                    }
                }
                search_Adapter.setData(search_strs);
                search_Adapter.notifyDataSetChanged();
            }

            @Override
            public void afterTextChanged(Editable s) {
                // onTextChanged has already made the list visible, so it ends hidden only when the
                // field is empty.
                if (search_txt.getText().toString().equals("")) {
                    search_list.setVisibility(View.GONE);
                }
            }
        });

        /*--触摸不同区域时控制下拉刷新是否可用 --*/
        t_layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                flag = true;
                return false;
            }
        });

        btm_title.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                flag = true;
                return false;
            }
        });

        // Touching the list turns refresh off, so list scrolling is not read as a pull.
        mylist.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                flag = false;
                return false;
            }
        });

        top_line_chart.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                flag = true;
                return false;
            }
        });


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.cancel_search://取消查询
                // Restores toolbar clicks that opening the panel turned off.
                ala_toolBar.setClickable(true);
                my_search.setVisibility(View.GONE);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(search_txt.getWindowToken(), 0);
                break;
            case R.id.gallery_name:
            case R.id.show_search://打开查询
                // The toolbar stops taking clicks while the search panel covers the screen.
                ala_toolBar.setClickable(false);
                my_search.setVisibility(View.VISIBLE);
                search_txt.requestFocus();
                InputMethodManager imm1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm1.showSoftInput(search_txt, InputMethodManager.SHOW_FORCED);
                break;

            case R.id.linear_time://时间选择
                final TimePickDialog timePickDialog = new TimePickDialog(context, R.style.MyDialog, true, scaleWidth, scaleHeight);
                timePickDialog.show();
                // Integer.valueOf drops leading zeros, so "07" reaches the dialog as 7.
                timePickDialog.setDate(Integer.valueOf(year), Integer.valueOf(month), Integer.valueOf(day));
                timePickDialog.setOKOnclickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The Time parameter is the plain join of these three strings, so whatever
                        // format the dialog returns goes straight into the requests.
                        String startDateStr = timePickDialog.getYear() + "-" + timePickDialog.getMonth() + "-" + timePickDialog.getDay();
                        time.setText(startDateStr);
                        year = timePickDialog.getYear();
                        month = timePickDialog.getMonth();
                        day = timePickDialog.getDay();
                        // num is recomputed for the new month before both requests are sent with
                        // the new date.
                        initDay();
                        getTableDate();
                        getListDate();
                        title_time.setText(year + "年" + month + "月" + day + "日");
                        timePickDialog.dismiss();
                    }
                });

                break;

        }
    }


    /*----------------------------曲线数据--------------------------*/
    private void initTopChart() {
        // The marker must exist before initLineChart, which attaches it to each chart.
        mv = new MyMarkerViewNew(context, R.layout.custom_marker_view);
        addlineClickListener(top_line_chart);
        addlineClickListener(top_line2_chart);
        initLineChart(top_line_chart);
        initLineChart(top_line2_chart);
    }

    /**
     * On selection, reads the A, B, C and sum lists at the entry's X index, cast to int. A missing
     * list, a short list or a null value shows "-". The slot label comes from xtVals, e.g. X 37.0
     * gives "9:15" and type 1 produces "9:15", then "Uu/Uuv:" with value and V on the next line,
     * and so on.
     */
    private void addlineClickListener(LineChart line_chart) {
        line_chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                String marker_text = "";
                DecimalFormat df = new DecimalFormat("###.0");
                String unit = "V";
                String da = "-";
                String db = "-";
                String dc = "-";
                String sum = "-";

                if (glysListNoSumBean.getDataListA() != null && glysListNoSumBean.getDataListA().size() > (int) e.getX() &&
                        glysListNoSumBean.getDataListA().get((int) e.getX()) != null) {
                    da = "" + glysListNoSumBean.getDataListA().get((int) e.getX());//data A
                }
                if (glysListNoSumBean.getDataListB() != null && glysListNoSumBean.getDataListB().size() > (int) e.getX() &&
                        glysListNoSumBean.getDataListB().get((int) e.getX()) != null) {
                    db = "" + glysListNoSumBean.getDataListB().get((int) e.getX());//data B
                }
                if (glysListNoSumBean.getDataListC() != null && glysListNoSumBean.getDataListC().size() > (int) e.getX() &&
                        glysListNoSumBean.getDataListC().get((int) e.getX()) != null) {
                    dc = "" + glysListNoSumBean.getDataListC().get((int) e.getX());//data C
                }
                if (glysListNoSumBean.getDataListSum() != null && glysListNoSumBean.getDataListSum().size() > (int) e.getX() &&
                        glysListNoSumBean.getDataListSum().get((int) e.getX()) != null) {
                    sum = "" + glysListNoSumBean.getDataListSum().get((int) e.getX());//data Sum
                }

                // Only type 0 shows the sum line and no unit; type 1 uses V, type 2 A and type 3
                // ℃.
                if (type == 0) {
                    marker_text = xtVals.get(((int) e.getX())) + "\nU:" + da + "\nV:" + db + "\nW:" + dc + "\n总:" + sum;
                } else if (type == 1) {
                    marker_text = xtVals.get(((int) e.getX())) + "\nUu/Uuv:" + da + unit + "\nUv:" + db + unit + "\nUw/Uwv:" + dc + unit;
                } else if (type == 2) {
                    unit = "A";
                    marker_text = xtVals.get(((int) e.getX())) + "\nU:" + da + unit + "\nV:" + db + unit + "\nW:" + dc + unit;
                } else if (type == 3) {
                    unit = "℃";
                    marker_text = xtVals.get(((int) e.getX())) + "\nU:" + da + unit + "\nV:" + db + unit + "\nW:" + dc + unit;
                }
                // The text is set before refreshContent so the marker draws the new values.
                mv.setDate(marker_text);
                mv.refreshContent(e, h);
            }

            @Override
            public void onNothingSelected() {
            }
        });
    }


    /**
     * Runs for each chart on every chart response, so all axis settings, listeners and data are
     * applied again from scratch each time.
     */
    private void initLineChart(LineChart line_chart) {
        line_chart.setDescription(null);
        line_chart.setNoDataText("暂无数据..");
        line_chart.setBackgroundColor(getResources().getColor(R.color.white));
        line_chart.setGridBackgroundColor(getResources().getColor(R.color.transparent));
        line_chart.setDrawGridBackground(false);
        line_chart.setDrawBorders(true);
        // Forces exactly four evenly spaced labels on each Y axis.
        line_chart.getAxisLeft().setLabelCount(4, true);
        line_chart.getAxisRight().setLabelCount(4, true);
        line_chart.setBorderColor(getResources().getColor(R.color.grayLine));


        // Type 0 uses a fixed 0 to 1 axis. The other types keep a 0 minimum and an automatic
        // maximum, with labels truncated to integers, so 229.7 shows as "229".
        if (type == 0) {
            line_chart.getAxisLeft().setAxisMaxValue(1f);
            line_chart.getAxisLeft().setAxisMinValue(0f);
        } else {
            line_chart.getAxisLeft().resetAxisMaximum();
            line_chart.getAxisLeft().setAxisMinimum(0f);
            //Y轴刻度值只显示整数
            line_chart.getAxisLeft().setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    return String.valueOf((int) value);
                }
            });
        }


        // Compared by reference to tie each chart to its own reset button.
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
                    // Zooming shows the reset button at alpha 200 out of 255.
                    line_fanhui.setVisibility(View.VISIBLE);
                    line_fanhui.getBackground().setAlpha(200);
                }

                @Override
                public void onChartTranslate(MotionEvent me, float dX, float dY) {

                }
            });
            line_fanhui.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Scrolls back to the first slot and undoes the zoom, then hides the button
                    // until the next scale gesture.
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
                public void onClick(View view) {
                    line_chart.moveViewToX(0);
                    line_chart.fitScreen();
                    line2_fanhui.setVisibility(View.GONE);
                }
            });
        }


        line_chart.getAxisLeft().setDrawAxisLine(true);
        // Y labels are drawn inside the plot area; the right axis is turned off just below.
        line_chart.getAxisLeft().setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        line_chart.getAxisLeft().setAxisLineColor(getResources().getColor(R.color.grayLine));
        line_chart.getAxisLeft().setGridColor(getResources().getColor(R.color.grayLine));
        line_chart.getAxisLeft().setDrawGridLines(true);

        line_chart.getAxisRight().setEnabled(false);
        line_chart.getAxisRight().setDrawAxisLine(true);
        line_chart.getAxisRight().setDrawGridLines(true);
        line_chart.getXAxis().setDrawAxisLine(true);
        line_chart.getXAxis().setDrawGridLines(true);
        line_chart.getXAxis().setGridColor(getResources().getColor(R.color.grayLine));

        line_chart.setTouchEnabled(true);
        line_chart.setDragEnabled(true);
        line_chart.setScaleEnabled(true);
        // Only horizontal zoom is allowed; with pinch zoom off, X and Y scale separately and Y
        // scaling is off.
        line_chart.setScaleYEnabled(false);
        line_chart.setPinchZoom(false);
        line_chart.getLegend().setEnabled(false);
        line_chart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);

        CommonMethod.initChart(line_chart);
        // Old data is removed before initTopLineData sets new data.
        line_chart.clear();
        if (isanim) {
            line_chart.animateXY(500, 500);
        }
        line_chart.setMarkerView(mv);
        /*根据触摸位置决定标记视图的显示位置*/
        line_chart.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                float touchX = event.getX();
                if (touchX < windowWidth / 2 - 30) {
                    ((MyMarkerViewNew) mv).markerType = 0;
                }
                if (touchX > windowWidth / 2 - 30 && touchX < (windowWidth / 2 + 30)) {
                    ((MyMarkerViewNew) mv).markerType = 1;
                }
                if (touchX > (windowWidth / 2 + 30)) {
                    ((MyMarkerViewNew) mv).markerType = 2;
                }
                return false;
            }
        });
        initTopLineData(line_chart);
    }

    private void initTopLineData(final LineChart line_chart) {
        // Drops the previous highlight and touch state before the data changes.
        line_chart.resetTracking();
        ArrayList<String> xVals = new ArrayList<>();
        for (int i = 1; i <= 96; i++) {
            xVals.add("" + i);
        }
        // These size checks need non-null lists. When every series is empty, a fixed maximum (3
        // for type 0, 4 otherwise) keeps an axis range on the empty chart. Otherwise type 0 stays
        // 0 to 1 and the other types scale automatically from 0.
        if (type == 0) {
            if (glysListNoSumBean.getDataListA().size() == 0 && glysListNoSumBean.getDataListB().size() == 0
                    && glysListNoSumBean.getDataListC().size() == 0
                    && glysListNoSumBean.getDataListSum().size() == 0) {
                line_chart.getAxisLeft().setAxisMaxValue(3f);
                line_chart.getAxisLeft().setAxisMinValue(0f);
            } else {
                line_chart.getAxisLeft().setAxisMaxValue(1f);
                line_chart.getAxisLeft().setAxisMinValue(0f);
            }
        } else {
            if (glysListNoSumBean.getDataListA().size() == 0 && glysListNoSumBean.getDataListB().size() == 0
                    && glysListNoSumBean.getDataListC().size() == 0) {
                line_chart.getAxisLeft().setAxisMaxValue(4f);
                line_chart.getAxisLeft().setAxisMinValue(0f);
            } else {
                line_chart.getAxisLeft().resetAxisMaximum();
                line_chart.getAxisLeft().setAxisMinimum(0f);
            }
        }


        // 24 hours times 4 quarters gives 96 labels. Hours are not zero-padded, so index 37 = 9 *
        // 4 + 1 is "9:15".
        xtVals = new ArrayList<>();
        xtVals.clear();
        for (int i = 0; i < 24; i++) {
            for (int j = 0; j < 4; j++) {
                String time = "";
                switch (j) {
                    case 0:
                        time = i + ":00";
                        break;
                    case 1:
                        time = i + ":15";
                        break;
                    case 2:
                        time = i + ":30";
                        break;
                    case 3:
                        time = i + ":45";
                        break;
                }
                xtVals.add(time);
            }
        }
        LineData data = new LineData();
        line_chart.getXAxis().setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                String label = null;
                try {
                    // An index outside 0 to 95, such as 96, leaves the label null and turns off X
                    // granularity on this axis.
                    label = xtVals.get((int) value);
                } catch (IndexOutOfBoundsException e) {
                    line_chart.getXAxis().setGranularityEnabled(false);
                }
                return label;
            }
        });
        // Series A, B and C each become one data set with their own colour; the sum series is
        // added only for type 0.
        CommonMethod.initChartDateNew(context, data, glysListNoSumBean.getDataListA(), 0xffffff00);
        CommonMethod.initChartDateNew(context, data, glysListNoSumBean.getDataListB(), 0xff00ff00);
        CommonMethod.initChartDateNew(context, data, glysListNoSumBean.getDataListC(), 0xffff0000);
        if (type == 0) {
            CommonMethod.initChartDateNew(context, data, glysListNoSumBean.getDataListSum(), getResources().getColor(R.color.gray3));

        }
        // invalidate redraws the chart with the data just set.
        line_chart.setData(data);
        line_chart.invalidate();
    }


    /**
     * Hides both header rows so initBtm can show exactly one.
     */
    private void initTitle() {
        glys_title.setVisibility(View.GONE);
        other_title.setVisibility(View.GONE);
    }

    /**
     * Sets the zong visibility, the list title and the header row for the current type, then
     * rebinds elist; each list response calls it again.
     */
    private void initBtm() {
        initTitle();
        Log.e("jia", "type=" + type);
        switch (type) {
            case 0://日功率因数区段更多--电能-- 0
                zong.setVisibility(View.VISIBLE);
                btm_title.setText("日功率因数区段累计时间");
                glys_title.setVisibility(View.VISIBLE);
                getGLYSData();
                break;
            case 1://电压      1
                zong.setVisibility(View.GONE);
                btm_title.setText("电压统计数据");
                other_title.setVisibility(View.VISIBLE);
                getOhterData();
                break;
            case 2://电流     2
                zong.setVisibility(View.GONE);
                btm_title.setText("电流统计数据");
                other_title.setVisibility(View.VISIBLE);
                getOhterData();
                break;
            case 3://温度   3
                zong.setVisibility(View.GONE);
                btm_title.setText("温度统计数据");
                other_title.setVisibility(View.VISIBLE);
                getOhterData();
                break;
        }
    }


    /**
     * Rebinds the same elist as getOhterData; the row layout for each type is chosen in
     * onBindViewHolder.
     */
    private void getGLYSData() {
        mAdapter.setData(elist);
        mAdapter.notifyDataSetChanged();
    }

    private void getOhterData() {
        mAdapter.setData(elist);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Sends the entry ID, the yyyyMMdd date and type. On state "1" the result is deserialised into
     * glysListNoSumBean; on any other state the earlier bean stays. Either way initTopChart
     * rebuilds both charts.
     */
    private void getTableDate() {//得到uabcsum的曲线图
        new QueryMethod().setParamsMap(new ParamsMap() {
            @Override
            public Map<String, String> getParam() {
                Map<String, String> params = new HashMap<>();
                params.put("modal", "PlusAdaptation");
                params.put("action", "getMeterPowerYinShuData");
                params.put("fuctionId", "20306");
                params.put("ID", voltageList.get(chooseIndex).getDid());
                params.put("Time", year + month + day);//yyyyMMdd
                params.put("Type", String.valueOf(type));
                return params;
            }
        }).setNeedToast(true).setNeedLoading(true).setSuccessCallBack(new SuccessCallBack() {
            @Override
            public void success(String info, boolean anim) {//上半部
                isanim = anim;
                Log.e("jia", "dd上半部=" + info);
                try {
                    JSONObject object = new JSONObject(info);
                    // org.json's get throws JSONException when "state" is missing, which skips the
                    // chart rebuild entirely.
                    if (object.get("state").toString().equals("1")) {
                        JSONObject result = object.getJSONObject("result");
                        glysListNoSumBean = gson.fromJson(result.toString(), GLYSListNoSumBean.class);
                    }
                    initTopChart();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).toQuery();

    }

    /**
     * Type 0 asks for a different action without a Type parameter and wraps each row as a
     * GLYSBean. The other types send Type and wrap rows as OtherBean. elist is cleared only on
     * state "1", so any other state keeps the previous rows, and initBtm runs in both cases.
     */
    private void getListDate() {//各个下半部  日功率因数区段更多
        if (type == 0) {//日功率因数区段累计
            new QueryMethod().setParamsMap(new ParamsMap() {
                @Override
                public Map<String, String> getParam() {
                    Map<String, String> params = new HashMap<>();
                    params.put("modal", "PlusAdaptation");
                    params.put("action", "getMeterPowerYinShuQuDuanData");
                    params.put("fuctionId", "20306");
                    params.put("ID", voltageList.get(chooseIndex).getDid());
                    params.put("Time", year + month + day);//yyyyMMdd
                    return params;
                }
            }).setNeedToast(true).setNeedLoading(true).setSuccessCallBack(new SuccessCallBack() {
                @Override
                public void success(String info, boolean anim) {//下半部
                    Log.e("jia", "dd下半部=" + info);
                    try {
                        JSONObject object = new JSONObject(info);
                        if (object.get("state").toString().equals("1")) {
                            JSONObject result = object.getJSONObject("result");
                            JSONArray array = result.getJSONArray("dataList");
                            elist.clear();
                            for (int i = 0; i < array.length(); i++) {
                                GLYSBean glysItem = gson.fromJson(array.get(i).toString(), GLYSBean.class);
                                // The other slot stays null, so these rows can be bound only while
                                // type is 0, which reads getGlysBean alone.
                                elist.add(new ElectricBean(glysItem,null));
                            }
                        }
                        initBtm();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }).toQuery();
        } else {//各个下半部
            new QueryMethod().setParamsMap(new ParamsMap() {
                @Override
                public Map<String, String> getParam() {
                    //-----------  电压 电流 温度返回  ---------------
                    Map<String, String> params = new HashMap<>();
                    params.put("modal", "PlusAdaptation");
                    params.put("action", "getMeterIVPListData");
                    params.put("fuctionId", "20306");
                    params.put("ID", voltageList.get(chooseIndex).getDid());
                    params.put("Time", year + month + day);//yyyyMMdd
                    params.put("Type", String.valueOf(type));//模式切换 --  电压 电流 温度
                    return params;
                }
            }).setNeedToast(true).setNeedLoading(true).setSuccessCallBack(new SuccessCallBack() {
                @Override
                public void success(String info, boolean anim) {//下半部
                    Log.e("jia", "电能示数下半部=" + info);
                    try {
                        JSONObject object = new JSONObject(info);
                        if (object.get("state").toString().equals("1")) {
                            JSONObject result = object.getJSONObject("result");
                            JSONArray array = result.getJSONArray("dataList");
                            elist.clear();
                            for (int i = 0; i < array.length(); i++) {
                                OtherBean otherItem = gson.fromJson(array.get(i).toString(), OtherBean.class);
                                // The GLYSBean slot stays null; rows made here suit only the
                                // non-zero type branch of onBindViewHolder.
                                elist.add(new ElectricBean(null,otherItem));
                            }
                        }
                        initBtm();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }).toQuery();
        }

    }

    @Override
    public void initViewData() {

    }


    /*下半 部区间列表*/
    public class ListAdapter extends RecyclerView.Adapter<ListAdapter.MyViewHolder> {
        List<ElectricBean> mListData;

        public ListAdapter(List<ElectricBean> mListData) {
            this.mListData = mListData;
        }

        public void setData(List<ElectricBean> mListData) {
            this.mListData = mListData;
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.elect_item, viewGroup, false);
            return new MyViewHolder(inflate);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, int i) {
            ElectricBean electricBean = mListData.get(i);

            // Type 0 shows the glys layout. A value containing a space, '-' and ':', shaped like
            // "yyyy-MM-dd HH:mm", shows only the part after the first space, "HH:mm". Null, empty
            // or "-" shows "-", and any other value shows unchanged.
            if (type == 0) {
                myViewHolder.glys_layout.setVisibility(View.VISIBLE);
                myViewHolder.other_layout.setVisibility(View.GONE);

                myViewHolder.glys_title.setText(electricBean.getGlysBean().getName());
                if (electricBean.getGlysBean().getData().contains(" ") && electricBean.getGlysBean().getData().contains("-")
                        && electricBean.getGlysBean().getData().contains(":")) {
                    String[] temp = electricBean.getGlysBean().getData().split(" ");
                    myViewHolder.glys_info.setText(temp[1]);
                } else {
                    if (electricBean != null && electricBean.getGlysBean() != null && electricBean.getGlysBean().getData() != null &&
                            !electricBean.getGlysBean().getData().equals("") && !electricBean.getGlysBean().getData().equals("-")) {
                        myViewHolder.glys_info.setText(electricBean.getGlysBean().getData());
                    } else {
                        myViewHolder.glys_info.setText("-");
                    }
                }
            } else {
                myViewHolder.glys_layout.setVisibility(View.GONE);
                myViewHolder.other_layout.setVisibility(View.VISIBLE);

                // A, B and C are set raw first and then replaced by the same rule as the glys
                // value: a date-time keeps only its time part, and null, empty or "-" becomes "-".
                myViewHolder.other_title.setText(electricBean.getOtherBean().getName());
                myViewHolder.other_a.setText(electricBean.getOtherBean().getA());
                myViewHolder.other_b.setText(electricBean.getOtherBean().getB());
                myViewHolder.other_c.setText(electricBean.getOtherBean().getC());

                if (electricBean.getOtherBean().getA() != null && electricBean.getOtherBean().getA().contains(" ") && electricBean.getOtherBean().getA().contains("-")
                        && electricBean.getOtherBean().getA().contains(":")) {
                    String[] temp = electricBean.getOtherBean().getA().split(" ");
                    myViewHolder.other_a.setText(temp[1]);
                }else {
                    if (electricBean != null && electricBean.getOtherBean() != null && electricBean.getOtherBean().getA() != null
                            && !electricBean.getOtherBean().getA().equals("") && !electricBean.getOtherBean().getA().equals("-")) {
                        myViewHolder.other_a.setText(electricBean.getOtherBean().getA());
                    } else {
                        myViewHolder.other_a.setText("-");
                    }
                }

                if (electricBean.getOtherBean().getB() != null && electricBean.getOtherBean().getB().contains(" ") && electricBean.getOtherBean().getB().contains("-")
                        && electricBean.getOtherBean().getB().contains(":")) {
                    String[] temp = electricBean.getOtherBean().getB().split(" ");
                    myViewHolder.other_b.setText(temp[1]);
                }else{
                    if (electricBean != null && electricBean.getOtherBean() != null && electricBean.getOtherBean().getB() != null
                            && !electricBean.getOtherBean().getB().equals("") && !electricBean.getOtherBean().getB().equals("-")) {
                        myViewHolder.other_b.setText(electricBean.getOtherBean().getB());
                    } else {
                        myViewHolder.other_b.setText("-");
                    }
                }

                if (electricBean.getOtherBean().getC() != null && electricBean.getOtherBean().getC().contains(" ") && electricBean.getOtherBean().getC().contains("-")
                        && electricBean.getOtherBean().getC().contains(":")) {
                    String[] temp = electricBean.getOtherBean().getC().split(" ");
                    myViewHolder.other_c.setText(temp[1]);
                }else{
                    if (electricBean != null && electricBean.getOtherBean() != null && electricBean.getOtherBean().getC() != null
                            && !electricBean.getOtherBean().getC().equals("") && !electricBean.getOtherBean().getC().equals("-")) {
                        myViewHolder.other_c.setText(electricBean.getOtherBean().getC());
                    } else {
                        myViewHolder.other_c.setText("-");
                    }
                }
            }

        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows.
            return mListData == null ? 0 : mListData.size();
        }

        /**
         * Each row holds both layouts and their views; onBindViewHolder shows exactly one of them
         * according to type.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {

            LinearLayout glys_layout;
            LinearLayout other_layout;

            TextView glys_title;
            TextView glys_info;

            TextView other_title;
            TextView other_a;
            TextView other_b;
            TextView other_c;

            public MyViewHolder(@NonNull View itemView) {
                super(itemView);
                glys_layout = V.f(itemView, R.id.glys_layout);
                other_layout = V.f(itemView, R.id.other_layout);

                glys_title = V.f(itemView, R.id.glys_title);
                glys_info = V.f(itemView, R.id.glys_info);

                other_title = V.f(itemView, R.id.other_title);
                other_a = V.f(itemView, R.id.other_a);
                other_b = V.f(itemView, R.id.other_b);
                other_c = V.f(itemView, R.id.other_c);
            }
        }

    }

}
