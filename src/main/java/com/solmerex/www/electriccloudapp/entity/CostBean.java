/*
 * One cost-share entry. cost and costPercent are strings, so any arithmetic on them needs parsing
 * first.
 */
package com.solmerex.www.electriccloudapp.entity;

/** 费用占比 */
public class CostBean {
    private String name;
    private String cost;
    private String costPercent;

    public String getName() {
        return name;
    }

    public String getCost() {
        return cost;
    }

    public String getCostPercent() {
        return costPercent;
    }
}
