/*
 * Formats chart values with thousands grouping and one decimal, for example 1234.56 as "1,234.6",
 * and appends a unit suffix to values and to positive Y-axis labels.
 */
package com.solmerex.www.electriccloudapp.acty.total;

import com.githubNew.mikephil.charting.components.AxisBase;
import com.githubNew.mikephil.charting.components.XAxis;
import com.githubNew.mikephil.charting.formatter.ValueFormatter;

import java.text.DecimalFormat;

public class ChartsValueYFormat extends ValueFormatter {

    private final DecimalFormat mFormat;
    private String suffix;

    public ChartsValueYFormat(String suffix) {
        mFormat = new DecimalFormat("###,###,###,##0.0");
        this.suffix = suffix;
    }

    @Override
    public String getFormattedValue(float value) {
        return mFormat.format(value) + suffix;
    }

    /**
     * X-axis labels never get the suffix; on the Y axis only values above zero get it, so the 0.0
     * baseline and negative ticks stay bare.
     */
    @Override
    public String getAxisLabel(float value, AxisBase axis) {
        if (axis instanceof XAxis) {
            return mFormat.format(value);

        } else if (value > 0) {

            return mFormat.format(value) + suffix;

        } else {

            return mFormat.format(value);
        }
    }
}
