/*
 * ai and ac are read-only, while prn, ad and iv have setters, so the title, text and visibility
 * flag can be changed locally after loading. It is Serializable so it travels inside
 * ChooseTopBean.
 */
package com.solmerex.www.electriccloudapp.entity;

import java.io.Serializable;

/**
 * 首页菜单的一项：编号 ai、功能码 ac、标题 prn、说明 ad、是否显示 iv（"1" 显示）
 */
public class ChooseTopChild implements Serializable {
    private String ai;
    private String ac;
    private String prn;
    private String ad;
    private String iv;

    public String getAi() {
        return ai;
    }

    public String getAc() {
        return ac;
    }

    public String getPrn() {
        return prn;
    }

    public void setPrn(String prn) {
        this.prn = prn;
    }

    public String getAd() {
        return ad;
    }

    public void setAd(String ad) {
        this.ad = ad;
    }

    public String getIv() {
        return iv;
    }

    public void setIv(String iv) {
        this.iv = iv;
    }
}
