package com.solmerex.www.electriccloudapp.entity;

import java.util.ArrayList;
import java.util.List;

/** A day's power curve, total and per phase (Gson: dataList, dataListA, dataListB, dataListC). */
public class PowerBtmBean {
    private List<String> dataList = new ArrayList<>(), dataListA = new ArrayList<>(), dataListB = new ArrayList<>(), dataListC = new ArrayList<>();

    public List<String> getDataList() { return dataList; }
    public List<String> getDataListA() { return dataListA; }
    public List<String> getDataListB() { return dataListB; }
    public List<String> getDataListC() { return dataListC; }
}
