// Stand-in for Google Analytics v3 (not served): the tracker of the app's default tracking id.
package com.google.analytics.tracking.android;

import android.content.Context;

public class EasyTracker {
	public static final String DEFAULT_TRACKING_ID = "easy_tracker";

	/**
	 * This stub returns a plain Tracker under a fixed id, where the library returns an EasyTracker
	 * that reads its tracking id from XML settings.
	 */
	public static Tracker getInstance(Context context) {
		return GoogleAnalytics.getInstance(context).getTracker(DEFAULT_TRACKING_ID);
	}
}
