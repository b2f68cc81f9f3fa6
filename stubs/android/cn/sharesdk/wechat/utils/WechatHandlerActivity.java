// Stand-in for ShareSDK WeChat (cn.sharesdk.wechat.utils): no WeChat here; the entry activity's base with its request hooks.
package cn.sharesdk.wechat.utils;

import android.app.Activity;

public class WechatHandlerActivity extends Activity {
    public void onGetMessageFromWXReq(WXMediaMessage msg) {
    }

    public void onShowMessageFromWXReq(WXMediaMessage msg) {
    }
}
