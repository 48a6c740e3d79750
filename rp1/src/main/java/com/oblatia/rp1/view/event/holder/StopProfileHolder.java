/*
 * Shows a profile row whose title joins the profile name with the start date, the start time and
 * the end time. Only the title view is bound.
 */
package com.oblatia.rp1.view.event.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.oblatia.rp1.R;
import com.oblatia.rp1.core.event.dto.StopProfileEvent;
import com.oblatia.rp1.core.util.Util;

public class StopProfileHolder extends BaseEventHolder {

	/**
	 * Static, so one value is shared by all instances. Zero doubles as unset, so an event starting
	 * at exactly zero leaves it open to the next one.
	 */
	private static long date_group;
	private StopProfileEvent event;
	private TextView eventlogDate, title;

	public StopProfileHolder(Context ctx, StopProfileEvent event) {
		super(ctx,event);
		this.event = event;
		// remembers the start time of the first profile event seen
		if(date_group==0) date_group =  event.getStartTime();
	}
	
	@Override
	public int getLayoutResourceId() {
		return R.layout.event_list_item_profile;
	}

	@Override
	public void initializeView() {
		this.title = (TextView) row.findViewById(R.id.eventListItemTitle);
		this.setTitle();
	}
	
	private void setDate(CharSequence date_string) {
		this.eventlogDate.setText(date_string);
	}
	
	private void setDateBelow(CharSequence date_below_string) {
		this.eventlogDate.setText(date_below_string);
		this.eventlogDate.setVisibility(View.VISIBLE);
	}
	
	private void setTitle() {
		// The start date and start time come from getStartTime(), while the end of the range is
		// getTime().
		this.title.setText(	event.getProfileName() + ": " +
							Util.formatDate(event.getStartTime()) + ", " + 
							Util.formatTime(event.getStartTime()) + " - " + 
							Util.formatTime(event.getTime()));
	}
}
