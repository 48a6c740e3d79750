/*
 * Decides whether an autoreply to one sender would be redundant or premature; true means do not
 * reply. Any reply already sent to the number blocks another. Otherwise, a profile ending more
 * than four hours from now allows a reply, and a profile ending sooner needs more than one blocked
 * SMS from the number.
 */
package com.oblatia.rp1.core.sms;

import android.content.Context;

import com.oblatia.rp1.core.BaseResponder;
import com.oblatia.rp1.core.contact.ContactNumber;
import com.oblatia.rp1.core.event.EventProvider;
import com.oblatia.rp1.core.event.dto.BlockedSmsEvent;
import com.oblatia.rp1.core.event.dto.SentSmsEvent;
import com.oblatia.rp1.core.log.Logger;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class SmsResponder extends BaseResponder {

	public SmsResponder(Context ctx, ContactNumber number) {
		super(ctx, number);
	}

	@Override
	protected boolean hasAutoReplyRecently() {
		boolean hasRecently = false;

		// was an auto reply already sent to this number?
		EventProvider evProv = new EventProvider(ctx);
		String json = evProv.search(SentSmsEvent.class, 1, true, "callerId",
				encryption.encrypt(number.getNumber()));
		if (hasAnyEvents(json)) {
			// yes - don't send another one
			Logger.log("auto reply is already sent for current profile");
			hasRecently = true;
		} else { // no -> yes if now + 4h < endtime
			// Example: at 22:00 the limit is 02:00 the next day, so a profile ending at 01:00
			// falls through to the blocked-SMS count.
			if (coreProxy.getProfileEndTime() > getNext4Hours()) {
				// yes
				Logger.log("sending auto reply, cuz end time > than next 4h");
			} else {
				// no
				json = evProv.search(BlockedSmsEvent.class, 1, true,
						"callerId", encryption.encrypt(number.getNumber()));
				if (hasMoreThan1Event(json)) {
					// yes
					Logger.log("sending auto reply, cuz has more than 1 blocked sms");
				} else {
					// no
					Logger.log("don't send auto reply, cuz it's first sms, not important yet");
					hasRecently = true;
				}
			}
		}
		return hasRecently;
	}

	private long getNext4Hours() {
		Calendar time = Calendar.getInstance();
		time.add(Calendar.HOUR_OF_DAY, 4);
		return time.getTimeInMillis();
	}

	/**
	 * Needs at least two entries in the result's "events" array; a missing array also throws and
	 * ends in false.
	 */
	private boolean hasMoreThan1Event(String result) {
		boolean hasMoreThan1 = false;
		try {
			JSONObject jsonObj = (JSONObject) new JSONTokener(result)
					.nextValue();
			JSONArray eventArr = jsonObj.getJSONArray("events");
			if (eventArr.length() > 1) {
				hasMoreThan1 = true;
			}
		} catch (JSONException e) {
			// unparseable result counts as not more than one event
		}
		return hasMoreThan1;
	}

}
