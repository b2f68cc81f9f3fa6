/*
 * One monitoring point's row: did, a name, six further strings and two flag strings, all with
 * plain accessors. There are no constructors apart from the default and no initial values, so
 * every field reads back as null until it is set. The class is Serializable and holds only
 * strings.
 */
package com.solmerex.www.electriccloudapp.entity;

import java.io.Serializable;

/**
 * 监测点表
 */
public class PointPower implements Serializable {
    private String did;
    private String name;
    private String toY;
    private String pe;
    private String fl;
    private String va;
    private String pi;
    private String toN;
    /**
     * By name, these two flags match showFollowFlg and showDemandFlg in MonitoringPointBean, but
     * nothing here links the two classes. Unlike MonitoringPointBean, this class has no
     * constructor that turns null into "", so a null value stays null.
     */
    private String followFlg;
    private String demandFlg;

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getToY() {
        return toY;
    }

    public void setToY(String toY) {
        this.toY = toY;
    }

    public String getPe() {
        return pe;
    }

    public void setPe(String pe) {
        this.pe = pe;
    }

    public String getFl() {
        return fl;
    }

    public void setFl(String fl) {
        this.fl = fl;
    }

    public String getVa() {
        return va;
    }

    public void setVa(String va) {
        this.va = va;
    }

    public String getPi() {
        return pi;
    }

    public void setPi(String pi) {
        this.pi = pi;
    }

    public String getToN() {
        return toN;
    }

    public void setToN(String toN) {
        this.toN = toN;
    }

    public String getFollowFlg() {
        return followFlg;
    }

    public void setFollowFlg(String followFlg) {
        this.followFlg = followFlg;
    }

    public String getDemandFlg() {
        return demandFlg;
    }

    public void setDemandFlg(String demandFlg) {
        this.demandFlg = demandFlg;
    }
}
