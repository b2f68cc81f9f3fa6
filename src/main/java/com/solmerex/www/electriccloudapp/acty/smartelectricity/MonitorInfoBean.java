/*
 * Plain holder for hazard counts kept as strings, with a total in allNum and one count for each
 * hazard kind labelled on the fields. No accessor parses or checks these values, so numeric
 * conversion and null handling are left to whoever reads them.
 */
package com.solmerex.www.electriccloudapp.acty.smartelectricity;

public class MonitorInfoBean {

    private String allNum;
    private String temperatureNum;//温度过高隐患
    private String loadNum;//电力负荷过大隐患
    private String smokeNum;//电气火烟雾隐患
    private String currentNum;//电气火灾剩余电流隐患

    public String getAllNum() {
        return allNum;
    }

    public void setAllNum(String allNum) {
        this.allNum = allNum;
    }

    public String getTemperatureNum() {
        return temperatureNum;
    }

    public void setTemperatureNum(String temperatureNum) {
        this.temperatureNum = temperatureNum;
    }

    public String getLoadNum() {
        return loadNum;
    }

    public void setLoadNum(String loadNum) {
        this.loadNum = loadNum;
    }

    public String getSmokeNum() {
        return smokeNum;
    }

    public void setSmokeNum(String smokeNum) {
        this.smokeNum = smokeNum;
    }

    public String getCurrentNum() {
        return currentNum;
    }

    public void setCurrentNum(String currentNum) {
        this.currentNum = currentNum;
    }
}
