/*
 * Header row that labels one day of the event log, using the start time of a stop-profile event.
 * The day is compared with today and yesterday as yyyy-MM-dd strings in the default time zone. A
 * match gets a localized word with its first letter capitalized. Any other day gets the weekday
 * name plus a full date on a second line.
 */
package com.oblatia.rp1.view.event.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.oblatia.rp1.R;
import com.oblatia.rp1.core.event.dto.StopProfileEvent;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class DateHolder extends BaseEventHolder {

	private TextView date;
	private TextView dateBelow;

	private StopProfileEvent event;

	public DateHolder(Context ctx, StopProfileEvent event) {
		super(ctx, event);
		this.event = event;
	}

	@Override
	public int getLayoutResourceId() {
		return R.layout.event_list_item_date;
	}

	@Override
	public void initializeView() {
		date = (TextView) row.findViewById(R.id.eventlogDate);
		dateBelow = (TextView) row.findViewById(R.id.eventlogDateBelow);

		GregorianCalendar gc = new GregorianCalendar();

		String date_this_formatted = new SimpleDateFormat("yyyy-MM-dd").format(event.getStartTime());
		String date_today_formatted = new SimpleDateFormat("yyyy-MM-dd").format(gc.getTime());
		// Calendar arithmetic handles month and year boundaries, so on the first of a month this
		// gives the last day of the previous month.
		gc.add(Calendar.DAY_OF_MONTH, -1);
		String date_yesterday_formatted = new SimpleDateFormat("yyyy-MM-dd").format(gc.getTime());

		CharSequence date_string;

		if (date_this_formatted.equals(date_today_formatted)) {
			date_string = ctx.getString(R.string.general_today);
			// Upper-cases only the first character, so the resource string must not be empty.
			date_string = Character.toUpperCase(date_string.charAt(0)) + date_string.toString().substring(1);
		} else if (date_this_formatted.equals(date_yesterday_formatted)) {
			date_string = ctx.getString(R.string.general_yesterday);
			date_string = Character.toUpperCase(date_string.charAt(0)) + date_string.toString().substring(1);
		} else {
			date_string = new SimpleDateFormat("EEEE").format(event.getStartTime());
			SimpleDateFormat df = new SimpleDateFormat("dd. MMMM yyyy");
			String localPattern = df.toLocalizedPattern();
			CharSequence date_below_string = new SimpleDateFormat(localPattern).format(event.getStartTime());
			// Only this branch shows the second line. Today and yesterday rows keep that view's
			// visibility from the layout.
			setDateBelow(date_below_string);
		}

		setDate(date_string);
	}

	private void setDate(CharSequence date_string) {
		date.setText(date_string);
	}

	private void setDateBelow(CharSequence date_string) {
		dateBelow.setText(date_string);
		dateBelow.setVisibility(View.VISIBLE);
	}
}
