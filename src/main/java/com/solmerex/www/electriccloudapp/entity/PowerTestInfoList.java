package com.solmerex.www.electriccloudapp.entity;

import java.io.Serializable;

/**
 * 体检项 (getElecExamInfo result.list[].itemList row); parent is the group it was listed under.
 */
public class PowerTestInfoList implements Serializable {
    private String name, brief, dropScore;
    private PowerTestInfo parent;

    public String getName() { return name; }
    public String getBrief() { return brief; }
    public String getDropScore() { return dropScore; }
    public PowerTestInfo getParent() { return parent; }
    public void setParent(PowerTestInfo parent) { this.parent = parent; }
}
