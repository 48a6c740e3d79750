/*
 * Decides when to prompt the user to rate the app or to donate, using counters kept in the private
 * "rate" shared-preferences file. Callers bump a per-trigger counter through increaseInsightsCount
 * or increaseOfftimeCount. When a counter reaches its threshold, the threshold is raised by
 * INC_FACTOR and a static flag is set. A later check(View) consumes that flag and either shows a
 * donation AlertDialog or reveals a caller-supplied rate view whose buttons route back through
 * onClick. prefs, doNotAsk and conditionMet are static and shared by all instances in the process,
 * while rateView and donateDialog belong to each instance.
 */
package co.oblatia.lifestyle.views;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.view.animation.AlphaAnimation;

import co.oblatia.lifestyle.R;
import co.oblatia.lifestyle.activities.DonateActivity;
import co.oblatia.lifestyle.activities.FeedbackActivity;
import co.oblatia.lifestyle.core.access.AccessControl;
import co.oblatia.lifestyle.core.ctx.GlobalContext;
import co.oblatia.lifestyle.core.habitlab.FactManager;
import co.oblatia.lifestyle.core.other.analytics.AnalyticsFactory;
import co.oblatia.lifestyle.core.settings.AppPrefs;
import co.oblatia.lifestyle.core.util.ABTester;
import co.oblatia.lifestyle.core.util.Log;

import java.util.Arrays;
import java.util.Locale;

public class AppRater implements View.OnClickListener {

    /**
     * Marks that reset() has seeded the file; if it is absent when prefs is first loaded, the
     * constructor seeds the thresholds.
     */
    private static final String INIT_KEY = "setImage";
    private static final String ASK_NO_MORE_KEY = "ask-no-more";
    public static final String TAG = "AppRater";
    private static final String CONDITION_MET_VIA_KEY = "rate-condition-met-via";
    private static final String NUM_TRIGGERED_KEY = "numTriggers";

    private static final float INC_FACTOR = 1.618f;
    /**
     * Loaded once by the first constructor and then reused; every instance method reads it, so an
     * AppRater must be constructed before they run.
     */
    private static SharedPreferences prefs = null;
    private static boolean doNotAsk;

    /**
     * Kept only in memory, so a met condition is lost if the process restarts; set by incCondition
     * and cleared by check.
     */
    private static boolean conditionMet = false;
    private static final String RATE_PREFS = "rate";

    /**
     * Country codes whose initial thresholds reset() multiplies by 3 instead of 1.
     */
    private static final String[] SPECIAL_LOCALE = {"ES", "FR", "PL", "TR"};
    private static final String FIRST_DONATION_INDEX_KEY = "firstDonationIndex";

    private View rateView;
    private Dialog donateDialog;

    /**
     * Each trigger owns two preference keys: a running count and the count at which it next fires,
     * e.g. Offtimes uses "current-offtimes" and "next-offtimes-trigger".
     */
    private enum Trigger {
        Offtimes(7, "offtimes"),
        Insights(20, "insights");

        public final int initialDelay;
        public final String currentKey;
        public final String nextKey;

        Trigger(int initialDelay, String name) {
            this.initialDelay = initialDelay;
            this.currentKey = "current-" + name;
            this.nextKey = "next-" + name + "-trigger";
        }
    }

