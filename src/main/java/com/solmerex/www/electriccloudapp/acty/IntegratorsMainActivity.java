/*
 * Shows electricity summary figures, a daily load line chart, a monthly energy bar chart and a
 * sortable, paged company table, all filled from two server queries. getHomePageDate parses one
 * response into the summary texts, progress bars and chart lists. It then rebuilds each chart in
 * two copies and shows the line or bar view according to the static state flag.
 * getCompanyListInDsm loads up to 1000 companies into companyList, and initCompanyData copies a
 * page-sized prefix of it into the two adapters. Sort clicks reorder companyList and reset paging,
 * and reaching the bottom grows the prefix.
 */
package com.solmerex.www.electriccloudapp.acty;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.githubNew.mikephil.charting.charts.BarChart;
import com.githubNew.mikephil.charting.charts.LineChart;
import com.githubNew.mikephil.charting.components.XAxis;
import com.githubNew.mikephil.charting.components.YAxis;
import com.githubNew.mikephil.charting.data.BarData;
import com.githubNew.mikephil.charting.data.BarDataSet;
import com.githubNew.mikephil.charting.data.BarEntry;
import com.githubNew.mikephil.charting.data.Entry;
import com.githubNew.mikephil.charting.data.LineData;
import com.githubNew.mikephil.charting.formatter.ValueFormatter;
import com.githubNew.mikephil.charting.highlight.Highlight;
import com.githubNew.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.githubNew.mikephil.charting.listener.ChartTouchListener;
import com.githubNew.mikephil.charting.listener.OnChartGestureListener;
import com.githubNew.mikephil.charting.listener.OnChartValueSelectedListener;
import com.lib.utils.myutils.app.BaseActivity;
import com.lib.utils.myutils.app.MyApplication;
import com.lib.utils.myutils.dialog.ErrorDialog;
import com.lib.utils.myutils.entity.Advertisement;
import com.lib.utils.myutils.entity.CJUserBean;
import com.lib.utils.myutils.myviews.ScrollBottomScrollView;
import com.lib.utils.myutils.myviews.ScrollViewCustom;
import com.lib.utils.myutils.util.ContentData;
import com.lib.utils.myutils.util.CustomToast;
import com.lib.utils.myutils.util.L;
import com.lib.utils.myutils.util.V;
import com.solmerex.www.electriccloudapp.R;
import com.solmerex.www.electriccloudapp.acty.login.LoginActivity;
import com.solmerex.www.electriccloudapp.acty.welcome.WebViewActivity;
import com.solmerex.www.electriccloudapp.adapter.CompanyLeftAdapter;
import com.solmerex.www.electriccloudapp.adapter.CompanyRightAdapter;
import com.solmerex.www.electriccloudapp.dialog.BottomDialog;
import com.solmerex.www.electriccloudapp.entity.CompanyBean;
import com.solmerex.www.electriccloudapp.entity.CompanyLeftBean;
import com.solmerex.www.electriccloudapp.entity.CompanyRightBean;
import com.solmerex.www.electriccloudapp.entity.IndexCompanyBean;
import com.solmerex.www.electriccloudapp.entity.homepage.DayLoad;
import com.solmerex.www.electriccloudapp.entity.homepage.ElectricIntegrators;
import com.solmerex.www.electriccloudapp.entity.homepage.GroupInfo;
import com.solmerex.www.electriccloudapp.entity.homepage.LoadIntefrators;
import com.solmerex.www.electriccloudapp.entity.homepage.MonthElectricity;
import com.solmerex.www.electriccloudapp.util.CommonMethod;
import com.solmerex.www.electriccloudapp.view.SyncHorizontalScrollView;
import com.solmerex.www.electriccloudapp.view.customChartsTools.MyMarkerViewNew;

import java.text.Collator;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * Acts as the click listener for the chart tabs, the rotate buttons, the table header toggle and
 * the six sort headers. The view fields below are assigned in initView and must be set before the
 * other callbacks or any query response use them.
 */
public class IntegratorsMainActivity extends BaseMainActivity implements View.OnClickListener {
    private ProgressBar progressDLBYue;
    private ProgressBar progressDLSYue;
    private ProgressBar progressFHBYue;
    private ProgressBar progressFHBNian;
    private TextView DL_BYue_Data, DL_SYue_Data;
    private TextView FH_BYue_Data, FH_BNian_Data;
    private TextView today_txt, yestoday_txt;
    private TextView b_today_txt, b_yestoday_txt;
    private LineChart mChart;
    private BarChart bChart;
    /**
     * Holds the full company list from the last getCompanyListInDsm response, possibly reordered
     * by a sort click. The table shows only its first page * pagenum entries. Because it is public
     * static, it outlives this instance and other classes can reach it.
     */
    public static List<CompanyBean> companyList = new ArrayList<>();
    private LineChart b_mChart;
    private BarChart b_bChart;
    /**
     * One zoom reset button per chart. Each is shown when its chart is scaled and hidden again
     * after it resets that chart.
     */
    private Button line_fanhui,bar_fanhui,b_line_fanhui,b_bar_fanhui;
    /*折线图*/
    public static ArrayList<String> yValues = new ArrayList<>();
    /**
     * yValues (today) and yValues2 (yesterday) hold the daily load strings, one per chart point,
     * and the axis code treats "-" as no value. getHomePageDate replaces both references on each
     * response, and the line marker looks values up by the entry's x index.
     */
    public static ArrayList<String> yValues2 = new ArrayList<>();
    /**
     * Labels for the 98 x positions of the line charts, rebuilt by each initTuBiao call. Both line
     * charts read this one field through their axis formatters and markers.
     */
    private ArrayList<String> xVals;
    private TextView hpTVRFHQX,hpTVYDLZZT;
    private ImageView ahpIVLeft,ahpIVRight;
    private LinearLayout ahgLLLeft,ahgLLRight;
    private LinearLayout hpTRLineChart,hpTRBarChart,b_hpTRLineChart,b_hpTRBarChart;
    /**
     * Counts how many pages of pagenum rows are shown. With pagenum 20, page 3 shows up to the
     * first 60 companies. A sort resets it to 1, and reaching the bottom of the scroll view raises
     * it.
     */
    private int page = 1;
    private int pagenum = 20;
    private static final int GONE = 0x00000008;
    private static final int VISIBLE = 0x00000000;
    private View mView;
    private LinearLayout ahgLLButtome,ahgLLButtomy;
    private LinearLayout b_ahgLLButtome,b_ahgLLButtomy;
    //state 0 为折线  1 为柱状
    public static int state ;
    /**
     * Bar entries for the previous month (byVals1) and the current month (byVals2). They are built
     * from the same server lists that by1 and by2 keep as raw strings.
     */
    public static ArrayList<BarEntry> byVals1 = new ArrayList<>();
    public static ArrayList<BarEntry> byVals2 = new ArrayList<>();
    //柱状图
    private ArrayList<String> bxVals;
    /**
     * Raw month lists as sent by the server, previous month in by1 and current month in by2. The
     * bar marker reads them by x index, and the bar axis logic treats "-" and "0" as no data.
     */
    public static List<String> by1=new ArrayList<>();
    public static List<String> by2=new ArrayList<>();
    private ScrollBottomScrollView right_scrollView;
    private ImageView iv_zyhy, iv_yxrl, iv_zrdl, iv_dqfh, iv_jcd, iv_jrsj;
    private FrameLayout big_chart;
    private LinearLayout small_chart;
    private TextView table_txt;
    private TextView tv_qysl, tv_yxrl, tv_jcd;
    private ImageView img_dnss_left_title;
    private ListView leftListView;
    private LinearLayout no_data;
    private LinearLayout btm_info;
    private ListView rightListView;
    private SyncHorizontalScrollView titleHorsv;//标题栏父容器（水平滚动）
    private SyncHorizontalScrollView contentHorsv;//内容父容器（水平滚动）
    private LinearLayout leftTitle;//左侧标题栏
    private ImageView left_img;
    private ImageView right_img;

    private Advertisement[] data;
    private LinearLayout btn_visible;
    private LinearLayout btn_gone;
    private LinearLayout layout_chart_data;
    private SyncHorizontalScrollView content_horsv;

    private CompanyLeftAdapter companyLeftAdapter;
    private CompanyRightAdapter companyRightAdapter;
    private boolean isFirstShowScrollBottom = true;//第一次到达底部不提示
    /**
     * Blocks the bottom-scroll loader until a table rebuild finishes. It starts true, so no extra
     * page is added before the first initCompanyData call sets it false.
     */
    private boolean isloading = true;
    private TextView left_titel_name;

    /**
     * Keeps the company list exactly as parsed from the server, so changeData can restore the
     * unsorted order on the third click of a sort header.
     */
    private IndexCompanyBean indexCompanyBean = new IndexCompanyBean();
    private LinearLayout l_zyhy, l_yxrl, l_zrdl, l_dqfh, l_jcd, l_jrsj;
    private List<CompanyLeftBean> companyLeftList = new ArrayList<>();
    private List<CompanyRightBean> companyRightList = new ArrayList<>();

    /**
     * The same number is used as the layout weight of both horizontal scroll views in onClick. The
     * scroll-edge arrows are only shown while it is 3.
     */
    private int LayoutParamType = 3;  //左侧资产内containe的布局控制，1为关闭，3为打开

