/*
 * Row holder for a blocked call from a known number. The stored caller id is decrypted once in the
 * constructor. The row shows the matching contact name or the raw number, the time and the contact
 * photo, and a tap opens the shared call/SMS dialog.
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
import com.oblatia.rp1.core.event.dto.BlockedCallEvent;
import com.oblatia.rp1.core.util.Util;

public class BlockedCallHolder extends BaseEventHolder {

	private final String callerId;

	private TextView title;
	private TextView time;
	private ImageView photo;
	private LinearLayout mainContainer;
	private final long eventTime;

	public BlockedCallHolder(Context ctx, BlockedCallEvent event) {
		super(ctx, event);

		Encryption encryption = EncryptionFactory.getEncryption(ctx);
		// Decrypted here so that every later lookup, dialog and intent uses the plain number.
		this.callerId = encryption.decrypt(event.getCallerId());
		this.eventTime = event.getTime();
	}

	@Override
	public int getLayoutResourceId() {
		return R.layout.event_list_item_callsms;
	}

	@Override
	public void initializeView() {
		title = (TextView) row.findViewById(R.id.eventListItemTitle);
		time = (TextView) row.findViewById(R.id.eventListItemTime);
		photo = (ImageView) row.findViewById(R.id.eventContactPhoto);
		mainContainer = (LinearLayout) row.findViewById(R.id.event_list_item_callsms);

		// set an onClickListener onto the main view
		mainContainer.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Passes null as the text, which the shared dialog turns into an empty SMS area.
				openDialogForCallAndSms(callerId, eventTime, ctx.getString(R.string.event_type_blocked_call), null);
			}
		});
		setTitle();
		setTime();
		setContactPhoto();
		disableRowWhenMarked(eventTime);
	}

	private void setTitle() {
		// Needs setContacts to have run first, and falls back to the decrypted number when no
		// contact matches.
		String contactName = findNameByNumber(callerId);
		title.setText(contactName != null ? contactName : callerId);
	}

	private void setTime() {
		time.setText(Util.formatLocaleTime(eventTime, ctx));
	}

	private void setContactPhoto() {
		photo.setImageBitmap(new ContactImageLoader(ctx).fetchImage(callerId));
	}
}
