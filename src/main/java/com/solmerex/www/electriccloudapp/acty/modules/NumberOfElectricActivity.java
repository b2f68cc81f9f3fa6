/*
 * Shows one metering point's electricity use in two linked charts: a twelve-month bar chart that
 * compares this year with last year, and a per-day combined chart of energy bars with maximum,
 * average and minimum power lines for one month. getTopDate and getBtmDate send queries and store
 * the parsed TopBean or BtmBean in fields. They then rebuild their charts through initTopChart,
 * initBarChart and initBarData, or through initBtmChart, initCombChart and initCombData. Tapping a
 * monthly bar sets month and isnow and reloads only the daily chart, while the date picker, the
 * device search and pull-to-refresh reload both. The fields year, month, isnow and chooseIndex are
 * the query state that each request reads when it is built, and orientation changes swap which of
 * two chart containers is visible.
 */
package com.solmerex.www.electriccloudapp.acty.modules;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.githubNew.mikephil.charting.charts.BarChart;
import com.githubNew.mikephil.charting.charts.CombinedChart;
import com.githubNew.mikephil.charting.components.XAxis;
import com.githubNew.mikephil.charting.components.YAxis;
import com.githubNew.mikephil.charting.data.BarData;
import com.githubNew.mikephil.charting.data.BarDataSet;
import com.githubNew.mikephil.charting.data.BarEntry;
import com.githubNew.mikephil.charting.data.CombinedData;
import com.githubNew.mikephil.charting.data.Entry;
import com.githubNew.mikephil.charting.data.LineData;
import com.githubNew.mikephil.charting.data.LineDataSet;
import com.githubNew.mikephil.charting.formatter.ValueFormatter;
import com.githubNew.mikephil.charting.highlight.Highlight;
import com.githubNew.mikephil.charting.interfaces.datasets.IBarDataSet;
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
import com.solmerex.www.electriccloudapp.entity.BtmBean;
import com.solmerex.www.electriccloudapp.entity.GalleryBean;
import com.solmerex.www.electriccloudapp.entity.PointPower;
import com.solmerex.www.electriccloudapp.entity.TopBean;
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

import org.json.JSONException;
import org.json.JSONObject;

