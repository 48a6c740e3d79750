/*
 * Widget duration option that ends at the next 23:00, with its label from a string resource.
 * getEndTime drops the minutes, seconds and milliseconds, then moves to 23:00 today or tomorrow.
 */
package com.oblatia.rp1.view.widget.duration;

import android.content.Context;

import com.oblatia.rp1.R;

import java.util.Calendar;

public class Duration11PM implements  Duration {

	private Context ctx;
	
	public Duration11PM(Context ctx) {
		this.ctx = ctx;
	}
	@Override
	public String getLabel() {
		return ctx.getString(R.string.widget_duration_11pm);
	}

	@Override
	public long getEndTime() {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.MILLISECOND,0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MINUTE, 0);
		
		// Hours run 0 to 23, so this is never negative. At 14:37 it is 9, giving 23:00 today; at
		// 23:xx it is 0, giving 23:00 tomorrow.
		int offsetHours = 23 - c.get(Calendar.HOUR_OF_DAY);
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
