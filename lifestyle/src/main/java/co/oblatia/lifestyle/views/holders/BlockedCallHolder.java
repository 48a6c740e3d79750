/*
 * Renders one blocked-call log row. The constructor decrypts the stored caller id once, and
 * initializeView shows the matching contact's name and photo, or the raw number when no contact
 * matches, along with the call time. Tapping the row hands the id, the time and a blocked-call
 * label to the base class's shared call and SMS dialog.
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
import co.oblatia.lifestyle.core.event.dto.BlockedCallEvent;
import co.oblatia.lifestyle.core.util.Util;

public class BlockedCallHolder extends EventLogItem {

    // FIELDS //
    private final String callerId;
    private final long eventTime;


    // METHODS //
    public BlockedCallHolder(Context ctx, BlockedCallEvent event) {
        super(ctx, event);

        Encryption encryption = Encryption.getInstance();
        // Decrypted once here, so row rendering and the dialog both work with the plain value.
        this.callerId = encryption.decrypt(event.getCallerId());
        eventTime = event.getTime();
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.li_event_callsms;
    }

    @Override
    public void initializeView() {
        TextView title = (TextView) row.findViewById(R.id.eventListItemTitle);
        TextView time = (TextView) row.findViewById(R.id.eventListItemTime);
        ImageView photo = (ImageView) row.findViewById(R.id.eventContactPhoto);
        LinearLayout mainContainer = (LinearLayout) row.findViewById(R.id.event_list_item_callsms);

        mainContainer.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No message is passed for calls, unlike the SMS row, which passes its decrypted
                // body.
                openDialogForCallAndSms(callerId, eventTime, ctx.getString(R.string.event_type_blocked_call), null);
            }
        });

        ContactProvider.PhoneContact contact = getContact(callerId);
        // getContact may return null, and the title then falls back to the decrypted caller id
        // while the photo loader receives null.
        title.setText(contact != null ? contact.name : callerId);
        time.setText(Util.DateTime.formatTime(ctx, eventTime));
        photo.setImageBitmap(new ContactImageLoader(ctx).getBitmap(contact));

        updateView();
    }

}
