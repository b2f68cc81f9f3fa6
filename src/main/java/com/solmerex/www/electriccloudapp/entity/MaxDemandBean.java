package com.solmerex.www.electriccloudapp.entity;

/**
 * Stand-in written from its caller (MaxDemandElectricityActivity): a month (dt), its maximum demand (to)
 * and when it occurred (todt), filled by Gson.
 */
public class MaxDemandBean {
    private String dt;
    private String to;
    private String todt;

    public String getDt() {
        return dt;
    }

    public String getTo() {
        return to;
    }

    public String getTodt() {
        return todt;
    }
}
