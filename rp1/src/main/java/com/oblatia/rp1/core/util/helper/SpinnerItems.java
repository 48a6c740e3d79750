package com.oblatia.rp1.core.util.helper;

import java.util.ArrayList;
import java.util.List;

/**
 * helper class to manage spinner components
 *
 */
public class SpinnerItems {
	
	private List<SpinnerItem> items = new ArrayList<SpinnerItem>();
	
	/**
	 * get the labels displayed in the spinner as list
	 * @return
	 */
	public List<String> toLabelsList() {
		
		List<String> labels = new ArrayList<String>();
		for(SpinnerItem item : items) {
			labels.add(item.label);
		}
		
		return labels;
	}
	
	/**
	 * get the labels displayed in the spinner as char sequence array
	 * @return
	 */
	public CharSequence[] toLabelsCharSequ() {
		List<String> labels = toLabelsList();
		// Labels keep the order in which items were added.
		return labels.toArray(new CharSequence[labels.size()]);
	}
	
	/**
	 * find the spinner position of a spinner item which value equals to provided val parameter
	 * returns -1 if the value could not be found in the spinner items
	 * 
	 * @param val
	 * @return the position in the list
	 */
	public int find(int val) {
		
		// Linear scan; if several items share a value, the first one added wins.
		for(SpinnerItem item : items) {
			if(item.value == val) {
				return item.pos;
			}
		}
		
		return -1;
	}

	/**
	 * add spinner item to the spinner item list
	 * @param item
	 */
	public void add(SpinnerItem item) {
		items.add(item);
	}

	/**
	 * get the value of an item
	 * @param pos
	 * @return
	 */
	public int getValue(int pos) {
		// pos indexes the list in insertion order, not the item's pos field; an out-of-range pos
		// throws IndexOutOfBoundsException.
		return items.get(pos).value;
	}
}
