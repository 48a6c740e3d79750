/*
 * Builds a list row for a sent SMS. The constructor decrypts the number from getCallerId and the
 * message once. initializeView shows the contact name or number, the quoted message, the sent-SMS
 * icon, the local time and the contact photo. Tapping opens openDialogForCallAndSms with the
 * sent-SMS label and the message. The flow matches the received SMS row and differs only in icon
 * and dialog label.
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
import com.oblatia.rp1.core.event.dto.SentSmsEvent;
import com.oblatia.rp1.core.util.Util;

public class SentSmsHolder extends BaseEventHolder {

	private ImageView eventIcon;
	private TextView title;
	private TextView smsText;
	private TextView time;
	
	private ImageView photo;
	private LinearLayout mainContainer;
	
	private final String callerId;
	private final String message;
	private final long eventTime;
	
	public SentSmsHolder(Context ctx, SentSmsEvent event) {
		super(ctx,event);

		Encryption enc = EncryptionFactory.getEncryption(ctx);
		this.callerId = enc.decrypt(event.getCallerId());
		// Both fields are decrypted before any view exists, so the click listener captures
		// plaintext.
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
				openDialogForCallAndSms(callerId, eventTime, ctx.getString(R.string.event_type_sent_sms), message);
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
		// A null name from findNameByNumber leaves the raw number as the title.
		this.title.setText((name == null ? callerId : name));
	}
	
	private void setSMS() {
		// Call rows share this layout and never touch this view, so it is made visible here.
		this.smsText.setVisibility(View.VISIBLE);
		// Quotes the message, so hi becomes "hi". A null message would show as the four letters
		// null.
		this.smsText.setText(("\"" + this.message + "\""));
	}
	
	private void setSmsIcon() {
		this.eventIcon.setImageResource(R.drawable.ic_event_sentsms);
	}
	
	private void setTime() {
		this.time.setText(Util.formatLocaleTime(eventTime,ctx));
	}
	
	private void setContactPhoto() {
		ContactImageLoader mContactImageLoader = new ContactImageLoader(ctx);

		// A new loader is made on each bind, and its bitmap is set directly with no fallback
		// image.
		Bitmap bitmap = mContactImageLoader.fetchImage(callerId);
		
		photo.setImageBitmap(bitmap);
	}
}
