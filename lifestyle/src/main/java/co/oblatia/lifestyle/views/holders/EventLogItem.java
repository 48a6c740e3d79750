/*
 * Base class for event-log rows. The static factory getHolder picks a concrete holder from the
 * event's runtime type. The caller then supplies the inflated row through setRow before
 * initializeChildView runs the subclass's initializeView. Subclasses share getContact, the
 * call/SMS detail dialog, and the read-state toggle. Read state is stored through EventProvider
 * and shown by a checkbox icon and row transparency. The class also tracks an expanded flag and by
 * default reports no children.
 */
package co.oblatia.lifestyle.views.holders;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.oblatia.lifestyle.R;
import co.oblatia.lifestyle.core.contact.ContactImageLoader;
import co.oblatia.lifestyle.core.contact.ContactProvider;
import co.oblatia.lifestyle.core.event.BaseEvent;
import co.oblatia.lifestyle.core.event.EventProvider;
import co.oblatia.lifestyle.core.event.dto.BlockedCallEvent;
import co.oblatia.lifestyle.core.event.dto.BlockedCallPrivateEvent;
import co.oblatia.lifestyle.core.event.dto.BlockedNotificationEvent;
import co.oblatia.lifestyle.core.event.dto.BlockedSmsEvent;
import co.oblatia.lifestyle.core.event.dto.BlockedSmsPrivateEvent;
import co.oblatia.lifestyle.core.event.dto.EmulatedCallEvent;
import co.oblatia.lifestyle.core.event.dto.EmulatedCallPrivateEvent;
import co.oblatia.lifestyle.core.event.dto.EmulatedSmsEvent;
import co.oblatia.lifestyle.core.event.dto.EmulatedSmsPrivateEvent;
import co.oblatia.lifestyle.core.event.dto.KilledAppEvent;
import co.oblatia.lifestyle.core.event.dto.SentSmsEvent;
import co.oblatia.lifestyle.core.event.dto.StopProfileEvent;
import co.oblatia.lifestyle.core.util.Util;

import java.util.List;

public abstract class EventLogItem {

	// LOG
	protected static final String TAG = "EventHolder";

	/**
	 * Unread rows are drawn fully opaque and read rows at 0.4 alpha.
	 */
	private static final float ALPHA_OPAQUE = 1f;
	private static final float ALPHA_SEMI = 0.4f;

	// VIEW
	protected View row;
	public int layoutResourceId;
	private boolean expanded = false;
	/**
	 * Reassigned each time a detail dialog opens, so these always refer to the buttons of the most
	 * recent dialog.
	 */
	public ImageButton closeBtn;
	public ImageButton callBtn;
	public ImageButton smsBtn;
	public ImageButton markAsReadBtn;

	// Model
	protected final BaseEvent event;

	// CONTEXT
	protected Context ctx;

	/**
	 * Only the two-argument constructor creates ep and cp; read-state methods and getContact
	 * depend on them.
	 */
	protected EventProvider ep;
	private ContactProvider cp;

	public abstract void initializeView();

	public abstract int getLayoutResourceId();

	/**
	 * Leaves event, ep and cp null, so such an item cannot use getContact, switchReadState or
	 * updateView.
	 */
	public EventLogItem(Context ctx) {
		this.ctx = ctx;
		this.event = null;
	}

	public EventLogItem(Context ctx, BaseEvent event) {
		this.ctx = ctx;
		this.event = event;
		ep = new EventProvider();
		cp = new ContactProvider(ctx);
	}

	public void setRow(View row) {
		this.row = row;
	}

	public void initializeChildView() {
		this.initializeView();
	}

	public boolean isExpanded() {
		return expanded;
	}

	public void onExpanded() {
		expanded = true;
	}

	public void onCollapsed() {
		expanded = false;
	}

	/**
	 * Returns null rather than an empty list; callers must check for null.
	 */
	public List<? extends EventLogItem> getChildren() {
		return null;
	}

	protected ContactProvider.PhoneContact getContact(String callerId) {
		return cp.lookupNumber(callerId);
	}

	/**
	 * Builds and shows a new dialog on every call. The header uses the full date and time, while
	 * the row shows only the time. The title shows the contact name, and the details line always
	 * shows the raw number. A null text becomes an empty message area. The read button's icon
	 * shows the state it would switch to: a read event gets the unread icon.
	 */
	protected void openDialogForCallAndSms(final String callerId,
			final long time, final String type, final String text) {
		final Dialog dialog = new Dialog(ctx);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.li_event_callsms_dialog);
		dialog.setCanceledOnTouchOutside(true);
		this.closeBtn = (ImageButton) dialog
				.findViewById(R.id.eventListItemCloseBtn);
		this.callBtn = (ImageButton) dialog
				.findViewById(R.id.eventListItemCallBtn);
		this.smsBtn = (ImageButton) dialog
				.findViewById(R.id.eventListItemSmsBtn);
		this.markAsReadBtn = (ImageButton) dialog
				.findViewById(R.id.eventListItemMarkAsReadBtn);

