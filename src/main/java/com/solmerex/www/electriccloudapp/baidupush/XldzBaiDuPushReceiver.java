/*
 * Handles Baidu push SDK callbacks for binding and notifications. A bind with a non-empty channel
 * id is stored in a local xUtils database. When the bind also succeeds, the id goes into the
 * application singleton and shared preferences and is announced by a "com.channelid" broadcast.
 * Failed binds restart the push service a limited number of times, counted by a static field. A
 * notification click copies the custom JSON fields into the application singleton and then
 * launches WelcomeActy in a new task with those fields already set.
 */
package com.solmerex.www.electriccloudapp.baidupush;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.baidu.android.pushservice.PushConstants;
import com.baidu.android.pushservice.PushManager;
import com.baidu.android.pushservice.PushMessageReceiver;
import com.lib.utils.myutils.app.MyApplication;
import com.lib.utils.myutils.util.ContentData;
import com.lib.utils.myutils.util.StringUtils;
import com.solmerex.www.electriccloudapp.acty.welcome.WelcomeActy;
import com.solmerex.www.electriccloudapp.entity.ChannalIdBean;
import com.solmerex.www.electriccloudapp.util.Utils;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.DbManager;
import org.xutils.x;

public class XldzBaiDuPushReceiver extends PushMessageReceiver{
    /**
     * Never reset, so retries depend on the total number of bind callbacks in this process. Only
     * callbacks 1 and 2 can retry. From the third callback on, a failure is not retried, whatever
     * happened before.
     */
    private static int count = 0;
    @Override
    public void onBind(Context context, int errorCode, String appid, String userId, String channelId, String requestId) {
        String responseString = "onBind errorCode=" + errorCode + " appid="
                + appid + " userId=" + userId + " channelId=" + channelId
                + " requestId=" + requestId;
        Log.e("jia", "push=" + responseString);
        count += 1;
        // The database write happens for every bind with a non-empty channelId, whatever errorCode is.
        if (channelId != null && channelId.length() > 0) {
        try {
        // Opens user.db, version 1, with an empty upgrade listener. Any exception is swallowed, so
        // a storage failure does not stop the success or retry handling below.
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
        ChannalIdBean channalIdBean = new ChannalIdBean("1",channelId);
            db.saveOrUpdate(channalIdBean);
        } catch (Exception e) {
        }
        }
        if (errorCode==0) {
            Log.d("PushMessageReceiver", "绑定成功");
            // Requires a non-empty id before publishing it. A success with an empty channelId
            // leaves the earlier stored values in place and sends no broadcast.
            if(channelId != null && channelId.length() >0) {
                MyApplication.getInstance().channelId = channelId;
                SharedPreferences pref =    context.getSharedPreferences("channelId", Context.MODE_MULTI_PROCESS);
                pref.edit().putString("channelId", channelId).commit();
                // The broadcast carries only an action and no extras. Receivers must read the id
                // from MyApplication or the "channelId" preferences, both set just before it.
                Intent intent = new Intent();
                intent.setAction("com.channelid");
                context.sendBroadcast(intent);
            }

        }else if (count < 3) {
            // retry binding a limited number of times
            PushManager.stopWork(context);
            PushManager.startWork(context, PushConstants.LOGIN_TYPE_API_KEY,
                    Utils.getMetaValue(context,"api_key"));
        }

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
        // Empty or missing custom content launches nothing and leaves the singleton unchanged.
        if(!StringUtils.isEmpty(customContentString)) {
            JSONObject customJson = null;
            try {
                customJson = new JSONObject(customContentString);
                String yflag = customJson.optString("yflag");
                MyApplication.getInstance().isPush = true;
                MyApplication.getInstance().type = customJson.optString("type");
                MyApplication.getInstance().toPage = customJson.optString("toPage");
                // Unlike the other fields, pushId comes from the JSON key "id". optString gives ""
                // for any missing key.
                MyApplication.getInstance().pushId = customJson.optString("id");
                // The application context is not an Activity, so FLAG_ACTIVITY_NEW_TASK is
                // required for startActivity. A JSONException skips these lines, so the activity
                // starts only when the payload parsed.
                Intent intent = new Intent();
                intent.setClass(context.getApplicationContext(), WelcomeActy.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.getApplicationContext().startActivity(intent);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onNotificationArrived(Context context, String title, String description, String customContent) {
        // Arrival is only logged; the push fields reach the singleton only when the notification
        // is clicked.
        Log.d("PushMessageReceiver", "onNotificationArrived  title=\"" + title + "\" description=\"" + description + "\" customContent=" + customContent);
    }
    /**
     * Compares the exact process name and counts only IMPORTANCE_FOREGROUND or IMPORTANCE_VISIBLE.
     * It returns false when the system gives no process list or no entry matches.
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
