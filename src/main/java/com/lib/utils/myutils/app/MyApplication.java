/*
 * Acts as the process-wide Application: it installs itself as the default uncaught-exception
 * handler, starts the server-config refresh, and initialises the plugin host, xUtils, the image
 * loader and the screen-size values in DeviceUtils. Activities register through
 * addActivity/removeActivity, so the close and exit methods can finish them in bulk. A crash shows
 * a toast on a helper thread and, when isSaveCrush is set, writes a crash file. It then waits one
 * second and calls exit(), which finishes every tracked activity, clears intentMap and kills the
 * process.
 */
package com.lib.utils.myutils.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import androidx.multidex.MultiDex;

import com.lib.utils.myutils.entity.DisplayMetricsBean;
import com.lib.utils.myutils.util.ContentData;
import com.lib.utils.myutils.util.DeviceUtils;
import com.lib.utils.myutils.util.FileUtils;
import com.lib.utils.myutils.util.ToastUtil;
import com.morgoo.droidplugin.PluginHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.xutils.x;

/**
 * Global application context.
 */
public class MyApplication extends Application implements Thread.UncaughtExceptionHandler {

    /**
     * Set in onCreate; getInstance falls back to constructing one only if it is read before that.
     */
    private static MyApplication instance;

    public static String type = "";
    public static String channelId = "";
    public static String pushId = "";
    public static String toPage = "";
    public static boolean isPush = false;
    /**
     * Shared intent cache; exit() and clear() both empty it.
     */
    public Map<String, Intent> intentMap = new HashMap<String, Intent>();
    public static boolean isNeedUpdateCheck = true;
    public String fuctionId;
    public String lastId;
    /**
     * Filled only through addActivity/removeActivity, so the bulk-close methods see only
     * activities that registered themselves.
     */
    private List<Activity> activityList = new LinkedList<Activity>();
    /**
     * Defaults to true, so crash files are written unless setSaveCrush(false) is called.
     */
    private boolean isSaveCrush = true;

    private Thread.UncaughtExceptionHandler mDefaultHandler;

    @Override
    public void onCreate() {
        super.onCreate();
        // The previous handler is kept before this one replaces it, so uncaughtException can still
        // delegate to it.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
        instance = this;

        ContentData.createMKDir("ralviBex");
        ServerManager.updateServer();

        PluginHelper.getInstance().applicationOnCreate(getBaseContext());//initplugin
        x.Ext.init(this);//initxutils

        // Initialize universal-image-loader
        ImageLoaderConfiguration configuration = ImageLoaderConfiguration.createDefault(this);
        ImageLoader.getInstance().init(configuration);

        DeviceUtils.setmDisplayMetricsBean(getDisplayMetricsBean());

        // Replaces the VM policy with an empty builder result, so none of the VM checks set before
        // this point stay in force on API 24 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        }

        setWindow();
    }

