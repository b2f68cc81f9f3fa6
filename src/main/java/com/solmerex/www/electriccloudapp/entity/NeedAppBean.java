/*
 * Row stored by xUtils in the needapkbean table, keyed by appId and holding a list of AppMallBean
 * entries.
 */
package com.solmerex.www.electriccloudapp.entity;

import com.solmerex.www.electriccloudapp.entity.apk.AppMallBean;

import java.util.ArrayList;
import java.util.List;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 必备的APP
 */
@Table(name = "needapkbean")
public class NeedAppBean {

    @Column(name = "appId", isId = true)
    private String appId;

    /**
     * Starts as an empty list, so an instance made with no arguments has no apps rather than null.
     * The two-argument constructor and the setter store the given list itself, null included.
     */
    @Column(name = "appMallBeans")
    private List<AppMallBean> appMallBeans = new ArrayList<>();

    public NeedAppBean() {
    }

    public NeedAppBean(String appId, List<AppMallBean> appMallBeans) {
        this.appId = appId;
        this.appMallBeans = appMallBeans;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public List<AppMallBean> getAppMallBeans() {
        return appMallBeans;
    }

    public void setAppMallBeans(List<AppMallBean> appMallBeans) {
        this.appMallBeans = appMallBeans;
    }
}
