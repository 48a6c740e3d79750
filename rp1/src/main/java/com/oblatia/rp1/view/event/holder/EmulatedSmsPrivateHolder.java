/*
 * Builds a list row for an emulated private SMS. Only the message is decrypted, since no caller
 * number is read from the event, and the title is a fixed string. The row shows the quoted
 * message, an icon and the local time, with no contact photo. Tapping calls markAsRead with the
 * event time rather than opening a dialog, and disableRowWhenMarked uses the same time.
 */
package com.oblatia.rp1.view.event.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.rp1.R;
import com.oblatia.rp1.core.encryption.Encryption;
import com.oblatia.rp1.core.encryption.EncryptionFactory;
import com.oblatia.rp1.core.event.dto.EmulatedSmsPrivateEvent;
import com.oblatia.rp1.core.util.Util;

public class EmulatedSmsPrivateHolder extends BaseEventHolder {

	private ImageView eventIcon;
	private TextView title;
	private TextView smsText;
	private TextView time;
	
	private LinearLayout mainContainer;
	
	private final String message;
	private final long eventTime;
	
	public EmulatedSmsPrivateHolder(Context ctx, EmulatedSmsPrivateEvent event) {
		super(ctx,event);

		Encryption enc = EncryptionFactory.getEncryption(ctx);
		// Kept as plaintext in a final field that only setSMS reads.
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
		this.mainContainer = (LinearLayout) row.findViewById(R.id.event_list_item_callsms);
		
		mainContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Marks by event time alone, since there is no number to pass to a dialog.
				markAsRead(eventTime);
			}
		});
		
		this.setTitle();
		this.setSMS();
		this.setSmsIcon();
		this.setTime();
		
		this.disableRowWhenMarked(eventTime);
	}
	
	private void setTitle() {
		this.title.setText(ctx.getString(R.string.event_private_sms));
	}
	
	private void setSMS() {
		// Set visible explicitly because the call rows sharing this layout leave this view alone.
		this.smsText.setVisibility(View.VISIBLE);
		this.smsText.setText(("\"" + this.message + "\""));
	}
	
	private void setSmsIcon() {
		// Uses the same sent-SMS drawable that SentSmsHolder shows.
		this.eventIcon.setImageResource(R.drawable.ic_event_sentsms);
	}
	
	private void setTime() {
		this.time.setText(Util.formatLocaleTime(eventTime,ctx));
	}
}
