/*
 * Dispatches each scheduler broadcast to an Action keyed by the intent's action string. onReceive
 * stores the context, intent and a CoreProxy in fields, has the subclass fill both maps, validates
 * the action, then runs either the skip or the scheduled action. Actions are inner classes that
 * read those fields, so init must run before any execute. The shared helpers either start a
 * profile, hide the scheduled notification and open BlockActivity, or stop it, report analytics
 * and show the next scheduled entry.
 */
package com.oblatia.rp1.core.schedule.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.oblatia.rp1.analytics.AnalyticsFactory;
import com.oblatia.rp1.core.event.BaseEvent;
import com.oblatia.rp1.core.habitlab.log.HabitLogger;
import com.oblatia.rp1.core.profile.Profile;
import com.oblatia.rp1.core.proxy.CoreProxy;
import com.oblatia.rp1.core.proxy.CoreProxyFactory;
import com.oblatia.rp1.core.schedule.ScheduledNotification;
import com.oblatia.rp1.core.util.Log;
import com.oblatia.rp1.core.util.Util;
import com.oblatia.rp1.view.block.BlockActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Listens on certain intents that are sent by the scheduler. Receives
 * various types of intent for e.g. starting or stopping a profile.
 */

public abstract class SchedulerReceiver extends BroadcastReceiver {

    private static final String TAG = "SchedulerReceiver";
    /**
     * Both maps are filled by fillActions on every onReceive; HashMap.put replaces an existing
     * key, so refilling does not duplicate entries.
     */
    protected final Map<String, Action> scheduledActions = new HashMap<>();
    protected final Map<String, Action> skippedActions = new HashMap<>();
    /**
     * These three fields hold values for the current broadcast only and are set in init.
     */
    protected Context ctx;
    protected Intent intent;
    protected CoreProxy coreProxy;

    @Override
    public void onReceive(Context ctx, Intent intent) {

        Log.d(TAG, "onReceived -> SchedulerReceiver, action: " + intent.getAction());

        init(ctx, intent);
        // This must come before validation, because isReceivedDataValid looks up the action in
        // scheduledActions.
        fillActions();

        if (!isReceivedDataValid(intent)) {
            Log.d(TAG, "received data not valid, skip this intent...");
        } else {
            // While a profile is active an action with a skip entry (a start) goes to
            // skippedActions, so a scheduled start never replaces a running profile.
            if (coreProxy.isProfileActive() && skippedActions.containsKey(intent.getAction())) {
                Log.d(TAG, "profile is running now, skip this intent...");
                skippedActions.get(intent.getAction()).execute();
            } else {
                // Validation has already confirmed that the key exists, so get does not return
                // null here.
                scheduledActions.get(intent.getAction()).execute();
            }
        }
    }

    private void init(Context ctx, Intent intent) {

        coreProxy = CoreProxyFactory.getProxy(ctx);
        this.ctx = ctx;
        this.intent = intent;
    }

    protected boolean isReceivedDataValid(Intent intent) {

        boolean isValid = false;

        String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            Log.w(TAG, "action is empty or null");
        } else {
            // Only scheduledActions is checked, so an action that appears only in skippedActions
            // is rejected.
            if (!scheduledActions.containsKey(intent.getAction())) {
                Log.w(TAG, "action is not scheduled, requested action " + intent.getAction());
            } else {
                isValid = true;
            }
        }

        return isValid;
    }

    protected void startScheduledProfile(long profileId, long start, long end) {

        // A value of -1 marks a missing time, and start may equal end. For example, start 1000
        // with end 500 is rejected with a warning.
        if (start == -1 || end == -1 || start > end) {
            Log.w(TAG, "Invalid time information, start: " + start + ", end: " + end);
        } else {
            // The profile is looked up by id and selected first, then started with the given start
            // and end.
            coreProxy.selectProfile(coreProxy.getProfile(profileId));
            coreProxy.startProfile(start, end);
            ScheduledNotification.getInstance(ctx).hide();
            Intent intent = new Intent(ctx, BlockActivity.class);
            // Starting an activity from a receiver's non-Activity context requires
            // FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ctx.startActivity(intent);
            HabitLogger.logAutoStartedProfile();
        }
    }

    protected void stopScheduledProfile(Context ctx) {

        HabitLogger.logAutoEndedProfile();
        // The boolean from stopProfile decides whether redirectToEventList sends the user to the
        // event list.
        boolean hasRedirectToEventList = coreProxy.stopProfile();

        Util.redirectToEventList(ctx, hasRedirectToEventList);

        // Write analytics data
        long profileId = coreProxy.getProfileId();
        String profileName = coreProxy.getProfileName();
        long endTime = coreProxy.getProfileEndTime();
        // This is the planned length: with start 1000 and end 4600, plannedPeriod is 3600, in
        // whatever unit the proxy uses.
        long plannedPeriod = endTime  - coreProxy.getProfileStartTime();
        List<BaseEvent> events = coreProxy.getEvents(0);
        int sizeOfContacts = coreProxy.getContacts().size();
        int sizeOfWhiteList = coreProxy.getWhiteList().getList().size();
        int sizeOfInstalledApps = coreProxy.getInstalledApps().size();
        int sizeOfBlackList = coreProxy.getBlackList().size();
        Profile.PersistenceLevel persistenceLevel = coreProxy.getPersistenceLevel();
        boolean isCallBlocked = coreProxy.isCallBlocked();
        boolean isSmsBlocked = coreProxy.isSmsBlocked();
        boolean isSoftBlock = coreProxy.isSoftblock();
        Profile.AutoReplyLevel autoreplyLevel = coreProxy.getAutoreplyLevel();
        boolean isSyncBlocked = coreProxy.isSyncBlocked();
        boolean isAppListBlockActive = coreProxy.isAppListBlockActive();
        boolean isCalendarAutoStart = coreProxy.isCalendarAutoStart();
        AnalyticsFactory.getAnalytics()
                .profileEnded(ctx, profileId, profileName, plannedPeriod, 0L,
                        events, sizeOfContacts, sizeOfWhiteList, sizeOfInstalledApps, sizeOfBlackList,
                        persistenceLevel, isCallBlocked, isSmsBlocked, isSoftBlock,
                        autoreplyLevel, isSyncBlocked, isAppListBlockActive, isCalendarAutoStart);

        // Once the profile has stopped, the notification switches to the next scheduled entry.
        ScheduledNotification.getInstance(ctx).showNextScheduled();
    }

    protected abstract void fillActions();

    protected interface Action {
        void execute();
    }
}
