/*
 * Runs the home tab. It shows a swipeable pager of app cards, a daily load line chart and a
 * monthly energy bar chart switched by two tabs, energy and peak-load summary bars, and an unread
 * alarm count. When the fragment becomes visible, onResume or setUserVisibleHint fires several
 * requests through the host activity's fQuery builder. Their success callbacks parse JSON into
 * fields and static lists, which the chart builders and card fillers then read. The home-data
 * response saves the card figures in pageData, and the app-list response replays them after
 * rebuilding the pager. The static state field decides which chart is laid out and is read by both
 * onClick and the home-data callback.
 */
package com.solmerex.www.electriccloudapp.fragment.homepage;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.githubNew.mikephil.charting.charts.BarChart;
import com.githubNew.mikephil.charting.charts.LineChart;
import com.githubNew.mikephil.charting.components.Legend;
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
import com.lib.utils.myutils.entity.Advertisement;
import com.lib.utils.myutils.entity.YCdbBean;
import com.lib.utils.myutils.myVolleyUtils.VolleyCom;
import com.lib.utils.myutils.util.ContentData;
import com.lib.utils.myutils.util.L;
import com.lib.utils.myutils.util.V;
import com.morgoo.droidplugin.pm.PluginManager;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;
import com.solmerex.www.electriccloudapp.R;
import com.solmerex.www.electriccloudapp.acty.MainActivity;
import com.solmerex.www.electriccloudapp.acty.center.AbnormalalarmActivity;
import com.solmerex.www.electriccloudapp.entity.YCtimeBean;
import com.solmerex.www.electriccloudapp.entity.apk.AppMallBean;
import com.solmerex.www.electriccloudapp.entity.homepage.Abnormal;
import com.solmerex.www.electriccloudapp.entity.homepage.BannerList;
import com.solmerex.www.electriccloudapp.entity.homepage.DayLoad;
import com.solmerex.www.electriccloudapp.entity.homepage.ElectricSurvey;
import com.solmerex.www.electriccloudapp.entity.homepage.MonthElectricity;
import com.solmerex.www.electriccloudapp.entity.homepage.PeakLoad;
import com.solmerex.www.electriccloudapp.util.CommonMethod;
import com.solmerex.www.electriccloudapp.view.customChartsTools.MyMarkerViewNew;

import java.io.File;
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
 * Every view lookup goes through mView. Any method that touches widgets must therefore run after
 * onCreateView has inflated the layout.
 */
public class HomePageFragment_new extends Fragment implements View.OnClickListener{

	/**
	 * Shared instance returned by newInstance. onCreateView also overwrites it with whichever
	 * instance is inflating, and SetInstanceNull clears it.
	 */
	private static HomePageFragment_new hpFragment;
	private MainActivity mainActivity = null; //父Activity

	private View mView;
	private LinearLayout ahgLLLeft, ahgLLRight, hpTRLineChart, hpTRBarChart ,ahgLLButtomy , ahgLLButtome;
	private ImageView ahpIVLeft, ahpIVRight;
	private LinearLayout safe_info ;
	private TextView hpTVRFHQX, hpTVYDLZZT,hpSafeDay,hpAbAlarm;
	private TextView DL_BYue_Data,DL_SYue_Data,DL_SSYue_Data;
	private TextView FH_BYue_Data,FH_BNian_Data,FH_LShi_Data;
	private ProgressBar progressDLBYue,progressDLSYue,progressDLSSYue;
	private ProgressBar progressFHBYue,progressFHBNian,progressFHLShi;
	/**
	 * These equal the platform values View.VISIBLE (0) and View.GONE (8). setVisibility calls in
	 * this class accept either form.
	 */
	private static final int VISIBLE = 0;
	private static final int GONE = 8;

	private List<BannerList> bannerBeans = new ArrayList<BannerList>();
	/**
	 * Holds the animate flag passed to the most recent home-data or air-condition callback. The
	 * chart builders call animateXY only while it is true.
	 */
	private boolean isanim = true;
	/**
	 * Forces the adapter to be cleared on the first initViewPage after each initViews, whatever
	 * groupFlag says.
	 */
	private boolean bIsFirst = true;
	private List<AppMallBean> alist = new ArrayList<AppMallBean>();
	public FrameLayout black_viewpager;
	/**
	 * Static, so the value survives across instances. onCreateView resets it to 0, so a freshly
	 * inflated view always opens on the line chart.
	 */
	public static int state = 0; // 0：日负荷曲线图  1 ：日用电量柱状图 
	private Calendar c;


	private Advertisement[] data;

	/*---------------------------------------------------------------------------------*/
	public ViewPager viewPager;
	private View view1;
	private LinearLayout  viewpager_left,viewpager_right;
	/**
	 * Holds one inflated page per malllist entry, at the same index. initViewPageDate reads both
	 * lists together and relies on the sizes matching.
	 */
	private List<View> viewList;
	/**
	 * initViewPage replaces this list. With more than one app it also holds the two wrap-around
	 * copies, so its size is the app count plus 2.
	 */
	private ArrayList<AppMallBean> malllist = new ArrayList<AppMallBean>();
	private LinearLayout add_dot;


	/**
	 * Number of apps in the last accepted app-list response. It is compared by count only, so a
	 * response of the same length skips the rebuild. It is reset to 0 whenever the default card is
	 * shown.
	 */
	static int app_size = 0;  //标志应用个数
	/**
	 * Stored in the order tfn, rc, jcdsum, groups, rooms. After a pager rebuild the cards are
	 * repainted from it without another home-data request.
	 */
	private String[] pageData = null; //最近一次配用电监测数据


	private BarChart bChart;
	private LineChart mChart;
	/**
	 * Today's quarter-hour load strings, one per x slot. "-" marks a slot without data. The line
	 * marker and the y-axis range check both read it.
	 */
	public static ArrayList<String> yValues = new ArrayList<String>();
	/**
	 * Yesterday's load strings, indexed the same way as yValues.
	 */
	public static ArrayList<String> yValues2 = new ArrayList<String>();
	/**
	 * Bar entries built from the previous month's list. byVals2 is built from the current month's
	 * list.
	 */
	public static ArrayList<BarEntry> byVals1 = new ArrayList<>();
	public static ArrayList<BarEntry> byVals2 = new ArrayList<>();
	/**
	 * Raw strings for the bar marker: by1 is the previous month and by2 is the current month, each
	 * indexed by day minus one.
	 */
	public static List<String> by1 = new ArrayList<>();
	public static List<String> by2 = new ArrayList<>();
	/**
	 * X labels for the line chart. They are rebuilt in initTuBiao and read by both the axis
	 * formatter and the marker text.
	 */
	private ArrayList<String> xVals;
	private ArrayList<String> bxVals;
	private MyMarkerViewNew mv,mv2;

	//异常信息
	private Abnormal abnormal = null;
	//接口返回异常信息
	private String qit="0";
	private List<YCdbBean> yc_Net_Beans = new ArrayList<YCdbBean>(); //接口返回数据集合
	private List<YCdbBean> yc_DB_Beans = new ArrayList<YCdbBean>(); //数据库查询返回数据集合


	//TODO =======日负荷曲线图表相关属性=========
	private Button line_fanhui;

	//TODO =======日用电量柱状图相关属性=========
	private Button bar_fanhui;

	//今日、昨日
	private TextView    today_txt, yestoday_txt;

	/**
	 * Creates the shared instance on first call and returns the same object on later calls, until
	 * SetInstanceNull clears it.
	 */
	public static HomePageFragment_new newInstance() {
		/**如果需要使用单例模式则-必须要设置为静态*/
		if (hpFragment == null) {
			hpFragment = new HomePageFragment_new();
		}
		System.out.println();
		return hpFragment;
	}

	/**
	 * After this, the next newInstance call builds a fresh fragment instead of reusing the old
	 * one.
	 */
	public static void SetInstanceNull() {
		HomePageFragment_new.hpFragment = null;
	}

