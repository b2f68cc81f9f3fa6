/*
 * Holds alarm statistics as strings: overall totals split into untreated and processed, the same
 * split for the current month and for today, and today's counts by cause. It only stores and
 * returns values, with no parsing or checks.
 */
package com.solmerex.www.electriccloudapp.acty.smartelectricity;

/**
 * Every count is a String, so it is shown exactly as received, and any sum or comparison must
 * parse it first. An empty value or a value that is not a number is kept unchanged.
 */
public class WarningInfoBean {
    /**
     * 总告警数量
     */
    private String allNum;
    /**
     * 未处理预警总数量
     */
    private String untreatedNum;
    /**
     * 已处理预警总数量
     */
    private String processedNum;
    /**
     * 本月总数量
     */
    private String curMonthNum;
    /**
     * 本月未处理数量
     */
    private String curMonthUntreatedNum;
    /**
     * 本月已处理总数
     */
    private String curMonthProcessedNum;
    /*今日*/
    /**
     * 今日总数量
     */
    private String todayNum;
    /**
     * 今日未处理数量
     */
    private String todayUntreatedNum;
    /**
     * 今日已处理数量
     */
    private String todayProcessedNum;
    /**
     * 过热
     */
    private String todayOverheatNum;
    /**
     * 漏电
     */
    private String todayLeakNum;
    /**
     * 烟感
     */
    private String todaySmogNum;
    /**
     * 过载
     */
    private String todayOverloadNum;

    /**
     * The getters return null for any field that was never set.
     */
    public String getAllNum() {
        return allNum;
    }

    /**
     * The setters accept any string, including null, and check neither format nor consistency
     * between totals. For example, allNum need not equal untreatedNum plus processedNum.
     */
    public void setAllNum(String allNum) {
        this.allNum = allNum;
    }

    public String getUntreatedNum() {
        return untreatedNum;
    }

    public void setUntreatedNum(String untreatedNum) {
        this.untreatedNum = untreatedNum;
    }

    public String getProcessedNum() {
        return processedNum;
    }

    public void setProcessedNum(String processedNum) {
        this.processedNum = processedNum;
    }

    public String getCurMonthNum() {
        return curMonthNum;
    }

    public void setCurMonthNum(String curMonthNum) {
        this.curMonthNum = curMonthNum;
    }

    public String getCurMonthUntreatedNum() {
        return curMonthUntreatedNum;
    }

    public void setCurMonthUntreatedNum(String curMonthUntreatedNum) {
        this.curMonthUntreatedNum = curMonthUntreatedNum;
    }

    public String getCurMonthProcessedNum() {
        return curMonthProcessedNum;
    }

    public void setCurMonthProcessedNum(String curMonthProcessedNum) {
        this.curMonthProcessedNum = curMonthProcessedNum;
    }

    public String getTodayNum() {
        return todayNum;
    }

    public void setTodayNum(String todayNum) {
        this.todayNum = todayNum;
    }

    public String getTodayUntreatedNum() {
        return todayUntreatedNum;
    }

    public void setTodayUntreatedNum(String todayUntreatedNum) {
        this.todayUntreatedNum = todayUntreatedNum;
    }

    public String getTodayProcessedNum() {
        return todayProcessedNum;
    }

    public void setTodayProcessedNum(String todayProcessedNum) {
        this.todayProcessedNum = todayProcessedNum;
    }

    /**
     * Today's counts by cause are separate fields and are not summed into todayNum here.
     */
    public String getTodayOverheatNum() {
        return todayOverheatNum;
    }

    public void setTodayOverheatNum(String todayOverheatNum) {
        this.todayOverheatNum = todayOverheatNum;
    }

    public String getTodayLeakNum() {
        return todayLeakNum;
    }

    public void setTodayLeakNum(String todayLeakNum) {
        this.todayLeakNum = todayLeakNum;
    }

    public String getTodaySmogNum() {
        return todaySmogNum;
    }

    public void setTodaySmogNum(String todaySmogNum) {
        this.todaySmogNum = todaySmogNum;
    }

    public String getTodayOverloadNum() {
        return todayOverloadNum;
    }

    public void setTodayOverloadNum(String todayOverloadNum) {
        this.todayOverloadNum = todayOverloadNum;
    }
}
