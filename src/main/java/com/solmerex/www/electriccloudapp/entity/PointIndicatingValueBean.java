package com.solmerex.www.electriccloudapp.entity;

/** A meter's readings: forward/reverse active and reactive (Gson: name, fa, ra, fr, rr, dt, followFlg, demandFlg). */
public class PointIndicatingValueBean {
    private String name, fa, ra, fr, rr, dt, followFlg, demandFlg;

    public String getName() { return name; }
    public String getFa() { return fa; }
    public String getRa() { return ra; }
    public String getFr() { return fr; }
    public String getRr() { return rr; }
    public String getDt() { return dt; }
    public String getFollowFlg() { return followFlg; }
    public String getDemandFlg() { return demandFlg; }
}
