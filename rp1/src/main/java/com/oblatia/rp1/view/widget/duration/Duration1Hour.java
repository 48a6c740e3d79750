/*
 * Widget duration option labelled from a string resource; getEndTime truncates now to the whole
 * hour and adds one, so it ends at the next hour boundary, e.g. 14:37 gives 15:00.
 */
package com.oblatia.rp1.view.widget.duration;

import android.content.Context;

import com.oblatia.rp1.R;

import java.util.Calendar;

public class Duration1Hour implements  Duration {

	private Context ctx;
	
	public Duration1Hour(Context ctx) {
		this.ctx = ctx;
	}
	@Override
	public String getLabel() {
		return ctx.getString(R.string.widget_duration_hour);
	}

	@Override
	public long getEndTime() {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.MILLISECOND,0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MINUTE, 0);
		
		c.add(Calendar.HOUR_OF_DAY,1);
		return c.getTimeInMillis();
	}

}
