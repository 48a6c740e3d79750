/*
 * Holds one profile's settings: its name, time window, behaviour flags, white and black lists,
 * blockages and three levels whose numeric ids map to stored values. createBasicProfile builds a
 * profile with id -1, which isTemporary reports as temporary, and setId replaces that id exactly
 * once. Every setter returns the same object, so ProfileFactory chains adjustments onto a basic
 * profile. isActive can clear the active flag itself once the end time has passed. Scheduled
 * carries a profile id and its start and end times, and ProfileReceiver compares one with the
 * stored scheduled entry before starting a profile.
 */
package com.oblatia.rp1.core.profile;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.oblatia.rp1.core.exception.NoValidAutoReplyLevel;
import com.oblatia.rp1.core.exception.NoValidPersistenceLevelException;
import com.oblatia.rp1.core.exception.NoValidRingtoneLevelException;
import com.oblatia.rp1.core.log.Logger;
import com.oblatia.rp1.core.profile.dto.BlackList;
import com.oblatia.rp1.core.profile.dto.Blockages;
import com.oblatia.rp1.core.profile.dto.WhiteList;

import java.util.Calendar;

/**
 * Wrapper class used to synchronize all information related to profiles.
 * It can be used to store a profile into the DB.
 *
 */
public class Profile{

	public static final String TAG = "PROFILE";
	
	/**
	 * -1 equals TEMP_PROFILE_ID, so a profile stays temporary until setId gives it a real id.
	 */
	private long id = -1; 
	private String name;
	private long startTime;
	private long endTime;
	private boolean isAutoReply = true;
	private boolean isMobileDataOff = true;
	private boolean isActive = false;
	private boolean isSoftblock = false;
	private boolean isSelected = false; // is this profile currently selected?
	
	/**
	 * The constructor replaces both list instances with new ones that have blocking active, so
	 * these initial objects are discarded whenever a Profile is built.
	 */
	private WhiteList whiteList = new WhiteList();
	private BlackList blacklist = new BlackList();
	/**
	 * There is no default here; the value comes only from the constructor, and createBasicProfile
	 * passes the shared DEFAULT_BLOCK.
	 */
	private Blockages blockages;
	
	private String replyMsg;
	private PersistenceLevel persistenceLevel;
	private RingtoneLevel ringtoneLevel;
	private AutoReplyLevel autoreplyLevel;
	private boolean isNotificationOff;
	
	/**
	 * -1 for both times matches the value ProfileReceiver.start rejects as missing time
	 * information.
	 */
	private static final int DEFAULT_START_TIME                = -1;
	private static final int DEFAULT_END_TIME                  = -1;
	private static final boolean DEFAULT_IS_AUTO_REPLAY        = true;
	private static final boolean DEFAULT_IS_MOBILE_DATA_OFF    = true;
	private static final boolean DEFAULT_IS_ACTIVE 	           = false;
	private static final boolean DEFAULT_IS_SOFT_BLOCK         = false;
	/**
	 * Basic profiles start with notifications off; ProfileFactory's work profile switches this
	 * back to false.
	 */
	private static final boolean DEFAULT_IS_NOTIFICATIONS_OFF  = true;
	private static final boolean DEFAULT_IS_SELECTED 	       = false;
	
	private static final int TEMP_PROFILE_ID = -1;
	
	// by default all is blocked
	private static Blockages DEFAULT_BLOCK     				   = new Blockages(true, true, true);

	/**
	 * Immutable triple of profile id, start time and end time that can travel through a Parcel.
	 */
	public static class Scheduled implements Parcelable {
		public final long profileId, startTime, endTime;

		public Scheduled(long profileId, final long startTime, final long endTime) {
			this.profileId = profileId;
			this.startTime = startTime;
			this.endTime = endTime;
		}

		/** The schedulers hand it to their receivers as the "scheduled.parcel" extra. */
		public static final Parcelable.Creator<Scheduled> CREATOR = new Parcelable.Creator<Scheduled>() {
			@Override
			public Scheduled createFromParcel(Parcel in) {
				// Java evaluates arguments left to right, so the three reads match the write order
				// in writeToParcel: profileId, then startTime, then endTime. Reordering either
				// side would swap the values.
				return new Scheduled(in.readLong(), in.readLong(), in.readLong());
			}

			@Override
			public Scheduled[] newArray(int size) {
				return new Scheduled[size];
			}
		};

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeLong(profileId);
			dest.writeLong(startTime);
			dest.writeLong(endTime);
		}

