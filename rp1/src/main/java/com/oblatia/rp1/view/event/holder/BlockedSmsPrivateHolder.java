/*
 * Row holder for a blocked SMS with no sender number. Only the message is decrypted, and the row
 * shows a fixed private-SMS title, the quoted message, the SMS icon and the time. With no number
 * to call or reply to, a tap toggles the read state directly instead of opening the dialog.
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
import com.oblatia.rp1.core.event.dto.BlockedSmsPrivateEvent;
import com.oblatia.rp1.core.util.Util;

public class BlockedSmsPrivateHolder extends BaseEventHolder {

	private final String message;

	private TextView title;
	private TextView smsText;
	private TextView time;
	private LinearLayout mainContainer;
	private ImageView eventIcon;
	private final long eventTime;

	public BlockedSmsPrivateHolder(Context ctx, BlockedSmsPrivateEvent event) {
		super(ctx, event);

		Encryption encryption = EncryptionFactory.getEncryption(ctx);
		// Decrypted once here, and the holder keeps no caller id.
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
		mainContainer = (LinearLayout) row.findViewById(R.id.event_list_item_callsms);

		// set an onClickListener onto the main view
		mainContainer.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Repeated taps alternate between read and unread, restyling the row each time.
				markAsRead(eventTime);
			}
		});
		// call the setters
		setTitle();
		setSMS();
		setSmsIcon();
		setTime();
		disableRowWhenMarked(eventTime);
	}

	private void setTitle() {
		title.setText(ctx.getString(R.string.event_private_sms));
	}

	private void setSMS() {
		smsText.setVisibility(View.VISIBLE);
		// Uses the same quoting as the numbered SMS row, so hi becomes "hi".
		smsText.setText("\"" + message + "\"");
	}

	private void setSmsIcon() {
		eventIcon.setImageResource(R.drawable.ic_event_blockedsms);
	}

	private void setTime() {
		time.setText(Util.formatLocaleTime(eventTime, ctx));
	}
}
