/*
 * Renders a day separator in the event log from a StopProfileEvent's start time. The label is the
 * localized today or yesterday text for those days, and otherwise the weekday, with the full date
 * shown on a second line.
 */
package co.oblatia.lifestyle.views.holders;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import co.oblatia.lifestyle.R;
import co.oblatia.lifestyle.core.event.dto.StopProfileEvent;
import co.oblatia.lifestyle.core.util.Util;

import java.util.Calendar;

public class DateHolder extends EventLogItem {

    // FIELDS //
    private TextView date;
    private TextView dateBelow;
    private StopProfileEvent event;

    // METHODS //
    public DateHolder(Context ctx, StopProfileEvent event) {
        super(ctx, event);
        this.event = event;
    }

    @Override public int getLayoutResourceId() {
        return R.layout.li_event_date;
    }

    @Override public void initializeView() {
        date = (TextView) row.findViewById(R.id.eventlogDate);
        dateBelow = (TextView) row.findViewById(R.id.eventlogDateBelow);

        // The day is chosen from the profile's start time, not from the event time.
        long startTime = event.getStartTime();

        Calendar today = Calendar.getInstance();
        Calendar yesterday = Calendar.getInstance();
        // Calendar.add rolls across month and year boundaries, so on 1 January yesterday becomes
        // 31 December of the previous year. Comparing YEAR as well as DAY_OF_YEAR keeps that case
        // correct.
        yesterday.add(Calendar.DAY_OF_MONTH, -1);

        Calendar eventDate = Calendar.getInstance();
        eventDate.setTimeInMillis(startTime);

        boolean isToday = today.get(Calendar.YEAR) == eventDate.get(Calendar.YEAR)
                && today.get(Calendar.DAY_OF_YEAR) == eventDate.get(Calendar.DAY_OF_YEAR);
        boolean isYesterday = yesterday.get(Calendar.YEAR) == eventDate.get(Calendar.YEAR)
                && yesterday.get(Calendar.DAY_OF_YEAR) == eventDate.get(Calendar.DAY_OF_YEAR);

        // For example, an event from three days ago matches neither check, so it gets the weekday
        // pattern here and the day pattern on the line below.
        String dateText = isToday ? ctx.getString(R.string.general_today_cap)
                : (isYesterday ? ctx.getString(R.string.general_yesterday_cap)
                : Util.DateTime.format(ctx, R.string.pattern_weekday, startTime));

        // If the date is neither today nor yesterday, we also display the full date
        if(!isToday && !isYesterday) {
            dateBelow.setText(Util.DateTime.format(ctx, R.string.pattern_day, startTime));
            dateBelow.setVisibility(View.VISIBLE);
        }

        date.setText(dateText);
    }

}
