/*
 * Shows power data for the ID passed as the intent extra "did": a twelve-month gallery of
 * per-month maximum power values with their times, a month chart of daily maximum, average and
 * minimum power, and a day gallery that feeds a day chart of total and per-phase power across the
 * day. The strings year, month and day hold the shared selection. The gallery listeners, the
 * month-chart tap handler and the date picker rewrite them, and the query builders zero-pad month
 * and day in place before each request. Each chart reload runs initTopChart or initBtmChart, which
 * clear the charts and start a query; the success callback stores the parsed bean and calls
 * initLineChart to draw both the portrait and the landscape copy. Portrait shows small_chart and
 * landscape shows big_chart, and the flag type chooses whether the month or the day chart is
 * visible there.
 */
package com.solmerex.www.electriccloudapp.acty.modules;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Gallery;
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
import com.githubNew.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.githubNew.mikephil.charting.listener.ChartTouchListener;
import com.githubNew.mikephil.charting.listener.OnChartGestureListener;
import com.githubNew.mikephil.charting.listener.OnChartValueSelectedListener;
import com.lib.utils.myutils.app.BaseActivity;
import com.lib.utils.myutils.app.MyApplication;
import com.lib.utils.myutils.util.V;
import com.solmerex.www.electriccloudapp.R;
import com.solmerex.www.electriccloudapp.dialog.TimePickDialog;
import com.solmerex.www.electriccloudapp.entity.GalleryBean;
import com.solmerex.www.electriccloudapp.entity.PowerBtmBean;
import com.solmerex.www.electriccloudapp.entity.PowerGalleryBean;
import com.solmerex.www.electriccloudapp.entity.PowerTopBean;
import com.solmerex.www.electriccloudapp.util.CommonMethod;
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
 * 功率详情
 *
 */
public class PowerDetailActivity extends BaseActivity {

    /**
     * Passed as the second argument to getClassName in onResume and to saveOrUpdateClassName in
     * onPause; being static, one value is shared by every instance of this activity.
     */
    public static String item = "";

    private String name;
    /**
     * Sent unchanged as the ID parameter of all three queries: the month curves, the day curves
     * and the yearly per-month maxima.
     */
    private String did;
    private int chooseIndex;

    /**
     * Reset buttons for the small month chart, the small day chart and the landscape charts;
     * initLineChart shows one when its chart is pinch-scaled and hides it again once it is tapped.
     */
    private Button line_top_fanhui;
    private Button line_btm_fanhui;
    private Button line_big_fanhui;

    /**
     * Four-digit year string from Calendar or the date picker; inityear cuts it to its last two
     * digits for the month labels, e.g. "2024" becomes "24".
     */
    private String year;
    private FrameLayout t_layout;
    private TextView table_1_name;
    private TextView table_2_name;
    private FrameLayout b_layout;
    private LinearLayout day_layout;
    private ImageView btn_timepick;

    private PtrFrameLayout swipe_refresh_layout;
    private Gallery my_gallery;
    /**
     * Backing list of the month gallery. GalleryAdapter keeps this same list object, so clearing
     * it in getMonthMax empties the gallery data until the refill and notifyDataSetChanged.
     */
    private List<PowerGalleryBean> monthList = new ArrayList<>();
    private GalleryAdapter monthAdapter;
    private Gallery day_gallery;
    /**
     * One entry per day of the selected month, rebuilt by initDay. Position i holds day i+1, which
     * the chart and gallery listeners rely on when they index it with day-1.
     */
    private List<GalleryBean> dayList = new ArrayList<>();
    private DayAdapter dayAdapter;

    private TextView gl_time;
    private TextView gl2_time;
    private ImageView visible_gone;

    private ImageView fl_zdx;
    private TextView top_title_txt;
    private LineChart top_line_chart;
    private LineChart btm_line_chart;

    private LinearLayout top2_title;
    private ImageView fl2_zdx;
    private TextView btm_title;
    private TextView btm2_title;
    private LineChart top_line2_chart;
    private LineChart btm_line2_chart;

    private LinearLayout small_chart;
    private LinearLayout big_chart;

    /**
     * Created in initData. initDay later moves it to the first day of the selected month with
     * setTime, so after that it no longer holds today.
     */
    private Calendar c;
    /**
     * Month and day are strings that are sometimes padded ("03") and sometimes not ("3").
     * getMonthDate and getDayDate pad them in place, and the titles go through Integer.valueOf to
     * drop the zero.
     */
    private String month="01";
    private String day="01";
    /**
     * Set by initDay; the month gallery listener clamps day to it, e.g. day 31 becomes 30 when
     * April is chosen.
     */
    private int num=0;//当前月最大天数

    /**
     * Flipped by the visible_gone button, but it only takes effect when a later month or day
     * callback sets which landscape chart is visible.
     */
    private boolean type=true;//true显示功率极值曲线，false显示日功率曲线

    /**
     * Replaced through gson on each month response with state "1" and read by initTopLineData and
     * the month tap handler; any other response keeps the previous bean.
     */
    private PowerTopBean powerTopBean=new PowerTopBean();//月
    /**
     * Replaced the same way by each day response and read by initBtmLineData and the day tap
     * handler.
     */
    private PowerBtmBean powerBtmBean=new PowerBtmBean();//日

    /**
     * Marker for the day charts; initBtmChart makes a new one on every reload, and the tap handler
     * writes the popup text into it before refreshContent. mv2 below plays the same role for the
     * month charts.
     */
    private MyMarkerViewNew mv;
    private MyMarkerViewNew mv2;

