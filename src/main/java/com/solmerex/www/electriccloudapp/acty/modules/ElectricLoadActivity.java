/*
 * Shows power-factor detail for one metering point picked from a list passed in the launching
 * intent. The screen has a pair of 96-point line charts on top and a statistics list below.
 * onCreate reads the "list" and "index" extras, then hands over to initAll. initData then fires
 * two independent queries for the selected point and day: getTableDate fills glysListNoSumBean and
 * rebuilds both charts through initTopChart, and getListDate refills elist and refreshes the list
 * through initBtm. Every reload reads the same shared fields (chooseIndex, year, month, day and
 * type), so picking a date, searching for another point or pulling to refresh only changes those
 * fields and reissues both queries.
 */
package com.solmerex.www.electriccloudapp.acty.modules;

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
import com.solmerex.www.electriccloudapp.dialog.TimePickDialog;
import com.solmerex.www.electriccloudapp.entity.ElectricBean;
import com.solmerex.www.electriccloudapp.entity.GLYSBean;
import com.solmerex.www.electriccloudapp.entity.GLYSListNoSumBean;
import com.solmerex.www.electriccloudapp.entity.GalleryBean;
import com.solmerex.www.electriccloudapp.entity.OtherBean;
import com.solmerex.www.electriccloudapp.entity.PointLoad;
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
 * 功率因数
 */
public class ElectricLoadActivity extends BaseActivity {

    /**
     * Area whose touch turns flag back on, so a pull gesture started here can refresh.
     */
    private FrameLayout t_layout;
    private VerticalTextView txt_dw, txt_dw2;
    private TextView chartU, chartV, chartW, titleU, titleV, titleW, chartUBig, chartVBig, chartWBig;
    private TextView title_time, time, gallery_name, table_name;
    private LineChart top_line_chart;
    private LineChart top_line2_chart;
    private PtrFrameLayout swipe_refresh_layout;
    private ImageView btn_timepick, show_search;
    /**
     * Kept as zero-padded strings because the queries join them directly into an eight-digit
     * yyyyMMdd Time value; month and day stay "01" only until initData overwrites them with
     * today's parts.
     */
    private String year, month = "01", day = "01";
    private Calendar c;
    /**
     * Number of days in the selected month, recomputed by initDay whenever the month may have
     * changed.
     */
    private int num = 0;
    private LinearLayout small_chart, big_chart;
    private Button line_fanhui,line2_fanhui;

    private CommonAdapter<GalleryBean> search_Adapter;
    private TextView cancel_search;
    private ClearEditText search_txt;
    private ListView search_list;
    private List<GalleryBean> glist = new ArrayList<>();
    private List<GalleryBean> search_strs = new ArrayList<>();
    private LinearLayout my_search, zong, glys_title, other_title, zong_title;
    private List<ElectricBean> elist = new ArrayList<>();
    /**
     * Answer returned by checkCanDoRefresh; touch listeners set it true on the chart and title
     * areas and false on the bottom list, so scrolling the list does not start a pull-to-refresh.
     */
    private boolean flag = true;
    private RecyclerView mylist;
    private ListAdapter mAdapter;
    /**
     * Holds the A, B, C and sum series from the last successful chart query; it is replaced as a
     * whole object, and both the chart builder and the marker text read from it.
     */
    private GLYSListNoSumBean glysListNoSumBean = new GLYSListNoSumBean();
    private TextView btm_title;
    private GLYSBean glysBean = new GLYSBean();
    private OtherBean otherBean = new OtherBean();
    /**
     * Copied from the query callback's isAnim flag; initLineChart animates the charts only while
     * it is true.
     */
    private boolean isanim = true;