    /**
     * Taken from the second argument of the last query success callback. When it is false, the
     * charts are rebuilt without the 500 ms XY animation.
     */
    private boolean isanim=true;


    //排序种类，点击一次递增，增加到3的时候置 0
    private int b_zyhy = 0;
    /**
     * When its header is clicked, each counter reads 0, 1 or 2: 0 sorts descending, 1 ascending,
     * and 2 restores the server order.
     */
    private int b_yxrl = 0;
    private int b_zrdl = 0;
    private int b_dqfh = 0;
    private int b_jcd = 0;
    private int b_jrsj = 0;
    /**
     * Set from the launch extras. When true, onResume opens WebViewActivity once with name_uri and
     * then clears the flag.
     */
    private boolean h5_startUp = false;
    private String name_uri = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.integrators_activity_home_page);
        //获取根视图
        mView = getRootView(this);

        //获取Intent
        Bundle bundle = getIntent().getExtras();
        //获取Bundle的信息
        if (bundle != null) {
            // Both extras are read only when the Intent carries a Bundle; otherwise h5_startUp
            // stays false and name_uri stays empty.
            h5_startUp = bundle.getBoolean("h5_startUp");
            name_uri = bundle.getString("name_uri");
        }
        initAll();
        checkVersion();
        toQueryApplication();
    }


    //获取根视图
    private static View getRootView(Activity context) {
        // Returns the first child of the window's content frame, which is the root added by
        // setContentView. getFind hands this root to V.f.
        return ((ViewGroup) context.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Override
    public void initView() {
        initTitleBar(R.id.ala_toolBar);
        // The toolbar title comes from the stored "userIntergrators" string, falling back to "首页".
        // The same key later prefixes the table_txt caption.
        String userGroup = userSPF.getString("userIntergrators", "首页");
        ala_toolBar.titleTV.setText(userGroup);
        ala_toolBar.leftIV.setVisibility(View.GONE);
        ala_toolBar.leftTV.setText("退出登录");
        ala_toolBar.leftTV.setTextColor(Color.parseColor("#009fe8"));
        ala_toolBar.leftTV.setVisibility(View.VISIBLE);
        ala_toolBar.rightIV.setImageResource(R.mipmap.xl_btn_hd_kf);
        ala_toolBar.rightIV.setVisibility(View.VISIBLE);


        //页面布局控件
        hpTRLineChart = this.<LinearLayout>getFind(R.id.hpTRLineChart);
        hpTRBarChart = this.<LinearLayout>getFind(R.id.hpTRBarChart);
        b_hpTRLineChart = this.<LinearLayout>getFind(R.id.b_hpTRLineChart);
        b_hpTRBarChart = this.<LinearLayout>getFind(R.id.b_hpTRBarChart);
        ahgLLLeft = this.<LinearLayout>getFind(R.id.ahgLLLeft);
        ahpIVLeft = this.<ImageView>getFind(R.id.ahpIVLeft);
        ahpIVRight = this.<ImageView>getFind(R.id.ahpIVRight);
        ahgLLRight = this.<LinearLayout>getFind(R.id.ahgLLRight);
        leftTitle = this.<LinearLayout>getFind(R.id.left_title_container);

        //图
        bChart = this.<BarChart>getFind(R.id.hpZZT);
        b_bChart = this.<BarChart>getFind(R.id.b_hpZZT);
        hpTVRFHQX = this.<TextView>getFind(R.id.hpTVRFHQX);
        hpTVYDLZZT = this.<TextView>getFind(R.id.hpTVYDLZZT);
        mChart = this.<LineChart>getFind(R.id.hpLCXianXingTuBiao);
        b_mChart = this.<LineChart>getFind(R.id.b_hpLCXianXingTuBiao);
        ahgLLButtomy = this.<LinearLayout>getFind(R.id.ahgLLButtomy);
        ahgLLButtome = this.<LinearLayout>getFind(R.id.ahgLLButtome);
        b_ahgLLButtomy = this.<LinearLayout>getFind(R.id.b_ahgLLButtomy);
        b_ahgLLButtome = this.<LinearLayout>getFind(R.id.b_ahgLLButtome);
        DL_BYue_Data = this.<TextView>getFind(R.id.DL_BYue_Data);
        DL_SYue_Data = this.<TextView>getFind(R.id.DL_SYue_Data);
        progressDLBYue = this.<ProgressBar>getFind(R.id.progressDLBYue);
        progressDLSYue = this.<ProgressBar>getFind(R.id.progressDLSYue);
        FH_BYue_Data = this.<TextView>getFind(R.id.FH_BYue_Data);
        FH_BNian_Data = this.<TextView>getFind(R.id.FH_BNian_Data);
        progressFHBYue = this.<ProgressBar>getFind(R.id.progressFHBYue);
        progressFHBNian = this.<ProgressBar>getFind(R.id.progressFHBNian);
        right_scrollView = this.<ScrollBottomScrollView>getFind(R.id.right_scrollView);

        //折线图曲线的日期
        today_txt = this.<TextView>getFind(R.id.today_txt);
        yestoday_txt = this.<TextView>getFind(R.id.yestoday_txt);
        b_today_txt = this.<TextView>getFind(R.id.b_today_txt);
        b_yestoday_txt = this.<TextView>getFind(R.id.b_yestoday_txt);
        //获得日期
        SimpleDateFormat    sDateFormat    =   new  SimpleDateFormat("MM月dd日");
        Date date            = new  Date(System.currentTimeMillis());
        // Yesterday is taken as exactly 86,400,000 ms (1000 × 60 × 60 × 24) before now and
        // formatted with the same "MM月dd日" pattern. On the 1st of a month it therefore shows the
        // previous month's last day.
        Date yestoday = new Date(new Date().getTime() - 1000 * 60 * 60 * 24);
        String currTime=sDateFormat.format(date);
        String yestoday_data = sDateFormat.format(yestoday);
        // The captions for both line chart copies get the same today and yesterday dates.
        today_txt.setText("今日(" + currTime + ")");
        yestoday_txt.setText("昨日(" + yestoday_data + ")");
        b_today_txt.setText("今日(" + currTime + ")");
        b_yestoday_txt.setText("昨日(" + yestoday_data + ")");
        Calendar.getInstance();
        line_fanhui = this.<Button>getFind(R.id.line_fanhui);
        bar_fanhui = this.<Button>getFind(R.id.bar_fanhui);
        b_line_fanhui = this.<Button>getFind(R.id.b_line_fanhui);
        b_bar_fanhui = this.<Button>getFind(R.id.b_bar_fanhui);
        l_zyhy = this.<LinearLayout>getFind(R.id.l_zyhy);
        l_yxrl = this.<LinearLayout>getFind(R.id.l_yxrl);
        l_zrdl = this.<LinearLayout>getFind(R.id.l_zrdl);
        l_dqfh = this.<LinearLayout>getFind(R.id.l_dqfh);
        l_jcd = this.<LinearLayout>getFind(R.id.l_jcd);
        l_jrsj = this.<LinearLayout>getFind(R.id.l_jrsj);

        iv_zyhy = this.<ImageView>getFind(R.id.iv_zyhy);
        iv_yxrl = this.<ImageView>getFind(R.id.iv_yxrl);
        iv_zrdl = this.<ImageView>getFind(R.id.iv_zrdl);
        iv_dqfh = this.<ImageView>getFind(R.id.iv_dqfh);
        iv_jcd = this.<ImageView>getFind(R.id.iv_jcd);
        iv_jrsj = this.<ImageView>getFind(R.id.iv_jrsj);
        big_chart = this.<FrameLayout>getFind(R.id.big_chart);
        small_chart = this.<LinearLayout>getFind(R.id.small_chart);
        table_txt = this.<TextView>getFind(R.id.table_txt);
        initImg();

        tv_qysl = this.<TextView>getFind(R.id.tv_qysl);
        tv_yxrl = this.<TextView>getFind(R.id.tv_yxrl);
        tv_jcd = this.<TextView>getFind(R.id.tv_jcd);
        img_dnss_left_title = this.<ImageView>getFind(R.id.img_dnss_2);
        leftListView = this.<ListView>getFind(R.id.left_container_listview);
        no_data = this.<LinearLayout>getFind(R.id.no_data);
        btm_info = this.<LinearLayout>getFind(R.id.btm_info);
        rightListView = this.<ListView>getFind(R.id.right_container_listview);
        titleHorsv = this.<SyncHorizontalScrollView>getFind(R.id.title_horsv);
        contentHorsv = this.<SyncHorizontalScrollView>getFind(R.id.content_horsv);
        left_img = this.<ImageView>getFind(R.id.left_img);
        right_img = this.<ImageView>getFind(R.id.right_img);
        btn_visible = this.<LinearLayout>getFind(R.id.btn_visible);
        btn_gone = this.<LinearLayout>getFind(R.id.btn_gone);
        layout_chart_data = this.<LinearLayout>getFind(R.id.layout_chart_data);
        content_horsv = this.<SyncHorizontalScrollView>getFind(R.id.content_horsv);


        // 设置左右ListView的分割线和高度
        leftListView.setDivider(new ColorDrawable(Color.parseColor("#f1f2f4")));
        leftListView.setDividerHeight(1);
        rightListView.setDivider(new ColorDrawable(Color.parseColor("#f1f2f4")));
        rightListView.setDividerHeight(1);

        left_titel_name = this.<TextView>getFind(R.id.left_titel_name);
        left_titel_name.setText("企业名称");

        /**
         * 分辨率低的手机字体调小，优化手机兼容
         */
        fitViewpageScreen();
    }

    /**
     * 分辨率低的手机字体调小，优化手机兼容
     */
    private void fitViewpageScreen() {
        // The display width is in pixels. Below 500 px, the four summary values drop to text size
        // 16 and the three group-info texts lose their padding.
        if (getWindowManager().getDefaultDisplay().getWidth() < 500) {
            DL_BYue_Data.setTextSize(16);
            DL_SYue_Data.setTextSize(16);
            FH_BYue_Data.setTextSize(16);
            FH_BNian_Data.setTextSize(16);
            tv_qysl.setPadding(0, 0, 0, 0);
            tv_yxrl.setPadding(0, 0, 0, 0);
            tv_jcd.setPadding(0, 0, 0, 0);
        }
    }

    @Override
    public void initData() {
        // The adapters receive companyLeftList and companyRightList. initCompanyData later refills
        // these same lists and passes them back through setDate.
        companyLeftAdapter = new CompanyLeftAdapter(this, companyLeftList, userSPF, userDB);
        leftListView.setAdapter(companyLeftAdapter);                                                           //leftListView设置内容适配器
        // Heights are recomputed here and again after every refill in initCompanyData, because the
        // row count changes.
        ContentData.setListViewHeightBasedOnChildren(leftListView);                                            //动态设置leftListView高度

        companyRightAdapter = new CompanyRightAdapter(this, companyRightList, userSPF, userDB);
        rightListView.setAdapter(companyRightAdapter);                                                          //rightListView设置内容适配器
        ContentData.setListViewHeightBasedOnChildren(rightListView);                                            //动态设置rightListView高度

        //初始化标题vie
        img_dnss_left_title.setImageDrawable(getResources().getDrawable(R.mipmap.ico_jt_r));
        img_dnss_left_title.setVisibility(View.VISIBLE);
        left_img.setVisibility(View.VISIBLE);
        right_img.setVisibility(View.GONE);

        //内容滑动事件
        content_horsv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // When the finger lifts, the content view starts its scroll-stop task. Returning
                // false lets the view still handle the touch as a normal scroll.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    content_horsv.startScrollerTask();
                }
                return false;
            }
        });

        //监听滑动
        content_horsv.setOnScrollStopListner(new ScrollViewCustom.OnScrollStopListner() {
            @Override
            public void onScrollToLeftEdge() {
                // Showing an arrow requires LayoutParamType 3, while hiding one happens in either
                // state. In the collapsed state the arrows therefore never reappear from
                // scrolling.
                if (LayoutParamType == 3) {
                    left_img.setVisibility(View.VISIBLE);
                }
                right_img.setVisibility(View.GONE);
            }

            @Override
            public void onScrollToRightEdge() {
                //内容已经滑到最右边
                left_img.setVisibility(View.GONE);
                if (LayoutParamType == 3) {
                    right_img.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onScrollToMiddle() {
                if (LayoutParamType == 3) {
                    left_img.setVisibility(View.VISIBLE);
                    right_img.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onScrollStoped() {
            }
        });
    }

    @Override
    public void initViewData() {
        // Fetches both data sets, then links the title and content scroll views by giving each one
        // the other through setScrollView.
        getCompanyListInDsm();
        getHomePageDate();
        //水平滚动部分
        titleHorsv.setScrollView(contentHorsv);
        contentHorsv.setScrollView(titleHorsv);
    }

    @Override
    public void initEvent() {
        ahgLLLeft.setOnClickListener(this);
        ahgLLRight.setOnClickListener(this);
        btn_visible.setOnClickListener(this);
        btn_gone.setOnClickListener(this);

        leftTitle.setOnClickListener(this);
        l_zyhy.setOnClickListener(this);
        l_yxrl.setOnClickListener(this);
        l_zrdl.setOnClickListener(this);
        l_dqfh.setOnClickListener(this);
        l_jcd.setOnClickListener(this);
        l_jrsj.setOnClickListener(this);

        ala_toolBar.im_rl_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 打电话
                final String phone = baseSPF.getString("phone", "");
                // The dialog title shows the stored "phone" value, which may be empty. Its confirm
                // button is relabelled to dial that number.
                final ErrorDialog errorDialog = showDialog(phone);
                errorDialog.de_title.getPaint().setFakeBoldText(true);//字体加粗
                errorDialog.btn_ok.setText("呼叫");
                errorDialog.btn_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_CALL); //直接拨打电话
                            // With an empty phone no call is started. ACTION_CALL dials
                            // directly and needs the CALL_PHONE permission.
                            if (phone != null && !phone.equals("")) {
                                intent.setData(Uri.parse("tel:" + phone));
                                startActivity(intent);
                            }
                        } catch (Exception e) {
                            // Any exception while starting the call, such as a missing call
                            // permission, becomes a toast. The dialog is dismissed in every case
                            // afterwards.
                            CustomToast.toshow("请到设置界面设置拨号权限");
                        }
                        errorDialog.dismiss();
                    }
                });
            }
        });
        ala_toolBar.im_rl_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bottom dialog is as wide as windowWidth and wraps its content height. It
                // offers the logout button (R.id.tuichu) and a cancel button.
                final BottomDialog btm = new BottomDialog(IntegratorsMainActivity.this, R.layout.bottom_item_dialog, windowWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
                btm.setOnClickListener(R.id.tuichu, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Logout order: the server request and the switch to LoginActivity happen
                        // first. Then the stored user's uid is blanked, the update-check flag is
                        // set even if that step fails, and finally every userSPF entry is removed.
                        toLogOut();
                        try {
                            // The stored user is the CJUserBean with id "1". If the lookup or
                            // update throws, the exception is only printed and the finally block
                            // still runs.
                            CJUserBean cjUserBean =  userDB.findById(CJUserBean.class, "1");
                            cjUserBean.setUid("");
                            userDB.update(cjUserBean, "uid");
                        } catch (Exception e){
                            e.printStackTrace();
                        }
                        finally {
                            MyApplication.isNeedUpdateCheck=true;
                        }
                        userSPF.edit().clear().commit();
                        btm.dismiss();
                    }
                });
                btm.setOnClickListener(R.id.btn_cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        btm.dismiss();
                    }
                });
                btm.show();
            }
        });

        right_scrollView.setScrollBottomListener(new ScrollBottomScrollView.ScrollBottomListener() {
            @Override
            public void scrollBottom() {
                // Worked example with pagenum 20 and 45 companies. At page 2, 40 > 45 is false, so
                // page becomes 3 and initCompanyData shows all 45. The next bottom hit sees 60 >
                // 45 and treats it as the last page.
                if (!isloading) {
                    // On the last page the toast alternates. The first bottom hit only clears
                    // isFirstShowScrollBottom, the next shows "当前为最后一页" and sets the flag back,
                    // and so on. Loading another page resets the flag, so the first hit after it
                    // stays silent.
                    if (page * pagenum > companyList.size()) {
                        if (isFirstShowScrollBottom) {
                            isFirstShowScrollBottom = false;
                            return;
                        }
                        isFirstShowScrollBottom = true;
                        CustomToast.toshow("当前为最后一页");
                    } else {
                        isFirstShowScrollBottom = true;
                        isloading = true;
                        page = page + 1;
                        initCompanyData();
                    }
                }
            }
        });
    }

    /**
     * 退出登录
     */
    private void toLogOut() {
        // Sends the out_login request without cache and only logs the reply. The login screen is
        // started and this activity finished right away, without waiting for the server.
        QueryMethod queryMethod = new QueryMethod()
                .setParamsMap(new ParamsMap() {
                    @Override
                    public Map<String, String> getParam() {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("modal", "outLoginService3");
                        params.put("action", "out_login");
                        return params;
                    }
                })
                .setNeedCache(false)
                .setSuccessCallBack(new SuccessCallBack() {
                    @Override
                    public void success(String response, boolean needToastMsg) {
                        Log.e("jia", "logout=" + response);
                    }
                });
        queryMethod.toQuery();
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    @Override
    public QueryMethod fQuery() {
        // Both data queries start from a fresh QueryMethod returned here, so settings from one
        // request never carry into another.
        return new QueryMethod();
    }

    private <F extends View> F getFind(int id) {
        // Passes mView and the id to V.f. mView must therefore be assigned, as onCreate does after
        // setContentView, before any lookup runs.
        return V.f(mView, id);
    }

    @Override
    public void onClick(View v) {
        // isSortClick true means no sort: changeData then only restores the server order and
        // rebuilds the table.
        boolean isSortClick = false;
        int next;
        switch (v.getId()) {
            case R.id.ahgLLLeft:
                // Tapping the tab that is already active does nothing. Switching stores the new
                // state and refetches, and the views only change inside the getHomePageDate
                // success callback.
                if (state == 0) {
                    return;
                }else {
                    state=0;
                    getHomePageDate();
                }
                break;
            case R.id.ahgLLRight:
                if (state ==1 ){
                    return;
                }else {
                    state=1;
                    getHomePageDate();
                }
                break;
            case R.id.btn_visible:
                btn_visible.setVisibility(View.GONE);
                layout_chart_data.setVisibility(View.VISIBLE);
                // Showing the chart data panel lets the orientation follow the sensor, and hiding
                // it locks portrait. onConfigurationChanged then swaps big_chart and small_chart.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);//横向
                break;
            case R.id.btn_gone:
                btn_visible.setVisibility(View.VISIBLE);
                layout_chart_data.setVisibility(View.GONE);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 竖向
                break;
            case R.id.left_title_container: //改变左右内容的显示方式
                // Both scroll views get the same weight, 3 when expanded and 1 when collapsed,
                // which changes their share of the parent LinearLayout's width. The header arrow
                // icon flips to match.
                if (LayoutParamType == 1) {                  //当前关闭，点击恢复原样式
                    LayoutParamType = 3;
                    left_img.setVisibility(View.VISIBLE);
                    right_img.setVisibility(View.VISIBLE);
                    img_dnss_left_title.setImageDrawable(getResources().getDrawable(R.mipmap.ico_jt_r));
                    titleHorsv.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 3));
                    contentHorsv.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 3));
                } else if (LayoutParamType == 3) {                      //当前为展开样式，点击变成关闭样式
                    LayoutParamType = 1;
                    left_img.setVisibility(View.INVISIBLE);
                    right_img.setVisibility(View.INVISIBLE);
                    img_dnss_left_title.setImageDrawable(getResources().getDrawable(R.mipmap.ico_jt_l));
                    titleHorsv.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
                    contentHorsv.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
                }
                break;
            case R.id.l_zyhy:
                //重置状态
                initImg();
                // Example for this header. The first click sees 0, shows btn_bg_px_x and sorts
                // descending. The second sees 1, shows btn_bg_px_d and sorts ascending. The third
                // sees 2, shows btn_bg_px_f and restores server order. The fourth finds 3 and
                // wraps to 0. The other five headers follow the same cycle.
                if (b_zyhy == 3) {
                    b_zyhy = 0;
                }
                switch (b_zyhy) {
                    case 0:
                        isSortClick = false;
                        iv_zyhy.setImageResource(R.mipmap.btn_bg_px_x);
                        break;
                    case 1:
                        isSortClick = false;
                        iv_zyhy.setImageResource(R.mipmap.btn_bg_px_d);
                        break;
                    default:
                        isSortClick = true;
                        iv_zyhy.setImageResource(R.mipmap.btn_bg_px_f);
                        break;
                }
                // changeData runs before the counter is advanced, so getOrder reads the pre-click
                // value, 0 or 1, to pick the direction.
                changeData(0, isSortClick);
                // 其它列的排序状态清零，本列保留递增后的状态
                next = b_zyhy + 1;
                initShunxu();
                b_zyhy = next;
                break;
            case R.id.l_yxrl:
                initImg();
                if (b_yxrl == 3) {
                    b_yxrl = 0;
                }
                switch (b_yxrl) {
                    case 0:
                        isSortClick = false;
                        iv_yxrl.setImageResource(R.mipmap.btn_bg_px_x);
                        break;
                    case 1:
                        isSortClick = false;
                        iv_yxrl.setImageResource(R.mipmap.btn_bg_px_d);
                        break;
                    default:
                        isSortClick = true;
                        iv_yxrl.setImageResource(R.mipmap.btn_bg_px_f);
                        break;
                }
                changeData(1, isSortClick);
                next = b_yxrl + 1;
                initShunxu();
                b_yxrl = next;
                break;
            case R.id.l_zrdl:
                initImg();
                if (b_zrdl == 3) {
                    b_zrdl = 0;
                }
                switch (b_zrdl) {
                    case 0:
                        isSortClick = false;
                        iv_zrdl.setImageResource(R.mipmap.btn_bg_px_x);
                        break;
                    case 1:
                        isSortClick = false;
                        iv_zrdl.setImageResource(R.mipmap.btn_bg_px_d);
                        break;
                    default:
                        isSortClick = true;
                        iv_zrdl.setImageResource(R.mipmap.btn_bg_px_f);
                        break;
                }
                changeData(2, isSortClick);
                next = b_zrdl + 1;
                initShunxu();
                b_zrdl = next;
                break;

            case R.id.l_dqfh:
                initImg();
                if (b_dqfh == 3) {
                    b_dqfh = 0;
                }
                switch (b_dqfh) {
                    case 0:
                        isSortClick = false;
                        iv_dqfh.setImageResource(R.mipmap.btn_bg_px_x);
                        break;
                    case 1:
                        isSortClick = false;
                        iv_dqfh.setImageResource(R.mipmap.btn_bg_px_d);
                        break;
                    default:
                        isSortClick = true;
                        iv_dqfh.setImageResource(R.mipmap.btn_bg_px_f);
                        break;
                }
                changeData(3, isSortClick);
                next = b_dqfh + 1;
                initShunxu();
                b_dqfh = next;
                break;
            case R.id.l_jcd:
                initImg();
                if (b_jcd == 3) {
                    b_jcd = 0;
                }

                switch (b_jcd) {
                    case 0:
                        isSortClick = false;
                        iv_jcd.setImageResource(R.mipmap.btn_bg_px_x);
                        break;
                    case 1:
                        isSortClick = false;
                        iv_jcd.setImageResource(R.mipmap.btn_bg_px_d);
                        break;
                    default:
                        isSortClick = true;
                        iv_jcd.setImageResource(R.mipmap.btn_bg_px_f);
                        break;
                }
                changeData(4, isSortClick);
                next = b_jcd + 1;
                initShunxu();
                b_jcd = next;
                break;
            case R.id.l_jrsj:
                initImg();
                if (b_jrsj == 3) {
                    b_jrsj = 0;
                }
                switch (b_jrsj) {
                    case 0:
                        isSortClick = false;
                        iv_jrsj.setImageResource(R.mipmap.btn_bg_px_x);
                        break;
                    case 1:
                        isSortClick = false;
                        iv_jrsj.setImageResource(R.mipmap.btn_bg_px_d);
                        break;
                    default:
                        isSortClick = true;
                        iv_jrsj.setImageResource(R.mipmap.btn_bg_px_f);
                        break;
                }
                changeData(5, isSortClick);
                next = b_jrsj + 1;
                initShunxu();
                b_jrsj = next;
                break;

        }
    }

    private void changeData(final int type, final boolean isSortClick) {
        // Each sort starts from the server order held in indexCompanyBean, not from the current
        // companyList. Collections.sort is stable, so rows that compare equal keep that server
        // order.
        if (indexCompanyBean.getDatalist() != null) {
            companyList.clear();
            companyList.addAll(indexCompanyBean.getDatalist());
        }
        if (!isSortClick) {
            // 升/降序
            Collections.sort(companyList, new Comparator<CompanyBean>() {
                @Override
                public int compare(CompanyBean lhs, CompanyBean rhs) {
                    return getOrder(type, lhs, rhs);
                }
            });

        }
        // A new order always restarts at the first page, and isloading stays true until
        // initCompanyData finishes.
        page = 1;
        isloading = true;
        initCompanyData();
    }

    /**
     * Returns a comparator result for column type 0–5 using the current counter of that column: 0
     * puts larger values first, and 1 puts smaller values first. Any other counter value, equal
     * values or an unparsable date fall through to compareId, which is 0, so those rows count as
     * equal.
     */
    private int getOrder(int type, CompanyBean lhs, CompanyBean rhs) {
        int compareId = 0;
        switch (type) {
            case 0:
                // Column 0 compares the getCi text with a Collator for Locale.CHINA, so ordering
                // follows that locale's collation rules rather than raw character codes.
                Comparator cmp = Collator.getInstance(Locale.CHINA);
                if (b_zyhy == 0) {
                    // When rhs collates after lhs, returning 1 moves lhs behind it, so with
                    // counter 0 the larger text comes first. Counter 1 swaps the arguments for
                    // ascending order.
                    if (cmp.compare(rhs.getCi(), lhs.getCi()) > 0) {
                        return 1;
                    } else if (cmp.compare(rhs.getCi(), lhs.getCi()) < 0) {
                        return -1;
                    }
                } else if (b_zyhy == 1) {
                    if (cmp.compare(lhs.getCi(), rhs.getCi()) > 0) {
                        return 1;
                    } else if (cmp.compare(lhs.getCi(), rhs.getCi()) < 0) {
                        return -1;
                    }
                }
                break;
            case 1:
                // Numeric columns go through initNum, so null, "" and "-" count as 0. With counter
                // 0 and the values "5" and "12", comparing 12 to 5 gives a positive result and
                // puts 12 first.
                if (b_yxrl == 0) {
                    return Double.valueOf(initNum(rhs.getRc()))
                            .compareTo(Double.valueOf(initNum(lhs.getRc())));
                } else if (b_yxrl == 1) {
                    return Double.valueOf(initNum(lhs.getRc()))
                            .compareTo(Double.valueOf(initNum(rhs.getRc())));
                }
                break;
            case 2:
                if (b_zrdl == 0) {
                    return Double.valueOf(initNum(rhs.getYe()))
                            .compareTo(Double.valueOf(initNum(lhs.getYe())));
                } else if (b_zrdl == 1) {
                    return Double.valueOf(initNum(lhs.getYe()))
                            .compareTo(Double.valueOf(initNum(rhs.getYe())));
                }
                break;
            case 3:
                if (b_dqfh == 0) {
                    return Double.valueOf(initNum(rhs.getNp()))
                            .compareTo(Double.valueOf(initNum(lhs.getNp())));
                } else if (b_dqfh == 1) {
                    return Double.valueOf(initNum(lhs.getNp()))
                            .compareTo(Double.valueOf(initNum(rhs.getNp())));
                }
                break;
            case 4:

                if (b_jcd == 0) {
                    return Double.valueOf(initNum(rhs.getDn()))
                            .compareTo(Double.valueOf(initNum(lhs.getDn())));
                } else if (b_jcd == 1) {
                    return Double.valueOf(initNum(lhs.getDn()))
                            .compareTo(Double.valueOf(initNum(rhs.getDn())));
                }
                break;
            case 5:
                // Counter 0 parses rhs's date into dt1 and lhs's into dt2, so a later rhs returns
                // 1 and the newest dates come first. Counter 1 reverses the pair for oldest first.
                String rhsTime = lhs.getAt();
                String lhsTime = rhs.getAt();

                if (b_jrsj == 0) {
                    rhsTime = rhs.getAt();
                    lhsTime = lhs.getAt();
                } else if (b_jrsj == 1) {
                    rhsTime = lhs.getAt();
                    lhsTime = rhs.getAt();
                }

                // Dates must match yyyy-MM-dd. A null or unparsable string throws, the exception
                // is printed, and the pair compares as equal.
                DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                Date dt1 = null;
                try {
                    dt1 = df.parse(rhsTime);
                    Date dt2 = df.parse(lhsTime);
                    if (dt1.getTime() > dt2.getTime()) {
                        System.out.println("dt1 在dt2前");
                        return 1;
                    } else if (dt1.getTime() < dt2.getTime()) {
                        System.out.println("dt1在dt2后");
                        return -1;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
        return compareId;
    }

    /**
     * Maps null, "" and "-" to "0". Any other string is passed through unchanged and must parse as
     * a double in getOrder.
     */
    private String initNum(String num) {
        String num1 = "0";
        if (num != null) {
            if (!num.equals("") && !num.equals("-")) {
                num1 = num;
            }
        }
        return num1;
    }

    /**
     * Resets all six sort icons to btn_bg_px_f before the clicked header sets its own icon.
     */
    private void initImg() {
        iv_zyhy.setImageResource(R.mipmap.btn_bg_px_f);
        iv_yxrl.setImageResource(R.mipmap.btn_bg_px_f);
        iv_zrdl.setImageResource(R.mipmap.btn_bg_px_f);
        iv_dqfh.setImageResource(R.mipmap.btn_bg_px_f);
        iv_jcd.setImageResource(R.mipmap.btn_bg_px_f);
        iv_jrsj.setImageResource(R.mipmap.btn_bg_px_f);
    }

    /**
     * Zeroes every column counter. onClick then restores only the clicked column's advanced value,
     * so switching columns always starts the new column at descending.
     */
    private void initShunxu() {
        b_zyhy = 0;
        b_yxrl = 0;
        b_zrdl = 0;
        b_dqfh = 0;
        b_jcd = 0;
        b_jrsj = 0;
    }

    /**
     * Rebuilds both table halves from companyList, stopping after page * pagenum rows. For page 1
     * and pagenum 20, the loop breaks at i = 19, giving 20 rows. An empty list shows no_data and
     * hides btm_info.
     */
    private void initCompanyData() {
        if (companyList.size() > 0) {
            btm_info.setVisibility(View.VISIBLE);
            no_data.setVisibility(View.GONE);
        } else {
            btm_info.setVisibility(View.GONE);
            no_data.setVisibility(View.VISIBLE);
        }
        Log.e("jia", "page=page=" + page + "," + companyList.size());

        //清空数据源
        companyLeftList.clear();
        companyRightList.clear();
        // Left and right rows are built from the same CompanyBean at the same index, which keeps
        // the two ListViews row-aligned.
        for (int i = 0; i < companyList.size(); i++) {
            CompanyBean companyBean = companyList.get(i);
            companyLeftList.add(new CompanyLeftBean(companyBean.getUid(), companyBean.getIg(), companyBean.getName()));
            companyRightList.add(new CompanyRightBean(companyBean.getName(), companyBean.getUid(), companyBean.getIg(), companyBean.getCi(), companyBean.getRc(),
                    companyBean.getYe(), companyBean.getNp(), companyBean.getDn(), companyBean.getAt()));
            if (i == page * pagenum - 1) {
                break;
            }
        }
        Log.e("glx", System.currentTimeMillis() + "");
        Log.e("jia", "lef2t=" + companyLeftList.size());

        companyLeftAdapter.setDate(companyLeftList);
        companyRightAdapter.setDate(companyRightList);

        // After the lists are handed to the adapters, both heights are recomputed for the new row
        // count. Only then is the loading guard released.
        companyLeftAdapter.notifyDataSetChanged();
        companyRightAdapter.notifyDataSetChanged();

        ContentData.setListViewHeightBasedOnChildren(leftListView);
        ContentData.setListViewHeightBasedOnChildren(rightListView);
        isloading = false;
    }

    //折线图 标记
    private void addlineClickListener(LineChart lineChart, final MyMarkerViewNew mv) {

        // Marker text is built from yValues and yValues2 at the touched entry's x index. An index
        // past either list shows "--" for that line, and the time label comes from xVals at the
        // same index.
        lineChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                DecimalFormat decimalFormat = new DecimalFormat("###.0");
                String q = "";
                String w = "";
                if (yValues.size() > (int) e.getX()) {
                    w = String.valueOf(yValues.get((int) e.getX()));
                    w = CommonMethod.changeGl(String.valueOf(w));
                } else {
                    w = "--";
                }
                if (yValues2.size() > (int) e.getX()) {
                    q = String.valueOf(yValues2.get((int) e.getX()));
                    q = CommonMethod.changeGl(String.valueOf(q));
                } else {
                    q = "--";
                }
                // Example: an entry at x 5 gives the label "1:15", followed by today's and
                // yesterday's values, each passed through CommonMethod.changeGl, with the kW unit.
                String t = xVals.get((int) e.getX()) + "\n今日负荷:" + w + "kW" + "\n昨日负荷:" + q + "kW";
                mv.setDate(t);
                mv.refreshContent(e, h);
            }

            @Override
            public void onNothingSelected() {

            }
        });
    }

    //设置条状 标记
    private void addbarClickListener(BarChart barChart,final  MyMarkerViewNew marker) {
        barChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                DecimalFormat decimalFormat = new DecimalFormat("###.0");
                String z = "", x = "";
                // The bar marker does the same with by1 and by2 through CommonMethod.changeDL. x 0
                // maps to bxVals label "1", shown as "1日" with kWh values.
                if (by1.size() > (int) e.getX()) {
                    z = String.valueOf(by1.get((int) e.getX()));
                    z = CommonMethod.changeDL(String.valueOf(z));
                } else {
                    z = "--";
                }
                if (by2.size() > (int) e.getX()) {
                    x = String.valueOf(by2.get((int) e.getX()));
                    x = CommonMethod.changeDL(String.valueOf(x));
                } else {
                    x = "--";
                }
                String t = bxVals.get((int) e.getX()) + "日\n上月电量:" + z + "kWh" + "\n本月电量:" + x + "kWh";
                marker.setDate(t);
                marker.refreshContent(e, h);
            }
            @Override
            public void onNothingSelected() {
            }
        });
    }

    /**
     * Configures one line chart and refills it from yValues2 and yValues. It is called for both
     * mChart and b_mChart on every home-page response, and each call adds a new marker, new
     * listeners and a fresh xVals.
     */
    private void initTuBiao(final LineChart lineChart,final Button fanhui) {
        //折线图标记
        final MyMarkerViewNew mv = new MyMarkerViewNew(this, R.layout.custom_marker_view);

        addlineClickListener(lineChart,mv);

        lineChart.setMarkerView(mv);

        //调用标记点
        lineChart.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Sets markerType from the touch x against windowWidth / 2 ± 30. With windowWidth
                // 1080 the limits are 510 and 570: type 0 below 510, 1 between, 2 above. An x of
                // exactly 510 or 570 matches no branch and keeps the previous type. Returning
                // false lets the chart still process the touch.
                float f = event.getX();//触摸点的X坐标

                if (f < windowWidth / 2 - 30) {
                    mv.markerType = 0;     //设置X轴点击

                }
                if (f > windowWidth / 2 - 30 && f < windowWidth / 2 + 30) {
                    mv.markerType = 1;     //设置X轴点击
                }
                if (f > windowWidth / 2 + 30) {
                    mv.markerType = 2;     //设置X轴点击
                }
                return false;
            }
        });

        lineChart.setDrawGridBackground(false);
        lineChart.setDescription(null);
        lineChart.setDrawBorders(false);
        lineChart.setBackgroundColor(getResources().getColor(R.color.white)); //设置折线图背景色
        lineChart.getAxisLeft().setDrawAxisLine(true);
        lineChart.getAxisLeft().setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        lineChart.getAxisLeft().setLabelCount(4, true);
        lineChart.getAxisRight().setLabelCount(4, true);
        lineChart.getAxisLeft().enableGridDashedLine(2f, 2f, 0f);//设置虚线
        lineChart.getAxisRight().enableGridDashedLine(2f, 2f, 0f);//设置虚线
        lineChart.getAxisLeft().setYOffset(-5);
        lineChart.getAxisLeft().setAxisLineWidth(1);
        lineChart.getAxisLeft().setAxisLineColor(Color.parseColor("#e4e5e9"));
        lineChart.getAxisLeft().setDrawGridLines(true);
        lineChart.getAxisRight().setEnabled(false);
        lineChart.getAxisRight().setDrawAxisLine(true);
        lineChart.getAxisRight().setDrawGridLines(true);
        lineChart.getXAxis().setDrawAxisLine(true);//显示x轴线
        lineChart.getXAxis().setDrawGridLines(false);
        lineChart.setDescription(null);

        lineChart.getXAxis();

        // Only onChartScale reacts; the other gesture callbacks are empty.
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

            @Override
            public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
                // Any scale gesture reveals this chart's reset button. Pressing the button calls
                // fitScreen to undo the zoom and hides the button again.
                fanhui.setVisibility(View.VISIBLE);
            }

            @Override
            public void onChartTranslate(MotionEvent me, float dX, float dY) {

            }
        });

        fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lineChart.fitScreen();
                fanhui.setVisibility(View.GONE);
            }
        });
        lineChart.setTouchEnabled(true); // 可以触摸点击交互
        lineChart.getAxisLeft().setStartAtZero(false);
        lineChart.getAxisRight().setStartAtZero(false);
        lineChart.setDragEnabled(true);// 可拖拽
        // With y scaling off and pinch zoom off, only horizontal zoom and drag change the view.
        lineChart.setScaleYEnabled(false);// Y轴不可缩放

        lineChart.getXAxis().setAxisLineWidth(1);


        lineChart.setPinchZoom(false);

        lineChart.getXAxis().setAxisLineColor(Color.parseColor("#e4e5e9"));
        lineChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        lineChart.getLegend().setEnabled(false);//隐藏图例
        lineChart.getAxisRight().setEnabled(false);//没有右轴
        lineChart.getXAxis().setDrawGridLines(false);


        lineChart.getAxisLeft().setTextColor(Color.parseColor("#7c8087"));
        lineChart.getXAxis().setTextColor(Color.parseColor("#7c8087"));
        //折线图
        xVals = new ArrayList<>();
        xVals.clear();
        lineChart.clear();//清空之前的曲线
        lineChart.getAxisLeft().setStartAtZero(true);
        // When isanim is false, as passed by the query callback, the chart appears without the
        // animation.
        if (isanim){
            lineChart.animateXY(500, 500);
        }
        String xString = "";
        // Builds 96 quarter-hour labels from "0:00", "0:15" up to "23:45", so index 4 is "1:00";
        // hours have no leading zero.
        for (int j = 0; j < 24; j++) {
            for (int i = 0; i < 4; i++) {
                switch (i) {
                    case 0:
                        xString = j + ":00";
                        break;
                    case 1:
                        xString = j + ":15";
                        break;
                    case 2:
                        xString = j + ":30";
                        break;
                    case 3:
                        xString = j + ":45";
                        break;
                }
                xVals.add(xString);
            }
        }
        //显示开始的00：00
        xVals.add("00:00");
        xVals.add("00:15");
        List<String> dataList = new ArrayList<>();
        // && binds tighter than ||, so this reads as (both null) or (both empty). In either case
        // the left axis is fixed to 0–3.
        if (yValues==null  && yValues2==null || yValues.size()==0 && yValues2.size() == 0){
            lineChart.getAxisLeft().setAxisMaxValue(3f);
            lineChart.getAxisLeft().setAxisMinValue(0f);
        }else {
            boolean linechar_today = true, linechar_yesterday = true;
            // A list counts as empty only when every entry is "-". One real value in either list
            // switches the axis to an automatic maximum with a 0 minimum.
            for (String str : yValues) {
                //遍历到一个不为“-”的，就将flag置为false
                if (!str.equals("-")) {
                    linechar_today = false;
                }
            }
            for (String str : yValues2) {
                if (!str.equals("-")) {
                    linechar_yesterday = false;
                }
            }
            // With no real values the axis stays at 0–3 with whole-number labels, so the four
            // forced labels read 0, 1, 2 and 3.
            if (linechar_today == true && linechar_yesterday == true) {
                lineChart.getAxisLeft().setAxisMaxValue(3f);
                lineChart.getAxisLeft().setAxisMinValue(0f);
                lineChart.getAxisLeft().setValueFormatter(new ValueFormatter() {
                    @Override
                    public String getFormattedValue(float value) {
                        return String.valueOf((int) value);
                    }
                });
            } else {
                lineChart.getAxisLeft().resetAxisMaximum();
                lineChart.getAxisLeft().setAxisMinimum(0f);
            }
        }

        LineData data = new LineData();



        lineChart.getXAxis().setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                String result = null;
                try {
                    // Values outside the 98 labels return null and switch off axis granularity
                    // instead of throwing.
                    result = xVals.get((int) value);
                } catch (IndexOutOfBoundsException e) {
                    lineChart.getXAxis().setGranularityEnabled(false);
                }
                return result;
            }
        });

        // 动态加载数据

            CommonMethod.initChartDateNew(this, data, yValues2, getResources().getColor(R.color.linecharcolorgray));
            // Yesterday's list is added first in gray and today's second in green, both into the
            // same LineData.
            CommonMethod.initChartDateNew(this, data, yValues, getResources().getColor(R.color.linecharcolorgreen));

        lineChart.setGridBackgroundColor(0x70FFFFFF);
        lineChart.setTouchEnabled(true);
        lineChart.setDragEnabled(true);
        //设置数据
        lineChart.setData(data);
        lineChart.invalidate();
    }


    /**
     * 上月与本月电量柱状图
     */
    private void initZhuZhuangtu(final BarChart chart,final Button fanhui) {

        // Configures one bar chart from byVals1 and byVals2. It is called for both bChart and
        // b_bChart on every response, and each call makes a new marker and listeners and rebuilds
        // bxVals.
        final MyMarkerViewNew barMarkerView = new MyMarkerViewNew(this, R.layout.custom_marker_view);
        //设置markView 调用方法
        addbarClickListener(chart,barMarkerView);
        chart.setMarkerView(barMarkerView);
        chart.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                float f = event.getX();//触摸点的X坐标
                // Uses the same centre split as the line chart, for example 510 and 570 for a 1080
                // width, to set the bar marker's type.
                if (f < windowWidth / 2 - 30) {
                    barMarkerView.markerType = 0;     //设置X轴点击

                }
                if (f > windowWidth / 2 - 30 && f < windowWidth / 2 + 30) {
                    barMarkerView.markerType = 1;     //设置X轴点击

                }
                if (f > windowWidth / 2 + 30) {
                    barMarkerView.markerType = 2;     //设置X轴点击

                }
                return false;
            }
        });
        chart.setDescription(null);
        chart.setPinchZoom(false);
        chart.setDrawBarShadow(false);

        chart.getAxisLeft().setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        chart.getAxisLeft().setLabelCount(4, true);

        chart.setDrawGridBackground(false);
        //设置y轴
        chart.getAxisLeft().setYOffset(-5);
        chart.getAxisLeft().enableGridDashedLine(2f, 2f, 0f);
        chart.getAxisLeft().setAxisLineColor(Color.parseColor("#e4e5e9"));
        //设置x轴
        chart.getXAxis().setAxisLineWidth(1);
        chart.getXAxis().setAxisLineColor(Color.parseColor("#e4e5e9"));
        chart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        chart.getXAxis().setDrawGridLines(false);

        chart.setOnChartGestureListener(new OnChartGestureListener() {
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
                fanhui.setVisibility(View.VISIBLE);
            }

            @Override
            public void onChartTranslate(MotionEvent me, float dX, float dY) {

            }
        });
        fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chart.fitScreen();
                fanhui.setVisibility(View.GONE);
            }
        });


        chart.setDescription(null);
        chart.setNoDataText("");
        chart.getAxisLeft().setTextColor(Color.parseColor("#7c8087"));
        chart.getXAxis().setTextColor(Color.parseColor("#7c8087"));
        // clear drops the previous data before the axis ranges and the new data sets are applied.
        chart.clear();
        if (isanim){
            chart.animateXY(500, 500);
        }

        chart.getXAxis();
        // The left axis keeps 15 percent of free space above the tallest bar and uses the same
        // light axis line as the x axis.
        YAxis yAxis = chart.getAxisLeft();
        //顶部间距
        yAxis.setSpaceTop(15f);
        yAxis.setAxisLineWidth(1);
        yAxis.setAxisLineColor(Color.parseColor("#e4e5e9"));
        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);//设置右侧的y轴不显示
        //缩放
        chart.setScaleYEnabled(false);
        //条形图

        bxVals = new ArrayList<>();
        bxVals.clear();
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        // Labels "1" to "31" serve day indexes 0 to 30, built the same regardless of how many days
        // the current month has.
        for (int i = 1; i <= 31; i++) {
            bxVals.add(i + "");
        }
        // As for the line chart, precedence makes this (both null) or (both empty), which gives a
        // fixed 0–3 axis.
        if (by1==null  && by2==null || by1.size()==0 && by2.size()==0){
            Log.e("jia","nimei1");
            chart.getAxisLeft().setAxisMaxValue(3f);
            chart.getAxisLeft().setAxisMinValue(0f);
        }else {
            boolean bar_lastmonth = true, bar_lastyear = true;
            // Here both "-" and "0" count as no value, so a month of zeros also yields the fixed
            // 0–3 axis with whole-number labels.
            for (String str : by1) {
                //遍历到一个不为“-”的，就将flag置为false
                if (!str.equals("-")&& !str.equals("0")) {
                    bar_lastmonth = false;
                }
            }
            for (String str : by2) {
                if (!str.equals("-")&& !str.equals("0")) {
                    bar_lastyear = false;
                }
            }
            if (bar_lastyear == true && bar_lastmonth == true) {
                chart.getAxisLeft().setAxisMaxValue(3f);
                chart.getAxisLeft().setAxisMinValue(0f);
                chart.getAxisLeft().setValueFormatter(new ValueFormatter() {
                    @Override
                    public String getFormattedValue(float value) {
                        return String.valueOf((int) value);
                    }
                });
            } else {
                chart.getAxisLeft().resetAxisMaximum();
                chart.getAxisLeft().setAxisMinimum(0f);
            }
        }



        //设置柱状图数据
        BarDataSet barDate1 = new BarDataSet(byVals1, "上月电量");
        barDate1.setDrawValues(false);
        barDate1.setColor(getResources().getColor(R.color.linecharcolorgray));
        BarDataSet barDate2 = new BarDataSet(byVals2, "本月电量");
        barDate2.setDrawValues(false);
        barDate2.setColor(getResources().getColor(R.color.linecharcolorgreen));
        ArrayList<BarDataSet> barDateLi = new ArrayList<BarDataSet>();
        barDateLi.add(barDate1);
        barDateLi.add(barDate2);
        /**
         * 月用电量的X轴数据
         */
        chart.getXAxis().setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                String result = null;
                try {
                    result = bxVals.get((int) value);
                } catch (IndexOutOfBoundsException e) {
                    chart.getXAxis().setGranularityEnabled(false);
                }
                return result;
            }
        });
        // These two sets are the ones placed into the chart. The gray and green colors set next
        // are replaced by pointpower1 and pointpower5 a few lines later.
        BarDataSet barDataSet1 = new BarDataSet(byVals1, "上月电量");
        BarDataSet barDataSet2 = new BarDataSet(byVals2, "本月电量");
        barDataSet1.setDrawValues(false);
        barDataSet1.setColor(getResources().getColor(R.color.linecharcolorgray));
        barDataSet2.setDrawValues(false);
        barDataSet2.setColor(getResources().getColor(R.color.linecharcolorgreen));
        barDataSet1.setColor(getResources().getColor(R.color.pointpower1));
        barDataSet2.setColor(getResources().getColor(R.color.pointpower5));
        List<IBarDataSet> sets = new ArrayList<IBarDataSet>();
        // The current month's set goes first in the data and the previous month's second, and
        // groupBars places them in that order within each day.
        sets.add(barDataSet2);
        sets.add(barDataSet1);
        BarData barDatas = new BarData(sets);
        // Each day's group is 0.35 + 0.35 + 0.3 = 1.0 wide with no gap between its two bars.
        // Grouping from x 0 therefore keeps one day per x unit, matching bxVals by index.
        float groupSpace = 0.3f;
        float barSpace = 0f; // x2 dataset
        float barWidth = 0.7f / 2; // x2 dataset
        barDatas.setBarWidth(barWidth);
        barDatas.groupBars(0, groupSpace, barSpace);
        chart.setData(barDatas);
        chart.invalidate();

    }

    @Override
    public void onResume() {
        // Every resume refetches both data sets, so returning from another screen refreshes the
        // figures, charts and table.
        super.onResume();
        getCompanyListInDsm();
        getHomePageDate();
        // The flag is cleared before WebViewActivity starts, so the web page opens only on the
        // first resume after launch.
        if (h5_startUp) {
            h5_startUp = false;
            Intent intent = new Intent();
            intent.setClass(this, WebViewActivity.class);
            intent.putExtra("name_uri", name_uri);
            startActivity(intent);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public void getCompanyListInDsm() {
        QueryMethod queryMethod = fQuery()
                .setParamsMap(new ParamsMap() {
                    @Override
                    public Map<String, String> getParam() {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("modal", "PlusAdaptation");
                        params.put("action", "getCompanyListInDsm");
                        // The request asks for page 1 with page size 1000, so up to 1000 companies
                        // arrive at once and paging is done locally.
                        params.put("pn", "1");
                        params.put("ps", "1000");
                        params.put("orgid", userSPF.getString("orgid", ""));
                        return params;
                    }
                })
                .setNeedCache(true)
                .setSuccessCallBack(new SuccessCallBack() {
                    @Override
                    public void success(String response, boolean animate) {
                        // The second callback argument decides whether the next chart rebuild
                        // animates.
                        isanim = animate;
                        Log.e("jia", "home=" + response);
                        if (response != null) {
                            try {
                                JSONObject jsonArray = new JSONObject(response);
                                String stautsstr = jsonArray.get("state").toString();
                                // Only a "state" of "1" is processed. Any other state, a null
                                // response or a parse error leaves the table as it was.
                                if (stautsstr.equals("1")) {
                                    JSONObject jsonObject = jsonArray.getJSONObject("result");
                                    //企业用电目录
                                    indexCompanyBean = gson.fromJson(jsonObject.toString(), IndexCompanyBean.class);
                                    // A null datalist keeps the previous companyList, but the
                                    // table is still rebuilt for the current page.
                                    if (indexCompanyBean.getDatalist() != null) {
                                        companyList.clear();
                                        companyList.addAll(indexCompanyBean.getDatalist());
                                    }
                                    initCompanyData();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                L.errorLog("home_page 数据获取失败！");
                            }
                        }
                    }
                });
        queryMethod.toQuery();
    }

    public void getHomePageDate(){
        // Loads the home figures with cache, toast and loading indicator enabled. The success path
        // fills every summary widget, rebuilds all four charts and lays out the views for the
        // current state.
        QueryMethod queryMethod = fQuery()
                .setParamsMap(new ParamsMap() {
                    @Override
                    public Map<String, String> getParam() {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("modal", "PlusAdaptation");
                        params.put("action", "getJCSHomeInfo");
                        params.put("orgid", userSPF.getString("orgid", ""));
                        return params;
                    }
                })
                .setNeedCache(true)
                .setNeedToast(true)
                .setNeedLoading(true)
                .setSuccessCallBack(new SuccessCallBack() {
                    @Override
                    public void success(final String response, boolean animate) {
                        // Also stores the second argument, so the charts rebuilt below follow the
                        // same animation choice.
                        isanim = animate;
                        Log.e("jia", "home=" + response);
                        if (response != null) {
                            try {
                                JSONObject jsonArray = new JSONObject(response);
                                String stautsstr = jsonArray.get("state").toString();
                                if (stautsstr.equals("1")) {
                                    JSONObject jsonObject = jsonArray.getJSONObject("result");
                                    // getJSONObject throws when a key is absent, so all five
                                    // sections must be present. Otherwise the catch logs a failure
                                    // before anything on screen has changed.
                                    JSONObject electricSurveyJsonObject = jsonObject.getJSONObject("electricSurvey");
                                    JSONObject peakLoadJsonObject = jsonObject.getJSONObject("peakLoad");
                                    JSONObject dayLoadObject = jsonObject.getJSONObject("dayLoad");
                                    JSONObject monthElectricityObject = jsonObject.getJSONObject("monthElectricity");
                                    JSONObject groupInfoObjec = jsonObject.getJSONObject("groupInfo");
                                    //用电概况
                                    ElectricIntegrators electricIntegrators = gson.fromJson(electricSurveyJsonObject.toString(), ElectricIntegrators.class);
                                    //最大负荷
                                    LoadIntefrators loadIntefrators = gson.fromJson(peakLoadJsonObject.toString(), LoadIntefrators.class);
                                    //月电量
                                    MonthElectricity monthElectricity = gson.fromJson(monthElectricityObject.toString(), MonthElectricity.class);
                                    //日负荷
                                    DayLoad dayLoad = gson.fromJson(dayLoadObject.toString(), DayLoad.class);
                                    //组织信息
                                    GroupInfo groupInfo = gson.fromJson(groupInfoObjec.toString(), GroupInfo.class);
                                    // A null dayLoad keeps the previous day lists. A null list
                                    // inside it becomes empty, which the line chart treats as no
                                    // data.
                                    if (dayLoad != null) {
                                        yValues = dayLoad.getTodayList() != null ? dayLoad.getTodayList() : new ArrayList<String>();
                                        yValues2 = dayLoad.getYesterdayList() != null ? dayLoad.getYesterdayList() : new ArrayList<String>();
                                    }
                                    setTextGroupInfo(groupInfo);
                                    //月电量
                                    byVals2 = monthElectricity.getListStringNew(monthElectricity.getCurrentList());
                                    byVals1= monthElectricity.getListStringNew(monthElectricity.getPreList());
                                    by1 = monthElectricity.getPreList();
                                    by2 = monthElectricity.getCurrentList();
                                    Calendar.getInstance();
                                    L.errorLog("home_page 数据获取成功！");
                                    //用电概况
                                    textDLGK(electricIntegrators.getElectricMonth(), electricIntegrators.getElectricPreMonth());
                                    //最大负荷
                                    textZDFH(loadIntefrators.getLoadMonth(), loadIntefrators.getLoadPreMonth());


                                    //曲线图
                                    initTuBiao(mChart,line_fanhui);
                                    // Both chart pairs are rebuilt together, so the two copies
                                    // always show the same data.
                                    initTuBiao(b_mChart,b_line_fanhui);
                                    //条状图
                                    initZhuZhuangtu(bChart, bar_fanhui);
                                    initZhuZhuangtu(b_bChart, b_bar_fanhui);

                                    // State 0 gives the line container weight 1 and collapses the
                                    // bar container to zero height and GONE; state 1 does the
                                    // reverse. The caption becomes the stored group name plus
                                    // "日负荷" or "月电量".
                                    if (state == 0) {
                                        ahpIVLeft.setBackgroundResource(R.mipmap.xl_btn_tb_zxt_h);
                                        ahpIVRight.setBackgroundResource(R.mipmap.xl_btn_tb_zzt_n);
                                        hpTVRFHQX.setTextColor(getResources().getColor(R.color.dayBulue));
                                        hpTVYDLZZT.setTextColor(getResources().getColor(R.color.fangjitouming));

                                        ahgLLLeft.setBackgroundResource(R.drawable.bottom_bulue);
                                        ahgLLRight.setBackgroundResource(R.color.grays_bg);
                                        state = 0;
                                        LinearLayout.LayoutParams Lineparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
                                        Lineparams.weight=1;
                                        hpTRLineChart.setLayoutParams(Lineparams);
                                        hpTRLineChart.setVisibility(View.VISIBLE);
                                        LinearLayout.LayoutParams barparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
                                        hpTRBarChart.setLayoutParams(barparams);
                                        hpTRBarChart.setVisibility(View.GONE);

                                        b_hpTRLineChart.setVisibility(View.VISIBLE);
                                        b_hpTRBarChart.setVisibility(View.GONE);
                                        ahgLLButtomy.setVisibility(View.VISIBLE);
                                        ahgLLButtome.setVisibility(View.GONE);
                                        b_ahgLLButtomy.setVisibility(View.VISIBLE);
                                        b_ahgLLButtome.setVisibility(View.GONE);
                                        table_txt.setText(userSPF.getString("userIntergrators", "首页") + "日负荷");
                                    } else {
                                        ahpIVLeft.setBackgroundResource(R.mipmap.xl_btn_tb_zxt_n);
                                        ahpIVRight.setBackgroundResource(R.mipmap.xl_btn_tb_zzt_h);
                                        hpTVRFHQX.setTextColor(getResources().getColor(R.color.fangjitouming));
                                        hpTVYDLZZT.setTextColor(getResources().getColor(R.color.dayBulue));

                                        ahgLLRight.setBackgroundResource(R.drawable.bottom_bulue);
                                        ahgLLLeft.setBackgroundResource(R.color.grays_bg);
                                        state = 1;
                                        LinearLayout.LayoutParams Lineparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
                                        hpTRLineChart.setLayoutParams(Lineparams);
                                        hpTRLineChart.setVisibility(View.GONE);
                                        LinearLayout.LayoutParams barparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
                                        barparams.weight = 1;
                                        hpTRBarChart.setLayoutParams(barparams);
                                        hpTRBarChart.setVisibility(View.VISIBLE);

                                        b_hpTRLineChart.setVisibility(View.GONE);
                                        b_hpTRBarChart.setVisibility(View.VISIBLE);
                                        ahgLLButtomy.setVisibility(View.GONE);
                                        ahgLLButtome.setVisibility(View.VISIBLE);
                                        b_ahgLLButtomy.setVisibility(View.GONE);
                                        b_ahgLLButtome.setVisibility(View.VISIBLE);
                                        table_txt.setText(userSPF.getString("userIntergrators", "首页") + "月电量");

                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                L.errorLog("home_page 数据获取失败！");
                            }
                        }
                    }
                });
        queryMethod.toQuery();
    }

    /**
     * 组织信息
     */
    private void setTextGroupInfo(GroupInfo groupInfo) {
        // A null groupInfo leaves the three counts as they were.
        if(groupInfo == null) {
            return;
        }
        tv_qysl.setText(groupInfo.getCc());
        tv_yxrl.setText(groupInfo.getRc());
        tv_jcd.setText(groupInfo.getDn());
    }
    /**
     * 用电概况 本月电量、上月电量及进度条
     */
    private void textDLGK(String strDLBYue, String strDLSYue) {
        // Parses this month's and last month's energy, reading "-" or "" as 0, and scales both
        // progress bars to the larger value (never below 0) so their lengths compare. Example:
        // "1200.5" and "800" give a max of 1200 and progress values of 1200 and 800 after
        // truncation to int.
        double bYueData = 0d;
        double sYueData = 0d;
        double totalData = 0d;
        if (strDLBYue.equals("-") || strDLBYue.equals("")) {
            bYueData = 0;
        } else {
            bYueData = Double.valueOf(strDLBYue);
        }
        if (strDLSYue.equals("-") || strDLSYue.equals("")) {
            sYueData = 0;
        } else {
            sYueData = Double.valueOf(strDLSYue);
        }
        totalData = totalData < bYueData ? bYueData:totalData;
        totalData = totalData < sYueData ? sYueData:totalData;

        // For display, "-" becomes "--", which skips CommonMethod.changeDL. Any other text,
        // including "", goes through changeDL.
        strDLBYue = strDLBYue.equals("-") ? "--": strDLBYue;
        strDLSYue = strDLSYue.equals("-") ? "--": strDLSYue;
        strDLBYue = "--".equals(strDLBYue) ? strDLBYue : CommonMethod.changeDL(strDLBYue);
        strDLSYue = "--".equals(strDLSYue) ? strDLSYue : CommonMethod.changeDL(strDLSYue);
        DL_BYue_Data.setText(strDLBYue);
        DL_SYue_Data.setText(strDLSYue);


        // The int cast truncates, so when both values are below 1 the max and both progress values
        // are 0.
        progressDLBYue.setMax((int) totalData);
        progressDLSYue.setMax((int) totalData);
        progressDLBYue.setProgress((int) bYueData);
        progressDLSYue.setProgress((int) sYueData);
    }

    private void textZDFH(String strFHBYue, String strFHBNian) {
        double fhByue = 0;
        double fhBNian = 0;
        double totalData = 0d;
        // Applies the same scaling to the two peak-load values, but the display strings go to
        // CommonMethod.changeDL unchanged, without the "--" mapping.
        if (strFHBYue.equals("-") || strFHBYue.equals("")) {
            fhByue = 0;
        } else {
            fhByue = Double.valueOf(strFHBYue);
        }
        if (strFHBNian.equals("-") || strFHBNian.equals("")) {
            fhBNian = 0;
        } else {
            fhBNian = Double.valueOf(strFHBNian);
        }
        totalData = totalData < fhByue ? fhByue:totalData;
        totalData = totalData < fhBNian ? fhBNian:totalData;

        strFHBYue =CommonMethod.changeDL(strFHBYue);
        strFHBNian =CommonMethod.changeDL(strFHBNian);
        FH_BYue_Data.setText(strFHBYue);
        FH_BNian_Data.setText(strFHBNian);

        progressFHBYue.setMax((int) totalData);
        progressFHBNian.setMax((int) totalData);
        progressFHBYue.setProgress((int) fhByue);
        progressFHBNian.setProgress((int) fhBNian);

    }

    /**
     * 自定义回退
     */
    @Override
    public void onBackPressed() {
        // Back does not close the screen by itself. Only this dialog's confirm button calls
        // MyApplication's exit.
        final ErrorDialog errorDialog = showDialog("确定退出程序?");
        errorDialog.btn_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                errorDialog.dismiss();
                MyApplication.getInstance().exit();
                return;
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape shows big_chart and hides small_chart, and portrait does the reverse. Both
        // branches refetch the data, so the charts are rebuilt after rotation.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Log.e("jia","横屏");
            big_chart.setVisibility(View.VISIBLE);
            small_chart.setVisibility(View.GONE);
            getCompanyListInDsm();
            getHomePageDate();
        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            big_chart.setVisibility(View.GONE);
            small_chart.setVisibility(View.VISIBLE);
            getCompanyListInDsm();
            getHomePageDate();
        }
    }
}
