/*
 * Builds an event-log row for an emulated SMS that has no sender number. Only the message body is
 * decrypted and kept, along with the event time. The row shows a fixed private-SMS title, the
 * quoted message, the sent-SMS icon and the time, with no contact photo. Tapping it toggles the
 * read state directly, because no caller id exists for the detail dialog.
 */
package co.oblatia.lifestyle.views.holders;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.oblatia.lifestyle.R;
import co.oblatia.lifestyle.core.encryption.Encryption;
import co.oblatia.lifestyle.core.event.dto.EmulatedSmsPrivateEvent;
import co.oblatia.lifestyle.core.util.Util;

public class EmulatedSmsPrivateHolder extends EventLogItem {

    private final String message;

	private final long eventTime;
	
    public EmulatedSmsPrivateHolder(Context ctx, EmulatedSmsPrivateEvent event) {
        super(ctx, event);
        final Encryption encryption = Encryption.getInstance();
        // The message is the only decrypted field, since this event exposes no caller id.
        message = encryption.decrypt(event.getMessage());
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
        final TextView smsText = (TextView) this.row.findViewById(R.id.eventListItemSMS);
        final TextView time = (TextView) this.row.findViewById(R.id.eventListItemTime);
		final LinearLayout mainContainer = (LinearLayout) this.row.findViewById(R.id.event_list_item_callsms);
		mainContainer.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Toggles between read and unread on each tap and repaints this row.
				switchReadState();
			}
		});

        title.setText(ctx.getString(R.string.event_private_sms));
        smsText.setVisibility(View.VISIBLE);
        smsText.setText("\"" + message + "\"");
        // This private SMS holder uses the sent-SMS icon, while EmulatedSmsHolder uses the plain
        // SMS icon.
        eventIcon.setImageResource(R.drawable.ic_event_sentsms);
        time.setText(Util.DateTime.formatTime(ctx, this.eventTime));
        updateView();
	}

}
