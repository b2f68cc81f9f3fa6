// Stand-in for the chart library (com.githubNew.mikephil.charting): keeps data, draws nothing.
package com.githubNew.mikephil.charting.data;

public class PieEntry extends Entry {
    public PieEntry(float value, Object data) { super(0f, value, data); }

    public float getValue() { return getY(); }
}
