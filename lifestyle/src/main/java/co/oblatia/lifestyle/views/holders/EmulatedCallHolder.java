/*
 * Builds one event-log row for an emulated incoming call. The constructor decrypts the caller id
 * once and keeps the event time; initializeView then fills the shared call/SMS row layout from
 * those two fields. The title shows the matched contact's name when the number resolves to a
 * contact, otherwise the decrypted number itself. Tapping the row opens the base class detail
 * dialog with the call type label and no message text. setRow must run before initializeView,
 * because every view lookup goes through row.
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
import co.oblatia.lifestyle.core.event.dto.EmulatedCallEvent;
import co.oblatia.lifestyle.core.util.Util;

public class EmulatedCallHolder extends EventLogItem {

    private final String callerId;
	private final long eventTime;
	
    public EmulatedCallHolder(Context ctx, EmulatedCallEvent event) {
        super(ctx, event);
        final Encryption encryption = Encryption.getInstance();
        // Decrypted once here, so the row title, the contact lookup and the dialog's dial and SMS
        // actions all use the same plain number.
        callerId = encryption.decrypt(event.getCallerId());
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
        final ImageView photo = (ImageView) row.findViewById(R.id.eventContactPhoto);
		final LinearLayout mainContainer = (LinearLayout) this.row.findViewById(R.id.event_list_item_callsms);
		mainContainer.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// A null text makes the dialog show an empty message area, since a call has no
				// body.
				openDialogForCallAndSms(callerId, eventTime, ctx.getString(R.string.event_type_in_call), null);
			}
		});

		// A null contact means the number has no match; the title then falls back to callerId.
		final ContactProvider.PhoneContact contact = getContact(callerId);
        title.setText(contact != null ? contact.name : callerId);
        eventIcon.setImageResource(R.drawable.ic_event_call);
        time.setText(Util.DateTime.formatTime(ctx, this.eventTime));
        photo.setImageBitmap(new ContactImageLoader(ctx).getBitmap(contact));
        // Applies the stored read state to the checkbox icon and row transparency after the
        // content is set.
        updateView();
	}

}
