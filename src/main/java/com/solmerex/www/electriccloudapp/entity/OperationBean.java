package com.solmerex.www.electriccloudapp.entity;

/** A row of three-phase current unbalance (Gson: time or dt, u, v, w, avg, warn). */
public class OperationBean {
    private String time;
    private String dt;
    private String u;
    private String v;
    private String w;
    private String avg;
    private String warn;

    public String getTime() { return time; }
    public String getDt() { return dt; }
    public String getU() { return u; }
    public String getV() { return v; }
    public String getW() { return w; }
    public String getAvg() { return avg; }
    public String getWarn() { return warn; }
}
