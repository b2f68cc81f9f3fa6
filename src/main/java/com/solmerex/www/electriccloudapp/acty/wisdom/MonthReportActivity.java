/*
 * Shows a monthly hazard report for a chosen year and month: eight count tiles, a list of report
 * rows and a pie chart splitting hazards into four categories. The selected year and month live in
 * timeBegin, which is shared by the date picker, the HTTP request and every intent that opens
 * HiddenTroubleActivity. initData sets the current month, draws an empty chart and sends the first
 * request. A successful reply is parsed into bean, and initValue then fills the tiles and list and
 * calls setProportionData, which rebuilds the chart through showChart and getPieData. Choosing a
 * new month in the dialog repeats the request.
 */
package com.solmerex.www.electriccloudapp.acty.wisdom;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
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
import com.lib.utils.myutils.util.V;
import com.solmerex.www.electriccloudapp.R;
import com.solmerex.www.electriccloudapp.adapter.ReportAdapter;
import com.solmerex.www.electriccloudapp.dialog.TimePickDialog;
import com.solmerex.www.electriccloudapp.entity.ElectircityProportionList;
import com.solmerex.www.electriccloudapp.entity.ElectricityProportionBean;
import com.solmerex.www.electriccloudapp.entity.MonthReport;
import com.solmerex.www.electriccloudapp.entity.MonthReportList;
import com.solmerex.www.electriccloudapp.entity.TimeData;
import com.solmerex.www.electriccloudapp.util.CommonMethod;
import com.solmerex.www.electriccloudapp.view.WrapContentListView;
import com.solmerex.www.electriccloudapp.view.customChartsTools.MyMarkerViewNew;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 月报
 */
public class MonthReportActivity  extends BaseActivity {

    /**
     * Clickable tiles; initEvent registers this activity as the click listener on each tile, and
     * onClick sends some of them to filtered trouble lists.
     */
    private LinearLayout linear_date, linear_1, linear_2, linear_3, linear_4, linear_5, linear_6, linear_7, linear_8;
    private TextView t_num1, t_num2, t_num3, t_num4, t_num5, t_num6, t_num7, t_num8, tv_time_begin;


    /**
     * Created once in initView and reused; its OK listener is replaced each time the date tile is
     * tapped.
     */
    TimePickDialog timePickDialog_begin;

    /**
     * Selected year and month, kept as strings; at startup the month is unpadded 1–12, so March is
     * stored as "3" and the request date reads year + "-3".
     */
    private TimeData timeBegin = new TimeData();

    /**
     * Null until the first successful response; initValue and setProportionData dereference it, so
     * they may only run after it is assigned.
     */
    private MonthReport bean;

    private ReportAdapter adapter;

    /**
     * The same list instance is handed to the adapter, so it is cleared and refilled in place
     * rather than replaced, followed by notifyDataSetChanged.
     */
    private List<MonthReportList> reportList = new ArrayList<>();

    private WrapContentListView list_report;

    private Calendar c;

    private PieChart mPieChart;
    /**
     * Marker created lazily on the first showChart call and kept for later redraws, so the touch
     * and selection listeners always refer to one instance.
     */
    private MyMarkerViewNew mv;

