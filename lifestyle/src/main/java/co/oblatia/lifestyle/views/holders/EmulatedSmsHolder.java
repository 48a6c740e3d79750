/*
 * Builds an event-log row for an emulated incoming SMS. The constructor decrypts both the sender
 * number and the message body and keeps the event time. initializeView shows the contact name or
 * the raw number as the title, the quoted message, the SMS icon, the time and the contact photo.
 * Tapping the row opens the base class detail dialog with the SMS type label and the unquoted
 * message. setRow must be called before initializeView.
 */
package co.oblatia.lifestyle.views.holders;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.oblatia.lifestyle.R;
import co.oblatia.lifestyle.core.contact.ContactImageLoader;
import co.oblatia.lifestyle.core.contact.ContactProvider;
import co.oblatia.lifestyle.core.encryption.Encryption;
import co.oblatia.lifestyle.core.event.dto.EmulatedSmsEvent;
import co.oblatia.lifestyle.core.util.Util;

public class EmulatedSmsHolder extends EventLogItem {

    private final String message;
    private final String callerId;
	private final long eventTime;
	
    public EmulatedSmsHolder(Context ctx, EmulatedSmsEvent event) {
        super(ctx, event);
        final Encryption encryption = Encryption.getInstance();
        callerId = encryption.decrypt(event.getCallerId());
        // Kept decrypted so the row preview and the dialog show the same text without decrypting
        // it again.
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
        final ImageView photo = (ImageView) row.findViewById(R.id.eventContactPhoto);
		final LinearLayout mainContainer = (LinearLayout) this.row.findViewById(R.id.event_list_item_callsms);
		mainContainer.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				openDialogForCallAndSms(callerId, eventTime, ctx.getString(R.string.event_type_in_sms), message);
			}
		});

		final ContactProvider.PhoneContact contact = getContact(callerId);
        title.setText(contact != null ? contact.name : callerId);
        // The call holders never touch this view; the SMS holders switch it on before filling it.
        smsText.setVisibility(View.VISIBLE);
        // Wrapped in literal quotes, so a message hi shows as "hi".
        smsText.setText("\"" + message + "\"");
        eventIcon.setImageResource(R.drawable.ic_event_sms);
        time.setText(Util.DateTime.formatTime(ctx, this.eventTime));
        photo.setImageBitmap(new ContactImageLoader(ctx).getBitmap(contact));
        updateView();
	}

}
