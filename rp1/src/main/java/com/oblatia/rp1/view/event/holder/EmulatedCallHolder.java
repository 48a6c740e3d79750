/*
 * Builds one list row for an emulated incoming call. The constructor decrypts the caller number
 * once and keeps it with the event time, and initializeView later binds those values into the
 * shared call/SMS layout. The title shows the name from findNameByNumber, or the number when none
 * is found. The photo comes from ContactImageLoader, and tapping the row hands the number, time
 * and incoming-call label to openDialogForCallAndSms.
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
import com.oblatia.rp1.core.event.dto.EmulatedCallEvent;
import com.oblatia.rp1.core.log.Logger;
import com.oblatia.rp1.core.util.Util;

public class EmulatedCallHolder extends BaseEventHolder {

	private ImageView eventIcon;
	private TextView title;
	private TextView time;
	
	private ImageView photo;
	private LinearLayout mainContainer;
	
	private final String callerId;
	private final long eventTime;
	
	public EmulatedCallHolder(Context ctx, EmulatedCallEvent event) {
		super(ctx,event);

		// Decrypting here rather than in each setter means the click listener and every setter
		// reuse one plaintext value.
		Encryption enc = EncryptionFactory.getEncryption(ctx);
		this.callerId = enc.decrypt(event.getCallerId());
		this.eventTime = event.getTime();
	}
	
	@Override
	public int getLayoutResourceId() {
		return R.layout.event_list_item_callsms;
	}

	@Override
	public void initializeView() {
		// Each id must exist in the layout from getLayoutResourceId, or findViewById returns null
		// and the calls below throw.
		this.eventIcon = (ImageView) row.findViewById(R.id.eventIcon);
		this.title = (TextView) row.findViewById(R.id.eventListItemTitle);
		this.time = (TextView) row.findViewById(R.id.eventListItemTime);
		this.photo = (ImageView) row.findViewById(R.id.eventContactPhoto);
		this.mainContainer = (LinearLayout) row.findViewById(R.id.event_list_item_callsms);
		
		mainContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes null as the last argument, where the SMS holders pass the message text.
				openDialogForCallAndSms(callerId, eventTime, ctx.getString(R.string.event_type_in_call), null);
			}
		});
		
		this.setTitle();
		this.setCallIcon();
		this.setTime();
		Logger.log("callerId decrypted");
		this.setContactPhoto();
		
		this.disableRowWhenMarked(eventTime);
	}
	
	private void setTitle() {
		String name = this.findNameByNumber(callerId);
		// A null lookup result falls back to the raw number, so an unknown caller is shown as the
		// number itself.
		this.title.setText((name == null ? callerId : name));
	}
	
	private void setCallIcon() {
		this.eventIcon.setImageResource(R.drawable.ic_event_call);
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
