/*
 * Plain holder for two strings, normalDays and abnormalNum, stored and returned unchanged by their
 * setters and getters; both stay null until set.
 */
package com.solmerex.www.electriccloudapp.entity.homepage;

public class Abnormal {

    private String normalDays;
    private String abnormalNum;

    public String getNormalDays() {
        return normalDays;
    }

    public void setNormalDays(String normalDays) {
        this.normalDays = normalDays;
    }

    public String getAbnormalNum() {
        return abnormalNum;
    }

    public void setAbnormalNum(String abnormalNum) {
        this.abnormalNum = abnormalNum;
    }
}
