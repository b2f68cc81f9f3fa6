/*
 * Hosts the signed-in main screen: a four-page pager whose pages come from SectionsPagerAdapter,
 * driven by bottom-tab methods that swap the toolbar, the tab icons and the pager position. Each
 * page switch also updates the page code in item and reports it through getClassName and
 * saveOrUpdateClassName. Creation and resume start a set of server queries built with QueryMethod
 * and ParamsMap; their callbacks fill shared fields such as upType, upToPage and tipList, and then
 * show a floating image, alert dialogs or a queue of company messages. The screen also configures
 * a day line chart and a month bar chart, reports the push channel id, and forwards image-picker
 * results to the web page fragment's upload callback. Other code reaches the live screen through
 * the static mInstance.
 */
package com.solmerex.www.electriccloudapp.acty;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.baidu.android.pushservice.PushManager;
import com.githubNew.mikephil.charting.charts.BarChart;
import com.githubNew.mikephil.charting.charts.LineChart;
import com.githubNew.mikephil.charting.components.XAxis;
import com.githubNew.mikephil.charting.components.YAxis;
import com.githubNew.mikephil.charting.listener.ChartTouchListener;
import com.githubNew.mikephil.charting.listener.OnChartGestureListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lib.utils.myutils.app.BaseActivity;
import com.lib.utils.myutils.app.MyApplication;
import com.lib.utils.myutils.app.ServerManager;
import com.lib.utils.myutils.dialog.ErrorDialog;
import com.lib.utils.myutils.myviews.NoScrollViewPager;
import com.lib.utils.myutils.util.ConfigSPF;
import com.lib.utils.myutils.util.ContentData;
import com.lib.utils.myutils.util.L;
import com.lib.utils.myutils.util.V;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.solmerex.www.electriccloudapp.R;
import com.solmerex.www.electriccloudapp.acty.center.BannerActivity;
import com.solmerex.www.electriccloudapp.acty.center.ModifypasswordActivity;
import com.solmerex.www.electriccloudapp.acty.datareporting.DataReportingActivity;
import com.solmerex.www.electriccloudapp.acty.login.LoginActivity;
import com.solmerex.www.electriccloudapp.acty.welcome.WebViewActivity;
import com.solmerex.www.electriccloudapp.entity.HomeBean;
import com.solmerex.www.electriccloudapp.entity.PopItem;
import com.solmerex.www.electriccloudapp.entity.PopView;
import com.solmerex.www.electriccloudapp.entity.UpBean;
import com.solmerex.www.electriccloudapp.fragment.appfragment.AppFragment;
import com.solmerex.www.electriccloudapp.fragment.communityfragment.H5Fragment;
import com.solmerex.www.electriccloudapp.fragment.expandhome.FragmentHome;
import com.solmerex.www.electriccloudapp.fragment.homepage.HomeNewFragment;
import com.solmerex.www.electriccloudapp.fragment.homepage.HomePageFragment_new;
import com.solmerex.www.electriccloudapp.fragment.homepage.TopFragment;
import com.solmerex.www.electriccloudapp.fragment.homepage.TotalFragment;
import com.solmerex.www.electriccloudapp.fragment.personalcenter.CenterFragment;
import com.solmerex.www.electriccloudapp.util.Utils;
import com.solmerex.www.electriccloudapp.view.HomeDialog;
import com.solmerex.www.electriccloudapp.view.TipToastDialog;
import com.solmerex.www.electriccloudapp.view.customChartsTools.MyMarkerViewNew;
import com.zxt.download2.DownloadTaskManager;
import com.zxt.download2.Res;

import java.io.File;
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
 * PopView.Poplistenner is implemented so that the drop-down menu built in pop0 reports the chosen
 * item back to clickBack.
 */
public class MainActivity extends BaseMainActivity implements PopView.Poplistenner {
    /**
     * Holds the raw count last passed to SetYiChang, before the 99+ cap is applied; it is static
     * so other classes can read it without an instance.
     */
    public static String ycnum = "";
    /**
     * Assigned in onCreate, so it points at the most recently created instance; onDestroy does not
     * reset it.
     */
    public static MainActivity mInstance;
    /**
     * Assigned in onCreate from DownloadTaskManager.getInstance(this), so it is reset each time
     * the screen is created.
     */
    public static DownloadTaskManager downloadTaskManager;
    /**
     * When isHomePage is true, onResume returns the pager to the home tab and clears the flag;
     * cjonclick is set back to false at the end of every onResume.
     */
    public static boolean isHomePage = false,cjonclick=false;

    private ImageView index_pic, app_pic, community_pic, user_pic;
    private TextView tv_homepage, tv_otherservice, tv_mall, tv_personcenter;
    private Button bar_fanhui, line_fanhui;
    private TextView table_txt;
    private NoScrollViewPager my_viewpager;
    private LinearLayout hpTRBarChart, hpTRLineChart;
    private FrameLayout big_chart;
    private MyMarkerViewNew mv, mv2;
    private LineChart mChart;// 曲线图
    private BarChart bChart;// 柱状
    public TextView yichang_num;
    public TextView gengxin_num;
    /**
     * Gates the error badge in SetYiChang; while false the badge stays hidden whatever count
     * arrives.
     */
    public boolean bYichangShow = true;
    private LinearLayout ahgLLButtome, ahgLLButtomy;
    private TextView today_txt;
    private TextView yestoday_txt;
    private LinearLayout btm_layout, content_layout;
    private FrameLayout main_layout;
    /**
     * Mirror of the pager's fragments, written by SectionsPagerAdapter.getItem at the index of
     * each position; onResume reads index 0 and onActivityResult reads index 2 as the H5Fragment.
     */
    private List<Fragment> fragments = null;
    /**
     * Last fragment built by getItem; the adapter returns it right after assigning it.
     */
    Fragment fragment = null;

    /**
     * Toolbar title for the home tab, re-read from userSPF "userCompany" in onCreate, onNewIntent,
     * onResume and initData.
     */
    private String title = "首页";
    private ArrayList<String> xVals;
    private ArrayList<String> bxVals;
    /**
     * Starts true and is cleared at the end of onCreate; nothing else in this class reads it.
     */
    private boolean comeFirst = true;

    /**
     * showImgFlag is cleared once the user taps the floating image, so a later image load in
     * onLoadingComplete does not show the overlay again. isComeFirst comes from the launch intent,
     * and when it is true both initUp1 and getHomeTipHttp are skipped.
     */
    private boolean showImgFlag = true,isComeFirst;
    /**
     * Page code reported through getClassName: "0" is home, "3" and "2" are the two app-center
     * sub-tabs, "4" is the interaction page and "5" is the personal page; "-1" only lasts until
     * the first onStart.
     */
    public String item = "-1";

    /**
     * Supplied from outside through setHandler; it stays null until then, and refreshFragment1
     * needs it to be set.
     */
    private Handler mHandler;
    private ImageView img_up, img_up_close;
    private RelativeLayout relative_up;
    /**
     * Filled by the toUpQiye response and passed to jumpMethod when the floating image is tapped;
     * both stay empty until that response arrives.
     */
    private String upType = "", upToPage = "";
    // 可以通过第三方app跳转到H5页面
    private boolean h5_startUp = false;
    /**
     * Both come from the launch extras in onCreate; onResume uses them once to open
     * WebViewActivity and then clears h5_startUp so the page is not opened again.
     */
    private String name_uri = "";

    //新的up
    private ImageView img_up1, img_up_close1;
    /**
     * Overlay for image-type company messages, shown by showImageTip; it is separate from
     * relative_up, which toUpQiye uses.
     */
    private RelativeLayout relative_up1;

    //弹出框
    HomeDialog homeDialog;

