/*
 * Turns a ScheduledEvent into a one-shot broadcast PendingIntent. When that broadcast arrives, it
 * rebuilds the event from JSON and shows it through TopNotificationController. The event travels
 * as a JSON string extra, so toJSONString and fromJSONString must agree on format. A profile that
 * no longer has a name gets no notification.
 */
package co.oblatia.lifestyle.core.calendar;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import co.oblatia.lifestyle.core.notification.TopNotificationController;
import co.oblatia.lifestyle.core.other.analytics.AnalyticsFactory;
import co.oblatia.lifestyle.core.profile.ProfileProvider;
import co.oblatia.lifestyle.core.schedule.ScheduledEvent;
import co.oblatia.lifestyle.core.util.Log;

import java.util.Date;

/**
 * Receives scheduled intents and shows a notification for the
 * associated {@link ScheduledEvent}.
 */
public class ScheduledNotificationReceiver extends BroadcastReceiver {

    private static final String TAG = "ScheduledNotificationReceiver";

    private static final String EVENT_FIELD = "event";
    private static final String SCHEDULED_NOTIFICATION = "scheduled.notification";
    /**
     * Base request code; the profile id is added to it, so profile 7 gets 30007.
     */
    private static final int SCHEDULED_NOTIFICATION_REQUEST_CODE = 30000;

    @TargetApi(14)
    public static PendingIntent createNotificationChangeIntent(Context ctx, ScheduledEvent event) {
        Log.i(TAG, "createNotificationChangeIntent for event starting at " + (new Date(event.sp.startTime)).toString());
        Intent intent = new Intent(ctx, ScheduledNotificationReceiver.class);
        // Using event.source as the data URI keeps intents for different sources distinct for
        // PendingIntent matching, even when they share a request code.
        intent.putExtra(EVENT_FIELD, event.toJSONString())
                .setData(event.source)
                .setAction(SCHEDULED_NOTIFICATION);
        int requestCode = SCHEDULED_NOTIFICATION_REQUEST_CODE + (int)event.sp.profileId;
        // FLAG_UPDATE_CURRENT replaces the extras of an existing matching PendingIntent with this
        // event, and FLAG_ONE_SHOT lets it be sent only once.
        return PendingIntent.getBroadcast(ctx, requestCode, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    public void onReceive(Context ctx, Intent intent) {
        String eventString = intent.getStringExtra(EVENT_FIELD);
        ScheduledEvent event = ScheduledEvent.fromJSONString(eventString);

        // When fromJSONString gives null, the broadcast is dropped after a log line and an
        // analytics warning carrying the raw extra.
        if (event == null) {
            Log.w(TAG, "Could not parse incoming ScheduledEvent");
            AnalyticsFactory.getAnalytics().warning("Notification Receiver", "Could not parse event: " + eventString);
            return;
        }
        Log.i(TAG, "onReceive creating notification for event " + event);

        // Check again whether profile exists, it may have been erased.
        String name = ProfileProvider.getInstance().getProfileName(event.sp.profileId);
        if (name == null) {
            Log.w(TAG, "Received a notification request for a non-existing profile: " + event.sp.profileId);
            return;
        }

        Log.d(TAG, "scheduled notification: " + event.sp.profileId + " @ " + event.sp.startTime + " -> " + event.sp.endTime);
        // Reached only for a parsed event whose profile still has a name.
        TopNotificationController.getInstance(ctx).showScheduledEvent(event);
    }
}
