/*
 * Holds a single read-only url string.
 */
package com.solmerex.www.electriccloudapp.entity;

/**
 * 文件下载地址
 */
public class ExlsURL {
    private String url;

    public String getUrl() {
        return url;
    }
}
