package com.solmerex.www.electriccloudapp.entity;

import java.util.ArrayList;
import java.util.List;

/** Daily max, min and average power of a month (Gson: dataListMax, dataListMin, dataListAvg). */
public class PowerTopBean {
    private List<String> dataListMax = new ArrayList<>(), dataListMin = new ArrayList<>(), dataListAvg = new ArrayList<>();

    public List<String> getDataListMax() { return dataListMax; }
    public List<String> getDataListMin() { return dataListMin; }
    public List<String> getDataListAvg() { return dataListAvg; }
}
