/*
 * Row holder for a blocked SMS from a known number. The caller id and the message are decrypted
 * once in the constructor. The row shows the contact name or raw number, the quoted message, an
 * SMS icon, the time and the contact photo. A tap opens the shared call/SMS dialog with the
 * message, where the user can call back, reply or toggle the read state.
 */
package com.oblatia.rp1.view.event.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.rp1.R;
import com.oblatia.rp1.core.contact.ContactImageLoader;
import com.oblatia.rp1.core.encryption.Encryption;
import com.oblatia.rp1.core.encryption.EncryptionFactory;
import com.oblatia.rp1.core.event.dto.BlockedSmsEvent;
import com.oblatia.rp1.core.util.Util;

public class BlockedSmsHolder extends BaseEventHolder {

	private final String callerId;
	private final String message;

	private TextView title;
	private TextView smsText;
	private TextView time;
	private ImageView photo;
	private LinearLayout mainContainer;
	private ImageView eventIcon;
	private final long eventTime;

	public BlockedSmsHolder(Context ctx,BlockedSmsEvent event) {
		super(ctx, event);
		Encryption encryption = EncryptionFactory.getEncryption(ctx);
		this.callerId = encryption.decrypt(event.getCallerId());
		this.message = encryption.decrypt(event.getMessage());
		this.eventTime = event.getTime();
	}

	@Override
	public int getLayoutResourceId() {
		return R.layout.event_list_item_callsms;
	}

	@Override
	public void initializeView() {
		eventIcon = (ImageView) row.findViewById(R.id.eventIcon);
		title = (TextView) row.findViewById(R.id.eventListItemTitle);
		smsText = (TextView) row.findViewById(R.id.eventListItemSMS);
		time = (TextView) row.findViewById(R.id.eventListItemTime);
		photo = (ImageView) row.findViewById(R.id.eventContactPhoto);
		mainContainer = (LinearLayout) row.findViewById(R.id.event_list_item_callsms);

		// set an onClickListener onto the main view
		mainContainer.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				openDialogForCallAndSms(callerId, eventTime, ctx.getString(R.string.event_type_blocked_sms), message);
			}
		});
		// call the setters
		setTitle();
		setSMS();
		setSmsIcon();
		setTime();
		setContactPhoto();
		disableRowWhenMarked(eventTime);
	}

	private void setTitle() {
		// Needs setContacts to have run first, and shows the decrypted number when no contact
		// matches.
		String contactName = findNameByNumber(callerId);
		title.setText(contactName != null ? contactName : callerId);
	}

	private void setSMS() {
		// The message view sits in a layout shared with the call holders, which never touch it, so
		// only SMS rows make it visible.
		smsText.setVisibility(View.VISIBLE);
		// Wraps the message in literal quotes, so a message hi is shown as "hi".
		smsText.setText("\"" + message + "\"");
	}

	private void setSmsIcon() {
		// Sets the SMS icon on a layout that the blocked-call rows use without changing the icon.
		eventIcon.setImageResource(R.drawable.ic_event_blockedsms);
	}

	private void setTime() {
		time.setText(Util.formatLocaleTime(eventTime, ctx));
	}

	private void setContactPhoto() {
		photo.setImageBitmap(new ContactImageLoader(ctx).fetchImage(callerId));
	}
}
