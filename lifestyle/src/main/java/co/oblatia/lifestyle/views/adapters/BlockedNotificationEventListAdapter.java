/*
 * Shows a list of blocked notification events in the built-in two-line row: the first line joins
 * the title and the formatted time, and the second line holds the text.
 */
package co.oblatia.lifestyle.views.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import co.oblatia.lifestyle.core.event.dto.BlockedNotificationEvent;
import co.oblatia.lifestyle.core.util.Util;

/**
 * The notifications an app posted while blocked: title with time, and text.
 */
public class BlockedNotificationEventListAdapter extends ArrayAdapter<BlockedNotificationEvent> {

    public BlockedNotificationEventListAdapter(Context ctx, List<BlockedNotificationEvent> events) {
        // The layout passed here is the same one getView inflates itself.
        super(ctx, android.R.layout.simple_list_item_2, events);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when the list offers one and inflates a new one only when it
        // doesn't.
        View row = convertView != null ? convertView
            : LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
        // The title and the time are joined with two spaces, for example a title followed by two
        // spaces and then the event time formatted by Util.DateTime.formatTime.
        BlockedNotificationEvent event = getItem(position);
        ((TextView) row.findViewById(android.R.id.text1)).setText(event.getTitle() + "  " + Util.DateTime.formatTime(getContext(), event.getTime()));
        ((TextView) row.findViewById(android.R.id.text2)).setText(event.getText());
        return row;
    }
}
