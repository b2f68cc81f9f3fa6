/*
 * Compares two days of power readings, fetched together in one remote query, as summary numbers
 * and as two overlaid line series on two identically configured charts. The date labels set by
 * setTime1 and setTime2 feed the request parameters in getChartDate, and its success callback
 * fills yValues1 and yValues2 and then rebuilds both charts through initLChart, initChart and
 * initLineData. Those lists, the quarter-hour labels in xtVals, the shared marker mv and the
 * isanim flag are fields read by the chart listeners. Views must be bound in initView before
 * initData or any refresh reads them.
 */
package ralvibex.www.xldz.com.myapplication.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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
import com.lib.utils.myutils.entity.CJUserBean;
import com.lib.utils.myutils.util.DeviceUtils;
import com.lib.utils.myutils.util.V;

import ralvibex.www.xldz.com.myapplication.R;
import ralvibex.www.xldz.com.myapplication.dialog.TimePickDialog;
import ralvibex.www.xldz.com.myapplication.entity.EffectAnalysisBean;
import ralvibex.www.xldz.com.myapplication.uitls.CommonMethod;
import ralvibex.www.xldz.com.myapplication.view.MyMarkerViewNew;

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

/**
 * 效果分析
 */
public class EffectAnalysisActivity extends CommonHeadBaseActivity implements View.OnClickListener {
    private LineChart lineChart;
    private LineChart line2Chart;
    private TextView tv_select1, tv_select2, tv_select3;
    private Button jiance_fanhui;

    /**
     * Point values for the first and second date as strings; index i is the i-th quarter-hour of
     * the day. They are replaced only on a successful response and are read by both charts and the
     * marker listener.
     */
    private List<String> yValues1 = new ArrayList<String>();
    private List<String> yValues2 = new ArrayList<String>();
    /**
     * Labels for the 96 quarter-hour slots, rebuilt by every initLineData call and read by the
     * x-axis formatter and the marker text.
     */
    ArrayList<String> xtVals;

    /**
     * popupwindow is the dropdown navigation menu. backgroundPopWindow is a full-screen layer
     * shown behind it so a tap outside the menu closes both.
     */
    private PopupWindow popupwindow;
    private PopupWindow backgroundPopWindow;

    private PtrFrameLayout swipe_refresh_layout;
    private String uid = "";

    /**
     * The first date last chosen, as zero-padded strings cut from a yyyy-MM-dd text. They preset
     * the first picker.
     */
    private String  year;
    private String  month ;
    private String  day;
    private TextView t_before;

    /**
     * Whether the next chart rebuild animates; it starts true and takes the success flag of the
     * last response.
     */
    private boolean isanim=true;

    private TextView v_before;
    private TextView v_after;
    private TextView v_cha;