public class NumberOfElectricActivity extends BaseActivity {
    private LinearLayout btm2_title;
    private ImageView btn_timepick;
    private CombinedChart btm_comb2_chart;
    /**
     * Static, so every instance of this activity shares it. It is the value handed to getClassName
     * on resume and to saveOrUpdateClassName on pause.
     */
    public static String item = "";
    private CommonAdapter<GalleryBean> search_Adapter;
    private LinearLayout big_chart;
    private MyMarkerViewNew mv2;
    private CombinedChart btm_comb_chart;
    private MyMarkerViewNew mv;
    private LinearLayout top2_title;
    /**
     * Number of days in the month last parsed by initDay, taken from the calendar rather than
     * assumed, so February can be 28 or 29.
     */
    private int num = 0;
    /**
     * Shared by initData, which reads the current year from it, and initDay, which moves it to the
     * selected month with setTime.
     */
    private Calendar c;
    private VerticalTextView vt2_txt;
    private TextView table_name;
    private TextView last_title;
    private TextView time;
    private FrameLayout t_layout;
    /**
     * Two-digit month string. The zero padding matters because getBtmDate appends it directly to
     * the year to form a six-character yyyyMM value, and initDay parses year + month with the
     * pattern yyyyMM.
     */
    private String month = "01";
    /**
     * Chooses which member of the second chart pair is visible: true shows top2_title and
     * top_bar2_chart, false shows btm2_title and btm_comb2_chart.
     */
    private boolean type = true;
    private Button line_big_fanhui;
    private TextView now_title;
    private PtrFrameLayout swipe_refresh_layout;
    private LinearLayout small_chart;
    private TextView gallery_name;
    private VerticalTextView vt_txt;
    private BarChart top_bar2_chart;
    private LinearLayout my_search;
    private LinearLayout linear_time;
    private ListView search_list;
    private BarChart top_bar_chart;
    /**
     * Four-digit year string. It is passed to Integer.valueOf in several places, both to build
     * last year's title and the previous-year Time value, so it must stay numeric.
     */
    private String year;
    private Button line_fanhui;
    private Button line_btm_fanhui;
    private ImageView show_search;
    private ClearEditText search_txt;
    /**
     * One GalleryBean per entry of powerList, in the same order, so an index into glist is also a
     * valid chooseIndex.
     */
    private List<GalleryBean> glist = new ArrayList<>();
    private TextView cancel_search;
    /**
     * Current search matches, filtered from glist on each text change and shown by search_Adapter.
     */
    private List<GalleryBean> search_strs = new ArrayList<>();
    /**
     * Replaced as a whole by each getTopDate response whose state is "1"; any other response
     * leaves the previous year data in place.
     */
    private TopBean topBean = new TopBean();
    /**
     * Replaced as a whole by each getBtmDate response whose state is "1"; otherwise the previous
     * month's daily data remains.
     */
    private BtmBean btmBean = new BtmBean();
    private String day = "01";
    /**
     * Copied from the isShow flag of the latest response, and read by initBarChart and
     * initCombChart to decide whether a rebuild animates.
     */
    private boolean isanim = true;
    /**
     * Same list object as PointPowerActivity.powerList, read in onCreate; both request builders
     * use powerList.get(chooseIndex) for the device id.
     */
    private List<PointPower> powerList;
    /**
     * Index of the selected device in powerList and glist. It comes from the "index" intent extra
     * (default 0) and changes when a search result is picked.
     */
    private int chooseIndex = 0;
    /**
     * Picks the year for the daily query: true sends year + month, false sends the previous year +
     * month, which lets a tap on a last-year bar load last year's days.
     */
    private boolean isnow = true;
    ArrayList<String> xtVals;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_number_of_electric);
        try {
            // Reads the static list filled elsewhere; if it were null, initGallery would fail on
            // powerList.size().
            powerList = PointPowerActivity.powerList;
            chooseIndex = getIntent().getIntExtra("index", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        initAll();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The resume and pause calls use the same class name string and the static item, so what
        // is saved on pause is what the next resume reads.
        getClassName("NumberOfElectricActivity", item);
    }

    @Override
    public void onPause() {
        super.onPause();
        saveOrUpdateClassName("NumberOfElectricActivity", item);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Portrait shows small_chart and landscape shows big_chart; any other orientation value
        // leaves both containers as they are.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Log.e("jia", "横屏");
            small_chart.setVisibility(View.GONE);
            big_chart.setVisibility(View.VISIBLE);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            Log.e("jia", "竖屏");
            small_chart.setVisibility(View.VISIBLE);
            big_chart.setVisibility(View.GONE);
        }
    }

    @Override
    public void initView() {
        initTitleBar(R.id.ala_toolBar);
        // The right toolbar icon calls closeOhterActivity with "MainActivity".
        ala_toolBar.rightIV.setImageResource(R.mipmap.btn_dhl_fhzy);
        ala_toolBar.rightIV.setVisibility(View.VISIBLE);
        ala_toolBar.rightIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyApplication.getInstance().closeOhterActivity("MainActivity");
            }
        });
        t_layout = (FrameLayout) V.f(NumberOfElectricActivity.this, R.id.t_layout);
        btn_timepick = (ImageView) V.f(NumberOfElectricActivity.this, R.id.btn_timepick);
        top_bar_chart = (BarChart) V.f(NumberOfElectricActivity.this, R.id.top_bar_chart);
        btm_comb_chart = (CombinedChart) V.f(NumberOfElectricActivity.this, R.id.btm_comb_chart);
        top2_title = (LinearLayout) V.f(NumberOfElectricActivity.this, R.id.top2_title);
        btm2_title = (LinearLayout) V.f(NumberOfElectricActivity.this, R.id.btm2_title);
        top_bar2_chart = (BarChart) V.f(NumberOfElectricActivity.this, R.id.top_bar2_chart);
        btm_comb2_chart = (CombinedChart) V.f(NumberOfElectricActivity.this, R.id.btm_comb2_chart);
        small_chart = (LinearLayout) V.f(NumberOfElectricActivity.this, R.id.small_chart);
        big_chart = (LinearLayout) V.f(NumberOfElectricActivity.this, R.id.big_chart);
        swipe_refresh_layout = (PtrFrameLayout) V.f(NumberOfElectricActivity.this, R.id.swipe_refresh_layout);
        // Pull-to-refresh ignores horizontal moves, so dragging across a chart is not taken as a
        // refresh gesture.
        swipe_refresh_layout.disableWhenHorizontalMove(true);
        time = (TextView) V.f(NumberOfElectricActivity.this, R.id.time);
        my_search = (LinearLayout) V.f(NumberOfElectricActivity.this, R.id.my_search);
        show_search = (ImageView) V.f(NumberOfElectricActivity.this, R.id.show_search);
        cancel_search = (TextView) V.f(NumberOfElectricActivity.this, R.id.cancel_search);
        search_txt = (ClearEditText) V.f(NumberOfElectricActivity.this, R.id.search_txt);
        search_list = (ListView) V.f(NumberOfElectricActivity.this, R.id.search_list);
        gallery_name = (TextView) V.f(NumberOfElectricActivity.this, R.id.gallery_name);
        line_fanhui = (Button) V.f(NumberOfElectricActivity.this, R.id.line_fanhui);
        line_btm_fanhui = (Button) V.f(NumberOfElectricActivity.this, R.id.line_btm_fanhui);
        line_big_fanhui = (Button) V.f(NumberOfElectricActivity.this, R.id.line_big_fanhui);
        vt_txt = (VerticalTextView) V.f(NumberOfElectricActivity.this, R.id.vt_txt);
        vt2_txt = (VerticalTextView) V.f(NumberOfElectricActivity.this, R.id.vt2_txt);
        now_title = (TextView) V.f(NumberOfElectricActivity.this, R.id.now_title);
        last_title = (TextView) V.f(NumberOfElectricActivity.this, R.id.last_title);
        table_name = (TextView) V.f(NumberOfElectricActivity.this, R.id.table_name);
        linear_time = (LinearLayout) V.f(NumberOfElectricActivity.this, R.id.linear_time);
    }

    @Override
    public void initViewData() {

    }

    @Override
    public void initData() {
        // Sets year from the calendar first so the two legend titles can be filled before the
        // current-month string is parsed further down.
        c = Calendar.getInstance();
        year = String.valueOf(c.get(Calendar.YEAR));
        now_title.setText("今年(" + year + "年)");
        // Last year's title is derived by subtracting one from year, so a year string "Y" gives
        // "Y-1" in the label.
        last_title.setText("去年(" + (Integer.valueOf(year) - 1) + "年)");
        // Must run before the adapter and search filter use glist, and after gallery_name and
        // table_name are bound, because it writes the selected device's name into them.
        initGallery();
        search_Adapter = new CommonAdapter<GalleryBean>(context, search_strs, R.layout.search_item) {
            @Override
            public void convert(ViewHolder holder, GalleryBean item) {
                holder.setText(R.id.title, item.getDevcie_name());
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Picking a result undoes what opening the search did: toolbar clicks
                        // return, the text is cleared (which hides the list through the text
                        // watcher), the overlay closes and the keyboard is hidden.
                        ala_toolBar.setClickable(true);
                        search_txt.setText("");
                        my_search.setVisibility(View.GONE);
                        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(search_txt.getWindowToken(), 0);
                        GalleryBean dname = item;
                        //通过dname到全局变量，找出存在的did,返回给服务器
                        for (int i1 = 0; i1 < glist.size(); i1++) {
                            if (dname.getDevcie_id().equals(glist.get(i1).getDevcie_id())) {
                                gallery_name.setText(dname.getDevcie_name());
                                table_name.setText(dname.getDevcie_name() + "•年电量");
                                chooseIndex = i1;
                                getTopDate();
                                getBtmDate();
                            }
                        }
                    }
                });
            }
        };
        search_list.setAdapter(search_Adapter);
        initDay();
        // The current date formatted as "yyyy-MM" is shown in the time field and split on "-" into
        // year and two-digit month, which the first two queries below then use with isnow still
        // true.
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM");
        String data2 = sdf2.format(new Date(System.currentTimeMillis()));
        time.setText(data2);//设置时间
        try {
            String[] time = data2.split("-");
            year = time[0];
            month = time[1];
        } catch (Exception e) {
            e.printStackTrace();
        }
        getTopDate();
        getBtmDate();
    }


    /**
     * Rebuilds glist from powerList each time it is called. The entry at chooseIndex also sets the
     * device name shown in gallery_name and the "•年电量" title.
     */
    private void initGallery() {
        glist.clear();
        for (int i = 0; i < powerList.size(); i++) {
            PointPower pointPower = powerList.get(i);
            GalleryBean galleryBean = new GalleryBean(pointPower.getDid(), pointPower.getName(), "");
            glist.add(galleryBean);
            if (chooseIndex == i) {
                gallery_name.setText(pointPower.getName());
                table_name.setText(pointPower.getName() + "•年电量");
            }
        }
    }

    /**
     * Parses year + month as yyyyMM, moves the shared calendar to that month and stores its day
     * count in num. For example, month "04" gives 30, and "02" gives 29 in a leap year. A parse
     * failure is only printed, and num keeps its previous value.
     */
    private void initDay() {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMM");
            Date date = sdf.parse(year + month);
            c.setTime(date);
            num = c.getActualMaximum(Calendar.DATE);//获取所选月共有多少天
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void initEvent() {
        linear_time.setOnClickListener(this);
        swipe_refresh_layout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getTopDate();
                getBtmDate();
                // The refresh indicator is closed by a fixed 1500 ms timer, not by the queries
                // finishing, so it can close before or after the charts update.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipe_refresh_layout.refreshComplete();
                    }
                }, 1500);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return true;
            }
        });
        gallery_name.setOnClickListener(this);
        show_search.setOnClickListener(this);
        cancel_search.setOnClickListener(this);
        search_txt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filters by plain String.contains on the device name, so matching is
                // case-sensitive. Empty text matches every device, but afterTextChanged then hides
                // the list.
                search_list.setVisibility(View.VISIBLE);
                search_strs.clear();
                for (GalleryBean dname : glist) {
                    if (dname.getDevcie_name().contains(s)) {
                        search_strs.add(dname);
                        search_Adapter.setData(search_strs);
                        search_Adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Once the field is empty again (cleared by the user or by selecting a result),
                // the result list is hidden.
                if (search_txt.getText().toString().equals("")) {
                    search_list.setVisibility(View.GONE);
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_time:
                // The dialog is opened on the current year and month with day fixed to 1, since
                // only year and month are used afterwards.
                TimePickDialog timePickDialog = new TimePickDialog(context, R.style.MyDialog, false, scaleWidth, scaleHeight);
                timePickDialog.show();
                timePickDialog.setDate(Integer.valueOf(year), Integer.valueOf(month), 1);
                timePickDialog.setOKOnclickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // On confirm, the picked year and month become the query state for both
                        // charts.
                        String share = timePickDialog.getYear() + "-" + timePickDialog.getMonth();
                        time.setText(share);
                        year = timePickDialog.getYear();
                        month = timePickDialog.getMonth();
                        // isnow is reset so the daily chart shows the chosen year rather than a
                        // previous-year month left from an earlier bar tap.
                        isnow = true;
                        initDay();
                        getTopDate();
                        getBtmDate();
                        now_title.setText("今年(" + year + "年)");
                        last_title.setText("去年(" + (Integer.valueOf(year) - 1) + "年)");
                        timePickDialog.dismiss();
                    }
                });
                break;
            case R.id.gallery_name:
            case R.id.show_search:
                // While the search overlay is open the toolbar is made unclickable; both the
                // cancel button and a result selection make it clickable again.
                ala_toolBar.setClickable(false);
                my_search.setVisibility(View.VISIBLE);
                search_txt.requestFocus();
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(search_txt, InputMethodManager.SHOW_FORCED);
                break;
            case R.id.cancel_search:
                ala_toolBar.setClickable(true);
                // Cancelling only closes the overlay and keyboard; the typed text and the visible
                // result list stay as they are.
                my_search.setVisibility(View.GONE);
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(search_txt.getWindowToken(), 0);
                break;
        }
    }

    private void initTopChart() {
        // When type is true the bar chart and its title are shown in the second pair; otherwise
        // the combined chart and its title are shown.
        if (type) {
            top2_title.setVisibility(View.VISIBLE);
            btm2_title.setVisibility(View.GONE);
            top_bar2_chart.setVisibility(View.VISIBLE);
            btm_comb2_chart.setVisibility(View.GONE);
        } else {
            top2_title.setVisibility(View.GONE);
            btm2_title.setVisibility(View.VISIBLE);
            top_bar2_chart.setVisibility(View.GONE);
            btm_comb2_chart.setVisibility(View.VISIBLE);
        }
        // A new marker is created before initBarChart, because initBarChart attaches mv2 to both
        // bar charts and the click listener writes into whatever mv2 holds when a bar is tapped.
        mv2 = new MyMarkerViewNew(context, R.layout.custom_marker_view);
        addBarClickListener(top_bar_chart);
        addBarClickListener(top_bar2_chart);
        initBarChart(top_bar_chart);
        // Both bar charts are rebuilt from the same topBean, so the two containers always show the
        // same year comparison.
        initBarChart(top_bar2_chart);
    }

    private void initBtmChart() {
        if (type) {
            top2_title.setVisibility(View.VISIBLE);
            btm2_title.setVisibility(View.GONE);
            top_bar2_chart.setVisibility(View.VISIBLE);
            btm_comb2_chart.setVisibility(View.GONE);
        } else {
            top2_title.setVisibility(View.GONE);
            btm2_title.setVisibility(View.VISIBLE);
            top_bar2_chart.setVisibility(View.GONE);
            btm_comb2_chart.setVisibility(View.VISIBLE);
        }
        // Same ordering as the top chart: mv must exist before initCombChart attaches it to both
        // combined charts.
        mv = new MyMarkerViewNew(context, R.layout.custom_marker_view);
        addlineClickListener(btm_comb_chart);
        addlineClickListener(btm_comb2_chart);
        initCombChart(btm_comb_chart);
        initCombChart(btm_comb2_chart);
    }

    private void addlineClickListener(CombinedChart comb_chart) {
        // Builds the marker text for a tapped day from the four daily lists, using the tapped
        // entry's x value as the list index for each of them.
        comb_chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                DecimalFormat df = new DecimalFormat("###.0");
                String max, avg, min, sum;
                // Each value falls back to "-" plus its unit when the list is null, shorter than
                // the index, or holds null at that index, so a missing series never makes the
                // marker throw.
                max = (btmBean.getDataListMax() != null && btmBean.getDataListMax().size() > e.getX() && btmBean.getDataListMax().get((int) e.getX()) != null) ? btmBean.getDataListMax().get((int) e.getX()) + "kW"
                        : "-kW";
                avg = (btmBean.getDataListAvg() != null && btmBean.getDataListAvg().size() > e.getX() && btmBean.getDataListAvg().get((int) e.getX()) != null) ? btmBean.getDataListAvg().get((int) e.getX()) + "kW"
                        : "-kW";
                min = (btmBean.getDataListMin() != null && btmBean.getDataListMin().size() > e.getX() && btmBean.getDataListMin().get((int) e.getX()) != null) ? btmBean.getDataListMin().get((int) e.getX()) + "kW"
                        : "-kW";
                sum = (btmBean.getDataListSum() != null && btmBean.getDataListSum().size() > e.getX() && btmBean.getDataListSum().get((int) e.getX()) != null) ? btmBean.getDataListSum().get((int) e.getX()) + "kWh"
                        : "-kWh";
                // The day shown is index + 1, so the entry at x 0 reads as day 1; the text then
                // lists maximum, average and minimum power in kW and energy in kWh.
                String date = ((int) e.getX() + 1) + "日\n最大功率:" + max + "\n平均功率:" + avg + "\n最小功率:" + min + "\n电量:" + sum;
                mv.setDate(date);
                mv.refreshContent(e, h);
            }

            @Override
            public void onNothingSelected() {

            }
        });
    }

    private void addBarClickListener(BarChart bar_chart) {
        // Tapping a monthly bar shows this year's and last year's values for that month and then
        // reloads the daily chart for that month.
        bar_chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                String now, last;
                now = (topBean.getDataListNow() != null && topBean.getDataListNow().size() > (int) e.getX() && topBean.getDataListNow().get((int) e.getX()) != null) ? topBean.getDataListNow().get((int) e.getX()) + "kWh"
                        : "-kWh";
                last = (topBean.getDataListLast() != null && topBean.getDataListLast().size() > (int) e.getX() && topBean.getDataListLast().get((int) e.getX()) != null) ? topBean.getDataListLast().get((int) e.getX()) + "kWh"
                        : "-kWh";
                String date = ((int) e.getX() + 1) + "月\n今年:" + now + "\n去年:" + last;
                mv2.setDate(date);
                mv2.refreshContent(e, h);
                // Zero-pads the month: index 8 gives "09" and index 10 gives "11", keeping the
                // yyyyMM form that initDay and getBtmDate need.
                if (((int) e.getX() + 1) < 10)
                    month = "0" + ((int) e.getX() + 1);
                else
                    month = ((int) e.getX() + 1) + "";
                // initBarData adds last year's set first and this year's set second. So data set
                // index 1 means a this-year bar (isnow true) and index 0 means a last-year bar
                // (isnow false, and the query uses year minus one).
                if (h.getDataSetIndex() == 1) {
                    isnow = true;
                } else if (h.getDataSetIndex() == 0) {
                    isnow = false;
                }
                // Only the daily side is refreshed here; the yearly chart and its data stay as
                // loaded.
                time.setText(year + "" + "-" + month);
                initDay();
                getBtmDate();
            }

            @Override
            public void onNothingSelected() {

            }
        });
    }

    private void initBarChart(BarChart bar_chart) {
        // Zoom is limited to horizontal scaling: no double-tap zoom, no pinch zoom and no Y
        // scaling. Only the left axis is shown, with labels drawn inside the chart.
        bar_chart.setDescription(null);
        bar_chart.setDoubleTapToZoomEnabled(false);
        bar_chart.setPinchZoom(false);
        bar_chart.setNoDataText("暂无数据..");
        bar_chart.setDrawBarShadow(false);
        bar_chart.getAxisLeft().enableGridDashedLine(10f, 10f, 0f);
        bar_chart.getAxisRight().enableGridDashedLine(10f, 10f, 0f);
        bar_chart.getXAxis().enableGridDashedLine(10f, 10f, 0f);
        bar_chart.setGridBackgroundColor(getResources().getColor(R.color.transparent));
        bar_chart.setDrawGridBackground(false);
        bar_chart.setDrawBorders(true);
        bar_chart.getXAxis().setAxisLineColor(getResources().getColor(R.color.pointpower5));
        bar_chart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        bar_chart.getXAxis().setDrawGridLines(false);
        YAxis left_yAxis = bar_chart.getAxisLeft();
        left_yAxis.setSpaceTop(15f);
        left_yAxis.setAxisLineColor(getResources().getColor(R.color.pointpower5));
        left_yAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        YAxis right_yAxis = bar_chart.getAxisRight();
        bar_chart.getLegend().setEnabled(false);
        bar_chart.getAxisRight().setEnabled(false);
        bar_chart.setScaleYEnabled(false);
        bar_chart.setMarkerView(mv2);
        // Chooses the marker placement from where the finger lands relative to the middle of the
        // window. Left of the 60-pixel centre band gives 0, inside the band gives 1 and right of
        // it gives 2. With windowWidth 1080 the band is 510 to 570; a touch exactly on 510 or 570
        // leaves markerType unchanged. Returning false lets the chart still process the touch.
        bar_chart.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                float x = event.getX();
                if (x < (windowWidth) / 2 - 30)
                    ((MyMarkerViewNew) mv2).markerType = 0;
                if (x > (windowWidth) / 2 - 30 && x < (windowWidth) / 2 + 30) {
                    ((MyMarkerViewNew) mv2).markerType = 1;
                }
                if (x > (windowWidth) / 2 + 30)
                    ((MyMarkerViewNew) mv2).markerType = 2;
                return false;
            }
        });
        // The chart is cleared before the listeners and data are set again, since this runs on
        // every reload.
        bar_chart.clear();
        // Each bar chart gets its own reset button: top_bar_chart uses line_fanhui and the other
        // uses line_big_fanhui. Zooming shows the button, and tapping it scrolls back to x 0,
        // undoes the zoom and hides the button.
        if (bar_chart == top_bar_chart) {
            bar_chart.setOnChartGestureListener(new OnChartGestureListener() {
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
                    // Alpha 200 of 255 makes the reset button slightly see-through over the chart.
                    line_fanhui.getBackground().setAlpha(200);
                }

                @Override
                public void onChartTranslate(MotionEvent me, float dX, float dY) {
                }
            });
            line_fanhui.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    top_bar_chart.moveViewToX(0);
                    top_bar_chart.fitScreen();
                    line_fanhui.setVisibility(View.GONE);
                }
            });
        } else {
            bar_chart.setOnChartGestureListener(new OnChartGestureListener() {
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
                    line_big_fanhui.setVisibility(View.VISIBLE);
                    line_big_fanhui.getBackground().setAlpha(200);
                }

                @Override
                public void onChartTranslate(MotionEvent me, float dX, float dY) {
                }
            });
            line_big_fanhui.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    top_bar2_chart.moveViewToX(0);
                    top_bar2_chart.fitScreen();
                    line_big_fanhui.setVisibility(View.GONE);
                }
            });

        }

        CommonMethod.initChartNew(bar_chart);
        // Animation runs only when the last response's isShow was true.
        if (isanim) {
            bar_chart.animateXY(500, 500);
        }
        initBarData(bar_chart);
    }

    private void initBarData(BarChart bar_chart) {
        bar_chart.resetTracking();
        final ArrayList<String> xVals = new ArrayList<String>();
        for (int i = 0; i < 12; i++) {
            xVals.add((i + 1) + "");
        }
        // With no data for either year, the left axis is pinned to 0..3 so the empty chart still
        // has a scale. Otherwise the maximum follows the data while the minimum stays at 0.
        if (topBean.getDataListNow().size() == 0 && topBean.getDataListLast().size() == 0) {
            bar_chart.getAxisLeft().setAxisMaxValue(3f);
            bar_chart.getAxisLeft().setAxisMinValue(0f);
        } else {
            bar_chart.getAxisLeft().resetAxisMaximum();
            bar_chart.getAxisLeft().setAxisMinimum(0f);
        }
        ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();
        ArrayList<BarEntry> yVals2 = new ArrayList<BarEntry>();
        for (int i = 0; i < topBean.getDataListNow().size(); i++) {
            if (topBean.getDataListNow() != null && topBean.getDataListNow().size() > i && topBean.getDataListNow().get(i) != null && !topBean.getDataListNow().get(i).equals("-")) {
                // A value that is neither null nor "-" must parse as a float; a
                // NumberFormatException is not caught by the JSONException handler in getTopDate.
                float val = Float.valueOf((String) topBean.getDataListNow().get(i));
                yVals1.add(new BarEntry(val, i));
            }
        }
        for (int i = 0; i < topBean.getDataListLast().size(); i++) {
            if (topBean.getDataListLast() != null && topBean.getDataListLast().size() > i && topBean.getDataListLast().get(i) != null && !topBean.getDataListLast().get(i).equals("-")) {
                float val = Float.valueOf((String) topBean.getDataListLast().get(i));
                yVals2.add(new BarEntry(val, i));
            }
        }

        BarDataSet barDataSet1 = new BarDataSet(yVals1, "上月电量");
        barDataSet1.setDrawValues(false);
        barDataSet1.setColor(getResources().getColor(R.color.pointpower1));
        BarDataSet barDataSet2 = new BarDataSet(yVals2, "本月电量");
        barDataSet2.setDrawValues(false);
        barDataSet2.setColor(getResources().getColor(R.color.pointpower5));

        ArrayList<String> xVals2 = new ArrayList<>();
        // Maps an axis position to a month label "1" to "12". A position outside that range
        // returns null and turns off axis granularity.
        bar_chart.getXAxis().setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                String str;
                try {
                    str = xVals.get((int) value);
                } catch (IndexOutOfBoundsException e) {
                    bar_chart.getXAxis().setGranularityEnabled(false);
                    str = null;
                }
                return str;
            }
        });
        ArrayList<BarEntry> values = new ArrayList<BarEntry>();
        ArrayList<BarEntry> values1 = new ArrayList<BarEntry>();
        for (int i = 0; i < topBean.getDataListNow().size(); i++) {
            if (topBean.getDataListNow() != null && topBean.getDataListNow().size() > i && topBean.getDataListNow().get(i) != null) {
                // "-" is drawn as a 0 bar rather than skipped, so every month keeps its slot and
                // the two sets stay paired group by group.
                float val = topBean.getDataListNow().get(i).equals("-") ? 0f : Float.valueOf((String) topBean.getDataListNow().get(i));
                values.add(new BarEntry(i, val));
            }
        }
        for (int i = 0; i < topBean.getDataListLast().size(); i++) {
            if (topBean.getDataListLast() != null && topBean.getDataListLast().size() > i && topBean.getDataListLast().get(i) != null) {
                float val = topBean.getDataListLast().get(i).equals("-") ? 0f : Float.valueOf((String) topBean.getDataListLast().get(i));
                values1.add(new BarEntry(i, val));
            }
        }
        BarDataSet set1 = new BarDataSet(values, "本月电量");
        BarDataSet set3 = new BarDataSet(values1, "上月电量");
        set1.setDrawValues(false);
        set3.setDrawValues(false);
        set1.setColor(getResources().getColor(R.color.pointpower1));
        set3.setColor(getResources().getColor(R.color.pointpower5));
        // Order here fixes the data set indexes that addBarClickListener reads: index 0 is last
        // year (set3) and index 1 is this year (set1).
        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(set3);
        dataSets.add(set1);
        BarData datas = new BarData(dataSets);
        // Each group is 2 × 0.35 + 0.3 + 0 = 1.0 x units wide starting at 0, so month i spans x i
        // to i+1. Truncating a tapped bar's x in the click listener therefore gives back the month
        // index, for example 3.3 gives 3, which is April.
        float groupSpace = 0.3f;
        float barSpace = 0.00f;
        float barWidth = 0.7f / 2;
        datas.setBarWidth(barWidth);
        datas.groupBars(0, groupSpace, barSpace);

        bar_chart.setData(datas);
        bar_chart.invalidate();
    }

    /**
     * Configured in the same way as the bar charts, but uses marker mv and the button
     * line_btm_fanhui; the right axis keeps the same top spacing while staying disabled.
     */
    private void initCombChart(CombinedChart comb_chart) {
        comb_chart.setDescription(null);
        comb_chart.setPinchZoom(false);
        comb_chart.setDoubleTapToZoomEnabled(false);
        comb_chart.setDrawBarShadow(false);
        comb_chart.setNoDataText("暂无数据..");
        comb_chart.setGridBackgroundColor(getResources().getColor(R.color.transparent));
        comb_chart.setDrawGridBackground(false);
        comb_chart.setDrawBorders(true);
        comb_chart.getAxisLeft().enableGridDashedLine(10f, 10f, 0f);
        comb_chart.getAxisRight().enableGridDashedLine(10f, 10f, 0f);
        comb_chart.getXAxis().enableGridDashedLine(10f, 10f, 0f);
        comb_chart.getXAxis().setAxisLineColor(getResources().getColor(R.color.pointpower5));
        comb_chart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        comb_chart.getXAxis().setDrawGridLines(false);
        comb_chart.setMarkerView(mv);
        // Same marker placement rule as the bar charts, applied to mv.
        comb_chart.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                float x = event.getX();
                if (x < (windowWidth) / 2 - 30)
                    ((MyMarkerViewNew) mv).markerType = 0;
                if (x > (windowWidth) / 2 - 30 && x < (windowWidth) / 2 + 30) {
                    ((MyMarkerViewNew) mv).markerType = 1;
                }
                if (x > (windowWidth) / 2 + 30)
                    ((MyMarkerViewNew) mv).markerType = 2;
                return false;
            }
        });
        YAxis left_yAxis = comb_chart.getAxisLeft();
        left_yAxis.setSpaceTop(15f);
        left_yAxis.setAxisLineColor(getResources().getColor(R.color.pointpower5));
        left_yAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        YAxis right_yAxis = comb_chart.getAxisRight();
        right_yAxis.setSpaceTop(15f);
        comb_chart.getLegend().setEnabled(false);
        comb_chart.getAxisRight().setEnabled(false);
        comb_chart.setScaleYEnabled(false);
        comb_chart.clear();
        comb_chart.setOnChartGestureListener(new OnChartGestureListener() {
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
                line_btm_fanhui.setVisibility(View.VISIBLE);
                line_btm_fanhui.getBackground().setAlpha(200);
            }

            @Override
            public void onChartTranslate(MotionEvent me, float dX, float dY) {
            }
        });
        line_btm_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reset button always resets btm_comb_chart, whichever combined chart was
                // zoomed.
                btm_comb_chart.moveViewToX(0);
                btm_comb_chart.fitScreen();
                line_btm_fanhui.setVisibility(View.GONE);
            }
        });

        CommonMethod.initChartNew(comb_chart);
        if (isanim) {
            comb_chart.animateXY(500, 500);
        }
        initCombData(comb_chart);
    }

    /**
     * Builds daily energy bars plus three power lines on a shared day axis.
     */
    private void initCombData(CombinedChart comb_chart) {
        comb_chart.resetTracking();
        final List mDays = new ArrayList<>();
        // Day labels run "1" to "31" for every month; the days actually present come from the
        // data.
        for (int i = 0; i < 31; i++)
            mDays.add((i + 1) + "");
        // With no daily data, both Y axes are pinned to 0..3. Otherwise their automatic limits are
        // restored and the minimums are set back to 0.
        if (btmBean.getDataListSum().size() == 0 && btmBean.getDataListMax().size() == 0 && btmBean.getDataListMax().size() == 0 && btmBean.getDataListMin().size() == 0) {
            comb_chart.getAxisLeft().setAxisMaxValue(3f);
            comb_chart.getAxisLeft().setAxisMinValue(0f);
            comb_chart.getAxisRight().setAxisMaxValue(3f);
            comb_chart.getAxisRight().setAxisMinValue(0f);
        } else {
            comb_chart.getAxisLeft().resetAxisMaximum();
            comb_chart.getAxisLeft().resetAxisMinimum();
            comb_chart.getAxisRight().resetAxisMaximum();
            comb_chart.getAxisRight().resetAxisMinimum();
            comb_chart.getAxisLeft().setAxisMinimum(0f);
            comb_chart.getAxisRight().setAxisMinimum(0f);
        }
        CombinedData combinedData = new CombinedData();
        // Maps an axis position to a day label; a position past 31 returns null and turns off
        // granularity.
        comb_chart.getXAxis().setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                String str;
                try {
                    str = (String) mDays.get((int) value);
                } catch (IndexOutOfBoundsException e) {
                    comb_chart.getXAxis().setGranularityEnabled(false);
                    str = null;
                }
                return str;
            }
        });
        //柱状图
        BarData barData = new BarData();
        ArrayList<BarEntry> yVals = new ArrayList<>();
        // At most 31 bars are drawn: a list of 28 gives 28 bars and a list of 35 gives 31.
        for (int i = 0; i < (btmBean.getDataListSum().size() > 30 ? 31 : btmBean.getDataListSum()
                .size()); i++) {
            if (btmBean.getDataListSum() != null && btmBean.getDataListSum().size() > i &&
                    btmBean.getDataListSum().get(i) != null
                    && !btmBean.getDataListSum().get(i).equals("-")) {
                float val = Float.valueOf((String) btmBean.getDataListSum().get(i));
                yVals.add(new BarEntry(i, val));
            }
        }
        BarDataSet dataSet = new BarDataSet(yVals, "");
        dataSet.setColor(getResources().getColor(R.color.pointpower5));
        dataSet.setDrawValues(false);
        barData.addDataSet(dataSet);
        combinedData.setData(barData);
        //折线图
        LineData lineData = new LineData();
        // The maximum, average and minimum power series each become one or more lines in their own
        // colour, split where data is missing.
        initChartDate(context, lineData, btmBean.getDataListMax(), R.color.pointpower2);
        initChartDate(context, lineData, btmBean.getDataListAvg(), R.color.pointpower3);
        initChartDate(context, lineData, btmBean.getDataListMin(), R.color.pointpower4);
        combinedData.setData(lineData);
        comb_chart.setData(combinedData);
        comb_chart.invalidate();
    }

    /**
     * Splits Ydata into runs of consecutive usable values and adds one LineDataSet per run, so
     * missing points break the line instead of joining across them. For example, ["1","-","2","3"]
     * gives the runs [(0,1)] and [(2,2),(3,3)]. A null or empty list adds nothing.
     */
    public static void initChartDate(Context mContext, LineData lineData, List<String> Ydata, int drawableid) {
        if (Ydata != null && Ydata.size() > 0) {
            List<ArrayList<Entry>> listArrayList = new ArrayList<>();
            ArrayList<Entry> entries = new ArrayList<>();
            boolean isStart = true;
            // empty or "-" values split the line into separate segments
            for (int i = 0; i < Ydata.size(); i++) {
                if (Ydata.get(i) != null
                        && !Ydata.get(i).equals("") && !Ydata.get(i).equals("-")) {
                    // Each x is the original list index, so the segments stay aligned with the day
                    // bars even after gaps.
                    entries.add(new Entry(i, Float.valueOf(Ydata.get(i))));
                    isStart = true;
                } else {
                    // A gap closes the current run only if it holds points, so repeated gaps do
                    // not create empty segments.
                    if (entries.size() > 0) {
                        listArrayList.add(entries);
                        entries = new ArrayList<>();
                        isStart = false;
                    }
                }
            }
            // The last run is added only if the list ended on a value. If it ended in a gap, that
            // run was already added. If no value was usable at all, one empty data set is added.
            if (isStart)
                listArrayList.add(entries);
            for (ArrayList<Entry> list : listArrayList) {
                LineDataSet lineDataSet = new LineDataSet(list, "");
                lineDataSet.setLineWidth(1.5f);
                lineDataSet.setDrawCircles(false);
                lineDataSet.setDrawValues(false);
                lineDataSet.setColor(mContext.getResources().getColor(drawableid));
                lineData.addDataSet(lineDataSet);
            }
        }
    }

    /**
     * Requests one device's monthly electricity readings for a whole year; Time is the year alone.
     */
    private void getTopDate() {
        new QueryMethod().setParamsMap(new ParamsMap() {
            @Override
            public Map<String, String> getParam() {
                Map<String, String> map = new HashMap<>();
                map.put("modal", "PlusAdaptation");
                map.put("action", "getMeterELecShiShuData");
                map.put("fuctionId", 20302 + "");
                // The device id is read when the request is built, so a chooseIndex change made
                // just before the call is what gets sent.
                map.put("ID", powerList.get(chooseIndex).getDid());
                map.put("Time", year);
                return map;
            }
        }).setNeedToast(true).setNeedLoading(true).setSuccessCallBack(new SuccessCallBack() {
            @Override
            public void success(String result, boolean isShow) {
                isanim = isShow;
                Log.e("jia", "电能示数上半部=" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The "result" object is parsed into topBean only when state is "1". A missing
                    // state or result key throws a JSONException, which is printed, and the charts
                    // are then not rebuilt.
                    if (jsonObject.get("state").toString().equals("1")) {
                        JSONObject jsona = jsonObject.getJSONObject("result");
                        topBean = gson.fromJson(jsona.toString(), TopBean.class);
                    }
                    // Runs for any parsable response, so a state other than "1" redraws the charts
                    // with the previous topBean.
                    initTopChart();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).toQuery();
    }

    /**
     * Requests one device's daily data for one month, with Time in yyyyMM form.
     */
    private void getBtmDate() {
        new QueryMethod().setParamsMap(new ParamsMap() {
            @Override
            public Map<String, String> getParam() {
                Map<String, String> map = new HashMap<>();
                map.put("modal", "PlusAdaptation");
                map.put("action", "getPowerDetailDayData");
                map.put("ID", powerList.get(chooseIndex).getDid());
                // With year "Y" and month "04", Time is "Y04" when isnow is true, or the previous
                // year followed by "04" when it is false.
                if (isnow) {
                    map.put("Time", year + month);
                } else {
                    map.put("Time", (Integer.valueOf(year) - 1) + month);
                }
                Log.e("client", gson.toJson(map));
                return map;
            }
        }).setNeedToast(true).setNeedLoading(true).setSuccessCallBack(new SuccessCallBack() {
            @Override
            public void success(String result, boolean isShow) {
                isanim = isShow;
                Log.e("jia", "电能示数下半部=" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Same state handling as the yearly query: only state "1" replaces btmBean,
                    // and initBtmChart redraws either way unless JSON parsing fails.
                    if (jsonObject.get("state").toString().equals("1")) {
                        JSONObject jsona = jsonObject.getJSONObject("result");
                        btmBean = gson.fromJson(jsona.toString(), BtmBean.class);
                    }
                    initBtmChart();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).toQuery();
    }
}
