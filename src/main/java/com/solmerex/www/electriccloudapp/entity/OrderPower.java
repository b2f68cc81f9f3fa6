/*
 * Electricity quantity and fee breakdown for one dt and type. It holds a total value and fee, then
 * a value and fee pair for each of four bands named pike, peak, flat and vale, plus limit, remain
 * and inlineName. Every field is a string with plain accessors, and none is computed from the
 * others. It holds only strings and implements Serializable, so an instance serializes as it is.
 */
package com.solmerex.www.electriccloudapp.entity;

import java.io.Serializable;

/**
 * 电量
 */
public class OrderPower implements Serializable {
    private String dt;

    private String type;
    /**
     * The totals are stored as supplied. Nothing here checks them against the sum of the four band
     * values or fees, so a caller that shows both cannot count on them agreeing.
     */
    private String totalVal;
    private String totalFee;
    /**
     * Each band keeps the same order, value first and then fee. Adding a band means adding a new
     * pair of fields and accessors that follow this pattern.
     */
    private String pikeVal;
    private String pikeFee;
    private String peakVal;
    private String peakFee;
    private String flatVal;
    private String flatFee;
    private String valeVal;
    private String valeFee;
    /**
     * limit and remain are separate strings, and remain is not computed from limit here.
     */
    private String limit;
    private String remain;
    private String inlineName;

    public String getDt() {
        return dt;
    }

    public void setDt(String dt) {
        this.dt = dt;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTotalVal() {
        return totalVal;
    }

    public void setTotalVal(String totalVal) {
        this.totalVal = totalVal;
    }

    public String getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(String totalFee) {
        this.totalFee = totalFee;
    }

    public String getPikeVal() {
        return pikeVal;
    }

    public void setPikeVal(String pikeVal) {
        this.pikeVal = pikeVal;
    }

    public String getPikeFee() {
        return pikeFee;
    }

    public void setPikeFee(String pikeFee) {
        this.pikeFee = pikeFee;
    }

    public String getPeakVal() {
        return peakVal;
    }

    public void setPeakVal(String peakVal) {
        this.peakVal = peakVal;
    }

    public String getPeakFee() {
        return peakFee;
    }

    public void setPeakFee(String peakFee) {
        this.peakFee = peakFee;
    }

    public String getFlatVal() {
        return flatVal;
    }

    public void setFlatVal(String flatVal) {
        this.flatVal = flatVal;
    }

    public String getFlatFee() {
        return flatFee;
    }

    public void setFlatFee(String flatFee) {
        this.flatFee = flatFee;
    }

    public String getValeVal() {
        return valeVal;
    }

    public void setValeVal(String valeVal) {
        this.valeVal = valeVal;
    }

    public String getValeFee() {
        return valeFee;
    }

    public void setValeFee(String valeFee) {
        this.valeFee = valeFee;
    }

    public String getLimit() {
        return limit;
    }

    public void setLimit(String limit) {
        this.limit = limit;
    }

    public String getRemain() {
        return remain;
    }

    public void setRemain(String remain) {
        this.remain = remain;
    }

    public String getInlineName() {
        return inlineName;
    }

    public void setInlineName(String inlineName) {
        this.inlineName = inlineName;
    }
}
