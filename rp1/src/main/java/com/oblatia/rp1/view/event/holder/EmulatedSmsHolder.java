/*
 * Builds a list row for an emulated received SMS. The constructor decrypts both the sender number
 * and the message body. initializeView then shows the contact name or number, the quoted message,
 * the SMS icon, the local time and the contact photo. Tapping opens openDialogForCallAndSms with
 * the number, time, incoming-SMS label and message, all read from fields set in the constructor,
 * so decryption happens once per holder.
 */
package com.oblatia.rp1.view.event.holder;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.rp1.R;
import com.oblatia.rp1.core.contact.ContactImageLoader;
import com.oblatia.rp1.core.encryption.Encryption;
import com.oblatia.rp1.core.encryption.EncryptionFactory;
import com.oblatia.rp1.core.event.dto.EmulatedSmsEvent;
import com.oblatia.rp1.core.util.Util;

public class EmulatedSmsHolder extends BaseEventHolder {

	private ImageView eventIcon;
	private TextView title;
	private TextView smsText;
	private TextView time;
	
	private ImageView photo;
	private LinearLayout mainContainer;
	
	private final String callerId;
	private final String message;
	private final long eventTime;
	
	public EmulatedSmsHolder(Context ctx, EmulatedSmsEvent event) {
		super(ctx,event);

		Encryption enc = EncryptionFactory.getEncryption(ctx);
		this.callerId = enc.decrypt(event.getCallerId());
		// Both values go through the same Encryption instance from EncryptionFactory.
		this.message = enc.decrypt(event.getMessage());
		this.eventTime = event.getTime();
	}
	
	@Override
	public int getLayoutResourceId() {
		return R.layout.event_list_item_callsms;
	}

	@Override
	public void initializeView() {
		this.eventIcon = (ImageView) row.findViewById(R.id.eventIcon);
		this.title = (TextView) row.findViewById(R.id.eventListItemTitle);
		this.smsText = (TextView) row.findViewById(R.id.eventListItemSMS);
		this.time = (TextView) row.findViewById(R.id.eventListItemTime);
		this.photo = (ImageView) row.findViewById(R.id.eventContactPhoto);
		this.mainContainer = (LinearLayout) row.findViewById(R.id.event_list_item_callsms);
		
		mainContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Unlike the call row, the message is passed as the last argument so the dialog
				// can show it.
				openDialogForCallAndSms(callerId, eventTime, ctx.getString(R.string.event_type_in_sms), message);
			}
		});
		
		this.setTitle();
		this.setSMS();
		this.setSmsIcon();
		this.setTime();
		this.setContactPhoto();
		
		this.disableRowWhenMarked(eventTime);
	}
	
	private void setTitle() {
		String name = this.findNameByNumber(callerId);
		// If findNameByNumber returns null, the raw number becomes the title.
		this.title.setText((name == null ? callerId : name));
	}
	
	private void setSMS() {
		// Call rows share this layout but never touch this view, so each SMS holder makes it
		// visible itself.
		this.smsText.setVisibility(View.VISIBLE);
		// Wraps the text in quotes, so hello becomes "hello". A null message would concatenate as
		// the four letters null.
		this.smsText.setText(("\"" + this.message + "\""));
	}
	
	private void setSmsIcon() {
		this.eventIcon.setImageResource(R.drawable.ic_event_sms);
	}
	
	private void setTime() {
		this.time.setText(Util.formatLocaleTime(eventTime,ctx));
	}
	
	private void setContactPhoto() {
		ContactImageLoader mContactImageLoader = new ContactImageLoader(ctx);

		// The photo lookup is keyed by the decrypted number, not the displayed name.
		Bitmap bitmap = mContactImageLoader.fetchImage(callerId);
		
		photo.setImageBitmap(bitmap);
	}
}
