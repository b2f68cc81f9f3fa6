package com.solmerex.www.electriccloudapp.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in written from its caller (ElectricNumActivity): a total meter's day of power factor per phase (U, V, W)
 * and in total, in quarter-hour slots, its day table and the meters to choose from, filled by Gson.
 */
public class ENBean {
    private List<String> powfAList = new ArrayList<>();
    private List<String> powfBList = new ArrayList<>();
    private List<String> powfCList = new ArrayList<>();
    private List<String> powfTList = new ArrayList<>();
    private List<PowerNum> powerList;
    private List<Clock> meterList;

    public List<String> getPowfAList() {
        return powfAList;
    }

    public List<String> getPowfBList() {
        return powfBList;
    }

    public List<String> getPowfCList() {
        return powfCList;
    }

    public List<String> getPowfTList() {
        return powfTList;
    }

    public List<PowerNum> getPowerList() {
        return powerList;
    }

    public List<Clock> getMeterList() {
        return meterList;
    }
}
