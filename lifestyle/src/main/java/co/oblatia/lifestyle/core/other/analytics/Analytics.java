/*
 * Reporting contract that callers reach through AnalyticsFactory, so they never touch the tracking
 * library. Its calls cover navigation, free-form events, log levels, settings, a profile's span
 * with its times and events, and donations. setEnabled turns reporting on or off.
 */
package co.oblatia.lifestyle.core.other.analytics;

import android.app.Activity;

import java.util.List;
import java.util.Map;

import co.oblatia.lifestyle.core.event.BaseEvent;
import co.oblatia.lifestyle.core.profile.Profile;

/**
 * What the app reports about its use: screens, events, profiles and errors.
 */
public interface Analytics {
	void setEnabled(boolean enabled);

	void enterScreen(String screen);

	void startActivity(Activity activity, Map<String, Object> data);

	void customEvent(String category, String action, Object label);

	void info(String category, String message);

	void info(String message);

	void warning(String category, String message);

	void exception(String category, String message, Throwable tr);

	void settings(String setting, String value);

	void startProfile(String source, Map<String, Object> data);

	void endProfile(Profile profile, long startTime, long endTime, long now, List<BaseEvent> events);

	void donationSuccess(String testGroup, int price, String currency);
}
