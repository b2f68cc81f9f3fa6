/*
 * Groups one DYMax and one DLMax with two lists of CanShuBean rows, dyList and dlList, into a
 * single result object.
 */
package com.solmerex.www.electriccloudapp.entity.dnzl;

import java.util.ArrayList;
import java.util.List;

public class DNZLBean {
    private DYMax dyMax;
    private DLMax dlMax;
    /**
     * Both lists start empty, so a bean built with the no-argument constructor returns non-null
     * lists; the other constructor and the setters store whatever list they are given, including
     * null.
     */
    private List<CanShuBean>dyList = new ArrayList<>();
    private List<CanShuBean>dlList = new ArrayList<>();

    public DNZLBean() {
    }

    public DNZLBean(DYMax dyMax, DLMax dlMax, List<CanShuBean> dyList, List<CanShuBean> dlList) {
        this.dyMax = dyMax;
        this.dlMax = dlMax;
        this.dyList = dyList;
        this.dlList = dlList;
    }

    /**
     * The getters return the stored list itself, so adding to it changes this bean.
     */
    public List<CanShuBean> getDlList() {
        return dlList;
    }

    public void setDlList(List<CanShuBean> dlList) {
        this.dlList = dlList;
    }

    public DYMax getDyMax() {
        return dyMax;
    }

    public void setDyMax(DYMax dyMax) {
        this.dyMax = dyMax;
    }

    public DLMax getDlMax() {
        return dlMax;
    }

    public void setDlMax(DLMax dlMax) {
        this.dlMax = dlMax;
    }

    public List<CanShuBean> getDyList() {
        return dyList;
    }

    public void setDyList(List<CanShuBean> dyList) {
        this.dyList = dyList;
    }
}