		markAsReadBtn
				.setImageResource(ep.isEventMarkedAsRead(event) ? R.drawable.ic_action_unread
						: R.drawable.ic_action_read);
		final TextView date = (TextView) dialog
				.findViewById(R.id.eventListItemEventDate);
		date.setText(Util.DateTime.formatDateTime(ctx, time));
		final TextView typeOfEvent = (TextView) dialog
				.findViewById(R.id.eventListItemTypeOfEvent);
		typeOfEvent.setText(type);
		final ContactProvider.PhoneContact contact = getContact(callerId);
		final ImageView photo = (ImageView) dialog
				.findViewById(R.id.eventContactPhoto);
		photo.setImageBitmap(new ContactImageLoader(ctx).getBitmap(contact));
		final TextView title = (TextView) dialog
				.findViewById(R.id.eventListItemTitle);
		title.setText(contact != null ? contact.name : callerId);
		final TextView details = (TextView) dialog
				.findViewById(R.id.eventListItemDetails);
		details.setText(callerId);
		final TextView smsContent = (TextView) dialog
				.findViewById(R.id.eventListItemSMS);
		smsContent.setText(text == null ? "" : text);
		closeBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
		callBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// ACTION_DIAL with a tel: URI opens the dialer with the number filled in rather
				// than placing the call.
				final Intent i = new Intent(Intent.ACTION_DIAL);
				i.setData(Uri.parse("tel:" + callerId));
				ctx.startActivity(i);
			}
		});
		smsBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				final Intent i = new Intent(android.content.Intent.ACTION_VIEW,
						Uri.fromParts("sms", callerId, null));
				ctx.startActivity(i);
			}
		});
		markAsReadBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Toggles and persists the state before closing, so the row behind the dialog is
				// already repainted.
				switchReadState();
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	/**
	 * Reads the stored state, inverts it, stores it and repaints with the new value without
	 * reading it again. For example, an unread event becomes read, the method returns true, and
	 * the row drops to 0.4 alpha.
	 */
	protected boolean switchReadState() {
		boolean markAsRead = !ep.isEventMarkedAsRead(event);
		ep.markEventAsRead(event, markAsRead);
		updateView(markAsRead);
		return markAsRead;
	}

	/**
	 * Used after a row is filled, when the state must come from storage rather than from a toggle.
	 */
	protected void updateView() {
		updateView(ep.isEventMarkedAsRead(event));
	}

	protected void updateView(boolean markAsRead) {
		final ImageView showCheckbox = (ImageView) row
				.findViewById(R.id.eventListItemMarkedAsRead);
		showCheckbox
				.setImageResource(markAsRead ? R.drawable.ic_action_read
						: R.drawable.ic_action_unread);
		final LinearLayout eventItem = (LinearLayout) row
				.findViewById(R.id.event_list_item);
		eventItem.setAlpha(markAsRead ? ALPHA_SEMI : ALPHA_OPAQUE);
	}

	/**
	 * The instanceof tests run in the order written and the first match wins. An event of any
	 * other type yields null, so callers must handle a missing holder. The private call events are
	 * passed uncast because their holders accept BaseEvent.
	 */
	public static EventLogItem getHolder(Context ctx, BaseEvent baseEvent) {
		return baseEvent instanceof BlockedCallEvent ? new BlockedCallHolder(
				ctx, (BlockedCallEvent) baseEvent)
				: baseEvent instanceof BlockedSmsEvent ? new BlockedSmsHolder(
						ctx, (BlockedSmsEvent) baseEvent)
						: baseEvent instanceof BlockedNotificationEvent ? new BlockedNotificationHolder(
								ctx, (BlockedNotificationEvent) baseEvent)
								: baseEvent instanceof StopProfileEvent ? new StopProfileHolder(
										ctx, (StopProfileEvent) baseEvent)
										: baseEvent instanceof KilledAppEvent ? new BlockedAppHolder(
												ctx, (KilledAppEvent) baseEvent)
												: baseEvent instanceof BlockedCallPrivateEvent ? new BlockedCallPrivateHolder(
														ctx, baseEvent)
														: baseEvent instanceof BlockedSmsPrivateEvent ? new BlockedSmsPrivateHolder(
																ctx,
																(BlockedSmsPrivateEvent) baseEvent)
																: baseEvent instanceof EmulatedCallEvent ? new EmulatedCallHolder(
																		ctx,
																		(EmulatedCallEvent) baseEvent)
																		: baseEvent instanceof EmulatedSmsEvent ? new EmulatedSmsHolder(
																				ctx,
																				(EmulatedSmsEvent) baseEvent)
																				: baseEvent instanceof EmulatedCallPrivateEvent ? new EmulatedCallPrivateHolder(
																						ctx,
																						baseEvent)
																						: baseEvent instanceof EmulatedSmsPrivateEvent ? new EmulatedSmsPrivateHolder(
																								ctx,
																								(EmulatedSmsPrivateEvent) baseEvent)
																								: baseEvent instanceof SentSmsEvent ? new SentSmsHolder(
																										ctx,
																										(SentSmsEvent) baseEvent)
																										: null;
	}
}
