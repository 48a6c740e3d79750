/*
 * Renders a blocked call from a private caller. No caller id is read or decrypted and no contact
 * is looked up, so the row shows only a fixed private-call title and the event time.
 */
package co.oblatia.lifestyle.views.holders;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.oblatia.lifestyle.R;
import co.oblatia.lifestyle.core.event.BaseEvent;
import co.oblatia.lifestyle.core.util.Util;

public class BlockedCallPrivateHolder extends EventLogItem {

    // FIELDS //
    private final long eventTime;

    // METHODS //
    public BlockedCallPrivateHolder(Context ctx, BaseEvent event) {
        // Only the time is copied from the event, because nothing else is needed to render this
        // row.
        super(ctx, event);

        this.eventTime = event.getTime();
    }

    /**
     * We can use similar layout to the one used by BlockedCallHolder.
     */
    @Override public int getLayoutResourceId() {
        // Shares the call and SMS row layout, and the contact photo view in it is not touched
        // here.
        return R.layout.li_event_callsms;
    }

    @Override
    public void initializeView() {

        TextView title = (TextView) row.findViewById(R.id.eventListItemTitle);
        TextView time = (TextView) row.findViewById(R.id.eventListItemTime);
        LinearLayout mainContainer = (LinearLayout) row.findViewById(R.id.event_list_item_callsms);

        // No dialog for private events, a click only toggles the read state
        mainContainer.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchReadState();
            }
        });

        // The title is a localized constant because the event carries no caller to display.
        title.setText(ctx.getString(R.string.event_private_call));
        time.setText(Util.DateTime.formatTime(ctx, eventTime));

        updateView();
    }
}
