/*
 * Abstract base for the app's screens. In onCreate it sets up per-activity helpers: dialogs, a
 * Volley queue and image loader, three SharedPreferences files and several xUtils databases. It
 * also registers with EventBus and the application's activity list and keeps the navigation bar
 * hidden, and onDestroy undoes those registrations. Subclasses call initAll to run their init
 * hooks in a fixed order. Network calls go through the QueryMethod builder returned by fQuery,
 * which posts the params as one JSON form field and caches each reply in jsonDB. Per-user selector
 * state is kept in the user preferences under keys prefixed with the stored userid.
 */
package com.lib.utils.myutils.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.lib.utils.myutils.dialog.ErrorDialog;
import com.lib.utils.myutils.dialog.LoadingDialogNew;
import com.lib.utils.myutils.entity.CJUserBean;
import com.lib.utils.myutils.entity.ClientBean;
import com.lib.utils.myutils.entity.DisplayMetricsBean;
import com.lib.utils.myutils.entity.ElectricStructureBean;
import com.lib.utils.myutils.entity.HeadBean;
import com.lib.utils.myutils.entity.JSONBean;
import com.lib.utils.myutils.entity.NetWorkState;
import com.lib.utils.myutils.entity.XWFXBean;
import com.lib.utils.myutils.myVolleyUtils.LruImageCache;
import com.lib.utils.myutils.myVolleyUtils.MyVolleyTools;
import com.lib.utils.myutils.myerror.MyErroUtil;
import com.lib.utils.myutils.myviews.titlebar.MyToolbar;
import com.lib.utils.myutils.myviews.titlebar.StatusBarCompat;
import com.lib.utils.myutils.util.ActyCommonMethod;
import com.lib.utils.myutils.util.ConfigSPF;
import com.lib.utils.myutils.util.ContentData;
import com.lib.utils.myutils.util.DeviceUtils;
import com.lib.utils.myutils.util.L;
import com.lib.utils.myutils.util.Toast_Dialog_My;
import com.lib.utils.myutils.util.V;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * Declares View.OnClickListener but leaves onClick unimplemented, so every concrete subclass must
 * supply it.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    public DecimalFormat df;
    /**
     * Static, so one Gson and one JsonParser are shared by every activity in the process.
     */
    public static Gson gson = new Gson();
    public static JsonParser jsonParser = new JsonParser();
    public Context context;
    public RequestQueue requestQueue;
    public ImageLoader imageLoader;
    /**
     * Cache of raw JSON replies written by QueryMethod. Its file name starts with the stored uid,
     * so each uid gets its own cache file. It stays null if opening it fails in onCreate.
     */
    public DbManager jsonDB;
    public DbManager userDB;
    public SharedPreferences userSPF = null;
    public SharedPreferences baseSPF = null;
    public LoadingDialogNew loadingDialogNew;
    public Toast_Dialog_My toastMy;
    public XWFXBean xwfxBean;
    public MyToolbar ala_toolBar = null;
    public SharedPreferences signSPF = null;
    public DbManager apkDB;
    public DbManager pydjcDB;
    public DbManager bindPhoneDB;
    /**
     * Copied from DeviceUtils in onCreate. setWindow sets these as screen pixels divided by 720
     * wide and 1280 high, so a 1080-pixel-wide screen gives scaleWidth 1.5.
     */
    public float scaleWidth;
    public float scaleHeight;
    public int windowWidth;
    // 行为分析中当前页面的位置
    public String actytype = "";
    public String versionName = "";
    /**
     * Set in onCreate from ContentData. toLog trims it to the part after the last dot.
     */
    private String actyName;
    /**
     * Loaded by getClassName. saveOrUpdateClassName does nothing while it is null.
     */
    private CJUserBean cjUserBean;

    /**
     * Makes the toolbar found by rid the support action bar, then applies the StatusBarCompat step
     * for this activity.
     */
    public void initTitleBar(int rid) {
        ala_toolBar = V.f(this, rid);
        setSupportActionBar(ala_toolBar);
        StatusBarCompat.compat(BaseActivity.this);
    }

    // 必走生命周期 初始化
    public abstract void initView();

    public abstract void initData();

    public abstract void initEvent();

    /**
     * Optional hook, empty by default, that initAll runs between initData and initEvent.
     */
    public void initViewData() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 未捕获的异常交由Application统一处理
        Thread.currentThread().setUncaughtExceptionHandler(MyApplication.getInstance());

        context = this;
        // 创建默认文件夹
        ContentData.createMKDir("ralviBex");
        // 配置日志存储路径以及开启记录日志
        MyErroUtil.setMyError(this);
        loadingDialogNew = new LoadingDialogNew(this);
        toastMy = new Toast_Dialog_My(this);
        // Each activity gets its own Volley queue. onStop cancels requests tagged with this
        // activity, and onDestroy stops the queue.
        requestQueue = Volley.newRequestQueue(context);
        LruImageCache lruImageCache = LruImageCache.instance(this);
        imageLoader = new ImageLoader(requestQueue, lruImageCache);
        // Paired with removeActivity in onDestroy.
        MyApplication.getInstance().addActivity(this);
        df = new DecimalFormat("##0.00");
        // Fills ContentData.myAppVerCode only while it is still zero or less, so later activities
        // skip the package lookup.
        getMyAppVerCode();
        // These preferences must be loaded before the database block below, because the JSON cache
        // name is built from the uid stored here.
        userSPF = getConfigSpfByName("user");
        baseSPF = getConfigSpfByName("baseData");
        signSPF = getConfigSpfByName("signinfo");
        // Computes screen size and scale only if not done yet, so the three DeviceUtils values
        // copied next are filled.
        MyApplication.getInstance().setWindow();
        scaleWidth = DeviceUtils.scaleWidth;
        scaleHeight = DeviceUtils.scaleHeight;
        windowWidth = DeviceUtils.windowWidth;
        versionName = getVersionName();
        // Lets onEventMainThread receive NetWorkState posts. It is matched by unregister in
        // onDestroy.
        EventBus.getDefault().register(this);

        actyName = ContentData.getRunningActivityName(context);

        // The databases open in order: jsonDB, userDB, apk, pydjc, bindphone. A failure is only
        // printed and every later field stays null. For example, if jsonDB fails to open, none of
        // the others are opened.
        try {
            // 配置存放json的数据库
            jsonDB = x.getDb(new DbManager.DaoConfig()
                    .setDbName(userSPF.getString("uid", "") + "jsondb.db")
                    .setDbDir(new File(ContentData.BASE_SUBJECT_DB))
                    .setDbVersion(1)
                    .setDbUpgradeListener(new DbManager.DbUpgradeListener() {
                        @Override
                        public void onUpgrade(DbManager db, int oldVersion, int newVersion) {
                        }
                    }));

            // 配置存放user数据的数据库
            userDB = x.getDb(new DbManager.DaoConfig()
                    .setDbName("user.db")
                    .setDbDir(new File(ContentData.BASE_SUBJECT_DB)) // 设置数据库路径
                    .setDbVersion(1)
                    .setAllowTransaction(true)
                    .setDbUpgradeListener(new DbManager.DbUpgradeListener() {
                        @Override
                        public void onUpgrade(DbManager db, int oldVersion, int newVersion) {

                        }
                    }));
            // Plain version-1 databases in the same directory, with no upgrade listener and no
            // transaction setting.
            apkDB = getLibDb("apk.db");
            pydjcDB = getLibDb("pydjc.db");
            bindPhoneDB = getLibDb("bindphone.db");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // hidRunnable is posted now and again on every system UI visibility change, so the bars
        // are hidden again whenever the system shows them.
        sHandler = new Handler();
        sHandler.post(hidRunnable);
        final View decorView = getWindow().getDecorView();
        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                sHandler.post(hidRunnable);
            }
        });
    }

    /**
     * Reloads the user preferences if the field is still null, so the per-user helpers below work
     * even when onCreate has not set it.
     */
    protected SharedPreferences getUserSPF() {
        if (userSPF == null) {
            userSPF = getConfigSpfByName("user");
        }
        return userSPF;
    }

    private DbManager getLibDb(String name) throws DbException {
        return x.getDb(new DbManager.DaoConfig().setDbName(name)
                .setDbDir(new File(ContentData.BASE_SUBJECT_DB)).setDbVersion(1));
    }

    /**
     * Returns a fresh builder on each call, so flags and callbacks never carry over between
     * requests. setLoadingString is the exception, because it changes the shared loading dialog.
     */
    public QueryMethod fQuery() {
        return new QueryMethod();
    }

    /**
     * Returns an empty string if the package lookup fails.
     */
    public String getVersionName() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public DisplayMetricsBean getDisplayMetricsBean() {
        return MyApplication.getInstance().getDisplayMetricsBean();
    }

    /**
     * True when a company user is stored.
     */
    public boolean isAnyUserid() {
        // Checks the uid key, not userid. Any non-empty stored value counts as true.
        return !getUserSPF().getString("uid", "").equals("");
    }

    /**
     * Volley's listener shows defaultImage while loading and errorImage on failure. It serves the
     * bitmap from the LRU cache when one is stored.
     */
    public void NetWorkImageView(String url, ImageView imageView, int defaultImage, int errorImage) {
        imageLoader.get(url, ImageLoader.getImageListener(imageView, defaultImage, errorImage));
    }

    // 选择器的记录按用户保存
    private String selectorKey(String name) {
        // Example: stored userid 42 and name lastSelector1 give the key 42_lastSelector1, so each
        // user keeps separate selector state.
        return getUserSPF().getString("userid", "") + "_" + name;
    }

    /**
     * Returns null when nothing was saved for this showType. Otherwise it returns the map written
     * by saveLastSelector.
     */
    public HashMap<String, String> getLastSelector(String showType) {
        String json = getUserSPF().getString(selectorKey("lastSelector" + showType), "");
        return json.equals("") ? null : gson.<HashMap<String, String>>fromJson(json, new TypeToken<HashMap<String, String>>() {
        }.getType());
    }

    /**
     * Flattens the bean into a string map. showAllFlg is 1 only when ut equals -11. The focus and
     * demand flags are copied as they stand at save time and are not kept in sync afterwards.
     */
    public void saveLastSelector(String showType, ElectricStructureBean bean) {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", bean.getId());
        map.put("name", bean.getName());
        map.put("ut", bean.getUt());
        map.put("showAllFlg", "-11".equals(bean.getUt()) ? "1" : "0");
        map.put("showFollowFlg", getFocusSwitch());
        map.put("showDemandFlg", getDemandFlg());
        // commit writes synchronously, so the value can be read back immediately after this
        // returns.
        getUserSPF().edit().putString(selectorKey("lastSelector" + showType), gson.toJson(map)).commit();
    }

    /**
     * Returns null when no tree has been saved for this showType.
     */
    public ArrayList<ElectricStructureBean> getTreeStruc(String showType) {
        String json = getUserSPF().getString(selectorKey("treeStruc" + showType), "");
        return json.equals("") ? null : gson.<ArrayList<ElectricStructureBean>>fromJson(json, new TypeToken<ArrayList<ElectricStructureBean>>() {
        }.getType());
    }

    public void saveTreeStruc(String showType, List<ElectricStructureBean> list) {
        getUserSPF().edit().putString(selectorKey("treeStruc" + showType), gson.toJson(list)).commit();
    }

    /**
     * Returns 0 when nothing has been stored for the current user.
     */
    public int getByqSelect() {
        return getUserSPF().getInt(selectorKey("byqSelect"), 0);
    }

    public void setByqSelect(int select) {
        getUserSPF().edit().putInt(selectorKey("byqSelect"), select).commit();
    }

    /**
     * This and the other string flags below default to 0 when unset.
     */
    public String getDemandFlg() {
        return getUserSPF().getString(selectorKey("demandFlg"), "0");
    }

    public void setDemandFlg(String flg) {
        getUserSPF().edit().putString(selectorKey("demandFlg"), flg).commit();
    }

    public String getFocusSwitch() {
        return getUserSPF().getString(selectorKey("focusSwitch"), "0");
    }

    public void setFocusSwitch(String flg) {
        getUserSPF().edit().putString(selectorKey("focusSwitch"), flg).commit();
    }

    public String getAllPointsFlg() {
        return getUserSPF().getString(selectorKey("allPointsFlg"), "0");
    }

    public void setAllPointsFlg(String flg) {
        getUserSPF().edit().putString(selectorKey("allPointsFlg"), flg).commit();
    }

    /**
     * Views are created first so the data steps can fill them, and listeners are attached last.
     * onCreate does not call this itself, so subclasses must.
     */
    public void initAll() {
        initView();
        initData();
        initViewData();
        initEvent();
    }

    public SharedPreferences getConfigSpfByName(String name) {
        return ConfigSPF.getInstance().getConfigSPF(MyApplication.getInstance(), name);
    }


    @Override
    protected void onStop() {
        super.onStop();
        try {
            // cancelAll only cancels Volley requests tagged with this activity. QueryMethod posts
            // go through AsyncHttpClient and are not affected.
            if (requestQueue != null) {
                requestQueue.cancelAll(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Must match the register in onCreate. The activity is also dropped from the application
        // list so it is no longer finished or tracked from there.
        EventBus.getDefault().unregister(this);
        MyApplication.getInstance().removeActivity(this);
        // Removes pending hide posts so none runs after the activity is destroyed.
        sHandler.removeCallbacks(hidRunnable);
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }

    /**
     * EventBus calls this on the main thread for each NetWorkState post. Only a lost connection
     * produces a dialog.
     */
    public void onEventMainThread(NetWorkState state) {
        if (!state.isInternetConnected()) {
            toastMy.toDialog("网络链接不正常，请查看您的网络链接");
        }
    }

    public void getMyAppVerCode() {
        if (ContentData.myAppVerCode <= 0) {
            try {
                ContentData.myAppVerCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * context is this activity, so this finishes the current screen.
     */
    public void myCloseActivity() {
        Activity activity=(Activity)context;
        activity.finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    //获取类名
    public void getClassName(String tagStart, String tagEnd) {
        // Starts a page-tracking record. It takes a code from the two tags and loads user row 1
        // from userDB. If both exist, it builds xwfxBean with an id of current millis followed by
        // the code, for example 123 and P1 give 123P1. Nothing is stored until
        // saveOrUpdateClassName runs.
        String code = ActyCommonMethod.getActyCode(tagStart, tagEnd);
        Log.e("jia", "code=" + code);
        try {
            cjUserBean = userDB.findById(CJUserBean.class, "1");
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (code == null || code.equals("") || cjUserBean == null) {
            return;
        }
        /// 初始化基础数据
        xwfxBean = new XWFXBean(System.currentTimeMillis()+code, code, ContentData.sdf.format(new Date()), "", cjUserBean.getUid());
        Log.e("getClassName", userDB.getDaoConfig().getDbName() + "---" + xwfxBean.getTag() + "---" + xwfxBean.getStartTime() + "---" + xwfxBean.getStartTime() + "---" + xwfxBean.getUid());

    }

    //保存数据
    public void saveOrUpdateClassName(String tagStart, String tagEnd) {
        // Stamps the end time on the record built by getClassName and saves or updates it by id.
        // It needs an earlier getClassName call with a non-empty code.
        String code = ActyCommonMethod.getActyCode(tagStart, tagEnd);
        if (code == null || code.equals("") || cjUserBean == null) {
            return;
        }
        try {
            xwfxBean.setEndTime(ContentData.sdf.format(new Date()));
            userDB.saveOrUpdate(xwfxBean);
            Log.e("saveOrUpdateClassName", userDB.getDaoConfig().getDbName() + "---" + xwfxBean.getTag() + "---" + xwfxBean.getStartTime() + "---" + xwfxBean.getStartTime() + "---" + xwfxBean.getUid());
        } catch (final Exception e) {
            e.printStackTrace();
        }

    }

    /***
     * 控制台日志输入，1:错误；2：报警；3:调试；4：其他
     */
    public void toLog(int who, String msg) {
        // Keeps the text after the last dot, so com.x.MainActivity becomes MainActivity. Later
        // calls leave it unchanged because no dot remains.
        actyName = actyName.substring(actyName.lastIndexOf(".") + 1);
        // Values of who other than 1 to 4 log nothing.
        switch (who) {

            case 1:
                L.errorLog(actyName + ":" + msg);
                break;
            case 2:
                L.warnLog(actyName + ":" + msg);
                break;
            case 3:
                L.deBugLog(actyName + ":" + msg);
                break;
            case 4:
                L.showLog(actyName + ":" + msg);
                break;
        }
    }

    /**
     * 跳转到登录界面
     */
    public void acty2LoginActy(Class loginActyClass) {
        startActivity(new Intent(context, loginActyClass));
    }

    /***
     * 弹出全局dialog样式
     */
    public ErrorDialog showDialog(String msg) {
        // The dialog is sized with the DeviceUtils scale factors, shown at once and returned so
        // the caller can add listeners or dismiss it.
        final ErrorDialog errorDialog = new ErrorDialog(context,
                com.lib.utils.myutils.R.style.MyDialog, msg, DeviceUtils.scaleWidth,
                DeviceUtils.scaleHeight);
        errorDialog.show();
        return errorDialog;
    }

    /**
     * Same as showDialog1.
     */
    public ErrorDialog showOneBtnDialog(String msg) {
        return showDialog1(msg);
    }

    public ErrorDialog showDialog1(String msg) {
        // Differs from showDialog only by the extra false argument to ErrorDialog.
        final ErrorDialog errorDialog = new ErrorDialog(context,
                com.lib.utils.myutils.R.style.MyDialog, msg, DeviceUtils.scaleWidth,
                DeviceUtils.scaleHeight,false
                );
        errorDialog.show();
        return errorDialog;
    }

    /***
     * 弹出全局toast样式
     */
    public void toShowError(Context context, String errorMsg) {

        // Inflates the custom my_toast layout with no parent and puts errorMsg into its text view.
        // The toast is shown centred for the short duration.
        View view = LayoutInflater.from(context).inflate(com.lib.utils.myutils.R.layout.my_toast, null);
        TextView textView = V.f(view, com.lib.utils.myutils.R.id.txt_str);
        textView.setText(errorMsg);
        Toast localToast = new Toast(context);
        localToast.setDuration(Toast.LENGTH_SHORT);
        localToast.setView(view);
        localToast.setGravity(Gravity.CENTER, 0, 0);
        localToast.show();
    }

    // 网络访问
    AsyncHttpClient client = new AsyncHttpClient();

    // 封装网络请求的配置并执行请求
    public class QueryMethod {
        // 因为有get和set方法所以私有化
        // 默认需要登录，默认需要缓存
        private boolean needCache = true;
        /**
         * When true, a reply containing the auth-failure text opens the login screen.
         */
        private boolean needLogin = true;
        /**
         * When true, the activity's loading dialog is shown before posting and dismissed in both
         * result callbacks.
         */
        private boolean needLoading = false;
        private boolean needToast = false;
        private String url;
        private ParamsMap paramsMap;
        private SuccessCallBack successCallBack;
        private ErrorCallBack errorCallBack;

        public boolean isNeedToast() {
            return needToast;
        }

        public QueryMethod setNeedToast(boolean needToast) {
            this.needToast = needToast;
            return this;
        }

        public boolean isNeedLoading() {
            return needLoading;
        }

        public QueryMethod setNeedLoading(boolean needLoading) {
            this.needLoading = needLoading;
            return this;
        }

        /**
         * Changes the message of the activity's single loading dialog, so the new text also shows
         * for other queries from this activity.
         */
        public QueryMethod setLoadingString(String loadingString) {
            loadingDialogNew.setMessage(loadingString);
            return this;
        }

        public boolean isNeedLogin() {
            return needLogin;
        }

        public QueryMethod setNeedLogin(boolean needLogin) {
            this.needLogin = needLogin;
            return this;
        }

        /**
         * Falls back to ServerManager's current server, read on each call, when no url or an empty
         * one was set.
         */
        private String getUrl() {
            if (url == null || url.length() == 0) {
                return ServerManager.getCurrentServer();
            }
            return url;
        }

        public QueryMethod setUrl(String url) {
            this.url = url;
            return this;
        }

        /**
         * toQuery, cacheMethod and saveJSONBean all call getParam on this, so it must be set
         * before toQuery.
         */
        private ParamsMap getParamsMap() {
            return paramsMap;
        }

        public QueryMethod setParamsMap(ParamsMap paramsMap) {
            this.paramsMap = paramsMap;
            return this;
        }

        private SuccessCallBack getSuccessCallBack() {
            return successCallBack;
        }

        public QueryMethod setSuccessCallBack(SuccessCallBack successCallBack) {
            this.successCallBack = successCallBack;
            return this;
        }

        private ErrorCallBack getErrorCallBack() {
            return errorCallBack;
        }

        public QueryMethod setErrorCallBack(ErrorCallBack errorCallBack) {
            this.errorCallBack = errorCallBack;
            return this;
        }

        private boolean isNeedCache() {
            return needCache;
        }

        public QueryMethod setNeedCache(boolean needCache) {
            this.needCache = needCache;
            return this;
        }

        /// 本地保存返回的json
        private void saveJSONBean(String json) {
            try {
                // The key comes from userSPF, the URL and the params, the same inputs cacheMethod
                // uses. A later identical request therefore finds this entry. Failures are only
                // printed.
                JSONBean jsonBean = new JSONBean(MyVolleyTools.initParmas(userSPF, getUrl(), getParamsMap().getParam()), json);
                jsonDB.saveOrUpdate(jsonBean);
            } catch (final Exception e) {
                e.printStackTrace();
            }
        }

        /// 需要缓存时从数据库读取缓存的json并回调
        private void cacheMethod() {
            // A hit calls success with isCache true. An empty stored result or a miss calls
            // nothing.
            if (isNeedCache()) {
                try {
                    // 去数据库找
                    JSONBean jsonBean = jsonDB.findById(JSONBean.class, MyVolleyTools.initParmas
                            (userSPF, getUrl(), getParamsMap().getParam()));

                    if (jsonBean != null && !jsonBean.getResult().equals("")) {
                        successCallBack.success(jsonBean.getResult(), true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /// 处理登录问题
        private void toLogin(String responseString) {
            // Runs only when needLogin is true. It is a plain substring check against the whole
            // reply.
            if (needLogin && responseString.contains("用户鉴权失败")) {
                try {
                    // The login class is looked up by name. If it cannot be loaded, the exception
                    // is only printed.
                    acty2LoginActy(Class.forName("com.solmerex.www.electriccloudapp.acty.login.LoginActivity"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * 执行查询
         */
        public void toQuery() {
            /// 判断网络状况(是否连接网络)
            if (!ContentData.isNetWorkAvailable(BaseActivity.this)) {
                // Offline path: an optional toast, then any cached copy, then the optional error
                // callback. No request is sent.
                if (needToast) {
                    toastMy.toshow("网络未连接");
                }
                /// 查找数据库
                cacheMethod();
                if (getErrorCallBack() != null) {
                    getErrorCallBack().error();
                }
                return;
            }
            // Online path: a cached copy is delivered first. The success callback can therefore
            // run twice, once with isCache true and once with the live reply.
            cacheMethod();
            if (needLoading) {
                loadingDialogNew.show();
            }

            /// 拿到外部传入的参数
            Map<String, String> valueMap = getParamsMap().getParam();

            // modal and action go into the header, with null replaced by an empty string.
            String modal = valueMap.get("modal");
            String action = valueMap.get("action");
            // 获取当前用户ID 用户token
            String uid = BaseActivity.this.getUserSPF().getString("userid", "");
            // The header identifies the caller by the userid key and its token.
            String token = BaseActivity.this.getUserSPF().getString("token", "");

            modal = modal == null ? "" : modal;
            action = action == null ? "" : action;

            /// 封装信息头
            HeadBean head = new HeadBean("", "", modal, action, uid, token, "", "");
            // 除modal和action外的参数放入请求体
            Map<String, String> dbody = new HashMap<>();
            // Copies every other param into the body. The casts are needed because the iterator is
            // raw.
            Iterator entries = valueMap.entrySet().iterator();
            while (entries.hasNext()) {
                Map.Entry entry = (Map.Entry) entries.next();
                if (entry.getKey().equals("modal") || entry.getKey().equals("action")) {

                } else {
                    dbody.put((String) entry.getKey(), (String) entry.getValue());
                }
            }

            // The body uid is the caller's non-empty uid param if given, otherwise the stored uid.
            // For example, an empty param with stored uid u7 sends u7.
            uid = valueMap.get("uid");
            uid = (uid == null || uid.equals("")) ? userSPF.getString("uid", "") : uid;
            dbody.put("uid", uid);
            ClientBean clientBean = new ClientBean(head, dbody);

            RequestParams params = new RequestParams();

            // The whole request goes as one form field named client, holding the JSON of header
            // plus body.
            params.add("client", gson.toJson(clientBean));
            Log.e("jia", "client modal=" + modal + ", action=" + action);

            // 网络访问   未设置URL时使用当前服务器地址
            client.setTimeout(25000);
            // The 25000 ms timeout is set on the activity's shared client, so it also applies to
            // later requests.
            client.post(getUrl(), params, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(final int arg0, Header[] arg1, final byte[] arg2) {
                    // Result handling runs on the UI thread because it touches dialogs and caller
                    // views. The success callback is called without a null check, so it must be
                    // set before toQuery.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (needLoading) {
                                loadingDialogNew.dismiss();
                            }
                            //  网络访问成功后获取数据
                            String result = new String(arg2);

                            /// 处理登录问题
                            toLogin(result);

                            /// 本地保存JSON数据
                            saveJSONBean(result);

                            /// 执行成功回调
                            getSuccessCallBack().success(result, false);

                            return;

                        }
                    });
                }

                @Override
                public void onFailure(final int statusCode, Header[] arg1, byte[] arg2, Throwable arg3) {

                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            if (needLoading) {
                                loadingDialogNew.dismiss();
                            }

                            if (needToast) {
                                // A status of 0 means no HTTP response arrived and is shown as a
                                // timeout. Any other code is shown as a connection error.
                                if (statusCode == 0) {
                                    toastMy.toshow("网络连接超时");
                                } else {
                                    toastMy.toshow("网络连接异常");
                                }
                            }
                            // The error callback is optional here and on the offline path.
                            if (getErrorCallBack() != null) {
                                getErrorCallBack().error();
                            }
                        }
                    });
                }
            });
        }

    }

    /**
     * Supplies request params. modal and action go to the header and every other entry to the
     * body.
     */
    public interface ParamsMap {
        Map<String, String> getParam();
    }

    public interface ErrorCallBack {
        void error();
    }

    public interface SuccessCallBack {
        /**
         * isCache is true when result is a replay from jsonDB and false for a live reply.
         */
        void success(String result, boolean isCache);
    }

    // 隐藏导航键
    private Handler sHandler;
    /**
     * Sets the decor view's visibility flags on each run. From KitKat on, the immersive flag is
     * added so the bar stays hidden while the user interacts. Older versions get only the base
     * flag.
     */
    Runnable hidRunnable = new Runnable() {
        @Override
        public void run() {
            int mUIFlag;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                mUIFlag = 0x00000002 | View.SYSTEM_UI_FLAG_IMMERSIVE;
            } else {
                mUIFlag = 0x00000002;
            }
            getWindow().getDecorView().setSystemUiVisibility(mUIFlag);
        }
    };
}
