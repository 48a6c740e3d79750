/*
 * Holds the widget's duration options in a fixed order and exposes their labels for a spinner.
 * getSpinnerLabels walks the same list, so a spinner position maps straight back to its option
 * through getDurationByPos.
 */
package com.oblatia.rp1.view.widget.duration;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class DurationList {

	private List<Duration> list = new ArrayList<Duration>();

	public DurationList(Context ctx) {
		list.add(new Duration15Min(ctx));
		list.add(new Duration45Min(ctx));
		list.add(new Duration1Hour(ctx));
		list.add(new Duration2Hour(ctx));
		list.add(new Duration5PM(ctx));
		list.add(new Duration11PM(ctx));
		list.add(new Duration8AM(ctx));
	}
	
	public List<String> getSpinnerLabels() {
		List<String> res = new ArrayList<String>();
		for(Duration c : list) {
			res.add(c.getLabel());
		}
		return res;
	}
	
	public Duration getDurationByPos(int pos) {
		// Seven options are added, so positions outside 0 to 6 make ArrayList.get throw
		// IndexOutOfBoundsException.
		return list.get(pos);
	}
}
