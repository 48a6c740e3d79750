/*
 * Immutable value holding a profile id with its start and end times, carried inside Intents
 * through Parcelable. The public constructor runs the end time through Utils.adjustAlarmTime. The
 * Parcel constructor takes the written value as it is, so a parcel round trip never adjusts the
 * end time twice.
 */
package com.oblatia.rp1.core.schedule;

import android.os.Parcel;
import android.os.Parcelable;

import com.oblatia.rp1.core.util.Utils;

/**
 * Normal Java class, just to support Parceling
 * 
 */
public class ScheduledProfile implements Parcelable {

	/**
	 * The end time is stored already adjusted for the alarm.
	 */
	public final long	profileId;
	public final long	startTime;
	public final long	endTime;

	public ScheduledProfile( final long profileId, final long startTime, final long endTime ) {

		this.profileId = profileId;
		this.startTime = startTime;
		this.endTime = Utils.adjustAlarmTime( endTime ); // adjust alarm time!!

	}

	/**
	 * Reads the fields in the same order writeToParcel writes them; changing one order without the
	 * other would swap the times.
	 */
	public ScheduledProfile( final Parcel in ) {
		this.profileId = in.readLong();
		this.startTime = in.readLong();
		this.endTime = in.readLong();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel( final Parcel dest, final int flags ) {
		dest.writeLong( this.profileId );
		dest.writeLong( this.startTime );
		dest.writeLong( this.endTime );
	}

	@Override
	public boolean equals( final Object o ) {
		boolean res = false;

		if( o != null )
			if( o instanceof ScheduledProfile ) {
				final ScheduledProfile other = (ScheduledProfile)o;
				// All three fields must match, so the same profile rescheduled to other times
				// counts as a different entry.
				res = ( ( other.profileId == this.profileId ) && ( other.startTime == this.startTime ) && ( other.endTime == this.endTime ) );
			}

		return res;
	}

	public static final Parcelable.Creator	CREATOR	= new ScheduledProfileCreator();

	@Override
	public String toString() {
		return "[" + this.profileId + " @ " + this.startTime + " -> " + this.endTime + " ]";
	}

}
