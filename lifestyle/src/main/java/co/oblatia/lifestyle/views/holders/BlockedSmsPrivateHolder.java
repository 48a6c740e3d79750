/*
 * Renders a blocked SMS from a private sender. Only the event time is kept, so the row shows a
 * fixed private-SMS title, the SMS icon and the time, and neither a message nor a sender is
 * decrypted.
 */
package co.oblatia.lifestyle.views.holders;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.oblatia.lifestyle.R;
import co.oblatia.lifestyle.core.event.dto.BlockedSmsPrivateEvent;
import co.oblatia.lifestyle.core.util.Util;

public class BlockedSmsPrivateHolder extends EventLogItem {

    // FIELDS //
    private final long eventTime;

    // METHODS //
    public BlockedSmsPrivateHolder(Context ctx, BlockedSmsPrivateEvent event) {
        super(ctx, event);

        // Only the time is copied from the event, because nothing else is needed to render this
        // row.
        this.eventTime = event.getTime();
    }

    /**
     * We can use similar layout to the one used by BlockedCallHolder.
     */
    @Override public int getLayoutResourceId() {
        // Reuses the call and SMS layout, and leaves the SMS text and contact photo views in it
        // untouched.
        return R.layout.li_event_callsms;
    }

    @Override
    public void initializeView() {

        ImageView eventIcon = (ImageView) row.findViewById(R.id.eventIcon);
        TextView title = (TextView) row.findViewById(R.id.eventListItemTitle);
        TextView time = (TextView) row.findViewById(R.id.eventListItemTime);
        LinearLayout mainContainer = (LinearLayout) row.findViewById(R.id.event_list_item_callsms);

        // No dialog for private events, a click only toggles the read state
        mainContainer.setOnClickListener( new View.OnClickListener() {
            @Override public void onClick(View v) {
                switchReadState();
            }
        });

        title.setText(ctx.getString(R.string.event_private_sms));
        // The icon is set explicitly because the shared layout also serves call rows.
        eventIcon.setImageResource(R.drawable.ic_event_blockedsms);
        time.setText(Util.DateTime.formatTime(ctx, eventTime));

        updateView();
    }

}
