// Stand-in for the chart library (com.githubNew.mikephil.charting): keeps data, draws nothing.
package com.githubNew.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.githubNew.mikephil.charting.data.PieData;

public class PieChart extends Chart<PieData> {
    public PieChart(Context context) { super(context); }
    public PieChart(Context context, AttributeSet attrs) { super(context, attrs); }
    public PieChart(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    /**
     * All pie settings below are empty; the chart library applies them when drawing slices.
     */
    public void setDrawHoleEnabled(boolean enabled) { }
    public void setDrawSliceText(boolean enabled) { }
    public void setHoleRadius(float percent) { }
    public void setTransparentCircleRadius(float percent) { }
    public void setRotationAngle(float angle) { }
    public void setRotationEnabled(boolean enabled) { }
    public void setUsePercentValues(boolean enabled) { }
}