	/**
	 * 加载布局文件
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Re-points the static instance at whichever object actually owns this view. This holds
		// even when the fragment was created without newInstance.
		hpFragment = this;
		// The host must be MainActivity; any other activity makes this cast throw
		// ClassCastException.
		mainActivity = (MainActivity) getActivity();
		View view = inflater.inflate(R.layout.activity_home_page_new, container, false);
		state = 0;

		// Must be set before initViews, because getFind searches under mView.
		mView = view;
		initViews();
		initOnClick();
		return view;
	}

	/**
	 * 初始化界面元素
	 */
	private void initViews() {
		// Reset here so the first initViewPage after a new view always clears the adapter.
		bIsFirst = true;
		hpTRLineChart = getFind(R.id.hpTRLineChart);
		hpTRBarChart = getFind(R.id.hpTRBarChart);
		ahgLLLeft = getFind(R.id.ahgLLLeft);
		ahpIVLeft = getFind(R.id.ahpIVLeft);
		ahpIVRight = getFind(R.id.ahpIVRight);
		ahgLLRight = getFind(R.id.ahgLLRight);
		bChart = getFind(R.id.hpZZT);
		safe_info = getFind(R.id.safe_info);
		hpTVRFHQX = getFind(R.id.hpTVRFHQX);
		hpTVYDLZZT = getFind(R.id.hpTVYDLZZT);
		mChart = getFind(R.id.hpLCXianXingTuBiao);
		ahgLLButtomy = getFind(R.id.ahgLLButtomy);
		ahgLLButtome = getFind(R.id.ahgLLButtome);

		viewpager_left = getFind(R.id.viewpager_left);
		viewpager_right = getFind(R.id.viewpager_right);
		hpSafeDay = getFind(R.id.hpSafeDay);
		hpAbAlarm = getFind(R.id.hpAbAlarm);

		DL_BYue_Data = getFind(R.id.DL_BYue_Data);
		DL_SYue_Data = getFind(R.id.DL_SYue_Data);
		DL_SSYue_Data = getFind(R.id.DL_SSYue_Data);
		progressDLBYue = getFind(R.id.progressDLBYue);
		progressDLSYue = getFind(R.id.progressDLSYue);
		progressDLSSYue = getFind(R.id.progressDLSSYue);

		FH_BYue_Data = getFind(R.id.FH_BYue_Data);
		FH_BNian_Data = getFind(R.id.FH_BNian_Data);
		FH_LShi_Data = getFind(R.id.FH_LShi_Data);
		progressFHBYue = getFind(R.id.progressFHBYue);
		progressFHBNian = getFind(R.id.progressFHBNian);
		progressFHLShi = getFind(R.id.progressFHLShi);

		black_viewpager = getFind(R.id.black_viewpager);
		// Stays visible until initViewPage finishes installing the adapter and hides it.
		black_viewpager.setVisibility(View.VISIBLE);
		viewPager = getFind(R.id.viewpager);

		today_txt = getFind(R.id.today_txt);
		yestoday_txt = getFind(R.id.yestoday_txt);

		SimpleDateFormat dfs = new SimpleDateFormat("MM月dd日");
		Date begin = new Date(System.currentTimeMillis());
		// Exactly 24 hours earlier. The long cast makes 24*60*60*1000 = 86,400,000 ms a long
		// product before it is subtracted.
		Date end = new Date(new Date().getTime() - (long)24 * 60 * 60 * 1000);
		String s_begin = dfs.format(begin);
		String s_end = dfs.format(end);

		today_txt.setText("今日("+s_begin + ")");
		yestoday_txt.setText("昨日("+s_end + ")");

		Calendar.getInstance().get(Calendar.MONTH);

		line_fanhui = getFind(R.id.line_fanhui);
		bar_fanhui = getFind(R.id.bar_fanhui);

		// Clearing app_size ensures the first app-list response, of any non-zero length, triggers
		// a rebuild. Until then initViewPage(null) shows one default card.
		app_size = 0;
		initViewPage(null);
	}


	/**
	 * 初始化点击事件
	 */
	private void initOnClick() {
		// Only these three views are wired here. The pager arrow views are re-bound per page in
		// initViewPageDate.
		ahgLLLeft.setOnClickListener(this);
		ahgLLRight.setOnClickListener(this);
		safe_info.setOnClickListener(this);
	}

	/*****************************  应用商城数据获取  *******************************/
	private void getAppMallData(){
		// Sends an uncached request for the app list. A network error or bad JSON falls back to
		// the default card. On state "1", an empty appList shows the default card, and a list
		// whose length equals app_size changes nothing. Any other length rebuilds the pager and
		// repaints the cards from pageData.
		Log.e("luo", "get App mall data");
		// Filled only inside the success callback, which clears it again first. This keeps a
		// reused builder from mixing results.
		final ArrayList<AppMallBean> temp_malllist = new ArrayList<AppMallBean>();
		temp_malllist.clear();

		mainActivity.fQuery().setParamsMap(new BaseActivity.ParamsMap() {
			@Override
			public Map<String, String> getParam() {
				Map<String, String> map = new HashMap<String, String>();
				map.put("modal", "applicationService3");
				map.put("action", "getApplicationInfo");
				map.put("type", "0");
				return map;
			}
		}).setNeedCache(false).setErrorCallBack(new BaseActivity.ErrorCallBack() {
			@Override
			public void error() {
				Log.e("luo", "error  ");
				initViewPage(null); //显示默认
			}

		}).setSuccessCallBack(new BaseActivity.SuccessCallBack() {
			@Override
			public void success(String json, boolean animate) {
				try {
					Log.e("luo", "appmall = " +json);
					temp_malllist.clear();
					JSONObject temp_obj = new JSONObject(json);
					if (temp_obj.get("state").toString().equals("1")) {
						JSONObject temp_ret = temp_obj.getJSONObject("result");
						JSONArray temp_array = temp_ret.getJSONArray("appList");

						// Example: app_size 2 and a response with 2 apps means no rebuild, even if
						// the entries differ. A response with 3 apps passes on to the loop.
						if(temp_array.length() == 0 || temp_array.length() == app_size){
							if(temp_array.length() == 0)
								initViewPage(null); //显示默认
						}else
						{
							for (int j = 0; j < temp_array.length(); j++) {
								AppMallBean bean = BaseActivity.gson.fromJson(temp_array.get(j).toString(), AppMallBean.class);
								// Items with appId "1" are inserted at the front. If several carry
								// that id, the last one seen ends up first.
								if (bean.getAppId().equals("1")) { //appId 为 1 的应用放在第一项
									temp_malllist.add(0, bean);
								} else {
									temp_malllist.add(bean);
								}
							}

							if(app_size != temp_array.length()){
								app_size = temp_array.length();

								initViewPage(temp_malllist);
								// pageData is null until the first home-data response arrives. In
								// that case the cards keep their layout defaults until
								// getHomePageDate fills them.
								if(pageData != null)
									initViewPageDate(pageData[0],pageData[1],pageData[2],pageData[3],pageData[4]);
							}
						}
					}
				} catch (JSONException e) {
					initViewPage(null); //显示默认
					e.printStackTrace();
				}
			}
		}).toQuery();
	}

