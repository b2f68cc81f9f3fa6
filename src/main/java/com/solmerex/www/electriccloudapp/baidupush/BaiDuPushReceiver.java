/*
 * Handles callbacks from the Baidu push SDK. On bind it writes the returned channel id to a local
 * xUtils database and to shared preferences. On a failed bind it restarts the push service, up to
 * a limit tracked by a static counter. A notification click parses the custom JSON and copies its
 * type and page fields into the application singleton, marking the launch as push-driven.
 * isApplicationShowing is a static helper that reports whether a named process is in the
 * foreground or visible.
 */
package com.solmerex.www.electriccloudapp.baidupush;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.android.pushservice.PushConstants;
import com.baidu.android.pushservice.PushManager;
import com.baidu.android.pushservice.PushMessageReceiver;
import com.lib.utils.myutils.app.MyApplication;
import com.lib.utils.myutils.util.ContentData;
import com.lib.utils.myutils.util.StringUtils;
import com.solmerex.www.electriccloudapp.entity.ChannalIdBean;
import com.solmerex.www.electriccloudapp.util.Utils;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.DbManager;
import org.xutils.x;

public class BaiDuPushReceiver extends PushMessageReceiver{
    /**
     * Counts onBind calls seen in this process since the last successful bind and caps the
     * rebind attempts below.
     */
    private static int count = 0;
    @Override
    public void onBind(Context context, int errorCode, String appid, String userId, String channelId, String requestId) {
        String responseString = "onBind errorCode=" + errorCode + " appid="
                + appid + " userId=" + userId + " channelId=" + channelId
                + " requestId=" + requestId;
        Log.e("jia", "push=" + responseString);
        // Incremented before the errorCode check, so the first failure makes count 1. Retries run
        // while it stays below 3: failures 1 and 2 restart the service, and a third failure in a
        // row does not.
        count += 1;
        try {
        // Opens user.db, version 1, under ContentData.BASE_SUBJECT_DB; the upgrade listener is
        // empty, so no migration runs. Any exception here is swallowed, so a storage failure does
        // not block the retry logic below.
        DbManager db = x.getDb(new DbManager.DaoConfig()
                .setDbName("user.db")
                .setDbDir(new File(ContentData.BASE_SUBJECT_DB))
                .setDbVersion(1)
                .setAllowTransaction(true)
                .setDbUpgradeListener(new DbManager.DbUpgradeListener() {
                    @Override
                    public void onUpgrade(DbManager db, int oldVersion, int newVersion) {
                    }
                }));
        // The record is saved on every bind, whatever errorCode is.
        ChannalIdBean channalIdBean = new ChannalIdBean("1",channelId);
            db.saveOrUpdate(channalIdBean);
        } catch (Exception e) {
        }
        if (errorCode==0) {
            Log.d("PushMessageReceiver", "绑定成功");
            // Resetting on success gives a later failing bind its full set of retries again.
            count = 0;
        }else if (count < 3) {
            // retry binding a limited number of times
            PushManager.stopWork(context);
            // Stopping and then starting the SDK with the api_key meta-data value triggers a new
            // bind; its result arrives in this same callback, which is how count builds up.
            PushManager.startWork(context, PushConstants.LOGIN_TYPE_API_KEY,
                    Utils.getMetaValue(context,"api_key"));
        }
        // Written on every bind, failures included, so the stored value is whatever the last
        // callback reported. commit writes synchronously before onBind returns.
        SharedPreferences pref =    context.getSharedPreferences("channelId", Context.MODE_MULTI_PROCESS);
        pref.edit().putString("channelId", channelId).commit();
    }

    @Override
    public void onUnbind(Context context, int errorCode, String requestId) {
        Log.d("PushMessageReceiver", "onUnbind errorCode=" + errorCode + " requestId = " + requestId);
        if (0 == errorCode) {
            Log.d("PushMessageReceiver", "百度推送解绑成功");
        }
    }

    @Override
    public void onSetTags(Context context, int arg1, List<String> arg2,
                          List<String> arg3, String arg4) {
    }

    @Override
    public void onDelTags(Context context, int arg1, List<String> arg2,
                          List<String> arg3, String arg4) {
    }

    @Override
    public void onListTags(Context context, int arg1, List<String> arg2,
                           String arg3) {
    }

    @Override
    public void onMessage(Context arg0, String message, String customContentString) {

    }

    @Override
    public void onNotificationClicked(Context context, String title, String description, String customContentString) {
        Log.d("PushMessageReceiver", "onNotificationClicked " + customContentString);
        // Empty or missing custom content leaves the application state untouched.
        if(!StringUtils.isEmpty(customContentString)) {
            JSONObject customJson = null;
            try {
                customJson = new JSONObject(customContentString);
                String yflag = customJson.optString("yflag");
                // These fields are set only after the JSON parses; a malformed payload is logged
                // and changes nothing. optString returns an empty string for a missing key, so
                // type and toPage become "" rather than null.
                MyApplication.getInstance().isPush = true;
                MyApplication.getInstance().type = customJson.optString("type");
                MyApplication.getInstance().toPage = customJson.optString("toPage");
                if ("1".equals(yflag)) {
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Log.d("PushMessageReceiver", "onNotificationClicked exception" + e.toString());
            }

        }
    }

    @Override
    public void onNotificationArrived(Context context, String title, String description, String customContent) {
        Log.d("PushMessageReceiver", "onNotificationArrived  title=\"" + title + "\" description=\"" + description + "\" customContent=" + customContent);
        if(!StringUtils.isEmpty(customContent)){
            JSONObject object;
            try {
                object = new JSONObject(customContent);
                String flag = object.optString("yflag");
                if("1".equals(flag)){
                }else if("1".equals(flag)) {
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        // A payload without "mykey", or with it set to JSON null, returns early; otherwise
        // getString reads the value. A JSONException from either parse is only printed.
        if (!TextUtils.isEmpty(customContent)) {
            JSONObject customJson = null;
            try {
                customJson = new JSONObject(customContent);
                if (customJson.isNull("mykey"))
                    return;
                String myvalue = customJson.getString("mykey");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Matches the exact process name, so processes named with a suffix after the package are not
     * counted. Returns true only for IMPORTANCE_FOREGROUND or IMPORTANCE_VISIBLE, and false when
     * the system returns no process list.
     */
    public static boolean isApplicationShowing(String packageName, Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procList = activityManager.getRunningAppProcesses();
        if (procList != null) {
            for (ActivityManager.RunningAppProcessInfo procInfo : procList) {
                if (procInfo.processName.equals(packageName)) {
                    if (procInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND || procInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
