/*
 * Carries two lists of strings, the current data and the previous data. Both start as empty
 * ArrayLists, but the two-argument constructor and the setters store whatever is passed, null
 * included.
 */
package com.solmerex.www.electriccloudapp.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：温度普查respInfo实体类
 */

public class TopBean {

    public List<String> getDataListNow() {
        return dataListNow;
    }

    public void setDataListNow(List<String> dataListNow) {
        this.dataListNow = dataListNow;
    }

    public List<String> getDataListLast() {
        return dataListLast;
    }

    public void setDataListLast(List<String> dataListLast) {
        this.dataListLast = dataListLast;
    }

    private List<String> dataListNow = new ArrayList<>();
    private List<String> dataListLast = new ArrayList<>();

    public TopBean() {
        super();
    }

    /**
     * Stores the given references, so later changes to those lists show through this object.
     */
    public TopBean(List<String> dataListNow, List<String> dataListLast) {
        this.dataListNow = dataListNow;
        this.dataListLast = dataListLast;
    }
}
