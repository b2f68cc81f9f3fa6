/*
 * Three read-only strings filled by field name; the getters return them unchanged.
 */
package com.solmerex.www.electriccloudapp.entity.homepage;

/** 集团首页概况 */
public class GroupInfo {
    private String cc;
    private String rc;
    private String dn;

    public String getCc() {
        return cc;
    }

    public String getRc() {
        return rc;
    }

    public String getDn() {
        return dn;
    }
}
