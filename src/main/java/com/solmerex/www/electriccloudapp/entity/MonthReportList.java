/*
 * One row of a monthly report: a name and four counts, for this month, last month, repeats and new
 * items, all as strings with plain accessors. No count is derived from another; for example,
 * newNum is not computed from curMonthNum and repeatNum here. The class is Serializable, as
 * MonthReport's list needs.
 */
package com.solmerex.www.electriccloudapp.entity;

import java.io.Serializable;

public class MonthReportList implements Serializable {
    private String name;
    private String curMonthNum;
    private String lastMonthNum;
    private String repeatNum;
    private String newNum;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCurMonthNum() {
        return curMonthNum;
    }

    public void setCurMonthNum(String curMonthNum) {
        this.curMonthNum = curMonthNum;
    }

    public String getLastMonthNum() {
        return lastMonthNum;
    }

    public void setLastMonthNum(String lastMonthNum) {
        this.lastMonthNum = lastMonthNum;
    }

    public String getRepeatNum() {
        return repeatNum;
    }

    public void setRepeatNum(String repeatNum) {
        this.repeatNum = repeatNum;
    }

    public String getNewNum() {
        return newNum;
    }

    public void setNewNum(String newNum) {
        this.newNum = newNum;
    }
}
