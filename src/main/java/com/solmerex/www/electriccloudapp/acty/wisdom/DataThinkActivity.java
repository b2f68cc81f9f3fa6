/*
 * Shows a station's data analysis as a tab strip of analysis types, a line chart and a scrolling
 * table. The station id, name and view list are restored from shared preferences, and the date
 * range defaults to today. getData asks the server for the list of analysis types, and
 * initValueView turns each type into a tab, loading the first one at once. getViewData then
 * fetches the series for the chosen tab and fills both the chart and the table. The type field and
 * the dataBean and xtVals fields are shared between the asynchronous callbacks and the
 * chart-selection listener, so the marker text always reflects the last chart that was built.
 */
package com.solmerex.www.electriccloudapp.acty.wisdom;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.google.gson.reflect.TypeToken;
import com.lib.utils.myutils.app.BaseActivity;
import com.lib.utils.myutils.util.ContentData;
import com.lib.utils.myutils.util.CustomToast;
import com.lib.utils.myutils.util.L;
import com.lib.utils.myutils.util.V;
import com.solmerex.www.electriccloudapp.R;
import com.solmerex.www.electriccloudapp.acty.modules.ChoosePowerActivity;
import com.solmerex.www.electriccloudapp.dialog.TimePickDialog;
import com.solmerex.www.electriccloudapp.entity.DataThink;
import com.solmerex.www.electriccloudapp.entity.DataThinkList;
import com.solmerex.www.electriccloudapp.entity.DataThinkView;
import com.solmerex.www.electriccloudapp.entity.TimeData;
import com.solmerex.www.electriccloudapp.util.CommonMethod;
import com.solmerex.www.electriccloudapp.view.customChartsTools.MyMarkerViewNew;
import com.solmerex.www.electriccloudapp.view.slideForm.SlideForm;
import com.solmerex.www.electriccloudapp.view.slideForm.SlideFormBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class DataThinkActivity extends BaseActivity {

    /**
     * linear_line1 is shown for the single-series types and linear_line2 for type "1", which draws
     * four temperature series; initLineData switches between them.
     */
    private LinearLayout linear_line1,linear_line2;
    /**
     * Caption for the single series, set to the series name for types "2", "3" and "4".
     */
    private TextView t_redline;
    private LinearLayout  linear_station;
    private TextView  t_point;
    private ImageView iv_time_begin;
    private ImageView iv_time_end;
    private TextView  tv_time_begin;
    private TextView  tv_time_end;
    private Button    btn_query;
    private LinearLayout  linear_title;
    private LineChart my_line_chart;
    /**
     * Reset button that appears after a scale gesture; tapping it scrolls back to x 0, undoes the
     * zoom and hides itself again.
     */
    private Button  jiance_fanhui;

    private MyMarkerViewNew mv;
    TimePickDialog  timePickDialog_begin;    //时间选择器
    TimePickDialog  timePickDialog_end;    //时间选择器
    /**
     * timeBegin and timeEnd hold year, month and day as strings and are joined with dashes into
     * the sdt and edt request parameters; their labels are only updated when a picker's OK is
     * pressed.
     */
    private TimeData timeBegin = new TimeData();
    private TimeData   timeEnd = new TimeData();
    private TimeData   timeNow = new TimeData();           //当前时间
    /**
     * Selected station id: restored from preferences, falling back to uid, and replaced by the
     * chooser result.
     */
    private String      id     = "";
    private String      name   = "";
    /**
     * Passed unchanged to the station chooser and saved back to preferences from its result.
     */
    private String      viewList   = "";
    /**
     * Id of the selected analysis tab. "1" means four-phase temperature, and any other value means
     * a single series; it drives the chart lines, the marker text and the table layout.
     */
    private String      type   = "1";
    /**
     * Tab definitions from getDataAnalysisTypeList; it is reassigned only when the reply has cd
     * "1".
     */
    private List<DataThink>  dataList = new ArrayList<>();
    /**
     * The tab TextViews in display order, kept so a tap can highlight one tab and clear the
     * others.
     */
    private List<TextView>  textList = new ArrayList<>();
    /**
     * Latest getDataAnalysisList result; it is read later by the chart-selection listener as well
     * as by the chart and table builders.
     */
    private DataThinkView  dataBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_think);

        initAll();
    }

    @Override
    public void initView() {
        linear_line1 = V.f(this, R.id.linear_line1);
        linear_line2 = V.f(this, R.id.linear_line2);
        t_redline =  V.f(this, R.id.t_redline);
        linear_station = V.f(this, R.id.linear_station);
        t_point =  V.f(this, R.id.t_point);
        iv_time_begin =  V.f(this, R.id.iv_time_begin);
        iv_time_end =  V.f(this, R.id.iv_time_end);
        tv_time_begin =  V.f(this, R.id.tv_time_begin);
        tv_time_end =  V.f(this, R.id.tv_time_end);
        btn_query =  V.f(this, R.id.btn_query);
        linear_title =  V.f(this, R.id.linear_title);
        my_line_chart =  V.f(this, R.id.my_line_chart);
        jiance_fanhui =  V.f(this, R.id.jiance_fanhui);
    }

    @Override
    public void initData() {
        // Without a saved station the user's own uid is used as the id.
        id = userSPF.getString("iddatathink",userSPF.getString("uid", ""));
        String userCompany = userSPF.getString("userCompany", "");
        name = userSPF.getString("namepower",userCompany);
        // The label shows the name saved from the chooser, or the company name when none has been
        // saved.
        name= userSPF.getString("namedatathink",userCompany);
        viewList= userSPF.getString("viewListdatathink","");
        t_point.setText(name);

        // Must run before getData, because the request parameters read timeBegin and timeEnd.
        initDefaultTime();
        // Separate pickers for the start and end of the range.
        timePickDialog_begin=new TimePickDialog(DataThinkActivity.this, R.style.MyDialog, true, scaleWidth, scaleHeight);//年月日时间选择
        timePickDialog_end=new TimePickDialog(DataThinkActivity.this, R.style.MyDialog, true, scaleWidth, scaleHeight);//年月日时间选择

        // Created before the chart is built so the selection listener has a marker; initLineChart
        // recreates it only if it is null.
        mv = new MyMarkerViewNew(context, R.layout.custom_marker_view);
        addlineClickListener(my_line_chart);

        // First request, made with the restored station and today's range.
        getData();
    }

    @Override
    public void initEvent() {
        linear_station.setOnClickListener(this);
        iv_time_begin.setOnClickListener(this);
        iv_time_end.setOnClickListener(this);
        tv_time_begin.setOnClickListener(this);
        tv_time_end.setOnClickListener(this);
        btn_query.setOnClickListener(this);

        jiance_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scrolling to x 0 before fitScreen brings the view back to the start as well as
                // undoing the zoom.
                my_line_chart.moveViewToX(0);
                my_line_chart.fitScreen();
                jiance_fanhui.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void initViewData() {

    }

    //初始化默认时间数据
    public void initDefaultTime(){
        // Calendar.MONTH is zero-based, hence the +1; on the fifth day of March this gives month 3
        // and day 5 before CommonMethod.addZero is applied.
        Calendar a = Calendar.getInstance();
        int day  =  a.get(Calendar.DATE);                   //天
        int month  =  a.get(Calendar.MONTH) + 1;            //月(在日历字段中，月份基数是0)
        int year  =  a.get(Calendar.YEAR);                  //年

        // Start, end and now all begin on today's date, so the first query covers a single day.
        timeBegin.setYear(""   +year);
        timeBegin.setMonth(CommonMethod.addZero(""  +month));
        timeBegin.setDay(CommonMethod.addZero(""+day));

        timeEnd.setYear(""   +year);
        timeEnd.setMonth(CommonMethod.addZero(""  +month));
        timeEnd.setDay(CommonMethod.addZero(""+day));

        timeNow.setYear(""   +year);
        timeNow.setMonth(CommonMethod.addZero(""  +month));
        timeNow.setDay(CommonMethod.addZero(""+day));

        tv_time_begin.setText(timeBegin.getYear()+"-"+timeBegin.getMonth()+"-"+timeBegin.getDay());
        tv_time_end.setText(timeEnd.getYear()+"-"+timeEnd.getMonth()+"-"+timeEnd.getDay());
    }

    @Override
    public void onClick(View v) {
        // Handles the views registered with this activity in initEvent.
        switch (v.getId()) {
            case R.id.linear_station:
                Intent intent_choose = new Intent();
                intent_choose.setClass(this, ChoosePowerActivity.class);
                intent_choose.putExtra("viewList",viewList);
                // Request code 385 is sent, but onActivityResult checks only the result code.
                startActivityForResult(intent_choose, 385);
                break;
            case R.id.btn_query:
                getData();
                break;
            case R.id.iv_time_begin:
            case R.id.tv_time_begin:
                // Shown first, then preset to the current bound; Integer.valueOf turns a padded
                // string such as "05" into 5 and throws NumberFormatException on non-numeric text.
                timePickDialog_begin.show();
                timePickDialog_begin.setDate(Integer.valueOf(timeBegin.getYear()),
                        Integer.valueOf(timeBegin.getMonth()),
                        Integer.valueOf(timeBegin.getDay()));
                // The OK listener is replaced each time the dialog opens. It copies the picked
                // date into timeBegin and the label but does not run a query; btn_query does that.
                timePickDialog_begin.setOKOnclickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        timeBegin.setYear(timePickDialog_begin.getYear());
                        timeBegin.setMonth(timePickDialog_begin.getMonth());
                        timeBegin.setDay(timePickDialog_begin.getDay());
                        String time = timeBegin.getYear()+"-"+timeBegin.getMonth()+"-"+timeBegin.getDay();
                        tv_time_begin.setText(time);
                        timePickDialog_begin.dismiss();
                    }
                });
                break;
            case R.id.iv_time_end:
            case R.id.tv_time_end:
                // Same flow as the start picker, writing to timeEnd and tv_time_end.
                timePickDialog_end.show();
                timePickDialog_end.setDate(Integer.valueOf(timeEnd.getYear()),
                        Integer.valueOf(timeEnd.getMonth()),
                        Integer.valueOf(timeEnd.getDay()));
                timePickDialog_end.setOKOnclickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        timeEnd.setYear(timePickDialog_end.getYear());
                        timeEnd.setMonth(timePickDialog_end.getMonth());
                        timeEnd.setDay(timePickDialog_end.getDay());
                        String time = timeEnd.getYear()+"-"+timeEnd.getMonth()+"-"+timeEnd.getDay();
                        tv_time_end.setText(time);
                        timePickDialog_end.dismiss();
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 9456 is acted on, whatever the request code; any other result leaves
        // the current station unchanged. With 9456 the data Intent is read without a null check.
        if(resultCode == 9456){
           id =  data.getStringExtra("id");
           name = data.getStringExtra("name");
            viewList = data.getStringExtra("viewList");
            // Saved so the next launch restores this station; commit writes synchronously.
            userSPF.edit().putString("iddatathink",id).commit();
            userSPF.edit().putString("namedatathink",name).commit();
            userSPF.edit().putString("viewListdatathink",viewList).commit();
            t_point.setText(name);
            // Rebuilds the tabs and the chart for the newly chosen station.
            getData();
        }
    }

    //获取数据
    public void getData(){
        // Fetches the analysis types for the station and date range; each tab built from the reply
        // later triggers getViewData.
        fQuery().setParamsMap(new ParamsMap() {
            @Override
            public Map<String, String> getParam() {
                Map<String, String> params = new HashMap<>();
                params.put("modal", "plusAdaptation4");
                params.put("action", "getDataAnalysisTypeList");
                params.put("uid", userSPF.getString("uid", ""));
                params.put("id", id);
                params.put("sdt",timeBegin.getYear()+"-"+timeBegin.getMonth()+"-"+timeBegin.getDay());
                params.put("edt",timeEnd.getYear()+"-"+timeEnd.getMonth()+"-"+timeEnd.getDay());
                return params;
            }
        })
                .setNeedToast(true)
                .setNeedLoading(true)
                .setNeedCache(true)
                .setSuccessCallBack(new SuccessCallBack() {
                    @Override
                    public void success(String data, final boolean IsCache) {
                        Log.e("jia", "getWarningList=" + data);
                        if (data!=null) {
                            try {
                                JSONObject obj = new JSONObject(data);
                                // state is compared as a string, so a numeric 1 and "1" both
                                // match; a missing key throws JSONException, which the catch below
                                // logs.
                                if (obj.get("state").toString().equals("1")) {
                                    JSONObject result = obj.getJSONObject("result");
                                    if (result.get("cd").toString().equals("1")) {
                                        dataList =gson.fromJson(result.getJSONArray("list").toString(),
                                                new TypeToken<List<DataThink>>() {
                                                }.getType());
                                    } else {
                                        // When cd is not "1", the server message is toasted and
                                        // dataList keeps its previous contents.
                                        String msg = result.optString("msg");
                                        toastMy.toshow(msg);
                                    }
                                    // Runs for every reply with state "1", so the tabs are rebuilt
                                    // from whatever dataList currently holds.
                                    initValueView();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                L.errorLog("home_page 数据获取失败！");
                            }
                        }
                    }
                })
                .setErrorCallBack(new ErrorCallBack() {
                    @Override
                    public void error() {

                    }
                })
                .toQuery();
    }

    //获取数据
    public void getViewData(final String type){
        // Fetches one analysis type's series and table rows, using the same station and range plus
        // the given type.
        fQuery().setParamsMap(new ParamsMap() {
            @Override
            public Map<String, String> getParam() {
                Map<String, String> params = new HashMap<>();
                params.put("modal", "plusAdaptation4");
                params.put("action", "getDataAnalysisList");
                params.put("uid", userSPF.getString("uid", ""));
                params.put("id", id);
                params.put("sdt",timeBegin.getYear()+"-"+timeBegin.getMonth()+"-"+timeBegin.getDay());
                params.put("edt",timeEnd.getYear()+"-"+timeEnd.getMonth()+"-"+timeEnd.getDay());
                // The argument, not the field, is sent; callers set the field to the same id first
                // so the reply is read under the matching type.
                params.put("type",type);
                return params;
            }
        })
                .setNeedToast(true)
                .setNeedLoading(true)
                .setNeedCache(true)
                .setSuccessCallBack(new SuccessCallBack() {
                    @Override
                    public void success(String data, final boolean IsCache) {
                        Log.e("jia", "getDataAnalysisList=" + data);
                        if (data!=null) {
                            try {
                                JSONObject obj = new JSONObject(data);
                                if (obj.get("state").toString().equals("1")) {
                                    JSONObject result = obj.getJSONObject("result");
                                    if (result.get("cd").toString().equals("1")) {
                                       // The whole result object maps onto DataThinkView. dataBean
                                       // must be assigned before initLineChart and
                                       // setElectricityData, because both read it.
                                       dataBean = gson.fromJson(result.toString(),
                                               DataThinkView.class);
                                        //配置曲线图
                                        initLineChart(my_line_chart);

                                        //配置基本信息
                                        setElectricityData(dataBean.getList());

                                        System.out.println();
                                    } else {
                                        String msg = result.optString("msg");
                                        toastMy.toshow(msg);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                L.errorLog("home_page 数据获取失败！");
                            }
                        }
                    }
                })
                .setErrorCallBack(new ErrorCallBack() {
                    @Override
                    public void error() {

                    }
                })
                .toQuery();
    }

    //初始化各项属性数据
    public void initValueView(){
        // Old tabs are dropped first so repeated queries don't stack them. If dataList is empty no
        // tab is made, no series is requested and the chart keeps its old content.
        textList.clear();
        linear_title.removeAllViews();
        for (int i=0;i<dataList.size();i++){
            final DataThink bean= dataList.get(i);
            final TextView textView = new TextView(DataThinkActivity.this);
            // The first tab is highlighted and loaded automatically, and type is set before the
            // request so the reply is handled as that tab.
            if (i==0){
                textView.setBackgroundColor(Color.WHITE);
                type = bean.getId();
                getViewData(bean.getId());
            }
            // Each tab wraps its text in width and fills the strip in height, with 20 dp of
            // padding on each side.
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            textView.setPadding(ContentData.dip2px(DataThinkActivity.this,20),0,ContentData.dip2px(DataThinkActivity.this,20),0);
            textView.setGravity(Gravity.CENTER);
            textView.setText(dataList.get(i).getName());
            textView.setLayoutParams(linearParams);
            textList.add(textView);
            linear_title.addView(textView);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap switches type, requests that series and highlights only the tapped
                    // view, matched by identity against textList.
                    type = bean.getId();
                    getViewData(bean.getId());       //获取数据
                    for (int i=0;i<textList.size();i++){
                        TextView textView1 = textList.get(i);
                        if (textView1==textView){
                            textView1.setBackgroundColor(Color.WHITE);
                        }else {
                            textView1.setBackgroundColor(Color.TRANSPARENT);
                        }
                    }
                }
            });
        }
    }

    /**
     * Builds the marker text for a selected point. The entry's x value, cast to int, is used as an
     * index into xtVals and into dataBean's lists, so those lists must line up with the plotted
     * points.
     */
    private void addlineClickListener(LineChart line_chart) {
        line_chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                String text = "";
                // For type "1", with x equal to 2, the text is xtVals[2] followed by the A, B, C
                // and N temperatures at index 2, one per line.
                if (type.equals("1")){
                    text = xtVals.get((int)e.getX())+
                            "\nA相温度："+dataBean.getTempAList().get((int)e.getX())+
                            "\nB相温度："+dataBean.getTempBList().get((int) e.getX())+
                            "\nC相温度："+dataBean.getTempCList().get((int) e.getX())+
                            "\nN相温度："+dataBean.getTempNList().get((int) e.getX());
                }else {
                    StringBuffer buffer = new StringBuffer();
                    buffer.append(xtVals.get((int) e.getX()) + "\n");
                    // For type "2", with x equal to 3, the text is xtVals[3], a newline, "负荷：" and
                    // aedList[3]; a type outside 2 to 4 gets the value with no label.
                    if (type.equals("2")){
                        buffer.append("负荷：");
                    }else if (type.equals("3")){
                        buffer.append("剩余电流：");
                    }
                    if (type.equals("4")){
                        buffer.append("功率值：");
                    }
                    buffer.append(dataBean.getAedList().get((int) e.getX()));
                    text = buffer.toString();
                }
                // The text has to be set before refreshContent so the marker draws the new point's
                // values.
                mv.setDate(text);
                mv.refreshContent(e, h);
            }

            @Override
            public void onNothingSelected() {

            }
        });
    }

    private void initLineChart(LineChart line_chart){
        // Every load shows the chart and hides the reset button, since the new data starts
        // unzoomed.
        my_line_chart.setVisibility(View.VISIBLE);
        jiance_fanhui.setVisibility(View.GONE);
        line_chart.setDescription(null);

        line_chart.setBackgroundColor(getResources().getColor(R.color.white));
        line_chart.setGridBackgroundColor(getResources().getColor(R.color.transparent));
        line_chart.setDrawGridBackground(false);  //不绘制数据表格区域统一背景色
        line_chart.setDrawBorders(true);    //绘制边框

        line_chart.setBorderColor(getResources().getColor(R.color.grayLine));

        line_chart.setNoDataText("暂无数据..");
        line_chart.getAxisLeft().setDrawAxisLine(true);
        line_chart.getAxisLeft().setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);   //描绘Y轴坐标点到图表内部，可使曲线在坐标上方时不被X轴点压住
        line_chart.getAxisLeft().setAxisLineColor(getResources().getColor(R.color.graysLine));
        line_chart.getAxisLeft().setGridColor(getResources().getColor(R.color.grayLine));
        line_chart.getAxisLeft().setDrawGridLines(true);

        line_chart.getAxisRight().setEnabled(false);
        line_chart.getAxisRight().setDrawAxisLine(true);
        line_chart.getAxisRight().setDrawGridLines(true);

        line_chart.getXAxis().setDrawAxisLine(true);
        line_chart.getXAxis().setDrawGridLines(true);
        line_chart.getXAxis().setGridColor(getResources().getColor(R.color.grayLine));
        line_chart.setTouchEnabled(true);    //设置触摸

        line_chart.setDragEnabled(true);     //设置拖动
        line_chart.setScaleEnabled(true);    //设置缩放

        // With Y scaling off, pinch and double tap zoom only along the time axis.
        line_chart.setScaleYEnabled(false);

