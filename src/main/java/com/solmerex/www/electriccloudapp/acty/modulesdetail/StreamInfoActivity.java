/*
 * Shows one monitoring point's phase currents for a single day, in a line chart and a statistics
 * list, and lets the user switch point and date. onCreate takes the point list and the selected
 * index, and the inherited initAll setup wires the views, data and listeners. Each change of point
 * or date, and each pull-to-refresh, calls getTableDate for the chart series and getListDate for
 * the list rows. getTableDate rebuilds both charts from glysListNoSumBean through initTopChart,
 * and getListDate refills elist and rebinds it through initBtm. The fields type, chooseIndex,
 * year, month and day are shared state that every request reads, so they must be set before either
 * request runs.
 */
package com.solmerex.www.electriccloudapp.acty.modulesdetail;

import android.content.Context;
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
import com.solmerex.www.electriccloudapp.acty.modules.PointStreamActivity;
import com.solmerex.www.electriccloudapp.dialog.TimePickDialog;
import com.solmerex.www.electriccloudapp.entity.ElectricBean;
import com.solmerex.www.electriccloudapp.entity.FLBean;
import com.solmerex.www.electriccloudapp.entity.GLYSBean;
import com.solmerex.www.electriccloudapp.entity.GLYSListNoSumBean;
import com.solmerex.www.electriccloudapp.entity.GalleryBean;
import com.solmerex.www.electriccloudapp.entity.OtherBean;
import com.solmerex.www.electriccloudapp.entity.PointStream;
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
 * 站点详情内监测点（电流）输出
 */
public class StreamInfoActivity extends BaseActivity {

    /**
     * Header area; touching it re-enables pull-to-refresh through flag.
     */
    private FrameLayout t_layout;
    private VerticalTextView txt_dw,txt_dw2;
    private TextView title_time,table_name;
    private LinearLayout zong_title,linear_time;
    private TextView chartU,chartV,chartW,titleU,titleV,titleW;
    private TextView chartUBig,chartVBig,chartWBig;
    private Calendar c ;
    /**
     * type picks the quantity (0 power factor, 1 voltage, 2 current, 3 temperature, going by the
     * branches below); initView sets it to 2. chooseIndex is the selected position in streamList
     * and glist and must stay inside their range.
     */
    private int type,chooseIndex;
    private ImageView btn_timepick ;
    private LineChart top_line_chart,top_line2_chart;
    private LinearLayout small_chart,big_chart;
    private PtrFrameLayout swipe_refresh_layout ;
    private TextView time ;
    /**
     * Date parts as strings; they are concatenated into the request Time value and parsed by
     * Integer.valueOf for the picker, so they must stay numeric.
     */
    private String year ,month="01",day="01";
    /**
     * Filled by initDay with the number of days in the month given by year and month.
     */
    private int num = 0 ;
    private LinearLayout my_search ;
    private ImageView show_search ;
    private TextView cancel_search ;
    private ClearEditText search_txt ;
    private ListView search_list ;
    private CommonAdapter<GalleryBean> search_Adapter;
    private TextView gallery_name;
    //监测点数据列表
    private List<GalleryBean> glist = new ArrayList<>() ;
    //查询的监测点
    private List<GalleryBean> search_strs =new ArrayList<>();
    private TextView btm_title ;

    private LinearLayout glys_title,other_title;
    private RecyclerView mylist;
    private ListAdapter mAdapter;
    private List<ElectricBean> elist = new ArrayList<>();
    /**
     * Gate for pull-to-refresh: true after touching the header, title or chart, false after
     * touching the list, so scrolling the list does not start a refresh.
     */
    private boolean flag =true; 
    private LinearLayout zong;
    private Button line_fanhui,line2_fanhui;

    /**
     * Holds the A, B, C and Sum series for the chart; each list index is a slot on the 96-point
     * time axis. getTableDate replaces it only on a successful response.
     */
    private GLYSListNoSumBean glysListNoSumBean=new GLYSListNoSumBean();
    private GLYSBean glysBean = new GLYSBean();
    private OtherBean otherBean = new OtherBean();

    public List<FLBean> mlist = new ArrayList<>();
    private MyMarkerViewNew mv;

    /**
     * Set from each chart response and decides whether initLineChart animates the redraw.
     */
    private boolean isanim = true;

