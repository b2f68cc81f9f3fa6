/*
 * Chart data for one view: one string list per series, a list of x-axis labels, and the raw
 * DataThinkList rows in list. None of the lists has an initial value, so each reads back as null
 * until it is set. Nothing here makes the series lists match xaxisList or list in length; that
 * depends entirely on the code that fills them.
 */
package com.solmerex.www.electriccloudapp.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 智慧数据的  view
 */
public class DataThinkView implements Serializable {

    /**
     * Series lists exist for aed and the four temperatures, but there is none for aid.
     */
    private List<String> aedList;
    private List<String> tempNList;
    private List<String> tempBList;
    private List<String> tempAList;
    private List<String> tempCList;
    /**
     * Serializing this list works because its DataThinkList elements are Serializable.
     */
    private List<DataThinkList> list;
    private List<String> xaxisList;

    public List<String> getAedList() {
        return aedList;
    }

    public void setAedList(List<String> aedList) {
        this.aedList = aedList;
    }

    public List<String> getTempNList() {
        return tempNList;
    }

    public void setTempNList(List<String> tempNList) {
        this.tempNList = tempNList;
    }

    public List<String> getTempBList() {
        return tempBList;
    }

    public void setTempBList(List<String> tempBList) {
        this.tempBList = tempBList;
    }

    public List<String> getTempAList() {
        return tempAList;
    }

    public void setTempAList(List<String> tempAList) {
        this.tempAList = tempAList;
    }

    public List<String> getTempCList() {
        return tempCList;
    }

    public void setTempCList(List<String> tempCList) {
        this.tempCList = tempCList;
    }

    public List<DataThinkList> getList() {
        return list;
    }

    public void setList(List<DataThinkList> list) {
        this.list = list;
    }

    public List<String> getXaxisList() {
        return xaxisList;
    }

    public void setXaxisList(List<String> xaxisList) {
        this.xaxisList = xaxisList;
    }
}