		@Override
		public boolean equals(final Object o) {
			if(o == null || !(o instanceof Scheduled)) {return false;}
			final Scheduled other = (Scheduled) o;
			// Equality needs all three fields to match. For example, [5 @ 1000 -> 2000] differs
			// from [5 @ 1000 -> 3000].
			return other.profileId == profileId && other.startTime == startTime && other.endTime == endTime;
		}

		@Override
		public String toString() {
			return "[" + profileId + " @ " + startTime + " -> " + endTime + "]";
		}
	}

	
	/**
	 * Persistence levels. Each level has an associated ID, stored in the DB.
	 */
	public static enum PersistenceLevel {
		LONG_PRESS(1),
		// charging + long press
		CABLE_AND_LONG_PRESS(2), 
		NO_EXIT(3),
		ONE_MIN_DELAY(4);
		
		/**
		 * The id is the value stored for the level, so renumbering a constant changes how existing
		 * stored values are read back.
		 */
		public final int id;
		
		private PersistenceLevel(int id){
			this.id = id;
		}

		/**
		 * Does a linear search over the constants. get(4) returns ONE_MIN_DELAY; an id with no
		 * match, such as 0, throws NoValidPersistenceLevelException instead of returning null.
		 */
		public static PersistenceLevel get(final int id) {
			for(PersistenceLevel l : values()) {
				if(l.id == id) {
					return l;
				}
			}
			throw new NoValidPersistenceLevelException("Unknown persistence level");
		}
	};
	
	public static enum RingtoneLevel {	
		// all is set to normal
		NORMAL(1),
		// profile events, personal events are vibration 
		// phone calls are ring + blockages
		// default level
		VIBRATE(2),
		// silent mode
		MUTED(3);
		public final int id;
		
		private RingtoneLevel(int id){
			this.id = id;
		}
		/**
		 * Works like PersistenceLevel.get: ids 1 to 3 map to the constants, and any other id
		 * throws NoValidRingtoneLevelException.
		 */
		public static RingtoneLevel get(final int id) {
			for(RingtoneLevel l : values()) {
				if(l.id == id) {
					return l;
				}
			}	
			throw new NoValidRingtoneLevelException("Unknown ringtone level");
		}
	}
	
	public static enum AutoReplyLevel {
		
		ALL(1),
		// only mobile calls
		ONLY_MOBILE(2),
		// whitelist calls
		ONLY_KNOWN(3),
		// whitelist + mobile calls
		KNOWN_AND_MOBILE(4),
		// no auto reply
		OFF(5);
		
		public final int id;
		
		private AutoReplyLevel(int id){
			this.id = id;
		}
		
		/**
		 * Ids 1 to 5 map to the constants; any other id throws NoValidAutoReplyLevel.
		 */
		public static AutoReplyLevel get(final int id) {
			for(AutoReplyLevel l : values()) {
				if(l.id == id) {
					return l;
				}
			}
			throw new NoValidAutoReplyLevel("Unknown autoreply level");
		}
	} 
	
	/**
	 * endTime comes before startTime in the parameter list, so callers must pass them in that
	 * order. The white and black lists are not parameters; each call creates fresh ones with
	 * blocking active.
	 */
	public Profile(long id, String name, boolean isAutoReply, boolean isMobileData, boolean isSoftBlock, boolean isActive, boolean isSelected,
			long endTime, long startTime, Blockages blockages, 
			String replyMsg, PersistenceLevel persistenceLevel, RingtoneLevel ringtoneLevel, AutoReplyLevel autoreplyLevel,
			 boolean isNotificationOff) {
		Log.d(TAG, "Profile");
		this.id = id;
		this.name = name;
		this.isAutoReply = isAutoReply;
		this.isMobileDataOff = isMobileData;
		this.isSoftblock = isSoftBlock;
		this.isActive = isActive;
		this.isSelected = isSelected;
		this.endTime = endTime;
		this.startTime = startTime;
		this.blockages = blockages;
		this.replyMsg = replyMsg;
		
		whiteList = new WhiteList();
		whiteList.setBlockActive(true);
		this.blacklist = new BlackList();
		blacklist.setBlockActive(true);
		
		this.persistenceLevel = persistenceLevel;
		this.ringtoneLevel = ringtoneLevel;
		this.autoreplyLevel = autoreplyLevel;
		this.isNotificationOff = isNotificationOff;
	}
	
	/**
	 * Builds a temporary profile (id -1) with no time window (-1 for both times), the shared
	 * DEFAULT_BLOCK, one-minute-delay persistence, vibrate ringtone and ONLY_MOBILE auto-reply.
	 * The caller supplies only the name and the reply text.
	 */
	public static Profile createBasicProfile(String profileName, String replyMsg){
		Log.d(TAG, "createBasicProfile");
		Profile p = new Profile(TEMP_PROFILE_ID,
								profileName,
								DEFAULT_IS_AUTO_REPLAY, 
								DEFAULT_IS_MOBILE_DATA_OFF,
								DEFAULT_IS_SOFT_BLOCK,
								DEFAULT_IS_ACTIVE,
								DEFAULT_IS_SELECTED,
								DEFAULT_END_TIME, DEFAULT_START_TIME,
								DEFAULT_BLOCK, replyMsg, 
								Profile.PersistenceLevel.ONE_MIN_DELAY, 
								Profile.RingtoneLevel.VIBRATE,
								Profile.AutoReplyLevel.ONLY_MOBILE,
								DEFAULT_IS_NOTIFICATIONS_OFF);
		return p;
	}
	
