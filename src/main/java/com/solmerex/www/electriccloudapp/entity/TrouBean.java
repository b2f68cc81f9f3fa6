/*
 * Holds the trend's date list and its per-type series; both are only read, and either stays null
 * when the response lacks it.
 */
package com.solmerex.www.electriccloudapp.entity;

import java.util.List;

/**
 * 隐患趋势：日期列表和每种隐患每天的数量
 */
public class TrouBean {
    private List<String> dateList;
    private List<TrouListBean> warningTypeList;

    public List<String> getDateList() {
        return dateList;
    }

    public List<TrouListBean> getWarningTypeList() {
        return warningTypeList;
    }
}
