/*
 * Renders a finished profile session as its duration, plus a line with the profile name, start
 * date and start and end times, computed from the event's two timestamps.
 */
package co.oblatia.lifestyle.views.holders;

import android.content.Context;
import android.widget.TextView;

import co.oblatia.lifestyle.R;
import co.oblatia.lifestyle.core.event.dto.StopProfileEvent;
import co.oblatia.lifestyle.core.util.Util;

public class StopProfileHolder extends EventLogItem {
    private StopProfileEvent event;

    public StopProfileHolder(Context ctx, StopProfileEvent event) {
        super(ctx, event);
        this.event = event;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.li_event_profile;
    }

    @Override
    public void initializeView() {
        // Event times are in milliseconds; the duration becomes seconds. For
        // example, 150000 ms gives 150 s.
        final long time = (this.event.getTime() - this.event.getStartTime()) / 1000;
        // Formatted first for every duration, then replaced below for short ones.
        String timeString = Util.formatTimeUnit(this.ctx, time, 2) + " ( OFFTIME )";

        // This branch runs when the duration is less than one minute.
        if (time < 60) {
            // For example, a 45000 ms session gives 45 s, so the singular plural form is filled
            // with "< 1" instead.
            final String minuteString = this.ctx.getResources().getQuantityString(R.plurals.minutes, 1);
            timeString = String.format(minuteString, "< 1") + " ( OFFTIME ) ";
        }

        final TextView text = (TextView) this.row.findViewById(R.id.text);
        text.setText(timeString);

        final TextView timestamp = (TextView) this.row.findViewById(R.id.timestamp);
        // Produces "( name ) date start - end", with the date and first time taken from
        // getStartTime and the last time from getTime.
        timestamp.setText(String.format("( %s ) %s %s - %s",
                this.event.getProfileName(),
                Util.DateTime.formatDate(this.ctx, this.event.getStartTime()),
                Util.DateTime.formatTime(this.ctx, this.event.getStartTime()),
                Util.DateTime.formatTime(this.ctx, this.event.getTime())
        ));
    }
}
