/*
 * Reacts to profile broadcasts. A start action, carrying the extras that
 * ProfileAlarmManager.setStartAlarm puts in, starts a calendar profile only if no profile is
 * active, calendar autostart is on and the event is still in the calendar. A stop action ends the
 * running profile and reports its settings to analytics. A scheduled start runs only when the
 * intent's profile id and times equal the scheduled entry stored in AppPrefs, and that entry is
 * then cleared. onReceive sets the fields before start and stop read them.
 */
package com.oblatia.rp1.core.profile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.oblatia.rp1.analytics.AnalyticsFactory;
import com.oblatia.rp1.core.habitlab.log.HabitLogger;
import com.oblatia.rp1.core.log.Logger;
import com.oblatia.rp1.core.proxy.CoreProxy;
import com.oblatia.rp1.core.proxy.CoreProxyFactory;
import com.oblatia.rp1.core.util.AppPrefs;
import com.oblatia.rp1.core.util.Util;
import com.oblatia.rp1.view.block.BlockActivity;

import java.util.List;

/**
 * ProfileReceiver is notified in the background to start a profile
 * (calendar or scheduled) and after the requested profile reaches the
 * end time. In the latter case, the profile is stopped. 
 *
 */
public class ProfileReceiver extends BroadcastReceiver {

	public static final String TAG = "ProfileReceiver";
	/**
	 * These extra keys must match the ones ProfileAlarmManager uses when it builds the start alarm
	 * intent.
	 */
	public static final String START_TIME = "start";
	public static final String END_TIME = "end";
	public static final String PROFILE_ID = "profileId";
	public static final String START_ACTION  = "com.oblatia.rp1.core.start.profile";
	public static final String STOP_ACTION  = "com.oblatia.rp1.core.stop.profile";
	public static final String SCHEDULED_START_ACTION = "com.oblatia.rp1.core.scheduled.profile";
	
	private CoreProxy coreProxy;  
	private List<Profile> profiles; 
	private Context ctx;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		ctx = context;
		coreProxy = CoreProxyFactory.getProxy(context);
		String action = intent.getAction();
		
		Log.i(TAG, "called profile receiver with action " + action);

