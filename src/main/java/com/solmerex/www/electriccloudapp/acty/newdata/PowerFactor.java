package com.solmerex.www.electriccloudapp.acty.newdata;

import java.util.ArrayList;
import java.util.List;

/** A transformer's power factor per day or month of a range and over the whole range (Gson). */
public class PowerFactor {
    private List<String> list = new ArrayList<>();
    private String totalPowerFacto;

    public List<String> getList() { return list; }
    public String getTotalPowerFacto() { return totalPowerFacto; }
}
