/*
 * Widget duration option, labelled from a string resource, that ends exactly 15 minutes from now;
 * unlike the hour-based options it keeps the current seconds and milliseconds.
 */
package com.oblatia.rp1.view.widget.duration;

import android.content.Context;

import com.oblatia.rp1.R;

import java.util.Calendar;

public class Duration15Min implements Duration {

	private Context ctx;

	public Duration15Min(Context ctx) {
		this.ctx = ctx;
	}

	@Override
	public String getLabel() {
		return ctx.getString(R.string.widget_duration_15min);
	}

	@Override
	public long getEndTime() {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.MINUTE, 15);
		return c.getTimeInMillis();
	}

}
