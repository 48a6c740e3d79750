/*
 * Fills the empty-list placeholder row with the no-events string; it stores nothing of its own and
 * only passes the event on to EventLogItem.
 */
package co.oblatia.lifestyle.views.holders;

import android.content.Context;
import android.widget.TextView;

import co.oblatia.lifestyle.R;
import co.oblatia.lifestyle.core.event.BaseEvent;

public class NoEventHolder extends EventLogItem {
    public NoEventHolder(Context ctx, BaseEvent event) {
        super(ctx, event);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.li_event_empty;
    }

    @Override
    public void initializeView() {
        final TextView title = (TextView) this.row.findViewById((R.id.eventListItemTitle));
        title.setText(this.ctx.getString(R.string.block_no_events));
    }
}
