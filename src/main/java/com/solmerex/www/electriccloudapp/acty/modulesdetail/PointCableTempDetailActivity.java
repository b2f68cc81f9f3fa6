/*
 * Shows one device's three-phase temperatures for a chosen day as line charts over 96 quarter-hour
 * slots, with a statistics list below them. The device list comes from the static galleryBeanList
 * of PointCableTemperatureActivity, and the starting position comes from the intent's "index"
 * extra. getTableDate fills glysListNoSumBean and then rebuilds both charts through initTopChart.
 * getListDate fills elist and then rebinds the list through initBtm. Picking a device in the
 * search panel, picking a date or pulling to refresh reruns both queries with the shared
 * chooseIndex and year, month and day fields.
 */
package com.solmerex.www.electriccloudapp.acty.modulesdetail;

import android.content.res.Configuration;
import android.graphics.Color;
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
import com.solmerex.www.electriccloudapp.acty.modules.PointCableTemperatureActivity;
import com.solmerex.www.electriccloudapp.dialog.TimePickDialog;
import com.solmerex.www.electriccloudapp.entity.ElectricBean;
import com.solmerex.www.electriccloudapp.entity.GLYSBean;
import com.solmerex.www.electriccloudapp.entity.GLYSListNoSumBean;
import com.solmerex.www.electriccloudapp.entity.GalleryBean;
import com.solmerex.www.electriccloudapp.entity.OtherBean;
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

public class PointCableTempDetailActivity extends BaseActivity {
    private TextView time, title_time, chartU, chartV, chartW, titleU, titleV, titleW, chartUBig, chartVBig, chartWBig;
    private VerticalTextView txt_dw, txt_dw2;
    private ImageView btn_timepick, show_search;
    private Calendar c;
    /**
     * Length of the month held in year and month, set by initDay. For example, month "04" gives
     * 30.
     */
    private int num = 0;
    /**
     * Date parts are kept as strings and joined into the Time request parameter. On first load
     * they come zero-padded from a yyyy-MM-dd format; after that they come from the date dialog as
     * it returns them.
     */
    private String year, month = "01", day = "01";
    /**
     * One marker is shared by both charts. Its text is rewritten on every value selection, and its
     * markerType changes with the touch position.
     */
    private MyMarkerViewNew mv;
    private LineChart top_line_chart, top_line2_chart;
    private LinearLayout small_chart, big_chart, linear_time, zong_title, glys_title, other_title, zong;
    private int type;//类型
    private TextView table_name,btm_title;
    private FrameLayout t_layout;
    private PtrFrameLayout swipe_refresh_layout;
    private LinearLayout my_search;
    private ClearEditText search_txt;
    private TextView gallery_name, cancel_search;
    private ListView search_list;
    private CommonAdapter<GalleryBean> search_Adapter;
    /**
     * Copies of the galleryBeanList entries in the same order, so a position found here is also
     * valid in galleryBeanList. The search box filters this list.
     */
    private List<GalleryBean> glist = new ArrayList<>();
    /**
     * Current search matches shown by search_Adapter, rebuilt on every text change.
     */
    private List<GalleryBean> search_strs = new ArrayList<>();
    /**
     * Gate read by the pull-to-refresh handler. Touching the list clears it; touching the header
     * area, the bottom title or the top chart sets it again.
     */
    private boolean flag = true;
    /**
     * Chart data from the last successful table query: lists A, B and C plus a sum list, indexed
     * by quarter-hour slot.
     */
    private GLYSListNoSumBean glysListNoSumBean = new GLYSListNoSumBean();
    /**
     * Labels "0:00" through "23:45" for the 96 slots. They are rebuilt each time a chart is
     * initialised and serve both the x axis and the tooltip.
     */
    private ArrayList<String> xtVals;
    /**
     * Copied from the table query callback; initLineChart animates the charts only when it is
     * true.
     */
    private boolean isanim = true;
    private RecyclerView mylist;
    private ListAdapter mAdapter;
    /**
     * Rows of the bottom list, handed to mAdapter by reference. Only a successful list query
     * clears and refills it.
     */
    private List<ElectricBean> elist = new ArrayList<>();

