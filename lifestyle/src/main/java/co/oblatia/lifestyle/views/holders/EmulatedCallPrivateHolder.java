/*
 * Builds an event-log row for an emulated call that carries no caller id. It shows a fixed
 * private-call title, the call icon and the event time, with no photo and no contact lookup.
 * Tapping the row toggles the read state in place instead of opening the detail dialog, because no
 * number is stored for the dialog's dial and SMS buttons.
 */
package co.oblatia.lifestyle.views.holders;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.oblatia.lifestyle.R;
import co.oblatia.lifestyle.core.event.BaseEvent;
import co.oblatia.lifestyle.core.util.Util;

public class EmulatedCallPrivateHolder extends EventLogItem {

	private final long eventTime;
	
    /**
     * Takes a plain BaseEvent, and getHolder passes the event uncast, since only getTime is read.
     */
    public EmulatedCallPrivateHolder(Context ctx, BaseEvent event) {
        super(ctx, event);
		eventTime = event.getTime();
    }

	@Override
	public int getLayoutResourceId() {
		return R.layout.li_event_callsms;
	}

	@Override
	public void initializeView () {
        final ImageView eventIcon = (ImageView) this.row.findViewById(R.id.eventIcon);
        final TextView title = (TextView) this.row.findViewById(R.id.eventListItemTitle);
        final TextView time = (TextView) this.row.findViewById(R.id.eventListItemTime);
		final LinearLayout mainContainer = (LinearLayout) this.row.findViewById(R.id.event_list_item_callsms);
		mainContainer.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Flips the stored read flag and repaints this row right away.
				switchReadState();
			}
		});

        title.setText(ctx.getString(R.string.event_private_call));
        eventIcon.setImageResource(R.drawable.ic_event_call);
        time.setText(Util.DateTime.formatTime(ctx, this.eventTime));
        updateView();
	}

}
