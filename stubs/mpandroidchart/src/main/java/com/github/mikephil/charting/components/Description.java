package com.github.mikephil.charting.components;

/** Stand-in of MPAndroidChart's chart description: keeps its text. */
public class Description {
    private String text = "";

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
