package com.github.mikephil.charting.formatter;

/** Stand-in of MPAndroidChart's ValueFormatter: turns a drawn value into its label. */
public abstract class ValueFormatter {

    public String getFormattedValue(float value) {
        return String.valueOf(value);
    }
}
