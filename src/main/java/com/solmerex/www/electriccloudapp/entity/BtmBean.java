/*
 * Groups four parallel lists of string values, labelled sum, max, average and min, for one view.
 * Each list starts empty, so the no-argument constructor gives four empty lists rather than nulls.
 */
package com.solmerex.www.electriccloudapp.entity;

import java.util.ArrayList;
import java.util.List;

public class BtmBean {
    private List<String> dataListSum = new ArrayList<>();
    private List<String> dataListMax = new ArrayList<>();
    private List<String> dataListAvg = new ArrayList<>();
    private List<String> dataListMin = new ArrayList<>();

    public BtmBean() {
    }

    /**
     * Stores the four given lists as they are, without copying them or checking for null. Passing
     * null replaces the empty default with null, and later changes to a caller's list show through
     * the getters.
     */
    public BtmBean(List<String> dataListSum, List<String> dataListMax, List<String> dataListAvg, List<String> dataListMin) {
        this.dataListSum = dataListSum;
        this.dataListMax = dataListMax;
        this.dataListAvg = dataListAvg;
        this.dataListMin = dataListMin;
    }

    public List<String> getDataListSum() {
        return dataListSum;
    }

    public void setDataListSum(List<String> dataListSum) {
        this.dataListSum = dataListSum;
    }

    public List<String> getDataListMax() {
        return dataListMax;
    }

    public void setDataListMax(List<String> dataListMax) {
        this.dataListMax = dataListMax;
    }

    public List<String> getDataListAvg() {
        return dataListAvg;
    }

    public void setDataListAvg(List<String> dataListAvg) {
        this.dataListAvg = dataListAvg;
    }

    public List<String> getDataListMin() {
        return dataListMin;
    }

    public void setDataListMin(List<String> dataListMin) {
        this.dataListMin = dataListMin;
    }
}
