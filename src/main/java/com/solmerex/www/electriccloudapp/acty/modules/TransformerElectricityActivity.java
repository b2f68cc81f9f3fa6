/*
 * Shows one transformer's monthly electricity over a chosen month range, as a pie chart of peak,
 * valley, flat and sharp-peak shares and a scrollable table with one row per month. Startup
 * restores the last selected transformer, or none, sets the range to January through the current
 * month, and calls getData. Query, pull-to-refresh and a return from the transformer picker also
 * call getData. On success the callback fills electircityProportionList and
 * electricitySurveyBeanList, then setProportionData draws both pie charts and setElectricityData
 * fills the table; failed responses reset both through errorHandler. Portrait shows the small
 * chart and landscape the large one, reapplied on rotation and whenever a date picker closes.
 */
package com.solmerex.www.electriccloudapp.acty.modules;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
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
import com.solmerex.www.electriccloudapp.acty.electricstructure.ElectricStructureActivity;
import com.solmerex.www.electriccloudapp.dialog.TimePickDialog;
import com.solmerex.www.electriccloudapp.entity.ElectircityProportionList;
import com.solmerex.www.electriccloudapp.entity.ElectricityProportionBean;
import com.solmerex.www.electriccloudapp.entity.ElectricitySurveyBean;
import com.solmerex.www.electriccloudapp.entity.TimeData;
import com.solmerex.www.electriccloudapp.entity.TransformerBean;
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

public class TransformerElectricityActivity extends BaseActivity{

    private ImageView iv_time_begin;
    private ImageView iv_time_end;
    private TextView tv_time_begin;
    private TextView tv_time_end;
    private ImageView iv_pick_transformer;//选择变压器

    private Button btn_query;

    private PtrClassicFrameLayout swipe_refresh_layout;
    private TextView tv_name_transformer;//变压器名称

    /**
     * Assigned nowhere in this class; initViewData uses its own local Calendar.
     */
    private Calendar c;
    /**
     * One marker view shared by both pie charts, created lazily in showChart and filled by the
     * selection listener.
     */
    private MyMarkerViewNew mv;

    private SlideForm slideForm;
    private FrameLayout fl_slide_form;

    private LinearLayout big_chart;
    private LinearLayout small_chart;

    private PieChart mPieChart;//小屏幕占比图
    private PieChart mLandscapePieChart;//大屏占比图
    private LinearLayout ll_elec;
    private LinearLayout ll_elec_landscape;
    /**
     * Month range as year and month strings. timeBegin and timeEnd hold the user's choice and feed
     * the sdt and edt request parameters. timeNow holds the current month, the upper bound that
     * Query checks.
     */
    private TimeData timeBegin=new TimeData();
    private TimeData timeEnd=new TimeData();
    private TimeData timeNow=new TimeData();
    /**
     * Null until a transformer is restored in onCreate, picked in onActivityResult, or taken from
     * the first tfList entry of a response sent without a tid.
     */
    private TransformerBean transformerBean;

    /**
     * Holds the four totals of the last successful response in fixed order: peak, valley, flat,
     * sharp-peak. The pie selection listener reads this field by slice index, so it must stay in
     * step with the drawn entries.
     */
    private ElectircityProportionList electircityProportionList=new ElectircityProportionList();
    private List<ElectricitySurveyBean> electricitySurveyBeanList=new ArrayList<>();

