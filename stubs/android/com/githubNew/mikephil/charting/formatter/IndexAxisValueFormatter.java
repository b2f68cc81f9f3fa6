// Stand-in for the chart library (com.githubNew.mikephil.charting): keeps data, draws nothing.
package com.githubNew.mikephil.charting.formatter;

public class IndexAxisValueFormatter extends ValueFormatter {
    private final String[] mValues;

    public IndexAxisValueFormatter(String... values) { mValues = values; }

    @Override
    public String getFormattedValue(float value) {
        int i = (int) value;
        return i == value && i >= 0 && i < mValues.length ? mValues[i] : "";
    }
}
