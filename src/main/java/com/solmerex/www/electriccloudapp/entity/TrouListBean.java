/*
 * One warning type's name and daily values; setData is the only setter, so the series is the one
 * part a caller can replace after parsing.
 */
package com.solmerex.www.electriccloudapp.entity;

import java.util.List;

/**
 * 一种隐患及其每天的数量（"-" 表示无数据）
 */
public class TrouListBean {
    private String name;
    private List<String> data;

    public String getName() {
        return name;
    }

    public List<String> getData() {
        return data;
    }

    public void setData(List<String> data) {
        this.data = data;
    }
}
