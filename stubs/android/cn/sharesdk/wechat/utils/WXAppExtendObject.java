// Stand-in for ShareSDK WeChat (cn.sharesdk.wechat.utils): app-extend media carrying custom info.
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject {
    public String extInfo;
}
