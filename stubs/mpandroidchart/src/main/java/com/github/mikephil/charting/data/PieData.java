package com.github.mikephil.charting.data;

import android.graphics.Typeface;

import com.github.mikephil.charting.formatter.ValueFormatter;

/** Stand-in of MPAndroidChart's PieData: one data set; no values are written, so their settings go nowhere. */
public class PieData {
    private final PieDataSet dataSet;

    public PieData(PieDataSet dataSet) {
        this.dataSet = dataSet;
    }

    public PieDataSet getDataSet() { return dataSet; }
    public void setValueFormatter(ValueFormatter formatter) { }
    public void setValueTypeface(Typeface typeface) { }
    public void setValueTextSize(float size) { }
}
