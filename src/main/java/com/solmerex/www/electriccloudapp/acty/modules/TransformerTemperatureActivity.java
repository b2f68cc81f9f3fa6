/*
 * Shows one day of temperature readings for a transformer's U, V and W phases. A server query for
 * the chosen date and transformer fills temperatureList, which feeds two line charts of 96 points
 * and a five-row summary table. The name picker, the date dialog, pull-to-refresh and
 * onActivityResult each update the date fields or the stored transformer id in userSPF and then
 * call getServerData. Its success callback rebuilds both charts through initTopChart and the table
 * through initBottomTable. initConfigtion swaps the small_chart and big_chart containers by
 * orientation, and the flag field, set by touch listeners, decides whether a pull may start a
 * refresh.
 */
package com.solmerex.www.electriccloudapp.acty.modules;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lib.utils.myutils.app.BaseActivity;
import com.lib.utils.myutils.app.MyApplication;
import com.lib.utils.myutils.util.V;
import com.solmerex.www.electriccloudapp.R;
import com.solmerex.www.electriccloudapp.acty.electricstructure.ElectricStructureActivity;
import com.solmerex.www.electriccloudapp.dialog.TimePickDialog;
import com.solmerex.www.electriccloudapp.entity.ElectricBean;
import com.solmerex.www.electriccloudapp.entity.OtherBean;
import com.solmerex.www.electriccloudapp.entity.TransformerTemperatureBean;
import com.solmerex.www.electriccloudapp.util.CommonMethod;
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

public class TransformerTemperatureActivity extends BaseActivity {

    private TextView tv_name_transformer; //名称选择框TextView
    private View iv_pick_transformer; //名称选择框选择按钮
    private FrameLayout t_layout;
    /**
     * Marker shared by both charts. initTopChart replaces it on every rebuild, and each chart's
     * touch listener sets its markerType from where the finger lands.
     */
    private MyMarkerViewNew mv;

    private TextView title_time; //折线图标题-时间
    private TextView table_name; //表格标题
    private TextView chartU; //U切换
    private TextView chartV; //V切换
    private TextView chartW; //W切换
    private TextView chartUBig; //U切换
    private TextView chartVBig; //V切换
    private TextView chartWBig; //W切换

    private TextView titleU; //u标题
    private TextView titleV; //v标题
    private TextView titleW; //w标题

    private VerticalTextView txt_dw; //温度
    private VerticalTextView txt_dw2; //温度

    private ImageView btn_timepick; //时间选择
    /**
     * The date parts are kept as strings because they go straight into the query's dt value and
     * the chart title. Month and day start as "01" until initData overwrites them with today's
     * zero-padded values.
     */
    private String year;
    private String month = "01";
    private String day = "01";
    /**
     * Only initDay writes it, moving it to the first day of the selected year and month.
     */
    private Calendar c;

    private LineChart top_line_chart;
    private LineChart top_line2_chart;
    private LinearLayout small_chart;
    private LinearLayout big_chart;
    private Button line_fanhui;
    private Button line2_fanhui;

    private PtrFrameLayout swipe_refresh_layout;

    //表格数据源
    private ListAdapter mAdapter;
    private RecyclerView mylist;
    private List<ElectricBean> tableList = new ArrayList<>();
    /**
     * Gate read by checkCanDoRefresh. Touches on the table list clear it, so scrolling the list
     * does not pull the page down. Touches on the header area, the table title or the top chart
     * set it again.
     */
    private boolean flag = true;

