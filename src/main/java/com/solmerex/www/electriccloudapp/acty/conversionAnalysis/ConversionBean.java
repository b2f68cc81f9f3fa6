package com.solmerex.www.electriccloudapp.acty.conversionAnalysis;

import java.util.List;

/**
 * 标煤折算结果 (getConversionDayList/MonthList result): the conversion factor and the rows.
 */
public class ConversionBean {
    private String radio;
    private List<DataBean> list;

    public String getRadio() { return radio; }
    public List<DataBean> getList() { return list; }
}
