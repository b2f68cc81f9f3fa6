package com.solmerex.www.electriccloudapp.entity;

/**
 * Stand-in written from its caller (ElectricNumActivity's list adapter): a name and a time.
 */
public class ENPower {
    private String name;
    private String time;

    public String getName() {
        return name;
    }

    public String getTime() {
        return time;
    }
}
