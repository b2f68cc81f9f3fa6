/*
 * Build-wide constants, held as the implicit public static final fields of an interface: a release
 * flag, an app type, a service name, a base server address, and path suffixes that each begin with
 * a slash.
 */
package com.lib.utils.myutils.util;

public interface ConfigInfo {

    /**
     * 当前是否是用于发布的apk包，如果是用于发布版本，则将其设置为字符串1，不如则设置为0
     */
    String IsRelease = "1";

    /***
     * APP类型。
     */
    String appType = "0";

    /**
     * APP的服务名称
     */
    String Server = "examplecorp";

    /****
     * 运维系统的地址
     */
    String ServerAddress = "http://9010.examplecorp.example/front/f";


    /*********************服务器中扩展地址开始***********************/
    String LowServerExtend = "/api/route3";
    //个人信息：使用帮助、投诉建议、设置
    String LowXieyiExtend = "/wechat/cms/agreement";//用户协议
    /**
     * This suffix already carries a query string, so anything appended to it must start with &
     * rather than ?.
     */
    String LowHelpExtend = "/wechat/cms/help?appid=1&ver=3";
    String LowAboutUsExtend = "/wechat/cms/about";
    String LowLUNTANURLExtend = "/wechat/bbs/index";
    /*********************服务器中扩展地址结束***********************/
}
