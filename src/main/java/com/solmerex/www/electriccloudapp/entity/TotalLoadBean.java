/*
 * Carries load statistics for one query: peak power at month, year and history scope, max and min
 * values with maxDt and minDt, avg, dif, difr, avgr, a demand count and maximum, and five lists of
 * power strings. The no-arg constructor is private, so code outside the class builds instances
 * through the all-args constructor and may then adjust them with setters. All scalar values are
 * strings, left for the caller to format and parse.
 */
package com.solmerex.www.electriccloudapp.entity;

import java.util.ArrayList;
import java.util.List;

public class TotalLoadBean {
    private String powerMonthMax;
    private String powerYearMax;
    private String powerHistoryMax;
    private String max;
    private String maxDt;
    private String min;
    private String minDt;
    private String avg;
    /**
     * dif and difr are stored as received; the bean does not compute them from max, min or avg.
     */
    private String dif;//差值
    private String difr;// 差值比率
    private String avgr;
    /**
     * Field initialisers run before either constructor body, and the public constructor then
     * overwrites all five lists with its arguments, so these empty lists are seen only on
     * instances made through the private constructor.
     */
    private List<String> maxList = new ArrayList<>();//最大用电功率
    private List<String> minList = new ArrayList<>();//最小用电功率
    private List<String> avgList = new ArrayList<>();//平均用电功率
    /**
     * powerList and powerBeforeList are not tied in length to each other or to maxList, minList
     * and avgList; code that draws them side by side must handle unequal sizes.
     */
    private List<String> powerList = new ArrayList<>();
    private String demandCnt;
    private String demandMax;
    private List<String> powerBeforeList = new ArrayList<>();

    /**
     * Reachable only from inside this class or through reflection, which leaves the all-args
     * constructor as the normal way to create a TotalLoadBean.
     */
    private TotalLoadBean() {
    }

    public String getDemandMax() {
        return demandMax;
    }

    public void setDemandMax(String demandMax) {
        this.demandMax = demandMax;
    }

    /**
     * Returns the stored list reference, which is null if the constructor or setter was given
     * null.
     */
    public List<String> getMaxList() {
        return maxList;
    }

    public void setMaxList(List<String> maxList) {
        this.maxList = maxList;
    }

    public List<String> getMinList() {
        return minList;
    }

    public void setMinList(List<String> minList) {
        this.minList = minList;
    }

    public List<String> getAvgList() {
        return avgList;
    }

    public void setAvgList(List<String> avgList) {
        this.avgList = avgList;
    }

    /**
     * Thirteen String parameters come before the five lists, in an order that differs from the
     * field order: demandCnt and demandMax precede powerList, which precedes maxList, minList,
     * avgList and powerBeforeList. Swapping two positional Strings still compiles and silently
     * stores each value in the wrong field; passing minimum then maximum as the max and min
     * arguments, for example, makes getMax return the minimum.
     */
    public TotalLoadBean(String powerMonthMax, String powerYearMax, String powerHistoryMax, String max, String maxDt, String min, String minDt, String avg, String dif, String difr, String avgr, String demandCnt,
                         String demandMax, List<String> powerList, List<String> maxList, List<String> minList, List<String> avgList, List<String> powerBeforeList) {
        this.powerMonthMax = powerMonthMax;
        this.powerYearMax = powerYearMax;
        this.powerHistoryMax = powerHistoryMax;
        this.max = max;
        this.maxDt = maxDt;
        this.min = min;
        this.minDt = minDt;
        this.avg = avg;
        this.dif = dif;
        this.difr = difr;
        this.avgr = avgr;
        this.demandCnt = demandCnt;
        this.demandMax = demandMax;
        this.powerList = powerList;
        this.maxList = maxList;
        this.minList = minList;
        this.avgList = avgList;
        this.powerBeforeList = powerBeforeList;
    }

    public String getPowerMonthMax() {
        return powerMonthMax;
    }

    public void setPowerMonthMax(String powerMonthMax) {
        this.powerMonthMax = powerMonthMax;
    }

    public String getPowerYearMax() {
        return powerYearMax;
    }

    public void setPowerYearMax(String powerYearMax) {
        this.powerYearMax = powerYearMax;
    }

    public String getPowerHistoryMax() {
        return powerHistoryMax;
    }

    public void setPowerHistoryMax(String powerHistoryMax) {
        this.powerHistoryMax = powerHistoryMax;
    }

    public String getMax() {
        return max;
    }

    public void setMax(String max) {
        this.max = max;
    }

    public String getMaxDt() {
        return maxDt;
    }

    public void setMaxDt(String maxDt) {
        this.maxDt = maxDt;
    }

    public String getMin() {
        return min;
    }

    public void setMin(String min) {
        this.min = min;
    }

    public String getMinDt() {
        return minDt;
    }

    public void setMinDt(String minDt) {
        this.minDt = minDt;
    }

    public String getAvg() {
        return avg;
    }

    public void setAvg(String avg) {
        this.avg = avg;
    }

    public String getDif() {
        return dif;
    }

    public void setDif(String dif) {
        this.dif = dif;
    }

    public String getDifr() {
        return difr;
    }

    public void setDifr(String difr) {
        this.difr = difr;
    }

    public String getAvgr() {
        return avgr;
    }

    public void setAvgr(String avgr) {
        this.avgr = avgr;
    }

    public List<String> getPowerList() {
        return powerList;
    }

    public void setPowerList(List<String> powerList) {
        this.powerList = powerList;
    }

    public String getDemandCnt() {
        return demandCnt;
    }

    public void setDemandCnt(String demandCnt) {
        this.demandCnt = demandCnt;
    }

    public List<String> getPowerBeforeList() {
        return powerBeforeList;
    }

    public void setPowerBeforeList(List<String> powerBeforeList) {
        this.powerBeforeList = powerBeforeList;
    }
}