    /**
     * The 96 time labels, from "0:00" to "23:45"; the chart index is used directly as a position
     * in this list.
     */
    private ArrayList<String> xtVals;
    /**
     * Point list from the previous screen; every request reads its did at chooseIndex.
     */
    private List<PointStream> streamList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stream_info);
        try {
            streamList = (List<PointStream>) getIntent().getSerializableExtra("list");
            // The list actually used is the static streamList held by PointStreamActivity, so it
            // must be filled before this screen opens.
            streamList =PointStreamActivity.streamList;
            // Defaults to 0 when the intent has no "index" extra.
            chooseIndex = getIntent().getIntExtra("index",0);
        }catch (Exception e){
            e.printStackTrace();
        }
        actytype ="2";
        initAll();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Uses the same key pair that onPause saves, so the two calls match.
        getClassName("ElectricActivity","2");
    }
    @Override
    public void onPause() {
        super.onPause();
        saveOrUpdateClassName("ElectricActivity","2");
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape shows only big_chart (top_line2_chart) and portrait only small_chart. Both
        // charts are always loaded, so switching shows data without a new request.
        if(this.getResources().getConfiguration().orientation== Configuration.ORIENTATION_LANDSCAPE){
            Log.e("jia","横屏");
            small_chart.setVisibility(View.GONE);
            big_chart.setVisibility(View.VISIBLE);
        }else if(this.getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT){
            Log.e("jia","竖屏");
            small_chart.setVisibility(View.VISIBLE);
            big_chart.setVisibility(View.GONE);
        }
    }


    @Override
    public void initView() {
        initTitleBar(R.id.ala_toolBar) ;
        // The right toolbar icon closes every activity except MainActivity, which returns straight
        // to the home screen.
        ala_toolBar.titleTV.setText("电流详情");
        ala_toolBar.rightIV.setImageResource(R.mipmap.btn_dhl_fhzy) ;
        ala_toolBar.rightIV.setVisibility(View.VISIBLE);
        ala_toolBar.rightIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyApplication.getInstance().closeOhterActivity("MainActivity");
            }
        });
        t_layout = (FrameLayout) V.f(this,R.id.t_layout);
        txt_dw  = (VerticalTextView) V.f(this,R.id.txt_dw);
        txt_dw2 = (VerticalTextView) V.f(this,R.id.txt_dw2);
        title_time= (TextView) V.f(this,R.id.title_time);
        table_name = (TextView) V.f(this,R.id.table_name);
        zong_title = (LinearLayout) V.f(this,R.id.zong_title);
        linear_time =(LinearLayout) V.f(this,R.id.linear_time);
        chartU =(TextView) V.f(this,R.id.tv_chart_u);
        chartV =(TextView) V.f(this,R.id.tv_chart_v);
        chartW =(TextView) V.f(this,R.id.tv_chart_w);
        titleU =(TextView) V.f(this,R.id.tv_title_u);
        titleV =(TextView) V.f(this,R.id.tv_title_v);
        titleW =(TextView) V.f(this,R.id.tv_title_w);
        chartUBig =(TextView) V.f(this,R.id.tv_chart_u_big);
        chartVBig =(TextView) V.f(this,R.id.tv_chart_v_big);
        chartWBig =(TextView) V.f(this,R.id.tv_chart_w_big);
        // Both the small and the large chart legends get the same phase letters.
        chartU.setText("U");
        chartV.setText("V");
        chartW.setText("W");
        chartUBig.setText("U");
        chartVBig.setText("V");
        chartWBig.setText("W");
        titleU.setText("U相");
        titleV.setText("V相");
        titleW.setText("W相");
        // Fixes this screen to the current branch (type 2) of every type switch below: amperes in
        // the marker, OtherBean rows in the list, and the getMeterIVPListData request.
        type =2 ;
        txt_dw.setText("电流(A)");
        // Size is scaled by screen width and truncated: with scaleWidth 0.5, 22 gives 11.
        txt_dw.setTextSize((int) (22 * scaleWidth));
        txt_dw2.setText("电流(A)");
        txt_dw2.setTextSize((int) (25 * scaleWidth));
        // The total header is hidden because the current view has no sum series.
        zong_title.setVisibility(View.GONE);
        btn_timepick =(ImageView) V.f(this,R.id.btn_timepick);
        top_line_chart =(LineChart) V.f(this,R.id.top_line_chart);//上半部曲线表格
        top_line2_chart =(LineChart) V.f(this,R.id.top_line2_chart);//上半部曲线表格
        small_chart =(LinearLayout) V.f(this,R.id.small_chart);
        big_chart =(LinearLayout) V.f(this,R.id.big_chart);
        swipe_refresh_layout =(PtrFrameLayout) V.f(this,R.id.swipe_refresh_layout);
        // Lets horizontal drags on the charts pan them instead of starting a pull-down refresh.
        swipe_refresh_layout.disableWhenHorizontalMove(true);
        time = (TextView) V.f(this,R.id.time);
        my_search = (LinearLayout) V.f(this,R.id.my_search);
        show_search = (ImageView) V.f(this,R.id.show_search);
        cancel_search = (TextView) V.f(this,R.id.cancel_search);
        search_txt = (ClearEditText) V.f(this,R.id.search_txt);
        search_list = (ListView) V.f(this,R.id.search_list);
        gallery_name = (TextView) V.f(this,R.id.gallery_name);
        btm_title = (TextView) V.f(this,R.id.btm_title);

        glys_title = (LinearLayout) V.f(this,R.id.glys_title);
        other_title = (LinearLayout) V.f(this,R.id.other_title);
        mylist = (RecyclerView) V.f(this,R.id.mylist);
        zong = (LinearLayout) V.f(this,R.id.zong);
        line_fanhui = (Button) V.f(this,R.id.line_fanhui);
        line2_fanhui = (Button) V.f(this,R.id.line2_fanhui);
    }

    @Override
    public void initData() {
        c= Calendar.getInstance();
        // year must be set before initDay below parses year + month.
        year = String.valueOf(c.get(Calendar.YEAR));
        initGallery();
        // Search results adapter over search_strs, which the text watcher in initEvent fills.
        search_Adapter =new CommonAdapter<GalleryBean>(context,search_strs,R.layout.search_item) {
            @Override
            public void convert(ViewHolder holder, final GalleryBean item) {
                holder.setText(R.id.title,item.getDevcie_name());
                //查询的监测点设置点击事件
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Undoes the hidden search state set in onClick: toolbar clickable again,
                        // panel hidden, keyboard closed.
                        ala_toolBar.setClickable(true);
                        search_txt.setText("");
                        my_search.setVisibility(View.GONE);
                        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);//关闭键盘
                        imm.hideSoftInputFromWindow(search_txt.getWindowToken(),0);

                        GalleryBean bean = item ;
                        // Matches by device id, not by list position, because search_strs is a
                        // filtered subset whose positions differ from glist. Each entry with a
                        // matching id sets chooseIndex and starts both requests, so with duplicate
                        // ids the last match wins.
                        for(int i= 0;i<glist.size();i++){
                            if(bean.getDevcie_id().equals(glist.get(i).getDevcie_id())){
                                gallery_name.setText(bean.getDevcie_name());
                                chooseIndex =i;
                                getTableDate();
                                getListDate();
                                table_name.setText(bean.getDevcie_name()+"•电流详情");
                            }
                        }
                    }
                });
            }
        };
        search_list.setAdapter(search_Adapter);

        // The adapter and the network callbacks share the same elist object, so clearing and
        // refilling it in getListDate is seen once notifyDataSetChanged runs.
        mAdapter =new ListAdapter(elist) ;
        mylist.setHasFixedSize(true);
        mylist.setAdapter(mAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mylist.setLayoutManager(layoutManager);
        mylist.setItemAnimator(new DefaultItemAnimator());

        // Runs here with the year from the Calendar and month still at its default "01", before
        // the date below replaces them. The picker path calls it again after a date is chosen.
        initDay();
        //获取当前的日期
        SimpleDateFormat sdf =new SimpleDateFormat("yyyy-MM-dd");
        String date = sdf.format(new java.util.Date(System.currentTimeMillis()));
        time.setText(date);
        try{
            // yyyy-MM-dd splits into three zero-padded parts: the day part goes to day, so Time
            // below takes the form yyyyMMdd.
            String[] dates =date.split("-");
            year = dates[0];
            month = dates[1];
            day = dates[2];
        }catch (Exception e){
            e.printStackTrace();
        }
        title_time.setText(year+"年"+month +"月"+day+"日");
        // Assumes streamList is non-empty and chooseIndex is in range; get would throw otherwise.
        table_name.setText(streamList.get(chooseIndex).getName()+"•电流详情");

        // Both halves load on their own; their callbacks may finish in either order because each
        // redraws only its own part.
        getTableDate();//请求上半部分数据
        getListDate();
        initBtm();

    }

    /**
     * Parses year + month as yyyyMM and takes the month's highest day number: year 2016 and month
     * "02" give 29, and month "04" gives 30. A parse failure leaves num unchanged.
     */
    private void initDay(){
        try {
            SimpleDateFormat sdf =new SimpleDateFormat("yyyyMM");
            Date dates = sdf.parse(year + month) ;
            c.setTime(dates);
            num =c.getActualMaximum(Calendar.DATE); //获取一个月最大的天数
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Builds one GalleryBean per stream entry, keeping list positions equal, so glist index i and
     * streamList index i describe the same point. chooseIndex can then be used for both lists.
     */
    private void initGallery(){
        glist.clear();
        for(int i =0;i<streamList.size();i++){
            PointStream bean = streamList.get(i);
            GalleryBean gallery = new GalleryBean(bean.getDid(),bean.getName(),"");
            glist.add(gallery);
            if(chooseIndex ==i){
                gallery_name.setText(bean.getName());
            }
        }
    }

    @Override
    public void initEvent() {
        linear_time.setOnClickListener(this);
        // Refresh is allowed only while flag is true.
        swipe_refresh_layout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View view, View view1) {
                return flag;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                getTableDate();
                getListDate();
                // The refresh spinner ends after a fixed 1500 ms, whether or not the two requests
                // have finished.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //结束刷新
                        swipe_refresh_layout.refreshComplete();
                    }
                }, 1500);
            }
        });

        gallery_name.setOnClickListener(this);
        show_search.setOnClickListener(this);
        cancel_search.setOnClickListener(this);
        //搜索框动态监听
        search_txt.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            // Rebuilds the results on every keystroke: clear, then add each glist item whose
            // device name contains the text. Nothing matching leaves the list empty but visible.
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                search_list.setVisibility(View.VISIBLE);
                search_strs.clear();
                search_Adapter.notifyDataSetChanged();
                for(GalleryBean item : glist){
                    if(item.getDevcie_name().contains(s)){
                        search_strs.add(item);
                        search_Adapter.setData(search_strs);
                        search_Adapter.notifyDataSetChanged();
                    }
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Typing and then deleting everything hides the result list again, even though an
                // empty string matches every name.
                if(search_txt.getText().toString().equals("")){
                    search_list.setVisibility(View.GONE);
                }
            }
        });

        // The returned false lets the touch continue to the view; the listener only updates flag.
        btm_title.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                flag =true ;
                return false;
            }
        });
        // Touching the list blocks pull-to-refresh so its vertical scroll is not read as a pull.
        mylist.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                flag=false ;
                return false;
            }
        });
        top_line_chart.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                flag =true ;
                return false;
            }
        });
        t_layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                flag =true ;
                return false;
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.linear_time :
            {
                // The dialog gets the current date through setDate after show, so the picker
                // starts on the day shown. Integer.valueOf turns "03" into 3.
                TimePickDialog timePickDialog  =new TimePickDialog(context,R.style.MyDialog,true,scaleWidth,scaleHeight);
                timePickDialog.show();
                timePickDialog.setDate(Integer.valueOf(year),Integer.valueOf(month),Integer.valueOf(day));
                timePickDialog.setOKOnclickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String date = timePickDialog.getYear()+"-"+timePickDialog.getMonth()+"-"+timePickDialog.getDay();
                        time.setText(date);
                        // Date fields change first, then initDay and the two requests run, so both
                        // requests send the new Time.
                        year = timePickDialog.getYear() ;
                        month =timePickDialog.getMonth() ;
                        day = timePickDialog.getDay();
                        initDay();
                        getTableDate();
                        getListDate();
                        title_time.setText(year+"年"+month +"月"+day+"日");
                        timePickDialog.dismiss();
                    }
                });
                break;
            }
            case R.id.show_search :
            case R.id.gallery_name :
            {
                // The toolbar is made unclickable while the search panel is open; cancel_search
                // and a result click make it clickable again.
                ala_toolBar.setClickable(false);
                my_search.setVisibility(View.VISIBLE);
                search_txt.requestFocus();
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);//显示键盘
                // The field takes focus first so the keyboard has a target.
                imm.showSoftInput(search_txt,InputMethodManager.SHOW_FORCED);
                break;
            }
            case R.id.cancel_search :
            {
                ala_toolBar.setClickable(true);
                my_search.setVisibility(View.GONE);
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);//关闭键盘
                imm.hideSoftInputFromWindow(search_txt.getWindowToken(),0);
                break;
            }

            default:
                break;
        }
    }


    /**
     * The marker must exist before initLineChart, which attaches mv to each chart; both charts
     * share this one marker. It is created again on every chart response.
     */
    private void initTopChart(){
        mv = new MyMarkerViewNew(context, R.layout.custom_marker_view);
        addlineClickListener(top_line_chart);
        addlineClickListener(top_line2_chart);
        initLineChart(top_line_chart);
        initLineChart(top_line2_chart);
    }

    /**
     * On a tap, reads each series at the entry's x index. A missing list, a short list or a null
     * slot shows "-". The label comes from xtVals at the same index, so index 37 reads "9:15" with
     * the values for that quarter hour.
     */
    private void addlineClickListener(LineChart temp_chart) {
        temp_chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry entry, Highlight highlight) {
                DecimalFormat decimalFormat = new DecimalFormat("###.0");
                String u = "-";
                String v = "-";
                String w = "-";
                String sum = "-";
                String msg = "";
                if(glysListNoSumBean.getDataListA()!=null&&glysListNoSumBean.getDataListA().size()>(int)entry.getX()&&glysListNoSumBean.getDataListA().get((int)entry.getX())!=null){
                    u = ""+glysListNoSumBean.getDataListA().get((int)entry.getX());
                }
                if(glysListNoSumBean.getDataListB()!=null&&glysListNoSumBean.getDataListB().size()>(int)entry.getX()&&glysListNoSumBean.getDataListB().get((int)entry.getX())!=null){
                    v = ""+glysListNoSumBean.getDataListB().get((int)entry.getX());
                }
                if(glysListNoSumBean.getDataListC()!=null&&glysListNoSumBean.getDataListC().size()>(int)entry.getX()&&glysListNoSumBean.getDataListC().get((int)entry.getX())!=null){
                    w = ""+glysListNoSumBean.getDataListC().get((int)entry.getX());
                }
                if(glysListNoSumBean.getDataListSum()!=null&&glysListNoSumBean.getDataListSum().size()>(int)entry.getX()&&glysListNoSumBean.getDataListSum().get((int)entry.getX())!=null){
                    sum = ""+glysListNoSumBean.getDataListSum().get((int)entry.getX());
                }
                // Only the branch for the current type is used. With type 2 it gives the time line
                // plus U, V and W in amperes. A type outside 0 to 3 leaves msg empty.
                if(type ==0){
                    msg = xtVals.get((int) entry.getX())+"\nU:"+u+"\nV:"+v+"\nW:"+w+"\n总:"+sum;
                }else if(type ==1){
                    msg = xtVals.get((int) entry.getX())+"\nUu/Uuv:"+u+"V"+"\nUv:"+v+"V"+"\nUw/Uwv:"+w+"V";
                }else if(type ==2){
                    msg = xtVals.get((int) entry.getX())+"\nU:"+u+"A"+"\nV:"+v+"A"+"\nW:"+w+"A";
                }else if(type ==3){
                    msg = xtVals.get((int) entry.getX())+"\nU:"+u+"℃"+"\nV:"+v+"℃"+"\nW:"+w+"℃";
                }
                // The text is set before refreshContent so the marker draws the new reading.
                mv.setDate(msg);
                mv.refreshContent(entry, highlight);
            }
            @Override
            public void onNothingSelected() { }
        });
    }

    private void initLineChart(final LineChart line_chart) {
        line_chart.setDescription(null);// 不显示描述
        line_chart.setNoDataText("暂无数据..");    //当图表无数据是显示的文字
        line_chart.setBackgroundColor(getResources().getColor(R.color.white));
        line_chart.setGridBackgroundColor(getResources().getColor(R.color.transparent));//背景网格色
        line_chart.setDrawGridBackground(false);    //不绘制网格背景
        line_chart.setDrawBorders(true);//边框
        line_chart.getAxisLeft().setLabelCount(4, true);    //左轴分割线个数
        line_chart.getAxisRight().setLabelCount(4, true);    //右轴分割线个数
        line_chart.setBorderColor(getResources().getColor(R.color.grayLine));//边框颜色设置
        // Type 0 uses a fixed 0 to 1 axis. Any other type keeps the minimum at 0, lets the maximum
        // follow the data, and labels ticks as whole numbers.
        if(type ==0){
            line_chart.getAxisLeft().setAxisMaxValue(1);
            line_chart.getAxisLeft().setAxisMinValue(0);
        }else{
            line_chart.getAxisLeft().resetAxisMaximum();
            line_chart.getAxisLeft().setAxisMinimum(0);
            line_chart.getAxisLeft().setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    // The cast truncates toward zero: a tick at 3.7 is labelled "3".
                    int decimals =(int) value;
                    return String.valueOf(decimals);
                }
            });
        }
        // Each chart gets its own reset button. Zooming shows the button at alpha 200 of 255, and
        // a click scrolls back to x 0, restores full scale and hides the button again.
        if(line_chart == top_line_chart){
            line_chart.setOnChartGestureListener(new OnChartGestureListener() {
                @Override
                public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) { }
                @Override
                public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) { }
                @Override
                public void onChartLongPressed(MotionEvent me) { }
                @Override
                public void onChartDoubleTapped(MotionEvent me) { }
                @Override
                public void onChartSingleTapped(MotionEvent me) { }
                @Override
                public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) { }
                @Override
                public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
                    line_fanhui.setVisibility(View.VISIBLE);
                    line_fanhui.getBackground().setAlpha(200);
                }
                @Override
                public void onChartTranslate(MotionEvent me, float dX, float dY) { }
            });
            //复原
            line_fanhui.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    line_chart.moveViewToX(0);
                    line_chart.fitScreen();
                    line_fanhui.setVisibility(View.GONE);
                }
            });
        }else{
            line_chart.setOnChartGestureListener(new OnChartGestureListener() {
                @Override
                public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) { }
                @Override
                public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) { }
                @Override
                public void onChartLongPressed(MotionEvent me) { }
                @Override
                public void onChartDoubleTapped(MotionEvent me) { }
                @Override
                public void onChartSingleTapped(MotionEvent me) { }
                @Override
                public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) { }
                @Override
                public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
                    line2_fanhui.setVisibility(View.VISIBLE);
                    line2_fanhui.getBackground().setAlpha(200);
                }
                @Override
                public void onChartTranslate(MotionEvent me, float dX, float dY) { }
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
        line_chart.getAxisLeft().setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);//将y轴标签显示在内部
        line_chart.getAxisLeft().setAxisLineColor(getResources().getColor(R.color.grayLine));
        line_chart.getAxisLeft().setGridColor(getResources().getColor(R.color.grayLine));
        line_chart.getAxisLeft().setDrawGridLines(true);
        // Only the left axis is shown; the right axis settings after this have no visible effect
        // while it is disabled.
        line_chart.getAxisRight().setEnabled(false);
        line_chart.getAxisRight().setDrawAxisLine(true);
        line_chart.getAxisRight().setDrawGridLines(true);

        line_chart.getXAxis().setDrawAxisLine(true);
        line_chart.getXAxis().setDrawGridLines(true);
        line_chart.getXAxis().setGridColor(getResources().getColor(R.color.grayLine));

        line_chart.setTouchEnabled(true);//是否可触摸
        line_chart.setDragEnabled(true);//是否可以拖动
        line_chart.setScaleEnabled(true);// 能否缩放 x轴y轴放大缩小
        // Zoom works along the time axis only, so the current scale stays fixed while zooming into
        // a time range.
        line_chart.setScaleYEnabled(false);//是否 y轴缩放
        line_chart.setPinchZoom(false);//x轴和y轴分别按照各自的比例进行放大缩小
        line_chart.getLegend().setEnabled(false);//不显示图例
        line_chart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);

        CommonMethod.initChart(line_chart);
        // Clears the old data before initTopLineData sets the new LineData.
        line_chart.clear();
        if (isanim) {
            line_chart.animateXY(500, 500);
        }
        line_chart.setMarkerView(mv);
        // Chooses the marker layout from where the touch lands on screen. With windowWidth 1080, x
        // below 510 gives 0, x between 510 and 570 gives 1, and x above 570 gives 2. x exactly 510
        // or 570 matches no test and keeps the previous value. Returns false so the chart still
        // handles the touch.
        line_chart.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent me) {
                float x =me.getX();
                if(x<windowWidth/2-30){
                    ((MyMarkerViewNew)mv).markerType =0;
                }
                if(x>windowWidth/2-30&&x<windowWidth/2+30){
                    ((MyMarkerViewNew)mv).markerType =1;
                }
                if(x>windowWidth/2+30){
                    ((MyMarkerViewNew)mv).markerType =2;
                }
                return false;
            }
        });
        initTopLineData(line_chart);
    }

    private void initTopLineData(final LineChart line_chart){

        // Resets touch tracking so the new data set starts with a fresh gesture state.
        line_chart.resetTracking();

        List<String> ayValues = new ArrayList<String>();
        for (int i = 1; i <= 96; i++) {
            ayValues.add(""+i);
        }

        // With all series empty, the axis gets a fixed maximum (3 for type 0, 4 otherwise) so the
        // empty grid still has a scale. With data, type 0 returns to 0 to 1 and other types to an
        // automatic maximum. These calls expect the series lists to be non-null.
        if(type ==0){
            if(glysListNoSumBean.getDataListA().size()==0&&glysListNoSumBean.getDataListB().size()==0
                    &&glysListNoSumBean.getDataListC().size()==0&&glysListNoSumBean.getDataListSum().size()==0){
                line_chart.getAxisLeft().setAxisMaxValue(3);
                line_chart.getAxisLeft().setAxisMinValue(0);
            }else{
                line_chart.getAxisLeft().setAxisMaxValue(1);
                line_chart.getAxisLeft().setAxisMinValue(0);
            }
        }else{
            if(glysListNoSumBean.getDataListA().size()==0&&glysListNoSumBean.getDataListB().size()==0
                    &&glysListNoSumBean.getDataListC().size()==0){
                line_chart.getAxisLeft().setAxisMaxValue(4);
                line_chart.getAxisLeft().setAxisMinValue(0);
            }else{
                line_chart.getAxisLeft().resetAxisMaximum();
                line_chart.getAxisLeft().setAxisMinimum(0);
            }
        }
        List<List<String>> xValues = new ArrayList<List<String>>();

        xtVals = new ArrayList<String>();
        xtVals.clear();
        // 24 hours times 4 quarters gives 96 labels. Position i*4+j holds hour i and minute "00",
        // "15", "30" or "45", for example position 5 is "1:15". Hours are not zero-padded.
        for (int i = 0; i < 24; i++) {
            for (int j = 0; j < 4; j++) {
                String temp = "";
                switch(j){
                    case 0:
                        temp = "00";
                        break;
                    case 1:
                        temp = "15";
                        break;
                    case 2:
                        temp = "30";
                        break;
                    case 3:
                        temp = "45";
                        break;
                }
                xtVals.add(i+":"+temp);
            }
        }

        LineData data = new LineData();
        line_chart.getXAxis().setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                try {
                    // An axis value past the 96 labels returns null and turns off granularity on
                    // the x axis.
                    return xtVals.get((int) value);
                }catch (IndexOutOfBoundsException e){
                    line_chart.getXAxis().setGranularityEnabled(false);
                }
                return null;
            }
        });

        // One data set per phase in a fixed color: A yellow, B green, C red. Type 0 adds the sum
        // in gray. The order here is the order the series are added to data.
        CommonMethod.initChartDateNew(context,data,glysListNoSumBean.getDataListA(),Color.YELLOW);
        CommonMethod.initChartDateNew(context,data,glysListNoSumBean.getDataListB(),Color.GREEN);
        CommonMethod.initChartDateNew(context,data,glysListNoSumBean.getDataListC(),Color.RED);
        if(type==0){
            CommonMethod.initChartDateNew(context,data,glysListNoSumBean.getDataListSum(),getResources().getColor(R.color.gray3));
        }
        // setData and invalidate redraw the chart at once with the new series.
        line_chart.setData(data);
        line_chart.invalidate();

    }

    /**
     * Hides both list headers so initBtm can show just the one for the current type.
     */
    private void initTitle(){
        glys_title.setVisibility(View.GONE);
        other_title.setVisibility(View.GONE);
    }

    /**
     * Runs at startup and after every list response. It hides and shows headers, sets the title,
     * and rebinds elist to the adapter.
     */
    private void initBtm(){
        initTitle();
        Log.e("jia","type="+type);
        switch (type){
            case 0 :
            {
                zong.setVisibility(View.VISIBLE);
                btm_title.setText("日功率因数区段累计时间");
                glys_title.setVisibility(View.VISIBLE);
                getGLYSData();
                break;
            }
            case 1 :
            {
                zong.setVisibility(View.GONE);
                btm_title.setText("电压统计数据");
                other_title.setVisibility(View.VISIBLE);
                getOhterData();
                break;
            }
            case 2 :
            {
                zong.setVisibility(View.GONE);
                btm_title.setText("电流统计数据");
                other_title.setVisibility(View.VISIBLE);
                getOhterData();
                break;
            }
            case 3 :
            {
                zong.setVisibility(View.GONE);
                btm_title.setText("温度统计数据");
                other_title.setVisibility(View.VISIBLE);
                getOhterData();
                break;
            }
        }
    }

    /**
     * Binds ElectricBean rows, each holding either a GLYSBean (type 0) or an OtherBean (other
     * types); which one it reads is decided by the outer type, not by the row.
     */
    public class ListAdapter extends  RecyclerView.Adapter<ListAdapter.MyViewHolder>{
        List<ElectricBean> mListData ;
        public ListAdapter(List<ElectricBean> data) {
            mListData =data ;
        }
        /**
         * Only replaces the reference; the caller must call notifyDataSetChanged.
         */
        public void setData(List<ElectricBean> data){
            mListData = data ;
        }
        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
            View   view = LayoutInflater.from(parent.getContext()).inflate(R.layout.elect_item, parent, false);
            MyViewHolder myHolder = new MyViewHolder(view);
            return myHolder;
        }
        //数据绑定
        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            ElectricBean bean = mListData.get(position);
            if(type ==0){
                holder.glys_layout.setVisibility(View.VISIBLE);
                holder.other_layout.setVisibility(View.GONE);
                holder.glys_title.setText(bean.getGlysBean().getName());
                // A value with a space, '-' and ':' is taken to be date plus time, and only the
                // part after the first space is shown, so "yyyy-MM-dd HH:mm" shows "HH:mm". A
                // null, empty or "-" value shows "-". The first test already calls getData, so a
                // null value is not reached by the later null checks.
                if(bean.getGlysBean().getData().contains(" ")&&bean.getGlysBean().getData().contains("-")&&bean.getGlysBean().getData().contains(":")){
                    String[] arr=bean.getGlysBean().getData().split(" ");
                    holder.glys_info.setText(arr[1]);
                }else if(bean!=null&&bean.getGlysBean()!=null&&bean.getGlysBean().getData()!=null&&!bean.getGlysBean().getData().equals("")&&!bean.getGlysBean().getData().equals("-")){
                    holder.glys_info.setText(bean.getGlysBean().getData());
                }else{
                    holder.glys_info.setText("-");
                }
            }else{
                holder.glys_layout.setVisibility(View.GONE);
                holder.other_layout.setVisibility(View.VISIBLE);
                // Each of the A, B and C cells is first set to the raw value, then overwritten by
                // the same three-way rule used for the power-factor cell above.
                holder.other_title.setText(bean.getOtherBean().getName());
                holder.other_a.setText(bean.getOtherBean().getA());
                holder.other_b.setText(bean.getOtherBean().getB());
                holder.other_c.setText(bean.getOtherBean().getC());
                if(bean.getOtherBean().getA().contains(" ")&&bean.getOtherBean().getA().contains("-")&&bean.getOtherBean().getA().contains(":")){
                    String[] arr=bean.getOtherBean().getA().split(" ");
                    holder.other_a.setText(arr[1]);
                }else if(bean!=null&&bean.getOtherBean()!=null&&bean.getOtherBean().getA()!=null&&!bean.getOtherBean().getA().equals("")&&!bean.getOtherBean().getA().equals("-")){
                    holder.other_a.setText(bean.getOtherBean().getA());
                }else{
                    holder.other_a.setText("-");
                }
                if(bean.getOtherBean().getB().contains(" ")&&bean.getOtherBean().getB().contains("-")&&bean.getOtherBean().getB().contains(":")){
                    String[] arr=bean.getOtherBean().getB().split(" ");
                    holder.other_b.setText(arr[1]);
                }else if(bean!=null&&bean.getOtherBean()!=null&&bean.getOtherBean().getB()!=null&&!bean.getOtherBean().getB().equals("")&&!bean.getOtherBean().getB().equals("-")){
                    holder.other_b.setText(bean.getOtherBean().getB());
                }else{
                    holder.other_b.setText("-");
                }
                if(bean.getOtherBean().getC().contains(" ")&&bean.getOtherBean().getC().contains("-")&&bean.getOtherBean().getC().contains(":")){
                    String[] arr=bean.getOtherBean().getC().split(" ");
                    holder.other_c.setText(arr[1]);
                }else if(bean!=null&&bean.getOtherBean()!=null&&bean.getOtherBean().getC()!=null&&!bean.getOtherBean().getC().equals("")&&!bean.getOtherBean().getC().equals("-")){
                    holder.other_c.setText(bean.getOtherBean().getC());
                }else{
                    holder.other_c.setText("-");
                }
            }

        }
        //总条数
        @Override
        public int getItemCount() {
            // A null list counts as zero rows.
            return mListData == null ? 0 : mListData.size();
        }
        /**
         * Looks up both row layouts once; onBindViewHolder shows one and hides the other.
         */
        class MyViewHolder extends RecyclerView.ViewHolder{
            LinearLayout glys_layout,other_layout;
            TextView glys_title,glys_info,other_title,other_a,other_b,other_c;

            public MyViewHolder(View view) {
                super(view);

                glys_layout = (LinearLayout) V.f(view,R.id.glys_layout);
                other_layout = (LinearLayout) V.f(view,R.id.other_layout);

                glys_title = (TextView) V.f(view,R.id.glys_title);
                glys_info = (TextView) V.f(view,R.id.glys_info);

                other_title = (TextView) V.f(view,R.id.other_title);
                other_a = (TextView) V.f(view,R.id.other_a);
                other_b = (TextView) V.f(view,R.id.other_b);
                other_c = (TextView) V.f(view,R.id.other_c);

            }
        }
    }

    /**
     * Both loaders just point the adapter at the shared elist and refresh it; the data itself is
     * filled in by getListDate's callbacks.
     */
    private void getGLYSData(){
        mAdapter.setData(elist);
        mAdapter.notifyDataSetChanged();
    }

    private void getOhterData(){
        mAdapter.setData(elist);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Requests the day's series for the selected point. ID comes from streamList at chooseIndex,
     * Time is year+month+day, and Type is the current type. A loading indicator and toasts are
     * turned on for the call.
     */
    private void getTableDate(){
        new QueryMethod().setParamsMap(new ParamsMap() {
            @Override
            public Map<String, String> getParam() {
                Map<String,String> map = new HashMap<>();
                map.put("modal","PlusAdaptation");
                map.put("action","getMeterPowerYinShuData");
                map.put("fuctionId","20308");
                map.put("ID",streamList.get(chooseIndex).getDid());
                map.put("Time",year+ month +day);
                map.put("Type",String.valueOf(type));
                return map;
            }
        }).setNeedToast(true).setNeedLoading(true).setSuccessCallBack(new SuccessCallBack() {
            @Override
            public void success(String response, boolean anim) {
                // The callback's anim flag decides whether the next chart build animates.
                isanim = anim;
                Log.e("jia","dd上半部="+response);
                try {
                    JSONObject jsonResult  = new JSONObject(response);
                    // Only state "1" replaces glysListNoSumBean. Any other state redraws both
                    // charts with the previous series.
                    if(jsonResult.get("state").toString().equals("1")){
                        JSONObject jsonObject=jsonResult.getJSONObject("result");
                        glysListNoSumBean=gson.fromJson(jsonObject.toString(),GLYSListNoSumBean.class);
                    }
                    // Rebuilds both charts and the marker from the current series, including the x
                    // labels and axis range.
                    initTopChart();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).toQuery();
    }

    /**
     * Loads the list rows for the selected point and day, using a different request per type. Type
     * 0 gets quarter-hour power-factor ranges as GLYSBean rows; other types get OtherBean rows
     * with A, B and C values.
     */
    private void getListDate(){
        if(type==0){
            new QueryMethod().setParamsMap(new ParamsMap() {
                @Override
                public Map<String, String> getParam() {
                    Map<String,String> map = new HashMap<>();
                    map.put("modal","PlusAdaptation");
                    map.put("action","getMeterPowerYinShuQuDuanData");
                    map.put("ID",streamList.get(chooseIndex).getDid());
                    map.put("Time",year+ month +day);
                    return map;
                }
            }).setNeedToast(true).setNeedLoading(true).setSuccessCallBack(new SuccessCallBack() {
                @Override
                public void success(String response, boolean anim) {
                    Log.e("jia","dd下半部="+response);
                    try {
                        JSONObject jsonResult  = new JSONObject(response);
                        if(jsonResult.get("state").toString().equals("1")){
                            JSONObject jsonObject=jsonResult.getJSONObject("result");
                            JSONArray jsonArray=jsonObject.getJSONArray("dataList");
                            // elist is cleared only on state "1". Any other state, or a JSON error
                            // before this line, leaves the previous rows in place.
                            elist.clear();
                            for(int i =0;i<jsonArray.length();i++){
                                GLYSBean bean = gson.fromJson(jsonArray.get(i).toString(), GLYSBean.class);
                                // The unused slot of ElectricBean stays null; ListAdapter reads
                                // only the slot that matches type.
                                elist.add(new ElectricBean(bean,null));
                            }
                        }
                        // Called even when the state is not "1", so headers and title are set
                        // again for the current type.
                        initBtm();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }).toQuery();
        }else{
            new QueryMethod().setParamsMap(new ParamsMap() {
                @Override
                public Map<String, String> getParam() {
                    Map<String,String> map = new HashMap<>();
                    map.put("modal","PlusAdaptation");
                    map.put("action","getMeterIVPListData");
                    map.put("ID",streamList.get(chooseIndex).getDid());
                    map.put("Time",year+ month +day);
                    map.put("Type",String.valueOf(type));
                    return map;
                }
            }).setNeedToast(true).setNeedLoading(true).setSuccessCallBack(new SuccessCallBack() {
                @Override
                public void success(String response, boolean anim) {
                    Log.e("jia","电能示数下半部="+response);
                    try {
                        JSONObject jsonResult  = new JSONObject(response);
                        if(jsonResult.get("state").toString().equals("1")){
                            JSONObject jsonObject=jsonResult.getJSONObject("result");
                            JSONArray jsonArray=jsonObject.getJSONArray("dataList");
                            // Same clear-then-fill pattern as the type 0 branch; rows keep the
                            // order of the response's dataList.
                            elist.clear();
                            for(int i =0;i<jsonArray.length();i++){
                                OtherBean bean = gson.fromJson(jsonArray.get(i).toString(), OtherBean.class);
                                elist.add(new ElectricBean(null,bean));
                            }
                        }
                        // Rebinds the refilled elist; at type 2 this shows the current statistics
                        // header.
                        initBtm();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }).toQuery();
        }

    }

    /**
     * Left empty; views and data are set up in initView and initData.
     */
    @Override
    public void initViewData() {
    }

}
