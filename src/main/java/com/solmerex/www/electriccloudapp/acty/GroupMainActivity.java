/*
 * Drives a group-level home screen that fetches group totals, today's and yesterday's load curves,
 * this and last month's daily electricity, and a list of the group's companies, then renders them
 * into charts, progress bars and a two-part scrollable table. Network calls go through QueryMethod
 * builders whose success callbacks parse JSON, store results in fields (several of them static),
 * and then call the render methods that read those fields. Column headers cycle each company
 * column through descending, ascending and server order, and the rows are shown in pages of 20
 * that grow as the right scroll view reaches its bottom. A static `state` picks the line-chart tab
 * (0) or the bar-chart tab (1), and orientation changes swap between the small and large chart
 * containers. Announcements from the server are shown one at a time, either as an HTML dialog or
 * as a Base64 image overlay.
 */
package com.solmerex.www.electriccloudapp.acty;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lib.utils.myutils.app.MyApplication;
import com.lib.utils.myutils.dialog.ErrorDialog;
import com.lib.utils.myutils.entity.Advertisement;
import com.lib.utils.myutils.entity.CJUserBean;
import com.lib.utils.myutils.myviews.ScrollBottomScrollView;
import com.lib.utils.myutils.myviews.ScrollViewCustom;
import com.lib.utils.myutils.util.ConfigSPF;
import com.lib.utils.myutils.util.ContentData;
import com.lib.utils.myutils.util.L;
import com.lib.utils.myutils.util.V;
import com.solmerex.www.electriccloudapp.R;
import com.solmerex.www.electriccloudapp.acty.center.ModifypasswordActivity;
import com.solmerex.www.electriccloudapp.acty.login.LoginActivity;
import com.solmerex.www.electriccloudapp.acty.welcome.WebViewActivity;
import com.solmerex.www.electriccloudapp.adapter.CompanyLeftAdapter;
import com.solmerex.www.electriccloudapp.adapter.CompanyRightAdapter;
import com.solmerex.www.electriccloudapp.dialog.BottomDialog;
import com.solmerex.www.electriccloudapp.entity.CompanyBean;
import com.solmerex.www.electriccloudapp.entity.CompanyLeftBean;
import com.solmerex.www.electriccloudapp.entity.CompanyRightBean;
import com.solmerex.www.electriccloudapp.entity.HomeBean;
import com.solmerex.www.electriccloudapp.entity.IndexCompanyBean;
import com.solmerex.www.electriccloudapp.entity.homepage.DayLoad;
import com.solmerex.www.electriccloudapp.entity.homepage.ElectricSurvey;
import com.solmerex.www.electriccloudapp.entity.homepage.GroupInfo;
import com.solmerex.www.electriccloudapp.entity.homepage.MonthElectricity;
import com.solmerex.www.electriccloudapp.entity.homepage.PeakLoad;
import com.solmerex.www.electriccloudapp.fragment.homepage.TopFragment;
import com.solmerex.www.electriccloudapp.util.CommonMethod;
import com.solmerex.www.electriccloudapp.view.HomeDialog;
import com.solmerex.www.electriccloudapp.view.SyncHorizontalScrollView;
import com.solmerex.www.electriccloudapp.view.customChartsTools.MyMarkerViewNew;

import java.text.Collator;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页
 */
public class GroupMainActivity extends BaseMainActivity implements View.OnClickListener {

    //电量数据(大图)
    private TextView DL_BYue_Data, DL_SYue_Data, DL_SSYue_Data;
    /**
     * Each bar's maximum is set to the largest of the three electricity figures in textDLGK, so
     * the three bars are scaled against one another and not against a fixed limit.
     */
    private ProgressBar progressDLBYue, progressDLSYue, progressDLSSYue;

    //最大负荷(大图)
    private TextView FH_BYue_Data, FH_BNian_Data, FH_LShi_Data;
    /**
     * Scaled the same way as the electricity bars, but by textZDFH from the month, year and
     * previous peak-load figures.
     */
    private ProgressBar progressFHBYue, progressFHBNian, progressFHLShi;

    /**
     * Its bottom-reached listener, set in initEvent, is what grows the visible company list by one
     * page.
     */
    private ScrollBottomScrollView right_scrollView;
    private TextView today_txt, yestoday_txt;
    private TextView b_today_txt, b_yestoday_txt;

    /**
     * initTuBiao configures and fills both charts of this pair from the same static series, so the
     * two always show the same data after a successful fetch.
     */
    private LineChart mChart, b_mChart;
    /**
     * Rebuilt by each initTuBiao call with 98 time labels, and read by both the line marker text
     * and the line x-axis formatter through the entry's x index.
     */
    private ArrayList<String> xVals;
    /**
     * Static, so it is shared by every instance of this activity in the process. It holds the rows
     * in their current sort order; changeData and the company-list callback refill it from
     * indexCompanyBean before sorting or paging.
     */
    public static List<CompanyBean> companyList = new ArrayList<>();

    private BarChart bChart, b_bChart;
    /**
     * Both daily series are replaced as whole lists by getHomePageDate and must be set before
     * initTuBiao runs, because the chart and its marker read these static fields directly.
     */
    public static ArrayList<String> yValues = new ArrayList<>(); // 当天数据集
    public static ArrayList<String> yValues2 = new ArrayList<>(); // 昨天数据集
    /**
     * Bar entries feed the chart itself, while by1 and by2 below hold the same months as strings
     * for the marker text; getHomePageDate fills all four together.
     */
    public static ArrayList<BarEntry> byVals1 = new ArrayList<>(); // 上月数据集
    public static ArrayList<BarEntry> byVals2 = new ArrayList<>(); // 本月数据集
    public static List<String> by1 = new ArrayList<>();
    public static List<String> by2 = new ArrayList<>();
    /**
     * Day-of-month labels "1" to "31" rebuilt by initZhuZhuangtu and read by the bar x-axis
     * formatter and bar marker.
     */
    private ArrayList<String> bxVals;
    private ListView leftListView, rightListView;
    private ImageView iv_zrdl, iv_zyhy, iv_yxrl, iv_dqfh, iv_jcd, iv_jrsj;
    private ImageView ahpIVLeft, ahpIVRight;
    private LinearLayout l_zyhy, l_yxrl, l_zrdl, l_dqfh, l_jcd, l_jrsj;
    private LinearLayout hpTRLineChart, hpTRBarChart;
    private LinearLayout b_hpTRLineChart, b_hpTRBarChart;
    private LinearLayout ahgLLLeft, ahgLLRight, ahgLLButtomy, ahgLLButtome, btn_visible, btn_gone;
    private LinearLayout b_ahgLLButtomy, b_ahgLLButtome;
    private Button line_fanhui, bar_fanhui, b_line_fanhui, b_bar_fanhui;
    private LinearLayout left_title;

    //listview适配器
    private CompanyLeftAdapter companyLeftAdapter;
    private CompanyRightAdapter companyRightAdapter;
    /**
     * The visible row count is page * pagenum, for example page 3 shows at most 60 rows;
     * changeData resets page to 1.
     */
    private int page = 1, pagenum = 20;
    /**
     * isloading blocks further page loads until initCompanyData has finished rebuilding the lists.
     * The other flag makes the "last page" toast need two bottom hits in a row.
     */
    private boolean isFirstShowScrollBottom = true, isloading = true;
    /**
     * Keeps the company list in the order the server sent it, which is what "original order"
     * restores when a column is clicked a third time.
     */
    private IndexCompanyBean indexCompanyBean = new IndexCompanyBean();
    /**
     * The adapters are built over these two lists in initData, and initCompanyData clears and
     * refills them so both halves of the table stay row-aligned.
     */
    private List<CompanyLeftBean> companyLeftList = new ArrayList<>();
    private List<CompanyRightBean> companyRightList = new ArrayList<>();
    private ImageView right_img, left_img;
    private TextView left_titel_name;
    private LinearLayout no_data, btm_info;

    /**
     * content_horsv and contentHorsv are assigned the same view id; the title and content scroll
     * views are registered with each other in initViewData.
     */
    private SyncHorizontalScrollView titleHorsv, contentHorsv, content_horsv;

    /**
     * These values equal View.GONE (8) and View.VISIBLE (0).
     */
    private static final int GONE = 0x00000008;
    private static final int VISIBLE = 0x00000000;

    private FrameLayout big_chart;
    private LinearLayout small_chart;
    private LinearLayout layout_chart_data;

    private ImageView img_dnss_left_title;
    /**
     * Either 3 (wide scroll columns, edge arrows enabled) or 1 (narrow columns, arrows hidden);
     * toggled by tapping the left title.
     */
    private int LayoutParamType = 3;

    private TextView table_txt;
    private TextView tv_qysl, tv_yxrl, tv_jcd;

    private Advertisement[] data;

    /**
     * Each data callback overwrites this with its isHasNet argument, so results delivered without
     * network are drawn without the 500 ms animation.
     */
    private boolean isanim = true;//为true时图表加载带动画
    HomeDialog homeDialog;

    /**
     * Static, so the selected tab survives this activity being recreated within the same process;
     * 0 selects the daily load curve and 1 the monthly bar chart.
     */
    public static int state; //页面显示状态

    /**
     * Per-column click counters in the range 0 to 3: 0 means the next click sorts descending, 1
     * ascending, 2 restores server order, and 3 wraps back to 0.
     */
    private int b_zyhy = 0;
    private int b_yxrl = 0;
    private int b_zrdl = 0;
    private int b_dqfh = 0;
    private int b_jcd = 0;
    private int b_jrsj = 0;

    /**
     * Root view of the inflated layout; getFind looks every view up from it.
     */
    private View mView;

