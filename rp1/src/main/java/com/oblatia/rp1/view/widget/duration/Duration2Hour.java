/*
 * Widget duration option labelled from a string resource; getEndTime truncates now to the whole
 * hour and adds two, so 14:37 gives 16:00, less than two hours away.
 */
package com.oblatia.rp1.view.widget.duration;

import android.content.Context;

import com.oblatia.rp1.R;

import java.util.Calendar;

public class Duration2Hour implements  Duration {

	private Context ctx;
	
	public Duration2Hour(Context ctx) {
		this.ctx = ctx;
	}
	
	@Override
	public String getLabel() {
		return ctx.getString(R.string.widget_duration_2hour);
	}

	@Override
	public long getEndTime() {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.MILLISECOND,0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MINUTE, 0);
		
		c.add(Calendar.HOUR_OF_DAY,2);
		return c.getTimeInMillis();
	}

}
