// Stand-in for Baidu push (com.baidu.android.pushservice): no service here; start/stop report a bind result to the app's own receivers.
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushManager {
    /**
     * Unlike Baidu's SDK, which binds through its push service, this stub contacts no server: it
     * broadcasts a successful bind at once, with one random ID kept in preferences as both user
     * and channel ID.
     */
    public static void startWork(Context context, int loginType, String apiKey) {
        SharedPreferences sp = context.getSharedPreferences("push_stand_in", Context.MODE_PRIVATE);
        String channelId = sp.getString("channelId", null);
        if (channelId == null) {
            channelId = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
            sp.edit().putString("channelId", channelId).apply();
        }
        context.sendBroadcast(result(context, PushConstants.ACTION_BIND)
                .putExtra(PushConstants.EXTRA_APP_ID, apiKey)
                .putExtra(PushConstants.EXTRA_USER_ID, channelId)
                .putExtra(PushConstants.EXTRA_CHANNEL_ID, channelId));
    }

    public static void stopWork(Context context) {
        context.sendBroadcast(result(context, PushConstants.ACTION_UNBIND));
    }

    private static Intent result(Context context, String action) {
        return new Intent(action).setPackage(context.getPackageName())
                .putExtra(PushConstants.EXTRA_ERROR_CODE, 0)
                .putExtra(PushConstants.EXTRA_REQUEST_ID, UUID.randomUUID().toString());
    }
}