    /**
     * Clears the static fragment instances before inflating, so the adapter builds fresh
     * fragments, then reads the launch extras and initializes the views. After that it starts the
     * floating-image query and registers for channel-id broadcasts.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // destroy掉fragment
        finishFragment();
        // finishFragment runs before the layout is set, so any fragment restored with the layout
        // does not find a stale static instance from an earlier screen.
        setContentView(R.layout.activity_main);
        // 可以通过第三方app跳转到H5页面
        Bundle bb = getIntent().getExtras();
        if (null != bb) {
            // Missing keys yield false and null, so a launch without these extras never opens the
            // web page in onResume.
            h5_startUp = bb.getBoolean("h5_startUp");
            name_uri = bb.getString("name_uri");
        }
        // 是否是第一次登录
        isComeFirst = getIntent().getBooleanExtra("comeFirst",false);
        // The list has to exist before the adapter's getItem runs, because getItem writes into it
        // without a null check.
        fragments = new ArrayList<Fragment>();
        title = userSPF.getString("userCompany", "首页");
        Res.getInstance(context);
        downloadTaskManager = DownloadTaskManager.getInstance(this);
        // Published before initAll, so code that runs during initialization can already reach this
        // instance.
        mInstance = this;
        // img_up and the overlay views are looked up in initView; initUp and initUp1 below use
        // them, so they must run after those lookups.
        initAll();
        // 消息提示
        initUp();
        if(!isComeFirst){
            initUp1();
        }
        //注册
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.channelid"); //只有持有相同的action的接受者才能接收此广播
        // The receiver is created inline and not kept in a field, so each creation of this screen
        // registers one more receiver instance.
        registerReceiver(new MyBroadcastReciver(), intentFilter);

        // The stored id is also read here at startup, so an id saved before the receiver was
        // registered is still reported once; MODE_MULTI_PROCESS re-reads values another process
        // may have written.
        SharedPreferences sp = context.getSharedPreferences("channelId", MODE_MULTI_PROCESS);
        String channelId = sp.getString("channelId", "");
        if (channelId != null && channelId.length() > 0) {
            toChannelId(channelId);
        }
        if (comeFirst) {
            comeFirst = false;
        }

    }

    //添加更新块
    public void initUp() {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();//屏幕宽度
        int height = wm.getDefaultDisplay().getHeight();//屏幕高度
        int w = width - ContentData.dip2px(this, 30);
        int h = w * 4 / 3;
        // The cast requires img_up to sit inside a RelativeLayout; any other parent makes this
        // line throw ClassCastException.
        LayoutParams layoutParams = (LayoutParams) img_up.getLayoutParams();
        layoutParams.width = w;
        layoutParams.height = h;
        img_up.setLayoutParams(layoutParams);
        // A tap hides the overlay, clears showImgFlag so a later load cannot reopen it, and
        // navigates with the type and target taken from the last response.
        img_up.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                relative_up.setVisibility(View.GONE);
                showImgFlag = false;
                jumpMethod(upType, upToPage);
            }
        });
        // Closing only hides the overlay and leaves showImgFlag true, so a later completed load
        // would make it visible again.
        img_up_close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                relative_up.setVisibility(View.GONE);
            }
        });
        toUpQiye();
    }

    /**
     * Reads the pending push payload from MyApplication, reports that the message was opened, and
     * navigates; the navigation happens right away and does not wait for the report's callback.
     */
    public void jumpToPush() {
        String type = MyApplication.getInstance().type;
        String toPage = MyApplication.getInstance().toPage;
        toNotificationPushStatus(MyApplication.getInstance().pushId);
        jumpMethod(type, toPage);
    }


    /**
     * Reports the push message with this id as checked. With state "1" and result.cd "1" it only
     * logs success; any other state shows result as a dialog unless the callback's flag (logged as
     * cache) is true. Parse errors, including a missing state key, are caught and logged.
     */
    private void toNotificationPushStatus(final String pushId) {
        QueryMethod qm = new QueryMethod();
        qm.setParamsMap(new ParamsMap() {
            @Override
            public Map<String, String> getParam() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("modal", "baiduPushService");
                map.put("action", "updPushMsgCheckState");
                map.put("id", pushId);

                return map;
            }
        }).setSuccessCallBack(new SuccessCallBack() {

            @Override
            public void success(String str, boolean b) {
                try {
                    Log.e("updPushMsgCheckState", "json=" + str);
                    JSONObject jsonObj = new JSONObject(str);
                    if (jsonObj.get("state").toString().equals("1")) {
                        JSONObject jsonObj1 = jsonObj.getJSONObject("result");
                        if ("1".equals(jsonObj1.getString("cd"))) {
                            Log.e("updPushMsgCheckState", "通知推送成功");
                        }
                    } else {
                        Log.e("updPushMsgCheckState", "cache=" + b);
                        if (!b) {
                            showDialog(jsonObj.get("result").toString());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    L.errorLog("解析错误！");
                }
            }
        }).toQuery();
    }


    /**
     * Type "1" treats toPage as a home-menu code for TopFragment.jumpFromCode. Type "2" treats it
     * as a URL: addresses outside the current server host go to an external viewer, and the
     * server's own pages open in BannerActivity with the login token added. Any other type does
     * nothing. Type "2" needs a non-null toPage, because contains is called on it.
     */
    public void jumpMethod(String type, String toPage) {
        if ("1".equals(type)) {//跳转到首页菜单
            // A null code is skipped here, but an empty string still goes to jumpFromCode.
            if (toPage != null) {
                TopFragment.jumpFromCode(this, toPage, "");
            }
        } else if ("2".equals(type)) {//跳转到H5页面
            if (!toPage.contains(ServerManager.getCurrentHost())) {
                Intent intent = new Intent();
                // ACTION_VIEW with a parsed URI lets the system choose an app, typically a
                // browser, for links outside the current host.
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(toPage);
                intent.setData(content_url);
                startActivity(intent);
            } else {
                // Appends the client id and the stored token to the URL's query. For example,
                // ".../page" becomes ".../page?clientId=1&token=T" and ".../page?a=1" becomes
                // ".../page?a=1&clientId=1&token=T".
                String toPage1 = "clientId=1&token=" + userSPF.getString("token", "");

                if (toPage.contains("?")) {
                    toPage += "&" + toPage1;
                } else {
                    toPage += "?" + toPage1;
                }
                Intent intent = new Intent();
                intent.setClass(this, BannerActivity.class);
                intent.putExtra("url", toPage);
                intent.putExtra("titleName", "");
                // BannerActivity receives an empty title and code 3 along with the rebuilt URL.
                intent.putExtra("code", 3);
                startActivity(intent);
            }

        }
    }

    /**
     * Fetches the floating-layer settings and shows the image only when its URL differs from the
     * one saved in the "upImge" preferences, so the same image appears at most once across
     * launches. For example, nothing saved and URL A means A is shown and saved; the next launch
     * with A shows nothing; a later response with B shows B and saves it.
     */
    private void toUpQiye() {
        QueryMethod qm = new QueryMethod();
        qm.setParamsMap(new ParamsMap() {
            @Override
            public Map<String, String> getParam() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("modal", "appMenuService");
                map.put("action", "getHomeFloatLayerInfo");


                return map;
            }
        }).setSuccessCallBack(new SuccessCallBack() {

            @Override
            public void success(String str, boolean b) {
                try {
                    Log.e("getHomeFloatLayerInfo", "json=" + str);
                    JSONObject jsonObj = new JSONObject(str);
                    if (jsonObj.get("state").toString().equals("1")) {
                        Gson gson = new Gson();
                        JSONObject result = jsonObj.getJSONObject("result");
                        UpBean bean = gson.fromJson(result.toString(), UpBean.class);
                        L.errorLog("对象 UpBean:" + bean);
                        // upToPage and upType are overwritten before the empty check, so an empty
                        // response also clears the target a tap would have used.
                        upToPage = bean.getToPage();
                        upType = bean.getType();
                        // With no target page the method returns before any image work, so the
                        // overlay stays hidden even if an image URL is present.
                        if (upToPage == null || upToPage.length() == 0) {
                            return;
                        }
                        // A null URL, "-" or an empty string counts as no image; only a real URL
                        // reaches the preference comparison.
                        if (bean.getImgUrl() != null && !bean.getImgUrl().equals("-") && !bean.getImgUrl().equals("")) {
                            //判断图片是否改变
                            SharedPreferences preferences = getSharedPreferences("upImge", Context.MODE_PRIVATE);
                            if (preferences.getString("url", "").length() == 0) {
                                showUpImage(img_up, bean.getImgUrl());
                                // The new URL is saved as soon as loading starts, not when it
                                // completes, so a failed load still marks this URL as already
                                // shown.
                                preferences.edit().putString("url", bean.getImgUrl()).commit();
                            } else if (!preferences.getString("url", "").equals(bean.getImgUrl())) {
                                showUpImage(img_up, bean.getImgUrl());
                                preferences.edit().putString("url", bean.getImgUrl()).commit();
                            }
                            // "isFirst" in "upImge" is set to false whenever a usable image URL
                            // arrives, whether or not the image was shown.
                            preferences.edit().putBoolean("isFirst", false).commit();
                        }
                    } else {
                        Log.e("debug", "cache=" + b);
                        // Same rule as the other queries: a failure state shows result as a dialog
                        // only when the callback's flag is false.
                        if (!b) {
                            showDialog(jsonObj.get("result").toString());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    L.errorLog("解析错误！");
                }
            }
        }).toQuery();
    }

    /**
     * Loads url into img with memory and disk caching, RGB_565 decoding (2 bytes per pixel instead
     * of 4) and exact scaling. The overlay becomes visible only in onLoadingComplete and only
     * while showImgFlag is still true, so a failed or cancelled load leaves it hidden.
     */
    public void showUpImage(ImageView img, String url) {
        ImageLoader.getInstance().displayImage(url, img, new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY).build(), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                Log.e("upImgLoadingStarted", "upImgLoadingStarted");
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                Log.e("upImgLoadingFailed", "upImgLoadingFailed");
            }

            @Override
            public void onLoadingComplete(String imageUri, View arg1, Bitmap bitmap) {
                if (showImgFlag) {
                    relative_up.setVisibility(View.VISIBLE);
                    // 拦截点击，防止穿透到下层
                    relative_up.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                Log.e("upImgLoadingCancelled", "upImgLoadingCancelled");
            }
        });
    }

    /**
     * Runs on every start, including returns from other activities: it reports page code "0"
     * whatever page the pager shows, and then runs the version check.
     */
    @Override
    protected void onStart() {
        super.onStart();
        item = "0";
        getClassName("MainActivity", item);
        checkVersion();
    }

