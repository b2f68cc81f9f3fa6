/*
 * A company row of nine read-only strings. Its uid, ig and name match the three fields of
 * CompanyLeftBean, which can be built directly from these values.
 */
package com.solmerex.www.electriccloudapp.entity;

/** 集团/集成商首页的企业行 */
public class CompanyBean {
    private String uid;
    private String ig;
    private String name;
    private String ci;
    private String rc;
    private String ye;
    private String np;
    private String dn;
    private String at;

    public String getUid() {
        return uid;
    }

    public String getIg() {
        return ig;
    }

    public String getName() {
        return name;
    }

    public String getCi() {
        return ci;
    }

    public String getRc() {
        return rc;
    }

    public String getYe() {
        return ye;
    }

    public String getNp() {
        return np;
    }

    public String getDn() {
        return dn;
    }

    public String getAt() {
        return at;
    }
}
