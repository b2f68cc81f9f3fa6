/*
 * Shows how electricity use over a chosen month range splits into four parts, as a pie chart for
 * each screen orientation plus a scrolling monthly table. The start and end months come from two
 * picker dialogs. Both the query button and pull-down refresh check them against each other and
 * against the current month before getData sends the request. A successful reply fills the shared
 * proportion list, which getPieData turns into slice percentages and label texts for both layouts,
 * and fills the SlideForm rows. The chart tap listener later reads that same list and
 * proportionList by slice index. initConfigtion keeps only the container for the current
 * orientation visible.
 */
package com.solmerex.www.electriccloudapp.acty.modules;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.githubNew.mikephil.charting.charts.PieChart;
import com.githubNew.mikephil.charting.components.Description;
import com.githubNew.mikephil.charting.components.Legend;
import com.githubNew.mikephil.charting.data.Entry;
import com.githubNew.mikephil.charting.data.PieData;
import com.githubNew.mikephil.charting.data.PieDataSet;
import com.githubNew.mikephil.charting.data.PieEntry;
import com.githubNew.mikephil.charting.formatter.PercentFormatter;
import com.githubNew.mikephil.charting.highlight.Highlight;
import com.githubNew.mikephil.charting.listener.OnChartValueSelectedListener;
import com.lib.utils.myutils.app.BaseActivity;
import com.lib.utils.myutils.util.CustomToast;
import com.lib.utils.myutils.util.L;
import com.lib.utils.myutils.util.MResource;
import com.lib.utils.myutils.util.V;
import com.solmerex.www.electriccloudapp.R;
import com.solmerex.www.electriccloudapp.dialog.TimePickDialog;
import com.solmerex.www.electriccloudapp.entity.ElectircityProportionList;
import com.solmerex.www.electriccloudapp.entity.ElectricityProportionBean;
import com.solmerex.www.electriccloudapp.entity.ElectricitySurveyBean;
import com.solmerex.www.electriccloudapp.entity.TimeData;
import com.solmerex.www.electriccloudapp.util.CommonMethod;
import com.solmerex.www.electriccloudapp.view.customChartsTools.MyMarkerViewNew;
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
 * Uses inherited members that are not declared here: toastMy, context, gson, windowWidth,
 * scaleWidth, scaleHeight and ala_toolBar.
 */
public class TotalElectricityActivity extends BaseActivity {

    /**
     * big_chart is made visible in landscape and small_chart in portrait; initConfigtion always
     * sets one to VISIBLE and the other to GONE.
     */
    private LinearLayout big_chart;
    private LinearLayout small_chart;
    private TextView tv_time_begin;
    private TextView tv_time_end;
    private FrameLayout fl_text;
    private Calendar c;
    private Button btn_query;

    private ImageView iv_time_begin;
    private ImageView iv_time_end;

    public static boolean flag;

    /**
     * Holds the SlideForm table, which is built in code in onCreate and added here rather than
     * declared in the layout.
     */
    private FrameLayout fl_slide_form;
    private SlideForm slideForm;
    private LinearLayout ll_elec;
    private LinearLayout ll_elec_landscape;


    @Override
    public void initData() {

    }

    /**
     * The two charts are always filled together with the same list and the same settings, so they
     * show identical slices.
     */
    private PieChart mPieChart;
    private PieChart mLandscapePieChart;

    /**
     * Start and end of the selected range, kept as year and two-digit month strings; they seed the
     * pickers and become the sdt and edt query values.
     */
    private TimeData timeBegin = new TimeData();
    private TimeData timeEnd = new TimeData();

    /**
     * Set once to the month the screen opened; timeEnd may not be later than this.
     */
    private TimeData timeNow = new TimeData();

    TimePickDialog timePickDialog_begin;
    TimePickDialog timePickDialog_end;

    /**
     * Holds the four parts in a fixed order (peak, valley, flat, sharp peak). It is refilled in
     * place on each good reply and read by the slice tap listener through the slice index.
     */
    private ElectircityProportionList electircityProportionList = new ElectircityProportionList();
    private List<ElectricitySurveyBean> electricitySurveyBeanList = new ArrayList<>();

