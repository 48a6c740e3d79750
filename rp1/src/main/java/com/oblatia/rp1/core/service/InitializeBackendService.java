/*
 * Starts the app's background work and keeps it running. onCreate shows the insights notification
 * when habit logging is on and starts BlockerService. It then registers screen-off and screen-on
 * receivers and the calendar and outgoing-SMS content observers, schedules profile alarms from
 * calendar events, and resets the knob preferences. onDestroy unregisters exactly the four
 * listeners that onCreate registered, so the two methods must change together: a registration
 * without a matching removal outlives the service.
 */
package com.oblatia.rp1.core.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.provider.CalendarContract;
import android.util.Log;

import com.oblatia.rp1.core.blocker.BlockerService;
import com.oblatia.rp1.core.calendar.CalendarManager;
import com.oblatia.rp1.core.calendar.CalendarObserver;
import com.oblatia.rp1.core.log.Logger;
import com.oblatia.rp1.core.notification.TopNotificationController;
import com.oblatia.rp1.core.receiver.LockReceiver;
import com.oblatia.rp1.core.receiver.UnlockReceiver;
import com.oblatia.rp1.core.sms.SmsOutgoingObserver;
import com.oblatia.rp1.core.util.AppPrefs;
import com.oblatia.rp1.core.util.GlobalSettingsPrefs;

public class InitializeBackendService extends Service {

	public static final String TAG = "InitBackendService";

	/**
	 * Read once when the class loads and compared against API level 14 to choose the calendar URI.
	 */
	private static final int OS_VERSION = Build.VERSION.SDK_INT;

	/**
	 * Built during field initialization, on the thread that constructs the service, so the
	 * observer's Handler, and with it onChange, runs on that thread's Looper.
	 */
	private SmsOutgoingObserver smsOutgoingObserver = new SmsOutgoingObserver(
			this);

	private CalendarObserver calendarObserver = new CalendarObserver(this);
	private LockReceiver lockReceiver = new LockReceiver();
	private UnlockReceiver unlockReceiver = new UnlockReceiver();

	/**
	 * Returning null gives binders no interface; the service works only through being started.
	 */
	public IBinder onBind(Intent intent) {
		Logger.log("on bind, in initialize backend service");
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		GlobalSettingsPrefs settings = new GlobalSettingsPrefs();
		if (settings.isHabitLogging()) {
			TopNotificationController.getInstance(this)
					.showInsightsNotification();
		}

		this.startService(new Intent(this, BlockerService.class));

		registerReceiversForScreenUsage();
		registerObserverForCalendar();
		registerObserverForOutgoingSms();

		CalendarManager manager = new CalendarManager(this);
		manager.setProfileAlarmWhenAnyEvent();

		// reset knob angles and handle movement hint to their defaults
		AppPrefs prefs = new AppPrefs(this);
		prefs.setDefaultKnobStartAngle();
		prefs.setDefaultKnobEndAngle();
		prefs.resetHandleMovementShown();

		Logger.log("on create, in initialize backend service");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Logger.log("on start command, in initialize backend service");
		// START_STICKY asks the system to recreate the service after it is killed; the new
		// instance runs onCreate again and so registers everything again.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		unregisterReceiver(lockReceiver);
		unregisterReceiver(unlockReceiver);
		getContentResolver().unregisterContentObserver(calendarObserver);
		getContentResolver().unregisterContentObserver(smsOutgoingObserver);

		Logger.log("Registry key components on destroy");
	}

	private void registerReceiversForScreenUsage() {
		IntentFilter screenOff = new IntentFilter();
		screenOff.addAction(Intent.ACTION_SCREEN_OFF);
		registerReceiver(this.lockReceiver, screenOff);

		IntentFilter screenOn = new IntentFilter();
		screenOn.addAction(Intent.ACTION_SCREEN_ON);
		registerReceiver(this.unlockReceiver, screenOn);

	}

	@SuppressLint("NewApi")
	private void registerObserverForCalendar() {
		Uri calendarContent = null;
		// CalendarContract exists only from API 14, so older systems get the provider URI written
		// out; the annotation silences lint's new-API warning on the other branch.
		if (OS_VERSION < 14) {
			calendarContent = Uri.parse("content://com.android.calendar/events");
		} else {
			calendarContent = CalendarContract.EventsEntity.CONTENT_URI;
		}

		ContentResolver calendarResolver = getContentResolver();
		// false means only notifications for the events URI itself reach the observer, not those
		// for URIs beneath it.
		calendarResolver.registerContentObserver(calendarContent, false,
				this.calendarObserver);
	}

	private void registerObserverForOutgoingSms() {
		Log.d(TAG, "registerSmsOutgoingObserver");
		ContentResolver contentResolver = getContentResolver();
		// true lets changes reported on child URIs under the SMS root reach the observer as well.
		contentResolver.registerContentObserver(SmsOutgoingObserver.SMS_CONTENT_URI,
				true, smsOutgoingObserver);
	}
}
