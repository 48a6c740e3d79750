/*
 * Gives every event dto a type, a creation time and an active flag, all written into the JSON by
 * toString. type is set by calling getType while the object is being built; this works because
 * getType uses only getClass, which already reports the subclass. time is the construction moment
 * in epoch millis, and isActive starts true.
 */
package com.oblatia.rp1.core.event;

import com.google.gson.GsonBuilder;
import com.oblatia.rp1.core.ctx.GlobalContext;
import com.oblatia.rp1.core.encryption.Encryption;
import com.oblatia.rp1.core.encryption.EncryptionFactory;

/**
 * Base of the event dto classes. An event is stored as its Gson JSON (toString) under its type,
 * the simple class name, which Util.getEvent uses to load the dto class again.
 */
public abstract class BaseEvent {

	/** Stored with the event: CoreProxyImpl.getEvents reads it back to pick the dto class. */
	private String type = getType();
	private long time = System.currentTimeMillis();
	private boolean isActive = true;

	/** Not serialized: the dto classes encrypt their private fields with it. */
	protected transient Encryption encryption = EncryptionFactory.getEncryption(GlobalContext.getCtx());

	public String getType() {
		return getClass().getSimpleName();
	}

	public long getTime() {
		return time;
	}

	public boolean isActive() {
		return isActive;
	}

	/**
	 * Without HTML escaping, so an encrypted field's '=' stays as it is, and EventProvider's search
	 * for that value (LIKE and the JSON's value) finds it.
	 */
	@Override
	public String toString() {
		return new GsonBuilder().disableHtmlEscaping().create().toJson(this);
	}
}
