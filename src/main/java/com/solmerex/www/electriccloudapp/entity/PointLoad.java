package com.solmerex.www.electriccloudapp.entity;

import java.io.Serializable;

/** A point's load figures for a day or month (Gson: did, name, max, min, avg, difr, avgr, followFlg, demandFlg). */
public class PointLoad implements Serializable {
    private String did;
    private String name;
    private String max;
    private String min;
    private String avg;
    private String difr;
    private String avgr;
    private String followFlg;
    private String demandFlg;

    public String getDid() { return did; }
    public String getName() { return name; }
    public String getMax() { return max; }
    public String getMin() { return min; }
    public String getAvg() { return avg; }
    public String getDifr() { return difr; }
    public String getAvgr() { return avgr; }
    public String getFollowFlg() { return followFlg; }
    public String getDemandFlg() { return demandFlg; }
}
