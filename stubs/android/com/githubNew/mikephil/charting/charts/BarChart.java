// Stand-in for the chart library (com.githubNew.mikephil.charting): keeps data, draws nothing.
package com.githubNew.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.githubNew.mikephil.charting.data.BarData;

public class BarChart extends BarLineChartBase<BarData> {
    public BarChart(Context context) { super(context); }
    public BarChart(Context context, AttributeSet attrs) { super(context, attrs); }
    public BarChart(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }
    /**
     * Ignored here; the chart library draws shadows behind bars when enabled.
     */
    public void setDrawBarShadow(boolean enabled) { }
}
