// Stand-in for the chart library (com.githubNew.mikephil.charting): keeps data, draws nothing.
package com.githubNew.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.githubNew.mikephil.charting.components.XAxis;
import com.githubNew.mikephil.charting.components.YAxis;
import com.githubNew.mikephil.charting.data.ChartData;

public abstract class BarLineChartBase<T extends ChartData<?>> extends Chart<T> {
    protected XAxis mXAxis = new XAxis();
    protected YAxis mAxisLeft = new YAxis(), mAxisRight = new YAxis();

    public BarLineChartBase(Context context) { super(context); }
    public BarLineChartBase(Context context, AttributeSet attrs) { super(context, attrs); }
    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    public XAxis getXAxis() { return mXAxis; }
    public YAxis getAxisLeft() { return mAxisLeft; }
    public YAxis getAxisRight() { return mAxisRight; }
    /**
     * Every setter from here down is empty, so dragging, zooming, grid, borders and viewport moves
     * do nothing, unlike in the chart library's views.
     */
    public void setDragEnabled(boolean enabled) { }
    public void setScaleEnabled(boolean enabled) { }
    public void setScaleYEnabled(boolean enabled) { }
    public void setPinchZoom(boolean enabled) { }
    public void setDoubleTapToZoomEnabled(boolean enabled) { }
    public void setDrawGridBackground(boolean enabled) { }
    public void setGridBackgroundColor(int color) { }
    public void setDrawBorders(boolean enabled) { }
    public void setBorderColor(int color) { }
    public void fitScreen() { }
    public void moveViewToX(float xValue) { }
    public void resetTracking() { }
}
