/*
 * Describes the start of a call or SMS exchange and writes its details to the NCOMSTART table.
 * Named static factories fix the comType and the outgoing, blocked, autoreply and whitelisted
 * flags for each case, so callers pass only contact data and, for SMS, the text. OldComm alone
 * takes an explicit time and uses a separate constructor; every other factory stamps the current
 * time.
 */
package co.oblatia.lifestyle.core.habitlab.event;

import android.content.ContentValues;

import co.oblatia.lifestyle.core.util.Log;

public class ComStartEvent extends UserEvent {
	public static final String TABLE = "NCOMSTART";

    private static final String TAG = "ComStartEvent";

    /**
     * Rebuilds a past communication: the caller supplies time, comType and direction, reference is
     * empty and blocked, autoreply and whitelisted are false.
     */
    public static ComStartEvent OldComm(long time, int comType, String name, String number, boolean outgoing) {
		return new ComStartEvent(time, comType, name, number, outgoing);
	}

	// comType: 0 = ringing call, 1 = call, 2 = SMS
	public static ComStartEvent RingingCall(String name, String number, boolean whilelisted) {
		Log.d(TAG, "RingingCall");
        return new ComStartEvent(0, name, number, "", false, false, false, whilelisted);
	}

	public static ComStartEvent StartedCall(String name, String number) {
		return new ComStartEvent(1, name, number, "", false, false, false, false);
	}

	/**
	 * Uses comType 1 like a started call; only blocked=true and the reply flag set the two apart
	 * in the row.
	 */
	public static ComStartEvent BlockedCall(String name, String number, boolean reply) {
		return new ComStartEvent(1, name, number, "", false, true, reply, false);
	}

	public static ComStartEvent OutgoingCall(String name, String number) {
		return new ComStartEvent(1, name, number, "", true, false, false, false);
	}

	/**
	 * SMS factories return UserEvent, not ComStartEvent, so reading comType needs a cast; the text
	 * is stored as reference.
	 */
	public static UserEvent OutgoingSMS(String name, String number, String text) {
		return new ComStartEvent(2, name, number, text, true, false, false, false);
	}

	public static UserEvent AllowedSMS(String name, String number, String text, boolean whilelisted) {
		return new ComStartEvent(2, name, number, text, false, false, false, whilelisted);
	}

	public static UserEvent BlockedSMS(String name, String number, String text, boolean reply) {
		return new ComStartEvent(2, name, number, text, false, true, reply, false);
	}

	private final String number;
	private final String comName;
	private final String reference;
	public final int comType;
	private final boolean outgoing;
	private final boolean blocked;
	private final boolean autoreply;
	private final boolean whitelisted;

	/**
	 * The given time goes to UserEvent, but phone state is still read now, at construction, not
	 * for that past time.
	 */
	private ComStartEvent(long time,int comType, String name, String number, boolean outgoing) {
		super(time);
		this.comType = comType;
		this.comName = name;
		this.number = number;
		this.reference = "";
		this.outgoing = outgoing;
		blocked = false;
		autoreply = false;
		whitelisted = false;
	}

	/**
	 * Reached from every factory except OldComm; super() stamps the current time.
	 */
	private ComStartEvent(int comType, String name, String number, String text, boolean outgoing, boolean blocked, boolean autoreply, boolean whilelisted) {
		super();
        Log.d(TAG, "ComStartEvent, comType:" + comType);

		this.comType = comType;
		this.comName = name;
		this.number = number;
		this.reference = text;
		this.outgoing = outgoing;
		this.blocked = blocked;
		this.autoreply = autoreply;
		this.whitelisted = whilelisted;
	}

	@Override
	public void fillValues(ContentValues values) {
        Log.d(TAG, "fillValues, comType: " + comType);
        // whitelisted is written explicitly as 1 or 0 under the key listed, while the other
        // booleans are put as Boolean values.
        values.put("listed", whitelisted ? 1 : 0);
		values.put("comType", comType);
		values.put("number", number);
		values.put("comName", comName);
		values.put("reference", reference);
		values.put("outgoing", outgoing);
		values.put("autoreply", autoreply);
		values.put("blocked", blocked);
	}

	@Override
	public String tableName() {
		return TABLE;
	}

	public EventType getType() {
		return EventType.ComStart;
	}
}
