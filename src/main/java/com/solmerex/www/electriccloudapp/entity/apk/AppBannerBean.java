/*
 * Holds one carousel entry for the app mall page: an image reference paired with the detail URL it
 * links to, set through the constructor or the setters.
 */
package com.solmerex.www.electriccloudapp.entity.apk;

/**
 * app商城页小轮播图实体
 */
public class AppBannerBean {
    private String appImage;
    private String appDetailUrl;

    /**
     * The no-argument form leaves both fields null until the setters run.
     */
    public AppBannerBean() {
    }

    public AppBannerBean(String appImage, String appDetailUrl) {
        this.appImage = appImage;
        this.appDetailUrl = appDetailUrl;
    }

    public String getAppImage() {
        return appImage;
    }

    public void setAppImage(String appImage) {
        this.appImage = appImage;
    }

    public String getAppDetailUrl() {
        return appDetailUrl;
    }

    public void setAppDetailUrl(String appDetailUrl) {
        this.appDetailUrl = appDetailUrl;
    }
}
