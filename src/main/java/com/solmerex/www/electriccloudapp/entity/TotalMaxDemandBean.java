package com.solmerex.www.electriccloudapp.entity;

/**
 * Stand-in written from its callers (TotalMaxDemandElectricityActivity, MaxDemandElectricityActivity):
 * one total meter's maximum demand in a month and in the month before, filled by Gson.
 */
public class TotalMaxDemandBean {
    private String did;
    private String name;
    private String demand;
    private String time;
    private String preDemand;
    private String preTime;

    public String getDid() {
        return did;
    }

    public String getName() {
        return name;
    }

    public String getDemand() {
        return demand;
    }

    public String getTime() {
        return time;
    }

    public String getPreDemand() {
        return preDemand;
    }

    public String getPreTime() {
        return preTime;
    }
}
