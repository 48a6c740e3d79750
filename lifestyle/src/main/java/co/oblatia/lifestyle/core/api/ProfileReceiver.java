/*
 * Handles broadcast intents that carry a "profileId" extra and dispatches on the action string to
 * start, stop or toggle a profile. Each handler looks the profile up through ProfileProvider and
 * hands the work to the ProfileManager singleton. Starts record where they came from in a Uri
 * built from the calling package name, the profile id and the times.
 */
package co.oblatia.lifestyle.core.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;

import co.oblatia.lifestyle.core.ctx.GlobalContext;
import co.oblatia.lifestyle.core.profile.Profile;
import co.oblatia.lifestyle.core.profile.ProfileManager;
import co.oblatia.lifestyle.core.profile.ProfileProvider;
import co.oblatia.lifestyle.core.schedule.ScheduledProfile;
import co.oblatia.lifestyle.core.util.Log;

/**
 * Receives instructions from other apps to start/stop/schedule/toggle profiles
 */
public class ProfileReceiver extends BroadcastReceiver {

    private final static String TAG = "ProfileReceiver";

    public ProfileReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();
        // A missing extra gives -1, which is then looked up like any other id.
        long profileId = intent.getLongExtra("profileId", -1);

        if (action.equals("co.oblatia.kit.PROFILE_START")) {
            // The duration is in milliseconds and counts from now. For example, 1,800,000 ends the
            // profile 30 minutes after the broadcast arrives.
            long duration = intent.getLongExtra("duration", -1L);
            if (duration <= 0) {
                Log.w(TAG, "Missing or invalid duration: " + duration);
                return;
            }
            long startTime = System.currentTimeMillis();
            long endTime = startTime + duration;
            start(context, profileId, startTime, endTime, "via an external application");
        } else if (action.equals("co.oblatia.kit.PROFILE_SCHEDULE")) {

            long startTime = intent.getLongExtra("startTime", -1L);
            long endTime = intent.getLongExtra("endTime", -1L);
            // A start time in the past is accepted as long as the end is still in the future. When
            // both extras are missing, each is -1, so start equals end and the request is
            // rejected.
            if (startTime >= endTime || endTime < System.currentTimeMillis()) {
                Log.w(TAG, "Missing or invalid start or end times: " + startTime + " / " + endTime);
                return;
            }
            start(context, profileId, startTime, endTime, "via an external application");
        } else if (action.equals("co.oblatia.kit.PROFILE_STOP")) {
            // A stop always takes effect at the moment of receipt; the intent carries no time for
            // it.
            long endTime = System.currentTimeMillis();
            stop(context, profileId, endTime);
        } else if (action.equals("co.oblatia.kit.PROFILE_TOGGLE")) {
            toggle(context, profileId);
        } else {
            Log.w(TAG, "Received intent with incorrect action: " + intent.getAction());
        }
    }

    /**
     * A shorter overload that forwards with a null alternativeTitle.
     */
    private void start(Context context, final long profileId, long startTime, long endTime) {
        start(context, profileId, startTime, endTime, null);
    }

    private void start(final Context context, long profileId, long startTime, long endTime, String alternativeTitle) {

        final Profile profile = ProfileProvider.getInstance().get(profileId);
        if (profile == null) {
            Log.w(TAG, "Missing or invalid profile id " + profileId);
            return;
        }
        // The package name for the calling uid becomes the scheme-specific part of the source Uri.
        // With profile 5, start 1000 and end 5000 the fragment is "5/1000/5000".
        final String callingApp = context.getPackageManager().getNameForUid(Binder.getCallingUid());
        Uri source = Uri.fromParts("external", callingApp, profileId + "/" + startTime + "/" + endTime);
        ProfileManager.getInstance().startProfile(profile, startTime, endTime, source, true, null);
        Log.i(TAG, "Profile called from " + callingApp + " running until " + endTime);
    }

    private void stop(Context context, long profileId, long endTime) {

        Profile profile = ProfileProvider.getInstance().get(profileId);
        if (profile == null) {
            Log.w(TAG, "Missing or invalid profile id " + profileId);
            return;
        }
        // A stop takes effect only if a profile is active and that profile is the one requested;
        // otherwise the method logs and returns.
        boolean isActive = ProfileProvider.isProfileActive();
        if (!isActive) {
            Log.w(TAG, "no active profile");
            return;
        }
        Profile activeProfile = ProfileProvider.getInstance().getSelectedProfile();
        if (activeProfile == null || activeProfile.getId() != profileId) {
            Log.w(TAG, "another profile is active");
            return;
        }
        String callingApp = context.getPackageManager().getNameForUid(Binder.getCallingUid());
        Uri source = Uri.fromParts("external", callingApp, profileId + "/" + endTime);
        ProfileManager pm = ProfileManager.getInstance();
        // The stop runs with the global context rather than the receiver's context.
        pm.stop(GlobalContext.getCtx(), false);
        Log.i(TAG, "Profile end called from " + callingApp + " at " + endTime);
    }

    private void toggle(Context context, long profileId) {

        Profile profile = ProfileProvider.getInstance().get(profileId);
        if (profile == null) {
            Log.w(TAG, "Missing or invalid profile id " + profileId);
            return;
        }

        String callingApp = context.getPackageManager().getNameForUid(Binder.getCallingUid());
        Uri source = Uri.fromParts("external", callingApp, profileId + "/");

        // The running profile is taken from ProfileProvider's static active-profile record and
        // compared by its profileId field.
        ScheduledProfile activeProfile = ProfileProvider.getActiveProfile();

        boolean otherProfileIsRunning = activeProfile != null && activeProfile.profileId != profileId;
        boolean thisProfileIsRunning = activeProfile != null && activeProfile.profileId == profileId;

        // Stopping a different running profile first ensures that at most one profile runs after
        // the toggle completes.
        if (otherProfileIsRunning) {
            // stop any other currently running profile, without confirmation
            ProfileManager.getInstance().stopProfile(true);
        }

        if (thisProfileIsRunning) {
            // stop, if this profile is running
            ProfileManager pm = ProfileManager.getInstance();
            pm.stop(GlobalContext.getCtx(), false);
        } else {
            // start, if not
            long startTime = System.currentTimeMillis();
            // One hour is 1 × 60 × 60 × 1000 = 3,600,000 ms from now.
            long endTime = startTime + 1 * 60 * 60 * 1000; // 1 hour
            ProfileManager.getInstance().startProfile(profile, startTime, endTime, source, true, null);
        }
        Log.i(TAG, "Profile toggle called from " + callingApp);
    }
}