// if disabled, scaling can be done on x- and y-axis separately
        line_chart.setPinchZoom(false);
        line_chart.getLegend().setEnabled(false);
        line_chart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);

        CommonMethod.initChart(line_chart);
        if (mv==null){
            mv = new MyMarkerViewNew(context, R.layout.custom_marker_view);
        }
        // The same marker instance is reused, and the touch listener below sets its placement.
        line_chart.setMarkerView(mv);
        // The touch x is measured against the screen middle, with a 60 px band around it. With
        // windowWidth 1080, x below 510 gives 0, x between 510 and 570 gives 1, and x above 570
        // gives 2; exactly 510 or 570 keeps the previous value. Returning false lets the chart
        // still handle the touch.
        line_chart.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                float x = event.getX();
                // 0/1/2: marker shown left, centred or right of the touch point
                if (x < ((windowWidth/2)-30)) {
                    ((MyMarkerViewNew) mv).markerType = 0;
                }
                if (x > ((windowWidth/2)-30) && x < ((windowWidth/2)+30)) {
                    ((MyMarkerViewNew) mv).markerType = 1;
                }
                if (x > ((windowWidth/2)+30)) {
                    ((MyMarkerViewNew) mv).markerType = 2;
                }
                return false;
            }
        });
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
                // Any scale gesture reveals the reset button, drawn at alpha 200 out of 255.
                jiance_fanhui.setVisibility(View.VISIBLE);
                jiance_fanhui.getBackground().setAlpha(200);
            }

            @Override
            public void onChartTranslate(MotionEvent me, float dX, float dY) {

            }
        });
        // Old data is cleared before initLineData sets the new LineData.
        line_chart.clear();
        this.initLineData(line_chart);      //添加数据
    }

    /**
     * X-axis labels for the current chart; a new list is built on every load, and the formatter
     * and the marker both read this field.
     */
    List<String> xtVals = new ArrayList<>();
    private void initLineData(final LineChart line_chart) {
        line_chart.resetTracking();
        new ArrayList<>();
        line_chart.getAxisLeft().setSpaceTop(0);
        xtVals = new ArrayList<>();
        // The labels come from the server reply, one per x index.
        xtVals.addAll(dataBean.getXaxisList());
        LineData data = new LineData();

        // Maps an axis value to its label by index. A value past the end of xtVals turns
        // granularity off and returns a null label instead of throwing.
        line_chart.getXAxis().setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                try {
                    return xtVals.get((int)value);
                } catch (IndexOutOfBoundsException e) {
                    line_chart.getXAxis().setGranularityEnabled(false);
                    return null;
                }
            }
        });
        if (dataBean!=null){
            if (type.equals("1")){
                // Type "1" shows the four-colour legend row and adds one series each for phases A,
                // B, C and N.
                linear_line1.setVisibility(View.GONE);
                linear_line2.setVisibility(View.VISIBLE);
                CommonMethod.initChartDateNew(context,data,dataBean.getTempAList(), getResources().getColor(R.color.datetink1));
                CommonMethod.initChartDateNew(context,data,dataBean.getTempBList(), getResources().getColor(R.color.datetink2));
                CommonMethod.initChartDateNew(context,data,dataBean.getTempCList(), getResources().getColor(R.color.datetink3));
                CommonMethod.initChartDateNew(context,data,dataBean.getTempNList(), getResources().getColor(R.color.datetink4));
            }else {
                // Any other type shows the single-series legend and plots aedList in the app
                // colour.
                linear_line1.setVisibility(View.VISIBLE);
                linear_line2.setVisibility(View.GONE);
                if (type.equals("2")){
                    t_redline.setText("负荷");
                }else if (type.equals("3")){
                    t_redline.setText("剩余电流");
                }
                // This is a separate if, so for types "2" and "3" the caption set above stays as
                // it is.
                if (type.equals("4")){
                    t_redline.setText("功率值");
                }
                CommonMethod.initChartDateNew(context,data,dataBean.getAedList(), getResources().getColor(R.color.appColor));
            }
        }
        // The chart gets the data even when no series were added, in which case it is empty.
        line_chart.setData(data);
    }
    private SlideForm slideForm;
    private FrameLayout fl_slide_form;
    /**
     * Rebuilds the table under the chart from the reply's list, choosing columns by type.
     */
    private void setElectricityData(List<DataThinkList> list){
        if (type.equals("1")){
            // Type "1" uses a date-first layout; types "2" and "3" have their own layouts, and
            // every other type falls back to form_data_think4.
            slideForm = new SlideForm(DataThinkActivity.this,R.layout.form_data_think1,"form_data_think1",4,"日期",false);
        }else  if (type.equals("2")){
            slideForm = new SlideForm(DataThinkActivity.this,R.layout.form_data_think2,"form_data_think2",4,"模拟量ID",false);
        }else  if (type.equals("3")){
            slideForm = new SlideForm(DataThinkActivity.this,R.layout.form_data_think3,"form_data_think3",4,"模拟量ID",false);
        }else  {
            slideForm = new SlideForm(DataThinkActivity.this,R.layout.form_data_think4,"form_data_think4",4,"模拟量ID",false);
        }
        // The previous form is removed so the frame holds only the table for the current tab.
        fl_slide_form = (FrameLayout) findViewById(R.id.fl_slide_form);
        fl_slide_form.removeAllViews();
        fl_slide_form.addView(slideForm);

        // Rows are cleared before filling so none carry over from the last load.
        slideForm.List.clear();
        slideForm.setSupportLayoutAdjust(false);//禁止表单自动调整
        // A null or empty list still reaches setData and shows a table with no rows.
        if(list!=null&&list.size()!=0) {
            for (int i=0;i<list.size();i++){
                DataThinkList  lineBean = list.get(i);
                List<String> row = new ArrayList<>();
                // The cell order must match the chosen layout's columns: date then A, B, C and N
                // for type "1", otherwise aid, dt, aed, ds and udt.
                if (type.equals("1")){
                    row.add(lineBean.getDt());
                    row.add(lineBean.getTempA());
                    row.add(lineBean.getTempB());
                    row.add(lineBean.getTempC());
                    row.add(lineBean.getTempN());
                }else{
                    row.add(lineBean.getAid());
                    row.add(lineBean.getDt());
                    row.add(lineBean.getAed());
                    row.add(lineBean.getDs());
                    row.add(lineBean.getUdt());
                }


                slideForm.List.add(new SlideFormBean(row));
            }
        }
        // Called only after every row has been added, so the form renders them in a single pass.
        slideForm.setData();
        fl_slide_form.setVisibility(View.VISIBLE);
    }
}
