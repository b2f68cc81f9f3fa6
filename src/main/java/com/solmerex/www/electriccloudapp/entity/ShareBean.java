/*
 * A mutable pair of a start flag, false by default, and a URI string; being Serializable, it can
 * be put in an Intent or Bundle extra.
 */
package com.solmerex.www.electriccloudapp.entity;

import java.io.Serializable;

/** 外部链接启动时传给引导页的参数 */
public class ShareBean implements Serializable {
    private boolean h5_startUp;
    private String name_uri;

    public boolean isH5_startUp() {
        return h5_startUp;
    }

    public void setH5_startUp(boolean h5_startUp) {
        this.h5_startUp = h5_startUp;
    }

    public String getName_uri() {
        return name_uri;
    }

    public void setName_uri(String name_uri) {
        this.name_uri = name_uri;
    }
}
