package com.github.mikephil.charting.components;

/** Stand-in of MPAndroidChart's chart description: this chart draws none, so its text goes nowhere. */
public class Description {

    public void setText(String text) {
    }
}
