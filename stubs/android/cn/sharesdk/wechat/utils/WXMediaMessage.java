// Stand-in for ShareSDK WeChat (cn.sharesdk.wechat.utils): a message from WeChat and its media object.
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {
    public Object mediaObject;
}