    /**
     * One marker is shared by both charts; showChart creates it on first use only.
     */
    private MyMarkerViewNew mv;

    private PtrClassicFrameLayout swipe_refresh_layout;
    /**
     * Percentage text for each slice index, or "" for parts reported as "0" or "-". getPieData
     * writes it and the tap listener reads it.
     */
    ArrayList<String> proportionList = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_electric);
        slideForm = new SlideForm(this, R.layout.layout_electricity_slideform_right_tab, "layout_electricity_slideform_right_tab", 5, "月份", false);

        mPieChart = (PieChart) findViewById(R.id.spread_pie_chart);
        mLandscapePieChart = (PieChart) findViewById(R.id.landscape_spread_pie_chart);

        fl_slide_form = (FrameLayout) findViewById(R.id.fl_slide_form);
        fl_slide_form.addView(slideForm);
        swipe_refresh_layout = V.f(this, R.id.swipe_refresh_layout);
        // initConfigtion dereferences big_chart and small_chart, which only initView assigns, so
        // initView must have run before this line. fitScreen needs mPieChart, which is found
        // above.
        initAll();
        initConfigtion();
        fitScreen();//屏幕适配函数

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    // 当横竖屏切换时调用
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // While either time picker is open, the layout swap waits until it closes. Both dialogs are
        // created in initView, so this needs initView to have run.
        if (!timePickDialog_begin.isShowing() && !timePickDialog_end.isShowing()) {
            initConfigtion();
        } else {
            // The same listener goes on both dialogs, so whichever one closes applies the layout
            // for the orientation in force at that moment.
            DialogInterface.OnDismissListener reapply = new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    initConfigtion();
                }
            };
            timePickDialog_begin.setOnDismissListener(reapply);
            timePickDialog_end.setOnDismissListener(reapply);
        }
    }


    //切换横竖屏时布局切换
    private void initConfigtion() {
        // Any orientation other than landscape or portrait leaves both containers as they were.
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
        ala_toolBar.rightIV.setVisibility(View.VISIBLE);
        ala_toolBar.titleTV.setTextSize(17);
        // Title text means "total electricity".
        ala_toolBar.titleTV.setText("总电量");
        iv_time_begin = V.f(this, R.id.iv_time_begin);
        iv_time_end = V.f(this, R.id.iv_time_end);
        tv_time_begin = V.f(this, R.id.tv_time_begin);
        tv_time_end = V.f(this, R.id.tv_time_end);
        fl_text = V.f(this, R.id.fl_text);
        ll_elec = V.f(this, R.id.ll_elec);
        ll_elec_landscape = V.f(this, R.id.ll_elec_landscape);
        big_chart = V.f(this, R.id.big_chart);
        small_chart = V.f(this, R.id.small_chart);
        btn_query = V.f(this, R.id.btn_query);
        timePickDialog_begin = new TimePickDialog(this, R.style.MyDialog, false, scaleWidth, scaleHeight);
        timePickDialog_end = new TimePickDialog(this, R.style.MyDialog, false, scaleWidth, scaleHeight);
        // Fills the table with no rows so that it shows empty before the first reply arrives.
        setElectricityData(null);


    }


    @Override
    public void initViewData() {
        // Both charts start empty: the null list makes getPieData reset the labels to plain names
        // and set a data set with no entries.
        showChart(mPieChart,4,100f,null);
        showChart(mLandscapePieChart,4,100f,null);
        Calendar c = Calendar.getInstance();//日期
        // Calendar.MONTH is zero-based, hence the +1; for example, the value 2 becomes month 3.
        int month = c.get(c.MONTH) + 1;
        int year = c.get(c.YEAR);

        // The default range runs from January of the current year to the current month; in month 3
        // it is "01" to "03".
        timeBegin.setYear("" + year);
        timeBegin.setMonth("01");

        timeEnd.setYear("" + year);
        timeEnd.setMonth(CommonMethod.addZero(month + ""));

        timeNow.setYear("" + year);
        timeNow.setMonth(CommonMethod.addZero(month + ""));


        tv_time_begin.setText(year + "-" + "01");
        tv_time_end.setText(year + "-" + CommonMethod.addZero(month + ""));

        // The first query uses this default range without the validity checks, which it always
        // passes.
        getData();

    }

    @Override
    public void initEvent() {
        iv_time_begin.setOnClickListener(this);
        iv_time_end.setOnClickListener(this);
        tv_time_begin.setOnClickListener(this);
        tv_time_end.setOnClickListener(this);
        btn_query.setOnClickListener(this);

        // Horizontal swipes, for example across the sliding table, do not start a pull-down
        // refresh.
        swipe_refresh_layout.disableWhenHorizontalMove(true);
        swipe_refresh_layout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {

                // When the table has been clicked, pull-down is only allowed once its scroll view
                // cannot scroll further up. Otherwise refresh may start at any time.
                if (slideForm.isClicked()) {
                    return PtrDefaultHandler.checkContentCanBePulledDown(frame, slideForm.getScrollView(), header);
                } else {
                    return true;
                }
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {

                // These are the same three checks as the query button: start after end, end after
                // the current month, span over twelve months. Each failing branch must also end
                // the refresh, or the header would stay in its refreshing state.
                if (1 == timeBegin.CompareData(timeEnd)) {
                    errorHandleSwitch();
                    toastMy.toshow("开始时间不能晚于结束时间");
                } else if (1 == timeEnd.CompareData(timeNow)) {
                    errorHandleSwitch();
                    toastMy.toshow("时间不能晚于当前时间");
                } else if (timeBegin.isDifMoreThanOneYear(timeEnd)) {
                    errorHandleSwitch();
                    toastMy.toshow("最长支持12个月");
                } else {
                    getData();
                }
            }
        });
    }

    /**
     * Ends the pull-down refresh only when one is running, so it is harmless to call after a
     * button query.
     */
    private void errorHandleSwitch() {
        if (swipe_refresh_layout.isRefreshing()) {
            swipe_refresh_layout.refreshComplete();
        }
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_query: {
                // A rejected range only shows a toast. Nothing is queried, and the charts and
                // table keep their previous contents.
                if (1 == timeBegin.CompareData(timeEnd)) {
                    toastMy.toshow("开始时间不能晚于结束时间");
                } else if (1 == timeEnd.CompareData(timeNow)) {
                    toastMy.toshow("时间不能晚于当前时间");
                } else if (timeBegin.isDifMoreThanOneYear(timeEnd)) {
                    toastMy.toshow("最长支持12个月");
                } else {
                    getData();

                }
            }
            break;

            case R.id.tv_time_begin:
            case R.id.iv_time_begin: {

                // Opens the picker preset to the stored start month; Integer.valueOf turns a
                // stored "01" into 1, and the day is passed as 0.
                timePickDialog_begin.show();
                timePickDialog_begin.setDate(Integer.valueOf(timeBegin.getYear()), Integer.valueOf(timeBegin.getMonth()), 0);
                // The OK listener is set again on every open. The picked values reach timeBegin
                // only when OK is pressed, so closing the dialog any other way keeps the old start
                // month.
                timePickDialog_begin.setOKOnclickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        timeBegin.setYear(timePickDialog_begin.getYear());
                        timeBegin.setMonth(timePickDialog_begin.getMonth());

                        // The label shows the same year-month text that getData later sends as
                        // sdt.
                        String time = timeBegin.getYear() + "-" + timeBegin.getMonth();
                        tv_time_begin.setText(time);

                        timePickDialog_begin.dismiss();
                    }
                });


            }
            break;

            case R.id.iv_time_end:
            case R.id.tv_time_end: {
                timePickDialog_end.show();
                // Mirrors the start picker for the end month; timeEnd changes only on OK and feeds
                // the edt parameter.
                timePickDialog_end.setDate(Integer.valueOf(timeEnd.getYear()), Integer.valueOf(timeEnd.getMonth()), 0);
                timePickDialog_end.setOKOnclickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        timeEnd.setYear(timePickDialog_end.getYear());
                        timeEnd.setMonth(timePickDialog_end.getMonth());

                        String time = timeEnd.getYear() + "-" + timeEnd.getMonth();
                        tv_time_end.setText(time);

                        timePickDialog_end.dismiss();
                    }
                });


            }
            break;


        }
    }

    /**
     * Styles the chart, attaches the shared marker, the touch listener and the tap listener, then
     * hands the list to getPieData, which sets the data. It runs again for every reply and error,
     * so the listeners are set anew each time.
     */
    private void showChart(PieChart pieChart, int count, float range,ElectircityProportionList electircityProportionList) {
        pieChart.setHoleRadius(60f);


        pieChart.setTransparentCircleRadius(64f);


        Description description = new Description();
        // The description is placed at fixed coordinates of 600dp by 300dp, converted to pixels
        // for the current density.
        description.setPosition(CommonMethod.dp2px(context,600), CommonMethod.dp2px(context,300));
        description.setText("构成分析");
        description.setTextSize(30f);

        pieChart.setDescription(description);

        pieChart.setDrawSliceText(false);
        pieChart.setDrawHoleEnabled(true);

        pieChart.setRotationAngle(0);
        // disable rotation of the chart by touch
        pieChart.setRotationEnabled(false);
        // Percent mode is off because getPieData already turns each part into its share of 100
        // before building the entries.
        pieChart.setUsePercentValues(false);

        Legend l = pieChart.getLegend();
        // The legend is turned off; the tv_elec_ and landscape_tv_elec_ text views written in
        // getPieData serve as the legend instead.
        l.setEnabled(false);
        //表示两两Entry之间X轴方向的空间
        l.setXEntrySpace(7f);
        //表示两两Entry之间Y轴方向的空间
        l.setYEntrySpace(5f);


        //标识字体大小
        l.setTextSize(20f);


        pieChart.animateXY(1000, 1000);

        //显示markview
        if (mv == null) mv = new MyMarkerViewNew(context, R.layout.custom_marker_view);


        pieChart.setMarkerView(mv);

        // Sets the marker's markerType from where the touch falls relative to the screen centre,
        // before the chart handles the touch. Returning false lets the chart still process the tap
        // and highlight.
        pieChart.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                float x = event.getX();


                if (x < windowWidth/2 - 30)//触发点在左侧
                {

                    mv.markerType = 1;

                }
                if(x >windowWidth/2 - 30 && x < (windowWidth/2 + 30))
                {
                    mv.markerType =1;
                }
                if(x >windowWidth/2 + 30)
                {
                    mv.markerType = 1;
                }

                return false;
            }
        });

        // The tap listener is added before the data is set; it resolves slices through the data
        // index stored in each entry.
        addPieChartClickListener(pieChart,mv);
        getPieData(count, range,electircityProportionList,pieChart);
    }
    /**
     * Builds the slice entries and writes the label views for both layouts, then sets and
     * refreshes the data on the given chart. The returned PieData is not used by the callers here.
     */
    private PieData getPieData(int count, float range,ElectircityProportionList electircityProportionList,PieChart mPieChart) {

        ArrayList<String> xValues = new ArrayList<String>();  //xVals用来表示每个饼块上的内容
        List<Float> yValues = new ArrayList<Float>();        //yVals用来封装每个饼块的实际数据

        Float f;
        // 饼图数据
        ArrayList<PieEntry> pieEntries = new ArrayList<PieEntry>();
        xValues.clear();
        pieEntries.clear();
        yValues.clear();
        // With no data, both the portrait and the landscape labels are reset to plain names.
        if (electircityProportionList == null) {


            ((TextView) V.f(this, MResource.getIdByName(context, "tv_elec_0"))).setText("  峰电量");
            ((TextView) V.f(this, MResource.getIdByName(context, "tv_elec_1"))).setText("  谷电量");
            ((TextView) V.f(this, MResource.getIdByName(context, "tv_elec_2"))).setText("  平电量");
            ((TextView) V.f(this, MResource.getIdByName(context, "tv_elec_3"))).setText("  尖峰电量");
            ((TextView) V.f(this, MResource.getIdByName(context, "landscape_tv_elec_0"))).setText("  峰电量");
            ((TextView) V.f(this, MResource.getIdByName(context, "landscape_tv_elec_1"))).setText("  谷电量");
            ((TextView) V.f(this, MResource.getIdByName(context, "landscape_tv_elec_2"))).setText("  平电量");
            ((TextView) V.f(this, MResource.getIdByName(context, "landscape_tv_elec_3"))).setText("  尖峰电量");

        } else {
            // The first pass parses each amount; null, empty, "-" and unparsable strings all count
            // as 0. For example, "12.5", "-", "7.5" and "" give yValues of 12.5, 0, 7.5, 0 and a
            // total of 20.
            float total = 0;

            for (int i = 0; i < electircityProportionList.getDatalist().size(); i++) {
                String str_float = electircityProportionList.getDatalist().get(i).getElectricity();

                float fe = 0 ;
                if(str_float != null  && !(str_float.isEmpty())&& !(str_float.equals("-"))){
                    try {
                        fe = Float.parseFloat(str_float);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                 else {
                    fe =0;
                }

                // yValues index i equals the list index, which later becomes the slice index k.
                yValues.add(i, fe);
                total += fe;
            }
            proportionList.clear();
            // The percentage is value * 100 / total. For example, 30, 10, 40 and 20 give a total
            // of 100, so the first slice is 30%. A value of exactly "0" or "-" gets a zero slice
            // and an empty proportion. Any other value takes the division, and when total is 0 the
            // percentage is 0.
            for (int k = 0; k < yValues.size(); k++) {

                f = yValues.get(k);
                // The branches test the raw string, so only the exact text "0" takes this branch.
                // A value like "0.0" goes through the division and gets a zero percentage. Each k
                // needs views named tv_elec_k and landscape_tv_elec_k, looked up by that built
                // name.
                if (electircityProportionList.getDatalist().get(k).getElectricity().equals("0")) {

                    // The second argument k is stored as the entry's data; the tap listener casts
                    // it back to int to find the name, amount and proportion.
                    pieEntries.add(new PieEntry(0, k));
                    xValues.add("0" + electircityProportionList.getDatalist().get(k).getName());
                    proportionList.add(k, "");
                    TextView textView = (TextView) V.f(this, MResource.getIdByName(context, "tv_elec_" + k));
                    textView.setText("0%" + " " + electircityProportionList.getDatalist().get(k).getName());
                    TextView landscape_textView = (TextView) V.f(this, MResource.getIdByName(context, "landscape_tv_elec_" + k));
                    landscape_textView.setText("0%" + " " + electircityProportionList.getDatalist().get(k).getName());

                } else if (electircityProportionList.getDatalist().get(k).getElectricity().equals("-")) {

                    pieEntries.add(new PieEntry(0, k));
                    xValues.add("0%" + electircityProportionList.getDatalist().get(k).getName());
                    proportionList.add(k, "");
                    TextView textView = (TextView) V.f(this, MResource.getIdByName(context, "tv_elec_" + k));
                    textView.setText("- " + electircityProportionList.getDatalist().get(k).getName());
                    TextView landscape_textView = (TextView) V.f(this, MResource.getIdByName(context, "landscape_tv_elec_" + k));
                    landscape_textView.setText("- " + electircityProportionList.getDatalist().get(k).getName());
                } else {

                    // With the total of 20 from above and f = 12.5, pie is 62.5, which
                    // keep2Decimal formats before the "%" sign in both labels and proportionList.
                    float pie = total == 0 ? 0 : f * 100 / total;
                    pieEntries.add(new PieEntry(pie, k));
                    xValues.add(CommonMethod.keep2Decimal((double) pie) + "%" + "  " + electircityProportionList.getDatalist().get(k).getName());
                    proportionList.add(k, CommonMethod.keep2Decimal((double) pie) + "%");
                    TextView textView = (TextView) V.f(this, MResource.getIdByName(context, "tv_elec_" + k));
                    textView.setText(CommonMethod.keep2Decimal((double) pie) + "%" + "  " + electircityProportionList.getDatalist().get(k).getName());
                    TextView landscape_textView = (TextView) V.f(this, MResource.getIdByName(context, "landscape_tv_elec_" + k));
                    landscape_textView.setText(CommonMethod.keep2Decimal((double) pie) + "%" + "  " + electircityProportionList.getDatalist().get(k).getName());
                }
                // The label rows for both layouts become visible as soon as any slice has been
                // processed.
                ll_elec.setVisibility(View.VISIBLE);
                ll_elec_landscape.setVisibility(View.VISIBLE);
            }
        }
        PieDataSet pieDataSet = new PieDataSet(pieEntries, "");
        pieDataSet.setSliceSpace(0f);


        // 添加一些颜色
        ArrayList<Integer> colors = new ArrayList<Integer>();
        // The four colours are applied in slice order, so with four parts each part always gets
        // the same colour: peak first, sharp peak last.
        colors.add(Color.rgb(252, 135, 134));
        colors.add(Color.rgb(139, 117, 0));
        colors.add(Color.rgb(0, 202, 201));
        colors.add(Color.rgb(252, 17, 41));

        pieDataSet.setColors(colors);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        int densityDpi = dm.densityDpi;

        PieData pieData = new PieData(pieDataSet);
        //设置值的格式
        pieData.setValueFormatter(new PercentFormatter());

        // No values are drawn on the slices; the percentages appear only in the label views and in
        // the tap marker.
        pieData.setDrawValues(false);



        // notifyDataSetChanged follows setData so the chart recomputes its slices from the new
        // set.
        mPieChart.setData(pieData);
        mPieChart.notifyDataSetChanged();

        return pieData;
    }

    /**
     * On a tap, it builds the marker text as name, formatted amount and ratio from the slice's
     * data index. It reads the field list and proportionList, so these must still describe the
     * slices on screen.
     */
    private void addPieChartClickListener(final PieChart pieChart,final  MyMarkerViewNew mv) {
        pieChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {

                float y = e.getY();
                int s = h.getDataSetIndex();
                PieEntry elem = (PieEntry) e;
                // For parts reported as "0" or "-", proportionList holds "", so the ratio after
                // "占比: " is blank.
                String timeStr = electircityProportionList.getDatalist().get((int) elem.getData()).getName() + ": " + CommonMethod.change2(electircityProportionList.getDatalist().get((int) elem.getData()).getElectricity()) + "\n" + "占比: " + proportionList.get((int) elem.getData());

                mv.setDate(timeStr);
                mv.refreshContent(e,h);
            }

            @Override
            public void onNothingSelected() {

            }
        });
    }


    @Override
    public QueryMethod fQuery() {

        // A new query object on each call, so every getData builds a fresh request with its own
        // callbacks.
        return new QueryMethod();
    }

    /***
     * 获取数据
     */
    public void getData() {

        // getParam reads timeBegin and timeEnd when it runs, so sdt and edt are year-month strings
        // like the ones shown in the two labels.
        fQuery().setParamsMap(new ParamsMap() {
            @Override
            public Map<String, String> getParam() {
                Map<String, String> param = new HashMap<>();
                param.put("modal", "plusAdaptation3");
                param.put("action", "getMonthEleData");
                param.put("fuctionId", "20101");
                param.put("sdt", timeBegin.getYear() + "-" + timeBegin.getMonth());
                param.put("edt", timeEnd.getYear() + "-" + timeEnd.getMonth());
                return param;
            }
        }).setNeedToast(true)
                .setNeedLoading(true)
                .setNeedCache(true)
                .setSuccessCallBack(new SuccessCallBack() {
                    @Override
                    public void success(String response, boolean status) {

                        // The refresh is ended before parsing, so even a null response stops the
                        // pull-down header; a null response otherwise changes nothing.
                        if (swipe_refresh_layout.isRefreshing()) {
                            swipe_refresh_layout.refreshComplete();
                        }
                        Log.e("jia", "home=" + response);
                        if (response != null) {
                            try {
                                JSONObject appObjectFrom_data = new JSONObject(response);
                                // Only state "1" is treated as success; any other state clears
                                // both charts and the table through errorHandler.
                                if (appObjectFrom_data.get("state").toString().equals("1")) {

                                    // The list is cleared and refilled in place because the tap
                                    // listener reads this same object. The four adds fix each
                                    // part's slice index, colour and tv_elec_ label.
                                    electircityProportionList.getDatalist().clear();//clear再push
                                    JSONObject result = appObjectFrom_data.getJSONObject("result");

                                    String f_electircity = result.getString("felec");
                                    ElectricityProportionBean f_electircityProportionBean = new ElectricityProportionBean("峰电量", f_electircity);
                                    electircityProportionList.getDatalist().add(f_electircityProportionBean);
                                    String g_electircity = result.getString("gelec");
                                    ElectricityProportionBean g_electircityProportionBean = new ElectricityProportionBean("谷电量", g_electircity);
                                    electircityProportionList.getDatalist().add(g_electircityProportionBean);

                                    String p_electircity = result.getString("pelec");
                                    ElectricityProportionBean p_electircityProportionBean = new ElectricityProportionBean("平电量", p_electircity);
                                    electircityProportionList.getDatalist().add(p_electircityProportionBean);

                                    String j_electircity = result.getString("jelec");
                                    ElectricityProportionBean j_electircityProportionBean = new ElectricityProportionBean("尖峰电量", j_electircity);
                                    electircityProportionList.getDatalist().add(j_electircityProportionBean);

                                    // The charts are drawn before the table is parsed. If
                                    // tbdatalist is missing or bad, the catch block calls
                                    // errorHandler, which replaces those freshly drawn charts with
                                    // empty ones.
                                    setProportionData(electircityProportionList);


                                    electricitySurveyBeanList.clear();
                                    JSONArray tbdatalist = result.getJSONArray("tbdatalist");
                                    for (int i = 0; i < tbdatalist.length(); i++) {
                                        JSONObject item = tbdatalist.getJSONObject(i);
                                        // Each table row is mapped by gson from its JSON object
                                        // into an ElectricitySurveyBean.
                                        ElectricitySurveyBean electricityListSurveyBean = gson.fromJson(item.toString(), ElectricitySurveyBean.class);
                                        electricitySurveyBeanList.add(electricityListSurveyBean);
                                    }
                                    setElectricityData(electricitySurveyBeanList);

                                } else {
                                    errorHandler();
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                L.errorLog("home_page " + "数据获取失败！");
                                errorHandler();
                            }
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
     * Resets both charts to empty with plain part names and empties the table, keeping the two
     * views consistent after a failed reply.
     */
    private void errorHandler() {

        if (swipe_refresh_layout.isRefreshing()) {
            swipe_refresh_layout.refreshComplete();
        }
        showChart(mPieChart,4,100f,null);
        showChart(mLandscapePieChart,4,100f,null);
        setElectricityData(null);
    }

    /**
     * Draws both charts from the same list and passes its size as the count.
     */
    private void setProportionData(ElectircityProportionList electircityProportionList) {
        showChart(mPieChart, electircityProportionList.getDatalist().size(), 100f,electircityProportionList);
        showChart(mLandscapePieChart, electircityProportionList.getDatalist().size(), 100f,electircityProportionList);


    }

    //电量要填充的数据
    private void setElectricityData(List<ElectricitySurveyBean> listSurveyBeans) {
        // The rows are cleared first, so each call replaces the whole table rather than appending
        // to it.
        slideForm.List.clear();
        slideForm.setSupportLayoutAdjust(false);

        if ((!(listSurveyBeans == null)) && (!(listSurveyBeans.size() == 0))) {
            List<String> temp = null;
            for (int i = 0; i < listSurveyBeans.size(); i++) {
                ElectricitySurveyBean electricitySurveyBean = listSurveyBeans.get(i);
                temp = new ArrayList<String>();
                temp.add(electricitySurveyBean.getDt());
                temp.add(electricitySurveyBean.getZelec());
                temp.add(electricitySurveyBean.getFelec());
                temp.add(electricitySurveyBean.getPelec());
                temp.add(electricitySurveyBean.getGelec());
                temp.add(electricitySurveyBean.getJelec());

                slideForm.List.add(new SlideFormBean(temp));
            }
        }
        slideForm.setData();
        fl_slide_form.setVisibility(View.VISIBLE);

    }

    /**
     * On screens narrower than 350dp, only mPieChart gets a fixed width of 200dp at full parent
     * height; the landscape chart keeps its layout size.
     */
    private void fitScreen() {
        if (getDisplayMetricsBean().getWidthDP() < 350) {
            mPieChart.setLayoutParams(new FrameLayout.LayoutParams(CommonMethod.dp2px(context, 200), ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

}
