/*
 * Holds one electricity summary for a month as plain strings, filled through the four-argument
 * constructor or the setters, alongside six short-named fields exposed through getters only. The
 * class does no parsing or arithmetic.
 */
package com.solmerex.www.electriccloudapp.entity;

/**
 * 电量概况
 */
public class ElectricitySurveyBean {
    /**
     * Amounts are kept as String, so whatever formatting the supplier used passes through to
     * readers unchanged.
     */
    private String month;
    private String totalElectricity;
    /**
     * The total is stored as given and is never derived from the sharp-peak or peak values.
     */
    private String sharpPeakElectricity;
    private String peakElectricity;
    // 月份、总电量、峰、平、谷、尖峰电量
    private String dt, zelec, felec, pelec, gelec, jelec;

    /**
     * Leaves every field null; callers must null-check getters on beans built this way.
     */
    public ElectricitySurveyBean() {
    }

    /**
     * This constructor turns null arguments into "", so getters return non-null after it. The
     * no-arg constructor and the setters do no such check, so fields can still be null.
     */
    public ElectricitySurveyBean(String month, String totalElectricity, String sharpPeakElectricity, String peakElectricity) {
        this.month = month != null ? month : "";
        this.totalElectricity = totalElectricity != null ? totalElectricity : "";
        this.sharpPeakElectricity = sharpPeakElectricity != null ? sharpPeakElectricity : "";
        this.peakElectricity = peakElectricity != null ? peakElectricity : "";
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getTotalElectricity() {
        return totalElectricity;
    }

    public void setTotalElectricity(String totalElectricity) {
        this.totalElectricity = totalElectricity;
    }

    public String getSharpPeakElectricity() {
        return sharpPeakElectricity;
    }

    public void setSharpPeakElectricity(String sharpPeakElectricity) {
        this.sharpPeakElectricity = sharpPeakElectricity;
    }

    public String getPeakElectricity() {
        return peakElectricity;
    }

    public void setPeakElectricity(String peakElectricity) {
        this.peakElectricity = peakElectricity;
    }

    /**
     * These six fields have no setters or constructor parameters here, so these getters only read
     * them.
     */
    public String getDt() {
        return dt;
    }

    public String getZelec() {
        return zelec;
    }

    public String getFelec() {
        return felec;
    }

    public String getPelec() {
        return pelec;
    }

    public String getGelec() {
        return gelec;
    }

    public String getJelec() {
        return jelec;
    }
}
