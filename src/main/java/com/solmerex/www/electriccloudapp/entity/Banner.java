/*
 * Holds the figures and banner entries for a home screen summary. Every value is stored as a
 * string and read or written through a paired getter and setter, with no checks and no conversion.
 * No field has a default, so any value that was never set reads back as null. The class is
 * Serializable, so serializing an instance with bannerList set also needs the BannerList elements
 * to be serializable.
 */
package com.solmerex.www.electriccloudapp.entity;

import com.solmerex.www.electriccloudapp.entity.homepage.BannerList;

import java.io.Serializable;
import java.util.List;

/**
 * 智能云的banner+标签
 */
public class Banner implements Serializable {
    /**
     * Counts and totals are stored as text, not numbers, so a caller must parse them before
     * adding, comparing or formatting them.
     */
    private String meterSum;//监控数
    private String warnCnt;//当月累计预警
    private String meterCnt;//在线数
    private String rc;//注册数
    private String tfn;//总用电量
    private String servicePhone;//电话

    /**
     * Stored by reference and not copied, so any change the caller makes to the list after
     * setBannerList also shows through getBannerList.
     */
    private List<BannerList> bannerList;
    private String conversion;//温度
    private String waterOrGasCnt;//二次供水，二次供气的档案户数
    private String waterOrGasWarnCnt;//二次供水，二次供气的预警次数（未处理）

    /**
     * The score and its description are set separately, so one can be present while the other is
     * still null.
     */
    private String lastExamScore;
    private String lastExamDesc;

    public List<BannerList> getBannerList() {
        return bannerList;
    }

    public void setBannerList(List<BannerList> bannerList) {
        this.bannerList = bannerList;
    }

    public String getServicePhone() {
        return servicePhone;
    }

    public void setServicePhone(String servicePhone) {
        this.servicePhone = servicePhone;
    }

    public String getTfn() {
        return tfn;
    }

    public void setTfn(String tfn) {
        this.tfn = tfn;
    }

    public String getRc() {
        return rc;
    }

    public void setRc(String rc) {
        this.rc = rc;
    }

    public String getMeterCnt() {
        return meterCnt;
    }

    public void setMeterCnt(String meterCnt) {
        this.meterCnt = meterCnt;
    }

    public String getWarnCnt() {
        return warnCnt;
    }

    public void setWarnCnt(String warnCnt) {
        this.warnCnt = warnCnt;
    }

    public String getMeterSum() {
        return meterSum;
    }

    public void setMeterSum(String meterSum) {
        this.meterSum = meterSum;
    }

    public String getConversion() {
        return conversion;
    }

    public void setConversion(String conversion) {
        this.conversion = conversion;
    }

    public String getWaterOrGasCnt() {
        return waterOrGasCnt;
    }

    public void setWaterOrGasCnt(String waterOrGasCnt) {
        this.waterOrGasCnt = waterOrGasCnt;
    }

    public String getWaterOrGasWarnCnt() {
        return waterOrGasWarnCnt;
    }

    public void setWaterOrGasWarnCnt(String waterOrGasWarnCnt) {
        this.waterOrGasWarnCnt = waterOrGasWarnCnt;
    }

    public String getLastExamScore() {
        return lastExamScore;
    }

    public void setLastExamScore(String lastExamScore) {
        this.lastExamScore = lastExamScore;
    }

    public String getLastExamDesc() {
        return lastExamDesc;
    }

    public void setLastExamDesc(String lastExamDesc) {
        this.lastExamDesc = lastExamDesc;
    }
}
