/*
 * Carries one transformer's day of readings: three value series, three matching limit series and
 * one statistics item per series, all kept as strings. Lists and table items are only read and
 * never created here, so any one stays null when the JSON lacks its key.
 */
package com.solmerex.www.electriccloudapp.entity;

import java.util.List;

/** A transformer's day of winding temperatures per phase, their limits and statistics (Gson). */
public class TransformerTemperatureBean {
    private String id;
    private String name;
    /**
     * Entries stay strings, so callers parse each one before charting and must decide how to treat
     * one that is not a number.
     */
    private List<String> a, b, c, aLimit, bLimit, cLimit;
    private TempTableItem aTable, bTable, cTable;

    public String getId() { return id; }
    public String getName() { return name; }
    public List<String> getA() { return a; }
    public List<String> getB() { return b; }
    public List<String> getC() { return c; }
    public List<String> getaLimit() { return aLimit; }
    public List<String> getbLimit() { return bLimit; }
    public List<String> getcLimit() { return cLimit; }
    public TempTableItem getaTable() { return aTable; }
    public TempTableItem getbTable() { return bTable; }
    public TempTableItem getcTable() { return cTable; }

    /** One phase's statistics of the day. */
    public static class TempTableItem {
        /**
         * The extremes, their times and limitPercent are kept as received text, with no unit and
         * no numeric check.
         */
        private String max, maxTime, min, minTime, limitPercent;

        public String getMax() { return max; }
        public String getMaxTime() { return maxTime; }
        public String getMin() { return min; }
        public String getMinTime() { return minTime; }
        public String getLimitPercent() { return limitPercent; }
    }
}
