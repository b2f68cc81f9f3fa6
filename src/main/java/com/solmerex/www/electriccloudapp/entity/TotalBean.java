/*
 * Holds one summary snapshot for display: electricity and water figures by period, gas and non-gas
 * item lists, abnormal counts with trends, cost amounts with percentages, a cost list, a service
 * phone and conversion totals. Every figure is a String, so whoever fills the bean decides number
 * format, units and rounding, and readers must parse a value before doing arithmetic with it. Each
 * field starts null, and each getter returns the stored value or reference unchanged, with no
 * defaulting or validation. The list setters keep the caller's reference, so later changes to that
 * list show through this bean.
 */
package com.solmerex.www.electriccloudapp.entity;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape; adding, removing
 * or retyping a field changes it, and data serialized earlier will fail to read back. Serializing
 * also walks gasList, nonGasList and costList, so their elements must be serializable when the
 * bean is written, or writeObject throws NotSerializableException.
 */
public class TotalBean implements Serializable{
    /**
     * The three electricity period values are independent strings; nothing derives elecCurMonth
     * from daily values or checks it against elecLastMonth, and any of them may still be null if
     * no setter ran.
     */
    private String elecYesterday;
    private String elecCurMonth;
    private String elecLastMonth;
    private String waterCurMonth;
    private String waterLastMonth;
    /**
     * Both lists use TotalGasBean as their element type, so the type alone cannot tell a gas entry
     * from a non-gas entry; the caller decides which setter receives which list.
     */
    private List<TotalGasBean> gasList;
    private List<TotalGasBean> nonGasList;
    /**
     * todayAbnormal and yesterdayAbnormal have no trend partner, while each of the four categories
     * below keeps a count and a matching Trend string; a new category should add both fields so
     * the pairs stay aligned.
     */
    private String todayAbnormal;
    private String yesterdayAbnormal;
    private String waterAbnormal;
    private String waterAbnormalTrend;
    private String elecAbnormal;
    private String elecAbnormalTrend;
    private String gasAbnormal;
    private String gasAbnormalTrend;
    private String nonGasAbnormal;
    private String nonGasAbnormalTrend;
    /**
     * Costs come in amount and percent pairs for electricity, water, gas, non-gas and other; the
     * bean does not check that the five percents add up to 100 or that they match the amounts.
     */
    private String elecCost;
    private String elecCostPercent;
    private String waterCost;
    private String waterCostPercent;
    private String gasCost;
    private String gasCostPercent;
    private String nonGasCost;
    private String nonGasCostPercent;
    private String otherCost;
    private String otherCostPercent;
    /**
     * costList is stored separately from the per-category cost fields and is not built from them,
     * so the two can disagree if only one side is set.
     */
    private List<CostBean> costList;
    private String servicePhone;

    /**
     * The conversion group has one total plus four per-category values; totalConversion is not
     * computed from the other four.
     */
    private String totalConversion;
    private String elecConversion;
    private String waterConversion;
    private String gasConversion;
    private String nonGasConversion;
    /**
     * totalCost is held on its own: setting elecCost or any other part leaves it unchanged, and
     * setting it leaves the parts unchanged.
     */
    private String totalCost;

    public String getElecYesterday() {
        return elecYesterday;
    }

    public void setElecYesterday(String elecYesterday) {
        this.elecYesterday = elecYesterday;
    }

    public String getElecCurMonth() {
        return elecCurMonth;
    }

    public void setElecCurMonth(String elecCurMonth) {
        this.elecCurMonth = elecCurMonth;
    }

    public String getWaterCurMonth() {
        return waterCurMonth;
    }

    public void setWaterCurMonth(String waterCurMonth) {
        this.waterCurMonth = waterCurMonth;
    }

    public String getWaterLastMonth() {
        return waterLastMonth;
    }

    public void setWaterLastMonth(String waterLastMonth) {
        this.waterLastMonth = waterLastMonth;
    }

    /**
     * Returns the live list, not a copy, so adding to or removing from the result changes this
     * bean's contents.
     */
    public List<TotalGasBean> getGasList() {
        return gasList;
    }

    public void setGasList(List<TotalGasBean> gasList) {
        this.gasList = gasList;
    }

    public List<TotalGasBean> getNonGasList() {
        return nonGasList;
    }

    public void setNonGasList(List<TotalGasBean> nonGasList) {
        this.nonGasList = nonGasList;
    }

    public String getTodayAbnormal() {
        return todayAbnormal;
    }

    public void setTodayAbnormal(String todayAbnormal) {
        this.todayAbnormal = todayAbnormal;
    }

    public String getYesterdayAbnormal() {
        return yesterdayAbnormal;
    }

    public void setYesterdayAbnormal(String yesterdayAbnormal) {
        this.yesterdayAbnormal = yesterdayAbnormal;
    }

    public String getWaterAbnormal() {
        return waterAbnormal;
    }

    public void setWaterAbnormal(String waterAbnormal) {
        this.waterAbnormal = waterAbnormal;
    }

