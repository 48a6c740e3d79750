package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

/** Stand-in of MPAndroidChart's PieDataSet: the slices, their colours and the drawing settings. */
public class PieDataSet {

    public enum ValuePosition { INSIDE_SLICE, OUTSIDE_SLICE }

    private final List<PieEntry> entries;
    private final String label;
    private List<Integer> colors = new ArrayList<>();
    private float sliceSpace, line1Offset, line1Length, line2Length;
    private boolean drawValues = true;
    private ValuePosition xValuePosition = ValuePosition.INSIDE_SLICE, yValuePosition = ValuePosition.INSIDE_SLICE;
    private int valueTextColor;

    public PieDataSet(List<PieEntry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    public List<PieEntry> getEntries() { return entries; }
    public void setColors(List<Integer> colors) { this.colors = colors; }
    public List<Integer> getColors() { return colors; }
    public void setSliceSpace(float value) { sliceSpace = value; }
    public void setDrawValues(boolean value) { drawValues = value; }
    public void setXValuePosition(ValuePosition value) { xValuePosition = value; }
    public void setYValuePosition(ValuePosition value) { yValuePosition = value; }
    public void setValueLinePart1OffsetPercentage(float value) { line1Offset = value; }
    public void setValueLinePart1Length(float value) { line1Length = value; }
    public void setValueLinePart2Length(float value) { line2Length = value; }
    public void setValueTextColor(int color) { valueTextColor = color; }
}
