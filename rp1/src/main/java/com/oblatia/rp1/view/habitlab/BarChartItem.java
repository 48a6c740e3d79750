/*
 * Holds one row of the bar chart: its label, formatted value, icon, bar color and the bar's length
 * relative to the first row.
 */
package com.oblatia.rp1.view.habitlab;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

public class BarChartItem implements Serializable {
	
	private static final long serialVersionUID = 1L;
	public final String label;
	public final String valueString;
	public final Drawable icon;
	public final int color;
	/**
	 * Not final, because BarChartFragment sets it after construction; 1.0 gives a full-length bar.
	 */
	public float percent;
	
	public BarChartItem(String label, String valueString, Drawable icon, int color) {
		this.label = label;
		this.valueString = valueString;
		this.icon = icon;
		this.color = color;
	}
}
