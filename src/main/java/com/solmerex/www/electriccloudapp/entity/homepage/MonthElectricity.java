/*
 * Holds two series of daily values as strings and turns one series into chart bars whose x value
 * is the day index.
 */
package com.solmerex.www.electriccloudapp.entity.homepage;

import com.githubNew.mikephil.charting.data.BarEntry;

import java.util.ArrayList;
import java.util.List;

/** 月电量: 本月与上月每天的电量 */
public class MonthElectricity {
    private List<String> currentList;
    private List<String> preList;

    public List<String> getCurrentList() {
        return currentList;
    }

    public List<String> getPreList() {
        return preList;
    }

    /** One bar per day; "-" (no reading) gives 0. */
    public ArrayList<BarEntry> getListStringNew(List<String> list) {
        ArrayList<BarEntry> entries = new ArrayList<>();
        // A null list gives an empty result, not an exception.
        for (int i = 0; list != null && i < list.size(); i++) {
            float v = 0;
            // parseFloat throws on "-", on any other text and on null, and the catch keeps 0, so
            // ["12.5","-","3"] gives bars (0,12.5), (1,0), (2,3).
            try {
                v = Float.parseFloat(list.get(i));
            } catch (Exception e) {
            }
            entries.add(new BarEntry(i, v));
        }
        return entries;
    }
}
