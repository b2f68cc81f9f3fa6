/*
 * Holds one company's display values as strings. The full constructor changes two of them on the
 * way in, while the setters store every value unchanged.
 */
package com.solmerex.www.electriccloudapp.entity;

import com.solmerex.www.electriccloudapp.util.CommonMethod;

public class CompanyRightBean {
    private String name;
    private String uid;
    private String ig;
    private String ci;
    private String rc;
    private String ye;
    private String np;

    private String dn;
    private String at;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public CompanyRightBean() {
    }

    /**
     * The power argument fills np, not a field of its own name, after passing through
     * CommonMethod.change2. Every other argument except ye is stored as given.
     */
    public CompanyRightBean(String name, String uid, String ig, String ci, String rc, String ye, String power, String dn, String at) {
        this.name = name;
        this.uid = uid;
        this.ig = ig;
        this.ci = ci;
        this.rc = rc;
        // Cuts ye at its first dot and drops the dot and everything after it. For example,
        // "1234.56" becomes "1234", while "1234" is kept whole. A null ye throws
        // NullPointerException here.
        int index = ye.indexOf(".");
        if (index != -1) {
            this.ye = ye.substring(0, index);
        } else {
            this.ye = ye;
        }
        // power is already a String, so String.valueOf returns the same text. When power is null,
        // it returns the four-letter text "null", so change2 gets that text instead of null.
        this.np = CommonMethod.change2(String.valueOf(power));
        this.dn = dn;
        this.at = at;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAt() {
        return at;
    }

    public void setAt(String at) {
        this.at = at;
    }

    public String getDn() {
        return dn;
    }

    public void setDn(String dn) {
        this.dn = dn;
    }

    public String getNp() {
        return np;
    }

    public void setNp(String np) {
        this.np = np;
    }

    public String getYe() {
        return ye;
    }

    public void setYe(String ye) {
        this.ye = ye;
    }

    public String getRc() {
        return rc;
    }

    public void setRc(String rc) {
        this.rc = rc;
    }

    public String getIg() {
        return ig;
    }

    public void setIg(String ig) {
        this.ig = ig;
    }

    public String getCi() {
        return ci;
    }

    public void setCi(String ci) {
        this.ci = ci;
    }
}
