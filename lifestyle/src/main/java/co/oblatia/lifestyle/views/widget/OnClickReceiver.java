/*
 * Handles taps on the widget. If a profile is already running, it shows a toast and the block
 * screen. Otherwise it loads the saved WidgetInstance for the id in the intent and works out the
 * end time from the stored duration id. It then broadcasts a widget-start event built by
 * ScheduledProfileReceiver.
 */
package co.oblatia.lifestyle.views.widget;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import co.oblatia.lifestyle.R;
import co.oblatia.lifestyle.core.ctx.GlobalContext;
import co.oblatia.lifestyle.core.profile.ProfileProvider;
import co.oblatia.lifestyle.core.schedule.ScheduledEvent;
import co.oblatia.lifestyle.core.schedule.ScheduledProfileReceiver;
import co.oblatia.lifestyle.core.util.Log;

/**
 * Receiver invoked when the widget is clicked.
 *
 */
public class OnClickReceiver extends BroadcastReceiver {
    static public String TAG = "OnClickReceiver";
    /**
     * Action set on every widget tap intent that buildWidgetClickIntent creates.
     */
    public static final String START_ACTION = "com.oblatia.widget.profile";

    public static PendingIntent buildWidgetClickIntent(Context ctx, int widgetId) {
        // As in resetWidget, the per-widget data URI keeps the PendingIntents of different widgets
        // distinct, although all use request code 0.
        return PendingIntent.getBroadcast(ctx, 0,
                new Intent(ctx, OnClickReceiver.class)
                        .setAction(START_ACTION)
                        .setData(Uri.parse("widget://" + widgetId))
                        .putExtra("widgetId", widgetId),
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    public void onReceive(Context ctx, Intent intent) {
        Log.d(TAG, "onReceive");
        if (ProfileProvider.isProfileActive()) {
            Toast.makeText(ctx, ctx.getString(R.string.widget_running_profile), Toast.LENGTH_SHORT).show();
            GlobalContext.getCtx().showBlockScreen();
            return;
        }
        Log.d(TAG, "uri:" + intent.getData().toString());
        // A missing extra gives -1; an id with no saved widget stops at the null check below.
        int widgetId = intent.getIntExtra("widgetId", -1);
        WidgetInstance wi = WidgetViewProvider.getWidget(ctx, widgetId);
        if (wi == null) {
            Log.d(TAG, "Invalid widget id: " + widgetId);
            return;
        }
        Log.d(TAG, "clicked widget " + wi.toString());
        long profileId = wi.profileId;
        String durationId = wi.durationId;
        long startTime = System.currentTimeMillis();
        // The start is the tap time, and the end is computed from the configured duration at that
        // moment, so an UntilHour(17) widget tapped at 14:00 ends at 17:00 that same day.
        long endTime = ProfileDuration.get(durationId).getEndTime();

        Intent startIntent = ScheduledProfileReceiver.createWidgetStartIntent(ctx,
                ScheduledEvent.widgetStart(wi, ProfileProvider.getInstance().getProfileName(profileId),
                        startTime, endTime));
        ctx.sendBroadcast(startIntent);
    }
}
