/*
 * Hosts two swipeable pages, a "my apps" list and an app mall, under a banner carousel, with
 * pull-to-refresh and an "update all" button. Loading waits for the plugin service: startLoad
 * lists plugin-installed packages and the APK files in the download folder, fills the static
 * shared lists, and then asks both child pages to re-query. Static fields (the pager, the button,
 * the handler, the app lists and the download maps) are shared with the child fragments and with
 * the download listeners. The update-all button deletes each matched app and downloads it again,
 * and each download listener posts paired progress messages to both child fragments' handlers.
 */
package com.solmerex.www.electriccloudapp.fragment.appfragment;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.baoyz.widget.PullRefreshLayout;
import com.lib.utils.myutils.app.BaseActivity;
import com.lib.utils.myutils.entity.Advertisement;
import com.lib.utils.myutils.mdownload.DownloadInfo;
import com.lib.utils.myutils.mdownload.DownloadState;
import com.lib.utils.myutils.myviews.lunbopic.AdGallery;
import com.lib.utils.myutils.myviews.lunbopic.AdGalleryHelper;
import com.lib.utils.myutils.util.ContentData;
import com.lib.utils.myutils.util.DataCleanManager;
import com.lib.utils.myutils.util.V;
import com.morgoo.droidplugin.pm.PluginManager;
import com.solmerex.www.electriccloudapp.R;
import com.solmerex.www.electriccloudapp.acty.MainActivity;
import com.solmerex.www.electriccloudapp.entity.apk.ApkItem;
import com.solmerex.www.electriccloudapp.entity.apk.AppBannerBean;
import com.solmerex.www.electriccloudapp.entity.apk.AppMallBean;
import com.solmerex.www.electriccloudapp.entity.apk.SaveDownState;
import com.zxt.download2.DownloadListener;
import com.zxt.download2.DownloadTask;
import com.zxt.download2.DownloadTaskManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * 应用首页
 */