//-------------------------------------------
// getters and setters    
//-------------------------------------------	

	public long getId() {
		return id;
	}

	/**
	 * Only a temporary profile accepts a new id. For example, after createBasicProfile, setId(5)
	 * succeeds and returns this, but a later setId(6) throws an Error because the id is no longer
	 * -1.
	 */
	public Profile setId(long id) {
		if(this.id!= TEMP_PROFILE_ID)
			throw new Error("cannot change the id once it's set in the database.");
		this.id = id;
		return this;
	}

	public String getName() {
		return name;
	}

	public Profile setName(String name) {
		this.name = name;
		return this;
	}


	public long getStartTime() {
		return startTime;
	}

	public Profile setStartTime(long startTime) {
		this.startTime = startTime;
		return this;
	}

	public long getEndTime() {
		return endTime;
	}
		
	public Profile setEndTime(long endTime) {
		this.endTime = endTime;
		return this;
	}
	public boolean isAutoReply() {
		return isAutoReply;
	}

	public Profile setAutoReply(boolean isAutoReply) {
		this.isAutoReply = isAutoReply;
		return this;
	}

	public boolean isMobileDataOff() {
		return isMobileDataOff;
	}
	
	public Profile setMobileDataOff(boolean isMobileDataOff) {
		this.isMobileDataOff = isMobileDataOff;
		return this;
	}
	
	/**
	 * This read also updates state. If the flag is set and the end time is earlier than now, the
	 * flag is cleared and false is returned. For example, with endTime 1000 and the clock at 2000,
	 * the profile reports inactive from then on. ProfileReceiver relies on this when it checks for
	 * a running profile.
	 */
	public boolean isActive() {
		// reset state of a profile after the end is passed 
		if(isActive){
			long currentTime = Calendar.getInstance().getTimeInMillis();
			if(getEndTime() < currentTime) {
				setActive(false);
				Logger.log("PREVENTING 24H BUG !!");
				return (false);
			}
		}
		return isActive;
	}

	public Profile setActive(boolean isActive) {
		this.isActive = isActive;
		return this;
	}
	
	public boolean isSoftblock() {
		return isSoftblock;
	}
	
	public Profile setSoftblock(boolean isSoftblock) {
		this.isSoftblock = isSoftblock;
		return this;
	}
	
	public boolean isSelected() {
		return isSelected;
	}
	
	public Profile setSelected(boolean isSelected) {
		this.isSelected = isSelected;
		return this;
	}
	
	public WhiteList getWhiteList() {
		return whiteList;
	}
	public Blockages getBlockages() {
		return blockages;
	}
	
	public BlackList getBlackList() {
		return blacklist;
	}

	public String getReplyMsg() {
		return replyMsg;
	}

	public Profile setReplyMsg(String replyMsg) {
		this.replyMsg = replyMsg;
		return this;
	}

	public PersistenceLevel getPersistenceLevel() {
		return persistenceLevel;
	}

	public Profile setPersistenceLevel(PersistenceLevel persistenceLevel) {
		this.persistenceLevel = persistenceLevel;
		return this;
	}

	public RingtoneLevel getRingtoneLevel() {
		return ringtoneLevel;
	}
	
	public Profile setRingtoneLevel(RingtoneLevel ringtoneLevel) {
		this.ringtoneLevel = ringtoneLevel;
		return this;
	}

	public AutoReplyLevel getAutoreplyLevel() {
		return autoreplyLevel;
	}

	public Profile setAutoreplyLevel(AutoReplyLevel autoreplyLevel) {
		this.autoreplyLevel = autoreplyLevel;
		return this;
	}

	public boolean isNotificationOff() {
		return isNotificationOff;
	}
	
	public Profile setNotificationOff(boolean isNotificationOff) {
		this.isNotificationOff = isNotificationOff;
		return this;
	}

	/**
	 * True while the id is still the -1 placeholder, that is, until setId has been called.
	 */
	public boolean isTemporary() {
		return id == TEMP_PROFILE_ID;
	}
}
