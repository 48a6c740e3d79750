package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

/**
 * Stand-in of a Google Analytics tracker: each hit is written to the log (tag "GA-stand-in"),
 * unless the app opted out.
 */
public class Tracker {
    private final GoogleAnalytics analytics;
    private final String trackingId;
    private String screenName;

    Tracker(GoogleAnalytics analytics, String trackingId) {
        this.analytics = analytics;
        this.trackingId = trackingId;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> hit) {
        if (!analytics.getAppOptOut()) Log.i("GA-stand-in", trackingId + " screen=" + screenName + " " + hit);
    }
}
