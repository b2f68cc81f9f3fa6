package com.solmerex.www.electriccloudapp.entity;

/** A point's energy between two times (Gson: name, total, startValue, endValue, mult, followFlg). */
public class RangePowerBean {
    private String name, total, startValue, endValue, mult, followFlg;

    public String getName() { return name; }
    public String getTotal() { return total; }
    public String getStartValue() { return startValue; }
    public String getEndValue() { return endValue; }
    public String getMult() { return mult; }
    public String getFollowFlg() { return followFlg; }
}
