/*
 * Base class for the event-log list row holders. A subclass names its row layout, receives the
 * inflated row through setRow and the contact list through setContacts, then fills the row in
 * initializeView. The shared helpers use that row and a per-holder CoreProxy, which stores read
 * state keyed by the event's time. setRow must come before any helper that touches the row, and
 * setContacts must come before findNameByNumber.
 */
package com.oblatia.rp1.view.event.holder;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.PhoneNumberUtils;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.rp1.R;
import com.oblatia.rp1.core.contact.Contact;
import com.oblatia.rp1.core.contact.ContactImageLoader;
import com.oblatia.rp1.core.contact.ContactNumber;
import com.oblatia.rp1.core.contact.ContactProvider;
import com.oblatia.rp1.core.event.BaseEvent;
import com.oblatia.rp1.core.proxy.CoreProxy;
import com.oblatia.rp1.core.proxy.CoreProxyImpl;
import com.oblatia.rp1.core.util.Util;

import java.util.List;

public abstract class BaseEventHolder {
	protected Context ctx;
	protected CoreProxy coreProxy;
	protected View row;
	public int layoutResourceId;

	/**
	 * These four are assigned from the dialog's layout each time openDialogForCallAndSms runs, so
	 * they always point at the most recently opened dialog.
	 */
	public ImageButton closeBtn;
	public ImageButton callBtn;
	public ImageButton smsBtn;
	public ImageButton markAsReadBtn;

	protected List<Contact> contacts;

	public BaseEventHolder(Context ctx, BaseEvent event) {
		this.ctx = ctx;
		coreProxy = new CoreProxyImpl(ctx);
	}

	public abstract int getLayoutResourceId();

	public abstract void initializeView();

	public void setRow(View row) {
		this.row = row;
	}

	public void setContacts(List<Contact> contacts) {
		this.contacts = contacts;
	}


	/**
	 * Builds and shows a dialog without a title for one number. The read button's icon shows the
	 * action it will perform, so an already-read event gets the unread icon. A null text becomes
	 * an empty string, which blanks the SMS view for call rows that pass null. The photo and name
	 * are looked up again from callerId instead of being taken from the row.
	 */
	protected void openDialogForCallAndSms(final String callerId, final long time, String type, String text) {
		final Dialog dialog = new Dialog(ctx);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.event_list_item_callsms_dialog);
		dialog.setCanceledOnTouchOutside(true);

		closeBtn = (ImageButton) dialog.findViewById(R.id.eventListItemCloseBtn);
		callBtn = (ImageButton) dialog.findViewById(R.id.eventListItemCallBtn);
		smsBtn = (ImageButton) dialog.findViewById(R.id.eventListItemSmsBtn);
		markAsReadBtn = (ImageButton) dialog.findViewById(R.id.eventListItemMarkAsReadBtn);

		if (coreProxy.isEventMarkedAsRead(time)) {
			markAsReadBtn.setImageResource(R.drawable.ic_action_unread);
		} else {
			markAsReadBtn.setImageResource(R.drawable.ic_action_read);
		}

		TextView date = (TextView) dialog.findViewById(R.id.eventListItemEventDate);
		date.setText(Util.formatDateTime(time));

		TextView typeOfEvent = (TextView) dialog.findViewById(R.id.eventListItemTypeOfEvent);
		typeOfEvent.setText(type);

		ImageView photo = (ImageView) dialog.findViewById(R.id.eventContactPhoto);
		photo.setImageBitmap(new ContactImageLoader(ctx).fetchImage(callerId));

		TextView title = (TextView) dialog.findViewById(R.id.eventListItemTitle);
		title.setText(new ContactProvider(ctx).getContactName(callerId));

		TextView details = (TextView) dialog.findViewById(R.id.eventListItemDetails);
		details.setText(callerId);

		text = (text == null) ? "" : text;

		TextView smsContent = (TextView) dialog.findViewById(R.id.eventListItemSMS);
		smsContent.setText(text);

		closeBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		callBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// ACTION_CALL places the call directly instead of opening the dialer, and Android
				// allows this only with the CALL_PHONE permission.
				Intent i = new Intent(Intent.ACTION_CALL);
				i.setData(Uri.parse("tel:" + callerId));
				ctx.startActivity(i);
			}
		});

		smsBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(Intent.ACTION_VIEW, Uri.fromParts("sms", callerId, null));
				ctx.startActivity(i);
			}
		});

		markAsReadBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The toggle goes through the row, not the dialog, so the list item restyles
				// before the dialog closes.
				markAsRead(time);
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	/**
	 * Does a linear scan and returns the first contact that has any number
	 * PhoneNumberUtils.compare treats as equal, so formatting differences can still match. Returns
	 * null when nothing matches or the list is empty.
	 */
	protected String findNameByNumber(String incomingNumber) {
		for (Contact contact : contacts) {
			for (ContactNumber number : contact.getNumbers()) {
				if (PhoneNumberUtils.compare(incomingNumber, number.getNumber())) {
					return contact.getName();
				}
			}
		}
		return null;
	}

	/**
	 * Only applies the read styling. An unread row is left as inflated, so this relies on the row
	 * starting in its default look.
	 */
	protected void disableRowWhenMarked(long time) {
		if (coreProxy.isEventMarkedAsRead(time)) {
			((ImageView) row.findViewById(R.id.eventListItemMarkedAsRead)).setImageResource(R.drawable.ic_action_read);
			AlphaAnimation alpha = getSemiTransparentAlpha();
			LinearLayout event_list_item = (LinearLayout) row.findViewById(R.id.event_list_item);
			event_list_item.startAnimation(alpha);
		}
	}

	/**
	 * Flips the stored flag for this time. A read event becomes unread with the unread icon and
	 * full opacity. An unread event becomes read with the read icon and 40% opacity. The row is
	 * restyled before markEvent persists the new state.
	 */
	protected void markAsRead(long time) {
		if (coreProxy.isEventMarkedAsRead(time)) {
			((ImageView) row.findViewById(R.id.eventListItemMarkedAsRead)).setImageResource(R.drawable.ic_action_unread);
			AlphaAnimation alpha = getOpaqueAlpha();
			LinearLayout event_list_item = (LinearLayout) row.findViewById(R.id.event_list_item);
			event_list_item.startAnimation(alpha);
			coreProxy.markEvent(time, false);
		} else {
			((ImageView) row.findViewById(R.id.eventListItemMarkedAsRead)).setImageResource(R.drawable.ic_action_read);
			AlphaAnimation alpha = getSemiTransparentAlpha();
			LinearLayout event_list_item = (LinearLayout) row.findViewById(R.id.event_list_item);
			event_list_item.startAnimation(alpha);
			coreProxy.markEvent(time, true);
		}
	}

	private AlphaAnimation getSemiTransparentAlpha() {
		// Start and end alpha are equal, so nothing fades. With zero duration and fill-after, the
		// row simply stays at 40% opacity.
		AlphaAnimation alpha = new AlphaAnimation((float) 0.4, (float) 0.4); // Change "0.4" to "0.5" to change the transparency.
		alpha.setDuration(0); // Make animation instant
		alpha.setFillAfter(true); // Tell it to persist after the animation ends
		return alpha;
	}

	private AlphaAnimation getOpaqueAlpha() {
		AlphaAnimation alpha = new AlphaAnimation((float) 1, (float) 1);
		alpha.setDuration(0); // Make animation instant
		alpha.setFillAfter(true); // Tell it to persist after the animation ends
		return alpha;
	}

}
