/*
 * Creates the preset profiles. A lazily created single instance keeps the first Context it
 * receives and uses it to load localized names and reply texts. createNewProfile picks a builder
 * by type; each builder starts from Profile.createBasicProfile and then changes a few defaults by
 * chaining setters.
 */
package com.oblatia.rp1.core.profile;

import android.content.Context;
import android.util.Log;

import com.oblatia.rp1.R;

public class ProfileFactory {	

	private static ProfileFactory profileFactory = null;
	private Context ctx;

	
	public static final String TAG = "PROFILEFACTORY";
		
	/**
	 * No synchronization is used, and once the instance exists, later Context arguments are
	 * ignored.
	 */
	public static ProfileFactory getInstance(Context ctx) {
		if( profileFactory == null){
			profileFactory = new ProfileFactory(ctx);
		}
		return profileFactory;
	}

	/**
	 * private constructor, use getInstance
	 * @param ctx
	 */
	private ProfileFactory(Context ctx) {
		this.ctx = ctx;
	}

	public static enum State {
		NONE, WAITING, SAVED
	}

	public static enum ProfileType {
		PROFILETYPE_NONE, 
		PROFILETYPE_WORK, 
		PROFILETYPE_FAMILY, 
		PROFILETYPE_TOTALOFFTIME, 
		PROFILETYPE_CUSTOM
	}

	/**
	 * CUSTOM and NONE both produce the custom profile. A null type makes the switch throw a
	 * NullPointerException before any profile is built.
	 */
	public Profile createNewProfile(ProfileType profileType) {
		
		Log.d(TAG, "createNewProfile"); 
		Profile profile = null;
		
		switch (profileType) {
		case PROFILETYPE_WORK:
			profile = createWorkProfile();
			break;
		case PROFILETYPE_FAMILY:
			profile = createFamilyProfile();
			break;
		case PROFILETYPE_TOTALOFFTIME:
			profile = createTotalOfftimeProfile();
			break;
		case PROFILETYPE_CUSTOM:
		case PROFILETYPE_NONE:
			profile = createCustomProfile();
			break;
		}
		Log.d(TAG, "new profile" + profile.getName());
		return profile;
	}
	
	private Profile createWorkProfile(){
		Log.d(TAG, "createWorkProfile");
		String name = ctx.getString(R.string.profile_default_name_work);
		String replyMsg = ctx.getString(R.string.prefs_reply_msg_work);
		// The only change from the basic defaults is that notifications stay on.
		Profile profile = Profile.createBasicProfile(name, replyMsg).setNotificationOff(false);
		return profile;
	}
	
	private Profile createFamilyProfile(){
		Log.d(TAG, "createFamilyProfile");
		String name = ctx.getString(R.string.profile_default_name_family_time);
		String replyMsg = ctx.getString(R.string.prefs_reply_msg_family_time);
		// Family time uses long-press persistence instead of the one-minute delay and turns off
		// blacklist blocking.
		Profile profile = Profile.createBasicProfile(name, replyMsg).setPersistenceLevel(Profile.PersistenceLevel.LONG_PRESS);
		profile.getBlackList().setBlockActive(false);
		return profile;
	}
	
	private Profile createTotalOfftimeProfile(){
		Log.d(TAG, "createTotalOfftimeProfile");
		String name = ctx.getString(R.string.profile_default_name_total_offtime);
		String replyMsg = ctx.getString(R.string.prefs_reply_msg_total_offtime);
		// Keeps every basic default unchanged.
		Profile profile = Profile.createBasicProfile(name, replyMsg);		
		return profile;
	}
	
	private Profile createCustomProfile(){
		Log.d(TAG, "createCustomProfile");
		String name = ctx.getString(R.string.profile_default_name_custom);
		String replyMsg = ctx.getString(R.string.prefs_reply_msg_total_offtime);
		Profile profile = Profile.createBasicProfile(name, replyMsg);
		return profile;
	}	
}
