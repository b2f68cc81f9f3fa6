/*
 * Plain mutable holder with four properties, each read and written only through its getter and
 * setter with no checks, so any of them may be null until set.
 */
package com.solmerex.www.electriccloudapp.acty.newdata;

import java.util.List;

public class LoadBean {
    private String tid;
    private String tfList;
    private String name;
    /**
     * Kept as a list of strings; no conversion to numbers happens here.
     */
    private List<String> totalPowerFactor;

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getTfList() {
        return tfList;
    }

    public void setTfList(String tfList) {
        this.tfList = tfList;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<String> getTotalPowerFactor() {
        return totalPowerFactor;
    }

    public void setTotalPowerFactor(List<String> totalPowerFactor) {
        this.totalPowerFactor = totalPowerFactor;
    }
}
