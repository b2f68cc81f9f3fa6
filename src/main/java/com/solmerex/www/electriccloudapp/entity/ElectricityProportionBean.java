/*
 * An electricity-share entry whose fields all have setters. The two-argument constructor leaves
 * count null, so reading it before setCount returns null.
 */
package com.solmerex.www.electriccloudapp.entity;

/**
 * 电量占比 一项：名称、电量、占比
 */
public class ElectricityProportionBean {
    private String name;
    private String electricity;
    private String count;

    public ElectricityProportionBean() {
    }

    public ElectricityProportionBean(String name, String electricity) {
        this.name = name;
        this.electricity = electricity;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getElectricity() {
        return electricity;
    }

    public void setElectricity(String electricity) {
        this.electricity = electricity;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