    private List<GalleryBean> galleryBeanList = new ArrayList<>();
    private Button line_fanhui, line2_fanhui;
    /**
     * Position of the current device in both galleryBeanList and glist. It is 0 when the intent
     * carries no "index" extra.
     */
    private int chooseIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_point_temp_detail);
        // An exception here is only printed, and initAll still runs with whatever was assigned
        // before the failure.
        try {
            galleryBeanList = PointCableTemperatureActivity.galleryBeanList;
            chooseIndex = getIntent().getIntExtra("index", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        actytype = "3";
        initAll();
    }

    @Override
    public void onResume() {
        super.onResume();
        getClassName("ElectricActivity", "3");
    }

    @Override
    public void onPause() {
        super.onPause();
        saveOrUpdateClassName("ElectricActivity", "3");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Swaps the chart container by orientation: landscape shows big_chart and hides
        // small_chart, portrait does the reverse. Any other orientation value leaves both
        // unchanged.
        if (this.getResources().getConfiguration().orientation
                == android.content.res.Configuration.ORIENTATION_LANDSCAPE) {
            Log.e("jia", "横屏");
            small_chart.setVisibility(View.GONE);
            big_chart.setVisibility(View.VISIBLE);
        } else if (this.getResources().getConfiguration().orientation
                == android.content.res.Configuration.ORIENTATION_PORTRAIT) {
            Log.e("jia", "竖屏");
            small_chart.setVisibility(View.VISIBLE);
            big_chart.setVisibility(View.GONE);
        }
    }

    @Override
    public void initView() {
        initTitleBar(R.id.ala_toolBar);
        ala_toolBar.titleTV.setText("温度详情");
        ala_toolBar.rightIV.setImageResource(R.mipmap.btn_dhl_fhzy);
        ala_toolBar.rightIV.setVisibility(View.VISIBLE);
        ala_toolBar.rightIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyApplication.getInstance().closeOhterActivity("MainActivity");
            }
        });
        t_layout = V.f(this, R.id.t_layout);
        txt_dw = V.f(this, R.id.txt_dw);
        txt_dw2 = V.f(this, R.id.txt_dw2);
        title_time = V.f(this, R.id.title_time);
        table_name = V.f(this, R.id.table_name);
        zong_title = V.f(this, R.id.zong_title);
        linear_time = V.f(this, R.id.linear_time);
        chartU = V.f(this, R.id.tv_chart_u);
        chartV = V.f(this, R.id.tv_chart_v);
        chartW = V.f(this, R.id.tv_chart_w);
        titleU = V.f(this, R.id.tv_title_u);
        titleV = V.f(this, R.id.tv_title_v);
        titleW = V.f(this, R.id.tv_title_w);
        chartUBig = V.f(this, R.id.tv_chart_u_big);
        chartVBig = V.f(this, R.id.tv_chart_v_big);
        chartWBig = V.f(this, R.id.tv_chart_w_big);
        chartU.setText("U");
        chartV.setText("V");
        chartW.setText("W");
        chartUBig.setText("U");
        chartVBig.setText("V");
        chartWBig.setText("W");
        titleU.setText("U相");
        titleV.setText("V相");
        titleW.setText("W相");
        // This is the only assignment of type in the class, so every type check below takes the
        // temperature (3) branch.
        type = 3;
        txt_dw.setText("温度(℃)");
        // Text size scales with scaleWidth and the int cast drops fractions. At scaleWidth 0.9 the
        // sizes become 19 (from 19.8) and 22 (from 22.5).
        txt_dw.setTextSize((int) (22 * scaleWidth));
        txt_dw2.setText("温度(℃)");
        txt_dw2.setTextSize((int) (25 * scaleWidth));
        zong_title.setVisibility(View.GONE);
        btn_timepick = V.f(this, R.id.btn_timepick);
        top_line_chart = V.f(this, R.id.top_line_chart);
        top_line2_chart = V.f(this, R.id.top_line2_chart);
        small_chart = V.f(this, R.id.small_chart);
        big_chart = V.f(this, R.id.big_chart);
        swipe_refresh_layout = V.f(this, R.id.swipe_refresh_layout);
        swipe_refresh_layout.disableWhenHorizontalMove(true);//解决与左右滑动冲突
        time = V.f(this, R.id.time);
        my_search = V.f(this, R.id.my_search);
        show_search = V.f(this, R.id.show_search);
        cancel_search = V.f(this, R.id.cancel_search);
        search_txt = V.f(this, R.id.search_txt);
        search_list = V.f(this, R.id.search_list);
        gallery_name = V.f(this, R.id.gallery_name);
        btm_title = V.f(this, R.id.btm_title);
        glys_title = V.f(this, R.id.glys_title);
        other_title = V.f(this, R.id.other_title);
        mylist = V.f(this, R.id.mylist);
        zong = V.f(this, R.id.zong);
        line_fanhui = V.f(this, R.id.line_fanhui);//折线-复位
        line2_fanhui = V.f(this, R.id.line2_fanhui);//折线2-复位
    }

    @Override
    public void initData() {
        // c is reused by initDay, which overwrites its time with the parsed month.
        c = Calendar.getInstance();
        year = String.valueOf(c.get(Calendar.YEAR));
        // Fills glist before any search can run and sets gallery_name to the device at
        // chooseIndex.
        initGallery();//初始化设备列表
        search_Adapter = new CommonAdapter<GalleryBean>(context, search_strs, R.layout.search_item) {
            @Override
            public void convert(ViewHolder viewHolder, GalleryBean item) {
                viewHolder.setText(R.id.title, item.getDevcie_name());
                viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ala_toolBar.setClickable(true);
                        search_txt.setText("");
                        my_search.setVisibility(View.GONE);
                        //收起键盘
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(search_txt.getWindowToken(), 0);
                        GalleryBean data = item;
                        // Ids are compared rather than positions, because search_strs is a
                        // filtered subset whose positions differ from glist. If ids repeat, every
                        // match reloads and the last one sets chooseIndex.
                        for (int i = 0; i < glist.size(); i++) {
                            if (data.getDevcie_id().equals(glist.get(i).getDevcie_id())) {
                                gallery_name.setText(data.getDevcie_name());
                                // This position also indexes galleryBeanList, which getTableDate
                                // and getListDate read, because glist copies it in the same order.
                                chooseIndex = i;
                                getTableDate();
                                getListDate();
                                table_name.setText(data.getDevcie_name() + "•温度详情");
                            }
                        }
                    }
                });
            }
        };
        search_list.setAdapter(search_Adapter);
        mAdapter = new ListAdapter(elist);
        // Tells RecyclerView that item changes never resize the list view itself.
        mylist.setHasFixedSize(true);
        mylist.setAdapter(mAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mylist.setLayoutManager(layoutManager);
        mylist.setItemAnimator(new DefaultItemAnimator());
        initDay();
        // yyyy-MM-dd produces zero-padded parts, so the split gives four-, two- and two-digit
        // strings and Time becomes eight digits.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String dateStr = sdf.format(new Date(System.currentTimeMillis()));
        time.setText(dateStr);//设置默认时间
        // If the split failed, the fields would keep their earlier values: the current year, and
        // "01" for month and day.
        try {
            String[] strarray = dateStr.split("-");
            year = strarray[0];
            month = strarray[1];
            day = strarray[2];
        } catch (Exception e) {
            e.printStackTrace();
        }
        title_time.setText(year + "年" + month + "月" + day + "日");
        // chooseIndex must lie inside galleryBeanList here; an empty list or an out-of-range index
        // throws.
        table_name.setText(galleryBeanList.get(chooseIndex).getDevcie_name() + "•温度详情");
        // The two queries update separate state: one sets the chart data and charts, the other
        // sets elist and the list.
        getTableDate();
        getListDate();
        // Shows the temperature header and binds whatever elist holds at this point.
        initBtm();
    }

    private void initDay() {
        // Parses year+month as yyyyMM into c and stores that month's length in num. A parse
        // failure is printed and leaves num unchanged.
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMM");
            Date date = sdf.parse(year + month);
            c.setTime(date);
            num = c.getActualMaximum(Calendar.DATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新设备列表
     */
    private void initGallery() {
        // Clearing first keeps repeated calls from duplicating entries. Each copy keeps the id and
        // name, with "" as the third constructor value.
        glist.clear();
        for (int i = 0; i < galleryBeanList.size(); i++) {
            GalleryBean galleryBean = galleryBeanList.get(i);
            GalleryBean glistgalleryBean = new GalleryBean(galleryBean.getDevcie_id(),
                    galleryBean.getDevcie_name(), "");
            glist.add(glistgalleryBean);
            if (chooseIndex == i) {
                gallery_name.setText(galleryBean.getDevcie_name());
            }
        }
    }

    @Override
    public void initEvent() {
        linear_time.setOnClickListener(this);
        swipe_refresh_layout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return flag;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Reloads the chart and the list, then ends the refresh indicator after a fixed
                // 1500 ms, whatever the queries return.
                getTableDate();
                getListDate();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipe_refresh_layout.refreshComplete();
                    }
                }, 1500);
            }
        });//添加下拉刷新
        gallery_name.setOnClickListener(this);
        show_search.setOnClickListener(this);
        cancel_search.setOnClickListener(this);
        search_txt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filters glist by substring on device name. An empty query matches every name,
                // but afterTextChanged then hides the list.
                search_list.setVisibility(View.VISIBLE);
                search_strs.clear();
                for (GalleryBean data : glist) {
                    String searchContent = data.getDevcie_name();
                    if (searchContent.contains(s)) {
                        search_strs.add(data);
                        search_Adapter.setData(search_strs);
                        search_Adapter.notifyDataSetChanged();
                    }
                }
                search_Adapter.setData(search_strs);
                search_Adapter.notifyDataSetChanged();
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Results are hidden only when the text is empty; any other text leaves them
                // showing.
                if (search_txt.getText().toString().equals("")) {
                    search_list.setVisibility(View.GONE);
                }
            }
        });
        //防止划过顶部或者底部TouchListview时触发冲突
        t_layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Each of these touch listeners returns false, so the touch still reaches the
                // view's own handling; they only set flag.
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
        mylist.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Blocks pull-to-refresh while the list is touched, so dragging the list down
                // scrolls it instead of starting a refresh.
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
            case R.id.linear_time:
                // The dialog opens on the current date fields. Integer.valueOf accepts the
                // zero-padded strings, so "07" gives 7.
                final TimePickDialog timePickDialog = new TimePickDialog(context, R.style.MyDialog, true, scaleWidth, scaleHeight);
                timePickDialog.show();
                timePickDialog.setDate(Integer.valueOf(year), Integer.valueOf(month), Integer.valueOf(day));
                timePickDialog.setOKOnclickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // On OK, the picked parts replace year, month and day as the dialog
                        // returns them. initDay, both queries and the title text follow.
                        String strTime = timePickDialog.getYear() + "-" + timePickDialog.getMonth() + "-" +
                                timePickDialog.getDay();
                        time.setText(strTime);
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
            case R.id.gallery_name:
            case R.id.show_search:
                // The toolbar stays unclickable while the search panel is open; cancel and a match
                // click restore it.
                ala_toolBar.setClickable(false);
                my_search.setVisibility(View.VISIBLE);
                search_txt.requestFocus();
                //弹出键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(search_txt, 2);
                break;
            case R.id.cancel_search:
                ala_toolBar.setClickable(true);
                my_search.setVisibility(View.GONE);
                //收起键盘
                InputMethodManager imm2 = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm2.hideSoftInputFromWindow(search_txt.getWindowToken(), 0);
                break;
        }
    }

    /**
     * 初始化顶部图表
     */
    private void initTopChart() {
        // mv is created first because initLineChart attaches it to each chart. A new marker is
        // made on every rebuild.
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
                String tod_value;
                DecimalFormat df = new DecimalFormat("###.0");
                String dataListA = "-";
                if (glysListNoSumBean.getDataListA() != null &&
                        glysListNoSumBean.getDataListA().size() > (int) e.getX() &&
                        glysListNoSumBean.getDataListA().get((int) e.getX()) != null) {
                    dataListA = "" + glysListNoSumBean.getDataListA().get((int) e.getX());
                }
                String dataListB = "-";
                if (glysListNoSumBean.getDataListB() != null &&
                        glysListNoSumBean.getDataListB().size() > (int) e.getX() &&
                        glysListNoSumBean.getDataListB().get((int) e.getX()) != null) {
                    dataListB = "" + glysListNoSumBean.getDataListB().get((int) e.getX());
                }
                String dataListC = "-";
                if (glysListNoSumBean.getDataListC() != null &&
                        glysListNoSumBean.getDataListC().size() > (int) e.getX() &&
                        glysListNoSumBean.getDataListC().get((int) e.getX()) != null) {
                    dataListC = "" + glysListNoSumBean.getDataListC().get((int) e.getX());
                }
                String dataListSum = "-";
                if (glysListNoSumBean.getDataListSum() != null &&
                        glysListNoSumBean.getDataListSum().size() > (int) e.getX() &&
                        glysListNoSumBean.getDataListSum().get((int) e.getX()) != null) {
                    dataListSum = "" + glysListNoSumBean.getDataListSum().get((int) e.getX());
                }
                // With type 3 only the ℃ branch runs, giving lines like "U:36.5℃". The sum value
                // is read but appears only in the type 0 text.
                if (type == 0) {
                    tod_value = xtVals.get((int) e.getX()) + "\n" +
                            "U:" + dataListA + "\n" + "V:" + dataListB + "\n" + "W:" + dataListC + "\n" +
                            "总:" + dataListSum;
                } else if (type == 1) {
                    tod_value = xtVals.get((int) e.getX()) + "\n" +
                            "Uu/Uuv:" + dataListA + "V\n" + "Uv:" + dataListB + "V\n" +
                            "Uw/Uwv:" + dataListC + "V";
                } else if (type == 2) {
                    tod_value = xtVals.get((int) e.getX()) + "\n" +
                            "U:" + dataListA + "A\n" + "V:" + dataListB + "A\n" + "W:" + dataListC + "A";
                } else if (type == 3) {
                    tod_value = xtVals.get((int) e.getX()) + "\n" +
                            "U:" + dataListA + "℃\n" + "V:" + dataListB + "℃\n" +
                            "W:" + dataListC + "℃";
                } else {
                    tod_value = "";
                }
                // The shared marker gets its text first and is then refreshed for this entry and
                // highlight.
                mv.setDate(tod_value);
                mv.refreshContent(e, h);
            }

            @Override
            public void onNothingSelected() {
            }
        });
    }

    //公用的默认折线图
    private void initLineChart(final LineChart line_chart) {
        // Runs for each chart on every successful table query, so the chart's listeners are
        // replaced each time. It applies the common styling, wires the zoom-reset button and
        // finally loads the data.
        line_chart.setDescription(null);
        line_chart.setNoDataText("暂无数据..");//没有数据时显示的文字
        line_chart.setBackgroundColor(getResources().getColor(R.color.white));
        line_chart.setGridBackgroundColor(getResources().getColor(R.color.transparent));
        line_chart.setDrawGridBackground(false);
        line_chart.setDrawBorders(true);//是否绘制边线
        // Forces four Y labels spread evenly over the axis range.
        line_chart.getAxisLeft().setLabelCount(4, true);//设置y轴标签个数
        line_chart.getAxisRight().setLabelCount(4, true);
        line_chart.setBorderColor(getResources().getColor(R.color.grayLine));
        // type 3 takes the else branch: the top is auto-computed, the bottom is 0, and labels are
        // truncated to integers, so 36.8 shows as "36".
        if (type == 0) {
            line_chart.getAxisLeft().setAxisMaxValue(1);
            line_chart.getAxisLeft().setAxisMinValue(0);
        } else {
            // 如果设置了此选项,则轴的最大值将自动计算在所有需要显示的数据提供后
            line_chart.getAxisLeft().resetAxisMaximum();
            line_chart.getAxisLeft().setAxisMinimum(0);
            line_chart.getAxisLeft().setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    return String.valueOf((int) value);
                }
            });
        }
        // Charts are told apart by identity: top_line_chart uses line_fanhui, the other chart uses
        // line2_fanhui.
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
                    // Any scale gesture shows the reset button with background alpha 200 out of
                    // 255.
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
                    // Reset scrolls back to x 0, removes the zoom with fitScreen and hides the
                    // button until the next scale gesture.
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
        line_chart.setScaleYEnabled(false);//y轴不可缩放
        line_chart.setPinchZoom(false);
        line_chart.getLegend().setEnabled(false);
        line_chart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        CommonMethod.initChart(line_chart);
        // Drops the old data before the animation and the new data are applied.
        line_chart.clear();
        if (isanim) {
            line_chart.animateXY(500, 500);
        }
        line_chart.setMarkerView(mv);
        //触摸边缘
        line_chart.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Chooses the marker placement from the touch x relative to the screen middle.
                // With windowWidth 1080, x below 510 gives 0, x between 510 and 570 gives 1, and x
                // above 570 gives 2. Returning false keeps the chart's own touch handling.
                float x = event.getX();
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
        // Data is loaded last, after the axes, listeners and marker are in place.
        initTopLineData(line_chart);
    }

    //公用的折线图数据
    private void initTopLineData(final LineChart line_chart) {
        // Sets the Y range, builds the slot labels, then hands each phase list with its colour to
        // CommonMethod.initChartDateNew and sets the result on the chart.
        line_chart.resetTracking();
        ArrayList<String> xVals = new ArrayList<String>();
        for (int i = 1; i <= 24 * 4; i++) {//设置x轴的单位个数
            xVals.add("" + i);
        }
        if (type == 0) {
            if (glysListNoSumBean.getDataListA().size() == 0 && glysListNoSumBean.getDataListB().size() == 0
                    && glysListNoSumBean.getDataListC().size() == 0 && glysListNoSumBean.getDataListSum().size() == 0) {
                line_chart.getAxisLeft().setAxisMaxValue(3);
                line_chart.getAxisLeft().setAxisMinValue(0);
            } else {
                line_chart.getAxisLeft().setAxisMaxValue(1);
                line_chart.getAxisLeft().setAxisMinValue(0);
            }
        } else {
            // A, B and C must be non-null here because size() is called on each. When all three
            // are empty, the axis is fixed at 0 to 4 so an empty chart still shows a scale;
            // otherwise its top comes from the data.
            if (glysListNoSumBean.getDataListA().size() == 0 && glysListNoSumBean.getDataListB().size() == 0
                    && glysListNoSumBean.getDataListC().size() == 0) {
                line_chart.getAxisLeft().setAxisMaxValue(4);
                line_chart.getAxisLeft().setAxisMinValue(0);
            } else {
                line_chart.getAxisLeft().resetAxisMaximum();
                line_chart.getAxisLeft().setAxisMinimum(0);
            }
        }
        new ArrayList<>();
        xtVals = new ArrayList<>();
        xtVals.clear();
        // 24 hours times 4 quarters gives 96 labels. Slot k is hour k / 4 and minute 15 * (k % 4),
        // so slot 5 is "1:15". Hours are not padded, so slot 0 is "0:00".
        for (int i = 0; i < 24; i++) {
            for (int j = 0; j < 4; j++) {
                String time;
                switch (j) {
                    case 0:
                        time = i + ":" + "00";
                        break;
                    case 1:
                        time = i + ":" + "15";
                        break;
                    case 2:
                        time = i + ":" + "30";
                        break;
                    case 3:
                        time = i + ":" + "45";
                        break;
                    default:
                        time = "";
                        break;
                }
                xtVals.add(time);
            }
        }
        LineData data = new LineData();
        line_chart.getXAxis().setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                String time = null;
                try {
                    // An x beyond slot 95 throws here. The exception is caught, axis granularity
                    // is turned off and null is returned as the label.
                    time = xtVals.get((int) value);
                } catch (IndexOutOfBoundsException e) {
                    line_chart.getXAxis().setGranularityEnabled(false);
                }
                return time;
            }
        });
        // Colours match the tooltip lines: A is yellow for U, B is green for V, C is red for W.
        // The gray sum series is added only for type 0.
        CommonMethod.initChartDateNew(context, data, glysListNoSumBean.getDataListA(), Color.YELLOW);
        CommonMethod.initChartDateNew(context, data, glysListNoSumBean.getDataListB(), Color.GREEN);
        CommonMethod.initChartDateNew(context, data, glysListNoSumBean.getDataListC(), Color.RED);
        if (type == 0) {
            CommonMethod.initChartDateNew(context, data, glysListNoSumBean.getDataListSum(),
                    getResources().getColor(R.color.gray3));
        }
        line_chart.setData(data);
        line_chart.invalidate();
    }

    /**
     * 初始化布局
     */
    private void initTitle() {
        // Hides both header rows so that initBtm shows exactly one of them.
        glys_title.setVisibility(View.GONE);
        other_title.setVisibility(View.GONE);
    }

    /**
     * 初始化底部布局
     */
    private void initBtm() {
        // type 3 takes the temperature case: zong is hidden, other_title is shown and the list is
        // rebound. A type outside 0 to 3 would leave both headers hidden.
        initTitle();
        Log.e("jia", "type=" + type);
        switch (type) {
            case 0://日功率因数
                zong.setVisibility(View.VISIBLE);
                btm_title.setText("日功率因数区段累计时间");
                glys_title.setVisibility(View.VISIBLE);
                getGLYSData();
                break;
            case 1://电压
                zong.setVisibility(View.GONE);
                btm_title.setText("电压统计数据");
                other_title.setVisibility(View.VISIBLE);
                getOhterData();
                break;
            case 2://电流
                zong.setVisibility(View.GONE);
                btm_title.setText("电流统计数据");
                other_title.setVisibility(View.VISIBLE);
                getOhterData();
                break;
            case 3://温度
                zong.setVisibility(View.GONE);
                btm_title.setText("温度统计数据");
                other_title.setVisibility(View.VISIBLE);
                getOhterData();
                break;
        }
    }

    /**
     * 日功率因数
     */
    private void getGLYSData() {
        // Points the adapter at elist again and redraws every row.
        mAdapter.setData(elist);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 电压-电流-温度
     */
    private void getOhterData() {
        // Same rebinding as getGLYSData, used by the voltage, current and temperature cases.
        mAdapter.setData(elist);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 获取上半部分数据
     */
    private void getTableDate() {
        new QueryMethod().setParamsMap(new ParamsMap() {
            @Override
            public Map<String, String> getParam() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("modal", "PlusAdaptation");
                map.put("action", "getMeterPowerYinShuData");
                map.put("fuctionId", "20312");
                // Parameters are the current device id, the date fields joined as Time, and type.
                // With type 3, Type is "3".
                map.put("ID", galleryBeanList.get(chooseIndex).getDevcie_id());
                map.put("Time", year + month + day);
                map.put("Type", String.valueOf(type));//0日功率因数、1电压、2电流、3温度
                return map;
            }
        }).setNeedToast(true).setNeedLoading(true).setSuccessCallBack(new SuccessCallBack() {
            @Override
            public void success(String result, boolean isanim) {
                // Copied so that initLineChart animates only when the callback passes true.
                PointCableTempDetailActivity.this.isanim = isanim;
                Log.e("jia", "dd上半部=" + result);
                try {
                    JSONObject jansonobject = new JSONObject(result);
                    // Only state "1" replaces glysListNoSumBean; otherwise the previous data is
                    // kept, and initTopChart still rebuilds both charts from it. A JSON error
                    // skips the rebuild.
                    if (jansonobject.get("state").toString().equals("1")) {
                        JSONObject jo = jansonobject.getJSONObject("result");
                        glysListNoSumBean = gson.fromJson(jo.toString(), GLYSListNoSumBean.class);
                    }
                    initTopChart();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).toQuery();
    }

    /**
     * 获取底部列表数据
     */
    private void getListDate() {
        // type is always 3 in this class, so the else request with action getMeterIVPListData is
        // the one that runs.
        if (type == 0) {//日功率因数
            new QueryMethod().setParamsMap(new ParamsMap() {
                @Override
                public Map<String, String> getParam() {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("modal", "PlusAdaptation");
                    map.put("action", "getMeterPowerYinShuQuDuanData");
                    map.put("ID", galleryBeanList.get(chooseIndex).getDevcie_id());
                    map.put("Time", year + month + day);
                    return map;
                }
            }).setNeedToast(true).setNeedLoading(true).setSuccessCallBack(new SuccessCallBack() {
                @Override
                public void success(String result, boolean isanim) {
                    Log.e("jia", "dd下半部=" + result);
                    try {
                        JSONObject jansonobject = new JSONObject(result);
                        if (jansonobject.get("state").toString().equals("1")) {
                            JSONObject object = jansonobject.getJSONObject("result");
                            JSONArray dataList = object.getJSONArray("dataList");
                            elist.clear();
                            for (int i = 0; i < dataList.length(); i++) {
                                GLYSBean glysBean = gson.fromJson(dataList.get(i).toString(), GLYSBean.class);
                                //赋值
                                ElectricBean electricBean = new ElectricBean(glysBean, null);
                                elist.add(electricBean);
                            }
                        }
                        initBtm();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }).toQuery();
        } else {//电压、电流、温度
            new QueryMethod().setParamsMap(new ParamsMap() {
                @Override
                public Map<String, String> getParam() {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("modal", "PlusAdaptation");
                    map.put("action", "getMeterIVPListData");
                    map.put("ID", galleryBeanList.get(chooseIndex).getDevcie_id());
                    map.put("Time", year + month + day);
                    map.put("Type", String.valueOf(type));//1电压、2电流、3温度
                    return map;
                }
            }).setNeedToast(true).setNeedLoading(true).setSuccessCallBack(new SuccessCallBack() {
                @Override
                public void success(String result, boolean isanim) {
                    Log.e("jia", "电能示数下半部=" + result);
                    try {
                        JSONObject jansonobject = new JSONObject(result);
                        // Only state "1" clears elist and refills it with rows whose OtherBean is
                        // set and whose GLYSBean is null. On any other state the old rows stay,
                        // and initBtm rebinds either way.
                        if (jansonobject.get("state").toString().equals("1")) {
                            JSONObject object = jansonobject.getJSONObject("result");
                            JSONArray dataList = object.getJSONArray("dataList");
                            elist.clear();
                            for (int i = 0; i < dataList.length(); i++) {
                                OtherBean otherBean = gson.fromJson(dataList.get(i).toString(), OtherBean.class);
                                //赋值
                                ElectricBean electricBean = new ElectricBean(null, otherBean);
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

    /**
     * Binds ElectricBean rows into elect_item, showing glys_layout for type 0 and other_layout for
     * every other type.
     */
    public class ListAdapter extends RecyclerView.Adapter<ListAdapter.MyViewHolder> {
        List<ElectricBean> mListData;

        public ListAdapter(List<ElectricBean> mListData) {
            // Stores the caller's list itself, so changes made to elist appear after
            // notifyDataSetChanged.
            this.mListData = mListData;
        }

        public void setData(List<ElectricBean> electricBeans) {
            // Replaces the list reference without notifying; callers call notifyDataSetChanged
            // afterwards.
            mListData = electricBeans;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater from = LayoutInflater.from(parent.getContext());
            View itemlayout = from.inflate(R.layout.elect_item, parent, false);
            MyViewHolder viewHolder = new MyViewHolder(itemlayout);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            ElectricBean electricBean = mListData.get(position);
            if (type == 0) {
                holder.glys_layout.setVisibility(View.VISIBLE);
                holder.other_layout.setVisibility(View.GONE);
                holder.glys_title.setText(electricBean.getGlysBean().getName());
                // A value containing a space, "-" and ":", such as the pattern "yyyy-MM-dd HH:mm",
                // shows only the token after the first space. Otherwise the value is shown as is,
                // unless it is empty or "-", which both display "-".
                if (electricBean.getGlysBean().getData().contains(" ") && electricBean.getGlysBean().getData().contains("-")
                        && electricBean.getGlysBean().getData().contains(":")) {
                    String[] str = electricBean.getGlysBean().getData().split(" ");
                    holder.glys_info.setText(str[1]);
                } else if (electricBean != null && electricBean.getGlysBean() != null && electricBean.getGlysBean().getData() != null
                        && !electricBean.getGlysBean().getData().equals("") && !electricBean.getGlysBean().getData().equals("-")) {
                    holder.glys_info.setText(electricBean.getGlysBean().getData());
                } else {
                    holder.glys_info.setText("-");
                }
            } else {
                holder.glys_layout.setVisibility(View.GONE);
                holder.other_layout.setVisibility(View.VISIBLE);
                // The texts are set directly first, then A, B and C are each reformatted by the
                // same rules used for the type 0 data.
                holder.other_title.setText(electricBean.getOtherBean().getName());
                holder.other_a.setText(electricBean.getOtherBean().getA());
                holder.other_b.setText(electricBean.getOtherBean().getB());
                holder.other_c.setText(electricBean.getOtherBean().getC());

                // Here a null value is checked first and ends as "-", as do empty and "-" values.
                // A date-time value keeps only its second space-separated token.
                if (electricBean.getOtherBean().getA() != null
                        && electricBean.getOtherBean().getA().contains(" ") && electricBean.getOtherBean().getA().contains("-")
                        && electricBean.getOtherBean().getA().contains(":")) {
                    String[] str = electricBean.getOtherBean().getA().split(" ");
                    holder.other_a.setText(str[1]);
                } else if (electricBean != null && electricBean.getOtherBean() != null && electricBean.getOtherBean().getA() != null
                        && !electricBean.getOtherBean().getA().equals("") && !electricBean.getOtherBean().getA().equals("-")) {
                    holder.other_a.setText(electricBean.getOtherBean().getA());
                } else {
                    holder.other_a.setText("-");
                }
                if (electricBean.getOtherBean().getB() != null
                        && electricBean.getOtherBean().getB().contains(" ") && electricBean.getOtherBean().getB().contains("-")
                        && electricBean.getOtherBean().getB().contains(":")) {
                    String[] str = electricBean.getOtherBean().getB().split(" ");
                    holder.other_b.setText(str[1]);
                } else if (electricBean != null && electricBean.getOtherBean() != null && electricBean.getOtherBean().getB() != null
                        && !electricBean.getOtherBean().getB().equals("") && !electricBean.getOtherBean().getB().equals("-")) {
                    holder.other_b.setText(electricBean.getOtherBean().getB());
                } else {
                    holder.other_b.setText("-");
                }
                if (electricBean.getOtherBean().getC() != null
                        && electricBean.getOtherBean().getC().contains(" ") && electricBean.getOtherBean().getC().contains("-")
                        && electricBean.getOtherBean().getC().contains(":")) {
                    String[] str = electricBean.getOtherBean().getC().split(" ");
                    holder.other_c.setText(str[1]);
                } else if (electricBean != null && electricBean.getOtherBean() != null && electricBean.getOtherBean().getC() != null
                        && !electricBean.getOtherBean().getC().equals("") && !electricBean.getOtherBean().getC().equals("-")) {
                    holder.other_c.setText(electricBean.getOtherBean().getC());
                } else {
                    holder.other_c.setText("-");
                }
            }
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows.
            return mListData == null ? 0 : mListData.size();
        }

        /**
         * Holds both row layouts so one view type serves type 0 rows and all other rows;
         * onBindViewHolder toggles which layout is visible.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {
            LinearLayout glys_layout, other_layout;
            TextView glys_title, glys_info, other_title, other_a, other_b, other_c;

            public MyViewHolder(View itemView) {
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

    /**
     * Has no body; the setup code of this class lives in initView, initData and initEvent.
     */
    @Override
    public void initViewData() {

    }
}
