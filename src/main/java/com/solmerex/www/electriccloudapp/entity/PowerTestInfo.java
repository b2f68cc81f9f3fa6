/*
 * Serializable record for one checked item of a test: its type, name, problem flag and item counts
 * as strings, plus a nested list of PowerTestInfoList entries. The last two fields are declared
 * after the accessors but are ordinary instance fields. They take part in serialization like the
 * others, so every element of itemList must be serializable too.
 */
package com.solmerex.www.electriccloudapp.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 类描述：红外测试的实体类（问题实体）
 */
public class PowerTestInfo implements Serializable {

    private String type;//类型
    private String mname;//名称
    /**
     * The flag is a string, so tests against it compare text rather than booleans.
     */
    private String isProblemItem;
    private String totalItemCount;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMname() {
        return mname;
    }

    public void setMname(String mname) {
        this.mname = mname;
    }

    public String getIsProblemItem() {
        return isProblemItem;
    }

    public void setIsProblemItem(String isProblemItem) {
        this.isProblemItem = isProblemItem;
    }

    public String getTotalItemCount() {
        return totalItemCount;
    }

    public void setTotalItemCount(String totalItemCount) {
        this.totalItemCount = totalItemCount;
    }

    public String getProblemItemCount() {
        return problemItemCount;
    }

    public void setProblemItemCount(String problemItemCount) {
        this.problemItemCount = problemItemCount;
    }

    public List<PowerTestInfoList> getItemList() {
        return itemList;
    }

    public void setItemList(List<PowerTestInfoList> itemList) {
        this.itemList = itemList;
    }

    private String problemItemCount;
    private List<PowerTestInfoList> itemList;

}
