/*
 * One carousel slide: image address, link address and title, read-only and Serializable, so a
 * slide list can be passed in an Intent or Bundle.
 */
package com.solmerex.www.electriccloudapp.entity.homepage;

import java.io.Serializable;

/** 首页轮播图 */
public class BannerList implements Serializable {
    private String bannerImage;
    private String bannerUrl;
    private String title;

    public String getBannerImage() {
        return bannerImage;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public String getTitle() {
        return title;
    }
}
