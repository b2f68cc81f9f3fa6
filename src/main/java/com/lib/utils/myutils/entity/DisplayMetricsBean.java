/*
 * Plain holder for screen height and width, in pixels and in dp, set and read through setters and
 * getters. It does no conversion itself, so the dp fields agree with the pixel fields only if the
 * caller computes them that way.
 */
package com.lib.utils.myutils.entity;

/** Stand-in for the library's screen size bean (pixels and dp). */
public class DisplayMetricsBean {
    private int heightPixels;
    private int widthPixels;
    private int heightDP;
    private int widthDP;

    public int getHeightPixels() {
        return heightPixels;
    }

    public void setHeightPixels(int heightPixels) {
        this.heightPixels = heightPixels;
    }

    public int getWidthPixels() {
        return widthPixels;
    }

    public void setWidthPixels(int widthPixels) {
        this.widthPixels = widthPixels;
    }

    public int getHeightDP() {
        return heightDP;
    }

    public void setHeightDP(int heightDP) {
        this.heightDP = heightDP;
    }

    public int getWidthDP() {
        return widthDP;
    }

    public void setWidthDP(int widthDP) {
        this.widthDP = widthDP;
    }
}
