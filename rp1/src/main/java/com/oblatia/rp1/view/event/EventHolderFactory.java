/*
 * Turns a stored event into the view holder that renders it in the event list, choosing the holder
 * class by the event's runtime type. Each holder is built with the caller's context and the event
 * cast to its exact type. An event of any unmatched type gets a NotValidHolder built with a null
 * context and a null event. EventListActivity drops that holder from the list, and the method
 * never returns null.
 */
package com.oblatia.rp1.view.event;

import android.content.Context;

import com.oblatia.rp1.core.event.BaseEvent;
import com.oblatia.rp1.core.event.dto.BlockedCallEvent;
import com.oblatia.rp1.core.event.dto.BlockedCallPrivateEvent;
import com.oblatia.rp1.core.event.dto.BlockedSmsEvent;
import com.oblatia.rp1.core.event.dto.BlockedSmsPrivateEvent;
import com.oblatia.rp1.core.event.dto.EmulatedCallEvent;
import com.oblatia.rp1.core.event.dto.EmulatedCallPrivateEvent;
import com.oblatia.rp1.core.event.dto.EmulatedSmsEvent;
import com.oblatia.rp1.core.event.dto.EmulatedSmsPrivateEvent;
import com.oblatia.rp1.core.event.dto.KilledAppEvent;
import com.oblatia.rp1.core.event.dto.SentSmsEvent;
import com.oblatia.rp1.core.event.dto.StartProfileEvent;
import com.oblatia.rp1.core.event.dto.StopProfileEvent;
import com.oblatia.rp1.view.event.holder.BaseEventHolder;
import com.oblatia.rp1.view.event.holder.BlockedAppHolder;
import com.oblatia.rp1.view.event.holder.BlockedCallHolder;
import com.oblatia.rp1.view.event.holder.BlockedCallPrivateHolder;
import com.oblatia.rp1.view.event.holder.BlockedSmsHolder;
import com.oblatia.rp1.view.event.holder.BlockedSmsPrivateHolder;
import com.oblatia.rp1.view.event.holder.EmulatedCallHolder;
import com.oblatia.rp1.view.event.holder.EmulatedCallPrivateHolder;
import com.oblatia.rp1.view.event.holder.EmulatedSmsHolder;
import com.oblatia.rp1.view.event.holder.EmulatedSmsPrivateHolder;
import com.oblatia.rp1.view.event.holder.NotValidHolder;
import com.oblatia.rp1.view.event.holder.SentSmsHolder;
import com.oblatia.rp1.view.event.holder.StopProfileHolder;

public class EventHolderFactory {

	/**
	 * Private, so no instances can be made from outside; only the static method is used.
	 */
	private EventHolderFactory() {
	}

	/**
	 * A null event fails every instanceof test and falls through to NotValidHolder. Only the first
	 * matching branch runs, so if one event class extends another listed here, its position in the
	 * chain decides which holder it gets.
	 */
	public static BaseEventHolder getHolder(Context ctx, BaseEvent baseEvent) {
		BaseEventHolder holder = null;

		if (baseEvent instanceof BlockedCallEvent) {
			holder = new BlockedCallHolder(ctx, (BlockedCallEvent) baseEvent);

		} else if (baseEvent instanceof BlockedSmsEvent) {
			holder = new BlockedSmsHolder(ctx, (BlockedSmsEvent) baseEvent);

		} else if (baseEvent instanceof StartProfileEvent) {
			throw new UnsupportedOperationException("Not implemented");

		} else if (baseEvent instanceof StopProfileEvent) {
			holder = new StopProfileHolder(ctx, (StopProfileEvent) baseEvent);

		} else if (baseEvent instanceof KilledAppEvent) {
			// Killed apps share BlockedAppHolder, whose rows EventListActivity hides unless its
			// visibility checkbox is ticked.
			holder = new BlockedAppHolder(ctx, (KilledAppEvent) baseEvent);
		} else if (baseEvent instanceof BlockedCallPrivateEvent) {
			holder = new BlockedCallPrivateHolder(ctx, (BlockedCallPrivateEvent) baseEvent);

		} else if (baseEvent instanceof BlockedSmsPrivateEvent) {
			holder = new BlockedSmsPrivateHolder(ctx, (BlockedSmsPrivateEvent) baseEvent);

		} else if (baseEvent instanceof EmulatedCallEvent) {
			holder = new EmulatedCallHolder(ctx, (EmulatedCallEvent) baseEvent);

		} else if (baseEvent instanceof EmulatedSmsEvent) {
			holder = new EmulatedSmsHolder(ctx, (EmulatedSmsEvent) baseEvent);

		} else if (baseEvent instanceof EmulatedCallPrivateEvent) {
			holder = new EmulatedCallPrivateHolder(ctx, (EmulatedCallPrivateEvent) baseEvent);

		} else if (baseEvent instanceof EmulatedSmsPrivateEvent) {
			holder = new EmulatedSmsPrivateHolder(ctx, (EmulatedSmsPrivateEvent) baseEvent);

		} else if (baseEvent instanceof SentSmsEvent) {
			holder = new SentSmsHolder(ctx, (SentSmsEvent) baseEvent);

		} else {
			// The nulls mean this holder carries no context or event; EventListActivity still
			// calls setContacts on it before filtering it out.
			holder = new NotValidHolder(null, null);
		}

		return holder;
	}
}
