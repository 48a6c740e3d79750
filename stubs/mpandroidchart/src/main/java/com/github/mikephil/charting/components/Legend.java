package com.github.mikephil.charting.components;

import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.List;

/** Stand-in of MPAndroidChart's Legend: this chart draws no legend, so its settings go nowhere. */
public class Legend {

    public enum LegendVerticalAlignment { TOP, CENTER, BOTTOM }

    public enum LegendHorizontalAlignment { LEFT, CENTER, RIGHT }

    public enum LegendOrientation { HORIZONTAL, VERTICAL }

    public enum LegendForm { NONE, EMPTY, DEFAULT, SQUARE, CIRCLE, LINE }

    /**
     * Each setter here ignores its value, unlike MPAndroidChart's Legend, which stores it for
     * layout and drawing.
     */
    public void setEnabled(boolean enabled) { }
    public void setTypeface(Typeface typeface) { }
    public void setVerticalAlignment(LegendVerticalAlignment value) { }
    public void setHorizontalAlignment(LegendHorizontalAlignment value) { }
    public void setOrientation(LegendOrientation value) { }
    public void setDrawInside(boolean value) { }
    public void setForm(LegendForm value) { }
    public void setXEntrySpace(float value) { }
    public void setYEntrySpace(float value) { }
    public void setYOffset(float value) { }
    public void setWordWrapEnabled(boolean value) { }

    /** No lines are laid out by this stand-in. */
    public List<Float> getCalculatedLineSizes() {
        return new ArrayList<>();
    }
}
