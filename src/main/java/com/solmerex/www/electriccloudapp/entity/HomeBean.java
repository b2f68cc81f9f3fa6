/*
 * A home-page notice of seven read-only strings. Nothing here checks or normalizes type, url or
 * tel; they are passed on as received.
 */
package com.solmerex.www.electriccloudapp.entity;

/** 首页企业通知 */
public class HomeBean {
    private String type;
    private String mes;
    private String tel;
    private String jt;
    private String url;
    private String al;
    private String mid;

    public String getType() {
        return type;
    }

    public String getMes() {
        return mes;
    }

    public String getTel() {
        return tel;
    }

    public String getJt() {
        return jt;
    }

    public String getUrl() {
        return url;
    }

    public String getAl() {
        return al;
    }

    public String getMid() {
        return mid;
    }
}
