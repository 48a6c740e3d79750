/*
 * Shows a fixed title and text that are passed in directly rather than read from an event.
 */
package co.oblatia.lifestyle.views.holders;

import android.content.Context;
import android.widget.TextView;

import co.oblatia.lifestyle.R;

public class TextItem extends EventLogItem {
    private String title;
    private String text;

    /**
     * Uses the context-only super constructor, so no event is attached to this row.
     */
    public TextItem(Context ctx, String title, String text) {
        super(ctx);
        this.title = title;
        this.text = text;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.li_event_text;
    }

    @Override
    public void initializeView() {
        ((TextView) this.row.findViewById(R.id.eventListItemTitle)).setText(this.title);
        ((TextView) this.row.findViewById(R.id.eventListItemText)).setText(this.text);
    }
}
