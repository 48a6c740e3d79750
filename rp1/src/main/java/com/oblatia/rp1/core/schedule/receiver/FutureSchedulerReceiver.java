/*
 * Runs the scheduled start, finish and skip steps for calendar-driven and knob-driven profiles.
 * fillActions registers one Action per action string in the base class maps, and the base
 * onReceive picks one and calls execute. Each action reads the ctx and intent fields that the base
 * stores before dispatch. Start and skip actions take a Profile.Scheduled parcel from the
 * "scheduled.parcel" extra.
 */
package com.oblatia.rp1.core.schedule.receiver;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.oblatia.rp1.analytics.AnalyticsFactory;
import com.oblatia.rp1.core.log.Logger;
import com.oblatia.rp1.core.profile.Profile;
import com.oblatia.rp1.core.schedule.SchedulerManager;
import com.oblatia.rp1.core.util.AppPrefs;

public class FutureSchedulerReceiver extends SchedulerReceiver {

    private static final String TAG = "FutureSchedulerReceiver";

    @Override
    public void onReceive(Context ctx, Intent intent) {
        super.onReceive(ctx, intent);
    }

    /**
     * Only the two start actions get skip entries, so finish actions always run, even while a
     * profile is active.
     */
    protected void fillActions() {
        //START, FINISH, SKIP
        scheduledActions.put(SchedulerManager.Action.Calendar.START.action, new StartByCalendarAction());
        scheduledActions.put(SchedulerManager.Action.Calendar.FINISH.action, new FinishByCalendarAction());
        scheduledActions.put(SchedulerManager.Action.Knob.START.action, new StartByKnobAction());
        scheduledActions.put(SchedulerManager.Action.Knob.FINISH.action, new FinishByKnobAction());

        skippedActions.put(SchedulerManager.Action.Calendar.START.action, new SkipCalendarAction());
        skippedActions.put(SchedulerManager.Action.Knob.START.action, new SkipKnobAction());
    }

    private class StartByCalendarAction implements Action {
        @Override
        public void execute() {

            Log.d(TAG, "future start by calendar");
            Profile.Scheduled sp = intent.getParcelableExtra("scheduled.parcel");

            // A calendar start goes ahead only if an event with this profile id and time window
            // still exists; otherwise it is logged and nothing starts.
            if (coreProxy.hasCalendarEventDetails(sp.profileId, sp.startTime, sp.endTime)) {
                startScheduledProfile(sp.profileId, sp.startTime, sp.endTime);
                AnalyticsFactory.getAnalytics()
                        .startProfile("calendar", null);
            } else {
                Logger.log("scheduled event no longer exists, profileId = " + sp.profileId);
            }
        }
    }

    private class FinishByCalendarAction implements Action {
        @Override
        public void execute() {

            Log.d(TAG, "future stop by calendar");
            stopScheduledProfile(ctx);
        }
    }

    private class StartByKnobAction implements Action {
        @Override
        public void execute() {

            Log.d(TAG, "future start by knob");
            Profile.Scheduled sp = intent.getParcelableExtra("scheduled.parcel");
            startScheduledProfile(sp.profileId, sp.startTime, sp.endTime);
            // Once the knob start has run, the stored scheduled profile is removed from AppPrefs.
            new AppPrefs(ctx).clearScheduledProfile();
        }
    }

    private class FinishByKnobAction implements Action {
        @Override
        public void execute() {
            Log.d(TAG, "future stop by knob");
            stopScheduledProfile(ctx);
        }
    }

    private class SkipCalendarAction implements Action {
        @Override
        public void execute() {
            Log.d(TAG, "skip by calendar");
            Profile.Scheduled sp = intent.getParcelableExtra("scheduled.parcel");
            // Reached through skippedActions only while a profile is already running: the pending
            // calendar schedule for this profile is cancelled instead of started.
            SchedulerManager.newCalendarScheduler(ctx).cancel(sp.profileId);
        }
    }

    private class SkipKnobAction implements Action {
        @Override
        public void execute() {
            Log.d(TAG, "skip by knob");
            Profile.Scheduled sp = intent.getParcelableExtra("scheduled.parcel");
            // The knob skip works the same way, cancelling through the knob scheduler instead.
            SchedulerManager.newKnobScheduler(ctx).cancel(sp.profileId);
        }
    }
}
