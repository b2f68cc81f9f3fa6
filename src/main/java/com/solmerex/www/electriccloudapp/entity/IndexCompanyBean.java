/*
 * Wraps a list of companies for selection. The list starts empty, but the one-argument constructor
 * and the setter store the given list itself, null included.
 */
package com.solmerex.www.electriccloudapp.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页 选择公司
 */
public class IndexCompanyBean {
    private List<CompanyBean> datalist = new ArrayList<>();

    public IndexCompanyBean() {
    }

    public IndexCompanyBean(List<CompanyBean> datalist) {
        this.datalist = datalist;
    }

    public List<CompanyBean> getDatalist() {
        return datalist;
    }

    public void setDatalist(List<CompanyBean> datalist) {
        this.datalist = datalist;
    }
}
