/*
 * Shows one sent SMS in the event log: the contact name or raw number, the quoted message, the
 * time and the contact photo. The caller id and message are decrypted once in the constructor.
 * Those decrypted values are used both for display and for the detail dialog opened on tap.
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
import co.oblatia.lifestyle.core.event.dto.SentSmsEvent;
import co.oblatia.lifestyle.core.util.Util;

public class SentSmsHolder extends EventLogItem {
    private final String callerId;
    private final String message;
    private final long eventTime;

    /**
     * Decryption happens here rather than in initializeView, so binding the row again does not
     * decrypt again; the event time is stored unchanged.
     */
    public SentSmsHolder(Context ctx, SentSmsEvent event) {
        super(ctx, event);

        final Encryption encryption = Encryption.getInstance();
        this.callerId = encryption.decrypt(event.getCallerId());
        this.message = encryption.decrypt(event.getMessage());
        this.eventTime = event.getTime();
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.li_event_callsms;
    }

    @Override
    public void initializeView() {
        final ImageView eventIcon = (ImageView) this.row.findViewById(R.id.eventIcon);
        final TextView title = (TextView) this.row.findViewById(R.id.eventListItemTitle);
        final TextView smsText = (TextView) this.row.findViewById(R.id.eventListItemSMS);
        final TextView time = (TextView) this.row.findViewById(R.id.eventListItemTime);
        final ImageView photo = (ImageView) this.row.findViewById(R.id.eventContactPhoto);
        final LinearLayout mainContainer = (LinearLayout) this.row.findViewById(R.id.event_list_item_callsms);
        mainContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Passes the decrypted caller id and message, plus the localised sent-SMS label,
                // to the inherited dialog helper.
                SentSmsHolder.this.openDialogForCallAndSms(callerId, eventTime, ctx.getString(R.string.event_type_sent_sms), message);
            }
        });

        final ContactProvider.PhoneContact contact = getContact(this.callerId);
        // Falls back to the raw caller id when no contact matches.
        title.setText(contact != null ? contact.name : this.callerId);
        smsText.setVisibility(View.VISIBLE);
        smsText.setText("\"" + this.message + "\"");
        eventIcon.setImageResource(R.drawable.ic_event_sentsms);
        time.setText(Util.DateTime.formatTime(this.ctx, this.eventTime));
        // The same lookup result, which may be null, is handed to the image loader.
        photo.setImageBitmap(new ContactImageLoader(this.ctx).getBitmap(contact));

        // updateView runs last, after every field of the row has been set.
        this.updateView();
    }
}
