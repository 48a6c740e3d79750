package com.oblatia.rp1.core.util.helper;

/**
 * helper class to use in spinner components
 */
public class SpinnerItem {

	public int value;
	public String label;
	/**
	 * Position of this item in the spinner; find returns it by value.
	 */
	public int pos;
	
	public SpinnerItem(int value, String label, int pos) {
		this.value = value;
		this.label = label;
		this.pos = pos;
	}
	
}
