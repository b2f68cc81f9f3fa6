// Stand-in for Baidu push (com.baidu.android.pushservice): the login type and the intents this stand-in delivers to the app's receivers.
package com.baidu.android.pushservice;

public class PushConstants {
    public static final int LOGIN_TYPE_API_KEY = 0;

    public static final String ACTION_BIND = "com.baidu.android.pushservice.action.BIND";
    public static final String ACTION_UNBIND = "com.baidu.android.pushservice.action.UNBIND";
    public static final String ACTION_MESSAGE = "com.baidu.android.pushservice.action.MESSAGE";
    public static final String ACTION_NOTIFICATION_ARRIVED = "com.baidu.android.pushservice.action.notification.ARRIVED";
    public static final String ACTION_NOTIFICATION_CLICK = "com.baidu.android.pushservice.action.notification.CLICK";

    public static final String EXTRA_ERROR_CODE = "errorCode";
    public static final String EXTRA_APP_ID = "appid";
    public static final String EXTRA_USER_ID = "userId";
    public static final String EXTRA_CHANNEL_ID = "channelId";
    public static final String EXTRA_REQUEST_ID = "requestId";
    public static final String EXTRA_MESSAGE = "message";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_DESCRIPTION = "description";
    public static final String EXTRA_CUSTOM_CONTENT = "customContentString";
}
