/*
 * Runs profile start and stop alarms. The static factories wrap a ScheduledEvent or
 * ScheduledCalendarEvent into a broadcast PendingIntent aimed back at this receiver, and onReceive
 * unpacks the action, the type extra and the data extra when the alarm fires. A start first checks
 * that no profile is running and that the event is still current; activateProfile then refreshes
 * the schedule, activates the profile and records the session. A stop acts only if the running
 * profile equals the one in the alarm: it ends the session, clears the stored schedule, restores
 * saved settings, reports usage and reschedules calendar events.
 */
package com.oblatia.rp1.core.schedule;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import com.oblatia.rp1.analytics.Tracker;
import com.oblatia.rp1.core.calendar.CalendarEventValidator;
import com.oblatia.rp1.core.calendar.CalendarScheduler;
import com.oblatia.rp1.core.ctx.GlobalContext;
import com.oblatia.rp1.core.event.EventRepository;
import com.oblatia.rp1.core.profile.Profile;
import com.oblatia.rp1.core.profile.ProfileManager;
import com.oblatia.rp1.core.profile.SoundSettings;
import com.oblatia.rp1.core.profile.StealthMode;
import com.oblatia.rp1.core.session.ActiveSession;
import com.oblatia.rp1.core.session.ActiveSessionStore;
import com.oblatia.rp1.core.stats.recording.UsageRecorder;
import com.oblatia.rp1.core.util.AppSettings;
import com.oblatia.rp1.core.util.Logger;
import com.oblatia.rp1.core.util.ScheduleStore;
import com.oblatia.rp1.core.util.Utils;

import java.util.List;

/**
 * This class (aka Receiver) is called when profile start / stop alarms go off.
 */
public class ScheduledProfileReceiver extends BroadcastReceiver {

	/**
	 * PendingIntents are matched by request code and intent action, not by extras, so
	 * FLAG_UPDATE_CURRENT replaces the data extra of an existing alarm with the same code and
	 * action instead of creating a second one.
	 */
	private static PendingIntent createPendingIntent( final Context context, final ScheduledEvent event, final String intentAction,
			final String eventType, final int rcId ) {
		Intent tmpIntent = new Intent( context, ScheduledProfileReceiver.class );
		tmpIntent.setAction( intentAction );
		tmpIntent.putExtra( "type", eventType );
		tmpIntent.putExtra( "data", event );

		return PendingIntent.getBroadcast( context, rcId, tmpIntent, PendingIntent.FLAG_UPDATE_CURRENT );
	}

	/**
	 * Builds an intent without extras; with flag 0, getBroadcast returns an already existing
	 * PendingIntent with the same code and action, or else creates a new one.
	 */
	private static PendingIntent createBroadcastIntent( final Context context, final String intentAction, final int rcId ) {
		Intent tmpIntent = new Intent( context, ScheduledProfileReceiver.class );
		tmpIntent.setAction( intentAction );

		return PendingIntent.getBroadcast( context, rcId, tmpIntent, 0 );
	}
	
	/**
	 * Same request code and action as getManualStartIntent for a profile with this id, so both
	 * resolve to the same PendingIntent; for example, id 7 gives code 1000007.
	 */
	public static PendingIntent getStartPendingIntent(final Context context, final long id) {
	    return createBroadcastIntent(context, "offtime.profile.start", (int) ( 1000000L + id ));
	}
	
    /**
     * Uses 2000000 + id, the code of getCalendarStopIntent, while getManualStopIntent uses 1000000
     * + id.
     */
    public static PendingIntent getStopPendingIntent(final Context context, final long id) {
        return createBroadcastIntent(context, "offtime.profile.stop", (int) ( 2000000L + id ));
    }

	public static PendingIntent getManualStartIntent( final Context context, final ScheduledEvent event ) {
		return createPendingIntent( context, event, "offtime.profile.start", "type.manual", (int) ( event.profile.profileId + 1000000L ) );
	}

	/**
	 * Shares the request code of getManualStartIntent; the different action keeps the start and
	 * stop intents distinct, so neither overwrites the other.
	 */
	public static PendingIntent getManualStopIntent( final Context context, final ScheduledEvent event ) {
		return createPendingIntent( context, event, "offtime.profile.stop", "type.manual", (int) ( event.profile.profileId + 1000000L ) );
	}

