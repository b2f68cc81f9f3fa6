/*
 * typeId is a string, so checks on the type must compare text such as "4" rather than numbers.
 */
package com.solmerex.www.electriccloudapp.entity;

/**
 * 企业文档：编号、名称、类型（4 pdf，5 doc，其他 xls）、下载地址
 */
public class DataBean {
    private String id;
    private String name;
    private String typeId;
    private String url;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTypeId() {
        return typeId;
    }

    public String getUrl() {
        return url;
    }
}
