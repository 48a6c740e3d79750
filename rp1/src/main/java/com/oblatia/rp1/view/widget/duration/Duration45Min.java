/*
 * Widget duration option, labelled from a string resource, that ends exactly 45 minutes from now;
 * unlike the hour-based options it keeps the current seconds and milliseconds.
 */
package com.oblatia.rp1.view.widget.duration;

import android.content.Context;

import com.oblatia.rp1.R;

import java.util.Calendar;

public class Duration45Min implements  Duration {

	private Context ctx;
	
	public Duration45Min(Context ctx) {
		this.ctx = ctx;
	}
	@Override
	public String getLabel() {
		return ctx.getString(R.string.widget_duration_45min);
	}

	@Override
	public long getEndTime() {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.MINUTE, 45);
		return c.getTimeInMillis();
	}

}
