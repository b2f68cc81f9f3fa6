// Stand-in for the chart library (com.githubNew.mikephil.charting): keeps data, draws nothing.
package com.githubNew.mikephil.charting.data;

public class Entry {
    private float x, y;
    private Object data;

    public Entry(float x, float y) { this.x = x; this.y = y; }
    Entry(float x, float y, Object data) { this(x, y); this.data = data; }

    public float getX() { return x; }
    public float getY() { return y; }
    public Object getData() { return data; }
}
