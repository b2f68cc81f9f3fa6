package com.solmerex.www.electriccloudapp.entity.ElectricityAnalysis;

/**
 * 电量概况
 */
public class ElectricitySurveyBean {
    private String month;
    private String totalElectricity;
    private String sharpPeakElectricity;
    private String peakElectricity;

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
}
