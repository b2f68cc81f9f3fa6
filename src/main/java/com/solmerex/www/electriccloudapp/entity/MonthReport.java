/*
 * Monthly alarm summary: an overall count and rate, a count and a rate for each of four categories
 * (smog, overheat, overload, leak), processed and untreated counts, and per-item rows in list.
 * Every value is a string handled by plain accessors. No rate is derived from its counts, and
 * nothing checks the processed and untreated counts against any total, so all values stay as
 * supplied. Because the class is Serializable, serializing it with list set relies on
 * MonthReportList also being Serializable, which it is.
 */
package com.solmerex.www.electriccloudapp.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 私有云的档案月报bannen
 */
public class MonthReport implements Serializable {

    /**
     * allNum and rate have no category prefix. No code here works them out from the four category
     * fields.
     */
    private String allNum;
    private String rate;
    private String smogNum;
    private String overheatNum;
    private String overloadNum;
    private String smogRate;
    private String overheatRate;
    private String overloadRate;
    /**
     * Declared apart from the other category counts, but it pairs with leakRate in the same
     * count-and-rate pattern.
     */
    private String leakNum;

    private String processedNum;//已处理
    private String untreatedNum;//未处理
    private String leakRate;
    /**
     * Null until set. It is held by reference, so any change to the caller's list after setList
     * shows through getList.
     */
    private List<MonthReportList> list;

    public String getLeakNum() {
        return leakNum;
    }

    public void setLeakNum(String leakNum) {
        this.leakNum = leakNum;
    }

    public String getProcessedNum() {
        return processedNum;
    }

    public void setProcessedNum(String processedNum) {
        this.processedNum = processedNum;
    }

    public String getOverheatRate() {
        return overheatRate;
    }

    public void setOverheatRate(String overheatRate) {
        this.overheatRate = overheatRate;
    }

    public String getLeakRate() {
        return leakRate;
    }

    public void setLeakRate(String leakRate) {
        this.leakRate = leakRate;
    }

    public String getSmogNum() {
        return smogNum;
    }

    public void setSmogNum(String smogNum) {
        this.smogNum = smogNum;
    }

    public String getAllNum() {
        return allNum;
    }

    public void setAllNum(String allNum) {
        this.allNum = allNum;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getOverheatNum() {
        return overheatNum;
    }

    public void setOverheatNum(String overheatNum) {
        this.overheatNum = overheatNum;
    }

    public String getOverloadNum() {
        return overloadNum;
    }

    public void setOverloadNum(String overloadNum) {
        this.overloadNum = overloadNum;
    }

    public String getSmogRate() {
        return smogRate;
    }

    public void setSmogRate(String smogRate) {
        this.smogRate = smogRate;
    }

    public String getOverloadRate() {
        return overloadRate;
    }

    public void setOverloadRate(String overloadRate) {
        this.overloadRate = overloadRate;
    }

    public String getUntreatedNum() {
        return untreatedNum;
    }

    public void setUntreatedNum(String untreatedNum) {
        this.untreatedNum = untreatedNum;
    }

    public List<MonthReportList> getList() {
        return list;
    }

    public void setList(List<MonthReportList> list) {
        this.list = list;
    }
}
