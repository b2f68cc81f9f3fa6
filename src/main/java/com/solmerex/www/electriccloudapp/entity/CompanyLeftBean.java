/*
 * Holds a company's uid, ig and name for the left-hand list. The three-argument constructor sets
 * them directly; the empty one leaves all three null.
 */
package com.solmerex.www.electriccloudapp.entity;

/** 企业列表左侧名称 */
public class CompanyLeftBean {
    private String uid;
    private String ig;
    private String name;

    public CompanyLeftBean() {
    }

    public CompanyLeftBean(String uid, String ig, String name) {
        this.uid = uid;
        this.ig = ig;
        this.name = name;
    }

    public String getUid() {
        return uid;
    }

    public String getIg() {
        return ig;
    }

    public String getName() {
        return name;
    }
}
