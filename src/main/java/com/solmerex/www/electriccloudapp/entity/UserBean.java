/*
 * Ten read-only strings describing the signed-in user, among them uid, userid and token; with no
 * setters, its values are fixed once the object is filled.
 */
package com.solmerex.www.electriccloudapp.entity;

/** 登录用户 */
public class UserBean {
    private String uid;
    private String token;
    private String userid;
    private String abbreviation;
    private String userCompany;
    private String wiringUrl;
    /**
     * isIntegratedEnergy and groupFlag are flags kept as strings, so tests on them compare text
     * rather than booleans.
     */
    private String isIntegratedEnergy;
    private String phnum;
    private String groupFlag;
    private String orgid;

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public String getUserid() {
        return userid;
    }

    public String getAbbreviation() {
        return abbreviation;
    }

    public String getUserCompany() {
        return userCompany;
    }

    public String getWiringUrl() {
        return wiringUrl;
    }

    public String getIsIntegratedEnergy() {
        return isIntegratedEnergy;
    }

    public String getPhnum() {
        return phnum;
    }

    public String getGroupFlag() {
        return groupFlag;
    }

    public String getOrgid() {
        return orgid;
    }
}