	/**
	 * Calendar alarms add 2000000 instead of 1000000, so a calendar alarm and a manual alarm for
	 * the same profile get separate PendingIntents; for example, profile 7 gives 2000007 versus
	 * 1000007.
	 */
	public static PendingIntent getCalendarStartIntent( final Context context, final ScheduledCalendarEvent event ) {
	    return createPendingIntent( context, event, "offtime.profile.start", "type.calendar", (int) ( event.profile.profileId + 2000000L ) );
	}

	public static PendingIntent getCalendarStopIntent( final Context context, final ScheduledCalendarEvent event ) {
		return createPendingIntent( context, event, "offtime.profile.stop", "type.calendar", (int) ( event.profile.profileId + 2000000L ) );
	}
	
	@Override
	public void onReceive( final Context context, final Intent tmpIntent ) {

		Logger.debug( "ProfileReceiver", "onReceive" );

        String action = tmpIntent.getAction();
		if( action == null ) {
			Logger.warn( "ProfileReceiver", "no action, aborting" );
			return;
		}

		String eventType = tmpIntent.getStringExtra( "type" );
		if( eventType == null ) {
			Logger.warn( "ProfileReceiver", "no type, aborting" );
			return;
		}

		// All three extras are required; an intent missing any of them, such as one built by
		// createBroadcastIntent, is logged and dropped here.
		Parcelable data = tmpIntent.getParcelableExtra( "data" );
		if( data == null ) {
			Logger.warn( "ProfileReceiver", "No event information in intent" );
			return;
		}

		if( action.equals( "offtime.profile.start" ) ) {
			// Only one profile may run at a time, so a start alarm that fires while another
			// profile is active is ignored, not queued.
			if( ProfileManager.isProfileActive() ) {
				Logger.info( "ProfileReceiver", "profile already active, aborting" );
				return;
			}

			if( eventType.equals( "type.calendar" ) && data instanceof ScheduledCalendarEvent ) {
				ScheduledCalendarEvent event = (ScheduledCalendarEvent)data;
				Logger.verbose( "ProfileReceiver", "startCalendarSchedule" );
				if( event == null ) {
					Logger.warn( "ProfileReceiver", "null event" );
					return;
				}

				final GlobalContext ctx = GlobalContext.getInstance();
				final ScheduleHelper helper = ScheduleHelper.getInstance( ctx );
				// The calendar entry may have changed since the alarm was set, so it is checked
				// again before any session starts.
				if( !new CalendarEventValidator( helper.context ).isValid( event ) ) {
					Logger.info( "ProfileReceiver", "Calendar event not valid anymore" );
					return;
				}
				UsageRecorder.startCalendarSession( event.profile.profileId );

				activateProfile( ctx, event.profile );
			} else if( eventType.equals( "type.manual" ) && data instanceof ScheduledEvent ) {
				ScheduledEvent event = (ScheduledEvent)data;
				Logger.verbose( "ProfileReceiver", "startManualSchedule" );
				if( event == null ) {
					Logger.warn( "ProfileReceiver", "null event" );
					return;
				}

				final GlobalContext ctx = GlobalContext.getInstance();
				final ScheduleHelper helper = ScheduleHelper.getInstance( ctx );
				// A manual alarm is honoured only while the stored schedule still equals its
				// profile; because equals compares id, start and end, an alarm left over from an
				// earlier schedule of the same profile is rejected.
				final ScheduledProfile profile = new ScheduleStore().getScheduledProfile();
				if( ( profile == null ) || !profile.equals( event.profile ) ) {
					Logger.info( "ProfileReceiver", "Calendar event not valid anymore" );
					return;
				}
				UsageRecorder.startManualSession( event.profile.profileId );

				activateProfile( ctx, event.profile );
			} else {
				Logger.warn( "ProfileReceiver", "Unknown/Invalid type '" + eventType + "' for action: " + action );
			}
		} else if( action.equals( "offtime.profile.stop" ) && data instanceof ScheduledEvent ) {
			ScheduledProfile event = ( (ScheduledEvent)data ).profile;
			Logger.verbose( "ProfileReceiver", "stopProfile" );
			ScheduledProfile profile = ProfileManager.getRunningProfile();
			if( profile == null ) {
				Logger.info( "ProfileReceiver", "No profile running" );
				return;
			}
			// Guards against a stale stop alarm: a running [5 @ 1000 -> 2000] and alarm data [5 @
			// 1000 -> 3000] differ in end time, so the running profile is left alone.
			if( !profile.equals( event ) ) {
				Logger.info( "ProfileReceiver", "Currently running profile is not same as stored, will not cancel" );
				return;
			}

			Logger.info( "ProfileReceiver", "Stopping profile " + event.profileId );

			final GlobalContext ctx = GlobalContext.getInstance();
			final ActiveSession preferences = ActiveSessionStore.get( ctx );

			UsageRecorder.endSession();

			// Read before ScheduleStore is cleared and settings are restored, so the usage report
			// below still sees the profile that ran.
			final Profile runtimeInfo = ProfileManager.getInstance().getCurrentProfile();
			new ScheduleStore().clear();
			// Puts back the device settings that the session saved when the profile began.
			Utils.restoreSettings( ctx, preferences.getSavedSettings() );

			// Track usage
			long startTimestamp = runtimeInfo.getStartTimestamp();
			String nameLabel = runtimeInfo.getName();
			// Planned length taken from the alarm's times, not the time actually elapsed; endTime
			// is the value adjusted in the ScheduledProfile constructor.
			long totalDuration = event.endTime - event.startTime;
			long totalInCall = 0;
			List recentlySelectedProfiles = new EventRepository( ctx ).getEvents( 0 );
			int callWhitelistSize = AppSettings.getInstance().callWhitelistSize;
			int callWhitelistRuntimeCount = runtimeInfo.getCallWhitelist().size();
			int appWhitelistSize = AppSettings.getInstance().appWhitelistSize;
			int appWhitelistRuntimeCount = runtimeInfo.getAppWhitelist().size();
			StealthMode profileStealthMode = runtimeInfo.getStealthMode();
			boolean calendarUsed = runtimeInfo.isCalendarUsed();
			boolean notificationLightRestricted = runtimeInfo.isNotificationLightRestricted();
			boolean callWhitelistPartial = runtimeInfo.isCallWhitelistPartial();
			SoundSettings soundProfileSettings = runtimeInfo.getSoundSettings();
			boolean systemLimitActive = runtimeInfo.isSystemLimitActive();
			boolean receiveSms = runtimeInfo.isReceiveSms();
			boolean systemVolumesMuted = preferences.isSystemVolumeMuted();
			Tracker.getInstance().trackProfileEnd( ctx, startTimestamp, nameLabel, totalDuration, totalInCall, recentlySelectedProfiles, callWhitelistSize,
					callWhitelistRuntimeCount, appWhitelistSize, appWhitelistRuntimeCount, profileStealthMode, calendarUsed, notificationLightRestricted,
					callWhitelistPartial, soundProfileSettings, systemLimitActive, receiveSms, systemVolumesMuted );
			// Runs last, after the profile has ended, so upcoming calendar events can be scheduled
			// again.
			CalendarScheduler.getInstance().reschedule();

		} else {
			Logger.warn( "ProfileReceiver", "Unknown/Invalid action: " + action );
		}
	}


	private static void activateProfile( final Context context, final ScheduledProfile event ) {
		Logger.verbose( "ProfileReceiver", "start" );

		// The schedule update runs before the profile lookup, so it happens even when the profile
		// no longer exists.
		new ScheduleUpdater( context ).update();

		final ProfileManager profileStatus = ProfileManager.getInstance();
		final Profile runtimeInfo = profileStatus.getProfile( event.profileId );
		if( runtimeInfo == null ) {
			Logger.info( "ProfileReceiver", "Profile does not exist anymore " + event.profileId );
			return;
		}

		profileStatus.activate( runtimeInfo );

		final ActiveSession preferences = ActiveSessionStore.get( context );
		// The session is recorded with the alarm's start and end times only after the profile has
		// been activated.
		preferences.start( runtimeInfo, event.startTime, event.endTime );
	}

}