    /**
     * Data mode sent as the Type parameter (0 power factor, 1 voltage, 2 current, 3 temperature);
     * it selects axis ranges, marker text, list layout and which list query runs. initView sets it
     * to 0.
     */
    private int type;
    /**
     * Single marker shared by both charts; initTopChart creates a new one on every chart rebuild
     * before the charts are configured to use it.
     */
    private MyMarkerViewNew mv;
    /**
     * Time labels indexed by chart x value, used by both the x-axis formatter and the marker text,
     * so an entry's x must stay within 0..95.
     */
    private ArrayList<String> xtVals;
    /**
     * Points passed in by the caller; chooseIndex selects the one whose did is sent as ID and
     * whose name is shown in the titles.
     */
    private List<PointLoad> loadList=new ArrayList<>();
    /**
     * Index into loadList and glist at the same time, which only works because initGallery builds
     * glist in loadList order; it defaults to 0 when no "index" extra is present.
     */
    private int chooseIndex;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_electric_load);


        // The extras are read before initAll because initData and both queries index loadList with
        // chooseIndex; a failing cast is caught and only printed.
        try {
            loadList=(List<PointLoad>)getIntent().getSerializableExtra("list");
            chooseIndex=getIntent().getIntExtra("index",0);
        }catch (Exception e){
            e.printStackTrace();
        }

        actytype = "0";
        initAll();
    }

    @Override
    public void onResume() {
        super.onResume();
        getClassName("ElectricLoadActivity", "0");
    }

    @Override
    public void onPause() {
        super.onPause();
        saveOrUpdateClassName("ElectricLoadActivity", "0");
    }

    //屏幕切换
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Swaps the small and big chart containers by orientation; both charts are always filled
        // with the same data, so either one can be shown without a reload. Android delivers this
        // callback only when the activity declares that it handles orientation changes itself,
        // otherwise the activity is recreated.
        super.onConfigurationChanged(newConfig);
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
        ala_toolBar.titleTV.setText("功率因数详情");
        ala_toolBar.rightIV.setImageResource(R.mipmap.btn_dhl_fhzy);
        ala_toolBar.rightIV.setVisibility(View.VISIBLE);
        ala_toolBar.rightIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyApplication.getInstance().closeOhterActivity("MainActivity");
            }
        });

        t_layout = (FrameLayout) V.f(this, R.id.t_layout);
        txt_dw = (VerticalTextView) V.f(this, R.id.txt_dw);
        txt_dw2 = (VerticalTextView) V.f(this, R.id.txt_dw2);
        title_time = (TextView) V.f(this, R.id.title_time);
        table_name = (TextView) V.f(this, R.id.table_name);

        zong_title = (LinearLayout) V.f(this, R.id.zong_title);
        chartU = (TextView) V.f(this, R.id.tv_chart_u);
        chartV = (TextView) V.f(this, R.id.tv_chart_v);
        chartW = (TextView) V.f(this, R.id.tv_chart_w);

        titleU = (TextView) V.f(this, R.id.tv_title_u);
        titleV = (TextView) V.f(this, R.id.tv_title_v);
        titleW = (TextView) V.f(this, R.id.tv_title_w);

        chartUBig = (TextView) V.f(this, R.id.tv_chart_u_big);
        chartVBig = (TextView) V.f(this, R.id.tv_chart_v_big);
        chartWBig = (TextView) V.f(this, R.id.tv_chart_w_big);
        //大小图
        chartU.setText("U");
        chartV.setText("V");
        chartW.setText("W");

        chartUBig.setText("U");
        chartVBig.setText("V");
        chartWBig.setText("W");

        titleU.setText("U相");
        titleV.setText("V相");
        titleW.setText("W相");

        // Power-factor mode: the unit labels are hidden and the total header is shown, matching
        // the fourth sum series drawn only in this mode.
        type = 0;
        txt_dw.setVisibility(View.GONE);
        txt_dw2.setVisibility(View.GONE);
        zong_title.setVisibility(View.VISIBLE);

        btn_timepick = (ImageView) V.f(this, R.id.btn_timepick);
        top_line_chart = (LineChart) V.f(this, R.id.top_line_chart);
        top_line2_chart = (LineChart) V.f(this, R.id.top_line2_chart);
        small_chart = (LinearLayout) V.f(this, R.id.small_chart);
        big_chart = (LinearLayout) V.f(this, R.id.big_chart);
        swipe_refresh_layout = (PtrFrameLayout) V.f(this, R.id.swipe_refresh_layout);
        // Stops the pull-to-refresh from engaging once the finger moves horizontally, so dragging
        // a chart sideways is not taken as a pull.
        swipe_refresh_layout.disableWhenHorizontalMove(true);
        time = (TextView) V.f(this, R.id.time);
        //搜索
        my_search = (LinearLayout) V.f(this, R.id.my_search);
        show_search = (ImageView) V.f(this, R.id.show_search);
        cancel_search = (TextView) V.f(this, R.id.cancel_search);
        search_txt = (ClearEditText) V.f(this, R.id.search_txt);
        search_list = (ListView) V.f(this, R.id.search_list);
        gallery_name = (TextView) V.f(this, R.id.gallery_name);
        //下面
        btm_title = (TextView) V.f(this, R.id.btm_title);
        glys_title = (LinearLayout) V.f(this, R.id.glys_title);
        other_title = (LinearLayout) V.f(this, R.id.other_title);
        mylist = (RecyclerView) V.f(this, R.id.mylist);
        zong = (LinearLayout) V.f(this, R.id.zong);
        line_fanhui = (Button) V.f(this, R.id.line_fanhui);
        line2_fanhui= (Button) V.f(this, R.id.line2_fanhui);

    }


    @Override
    public void initData() {
        // The same Calendar is reused by initDay, which moves it to the selected month.
        c = Calendar.getInstance();
        year = String.valueOf(c.get(Calendar.YEAR));

        // Needs loadList from onCreate and gallery_name from initView, so it can only run after
        // both.
        initGallery();

        // Search results are drawn from search_strs; tapping one closes the search panel and the
        // keyboard, then switches the screen to that point.
        search_Adapter = new CommonAdapter<GalleryBean>(context, search_strs, R.layout.search_item) {
            @Override
            public void convert(ViewHolder holder, final GalleryBean item) {
                holder.setText(R.id.title, item.getDevcie_name());
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ala_toolBar.setClickable(true);
                        // Clearing the text runs the TextWatcher: an empty string is contained in
                        // every name, so the results refill with all of glist, and
                        // afterTextChanged then hides the list.
                        search_txt.setText("");
                        my_search.setVisibility(View.GONE);
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(search_txt.getWindowToken(), 0); //强制隐藏键盘
                        GalleryBean bean = item;
                        // Matches by device id because a result's position in search_strs differs
                        // from its position in glist; if two entries share an id, each match
                        // reloads and the last one wins.
                        for (int i = 0; i < glist.size(); i++) {
                            if (bean.getDevcie_id().equals(glist.get(i).getDevcie_id())) {
                                chooseIndex = i;
                                gallery_name.setText(bean.getDevcie_name());
                                getTableDate();
                                getListDate();
                                table_name.setText(bean.getDevcie_name()+"•"+"功率因数详情");
                            }
                        }
                    }
                });
            }
        };
        search_list.setAdapter(search_Adapter);


        // The adapter keeps the elist object itself, so getListDate can clear and refill that list
        // and then only needs a notify to show the new rows.
        mAdapter = new ListAdapter(elist);
        mylist.setHasFixedSize(true);
        mylist.setAdapter(mAdapter);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        // 设置布局管理器
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mylist.setLayoutManager(manager);
        // 设置增加或删除条目的动画
        mylist.setItemAnimator(new DefaultItemAnimator());

        initDay();
        //获取当前时间
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String date = sDateFormat.format(new java.util.Date(System.currentTimeMillis()));
        time.setText(date);
        try {
            String[] strings = date.split("-");
            year = strings[0];
            month = strings[1];
            day = strings[2];
        } catch (Exception e) {
            e.printStackTrace();
        }
        title_time.setText(year + "年" + month + "月" + day + "日");
        // loadList must hold an entry at chooseIndex here, or the lookup throws before any query
        // is sent.
        table_name.setText(loadList.get(chooseIndex).getName()+"•"+"功率因数详情");
        // The two queries run independently and may complete in either order; each callback
        // updates only its own half of the screen.
        getTableDate();
        getListDate();
        // Draws the bottom section right away with whatever elist holds, so the titles and headers
        // appear before the list response arrives.
        initBtm();
    }

    /**
     * Parses year and month as yyyyMM and stores the month's length in num; for example, month
     * "02" of a leap year gives 29. A parse failure is printed and leaves num unchanged.
     */
    private void initDay() {
        try {
            SimpleDateFormat sf = new SimpleDateFormat("yyyyMM");
            Date d = sf.parse(year + month);
            c.setTime(d);
            num = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one GalleryBean per PointLoad from its did and name, in the same order, so index i
     * means the same point in both lists. The header shows the name at chooseIndex; an
     * out-of-range index leaves it unchanged.
     */
    private void initGallery() {
        glist.clear();
        for(int i=0;i<loadList.size();i++){
            PointLoad bean = loadList.get(i);
            GalleryBean galleryBean =new GalleryBean(bean.getDid(), bean.getName(), "");
            glist.add(galleryBean);
            if(chooseIndex==i){
                gallery_name.setText(bean.getName());
            }
        }
    }

    @Override
    public void initViewData() {
    }

    @Override
    public void initEvent() {
        // The time picker and both search buttons are routed to this activity's onClick.
        btn_timepick.setOnClickListener(this);
        swipe_refresh_layout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return flag;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh reissues both queries and closes the indicator after a fixed 1500 ms,
                // whether or not the responses have arrived.
                getTableDate();
                getListDate();
                //延迟关闭刷新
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
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Rebuilds the results from glist on each keystroke using a case-sensitive
                // substring match on the device name.
                search_list.setVisibility(View.VISIBLE);
                search_strs.clear();
                search_Adapter.notifyDataSetChanged();
                for (GalleryBean bean : glist) {
                    if (bean.getDevcie_name().contains(s)) {
                        search_strs.add(bean);
                        search_Adapter.setData(search_strs);
                        search_Adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after onTextChanged has made the list visible, so clearing the field leaves
                // it hidden.
                if (search_txt.getText().toString().equals("")) {
                    search_list.setVisibility(View.GONE);
                }
            }
        });
        // These touch listeners only record which area was touched; returning false lets each view
        // still handle the event itself.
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
                // Touching the bottom list blocks pull-to-refresh so its own vertical scrolling
                // works.
                flag = false;
                return false;
            }
        });
        top_line_chart.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                flag = true;
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Opening search makes the toolbar non-clickable while the panel covers the screen, and
        // cancelling restores it.
        switch (v.getId()) {
            case R.id.show_search:
                ala_toolBar.setClickable(false);
                my_search.setVisibility(View.VISIBLE);
                search_txt.requestFocus();
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(search_txt, InputMethodManager.SHOW_FORCED); //强制显示键盘
                break;
            case R.id.cancel_search:
                ala_toolBar.setClickable(true);
                my_search.setVisibility(View.GONE);
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(search_txt.getWindowToken(), 0); //强制隐藏键盘
                break;
            case R.id.btn_timepick:
                final TimePickDialog timePickDialog = new TimePickDialog(context, R.style.MyDialog, true, scaleWidth, scaleHeight);
                timePickDialog.show();
                // Integer.valueOf drops the zero padding, so "05" is passed as 5; the fields must
                // hold numeric text or this throws.
                timePickDialog.setDate(Integer.valueOf(year), Integer.valueOf(month), Integer.valueOf(day));
                timePickDialog.setOKOnclickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The fields are updated before initDay and the queries because both build
                        // their Time value from year, month and day.
                        String date = timePickDialog.getYear() + "-"
                                + timePickDialog.getMonth() + "-" + timePickDialog.getDay();
                        time.setText(date);
                        year = timePickDialog.getYear();
                        month = timePickDialog.getMonth();
                        day = timePickDialog.getDay();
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

    /**
     * A new marker is created first because initLineChart attaches mv to each chart; the selection
     * listeners do not depend on the order. This runs on every chart response, so all chart
     * settings are reapplied each time.
     */
    private void initTopChart() {
        mv = new MyMarkerViewNew(context, R.layout.custom_marker_view);
        addlineClickListener(top_line_chart);
        addlineClickListener(top_line2_chart);
        initLineChart(top_line_chart);
        initLineChart(top_line2_chart);
    }


    /**
     * Turns the selected entry's x into a list index. Each of A, B and C falls back to "-" when
     * its list is null, too short or holds null at that index, and sum starts as "-". For example,
     * x = 4 reads index 4 of each list and takes the label "1:00" from xtVals.
     */
    private void addlineClickListener(final LineChart line_chart) {
        line_chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                DecimalFormat df = new DecimalFormat("###.0");
                String date = "", a = "", b = "", c = "",sum="-";

                if (glysListNoSumBean.getDataListA() != null && glysListNoSumBean.getDataListA().size() > (int) e.getX() && glysListNoSumBean.getDataListA().get((int) e.getX()) != null) {
                    a += glysListNoSumBean.getDataListA().get((int) e.getX());
                } else {
                    a += "-";
                }
                if (glysListNoSumBean.getDataListB() != null && glysListNoSumBean.getDataListB().size() > (int) e.getX() && glysListNoSumBean.getDataListB().get((int) e.getX()) != null) {
                    b += glysListNoSumBean.getDataListB().get((int) e.getX());
                } else {
                    b += "-";
                }
                if (glysListNoSumBean.getDataListC() != null && glysListNoSumBean.getDataListC().size() > (int) e.getX() && glysListNoSumBean.getDataListC().get((int) e.getX()) != null) {
                    c += glysListNoSumBean.getDataListC().get((int) e.getX());
                } else {
                    c += "-";
                }

                if (glysListNoSumBean.getDataListSum() != null && glysListNoSumBean.getDataListSum().size() > (int) e.getX() && glysListNoSumBean.getDataListSum().get((int) e.getX()) != null) {
                    sum = "" + glysListNoSumBean.getDataListSum().get((int) e.getX());
                }
                // Only type 0 adds the total line; the other modes add their unit suffix after
                // each phase value.
                if (type == 0) {
                    date = xtVals.get((int) e.getX()) + "\n" + "U:" + a + "\nV:" + b + "\nW:" + c + "\n总:" +sum;
                } else if (type == 1) {
                    date = xtVals.get((int) e.getX()) + "\n" + "Uu/Uuv:" + a + "V\nUv:" + b + "V\nUw/Uwv:" + c + "V";
                } else if (type == 2) {
                    date = xtVals.get((int) e.getX()) + "\n" + "U:" + a + "A\nV:" + b + "A\nW:" + c + "A";
                } else if (type == 3) {
                    date = xtVals.get((int) e.getX()) + "\n" + "U:" + a + "℃\nV:" + b + "℃\nW:" + c + "℃";
                }
                // The text is set before refreshContent so the marker lays out the new value at
                // the highlighted point.
                mv.setDate(date);
                mv.refreshContent(e, h);
            }

            @Override
            public void onNothingSelected() {
            }
        });
    }


    /**
     * Applies style, axis range, gestures and marker to one chart, then loads its data. Power
     * factor (type 0) gets a fixed 0..1 left axis; the other modes start at 0 with an automatic
     * maximum and whole-number labels.
     */
    private void initLineChart(final LineChart line_chart) {
        // 设置描述文本
        line_chart.setDescription(null);
        // 设置提示文本
        line_chart.setNoDataText("暂无数据..");
        // 设置背景
        line_chart.setBackgroundColor(getResources().getColor(R.color.white));
        // 设置网格背景色
        line_chart.setGridBackgroundColor(getResources().getColor(R.color.transparent));
        // 是否禁止绘制图表背景
        line_chart.setDrawGridBackground(false);
        // 设置是否显示边框。
        line_chart.setDrawBorders(true);

        // Forcing four labels spaces them evenly from the minimum to the maximum, so a 0..1 axis
        // is labelled at 0, 1/3, 2/3 and 1.
        line_chart.getAxisLeft().setLabelCount(4, true);
        line_chart.getAxisRight().setLabelCount(4, true);
        // 设置边框颜色
        line_chart.setBorderColor(getResources().getColor(R.color.grayLine));

        if (type == 0) {
            line_chart.getAxisLeft().setAxisMaxValue(1f);
            line_chart.getAxisLeft().setAxisMinValue(0);
        } else {
            line_chart.getAxisLeft().resetAxisMaximum();//重置y轴最大值
            line_chart.getAxisLeft().setAxisMinimum(0);//重设最小值
            line_chart.getAxisLeft().setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    return String.valueOf((int)value);
                }
            });

        }


        // The chart is compared by identity to decide which reset button it owns. Scaling shows
        // that button at alpha 200 of 255; tapping it scrolls back to x 0, removes the zoom with
        // fitScreen and hides the button again.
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
                    line_chart.moveViewToX(0f);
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
        line_chart.getAxisLeft().setGridColor(getResources().getColor(R.color.grayLine));
        line_chart.getAxisLeft().setDrawGridLines(true);

        // Only the left axis is drawn; the right axis settings below take effect only if it is
        // enabled again.
        line_chart.getAxisRight().setEnabled(false);
        line_chart.getAxisRight().setDrawAxisLine(true);
        line_chart.getAxisRight().setDrawGridLines(true);

        line_chart.getXAxis().setDrawAxisLine(true);
        line_chart.getXAxis().setDrawGridLines(true);
        line_chart.getXAxis().setGridColor(getResources().getColor(R.color.grayLine));

        line_chart.setTouchEnabled(true);
        // 设置X,Y轴是否可以进行拖动
        line_chart.setDragEnabled(true);
        // 设置是否允许缩放
        line_chart.setScaleEnabled(true);
        // 设置Y轴是否允许缩放
        line_chart.setScaleYEnabled(false);
        // 设置是否可以双指缩放
        line_chart.setPinchZoom(false);
        // 获取图例并设置是否启动绘图
        line_chart.getLegend().setEnabled(false);
        line_chart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);

        CommonMethod.initChart(line_chart);
        // Old data is cleared before the optional animation, and initTopLineData then sets the new
        // data.
        line_chart.clear();
        if (isanim) {
            line_chart.animateXY(500, 500);
        }

        line_chart.setMarkerView(mv);

        // Chooses the marker's side from where the touch falls relative to the screen centre, with
        // a 30-pixel middle band. On a 1080-pixel-wide window, x below 510 gives 0, 510 to 570
        // gives 1 and above 570 gives 2; x exactly at 510 or 570 keeps the previous value.
        // Returning false lets the chart still process the gesture.
        line_chart.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                float x = motionEvent.getX();
                // 根据触摸位置决定提示框的显示方向
                if (x < (windowWidth / 2) - 30) {
                    ((MyMarkerViewNew) mv).markerType = 0;
                }
                if (x > (windowWidth / 2) - 30 && x < (windowWidth / 2) + 30) {
                    ((MyMarkerViewNew) mv).markerType = 1;
                }
                if (x > (windowWidth / 2) + 30) {
                    ((MyMarkerViewNew) mv).markerType = 2;
                }
                return false;
            }
        });

        initTopLineData(line_chart);

    }

    /**
     * resetTracking drops any highlight from the previous data, whose index may no longer exist in
     * the new series.
     */
    private void initTopLineData(final LineChart line_chart) {
        // 清空之前的高亮点
        line_chart.resetTracking();
        ArrayList<String> xValues = new ArrayList<>();
        for (int i = 1; i <= 24 * 4; i++) {
            xValues.add(i + "");
        }

        // Empty series get a placeholder axis range (0..3 in type 0, 0..4 otherwise) so the empty
        // grid still has labels; with data, power factor returns to 0..1 and the other modes scale
        // automatically from 0.
        if (type == 0) {
            if (glysListNoSumBean.getDataListA().size() == 0 && glysListNoSumBean.getDataListB().size() == 0 && glysListNoSumBean.getDataListC().size() == 0 && glysListNoSumBean.getDataListSum().size() == 0) {
                line_chart.getAxisLeft().setAxisMaxValue(3f);
                line_chart.getAxisLeft().setAxisMinValue(0);
            } else {
                line_chart.getAxisLeft().setAxisMaxValue(1f);
                line_chart.getAxisLeft().setAxisMinValue(0);
            }
        } else {
            if (glysListNoSumBean.getDataListA().size() == 0 && glysListNoSumBean.getDataListB().size() == 0 && glysListNoSumBean.getDataListC().size() == 0) {
                line_chart.getAxisLeft().setAxisMaxValue(4f);
                line_chart.getAxisLeft().setAxisMinValue(0);
            } else {
                line_chart.getAxisLeft().resetAxisMaximum();//重置y轴最大值
                line_chart.getAxisLeft().setAxisMinimum(0);//重设最小值
            }

        }


        List<String> strings = new ArrayList<>();
        // 96 quarter-hour labels where index = hour * 4 + quarter, with the hour not padded; for
        // example, index 37 is "9:15".
        xtVals = new ArrayList<>();
        xtVals.clear();
        for (int i = 0; i < 24; i++) {
            for (int j = 0; j < 4; j++) {
                String s = "";
                switch (j) {
                    case 0:
                        s = i + ":00";
                        break;
                    case 1:
                        s = i + ":15";
                        break;
                    case 2:
                        s = i + ":30";
                        break;
                    case 3:
                        s = i + ":45";
                        break;
                }
                xtVals.add(s);
            }
        }
        LineData data = new LineData();
        // Maps an axis value to its time label. An index outside 0..95 is caught, granularity is
        // turned off and null is returned instead of a label.
        line_chart.getXAxis().setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                try {
                    return xtVals.get((int) value);
                } catch (IndexOutOfBoundsException e) {
                    //防止报错
                    line_chart.getXAxis().setGranularityEnabled(false);
                }
                return null;
            }
        });
        // This is the last position set for the x axis, so the labels are drawn at the top rather
        // than at the bottom position set earlier.
        line_chart.getXAxis().setPosition(XAxis.XAxisPosition.TOP);
        // Series are added in the order A, B, C and then, only in type 0, the sum, each with its
        // own fixed colour value.
        CommonMethod.initChartDateNew(context, data, glysListNoSumBean.getDataListA(), -256);
        CommonMethod.initChartDateNew(context, data, glysListNoSumBean.getDataListB(), -16711936);
        CommonMethod.initChartDateNew(context, data, glysListNoSumBean.getDataListC(), -65536);
        if (type == 0) {
            CommonMethod.initChartDateNew(context, data, glysListNoSumBean.getDataListSum(),getResources().getColor(R.color.gray3));
        }
        // invalidate forces a redraw with the new data set.
        line_chart.setData(data);
        line_chart.invalidate();
    }


    //标题
    private void initTitle() {
        glys_title.setVisibility(View.GONE);
        other_title.setVisibility(View.GONE);
    }

    //数据展示（功率因数，电压统计数据，电流统计数据，温度统计数据）
    private void initBtm() {
        // Each type sets its own heading and header, while every case feeds the same elist to the
        // adapter; the row layout itself is chosen in onBindViewHolder.
        initTitle();
        Log.e("jia", "type=" + type);
        switch (type) {
            case 0://功率因数统计数据（分段总功率因数）
                zong.setVisibility(View.VISIBLE);
                btm_title.setText("日功率因数区段累计时间");
                glys_title.setVisibility(View.VISIBLE);
                getGLYSData();
                break;
            case 1://电压统计数据
                zong.setVisibility(View.GONE);
                btm_title.setText("电压统计数据");
                other_title.setVisibility(View.VISIBLE);
                getOhterData();
                break;
            case 2://电流统计数据
                zong.setVisibility(View.GONE);
                btm_title.setText("电流统计数据");
                other_title.setVisibility(View.VISIBLE);
                getOhterData();
                break;
            case 3://温度统计数据
                zong.setVisibility(View.GONE);
                btm_title.setText("温度统计数据");
                other_title.setVisibility(View.VISIBLE);
                getOhterData();
                break;
        }

    }

    //功率因数数据
    private void getGLYSData() {
        // Points the adapter back at elist and redraws; getOhterData below does the same, the
        // split only follows the type branch in initBtm.
        mAdapter.setData(elist);
        mAdapter.notifyDataSetChanged();
    }

    //电压、电流、温度数据
    private void getOhterData() {
        mAdapter.setData(elist);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 底部统计数据列表
     */
    public class ListAdapter extends RecyclerView.Adapter<ListAdapter.MyViewHolder> {
        List<ElectricBean> mListData;

        public ListAdapter(List<ElectricBean> mListData) {
            this.mListData = mListData;
        }

        public void setData(List<ElectricBean> mListData) {
            this.mListData = mListData;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.elect_item, parent, false);
            MyViewHolder myViewHolder = new MyViewHolder(view);
            return myViewHolder;
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            // Type 0 reads only getGlysBean and the other modes read only getOtherBean;
            // getListDate fills the unused half with null, so rows must be bound under the same
            // type they were loaded with.
            ElectricBean bean = mListData.get(position);

            if (type == 0) {
                holder.glys_layout.setVisibility(View.VISIBLE);
                holder.other_layout.setVisibility(View.GONE);
                holder.glys_title.setText(bean.getGlysBean().getName());
                // A value containing a space, "-" and ":" is treated as a date-time, and only the
                // text after its first space is shown, such as the time part of "yyyy-MM-dd
                // HH:mm". Any other value is shown as it is, except that null, empty and "-" are
                // all shown as "-".
                if (bean.getGlysBean().getData() != null && bean.getGlysBean().getData().contains(" ") && bean.getGlysBean().getData().contains("-") && bean.getGlysBean().getData().contains(":")) {
                    String[] strings = bean.getGlysBean().getData().split(" ");
                    holder.glys_info.setText(strings[1]);
                } else {
                    if (bean != null && bean.getGlysBean() != null && bean.getGlysBean().getData() != null && !bean.getGlysBean().getData().equals("") && !bean.getGlysBean().getData().equals("-")) {
                        holder.glys_info.setText(bean.getGlysBean().getData());
                    } else {
                        holder.glys_info.setText("-");
                    }
                }
            } else {
                holder.glys_layout.setVisibility(View.GONE);
                holder.other_layout.setVisibility(View.VISIBLE);
                holder.other_title.setText(bean.getOtherBean().getName());
                // The raw A, B and C values set here are then overwritten by the checks below,
                // which apply the same date-time trimming and "-" fallback as the power-factor
                // row.
                holder.other_a.setText(bean.getOtherBean().getA());
                holder.other_b.setText(bean.getOtherBean().getB());
                holder.other_c.setText(bean.getOtherBean().getC());

                if (bean.getOtherBean().getA() != null && bean.getOtherBean().getA().contains(" ") && bean.getOtherBean().getA().contains("-") && bean.getOtherBean().getA().contains(":")) {
                    String[] strings = bean.getOtherBean().getA().split(" ");
                    holder.other_a.setText(strings[1]);
                } else {
                    if (bean != null && bean.getOtherBean() != null && bean.getOtherBean().getA() != null && !bean.getOtherBean().getA().equals("") && !bean.getOtherBean().getA().equals("-")) {
                        holder.other_a.setText(bean.getOtherBean().getA());
                    } else {
                        holder.other_a.setText("-");
                    }
                }
                if (bean.getOtherBean().getB() != null && bean.getOtherBean().getB().contains(" ") && bean.getOtherBean().getB().contains("-") && bean.getOtherBean().getB().contains(":")) {
                    String[] strings = bean.getOtherBean().getB().split(" ");
                    holder.other_b.setText(strings[1]);
                } else {
                    if (bean != null && bean.getOtherBean() != null && bean.getOtherBean().getB() != null && !bean.getOtherBean().getB().equals("") && !bean.getOtherBean().getB().equals("-")) {
                        holder.other_b.setText(bean.getOtherBean().getB());
                    } else {
                        holder.other_b.setText("-");
                    }
                }
                if (bean.getOtherBean().getC() != null && bean.getOtherBean().getC().contains(" ") && bean.getOtherBean().getC().contains("-") && bean.getOtherBean().getC().contains(":")) {
                    String[] strings = bean.getOtherBean().getC().split(" ");
                    holder.other_c.setText(strings[1]);
                } else {
                    if (bean != null && bean.getOtherBean() != null && bean.getOtherBean().getC() != null && !bean.getOtherBean().getC().equals("") && !bean.getOtherBean().getC().equals("-")) {
                        holder.other_c.setText(bean.getOtherBean().getC());
                    } else {
                        holder.other_c.setText("-");
                    }
                }

            }

        }

        @Override
        public int getItemCount() {
            // A null list gives zero rows instead of throwing.
            return mListData == null ? 0 : mListData.size();
        }

        /**
         * Every row holds both layouts; onBindViewHolder shows one and hides the other according
         * to type.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {
            private LinearLayout glys_layout, other_layout;
            private TextView glys_title, glys_info, other_title, other_a, other_b, other_c;


            public MyViewHolder(View itemView) {
                super(itemView);

                glys_layout = (LinearLayout) V.f(itemView, R.id.glys_layout);
                other_layout = (LinearLayout) V.f(itemView, R.id.other_layout);
                glys_title = (TextView) V.f(itemView, R.id.glys_title);
                glys_info = (TextView) V.f(itemView, R.id.glys_info);

                other_title = (TextView) V.f(itemView, R.id.other_title);
                other_a = (TextView) V.f(itemView, R.id.other_a);
                other_b = (TextView) V.f(itemView, R.id.other_b);
                other_c = (TextView) V.f(itemView, R.id.other_c);
            }
        }
    }

    /**
     * Requests the day's chart series for the selected point, with Time as yyyyMMdd and Type as
     * the current mode.
     */
    private void getTableDate() {

        new QueryMethod().setParamsMap(new ParamsMap() {
            @Override
            public Map<String, String> getParam() {
                Map<String, String> map = new HashMap<>();
                map.put("modal", "PlusAdaptation");
                map.put("action", "getMeterPowerYinShuData");
                map.put("fuctionId", "20203");
                map.put("ID", loadList.get(chooseIndex).getDid());
                map.put("Time", year + month + day);//请求日期，格式为：yyyyMMdd
                map.put("Type", String.valueOf(type));//0:功率因数图 1：电压图 2：电流图 3：温度图'
                return map;
            }
        }).setNeedToast(true).setNeedLoading(true).setSuccessCallBack(new SuccessCallBack() {
            @Override
            public void success(String result, boolean isAnim) {
                // Stored before initTopChart, which reads isanim when deciding whether to animate.
                isanim = isAnim;
                Log.e("jia", "dd上半部=" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Only state "1" replaces the series; any other state keeps the previous data,
                    // and the charts are still rebuilt from it. Non-JSON text or a missing "state"
                    // or "result" raises JSONException, which skips the rebuild.
                    if (jsonObject.get("state").toString().equals("1")) {
                        JSONObject obj = jsonObject.getJSONObject("result");
                        glysListNoSumBean = gson.fromJson(obj.toString(), GLYSListNoSumBean.class);
                    }
                    initTopChart();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }).toQuery();
    }

    /**
     * Loads the bottom statistics: type 0 asks for the power-factor interval data and wraps each
     * item as a GLYSBean, while other types send Type and wrap each item as an OtherBean. Each
     * ElectricBean gets null for the other half.
     */
    private void getListDate() {
        if (type == 0) {
            new QueryMethod().setParamsMap(new ParamsMap() {
                @Override
                public Map<String, String> getParam() {
                    Map<String, String> map = new HashMap<>();
                    map.put("modal", "PlusAdaptation");
                    map.put("action", "getMeterPowerYinShuQuDuanData");
                    map.put("ID", loadList.get(chooseIndex).getDid());
                    map.put("Time", year + month + day);
                    return map;
                }
            }).setNeedToast(true).setNeedLoading(true).setSuccessCallBack(new SuccessCallBack() {
                @Override
                public void success(String result, boolean isAnim) {
                    Log.e("jia", "dd下半部=" + result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.get("state").toString().equals("1")) {
                            JSONObject obj = jsonObject.getJSONObject("result");
                            JSONArray array = obj.getJSONArray("dataList");
                            // elist is cleared only after "dataList" has been read successfully,
                            // so a failed state or a malformed reply keeps the previous rows.
                            // initBtm still runs on a non-success state but is skipped when
                            // JSONException is thrown.
                            elist.clear();
                            for (int i = 0; i < array.length(); i++) {
                                GLYSBean bean = gson.fromJson(array.get(i).toString(), GLYSBean.class);
                                ElectricBean electricBean = new ElectricBean(bean, null);
                                elist.add(electricBean);
                            }
                        }
                        initBtm();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }).toQuery();
        } else {
            new QueryMethod().setParamsMap(new ParamsMap() {
                @Override
                public Map<String, String> getParam() {
                    Map<String, String> map = new HashMap<>();
                    map.put("modal", "PlusAdaptation");
                    map.put("action", "getMeterIVPListData");
                    map.put("ID", loadList.get(chooseIndex).getDid());
                    map.put("Time", year + month + day);
                    map.put("Type", String.valueOf(type));//0:功率因数图 1：电压图 2：电流图 3：温度图'
                    return map;
                }
            }).setNeedToast(true).setNeedLoading(true).setSuccessCallBack(new SuccessCallBack() {
                @Override
                public void success(String result, boolean isAnim) {
                    Log.e("jia", "电能示数下半部=" + result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.get("state").toString().equals("1")) {
                            JSONObject obj = jsonObject.getJSONObject("result");
                            JSONArray array = obj.getJSONArray("dataList");
                            // Same rule as the power-factor branch: the old rows survive unless a
                            // dataList array arrives with state "1".
                            elist.clear();
                            for (int i = 0; i < array.length(); i++) {
                                OtherBean bean = gson.fromJson(array.get(i).toString(), OtherBean.class);
                                ElectricBean electricBean = new ElectricBean(null, bean);
                                elist.add(electricBean);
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
}
