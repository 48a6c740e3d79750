/*
 * Widget duration option that ends at the next 17:00, with its label from a string resource.
 * getEndTime drops the minutes, seconds and milliseconds, then moves to 17:00 today or tomorrow.
 */
package com.oblatia.rp1.view.widget.duration;

import android.content.Context;

import com.oblatia.rp1.R;

import java.util.Calendar;

public class Duration5PM implements  Duration {

	private Context ctx;
	
	public Duration5PM(Context ctx) {
		this.ctx = ctx;
	}
	@Override
	public String getLabel() {
		return ctx.getString(R.string.widget_duration_5pm);
	}

	@Override
	public long getEndTime() {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.MILLISECOND,0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MINUTE, 0);
		
		// At 20:15 this is -3, so adding a day and then 3 hours back lands on 17:00 tomorrow. At
		// 10:05 it is 7, giving 17:00 today, and any time in the 17:00 hour gives 17:00 tomorrow.
		int offsetHours = 17 - c.get(Calendar.HOUR_OF_DAY);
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
