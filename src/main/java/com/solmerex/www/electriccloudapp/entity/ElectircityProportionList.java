/*
 * Wraps the list of electricity-share entries.
 */
package com.solmerex.www.electriccloudapp.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 电量占比列表
 */
public class ElectircityProportionList {
    /**
     * Starts as an empty list, so a new object returns an empty list rather than null. setDatalist
     * stores the given reference, so later changes to that list show here.
     */
    private List<ElectricityProportionBean> datalist = new ArrayList<>();

    public List<ElectricityProportionBean> getDatalist() {
        return datalist;
    }

    public void setDatalist(List<ElectricityProportionBean> datalist) {
        this.datalist = datalist;
    }
}