    /**
     * Fills the static screen fields in DeviceUtils once; if both sizes are already positive it
     * returns at once.
     */
    public void setWindow() {
        if(DeviceUtils.windowWidth > 0 && DeviceUtils.windowHeight > 0) {
            return;
        }
        try {
            DisplayMetrics dm = getResources().getDisplayMetrics();
            DeviceUtils.windowWidth = dm.widthPixels;
            DeviceUtils.windowHeight = dm.heightPixels;
            // Scale factors relative to a 720x1280 layout, e.g. a 1080x1920 screen gives
            // scaleWidth 1.5 and scaleHeight 1.5; the dialogs multiply their base sizes by these.
            DeviceUtils.scaleWidth = (float) DeviceUtils.windowWidth / 720f;
            DeviceUtils.scaleHeight = (float) DeviceUtils.windowHeight / 1280f;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        // The plugin helper receives the raw base context before super attaches it; MultiDex runs
        // after super because it needs the attached base context.
        PluginHelper.getInstance().applicationAttachBaseContext(base);
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    public static MyApplication getInstance() {
        if (instance == null) {
            instance = new MyApplication();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityList.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityList.remove(activity);
    }
    
    /**
     * Finishes every tracked activity without removing it from the list, clears intentMap, then
     * ends the VM with status 0.
     */
    public void exit() {
        for (Activity activity : activityList) {
            activity.finish();
        }
        MyApplication.getInstance().intentMap.clear();
        System.exit(0);
    }
    /**
     * Same as exit() but the process keeps running.
     */
    public void clear() {
        for (Activity activity : activityList) {
            activity.finish();
        }
        MyApplication.getInstance().intentMap.clear();
    }
    /**
     * Finishes and removes each activity whose simple class name matches; after a removal i is
     * decremented so the element shifted into slot i is checked, e.g. for [A, B, B] closing "B"
     * removes both Bs.
     */
    public void closeOneActivity(String className) {
        for(int i=0; i<activityList.size(); i++) {
            if(activityList.get(i).getClass().getSimpleName().equals(className)) {
                activityList.get(i).finish();
                activityList.remove(i);
                i--;
            }
        }
    }
    public void closeOhterActivity(String className) {
        for(int i=0; i<activityList.size(); i++) {
            if(!activityList.get(i).getClass().getSimpleName().equals(className)) {
                activityList.get(i).finish();
                activityList.remove(i);
                // stay on this index, the next activity has moved into it
                i--;
            }
        }
    }
    /**
     * Finishes every tracked activity except the given one, compared by reference; unlike
     * closeOhterActivity it leaves activityList unchanged.
     */
    public void exitAnthor(Activity activity) {
        for (Activity temp : activityList) {
            if (activity != temp)
                temp.finish();
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {

        // handleException returns true on every path, so the branch taken is the one-second pause
        // followed by exit(); the pause gives the toast thread time to show its message before the
        // process ends.
        if (!handleException(ex) && mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        } else {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                Log.e("electriccloudapp", "Error : ", e);
            }

            this.exit();
        }

    }

    /**
     * Shows a fixed toast, optionally saves a crash file, and prints the trace; a null throwable
     * returns true without doing any of this.
     */
    private boolean handleException(Throwable ex) {
        if (ex == null) {
            return true;
        }
        new Thread() {
            @Override
            public void run() {
                // Toast needs a Looper on the calling thread, so this helper thread prepares one
                // and loops until the process exits.
                Looper.prepare();
                ToastUtil.showShort(getApplicationContext(), "很抱歉,程序出现异常,正在收集日志，即将退出");
                Looper.loop();
            }
        }.start();
        if (isSaveCrush()) {
            try {
                // The crash file is written synchronously on the crashing thread; a failure here
                // is only printed so exit still proceeds.
                FileUtils.getInstance().saveCrashInfoToFile(ex, getApplicationContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.e("log", "save");
        }
        ex.printStackTrace();
        Log.e("log", "ex");
        return true;
    }

    public boolean isSaveCrush() {
        return isSaveCrush;
    }

    public void setSaveCrush(boolean isSaveCrush) {
        this.isSaveCrush = isSaveCrush;
    }

    /**
     * Reads the default display's metrics and packs pixel and dp sizes, the dp values coming from
     * DeviceUtils.px2dip.
     */
    public DisplayMetricsBean getDisplayMetricsBean() {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager)getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        Display disp = wm.getDefaultDisplay();
        disp.getMetrics(dm);
        DisplayMetricsBean displayMetricsBean = new DisplayMetricsBean();
        displayMetricsBean.setHeightPixels(dm.heightPixels);
        displayMetricsBean.setWidthPixels(dm.widthPixels);
        displayMetricsBean.setHeightDP(DeviceUtils.px2dip(this, dm.heightPixels));
        displayMetricsBean.setWidthDP(DeviceUtils.px2dip(this, dm.widthPixels));
        return displayMetricsBean;
    }

}
