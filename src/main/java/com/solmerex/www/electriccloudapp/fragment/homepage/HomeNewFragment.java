/*
 * Loads the home menu of top categories from the server, drops hidden entries, and shows one
 * TopFragment page per category in a ViewPager driven by a sliding tab strip. getHomePage sends a
 * query through the host activity's fQuery builder. Its success callback fills topList and a
 * parallel bannerList, then calls deleteNotVisible and initMenu, which rebuilds the shared
 * fragmentList and the titles and refreshes the adapter and tab strip. The host activity receives
 * mHandler, so message 2151 reloads the menu. topList and the selected tab survive a state save,
 * and a failed load sets httpFaild so the menu is fetched again when the page next becomes
 * visible.
 */
package com.solmerex.www.electriccloudapp.fragment.homepage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.astuetz.Page;
import com.astuetz.PagerSlidingTabStrip;
import com.google.gson.Gson;
import com.lib.utils.myutils.app.BaseActivity;
import com.lib.utils.myutils.app.BaseActivity.ErrorCallBack;
import com.lib.utils.myutils.app.BaseActivity.ParamsMap;
import com.lib.utils.myutils.app.BaseActivity.SuccessCallBack;
import com.lib.utils.myutils.util.ContentData;
import com.lib.utils.myutils.util.L;
import com.lib.utils.myutils.util.V;
import com.solmerex.www.electriccloudapp.R;
import com.solmerex.www.electriccloudapp.acty.MainActivity;
import com.solmerex.www.electriccloudapp.acty.TopMainActivity;
import com.solmerex.www.electriccloudapp.acty.center.ChooseTopActivity;
import com.solmerex.www.electriccloudapp.entity.Banner;
import com.solmerex.www.electriccloudapp.entity.ChooseTopBean;
import com.solmerex.www.electriccloudapp.entity.ChooseTopChild;
import com.solmerex.www.electriccloudapp.entity.homepage.BannerList;
import com.solmerex.www.electriccloudapp.view.FixedSpeedScroller;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeNewFragment extends Fragment implements OnClickListener, Page {
	private BaseActivity mainActivity = null;
	/**
	 * Cached instance. newInstance returns it, onCreateView overwrites it with whichever instance
	 * the framework actually inflated, and SetInstanceNull clears it.
	 */
	private static HomeNewFragment hpFragment;
	private int index = 0;
	private ViewPager viewPager;
	private ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
	private MyStateAdapter adapter;
	private ImageView img_add, img_logo;
	private PagerSlidingTabStrip tab_top;
	public List<BannerList> bannerBeans = new ArrayList<BannerList>();//主界面上的banner
	public List<ChooseTopBean> topList = new ArrayList<ChooseTopBean>();
	public List<Banner> bannerList = new ArrayList<Banner>();//分类的图片
	private TextView t_no_data;
	/**
	 * Selected tab position. setPage sets it from the tab strip, onSaveInstanceState saves it, a
	 * fresh menu load resets it to 0, and initMenu jumps to it.
	 */
	private int chooseIndex = 0;
	/**
	 * Maps a page position to the TopFragment the adapter created for it, so getBanner can reach
	 * that page and call setBanner.
	 */
	private Map<Integer, TopFragment> fragMap = new HashMap<Integer, TopFragment>();
	/**
	 * Skips the first visible hint, because onCreateView has already requested the menu.
	 */
	private boolean isFirst = true;
	/**
	 * Set by the error callback or a JSON parse failure in getHomePage; read and reset in
	 * setUserVisibleHint.
	 */
	private boolean httpFaild = false;
	private TopMainActivity tActivity;
	/**
	 * Read from the "type" argument. When non-empty under TopMainActivity it hides the add bar,
	 * and it is passed to every TopFragment as "index_type".
	 */
	private String type = "";
	/**
	 * Sent to the server as the "type" parameter of getHomeMenu.
	 */
	private String thingType = "";
	private RelativeLayout linear_add;

	public static HomeNewFragment newInstance() {
		if (hpFragment == null) {
			hpFragment = new HomeNewFragment();
		}
		return hpFragment;
	}

	public static void SetInstanceNull() {
		hpFragment = null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			// Restores the menu saved by onSaveInstanceState, so pages can be built before the
			// network answers.
			topList = (List<ChooseTopBean>) savedInstanceState.getSerializable("topList"); // 异常回收时保存topList数据
			chooseIndex = savedInstanceState.getInt("choose");
		}
		hpFragment = this;
		Bundle bundle = getArguments();
		if (bundle != null) {
			type = bundle.getString("type", "");
			thingType = bundle.getString("thingType", "");
		}
		View view = inflater.inflate(R.layout.activity_new_home_page, container, false);
		linear_add = (RelativeLayout) V.f(view, R.id.linear_add);
		// mainActivity points at whichever host attached the fragment; only under TopMainActivity
		// can a non-empty type hide the add bar.
		if (getActivity() instanceof MainActivity) {
			mainActivity = (MainActivity) getActivity();
		} else {
			mainActivity = (TopMainActivity) getActivity();
			if (type != null && type.length() > 0) {
				linear_add.setVisibility(View.GONE);
			}
		}
		viewPager = (ViewPager) view.findViewById(R.id.viewpager);
		viewPager.setOffscreenPageLimit(0);//页面预加载的数目, 默认是1
		img_add = (ImageView) view.findViewById(R.id.img_add);
		img_logo = (ImageView) view.findViewById(R.id.img_logo);
		//标题栏中间的logo
		if (mainActivity.userSPF.getString("groupFlag", "0").equals("0")) {
			// groupFlag "0" shows the logo. Any other value shows a back icon, and only then does
			// the click handler below finish the activity.
			img_logo.setImageResource(R.mipmap.top_logo);
		} else {
			img_logo.setImageResource(R.drawable.icon_back);
		}
		img_logo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// In group mode the host is cast to MainActivity; any exception from the cast
					// or finish is swallowed.
					if (!mainActivity.userSPF.getString("groupFlag", "0").equals("0")) {
						((MainActivity) mainActivity).finishFragment();
						mainActivity.finish();
					}
				} catch (Exception e) {

				}
			}
		});
		t_no_data = (TextView) view.findViewById(R.id.t_no_data);

		//定义顶部标签栏
		DisplayMetrics dm = getResources().getDisplayMetrics();
		tab_top = (PagerSlidingTabStrip) view.findViewById(R.id.tab_top);
		tab_top.setDividerColor(getResources().getColor(R.color.transparent));
		tab_top.setUnderlineHeight(0);
		// Two text sizes, 16 and 18 dip, are converted to pixels with the screen density; at
		// density 2.0 they become 32 and 36 px.
		tab_top.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, dm), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18, dm));
		tab_top.setIndicatorHeight(ContentData.dip2px(getContext(), 2));
		tab_top.setIndicatorColor(getResources().getColor(R.color.choose));
		tab_top.linePadding = ContentData.dip2px(getContext(), 24);
		tab_top.setTabBackground(0);
		tab_top.setTabPaddingLeftRight(ContentData.dip2px(getContext(), 12));
		// The strip reports the selected position through Page.setPage, which stores it in
		// chooseIndex.
		tab_top.setPage(this);
		img_add.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getContext(), ChooseTopActivity.class);
				// Started from the host activity with request code 385, so the result is delivered
				// to the activity's onActivityResult rather than to this fragment.
				getActivity().startActivityForResult(intent, 385);
			}
		});
		// The adapter holds the same fragmentList object, so the rebuild of that list in initMenu
		// is what the adapter sees on notifyDataSetChanged.
		adapter = new MyStateAdapter(getChildFragmentManager(), fragmentList);
		viewPager.setAdapter(adapter);
		tab_top.setViewPager(viewPager);//tab管理viewpage
		controlViewPagerSpeed();
		// After a restore topList already holds data, so pages appear at once and are then
		// replaced by the network result.
		if (topList.size() > 0) {
			initMenu();
		}
		getHomePage(); //获取主页
		return view;
	}

	FixedSpeedScroller mScroller = null;

	/**
	 * Uses reflection to swap ViewPager's private mScroller for a FixedSpeedScroller with a 450 ms
	 * duration. If the field is missing, the exception is printed and the default scroll speed
	 * stays.
	 */
	private void controlViewPagerSpeed() {
		try {
			Field mField;
			mField = ViewPager.class.getDeclaredField("mScroller");
			mField.setAccessible(true);
			mScroller = new FixedSpeedScroller(viewPager.getContext(), new DecelerateInterpolator());
			mScroller.setmDuration(450);
			mField.set(viewPager, mScroller);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			if (isFirst) {
				isFirst = false;
			} else {
				try {
					if (httpFaild || topList.size() == 0) {
						httpFaild = false;
						getHomePage();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
	}

	//根据页面上的index来获取对应的顶部分类列表
	public List<ChooseTopChild> getChildListByIndex(int index) {
		// index must be valid in the filtered topList; otherwise get throws
		// IndexOutOfBoundsException.
		return topList.get(index).getChildList();
	}

	//初始化集合
	public void initMenu() {
		// Builds a new TopFragment per category, carrying its position as "index", and takes each
		// tab title from getPrn. Because getItemPosition returns POSITION_NONE, existing pages are
		// discarded and recreated.
		fragmentList.clear();//清空现在的集合
		String[] ss = new String[topList.size()];
		for (int i = 0; i < topList.size(); i++) {
			TopFragment fragment = new TopFragment(); //每一个fragment为一个对象
			Bundle bundle = new Bundle();
			bundle.putInt("index", i);
			bundle.putString("index_type", type);
			fragment.setArguments(bundle);
			fragmentList.add(fragment);
			ss[i] = topList.get(i).getPrn(); //标签标题
		}
		adapter.setTitle(ss);
		adapter.notifyDataSetChanged(); //重新设置，然后跳转
		tab_top.notifyDataSetChanged(); //重新设置，然后跳转
		try {
			// Jumps to the saved or selected tab with a smooth scroll; the try block keeps a
			// failure here from stopping the visibility changes below.
			viewPager.setCurrentItem(chooseIndex, true);//跳转页面
		} catch (Exception e) {
			e.printStackTrace();
		}
		t_no_data.setVisibility(View.GONE);
		viewPager.setVisibility(View.VISIBLE);
	}

	//移除不显示的分类及子项
	public void deleteNotVisible() {
		// Removes categories whose iv is "0" and, inside the kept ones, children whose iv is "0".
		// Stepping the index back keeps the shifted element from being skipped: for [A(0), B(0),
		// C(1)], A is removed at 0, i returns to 0, B is removed, and C stays. bannerList is not
		// changed here.
		for (int i = 0; i < topList.size(); i++) {
			ChooseTopBean bean = topList.get(i);
			if (bean.getIv().equals("0")) {
				topList.remove(i);
				i--;
			} else {
				for (int j = 0; j < bean.getChildList().size(); j++) {
					if (bean.getChildList().get(j).getIv().equals("0")) {
						bean.getChildList().remove(j);
						j--;
					}
				}
			}
		}
	}

	/**
	 * Requests the advert banner for the category at index, using its ac and today as both start
	 * and end date. On state "1" it stores the parsed Banner at that position and asks the page in
	 * fragMap to show it; any error in that step is swallowed, including a missing page.
	 */
	public void getBanner(final int index) {//获取分类的广告banner
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		// Formatted once, so sdt and edt always hold the same day.
		final String dateStr = sdf.format(new Date());
		mainActivity.fQuery().setParamsMap(new ParamsMap() {
					        @Override
					        public Map<String, String> getParam() {
						        Map<String, String> params = new HashMap<String, String>();
						        params.put("modal", "appMenuService");
						        params.put("action", "getAdvertBannerInfo");
						        params.put("ac", topList.get(index).getAc());
						        params.put("sdt", dateStr);
						        params.put("edt", dateStr);
						        return params;
					        }
				        }).setNeedToast(true).setNeedLoading(true)//
				        .setNeedCache(true).setSuccessCallBack(new SuccessCallBack() {
					@Override
					public void success(String result, boolean isFromCache) {
						try {
							Log.e("jia", "getAdvertBannerInfo=" + result);
							JSONObject jb = new JSONObject(result);
							if (jb.get("state").toString().equals("1")) {
								JSONObject jresult = jb.getJSONObject("result");
								Gson gson = new Gson();
								try {
									Banner banner = gson.fromJson(jresult.toString(), Banner.class);
									// set needs an existing slot at index; getHomePage adds one
									// placeholder Banner per menu entry before filtering.
									bannerList.set(index, banner);
									fragMap.get(index).setBanner();
								} catch (Exception e) {

								}
							}
						} catch (JSONException e) {
							//JSONObject解析错误
							e.printStackTrace();
							return;
						}
					}
				}).setErrorCallBack(new ErrorCallBack() {
					@Override
					public void error() {
					}
				}).toQuery();
	}

	/**
	 * Fetches the home banners into bannerBeans, then filters and rebuilds the pages from the
	 * current topList.
	 */
	public void toBanner() {
		mainActivity.fQuery().setParamsMap(new ParamsMap() {


			@Override
			public Map<String, String> getParam() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("modal", "BannerPicService");
				params.put("action", "home_banner");
				return params;
			}
		}).setNeedCache(true)// 缓存
				.setSuccessCallBack(new SuccessCallBack() {

					@Override
					public void success(String result, boolean isFromCache) {
						try {
							Log.e("jia", "banner=" + result);
							JSONObject jb = new JSONObject(result);
							if (jb.get("state").toString().equals("1")) {

								JSONObject jresult = jb.getJSONObject("result");
								JSONArray jsonArray = jresult.getJSONArray("bannerList");
								// getString throws JSONException when servicePhone is absent,
								// which ends the parse before bannerBeans is cleared.
								L.errorLog("servicePhone = " + jresult.getString("servicePhone"));
								BannerList bean = null;
								bannerBeans.clear();
								for (int i = 0, l = jsonArray.length(); i < l; i++) {
									bean = BaseActivity.gson.fromJson(jsonArray.get(i).toString(), BannerList.class);
									bannerBeans.add(bean); //每一条banner都是一个对象
								}
								deleteNotVisible();
								initMenu();
							}
						} catch (JSONException e) {
							//JSONObject解析错误
							e.printStackTrace();
							return;
						}
					}
				}).setErrorCallBack(new ErrorCallBack() {
					@Override
					public void error() {
					}
				}).toQuery();
	}

	public List<View> headViewList = new ArrayList<View>();

	/**
	 * Requests the category menu with orgId "0" and thingType. Loading, toast and cache are turned
	 * on through the fQuery builder, and a cached answer goes through the same callback.
	 */
	public void getHomePage() {
		mainActivity.fQuery().setParamsMap(new ParamsMap() {
			@Override
			public Map<String, String> getParam() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("modal", "appMenuService");
				params.put("action", "getHomeMenu");
				params.put("orgId", "0");
				params.put("type", thingType);
				return params;
			}
		}).setNeedToast(true) //
				.setNeedLoading(true)//
				.setNeedCache(true) //
				.setSuccessCallBack(new SuccessCallBack() {
					@Override
					public void success(String result, boolean isFromCache) {
						try {
							Log.e("homePage", "homePage=" + result);
							JSONObject jb = new JSONObject(result);
							if (jb.get("state").toString().equals("1")) {
								JSONObject jresult = jb.getJSONObject("result");
								String phone = jresult.getString("servicePhone");
								// commit writes the service phone synchronously to baseSPF.
								mainActivity.baseSPF.edit().putString("phone", phone).commit(); //更换电话
								// cd "0" shows the server message and hides the pager. It returns
								// before topList is cleared, so the earlier categories stay in
								// memory.
								if (jresult.getString("cd").equals("0")) {
									t_no_data.setVisibility(View.VISIBLE);
									t_no_data.setText(jresult.getString("msg"));
									viewPager.setVisibility(View.GONE);
									return;
								}
								JSONArray jsonArray = jresult.getJSONArray("menu");
								ChooseTopBean bean = null;
								// Both lists are cleared and filled in step, so bannerList[i]
								// matches topList[i] before deleteNotVisible runs.
								topList.clear();
								bannerList.clear();
								for (int i = 0, l = jsonArray.length(); i < l; i++) {
									bean = BaseActivity.gson.fromJson(jsonArray.get(i).toString(), ChooseTopBean.class);
									topList.add(bean); //每一条顶部对象
									bannerList.add(new Banner());
								}
								// optString gives "" when showAllFlg is missing instead of
								// throwing.
								mainActivity.setAllPointsFlg(jresult.optString("showAllFlg")); //全部打点的标志
								deleteNotVisible(); //检测是否打开了显示
								// A freshly loaded menu always opens on the first tab.
								chooseIndex = 0; //重新置为0
								initMenu(); //初始化集合
							}
						} catch (JSONException e) {
							// Only a parse failure marks the load as failed; a state other than
							// "1" leaves httpFaild unchanged.
							httpFaild = true;
							//JSONObject解析错误
							e.printStackTrace();
							return;
						}
					}
				}).setErrorCallBack(new ErrorCallBack() {
					@Override
					public void error() {
						Log.e("homePage", "error");
						httpFaild = true;
					}
				}).toQuery();
	}

	@Override
	public void setPage(int position) {
		chooseIndex = position;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Hands mHandler to whichever host activity attached, so it can post message 2151 to
		// reload the menu.
		if (context instanceof MainActivity) {
			mActivity = (MainActivity) context;
			mActivity.setHandler(mHandler);
		} else {
			tActivity = (TopMainActivity) context;
			tActivity.setHandler(mHandler);
		}
	}

	/**
	 * The Handler binds to the looper of the thread that constructs the fragment. Message 2151
	 * reloads the menu and any other what is ignored.
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 2151:  //刷新主页
					getHomePage();
					break;

				default:
					break;
			}
		}
	};

	private MainActivity mActivity;

	@Override
	public void onSaveInstanceState(Bundle outState) {

		// "choose" is stored as a boxed Integer, which getInt in onCreateView reads back.
		outState.putSerializable("topList", (Serializable) topList);
		outState.putSerializable("choose", chooseIndex);
		super.onSaveInstanceState(outState);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}
	/**
	 * State-saving pager adapter over the shared fragmentList. It records each created page in
	 * fragMap and reports every item as changed so that a rebuild recreates all pages.
	 */
	class MyStateAdapter extends FragmentStatePagerAdapter {
		private List<Fragment> list = new ArrayList<Fragment>();
		String[] title;

		public MyStateAdapter(FragmentManager fm, ArrayList<Fragment> list) {
			super(fm);
			this.list = list;
		}

		/**
		 * add
		 */
		public void addFragment(Fragment fragment) {
			list.add(fragment);
		}

		/**
		 * remove
		 */
		public void removeFragment(Fragment fragment) {
			list.remove(fragment);
		}

		public void setFragments(List<Fragment> fragments) {
			this.list = fragments;
		}

		/**
		 * get fragments
		 */
		public List<Fragment> getFragments() {
			return list;
		}

		/**
		 * clear fragments
		 */
		public void clear() {
			// Calls onDestroy directly on every added fragment, then empties the shared list.
			for (Fragment fragment : list) {
				if (fragment != null) {
					if (fragment.isAdded())
						fragment.onDestroy();
				}
			}
			list.clear();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The cast relies on every page being a TopFragment, which initMenu ensures. Entries
			// for a position are overwritten and never removed.
			Fragment fragment = (Fragment) super.instantiateItem(container, position);
			fragMap.put(position, (TopFragment) fragment); //所有的页面
			return fragment;
		}


		@Override
		public Fragment getItem(int position) {
			return list.get(position);
		}

		@Override
		public int getCount() {
			return list.size();
		}

		public String[] getTitle() {
			return title;
		}

		public void setTitle(String[] title) {
			this.title = title;
		}

		public List<Fragment> getList() {
			return list;
		}

		public void setList(List<Fragment> list) {
			this.list = list;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			if (title != null) {
				// title must be at least as long as the page list; initMenu builds both from
				// topList, so their lengths match.
				return title[position];
			} else {
				return "";
			}
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged.
			return POSITION_NONE; //刷新时重建所有页面
		}

	}
}
