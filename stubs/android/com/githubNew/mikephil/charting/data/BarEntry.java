// Stand-in for the chart library (com.githubNew.mikephil.charting): keeps data, draws nothing.
package com.githubNew.mikephil.charting.data;

public class BarEntry extends Entry {
    private float[] yVals;

    public BarEntry(float x, float y) { super(x, y); }
    public BarEntry(float x, float[] vals) { super(x, sum(vals)); yVals = vals; }

    public float[] getYVals() { return yVals; }

    private static float sum(float[] vals) {
        float s = 0f;
        if (vals != null) for (float v : vals) s += v;
        return s;
    }
}
