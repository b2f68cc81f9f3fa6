package com.solmerex.www.electriccloudapp.util;

/**
 * Page and menu codes are kept as strings, so compare them with equals(). Each value appears only
 * once in this class, and codes in one section mostly share their first three digits.
 */
public class AppCode {
    /*****************************首页菜单起始***********************************/
    public static final String HOME_PAGE ="20700";//首页
    public static final String SERVICE_TEL="20701";//客服电话
    /*****************************首页菜单结束***********************************/

    /*****************************用电总览菜单起始*******************************/
    public static final String TOTAL_POWER_TARGET ="20100";//总用电量指标
    /**
     * Codes in this block use the 201xx prefix. 20111 and 20113 to 20116 are not defined here.
     */
    public static final String TOTAL_POWER ="20101";//总用电量
    public static final String POWER_LOAD="20102";//用电负荷
    public static final String MAX_DEMAND="20103";//最大需量
    public static final String MAX_DEMAND_DETAIL="20112";//最大需量明细
    public static final String POWER_FACTOR="20104";//功率因数
    public static final String TOTAL_POWER_RATE="20105";//综合电费电价
    /**
     * Same label as TOTAL_POWER_RATE but a separate code, 20106 against 20105.
     */
    public static final String AVG_POWER_PRICE="20106";//综合电费电价
    public static final String ORDER_POWER="20107";//订单用电量
    public static final String PRODUCE_COST="20108";//完全生产成本
    public static final String TOTAL_LOSS="20109";//总账线损
    public static final String POWER_SAFE="20110";//电力安全
    public static final String POWER_TEST="20117";//设备试验
    /**
     * Listed under the overview block but uses the 204xx prefix of the power-quality codes below.
     */
    public static final String POWER_QUALITY="20400";//用电质量
    /*****************************用电总览菜单结束*******************************/

    /*****************************变压器菜单起始*******************************/
    public static final String TRANSFORMER_SITUATION="20200";//变压器运行情况
    public static final String TRANSFORMER_LOAD="20201";//变压器负荷率
    public static final String TRANSFORMER_FACTOR="20202";//变压器功率因数
    public static final String TRANSFORMER_POWER="20203";//变压器有功功率
    public static final String ECONOMICAL_OPERATON="20204";//经济运行
    /**
     * No constant here uses 20205.
     */
    public static final String TRANSFORMER_LOSS="20206";//变压器损耗
    public static final String TRANSFORMER_TEMPERATURE="20207";//变压器温度
    /*****************************变压器菜单结束*******************************/

    /*****************************电能质量菜单起始*******************************/
    public static final String POWER_BRIEFING="20501";//电能质量简报
    public static final String SPECIAL_REPORT="20502";//电能质量专报
    public static final String HARMONIC="20401";//谐波
    /**
     * Same label as HARMONIC but a separate code, 20402 against 20401.
     */
    public static final String HARMONIC_INFO="20402";//谐波
    public static final String VOLTAGE_DEV="20403";//三相电压不平衡度
    public static final String THREE_ITEM_FLOW="20404";//三项不平衡
    /*****************************电能质量菜单结束*******************************/

    /*****************************台区档案菜单起始*******************************/
    public static final String STATION="20300";//台区
    public static final String STATION_POWER="20301";//台区有功功率总览
    public static final String STATION_POWER_INFO="20302";//台区有功功率详细
    public static final String STATION_LOAD="20303";//台区负荷总览
    public static final String STATION_LOAD_INFO="20304";//台区负荷详细
    public static final String STATION_VOLTAGE="20305";//台区电压总览
    public static final String STATION_VOLTAGE_INFO="20306";//台区电压详细
    public static final String STATION_CURRENT="20307";//台区电流总览
    public static final String STATION_CURRENT_INFO="20308";//台区电流详细
    public static final String STATION_FACTOR="20309";//台区功率因数总览
    public static final String STATION_FACTOR_INFO="20310";//台区功率因数详细
    public static final String CABLE_TEMPERATURE="20311";//电缆温度总览
    public static final String CABLE_TEMPERATURE_INFO="20312";//电缆温度详细
    public static final String INDICATING_VALUE="20313";//台区示值总览
    public static final String INTERVAL_BATTERY="20314";//台区区间电量
    /*****************************台区档案菜单结束*******************************/

