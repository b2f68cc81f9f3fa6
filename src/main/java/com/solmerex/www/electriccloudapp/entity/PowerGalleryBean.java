package com.solmerex.www.electriccloudapp.entity;

/** A month of the max-demand gallery: label, max demand and its time. */
public class PowerGalleryBean {
    private String month, count, time;

    public PowerGalleryBean(String month, String count, String time) {
        this.month = month;
        this.count = count;
        this.time = time;
    }

    public String getMonth() { return month; }
    public String getCount() { return count; }
    public String getTime() { return time; }
}
