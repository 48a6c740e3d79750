// Stand-in for Google Analytics v3 (not served): keeps the fields that were set and writes each
// hit (those fields with the hit's own parameters) to the log instead of sending it.
package com.google.analytics.tracking.android;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Tracker {
	private static final String TAG = "GAv3";

	private final String trackingId;
	private final GoogleAnalytics analytics;
	private final Map<String, String> fields = new HashMap<String, String>();

	Tracker(String trackingId, GoogleAnalytics analytics) {
		this.trackingId = trackingId;
		this.analytics = analytics;
	}

	public void set(String key, String value) {
		fields.put(key, value);
	}

	public String get(String key) {
		return fields.get(key);
	}

	/**
	 * Nothing is sent: the hit is only logged, and only at VERBOSE, where the library queues it
	 * for dispatch.
	 */
	public void send(Map<String, String> params) {
		if (analytics.getAppOptOut()) {
			return;
		}
		Map<String, String> hit = new HashMap<String, String>(fields);
		hit.putAll(params);
		if (analytics.getLogger().getLogLevel() == Logger.LogLevel.VERBOSE) {
			Log.v(TAG, trackingId + " hit " + hit);
		}
	}
}
