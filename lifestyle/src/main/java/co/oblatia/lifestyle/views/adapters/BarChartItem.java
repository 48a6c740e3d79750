package co.oblatia.lifestyle.views.adapters;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

/**
 * Chart item information
 */
public class BarChartItem implements Serializable{

    /**
     * serialization UID
     */
    private static final long serialVersionUID = 1L;

    /**
     * Label shown next to the chart bar
     */
    public final String label;

    /**
     * Detailed label shown on the bar when selected
     */
    public final String valueString;

    /**
     * chart bar color
     */
    public final int color;

    /**
     * chart item icon
     */
    public final Drawable icon;


    /**
     * will be used by the {@link AppFiltering} class if given
     */
    public final String filteringId;

    /**
     * Without a filteringId, BarChartListAdapter attaches no filter popup to the row.
     */
    public BarChartItem(String label, String value, Drawable icon, int color) {
        this(label, value, icon, color, null);
    }

    /**
     * percent is not set here and stays 0 until assigned. The list adapter hides the bar and icon
     * for negative values and otherwise reads it as a fraction from 0 to 1.
     */
    public BarChartItem(String label, String value, Drawable icon, int color, String filteringId) {

        this.label = label;
        this.valueString = value;
        this.icon = icon;
        this.color = color;
        this.filteringId = filteringId;
    }

    /**
     * Percentage of the chart bar below its label
     * used to style the view
     */
    public float percent;

}