    /**
     * When the new intent carries uid, userid, token and groupFlag all together, they replace the
     * stored login values; a partial set changes nothing. The title and views are then rebuilt and
     * the home tab is selected.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle bb = intent.getExtras();
        if (null != bb) {
            Log.e("MainActivity", "onNewIntent getIntent is not null");
            String uid = bb.getString("uid");
            String userid = bb.getString("userid");
            String token = bb.getString("token");
            String groupFlag = bb.getString("groupFlag");
            if (uid != null && userid != null && token != null && groupFlag != null) {
                Log.e("intent", "LoadingActivity getIntent is not null");
                // Each key is committed on its own, so four separate synchronous writes happen
                // here.
                userSPF.edit().putString("uid", uid).commit();
                userSPF.edit().putString("userid", userid).commit();
                userSPF.edit().putString("token", token).commit();
                userSPF.edit().putString("groupFlag", groupFlag).commit();
            }
        } else {
            Log.e("MainActivity", "onNewIntent getIntent is null");
        }
        title = userSPF.getString("userCompany", "首页");
        // initAll runs again here on a running activity, after the stored login values were
        // updated, so it sees the new account; indexMethod then selects the home tab.
        initAll();
        indexMethod(null);
    }

    /**
     * Refreshes the home page if it is both current and a TotalFragment, opens a pending external
     * web page once, and then takes one of three paths: open a pending push target, go to login if
     * userid is empty, or restore the home tab when isHomePage is set.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            // The whole refresh is inside try, so an exception thrown by doResume is printed and
            // does not stop the rest of onResume.
            if (null != fragments && fragments.size() > 0 && my_viewpager.getCurrentItem() == 0){
                if (fragments.get(0) instanceof TotalFragment) {
                    ((TotalFragment) fragments.get(0)).doResume();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }



        if (this.h5_startUp) {
            this.h5_startUp = false;
            Intent intent = new Intent();
            intent.setClass(this, WebViewActivity.class);
            intent.putExtra("name_uri", name_uri);
            startActivity(intent);
        }
        // Push handling comes first, so a push-opened resume skips the logout check this time;
        // isPush is cleared before jumping so the jump happens only once.
        if (MyApplication.getInstance().isPush) {// 如果是从推送打开的
            MyApplication.getInstance().isPush = false;
            jumpToPush();

        } else if (userSPF.getString("userid", "").equals("")) {// 如果用户退出登录
            // An empty userid is read as logged out: the login screen opens, the static fragments
            // are cleared and this activity finishes.
            startActivity(new Intent(this, LoginActivity.class));
            finishFragment();
            finish();
        } else {

            // Resets the tabs the same way indexMethod does, except that the home label colour is
            // not changed here.
            if (isHomePage) {
                initPic();
                ala_toolBar.im_rl_left.setVisibility(View.VISIBLE);
                ala_toolBar.im_rl_right.setVisibility(View.VISIBLE);
                index_pic.setImageResource(R.mipmap.homepage_selected);
                title = userSPF.getString("userCompany", "首页");
                ala_toolBar.titleTV.setText(title);
                ala_toolBar.setVisibility(View.VISIBLE);
                my_viewpager.setCurrentItem(0);
                isHomePage = false;
            }

            // Reports page "0" only when the code changed, so a plain resume on the home tab sends
            // no extra report.
            if (!"0".equals(item)) {
                item = "0";
                getClassName("MainActivity", item);
            }

        }
        cjonclick=false;
    }

    /**
     * Saves the current page code each time the screen is paused, so the last page shown is stored
     * under "MainActivity".
     */
    @Override
    protected void onPause() {
        super.onPause();
        saveOrUpdateClassName("MainActivity", item);
    }

