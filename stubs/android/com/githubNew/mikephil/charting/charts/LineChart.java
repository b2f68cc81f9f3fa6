// Stand-in for the chart library (com.githubNew.mikephil.charting): keeps data, draws nothing.
package com.githubNew.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.githubNew.mikephil.charting.data.LineData;

public class LineChart extends BarLineChartBase<LineData> {
    public LineChart(Context context) { super(context); }
    public LineChart(Context context, AttributeSet attrs) { super(context, attrs); }
    public LineChart(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }
}
