package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

/** Stand-in of MPAndroidChart's PieDataSet: the slices and their colours; the other drawing settings go nowhere. */
public class PieDataSet {

    public enum ValuePosition { INSIDE_SLICE, OUTSIDE_SLICE }

    private final List<PieEntry> entries;
    private List<Integer> colors = new ArrayList<>();

    /**
     * The label is dropped here, while MPAndroidChart keeps it as the data set's label.
     */
    public PieDataSet(List<PieEntry> entries, String label) {
        this.entries = entries;
    }

    public List<PieEntry> getEntries() { return entries; }
    public void setColors(List<Integer> colors) { this.colors = colors; }
    public List<Integer> getColors() { return colors; }
    public void setSliceSpace(float value) { }
    public void setDrawValues(boolean value) { }
    public void setXValuePosition(ValuePosition value) { }
    public void setYValuePosition(ValuePosition value) { }
    public void setValueLinePart1OffsetPercentage(float value) { }
    public void setValueLinePart1Length(float value) { }
    public void setValueLinePart2Length(float value) { }
    public void setValueTextColor(int color) { }
}
