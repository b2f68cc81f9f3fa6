package com.solmerex.www.electriccloudapp.acty.newdata;

import java.util.ArrayList;
import java.util.List;

/** A transformer's power factor of one day and the day before, with the day's extremes (Gson). */
public class PowerFactorRealTime {
    private String max, maxDt, min, minDt;
    private List<String> list = new ArrayList<>(), beforeList = new ArrayList<>();
    private List<TransformerBean> tfList = new ArrayList<>();

    public String getMax() { return max; }
    public String getMaxDt() { return maxDt; }
    public String getMin() { return min; }
    public String getMinDt() { return minDt; }
    public List<String> getList() { return list; }
    public List<String> getBeforeList() { return beforeList; }
    public List<TransformerBean> getTfList() { return tfList; }
}
