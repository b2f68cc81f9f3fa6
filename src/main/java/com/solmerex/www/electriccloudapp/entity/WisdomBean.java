/*
 * Holds a set of counts, a trend and a list of TroubleBean warnings for one summary view. The
 * counts are strings, and nothing enforces relations between them, such as todayNum not exceeding
 * allNum. The class is Serializable, so writing it also writes warningList, whose entries must
 * then be serializable.
 */
package com.solmerex.www.electriccloudapp.entity;

import java.io.Serializable;
import java.util.List;

public class WisdomBean implements Serializable {
    private String defendDays;
    private String allNum;
    private String todayNum;
    private String untreatedNum;
    private String trend;//趋势
    /**
     * No initialiser, so getWarningList returns null until the setter runs; callers must check for
     * null before iterating.
     */
    private List<TroubleBean> warningList;

    public String getDefendDays() {
        return defendDays;
    }

    public void setDefendDays(String defendDays) {
        this.defendDays = defendDays;
    }

    public String getAllNum() {
        return allNum;
    }

    public void setAllNum(String allNum) {
        this.allNum = allNum;
    }

    public String getTodayNum() {
        return todayNum;
    }

    public void setTodayNum(String todayNum) {
        this.todayNum = todayNum;
    }

    public String getUntreatedNum() {
        return untreatedNum;
    }

    public void setUntreatedNum(String untreatedNum) {
        this.untreatedNum = untreatedNum;
    }

    public String getTrend() {
        return trend;
    }

    public void setTrend(String trend) {
        this.trend = trend;
    }

    /**
     * Returns the stored reference, not a copy.
     */
    public List<TroubleBean> getWarningList() {
        return warningList;
    }

    public void setWarningList(List<TroubleBean> warningList) {
        this.warningList = warningList;
    }
}