public class AppFragment extends Fragment implements View.OnClickListener,
		ServiceConnection {
	
	/**
	 * Set in onCreateView; used later by the UI-thread post in startLoad, by the banner query and
	 * by the download error toast.
	 */
	private MainActivity mainActivity = null;
	private SectionsPagerAdapter mSectionsPagerAdapter;// 所有子页面的内容管理器
	public int index = 0;
	private static AppFragment instance;// 本类唯一实例
  	/**
  	 * Returns the cached instance when one exists. onCreateView also assigns instance = this, so
  	 * the fragment that last built its view becomes the shared instance.
  	 */
  	public static AppFragment newInstance() {
		if (instance == null) {
			instance = new AppFragment();
		}
		return instance;
	}

	/**
	 * Clears the child fragments' singletons and stops the carousel timer before dropping the
	 * instance, so the next newInstance builds a fresh fragment.
	 */
	public static void SetInstanceNull(){
		MyAppFragment.SetInstanceNull();
		AppMallFragment.SetInstanceNull();
		if(instance!=null) {
			if (instance.adGallery != null)
				instance.adGallery.setTimerNull();
		}
		instance = null;
	}
	// 界面内控件
	private View rootView = null;
	private ImageView my_pic, mall_pic;// 游标

	private LinearLayout anim_layout;// 选中状态图片布局
    /**
     * Created in onCreateView; message code 12111 sets the button's visibility and triggers a
     * reload.
     */
    public static Handler allhandler;
	// 划动切换窗口
	public static ViewPager myviewpager;
	private LinearLayout add_dot;// 点点的容器
	public static Button btn_upload;// 全部跟新按钮
	private TextView my_txt, mall_txt;
	private PullRefreshLayout swipe_refresh_layout;
	private LinearLayout my_layout, mall_layout;
	private TranslateAnimation animation;// 动画
	private int currentItem = 0;
	private int bmWidth;
	private int offSet;// 偏移量

	private List<AppBannerBean> bannerBeans = new ArrayList<>();
	/**
	 * Holds plugin packages followed by every parsed APK file from the folder; startLoad replaces
	 * the contents on the main thread.
	 */
	public static List<ApkItem> installeditems = new ArrayList<ApkItem>();// 已安装的应用列表
	/**
	 * Holds only the APK files parsed from the folder; each of them also appears in
	 * installeditems.
	 */
	public static List<ApkItem> apkitems = new ArrayList<ApkItem>();// 未安装的应用列表

    /**
     * The update-all button matches each key's label against app ids in iList.
     */
    public static Map<DownloadInfo, MyAppFragment.ListAdapter.MyViewHolder> downLoadTask = new HashMap<>();// 下载items

    /**
     * Cleared on every reload; its size decides whether btn_upload is shown on page 0.
     */
    public static List<AppMallBean> iList = new ArrayList<>();
    private AdGallery adGallery;
    public static boolean isdownload = false;
    /**
     * When true, onDownloadStop reports a stopped state and resets the flag; when false, it
     * restarts the download.
     */
    public static boolean isclick;//点击全更新按钮
    /**
     * Keyed by app id. onDownloadStop restarts only ids still present here, and every press of the
     * update-all button clears it first.
     */
    public static Map<String, DownloadTask> downList = new HashMap<>();// 下载列表
	/**
	 * Keyed by app id; holds the listener that is registered again when a stopped download
	 * restarts.
	 */
	public static Map<String, DownloadListener> downListListener = new HashMap<>();// 下载列表
	public static boolean isUploadUI = true;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Takes over as the shared instance even if newInstance cached another object.
		instance = this;
		mainActivity = (MainActivity) getActivity();
		rootView = inflater.inflate(R.layout.fragment_app, container, false);

		myviewpager = (ViewPager) V.f(rootView, R.id.myviewpager);// 窗口
		anim_layout = (LinearLayout) V.f(rootView, R.id.anim_layout);// 动画
		bmWidth = anim_layout.getMeasuredWidth();
		// Cursor step. For example, windowWidth 1080 and bmWidth 140 give (1080 - 280) / 4 = 200,
		// so moving to page 1 shifts by 2 * 200 + 140 = 540 px.
		offSet = (mainActivity.windowWidth - bmWidth * 2) / 4;

		my_pic = (ImageView) V.f(rootView, R.id.my_pic);
		mall_pic = (ImageView) V.f(rootView, R.id.mall_pic);


		my_txt = (TextView) V.f(rootView, R.id.my_txt);
		mall_txt = (TextView) V.f(rootView, R.id.mall_txt);

		adGallery = (AdGallery) V.f(rootView, R.id.adGallery);

		my_layout = (LinearLayout) V.f(rootView, R.id.my_layout);
		mall_layout = (LinearLayout) V.f(rootView, R.id.mall_layout);
		swipe_refresh_layout = (PullRefreshLayout) V.f(rootView, R.id.swipe_refresh_layout);

		btn_upload = (Button) V.f(rootView, R.id.btn_upload);// 全更新按钮

		add_dot = (LinearLayout) V.f(rootView, R.id.add_dot);// 点点的容器
		// Starts the banner request early; its callback fills the carousel and closes the refresh
		// spinner.
		toqueryBanner();
		// 添加各窗口 item
		MyAppFragment myAppFragment = MyAppFragment.newInstance();// 我的应用
		AppMallFragment appMallFragment = AppMallFragment.newInstance();// 应用商城
		// Order matters: startLoad casts pages.get(0) to MyAppFragment and pages.get(1) to
		// AppMallFragment.
		pages = new ArrayList<Fragment>();
		pages.add(myAppFragment);// 我的应用界面
		pages.add(appMallFragment);// 应用商城界面

		// Create the adapter that will return a fragment for each of the
		// sections of the page.
		mSectionsPagerAdapter = new SectionsPagerAdapter(
				getChildFragmentManager());
		// Set up the ViewPager with the sections adapter.
		myviewpager.setAdapter(mSectionsPagerAdapter);
		// The limit is above the page count of 2, so both pages are kept alive while either one is
		// shown.
		myviewpager.setOffscreenPageLimit(4);

		initEvent();

        // Created in onCreateView on the main thread, so its messages run on the main thread and
        // may touch views.
        allhandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // The button shows only on page 0 and only when iList has entries; on page 1 it is
                // always hidden.
                if (msg.what == 12111){
                    Log.e("jia","卸载刷新"+iList.size());
                    if(myviewpager.getCurrentItem()==0){
                        if(iList.size()>0){
                            AppFragment.btn_upload.setVisibility(View.VISIBLE);
                        }else{
                            AppFragment.btn_upload.setVisibility(View.GONE);
                        }
                    }else{
                        AppFragment.btn_upload.setVisibility(View.GONE);
                    }
                    startLoad();
                }
                // Returning false lets the Handler's own handleMessage run as well.
                return false;
            }
        });
		return rootView;
	}

	@Override
	public void onServiceConnected(ComponentName paramComponentName,
			IBinder paramIBinder) {
		// Runs once the plugin service connects after addServiceConnection, and starts the load
		// that onResume or refresh had deferred.
		startLoad();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Loads at once if the service is up, otherwise registers for the connect callback. When
		// connected, the block below calls startLoad a second time, but each scan replaces the
		// lists instead of appending.
		if (PluginManager.getInstance().isConnected()) {
			startLoad();
		} else {
			PluginManager.getInstance().addServiceConnection(this);
		}
		if (PluginManager.getInstance().isConnected()) {
			if (PluginManager.getInstance().isConnected()) {
				startLoad();
			} else {
				PluginManager.getInstance().addServiceConnection(this);
			}
		}

	}
	/***
	 * 加载应用
	 */
	private void startLoad() {
		// Scans on a background thread because it calls the plugin service and parses APK files.
		// Results are collected in local lists and the shared static lists are replaced on the main
		// thread, so a reload never duplicates entries.
		new Thread("ApkScanner") {
			public void run() {
				try {
					final List<ApkItem> scannedInstalled = new ArrayList<ApkItem>();
					final List<ApkItem> scannedApks = new ArrayList<ApkItem>();
                    List<PackageInfo> packageInfos = PluginManager.getInstance().getInstalledPackages(0);
                    // getActivity is read on this worker thread, so the fragment must still be
                    // attached when the scan starts.
                    final PackageManager pm = getActivity().getPackageManager();
                    for (PackageInfo pi : packageInfos) {
                        ApkItem ai = new ApkItem(pm, pi,pi.applicationInfo.publicSourceDir);
                        scannedInstalled.add(ai);
                        Log.e("jia","installeditems="+ai.title);
                    }
					List<File> list = new ArrayList<File>();
					String target = ContentData.BASE_SUBJECT_APKS;
					File targetfile = new File(target);
					// A missing folder, or a path that is not a directory, just yields no APK
					// entries.
					if (targetfile.exists() && targetfile.isDirectory()) {
						File[] apklist = targetfile.listFiles();
						for (File file : apklist) {
							if (file.exists()
									&& file.getPath().toLowerCase()
											.endsWith(".apk")) {
								list.add(file);
							}
						}
					}

					for (File file : list) {
						PackageInfo packageInfo;
						try {
							// Checked again right before parsing, so a file removed after the
							// listing is skipped.
							if (!file.exists()) {
								continue;
							}
							if (!file.getPath().toLowerCase()
									.endsWith(".apk")) {
								continue;
							}
							packageInfo = pm.getPackageArchiveInfo(
									file.getPath(), 0);
							// getPackageArchiveInfo returns null for a file it cannot parse; that
							// file is skipped.
							if (packageInfo == null) {
								continue;
							}
						} catch (Exception e) {
							e.printStackTrace();
							continue;
						}
						try {
							ApkItem ai = new ApkItem(pm, packageInfo,packageInfo.applicationInfo.publicSourceDir);
							// The title comes from the file name: "Notes.apk" becomes "Notes".
							// replace removes every ".apk", so "a.apk.apk" becomes "a".
							ai.title = file.getName().toString().replace(".apk", "");
							scannedApks.add(ai);
							scannedInstalled.add(ai);
                            Log.e("jia","apkList="+ai.title);
                            Log.e("jia","apkList.ver="+ai.versionName);
						} catch (Exception err) {

						}
					}
					mainActivity.runOnUiThread(new Runnable() {
						public void run() {
							// All shared lists are swapped here on the main thread, so adapters
							// never see a half-built list.
							AppFragment.iList.clear();
							AppFragment.installeditems.clear();
							AppFragment.installeditems.addAll(scannedInstalled);
							AppFragment.apkitems.clear();
							AppFragment.apkitems.addAll(scannedApks);
							// Restores the page recorded in index by onPageSelected.
							myviewpager.setCurrentItem(index);
							((MyAppFragment) pages.get(0)).toQueryDate();
							((AppMallFragment) pages.get(1)).queryByType(0);
						}
					});
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}

		}.start();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}


	// 设置监听
	private void initEvent() {
		myviewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// Saved so that startLoad can restore this page after a reload.
				index = position;
				switch (position) {
				case 0:
					// Only when MainActivity.item differs does this call saveOrUpdateClassName,
					// then set item to "3", then call getClassName, in that order.
					if(!"3".equals(((MainActivity)getActivity()).item)) {
						((MainActivity) getActivity()).saveOrUpdateClassName();
						((MainActivity) getActivity()).item = "3";
						((BaseActivity)getActivity()).getClassName("MainActivity","3");

					}
					if(currentItem == 1){
						// Slides the cursor back from page 1's offset (2 * offSet + bmWidth) to 0.
						animation = new TranslateAnimation(
								(2*offSet+bmWidth), 0, 0, 0);
					}else if(currentItem == 2){
						animation = new TranslateAnimation(
								(4*offSet+bmWidth*2), 0, 0, 0);
					}
					my_pic.setImageResource(R.mipmap.xl_btn_yyzx_wdyy_h);
					mall_pic.setImageResource(R.mipmap.xl_btn_yyzx_yysd_n);

					my_txt.setTextColor(Color.parseColor("#008fe8"));
					my_txt.getPaint().setFakeBoldText(true);
					mall_txt.setTextColor(Color.parseColor("#7c8087"));
					mall_txt.getPaint().setFakeBoldText(false);
					// Only shows the button; when iList is empty, the visibility is left as it
					// was.
					if(iList.size()>0) {
						btn_upload.setVisibility(View.VISIBLE);
					}
					break;
				case 1:
					if(!"2".equals(((MainActivity)getActivity()).item)) {
						((MainActivity) getActivity()).saveOrUpdateClassName();
						((MainActivity) getActivity()).item = "2";
						((BaseActivity)getActivity()).getClassName("MainActivity","2");

					}
					if(currentItem == 0){
						// Slides the cursor from 0 to page 1's offset, e.g. 540 px with the
						// numbers above.
						animation = new TranslateAnimation(
								0, (2*offSet+bmWidth), 0, 0);
					}else if(currentItem == 2){
						animation = new TranslateAnimation(
								(4*offSet+bmWidth*2), (2*offSet+bmWidth), 0, 0);
					}
					my_pic.setImageResource(R.mipmap.xl_btn_yyzx_wdyy_n);
					mall_pic.setImageResource(R.mipmap.xl_btn_yyzx_yysd_h);

					my_txt.setTextColor(Color.parseColor("#7c8087"));
					my_txt.getPaint().setFakeBoldText(false);
					
					mall_txt.setTextColor(Color.parseColor("#008fe8"));
					mall_txt.getPaint().setFakeBoldText(true);

					// The mall page always hides the update-all button.
					btn_upload.setVisibility(View.GONE);
					break;
				}
				// Updated after the animation is chosen, so the next page change starts from this
				// page.
				currentItem = position;
				animation.setDuration(300);//动画时间       
				// Keeps the cursor at its end position after the 300 ms slide instead of snapping
				// back.
				animation.setFillAfter(true);
				anim_layout.startAnimation(animation);

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		// Refresh reloads the app lists and the banner; the spinner is closed in the banner
		// callback's finally block.
		swipe_refresh_layout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				if (PluginManager.getInstance().isConnected()) {
					startLoad();
				} else {
					// Passes instance, because this here is the anonymous listener and not the
					// ServiceConnection.
					PluginManager.getInstance().addServiceConnection(instance);
				}
				toqueryBanner();
			}
		});
		
		// 手动设置按钮的监听
		my_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				myviewpager.setCurrentItem(0);
			}
		});
		mall_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				myviewpager.setCurrentItem(1);
			}
		});



		btn_upload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cleared on every press, so only tasks started or recorded in this pass can be
				// restarted by onDownloadStop.
				downList.clear();
				// Each entry is matched to a bean by comparing the app id with the DownloadInfo
				// label. An entry with no matching bean is skipped, and the pass goes on.
				for (Map.Entry<DownloadInfo, MyAppFragment.ListAdapter.MyViewHolder> entry : downLoadTask.entrySet())
				{
					AppMallBean bean=null;
					// The first bean in iList whose app id equals the label wins.
					for(AppMallBean imodel:iList){
						String id = imodel.getAppId();
						if(id.equals(entry.getKey().getLabel())){
							bean = imodel;
							break;
						}
					}
					if(bean==null){
						continue;
					}
					final String id =bean.getAppId();
					// Skips any app whose name would resolve outside the APK folder; see
					// isInApkFolder.
					if (!isInApkFolder(bean.getAppName() + ".apk")) {
						continue;
					}
					try {
						final	DownloadTask downloadTask=new DownloadTask(
								bean.getAppUrl(),ContentData.BASE_SUBJECT_APKS,
								bean.getAppName()+".apk",bean.getAppName(),null);

						Log.e("jia", downList.get(id) + ",exitjw=" + MainActivity.downloadTaskManager.existRunningTask(downloadTask));
						// exitjw stays true only when no downloading task has the same URL; only
						// then is a fresh download started.
						boolean exitjw = true;
						for(DownloadTask downloadTask1:MainActivity.downloadTaskManager.getDownloadingTask()){
							if(downloadTask1.getUrl().equals(downloadTask.getUrl())){
								exitjw=false;
							}
						}
						if (exitjw) {
							// Removes the installed plugin package first, then the old APK file,
							// then any stale task, so the new download starts clean.
							if(PluginManager.getInstance().getPackageInfo(bean.getAndroidName(), 0)!=null){
								PluginManager.getInstance().deletePackage(bean.getAndroidName(), 0);
							}
							try {
								File file = new File(ContentData.BASE_SUBJECT_APKS+"/"+bean.getAppName()+".apk");
								DataCleanManager.deleteFile(file);
							} catch (Exception e) {
								e.printStackTrace();
							}
							try {
								MainActivity.downloadTaskManager.deleteDownloadTask(downloadTask);
							} catch (Exception e) {
								e.printStackTrace();

							}

							// Each callback builds two separate Message objects, one per child
							// handler, because one Message cannot be queued twice.
							final DownloadListener listener = new DownloadListener(){
								@Override
								public void onDownloadFail() {
									Log.e("jia", "下载失败,appid=" + id);
									mainActivity.toShowError(mainActivity,"下载失败,请重试!");
									Message msg = new Message();
									msg.what = 1102;
									msg.obj = new SaveDownState(id,-1,-1);
									AppMallFragment.handler.sendMessage(msg);
                                    Message msg2 = new Message();
                                    msg2.what = 1102;
                                    msg2.obj = new SaveDownState(id,-1,-1);
                                    MyAppFragment.handler.sendMessage(msg2);
								}

								@Override
								public void onDownloadFinish(String s) {
									Log.e("jia", "下载完成s=" + s+"id="+id);
									Message msg = new Message();
									msg.what = 1103;
									SaveDownState state = new SaveDownState(id,100,100);
									msg.obj = state;
									msg.arg1 = DownloadState.STARTED.value();
									// arg2 carries the app id parsed as an int, alongside the
									// SaveDownState in obj.
									msg.arg2 = Integer.valueOf(id);
									AppMallFragment.handler.sendMessage(msg);
                                    Message msg2 = new Message();
                                    msg2.what = 1103;
                                    msg2.arg1 = DownloadState.STARTED.value();
                                    msg2.obj = state;
                                    msg2.arg2 = Integer.valueOf(id);
                                    MyAppFragment.handler.sendMessage(msg2);
								}

								@Override
								public void onDownloadPause() {
									Log.e("jia", "暂停,appid=" + id);

								}

								@Override
								public void onDownloadProgress(int currentSize, int totalSize, int velocity) {
									Log.e("jia", id+"totalSize=" + totalSize+"finishedSize="+currentSize);
									int percent = 0;
									// The long cast keeps currentSize * 100 from overflowing int.
									// For example, 30,000,000 of 60,000,000 bytes gives
									// 3,000,000,000 / 60,000,000 = 50.
									percent = (int) ((long) currentSize * 100 / totalSize);

									Message msg = new Message();
									msg.what = 1103;
									msg.arg1 = DownloadState.STARTED.value();
									SaveDownState state = new SaveDownState(id,100,percent);
									msg.obj = state;
									msg.arg2 =  Integer.valueOf(id);
									AppMallFragment.handler.sendMessage(msg);
                                    Message msg2 = new Message();
                                    msg2.what = 1103;
                                    msg2.arg1 = DownloadState.STARTED.value();
                                    msg2.obj = state;
                                    msg2.arg2 = Integer.valueOf(id);
                                    MyAppFragment.handler.sendMessage(msg2);
								}

								@Override
								public void onDownloadStart() {
									Log.e("jia", "开始,appid=" + id);
									Message msg = new Message();
									msg.what = 1103;
									msg.arg1 = DownloadState.STARTED.value();
									// Start is reported as 1 percent, so the UI shows progress
									// before the first progress callback.
									SaveDownState state = new SaveDownState(id,100,1);
									msg.obj = state;
									msg.arg2 = Integer.valueOf(id);
									AppMallFragment.handler.sendMessage(msg);

                                    Message msg2 = new Message();
                                    msg2.what = 1103;
                                    msg2.arg1 = DownloadState.STARTED.value();
                                    msg2.obj = state;
                                    msg2.arg2 = Integer.valueOf(id);
                                    MyAppFragment.handler.sendMessage(msg2);

								}

								@Override
								public void onDownloadStop() {
									Log.e("jia", "停止,appid=" + id+"isclick="+isclick);
									// A stop with isclick set is reported as failed state (-1, -1)
									// to both pages, and the flag is cleared for the next stop.
									if(isclick) {
										Message msg = new Message();
										msg.what = 1102;
										msg.obj = new SaveDownState(id, -1, -1);
										AppMallFragment.handler.sendMessage(msg);
                                        Message msg2 = new Message();
                                        msg2.what = 1102;
                                        msg2.obj = new SaveDownState(id,-1,-1);
                                        MyAppFragment.handler.sendMessage(msg2);
										isclick = false;
									}else{
										// 稍候重新开始下载
										new Thread(new Runnable() {
											@Override
											public void run() {
												try {
													Thread.sleep(200);
												} catch (InterruptedException e) {
													e.printStackTrace();
												}
												if(downList.get(id)!=null) {
													MainActivity.downloadTaskManager.deleteDownloadTask(downList.get(id));
													MainActivity.downloadTaskManager.registerListener(downloadTask, downListListener.get(id));
													MainActivity.downloadTaskManager.startDownload(downList.get(id));
												}
											}
									}).start();

									}
								}

							};

								// The listener is registered through
								// DownloadTaskManager.getInstance(mainActivity), while the
								// download is started through MainActivity.downloadTaskManager.
								DownloadTaskManager.getInstance(mainActivity)
										.registerListener(downloadTask, listener);
								MainActivity.downloadTaskManager.startDownload(downloadTask);

							// Stored after starting, so that onDownloadStop can find both the task
							// and its listener by app id.
							downList.put(id, downloadTask);
							downListListener.put(id, listener);
						} else {
							// A download with the same URL is already running, so this only
							// records the task when the id has none and attaches no new listener.
							if (downList.get(id) == null) {
                                downList.put(id, downloadTask);
							}
						}
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	/** 记录各个页面 视图 */
	private List<Fragment> pages = new ArrayList<Fragment>();

	/**
	 * A {@link FragmentPagerAdapter} that returns a fragment corresponding to
	 * one of the sections/tabs/pages.
	 */
	public class SectionsPagerAdapter extends FragmentPagerAdapter {

		public SectionsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Returns the page already stored at this position. Since onCreateView fills positions
			// 0 and 1, both pages come from the list.
			Fragment result = null;
			if (pages.size() > position) {
				result = pages.get(position);
			}
			if (result != null) {
				return result;
			}
			// Otherwise the list is padded with nulls up to position before the switch fills that
			// slot.
			while (position >= pages.size()) {
				pages.add(null);
			}
			switch (position) {
			case 1:
				result = MyAppFragment.newInstance();
				break;
			case 2:
				result = AppMallFragment.newInstance();
				break;
			default:
				break;
			}
			pages.set(position, result);
			return result;
		}

		@Override
		public int getCount() {
			// Fixed at two pages, matching the two fragments in pages.
			return 2;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Titles are keyed on positions 1 and 2; position 0 gets null.
			switch (position) {
			case 1:
				return "我的应用";
			case 2:
				return "应用商城";
			default:
				return null;
			}
		}

	}

	@Override
	public void onClick(View v) {
		// No ids are handled; every click falls to the default branch.
		switch (v.getId()) {
		default:
			break;
		}
	}

	/**
	 * Works through the static pager, so it acts on whichever view was created last.
	 */
	public void setCurrentItem(int item){
		myviewpager.setCurrentItem(item);
	}

	/**
	 * Both paths are made canonical and the target must begin with the base path plus a separator.
	 * With a base of /data/apks, "../apks2/a.apk" resolves to /data/apks2/a.apk and is rejected,
	 * because "/data/apks/" is not its prefix. An IOException also returns false.
	 */
	private static boolean isInApkFolder(String fileName) {
		try {
			File base = new File(ContentData.BASE_SUBJECT_APKS).getCanonicalFile();
			File target = new File(base, fileName).getCanonicalFile();
			return target.getPath().startsWith(base.getPath() + File.separator);
		} catch (IOException e) {
			return false;
		}
	}
	private void toqueryBanner(){
		// With caching on, success can run on cached data (isCache); each call rebuilds the banner
		// from scratch.
		mainActivity.fQuery().setParamsMap(new BaseActivity.ParamsMap() {
			@Override
			public Map<String, String> getParam() {
				Map<String,String> paramMap = new HashMap<String, String>();
				paramMap.put("modal", "RecommendAppService");
				paramMap.put("action", "app_recommended");
				return paramMap;
			}
		}).setNeedCache(true).setNeedToast(true).setSuccessCallBack(new BaseActivity.SuccessCallBack() {
			@Override
			public void success(String result, boolean isCache) {
				Log.e("jia","appbanner="+result);
				try {
					JSONObject object = new JSONObject(result);
				  	String state = object.get("state").toString();
					// Only state "1" rebuilds the banner; any other state leaves it unchanged but
					// still closes the spinner.
					if(state.equals("1")){
						JSONObject object1 = object.getJSONObject("result");
						JSONArray array = object1.getJSONArray("appList");
						// Cleared before refilling so that a refresh does not duplicate banners;
						// list keeps the image strings in the same order as bannerBeans.
						bannerBeans.clear();
						List<String> list = new ArrayList<>();
						for (int i=0;i<array.length();i++){
							AppBannerBean appBannerBean = BaseActivity.gson.fromJson(array.get(i).toString(),AppBannerBean.class);
							bannerBeans.add(appBannerBean);
							list.add(appBannerBean.getAppImage());
						}
						makeInitData(list);
						initAdGallery();

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}finally {
					closeswipe();
				}
			}
		}).toQuery();
	}
	private void closeswipe(){
		swipe_refresh_layout.setRefreshing(false);
	}

	// 轮播图
	private Advertisement data[];

	private void makeInitData(List<String> stringList) {
		// Builds one Advertisement per image string, with empty strings for the other two fields;
		// an empty list gives an empty array.
		data = new Advertisement[stringList.size()];
		for (int i = 0; i < stringList.size(); i++) {
			final String image = stringList.get(i);

			Advertisement ad = new Advertisement(image, "", "");
			data[i] = ad;
		}
	}

	private boolean isFragmentVisible = false;
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			// Tracks the visibility hint that the pager passes in.
			isFragmentVisible = true;
		} else {
			isFragmentVisible = false;
		}
	}
	private List<ImageView> ballList = new ArrayList<>();
	private void initAdGallery() {
		// An empty banner list returns early and leaves the previous dots and gallery in place.
		if(data.length<=0 ) {
			return;
		}
		if (adGallery == null) {
			adGallery = (AdGallery) V.f(rootView, R.id.adGallery);
		}// 轮播

		// Dots are rebuilt on each load, one per image, with the first dot marked as selected.
		add_dot.removeAllViews();
		ballList.clear();
		for (int i = 0; i < data.length; i++) {
			ImageView imageView = new ImageView(mainActivity);
			LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
					25, 25);
			imageView.setLayoutParams(params2);
			imageView.setPadding(5, 5, 5, 5);
			if (i == 0) {

				imageView.setImageResource(R.mipmap.line_selected);
			} else {

				imageView.setImageResource(R.mipmap.line_normal);
			}

			add_dot.addView(imageView);
			ballList.add(imageView);

		}

		// With more than one image the gallery switches every 6000 ms and its listener keeps the
		// dots in step, passing true. A single image gets a listener that does nothing, and false.
		if (data.length > 1) {
			adGallery.init(data, 6000L, new AdGalleryHelper.OnGallerySwitchListener() {
				@Override
				public void onGallerySwitch(final int number) {
					// The dot at index number becomes selected and all others become normal; a
					// failure on one dot does not stop the loop.
					for (int i = 0; i < ballList.size(); i++) {
						try {
							if (i == number) {

								ballList.get(i).setImageResource(
										R.mipmap.line_selected);
							} else {

								ballList.get(i).setImageResource(
										R.mipmap.line_normal);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}, true);
		} else {
			adGallery.init(data, 6000L, new AdGalleryHelper.OnGallerySwitchListener() {
				@Override
				public void onGallerySwitch(final int number) {
				}
			},false);
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
	}
}
