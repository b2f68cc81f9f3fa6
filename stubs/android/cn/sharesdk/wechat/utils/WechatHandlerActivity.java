// Stand-in for ShareSDK WeChat (cn.sharesdk.wechat.utils): no WeChat here; the entry activity's base hands WeChat's
// request to its hooks and closes: a message shown from WeChat (extra "extInfo") or else the request to open the app.
package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.os.Bundle;

public class WechatHandlerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXMediaMessage msg = new WXMediaMessage();
        String extInfo = getIntent().getStringExtra("extInfo");
        if (extInfo != null) {
            WXAppExtendObject obj = new WXAppExtendObject();
            obj.extInfo = extInfo;
            msg.mediaObject = obj;
            onShowMessageFromWXReq(msg);
        } else {
            onGetMessageFromWXReq(msg);
        }
        finish();
    }

    public void onGetMessageFromWXReq(WXMediaMessage msg) {
    }

    public void onShowMessageFromWXReq(WXMediaMessage msg) {
    }
}
