/*
 * Records a profile starting, with its id, end time and the Uri it came from, for the
 * NPROFILESTART table.
 */
package co.oblatia.lifestyle.core.habitlab.event;

import android.content.ContentValues;
import android.net.Uri;

public class ProfileStartEvent extends UserEvent {
	public static final String TABLE = "NPROFILESTART";
	private final long profileId;
	private final long endTime;
	private final Uri source;

	public ProfileStartEvent(long profileId, long endTime, Uri source) {
		this.profileId = profileId;
		this.endTime = endTime;
		this.source = source;
	}

	@Override
	public void fillValues(ContentValues values) {
		values.put("endTime", endTime);
		values.put("profileId", profileId);
		// source must be non-null here, since toString() is called on it; the two longs are stored
		// as they are.
		values.put("source", source.toString());
	}
	
	@Override
	public  String tableName() {
		return TABLE;
	}
	
	public EventType getType() {
		return EventType.ProfileStart;
	}
}