    private View iv_timepick_realtime;
    private TextView tv_timepick_realtime;
    private TextView btm_title;
    /**
     * Decides whether initLineChart animates the charts; each successful response sets it from its
     * isNetAccess argument.
     */
    private boolean isanim = true;
    /**
     * Parsed dataList from the last response with state "1". Only its first element feeds the
     * charts, the marker text and the table. The success callback replaces the whole list rather
     * than editing it.
     */
    private List<TransformerTemperatureBean> temperatureList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transformer_temperature);
        initAll();
        initConfigtion();

        // When getLastSelector returns an entry for "0", its id and name become the stored default
        // that getServerData sends as bid.
        HashMap<String, String> defaultTransformerMap = getLastSelector("0");
        if (defaultTransformerMap != null) {
            userSPF.edit().putString("defaultTransformerId", defaultTransformerMap.get("id")).commit();
            userSPF.edit().putString("defaultTransformerName", defaultTransformerMap.get("name")).commit();
            tv_name_transformer.setText(defaultTransformerMap.get("name"));
        }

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

    /**
     * 横竖屏切换时调整图表显示。
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-applies the container visibility for the new orientation without reloading data.
        initConfigtion();
    }

    private void initConfigtion() {
        // Landscape shows big_chart and hides small_chart, and portrait does the reverse; any
        // other orientation value leaves both as they were. It dereferences small_chart, big_chart
        // and table_name, so those must already be bound. The table title is refreshed in every
        // case from the current name text.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Log.e("jia", "横屏");
            small_chart.setVisibility(View.GONE);
            big_chart.setVisibility(View.VISIBLE);

        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            Log.e("jia", "竖屏");
            small_chart.setVisibility(View.VISIBLE);
            big_chart.setVisibility(View.GONE);
        }
        table_name.setText(tv_name_transformer.getText().toString() + "•温度详情");
    }

    /**
     * Binds the views that the other methods use and sets the fixed labels. initConfigtion,
     * initData and initEvent all dereference these fields, so this must run before them.
     */
    public void initView() {
        initTitleBar(R.id.ala_toolBar);
        ala_toolBar.titleTV.setText("变压器·温度");
        ala_toolBar.rightIV.setImageResource(R.mipmap.btn_dhl_fhzy);
        ala_toolBar.rightIV.setVisibility(View.VISIBLE);
        ala_toolBar.rightIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyApplication.getInstance().closeOhterActivity("MainActivity");
            }
        });

        tv_name_transformer = V.f(TransformerTemperatureActivity.this, R.id.tv_name_transformer);
        iv_pick_transformer = V.f(TransformerTemperatureActivity.this, R.id.iv_pick_transformer);
        t_layout = V.f(TransformerTemperatureActivity.this, R.id.t_layout);
        txt_dw = V.f(TransformerTemperatureActivity.this, R.id.txt_dw);
        txt_dw2 = V.f(TransformerTemperatureActivity.this, R.id.txt_dw2);

        title_time = V.f(TransformerTemperatureActivity.this, R.id.title_time);
        table_name = V.f(TransformerTemperatureActivity.this, R.id.table_name);
        chartU = (TextView) V.f(TransformerTemperatureActivity.this, R.id.tv_chart_u);
        chartV = (TextView) V.f(TransformerTemperatureActivity.this, R.id.tv_chart_v);
        chartW = (TextView) V.f(TransformerTemperatureActivity.this, R.id.tv_chart_w);

        titleU = (TextView) V.f(TransformerTemperatureActivity.this, R.id.tv_title_u);
        titleV = (TextView) V.f(TransformerTemperatureActivity.this, R.id.tv_title_v);
        titleW = (TextView) V.f(TransformerTemperatureActivity.this, R.id.tv_title_w);

        chartUBig = (TextView) V.f(TransformerTemperatureActivity.this, R.id.tv_chart_u_big);
        chartVBig = (TextView) V.f(TransformerTemperatureActivity.this, R.id.tv_chart_v_big);
        chartWBig = (TextView) V.f(TransformerTemperatureActivity.this, R.id.tv_chart_w_big);

        chartU.setText("U");
        chartV.setText("V");
        chartW.setText("W");

        chartUBig.setText("U");
        chartVBig.setText("V");
        chartWBig.setText("W");

        titleU.setText("U相");
        titleV.setText("V相");
        titleW.setText("W相");

        txt_dw.setText("温度(℃)");
        // Text size scales with scaleWidth and is truncated to an int. For example, scaleWidth 1.5
        // gives (int)33.0 = 33 here and (int)37.5 = 37 for txt_dw2.
        txt_dw.setTextSize((int) (scaleWidth * 22));

        txt_dw2.setText("温度(℃)");
        txt_dw2.setTextSize((int) (scaleWidth * 25));
        //时间选择
        btn_timepick = V.f(TransformerTemperatureActivity.this, R.id.btn_timepick);

        top_line_chart = V.f(TransformerTemperatureActivity.this, R.id.top_line_chart);
        top_line2_chart = V.f(TransformerTemperatureActivity.this, R.id.top_line2_chart);
        small_chart = V.f(TransformerTemperatureActivity.this, R.id.small_chart);
        big_chart = V.f(TransformerTemperatureActivity.this, R.id.big_chart);
        swipe_refresh_layout = V.f(this, R.id.swipe_refresh_layout);
        // Horizontal drags are not taken as pulls, so panning a chart sideways does not start a
        // refresh.
        swipe_refresh_layout.disableWhenHorizontalMove(true);

        iv_timepick_realtime = V.f(TransformerTemperatureActivity.this, R.id.iv_timepick_realtime);
        tv_timepick_realtime = V.f(TransformerTemperatureActivity.this, R.id.tv_timepick_realtime);

        btm_title = V.f(TransformerTemperatureActivity.this, R.id.btm_title);
        mylist = V.f(TransformerTemperatureActivity.this, R.id.mylist);
        line_fanhui = V.f(TransformerTemperatureActivity.this, R.id.line_fanhui);
        line2_fanhui = V.f(TransformerTemperatureActivity.this, R.id.line2_fanhui);
    }

    public void initViewData() {

    }

    @Override
    public void initData() {
        // This sets year before initDay runs; month and day still hold their "01" defaults at this
        // point.
        c = Calendar.getInstance();
        year = String.valueOf(c.get(Calendar.YEAR));

        // The adapter gets the same tableList instance that getServerData clears and refills, so
        // notifyDataSetChanged is enough to show new rows.
        mAdapter = new ListAdapter(tableList);
        mylist.setHasFixedSize(true);
        mylist.setAdapter(mAdapter);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);//垂直滑动
        mylist.setLayoutManager(manager);
        mylist.setItemAnimator(new DefaultItemAnimator());

        //日期选择器-当前时间
        initDay();
        // The yyyy-MM-dd pattern yields a zero-padded month and day. The split therefore gives
        // three parts in year, month, day order, matching the dt format the query sends.
        String dateNow = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()));
        tv_timepick_realtime.setText(dateNow);

        try {
            String[] dateArrays = dateNow.split("-");
            year = dateArrays[0];
            month = dateArrays[1];
            day = dateArrays[2];
        } catch (Exception e) {
            e.printStackTrace();
        }

        title_time.setText(year + "年" + month + "月" + day + "日");
        table_name.setText(tv_name_transformer.getText().toString() + "•温度详情");
        // Requests data for today. initBottomTable then binds whatever tableList holds after that
        // call.
        getServerData();
        initBottomTable();
    }

    /**
     * Parses only year and month, as yyyyMM, so c lands on the first day of that month at midnight
     * and day is ignored. A parse failure is logged and leaves c unchanged.
     */
    private void initDay() {
        try {
            Date date = new SimpleDateFormat("yyyyMM").parse(year + month);
            c.setTime(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result with code 11 is handled, whatever the request code; the picker started from
        // onClick uses request code 2. The id and name go into userSPF before getServerData runs,
        // because its parameter map reads bid from there.
        if (resultCode == 11) {
            Bundle bundle = data.getExtras();
            String id = bundle.getString("id");
            String selectNamel = bundle.getString("name");
            userSPF.edit().putString("defaultTransformerId", id).commit();
            userSPF.edit().putString("defaultTransformerName", selectNamel).commit();
            tv_name_transformer.setText(selectNamel);
            tv_name_transformer.invalidate();
            getServerData();
        }
    }

    /**
     * Registers the click targets that onClick handles and the touch listeners that keep flag
     * current. It relies on the views bound in initView.
     */
    public void initEvent() {
        tv_name_transformer.setOnClickListener(this);
        iv_pick_transformer.setOnClickListener(this);
        iv_timepick_realtime.setOnClickListener(this);
        tv_timepick_realtime.setOnClickListener(this);
        swipe_refresh_layout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return flag;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                //开始加载
                getServerData();
                // The header is hidden after a fixed 1500 ms, whether or not the request has
                // finished.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // 延时执行
                        swipe_refresh_layout.refreshComplete();
                    }
                }, 1500);
            }
        });
        // Each of these touch listeners returns false, so the event still reaches the view's own
        // handling; only the change to flag matters.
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

        mylist.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                flag = false;
                return false;
            }
        });

        // initLineChart later installs its own touch listener on this chart. That replaces this
        // one and still sets flag for the top chart.
        top_line_chart.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                flag = true;
                return false;
            }
        });
    }

    /**
     * The name label or its icon open ElectricStructureActivity with showtype "0" and wait for a
     * result. The date label or its icon open the date dialog.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_name_transformer:
            case R.id.iv_pick_transformer:
                Intent intent = new Intent(this, ElectricStructureActivity.class);
                intent.putExtra("showtype", "0");
                startActivityForResult(intent, 2);
                break;
            case R.id.iv_timepick_realtime:
            case R.id.tv_timepick_realtime:
                final TimePickDialog timePickDialog = new TimePickDialog(context, R.style.MyDialog, true, scaleWidth, scaleHeight);
                timePickDialog.show();
                // setDate receives integers, so zero-padded strings such as "03" become 3. It is
                // called after show.
                timePickDialog.setDate(Integer.valueOf(year), Integer.valueOf(month), Integer.valueOf(day));
                timePickDialog.setOKOnclickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The OK handler copies the dialog's year, month and day into the fields
                        // first, because getServerData builds dt from them. It then calls initDay,
                        // reloads, updates the title and closes the dialog.
                        String eStrTime = timePickDialog.getYear() + "-" + timePickDialog.getMonth() + "-" + timePickDialog.getDay();
                        tv_timepick_realtime.setText(eStrTime);
                        year = timePickDialog.getYear();
                        month = timePickDialog.getMonth();
                        day = timePickDialog.getDay();
                        initDay();
                        getServerData();
                        title_time.setText(year + "年" + month + "月" + day + "日");
                        timePickDialog.dismiss();
                    }
                });
                break;
        }
    }

    /**
     * mv must exist before initLineChart runs, because that method attaches it and its touch
     * listener casts it. Both charts get the same settings and data. This runs after each
     * successful response and rebuilds both charts from temperatureList.
     */
    private void initTopChart() {
        mv = new MyMarkerViewNew(context, R.layout.custom_marker_view);
        addlineClickListener(top_line_chart);
        addlineClickListener(top_line2_chart);
        initLineChart(top_line_chart);
        initLineChart(top_line2_chart);
    }

    /**
     * Builds the marker text at selection time from the first bean, so it always reads the current
     * temperatureList. The entry's x value, cast to int, indexes every list. A reading is shown
     * only if its list is long enough and the item is not null; otherwise "-" stays. For x = 5,
     * the header line is xtVals[5] = "1:15" and U is getA().get(5).
     */
    private void addlineClickListener(final LineChart line_chart) {
        line_chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                DecimalFormat dformat = new DecimalFormat("###.0");
                if (temperatureList.isEmpty()) {
                    return;
                }
                TransformerTemperatureBean temperatureBean = temperatureList.get(0);

                String u = "-";
                String v = "-";
                String w = "-";
                String uL = "-";
                String vL = "-";
                String wL = "-";

                List<String> uList = temperatureBean.getA();
                if (uList != null && uList.size() > (int) e.getX()) {
                    if (uList.get((int) e.getX()) != null) {
                        u = "" + uList.get((int) e.getX());
                    }
                }
                List<String> vList = temperatureBean.getB();
                if (vList != null && vList.size() > (int) e.getX()) {
                    if (vList.get((int) e.getX()) != null) {
                        v = "" + vList.get((int) e.getX());
                    }
                }
                List<String> wList = temperatureBean.getC();
                if (wList != null && wList.size() > (int) e.getX()) {
                    if (wList.get((int) e.getX()) != null) {
                        w = "" + wList.get((int) e.getX());
                    }
                }

                List<String> uLList = temperatureBean.getaLimit();
                if (uLList != null && uLList.size() > (int) e.getX()) {
                    if (uLList.get((int) e.getX()) != null) {
                        uL = "" + uLList.get((int) e.getX());
                    }
                }
                List<String> vLList = temperatureBean.getbLimit();
                if (vLList != null && vLList.size() > (int) e.getX()) {
                    if (vLList.get((int) e.getX()) != null) {
                        vL = "" + vLList.get((int) e.getX());
                    }
                }
                List<String> wLList = temperatureBean.getcLimit();
                if (wLList != null && wLList.size() > (int) e.getX()) {
                    if (wLList.get((int) e.getX()) != null) {
                        wL = "" + wLList.get((int) e.getX());
                    }
                }

                // The text has one line per value: the time label, the three phase readings, then
                // the three limits, each with ℃. xtVals is filled by initTopLineData, which runs
                // before the chart holds any entry that could be selected.
                String info = xtVals.get((int) e.getX()) + "\n" + "U:" + u + "℃" + "\n" + "V:" + v + "℃" + "\n" + "W:" + w + "℃" + "\n" + "U限值:" + uL + "℃" + "\n" + "V限值:" + vL + "℃" + "\n" + "W限值:" + wL + "℃";

                mv.setDate(info);
                mv.refreshContent(e, h);
            }

            @Override
            public void onNothingSelected() {

            }
        });

    }

    /**
     * Configures one chart. The == test against top_line_chart decides which reset button the
     * chart controls: line_fanhui for the top chart, line2_fanhui for the other. Each call
     * registers new listeners, replacing those from the previous rebuild, and ends by loading data
     * through initTopLineData.
     */
    private void initLineChart(final LineChart line_chart) {
        line_chart.setDescription(null);
        line_chart.setNoDataText("暂无数据..");// 没有数据时显示的文字
        line_chart.setBackgroundColor(getResources().getColor(R.color.white));
        line_chart.setGridBackgroundColor(getResources().getColor(R.color.transparent));
        line_chart.setDrawGridBackground(false);
        line_chart.setDrawBorders(true);  //启用/禁用绘制图表边框（chartbitmap周围的线）
        // Forces exactly four evenly spread labels. The minimum is pinned at 0 while the maximum
        // follows the data.
        line_chart.getAxisLeft().setLabelCount(4, true);
        line_chart.getAxisRight().setLabelCount(4, true);
        line_chart.setBorderColor(getResources().getColor(R.color.grayLine));
        line_chart.getAxisLeft().resetAxisMaximum();
        line_chart.getAxisLeft().setAxisMinimum(0f);

        line_chart.getAxisLeft().setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Labels drop the fraction by truncation; for example, 37.8 shows as 37.
                int s = (int) value;
                return String.valueOf(s);
            }
        });

        //设置滑动后复位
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

                // Any pinch shows the reset button at alpha 200 out of 255, so it is slightly
                // see-through.
                @Override
                public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
                    line_fanhui.setVisibility(View.VISIBLE);
                    line_fanhui.getBackground().setAlpha(200);
                }

                @Override
                public void onChartTranslate(MotionEvent me, float dX, float dY) {
                }
            });

            // Reset scrolls back to x = 0, undoes the zoom, then hides the button until the next
            // pinch.
            line_fanhui.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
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
        line_chart.getAxisLeft().setDrawGridLines(true);  //是否绘制网格线（false 只有X轴效果）
        // Only the left axis is shown.
        line_chart.getAxisRight().setEnabled(false);
        line_chart.getAxisRight().setDrawAxisLine(true);
        line_chart.getAxisRight().setDrawGridLines(true);  //是否绘制网格线（false 只有X轴效果）
        line_chart.getXAxis().setDrawAxisLine(true);
        line_chart.getXAxis().setDrawGridLines(true);  //是否绘制网格线（false 只有X轴效果）
        line_chart.getXAxis().setGridColor(getResources().getColor(R.color.grayLine));
        line_chart.setTouchEnabled(true);  // 设置是否可以触摸
        line_chart.setDragEnabled(true);  // 是否可以拖拽
        line_chart.setScaleEnabled(true);  // 是否可以缩放 x和y轴, 默认是true
        // Y zoom is off, so a pinch stretches only the time axis and the temperature scale keeps
        // its 0 base.
        line_chart.setScaleYEnabled(false);
        line_chart.setPinchZoom(false);
        line_chart.getLegend().setEnabled(false);  //是否展示图例
        line_chart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);

        CommonMethod.initChart(line_chart);
        // clear drops the old data, so the no-data text shows if initTopLineData returns early on
        // an empty list.
        line_chart.clear();
        // Animation runs only when the last response reported isNetAccess as true.
        if (isanim) {
            line_chart.animateXY(500, 500);
        }

        line_chart.setMarkerView(mv);
        // Chooses where the marker is drawn by comparing the touch x with the screen middle. With
        // windowWidth 1080 the bounds are 510 and 570, so x = 300 gives markerType 0, 540 gives 1
        // and 800 gives 2. An x exactly at 510 or 570 passes none of the tests and keeps the
        // previous type. The listener returns false so the chart still handles the touch.
        line_chart.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the top chart turns pull-to-refresh back on.
                if (line_chart == top_line_chart) {
                    flag = true;
                }
                float x_axis = event.getX();//获取x点击坐标
                if (x_axis < windowWidth / 2 - 30) {
                    ((MyMarkerViewNew) mv).markerType = 0;
                }
                if (x_axis > windowWidth / 2 - 30 && x_axis < windowWidth / 2 + 30) {
                    ((MyMarkerViewNew) mv).markerType = 1;
                }
                if (x_axis > windowWidth / 2 + 30) {
                    ((MyMarkerViewNew) mv).markerType = 2;
                }
                return false;
            }
        });


        initTopLineData(line_chart);
    }

    //初始化top曲线图数据
    private ArrayList<String> xtVals;

    /**
     * Draws one line per phase from the first bean's A, B and C lists, in yellow, green and red.
     * With an empty temperatureList it stops before setting data, leaving the cleared chart.
     */
    private void initTopLineData(final LineChart line_chart) {
        line_chart.resetTracking();
        ArrayList<String> xVals = new ArrayList<String>();
        for (int i = 1; i <= 96; i++) {
            xVals.add("" + i);
        }
        if (temperatureList.isEmpty()) {
            return;
        }
        TransformerTemperatureBean temperatureBean = temperatureList.get(0);
        List<String> uList = temperatureBean.getA();
        List<String> vList = temperatureBean.getB();
        List<String> wList = temperatureBean.getC();

        // When all three phase lists are empty, the left axis is pinned to 0..4 so the empty chart
        // still has a scale. Otherwise the maximum follows the data again.
        if (uList.size() == 0 && vList.size() == 0 && wList.size() == 0) {
            line_chart.getAxisLeft().setAxisMaxValue(4f);
            line_chart.getAxisLeft().setAxisMinValue(0f);
        } else {
            line_chart.getAxisLeft().resetAxisMaximum();
            line_chart.getAxisLeft().setAxisMinimum(0f);
        }

        ArrayList<String> xValue = new ArrayList<>();
        xtVals = new ArrayList<>();
        xtVals.clear();
        // Hours are not zero-padded. Index 37 is hour 9, quarter 1, giving "9:15", and index 95
        // gives "23:45".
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

                // The value is truncated to an index. An index outside 0..95 returns null as the
                // label and turns off granularity on the x axis.
                String _time = null;
                try {
                    _time = xtVals.get((int) value);
                } catch (IndexOutOfBoundsException ex) {
                    line_chart.getXAxis().setGranularityEnabled(false);

                }
                return _time;
            }
        });

        // One series per phase is added to data, in the order U, V, W.
        CommonMethod.initChartDateNew(context, data, temperatureBean.getA(), Color.YELLOW);
        CommonMethod.initChartDateNew(context, data, temperatureBean.getB(), Color.GREEN);
        CommonMethod.initChartDateNew(context, data, temperatureBean.getC(), Color.RED);

        line_chart.setData(data);
        line_chart.invalidate();
    }

    /**
     * Sets the table heading and rebinds tableList to the adapter.
     */
    private void initBottomTable() {
        btm_title.setText("温度统计数据");
        getOhterData();
    }

    /**
     * setData passes the same tableList the adapter already holds, and notifyDataSetChanged makes
     * every row redraw.
     */
    private void getOhterData() {
        mAdapter.setData(tableList);
        mAdapter.notifyDataSetChanged();
    }

    //请求后台的数据
    private void getServerData() {
        // Builds the day-curve request. The parameter map reads uid and bid from userSPF and dt
        // from year, month and day, so callers must update those first. A loading indicator and
        // toasts are turned on for the query.
        BaseActivity.QueryMethod queryMethod = new BaseActivity.QueryMethod()
                .setParamsMap(new ParamsMap() {
                    @Override
                    public Map<String, String> getParam() {
                        Map<String, String> map = new HashMap<>();
                        map.put("modal", "plusAdaptation3");
                        map.put("action", "getTfDayTempCurveList");
                        map.put("uid", userSPF.getString("uid", ""));
                        map.put("bid", userSPF.getString("defaultTransformerId", ""));
                        map.put("dt", year + "-" + month + "-" + day);
                        return map;
                    }
                })
                .setNeedToast(true)
                .setNeedLoading(true)
                .setSuccessCallBack(new SuccessCallBack() {
                    @Override
                    public void success(String jsonStr, boolean isNetAccess) {
                        isanim = isNetAccess;
                        //数据获取成功之后进行页面设置
                        try {
                            JSONObject jsonObject = new JSONObject(jsonStr);
                            String state = jsonObject.get("state").toString();
                            // Only state "1" is handled. Any other state leaves temperatureList,
                            // the table and the charts untouched, and a JSONException is only
                            // logged.
                            if (state.equals("1")) {
                                JSONObject resultObject = jsonObject.getJSONObject("result");
                                // Gson turns dataList into beans. The new list replaces
                                // temperatureList, which the marker listener reads later.
                                temperatureList = new Gson().fromJson(resultObject.getJSONArray("dataList").toString(),
                                        new TypeToken<List<TransformerTemperatureBean>>() {
                                        }.getType());

                                // An empty dataList clears the table and charts and returns
                                // before the name is touched.
                                // temperatureList is already empty at this point, so the marker
                                // listener returns early from then on.
                                if (temperatureList.isEmpty()) {
                                    tableList.clear();
                                    initTopChart();
                                    initBottomTable();
                                    return;
                                }
                                // Only the first bean is used, even if dataList holds more.
                                TransformerTemperatureBean temperatureBean = temperatureList.get(0);

                                // Builds five summary rows, each an OtherBean with a label and the
                                // U, V and W values from the first bean's per-phase tables. The
                                // rows are: maximum, time of the maximum, minimum, time of the
                                // minimum, and share over the limit in percent.
                                tableList.clear();
                                TransformerTemperatureBean.TempTableItem u = temperatureBean.getaTable();
                                TransformerTemperatureBean.TempTableItem v = temperatureBean.getbTable();
                                TransformerTemperatureBean.TempTableItem w = temperatureBean.getcTable();

                                tableList.add(new ElectricBean(null, new OtherBean("温度最大值", u.getMax(), v.getMax(), w.getMax())));
                                tableList.add(new ElectricBean(null, new OtherBean("温度最大值发生时间", u.getMaxTime(), v.getMaxTime(), w.getMaxTime())));
                                tableList.add(new ElectricBean(null, new OtherBean("温度最小值", u.getMin(), v.getMin(), w.getMin())));
                                tableList.add(new ElectricBean(null, new OtherBean("温度最小值发生时间", u.getMinTime(), v.getMinTime(), w.getMinTime())));
                                tableList.add(new ElectricBean(null, new OtherBean("超限占比(%)", u.getLimitPercent(), v.getLimitPercent(), w.getLimitPercent())));

                                // Charts and table are rebuilt only after tableList and
                                // temperatureList hold the new data.
                                initTopChart();
                                initBottomTable();

                                tv_name_transformer.setText(temperatureBean.getName());
                                tv_name_transformer.invalidate();

                                // The returned bean's id and name become the stored default, so
                                // the next query asks for the transformer the server answered for.
                                userSPF.edit().putString("defaultTransformerId", temperatureBean.getId()).commit();
                                userSPF.edit().putString("defaultTransformerName", temperatureBean.getName()).commit();

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
        queryMethod.toQuery();
    }

    /**
     * Adapter for the summary table. Each row is one ElectricBean whose OtherBean supplies a label
     * and three phase values.
     */
    public class ListAdapter extends RecyclerView.Adapter<ListAdapter.MyViewHolder> {

        List<ElectricBean> mListData;

        public ListAdapter(List<ElectricBean> mListData) {
            this.mListData = mListData;
        }

        public void setData(List<ElectricBean> news) {
            mListData = news;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.elect_item, parent, false);
            MyViewHolder holder = new MyViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            // Every row uses other_layout; glys_layout is hidden on each bind.
            ElectricBean bean = mListData.get(position);

            holder.glys_layout.setVisibility(View.GONE);
            holder.other_layout.setVisibility(View.VISIBLE);

            holder.other_title.setText(bean.getOtherBean().getName());

            holder.other_a.setText(bean.getOtherBean().getA());
            holder.other_b.setText(bean.getOtherBean().getB());
            holder.other_c.setText(bean.getOtherBean().getC());

            //日期时间去掉-与年
            if (bean.getOtherBean() != null && bean.getOtherBean().getA() != null && bean.getOtherBean().getA().contains(" ") && bean.getOtherBean().getA().contains("-") && bean.getOtherBean().getA().contains(":")) {
                String[] theA = bean.getOtherBean().getA().split(" ");
                holder.other_a.setText(theA[1]);
            } else if (bean.getOtherBean() != null && bean.getOtherBean().getA() != null && !bean.getOtherBean().getA().equals("") && !(bean.getOtherBean().getA().equals("-"))) {
                holder.other_a.setText(bean.getOtherBean().getA());
            } else {
                holder.other_a.setText("-");
            }
            if (bean.getOtherBean() != null && bean.getOtherBean().getB() != null && bean.getOtherBean().getB().contains(" ") && bean.getOtherBean().getB().contains("-") && bean.getOtherBean().getB().contains(":")) {
                String[] theB = bean.getOtherBean().getB().split(" ");
                holder.other_b.setText(theB[1]);
            } else if (bean.getOtherBean() != null && bean.getOtherBean().getB() != null && !bean.getOtherBean().getB().equals("") && !(bean.getOtherBean().getB().equals("-"))) {
                holder.other_b.setText(bean.getOtherBean().getB());
            } else {
                holder.other_b.setText("-");
            }
            if (bean.getOtherBean() != null && bean.getOtherBean().getC() != null && bean.getOtherBean().getC().contains(" ") && bean.getOtherBean().getC().contains("-") && bean.getOtherBean().getC().contains(":")) {
                String[] theC = bean.getOtherBean().getC().split(" ");
                holder.other_c.setText(theC[1]);
            } else if (bean.getOtherBean() != null && bean.getOtherBean().getC() != null && !bean.getOtherBean().getC().equals("") && !(bean.getOtherBean().getC().equals("-"))) {
                holder.other_c.setText(bean.getOtherBean().getC());
            } else {
                holder.other_c.setText("-");
            }
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty.
            return mListData == null ? 0 : mListData.size();
        }

        /**
         * Looks up each row's views once, so binding does not search the layout again.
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
}
