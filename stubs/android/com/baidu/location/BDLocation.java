// Stand-in for Baidu location (com.baidu.location): a location result; this stand-in never has a fix.
package com.baidu.location;

public class BDLocation {
    /** 167: the server could not locate, so callers show no district. */
    public int getLocType() {
        return 167;
    }

    public String getDistrict() {
        return null;
    }
}
