package com.solmerex.www.electriccloudapp.entity;

import java.util.ArrayList;
import java.util.List;

/** The 96-point day curves of phases A, B, C and their sum (Gson: dataListA, dataListB, dataListC, dataListSum). */
public class GLYSListNoSumBean {
    private List<String> dataListA = new ArrayList<>();
    private List<String> dataListB = new ArrayList<>();
    private List<String> dataListC = new ArrayList<>();
    private List<String> dataListSum = new ArrayList<>();

    public List<String> getDataListA() { return dataListA; }
    public void setDataListA(List<String> dataListA) { this.dataListA = dataListA; }
    public List<String> getDataListB() { return dataListB; }
    public void setDataListB(List<String> dataListB) { this.dataListB = dataListB; }
    public List<String> getDataListC() { return dataListC; }
    public List<String> getDataListSum() { return dataListSum; }
}
