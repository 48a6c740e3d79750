package com.github.mikephil.charting.data;

import android.graphics.Typeface;

import com.github.mikephil.charting.formatter.ValueFormatter;

/** Stand-in of MPAndroidChart's PieData: one data set and how its values are written. */
public class PieData {
    private final PieDataSet dataSet;
    private ValueFormatter valueFormatter;
    private Typeface valueTypeface;
    private float valueTextSize;

    public PieData(PieDataSet dataSet) {
        this.dataSet = dataSet;
    }

    public PieDataSet getDataSet() { return dataSet; }
    public void setValueFormatter(ValueFormatter formatter) { valueFormatter = formatter; }
    public void setValueTypeface(Typeface typeface) { valueTypeface = typeface; }
    public void setValueTextSize(float size) { valueTextSize = size; }
}
