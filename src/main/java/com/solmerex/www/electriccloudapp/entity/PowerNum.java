package com.solmerex.www.electriccloudapp.entity;

/** A row of totals and three phase values (Gson: name, t, u, v, w). */
public class PowerNum {
    private String name;
    private String t;
    private String u;
    private String v;
    private String w;

    public String getName() { return name; }
    public String getT() { return t; }
    public String getU() { return u; }
    public String getV() { return v; }
    public String getW() { return w; }
}
