/*
 * Process-wide application object. It tracks open activities, handles uncaught exceptions,
 * initialises xUtils, and computes screen size and scale factors once. onCreate saves the previous
 * default handler, installs itself in its place, records the singleton and calls setWindow. On a
 * crash it shows a toast from a helper thread and can save crash details to a file. It then waits
 * a second, finishes every tracked activity and ends the process.
 */
package ralvibex.www.xldz.com.myapplication;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;

import com.lib.utils.myutils.util.DeviceUtils;
import com.lib.utils.myutils.util.FileUtils;
import com.lib.utils.myutils.util.ToastUtil;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.xutils.x;

public class MyApplication extends Application implements Thread.UncaughtExceptionHandler {
    /**
     * Cleared by exit before the process ends.
     */
    public Map<String, Intent> intentMap = new HashMap<>();
    private List<Activity> activityList = new LinkedList();
    private static MyApplication instance;
    // 系统默认的uncaughtException处理类
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    //配置开关 （默认打开）
    private boolean isSaveCrush = true;

    @Override
    public void onCreate() {
        super.onCreate();
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
        instance = this;
        x.Ext.init(this);
        setWindow();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    /**
     * 获取Application实例
     */
    public static MyApplication getInstance() {
        if (instance == null) {
            instance = new MyApplication();
        }

        return instance;
    }

    public void addActivity(Activity activity) {
        activityList.add(activity);
    }


    /**
     * 从activityList中移除
     */
    public void removeActivity(Activity activity) {
        activityList.remove(activity);
    }

    public void exit() {
        for (Activity activity : activityList) {
            activity.finish();
        }
        MyApplication.getInstance().intentMap.clear();
        System.exit(0);
    }

    ///关闭某一个acitivity
    public void closeOneActivity(String activityName) {
        // Matches on simple class name. After a removal, i-- keeps the index on the element that
        // shifted into that slot. For example, removing index 1 of A, B, C checks C next at index
        // 1.
        for (int i = 0; i < activityList.size(); i++) {
            if (activityList.get(i).getClass().getSimpleName().equals(activityName)) {
                activityList.get(i).finish();
                activityList.remove(i);
                i--;
            }

        }
    }

    /**
     * Inverse of closeOneActivity: finishes and removes every activity whose simple name differs
     * from activityName.
     */
    public void closeOhterActivity(String activityName) {
        for (int i = 0; i < activityList.size(); i++) {
            if (!activityList.get(i).getClass().getSimpleName().equals(activityName)) {
                activityList.get(i).finish();
                activityList.remove(i);
                i--;
            }

        }
    }

    /***
     * 关闭除了当前的activity
     */
    public void exitAnthor(Activity activity) {
        // Finishes every other activity but leaves them in the list, unlike the two methods above.
        for (Activity activityLod : activityList) {
            if (activity != activityLod) {
                activityLod.finish();
            }

        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // handleException always returns true, so the else branch always runs. The toast thread
        // runs during the one-second sleep, then exit finishes the tracked activities and ends the
        // process.
        if (!handleException(ex) && mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        } else {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                Log.e("electriccloudapp", "Error : ", e);
            }
            exit();
        }
    }

    /**
     * 自定义错误处理,提示用户并保存崩溃信息.
     *
     * @return 始终返回true
     */
    private boolean handleException(Throwable ex) {
        // A null throwable counts as handled without a toast or log.
        if (ex == null) {
            return true;
        }
        new Thread() {
            @Override
            public void run() {
                // A Toast needs a Looper on a non-main thread. loop keeps this thread alive until
                // the process exits.
                Looper.prepare();
                ToastUtil.showShort(getApplicationContext(), "很抱歉,程序出现异常,正在收集日志，即将退出");
                Looper.loop();
            }
        }.start();
        if (isSaveCrush()) {
            FileUtils.getInstance().saveCrashInfoToFile(ex, getApplicationContext());
            Log.e("log","save");
        }
        ex.printStackTrace();
        Log.e("log","ex");
        return true;
    }

    public boolean isSaveCrush() {
        return isSaveCrush;
    }

    public void setSaveCrush(boolean saveCrush) {
        isSaveCrush = saveCrush;
    }

    public void setWindow() {
        // Runs once per process: after both sizes are set, later calls return immediately.
        if (DeviceUtils.windowWidth > 0 && DeviceUtils.windowHeight > 0) {
            return;
        }
        try {
            DisplayMetrics dm = getResources().getDisplayMetrics();
            DeviceUtils.windowWidth = dm.widthPixels;
            DeviceUtils.windowHeight = dm.heightPixels;
            // Scales against a 720 by 1280 reference, so a 1080 by 1920 screen gives 1.5 for both.
            DeviceUtils.scaleWidth = DeviceUtils.windowWidth / 720.0f;
            DeviceUtils.scaleHeight = DeviceUtils.windowHeight / 1280.0f;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
