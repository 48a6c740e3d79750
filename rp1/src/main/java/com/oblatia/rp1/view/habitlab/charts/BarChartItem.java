/*
 * Holds what one row of a bar chart shows; the chart fragment fills these values and the list
 * adapter draws them.
 */
package com.oblatia.rp1.view.habitlab.charts;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

/**
 * Just a representation of a bar chart item 
 */
public class BarChartItem implements Serializable {
	private static final long serialVersionUID = 1L;
	public String label;
	public Drawable icon;
	public String valueString;
	/**
	 * Bar length as a fraction of the row, where 1.0 fills the whole row and 0.5 fills half.
	 */
	public float percent;
	/** colour value */
	public int color;
	
	public BarChartItem(){}
	
	public BarChartItem(String label, String valueString, Drawable icon, int color){
		this.label = label;
		this.valueString = valueString;
		this.icon = icon;
		this.color = color;
	}
}
