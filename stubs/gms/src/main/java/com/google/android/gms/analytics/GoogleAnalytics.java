package com.google.android.gms.analytics;

import android.content.Context;

/**
 * Stand-in of Google Analytics: hands out trackers that log their hits and send nothing.
 */
public class GoogleAnalytics {
    private static GoogleAnalytics instance;
    private boolean appOptOut;

    /**
     * Ignores the context, which Google Analytics uses to set itself up.
     */
    public static synchronized GoogleAnalytics getInstance(Context ctx) {
        if (instance == null) instance = new GoogleAnalytics();
        return instance;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(this, trackingId);
    }

    public void setAppOptOut(boolean optOut) {
        this.appOptOut = optOut;
    }

    public boolean getAppOptOut() {
        return appOptOut;
    }
}
