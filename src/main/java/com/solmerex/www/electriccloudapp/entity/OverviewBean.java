/*
 * Holds five series lists and eight single values, all read-only. The lists have no initializer,
 * so any of them is null when it was not filled, and callers must check before iterating.
 */
package com.solmerex.www.electriccloudapp.entity;

import java.util.List;

/**
 * 用水/用气概况 (getWaterOrGasSummaryReal/Day/Month result).
 */
public class OverviewBean {
    private List<String> curList, preList, maxList, minList, avgList;
    /**
     * max and min each come with a time string, maxDt and minDt; avg has none.
     */
    private String curMonthSum, lastMonthSum, lastLastMonthSum, max, maxDt, min, minDt, avg;

    public List<String> getCurList() { return curList; }
    public List<String> getPreList() { return preList; }
    public List<String> getMaxList() { return maxList; }
    public List<String> getMinList() { return minList; }
    public List<String> getAvgList() { return avgList; }
    public String getCurMonthSum() { return curMonthSum; }
    public String getLastMonthSum() { return lastMonthSum; }
    public String getLastLastMonthSum() { return lastLastMonthSum; }
    public String getMax() { return max; }
    public String getMaxDt() { return maxDt; }
    public String getMin() { return min; }
    public String getMinDt() { return minDt; }
    public String getAvg() { return avg; }
}