    /**
     * Overwritten by the isShow flag of the most recent month or day callback; initLineChart
     * animates a chart only while it is true.
     */
    private boolean isanim=true;//是否做动画
    /**
     * Time-of-day labels in "HH:mm" for the day chart's x positions, rebuilt by initBtmLineData
     * and read by its axis formatter and by the day marker text.
     */
    private ArrayList<String> xtVals;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_power_detail);
        // The extras are read before initAll; initView reads name and every query sends did. An
        // exception here is printed and the fields keep null or 0.
        try{
            did = getIntent().getStringExtra("did");
            name = getIntent().getStringExtra("name");
            chooseIndex = getIntent().getIntExtra("index",0);
        }catch (Exception e){
            e.printStackTrace();
        }
        initAll();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume hands the class name and item to getClassName, and onPause stores them back
        // through saveOrUpdateClassName.
        getClassName("PowerDetailActivity", item);
    }

    @Override
    public void onPause() {
        super.onPause();
        saveOrUpdateClassName("PowerDetailActivity", item);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Android calls this, instead of recreating the activity, only for changes the activity
        // declares it handles. Landscape swaps small_chart for big_chart and portrait does the
        // reverse; both branches rerun initTopChart and initBtmChart, which re-query the month and
        // day data and redraw all four charts.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏
            Log.e("jia", "横屏");
            small_chart.setVisibility(View.GONE);
            big_chart.setVisibility(View.VISIBLE);
            initTopChart();
            initBtmChart();
        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            //竖屏
            Log.e("jia", "竖屏");
            small_chart.setVisibility(View.VISIBLE);
            big_chart.setVisibility(View.GONE);
            initTopChart();
            initBtmChart();
        }
    }

    @Override
    public void initView() {
        initTitleBar(R.id.ala_toolBar);
        // The title becomes name plus "·功率详情", or just "功率详情" when the name extra is null or
        // empty.
        if (name != null && name.length() != 0) {
            ala_toolBar.titleTV.setText(name + "·功率详情");
        } else {
            ala_toolBar.titleTV.setText("功率详情");
        }
        ala_toolBar.rightIV.setImageResource(R.mipmap.btn_dhl_fhzy);
        ala_toolBar.rightIV.setVisibility(View.VISIBLE);
        ala_toolBar.rightIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The right-hand toolbar icon calls closeOhterActivity with "MainActivity" on the
                // application instance.
                MyApplication.getInstance().closeOhterActivity("MainActivity");
            }
        });

        t_layout = V.f(this,R.id.t_layout);
        b_layout = V.f(this,R.id.b_layout);
        day_layout = V.f(this,R.id.day_layout);
        btn_timepick = V.f(this,R.id.btn_timepick);

        my_gallery = V.f(this,R.id.my_gallery);
        // Item spacing scales with scaleWidth from the base class, e.g. a scaleWidth of 1.5 gives
        // 90 px between month items and 45 px between day items.
        my_gallery.setSpacing((int) (60*scaleWidth));
        // Unselected months are drawn at 40 percent opacity, so the centred month stands out.
        my_gallery.setUnselectedAlpha(0.4f);
        my_gallery.setSelection(0);//默认选中第一项
        day_gallery = V.f(this,R.id.day_gallery);
        day_gallery.setSpacing((int) (30*scaleWidth));
        day_gallery.setSelection(0);//默认选中第一项

        visible_gone = V.f(this, R.id.visible_gone);

        fl_zdx = V.f(this, R.id.fl_zdx);
        top_line_chart = V.f(this,R.id.top_line_chart);
        btm_line_chart = V.f(this,R.id.btm_line_chart);

        top2_title = V.f(this, R.id.top2_title);
        fl2_zdx = V.f(this, R.id.fl2_zdx);
        btm2_title = V.f(this, R.id.btm2_title);
        btm_title = V.f(this, R.id.btm_title);
        top_line2_chart = V.f(this,R.id.top_line2_chart);
        btm_line2_chart = V.f(this,R.id.btm_line2_chart);

        small_chart =V.f( this, R.id.small_chart);
        big_chart =V.f( this, R.id.big_chart);

        swipe_refresh_layout=V.f( this,R.id.swipe_refresh_layout);
        // Keeps the pull-to-refresh from starting while the user swipes sideways through the
        // galleries or drags a chart.
        swipe_refresh_layout.disableWhenHorizontalMove(true);

        gl_time=V.f( this,R.id.gl_time);
        gl2_time=V.f( this,R.id.gl2_time);

        line_top_fanhui = V.f(this,R.id.line_top_fanhui);//顶部曲线返回，未显示
        line_btm_fanhui = V.f(this,R.id.line_btm_fanhui);//底部曲线返回，未显示
        line_big_fanhui = V.f(this,R.id.line_big_fanhui);//全屏曲线返回，未显示

        top_title_txt = V.f(this,R.id.top_title_txt);
        top_title_txt.setText("最大需量");
        table_1_name=V.f( this, R.id.table_1_name);
        // The table labels reuse the toolbar title with its suffix swapped, e.g. "name·功率详情"
        // becomes "name·功率极值曲线". Without a name the title has no "·功率详情" to replace, so both
        // labels read just "功率详情".
        table_1_name.setText(ala_toolBar.titleTV.getText().toString().replace("·功率详情","·功率极值曲线"));
        table_2_name=V.f( this, R.id.table_2_name);
        table_2_name.setText(ala_toolBar.titleTV.getText().toString().replace("·功率详情","·日功率曲线"));
    }

    @Override
    public void initData() {
        // Seeds year, month and day from today. Month comes out unpadded, e.g. "7" for July, and
        // the query builders pad it later.
        c = Calendar.getInstance();
        year=String.valueOf(c.get(Calendar.YEAR));
        month=String.valueOf(c.get(Calendar.MONTH)+1);
        day=String.valueOf(c.get(Calendar.DATE));

        monthAdapter = new GalleryAdapter();
        my_gallery.setAdapter(monthAdapter);
        monthList.clear();
        // Placeholder entries for all twelve months, labelled like "24年1月" with "-" for value and
        // time, so the gallery has items before getMonthMax answers.
        for (int i=1;i<=12;i++){
            PowerGalleryBean bean = new PowerGalleryBean(inityear(year)+"年"+i+"月","-","-");
            monthList.add(bean);
        }
        monthAdapter.setDate(monthList);
        monthAdapter.notifyDataSetChanged();


        // Calendar.MONTH is zero-based, so it is directly the gallery position, e.g. 6 selects the
        // seventh item, July.
        my_gallery.setSelection(c.get(Calendar.MONTH));//选中当前月
        // initDay rebuilds dayList and the day adapter for year and month. After it the monthly
        // maxima and both chart queries start, and each chart is drawn in its own callback.
        initDay();

        getMonthMax();
        initTopChart();
        initBtmChart();
    }

    /**
     * Registers the tap handler of a day chart. The tapped entry's x is cast to int and used as an
     * index into the day data, so it must stay below the sizes of both the data lists and xtVals.
     * The total-power value falls back to "-" when the list is null, too short or holds null at
     * that index.
     */
    private void addlineClickListener(final LineChart line_chart){
        line_chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener()
        {
            @Override
            public void onValueSelected(Entry e, Highlight h)
            {
                DecimalFormat df =new DecimalFormat("###.0");
                String power = powerBtmBean.getDataList()!=null&&powerBtmBean.getDataList().size()>(int)e.getX()&&powerBtmBean.getDataList().get((int)e.getX())!=null?powerBtmBean.getDataList().get((int)e.getX()):"-";
                String powerA=null,powerB=null,powerC=null;
                if(powerBtmBean.getDataListA()!=null&&powerBtmBean.getDataListA().size()>(int)e.getX()&&powerBtmBean.getDataListA().get((int)e.getX())!=null){
                    powerA=powerBtmBean.getDataListA().get((int)e.getX());
                }
                if(powerBtmBean.getDataListB()!=null&&powerBtmBean.getDataListB().size()>(int)e.getX()&&powerBtmBean.getDataListB().get((int)e.getX())!=null){
                    powerB=powerBtmBean.getDataListB().get((int)e.getX());
                }
                if(powerBtmBean.getDataListC()!=null&&powerBtmBean.getDataListC().size()>(int)e.getX()&&powerBtmBean.getDataListC().get((int)e.getX())!=null){
                    powerC=powerBtmBean.getDataListC().get((int)e.getX());
                }

                // The marker text is year-month-day, the time label and the total, e.g. x 4 on a
                // 15-minute day with 12.3 gives "2024-03-05 01:00" followed by a line "总:12.3kW".
                String date = year +"-"+month+"-"+day+" "+xtVals.get((int)e.getX())+"\n"+"总:"+power+"kW";
                mv.setDate(date);
                mv.refreshContent(e, h);
            }

            @Override
            public void onNothingSelected() {

            }
        });
    }

    /**
     * Registers the tap handler of a month chart, where x index i is day i+1 of the month.
     * Maximum, average and minimum fall back to "-" in the same way as the day handler. The tap
     * also moves the day selection: the day gallery goes to that position, and the day chart is
     * reloaded under new titles.
     */
    private void addlineClickListener2(final LineChart line_chart){
        line_chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener()
        {
            @Override
            public void onValueSelected(Entry e, Highlight h)
            {
                String maxStr = powerTopBean.getDataListMax()!=null&&powerTopBean.getDataListMax().size()>(int)e.getX()&&powerTopBean.getDataListMax().get((int)e.getX())!=null?powerTopBean.getDataListMax().get((int)e.getX()):"-";
                String minStr = powerTopBean.getDataListMin()!=null&&powerTopBean.getDataListMin().size()>(int)e.getX()&&powerTopBean.getDataListMin().get((int)e.getX())!=null?powerTopBean.getDataListMin().get((int)e.getX()):"-";
                String avgStr = powerTopBean.getDataListAvg()!=null&&powerTopBean.getDataListAvg().size()>(int)e.getX()&&powerTopBean.getDataListAvg().get((int)e.getX())!=null?powerTopBean.getDataListAvg().get((int)e.getX()):"-";
                // Day is zero-padded below 10: x 4 gives day 5, written "05", while x 11 gives
                // "12".
                if ((int)e.getX()+1<10){
                    day = "0"+((int)e.getX()+1);
                }else{
                    day = (int)e.getX()+1+"";
                }
                String date = year +"-"+month+"-"+day+" \n最大功率:"+maxStr+"kW\n平均功率:"+avgStr+"kW\n最小功率:"+minStr+"kW";
                mv2.setDate(date);
                mv2.refreshContent(e, h);
                day_gallery.setSelection(Integer.valueOf(day).intValue()-1);

                // The day is read back from dayList at day-1. initDay names entry i as i+1, so
                // this yields the same number, which is then padded again.
                GalleryBean bean = dayList.get(Integer.valueOf(day).intValue()-1);
                day = bean.getDevcie_name();
                if(Integer.valueOf(day)<10){
                    day = "0"+day;
                }
                initBtmChart();
                btm_title.setText(year+"年"+Integer.valueOf(month)+"月"+Integer.valueOf(day)+"日");
                btm2_title.setText(year+"年"+Integer.valueOf(month)+"月"+Integer.valueOf(day)+"日");
            }

            @Override
            public void onNothingSelected() {

            }
        });
    }

    /**
     * Rebuilds the month marker and the tap listeners on both month charts, clears them, then
     * starts the month query. The charts are drawn only in getMonthDate's success callback, so
     * they stay empty until it answers.
     */
    private void initTopChart(){
        mv2 = new MyMarkerViewNew(context, R.layout.custom_marker_view);
        addlineClickListener2(top_line_chart);
        addlineClickListener2(top_line2_chart);
        if(powerTopBean!=null){
            top_line_chart.clear();
            top_line2_chart.clear();
        }
        getMonthDate();
    }

    /**
     * Same sequence for the two day charts, using mv and getDayDate.
     */
    private void initBtmChart(){
        mv = new MyMarkerViewNew(context, R.layout.custom_marker_view);
        addlineClickListener(btm_line_chart);
        addlineClickListener(btm_line2_chart);
        if(powerBtmBean!=null){
            btm_line_chart.clear();
            btm_line2_chart.clear();
        }
        getDayDate();
    }

    /**
     * 初始化曲线表
     */
    private void initLineChart(LineChart line_chart,int type) {
        // Styles a chart and fills it: type 0 loads the month data with marker mv2, and any other
        // value loads the day data with marker mv. Only the left Y axis is shown, with labels
        // inside the chart; dragging and X-only zoom are allowed.
        line_chart.setDescription(null);
        line_chart.setBackgroundColor(getResources().getColor(R.color.white));//设置背景色
        line_chart.setGridBackgroundColor(getResources().getColor(R.color.transparent));//设置网格背景色
        line_chart.setDrawGridBackground(false);//设置显示网格背景，网格背景为不透明时显示
        line_chart.setDrawBorders(true);//设置绘制图表的边框
        line_chart.setBorderColor(getResources().getColor(R.color.grayLine));
        line_chart.getAxisLeft().enableGridDashedLine(10, 10, 0);
        line_chart.getAxisRight().enableGridDashedLine(10, 10, 0);
        line_chart.getXAxis().enableGridDashedLine(10, 10, 0);//enableGridDashedLine(float lineLength, float spaceLength, float phase)
        line_chart.setNoDataText("暂无数据..");//数据空时显示的信息
        line_chart.getAxisLeft().setDrawAxisLine(true);//设置绘制左侧垂直轴线
        line_chart.getAxisLeft().setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);//设置Y轴标签显示在图表内部
        line_chart.getAxisLeft().setAxisLineColor(getResources().getColor(R.color.grayLine));//设置纵向轴线颜色
        line_chart.getAxisLeft().setGridColor(getResources().getColor(R.color.grayLine));//设置纵向网格线颜色
        line_chart.getAxisLeft().setDrawGridLines(true);//设置是否绘制Y轴网格线(默认为true)
        line_chart.getAxisRight().setEnabled(false);//右侧Y轴，设置显示为false
        line_chart.getAxisRight().setDrawAxisLine(true);//绘制右侧Y轴
        line_chart.getAxisRight().setDrawGridLines(true);

        line_chart.getXAxis().setDrawAxisLine(true);//设置绘制X轴向轴线
        line_chart.getXAxis().setDrawGridLines(true);//设置绘制X轴的格网线
        line_chart.getXAxis().setGridColor(getResources().getColor(R.color.grayLine));//设置X轴格网线颜色

        line_chart.setTouchEnabled(true); // 设置是否可以触摸
        line_chart.setDragEnabled(true);// 是否可以拖拽
        line_chart.setScaleEnabled(true);// 是否可以缩放
        line_chart.setScaleYEnabled(false);//是否可以缩放 仅y轴
        line_chart.setPinchZoom(false);//设置X轴和Y轴能否同时缩放

        //不显示图例
        line_chart.getLegend().setEnabled(false);
        //设置刻度值显示方向为x轴下方
        line_chart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        CommonMethod.initChart(line_chart);
        // The chart is cleared after the shared setup, so the data set below starts from nothing.
        line_chart.clear();
        // isanim follows the flag of the callback that led to this draw.
        if (isanim) {
            line_chart.animateXY(500, 500);
        }
        if(type==0) {
            initTopLineData(line_chart);
            line_chart.setMarkerView(mv2);//marker显示信息
            // Touch x picks which side the marker pops to, using a 60 px band around the window
            // centre. With windowWidth 1080 the bands are x below 510 for 0, 510 to 570 for 1 and
            // above 570 for 2; at exactly 510 or 570 no branch matches and the previous markerType
            // stays. Returning false lets the chart still handle the touch.
            line_chart.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    float x = event.getX();
                    if (x < windowWidth / 2 - 30) {
                        ((MyMarkerViewNew) mv2).markerType = 0;
                    }
                    if (x > windowWidth / 2 - 30 && x < windowWidth / 2 + 30) {
                        ((MyMarkerViewNew) mv2).markerType = 1;
                    }
                    if(x>windowWidth / 2 + 30){
                        ((MyMarkerViewNew) mv2).markerType = 2;
                    }

                    return false;
                }
            });
        }else {
            initBtmLineData(line_chart);
            line_chart.setMarkerView(mv);//marker显示信息
            line_chart.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    float x = event.getX();
                    if (x < windowWidth / 2 - 30) {
                        ((MyMarkerViewNew) mv).markerType = 0;
                    }
                    if (x > windowWidth / 2 - 30 && x < windowWidth / 2 + 30) {
                        ((MyMarkerViewNew) mv).markerType = 1;
                    }
                    if(x>windowWidth / 2 + 30){
                        ((MyMarkerViewNew) mv).markerType = 2;
                    }

                    return false;
                }
            });
        }
        // Each chart gets a gesture listener whose only action is on scale: it shows that chart's
        // reset button at alpha 200 of 255. The reset button moves the view back to x 0, calls
        // fitScreen to undo the zoom and hides itself.
        if (line_chart==top_line_chart){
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
                    line_top_fanhui.setVisibility(View.VISIBLE);
                    line_top_fanhui.getBackground().setAlpha(200);
                }

                @Override
                public void onChartTranslate(MotionEvent me, float dX, float dY) {

                }
            });


            line_top_fanhui.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    top_line_chart.moveViewToX(0);
                    top_line_chart.fitScreen();
                    line_top_fanhui.setVisibility(View.GONE);
                }
            });
        }else if (line_chart==top_line2_chart){
            // Both landscape charts share line_big_fanhui. Each initLineChart call for one of them
            // replaces the button's click listener, so it resets whichever landscape chart was set
            // up last.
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
                    line_big_fanhui.setVisibility(View.VISIBLE);
                    line_big_fanhui.getBackground().setAlpha(200);
                }

                @Override
                public void onChartTranslate(MotionEvent me, float dX, float dY) {

                }
            });


            line_big_fanhui.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    top_line2_chart.moveViewToX(0);
                    top_line2_chart.fitScreen();
                    line_big_fanhui.setVisibility(View.GONE);
                }
            });
        }else if (line_chart==btm_line_chart){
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
                    line_btm_fanhui.setVisibility(View.VISIBLE);
                    line_btm_fanhui.getBackground().setAlpha(200);
                }

                @Override
                public void onChartTranslate(MotionEvent me, float dX, float dY) {

                }
            });


            line_btm_fanhui.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    btm_line_chart.moveViewToX(0);
                    btm_line_chart.fitScreen();
                    line_btm_fanhui.setVisibility(View.GONE);
                }
            });
        }else {
            // Reached for btm_line2_chart, the only other chart this activity passes in; it uses
            // the shared landscape reset button.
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
                    line_big_fanhui.setVisibility(View.VISIBLE);
                    line_big_fanhui.getBackground().setAlpha(200);
                }

                @Override
                public void onChartTranslate(MotionEvent me, float dX, float dY) {

                }
            });


            line_big_fanhui.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    btm_line2_chart.moveViewToX(0);
                    btm_line2_chart.fitScreen();
                    line_big_fanhui.setVisibility(View.GONE);
                }
            });
        }
    }

    //设置显示的曲线数据
    private void initTopLineData(final LineChart line_chart) {
        line_chart.resetTracking();
        // Month x labels are "1" to "31" for every month; position i shows day i+1.
        final ArrayList<String> xVals = new ArrayList<String>();
        for (int i=1;i<=31;i++){
            xVals.add("" + i);
        }
        // With all three lists empty, the left axis is pinned to 0..3 so the empty grid still has
        // a scale; otherwise the maximum follows the data and the minimum stays 0.
        if(powerTopBean.getDataListMax().size()==0&&powerTopBean.getDataListMin().size()==0&&powerTopBean.getDataListAvg().size()==0){
            line_chart.getAxisLeft().setAxisMaxValue(3f);
            line_chart.getAxisLeft().setAxisMinValue(0f);
        }else{
            line_chart.getAxisLeft().resetAxisMaximum();
            line_chart.getAxisLeft().setAxisMinimum(0f);
        }

        ArrayList<ILineDataSet> lineDataSets = new ArrayList<ILineDataSet>();
        ArrayList<Entry> values = new ArrayList<Entry>();
        LineData data = new LineData();
        // Maps an x position to its label. A position past the label list yields null and turns
        // off axis granularity for that chart.
        line_chart.getXAxis().setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float v) {
                String value = null;
                try {
                    value = xVals.get((int)v);
                } catch (IndexOutOfBoundsException e) {
                    line_chart.getXAxis().setGranularityEnabled(false);
                }
                return value;
            }
        });
        // Each list is passed with its colour to CommonMethod.initChartDateNew along with the
        // shared LineData, in the order maximum, average, minimum.
        CommonMethod.initChartDateNew(PowerDetailActivity.this,data,powerTopBean.getDataListMax(),getResources().getColor(R.color.num_red));
        CommonMethod.initChartDateNew(PowerDetailActivity.this,data,powerTopBean.getDataListAvg(),getResources().getColor(R.color.num_blue));
        CommonMethod.initChartDateNew(PowerDetailActivity.this,data,powerTopBean.getDataListMin(),getResources().getColor(R.color.num_green));

        // set data
        line_chart.setData(data);
        line_chart.invalidate();
    }

    //设置显示的曲线数据
    private void initBtmLineData(final LineChart line_chart) {
        line_chart.resetTracking();
        final ArrayList<String> xVals = new ArrayList<String>();
        for (int i=0;i<96;i++){
            xVals.add(i+"");
        }
        if(powerBtmBean.getDataList().size()==0&&powerBtmBean.getDataListA().size()==0&&powerBtmBean.getDataListB().size()==0&&powerBtmBean.getDataListC().size()==0){
            line_chart.getAxisLeft().setAxisMaxValue(3f);
            line_chart.getAxisLeft().setAxisMinValue(0f);
        }else{
            line_chart.getAxisLeft().resetAxisMaximum();
            line_chart.getAxisLeft().setAxisMinimum(0f);
        }
        ArrayList<Entry> values = new ArrayList<Entry>();
        xtVals = new ArrayList<String>();//此处重新初始化
        //获取时间间隔
        int hour = 15;
        // The step in minutes, held in hour, is a day's 1440 minutes divided by the number of
        // total-power points: 96 points give 15, 288 give 5 and 24 give 60. Integer division
        // truncates, e.g. 100 points give 14. An empty list throws ArithmeticException before now
        // is set, so the defaults of 15 minutes and 96 labels remain.
        int now = 96;
        try{
            if(powerBtmBean!=null){
                hour = 24*60/powerBtmBean.getDataList().size();
                now = powerBtmBean.getDataList().size();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        Calendar calendar = null;
        try {
            // Labels start at today's midnight and advance by the step, e.g. "00:00", "00:15"
            // through "23:45" for 96 points, giving one label per total-power point.
            calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm");
            for (int i=0;i<now;i++){
                if(i!=0){
                    calendar.add(Calendar.MINUTE, hour);
                }
                String da = sdf2.format(calendar.getTime());
                xtVals.add(da);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Same lookup as the month formatter, but it reads the field xtVals, which the day tap
        // handler also uses.
        line_chart.getXAxis().setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float v) {
                String value = null;
                try {
                    value = xtVals.get((int)v );
                } catch (IndexOutOfBoundsException e) {
                    line_chart.getXAxis().setGranularityEnabled(false);
                }
                return value;
            }
        });
        LineData data = new LineData();
        // Series order is total power, then phases A, B and C, each with its own colour.
        CommonMethod.initChartDateNew(context,data,powerBtmBean.getDataList(),getResources().getColor(R.color.grayLine));
        CommonMethod.initChartDateNew(context,data,powerBtmBean.getDataListA(),getResources().getColor(R.color.yellow));
        CommonMethod.initChartDateNew(context,data,powerBtmBean.getDataListB(),getResources().getColor(R.color.greenyellow));
        CommonMethod.initChartDateNew(context,data,powerBtmBean.getDataListC(),getResources().getColor(R.color.appColor));

        // set data
        line_chart.setData(data);
        line_chart.invalidate();
    }

    /**
     * Turns year+month into the first day of that month on c and takes its length, e.g. 2024 and
     * 02 give 29 days. A new DayAdapter is installed and dayList is refilled with the names "1" to
     * num. The month label is zero-padded, e.g. "2024年03月". A parse failure is printed and leaves
     * the previous day gallery untouched.
     */
    private void initDay(){
        SimpleDateFormat sdf = null;
        try {
            sdf = new SimpleDateFormat("yyyyMM");
            Date date = sdf.parse(year+month);
            c.setTime(date);
            num = c.getActualMaximum(Calendar.DAY_OF_MONTH);
            dayAdapter = new DayAdapter();
            day_gallery.setAdapter(dayAdapter);
            dayList.clear();
            Log.e("jia", "year=" + year + ",month=" + month + ",num=" + num);
            for (int i=1;i<=num;i++){
                GalleryBean bean = new GalleryBean(i+"",i+"","0");
                dayList.add(bean);
            }
            dayAdapter.setDate(dayList);
            dayAdapter.notifyDataSetChanged();
            String mon = month;
            if(Integer.valueOf(month)<10){
                mon = "0"+Integer.valueOf(month);
            }
            gl_time.setText(year+"年"+mon+"月");
            gl2_time.setText(year+"年"+mon+"月");
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void initEvent() {
        // Both clicks go to this activity's onClick.
        visible_gone.setOnClickListener(this);
        btn_timepick.setOnClickListener(this);

        // Pull-to-refresh is always allowed and re-queries the monthly maxima and both charts. The
        // indicator closes after a fixed 1500 ms, whether or not the queries have answered.
        swipe_refresh_layout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return true;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getMonthMax();
                initTopChart();
                initBtmChart();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipe_refresh_layout.refreshComplete();
                    }
                }, 1500);
            }
        });

        my_gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // Month labels look like "24年3月": splitting on "年" and dropping "月" leaves "3",
                // which is padded to "03".
                PowerGalleryBean bean = monthList.get(position);
                month = bean.getMonth().split("年")[1].replace("月","");
                if(Integer.valueOf(month)<10){
                    month = "0"+month;
                }
                // initDay recomputes num for the new month, then day is clamped into it, e.g. day
                // 31 moving to February 2024 becomes 29. The clamp leaves day as an unpadded
                // number string.
                initDay();
                day = String.valueOf(Math.min(Integer.valueOf(day), num));
                // The month chart reloads for the new month; the titles print month and day
                // through Integer.valueOf, without zeros.
                initTopChart();
                btm_title.setText(year+"年"+Integer.valueOf(month)+"月"+Integer.valueOf(day)+"日");
                btm2_title.setText(year+"年"+Integer.valueOf(month)+"月"+Integer.valueOf(day)+"日");
                // initDay above leaves the day gallery with nothing selected, so it never sits on
                // the day here and the else branch runs. The direct reload is for a gallery already
                // on the day, where setSelection would not call the day listener.
                if((Integer.valueOf(day)-1)==day_gallery.getSelectedItemPosition()){
                    GalleryBean bean1 = dayList.get(Integer.valueOf(day)-1);
                    day = bean1.getDevcie_name();
                    if(Integer.valueOf(day)<10){
                        day = "0"+day;
                    }
                    gl_time.setText(year+"年"+month+"月");
                    gl2_time.setText(year+"年"+month+"月");
                    initBtmChart();
                    btm_title.setText(year+"年"+Integer.valueOf(month)+"月"+Integer.valueOf(day)+"日");
                    btm2_title.setText(year+"年"+Integer.valueOf(month)+"月"+Integer.valueOf(day)+"日");
                }else{
                    // A different position fires the day gallery listener, and that listener
                    // reloads the day chart. With animate false the gallery lays out at once, so
                    // the listener fires even while day_layout is hidden.
                    day_gallery.setSelection(Integer.valueOf(day) - 1, false);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

        });

        // Each day pick sets day from the entry's name, pads it below 10 and reloads only the day
        // chart.
        day_gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                GalleryBean bean = dayList.get(position);
                day = bean.getDevcie_name();
                if(Integer.valueOf(day)<10){
                    day = "0"+day;
                }
                initBtmChart();
                btm_title.setText(year+"年"+Integer.valueOf(month)+"月"+Integer.valueOf(day)+"日");
                btm2_title.setText(year+"年"+Integer.valueOf(month)+"月"+Integer.valueOf(day)+"日");
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

        });

        fl_zdx.setOnClickListener(this);
        fl2_zdx.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Handles the date picker and the toggle between the month section and the day picker.
        switch (v.getId()) {

            case R.id.btn_timepick:
                // The picker opens preset to the current year, month and day as numbers; its OK
                // button applies the picked date to both galleries and both charts.
                final TimePickDialog timePickDialog = new TimePickDialog(context, R.style.MyDialog, true, scaleWidth, scaleHeight);
                timePickDialog.show();
                timePickDialog.setDate(Integer.valueOf(year), Integer.valueOf(month), Integer.valueOf(day));
                timePickDialog.setOKOnclickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        year = timePickDialog.getYear();
                        month = timePickDialog.getMonth();
                        day = timePickDialog.getDay();
                        gl_time.setText(year+"年"+month+"月");
                        gl2_time.setText(year+"年"+month+"月");
                        // initDay rebuilds the day gallery for the picked year and month, and the
                        // picked day is selected in it. The month gallery listener rebuilds it again
                        // only when the month changes.
                        initDay();
                        day_gallery.setSelection(Integer.valueOf(day) - 1, false);
                        getMonthMax();
                        // A changed position makes the month gallery listener reload the month
                        // chart. The same position (another year) would not call it, so the month
                        // chart is reloaded here. The day chart is loaded directly below.
                        if(my_gallery.getSelectedItemPosition()==Integer.valueOf(month)-1){
                            initTopChart();
                        }
                        my_gallery.setSelection(Integer.valueOf(month) - 1);
                        btm_title.setText(year+"年"+month+"月"+day+"日");
                        btm2_title.setText(year+"年"+month+"月"+day+"日");
                        // getDayDate is called directly rather than through initBtmChart; its
                        // callback still redraws both day charts.
                        getDayDate();
                        timePickDialog.dismiss();
                    }
                });
                break;

            // Toggles between the month section (t_layout) and the day picker (day_layout), swaps
            // the arrow icon and records the choice in type for the landscape view.
            case R.id.visible_gone:
                if (t_layout.getVisibility()==View.VISIBLE){
                    type=false;
                    t_layout.setVisibility(View.GONE);
                    visible_gone.setImageResource(R.mipmap.btn_lt_sqzk_zk);
                    day_layout.setVisibility(View.VISIBLE);
                }else{
                    type=true;
                    t_layout.setVisibility(View.VISIBLE);
                    visible_gone.setImageResource(R.mipmap.btn_lt_sqzk_sq);
                    day_layout.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void initViewData() {

    }

    /**
     * Queries the month curves with Time year+month, e.g. "202403". getParam pads month in place
     * while it builds the map, so month stays padded afterwards.
     */
    private void getMonthDate() {
        new QueryMethod().setParamsMap(new ParamsMap() {
            @Override
            public Map<String, String> getParam() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("modal", "PlusAdaptation");
                map.put("action", "getMeterPowerMonthData");
                map.put("fuctionId", "20304");
                if(Integer.valueOf(month)<10){
                    month = "0"+Integer.valueOf(month);
                }
                map.put("Time", year+month);
                map.put("Type", "0");
                map.put("ID", did);
                return map;
            }
        }).setNeedToast(true)
        .setNeedLoading(true).setSuccessCallBack(new SuccessCallBack() {
            @Override
            public void success(String string, boolean isShow) {
                // isShow is kept in isanim for the redraw. Only state "1" replaces powerTopBean;
                // on any other state or a JSON error, the previous bean is drawn again.
                isanim=isShow;
                Log.e("jia", "power_month=" + string);
                try {
                    JSONObject obj = new JSONObject(string);
                    if (obj.get("state").toString().equals("1")) {
                        JSONObject result = obj.getJSONObject("result");
                        powerTopBean = gson.fromJson(result.toString(), PowerTopBean.class);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Sets the visible landscape chart and title from type, with fl2_zdx hidden either
                // way. Both month charts, portrait and landscape, are then redrawn.
                if (type){
                    top2_title.setVisibility(View.VISIBLE);
                    btm2_title.setVisibility(View.GONE);
                    fl2_zdx.setVisibility(View.GONE);
                    top_line2_chart.setVisibility(View.VISIBLE);
                    btm_line2_chart.setVisibility(View.GONE);
                }else{
                    top2_title.setVisibility(View.GONE);
                    btm2_title.setVisibility(View.VISIBLE);
                    fl2_zdx.setVisibility(View.GONE);
                    top_line2_chart.setVisibility(View.GONE);
                    btm_line2_chart.setVisibility(View.VISIBLE);
                }
                initLineChart(top_line_chart, 0);
                initLineChart(top_line2_chart, 0);
            }
        }).toQuery();
    }
    //返回年份后两位
    private String inityear(String type){
        // Last two characters of the given year string, e.g. "2024" gives "24"; a string shorter
        // than two characters throws.
        String year = type.substring(type.length()-2,type.length());
        return year;
    }

    private void getDayDate() {
        // Queries one day's curves with Time year+month+day, e.g. "20240305", after padding month
        // and day in place. The callback follows getMonthDate but stores powerBtmBean and redraws
        // the two day charts.
        new QueryMethod().setParamsMap(new ParamsMap() {
            @Override
            public Map<String, String> getParam() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("modal", "PlusAdaptation");
                map.put("action", "getMeterPowerDayDetData");
                if(Integer.valueOf(month)<10){
                    month = "0"+Integer.valueOf(month);
                }
                if(Integer.valueOf(day)<10){
                    day = "0"+Integer.valueOf(day);
                }
                map.put("Time",year+month+day);
                map.put("Type", "0");
                map.put("ID", did);
                return map;
            }
        }).setNeedToast(true)
                .setNeedLoading(true).setSuccessCallBack(new SuccessCallBack() {
            @Override
            public void success(String string, boolean isShow) {
                isanim=isShow;
                Log.e("jia", "power_day=" + string);
                try {
                    JSONObject obj = new JSONObject(string);
                    if (obj.get("state").toString().equals("1")) {
                        JSONObject result = obj.getJSONObject("result");
                        powerBtmBean = gson.fromJson(result.toString(), PowerBtmBean.class);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (type){
                    top2_title.setVisibility(View.VISIBLE);
                    btm2_title.setVisibility(View.GONE);
                    fl2_zdx.setVisibility(View.GONE);
                    top_line2_chart.setVisibility(View.VISIBLE);
                    btm_line2_chart.setVisibility(View.GONE);
                }else{
                    top2_title.setVisibility(View.GONE);
                    btm2_title.setVisibility(View.VISIBLE);
                    fl2_zdx.setVisibility(View.GONE);
                    top_line2_chart.setVisibility(View.GONE);
                    btm_line2_chart.setVisibility(View.VISIBLE);
                }
                initLineChart(btm_line_chart, 1);
                initLineChart(btm_line2_chart, 1);
            }
        }).toQuery();
    }

    /**
     * 获取每月最大功率
     */
    private void getMonthMax() {
        // Queries one value and time per month for the whole year, sending only the year as Time;
        // unlike the chart queries it sets no toast or loading flags.
        new QueryMethod().setParamsMap(new ParamsMap() {
            @Override
            public Map<String, String> getParam() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("modal", "PlusAdaptation");
                map.put("action", "getUnitAndMeterMaxPower");
                map.put("Time", year);
                map.put("ID", did);
                return map;
            }
        }).setSuccessCallBack(new SuccessCallBack() {
            @Override
            public void success(String string, boolean isShow) {
                Log.e("jia", "max=" + string);
                try {
                    JSONObject obj = new JSONObject(string);
                    if (obj.get("state").toString().equals("1")) {
                        // On state "1" the list is cleared and rebuilt from the result array in
                        // order, entry i becoming month i+1. An empty "to" or "todt" is shown as
                        // "-".
                        monthList.clear();
                        JSONArray arr = obj.getJSONArray("result");
                        for (int i=0;i<arr.length();i++){
                            JSONObject coil = arr.getJSONObject(i);
                            String max = coil.get("to")!=null&&!coil.get("to").toString().equals("")?coil.get("to").toString():"-";
                            String time = coil.get("todt")!=null&&!coil.get("todt").toString().equals("")?coil.get("todt").toString():"-";
                            PowerGalleryBean bean = new PowerGalleryBean(inityear(year)+"年"+(i+1)+"月",max,time);
                            monthList.add(bean);
                        }
                        // Months the response does not include are filled with placeholders up to
                        // 12, e.g. 5 results add months 6 to 12.
                        int size = monthList.size();
                        for(int mon=(size+1);mon<=12;mon++){
                            PowerGalleryBean bean = new PowerGalleryBean(inityear(year)+"年"+mon+"月","-","-");
                            monthList.add(bean);
                        }
                        // monthList is the same list the adapter already holds;
                        // notifyDataSetChanged makes the gallery redraw its items.
                        monthAdapter.setDate(monthList);
                        monthAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).toQuery();
    }

    //月视图adapter定义
    public class GalleryAdapter extends BaseAdapter {
        /**
         * Adapter for the month gallery. setDate stores the caller's list itself, not a copy, so
         * later changes to monthList show up after notifyDataSetChanged.
         */
        private List<PowerGalleryBean> datas = new ArrayList<PowerGalleryBean>();

        int mGalleryItemBackground;

        public GalleryAdapter() {
            mGalleryItemBackground = obtainStyledAttributes(R.styleable.Gallery).getResourceId(0, 0);
        }

        public void setDate(List<PowerGalleryBean> datas){
            this.datas = datas;
        }

        @Override
        public int getCount() {
            return datas.size(); //返回列表的长度
        }

        @Override
        public Object getItem(int position) {
            return datas.get(position);//返回列表中的元素
        }

        @Override
        public long getItemId(int position) {
            return position;//返回位置的ID
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            //每次新建item视图
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.gallery_power_item, parent, false);
            // A new item view is inflated on every call instead of reusing convertView. The title
            // shows the month label, info passes the value through CommonMethod.changeZdxl, and
            // time is shown as given; any exception leaves the item's fields unset.
            TextView title=V.f(v,R.id.title);
            TextView info=V.f(v,R.id.info);
            TextView time=V.f(v,R.id.time);
            try{
                PowerGalleryBean bean = datas.get(position);
                title.setText(bean.getMonth());
                String m = CommonMethod.changeZdxl(bean.getCount());
                info.setText(m);
                time.setText(bean.getTime());
            }catch(Exception e){
                e.printStackTrace();
            }
            return v;
        }
    }

    //日视图adapter定义
    public class DayAdapter extends BaseAdapter {
        /**
         * Adapter for the day gallery, holding dayList by reference the same way GalleryAdapter
         * holds monthList.
         */
        private List<GalleryBean> datas = new ArrayList<GalleryBean>();

        int mGalleryItemBackground;

        public DayAdapter() {
            mGalleryItemBackground = obtainStyledAttributes(R.styleable.Gallery).getResourceId(0, 0);
        }

        public void setDate(List<GalleryBean> datas){
            this.datas = datas;
        }

        @Override
        public int getCount() {
            return datas.size(); //返回列表的长度
        }

        @Override
        public Object getItem(int position) {
            return datas.get(position);//返回列表中的元素
        }

        @Override
        public long getItemId(int position) {
            return position;//返回位置的ID
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            //每次新建item视图
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.gallery_item, parent, false);
            TextView title=V.f(v,R.id.title);
            ImageView img=V.f(v,R.id.btn_favour);
            // The gallery_item layout has an image that this gallery hides, so each item shows
            // only its day number.
            img.setVisibility(View.GONE);
            title.setText(datas.get(position).getDevcie_name());
            return v;
        }
    }
}
