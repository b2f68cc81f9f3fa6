package com.lib.utils.myutils.entity;

/** Stand-in for the library's carousel item: picture URL, link URL, title. */
public class Advertisement {
    private String picURL;
    private String linkURL;
    private String title;

    public Advertisement(String picURL, String linkURL, String title) {
        this.picURL = picURL;
        this.linkURL = linkURL;
        this.title = title;
    }

    public String getPicURL() {
        return picURL;
    }
}
