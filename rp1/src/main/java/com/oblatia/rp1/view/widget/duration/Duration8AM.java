/*
 * Widget duration option that ends at the next 08:00, with its label from a string resource.
 * getEndTime drops the minutes, seconds and milliseconds, then moves to 08:00 today or tomorrow.
 */
package com.oblatia.rp1.view.widget.duration;

import android.content.Context;

import com.oblatia.rp1.R;

import java.util.Calendar;

public class Duration8AM implements  Duration {

	private Context ctx;
	
	public Duration8AM(Context ctx) {
		this.ctx = ctx;
	}
	@Override
	public String getLabel() {
		return ctx.getString(R.string.widget_duration_8am);
	}

	@Override
	public long getEndTime() {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.MILLISECOND,0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MINUTE, 0);
		
		// At 15:40 this is -7, so one day forward and 7 hours back gives 08:00 tomorrow. At 06:10
		// it is 2, giving 08:00 today, and 08:xx jumps a full day.
		int offsetHours = 8 - c.get(Calendar.HOUR_OF_DAY);
		if(offsetHours<0) {
			c.add(Calendar.DATE,1);	
			c.add(Calendar.HOUR_OF_DAY,offsetHours); // minus offsetHours
		}
		else if(offsetHours==0) {
			// don't want to start an activity that ends on 0 
			c.add(Calendar.DATE,1);
		}
		else c.add(Calendar.HOUR_OF_DAY,offsetHours);
		
		return c.getTimeInMillis();
	}

}
