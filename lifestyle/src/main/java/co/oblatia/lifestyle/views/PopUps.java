/*
 * Shows one-off notices one dialog at a time from a static queue. checkAll refills the queue with
 * the requested types that are still unflagged in the "popups" preferences and whose condition
 * holds. showNext then takes the head, flags it and shows it. Each dialog's dismiss listener calls
 * showNext again, so the chain runs until the queue is empty or clearQueue empties it. The queue
 * and the last dialog are shared by every caller and guarded by the class lock.
 */
package co.oblatia.lifestyle.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Build;

import co.oblatia.lifestyle.R;
import co.oblatia.lifestyle.activities.AboutActivity;
import co.oblatia.lifestyle.core.access.AccessControl;
import co.oblatia.lifestyle.core.ctx.MyTimeMigrator;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The one-off notices of the main screen (translations, pro version, old MyTime app, Android
 * 5.1 / 6 hints, stories contest, interview). checkAll queues the asked ones that apply and were
 * not shown before, and shows them one at a time, each as a dialog with its text; a notice counts
 * as shown (in the "popups" preferences) once its dialog is up. Leaving the screen drops the queue.
 */
public final class PopUps {
    /**
     * Each constant's name is its preference key and its text is a string resource id given to
     * setMessage, so renaming a constant makes its notice show again.
     */
    public enum Type {
        Translation(R.string.popup_translation),
        ProVersion(R.string.popup_pro_version),
        UninstallMyTime(R.string.popup_uninstall_mytime),
        Android51(R.string.popup_android51),
        Android6(R.string.popup_android6),
        StoriesContext(R.string.popup_stories_contest),
        Interview(R.string.popup_interview);

        final int text;

        Type(int text) {
            this.text = text;
        }
    }

    private static final String PREFS = "popups";
    /**
     * Shared by all activities; it holds only types that have not been flagged yet.
     */
    private static final Deque<Type> queue = new ArrayDeque<Type>();
    /**
     * The last dialog built; showNext checks its owner to tell whether a notice is still up.
     */
    private static AlertDialog shown;

    private PopUps() {
    }

    public static synchronized void checkAll(Activity activity, Type... types) {
        // Clearing first makes a second call replace the pending notices rather than add to them.
        // A type passed twice is queued twice, because its flag is written only when it is shown.
        queue.clear();
        SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        for (Type type : types) {
            // Flagged types are skipped before applies runs, so their conditions are never checked
            // again.
            if (!prefs.getBoolean(type.name(), false) && applies(activity, type)) {
                queue.add(type);
            }
        }
        showNext(activity);
    }

    public static synchronized void clearQueue() {
        queue.clear();
    }

    private static boolean applies(Activity activity, Type type) {
        switch (type) {
            case ProVersion:
                return !AccessControl.hasProAccess();
            case UninstallMyTime:
                return MyTimeMigrator.myTimeInstalled(activity);
            case Android51:
                // Exact matches: Android51 applies only on API 22 and Android6 only on API 23,
                // never on later releases.
                return Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1;
            case Android6:
                return Build.VERSION.SDK_INT == Build.VERSION_CODES.M;
            case StoriesContext:
                // Inclusive, so the notice still applies at exactly the end time.
                return System.currentTimeMillis() <= AboutActivity.STORIES_CONTEST_END_DATE;
            // Translation and Interview have no condition.
            default:
                return true;
        }
    }

    /** Shows the next queued notice, unless one is still up on this activity. */
    private static synchronized void showNext(final Activity activity) {
        // A finishing activity leaves the queue as it is for a later call. A dialog still showing
        // on a different activity does not block a new one here.
        if (queue.isEmpty() || activity.isFinishing() || (shown != null && shown.isShowing() && shown.getOwnerActivity() == activity)) {
            return;
        }
        Type type = queue.poll();
        // Flagged before the dialog appears, so a notice closed by leaving the screen still counts
        // as seen. apply writes asynchronously.
        activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(type.name(), true).apply();
        shown = new AlertDialog.Builder(activity)
                .setMessage(type.text)
                .setPositiveButton(R.string.general_ok, null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Moves on to the next queued notice on the same activity; after
                        // clearQueue this returns at once.
                        showNext(activity);
                    }
                })
                .create();
        // Needed for the owner comparison in showNext.
        shown.setOwnerActivity(activity);
        shown.show();
    }
}