    /**
     * Accounts whose stored groupFlag is anything other than "0" leave this screen at once. For
     * others, back on page 2 first steps back through the web view's history; once that history is
     * empty, or on any other page, an exit confirmation appears. Page 2 needs H5Fragment.instance
     * to be set.
     */
    @Override
    public void onBackPressed() {

        if (!userSPF.getString("groupFlag", "0").equals("0")) {
            this.finishFragment();
            this.finish();
            // The overridden finish already ran finishFragment, and the explicit call before it
            // runs finishFragment once more; super.onBackPressed then performs the default back
            // handling.
            super.onBackPressed();
            return;
        } else {
            if (my_viewpager.getCurrentItem() == 2) {
                if (H5Fragment.instance.websh_webView.canGoBack()) {
                    H5Fragment.instance.websh_webView.goBack();
                } else {
                    final ErrorDialog errorDialog = showDialog("确定退出程序?");
                    errorDialog.btn_ok.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The page code is saved before MyApplication.exit, because the exit
                            // skips the normal onPause path that would otherwise save it.
                            saveOrUpdateClassName("MainActivity", item);
                            errorDialog.dismiss();
                            MyApplication.getInstance().exit();
                        }
                    });
                }
            } else {
                final ErrorDialog errorDialog = showDialog("确定退出程序?");
                errorDialog.btn_ok.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        saveOrUpdateClassName("MainActivity", item);
                        errorDialog.dismiss();
                        MyApplication.getInstance().exit();
                    }
                });
            }
        }
    }

    /**
     * Sets up the toolbar and looks up every view this class uses later. The left logo appears
     * only when groupFlag is "0", and the left button leaves the screen only for other group
     * flags. The right area opens the phone dialog, and the right text opens the drop-down menu.
     */
    @Override
    public void initView() {
        initTitleBar(R.id.ala_toolBar);
        ala_toolBar.titleTV.setText(title);

        // 设置左右的图标
        if (userSPF.getString("groupFlag", "").equals("0")) {
            // The cast to RelativeLayout.LayoutParams requires leftIV and rightIV to sit inside a
            // RelativeLayout in the toolbar layout.
            LayoutParams leftIV = (LayoutParams) ala_toolBar.leftIV.getLayoutParams();
            leftIV.height = ContentData.dip2px(this, 30);
            ala_toolBar.leftIV.setLayoutParams(leftIV);
            ala_toolBar.leftIV.setImageResource(R.mipmap.xl_logo_hd);
        }
        LayoutParams rightIV = (LayoutParams) ala_toolBar.rightIV.getLayoutParams();
        rightIV.height = ContentData.dip2px(this, 30);
        ala_toolBar.rightIV.setLayoutParams(rightIV);
        ala_toolBar.rightIV.setImageResource(R.mipmap.xl_btn_hd_kf);
        ala_toolBar.rightIV.setVisibility(View.VISIBLE);
        // These overlay views must be looked up before initUp and initUp1 resize them.
        relative_up = (RelativeLayout) V.f(this, R.id.relative_up);
        img_up = (ImageView) V.f(this, R.id.img_up);
        img_up_close = (ImageView) V.f(this, R.id.img_up_close);
        relative_up1 = (RelativeLayout) V.f(this, R.id.relative_up1);
        img_up1 = (ImageView) V.f(this, R.id.img_up1);
        img_up_close1 = (ImageView) V.f(this, R.id.img_up_close1);

        ala_toolBar.im_rl_left.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // When groupFlag is "0" the left button does nothing; for any other flag it clears
                // the fragments and closes this screen.
                if (userSPF.getString("groupFlag", "").equals("0")) {
                    return;
                }
                finishFragment();
                finish();
            }
        });

        ala_toolBar.im_rl_right.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                callHome();
            }
        });

        ala_toolBar.rightTV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pop0();//弹出菜单栏
            }
        });

        // index
        index_pic = (ImageView) V.f(this, R.id.index_pic);

        app_pic = (ImageView) V.f(this, R.id.app_pic);
        community_pic = (ImageView) V.f(this, R.id.community_pic);
        user_pic = (ImageView) V.f(this, R.id.user_pic);

        tv_homepage = (TextView) V.f(this, R.id.tv_homepage);
        tv_otherservice = (TextView) V.f(this, R.id.tv_otherservice);
        tv_mall = (TextView) V.f(this, R.id.tv_mall);
        tv_personcenter = (TextView) V.f(this, R.id.tv_personcenter);
        my_viewpager = (NoScrollViewPager) V.f(this, R.id.my_viewpager);
        yichang_num = (TextView) V.f(this, R.id.yichang_num);
        gengxin_num = (TextView) V.f(this, R.id.gengxin_num);

        // 图表
        big_chart = (FrameLayout) V.f(this, R.id.big_chart);
        mChart = (LineChart) V.f(this, R.id.hpLCXianXingTuBiao);
        bChart = (BarChart) V.f(this, R.id.hpZZT);
        line_fanhui = (Button) V.f(this, R.id.line_fanhui);
        bar_fanhui = (Button) V.f(this, R.id.bar_fanhui);
        today_txt = (TextView) V.f(this, R.id.today_txt);
        yestoday_txt = (TextView) V.f(this, R.id.yestoday_txt);
        hpTRBarChart = (LinearLayout) V.f(this, R.id.hpTRBarChart);
        hpTRLineChart = (LinearLayout) V.f(this, R.id.hpTRLineChart);
        ahgLLButtomy = (LinearLayout) V.f(this, R.id.ahgLLButtomy);
        ahgLLButtome = (LinearLayout) V.f(this, R.id.ahgLLButtome);
        table_txt = (TextView) V.f(this, R.id.table_txt);
        btm_layout = (LinearLayout) V.f(this, R.id.btm_layout);
        main_layout = (FrameLayout) V.f(this, R.id.main_layout);
        content_layout = (LinearLayout) V.f(this, R.id.content_layout);

        // The pager still reports position 0 at this point, because no page change has happened
        // yet, so the toolbar is shown.
        if (my_viewpager.getCurrentItem() == 0) {
            ala_toolBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Logs statistic index 4, then shows the stored service phone number with a call button. The
     * call intent uses ACTION_CALL, which needs the CALL_PHONE permission; if startActivity
     * throws, a toast asks the user to grant it. The dialog is dismissed on both paths.
     */
    public void callHome() {
        sendCodeByPage(4);
        String phone = baseSPF.getString("phone", "");
        final ErrorDialog errorDialog = showDialog(phone);
        errorDialog.de_title.getPaint().setFakeBoldText(true);
        // The number is copied into a final local so the anonymous click listener can capture it.
        final String tel = phone;
        errorDialog.btn_ok.setText("呼叫");
            errorDialog.btn_ok.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        //启用系统的拨号功能
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_CALL);
                        // An empty number leaves the intent with no data, so startActivity
                        // receives a bare ACTION_CALL.
                        if (tel != null && !tel.equals("")) {
                            intent.setData(Uri.parse("tel:" + tel));
                        }
                        startActivity(intent);
                        errorDialog.dismiss();
                    } catch (Exception e) {
                        Toast.makeText(MainActivity.this, "请到设置界面设置拨号权限", Toast.LENGTH_SHORT).show();
                        errorDialog.dismiss();
                    }
                }
            });
    }

    /**
     * 修改密码
     */
    public void callUpdatePwd() {
        final ErrorDialog errorDialog = showDialog("本次为初始密码登录，为了您的账号安全，请修改密码。");
        errorDialog.de_title.getPaint().setFakeBoldText(true);
        // The padding is set in raw pixels, 50 on each side, not in dp.
        errorDialog.de_title.setPadding(50, 0, 50, 0);
        errorDialog.de_title.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        errorDialog.btn_ok.setText("稍后修改");
        errorDialog.btn_ok.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                errorDialog.dismiss();
            }
        });
        errorDialog.btn_cancel.setText("修改密码");
        errorDialog.btn_cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(MainActivity.this, ModifypasswordActivity.class);
                startActivity(intent);
                errorDialog.dismiss();
            }
        });
    }

    // 初始化度量标准,图表内容数据
    public void initChartData() {
        if (HomePageFragment_new.state == 0) {
            hpTRBarChart.setVisibility(View.GONE);
            hpTRLineChart.setVisibility(View.VISIBLE);
            ahgLLButtomy.setVisibility(View.VISIBLE);
            ahgLLButtome.setVisibility(View.GONE);
            // 日负荷:
            table_txt.setText(userSPF.getString("userCompany", "首页") + "日负荷");
            initTuBiao();

        } else {
            hpTRBarChart.setVisibility(View.VISIBLE);
            hpTRLineChart.setVisibility(View.GONE);
            ahgLLButtomy.setVisibility(View.GONE);
            ahgLLButtome.setVisibility(View.VISIBLE);
            // 月电量
            table_txt.setText(userSPF.getString("userCompany", "首页") + "月电量");
            initZhuZhuangtu();
        }
        SimpleDateFormat dateFormat2 = new SimpleDateFormat("MM月dd日");
        Date currDate = new Date(System.currentTimeMillis());
        // 24 * 60 * 60 * 1000 = 86,400,000 ms, which still fits in an int, so yesterday is exactly
        // one day of milliseconds before now.
        Date tioimeddays = new Date(new Date().getTime() - 24 * 60 * 60 * 1000);
        String datetoday = dateFormat2.format(currDate);
        String datetoyester = dateFormat2.format(tioimeddays);
        today_txt.setText("今日(" + datetoday + ")");
        yestoday_txt.setText("昨日(" + datetoyester + ")");
    }

    private void toqueryDate() {
    }

    /**
     * 底部图表初始化
     */
    private void initTuBiao() {
        mv = new MyMarkerViewNew(context, R.layout.custom_marker_view);
        mChart.setMarkerView(mv);
        mChart.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                float x1;
                x1 = event.getX();
                // 根据触摸位置设置标记框的显示方向
                if (x1 < windowWidth / 2 - 30) {
                    ((MyMarkerViewNew) mv).markerType = 0;
                }
                if (x1 > windowWidth / 2 - 30 && x1 < windowWidth / 2 + 30) {
                    ((MyMarkerViewNew) mv).markerType = 1;
                }
                if (x1 > windowWidth / 2 + 30) {
                    ((MyMarkerViewNew) mv).markerType = 2;
                }
                // Returning false leaves the event unconsumed, so the chart's own touch handling
                // still gets it.
                return false;
            }
        });
        mChart.setGridBackgroundColor(getResources().getColor(R.color.transparent));
        mChart.setDrawGridBackground(false);
        mChart.setDescription(null);
        mChart.setDrawBorders(false);
        // 图表背景色
        mChart.setBackgroundColor(getResources().getColor(R.color.white));
        // 左侧Y
        mChart.getAxisLeft().setDrawAxisLine(true);

        // 左侧文字在图标里面
        mChart.getAxisLeft().setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);// 在内部图表
        // With the force flag set to true, the axis draws exactly four evenly spaced labels
        // instead of choosing its own count.
        mChart.getAxisLeft().setLabelCount(4, true);// 四个参考标准
        mChart.getAxisRight().setLabelCount(4, true);
        // Both axes get dashed grid lines of 2px dashes with 2px gaps and no phase offset.
        mChart.getAxisLeft().enableGridDashedLine(2f, 2f, 0f);
        mChart.getAxisRight().enableGridDashedLine(2f, 2f, 0f);
        // 设置边栏的颜色
        mChart.getAxisLeft().setAxisLineWidth(1f);
        mChart.getAxisLeft().setAxisLineColor(Color.parseColor("#e4e5e9"));
        mChart.getAxisLeft().setDrawGridLines(true);
        mChart.getAxisRight().setEnabled(false);

        mChart.getAxisLeft().setYOffset(-5f);// 左向右偏移

        mChart.getAxisRight().setDrawAxisLine(true);
        mChart.getAxisRight().setDrawGridLines(true);

        mChart.getXAxis().setDrawAxisLine(true);
        mChart.getXAxis().setDrawGridLines(false);// 列与列之间的线

        mChart.setDescription(null);// 右下角标签
        mChart.setNoDataText("");

        XAxis xAxis = mChart.getXAxis();
        // Only onChartScale reacts: any pinch or zoom makes the reset button visible. The other
        // callbacks are empty.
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
                line_fanhui.setVisibility(View.VISIBLE);
            }

            @Override
            public void onChartTranslate(MotionEvent me, float dX, float dY) {

            }
        });
        // fitScreen removes the zoom, and the button hides again until the next scale gesture.
        line_fanhui.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mChart.fitScreen();
                line_fanhui.setVisibility(View.GONE);
            }
        });
        mChart.setTouchEnabled(true);
        // A later call sets the left axis back to start at zero, so only the right axis, which is
        // disabled, keeps false.
        mChart.getAxisLeft().setStartAtZero(false);
        mChart.getAxisRight().setStartAtZero(false);

        // 移动图表
        mChart.setDragEnabled(true);
        mChart.setScaleYEnabled(false);
        xAxis.setAxisLineWidth(1f);// 轴的宽度
        mChart.setPinchZoom(false);// 放大
        xAxis.setAxisLineColor(Color.parseColor("#e4e5e9"));
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        mChart.getLegend().setEnabled(false);
        mChart.getAxisRight().setEnabled(false);
        xAxis.setDrawGridLines(false);// 设置列与列之间的线
        mChart.getAxisLeft().setTextColor(Color.parseColor("#b4b4b4"));
        mChart.getXAxis().setTextColor(Color.parseColor("#b4b4b4"));

        // Builds 24 × 4 = 96 labels of the form hour:minute with an unpadded hour, then adds two
        // more, 98 in total. For example, i = 9 and j = 2 give "9:30", and i = 13 and j = 1 give
        // "13:15".
        xVals = new ArrayList<>();
        xVals.clear();
        mChart.clear();
        mChart.getAxisLeft().setStartAtZero(true);
        mChart.animateXY(500, 500);
        String times;
        for (int i = 0; i < 24; i++) {
            times = "";
            for (int j = 0; j < 4; j++) {
                switch (j) {
                    case 0:
                        times = i + ":" + "00";
                        break;
                    case 1:
                        times = i + ":" + "15";
                        break;
                    case 2:
                        times = i + ":" + "30";
                        break;
                    case 3:
                        times = i + ":" + "45";
                        break;
                }
                xVals.add(times);
            }
        }
        // The two extra labels use a zero-padded hour, unlike the 96 before them, and continue the
        // series into the next day.
        xVals.add("00:00");
        xVals.add("00:15");
    }

    /**
     * 底导航--柱状图
     */
    private void initZhuZhuangtu() {
        mv2 = new MyMarkerViewNew(context, R.layout.custom_marker_view);
        bChart.setMarkerView(mv2);
        bChart.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                float x1;
                x1 = event.getX();
                // Same ±30px rule around windowWidth / 2 as the line chart, applied to the bar
                // chart's own marker mv2.
                if (x1 < windowWidth / 2 - 30) {
                    ((MyMarkerViewNew) mv2).markerType = 0;
                }
                if (x1 > windowWidth / 2 - 30 && x1 < windowWidth / 2 + 30) {
                    ((MyMarkerViewNew) mv2).markerType = 1;
                }
                if (x1 > windowWidth / 2 + 30) {
                    ((MyMarkerViewNew) mv2).markerType = 2;
                }
                return false;
            }
        });
        bChart.setDescription(null);
        bChart.setPinchZoom(false);
        bChart.setDrawBarShadow(false);

        bChart.getAxisLeft().setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);// 左侧文字在内部
        bChart.getAxisLeft().setLabelCount(4, true);// 几个参考标准
        bChart.setDrawGridBackground(false);// 背景
        bChart.getAxisLeft().enableGridDashedLine(2f, 2f, 0f);
        bChart.getAxisLeft().setAxisLineColor(Color.parseColor("#e4e5e9"));

        bChart.getXAxis().setAxisLineWidth(1f);// 轴的宽度
        bChart.getXAxis().setAxisLineColor(Color.parseColor("#e4e5e9"));

        bChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);// x坐标，在底部

        bChart.getXAxis().setDrawGridLines(false);// 设置列与列之间的线
        bChart.getAxisLeft().setYOffset(-5f);// 向右偏移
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
                bar_fanhui.setVisibility(View.VISIBLE);
            }

            @Override
            public void onChartTranslate(MotionEvent me, float dX, float dY) {

            }
        });
        bar_fanhui.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                bChart.fitScreen();
                bar_fanhui.setVisibility(View.GONE);
            }
        });
        bChart.setDescription(null);// 右下角标签
        // Unlike the line chart, which shows empty text, the bar chart shows a placeholder message
        // while it has no data.
        bChart.setNoDataText("暂无数据..");// 没有数据时显示的文字

        bChart.getAxisLeft().setTextColor(Color.parseColor("#b4b4b4"));
        bChart.getXAxis().setTextColor(Color.parseColor("#b4b4b4"));
        bChart.clear();
        bChart.animateXY(500, 500);

        XAxis xAxis2 = bChart.getXAxis();
        YAxis leftAxis = bChart.getAxisLeft();
        // Adds space above the highest bar, 15 percent of the axis range, so the top bar does not
        // touch the chart edge.
        leftAxis.setSpaceTop(15f);// 设置顶部空间
        leftAxis.setAxisLineWidth(1f);// 轴的宽度
        leftAxis.setAxisLineColor(Color.parseColor("#e4e5e9"));

        bChart.getAxisRight().setEnabled(false);
        bChart.setScaleYEnabled(false);
        bxVals = new ArrayList<String>();
        bxVals.clear();
        Calendar calendar = Calendar.getInstance();
        Date date = new Date();
        calendar.setTime(date);
        // Always produces 31 labels, "1" to "31", whatever the length of the current month.
        for (int i = 1; i <= 31; i++) {
            bxVals.add(i + "");
        }
    }

    /**
     * Listens for the "com.channelid" broadcast and reports the stored push channel id each time
     * it arrives; repeated broadcasts are sent again without any check for duplicates.
     */
    private class MyBroadcastReciver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.channelid")) {
                // The id is re-read from shared preferences in multi-process mode rather than
                // taken from the intent, so the value written by the other process is what gets
                // reported.
                SharedPreferences sp = context.getSharedPreferences("channelId", MODE_MULTI_PROCESS);
                String channelId = sp.getString("channelId", "");
                if (channelId != null && channelId.length() > 0) {
                    toChannelId(channelId);
                }
            }
        }
    }


    /**
     * Attaches the four-page adapter, keeps all pages alive, and logs a statistic on every page
     * change. It runs the initial-password check once per first-login flag, then starts the
     * channel, user-info and push queries, and the company-message query unless this is the first
     * login.
     */
    @Override
    public void initData() {
        title = userSPF.getString("userCompany", "首页");
        sectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        // A limit of 4 pages on each side of the current one is more than the 3 other pages, so no
        // page fragment is destroyed while switching tabs.
        my_viewpager.setOffscreenPageLimit(4);
        my_viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
                // The selected position, 0 to 3, becomes the statistic index, so each tab switch
                // sends one usage report.
                sendCodeByPage(arg0);

            }
        });
        my_viewpager.setAdapter(sectionsPagerAdapter);
        SharedPreferences sharedPreferences = ConfigSPF.getInstance().getConfigSPF(MyApplication.getInstance(), "fromFirst");
        boolean isFirst = sharedPreferences.getBoolean("isFirst", false);
        boolean isComeFromGroup = sharedPreferences.getBoolean("isComeFromGroup", false);
        // The check runs only when "fromFirst" says this is the first entry and the user did not
        // come from the group screen; the flag is then cleared so it does not run again.
        if (isFirst && !isComeFromGroup) {
            isOldPwd();
            sharedPreferences.edit().putBoolean("isFirst", false).commit();
        }
        toqueryDate();
        toQueryApplication();
        getPush();
        //全局弹出框
        if(!isComeFirst){
            getHomeTipHttp();
        }
    }

    /**
     * 尺寸改变反映到页面
     */
    @Override
    public void initEvent() {
        //监听键盘是否显示
        main_layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // Before API 16 only removeGlobalOnLayoutListener exists, so the API level picks
                // which method removes the listener.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    main_layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    main_layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                int screenHeight = main_layout.getRootView().getHeight();
                int heightDifference = screenHeight - main_layout.getHeight();
                // A difference above 300px is taken as an open keyboard. For example, root 1920
                // and main 1000 give 920, so the bar hides; main 1800 gives 120, so the bar shows.
                if (heightDifference > 300) {
                    btm_layout.setVisibility(View.GONE);
                } else {
                    // Height 0 with weight 1 lets content_layout fill whatever space the visible
                    // bottom bar leaves.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,0);
                    params.weight = 1;
                    content_layout.setLayoutParams(params);
                    btm_layout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Resets all four tab icons and labels to their unselected look and shows the toolbar; each
     * tab method then highlights its own tab.
     */
    private void initPic() {
        index_pic.setImageResource(R.mipmap.homepage_unselected);
        app_pic.setImageResource(R.mipmap.otherservice_unselected);
        community_pic.setImageResource(R.mipmap.xl_btn_bqdh_hd_n);
        user_pic.setImageResource(R.mipmap.personcenter_unselected);

        tv_homepage.setTextColor(getResources().getColor(R.color.textcolorblack));
        tv_otherservice.setTextColor(getResources().getColor(R.color.textcolorblack));
        tv_mall.setTextColor(getResources().getColor(R.color.textcolorblack));
        tv_personcenter.setTextColor(getResources().getColor(R.color.textcolorblack));

        ala_toolBar.setVisibility(View.VISIBLE);
    }

    /**
     * The View argument is unused, so code such as onNewIntent can call this with null. Without a
     * uid it opens the login screen and leaves the tabs unchanged; otherwise it selects the home
     * tab and reports page "0" if the page changed.
     */
    public void indexMethod(View view) {
        if (userSPF.getString("uid", "").equals("")) {
            startActivity(new Intent(context, LoginActivity.class));
        } else {
            initPic();
            ala_toolBar.im_rl_left.setVisibility(View.VISIBLE);
            ala_toolBar.im_rl_right.setVisibility(View.VISIBLE);
            index_pic.setImageResource(R.mipmap.homepage_selected);
            tv_homepage.setTextColor(getResources().getColor(R.color.selectblue));
            ala_toolBar.titleTV.setText(title);
            my_viewpager.setCurrentItem(0);
            ala_toolBar.setVisibility(View.VISIBLE);

            if (!"0".equals(item)) {
                // The no-argument overload saves under the base class's actytype, and this happens
                // before item changes.
                saveOrUpdateClassName();
                item = "0";
                getClassName("MainActivity", item);
            }
        }
    }

    /**
     * 设置底层的page
     * */
    public void setPage(int page) {
        // 页面跳转
        if (page < 0 || page >= 4) {
            my_viewpager.setCurrentItem(0);
        } else {
            if (page == 1) {// 应用中心
                if (userSPF.getString("uid", "").equals("")) {
                    startActivity(new Intent(context, LoginActivity.class));
                } else {
                    initPic();
                    ala_toolBar.im_rl_left.setVisibility(View.GONE);
                    ala_toolBar.im_rl_right.setVisibility(View.GONE);
                    app_pic.setImageResource(R.mipmap.otherservice_selected);
                    tv_otherservice.setTextColor(getResources().getColor(R.color.selectblue));
                    ala_toolBar.titleTV.setText("应用中心");
                    my_viewpager.setCurrentItem(1);
                    ala_toolBar.setVisibility(View.VISIBLE);

                    // The page code depends on AppFragment's current sub-tab index: 0 reports "3"
                    // and 1 reports "2"; any other index reports nothing.
                    if (0  == AppFragment.newInstance().index) {//工作助手
                        if (!"3".equals(item)) {
                            saveOrUpdateClassName();
                            item = "3";
                            getClassName("MainActivity", item);
                        }
                    } else if (1 == AppFragment.newInstance().index) {//查询分析
                        if (!"2".equals(item)) {
                            saveOrUpdateClassName();
                            item = "2";
                            getClassName("MainActivity", item);
                        }
                    }
                }
            } else if (page == 2) {
                if (userSPF.getString("uid", "").equals("")) {
                    startActivity(new Intent(context, LoginActivity.class));
                } else {
                    initPic();
                    // The interaction page hides the whole toolbar, unlike the other pages.
                    ala_toolBar.setVisibility(View.GONE);
                    ala_toolBar.im_rl_left.setVisibility(View.GONE);
                    ala_toolBar.im_rl_right.setVisibility(View.GONE);
                    community_pic.setImageResource(R.mipmap.xl_btn_bqdh_hd_h);
                    tv_mall.setTextColor(getResources().getColor(R.color.selectblue));
                    ala_toolBar.titleTV.setText("互动中心");
                    my_viewpager.setCurrentItem(2);


                    if (!"4".equals(item)) {
                        saveOrUpdateClassName();
                        item = "4";
                        getClassName("MainActivity", item);
                    }
                }
            }else if (page == 3) {
                if (userSPF.getString("uid", "").equals("")) {
                    startActivity(new Intent(context, LoginActivity.class));
                } else {
                    initPic();
                    ala_toolBar.im_rl_left.setVisibility(View.GONE);
                    ala_toolBar.im_rl_right.setVisibility(View.GONE);
                    user_pic.setImageResource(R.mipmap.personcenter_selected);
                    tv_personcenter.setTextColor(getResources().getColor(R.color.selectblue));
                    ala_toolBar.titleTV.setText("个人中心");
                    my_viewpager.setCurrentItem(3);
                    ala_toolBar.setVisibility(View.VISIBLE);

                    if (!"5".equals(item)) {
                        saveOrUpdateClassName();
                        item = "5";
                        getClassName("MainActivity", item);
                    }
                }

            }
        }

    }

    // 应用中心，如果没有登录会跳到登录页面
    public void appMethod(View view) {
        if (userSPF.getString("uid", "").equals("")) {
            startActivity(new Intent(context, LoginActivity.class));
        } else {
            initPic();
            ala_toolBar.im_rl_left.setVisibility(View.GONE);
            ala_toolBar.im_rl_right.setVisibility(View.GONE);
            app_pic.setImageResource(R.mipmap.otherservice_selected);
            tv_otherservice.setTextColor(getResources().getColor(R.color.selectblue));
            ala_toolBar.titleTV.setText("应用中心");
            my_viewpager.setCurrentItem(1);
            ala_toolBar.setVisibility(View.VISIBLE);
            if (0 == AppFragment.newInstance().index) {
                if (!"3".equals(item)) {
                    saveOrUpdateClassName();
                    item = "3";
                    getClassName("MainActivity", item);
                }
            } else if (1 == AppFragment.newInstance().index) {
                if (!"2".equals(item)) {
                    saveOrUpdateClassName();
                    item = "2";
                    getClassName("MainActivity", item);
                }
            }
        }
    }

    /**
     * True only when the pager exists and shows page 1, so it is safe to call before initView has
     * run.
     */
    public boolean isAPPPage(){
        return my_viewpager != null && my_viewpager.getCurrentItem() == 1;
    }

    /**
     * The int parameter shadows the item field; it is passed to AppFragment as a sub-tab index
     * after switching to the app page. The page code is reported from AppFragment's index before
     * that index changes.
     */
    public void appMethod(int item){
        appMethod(null);
        AppFragment.newInstance().setCurrentItem(item);
    }

    /**
     * Selects the interaction page, hiding the whole toolbar, or opens login when no uid is
     * stored; it reports page code "4" when the page changed.
     */
    public void communityMethod(View view) {
        if (userSPF.getString("uid", "").equals("")) {
            startActivity(new Intent(context, LoginActivity.class));
        } else {
            initPic();
            ala_toolBar.setVisibility(View.GONE);
            ala_toolBar.im_rl_left.setVisibility(View.GONE);
            ala_toolBar.im_rl_right.setVisibility(View.GONE);
            community_pic.setImageResource(R.mipmap.xl_btn_bqdh_hd_h);
            tv_mall.setTextColor(getResources().getColor(R.color.selectblue));
            ala_toolBar.titleTV.setText("互动中心");
            my_viewpager.setCurrentItem(2);
            if (!"4".equals(item)) {
                saveOrUpdateClassName();
                item = "4";
                getClassName("MainActivity", item);
            }
        }
    }

    /**
     * Selects the personal page, or opens login when no uid is stored; it reports page code "5"
     * when the page changed.
     */
    public void userMethod(View view) {
        if (userSPF.getString("uid", "").equals("")) {
            startActivity(new Intent(context, LoginActivity.class));
        } else {
            initPic();
            ala_toolBar.im_rl_left.setVisibility(View.GONE);
            ala_toolBar.im_rl_right.setVisibility(View.GONE);
            user_pic.setImageResource(R.mipmap.personcenter_selected);
            tv_personcenter.setTextColor(getResources().getColor(R.color.selectblue));
            ala_toolBar.titleTV.setText("个人中心");
            my_viewpager.setCurrentItem(3);
            ala_toolBar.setVisibility(View.VISIBLE);
            if (!"5".equals(item)) {
                saveOrUpdateClassName();
                item = "5";
                getClassName("MainActivity", item);
            }
        }
    }

    @Override
    public BaseActivity.QueryMethod fQuery() {
        // Returns a query with no parameters or callbacks attached.
        QueryMethod qm = new QueryMethod();
        return qm;
    }

    @Override
    public void initViewData() {
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Builds the four page fragments and records each one in the fragments list at its own
     * position. The home page uses FragmentHome when the stored "isIntegratedEnergy" is "1" and
     * HomeNewFragment otherwise.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {
        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Log.e("error", "p = " + position);
            switch (position) {
                case 0:
                    if (null != userSPF.getString("isIntegratedEnergy", "") && userSPF.getString("isIntegratedEnergy", "").equals("1")) {//综合能源
                        fragment = FragmentHome.newInstance();
                    }else {
                        fragment = HomeNewFragment.newInstance();
                    }


                    try {
                        // The replace step removes the old entry at this index if one exists, then
                        // inserts the new one. add at an index past the list's end throws, and the
                        // catch only prints it, so an entry is recorded only when lower positions
                        // were created first.
                        if (fragments.size() > 0) {
                            fragments.remove(0);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        fragments.add(0, fragment);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 1:
                    fragment = AppFragment.newInstance();// 集团应用
                    try {
                        if (fragments.size() > 1) {
                            fragments.remove(1);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        fragments.add(1, fragment);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    fragment = H5Fragment.newInstance();// 互动中心
                    try {
                        if (fragments.size() > 2) {
                            fragments.remove(2);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        fragments.add(2, fragment);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 3:
                    fragment = CenterFragment.newInstance();
                    try {
                        if (fragments.size() > 3) {
                            fragments.remove(3);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        fragments.add(3, fragment);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return "首页中心";
                case 1:
                    return "应用中心";
                case 2:
                    return "互动中心";
                case 3:
                    return "个人中心";
            }
            return null;
        }

        @Override
        public int getCount() {
            // The page count of 4 must match the bound checked in setPage and the four cases in
            // getItem.
            return 4;
        }
    }

    private SectionsPagerAdapter sectionsPagerAdapter;

    /**
     * Nulls the static instances of each page fragment class so the next adapter builds new ones,
     * then asks the runtime to collect garbage and run finalizers. It is called before creation,
     * on logout, on leaving the screen and from finish.
     */
    public void finishFragment() {

        HomeNewFragment.SetInstanceNull();
        TotalFragment.SetInstanceNull();
        FragmentHome.SetInstanceNull();
        HomeNewFragment.SetInstanceNull();

        AppFragment.SetInstanceNull();
        H5Fragment.SetInstanceNull();
        CenterFragment.SetInstanceNull();
        // 彻底回收内存，gc
        System.gc();
        System.runFinalization();
    }

    //更改系统消息中的数量
    public void SetYiChang(String num) {
        MainActivity.ycnum = num;
        if (Integer.parseInt(num) > 99) {
            num = "99+";
        }
        yichang_num.setText(num);
        if (bYichangShow && !num.equals("0") && !userSPF.getString("uid", "").equals("")) {
            yichang_num.setVisibility(View.VISIBLE);
        } else {
            yichang_num.setVisibility(View.GONE);

        }
    }

    // 弹出框
    private PopupWindow pop_port;

    /**
     * Closes the drop-down if it is open; id "1" opens data reporting and any other id, such as
     * "0", opens the phone dialog. The PopItem parameter shadows the item field.
     */
    @Override
    public void clickBack(PopItem item, int id) {
        if (pop_port != null && pop_port.isShowing()) {
            pop_port.dismiss();
        }
        if (item.getId().equals("1")) {
            Intent intent = new Intent();
            intent.setClass(context, DataReportingActivity.class);
            startActivity(intent);
        } else {
            callHome();
        }
    }

    /**
     * Saves under the base class's actytype rather than item; the tab methods call this before
     * changing item.
     */
    public void saveOrUpdateClassName() {
        saveOrUpdateClassName("MainActivity", actytype);

    }

    // 图片相关
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // 选取图片
        Log.e("debug", "requestCode=" + requestCode);
        // The request-1 branch takes the picked URI from the result intent and hands it to the
        // H5Fragment's pending upload callback, or hands over null when the user cancelled. It
        // returns early when page 2 is not recorded or no upload is pending. The callback is
        // cleared afterwards so the next chooser can register a new one.
        if (requestCode == 1) {
            if (fragments.size() < 3 || ((H5Fragment) fragments.get(2)).mUploadMessage == null) {
                return;
            }
            Uri uri = null;
            if (intent != null && resultCode == RESULT_OK) {
                uri = intent.getData();
            }
            if (uri != null && uri.toString().contains("content://")) {
                uri = convertUri(uri);
            }
            ((H5Fragment) fragments.get(2)).mUploadMessage.onReceiveValue(uri);
            ((H5Fragment) fragments.get(2)).mUploadMessage = null;
        } else if (requestCode == 1385){
            try {
                if (fragments.size() < 3 || ((H5Fragment)fragments.get(2)).mUploadMessage == null){
                    return;
                }
                // The request-1385 branch reads a Bitmap from the "data" extra. When the intent
                // has no URI, it inserts that bitmap into the media store to get one.
                Bitmap bitmap = (Bitmap) intent.getExtras().get("data");
                Uri uri = null;
                if(intent.getData() != null){
                    uri = intent.getData();
                }else{
                    uri =  Uri.parse(MediaStore.Images.Media.insertImage(
                            getContentResolver(), bitmap, null,null));
                }
                if(uri !=  null && uri.toString().contains("content://")){
                    uri = convertUri(uri);
                }
                ((H5Fragment)fragments.get(2)).mUploadMessage.onReceiveValue(uri);
                ((H5Fragment)fragments.get(2)).mUploadMessage = null;
            }catch (Exception e){
                ((H5Fragment)fragments.get(2)).mUploadMessage.onReceiveValue(null);
                ((H5Fragment)fragments.get(2)).mUploadMessage = null;

            }
        }
        // Result code 2151 is forwarded to refreshFragment1 whatever the request code was, which
        // requires setHandler to have been called.
        if (resultCode == 2151) {
            refreshFragment1(resultCode);
        }
    }

    @Override
    public void finish() {
        finishFragment();
        super.finish();
    }

    public Uri convertUri(Uri uri) {
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            Cursor actualimagecursor = managedQuery(uri, proj, null, null, null);
            int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            actualimagecursor.moveToFirst();
            String img_path = actualimagecursor.getString(actual_image_column_index);
            File file = new File(img_path);
            Uri actual_uri = Uri.fromFile(file);
            return actual_uri;
        } catch (Exception e) {
            return uri;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Shows the count as text and hides the badge only when it is exactly 0; negative values are
     * shown as they are.
     */
    public void setNeedUpdateNum(int size) {

        gengxin_num.setText(size + "");
        if (size == 0) {
            gengxin_num.setVisibility(View.GONE);
        } else {
            gengxin_num.setVisibility(View.VISIBLE);
        }
    }

    public void setHandler(Handler mHandler) {
        this.mHandler = mHandler;
    }

    /**
     * Sends a message whose what is the given code to the handler from setHandler; if setHandler
     * was never called, this throws NullPointerException.
     */
    public void refreshFragment1(int what) {
        Message msg = new Message();
        msg.what = what;
        mHandler.sendMessage(msg);
    }

    /**
     * Sends a usage statistic with no toast or loading view. Index 0–3 come from page selection
     * and 4 comes from callHome; any other index sends the request without the fuctionId
     * parameter. The key is sent exactly as spelled, and the callbacks only log.
     */
    public void sendCodeByPage(final int index) {
        QueryMethod qm = new QueryMethod();
        qm.setParamsMap(new ParamsMap() {
            @Override
            public Map<String, String> getParam() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("modal", "hbAppMenuService");
                map.put("action", "statisticsHomeMenu");
                if (index == 0) {
                    map.put("fuctionId", "20700");
                } else if (index == 1) {
                    map.put("fuctionId", "21000");
                } else if (index == 2) {
                    map.put("fuctionId", "21500");
                } else if (index == 3) {
                    map.put("fuctionId", "21300");
                } else if (index == 4) {
                    map.put("fuctionId", "20701");
                }
                return map;
            }
        }).setNeedToast(false).setNeedLoading(false).setSuccessCallBack(new SuccessCallBack() {

            @Override
            public void success(String str, boolean b) {
                try {
                    Log.e("statisticsHomeMenu", "json=" + str);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).setErrorCallBack(new ErrorCallBack() {

            @Override
            public void error() {
                Log.e("statisticsHomeMenu", "failed");

            }
        }).toQuery();
    }

    //上报channelId
    private void toChannelId(final String channelId) {
        QueryMethod qm = new QueryMethod();
        qm.setParamsMap(new ParamsMap() {
            @Override
            public Map<String, String> getParam() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("modal", "baiduPushService");
                map.put("action", "updChannelId");
                map.put("channelId", channelId);
                return map;
            }
        }).setSuccessCallBack(new SuccessCallBack() {
            @Override
            public void success(String str, boolean b) {
                try {
                    Log.e("updChannelId", "json=" + str);
                    JSONObject jsonObj = new JSONObject(str);
                    if (jsonObj.get("state").toString().equals("1")) {
                    } else {
                        Log.e("debug", "cache=" + b);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).setErrorCallBack(new ErrorCallBack() {
            @Override
            public void error() {
                Log.e("updChannelId", "failed");
            }
        }).toQuery();
    }

    //获取用户推送状态
    public void getPush() {
        QueryMethod qm = new QueryMethod();
        qm.setParamsMap(new ParamsMap() {
            @Override
            public Map<String, String> getParam() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("modal", "userService3");
                map.put("action", "getUserInfo");

                return map;
            }
        }).setSuccessCallBack(new SuccessCallBack() {
            @Override
            public void success(String str, boolean b) {
                try {
                    Log.e("getUserInfo", "json=" + str);
                    JSONObject jsonObj = new JSONObject(str);
                    if (jsonObj.get("state").toString().equals("1")) {
                        JSONObject json_result = jsonObj.getJSONObject("result");
                        boolean isPush;
                        if ("1".equals(json_result.getString("receivePushMsgFlg"))) {
                            isPush = true;
                        } else {
                            isPush = false;
                        }
                        context.getSharedPreferences("isPush", Context.MODE_PRIVATE).edit().putBoolean("isPush", isPush).commit();
                        if (isPush) {//是否接收推送
                            PushManager.startWork(getApplicationContext(), 0,
                                    Utils.getMetaValue(MainActivity.this, "api_key"));
                        } else {
                            PushManager.stopWork(MainActivity.this);
                        }
                        // optString returns an empty string for missing keys, and this try
                        // swallows any error from the dialog, so push setup stays in effect either
                        // way.
                        try {
                            showTipView(json_result.optString("msg"),json_result.optString("al"),json_result.optString("tel"));
                        }catch (Exception e){

                        }

                    } else {
                        Log.e("getUserInfo", "cache=" + b);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    L.errorLog("解析错误！");
                }
            }
        }).toQuery();
    }

    /**
     * An empty tip or a null isClole shows nothing. With "1" the alert has a dismiss button and a
     * phone button; with "0" it has only the phone button; any other value shows nothing. The
     * phone button goes through callNumber, which ignores an empty number.
     */
    public void showTipView(final String tip, final String isClole, final String phone){
        if(tip==null||tip.length()==0||(isClole==null))
            return;
        if(isClole.equals("1")){
            new TipToastDialog.Builder(this)
                    .setTitle("告警")
                    .setMessageStr(tip,0x33000000)
                    .setPositiveButton("我知道了", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton("联系电话", new DialogInterface.OnClickListener() {


                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callNumber(phone);
                        }
                    })
                    .create()
                    .show();
        }else if(isClole.equals("0")){
            new TipToastDialog.Builder(this)
                    .setTitle("告警")
                    .setMessageStr(tip,0xFF000000)
                    .setNegativeButton("联系电话", new DialogInterface.OnClickListener() {


                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callNumber(phone);
                        }
                    })
                    .create()
                    .show();
        }
    }


    //判断是否为初始密码
    private void isOldPwd() {
        QueryMethod qm = new QueryMethod();
        qm.setParamsMap(new ParamsMap() {
            @Override
            public Map<String, String> getParam() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("modal", "plusAdaptation3");
                map.put("action", "isInitialPwd");

                return map;
            }
        }).setSuccessCallBack(new SuccessCallBack() {
            @Override
            public void success(String str, boolean b) {
                try {
                    Log.e("isInitialPwd", "json=" + str);
                    JSONObject jsonObj = new JSONObject(str);
                    if (jsonObj.get("state").toString().equals("1")) {
                        JSONObject json_result = jsonObj.getJSONObject("result");
                        String isInitial=json_result.getString("isInitial");
                        if(isInitial.equals("1")){
                            callUpdatePwd();
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).setErrorCallBack(new ErrorCallBack() {
            @Override
            public void error() {
                Log.e("isInitialPwd", "failed");
            }
        }).toQuery();
    }

    /**
     * Returns without a dialog for a null or empty number; otherwise it behaves like callHome with
     * the given number and sends no statistic.
     */
    public void callNumber(final String phone) {
        if(phone==null||phone.length()==0)
            return;
        final ErrorDialog errorDialog = showDialog(phone);
        errorDialog.de_title.getPaint().setFakeBoldText(true);
        errorDialog.btn_ok.setText("呼叫");
        errorDialog.btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    //启用系统的拨号功能
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_CALL);
                    if (phone != null && !phone.equals("")) {
                        intent.setData(Uri.parse("tel:" + phone));
                    }
                    startActivity(intent);
                    errorDialog.dismiss();
                } catch (Exception e) {
                    Toast.makeText(MainActivity.this, "请到设置界面设置拨号权限", Toast.LENGTH_SHORT).show();
                    errorDialog.dismiss();
                }
            }
        });
    }

    //首页消息框
    private List<HomeBean> tipList = new ArrayList<>();
    //判断消息类型并弹出
    public void showHomeTipSelecter() {
        if (tipList == null || tipList.size() == 0) {
            return;
        }
        HomeBean bean = tipList.get(0);
        if (bean.getType().equals("0")) {//弹框类型
            showHomeTipNew(bean);
        } else {//图片类型
            showImageTip(bean);
        }
    }
    //弹出框类型
    public void showHomeTipNew(final HomeBean homeBean) {
        HomeDialog.Builder builder = new HomeDialog.Builder(this).setHtml(homeBean.getMes());
        if (homeBean.getTel() != null && homeBean.getTel().length() > 0&&!homeBean.getTel().equals("-")) {
            builder.setNegativeButton("联系电话", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    callHome(homeBean.getTel());
                }
            });
        }
        if(!homeBean.getJt().equals("3")){//3代表不跳转
            builder.setPositiveButton("详情", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (homeBean.getJt().equals("1")) {//1代表跳转h5页面
                        Intent intent = new Intent(MainActivity.this, H5IndexActivity.class);
                        intent.putExtra("url", homeBean.getUrl());
                        intent.putExtra("title", "详情");
                        startActivity(intent);
                    } else if (homeBean.getJt().equals("2")) {//2代表跳转首页菜单(原生,h5)
                        TopFragment.jumpFromCode(MainActivity.this, homeBean.getUrl(), "");
                    }

                }
            });
        }
        if (homeBean.getAl().equals("1")) {//1代表可以关闭
            builder.setCloseLinstener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Closing dismisses the dialog, marks the head message as read, removes it,
                    // and calls the selector again, so messages appear one after another until the
                    // queue is empty.
                    homeDialog.dismiss();
                    closeMessageHttpNew(tipList.get(0).getMid());
                    tipList.remove(0);
                    showHomeTipSelecter();
                }
            });
        }
        homeDialog = builder.create();
        // Touches outside the dialog and the back key cannot dismiss it, so without al "1" only
        // the dialog's buttons remain.
        homeDialog.setCanceledOnTouchOutside(false);
        homeDialog.setCancelable(false);
        homeDialog.show();
    }

    //首页消息框请求
    public void getHomeTipHttp() {
        QueryMethod qm = new QueryMethod();
        qm.setParamsMap(new ParamsMap() {
            @Override
            public Map<String, String> getParam() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("modal", "plusAdaptation3");
                map.put("action", "getCompanyMessage");
                return map;
            }
        }).setNeedToast(false).setNeedLoading(false).setSuccessCallBack(new SuccessCallBack() {

            @Override
            public void success(String str, boolean b) {
                try {
                    JSONObject jsonObj = new JSONObject(str);
                    L.errorLog("getCompanyMessage----=" + jsonObj);
                    if (jsonObj.get("state").toString().equals("1")) {
                        Gson gson = new Gson();
                        JSONArray result = jsonObj.getJSONArray("result");
                        tipList = gson.fromJson(result.toString(), new TypeToken<List<HomeBean>>() {
                        }.getType());
                        showHomeTipSelecter();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).setErrorCallBack(new ErrorCallBack() {
            @Override
            public void error() {
                Log.e("getCompanyMessage", "failed");
            }
        }).toQuery();
    }

    //标记已读http
    private void closeMessageHttpNew(final String mid) {
        QueryMethod qm = new QueryMethod();
        qm.setParamsMap(new ParamsMap() {
            @Override
            public Map<String, String> getParam() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("modal", "plusAdaptation3");
                map.put("action", "setCompanyMessageCount");
                map.put("mid", mid);
                return map;
            }
        }).setNeedLoading(false).setNeedToast(false).setSuccessCallBack(new SuccessCallBack() {
            @Override
            public void success(String str, boolean b) {
                try {
                    Log.e("setCompanyMessageCount", "json=" + str);
                    JSONObject jsonObj = new JSONObject(str);
                    if (jsonObj.get("state").toString().equals("1")) {
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).setErrorCallBack(new ErrorCallBack() {
            @Override
            public void error() {
                Log.e("setCompanyMessageCount", "failed");
            }
        }).toQuery();
    }

    //图片类型
    public void initUp1() {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();//屏幕宽度
        int height = wm.getDefaultDisplay().getHeight();//屏幕高度
        int w = width - ContentData.dip2px(this, 30);
        int h = w * 4 / 3;
        LayoutParams layoutParams = (LayoutParams) img_up1.getLayoutParams();
        layoutParams.width = w;
        layoutParams.height = h;
        img_up1.setLayoutParams(layoutParams);
    }

    /**
     * Shows an image message decoded from Base64 in mes. Tapping the image navigates by jt in the
     * same way as the details button and leaves the overlay visible. The close button works, and
     * stays visible, only when al is "1"; closing marks the message read and moves on to the next
     * one.
     */
    public void showImageTip(final HomeBean homeBean) {
        img_up1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (homeBean.getJt().equals("1")) {
                    Intent intent = new Intent(MainActivity.this, H5IndexActivity.class);
                    intent.putExtra("url", homeBean.getUrl());
                    intent.putExtra("title", "详情");
                    startActivity(intent);
                } else if (homeBean.getJt().equals("2")) {
                    TopFragment.jumpFromCode(MainActivity.this, homeBean.getUrl(), "");
                }

            }
        });
        img_up_close1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (homeBean.getAl().equals("1")) {
                    relative_up1.setVisibility(View.GONE);
                    closeMessageHttpNew(tipList.get(0).getMid());
                    tipList.remove(0);
                    showHomeTipSelecter();
                }

            }
        });
        // Non-closable images hide the close button, so this overlay stays until something else
        // hides it.
        if (!homeBean.getAl().equals("1")) {
            img_up_close1.setVisibility(View.GONE);
        }
        // Base64.decode throws IllegalArgumentException on malformed input; bytes that are not an
        // image make decodeByteArray return null, and the view then shows nothing.
        byte[] decodeBase64 = Base64.decode(homeBean.getMes(), Base64.DEFAULT);
        final Bitmap bitmap = BitmapFactory.decodeByteArray(decodeBase64, 0, decodeBase64.length);
        img_up1.setImageBitmap(bitmap);
        relative_up1.setVisibility(View.VISIBLE);
        // The empty listener consumes taps on the overlay so they do not reach the views
        // underneath.
        relative_up1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * Same dial dialog as the no-argument callHome, but it uses the number passed in and logs no
     * statistic; an empty number starts ACTION_CALL without data.
     */
    public void callHome(String tel) {
        final ErrorDialog errorDialog = showDialog(tel);
        errorDialog.de_title.getPaint().setFakeBoldText(true);
        errorDialog.btn_ok.setText("呼叫");
        errorDialog.btn_ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    //启用系统的拨号功能
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_CALL);
                    if (tel != null && !tel.equals("")) {
                        intent.setData(Uri.parse("tel:" + tel));
                    }
                    startActivity(intent);
                    errorDialog.dismiss();
                } catch (Exception e) {
                    Toast.makeText(MainActivity.this, "请到设置界面设置拨号权限", Toast.LENGTH_SHORT).show();
                    errorDialog.dismiss();
                }
            }
        });
    }

    /**
     * Builds a drop-down under the toolbar's right text with two entries whose ids "0" and "1" are
     * handled in clickBack. Each call creates a new window and replaces pop_port.
     */
    public void pop0() {
        List<PopItem> pops = new ArrayList<>();
        pops.add(new PopItem("联系电话", "0"));
        pops.add(new PopItem("数据填报", "1"));
        PopView view = new PopView(this, pops, 1, 3);
        view.setWidth(90);
        pop_port = new PopupWindow(view.customView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        pop_port.setTouchable(true);
        pop_port.setFocusable(true);
        // A background drawable is set so that, together with outside-touchable and focusable,
        // taps outside the window and the back key dismiss it.
        pop_port.setBackgroundDrawable(new BitmapDrawable());
        pop_port.setOutsideTouchable(true);
        pop_port.showAsDropDown(ala_toolBar.rightTV);
    }
}
