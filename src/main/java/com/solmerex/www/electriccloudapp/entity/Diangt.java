/*
 * A team member whose name and duty are read-only. Only dp can change, and it starts false on each
 * new object.
 */
package com.solmerex.www.electriccloudapp.entity;

/**
 * 电工团队成员：姓名、职务；dp 为本地选中标记
 */
public class Diangt {
    private String tName;
    private String tDuty;
    private boolean dp;

    public String gettName() {
        return tName;
    }

    public String gettDuty() {
        return tDuty;
    }

    public boolean getDp() {
        return dp;
    }

    public void setDp(boolean dp) {
        this.dp = dp;
    }
}
