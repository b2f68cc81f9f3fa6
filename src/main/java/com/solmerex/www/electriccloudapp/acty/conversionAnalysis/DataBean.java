/*
 * Holds one table row of the conversion result as strings, filled by Gson from the server JSON, so
 * the field names must match the JSON keys. ConversionAnalysisActivity reads index, dt,
 * energyCost, radio and conversion, in that order, as the row's five columns.
 */
package com.solmerex.www.electriccloudapp.acty.conversionAnalysis;

public class DataBean {
    private String index;
    private String dt;
    private String energyCost;
    /**
     * A per-row value, shown in its own column, separate from the overall coefficient that
     * ConversionBean carries.
     */
    private String radio;
    private String conversion;

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getDt() {
        return dt;
    }

    public void setDt(String dt) {
        this.dt = dt;
    }

    public String getEnergyCost() {
        return energyCost;
    }

    public void setEnergyCost(String energyCost) {
        this.energyCost = energyCost;
    }

    public String getRadio() {
        return radio;
    }

    public void setRadio(String radio) {
        this.radio = radio;
    }

    public String getConversion() {
        return conversion;
    }

    public void setConversion(String conversion) {
        this.conversion = conversion;
    }
}