		if(action == null) {
			Log.w(TAG, "no action specified, doing nothing");

		} else if(START_ACTION.equals(action)) {
			// A missing extra reads as -1, and start then rejects -1 times.
			final long profileId = intent.getLongExtra(PROFILE_ID, -1);
			final long start = intent.getLongExtra(START_TIME, -1);
			final long end = intent.getLongExtra(END_TIME, -1);

			Log.d(TAG, "profile on receive profile id = " + profileId);
			// the active profile has the precedence, so the following check
			// serves also for checking if a calendar profile can be started
			profiles = coreProxy.getProfiles();
			// Any active profile blocks the autostart. Because isActive clears profiles whose end
			// time has passed, an expired session does not block it.
			for(Profile p : profiles) {
				if(p.isActive()) {
					Logger.log("no autostart profile with id = " + profileId + ", another profile is running with id = " + p.getId());
					return;
				}
			}
			for(Profile p : profiles) {
				if (p.getId() == profileId) {
					// When autostart is disabled, the method returns at the first profile whose id
					// matches, without starting anything.
					if (coreProxy.isCalendarAutoStart()) {
						// check if start & end time still are in calendar
						// if they are start an profile otherwise do nothing
						if(coreProxy.hasCalendarEventDetails(profileId, start, end)) {
							coreProxy.selectProfile(p);
							start(start, end, p.getId());
						    AnalyticsFactory.getAnalytics().startProfile("calendar", null);
						} else {
							Logger.log("requested event already removed for profile id = " + profileId);
						}
					} else {
						Logger.log("autostart profile is disabled");
						return;
					}
				}
			}

		} else if(STOP_ACTION.equals(action)) {
			stop();

		} else if(SCHEDULED_START_ACTION.equals(action)) {
			final AppPrefs prefs = new AppPrefs(context);
			final Profile.Scheduled intentSp = fromIntent(intent);
			final Profile.Scheduled storedSp = prefs.getScheduledProfile();
			Log.d(TAG, "Scheduled info: " + intentSp);
            Log.d(TAG, "Stored info: " + storedSp);
            // The stored entry may be absent or differ in any field. For example, an intent for [5
            // @ 1000 -> 2000] against a stored [5 @ 1000 -> 3000] is rejected, so an outdated
            // alarm cannot start a profile.
            if(intentSp == null || !intentSp.equals(storedSp)) {
				Log.w(TAG, "invalid profile information");
			} else {
				final Profile profile = coreProxy.getProfile(intentSp.profileId);
				if(profile == null) {
					Log.w(TAG, "Profile not found");
				} else {
					coreProxy.selectProfile(profile);
					start(storedSp.startTime, storedSp.endTime, storedSp.profileId);
					// The stored entry is cleared even if start returned early because of invalid
					// times.
					prefs.clearScheduledProfile();
				}
			}
			
		} else {
			Log.w(TAG, "unknown action on profile");
		}
	}

	private Profile.Scheduled fromIntent(final Intent intent) {
		return new Profile.Scheduled(
			intent.getLongExtra(PROFILE_ID, -1),
			intent.getLongExtra(START_TIME, -1),
			intent.getLongExtra(END_TIME, -1)
		);
	}

	private void start(final long startTime, final long endTime, final long profileId) {
		// Rejects missing times and reversed windows, such as start 2000 with end 1000. Equal
		// start and end times pass.
		if(startTime == -1 || endTime == -1 || startTime > endTime) {
			Log.w(TAG, "Invalid time information, start: " + startTime + ", end: " + endTime);
			return;
		}
		// Start the profile
		coreProxy.startProfile(startTime, endTime);
		// Indicate that the profile has started and continuously show its state
		Intent i = new Intent(ctx, BlockActivity.class);
		// The Context given to a receiver is not an Activity, so starting an activity from it
		// requires FLAG_ACTIVITY_NEW_TASK.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ctx.startActivity(i);
		// Log the start
		HabitLogger.logAutoStartedProfile();
	}
	
	private void stop() {
		
		// The auto-end is logged before the proxy stops the profile, and the stopProfile result
		// decides whether Util redirects to the event list.
		HabitLogger.logAutoEndedProfile();
		boolean isRedirect = coreProxy.stopProfile();
		Util.redirectToEventList(ctx, isRedirect);
		
		AppPrefs appPrefs = new AppPrefs(ctx);
		// Resets the stored knob end angle once the session has ended.
		appPrefs.setDefaultKnobEndAngle();
		
		// The analytics call passes 0 for the autostart duration and counts contacts, whitelist
		// entries, installed apps and blacklist entries from the proxy at the moment of stopping.
		AnalyticsFactory.getAnalytics().profileEnded(
			ctx,
			coreProxy.getProfileId(), // id
			coreProxy.getProfileName(), // name
			coreProxy.getProfileEndTime() - coreProxy.getProfileStartTime(), // duration
			0L, // autoStart duration
			coreProxy.getEvents(0), // events
			coreProxy.getContacts().size(), // max possible contacts
			coreProxy.getWhiteList().getList().size(),    //whitelisted contacts
			coreProxy.getInstalledApps().size(),  
			coreProxy.getBlackList().size(),   //blacklisted apps
			coreProxy.getPersistenceLevel(), 
			coreProxy.isCallBlocked(), 
			coreProxy.isSmsBlocked(), 
			coreProxy.isSoftblock(), 
			coreProxy.getAutoreplyLevel(), 
			coreProxy.isSyncBlocked(), 
			coreProxy.isAppListBlockActive(),
			coreProxy.isCalendarAutoStart()
		    );
	}
}
