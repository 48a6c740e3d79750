package com.github.mikephil.charting.components;

import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.List;

/** Stand-in of MPAndroidChart's Legend: keeps the settings it is given. */
public class Legend {

    public enum LegendVerticalAlignment { TOP, CENTER, BOTTOM }

    public enum LegendHorizontalAlignment { LEFT, CENTER, RIGHT }

    public enum LegendOrientation { HORIZONTAL, VERTICAL }

    public enum LegendForm { NONE, EMPTY, DEFAULT, SQUARE, CIRCLE, LINE }

    private boolean enabled = true;
    private Typeface typeface;
    private LegendVerticalAlignment verticalAlignment = LegendVerticalAlignment.BOTTOM;
    private LegendHorizontalAlignment horizontalAlignment = LegendHorizontalAlignment.LEFT;
    private LegendOrientation orientation = LegendOrientation.HORIZONTAL;
    private LegendForm form = LegendForm.SQUARE;
    private boolean drawInside, wordWrapEnabled;
    private float xEntrySpace, yEntrySpace, yOffset;

    public void setEnabled(boolean enabled) { this.enabled = enabled; }
    public void setTypeface(Typeface typeface) { this.typeface = typeface; }
    public void setVerticalAlignment(LegendVerticalAlignment value) { verticalAlignment = value; }
    public void setHorizontalAlignment(LegendHorizontalAlignment value) { horizontalAlignment = value; }
    public void setOrientation(LegendOrientation value) { orientation = value; }
    public void setDrawInside(boolean value) { drawInside = value; }
    public void setForm(LegendForm value) { form = value; }
    public void setXEntrySpace(float value) { xEntrySpace = value; }
    public void setYEntrySpace(float value) { yEntrySpace = value; }
    public void setYOffset(float value) { yOffset = value; }
    public void setWordWrapEnabled(boolean value) { wordWrapEnabled = value; }

    /** No lines are laid out by this stand-in. */
    public List<Float> getCalculatedLineSizes() {
        return new ArrayList<>();
    }
}
