package com.solmerex.www.electriccloudapp.entity;

/** A point's real-time active (a*) and reactive (r*) power, total and per phase (Gson: did, name, at, au, av, aw, rt, ru, rv, rw, dt, followFlg, demandFlg). */
public class LoadNow {
    private String did, name, at, au, av, aw, rt, ru, rv, rw, dt, followFlg, demandFlg;

    public String getDid() { return did; }
    public String getName() { return name; }
    public String getAt() { return at; }
    public String getAu() { return au; }
    public String getAv() { return av; }
    public String getAw() { return aw; }
    public String getRt() { return rt; }
    public String getRu() { return ru; }
    public String getRv() { return rv; }
    public String getRw() { return rw; }
    public String getDt() { return dt; }
    public String getFollowFlg() { return followFlg; }
    public String getDemandFlg() { return demandFlg; }
}