	/*****************************  调用数据画view  *******************************/
	private synchronized void initViewPageDate(final String tfn,final String rc,final String jcdsum,final String groups,final String rooms){
		/*等待应用列表数据*/
		int count = 0;
		while(malllist.size() == 0 && count < 5){
			try {
				// wait releases this fragment's monitor while sleeping. Other synchronized code on
				// the same object can therefore run during the pause.
				wait(10);
				count++;
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		for (int i = 0; i < malllist.size(); i++) {
			final AppMallBean appMallBean = malllist.get(i);
			view1 = viewList.get(i);

			ImageView img1 = (ImageView) view1.findViewById(R.id.image_left);
			ImageView img2 = (ImageView) view1.findViewById(R.id.image_right);
			// With a single page there is nothing to swipe to, so both arrow images are hidden.
			if(1 == malllist.size()){
				img1.setVisibility(View.INVISIBLE);
				img2.setVisibility(View.INVISIBLE);
			}else
			{
				img1.setVisibility(View.VISIBLE);
				img2.setVisibility(View.VISIBLE);
			}

			TextView string1 = (TextView) view1.findViewById(R.id.app_para1);
			TextView string2 = (TextView) view1.findViewById(R.id.app_para2);
			TextView string3 = (TextView) view1.findViewById(R.id.app_para3);
			TextView string4 = (TextView) view1.findViewById(R.id.app_para4);

			TextView zbts = (TextView) view1.findViewById(R.id.zbts);
			TextView zbrl = (TextView) view1.findViewById(R.id.zbrl);
			TextView fls = (TextView) view1.findViewById(R.id.fls);


			TextView chajianname = (TextView) view1.findViewById(R.id.chajian_name);
			ImageView chajianimage = (ImageView) view1.findViewById(R.id.chajian_tubiao);


			// These fields are re-pointed at each page in turn. After the loop they refer to the
			// last page's arrows, but every page gets the listener.
			viewpager_left = (LinearLayout) view1.findViewById(R.id.viewpager_left);
			viewpager_right = (LinearLayout) view1.findViewById(R.id.viewpager_right);
			viewpager_left.setOnClickListener(this);
			viewpager_right.setOnClickListener(this);

			Log.e("luo","APP name is :"+appMallBean.getAppName());
			downPic(chajianimage,  malllist.get(i).getAppIcon());
			if(appMallBean.getAppName().contains("配用电")){
				chajianname.setText("配用电监测");
				string1.setText("主变容量");
				zbts.setVisibility(View.VISIBLE);
				if(tfn != null && !tfn.equals("") && !tfn.equals("-")) {
					// Example: tfn "2" shows as "(2台)". A missing tfn leaves the view's current
					// text in place instead of writing "--".
					zbts.setText("(" + tfn + "台)");
				}else{
					zbts.setText(zbts.getText());
				}

				zbrl.setText((rc != null && !rc.equals("") && !rc.equals("-"))?rc:"--");
				string2.setText("kVA");

				string3.setText("监测分路");
				fls.setText((jcdsum != null && !jcdsum.equals("") && !jcdsum.equals("-"))?jcdsum:"--");
				string4.setText("路");

			}else if(appMallBean.getAppName().contains("空调")){
				chajianname.setText("空调监控");
				string1.setText("分组数");
				string2.setText("个");

				zbts.setVisibility(View.GONE);
				zbrl.setText((groups != null && !groups.equals("") && !groups.equals("-"))?groups:"--");

				string3.setText("房间数");
				string4.setText("个");
				fls.setText((rooms != null && !rooms.equals("") && !rooms.equals("-"))?rooms:"--");

			}
		}
	}


	/**调整viewpager中view分辨率匹配，小分辨率下重新调整textview宽度
	 * */
	private void fitViewpageScreen(View v){
		// Width in pixels of the default display.
		int width = mainActivity.getWindowManager().getDefaultDisplay().getWidth();
		// Only widths from 471 to 489 px count as the small screen. There the label block gets a
		// fixed 90 px width with weight 1, and the value and unit blocks lose their padding.
		if(Math.abs(width-480)<10){//小屏幕
			LinearLayout LL_1 = (LinearLayout) v.findViewById(R.id.LL_text);
			LinearLayout LL_2 = (LinearLayout) v.findViewById(R.id.LL_zbrl);
			LinearLayout LL_3 = (LinearLayout) v.findViewById(R.id.LL_dw);
			LinearLayout.LayoutParams param_1 = new LinearLayout.LayoutParams(90,
					LinearLayout.LayoutParams.MATCH_PARENT);
			param_1.weight=1;
			LL_1.setLayoutParams(param_1);
			LL_2.setPadding(0,0,0,0);
			LL_3.setPadding(0,0,0,0);
		}
	}
	/*****************************  配置viewpager对应资源  *******************************/
	private void initViewPage(ArrayList<AppMallBean> list){
		Log.e("luo","init view pager");
		malllist = new ArrayList<AppMallBean>();

		/*读取数据，如果读取数据为空，则给出默认数据*/
		malllist.clear();
		if(list != null){
			if(list.size() > 1){
				int last_id = list.size();
				AppMallBean temp_mall = null;
				for(int i = 0; i < list.size(); i++){
					temp_mall = list.get(i);
					malllist.add(temp_mall);
				}
				// Prepends a copy of the last app. After that, index 1 holds the original first
				// app, which the next line appends to the end.
				malllist.add(0,malllist.get(last_id-1));
				malllist.add(malllist.get(1));
			}
			else if(list.size() == 1){
				malllist.add(list.get(0));
			}
		}else{
			AppMallBean temp_mall = new AppMallBean();
			temp_mall.setAppName("配用电监测");
			malllist.add(temp_mall);
			app_size = 0;
		}
		// The adapter is detached only when groupFlag is "0" or on the first build. Otherwise the
		// new adapter simply replaces the old one a few lines below.
		if(mainActivity.userSPF.getString("groupFlag","0").equals("0") || bIsFirst){
			viewPager.setAdapter(null);
			bIsFirst = false;
		}

		viewList = new ArrayList<View>();
		LayoutInflater inflater = (LayoutInflater) mainActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		for (int i = 0; i < malllist.size(); i++) {
			final AppMallBean appMallBean = malllist.get(i);
			view1 = inflater.inflate(R.layout.laytou_appinfo, null);
			TextView zbts = (TextView) view1.findViewById(R.id.fls);
			LinearLayout linear_bottom = (LinearLayout) view1.findViewById(R.id.linear_bottom);

			fitViewpageScreen(view1);


			// Taps look up the package through PluginManager. If the plugin reports no package,
			// MainActivity.appMethod(1) handles it. Otherwise the static MainActivity.cjonclick
			// flag blocks repeat launches while it stays true. The package's launch intent is
			// started in a new task, and MainActivity's saved class name and item are updated.
			linear_bottom.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					try {
						PackageInfo info = PluginManager.getInstance().getPackageInfo(appMallBean.getAndroidName(), 0);
						if (info == null) {
							mainActivity.appMethod(1);
						} else {
							Log.e("jw",appMallBean.getAndroidName());
							if(MainActivity.cjonclick){
								return;
							}
							MainActivity.cjonclick = true;
							Intent data1 = getActivity().getPackageManager().getLaunchIntentForPackage(appMallBean.getAndroidName());
							data1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(data1);
							mainActivity.saveOrUpdateClassName("MainActivity","0");
							mainActivity.item = "-1";
						}
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}
			});
			viewList.add(view1);
		}
		Log.e("luo", "viewList size is :" + viewList.size());
		// Pages are the prebuilt views in viewList. instantiateItem attaches the view at a
		// position, and destroyItem detaches it. Because the same view object is returned,
		// isViewFromObject is a plain identity check.
		PagerAdapter adapter = new PagerAdapter() {
			@Override
			public int getCount() {
				return viewList.size();
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView(viewList.get(position));
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(viewList.get(position));
				return viewList.get(position);
			}

			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				return arg0 == arg1;
			}

		};

