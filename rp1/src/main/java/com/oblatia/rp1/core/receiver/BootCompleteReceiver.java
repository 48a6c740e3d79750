/*
 * Restores the app after the device boots. When autostart is on and the app is activated, it
 * starts InitializeBackendService and starts habit logging if the global setting asks for it. If
 * the cached profile is active, it also sets the profile's stop alarm again and shows its
 * notification. Nothing happens when autostart is off, and only a log line is written when the app
 * is not activated.
 */
package com.oblatia.rp1.core.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.oblatia.rp1.core.ctx.GlobalContext;
import com.oblatia.rp1.core.habitlab.log.HabitLogger;
import com.oblatia.rp1.core.log.Logger;
import com.oblatia.rp1.core.notification.TopNotificationController;
import com.oblatia.rp1.core.profile.Profile;
import com.oblatia.rp1.core.profile.ProfileAlarmManager;
import com.oblatia.rp1.core.service.InitializeBackendService;
import com.oblatia.rp1.core.util.AppPrefs;
import com.oblatia.rp1.core.util.GlobalSettingsPrefs;

/**
 * BootCompleteReceiver
 * 
 * Listens for the device boot completed event and restores the backend and a
 * running profile, if autostart is enabled.
 * 
 */
public class BootCompleteReceiver extends BroadcastReceiver {

	private final static String PREFS_KEY = "oyf_prefs";
	private static final String AUTO_START_KEY = "auto_start";

	@Override
	public void onReceive(Context ctx, Intent intent) {
		if (hasAutoStart(ctx)) {
			AppPrefs appPrefs = new AppPrefs(ctx);
			if (!appPrefs.isActivated()) {
				Logger.log("OFFTIME is not yet activated");
			} else {
				final Intent initializeBackendIntent = new Intent(ctx,
						InitializeBackendService.class);
				ctx.startService(initializeBackendIntent);
				Profile profile = GlobalContext.getCtx().getProfileFromCache();
				GlobalSettingsPrefs settings = new GlobalSettingsPrefs();
				if (settings.isHabitLogging()) {
					HabitLogger.start();
				}
				if (profile.isActive()) {
					reinitializeForRunningProfile(ctx, profile);
				}
			}
		}
	}

	private void reinitializeForRunningProfile(Context ctx, Profile profile) {
		ProfileAlarmManager profileAlarmManager = new ProfileAlarmManager(ctx);
		// Uses the stored end time as it is; whether that time has already passed by boot is not
		// checked here.
		profileAlarmManager.setStopAlarm(profile.getId(), profile.getEndTime());
		TopNotificationController notificationController = TopNotificationController
				.getInstance(ctx);
		notificationController.showProfileNotification(profile.getName(),
				profile.getEndTime());
	}

	private boolean hasAutoStart(Context ctx) {
		final SharedPreferences prefs = ctx.getSharedPreferences(PREFS_KEY,
				Context.MODE_PRIVATE);
		// Defaults to true, so autostart stays on until the preference is set to false.
		final boolean result = prefs.getBoolean(AUTO_START_KEY, true);
		return result;
	}

}
