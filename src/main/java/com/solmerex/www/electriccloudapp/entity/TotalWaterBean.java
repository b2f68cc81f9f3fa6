package com.solmerex.www.electriccloudapp.entity;

/**
 * 月总用量 (getWaterOrGasTotalDosage result.list row): month, total, largest daily use and its date.
 */
public class TotalWaterBean {
    private String dt, sum, max, maxDt;

    public String getDt() { return dt; }
    public String getSum() { return sum; }
    public String getMax() { return max; }
    public String getMaxDt() { return maxDt; }
}