    /**
     * One-shot flag from the launching intent; onResume opens WebViewActivity with name_uri once
     * and then clears it.
     */
    private boolean h5_startUp = false;
    private String name_uri = "";
    /**
     * Pending announcements; the head of the list is the one on screen, and closing it removes
     * index 0 and shows the next.
     */
    private List<HomeBean> tipList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_activity_home_page);
        // Must come after setContentView, because getRootView takes the first child of the content
        // frame, which exists only once the layout is inflated.
        mView = this.getRootView(this);

        Bundle extras = getIntent().getExtras();
        // Without extras both fields keep their defaults, so no web page is opened on resume.
        if (extras != null) {
            h5_startUp = extras.getBoolean("h5_startUp");
            name_uri = extras.getString("name_uri");
        }

        initAll();

        checkVersion();

        toQueryApplication();
    }


    /**
     * Returns the root of the layout set by setContentView by taking child 0 of
     * android.R.id.content.
     */
    private static View getRootView(Activity context) {
        return ((ViewGroup) context.findViewById(android.R.id.content)).getChildAt(0);
    }


    /**
     * Image-announcement overlay views: the container, the Base64 image and its close button, used
     * by initUp1 and showImageTip.
     */
    ImageView img_up_close1;
    ImageView img_up1;
    RelativeLayout relative_up1;

    @Override
    public void initView() {
        //加载标题
        initTitleBar(R.id.ala_toolBar);
        // The stored group name becomes the toolbar title, with "首页" used when none is saved; the
        // same value prefixes table_txt later.
        String userGroup = userSPF.getString("userGroup", "首页");
        ala_toolBar.titleTV.setText(userGroup);
        ala_toolBar.leftIV.setVisibility(View.GONE);
        // The left toolbar slot shows a text "退出登录" in place of its icon; its click handler in
        // initEvent opens the logout sheet.
        ala_toolBar.leftTV.setText("退出登录");
        ala_toolBar.leftTV.setTextColor(Color.parseColor("#009fe8"));
        ala_toolBar.leftTV.setVisibility(View.VISIBLE);
        ala_toolBar.rightIV.setImageResource(R.mipmap.xl_btn_hd_kf);
        ala_toolBar.rightIV.setVisibility(View.VISIBLE);

        relative_up1 = (RelativeLayout) V.f(this, R.id.relative_up1);
        img_up1 = (ImageView) V.f(this, R.id.img_up1);
        img_up_close1 = (ImageView) V.f(this, R.id.img_up_close1);

        hpTRLineChart = getFind(R.id.hpTRLineChart);
        hpTRBarChart = getFind(R.id.hpTRBarChart);
        b_hpTRLineChart = getFind(R.id.b_hpTRLineChart);
        b_hpTRBarChart = getFind(R.id.b_hpTRBarChart);

        ahgLLLeft = getFind(R.id.ahgLLLeft);
        ahpIVLeft = getFind(R.id.ahpIVLeft);
        ahpIVRight = getFind(R.id.ahpIVRight);
        ahgLLRight = getFind(R.id.ahgLLRight);

        left_title = getFind(R.id.left_title_container);

        //电量
        bChart = getFind(R.id.hpZZT);
        b_bChart = getFind(R.id.b_hpZZT);
        hpTVRFHQX = getFind(R.id.hpTVRFHQX); //日负荷曲线
        hpTVYDLZZT = getFind(R.id.hpTVYDLZZT); //月电量柱状图
        //负荷
        mChart = getFind(R.id.hpLCXianXingTuBiao);
        b_mChart = getFind(R.id.b_hpLCXianXingTuBiao);

        ahgLLButtomy = getFind(R.id.ahgLLButtomy);
        ahgLLButtome = getFind(R.id.ahgLLButtome);
        b_ahgLLButtomy = getFind(R.id.b_ahgLLButtomy);
        b_ahgLLButtome = getFind(R.id.b_ahgLLButtome);
        //电量数据
        DL_BYue_Data = getFind(R.id.DL_BYue_Data);
        DL_SYue_Data = getFind(R.id.DL_SYue_Data);
        DL_SSYue_Data = getFind(R.id.DL_SSYue_Data);

        progressDLBYue = getFind(R.id.progressDLBYue);
        progressDLSYue = getFind(R.id.progressDLSYue);
        progressDLSSYue = getFind(R.id.progressDLSSYue);

        //最大负荷
        FH_BYue_Data = getFind(R.id.FH_BYue_Data);
        FH_BNian_Data = getFind(R.id.FH_BNian_Data);
        FH_LShi_Data = getFind(R.id.FH_LShi_Data);

        progressFHBYue = getFind(R.id.progressFHBYue);
        progressFHBNian = getFind(R.id.progressFHBNian);
        progressFHLShi = getFind(R.id.progressFHLShi);

        right_scrollView = getFind(R.id.right_scrollView);

        today_txt = getFind(R.id.today_txt);
        yestoday_txt = getFind(R.id.yestoday_txt);
        b_today_txt = getFind(R.id.b_today_txt);
        b_yestoday_txt = getFind(R.id.b_yestoday_txt);

        // Uses the default locale and time zone. Yesterday is now minus 86,400,000 ms, so a 2 a.m.
        // launch on 03月05日 labels yesterday as 03月04日.
        SimpleDateFormat sf = new SimpleDateFormat("MM月dd日");
        Date td = new Date(System.currentTimeMillis());//获取当前时间
        Date yd = new Date(new Date().getTime() - 24 * 60 * 60 * 1000);

        String today = sf.format(td);
        String yesterday = sf.format(yd);
        today_txt.setText("今日(" + today + ")");
        yestoday_txt.setText("昨日(" + yesterday + ")");
        b_today_txt.setText("今日(" + today + ")");
        b_yestoday_txt.setText("昨日(" + yesterday + ")");

        Calendar cal = Calendar.getInstance();

        line_fanhui = getFind(R.id.line_fanhui);
        bar_fanhui = getFind(R.id.bar_fanhui);
        b_line_fanhui = getFind(R.id.b_line_fanhui);
        b_bar_fanhui = getFind(R.id.b_bar_fanhui);

        l_zyhy = getFind(R.id.l_zyhy);
        l_yxrl = getFind(R.id.l_yxrl);
        l_zrdl = getFind(R.id.l_zrdl);
        l_dqfh = getFind(R.id.l_dqfh);
        l_jcd = getFind(R.id.l_jcd);
        l_jrsj = getFind(R.id.l_jrsj);

        iv_zyhy = getFind(R.id.iv_zyhy);
        iv_yxrl = getFind(R.id.iv_yxrl);
        iv_zrdl = getFind(R.id.iv_zrdl);
        iv_dqfh = getFind(R.id.iv_dqfh);
        iv_jcd = getFind(R.id.iv_jcd);
        iv_jrsj = getFind(R.id.iv_jrsj);

        big_chart = getFind(R.id.big_chart);
        small_chart = getFind(R.id.small_chart);
        table_txt = getFind(R.id.table_txt);

        initImg();

        tv_qysl = getFind(R.id.tv_qysl);
        tv_yxrl = getFind(R.id.tv_yxrl);
        tv_jcd = getFind(R.id.tv_jcd);

        img_dnss_left_title = getFind(R.id.img_dnss_2);
        leftListView = getFind(R.id.left_container_listview);
        no_data = getFind(R.id.no_data);
        btm_info = getFind(R.id.btm_info);
        rightListView = getFind(R.id.right_container_listview);

        /*ListView滚动条*/
        titleHorsv = getFind(R.id.title_horsv);
        contentHorsv = getFind(R.id.content_horsv);

        left_img = getFind(R.id.left_img);
        right_img = getFind(R.id.right_img);

        btn_visible = getFind(R.id.btn_visible);
        btn_gone = getFind(R.id.btn_gone);
        layout_chart_data = getFind(R.id.layout_chart_data);
        content_horsv = getFind(R.id.content_horsv);

        //listview分隔线
        leftListView.setDivider(new ColorDrawable(Color.parseColor("#f1f2f4")));
        leftListView.setDividerHeight(1);

        rightListView.setDivider(new ColorDrawable(Color.parseColor("#f1f2f4")));
        rightListView.setDividerHeight(1);

        left_titel_name = getFind(R.id.left_titel_name);
        left_titel_name.setText("企业名称");
        // Both run after every view is looked up, because they resize or restyle views found
        // above.
        fitViewpageScreen();
        initUp1();
    }

    /**
     * Shrinks texts and padding on narrow displays: when the display is under 500 pixels wide, the
     * six big figures drop to 15 and the three group-info texts lose their padding.
     */
    private void fitViewpageScreen() {
        int width = getWindowManager().getDefaultDisplay().getWidth();
        if (width < 500) {
            DL_BYue_Data.setTextSize(15f);
            DL_SYue_Data.setTextSize(15f);
            DL_SSYue_Data.setTextSize(15f);

            FH_BYue_Data.setTextSize(15f);
            FH_BNian_Data.setTextSize(15f);
            FH_LShi_Data.setTextSize(15f);

            tv_qysl.setPadding(0, 0, 0, 0);
            tv_yxrl.setPadding(0, 0, 0, 0);
            tv_jcd.setPadding(0, 0, 0, 0);
        }
    }


    @Override
    public void initData() {

        // Marks in the "fromFirst" preferences that the user came through the group screen. commit
        // writes synchronously before the next read.
        SharedPreferences spfFirst=ConfigSPF.getInstance().getConfigSPF(MyApplication.getInstance(), "fromFirst");
        spfFirst.edit().putBoolean("isComeFromGroup",true).commit();
        boolean isFirst = spfFirst.getBoolean("isFirst", false);
        // isFirst is cleared right after the check, so the initial-password query runs only on the
        // first entry after it was set.
        if(isFirst){
            isOldPwd();
            spfFirst.edit().putBoolean("isFirst",false).commit();

        }

        //加载listview
        companyLeftAdapter = new CompanyLeftAdapter(this, companyLeftList, userSPF, userDB);
        leftListView.setAdapter(companyLeftAdapter);
        ContentData.setListViewHeightBasedOnChildren(leftListView);

        companyRightAdapter = new CompanyRightAdapter(this, companyRightList, userSPF, userDB);
        rightListView.setAdapter(companyRightAdapter);
        ContentData.setListViewHeightBasedOnChildren(rightListView);

        //开始加载的时候只能向右滑动，因此箭头方向为右
        img_dnss_left_title.setImageDrawable(getResources().getDrawable(R.mipmap.ico_jt_r));
        img_dnss_left_title.setVisibility(View.VISIBLE);
        left_img.setVisibility(View.VISIBLE);
        right_img.setVisibility(View.GONE);

        // On finger lift it starts the scroller task that reports where scrolling stops. Returning
        // false lets the scroll view still handle the touch itself.
        content_horsv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    content_horsv.startScrollerTask();
                }
                return false;
            }
        });

        // Edge images follow the scroll position, but are only turned on while LayoutParamType is
        // 3; in type 1 they stay hidden.
        content_horsv.setOnScrollStopListner(new ScrollViewCustom.OnScrollStopListner() {
            @Override
            public void onScrollToLeftEdge() {
                if (LayoutParamType == 3) {
                    left_img.setVisibility(View.VISIBLE);
                }
                right_img.setVisibility(View.GONE);
            }

            @Override
            public void onScrollToRightEdge() {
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

        // Announcements are requested once here, unlike the home data which is also refetched in
        // onResume and on rotation.
        getHomeTipHttp();

    }


    @Override
    public void initViewData() {

        // Both data requests are asynchronous; the scroll views are linked right away and do not
        // wait for the responses.
        getCompanyListInGroup();
        getHomePageDate();

        // Each scroll view is handed the other, so each holds a reference to its partner.
        titleHorsv.setScrollView(contentHorsv);
        contentHorsv.setScrollView(titleHorsv);
    }

    @Override
    public void initEvent() {

        // All in-page taps route to onClick in this activity, which switches on the view id.
        ahgLLLeft.setOnClickListener(this);
        ahgLLRight.setOnClickListener(this);

        //全屏
        btn_visible.setOnClickListener(this);
        btn_gone.setOnClickListener(this);

        left_title.setOnClickListener(this);
        //排序
        l_zyhy.setOnClickListener(this);
        l_yxrl.setOnClickListener(this);
        l_zrdl.setOnClickListener(this);
        l_dqfh.setOnClickListener(this);
        l_jcd.setOnClickListener(this);
        l_jrsj.setOnClickListener(this);

        // Right toolbar button: shows a dialog with the phone number saved in baseSPF and offers
        // to call it.
        ala_toolBar.im_rl_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String phone = baseSPF.getString("phone", "");
                final ErrorDialog errorDialog = showDialog(phone);

                errorDialog.de_title.getPaint().setFakeBoldText(true);
                errorDialog.btn_ok.setText("呼叫");
                errorDialog.btn_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.CALL");
                            // With an empty or missing number the intent is started with no data
                            // URI.
                            if (phone != null && !phone.equals("")) {
                                intent.setData(Uri.parse("tel:" + phone));
                            }
                            startActivity(intent);
                            errorDialog.dismiss();
                        } catch (Exception e) {
                            Toast.makeText(GroupMainActivity.this, "请到设置界面设置拨号权限", Toast.LENGTH_SHORT).show();
                            errorDialog.dismiss();
                        }
                    }
                });
            }
        });

        ala_toolBar.im_rl_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The bottom sheet spans the window width and wraps its content height.
                final BottomDialog btm = new BottomDialog(GroupMainActivity.this, R.layout.bottom_item_dialog, windowWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                btm.setOnClickListener(R.id.tuichu, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //退出接口
                        toLogOut();
                        try {
                            // The stored user record with id "1" has its uid blanked; a failed
                            // lookup or update is only printed and does not stop the cleanup.
                            CJUserBean userModel = userDB.findById(CJUserBean.class, "1");
                            userModel.setUid("");
                            userDB.update(userModel, "uid");
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // Sits in finally so the app is flagged for an update check even if
                            // the database step throws.
                            MyApplication.isNeedUpdateCheck = true;
                        }
                        // Wipes every saved user preference, including groupuid, so later requests
                        // from this instance would send an empty uid.
                        userSPF.edit().clear().commit();
                        btm.dismiss();
                    }
                });
                btm.setOnClickListener(R.id.btn_cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        btm.dismiss();
                    }
                });
                btm.show();
            }
        });

        // Paging: nothing happens while a page is being built. Example with 45 companies at page
        // 2: 40 <= 45, so page 3 is built with all 45 rows; the next bottom hit gives 60 > 45,
        // which is the last-page case.
        right_scrollView.setScrollBottomListener(new ScrollBottomScrollView.ScrollBottomListener() {
            public void scrollBottom() {
                if (!isloading) {
                    if (page * pagenum > companyList.size()) {
                        // The first bottom hit on the last page only arms the flag; a second hit
                        // in a row shows the toast and disarms it again.
                        if (isFirstShowScrollBottom) {
                            isFirstShowScrollBottom = false;
                        } else {
                            isFirstShowScrollBottom = true;
                            toastMy.toshow("当前为最后一页");
                        }
                    } else {
                        isFirstShowScrollBottom = true;
                        // isloading is set before the page is built and initCompanyData clears it
                        // at the end, so a bottom event during the rebuild is ignored.
                        isloading = true;
                        page = page + 1;
                        initCompanyData();
                    }
                }
            }
        });
    }

    /**
     * Prompts a user who logged in with the initial password. The ok button is relabelled "稍后修改"
     * and only closes the dialog, while the cancel button is relabelled "修改密码" and opens
     * ModifypasswordActivity.
     */
    public void callUpdatePwd(){
        final ErrorDialog errorDialog = showDialog("本次为初始密码登录，为了您的账号安全，请修改密码。");
        errorDialog.de_title.getPaint().setFakeBoldText(true);
        errorDialog.de_title.setPadding(50, 0, 50, 0);
        errorDialog.de_title.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
        errorDialog.btn_ok.setText("稍后修改");
        errorDialog.btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                errorDialog.dismiss();

            }
        });
        errorDialog.btn_cancel.setText("修改密码");
        errorDialog.btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(GroupMainActivity.this, ModifypasswordActivity.class);
                startActivity(intent);
                errorDialog.dismiss();

            }
        });

    }

    /**
     * The logout request is sent without waiting: its reply is only logged, and the login screen
     * opens and this activity finishes right away.
     */
    private void toLogOut() {
        new QueryMethod()
                .setParamsMap(new ParamsMap() {
                    @Override
                    public Map<String, String> getParam() {

                        Map<String, String> mm = new HashMap<String, String>();
                        mm.put("modal", "outLoginService3");
                        mm.put("action", "out_login");

                        return mm;
                    }
                })
                .setNeedCache(false)
                .setSuccessCallBack(new SuccessCallBack() {
                    @Override
                    public void success(String json, boolean isHasNet) {
                        Log.e("jia", "logout=" + json);

                    }
                })
                .toQuery();

        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        finish();

    }

    @Override
    public QueryMethod fQuery() {
        return new QueryMethod();
    }

    @SuppressWarnings("unchecked")
    private <F extends View> F getFind(int resId) {
        return (F) V.f(mView, resId);
    }

    @Override
    public void onClick(View v) {
        // 第三次点击时恢复原始顺序，不排序
        boolean keepOriginal = false;
        // Ids not listed here fall through and do nothing.
        switch (v.getId()) {

            case R.id.ahgLLLeft:
                // Tapping the tab that is already selected returns early without refetching.
                if (state == 0)
                    return;
                state = 0;
                // The tab change is applied in the home-data callback, which restyles the tabs and
                // swaps the charts from `state`; nothing visible changes before the reply arrives.
                getHomePageDate();
                break;
            case R.id.ahgLLRight:
                if (state == 1)
                    return;

                state = 1;
                getHomePageDate();
                break;
            case R.id.left_title_container:
                // Switches the two horizontal scroll areas between weight 3 and weight 1 inside
                // their row, and flips the title arrow.
                if (LayoutParamType == 1) {
                    LayoutParamType = 3;//更换别的类型
                    left_img.setVisibility(View.VISIBLE);
                    right_img.setVisibility(View.VISIBLE);//左右箭头均显示
                    img_dnss_left_title.setImageDrawable(getResources().getDrawable(R.mipmap.ico_jt_r));
                    titleHorsv.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 3.0f));
                    contentHorsv.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 3.0f));

                } else if (LayoutParamType == 3) {
                    LayoutParamType = 1;
                    left_img.setVisibility(View.INVISIBLE);
                    right_img.setVisibility(View.INVISIBLE);
                    img_dnss_left_title.setImageDrawable(getResources().getDrawable(R.mipmap.ico_jt_l));
                    titleHorsv.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
                    contentHorsv.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
                }
                break;

            case R.id.btn_visible:
                //横屏
                btn_visible.setVisibility(View.GONE);
                layout_chart_data.setVisibility(View.VISIBLE);
                // The sensor setting allows landscape. The chart swap and refetch happen in
                // onConfigurationChanged when the configuration change arrives.
                GroupMainActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

                break;

            case R.id.btn_gone:
                //竖屏

                btn_visible.setVisibility(View.VISIBLE);
                layout_chart_data.setVisibility(View.GONE);
                // Forces portrait back and hides the extra chart-data layout.
                GroupMainActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

                break;


            case R.id.l_zyhy:
                // Every header icon is reset before this column's icon is set, so only one column
                // shows a sort direction at a time.
                initImg();
                // Counter 3 wraps to 0, giving a three-step cycle. Counter 0 sorts descending with
                // icon x, counter 1 sorts ascending with icon d, and counter 2 keeps server order
                // with the plain icon.
                if (b_zyhy == 3) {
                    b_zyhy = 0;
                }
                if (b_zyhy == 1) {
                    iv_zyhy.setImageResource(R.mipmap.btn_bg_px_d);
                } else if (b_zyhy == 0) { //顺序--逆序
                    iv_zyhy.setImageResource(R.mipmap.btn_bg_px_x);
                } else {
                    iv_zyhy.setImageResource(R.mipmap.btn_bg_px_f);
                    keepOriginal = true;
                }
                // changeData must run before the counters are reset, because getOrder reads this
                // column's counter to choose the direction.
                changeData(0, keepOriginal);

                // 重置所有列的排序状态后，记录本列的下一状态
                int nextZyhy = b_zyhy + 1;
                // The next value is saved first because initShunxu zeroes every counter. Clicking
                // another column therefore restarts this one at descending.
                initShunxu();
                b_zyhy = nextZyhy;

                break;
            // Same three-step cycle as the first column, applied to sort index 1 and the b_yxrl
            // counter.
            case R.id.l_yxrl:
                initImg();
                if (b_yxrl == 3) {
                    b_yxrl = 0;
                }
                if (b_yxrl == 1) {
                    iv_yxrl.setImageResource(R.mipmap.btn_bg_px_d);
                } else if (b_yxrl == 0) { //顺序--逆序
                    iv_yxrl.setImageResource(R.mipmap.btn_bg_px_x);
                } else {
                    iv_yxrl.setImageResource(R.mipmap.btn_bg_px_f);
                    keepOriginal = true;
                }
                changeData(1, keepOriginal);

                int nextYxrl = b_yxrl + 1;
                initShunxu();
                b_yxrl = nextYxrl;
                break;
            // Same cycle for sort index 2 with b_zrdl.
            case R.id.l_zrdl:
                initImg();
                if (b_zrdl == 3) {
                    b_zrdl = 0;
                }
                if (b_zrdl == 1) {
                    iv_zrdl.setImageResource(R.mipmap.btn_bg_px_d);
                } else if (b_zrdl == 0) { //顺序--逆序
                    iv_zrdl.setImageResource(R.mipmap.btn_bg_px_x);
                } else {
                    iv_zrdl.setImageResource(R.mipmap.btn_bg_px_f);
                    keepOriginal = true;
                }
                changeData(2, keepOriginal);

                int nextZrdl = b_zrdl + 1;
                initShunxu();
                b_zrdl = nextZrdl;
                break;
            // Same cycle for sort index 3 with b_dqfh.
            case R.id.l_dqfh:
                initImg();
                if (b_dqfh == 3) {
                    b_dqfh = 0;
                }
                if (b_dqfh == 1) {
                    iv_dqfh.setImageResource(R.mipmap.btn_bg_px_d);
                } else if (b_dqfh == 0) { //顺序--逆序
                    iv_dqfh.setImageResource(R.mipmap.btn_bg_px_x);
                } else {
                    iv_dqfh.setImageResource(R.mipmap.btn_bg_px_f);
                    keepOriginal = true;
                }
                changeData(3, keepOriginal);

                int nextDqfh = b_dqfh + 1;
                initShunxu();
                b_dqfh = nextDqfh;
                break;
            // Same cycle for sort index 4 with b_jcd.
            case R.id.l_jcd:
                initImg();
                if (b_jcd == 3) {
                    b_jcd = 0;
                }
                if (b_jcd == 1) {
                    iv_jcd.setImageResource(R.mipmap.btn_bg_px_d);
                } else if (b_jcd == 0) { //顺序--逆序
                    iv_jcd.setImageResource(R.mipmap.btn_bg_px_x);
                } else {
                    iv_jcd.setImageResource(R.mipmap.btn_bg_px_f);
                    keepOriginal = true;
                }
                changeData(4, keepOriginal);

                int nextJcd = b_jcd + 1;
                initShunxu();
                b_jcd = nextJcd;
                break;
            // Same cycle for sort index 5, the date column, with b_jrsj.
            case R.id.l_jrsj:
                initImg();
                if (b_jrsj == 3) {
                    b_jrsj = 0;
                }
                if (b_jrsj == 1) {
                    iv_jrsj.setImageResource(R.mipmap.btn_bg_px_d);
                } else if (b_jrsj == 0) { //顺序--逆序
                    iv_jrsj.setImageResource(R.mipmap.btn_bg_px_x);
                } else {
                    iv_jrsj.setImageResource(R.mipmap.btn_bg_px_f);
                    keepOriginal = true;
                }
                changeData(5, keepOriginal);

                int nextJrsj = b_jrsj + 1;
                initShunxu();
                b_jrsj = nextJrsj;
                break;
        }


    }

    private void changeData(final int type, boolean b) {
        // companyList is refilled from the server-order copy each time, so a sort never starts
        // from the previous sort's result and "keep original" gets the server order back.
        if (indexCompanyBean.getDatalist() != null) {
            companyList.clear();
            companyList.addAll(indexCompanyBean.getDatalist());
        }

        // A true flag skips sorting, leaving the rows in the order indexCompanyBean holds.
        if (!b) {
            Collections.sort(companyList, new Comparator<CompanyBean>() {
                @Override
                public int compare(CompanyBean companyBean, CompanyBean t1) {
                    return getOrder(type, companyBean, t1);
                }
            });
        }
        // Sorting always restarts paging at the first 20 rows.
        page = 1;
        isloading = true;
        initCompanyData();
    }


    /**
     * 按列比较：0-Ci  1-Rc  2-Ye  3-Np  4-Dn  5-At(日期)
     */
    private int getOrder(int index, CompanyBean companyBean, CompanyBean t1) {
        // Returns 0 when the column's counter is neither 0 nor 1, so those pairs compare as equal.
        // Numeric columns treat missing values as 0 through initNum.
        int orderByCondition = 0;

        if (index == 0) {
            // Compares the name column with Chinese locale collation. Counter 0 takes the sign of
            // compare(t1, companyBean), giving descending order; counter 1 reverses the operands
            // for ascending.
            Collator cmp = Collator.getInstance(Locale.CHINA);
            if (b_zyhy == 0) {//逆
                if (cmp.compare(t1.getCi(), companyBean.getCi()) <= 0) {
                    if (cmp.compare(t1.getCi(), companyBean.getCi()) < 0)
                        orderByCondition = -1;
                } else {
                    orderByCondition = 1;
                }

            } else if (b_zyhy == 1) {
                if (cmp.compare(companyBean.getCi(), t1.getCi()) <= 0) {
                    if (cmp.compare(companyBean.getCi(), t1.getCi()) < 0)
                        orderByCondition = -1;
                } else {
                    orderByCondition = 1;
                }
            }

        } else if (index == 1) {
            if (b_yxrl == 0) {
                // Counter 0 compares t1 to companyBean, which is descending; for example
                // capacities "500" and "-" compare as 500 and 0, so the 500 row comes first.
                orderByCondition = Double.valueOf(initNum(t1.getRc())).compareTo(Double.valueOf(initNum(companyBean.getRc())));
            } else if (b_yxrl == 1) {
                orderByCondition = Double.valueOf(initNum(companyBean.getRc())).compareTo(Double.valueOf(initNum(t1.getRc())));
            }
        } else if (index == 2) {
            if (b_zrdl == 0) {
                orderByCondition = Double.valueOf(initNum(t1.getYe())).compareTo(Double.valueOf(initNum(companyBean.getYe())));
            } else if (b_zrdl == 1) {
                orderByCondition = Double.valueOf(initNum(companyBean.getYe())).compareTo(Double.valueOf(initNum(t1.getYe())));
            }
        } else if (index == 3) {
            if (b_dqfh == 0) {
                orderByCondition = Double.valueOf(initNum(t1.getNp())).compareTo(Double.valueOf(initNum(companyBean.getNp())));
            } else if (b_dqfh == 1) {
                orderByCondition = Double.valueOf(initNum(companyBean.getNp())).compareTo(Double.valueOf(initNum(t1.getNp())));
            }
        } else if (index == 4) {
            if (b_jcd == 0) {
                orderByCondition = Double.valueOf(initNum(t1.getDn())).compareTo(Double.valueOf(initNum(companyBean.getDn())));
            } else if (b_jcd == 1) {
                orderByCondition = Double.valueOf(initNum(companyBean.getDn())).compareTo(Double.valueOf(initNum(t1.getDn())));
            }
        } else if (index == 5) {//按时间排序

            // Counter 0 swaps the two dates for descending order, counter 1 keeps them for
            // ascending; other counter values keep the defaults set above.
            String string = companyBean.getAt();
            String string2 = t1.getAt();


            if (b_jrsj == 0) {//逆序
                string = t1.getAt();
                string2 = companyBean.getAt();
            } else if (b_jrsj == 1) {
                string = companyBean.getAt();
                string2 = t1.getAt();
            }

            // Only the "yyyy-MM-dd" prefix is read; the result is 1, -1 or 0 from the parsed
            // millisecond values.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            try {
                Date dt1 = format.parse(string);
                Date dt2 = format.parse(string2);
                if (dt1.getTime() > dt2.getTime()) {
                    System.out.println("dt1 在dt2前");
                    return 1;
                } else if (dt1.getTime() < dt2.getTime()) {
                    System.out.println("dt1在dt2后");
                    return -1;
                } else {
                    return 0;
                }
            } catch (Exception exception) {
                // A null or unparsable date lands here and the method falls through to return 0,
                // treating the pair as equal.
                exception.printStackTrace();
            }

        }
        return orderByCondition;
    }


    /**
     * Maps null, "" and "-" to "0" so Double.valueOf gets a number for empty cells; any other text
     * is passed through unchanged.
     */
    private String initNum(String num) {//空值按0处理
        if (num == null || num.equals("") || num.equals("-")) {
            return "0";
        } else {
            return num;
        }

    }


    /**
     * Puts every column's sort icon back to its neutral image.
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
     * Zeroes all six counters so every column's next click sorts descending.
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
     * Rebuilds both table halves from the first page * pagenum rows of companyList and refreshes
     * both adapters; it also switches between the table and the no-data view.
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
        // Both halves are cleared and filled in the same loop, so row i on the left and row i on
        // the right describe the same company.
        companyLeftList.clear();
        companyRightList.clear();
        for (int i = 0; i < companyList.size(); i++) {
            CompanyBean companyBean = companyList.get(i);
            companyLeftList.add(new CompanyLeftBean(companyBean.getUid(), companyBean.getIg(), companyBean.getName()));
            companyRightList.add(new CompanyRightBean(companyBean.getName(), companyBean.getUid(), companyBean.getIg(), companyBean.getCi(), companyBean.getRc(), companyBean.getYe(), companyBean.getNp(), companyBean.getDn(), companyBean.getAt()));

            // Stops after index page * pagenum - 1; with page 2 that is index 39, so 40 rows are
            // built.
            if (i == page * pagenum - 1) {
                break;
            }
        }
        Log.e("glx", "" + System.currentTimeMillis());
        Log.e("jia", "lef2t=" + companyLeftList.size());
        companyLeftAdapter.setDate(companyLeftList);
        companyRightAdapter.setDate(companyRightList);
        companyLeftAdapter.notifyDataSetChanged();
        companyRightAdapter.notifyDataSetChanged();
        ContentData.setListViewHeightBasedOnChildren(leftListView);
        ContentData.setListViewHeightBasedOnChildren(rightListView);
        // Clearing the flag re-enables the bottom-scroll pager.
        isloading = false;
    }

    /**
     * The tooltip text is built from the static daily series and xVals, not from the entry value,
     * so it shows both days at the touched index.
     */
    private void addlineClickListener(final LineChart lineChart, final MyMarkerViewNew mv) {
        lineChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            DecimalFormat mFormat = new DecimalFormat("###.0");

            @Override
            public void onValueSelected(Entry e, Highlight h) {
                final String strToday;
                final String strYesterday;
                String changeG10 = "--";
                String changeG11 = "--";
                // The float x is truncated to an index; when either series is shorter than that
                // index its part stays "--".
                if (yValues.size() > (int) e.getX()) {
                    strToday = String.valueOf(yValues.get((int) e.getX()));
                    changeG10 = CommonMethod.changeGl(strToday);
                }

                if (yValues2.size() > (int) e.getX()) {
                    strYesterday = String.valueOf(yValues2.get((int) e.getX()));
                    changeG11 = CommonMethod.changeGl(strYesterday);
                }
                // Example: x = 37 reads xVals[37] = "9:15" and today's and yesterday's values at
                // index 37.
                String strInfo = xVals.get((int) e.getX()) + "\n今日负荷:" + changeG10
                        + "kW\n昨日负荷:" + changeG11 + "kW";
                mv.setDate(strInfo);
                mv.refreshContent(e, h);
            }

            @Override
            public void onNothingSelected() {
            }

        });
    }

    /**
     * Builds the bar tooltip from by1 (previous month) and by2 (current month) at the entry's x,
     * and shows "--" for a month that has no value there.
     */
    private void addbarClickListener(final BarChart barChart, final MyMarkerViewNew mv2) {
        barChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            DecimalFormat mFormat = new DecimalFormat("###.0");

            @Override
            public void onValueSelected(Entry e, Highlight h) {
                final String strYesterday;
                final String strToday;
                String changeDL = "--";
                String changeDL2 = "--";
                if (by1.size() > (int) e.getX()) {
                    strYesterday = String.valueOf(by1.get((int) e.getX()));
                    changeDL = CommonMethod.changeDL(strYesterday);
                }
                if (by2.size() > (int) e.getX()) {
                    strToday = String.valueOf(by2.get((int) e.getX()));
                    changeDL2 = CommonMethod.changeDL(strToday);
                }

                // Example: x = 4 gives label bxVals[4] = "5", so the tooltip reads "5日" followed
                // by both monthly values.
                String strInfo = bxVals.get((int) e.getX())
                        + "日\n上月电量:" + changeDL + "kWh\n本月电量:" + changeDL2 + "kWh";
                mv2.setDate(strInfo);
                mv2.refreshContent(e, h);
            }

            @Override
            public void onNothingSelected() {

            }
        });
    }

    private TextView hpTVRFHQX, hpTVYDLZZT;

    /**
     * Fully configures one line chart and fills it from yValues and yValues2; getHomePageDate
     * calls it for both line charts after every successful home fetch.
     */
    private void initTuBiao(final LineChart mChart, final Button fanhui) {
        final MyMarkerViewNew mv = new MyMarkerViewNew(this, R.layout.custom_marker_view);
        addlineClickListener(mChart, mv);
        mChart.setMarkerView(mv);
        mChart.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                float x = motionEvent.getX();
                // The touch's x picks where the marker is placed: left of the screen middle minus
                // 30 gives 0, inside that 60-pixel band gives 1, right of it gives 2. With
                // windowWidth 1080 the band is 510 to 570; a touch exactly at 510 or 570 keeps the
                // previous type.
                if (x < windowWidth / 2 - 30) {
                    mv.markerType = 0;
                }
                if (x > windowWidth / 2 - 30 && x < windowWidth / 2 + 30) {
                    mv.markerType = 1;
                }
                if (x > windowWidth / 2 + 30) {
                    mv.markerType = 2;
                }
                return false;
            }
        });
        mChart.setDrawGridBackground(false); // 背景是否绘制表格
        mChart.setDescription(null);
        mChart.setDrawBorders(false);
        mChart.setBackgroundColor(getResources().getColor(R.color.white));
        mChart.getAxisLeft().setDrawAxisLine(true);

        mChart.getAxisLeft().setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        mChart.getAxisLeft().setLabelCount(4, true);
        mChart.getAxisRight().setLabelCount(4, true);

        mChart.getAxisLeft().enableGridDashedLine(2, 2, 0);
        mChart.getAxisRight().enableGridDashedLine(2, 2, 0);
        mChart.getAxisLeft().setYOffset(-5);
        mChart.getAxisLeft().setAxisLineWidth(1);
        mChart.getAxisLeft().setAxisLineColor(Color.parseColor("#e4e5e9"));
        mChart.getAxisLeft().setDrawGridLines(true);//横纵坐标轴虚线设置
        mChart.getAxisRight().setEnabled(false);
        mChart.getAxisRight().setDrawAxisLine(true);
        mChart.getAxisRight().setDrawGridLines(true);
        mChart.getXAxis().setDrawAxisLine(true);

        mChart.getXAxis().setDrawGridLines(false);
        mChart.getXAxis();
        mChart.setOnChartGestureListener(new OnChartGestureListener() {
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
                // The reset button appears only after a pinch or scale gesture; tapping it
                // restores the full view and hides it again.
                fanhui.setVisibility(View.VISIBLE);
            }

            @Override
            public void onChartTranslate(MotionEvent me, float dX, float dY) {

            }

        });
        fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mChart.fitScreen();
                fanhui.setVisibility(View.GONE);
            }
        });


        // enable touch gestures
        mChart.setTouchEnabled(true);
        mChart.getAxisLeft().setStartAtZero(false);
        mChart.getAxisRight().setStartAtZero(false);
        mChart.setDragEnabled(true); // 能否拖拽
        mChart.setScaleYEnabled(false);
        // 设置x轴的宽度
        mChart.getXAxis().setAxisLineWidth(1);
        mChart.setPinchZoom(false);
        // 设置X轴的颜色
        mChart.getXAxis().setAxisLineColor(Color
                .parseColor("#e4e5e9"));
        // 将X轴的数据显示位置设置为在底部
        mChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        mChart.getLegend().setEnabled(false);
        mChart.getAxisRight().setEnabled(false);
        mChart.getXAxis().setDrawGridLines(false);

        mChart.getAxisLeft().setTextColor(Color.parseColor("#7c8087")); // 字体
        mChart.getXAxis().setTextColor(Color.parseColor("#7c8087")); // 字体

        // Labels run from hour 0 to 23 in four quarters each, 96 labels like "9:15" with no
        // leading zero, then "00:00" and "00:15" are added for 98 in all.
        xVals = new ArrayList<String>();
        String strTime = "";
        xVals.clear();
        // Clearing first drops the previous data so the axis settings below apply to fresh data.
        mChart.clear();
        mChart.getAxisLeft().setStartAtZero(true);
        // Animates only when the last callback had network, as stored in isanim.
        if (isanim) {
            mChart.animateXY(500, 500);
        }

        for (int i = 0; i < 24; i++) {
            for (int j = 0; j < 4; j++) {
                switch (j) {
                    case 0:
                        strTime = i + ":00";
                        break;
                    case 1:
                        strTime = i + ":15";
                        break;
                    case 2:
                        strTime = i + ":30";
                        break;
                    case 3:
                        strTime = i + ":45";
                        break;
                }
                xVals.add(strTime);
            }
        }
        xVals.add("00:00");
        xVals.add("00:15");
        List<String> nullLine = new ArrayList<>();
        // With no points in either series the y axis is fixed at 0 to 3.
        if ((yValues == null && yValues2 == null) || (yValues.size() == 0 && yValues2.size() == 0)) {
            mChart.getAxisLeft().setAxisMaxValue(3);
            mChart.getAxisLeft().setAxisMinValue(0);
        } else {
            // A series counts as empty when every value is "-".
            boolean y1IsNull = true;
            for (String value : yValues) {
                if (!value.equals("-")) {
                    y1IsNull = false;
                    break;
                }
            }
            boolean y2IsNull = true;
            for (String value : yValues2) {
                if (!value.equals("-")) {
                    y2IsNull = false;
                    break;
                }
            }
            // When both series are all "-", the axis is fixed at 0 to 3 with integer labels;
            // otherwise the maximum follows the data and the minimum stays 0.
            if (y1IsNull == true && y2IsNull == true) {
                mChart.getAxisLeft().setAxisMaxValue(3);
                mChart.getAxisLeft().setAxisMinValue(0);
                mChart.getAxisLeft().setValueFormatter(new ValueFormatter() {
                    @Override
                    public String getFormattedValue(float value) {

                        return (int) value + "";

                    }

                });
            } else {
                mChart.getAxisLeft().resetAxisMaximum();//重置最大值
                mChart.getAxisLeft().setAxisMinimum(0);
            }
        }

        // create a dataset and give it a type
        LineData mLineData = new LineData();

        // An index outside xVals returns a null label and turns axis granularity off.
        mChart.getXAxis().setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                String text = null;
                try {
                    text = xVals.get((int) value);
                } catch (IndexOutOfBoundsException e) {
                    mChart.getXAxis().setGranularityEnabled(false);
                }
                return text;
            }
        });
        // Yesterday's gray series is added first and today's green series second.
        CommonMethod.initChartDateNew(this, mLineData, yValues2,
                getResources().getColor(R.color.linecharcolorgray)); // 曲线(昨天)
        CommonMethod.initChartDateNew(this, mLineData, yValues,
                getResources().getColor(R.color.linecharcolorgreen)); // 曲线(今天)
        mChart.setGridBackgroundColor(0x70FFFFFF);//设置网格背景为白色透明
        mChart.setTouchEnabled(true);
        mChart.setDragEnabled(true);
        mChart.setData(mLineData);
        mChart.invalidate();

    }

    /**
     * Configures one grouped bar chart and fills it with this and last month's daily electricity;
     * getHomePageDate calls it for both bar charts after each successful fetch.
     */
    private void initZhuZhuangtu(final BarChart mChart, final Button fanhui) {
        MyMarkerViewNew mv2 = new MyMarkerViewNew(this, R.layout.custom_marker_view);
        addbarClickListener(mChart, mv2);
        final MyMarkerViewNew mv = mv2;
        mChart.setMarkerView(mv);
        // Same three-zone marker placement as the line chart, based on the touch's x and
        // windowWidth.
        mChart.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                float x = motionEvent.getX();
                if (x < windowWidth / 2 - 30) {
                    mv.markerType = 0;
                }
                if (x > windowWidth / 2 - 30 && x < windowWidth / 2 + 30) {
                    mv.markerType = 1;
                }
                if (x > windowWidth / 2 + 30) {
                    mv.markerType = 2;
                }
                return false;
            }
        });

        mChart.setDescription(null);
        mChart.setPinchZoom(false); // 设置按比例放缩柱状图

        mChart.setDrawBarShadow(false);

        mChart.getAxisLeft().setPosition(
                YAxis.YAxisLabelPosition.INSIDE_CHART);

        mChart.getAxisLeft().setLabelCount(4, true);
        // 设置网格背景
        mChart.setDrawGridBackground(false);

        mChart.getAxisLeft().setYOffset(-5);
        // 设置Y轴网格
        mChart.getAxisLeft().enableGridDashedLine(2, 2, 0);
        mChart.getAxisLeft().setAxisLineColor(Color
                .parseColor("#e4e5e9"));
        // 设置X轴的宽度
        mChart.getXAxis().setAxisLineWidth(1);
        // 设置X轴的颜色
        mChart.getXAxis().setAxisLineColor(Color
                .parseColor("#e4e5e9"));
        // 将X轴的数据显示位置设置为在底部
        mChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        mChart.getXAxis().setDrawGridLines(false);
        mChart.setOnChartGestureListener(new OnChartGestureListener() {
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
                mChart.fitScreen();
                fanhui.setVisibility(View.GONE);
            }
        });

        mChart.setDescription(null);

        // An empty string so that nothing is drawn while the chart has no data.
        mChart.setNoDataText("");

        mChart.getAxisLeft().setTextColor(Color.parseColor("#7c8087")); // 字体
        mChart.getXAxis().setTextColor(Color.parseColor("#7c8087")); // 字体
        mChart.clear();


        if (isanim) {
            mChart.animateXY(500, 500);
        }
        mChart.getXAxis();
        // y轴配置
        YAxis yAxis = mChart.getAxisLeft();
        yAxis.setSpaceTop(15);
        yAxis.setAxisLineWidth(1);
        yAxis.setAxisLineColor(Color
                .parseColor("#e4e5e9"));
        mChart.getAxisRight().setEnabled(false);
        mChart.setScaleYEnabled(false);
        bxVals = new ArrayList<String>();
        bxVals.clear();

        Calendar cal = Calendar.getInstance();
        Date strDate = new Date();
        cal.setTime(strDate);
        // Always 31 labels, whatever the length of the current month.
        for (int i = 1; i <= 31; i++) {
            bxVals.add(i + "");
        }

        // Empty-axis handling as in the line chart, except that "0" also counts as empty, so
        // months with all zeros get the fixed 0 to 3 integer axis.
        if ((by1 == null && by2 == null) || (by1.size() == 0 && by2.size() == 0)) {
            Log.e("jia", "nimei1");
            mChart.getAxisLeft().setAxisMaxValue(3);
            mChart.getAxisLeft().setAxisMinValue(0);
        } else {
            boolean y1IsNull = true;
            for (String value : by1) {
                if (!value.equals("-") && !value.equals("0")) {
                    y1IsNull = false;
                    break;
                }
            }
            boolean y2IsNull = true;
            for (String value : by2) {
                if (!value.equals("-") && !value.equals("0")) {
                    y2IsNull = false;
                    break;
                }
            }
            if (y1IsNull == true && y2IsNull == true) {
                mChart.getAxisLeft().setAxisMaxValue(3);
                mChart.getAxisLeft().setAxisMinValue(0);
                mChart.getAxisLeft().setValueFormatter(new ValueFormatter() {
                    @Override
                    public String getFormattedValue(float value) {

                        return (int) value + "";

                    }

                });
            } else {
                mChart.getAxisLeft().resetAxisMaximum();//重置最大值
                mChart.getAxisLeft().setAxisMinimum(0);
            }
        }

        BarDataSet set1 = new BarDataSet(byVals1, "上月电量");
        set1.setDrawValues(false);
        set1.setColor(getResources().getColor(R.color.linecharcolorgray));
        BarDataSet set2 = new BarDataSet(byVals2, "本月电量");
        set2.setDrawValues(false);
        set2.setColor(getResources().getColor(R.color.linecharcolorgreen));
        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1);
        dataSets.add(set2);

        mChart.getXAxis().setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                String text = null;
                try {
                    text = bxVals.get((int) value);
                } catch (IndexOutOfBoundsException e) {
                    mChart.getXAxis().setGranularityEnabled(false);
                }
                return text;
            }
        });

        BarDataSet barDataSet, barDataSet2;
        barDataSet = new BarDataSet(byVals1, "上月电量");
        barDataSet2 = new BarDataSet(byVals2, "本月电量");
        barDataSet.setDrawValues(false);
        barDataSet.setColor(getResources().getColor(R.color.linecharcolorgray));
        barDataSet2.setDrawValues(false);
        barDataSet2.setColor(getResources().getColor(R.color.linecharcolorgreen));

        barDataSet.setColor(getResources().getColor(R.color.pointpower1));
        barDataSet2.setColor(getResources().getColor(R.color.pointpower5));


        // Current month first, previous month second, so in each day's group the current-month bar
        // is placed first.
        List<IBarDataSet> barDataSets = new ArrayList<IBarDataSet>();
        barDataSets.add(barDataSet2);
        barDataSets.add(barDataSet);

        BarData data = new BarData(barDataSets);
        float groupSpace = 0.30f;
        // Grouped-bar sizing: 2 bars × 0.35 plus 0 bar space plus 0.30 group space equals 1.0, so
        // each day's group fills exactly one x unit starting from x = 0.
        float barWidth = (0.70f / 2);
        data.setBarWidth(barWidth);
        data.groupBars(0f, groupSpace, 0f);
        mChart.setData(data);

        mChart.invalidate();
    }

    @Override
    public void onResume() {

        // Both fetches run on every resume, including the first one after onCreate, and they run
        // before super.onResume.
        getCompanyListInGroup();
        getHomePageDate();

        super.onResume();

        // Resetting the flag first means a later resume does not open the page again.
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


    //获取集团下公司列表
    public void getCompanyListInGroup() {

        // Asks for page 1 with a page size of 1000, so the whole group list comes back in one
        // reply and paging is done locally.
        fQuery().setParamsMap(new ParamsMap() {

            @Override
            public Map<String, String> getParam() {
                Map<String, String> mm = new HashMap<String, String>();
                mm.put("modal", "PlusAdaptation");
                mm.put("action", "getCompanyListInGroup");
                mm.put("pn", "1");
                mm.put("ps", "1000");
                mm.put("uid", userSPF.getString("groupuid", ""));

                return mm;
            }
        }).setNeedCache(true).setSuccessCallBack(new SuccessCallBack() {

            @Override
            public void success(String json, boolean isHasNet) {

                // Cached results arrive with isHasNet false, which turns off chart animation for
                // the next render.
                isanim = isHasNet;

                Log.e("jia", "home=" + json);
                if (json != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        // Any reply whose state is not "1" is ignored and leaves the current list
                        // on screen.
                        if (jsonObject.get("state").toString().equals("1")) {
                            JSONObject result = jsonObject.getJSONObject("result");
                            indexCompanyBean = gson.fromJson(result.toString(), IndexCompanyBean.class);

                            // A reply without a data list keeps the previous companyList but still
                            // rebuilds the table from it.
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
        })
                .toQuery();
    }

    //获取首页基本数据
    public void getHomePageDate() {

        // Unlike the company request, this one shows a loading indicator and error toasts in
        // addition to using the cache.
        fQuery().setParamsMap(new ParamsMap() {

            @Override
            public Map<String, String> getParam() {
                Map<String, String> mm = new HashMap<String, String>();
                mm.put("modal", "PlusAdaptation");
                mm.put("action", "getGroupHomeInfo");
                mm.put("uid", userSPF.getString("groupuid", ""));

                return mm;
            }
        }).setNeedCache(true).setNeedToast(true).setNeedLoading(true)
                .setSuccessCallBack(new SuccessCallBack() {

                    @Override
                    public void success(String json, boolean isHasNet) {

                        isanim = isHasNet;

                        Log.e("jia", "home=" + json);
                        if (json != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(json);
                                // getJSONObject throws when any of the five sections is missing;
                                // the catch below then logs and none of the screen is updated.
                                if (jsonObject.get("state").toString().equals("1")) {
                                    JSONObject result = jsonObject.getJSONObject("result");
                                    JSONObject electricSurvey = result.getJSONObject("electricSurvey");
                                    JSONObject peakLoad = result.getJSONObject("peakLoad");
                                    JSONObject dayLoad = result.getJSONObject("dayLoad");
                                    JSONObject monthElectricity = result.getJSONObject("monthElectricity");
                                    JSONObject groupInfo = result.getJSONObject("groupInfo");

                                    ElectricSurvey electricSurvey1 = gson.fromJson(electricSurvey.toString(), ElectricSurvey.class);
                                    PeakLoad peakLoad1 = gson.fromJson(peakLoad.toString(), PeakLoad.class);
                                    MonthElectricity monthElectricity1 = gson.fromJson(monthElectricity.toString(), MonthElectricity.class);
                                    DayLoad dayLoad1 = gson.fromJson(dayLoad.toString(), DayLoad.class);
                                    GroupInfo groupInfo1 = gson.fromJson(groupInfo.toString(), GroupInfo.class);

                                    // The daily series are replaced only when dayLoad parsed;
                                    // otherwise the previous static lists stay and are drawn
                                    // again.
                                    if (dayLoad1 != null) {
                                        yValues = dayLoad1.getTodayList();
                                        yValues2 = dayLoad1.getYesterdayList();
                                    }
                                    setTextGroupInfo(groupInfo1);

                                    // byVals and by lists are built from the same two month lists,
                                    // so the bars and their tooltips match.
                                    byVals2 = monthElectricity1.getListStringNew(monthElectricity1.getCurrentList());
                                    byVals1 = monthElectricity1.getListStringNew(monthElectricity1.getPreList());


                                    by1 = monthElectricity1.getPreList();
                                    by2 = monthElectricity1.getCurrentList();

                                    Calendar cal = Calendar.getInstance();

                                    L.errorLog("home_page 数据获取成功！");
                                    // The figures are filled before the charts are drawn; both
                                    // helpers parse the strings and size their progress bars.
                                    textDLGK(electricSurvey1.getElectricFir(), electricSurvey1.getElectricSec(),
                                            electricSurvey1.getElectricThi());//大图的上半部分内容的添加
                                    textZDFH(peakLoad1.getLoadMonth(), peakLoad1.getLoadYear(),
                                            peakLoad1.getLoadPre());//大图的上半部分内容的添加
                                    // All four charts are redrawn here, after the static series
                                    // above were set, because they read those fields.
                                    initTuBiao(mChart, line_fanhui); // 负荷
                                    initTuBiao(b_mChart, b_line_fanhui); // 负荷
                                    initZhuZhuangtu(bChart, bar_fanhui); // 电量
                                    initZhuZhuangtu(b_bChart, b_bar_fanhui); // 电量

                                    // Tab styling and layout follow `state`, which an onClick tap
                                    // set before requesting this data.
                                    if (state == 0) { //此状态下显示日负荷曲线
                                        ahpIVLeft.setBackgroundResource(R.mipmap.xl_btn_tb_zxt_h);
                                        ahpIVRight.setBackgroundResource(R.mipmap.xl_btn_tb_zzt_n);

                                        hpTVRFHQX.setTextColor(getResources().getColor(R.color.dayBulue));
                                        hpTVYDLZZT.setTextColor(getResources().getColor(R.color.fangjitouming));
                                        ahgLLLeft.setBackgroundResource(R.drawable.bottom_bulue);
                                        ahgLLRight.setBackgroundResource(R.color.grays_bg);
                                        state = 0;
                                        // 初始化日负荷曲线
                                        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
                                                ViewGroup.LayoutParams.MATCH_PARENT, 0);
                                        // The visible chart gets weight 1 and height 0 so it fills
                                        // the space, while the hidden one has height 0 and no
                                        // weight.
                                        llp.weight = 1.0f;
                                        hpTRLineChart.setLayoutParams(llp);
                                        hpTRLineChart.setVisibility(View.VISIBLE);
                                        LinearLayout.LayoutParams rrp = new LinearLayout.LayoutParams(
                                                ViewGroup.LayoutParams.MATCH_PARENT, 0);
                                        hpTRBarChart.setLayoutParams(rrp);
                                        hpTRBarChart.setVisibility(View.GONE);

                                        b_hpTRLineChart.setVisibility(View.VISIBLE);
                                        b_hpTRBarChart.setVisibility(View.GONE);
                                        ahgLLButtomy.setVisibility(View.VISIBLE);
                                        ahgLLButtome.setVisibility(View.GONE);

                                        b_ahgLLButtomy.setVisibility(View.VISIBLE);
                                        b_ahgLLButtome.setVisibility(View.GONE);

                                        // The table caption combines the saved group name with
                                        // "日负荷" on this tab and "月电量" on the other.
                                        table_txt.setText(userSPF.getString("userGroup", "首页") + "日负荷");
                                    } else {
                                        ahpIVLeft.setBackgroundResource(R.mipmap.xl_btn_tb_zxt_n);
                                        ahpIVRight.setBackgroundResource(R.mipmap.xl_btn_tb_zzt_h);

                                        hpTVYDLZZT.setTextColor(getResources().getColor(R.color.dayBulue));
                                        hpTVRFHQX.setTextColor(getResources().getColor(R.color.fangjitouming));
                                        ahgLLRight.setBackgroundResource(R.drawable.bottom_bulue);
                                        ahgLLLeft.setBackgroundResource(R.color.grays_bg);
                                        state = 1;

                                        // 显示月电量柱状图
                                        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
                                                ViewGroup.LayoutParams.MATCH_PARENT, 0);
                                        hpTRLineChart.setLayoutParams(llp);
                                        hpTRLineChart.setVisibility(View.GONE);

                                        LinearLayout.LayoutParams rrp = new LinearLayout.LayoutParams(
                                                ViewGroup.LayoutParams.MATCH_PARENT, 0);
                                        rrp.weight = 1.0f;
                                        hpTRBarChart.setLayoutParams(rrp);
                                        hpTRBarChart.setVisibility(View.VISIBLE);

                                        b_hpTRLineChart.setVisibility(View.GONE);
                                        b_hpTRBarChart.setVisibility(View.VISIBLE);

                                        ahgLLButtomy.setVisibility(View.GONE);
                                        ahgLLButtome.setVisibility(View.VISIBLE);

                                        b_ahgLLButtomy.setVisibility(View.GONE);
                                        b_ahgLLButtome.setVisibility(View.VISIBLE);

                                        table_txt.setText(userSPF.getString("userGroup", "首页") + "月电量");
                                    }

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                L.errorLog("home_page 数据获取失败！");
                            }
                        }
                    }
                }).toQuery();
    }

    /**
     * A missing groupInfo leaves the three texts as they were.
     */
    private void setTextGroupInfo(GroupInfo groupInfo) {
        if (groupInfo == null) return;
        tv_qysl.setText(groupInfo.getCc());
        tv_yxrl.setText(groupInfo.getRc());
        tv_jcd.setText(groupInfo.getDn());
    }


    /**
     * Fills the three electricity figures and bars. Values that are "-" or "" count as 0 for the
     * bars; for example 1200.7, 800 and "-" give a max of 1200, bars at 1200, 800 and 0, and the
     * text "--" for the third.
     */
    private void textDLGK(String electricFir, String electricSec, String electricThi) {
        double a = 0;
        double b = 0;
        double c = 0;
        if (!electricFir.equals("-") && !electricFir.equals(""))
            a = Double.valueOf(electricFir);

        if (!electricSec.equals("-") && !electricSec.equals(""))
            b = Double.valueOf(electricSec);

        if (!electricThi.equals("-") && !electricThi.equals(""))
            c = Double.valueOf(electricThi);

        // max starts at 0, so negative figures never raise it.
        double max = 0;
        if (max < a)
            max = a;
        if (max < b)
            max = b;
        if (max < c)
            max = c;

        if (electricFir.equals("-"))
            electricFir = "--";

        if (electricSec.equals("-"))
            electricSec = "--";

        if (electricThi.equals("-"))
            electricThi = "--";

        // Only the "--" placeholder skips CommonMethod.changeDL; an empty string still goes
        // through it.
        electricFir = "--".equals(electricFir) ? electricFir : CommonMethod.changeDL(electricFir);
        electricSec = "--".equals(electricSec) ? electricSec : CommonMethod.changeDL(electricSec);
        electricThi = "--".equals(electricThi) ? electricThi : CommonMethod.changeDL(electricThi);
        DL_BYue_Data.setText(electricFir);
        DL_SYue_Data.setText(electricSec);
        DL_SSYue_Data.setText(electricThi);

        // The double values are truncated to int for both max and progress.
        progressDLBYue.setMax((int) max);
        progressDLSYue.setMax((int) max);
        progressDLSSYue.setMax((int) max);

        progressDLBYue.setProgress((int) a);
        progressDLSYue.setProgress((int) b);
        progressDLSSYue.setProgress((int) c);

    }


    /**
     * Same scaling as textDLGK for the three peak loads, but only "-" is treated as missing, and
     * every value, "-" included, is passed to CommonMethod.changeDL.
     */
    private void textZDFH(String loadMonth, String loadYear, String loadPre) {
        double a = 0;
        double b = 0;
        double c = 0;
        if (!loadMonth.equals("-"))
            a = Double.valueOf(loadMonth);
        if (!loadYear.equals("-"))
            b = Double.valueOf(loadYear);
        if (!loadPre.equals("-"))
            c = Double.valueOf(loadPre);

        double max = 0;
        if (max < a)
            max = a;
        if (max < b)
            max = b;
        if (max < c)
            max = c;

        loadMonth = CommonMethod.changeDL(loadMonth);
        loadYear = CommonMethod.changeDL(loadYear);
        loadPre = CommonMethod.changeDL(loadPre);
        FH_BYue_Data.setText(loadMonth);
        FH_BNian_Data.setText(loadYear);
        FH_LShi_Data.setText(loadPre);

        progressFHBYue.setMax((int) max);
        progressFHBNian.setMax((int) max);
        progressFHLShi.setMax((int) max);

        progressFHBYue.setProgress((int) a);
        progressFHBNian.setProgress((int) b);
        progressFHLShi.setProgress((int) c);

    }


    @Override
    public void onBackPressed() {
        // Only when groupFlag is "1" does Back ask for confirmation and exit the whole
        // application; otherwise it just finishes this activity.
        String groupFlag = userSPF.getString("groupFlag", "0");
        if (!groupFlag.equals("1")) {
            finish();
        } else {
            final ErrorDialog errorDialog = showDialog("确定退出程序?");
            errorDialog.btn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    errorDialog.dismiss();
                    MyApplication.getInstance().exit();
                }
            });
        }
    }

    /**
     * Asks the server whether the current password is the initial one and prompts for a change
     * when result.isInitial is "1"; parse and network failures are only logged.
     */
    private void isOldPwd() {
        new QueryMethod().setParamsMap(new ParamsMap() {

            @Override
            public Map<String, String> getParam() {
                Map<String, String> mm = new HashMap<String, String>();
                mm.put("modal", "plusAdaptation3");
                mm.put("action", "isInitialPwd");
                return mm;
            }

        })
                .setSuccessCallBack(new SuccessCallBack() {
                    @Override
                    public void success(String json, boolean isHasNet) {
                        try {
                            Log.e("isInitialPwd", "json=" + json);
                            JSONObject jsonObject = new JSONObject(json);
                            if (jsonObject.get("state").toString().equals("1")) {
                                JSONObject result = jsonObject.getJSONObject("result");
                                String isInitial = result.getString("isInitial");
                                if(isInitial.equals("1")){

                                    callUpdatePwd();
                                }

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                })
                .setErrorCallBack(new ErrorCallBack() {

                    @Override
                    public void error() {
                        Log.e("isInitialPwd", "failed");
                    }
                })
                .toQuery();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape shows the large chart container and portrait the small one; both branches
        // refetch everything, so the charts are rebuilt for the new container.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Log.e("jia", "横屏");
            big_chart.setVisibility(View.VISIBLE);
            small_chart.setVisibility(View.GONE);
            getCompanyListInGroup();
            getHomePageDate();
        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            big_chart.setVisibility(View.GONE);
            small_chart.setVisibility(View.VISIBLE);
            getCompanyListInGroup();
            getHomePageDate();

        }


    }

    /**
     * Shows only the head of tipList; closing it removes that entry and calls this method again,
     * which walks the list one at a time.
     */
    public void showHomeTipSelecter() {
        if (tipList == null || tipList.size() == 0) return;
        //只显示第一条
        HomeBean bean = tipList.get(0);
        // Type "0" is HTML text for the dialog; every other type is treated as a Base64 image.
        if (bean.getType().equals("0")) {
            showHomeTipNew(bean);
        } else {
            showImageTip(bean);
        }
    }

    /**
     * Builds the HTML announcement dialog. Buttons depend on fields: a call button when tel is
     * present and not "-", and a detail button unless jt is "3".
     */
    public void showHomeTipNew(final HomeBean homeBean) {

        HomeDialog.Builder dialog = new HomeDialog.Builder(this).setHtml(homeBean.getMes());
        if (homeBean.getTel() != null && homeBean.getTel().length() > 0 && !homeBean.getTel().equals("-")) {
            dialog.setNegativeButton("联系电话", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    callHome(homeBean.getTel());
                }
            });
        }
        if (!homeBean.getJt().equals("3")) {
            dialog.setPositiveButton("详情", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // jt "1" opens the URL in H5IndexActivity titled "详情", jt "2" goes through
                    // TopFragment.jumpFromCode, and other values do nothing.
                    if (homeBean.getJt().equals("1")) {
                        Intent intent = new Intent(GroupMainActivity.this, H5IndexActivity.class);
                        intent.putExtra("url", homeBean.getUrl());
                        intent.putExtra("title", "详情");
                        startActivity(intent);
                    } else if (homeBean.getJt().equals("2")) {
                        TopFragment.jumpFromCode(GroupMainActivity.this, homeBean.getUrl(), "");
                    }
                }
            });
        }
        // A close listener is installed only when al is "1". It reports the message id, removes it
        // from tipList and shows the next announcement.
        if (homeBean.getAl().equals("1")) {
            dialog.setCloseLinstener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    homeDialog.dismiss();
                    closeMessageHttpNew(tipList.get(0).getMid());
                    tipList.remove(0);
                    showHomeTipSelecter();
                }
            });
        }
        // homeDialog is assigned before show(), so the close listener's reference to it is already
        // set by the time it can run.
        homeDialog = dialog.create();
        homeDialog.setCanceledOnTouchOutside(false);
        homeDialog.setCancelable(false);
        homeDialog.show();
    }

    //公告
    public void getHomeTipHttp() {
        // Tips load without toast or loading indicator; a reply with state "1" replaces tipList
        // with the parsed array and starts showing it.
        new QueryMethod()
                .setParamsMap(new ParamsMap() {
                    @Override
                    public Map<String, String> getParam() {

                        Map<String, String> mm = new HashMap<String, String>();
                        mm.put("modal", "plusAdaptation3");
                        mm.put("action", "getCompanyMessage");

                        return mm;
                    }

                })
                .setNeedToast(false)
                .setNeedLoading(false)
                .setSuccessCallBack(new SuccessCallBack() {

                    @Override
                    public void success(String json, boolean isHasNet) {

                        try {
                            JSONObject object = new JSONObject(json);
                            L.errorLog("getCompanyMessage----=" + object);
                            if (object.get("state").toString().equals("1")) {
                                Gson gson = new Gson();
                                JSONArray jsonArray = object.getJSONArray("result");
                                tipList = gson.fromJson(jsonArray.toString(),
                                        new TypeToken<List<HomeBean>>() {
                                        }.getType());
                                showHomeTipSelecter();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }
                })
                .setErrorCallBack(new ErrorCallBack() {

                    @Override
                    public void error() {
                        Log.e("getCompanyMessage", "failed");
                    }
                })
                .toQuery();
    }

    //关闭公共消息
    private void closeMessageHttpNew(final String mid) {
        // Reports a closed announcement by its mid; the reply is parsed but nothing follows from
        // it.
        new QueryMethod()
                .setParamsMap(new ParamsMap() {
                    @Override
                    public Map<String, String> getParam() {

                        Map<String, String> mm = new HashMap<String, String>();
                        mm.put("modal", "plusAdaptation3");
                        mm.put("action", "setCompanyMessageCount");
                        mm.put("mid", mid);
                        return mm;
                    }

                })
                .setNeedLoading(false)
                .setNeedToast(false)
                .setSuccessCallBack(new SuccessCallBack() {
                    @Override
                    public void success(String json, boolean isHasNet) {
                        try {
                            Log.e("setCompanyMessageCount", "json=" + json);
                            JSONObject jsonObject = new JSONObject(json);
                            if (jsonObject.get("state").toString().equals("1")) {
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                })
                .setErrorCallBack(new ErrorCallBack() {

                    @Override
                    public void error() {
                        Log.e("setCompanyMessageCount", "failed");

                    }
                })
                .toQuery();
    }

    /**
     * Sizes the image overlay to the display width minus ContentData.dip2px(this, 30), at a 3:4
     * width-to-height ratio. For example, if that call gives 90 on a 1080-wide display, the image
     * is 990 by 1320.
     */
    public void initUp1() {
        WindowManager wm = (WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE);

        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();

        int trueWidth = width - ContentData.dip2px(this, 30);
        int trueHeight = trueWidth * 4 / 3;

        RelativeLayout.LayoutParams iv1Params = (RelativeLayout.LayoutParams) img_up1
                .getLayoutParams();
        iv1Params.width = trueWidth;
        iv1Params.height = trueHeight;
        img_up1.setLayoutParams(iv1Params);
    }

    public void showImageTip(final HomeBean homeBean) {
        // Tapping the image uses the same jt routing as the dialog's detail button.
        img_up1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (homeBean.getJt().equals("1")) {
                    Intent intent = new Intent(GroupMainActivity.this, H5IndexActivity.class);
                    intent.putExtra("url", homeBean.getUrl());
                    intent.putExtra("title", "详情");
                    startActivity(intent);
                } else if (homeBean.getJt().equals("2")) {
                    TopFragment.jumpFromCode(GroupMainActivity.this, homeBean.getUrl(),"");
                }

            }
        });

        // The close button works only when al is "1": it hides the overlay, reports the head
        // message, removes it and shows the next one.
        img_up_close1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (homeBean.getAl().equals("1")) {
                    relative_up1.setVisibility(View.GONE);
                    closeMessageHttpNew(tipList.get(0).getMid());
                    tipList.remove(0);
                    showHomeTipSelecter();
                }
            }
        });
        // When closing is not allowed the close button is hidden.
        if (!homeBean.getAl().equals("1")) {
            img_up_close1.setVisibility(View.GONE);
        }

        // The message text is decoded as Base64 with default flags and then into a bitmap for the
        // overlay.
        byte[] bt = Base64.decode(homeBean.getMes(), 0);
        Bitmap bitmap = BitmapFactory.decodeByteArray(bt, 0, bt.length);
        img_up1.setImageBitmap(bitmap);
        relative_up1.setVisibility(View.VISIBLE);
        // An empty click listener makes the overlay consume taps so they do not reach the screen
        // underneath.
        relative_up1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });


    }

    /**
     * Same call flow as the toolbar phone button, but for the announcement's number; an empty
     * number starts ACTION_CALL without data.
     */
    public void callHome(final String tel) {
        final ErrorDialog errorDialog = showDialog(tel);
        errorDialog.de_title.getPaint().setFakeBoldText(true);
        errorDialog.btn_ok.setText("呼叫");
        errorDialog.btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.CALL");
                    if (tel != null && !tel.equals("")) {
                        intent.setData(Uri.parse("tel:" + tel));
                    }

                    startActivity(intent);
                    errorDialog.dismiss();
                } catch (Exception e) {
                    Toast.makeText(GroupMainActivity.this, "请到设置界面设置拨号权限", Toast.LENGTH_SHORT).show();
                    errorDialog.dismiss();
                }

            }
        });
    }


}