    /*****************************供电管理菜单起始*******************************/
    public static final String POWER_NEW_DEMAND="20600";//新装增容及变更用电
    public static final String BUY_POWER="20601";//购售电
    public static final String DEMAND_RESPONSE="20602";//需求响应
    public static final String OTHER_BUSINESS="20603";//其他业务
    public static final String DATA_DOWNLOAD="20604";//数据下载
    /*****************************供电管理菜单结束*******************************/
    //个人中心
    public static final String PERSONAL_CENTER="21300";// 个人中心
    //个人中心-个人信息
    public static final String PERSONAL_INFO="21314";// 个人信息
    //个人中心-企业档案
    public static final String COMPANY_FILE="21301";//企业档案
    //个人中心-设备档案
    public static final String DEVICE_FILE="21302";//设备档案
    //个人中心-手机绑定
    public static final String TEL_BINGDING="21303";//手机绑定
    //个人中心-我的积分
    public static final String MY_INTEGRAL="21304";//我的积分
    //个人中心-异常提醒
    public static final String EXCEPTION_WARNING="21305";// 异常提醒
    //个人中心-设置
    public static final String SETTING="21306";//设置
    //个人中心-关于我们
    public static final String ABOUT_US="21307";//关于我们
    //个人中心-检查更新
    public static final String CHECK_VERSION="21309";//检查更新
    //个人中心-修改密码
    public static final String UPDATE_PWD="21310";//修改密码
    //个人中心-清除缓存
    public static final String CLEAR_CACHE="21308";//清除缓存
    //个人中心-注销登录
    public static final String QUITE_LOGIN="21311";//注销登录
    //个人中心-使用帮助
    public static final String USE_HELP="21312";//使用帮助
    //购电首页-智慧用能
    public static final String AIR_CENTER="21900";//智慧用能
    //购电首页-智慧用能-用气页面
    public static final String AIR_PAGE="21901";//智慧用能-用气页面
    //购电首页-智慧用能-方案查询
    public static final String SCHEME_QUERY="21902";//智慧用能-方案查询
    //购电首页-智慧用能-购气记录查询
    public static final String RECORD_QUERY="21903";//智慧用能-购气记录
    //购电首页-智慧用能-效益分析
    public static final String EFFECT_ANALYTICAL="21904";//智慧用能-效益分析
    //购电首页-能源宝典
    public static final String INTERACTION_CENTER="21500";// 能源宝典
    //购电首页-我的关注
    public static final String MY_FOLLOW="21600";// 我的关注
    //购电首页-用电决策
    public static final String APPLY_SUP="21800";// 用电决策
    //智能用电toolbar-功能定制
    public static final String FUCTION_CUST="20800";// 功能定制
    //智能用电toolbar-其他业务
    public static final String OTHER_SERVICE="20900";// 其他业务
    //智能用电toolbar-供电管理
    public static final String POWER_REPORT="20500";// 报表管理
    /*****************************商城start*************************************/
    //商城
    public static final String APP_HOME="21000";//首页
    /**
     * Declared before MY_APP although its code, 21002, is the higher one.
     */
    public static final String APP_SHOP="21002";//商城
    public static final String MY_APP="21001";//我的
    public static final String MALL="21200";// 聚能参翼
    /**
     * Sits in the mall block but has its own 217xx prefix, as MALL has 212xx.
     */
    public static final String LOGIN_PAGE="21700";// 登录页面
    /*****************************商城end***************************************/

    //燃气
    public static final String TOTAL_GAS="31101";// 总用气量
    /**
     * Gas codes start with 31 and water codes with 30. The third digit is 2 only for GAS_DATA and
     * WATER_DATA, for example 31201.
     */
    public static final String GAS_PROFILE="31102";// 燃气概况
    public static final String GAS_SAFETY="31103";// 燃气安全
    public static final String GAS_DATA="31201";// 用气数据
    //用水
    public static final String TOTAL_WATER="30101";// 总用水量
    public static final String WATER_USE="30102";// 用水情况
    public static final String WATER_SAFETY="30103";// 用水安全
    public static final String WATER_DATA="30201";// 用水数据
}
