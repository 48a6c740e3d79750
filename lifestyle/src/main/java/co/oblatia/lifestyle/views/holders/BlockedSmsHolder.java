/*
 * Renders one blocked-SMS log row on the shared call and SMS layout. The constructor decrypts both
 * the sender id and the message body once. initializeView shows the contact name or raw sender,
 * the quoted body, an SMS icon and the time. A tap passes all of these, with a blocked-SMS label,
 * to the base class's dialog.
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
import co.oblatia.lifestyle.core.event.dto.BlockedSmsEvent;
import co.oblatia.lifestyle.core.util.Util;

public class BlockedSmsHolder extends EventLogItem {

  // FIELDS //
  private final String callerId;
  private final String message;
  private final long eventTime;


  // METHODS //
  public BlockedSmsHolder(Context ctx, BlockedSmsEvent event) {
    super(ctx, event);

    Encryption encryption = Encryption.getInstance();
    this.callerId = encryption.decrypt(event.getCallerId());
    // The message is decrypted together with the caller id, so the row and the dialog only use the
    // plain text.
    this.message = encryption.decrypt(event.getMessage());
    eventTime = event.getTime();
  }

  @Override
  public int getLayoutResourceId() {
    return R.layout.li_event_callsms;
  }


  @Override public void initializeView() {
    ImageView eventIcon = (ImageView) row.findViewById(R.id.eventIcon);
    TextView title = (TextView) row.findViewById(R.id.eventListItemTitle);
    TextView smsText = (TextView) row.findViewById(R.id.eventListItemSMS);
    TextView time = (TextView) row.findViewById(R.id.eventListItemTime);
    ImageView photo = (ImageView) row.findViewById(R.id.eventContactPhoto);
    LinearLayout mainContainer = (LinearLayout) row.findViewById(R.id.event_list_item_callsms);

    mainContainer.setOnClickListener( new View.OnClickListener() {
      @Override public void onClick(View v) {
        openDialogForCallAndSms(callerId, eventTime, ctx.getString(R.string.event_type_blocked_sms), message);
      }
    });

    ContactProvider.PhoneContact contact = getContact(callerId);
    title.setText(contact != null ? contact.name : callerId);
    // The layout is shared with call rows, which never touch this view, so the SMS row makes the
    // text visible itself and also sets its own SMS icon below.
    smsText.setVisibility(View.VISIBLE);
    // The body is wrapped in double quotes, so a message hi is shown as "hi".
    smsText.setText("\"" + message + "\"");
    eventIcon.setImageResource(R.drawable.ic_event_blockedsms);
    time.setText(Util.DateTime.formatTime(ctx, eventTime));
    photo.setImageBitmap(new ContactImageLoader(ctx).getBitmap(contact));

    updateView();
  }


}
