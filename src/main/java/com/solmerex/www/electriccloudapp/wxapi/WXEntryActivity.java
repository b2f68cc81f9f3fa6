/*
 * Handles requests that WeChat delivers through the ShareSDK handler base class: an app-message
 * request relaunches this app, and a show-message request toasts any extra info attached to it.
 */
package com.solmerex.www.electriccloudapp.wxapi;

import android.content.Intent;
import android.widget.Toast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

public class WXEntryActivity extends WechatHandlerActivity {
    /**
     * 处理微信发出的向第三方应用请求app message，打开本应用
     */
    @Override
    public void onGetMessageFromWXReq(WXMediaMessage msg) {
        Intent iLaunchMyself = getPackageManager().getLaunchIntentForPackage(getPackageName());
        startActivity(iLaunchMyself);
    }

    /**
     * 处理微信向第三方应用发起的消息，将附带的自定义信息以Toast展示
     */
    @Override
    public void onShowMessageFromWXReq(WXMediaMessage msg) {
        // Only app-extension media objects carry extInfo, so other message types are ignored.
        if (msg != null && msg.mediaObject != null && (msg.mediaObject instanceof WXAppExtendObject)) {
            WXAppExtendObject obj = (WXAppExtendObject) msg.mediaObject;
            Toast.makeText(this, obj.extInfo, Toast.LENGTH_SHORT).show();
        }
    }
}
