/*
 * Holds only a camera's name string, read through one getter.
 */
package com.solmerex.www.electriccloudapp.entity;

/**
 * 视频监控的一个摄像头
 */
public class WisdomWatch {
    private String name;

    public String getName() {
        return name;
    }
}
