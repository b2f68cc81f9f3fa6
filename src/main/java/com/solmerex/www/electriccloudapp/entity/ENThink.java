/*
 * A flat record of six string values with matching accessors and no other logic. Every field
 * starts as null. It implements no interface, so, unlike several beans in the same package, it is
 * not Serializable.
 */
package com.solmerex.www.electriccloudapp.entity;

/**
 * 智慧数据EN   大气温度  湿度
 */
public class ENThink {
    private String dt;
    private String apt;
    private String rpt;
    private String pf;
    private String pfl;
    private String px;

    public String getDt() {
        return dt;
    }

    public void setDt(String dt) {
        this.dt = dt;
    }

    public String getApt() {
        return apt;
    }

    public void setApt(String apt) {
        this.apt = apt;
    }

    public String getRpt() {
        return rpt;
    }

    public void setRpt(String rpt) {
        this.rpt = rpt;
    }

    public String getPf() {
        return pf;
    }

    public void setPf(String pf) {
        this.pf = pf;
    }

    public String getPfl() {
        return pfl;
    }

    public void setPfl(String pfl) {
        this.pfl = pfl;
    }

    public String getPx() {
        return px;
    }

    public void setPx(String px) {
        this.px = px;
    }
}
