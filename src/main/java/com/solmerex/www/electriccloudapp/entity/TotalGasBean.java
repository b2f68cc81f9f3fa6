/*
 * One energy item's id, name, and this month's and last month's values, all strings; nothing here
 * computes the change, so callers parse both.
 */
package com.solmerex.www.electriccloudapp.entity;

/** 气类及非气类能源 */
public class TotalGasBean {
    private String id;
    private String name;
    private String curMonth;
    private String lastMonth;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCurMonth() {
        return curMonth;
    }

    public String getLastMonth() {
        return lastMonth;
    }
}