    TimePickDialog timePickDialog_begin;
    TimePickDialog timePickDialog_end;
    /**
     * Formatted percentage per slice, filled by getPieData at the same index as the slice and read
     * by the selection listener for its tooltip; blank for slices whose value is "0" or "-".
     */
    ArrayList<String> proportionList=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transformer_electric);
        // The table must be in the layout before initAll runs, because initViewData calls
        // setElectricityData, which fills it.
        slideForm=new SlideForm(this,R.layout.layout_electricity_slideform_right_tab,"layout_electricity_slideform_right_tab",5,"月份",false);
        mPieChart = (PieChart)findViewById(R.id.spread_pie_chart);
        mLandscapePieChart = (PieChart)findViewById(R.id.landscape_spread_pie_chart);
        fl_slide_form=(FrameLayout)findViewById(R.id.fl_slide_form);

        fl_slide_form.addView(slideForm);

        // initConfigtion reads small_chart and big_chart, which only initView assigns, so those
        // views must be bound before the next call.
        initAll();
        initConfigtion();
        fitScreen();

        // A non-null map must carry id and name. With a null map the request goes out with an
        // empty tid, and the success callback then adopts the first transformer the server lists.
        HashMap<String,String> input=getLastSelector("0");
        if(input!=null){
            String id=input.get("id");
            String name=input.get("name");

            tv_name_transformer.setText(name);

            transformerBean=new TransformerBean(id,name);

            getData(transformerBean.getTid());
        }else {

            getData(null);
        }

    }

    @Override
    public void onResume(){
        super.onResume();
    }

    @Override
    public void onPause(){
        super.onPause();
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // While either date picker is open, the chart layout is left as it is. Each picker's
        // dismiss listener reapplies it once the dialog closes.
        if( timePickDialog_begin.isShowing()|| timePickDialog_end.isShowing()){
            return;
        }
        initConfigtion();
    }

    private void initConfigtion(){
        // Landscape shows the large chart and portrait the small one. Any other orientation value
        // leaves both visibilities unchanged.
        if (this.getResources().getConfiguration().orientation== Configuration.ORIENTATION_LANDSCAPE){
            Log.e("jia","横屏");
            small_chart.setVisibility(View.GONE);
            big_chart.setVisibility(View.VISIBLE);
        }
        else if (this.getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT){
            Log.e("jia","竖屏");
            small_chart.setVisibility(View.VISIBLE);
            big_chart.setVisibility(View.GONE);
        }
    }


    @Override
    public void initView() {
        initTitleBar(R.id.ala_toolBar);
        ala_toolBar.rightIV.setVisibility(View.VISIBLE);
        ala_toolBar.titleTV.setTextSize(17);
        ala_toolBar.titleTV.setText("变压器·电量");

        iv_time_begin=V.f(this, R.id.iv_time_begin);
        iv_time_end=V.f(this, R.id.iv_time_end);
        tv_time_begin=V.f(this, R.id.tv_time_begin);
        tv_time_end=V.f(this, R.id.tv_time_end);
        tv_name_transformer=V.f(this,R.id.tv_name_transformer);
        iv_pick_transformer=V.f(this,R.id.iv_pick_transformer);
        big_chart=V.f(this,R.id.big_chart);
        small_chart=V.f(this,R.id.small_chart);

        ll_elec=V.f(this,R.id.ll_elec);
        ll_elec_landscape=V.f(this,R.id.ll_elec_landscape);

        swipe_refresh_layout=V.f(this,R.id.swipe_refresh_layout);

        btn_query=V.f(this,R.id.btn_query);

        // Two separate pickers keep their own state for start and end. scaleWidth and scaleHeight
        // are inherited fields passed through for sizing.
        timePickDialog_begin=new TimePickDialog(this,R.style.MyDialog,false,scaleWidth,scaleHeight);
        timePickDialog_end=new TimePickDialog(this,R.style.MyDialog,false,scaleWidth,scaleHeight);
        // Rotating while a picker is open skips initConfigtion, so closing the picker brings the
        // chart layout up to date with the orientation.
        timePickDialog_begin.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                initConfigtion();
            }
        });
        timePickDialog_end.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                initConfigtion();
            }
        });
    }

    @Override
    public void initViewData() {


        // With a null list both charts start with no slices and bare labels until the first
        // response arrives.
        showChart(mPieChart,4,100,null);
        showChart(mLandscapePieChart,4,100,null);

        Calendar c= Calendar.getInstance();
        // Calendar.MONTH counts from 0, hence the +1. In June, for example, get returns 5 and
        // month becomes 6.
        int month=c.get(Calendar.MONTH)+1;
        int year=c.get(Calendar.YEAR);

        // The default range runs from January to the current month of this year. timeNow records
        // that month as the latest month Query accepts.
        timeBegin.setYear(year+"");
        timeBegin.setMonth("01");

        timeEnd.setYear(year+"");
        timeEnd.setMonth(CommonMethod.addZero(month+""));

        timeNow.setYear(year+"");
        timeNow.setMonth(CommonMethod.addZero(month+""));

        tv_time_begin.setText(year+"-"+"01");
        tv_time_end.setText(year+"-"+CommonMethod.addZero(month+""));

        // Starts the table with no rows so it is drawn before data arrives.
        setElectricityData(null);
    }

    @Override
    public void initEvent() {

        iv_time_begin.setOnClickListener(this);
        iv_time_end.setOnClickListener(this);
        tv_time_begin.setOnClickListener(this);
        tv_time_end.setOnClickListener(this);
        btn_query.setOnClickListener(this);
        iv_pick_transformer.setOnClickListener(this);
        tv_name_transformer.setOnClickListener(this);


        // Horizontal drags are not taken as pulls, so the table can be swiped sideways without
        // starting a refresh.
        swipe_refresh_layout.disableWhenHorizontalMove(true);
        swipe_refresh_layout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {

                // Once the table has been touched, a pull starts only when its scroll view can't
                // scroll further up, so scrolling the table upward doesn't trigger a refresh.
                // Before that, a pull is always allowed.
                if(slideForm.isClicked()){
                    return PtrDefaultHandler.checkContentCanBePulledDown(frame, slideForm.getScrollView(), header);
                }else {

                    return true;
                }
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {

                // Re-queries with the current range and transformer, or with an empty tid when
                // none is set.
                if(transformerBean==null){
                    getData(null);
                }else {

                    getData(transformerBean.getTid());
                }


            }



        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_query:
                // The checks run in order: begin after end, then end after the current month, then
                // a span over twelve months. The first failure shows its message and no request is
                // sent. Pull-to-refresh queries without these checks.
                if(1==timeBegin.CompareData(timeEnd)){
                    CustomToast.toshow("开始时间不能晚于结束时间");
                    return;
                }
                if(1==timeEnd.CompareData(timeNow)){
                    CustomToast.toshow("时间不能晚于当前时间");
                    return;
                }

                if(timeBegin.isDifMoreThanOneYear(timeEnd)){
                    CustomToast.toshow("最长支持12个月");
                    return;
                }

                if(transformerBean==null){

                    getData(null);
                }else {

                    getData(transformerBean.getTid());
                }


                break;
            case R.id.tv_name_transformer:
            case R.id.iv_pick_transformer:
                // Request code 2 is sent, but onActivityResult checks only the result code.
                Intent intent=new Intent(this,ElectricStructureActivity.class);
                intent.putExtra("showtype","0");
                startActivityForResult(intent,2);
                break;
            case R.id.tv_time_begin:
            case R.id.iv_time_begin:
                // show comes before setDate, so the picker opens on the stored month.
                // Integer.valueOf turns a month such as "01" into 1, and the day is passed as 0.
                timePickDialog_begin.show();
                timePickDialog_begin.setDate(Integer.valueOf(timeBegin.getYear()),Integer.valueOf(timeBegin.getMonth()),0);
                // The OK listener is set again on each open. It updates only timeBegin and its
                // label; nothing is queried until Query is pressed.
                timePickDialog_begin.setOKOnclickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        timeBegin.setYear(timePickDialog_begin.getYear());
                        timeBegin.setMonth(timePickDialog_begin.getMonth());
                        String time=timeBegin.getYear()+"-"+timeBegin.getMonth();

                        tv_time_begin.setText(time);
                        timePickDialog_begin.dismiss();
                    }
                });
                break;
            case R.id.tv_time_end:
            case R.id.iv_time_end:
                timePickDialog_end.show();
                // Same as for the start picker: it opens on the stored end month and OK changes
                // only timeEnd and its label.
                timePickDialog_end.setDate(Integer.valueOf(timeEnd.getYear()),Integer.valueOf(timeEnd.getMonth()),0);
                timePickDialog_end.setOKOnclickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        timeEnd.setYear(timePickDialog_end.getYear());
                        timeEnd.setMonth(timePickDialog_end.getMonth());

                        String time=timeEnd.getYear()+"-"+timeEnd.getMonth();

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
        // Only resultCode 11 is handled, whatever the request code. The extras must carry id and
        // name. The new transformer is queried at once with the current date range, if Query
        // would accept it.
        if(resultCode==11){
            Bundle bundle=data.getExtras();
            String id=bundle.getString("id");
            String name=bundle.getString("name");
            tv_name_transformer.setText(name);
            transformerBean=new TransformerBean(id,name);

            onClick(btn_query);

        }
    }

    @Override
    public QueryMethod fQuery() {
        // Each call returns a new QueryMethod, so every getData builds its own request
        // configuration.
        QueryMethod queryMethod=new QueryMethod();
        return queryMethod;
    }

    public void getData(final String tid){

        // The parameter map is built from timeBegin and timeEnd as they stand when the map is
        // built, in "year-month" form, e.g. "2024-01" if the fields hold "2024" and "01".
        fQuery().setParamsMap(new ParamsMap() {
            @Override
            public Map<String, String> getParam() {
                Map<String,String> paramsMap=new HashMap<String,String>();
                paramsMap.put("modal","plusAdaptation3"); //模块
                paramsMap.put("action","getTfMonthEleData");
                paramsMap.put("fuctionId","20203");
                paramsMap.put("sdt",timeBegin.getYear()+"-"+timeBegin.getMonth());// 开始时间
                paramsMap.put("edt",timeEnd.getYear()+"-"+timeEnd.getMonth());//结束时间
                // A null or empty tid is sent as an empty string. The success callback treats that
                // case as a request to adopt a default transformer.
                if(tid!=null&&!tid.isEmpty()){

                    paramsMap.put("tid",tid);//变压器ID
                }else {

                    paramsMap.put("tid","");//变压器ID
                }

                return paramsMap;
            }
        })
                .setNeedToast(true)
                .setNeedLoading(true)
                .setNeedCache(true)
                .setSuccessCallBack(new SuccessCallBack() {
                    @Override
                    public void success(String result, boolean needToast) {
                        // The spinner is stopped before any parsing, so it stops on every path
                        // through this callback.
                        if(swipe_refresh_layout.isRefreshing()){
                            swipe_refresh_layout.refreshComplete();
                        }
                        Log.e("jia","home="+result);

                        if (result!=null){
                            try {
                                JSONObject jsonObject=new JSONObject(result);
                                String state=(jsonObject.get("state")).toString();


                                // Only state "1" counts as success; any other state resets the
                                // charts and table through errorHandler.
                                if (state.equals("1")){
                                    // Cleared first so a repeat query replaces the four totals
                                    // rather than appending to them.
                                    electircityProportionList.getDatalist().clear();


                                    JSONObject result2=jsonObject.getJSONObject("result");

                                    // The four totals are added in a fixed order: peak, valley,
                                    // flat, sharp-peak. That order becomes slice index 0 to 3, the
                                    // tv_elec_0 to tv_elec_3 labels and the colour order in
                                    // getPieData. A missing key throws JSONException, which the
                                    // catch turns into errorHandler.
                                    String felec=result2.getString("felec");
                                    ElectricityProportionBean electricityProportionBean=new ElectricityProportionBean("峰电量",felec);
                                    electircityProportionList.getDatalist().add(electricityProportionBean);

                                    String gelec=result2.getString("gelec");
                                    electricityProportionBean=new ElectricityProportionBean("谷电量",gelec);
                                    electircityProportionList.getDatalist().add(electricityProportionBean);

                                    String pelec=result2.getString("pelec");
                                    electricityProportionBean=new ElectricityProportionBean("平电量",pelec);
                                    electircityProportionList.getDatalist().add(electricityProportionBean);

                                    String jelec=result2.getString("jelec");
                                    electricityProportionBean=new ElectricityProportionBean("尖峰电量",jelec);
                                    electircityProportionList.getDatalist().add(electricityProportionBean);

                                    setProportionData(electircityProportionList);


                                    electricitySurveyBeanList.clear();
                                    // Each tbdatalist object becomes one table row via the
                                    // inherited gson instance. The list is cleared beforehand so
                                    // rows from the previous query don't remain.
                                    JSONArray tbdatalist=result2.getJSONArray("tbdatalist");
                                    for (int i = 0; i <tbdatalist.length() ; i++) {
                                        JSONObject jsonObject1=tbdatalist.getJSONObject(i);
                                        ElectricitySurveyBean electricitySurveyBean=gson.fromJson(jsonObject1.toString(),ElectricitySurveyBean.class);
                                        electricitySurveyBeanList.add(electricitySurveyBean);
                                    }

                                    setElectricityData(electricitySurveyBeanList);


                                    // Only an untargeted query adopts a transformer: the first
                                    // tfList entry becomes transformerBean, so later refreshes and
                                    // queries send its tid. A missing tfList key throws after the
                                    // charts and table were filled, and the catch then resets
                                    // both.
                                    if(tid==null||tid.isEmpty()){
                                        JSONArray tfList=result2.getJSONArray("tfList");

                                        // An empty tfList leaves transformerBean and the name
                                        // label unchanged.
                                        if(tfList.length()!=0){
                                            JSONObject jsonObject1=tfList.getJSONObject(0);
                                            transformerBean=gson.fromJson(jsonObject1.toString(),TransformerBean.class);

                                            tv_name_transformer.setText(transformerBean.getName());
                                        }
                                    }



                                }else {
                                    errorHandler();

                                }
                            }catch (Exception e){
                                e.printStackTrace();
                                L.errorLog("home_page 数据获取失败！");
                                errorHandler();

                            }
                        }else {
                            errorHandler();
                        }



                    }
                })
                .setErrorCallBack(new ErrorCallBack() {
                    @Override
                    public void error() {
                        // A failed request only stops the refresh spinner; the charts and table
                        // keep what they showed before.
                        if(swipe_refresh_layout.isRefreshing()){
                            swipe_refresh_layout.refreshComplete();
                        }

                    }
                }).toQuery();


    }

    /**
     * Reset used for bad responses: both charts go back to bare labels with no slices, and the
     * table is emptied.
     */
    private void errorHandler(){
        if(swipe_refresh_layout.isRefreshing()){
            swipe_refresh_layout.refreshComplete();
        }
        showChart(mPieChart,4,100,null);
        showChart(mLandscapePieChart,4,100,null);
        setElectricityData(null);
    }

    private void showChart(PieChart chart,int count, float range,ElectircityProportionList electircityProportionList) {

        // Hole and translucent ring radii are the same for both charts; the translucent ring is
        // slightly larger than the hole.
        chart.setHoleRadius(60f);                       //设置白色环的宽度
        chart.setTransparentCircleRadius(64f);   //设置半透明环的宽度

        chart.setHoleRadius(60f);                       //设置白色环的宽度
        chart.setTransparentCircleRadius(64f);   //设置半透明环的宽度



        Description desc = new Description();
        // The description is placed at a fixed position converted from dp, not positioned relative
        // to the chart's size.
        desc.setPosition(CommonMethod.dp2px(context,600),CommonMethod.dp2px(context,300));   //设置描述信息的位置
        desc.setText("构成分析");                             //描述信息的内容
        desc.setTextSize(30);                               //描述信息的字体大小
        chart.setDescription(desc);                         //将描述信息添加到pieChart中


        //设置饼图每一块的数字显示
        chart.setDrawSliceText(false);                   //设置不在饼图上显示数字


        //设置环的填充
        chart.setDrawHoleEnabled(true);                 //设置环中间的白色
        chart.setRotationAngle(0);                //设置饼图的偏移角度
        chart.setRotationEnabled(false);                //设置饼图是否可以旋转

        chart.setUsePercentValues(false);    //不将显示值改变成百分比显示

        //标签语
        Legend l = chart.getLegend();
        // The chart legend is hidden. The tv_elec_N and landscape_tv_elec_N text views serve as
        // the legend, filled by getPieData.
        l.setEnabled(false);//标签语不显示
        l.setXEntrySpace(7);
        l.setYEntrySpace(5);
        l.setTextSize(20);



        chart.animateXY(1000,1000);


        // Created only once and reused by both charts and every redraw, so one tooltip instance
        // serves both orientations.
        if(mv==null){

            mv=new MyMarkerViewNew (context,R.layout.custom_marker_view);
        }

        chart.setMarkerView(mv);
        // Every band sets markerType to 1. Returning false lets the touch continue to the chart,
        // so slice selection still works. Each showChart call replaces this listener.
        chart.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                float x=event.getX();
                if (x<(windowWidth/2-30)){


                    ((MyMarkerViewNew)mv).markerType=1;
                }

                if(x>(windowWidth/2-30)&& x<(windowWidth/2+30)){
                    ((MyMarkerViewNew)mv).markerType=1;
                }

                if(x>(windowWidth/2+30) ){
                    ((MyMarkerViewNew)mv).markerType=1;
                }




                return false;
            }
        });

        // Called on every redraw, replacing the chart's previous selection listener.
        addPieChartClickListener(chart,mv);
        getPieData(chart,count,range,electircityProportionList);

    }


    /**
     * 生成一个饼状图的数据，并返回
     * @param count
     * @param range
     * @return  返回PieData
     */

    private PieData getPieData(PieChart chart, int count, float range, ElectircityProportionList electircityProportionList) {

        // A null list takes the first branch and gives no entries, so the chart draws empty while
        // the side labels show bare names. Otherwise slice i, label i and proportionList entry i
        // are built from datalist entry i.
        ArrayList<String> xValues = new ArrayList<>();      //xVals用来表示每个饼块上的内容
        List<Float> yValues=new ArrayList<>();  //yVals用来表示饼图每块的数值
        ArrayList<PieEntry> pieEntryList=new ArrayList<>();

        xValues.clear();
        pieEntryList.clear();
        yValues.clear();

        // Resets both orientations' labels to names only. The containers ll_elec and
        // ll_elec_landscape keep their current visibility.
        if(electircityProportionList==null){
            TextView tv_elec_0=V.f(this,MResource.getIdByName(context,"tv_elec_0"));
            TextView landscape_tv_elec_0=V.f(this,MResource.getIdByName(context,"landscape_tv_elec_0"));
            tv_elec_0.setText("  峰电量");
            landscape_tv_elec_0.setText("  峰电量");

            TextView tv_elec_1=V.f(this,MResource.getIdByName(context,"tv_elec_1"));
            TextView landscape_tv_elec_1=V.f(this,MResource.getIdByName(context,"landscape_tv_elec_1"));
            tv_elec_1.setText("  谷电量");
            landscape_tv_elec_1.setText("  谷电量");

            TextView tv_elec_2=V.f(this,MResource.getIdByName(context,"tv_elec_2"));
            TextView landscape_tv_elec_2=V.f(this,MResource.getIdByName(context,"landscape_tv_elec_2"));
            tv_elec_2.setText("  平电量");
            landscape_tv_elec_2.setText("  平电量");

            TextView tv_elec_3=V.f(this,MResource.getIdByName(context,"tv_elec_3"));
            TextView landscape_tv_elec_3=V.f(this,MResource.getIdByName(context,"landscape_tv_elec_3"));
            tv_elec_3.setText("  尖峰电量");
            landscape_tv_elec_3.setText("  尖峰电量");


        }else {


            // First pass: null, empty, "-" and unparseable strings count as 0, so one bad value
            // doesn't stop the chart. The parsed values are summed into total.
            float total=0;
            for (int i = 0; i < electircityProportionList.getDatalist().size(); i++) {

                float y;
                String elec=electircityProportionList.getDatalist().get(i).getElectricity();

                if(elec==null||elec.isEmpty()||elec.equals("-")){
                    y=0;
                }else {
                    try{


                        y=Float.parseFloat(elec);
                    }catch (Exception e){

                        e.printStackTrace();
                        y=0;
                    }
                }

                yValues.add(i, y);
                total=total+y;

            }

            proportionList.clear();

            // Second pass compares the raw string. An exact "0" shows "0%" and "-" shows "- name",
            // both with a zero slice and a blank tooltip proportion. Other values get y*100/total,
            // e.g. totals 30, 50, 20 and "-" give total 100 and 30%, 50%, 20%. "0.0" is not an
            // exact "0", so it takes the percentage branch and shows 0%.
            for (int i = 0; i < yValues.size(); i++) {
                float y=yValues.get(i);

                if( electircityProportionList.getDatalist().get(i).getElectricity().equals("0")){
                    // The second PieEntry argument is the slice's index, which the selection
                    // listener reads back to find its name, raw value and proportion.
                    pieEntryList.add(new PieEntry(0, i));
                    xValues.add("0%" +electircityProportionList.getDatalist().get(i).getName());
                    proportionList.add(i,"");
                    // Labels are found by the id name "tv_elec_" plus the index, so the list can
                    // have only as many entries as there are such ids in the layout.
                    TextView tv_elec=V.f(this,MResource.getIdByName(context,"tv_elec_"+i));
                    tv_elec.setText("0% "+electircityProportionList.getDatalist().get(i).getName());

                    TextView landscape_tv_elec=V.f(this,MResource.getIdByName(context,"landscape_tv_elec_"+i));
                    landscape_tv_elec.setText("0% "+electircityProportionList.getDatalist().get(i).getName());
                }else if( electircityProportionList.getDatalist().get(i).getElectricity().equals("-")){
                    pieEntryList.add(new PieEntry(0, i));
                    xValues.add("0%" +electircityProportionList.getDatalist().get(i).getName());
                    proportionList.add(i,"");
                    TextView tv_elec=V.f(this,MResource.getIdByName(context,"tv_elec_"+i));
                    tv_elec.setText("- "+electircityProportionList.getDatalist().get(i).getName());

                    TextView landscape_tv_elec=V.f(this,MResource.getIdByName(context,"landscape_tv_elec_"+i));
                    landscape_tv_elec.setText("- "+electircityProportionList.getDatalist().get(i).getName());
                }else {

                    // Guards against dividing by zero when every value parsed as 0.
                    float finalY=total==0?0:y*100/total;
                    pieEntryList.add(new PieEntry(finalY, i));
                    xValues.add(CommonMethod.keep2Decimal(finalY) + "%  " + electircityProportionList.getDatalist().get(i).getName());
                    proportionList.add(i,CommonMethod.keep2Decimal(finalY) + "%");

                    TextView tv_elec=V.f(this,MResource.getIdByName(context,"tv_elec_"+i));
                    tv_elec.setText(CommonMethod.keep2Decimal(finalY) + "%  " + electircityProportionList.getDatalist().get(i).getName());

                    TextView landscape_tv_elec=V.f(this,MResource.getIdByName(context,"landscape_tv_elec_"+i));
                    landscape_tv_elec.setText(CommonMethod.keep2Decimal(finalY) + "%  " + electircityProportionList.getDatalist().get(i).getName());

                }

                // The legend rows are shown once any entry exists; they stay hidden until the
                // first non-empty response.
                ll_elec.setVisibility(View.VISIBLE);
                ll_elec_landscape.setVisibility(View.VISIBLE);
            }




        }


        // y轴的数据集合
        PieDataSet pieDataSet=new PieDataSet(pieEntryList,"");
        pieDataSet.setSliceSpace(0);//设置个饼状图之间的距离


        // 饼图颜色
        ArrayList<Integer> colors = new ArrayList<Integer>();

        // Colour i goes to slice i in the fixed peak, valley, flat, sharp-peak order.
        colors.add(Color.rgb(252, 135, 134));
        colors.add(Color.rgb(139, 117, 0));
        colors.add(Color.rgb(0, 202, 201));
        colors.add(Color.rgb(252, 17, 41));


            pieDataSet.setColors(colors);


        int size = getResources().getDisplayMetrics().densityDpi;

        // 将 DataSet 转换为 Data
        PieData pieData = new PieData(pieDataSet);
        PercentFormatter formatter = new PercentFormatter();
        // With setDrawValues(false) no numbers appear on the slices. The percentages appear only
        // in the side labels and the tooltip.
        pieData.setValueFormatter(formatter);
        pieData.setDrawValues(false);


        // 在 CharView 中显示
        chart.setData(pieData);
        // Tells the chart its data changed after setData, so it recomputes from the new entries.
        chart.notifyDataSetChanged();

        return pieData;
    }

    /**
     * 为饼状图设置监听事件
     * @param chart
     * @param mv

     */
    private void addPieChartClickListener(PieChart chart,final MyMarkerViewNew mv){
        chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // The entry's data holds the slice index, which points into both
                // electircityProportionList and proportionList. The tooltip shows the name, the
                // raw value passed through CommonMethod.change2, and the stored percentage.
                PieEntry pieEntry = (PieEntry) e;

                String data= electircityProportionList.getDatalist().get((int)pieEntry.getData()).getName()+ ": " +  CommonMethod.change2( electircityProportionList.getDatalist().get((int)pieEntry.getData()).getElectricity() )+ "\n"+
                        "占比: " +proportionList.get((int)pieEntry.getData())
                       ;
                // The text is set before refreshContent, so the marker draws the selected slice's
                // text.
                mv.setDate(data);

                mv.refreshContent(e, h);
            }

            @Override
            public void onNothingSelected() {

            }
        });
    }

    private void setProportionData(ElectircityProportionList electircityProportionList){

        // Both charts get the same data, so switching orientation shows matching slices without
        // another request.
        showChart(mPieChart,electircityProportionList.getDatalist().size(),100,electircityProportionList);
        showChart(mLandscapePieChart,electircityProportionList.getDatalist().size(),100,electircityProportionList);
    }

    private void setElectricityData(List<ElectricitySurveyBean> electricitySurveyBeanList){
        // Rows are always cleared first. A null or empty list leaves the table with no rows, and
        // setData still runs so it redraws empty.
        slideForm.List.clear();
        slideForm.setSupportLayoutAdjust(false);
        if(electricitySurveyBeanList!=null&&electricitySurveyBeanList.size()!=0){

            for (int i = 0; i < electricitySurveyBeanList.size(); i++) {
                ElectricitySurveyBean electricitySurveyBean=electricitySurveyBeanList.get(i);
                List<String> list=new ArrayList<>();
                // Column order is month, then zelec, felec, pelec, gelec, jelec. This differs from
                // the pie order, where valley (gelec) comes before flat (pelec).
                list.add(electricitySurveyBean.getDt());
                list.add(electricitySurveyBean.getZelec());
                list.add(electricitySurveyBean.getFelec());

                list.add(electricitySurveyBean.getPelec());
                list.add(electricitySurveyBean.getGelec());
                list.add(electricitySurveyBean.getJelec());

                slideForm.List.add(new SlideFormBean(list));
            }
        }



        slideForm.setData();
        fl_slide_form.setVisibility(View.VISIBLE);

    }

    private void fitScreen(){
        // On screens narrower than 350dp, the portrait pie chart is fixed at 200dp wide and fills
        // its parent's height. Wider screens keep the layout's own size.
        if(getDisplayMetricsBean().getWidthDP()<350){
            mPieChart.setLayoutParams(new FrameLayout.LayoutParams(CommonMethod.dp2px(context,200), LinearLayout.LayoutParams.MATCH_PARENT));
        }
    }


}
