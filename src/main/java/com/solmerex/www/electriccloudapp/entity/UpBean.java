/*
 * Three read-only strings of a home overlay: the target page value, its type and the image
 * address.
 */
package com.solmerex.www.electriccloudapp.entity;

/** 首页浮层 */
public class UpBean {
    private String toPage;
    private String type;
    private String imgUrl;

    public String getToPage() {
        return toPage;
    }

    public String getType() {
        return type;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