    private MyMarkerViewNew mv;
    private TextView t_after;
    private LinearLayout big_chart;
    private TextView las_title1;
    private TextView ls_title1;
    private TextView las_title2;
    private TextView time;
    private TextView time2;
    private ImageView btn_timepick;
    private ImageView btn2_timepick;
    /**
     * The second date last chosen, preset to today from Calendar without zero padding.
     * Integer.valueOf reads both padded and unpadded forms.
     */
    private String year1;
    private String month1;
    private String day1;
    private TextView ls_title2;
    private Button jiance_fanhui2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.effect_analysis);
        initAll();
        // getChartDate reads lineChart, line2Chart and the time labels, so those views must
        // already be bound at this point.
        getChartDate();
    }


    @Override
    public void onResume() {
        super.onResume();

        getClassName("EffectAnalysisActivity","");

    }

    @Override
    public void onPause() {
        super.onPause();

        saveOrUpdateClassName("EffectAnalysisActivity","");

    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // 检测屏幕的方向：纵向或横向
        if (this.getResources().getConfiguration().orientation == 2) {
            Log.e("ktapp", "横屏");
            big_chart.setVisibility(View.VISIBLE);
            initLChart();
        } else if (this.getResources().getConfiguration().orientation == 1) {
            Log.e("ktapp", "竖屏");
            big_chart.setVisibility(View.GONE);
            initLChart();
        }
    }

    public void initView() {
        super.initView();

        initTitleBar(R.id.ala_toolBar);
        ala_toolBar.rightIV.setImageResource(R.mipmap.btn_dhl_cd);
        ala_toolBar.rightIV.setVisibility(View.VISIBLE);
        // Toggles the menu. When opening, the full-screen background layer is shown first at the
        // window origin, then the menu drops down from the icon, lifted by 30 scaled units.
        ala_toolBar.rightIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupwindow.isShowing()) {
                    popupwindow.dismiss();
                } else {
                    backgroundPopWindow.showAtLocation(ala_toolBar.rightIV, 0, 0, 0);
                    popupwindow.showAsDropDown(ala_toolBar.rightIV, 0, -(int) (DeviceUtils.scaleHeight * 30));
                }
            }
        });


         btn_timepick = (ImageView) findViewById(R.id.btn_timepick);
         btn2_timepick = (ImageView) findViewById(R.id.btn2_timepick);
        time= (TextView) findViewById(R.id.time);
        time2= (TextView) findViewById(R.id.time2);

        v_before= (TextView) findViewById(R.id.v_before);
        v_after= (TextView) findViewById(R.id.v_after);
        v_cha= (TextView) findViewById(R.id.v_cha);
        t_before = (TextView) findViewById(R.id.t_before);
        t_after = (TextView) findViewById(R.id.t_after);

        //默认设置昨天和今天的日期
        Calendar cal=Calendar.getInstance();
        Calendar cal_yest = Calendar.getInstance();
        cal_yest.add(Calendar.DATE, -1);
        SimpleDateFormat sdf2=new SimpleDateFormat("yyyy-MM-dd");
        String yestday=sdf2.format(cal_yest.getTime());
        String today=sdf2.format(new Date());
         setTime1(yestday);
         setTime2(today);

        year = yestday.substring(0,4);
        month = yestday.substring(5,7);
        day = yestday.substring(yestday.length()-2,yestday.length());

        // Calendar.MONTH counts from 0, so 1 is added to get the calendar month.
        year1=String.valueOf(cal.get(Calendar.YEAR));
        month1=String.valueOf(cal.get(Calendar.MONTH)+1);
        day1=String.valueOf(cal.get(Calendar.DATE));


        lineChart = (LineChart) V.f(this, R.id.lineChart);
        jiance_fanhui = (Button) V.f(this, R.id.jiance_fanhui);

        btn_timepick.setOnClickListener(this);
        btn2_timepick.setOnClickListener(this);


        big_chart = (LinearLayout) V.f(this, R.id.big_chart);
        line2Chart = (LineChart) V.f(this, R.id.line2Chart);
         jiance_fanhui2 = (Button) V.f(this, R.id.jiance_fanhui2);

        swipe_refresh_layout = (PtrFrameLayout) V.f(this, R.id.swipe_refresh_layout);


                    las_title1 = (TextView) V.f(this, R.id.las_title1);
                     ls_title1 = (TextView) V.f(this, R.id.ls_title1);

                las_title2 = (TextView) V.f(this, R.id.las_title2);
                ls_title2 = (TextView) V.f(this, R.id.ls_title2);




        // The charts are set up before any data arrives. With empty lists initLineData pins the
        // left axis to 0..3, so an empty grid still shows.
        initLChart();
        // Must exist before the toolbar icon is first tapped, because that click shows
        // backgroundPopWindow without a null check.
        initBackgroundPopWindow();
    }


    //获取空调监控的数据
    private void getChartDate() {
        // Both charts are cleared before the request, so a response whose state is not "1" leaves
        // them empty.
        lineChart.clear();
        line2Chart.clear();
        try {
            // The user record with id "1" is read from the local database. A missing record, a
            // null uid or any exception leaves uid as the empty string.
            CJUserBean userBean = userDB.findById(CJUserBean.class, "1");
            uid = userBean.getUid();
            Log.e("ktapp", userDB.getDaoConfig().getDbName() + ",str=" + userBean.getUid() + "," + userBean.getToken() + "," + userBean.getCompany());
            if (uid == null) {
                uid = "";
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            uid = "";
        }

        new QueryMethod().setParamsMap(new ParamsMap() {
            @Override
            public Map<String, String> getParam() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("modal","PlusAirConditionerService" );
                map.put("action","queryAllElectCurve_new");
                // The two dates sent are whatever the time and time2 labels show, so setTime1 and
                // setTime2 must run before this method for a new date to take effect.
                map.put("date1", time.getText().toString());
                map.put("date2", time2.getText().toString());
                return map;
            }
        }).setNeedLoading(true).setNeedToast(true)
                .setSuccessCallBack(new SuccessCallBack() {
                    @Override
                    public void success(String s, boolean isSuccess) {
                        // A failed request turns off the chart animation for the next rebuild, and
                        // a later success turns it back on.
                        isanim=isSuccess;
                        Log.e("jia", "sss=" + s);
                        try {
                            JSONObject json = new JSONObject(s);
                            // Only state "1" updates the screen. electFirst, electSec and contrast
                            // fill the three summary labels, and an empty value shows "--".
                            if(json.get("state").toString().equals("1")){
                                JSONObject obj = json.getJSONObject("result");
                                String v1=obj.getString("electFirst");
                                String v2=obj.getString("electSec");
                                String vcha=obj.getString("contrast");

                                if (v1==null||v1.length()==0) {
                                    v_before.setText("--");
                                }else{
                                    v_before.setText(v1);
                                }
                                if (v2==null||v2.length()==0) {
                                    v_after.setText("--");
                                }else{
                                    v_after.setText(v2);
                                }
                                if (vcha==null||vcha.length()==0) {
                                    v_cha.setText("--");
                                }else{
                                    v_cha.setText(vcha);

                                }

                                // The date1 and date2 objects are mapped with the inherited gson
                                // instance. Their data lists become the two series, and initLChart
                                // redraws both charts with them.
                                EffectAnalysisBean bean1 = gson.fromJson(obj.get("date1").toString(), 	EffectAnalysisBean.class);
                                EffectAnalysisBean bean2 = gson.fromJson(obj.get("date2").toString(), 	EffectAnalysisBean.class);

                                yValues1 = bean1.getData();
                                yValues2 = bean2.getData();
                                initLChart();
                            }


                        } catch (JSONException e) {
                            v_before.setText("--");
                            v_after.setText("--");
                            v_cha.setText("--");
                        }
                    }
                }).toQuery();
    }

    //设置第一个日期
    public void setTime1(String time1){
        time.setText(time1);
        t_before.setText(time1);
    }

    /**
     * The second date goes both to the picker label, which becomes request parameter date2, and to
     * the t_after caption.
     */
    public void setTime2(String time2){
        this.time2.setText(time2);
        t_after.setText(time2);
    }

    /**
     * Builds the marker text for a tapped point from the shared series and labels, so it always
     * shows the latest data.
     */
    private void addlineClickListener(LineChart lineChart) {
        // 折线图表点击事件(Marker提示框)
        lineChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                DecimalFormat mFormat = new DecimalFormat("###.0");



                String yValue1="0";
                  // The x position truncated to int is the quarter-hour index. A series shorter
                  // than that index shows "0" instead of throwing. For example, x 5.0 reads
                  // element 5 of each list, labelled "1:15".
                  if (yValues1 != null&&yValues1.size()>(int) e.getX()) {
                      yValue1=yValues1.get((int) e.getX());
                  }
                String yValue2="0";
                if (yValues2 != null&&yValues2.size()>(int) e.getX()) {
                    yValue2=yValues2.get((int) e.getX());

                }
                // The first line is the time slot. It is followed by the first-date title and
                // value, then the second-date title and value, each passed through
                // CommonMethod.changeGl and suffixed with kW.
                String msg_txt =xtVals.get((int) e.getX())
                        + "\n"+las_title1.getText().toString()+":"+ CommonMethod.changeGl(yValue1) + "kW"
                        + "\n"+ls_title1.getText().toString()+":"+ CommonMethod.changeGl(yValue2) + "kW";


                mv.setDate(msg_txt);

                mv.refreshContent(e, h);

            }

            @Override
            public void onNothingSelected() {

            }
        });
    }

    // 初始化图表
    private void initLChart() {

        // A new marker is made on every rebuild. The listeners read the mv field rather than a
        // captured copy, so they always update the marker currently attached to both charts.
        mv = new MyMarkerViewNew(context, R.layout.custom_marker_view);
        addlineClickListener(lineChart);
        addlineClickListener(line2Chart);


        initChart(lineChart);
        initChart(line2Chart);
    }

    /**
     * Applies the shared styling, touch handling, reset buttons and data to one chart. It runs for
     * lineChart and line2Chart alike, and the parameter hides the field of the same name.
     */
    private void initChart(LineChart lineChart) {
        lineChart.setDescription(null);
        lineChart.setBackgroundColor(getResources().getColor(R.color.white));//设置背景颜色
        lineChart.setGridBackgroundColor(getResources().getColor(R.color.transparent));
        lineChart.setDrawGridBackground(false);//禁用绘制图表背景的矩形
        lineChart.setDrawBorders(true);//绘制图表边框的线
        lineChart.setBorderColor(getResources().getColor(R.color.grayLine));//设置 chart 边框线的颜色。

        lineChart.getAxisLeft().setDrawAxisLine(true);
        lineChart.getAxisLeft().setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);

        lineChart.getAxisLeft().setGridColor(getResources().getColor(R.color.grayLine));
        lineChart.getAxisLeft().setDrawGridLines(true);

        // The right axis is disabled, so its line and grid settings below do not show.
        lineChart.getAxisRight().setEnabled(false);//右边Y坐标线
        lineChart.getAxisRight().setDrawAxisLine(true);
        lineChart.getAxisRight().setDrawGridLines(true);//Y方向上的表格线

        lineChart.getXAxis().setDrawAxisLine(true);

        lineChart.getXAxis().setDrawGridLines(true);
        lineChart.getXAxis().setGridColor(getResources().getColor(R.color.grayLine));//X轴坐标线上的表格线
        lineChart.getAxisLeft().setYOffset(-5);//左边Y坐标线文字上下偏移量

        lineChart.setTouchEnabled(true);//启用图表触摸
        lineChart.setDragEnabled(true);//设置启用或禁用图表的拖动
        lineChart.setScaleEnabled(true);//启用缩放
        lineChart.setScaleYEnabled(false);//Y轴是否能缩放
        lineChart.setPinchZoom(false);//若设置为true，则图表将在x轴和y轴上进行缩放。否则，x轴和y轴可以单独缩放。
        lineChart.getLegend().setEnabled(false);//关闭Lengend
        lineChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);//把X坐标数据放到底部


        CommonMethod.initChart(lineChart);


        lineChart.setMarkerView(mv);//线标注
        lineChart.setOnTouchListener(new View.OnTouchListener() {//折线点击的方法


            @Override
            public boolean onTouch(View v, MotionEvent event) {
                float x=event.getX();
                // Picks the marker layout from the touch position relative to the screen centre.
                // On a 1080-wide screen, x below 510 gives 0, x between 510 and 570 gives 1, and x
                // above 570 gives 2. An x exactly on 510 or 570 keeps the previous type.
                if (x<DeviceUtils.windowWidth/2-30) {
                    mv.markerType=0;
                }
                if (x>DeviceUtils.windowWidth/2-30&&x<DeviceUtils.windowWidth/2+30) {
                    mv.markerType=1;
                }
                if (x>DeviceUtils.windowWidth/2+30) {
                    mv.markerType=2;
                }
                if (popupwindow != null && popupwindow.isShowing()) {
                    popupwindow.dismiss();
                }
                // Returning false leaves the event to the chart, so dragging, zooming and
                // selecting still work.
                return false;
            }
        });
        lineChart.setOnChartGestureListener(new OnChartGestureListener() {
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

            // Zooming either chart shows both reset buttons.
            @Override
            public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
                jiance_fanhui.setVisibility(View.VISIBLE);
                jiance_fanhui2.setVisibility(View.VISIBLE);

            }

            @Override
            public void onChartTranslate(MotionEvent me, float dX, float dY) {

            }
        });

        // The chart field is named explicitly because the parameter lineChart would otherwise be
        // reset. This button restores only the first chart's zoom.
        jiance_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EffectAnalysisActivity.this.lineChart.fitScreen();
                jiance_fanhui.setVisibility(View.GONE);

            }
        });

        jiance_fanhui2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                line2Chart.fitScreen();
                jiance_fanhui2.setVisibility(View.GONE);

            }
        });

        // Old data is cleared before the optional 500 ms Y animation and the new data set.
        lineChart.clear();
        if (isanim) {
            lineChart.animateY(500);//动画
        }

        initLineData(lineChart);

    }

    /**
     * 设置折线图数据和格式
     */
    private void initLineData(final LineChart line_chart) {
        // Builds the 96-slot x labels and the two data sets for one chart from yValues1 and
        // yValues2.
        line_chart.resetTracking();

        ArrayList<String> xtime = new ArrayList<String>();
        int tii = 0;
        while (tii < 96) {
            xtime.add("" + tii);
            tii++;
        }
        // Fixed 0..3 bounds apply only when both series are empty. Otherwise the bounds are reset
        // so the axis fits the data again after an earlier empty draw.
        if (yValues1.size() == 0&&yValues2.size() == 0) {

            line_chart.getAxisLeft().setAxisMaxValue(3);
            line_chart.getAxisLeft().setAxisMinValue(0);
        } else {
            line_chart.getAxisLeft().resetAxisMaximum();
            line_chart.getAxisLeft().resetAxisMinimum();
        }
        List<String> keys3 = new ArrayList<>();
        line_chart.getAxisLeft().setSpaceTop(0);

        xtVals = new ArrayList<String>();
        xtVals.clear();

          // Makes 24 hours times 4 quarters, giving 96 labels, with index = hour*4 + quarter. For
          // example, index 38 is hour 9, quarter 2, giving "9:30". Hours are not zero-padded.
          for (int hour = 0; hour < 24; hour++) {
              for (int minute =0; minute < 4; minute++) {
                  String time="";
                  switch (minute){
                      case 0:
                          time=hour+":00";
                          break;
                      case 1:
                          time=hour+":15";
                          break;
                      case 2:
                          time=hour+":30";
                          break;
                      case 3:
                          time=hour+":45";
                          break;

                  }
                  xtVals.add(time);

              }

        }



        LineData data2= new LineData();

        // Maps an axis value to its quarter-hour label. A value outside the 96 labels turns off
        // granularity on this axis and returns null for that label.
        line_chart.getXAxis().setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                String selectedText;
                try{
                    selectedText = xtVals.get((int) value);
                }catch (IndexOutOfBoundsException e){
                   line_chart.getXAxis().setGranularityEnabled(false);
                    selectedText=null;
                }
                return selectedText;
            }


        });

        // The first series, for the first date, is added first and the second after, each with its
        // own colour, so the two lines keep a fixed colour per date.
        CommonMethod.initChartDateNew(context,data2,yValues1,Color.parseColor("#009fe8"));
        CommonMethod.initChartDateNew(context,data2,yValues2,Color.parseColor("#65a916"));

        // 设置数据
        line_chart.setData(data2);

        line_chart.invalidate();

    }


    @Override
    public void initData() {
        super.initData();

        // Builds the navigation menu with three entries, handled in onClick, sized from the device
        // scale factors.
        View view1 = getLayoutInflater().inflate(R.layout.popview_itemkt, null, false);
        tv_select1 = (TextView) V.f(view1, R.id.tv_select1);
        tv_select1.setText("空调监控");
        tv_select2 = (TextView) V.f(view1, R.id.tv_select2);
        tv_select2.setText("方案查询");
        tv_select3 = (TextView) V.f(view1, R.id.tv_select3);
        tv_select3.setText("记录查询");


        popupwindow = new PopupWindow(view1, (int) (DeviceUtils.scaleWidth * 280), (int) (DeviceUtils.scaleHeight * 350));

        tv_select1.setOnClickListener(this);
        tv_select2.setOnClickListener(this);
        tv_select3.setOnClickListener(this);

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String today = sdf.format(new Date(System.currentTimeMillis()));
            // Yesterday is taken as exactly 24 hours, 86,400,000 ms, before now. Splitting the
            // yyyy-MM-dd text on "-" gives the month at index 1 and the day at index 2 for the
            // MM月dd日 titles.
            long today24=new Date().getTime();
             String yestday = sdf.format(today24-24*60*60*1000L);
        String[] date_yestdy = (yestday+"").split("-");
        las_title1.setText(date_yestdy[1]+"月"+date_yestdy[2]+"日");
        las_title2.setText(date_yestdy[1]+"月"+date_yestdy[2]+"日");
        setTime1(yestday+"");
        String[] date1 = (today+"").split("-");
        ls_title1.setText(date1[1]+"月"+date1[2]+"日");
        ls_title2.setText(date1[1]+"月"+date1[2]+"日");
        setTime2(today+"");

        // Sends the request again with the dates just written into the labels.
        getChartDate();

    }

    @Override
    public void initEvent() {



    }

    @Override
    public void initViewData() {
         // Horizontal moves do not start a pull, so dragging along a chart does not trigger a
         // refresh.
         swipe_refresh_layout.disableWhenHorizontalMove(true);
        swipe_refresh_layout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return true;
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                // Requests fresh data. The refresh indicator closes after a fixed 1.5 s, whether
                // or not the response has arrived.
                getChartDate();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipe_refresh_layout.refreshComplete();
                    }
                }, 1500);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int viewID = v.getId();

        // Each menu entry opens another screen and closes both the menu and its background layer.
        if (viewID == R.id.tv_select1) {
            startActivity(new Intent(EffectAnalysisActivity.this, AirConditionerControlActivityNew.class));
            popupwindow.dismiss();
            backgroundPopWindow.dismiss();

        } else if (viewID == R.id.tv_select2) {
            startActivity(new Intent(EffectAnalysisActivity.this, SchemeQueryActivity.class));
            popupwindow.dismiss();
            backgroundPopWindow.dismiss();

        } else if (viewID == R.id.tv_select3) {
            startActivity(new Intent(EffectAnalysisActivity.this, AirRecordQueryActivity.class));
            popupwindow.dismiss();
            backgroundPopWindow.dismiss();

        } else if (viewID == R.id.btn_timepick) {
            final TimePickDialog timePickDialog = new TimePickDialog(context, com.lib.utils.myutils.R.style.MyDialog, true, false, false, DeviceUtils.scaleWidth, DeviceUtils.scaleHeight);
            timePickDialog.show();
            // The picker opens on the first date last chosen. The picked date then becomes the
            // first-date titles and label before getChartDate runs, so the request uses it, and
            // year, month and day are updated for the next opening.
            timePickDialog.setDate(Integer.valueOf(year), Integer.valueOf(month), Integer.valueOf(day));
            timePickDialog.setOKOnclickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String time1=timePickDialog.getYear()+"-"+timePickDialog.getMonth()+"-"+timePickDialog.getDay();
                    las_title1.setText(timePickDialog.getMonth()+"月"+timePickDialog.getDay()+"日");
                    las_title2.setText(timePickDialog.getMonth()+"月"+timePickDialog.getDay()+"日");
                    setTime1(time1);
                    getChartDate();
                    timePickDialog.dismiss();

                    year=timePickDialog.getYear();
                    month=timePickDialog.getMonth();
                    day=timePickDialog.getDay();
                }
            });

        }  else if (viewID == R.id.btn2_timepick) {
            final TimePickDialog timePickDialog = new TimePickDialog(context, com.lib.utils.myutils.R.style.MyDialog, true, false, false, DeviceUtils.scaleWidth, DeviceUtils.scaleHeight);
            timePickDialog.show();
            // Same flow as the first picker, applied to the second date, its titles and year1,
            // month1 and day1.
            timePickDialog.setDate(Integer.valueOf(year1), Integer.valueOf(month1), Integer.valueOf(day1));
            timePickDialog.setOKOnclickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String time2=timePickDialog.getYear()+"-"+timePickDialog.getMonth()+"-"+timePickDialog.getDay();
                    ls_title1.setText(timePickDialog.getMonth()+"月"+timePickDialog.getDay()+"日");
                    ls_title2.setText(timePickDialog.getMonth()+"月"+timePickDialog.getDay()+"日");
                    setTime2(time2);
                    getChartDate();
                    timePickDialog.dismiss();
                    year1=timePickDialog.getYear();
                    month1=timePickDialog.getMonth();
                    day1=timePickDialog.getDay();
                }
            });

        }
    }

    public void initBackgroundPopWindow() {
        // A plain full-window view under the menu; a tap on it closes both the background layer
        // and the menu.
        View view = new View(this);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (backgroundPopWindow != null && backgroundPopWindow.isShowing()) {
                    backgroundPopWindow.dismiss();
                }
                if (popupwindow != null && popupwindow.isShowing()) {
                    popupwindow.dismiss();
                }
            }
        });
        backgroundPopWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
