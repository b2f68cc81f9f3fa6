package com.solmerex.www.electriccloudapp.entity;

/** A point's real-time power factors, total and per phase (Gson: did, name, t, u, v, w, dt, followFlg, demandFlg). */
public class PointPowerFactorBean {
    private String did, name, t, u, v, w, dt, followFlg, demandFlg;

    public String getDid() { return did; }
    public String getName() { return name; }
    public String getT() { return t; }
    public String getU() { return u; }
    public String getV() { return v; }
    public String getW() { return w; }
    public String getDt() { return dt; }
    public String getFollowFlg() { return followFlg; }
    public String getDemandFlg() { return demandFlg; }
}
