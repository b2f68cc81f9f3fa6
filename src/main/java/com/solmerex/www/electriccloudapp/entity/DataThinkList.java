/*
 * One row of time-stamped readings, with every value kept as a string and copied in and out by
 * plain accessors. It holds only strings and implements Serializable, so a row serializes without
 * further work.
 */
package com.solmerex.www.electriccloudapp.entity;

import java.io.Serializable;

/**
 * 智慧数据的list
 */
public class DataThinkList implements Serializable {
    private String dt;//时间
    /**
     * The four temperature fields follow one suffix pattern, A, B, C and N. DataThinkView keeps a
     * separate series list for each of them.
     */
    private String tempA;//温度a
    private String tempB;//温度b
    private String tempC;//温度c
    private String tempN;//温度n
    /**
     * DataThinkView has a series list for aed but none for this field, so it appears only in the
     * rows.
     */
    private String aid;//静电电流ai
    private String aed;//静电电流ae
    private String ds;//日期
    private String udt;//日期

    public String getDt() {
        return dt;
    }

    public void setDt(String dt) {
        this.dt = dt;
    }

    public String getTempA() {
        return tempA;
    }

    public void setTempA(String tempA) {
        this.tempA = tempA;
    }

    public String getTempB() {
        return tempB;
    }

    public void setTempB(String tempB) {
        this.tempB = tempB;
    }

    public String getTempC() {
        return tempC;
    }

    public void setTempC(String tempC) {
        this.tempC = tempC;
    }

    public String getTempN() {
        return tempN;
    }

    public void setTempN(String tempN) {
        this.tempN = tempN;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getAed() {
        return aed;
    }

    public void setAed(String aed) {
        this.aed = aed;
    }

    public String getDs() {
        return ds;
    }

    public void setDs(String ds) {
        this.ds = ds;
    }

    public String getUdt() {
        return udt;
    }

    public void setUdt(String udt) {
        this.udt = udt;
    }
}
