/*
 * Holds one row of readings: index, id, name, ioo with iooText, dt, and string values for read,
 * voltage, gas, water, flow, sum and temperature. Each field has a plain getter and setter, and
 * nothing converts units or checks that a row fills only the values that apply to it. The class is
 * Serializable, so all twelve fields are written together.
 */
package com.solmerex.www.electriccloudapp.entity;

import java.io.Serializable;

public class WaterFormBean implements Serializable{
    private String index;
    private String id;
    private String name;
    private String ioo;
    /**
     * iooText is a separate field from ioo; setting one leaves the other unchanged, so the caller
     * keeps them in step.
     */
    private String iooText;
    private String readValue;
    private String voltageValue;
    private String gasValue;
    private String waterValue;
    private String flowValue;
    private String sumValue;
    private String tempValue;

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIoo() {
        return ioo;
    }

    public void setIoo(String ioo) {
        this.ioo = ioo;
    }

    public String getIooText() {
        return iooText;
    }

    public void setIooText(String iooText) {
        this.iooText = iooText;
    }

    /**
     * These accessors use the dt field that is declared at the bottom of the class.
     */
    public String getDt() {
        return dt;
    }

    public void setDt(String dt) {
        this.dt = dt;
    }

    /**
     * The value getters return whatever text was set, or null, with no parsing.
     */
    public String getReadValue() {
        return readValue;
    }

    public void setReadValue(String readValue) {
        this.readValue = readValue;
    }

    public String getVoltageValue() {
        return voltageValue;
    }

    public void setVoltageValue(String voltageValue) {
        this.voltageValue = voltageValue;
    }

    public String getWaterValue() {
        return waterValue;
    }

    public void setWaterValue(String waterValue) {
        this.waterValue = waterValue;
    }

    public String getFlowValue() {
        return flowValue;
    }

    public void setFlowValue(String flowValue) {
        this.flowValue = flowValue;
    }

    public String getGasValue() {
        return gasValue;
    }

    public void setGasValue(String gasValue) {
        this.gasValue = gasValue;
    }

    public String getSumValue() {
        return sumValue;
    }

    public void setSumValue(String sumValue) {
        this.sumValue = sumValue;
    }

    public String getTempValue() {
        return tempValue;
    }

    public void setTempValue(String tempValue) {
        this.tempValue = tempValue;
    }

    /**
     * A field may be declared anywhere in a Java class body, so placing dt after the methods
     * changes nothing; default serialization includes it like the other fields.
     */
    private String dt;
}