    /**
     * 比例饼图
     */
    ArrayList<String> proportionList = new ArrayList<String>();
    /**
     * Rebuilt by setProportionData on each response; the selection listener looks entries up in it
     * by index, and before the first response it is null, which that listener's catch absorbs.
     */
    ElectircityProportionList electircityProportionList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_month_report);
        initAll();
    }

    @Override
    public void initView() {
        linear_1 = (LinearLayout) V.f(MonthReportActivity.this, R.id.linear_1);
        linear_2 = (LinearLayout) V.f(MonthReportActivity.this, R.id.linear_2);
        linear_3 = (LinearLayout) V.f(MonthReportActivity.this, R.id.linear_3);
        linear_4 = (LinearLayout) V.f(MonthReportActivity.this, R.id.linear_4);
        linear_5 = (LinearLayout) V.f(MonthReportActivity.this, R.id.linear_5);
        linear_6 = (LinearLayout) V.f(MonthReportActivity.this, R.id.linear_6);
        linear_7 = (LinearLayout) V.f(MonthReportActivity.this, R.id.linear_7);
        linear_8 = (LinearLayout) V.f(MonthReportActivity.this, R.id.linear_8);

        t_num1 = (TextView) V.f(MonthReportActivity.this, R.id.t_num1);
        t_num2 = (TextView) V.f(MonthReportActivity.this, R.id.t_num2);
        t_num3 = (TextView) V.f(MonthReportActivity.this, R.id.t_num3);
        t_num4 = (TextView) V.f(MonthReportActivity.this, R.id.t_num4);
        t_num5 = (TextView) V.f(MonthReportActivity.this, R.id.t_num5);
        t_num6 = (TextView) V.f(MonthReportActivity.this, R.id.t_num6);
        t_num7 = (TextView) V.f(MonthReportActivity.this, R.id.t_num7);
        t_num8 = (TextView) V.f(MonthReportActivity.this, R.id.t_num8);

        tv_time_begin = (TextView) V.f(MonthReportActivity.this, R.id.tv_time_begin);

        list_report = (WrapContentListView) V.f(MonthReportActivity.this, R.id.list_report);

        // Located with findViewById instead of V.f, but it must still be set before initData calls
        // showChart on it.
        mPieChart = (PieChart) findViewById(R.id.spread_pie_chart);

        linear_date = (LinearLayout) V.f(MonthReportActivity.this, R.id.linear_date);
        timePickDialog_begin = new TimePickDialog(MonthReportActivity.this, R.style.MyDialog, false, scaleWidth, scaleHeight);


    }

    @Override
    public void initData() {


        // Draws the styled chart before any data arrives; passing a null list makes getPieData
        // build a data set with no entries.
        showChart(mPieChart, 4, 100f,null);

        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so adding 1 gives the 1–12 month the request and dialog
        // use.
        int month = calendar.get(Calendar.MONTH) + 1;
        int year = calendar.get(Calendar.YEAR);

        timeBegin.setYear(year + "");
        timeBegin.setMonth(month + "");

        tv_time_begin.setText(year +
                "-" + timeBegin.getMonth());


        // initView must already have found list_report, so this override depends on initView
        // running before it.
        adapter = new ReportAdapter(this, reportList);
        list_report.setAdapter(adapter);



        getDataHttp();

    }

    /**
     * Builds the four categories in a fixed order (overheat, overload, smog, leak); that order
     * decides which color each slice gets and which index the marker reads back. Each entry's
     * electricity field holds the category count string and its count field holds the rate string
     * shown in the marker.
     */
    private void setProportionData(){
        ElectricityProportionBean bean1 = new ElectricityProportionBean();
        bean1.setName("超温隐患");
        bean1.setElectricity(bean.getOverheatNum());
        bean1.setCount(bean.getOverheatRate());

        ElectricityProportionBean bean2 = new ElectricityProportionBean();
        bean2.setName("过载隐患");
        bean2.setElectricity(bean.getOverloadNum());
        bean2.setCount(bean.getOverloadRate());

        ElectricityProportionBean bean3 = new ElectricityProportionBean();
        bean3.setName("烟雾隐患");
        bean3.setElectricity(bean.getSmogNum());
        bean3.setCount(bean.getSmogRate());

        ElectricityProportionBean bean4 = new ElectricityProportionBean();
        bean4.setName("漏电隐患");
        bean4.setElectricity(bean.getLeakNum());
        bean4.setCount(bean.getLeakRate());

        electircityProportionList = new ElectircityProportionList();
        electircityProportionList.setDatalist(new ArrayList<>());

        electircityProportionList.getDatalist().add(bean1);
        electircityProportionList.getDatalist().add(bean2);
        electircityProportionList.getDatalist().add(bean3);
        electircityProportionList.getDatalist().add(bean4);
        // Passing the list size as datanum keeps it equal to the number of categories.
        showChart(mPieChart, electircityProportionList.getDatalist().size(), 100f,electircityProportionList);
    }


    /**
     * Turns each category's count into a percentage of the summed counts. Example: counts "3",
     * "1", "-", "0" give a sum of 4; the first slice is 75, the second 25, and the "-" and "0"
     * entries become zero-size slices. Every slice stores its list index as entry data.
     */
    private PieData getPieData(PieChart pieChart, int count, float range, ElectircityProportionList electircityProportionList) {

        ArrayList<String> xValues = new ArrayList<String>();  //xVals用来表示每个饼块上的内容
        List<Float> yData = new ArrayList<Float>();
        ArrayList<PieEntry> yVals1 = new ArrayList<PieEntry>();  //yVals用来表示封装每个饼块的实际数据

        xValues.clear();
        yVals1.clear();
        yData.clear();

        if (electircityProportionList != null) {
            float sum = 0;
            for (int i = 0; i < electircityProportionList.getDatalist().size(); i++) {
                float curSum = 0;
                String val = electircityProportionList.getDatalist().get(i).getElectricity();

                // Null, empty and "-" values skip parsing and count as 0; text that fails to parse
                // also falls back to 0 instead of aborting the chart.
                if (val != null && !val.isEmpty() && !val.equals("-")) {
                    try {
                        curSum = Float.parseFloat(val);
                    } catch (Exception e) {
                        curSum = 0;
                        e.printStackTrace();
                    }
                }
                // Inserting at index i keeps yData aligned with the datalist positions that the
                // second loop reads back.
                yData.add(i, curSum);
                sum += curSum;
            }


            proportionList.clear();
            for (int i = 0; i < yData.size(); i++) {

                float val = yData.get(i);
                // Only the exact strings "0" and "-" take these branches; a value such as "0.0"
                // goes to the general branch, where its parsed value of 0 still gives a zero
                // share.
                if ("0".equals(electircityProportionList.getDatalist().get(i).getElectricity())) {
                    yVals1.add(new PieEntry(0, i));
                    xValues.add("0" + electircityProportionList.getDatalist().get(i).getName());
                    proportionList.add(i, "");
                } else if("-".equals(electircityProportionList.getDatalist().get(i).getElectricity())){
                    yVals1.add(new PieEntry(0, i));
                    xValues.add("0%" + electircityProportionList.getDatalist().get(i).getName());
                    proportionList.add(i, "");
                }else{
                    // When every count is zero or missing, the guard returns 0 instead of dividing
                    // 0 by 0, which in float arithmetic would give NaN slices.
                    float itemProportion = sum == 0 ? 0 : val * 100f / (float) (sum);
                    // The index i is boxed to an Integer and stored as the entry's data; the
                    // selection listener casts it back to Integer to find the category.
                    yVals1.add(new PieEntry(itemProportion, i));
                    xValues.add(CommonMethod.keep2Decimal(itemProportion) + "%" + "  " + electircityProportionList.getDatalist().get(i).getName());
                    proportionList.add(i, CommonMethod.keep2Decimal(itemProportion) + "%");
                }

            }

        }

        //y轴的集合
        PieDataSet pieDataSet = new PieDataSet(yVals1, "");
        pieDataSet.setSliceSpace(0);  //设置个饼状图之间的距离

        ArrayList<Integer> colors = new ArrayList<Integer>();

        // 饼图颜色
        colors.add(Color.rgb(193, 52, 48));
        colors.add(Color.rgb(46, 68, 83));
        colors.add(Color.rgb(96, 159, 151));
        colors.add(Color.rgb(211, 129, 101));
        pieDataSet.setColors(colors);


        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int screenWidth = metrics.densityDpi;

        PieData pieData = new PieData(pieDataSet);

        pieData.setValueFormatter(new PercentFormatter());

        // Combined with setDrawSliceText(false) in showChart, no text appears on the slices;
        // details reach the user only through the marker on selection.
        pieData.setDrawValues(false);

        // Setting the data and calling notifyDataSetChanged refreshes the chart with the new
        // entries.
        pieChart.setData(pieData);
        pieChart.notifyDataSetChanged();
        return pieData;
    }

    /**
     * Reapplies every style setting, both listeners and the marker on each call, then loads data;
     * it runs once with no data from initData and again after each successful response.
     */
    private void showChart(PieChart pieChart, int datanum, float range, ElectircityProportionList electircityProportionList) {

        pieChart.setHoleRadius(60f);  //半径
        pieChart.setTransparentCircleRadius(64f); // 半透明圈

        Description description = new Description();
        // Description offsets are given in dp and converted to pixels so its position follows
        // screen density.
        description.setPosition(CommonMethod.dp2px(context, 600), CommonMethod.dp2px(context, 300));
        description.setText("构成分析");
        description.setTextSize(30);
        pieChart.setDescription(description);

        //不显示饼块上的文字
        pieChart.setDrawSliceText(false);

        pieChart.setDrawHoleEnabled(true);


        pieChart.setRotationAngle(0);
        // enable rotation of the chart by touch
        pieChart.setRotationEnabled(false);

        // display percentage values
        pieChart.setUsePercentValues(false);

        Legend legend = pieChart.getLegend();
        //设置比例图
        legend.setEnabled(false);

        legend.setXEntrySpace(7f);
        legend.setYEntrySpace(5f);
        legend.setTextSize(20f);

        // Animation starts before getPieData loads new data, and the chart refreshes once that
        // data is set.
        pieChart.animateXY(1000, 1000);  //设置动画

        if (mv == null) {
            mv = new MyMarkerViewNew(context, R.layout.custom_marker_view);
        }
        // 设置marker view显示
        pieChart.setMarkerView(mv);


        // Each position branch assigns markerType 1, so touches leave the marker in type 1;
        // returning false passes the event on to the chart, so slice selection still works.
        pieChart.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                float x = event.getX();
                if (x < windowWidth / 2 - 30) {
                    mv.markerType = 1;
                }
                if (x > windowWidth / 2 - 30 && x < windowWidth / 2 + 30) {
                    mv.markerType = 1;
                }
                if (x > windowWidth / 2 + 30) {
                    mv.markerType = 1;
                }
                return false;
            }
        });

        addPieChartClickListener(pieChart, mv);
        getPieData(pieChart, datanum, range, electircityProportionList);
    }

    /**
     * On selection, reads the category index stored in the entry, builds text of the form "name:
     * count(rate)", with the count passed through CommonMethod.change2, and refreshes the marker
     * with it.
     */
    private void addPieChartClickListener(PieChart pieChart, MyMarkerViewNew mv) {
        pieChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {

                PieEntry pieEntry = (PieEntry) e;
                try {

                    // Relies on the entry data being the Integer index set in getPieData, and on
                    // electircityProportionList still matching the drawn slices.
                    String s = electircityProportionList.getDatalist().get((Integer) pieEntry.getData()).getName() + ": "+ CommonMethod.change2(electircityProportionList.getDatalist().get((Integer) pieEntry.getData()).getElectricity()) +
                            "(" + electircityProportionList.getDatalist().get((Integer) pieEntry.getData()).getCount() + ")";
                    mv.setDate(s);
                    mv.refreshContent(e, h);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }

            }

            @Override
            public void onNothingSelected() {

            }
        });
    }
    @Override
    public void initViewData() {

    }

    @Override
    public void initEvent() {
        linear_date.setOnClickListener(this);
        linear_1.setOnClickListener(this);
        linear_2.setOnClickListener(this);
        linear_3.setOnClickListener(this);
        linear_4.setOnClickListener(this);
        linear_5.setOnClickListener(this);
        linear_6.setOnClickListener(this);
        linear_7.setOnClickListener(this);
        linear_8.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_date:
                timePickDialog_begin.show();
                // Integer.valueOf needs timeBegin to hold numeric strings, which initData and the
                // OK handler supply.
                timePickDialog_begin.setDate(Integer.valueOf(timeBegin.getYear()),
                        Integer.valueOf(timeBegin.getMonth()), 0);
                // A new OK listener replaces the previous one on every open; it copies the
                // dialog's year and month into timeBegin, updates the label, closes the dialog and
                // requests that month's report.
                timePickDialog_begin.setOKOnclickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        timeBegin.setYear(timePickDialog_begin.getYear());
                        timeBegin.setMonth(timePickDialog_begin.getMonth());


                        String showTime = timeBegin.getYear() +
                                "-" + timeBegin.getMonth();

                        tv_time_begin.setText(showTime);
                        timePickDialog_begin.dismiss();

                        getDataHttp();
                    }
                });
                break;

            // Status tiles pass type 2 with the report month, a solveStatus of "1" for processed
            // or "0" for untreated, and an empty warningType.
            case R.id.linear_2:
                //已处理
                Intent intent = new Intent(MonthReportActivity.this, HiddenTroubleActivity.class);

                intent.putExtra("name", "已处理");
                intent.putExtra("type", 2);
                intent.putExtra("dt", timeBegin.getYear() +
                        "-" + timeBegin.getMonth());
                intent.putExtra("solveStatus", "1");
                intent.putExtra("warningType", "");
                startActivity(intent);


                break;

            case R.id.linear_3:
                //未处理
                Intent intent1 = new Intent(MonthReportActivity.this, HiddenTroubleActivity.class);

                intent1.putExtra("name", "未处理");
                intent1.putExtra("type", 2);
                intent1.putExtra("dt", timeBegin.getYear() +
                        "-" + timeBegin.getMonth());
                intent1.putExtra("solveStatus", "0");
                intent1.putExtra("warningType", "");
                startActivity(intent1);

                break;

            // Category tiles pass an empty solveStatus and a warningType code: overheat "2",
            // overload "3", smog "0", leak "1"; this numbering differs from the order of the pie
            // categories.
            case R.id.linear_5:
                //超温
                Intent intent2 = new Intent(MonthReportActivity.this, HiddenTroubleActivity.class);

                intent2.putExtra("name", "超温");
                intent2.putExtra("type", 2);
                intent2.putExtra("dt", timeBegin.getYear() +
                        "-" + timeBegin.getMonth());
                intent2.putExtra("solveStatus", "");
                intent2.putExtra("warningType", "2");
                startActivity(intent2);


                break;

            case R.id.linear_6:
                //过载
                Intent intent3 = new Intent(MonthReportActivity.this, HiddenTroubleActivity.class);

                intent3.putExtra("name", "过载");
                intent3.putExtra("type", 2);
                intent3.putExtra("dt", timeBegin.getYear() +
                        "-" + timeBegin.getMonth());
                intent3.putExtra("solveStatus", "");
                intent3.putExtra("warningType", "3");
                startActivity(intent3);

                break;

            case R.id.linear_7:
                //烟雾
                Intent intent4 = new Intent(MonthReportActivity.this, HiddenTroubleActivity.class);

                intent4.putExtra("name", "烟雾");
                intent4.putExtra("type", 2);
                intent4.putExtra("dt", timeBegin.getYear() +
                        "-" + timeBegin.getMonth());
                intent4.putExtra("solveStatus", "");
                intent4.putExtra("warningType", "0");
                startActivity(intent4);

                break;

            case R.id.linear_8:
                //漏电
                Intent intent5 = new Intent(MonthReportActivity.this, HiddenTroubleActivity.class);

                intent5.putExtra("name", "漏电");
                intent5.putExtra("type", 2);
                intent5.putExtra("dt", timeBegin.getYear() +
                        "-" + timeBegin.getMonth());
                intent5.putExtra("solveStatus", "");
                intent5.putExtra("warningType", "1");
                startActivity(intent5);

                break;

        }
    }

    /**
     * Sends the getMonthReport request with the user's uid, which is empty if none is stored, and
     * the year-month date read from timeBegin when the parameters are built; the query is set to
     * show a toast and a loading state.
     */
    private void getDataHttp() {
        new QueryMethod()
                .setParamsMap(new ParamsMap() {
                    @Override
                    public Map<String, String> getParam() {
                        Map<String, String> mMap = new HashMap<>();
                        mMap.put("modal", "plusAdaptation4");
                        mMap.put("action", "getMonthReport");
                        mMap.put("uid", userSPF.getString("uid", ""));

                        mMap.put("dt", timeBegin.getYear() +
                                "-" + timeBegin.getMonth());
                        return mMap;
                    }
                })
                .setNeedToast(true)
                .setNeedLoading(true)
                .setSuccessCallBack(new SuccessCallBack() {
                    @Override
                    public void success(String response, boolean isOk) {
                        Log.e("jia", "getMonthReport=" + response);
                        try {
                            JSONObject object = new JSONObject(response);

                            // Success needs two checks: the outer state must be "1" and then the
                            // result's cd must be "1"; failing either shows the server's message.
                            // A missing state or cd key throws JSONException, which is only
                            // logged, so the screen keeps its previous values.
                            String state = object.get("state").toString();

                            //成功
                            if (state.equals("1")) {

                                JSONObject result = object.getJSONObject("result");

                                String cd = result.get("cd").toString();

                                //返回成功
                                if (cd.equals("1")) {

                                    // The whole result object is mapped onto MonthReport, and only
                                    // then does initValue run.
                                    bean = gson.fromJson(result.toString(), MonthReport.class);


                                    initValue();


                                } else {
                                    String msg = result.optString("msg");
                                    CustomToast.toshow(msg);
                                }


                            } else {
                                String error = object.optString("err_msg");
                                CustomToast.toshow(error);
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }

                })
                .setErrorCallBack(new ErrorCallBack() {
                    // Transport errors are ignored here, so the screen keeps whatever it showed
                    // before.
                    @Override
                    public void error() {

                    }
                })
                .toQuery();
    }

    /**
     * Opens the trouble list filtered by unit with type 1, passing the row's name both as the unit
     * filter and as the title, plus the current report month.
     */
    public void jumpToUnitTrou(MonthReportList bean) {

        Intent intent = new Intent(MonthReportActivity.this, HiddenTroubleActivity.class);

        intent.putExtra("type", 1);
        intent.putExtra("unitArea", bean.getName());
        intent.putExtra("dt", timeBegin.getYear() +
                "-" + timeBegin.getMonth());
        intent.putExtra("name", bean.getName());

        startActivity(intent);
    }

    /**
     * Writes the report strings straight into the tiles, refills the shared list and notifies the
     * adapter, then rebuilds the pie chart from the same bean.
     */
    public void initValue() {
        t_num1.setText(bean.getAllNum());
        t_num2.setText(bean.getProcessedNum());
        t_num3.setText(bean.getUntreatedNum());
        t_num4.setText(bean.getRate());
        t_num5.setText(bean.getOverheatNum());
        t_num6.setText(bean.getOverloadNum());
        t_num7.setText(bean.getSmogNum());
        t_num8.setText(bean.getLeakNum());

        reportList.clear();
        // bean.getList() must return a list for addAll to succeed.
        reportList.addAll(bean.getList());
        adapter.notifyDataSetChanged();

        setProportionData();



    }


}
