/*
 * Handles a broadcast carrying a Profile.Scheduled parcel under the key "scheduled.parcel". It
 * looks up that profile's name through the core proxy and shows the scheduled notification for the
 * parcel's start and end times.
 */
package com.oblatia.rp1.core.calendar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.oblatia.rp1.core.profile.Profile;
import com.oblatia.rp1.core.proxy.CoreProxyFactory;
import com.oblatia.rp1.core.schedule.ScheduledNotification;
import com.oblatia.rp1.core.util.Log;

public class ScheduledNotificationReceiver extends BroadcastReceiver {

    private static final String TAG = "ScheduledNotificationReceiver";

    public static final String SCHEDULED_NOTIFICATION = "scheduled.notification";

    public static final int SCHEDULED_NOTIFICATION_REQUEST_CODE = 192820;

    public ScheduledNotificationReceiver() {
    }

    @Override
    public void onReceive(Context ctx, Intent intent) {
        Profile.Scheduled s = intent.getParcelableExtra("scheduled.parcel");
        // The profile is fetched by id on each broadcast, so a renamed profile shows its current
        // name.
        String name = CoreProxyFactory.getProxy(ctx).getProfile(s.profileId).getName();

        Log.d(TAG, "scheduled notification: " + s.profileId + " @ " + s
                .startTime + " -> " + s.endTime);

        ScheduledNotification.getInstance(ctx).show(name, s.startTime, s.endTime);
    }
}