    public String getWaterAbnormalTrend() {
        return waterAbnormalTrend;
    }

    public void setWaterAbnormalTrend(String waterAbnormalTrend) {
        this.waterAbnormalTrend = waterAbnormalTrend;
    }

    public String getElecAbnormal() {
        return elecAbnormal;
    }

    public void setElecAbnormal(String elecAbnormal) {
        this.elecAbnormal = elecAbnormal;
    }

    public String getElecAbnormalTrend() {
        return elecAbnormalTrend;
    }

    public void setElecAbnormalTrend(String elecAbnormalTrend) {
        this.elecAbnormalTrend = elecAbnormalTrend;
    }

    public String getGasAbnormal() {
        return gasAbnormal;
    }

    public void setGasAbnormal(String gasAbnormal) {
        this.gasAbnormal = gasAbnormal;
    }

    public String getGasAbnormalTrend() {
        return gasAbnormalTrend;
    }

    public void setGasAbnormalTrend(String gasAbnormalTrend) {
        this.gasAbnormalTrend = gasAbnormalTrend;
    }

    public String getNonGasAbnormal() {
        return nonGasAbnormal;
    }

    public void setNonGasAbnormal(String nonGasAbnormal) {
        this.nonGasAbnormal = nonGasAbnormal;
    }

    public String getNonGasAbnormalTrend() {
        return nonGasAbnormalTrend;
    }

    public void setNonGasAbnormalTrend(String nonGasAbnormalTrend) {
        this.nonGasAbnormalTrend = nonGasAbnormalTrend;
    }

    public String getElecCost() {
        return elecCost;
    }

    public void setElecCost(String elecCost) {
        this.elecCost = elecCost;
    }

    public String getElecCostPercent() {
        return elecCostPercent;
    }

    public void setElecCostPercent(String elecCostPercent) {
        this.elecCostPercent = elecCostPercent;
    }

    public String getWaterCost() {
        return waterCost;
    }

    public void setWaterCost(String waterCost) {
        this.waterCost = waterCost;
    }

    public String getWaterCostPercent() {
        return waterCostPercent;
    }

    public void setWaterCostPercent(String waterCostPercent) {
        this.waterCostPercent = waterCostPercent;
    }

    public String getGasCost() {
        return gasCost;
    }

    public void setGasCost(String gasCost) {
        this.gasCost = gasCost;
    }

    public String getGasCostPercent() {
        return gasCostPercent;
    }

    public void setGasCostPercent(String gasCostPercent) {
        this.gasCostPercent = gasCostPercent;
    }

    public String getNonGasCost() {
        return nonGasCost;
    }

    public void setNonGasCost(String nonGasCost) {
        this.nonGasCost = nonGasCost;
    }

    public String getNonGasCostPercent() {
        return nonGasCostPercent;
    }

    public void setNonGasCostPercent(String nonGasCostPercent) {
        this.nonGasCostPercent = nonGasCostPercent;
    }

    public String getOtherCost() {
        return otherCost;
    }

    public void setOtherCost(String otherCost) {
        this.otherCost = otherCost;
    }

    public String getOtherCostPercent() {
        return otherCostPercent;
    }

    public void setOtherCostPercent(String otherCostPercent) {
        this.otherCostPercent = otherCostPercent;
    }

    /**
     * Like the other list getters, this returns the stored reference, which is null until
     * setCostList runs.
     */
    public List<CostBean> getCostList() {
        return costList;
    }

    public void setCostList(List<CostBean> costList) {
        this.costList = costList;
    }

    public String getServicePhone() {
        return servicePhone;
    }

    public void setServicePhone(String servicePhone) {
        this.servicePhone = servicePhone;
    }

    public String getTotalConversion() {
        return totalConversion;
    }

    public void setTotalConversion(String totalConversion) {
        this.totalConversion = totalConversion;
    }

    public String getElecConversion() {
        return elecConversion;
    }

    public void setElecConversion(String elecConversion) {
        this.elecConversion = elecConversion;
    }

    public String getWaterConversion() {
        return waterConversion;
    }

    public void setWaterConversion(String waterConversion) {
        this.waterConversion = waterConversion;
    }

    public String getGasConversion() {
        return gasConversion;
    }

    public void setGasConversion(String gasConversion) {
        this.gasConversion = gasConversion;
    }

    public String getNonGasConversion() {
        return nonGasConversion;
    }

    public void setNonGasConversion(String nonGasConversion) {
        this.nonGasConversion = nonGasConversion;
    }

    public String getTotalCost() {
        return totalCost;
    }

    public void setTotalCost(String totalCost) {
        this.totalCost = totalCost;
    }

    /**
     * Accessors for elecLastMonth come last even though the field is declared third; their
     * position has no effect on behaviour or on serialization.
     */
    public String getElecLastMonth() {
        return elecLastMonth;
    }

    public void setElecLastMonth(String elecLastMonth) {
        this.elecLastMonth = elecLastMonth;
    }
}
