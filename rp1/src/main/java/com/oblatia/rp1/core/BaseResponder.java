package com.oblatia.rp1.core;

import android.content.Context;

import com.oblatia.rp1.core.contact.ContactNumber;
import com.oblatia.rp1.core.encryption.Encryption;
import com.oblatia.rp1.core.encryption.EncryptionFactory;
import com.oblatia.rp1.core.log.Logger;
import com.oblatia.rp1.core.proxy.CoreProxy;
import com.oblatia.rp1.core.proxy.CoreProxyImpl;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Base class for responder classes with often used methods
 */
public abstract class BaseResponder {
	protected final Context ctx;
	protected final ContactNumber number;
	protected final CoreProxy coreProxy;
	protected final Encryption encryption;

	public BaseResponder(Context ctx, ContactNumber number) {
		this.ctx = ctx;
		this.number = number;
		
		this.coreProxy = new CoreProxyImpl(ctx);		
		encryption = EncryptionFactory.getEncryption(ctx);
	}

	/**
	 * returns true when the event search result contains any events
	 * 
	 * @param result list of found events
	 * @return true if found
	 */
	protected boolean hasAnyEvents(String result) {
		try {
			JSONTokener token = new JSONTokener(result);
			JSONObject obj = (JSONObject) token.nextValue();
			JSONArray events = obj.getJSONArray("events");

			return (events.length() > 0);
		}
		catch (JSONException e) {
			String msg = "Got invalid result of event search";
			Logger.log(msg);
			throw new RuntimeException(msg);
		}
	}
	
	/**
	 * returns the time in milliseconds x minutes back
	 */
	protected long getTimeSlotForSearchLogs(int minutes) {
		Calendar time = Calendar.getInstance();
		time.add(Calendar.MINUTE, -minutes);
		
		return time.getTimeInMillis();
	}
	
	/**
	 * return true if recently send an auto reply to the sender number can found
	 * in calls or messages
	 * @return true if found
	 */
	protected abstract boolean hasAutoReplyRecently();
}