		// Creates endless looping over the padded list. With C,A,B,C,A (count 5), landing on index
		// 0 jumps without animation to 3, the real C, and landing on 4 jumps to 1, the real A.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() //轮播循环
		{
			public void onPageScrollStateChanged(int state) { }
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int arg0) {
				if(malllist.size() == 0)return;
				AppMallBean appbean = malllist.get(arg0);
				int count = malllist.size();

				if (arg0 == 0) {
					viewPager.setCurrentItem(count - 2, false);
				}
				if (arg0 == count - 1) {
					viewPager.setCurrentItem(1, false);
				}
			}

		});

		viewPager.setAdapter(adapter);

		adapter.notifyDataSetChanged();
		viewPager.setVisibility(View.VISIBLE);
		black_viewpager.setVisibility(View.GONE);

		// Starts on index 1, the first real app, whenever padding exists.
		if(viewList.size() > 1)
			viewPager.setCurrentItem(1);
	}

	/**
	 * 查找元素
	 */
	private <F extends View> F getFind(int id) {
		return V.f(mView, id);
	}

	/**
	 * 页面点击事件
	 */
	@Override
	public void onClick(View v) {
		// True while the line chart is active. A tab tap for the chart already showing is ignored;
		// otherwise state flips and the home data is fetched again. The chart visibility switch
		// happens in that request's callback, not here.
		boolean isXZZBT = state == 0;

		switch (v.getId()) {
			case R.id.ahgLLLeft:
				if (isXZZBT)
					return;
				state = 0;
				getHomePageDate();
				break;
			case R.id.ahgLLRight:
				if (!isXZZBT)
					return;
				state = 1;
				getHomePageDate();
				break;

			case R.id.safe_info:
				// Clears the alarm badge and MainActivity's alarm flags before opening the alarm
				// list, so the count does not linger on return.
				mainActivity.yichang_num.setVisibility(View.GONE);
				MainActivity.ycnum = "";
				mainActivity.bYichangShow = false;
				((MainActivity) getActivity()).saveOrUpdateClassName("MainActivity", ((MainActivity) getActivity()).item);
				startActivity(new Intent(mainActivity, AbnormalalarmActivity.class));
				break;
			case R.id.viewpager_left:
				// 0 steps one page back and 1 steps one page forward. The wrap at the padded ends
				// is left to the page-change listener.
				viewpagerSlide(0);
				break;
			case R.id.viewpager_right:
				viewpagerSlide(1);
				break;
		}

	}

	/*****************************  广告轮播数据  *******************************/
	private void makeInitData(List<String> picurls,List<String> linkurls){
		data = new Advertisement[picurls.size()];
		for(int i = 0; i < picurls.size(); i++){
			String urls = picurls.get(i);
			String imgurl= linkurls.get(i);
			Advertisement temp_ad = new Advertisement(urls,imgurl,"");
			data[i] = temp_ad;
		}

	}



	/**
	 * On selection, the entry's x is truncated to an index into xVals, yValues and yValues2.
	 * Values outside either list show "--", and present ones go through CommonMethod.changeGl.
	 * Example: x = 5 gives label "1:15" followed by today's and yesterday's kW lines. The text is
	 * pushed into the marker before it redraws.
	 */
	private void addlineClickListener(final LineChart chart) {
		chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
			@Override
			public void onValueSelected(Entry e, Highlight highlight) {
				DecimalFormat df = new DecimalFormat("###.0");
				String strOne = "--";
				String strTwo = "--";
				if(yValues.size()>(int)e.getX()){
					strOne = String.valueOf(yValues.get((int)e.getX()));
					strOne =  CommonMethod.changeGl(strOne);
				}if(yValues2.size()>(int)e.getX()){
					strTwo = String.valueOf(yValues2.get((int)e.getX()));
					strTwo =CommonMethod.changeGl(strTwo);
				}
				String strMarker = xVals.get((int) e.getX())  + "\n今日负荷:" + strOne + "kW\n昨日负荷:" + strTwo + "kW";
				mv.setDate(strMarker);
				mv.refreshContent(e, highlight);
			}
			@Override
			public void onNothingSelected() { }
		});
	}

	/**
	 * Same as the line marker, but over the 31 day labels, using CommonMethod.changeDL. by1 fills
	 * the "上月电量" line and by2 the "本月电量" line. Example: x = 0 gives "1日".
	 */
	private void addbarClickListener(final BarChart chart){
		chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
			@Override
			public void onValueSelected(Entry e, Highlight highlight) {
				DecimalFormat df = new DecimalFormat("###.0");
				String strOne = "--";
				String strTwo = "--";
				if(by1.size()>(int)e.getX()){
					strOne = String.valueOf(by1.get((int)e.getX()));
					strOne =  CommonMethod.changeDL(strOne);
				}
				if(by2.size()>(int)e.getX()){
					strTwo = String.valueOf(by2.get((int)e.getX()));
					strTwo = CommonMethod.changeDL(strTwo);
				}
				String strMarker = bxVals.get((int) e.getX()) +"日\n上月电量:" + strOne + "kWh\n本月电量:" + strTwo + "kWh";
				mv2.setDate(strMarker);
				mv2.refreshContent(e, highlight);
			}
			@Override
			public void onNothingSelected() {
			}
		});
	}

	/**
	 * Configures the line chart from scratch on every home-data success. It builds 98 time labels,
	 * picks the y range from yValues and yValues2, and passes both lists to
	 * CommonMethod.initChartDateNew. mv and the marker-position touch listener are recreated on
	 * each call.
	 */
	private void initTuBiao() {
		mv = new MyMarkerViewNew(mainActivity, R.layout.custom_marker_view);
		addlineClickListener(mChart);
		mChart.setMarkerView(mv);
		// Chooses the marker alignment from the touch x against a ±30 px band around half the
		// window width. Example with windowWidth 1080: x < 510 gives 0, 510 < x < 570 gives 1, x >
		// 570 gives 2. Exactly 510 or 570 keeps the previous type. Returning false lets the chart
		// still handle the touch.
		mChart.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				float x = event.getX();
				if (x < mainActivity.windowWidth / 2 - 30) {
					mv.markerType = 0;
				}
				if (x > mainActivity.windowWidth / 2 - 30 && x < mainActivity.windowWidth / 2 + 30) {
					mv.markerType = 1;
				}
				if (x > mainActivity.windowWidth / 2 + 30) {
					mv.markerType = 2;
				}
				return false;
			}
		});
		mChart.setDrawGridBackground(false);
		mChart.setDescription(null);
		//去掉边框
		mChart.setDrawBorders(false);
		//设置图表背景为白色
		mChart.setBackgroundColor(Color.parseColor("#ffffff"));
		mChart.getAxisLeft().setDrawAxisLine(true);
		mChart.getAxisLeft().setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
		mChart.getAxisLeft().setLabelCount(4, true);//设置Zhou个数
		mChart.getAxisRight().setLabelCount(4, true);
		mChart.getAxisLeft().enableGridDashedLine(2,2,0);//设置虚线
		mChart.getAxisRight().enableGridDashedLine(2,2,0);
		mChart.getAxisLeft().setYOffset(-5);
		mChart.getAxisLeft().setAxisLineWidth((float) 1.0);
		mChart.getAxisLeft().setAxisLineColor(Color.parseColor("#e4e5e9"));
		//设置网格线
		mChart.getAxisLeft().setDrawGridLines(true);
		//设置右侧Zhou
		mChart.getAxisRight().setEnabled(false);
		mChart.getAxisRight().setDrawAxisLine(true);
		mChart.getAxisRight().setDrawGridLines(true);
		mChart.getXAxis().setDrawAxisLine(true);
		mChart.getXAxis().setDrawGridLines(false);
		mChart.setDescription(null);

		final XAxis xAxis = mChart.getXAxis();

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
				// Any pinch or scale reveals the reset button. The button's handler restores the
				// full view and hides it again.
				line_fanhui.setVisibility(VISIBLE);
			}
			@Override
			public void onChartTranslate(MotionEvent me, float dX, float dY) {
			}
		});
		line_fanhui.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mChart.fitScreen();
				line_fanhui.setVisibility(GONE);
			}
		});
		//设置触摸事件,设为false不能缩放也不能拖动
		mChart.setTouchEnabled(true);
		//坐标轴不从0开始
		mChart.getAxisLeft().setStartAtZero(false);
		// The left axis is switched back to start at zero further down, after mChart.clear().
		mChart.getAxisRight().setStartAtZero(false);

		//拖拽
		mChart.setDragEnabled(true);
		//缩放
		mChart.setScaleYEnabled(false);

		mChart.getXAxis().setAxisLineWidth((float) 1.0);
		mChart.setPinchZoom(false);
		mChart.getXAxis().setAxisLineColor(Color.parseColor("#e4e5e9"));
		//设置X轴在底部
		mChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
		//设置图注
		mChart.getLegend().setEnabled(false);
		//关闭右侧数轴
		mChart.getAxisRight().setEnabled(false);
		//关闭X轴网格线
		mChart.getXAxis().setDrawGridLines(false);
		//设置左侧坐标轴字体颜色
		mChart.getAxisLeft().setTextColor(Color.parseColor("#7c8087"));
		//设置X轴每个点字体颜色
		mChart.getXAxis().setTextColor(Color.parseColor("#7c8087"));
		xVals = new ArrayList<>();
		xVals.clear();
		// Clears the previous data before the axis limits and datasets are rebuilt below.
		mChart.clear();
		mChart.getAxisLeft().setStartAtZero(true);
		if (isanim)
			mChart.animateXY(500, 500);
		//添加24小时x轴值
		for (int i = 0; i < 24; i++) {
			// Gives 24 × 4 = 96 labels "0:00" … "23:45". Index 4h + q is hour h at quarter q, so
			// index 5 is "1:15".
			for (int j = 0; j < 4; j++) {
				String str;
				switch (j) {
					case 0:str = i + ":00";
						break;
					case 1:str = i + ":15";
						break;
					case 2:str = i + ":30";
						break;
					case 3:str = i + ":45";
						break;
					default:
						str = "";
				}
				xVals.add(str);
			}
		}

		// Indices 96 and 97 give labels to two slots past the last quarter, so x values up to 97
		// still resolve.
		xVals.add("00:00");
		xVals.add("00:15");
		ArrayList<String> yVals = new ArrayList<>();

		//设置y轴最大值和最小值
		if ((yValues == null && yValues2 == null) || (yValues.size() == 0 && yValues2.size() == 0)) {
			mChart.getAxisLeft().setAxisMaxValue(3);
			mChart.getAxisLeft().setAxisMinValue(0);
		} else {
			boolean n = true;
			for (String s : yValues) {
				if (s.equals("-")) continue;
				if (!s.equals("-")) n = false;
			}
			boolean n1 = true;
			for (String s : yValues2) {
				if (s.equals("-")) continue;
				if (!s.equals("-")) n1 = false;
			}
			if (n == true && n1 == true) {
				mChart.getAxisLeft().setAxisMaxValue(3);
				mChart.getAxisLeft().setAxisMinValue(0);
				mChart.getAxisLeft().setValueFormatter(new ValueFormatter() {
					@Override
					public String getFormattedValue(float v) {
						int s = (int) v;
						String str = String.valueOf(s);
						return str;
					}
				});
			} else {
				mChart.getAxisLeft().resetAxisMaximum();
				mChart.getAxisLeft().setAxisMinimum(0);
			}


		}


		LineData data = new LineData();

		// A value outside xVals returns null and turns granularity off instead of throwing.
		mChart.getXAxis().setValueFormatter(new ValueFormatter() {
			@Override
			public String getFormattedValue(float value) {
				String str = null;

				try {
					str = xVals.get((int) value);
				} catch (IndexOutOfBoundsException e) {
					mChart.getXAxis().setGranularityEnabled(false);

				}
				return str;
			}
		});

		// Yesterday's list with the gray color is passed first, then today's list with the green
		// one.
		CommonMethod.initChartDateNew(mainActivity, data, yValues2, getResources().getColor(R.color.linecharcolorgray));
		CommonMethod.initChartDateNew(mainActivity, data, yValues, getResources().getColor(R.color.linecharcolorgreen));

		// Alpha 0x70 over white gives a translucent grid background.
		mChart.setGridBackgroundColor(0x70ffffff);//设置网格背景色

		mChart.setTouchEnabled(true);
		mChart.setDragEnabled(true);
		mChart.setData(data);
		mChart.invalidate();

	}

	/**
	 * Configures the bar chart from scratch on every home-data success. It uses 31 day labels,
	 * picks the y range from by1 and by2, and draws byVals2 and byVals1 as side-by-side groups.
	 * mv2 and its touch listener are recreated each time, like the line chart's marker.
	 */
	private void initZhuZhuangtu() {
		mv2 = new MyMarkerViewNew(mainActivity, R.layout.custom_marker_view);
		addbarClickListener(bChart);
		bChart.setMarkerView(mv2);
		// Same three-zone marker alignment as the line chart, based on the ±30 px band around the
		// window's midpoint.
		bChart.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				float x = event.getX();
				if (x < mainActivity.windowWidth / 2 - 30) {
					mv2.markerType = 0;
				}
				if (x > mainActivity.windowWidth / 2 - 30 && x < mainActivity.windowWidth / 2 + 30) {
					mv2.markerType = 1;
				}
				if (x > mainActivity.windowWidth / 2 + 30) {
					mv2.markerType = 2;
				}
				return false;
			}
		});
		bChart.setDescription(null);
		//设置不需要在柱状图后面绘制阴影效果
		bChart.setPinchZoom(false);
		bChart.setDrawBarShadow(false);

		bChart.getAxisLeft().setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
		bChart.getAxisLeft().setLabelCount(4, true);//设置Zhou个数
		//设置图构内部填充色为透明
		bChart.setDrawGridBackground(false);
		bChart.getAxisLeft().setYOffset(-5);
		bChart.getAxisLeft().enableGridDashedLine(2, 2, 0);
		bChart.getAxisLeft().setAxisLineColor(Color.parseColor("#e4e5e9"));
		bChart.getXAxis().setAxisLineWidth((float) 1.0);
		bChart.getXAxis().setAxisLineColor(Color.parseColor("#e4e5e9"));
		bChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
		bChart.getXAxis().setDrawGridLines(false);//关闭x轴网格线

		bChart.setOnChartGestureListener(new OnChartGestureListener() {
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
				bar_fanhui.setVisibility(VISIBLE);
			}

			@Override
			public void onChartTranslate(MotionEvent me, float dX, float dY) {

			}
		});
		bar_fanhui.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				bChart.fitScreen();
				bar_fanhui.setVisibility(GONE);
			}
		});
		//无数据时的提示文本
		bChart.setDescription(null);
		bChart.setNoDataText("");
		//设置左侧坐标字体颜色
		bChart.getAxisLeft().setTextColor(Color.parseColor("#7c8087"));
		bChart.getXAxis().setTextColor(Color.parseColor("#7c8087"));

		bChart.clear();
		if (isanim)
			bChart.animateXY(500, 500);
		bChart.getXAxis();

		//设置左侧坐标轴
		YAxis leftAxis = bChart.getAxisLeft();
		leftAxis.setSpaceTop(15);
		leftAxis.setAxisLineWidth((float) 1.0);
		leftAxis.setAxisLineColor(Color.parseColor("#e4e5e9"));

		//图例
		Legend legend = bChart.getLegend();
		legend.setYOffset(0);
		legend.setYEntrySpace(0f);
		legend.setTextSize(8);
		legend.setEnabled(false);
		//关闭右侧坐标轴
		bChart.getAxisRight().setEnabled(false);
		bChart.setScaleYEnabled(false); // 展示图是否允许y轴的缩放

		bxVals = new ArrayList<>();
		bxVals.clear();
		Calendar calendar = Calendar.getInstance();
		Date nowTime = new Date();
		calendar.setTime(nowTime);
		// Always 31 labels "1" … "31", whatever the month's length. Index 0 maps to day "1".
		for (int j = 1; j <= 31; j++) {
			bxVals.add(j+"");
		}
		//设置坐标轴最大值
		if ((by1 == null && by2 == null) || (by1.size() == 0 && by2.size() == 0)) {
			Log.e("jia","nimei1");
			bChart.getAxisLeft().setAxisMaxValue(3);
			bChart.getAxisLeft().setAxisMinValue(0);


		} else {
			boolean k1 = true;
			for (String s : by1) {
				if (s.equals("-")||s.equals("0")) continue;
				if (!s.equals("-")) k1 = false;
			}
			boolean k2 = true;
			for (String s : by2) {
				if (s.equals("-")||s.equals("0")) continue;
				if (!s.equals("-")) k2 = false;
			}
			if (k1 == true && k2 == true) {
				bChart.getAxisLeft().setAxisMaxValue(3);
				bChart.getAxisLeft().setAxisMinValue(0);
				bChart.getAxisLeft().setValueFormatter(new ValueFormatter() {
					@Override
					public String getFormattedValue(float v) {
						int s = (int) v;
						String str = String.valueOf(s);
						return str;
					}
				});

			} else {
				bChart.getAxisLeft().resetAxisMaximum();
				bChart.getAxisLeft().setAxisMinimum(0);
			}
		}
		// A value outside bxVals returns null and turns granularity off.
		bChart.getXAxis().setValueFormatter(new ValueFormatter() {
			@Override
			public String getFormattedValue(float value) {
				String str = null;

				try {
					str = bxVals.get((int) value);
				} catch (IndexOutOfBoundsException e) {
					bChart.getXAxis().setGranularityEnabled(false);

				}
				return str;
			}
		});

		BarDataSet dataSet1 = new BarDataSet(byVals1, "本月电量");
		BarDataSet dataSet2 = new BarDataSet(byVals2, "上月电量");
		dataSet1.setDrawValues(false);
		if (isAdded())
			dataSet1.setColor(getResources().getColor(R.color.linecharcolorgray));
		dataSet2.setDrawValues(false);
		if (isAdded())
			dataSet2.setColor(getResources().getColor(R.color.linecharcolorgreen));

		// These unconditional calls run last, so they set the final colors. The isAdded-guarded
		// colors just above are always replaced.
		dataSet1.setColor(getResources().getColor(R.color.pointpower1));
		dataSet2.setColor(getResources().getColor(R.color.pointpower5));

		List<IBarDataSet> dataSets = new ArrayList<>();
		// dataSet2 is added first, so within each group it is the first bar.
		dataSets.add(dataSet2);
		dataSets.add(dataSet1);

		//给BarDataSet的数据都放到BarData中去处理
		BarData barData = new BarData(dataSets);

		// Bar width 0.35 and bar space 0 make each two-bar group 2 × 0.35 = 0.7 wide. Adding group
		// space 0.3 makes each group span exactly 1.0 x-unit, starting at 0, which lines the
		// groups up with the day labels.
		float barWidth = 0.7f / 2;
		barData.setBarWidth(barWidth);
		float groupSpace = 0.3f;
		float barSpace = 0f;
		barData.groupBars(0f, groupSpace, barSpace);
		bChart.setData(barData);
		bChart.invalidate();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * Fragment对用户的可见状态变化时调用
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

		if (isVisibleToUser && isVisible()) {
			while (!isAdded()) {
				try {
					wait(10);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			initYichang();
			toQueryDate();
			toBanner();
			getAppMallData();
			getHomePageDate();
		}
	}


	@Override
	public void onResume() {
		super.onResume();

		// Repeats the same load sequence as setUserVisibleHint whenever the resumed fragment is
		// marked visible to the user.
		if (getUserVisibleHint()) {
			//等待fragment被添加到activity
			while (!isAdded()) {
				try {
					wait(10);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			initYichang();
			toQueryDate();
			toBanner();
			getAppMallData();
			getHomePageDate();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		Log.e("Luo", "onPause to other page");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	@Override
	public void onStop() {

		super.onStop();
	}

	public void cleanData(){
	}

	/*****************************  商品商城获取安卓包明细  *******************************/
	public void toQueryDate() {
		try {
			List<AppMallBean> localList = mainActivity.apkDB.findAll(AppMallBean.class);
			List<AppMallBean>  needList = mainActivity.jsonDB.findAll(AppMallBean.class);
			Log.e("jia","needapps="+needList.size());

			if (localList != null && needList != null) {
				alist.clear();
				for (AppMallBean abean : localList) {
					for (AppMallBean bbean : needList) {
						if (bbean.getAppId().equals(abean.getAppId())) {
							if(abean.getAppName().contains("配用电")){//将配用电应用放在首位
								alist.add(0, abean);
								Log.e("jia","Set app peiyongdian as number 0:"+abean.getAppName());
							}else{
								alist.add(abean);
							}
							Log.e("jia","APP name is:"+abean.getAppName());
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 加载应用图标，本地已有缓存时读取本地文件，否则从网络加载并保存
	 */

	private void  downPic(final ImageView imgView,final String imgUrl){
		final Transformation transformation = new Transformation() {
			@Override
			public Bitmap transform(Bitmap source) {
				Log.e("jia","本地");
				return source;
			}

			@Override
			public String key() {
				// Using the URL as the key gives each icon its own cache entry in Picasso's memory
				// cache.
				return imgUrl;
			}
		};
		try {
			if(!imgUrl.equals("")){
				if(VolleyCom.isFileExist(imgUrl)&& !imgUrl.equals("")){
					Log.e("jw","本地");
					String getIconName = imgUrl.substring((imgUrl.lastIndexOf("/") + 1));
					File localFile = new File( ContentData.BASE_PICS +"/"+ getIconName);
					Picasso.with(mainActivity)
							.load(localFile)
							.placeholder(R.mipmap.xl_logo_hd)
							.error(R.mipmap.xl_logo_hd)
							.transform(transformation)
							.into(imgView);
				}else{
					Picasso.with(mainActivity)
							.load(imgUrl)
							.placeholder(R.mipmap.xl_logo_hd)
							.error(R.mipmap.xl_logo_hd)
							.transform(new Transformation() {
								@Override
								public Bitmap transform(Bitmap source) {
									if(source!=null) {
										try {
											VolleyCom.saveBitmap2(source, imgUrl);
										}catch (Exception e){
											e.printStackTrace();
										}
									}
									return source;
								}

								@Override
								public String key() {
									return imgUrl;
								}
							})
							.into(imgView);
				}
			}
		}catch (Exception e){
		}
	}


	/**
	 * 轮播数据
	 */
	public void toBanner() {
		mainActivity.fQuery().setParamsMap(new BaseActivity.ParamsMap() {
			@Override
			public Map<String, String> getParam() {
				Map<String, String> map = new HashMap<String, String>();
				map.put("modal", "BannerPicService");
				map.put("action", "home_banner");
				return map;
			}
		}).setNeedCache(true).setSuccessCallBack(new BaseActivity.SuccessCallBack() {
			@Override
			public void success(String json, boolean animate) {
					try {
						Log.e("jia","banner="+json);
						JSONObject js = new JSONObject(json);
						if (js.get("state").toString().equals("1")) {
							JSONObject r = js.getJSONObject("result");
							JSONArray jsonArray = r.getJSONArray("bannerList");
							String servicePhone = r.getString("servicePhone");
							L.errorLog("servicePhone = "+servicePhone);

							List<String> listpic = new ArrayList<>();
							List<String> listlink = new ArrayList<>();
							for (int i = 0,len= jsonArray.length(); i < len; i++) {
								BannerList b = BaseActivity.gson.fromJson(jsonArray.get(i).toString(), BannerList.class);
								bannerBeans.add(b);
								if(!b.getBannerImage().equals("")){
									listpic.add(b.getBannerImage());
									listlink.add(b.getBannerUrl());
								}
							}
							makeInitData(listpic,listlink);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
			}
		}).toQuery();
	}

	/**
	 * 空调监控  获取分组与房间
	 */
	public void getAirConditionData(){
		qit = "0";
		mainActivity.fQuery().setParamsMap(new BaseActivity.ParamsMap() {
			@Override
			public Map<String, String> getParam() {
				Map<String, String> map = new HashMap<String, String>();
				map.put("modal", "PlusAirConditionerService");
				map.put("action", "GetGroupsAndRooms");
				return map;
			}
		}).setNeedCache(true).setSuccessCallBack(new BaseActivity.SuccessCallBack() {
			@Override
			public void success(String json, boolean animate) {
				isanim = animate;

			}
		}).toQuery();
	}

	/********************* viewpager滑动  ************************/
	private void viewpagerSlide(int id){
		Log.e("Luo","direction ="+id+"current id"+viewPager.getCurrentItem());
		// Only 1 moves forward; any other id moves back one page. Stepping onto a padding page
		// triggers the wrap jump in onPageSelected.
		if(id == 1){
			int temp_next = viewPager.getCurrentItem()+1;
			viewPager.setCurrentItem(temp_next);
		}else
		{
			int temp_next = viewPager.getCurrentItem();
			viewPager.setCurrentItem(temp_next-1);
		}
	}


	/*****************************  主页数据获取
	 * （配用电监测数据，安全用电数据，日负荷曲线数据，日用电量柱状图数据）*******************************/
	public void getHomePageDate() {
		qit = "0";
		mainActivity.fQuery().setParamsMap(new BaseActivity.ParamsMap() {
			@Override
			public Map<String, String> getParam() {
				Map<String, String> map = new HashMap<String, String>();
				map.put("modal", "UserInfoService");
				map.put("action", "home_userInfo");
				return map;
			}
		}).setNeedCache(true).setSuccessCallBack(new BaseActivity.SuccessCallBack() {
			@Override
			public void success(String json, boolean animate) {
				isanim = animate;
				Log.e("jia","home="+json);

				if (json != null) {
					try {
						JSONObject js = new JSONObject(json);
						if (js.get("state").toString().equals("1")) {

							JSONObject r = js.getJSONObject("result");

							/***************  配用电监测部分 ******************/
							String tfn = r.getString("tfn");
							String rc = r.getString("rc");
							String jcdsum = r.getString("jcdsum");
							String groups = r.getString("groups");
							String rooms = r.getString("rooms");

							// Kept so getAppMallData can repaint freshly inflated pages without
							// waiting for another response.
							pageData = new String[]{tfn,rc,jcdsum,groups,rooms};
							initViewPageDate(tfn,rc,jcdsum,groups,rooms);


							/***************  安全用电数据获取 ******************/
							JSONObject abnormalObj = r.getJSONObject("abnormal");
							JSONObject electricSurveyObj = r.getJSONObject("electricSurvey");
							JSONObject peakLoadObj = r.getJSONObject("peakLoad");
							JSONObject dayLoadObj = r.getJSONObject("dayLoad");
							JSONObject monthElectricityObj = r.getJSONObject("monthElectricity");
							abnormal = BaseActivity.gson.fromJson(abnormalObj.toString(), Abnormal.class);
							ElectricSurvey electricSurvey = BaseActivity.gson.fromJson(electricSurveyObj.toString(), ElectricSurvey.class);
							PeakLoad peakLoad = BaseActivity.gson.fromJson(peakLoadObj.toString(), PeakLoad.class);
							MonthElectricity monthElectricity = BaseActivity.gson.fromJson(monthElectricityObj.toString(),MonthElectricity.class);
							DayLoad dayLoad = BaseActivity.gson.fromJson(dayLoadObj.toString(), DayLoad.class);
							// A null dayLoad keeps the previous lists, so the line chart is
							// redrawn with the old data.
							if(dayLoad != null) {
								yValues = dayLoad.getTodayList();
								yValues2 =dayLoad.getYesterdayList();
							}
							// byVals2 and by2 come from the current month's list, and byVals1 and
							// by1 from the previous month's. The markers and the bar order rely on
							// this pairing.
							byVals2 = monthElectricity.getListStringNew(monthElectricity.getCurrentList());
							byVals1 = monthElectricity.getListStringNew(monthElectricity.getPreList());
							by1 = monthElectricity.getPreList();
							by2 = monthElectricity.getCurrentList();
							Calendar c = Calendar.getInstance();
							L.errorLog("home_page 数据获取成功！");

							textDLGK(electricSurvey.getElectricFir(), electricSurvey.getElectricSec(), electricSurvey.getElectricThi());
							textZDFH(peakLoad.getLoadMonth(), peakLoad.getLoadYear(), peakLoad.getLoadPre());

							hpSafeDay.setText(abnormal.getNormalDays());
							String str = abnormal.getAbnormalNum();
							// "0" alarms turn the count green; any other string turns it
							// orange-red.
							if (str.equals("0")){
								hpAbAlarm.setTextColor(Color.parseColor("#65a916"));
							}else {
								hpAbAlarm.setTextColor(Color.parseColor("#FF4500"));
							}
							hpAbAlarm.setText(str);
							// Both charts are rebuilt on every response, even though only one is
							// shown, so switching tabs later always finds current data.
							initTuBiao();
							initZhuZhuangtu();
							if (state == 0) { // 曲线图状态
								ahpIVLeft.setBackgroundResource(R.mipmap.xl_btn_tb_zxt_h);
								ahpIVRight.setBackgroundResource(R.mipmap.xl_btn_tb_zzt_n);
								hpTVRFHQX.setTextColor(Color.parseColor("#01A0E8"));
								hpTVYDLZZT.setTextColor(Color.parseColor("#000000"));
								ahgLLLeft.setBackgroundResource(R.drawable.bottom_bulue);
								ahgLLRight.setBackgroundResource(R.color.grays_bg);
								state = 0;
								// The active chart container gets weight 1 and fills the space.
								// The other gets height 0 with weight 0 and is hidden, and the
								// matching bottom legend row is swapped in.
								LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
								lp.weight = 1;
								hpTRLineChart.setLayoutParams(lp);
								hpTRLineChart.setVisibility(VISIBLE);
								LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
								hpTRBarChart.setLayoutParams(lp2);
								hpTRBarChart.setVisibility(GONE);
								ahgLLButtomy.setVisibility(VISIBLE);
								ahgLLButtome.setVisibility(GONE);
							} else { //柱状图状态
								ahpIVLeft.setBackgroundResource(R.mipmap.xl_btn_tb_zxt_n);
								ahpIVRight.setBackgroundResource(R.mipmap.xl_btn_tb_zzt_h);
								hpTVRFHQX.setTextColor(Color.parseColor("#000000"));
								hpTVYDLZZT.setTextColor(Color.parseColor("#01A0E8"));
								ahgLLRight.setBackgroundResource(R.drawable.bottom_bulue);
								ahgLLLeft.setBackgroundResource(R.color.grays_bg);
								state = 1;
								LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
								hpTRLineChart.setLayoutParams(lp);
								hpTRLineChart.setVisibility(GONE);
								LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
								lp2.weight = 1;
								hpTRBarChart.setLayoutParams(lp2);
								hpTRBarChart.setVisibility(VISIBLE);
								ahgLLButtomy.setVisibility(GONE);
								ahgLLButtome.setVisibility(VISIBLE);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						L.errorLog("home_page 数据获取失败！");
					}
				}
			}

		}).setErrorCallBack(new BaseActivity.ErrorCallBack() {
			@Override
			public void error() {
			}
		}).toQuery();
	}

	//返回异常处理
	private void initYichang() {
		mainActivity.fQuery().setParamsMap(new BaseActivity.ParamsMap() {
			@Override
			public Map<String, String> getParam() {
				Map<String, String> map = new HashMap<String, String>();
				map.put("modal", "UserAbnormalService");
				map.put("action", "user_abnormal");
				map.put("time", "");
				return map;
			}
		}).setNeedCache(true).setSuccessCallBack(new BaseActivity.SuccessCallBack() {
			@Override
			public void success(String json, boolean animate) {
				String jianc = "0";
				try {
					String uid = mainActivity.userSPF.getString("uid", "");
					Log.e("jia","yichang="+json);
					JSONObject jsotemp = new JSONObject(json);
					L.errorLog("json_----="+jsotemp);
					if (jsotemp.get("state").toString().equals("1")) {
						JSONObject jsontemp = jsotemp.getJSONObject("result");
						L.errorLog("json_!="+jsontemp);
						JSONArray jsonArray = jsontemp.getJSONArray("abnormalList");
						L.errorLog("JSONArray!="+jsonArray);

						yc_Net_Beans = new ArrayList<>();
						yc_Net_Beans.clear();

						// Adds the listed columns so older stored tables accept the new fields.
						// Failures are ignored, so a column that already exists does not stop the
						// update.
						try {
							mainActivity.jsonDB.addColumn(AppMallBean.class,"updateTime");
							mainActivity.jsonDB.addColumn(AppMallBean.class,"instalNum");
							mainActivity.jsonDB.addColumn(YCdbBean.class,"sta");
							mainActivity.jsonDB.addColumn(YCdbBean.class,"uid");
						}catch (Exception e){
						}

						// An empty array skips the loop, so only rows already stored count toward
						// the total.
						if(!jsonArray.toString().equals("[]")){
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject job = jsonArray.getJSONObject(i);

								String lid = job.getString("lid").toString();
								if(lid == null) lid = "";

								String did = job.get("did").toString();
								if(did == null) did = "";

								String distr = job.get("metername").toString();
								if(distr == null) distr = "";

								String sta = job.get("sta").toString();
								if(sta == null) sta = "";

								String at = job.get("at").toString();
								// Known type codes become Chinese labels, for example "3" becomes
								// "相序异常". Any other code, such as "7", is kept as its raw string.
								switch (at) {
									case "1":at="电压越限";break;
									case "2":at = "电流越限";break;
									case "3":at = "相序异常";break;
									case "4":at = "电压回路异常";break;
									case "5": at = "三相不平衡";break;
									case "6":at = "电流回路异常";break;
									case "8":at = "功率越限";break;
								}
								if(at == null) at = "";

								String msg = job.get("msg").toString();
								if(msg == null) msg = "";


								String time = job.get("dt").toString();
								if(time == null) time = "";


								// optString returns "" when pname is absent, unlike the get calls
								// above, which throw.
								String distr_lid = job.optString("pname").toString();

								YCdbBean temp_ycbean = new YCdbBean(lid, did, distr, at, time, "0", msg,sta,uid,distr_lid);
								yc_Net_Beans.add(temp_ycbean);
							}
						}




						yc_DB_Beans = new ArrayList<>();
						yc_DB_Beans.clear();
						try {

							List<YCdbBean> ycdblist = mainActivity.jsonDB.findAll(YCdbBean.class);
							if(ycdblist != null){
								// Starts the unread list from stored rows with read "0" for this
								// uid. If the findAll check returns null, the empty list stays.
								yc_DB_Beans = mainActivity.jsonDB.selector(YCdbBean.class).where("read", "=", "0").and("uid","=",uid).findAll();
							}
						}catch (Exception e){
							e.printStackTrace();
						}
						if(yc_Net_Beans != null && yc_Net_Beans.size() > 0){
							for(YCdbBean yc:yc_Net_Beans){

								yc.setUid(uid);
								try {
									// Looks up by the bean's id. New ids are saved and counted as
									// unread. Existing rows are left as they are, apart from
									// backfilling sta and uid when sta was never stored.
									YCdbBean temp_bean = mainActivity.jsonDB.findById(YCdbBean.class,yc.getId());
									if(temp_bean==null){
										mainActivity.jsonDB.saveOrUpdate(yc);
										yc_DB_Beans.add(yc);
									}else {
										if(temp_bean.getSta()==null){
											temp_bean.setSta(yc.getSta());
											temp_bean.setUid(yc.getUid());
											mainActivity.jsonDB.update(temp_bean,"sta");
											mainActivity.jsonDB.update(temp_bean,"uid");
										}
									}
								} catch (Exception e){
									e.printStackTrace();
								}
							}
							try {
								// Stores the first alarm's time under key "1" in YCtimeBean. This
								// runs only when the response held at least one alarm.
								mainActivity.jsonDB.saveOrUpdate(new YCtimeBean("1",yc_Net_Beans.get(0).getTime()));
							}catch (Exception e){
								e.printStackTrace();
							}

						}


						if(yc_DB_Beans != null && yc_DB_Beans.size() > 0){
							// Example: 2 stored unread rows plus 1 new alarm gives "3". With none,
							// the count stays "0".
							jianc = String.valueOf(yc_DB_Beans.size());
						}
						qit = jianc;
						mainActivity.SetYiChang(qit);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					L.errorLog("解析错误！");
				}
			}
		}).toQuery();
	}

	/******************  安全用电--用电概况数据  **********************/

	private void textDLGK(String day,String month,String year){

		boolean day_equal = day.equals("-");
		boolean month_equal = month.equals("-");
		boolean year_equal = year.equals("-");
		double mons = 0;
		double mOne = 0,mTwo = 0,mThree = 0 ;
		if(!day_equal)
			mOne = Double.valueOf(day);
		if(!month_equal)
			mTwo = Double.valueOf(month);
		if(!year_equal)
			mThree = Double.valueOf(year);
		if(mons < mOne)
			mons = mOne;
		if(mons < mTwo)
			mons = mTwo;
		if(mons < mThree)
			mons = mThree;


		if(day.equals("-"))
			day = "--";
		if(month.equals("-"))
			month = "--";
		if(year.equals("-"))
			year = "--";
		// "-" was turned into "--" above and is shown as is; every other value goes through
		// CommonMethod.changeDL.
		DL_BYue_Data.setText("--".equals(day)?day: CommonMethod.changeDL(day));
		DL_SYue_Data.setText("--".equals(month)?month:CommonMethod.changeDL(month));
		DL_SSYue_Data.setText("--".equals(year)?year:CommonMethod.changeDL(year));

		progressDLBYue.setMax((int)mons);
		progressDLSYue.setMax((int)mons);
		progressDLSSYue.setMax((int)mons);

		progressDLBYue.setProgress((int)mOne);
		progressDLSYue.setProgress((int)mTwo);
		progressDLSSYue.setProgress((int)mThree);

	}

	/**
	 * Same scaling as textDLGK, for the three peak-load values. "-" counts as 0 for the bars, and
	 * the bars share the largest value as their maximum. All three raw strings, "-" included, go
	 * to CommonMethod.change2 for the text.
	 */
	private void textZDFH(String daySfh,String monthSfh,String yearSfh){

		boolean day_equal = daySfh.equals("-");
		boolean month_equal = monthSfh.equals("-");
		boolean year_equal = yearSfh.equals("-");
		double mons = 0;
		double mOne = 0,mTwo = 0,mThree = 0 ;
		if(!day_equal)
			mOne = Double.valueOf(daySfh);
		if(!month_equal)
			mTwo = Double.valueOf(monthSfh);
		if(!year_equal)
			mThree = Double.valueOf(yearSfh);
		if(mons < mOne)
			mons = mOne;
		if(mons < mTwo)
			mons = mTwo;
		if(mons < mThree)
			mons = mThree;

		FH_BYue_Data.setText(CommonMethod.change2(daySfh));
		FH_BNian_Data.setText(CommonMethod.change2(monthSfh));
		FH_LShi_Data.setText(CommonMethod.change2(yearSfh));

		// If all three values are "-" or 0, the maximum is 0, and every bar has both max and
		// progress set to 0.
		progressFHBYue.setMax((int)mons);
		progressFHBNian.setMax((int)mons);
		progressFHLShi.setMax((int)mons);

		progressFHBYue.setProgress((int)mOne);
		progressFHBNian.setProgress((int)mTwo);
		progressFHLShi.setProgress((int)mThree);
	}

}
