package com.solmerex.www.electriccloudapp.entity;

/** A time of a day's voltage deviation table (Gson: time, u, v, w, limit, warn). */
public class PowerVoltageDevBean {
    private String time, u, v, w, limit, warn;

    public String getTime() { return time; }
    public String getU() { return u; }
    public String getV() { return v; }
    public String getW() { return w; }
    public String getLimit() { return limit; }
    public String getWarn() { return warn; }
}