    /**
     * Rereads ask-no-more on every construction, so the static doNotAsk follows the stored value
     * even when prefs was already loaded.
     */
    public AppRater(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences(RATE_PREFS, Context.MODE_PRIVATE);

            if (!prefs.contains(INIT_KEY)) {
                Log.d(TAG, "AppRater " + INIT_KEY + " variables");
                reset();
            }
        }
        doNotAsk = prefs.getBoolean(ASK_NO_MORE_KEY, false);
        Log.d(TAG, "do not ask: " + doNotAsk);
    }

    /**
     * Clears the whole "rate" file, including ask-no-more, the trigger total and the first
     * donation index, then seeds each threshold. A device in ES gets 21 offtimes and 60 insights;
     * elsewhere 7 and 20. The in-memory doNotAsk keeps its value until the next constructor reads
     * it again.
     */
    public static void reset() {
        Log.d(TAG, "reset");
        final Locale locale = Locale.getDefault();
        final String countryCode = locale.getCountry();
        final int factor;
        if (Arrays.asList(SPECIAL_LOCALE).contains(countryCode)) {
            factor = 3;
        } else {
            factor = 1;
        }

        SharedPreferences p = GlobalContext.getCtx().getSharedPreferences(RATE_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = p.edit().clear();
        for (Trigger cond : Trigger.values()) {
            edit.putInt(cond.nextKey, cond.initialDelay * factor).putInt(cond.currentKey, 0);
        }
        edit.putBoolean(INIT_KEY, true).commit();
    }

    /**
     * Uses commit so the opt-out is written synchronously before returning.
     */
    public void stopAsking() {
        doNotAsk = true;
        prefs.edit().putBoolean(ASK_NO_MORE_KEY, true).commit();
    }

    /**
     * Counts are never reset, only thresholds grow. Offtimes starting at 7: the 7th call gives 7
     * >= 7, so next becomes ceil(7 * 1.618) = 12, then at 12 it becomes ceil(19.416) = 20.
     */
    private void incCondition(Trigger trigger) {
        Log.d(TAG, "checkOnIncCondition " + trigger);

        // While a met condition waits for check(), further increments of either trigger are
        // dropped, not just held back.
        if (conditionMet) {
            Log.d(TAG, "condition already met");
            return;
        }

        int next = prefs.getInt(trigger.nextKey, 0);
        int current = prefs.getInt(trigger.currentKey, 0);
        current++;
        Log.d(TAG, "incCondition " + trigger + " new value: " + current + " / " + next);

        SharedPreferences.Editor edit = prefs.edit().putInt(trigger.currentKey, current);
        if (current >= next) {
            Log.d(TAG, "condition met: " + current + " >= " + next);
            next = (int)Math.ceil(current * INC_FACTOR);
            edit.putInt(trigger.nextKey, next);
            // Written through its own editor and applied at once; the stored key is later reported
            // as the "via" value of the show-dialog analytics events.
            saveConditionMetVia(trigger.nextKey);
            conditionMet = true;
            // Total number of times any trigger fired, used by shouldShowDonation to schedule the
            // donation prompt.
            int numTriggered = prefs.getInt(NUM_TRIGGERED_KEY, 0);
            numTriggered++;
            edit.putInt(NUM_TRIGGERED_KEY, numTriggered);

        }
        edit.apply();
    }

    /**
     * Pro users never see it. firstDonationIndex is 0 until the first donation dialog stores the
     * trigger total there. Typical trace: at total 2 with index 0 the first branch matches (0 ==
     * 0), the dialog stores 2, totals 3 and 5 onward return false, and total 4 matches again (2 ==
     * 2). Because that branch is tested before hasDonated, it applies even after a donation.
     */
    private boolean shouldShowDonation() {
        Log.v(TAG, "shouldShowDonation");

        if (AccessControl.hasProAccess()) {
            return false;
        }
        int numPreviousTriggers = prefs.getInt(NUM_TRIGGERED_KEY, 0);
        int firstDonationIndex = prefs.getInt(FIRST_DONATION_INDEX_KEY, 0);
        boolean hasDonated = new AppPrefs().get(AppPrefs.Flag.Donated);

        Log.v(TAG, "numPreviousTriggers: " + numPreviousTriggers);
        Log.v(TAG, "hasDonated: " + hasDonated);

        boolean show = false;
        if (firstDonationIndex == numPreviousTriggers - 2) {
            show = true;
        } else if (hasDonated || numPreviousTriggers <= 1) {
            show = false;
        } else if (firstDonationIndex == 0) {
            show = true;
        }
        return show;
    }

    private void saveConditionMetVia(String key) {
        prefs.edit().putString(CONDITION_MET_VIA_KEY, key).apply();
    }

    /**
     * Returns this so an increment can be chained with check().
     */
    public AppRater increaseInsightsCount() {
        Log.v(TAG, "increaseInsightsCount");
        incCondition(Trigger.Insights);
        return this;
    }

    public AppRater increaseOfftimeCount() {
        Log.v(TAG, "increaseOfftimeCount");

        incCondition(Trigger.Offtimes);
        return this;
    }

    public void check(View v) {
        Log.d(TAG, "check. doNotAsk: " + doNotAsk + ", condition met: " + conditionMet);

        Context context = v.getContext();

        // A rate view still showing, or a donation dialog still up, from an earlier prompt is
        // treated as ignored: the rate view is hidden and the pending condition dropped without
        // showing anything new.
        if (isRateDialogShown() || isDonateDialogShown()) {
            Log.d(TAG, "user previously ignored dialog, reset condition, close and exit");
            close();

            conditionMet = false;
            return;
        }

        if (!conditionMet) {
            return;
        }

        if (shouldShowDonation()) {
            sendShowDonateDialogEvent();
            showDonateDialog(context);
        } else {
            // The opt-out only suppresses the rate prompt, not donations. Returning here leaves
            // conditionMet set, so later increments stay ignored while doNotAsk holds.
            if (doNotAsk) {
                return;
            }
            sendShowRateDialogEvent();
            showRateDialog(v);
        }
        // Cleared so the next prompt needs a fresh threshold crossing.
        conditionMet = false;
    }

    /**
     * rateView is set by showRateDialog and cleared only by close(), so a revealed rate view
     * counts as shown until a button or check() closes it.
     */
    private boolean isRateDialogShown() {
        return rateView != null;
    }

    private boolean isDonateDialogShown() {
        return donateDialog != null && donateDialog.isShowing();
    }

    /**
     * Group A gets fixed strings; the other group gets a message built from the offtime total. Yes
     * opens DonateActivity with the source "rate"; No only sends an analytics event.
     */
    private void showDonateDialog(final Context context) {
        boolean isGroupA = ABTester.getTestGroup(50) == ABTester.Group.A;

        String message;
        if (isGroupA) {
            message = context.getString(R.string.donation_popup_message_A);
        } else {
            message = buildOfftimeDonationMessage(context);
        }
        donateDialog = new AlertDialog.Builder(context)
                .setTitle(isGroupA ? R.string.donation_popup_title_A : R.string.donation_popup_title_B)
                .setMessage(message)
                .setPositiveButton(isGroupA ? R.string.donation_popup_yes_A : R.string.donation_popup_yes_B, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent = DonateActivity.getIntent(context, "rate");
                        context.startActivity(intent);
                    }
                })
                .setNegativeButton(isGroupA ? R.string.donation_popup_no_A : R.string.donation_popup_no_B, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sendDismissDonateDialogEvent();
                    }
                })
                .show();

        // Only the first donation dialog records the trigger total, which shouldShowDonation uses
        // to repeat the prompt two triggers later.
        int numTrigger = prefs.getInt(NUM_TRIGGERED_KEY, 0);
        int firstDonationShown = prefs.getInt(FIRST_DONATION_INDEX_KEY, 0);
        if (firstDonationShown == 0) {
            prefs.edit().putInt(FIRST_DONATION_INDEX_KEY, numTrigger).commit();
        }
    }

    /**
     * The middle sentence is added only when the total divided by 3600 (integer division) exceeds
     * 10, e.g. 40000 gives 11 and is included, 36000 gives 10 and is left out.
     */
    private String buildOfftimeDonationMessage(final Context context) {
        StringBuilder sb = new StringBuilder();
        sb.append(context.getString(R.string.donation_popup_message_B_1));
        long hours = FactManager.getInstance(context).getTotalOfftimeTaken() / 3600;
        if (hours > 10) {
            sb.append(String.format(context.getString(R.string.donation_popup_message_B_2), hours));
        }
        sb.append(context.getString(R.string.donation_popup_message_B_3));
        return sb.toString();
    }

    /**
     * The view passed in is the rate panel itself: buttons are looked up inside it and any missing
     * id is skipped. It fades in over 500 ms.
     */
    private void showRateDialog(View v) {
        Log.d(TAG, "showRateDialog");

        rateView = v;
        //Use a listener for all the buttons
        final int[] buttonIds = {
                R.id.rate_dialog_like_button,
                R.id.rate_dialog_dont_like_button,
                R.id.rate_dialog_later_button,
                R.id.rate_dialog_close_button,
                R.id.rate_dialog_dont_ask_again_button
        };
        for (int id : buttonIds) {
            View view = rateView.findViewById(id);
            if (view != null) {
                view.setOnClickListener(this);
            }
        }

        AlphaAnimation anim = new AlphaAnimation(0f, 1f);
        anim.setDuration(500);
        v.startAnimation(anim);
        v.setVisibility(View.VISIBLE);
        Log.d(TAG, "showing rate dialog");
    }

    private void close() {
        if (rateView != null) {
            rateView.setVisibility(View.GONE);
        }
        rateView = null;
    }

    /**
     * Every click, including an unknown id, ends in close(), so the panel hides after any button.
     */
    @Override
    public void onClick(View v) {
        Log.d(TAG, "onClick");

        final Context context = v.getContext();

        switch (v.getId()) {
            case R.id.rate_dialog_close_button:
                sendDismissRateDialogEvent("close");
                break;
            case R.id.rate_dialog_like_button: {
                // Analytics values are sent exactly as spelled here.
                sendDismissRateDialogEvent("positiv");
                sendToRate(context);
                break;
            }
            case R.id.rate_dialog_dont_like_button: {
                sendDismissRateDialogEvent("negativ");
                Intent intent = new Intent(context, FeedbackActivity.class);
                context.startActivity(intent);
                break;
            }
            case R.id.rate_dialog_later_button:
                sendDismissRateDialogEvent("later");
                break;
            case R.id.rate_dialog_dont_ask_again_button:
                sendDismissRateDialogEvent("dont_ask");
                // Persists the opt-out so later check() calls skip the rate prompt.
                stopAsking();
                break;
            default:
                break;
        }
        close();
    }

    private void sendDismissRateDialogEvent(String value) {
        AnalyticsFactory.getAnalytics().customEvent("rate_app", "dismiss_dialog", value);
    }

    private void sendShowRateDialogEvent() {
        // Falls back to the literal text "null" when no trigger has been recorded.
        String via = prefs.getString(CONDITION_MET_VIA_KEY, "null");
        AnalyticsFactory.getAnalytics().customEvent("rate_app", "show_dialog", via);
    }

    private void sendDismissDonateDialogEvent() {
        AnalyticsFactory.getAnalytics().customEvent("donate_popup", "dismiss_dialog", "");
    }

    private void sendShowDonateDialogEvent() {
        String via = prefs.getString(CONDITION_MET_VIA_KEY, "null");
        AnalyticsFactory.getAnalytics().customEvent("donate_popup", "show_dialog", via);
    }

    /**
     * Tries the Play Store app URI first, then the web page; returns false and logs a warning only
     * when neither can be started.
     */
    private boolean sendToRate(Context context) {
        boolean success = true;
        String packageName = context.getPackageName();
        Intent playStoreRateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));

        Log.i(TAG, "Attempting rate through Play Store");
        if (safeStartIntent(context, playStoreRateIntent)) {
            AnalyticsFactory.getAnalytics().info("sent-to-rate", "playstore");
        } else {
            Intent browserRateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName));
            Log.i(TAG, "Play Store App not available, attempting rate through browser");
            if (safeStartIntent(context, browserRateIntent)) {
                AnalyticsFactory.getAnalytics().info("sent-to-rate", "browser");
            } else {
                AnalyticsFactory.getAnalytics().warning("sent-to-rate", "No playstore or browser");
                Log.w(TAG, "No Browser or Store available, could not rate the app!");
                success = false;
            }
        }
        return success;
    }

    /**
     * Catches any Throwable from startActivity, such as ActivityNotFoundException when nothing
     * handles the intent, and reports false.
     */
    private static boolean safeStartIntent(Context ctx, Intent intent) {
        boolean success = false;
        try {
            ctx.startActivity(intent);
            success = true;
        } catch (Throwable t) {
            //ignore all
        }
        return success;
    }
}
