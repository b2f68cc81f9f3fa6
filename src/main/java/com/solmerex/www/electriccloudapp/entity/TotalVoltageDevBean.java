/*
 * Holds the voltage extremes for one entry identified by did and name: max and min with maxDt and
 * minDt, a par string and a list of PowerVoltageDevBean rows. The no-arg constructor is private,
 * so outside code supplies every value at once through the public constructor and can change them
 * afterwards with setters.
 */
package com.solmerex.www.electriccloudapp.entity;

import java.util.ArrayList;
import java.util.List;

public class TotalVoltageDevBean {
    private String max;//最大值
    private String min;//最小值
    private String par;
    private String maxDt;
    private String minDt;
    private String did;
    private String name;
    /**
     * The empty list survives only on instances made by the private constructor; the public
     * constructor replaces it with the caller's list, which may be null.
     */
    private List<PowerVoltageDevBean> list = new ArrayList<>();

    private TotalVoltageDevBean() {
    }

    /**
     * The first seven parameters are all Strings, so swapping two of them, such as maxDt and
     * minDt, compiles and stores the values under the wrong names.
     */
    public TotalVoltageDevBean(String max, String min, String par, String maxDt, String minDt, String did, String name, List<PowerVoltageDevBean> list) {
        this.max = max;
        this.min = min;
        this.par = par;
        this.max = max;
        this.maxDt = maxDt;
        this.minDt = minDt;
        this.did = did;
        this.name = name;
        this.list = list;
    }

    public String getMax() {
        return max;
    }

    public void setMax(String max) {
        this.max = max;
    }

    public String getMin() {
        return min;
    }

    public void setMin(String min) {
        this.min = min;
    }

    public String getPar() {
        return par;
    }

    public void setPar(String par) {
        this.par = par;
    }

    public String getMaxDt() {
        return maxDt;
    }

    public void setMaxDt(String maxDt) {
        this.maxDt = maxDt;
    }

    public String getMinDt() {
        return minDt;
    }

    public void setMinDt(String minDt) {
        this.minDt = minDt;
    }

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the live list reference, so changes made by the caller affect this bean.
     */
    public List<PowerVoltageDevBean> getList() {
        return list;
    }

    public void setList(List<PowerVoltageDevBean> list) {
        this.list = list;
    }
}
