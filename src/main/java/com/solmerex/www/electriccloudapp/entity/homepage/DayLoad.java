/*
 * Two series of load values kept as unparsed strings; either list stays null when the response
 * lacks it.
 */
package com.solmerex.www.electriccloudapp.entity.homepage;

import java.util.ArrayList;

/** 日负荷: 今日与昨日每15分钟的负荷 */
public class DayLoad {
    private ArrayList<String> todayList;
    private ArrayList<String> yesterdayList;

    public ArrayList<String> getTodayList() {
        return todayList;
    }

    public ArrayList<String> getYesterdayList() {
        return yesterdayList;
    }
}
