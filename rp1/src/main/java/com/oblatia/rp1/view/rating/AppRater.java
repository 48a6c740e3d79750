/*
 * Decides when to show an in-app rating prompt and handles the user's answer. Two counters,
 * insights and offtimes, are kept in the "rate" shared preferences, each with its own next
 * trigger. When a counter reaches its trigger, an in-memory flag is set and that trigger grows by
 * about 1.618 times. A later check(view) shows the given view as the dialog if the flag is set, or
 * hides the view if it is still shown. Button clicks send an analytics event, may open the store,
 * a feedback screen or stop future prompts, and then hide the view.
 */
package com.oblatia.rp1.view.rating;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;

import com.oblatia.rp1.R;
import com.oblatia.rp1.analytics.AnalyticsGoogleAndOfftime;
import com.oblatia.rp1.core.util.Util;
import com.oblatia.rp1.view.feedback.FeedbackActivity;

/**
 *
 * Class to ask the user to rate the app.
 *
 * Singleton. Conditions are counted and saved into shared prefs.
 *
 * If the user does not want to be asked again, this option is saved
 * into the shared prefs.
 *
 */
public class AppRater implements View.OnClickListener {

    public static final String TAG = "AppRater";

    /**
     * Singleton
     */
    private static AppRater instance;

    /**
     * The context passed on the first call is kept for the life of the process; later calls ignore
     * their argument and return the same instance.
     */
    public static AppRater getInstance(Context context) {
        if( instance == null )
            instance = new AppRater(context);
        return instance;
    }

    /** shared preferences variables */
    private static final String ASK_NO_MORE_KEY = "ask-no-more";
    /**
     * Only the presence of this key is tested, to tell whether the defaults below have already
     * been written.
     */
    private static final String INIT_KEY = "init";
    /**
     * Holds the name of the trigger key that fired last, which is later sent as the label of the
     * show event.
     */
    private static final String CONDITION_MET_VIA_KEY = "rate-condition-met-via";
    private static final String NEXT_OFFTIME_TRIGGER_KEY = "next-offtimes-trigger";
    private static final String NEXT_INSIGHTS_TRIGGER_KEY = "next-insights-triggger";
    private static final String CURRENT_OFFTIMES_KEY = "current-offtimes";
    private static final String CURRENT_INSIGHTS_KEY = "current-insights";
    private SharedPreferences prefs;
    private Context context = null;

    /** indicator indicating whether we now meet a rating condition */
    private boolean conditionMet = false;

    /**
     * Mirrors ASK_NO_MORE_KEY; read once in the constructor and set by stopAsking, it blocks both
     * counting and showing.
     */
    private boolean doNotAsk;

    private static final int INITIAL_OFFTIME_DELAY = 5;

    private static final int INITIAL_INSIGHTS_DELAY = 10;

    /**
     * Each time a counter meets its trigger, the next trigger becomes ceil(current * 1.618), so
     * prompts grow sparser.
     */
    private static final float INC_FACTOR = 1.618f;

    private final Intent playStoreRateIntent;

    private final Intent browserRateIntent;

    /** the view of the rating dialog */
    private View rateView;

    private AppRater( Context context ) {
        this.context = context;
        this.prefs = context.getSharedPreferences("rate", 0);
        // Defaults are written only when the key is absent, i.e. on first use of these
        // preferences.
        if( !prefs.contains(INIT_KEY)){
            Log.d(TAG, "AppRater init variables");
            prefs.edit().putInt(NEXT_INSIGHTS_TRIGGER_KEY, INITIAL_INSIGHTS_DELAY)
                    .putInt(NEXT_OFFTIME_TRIGGER_KEY, INITIAL_OFFTIME_DELAY)
                    .putInt(CURRENT_INSIGHTS_KEY, 0)
                    .putInt(CURRENT_OFFTIMES_KEY, 0)
                    .putBoolean(INIT_KEY, true)
                    .commit();
        }

        this.doNotAsk = prefs.getBoolean(ASK_NO_MORE_KEY, false);
        Log.d(TAG, "do not ask: " + doNotAsk);

        final String packageName = context.getPackageName();
        // The market scheme targets an installed store app; the http address is the fallback used
        // by sendToRate.
        this.playStoreRateIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + packageName));
        this.browserRateIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://play.google.com/store/apps/details?id=" + packageName));
    }

    /**
     * Clears all stored rating state.
     */
    public void reset() {
        Log.d(TAG, "reset");
        // The singleton constructor does not run again, so defaults are not rewritten.
        // incCondition then reads a trigger of 0, and the next increment of either counter meets
        // its condition. The in-memory doNotAsk keeps its value.
        prefs.edit().clear().commit();
    }

    /**
     * User requested not to be asked again.
     */
    public void stopAsking(){
        this.doNotAsk = true;
        prefs.edit().putBoolean(ASK_NO_MORE_KEY,true).commit();
    }

    /**
     * Shared by both counters: adds one to the stored count and, when it reaches the stored
     * trigger, raises the trigger and sets conditionMet.
     */
    private void incCondition(String currentKey,
                              String nextExpectedKey){
        Log.d(TAG, "checkOnIncCondition " + currentKey);

        // While conditionMet is already set, increments are not counted at all until check clears
        // the flag.
        if( !conditionMet && !doNotAsk){
            int expectedTrigger = prefs.getInt(nextExpectedKey,0);
            int current = prefs.getInt(currentKey,0);
            current ++;

            SharedPreferences.Editor edit = prefs.edit().putInt(currentKey, current);

            // Offtimes example: the fifth increment gives 5 >= 5, so the next trigger becomes
            // ceil(8.09) = 9. Insights goes from 10 to ceil(16.18) = 17. Counts are never reset,
            // so they keep accumulating.
            if( current >= expectedTrigger ){
                Log.d(TAG, "condition met: " + current + " >= " + expectedTrigger);
                // calculate next
                expectedTrigger = (int) Math.ceil(current * INC_FACTOR );
                Log.d(TAG, "next trigger at " + expectedTrigger);
                edit.putInt(nextExpectedKey, expectedTrigger);
                // Stores the trigger key name, not the counter key, and commits on its own before
                // the counter edit below.
                saveConditionMetVia(nextExpectedKey);
                conditionMet = true;
            }
            // Writes the new count, and the raised trigger if one was set, in a single commit.
            edit.commit();
        }else{
            Log.d(TAG, "condition already met, or user requested not to be asked anymore");
        }
    }

    /**
     * Saves, via which condition we entered this state.
     *
     */
    private void saveConditionMetVia(String key) {
        prefs.edit().putString(CONDITION_MET_VIA_KEY,key).commit();
    }

    /**
     * Increases the insights counter.
     *
     * Checks automatically, if its condition is met.
     */
    public AppRater increaseInsightsCount() {
        Log.d(TAG, "increaseInsightsCount");
        incCondition(CURRENT_INSIGHTS_KEY,NEXT_INSIGHTS_TRIGGER_KEY);
        // Returns this so calls can be chained, e.g. into check.
        return this;
    }

    /**
     * Increases the Offtime counter.
     *
     * Checks automatically, if its condition is met.
     */
    public AppRater increaseOfftimeCount() {
        Log.d(TAG, "increaseOfftimeCount");
        incCondition(CURRENT_OFFTIMES_KEY,NEXT_OFFTIME_TRIGGER_KEY);
        return this;
    }

    /**
     * Shows the popup, if at least one condition is met.
     * Closes it instead, if it is still shown.
     *
     */
    public void check( View view ) {
        Log.d(TAG, "check. doNotAsk: " + doNotAsk + ", condition met: " + conditionMet);

        // A check while the dialog is still up counts as the user ignoring it. The view is hidden,
        // and the flag is dropped so it is not shown again straight away.
        if( isShown() ){
            Log.i(TAG,"user previously ignored dialog, reset condition, close and exit");
            close();
            conditionMet = false;
        }
        else if( !doNotAsk && conditionMet ){
            // Cleared before showing, so the prompt appears once per met condition.
            conditionMet = false;
            sendShowRateDialogEvent();
            show(view);
        }
    }

    /**
     * The dialog counts as shown exactly while a view reference is held.
     */
    private boolean isShown(){
        return rateView != null;
    }

    /**
     * Displays the popup.
     *
     */
    @SuppressLint("NewApi")
    private void show( View view ) {
        Log.d(TAG, "show");
        // The caller's view becomes the dialog; each button is looked up inside it by id, and
        // missing ones are skipped.
        rateView = view;
        // set click listeners
        int[] idsOnClick = {
                R.id.rate_dialog_like_button,
                R.id.rate_dialog_dont_like_button,
                R.id.rate_dialog_later_button,
                R.id.rate_dialog_close_button,
                R.id.rate_dialog_dont_ask_again_button
        };

        for (final int id : idsOnClick) {
            View v = rateView.findViewById(id);
            if( v != null ){
                v.setOnClickListener(this);
            }
        }

        //make it visible

        if( Build.VERSION.SDK_INT >= 11)
            view.setAlpha(0);
        // Alpha is set to 0 first so the fade starts transparent; setAlpha and animate need API
        // 11, hence the checks and the lint suppression, and older devices simply show the view.
        view.setVisibility(View.VISIBLE);
        if( Build.VERSION.SDK_INT >= 11)
            view.animate().alpha(1.0f).setDuration(500).start();

        Log.d(TAG, "showing rate dialog");
    }


    /**
     * Closes the Popup.
     */
    private void close() {
        if( rateView != null )
            rateView.setVisibility(View.GONE);
        // Dropping the reference makes isShown false for the next check.
        this.rateView = null;
    }

    @Override
    public void onClick(View v) {
        Log.d(TAG, "onClick");

        // Every case, including unknown ids, ends with close() below.
        switch (v.getId()) {
            case R.id.rate_dialog_close_button:
                Log.d(TAG, "close");
                sendDismissRateDialogEvent("close");
                break;

            case R.id.rate_dialog_like_button:
                Log.d(TAG, "like!");
                sendDismissRateDialogEvent("positiv");
                // The boolean result of sendToRate is not used here.
                sendToRate();
                break;

            case R.id.rate_dialog_dont_like_button:
                Log.d(TAG, "dont like");
                sendDismissRateDialogEvent("negativ");
                // The feedback screen is started from the context kept by the singleton.
                Intent intent = new Intent(context,FeedbackActivity.class);
                context.startActivity(intent);
                break;

            case R.id.rate_dialog_later_button:
                sendDismissRateDialogEvent("later");
                Log.d(TAG, "later");
                break;

            case R.id.rate_dialog_dont_ask_again_button:
                Log.d(TAG, "dont ask again");
                sendDismissRateDialogEvent("dont_ask");
                stopAsking();
                break;

            default:
                break;
        }
        close();
    }

    /**
     * Category: rate_app
     * Action: dismiss_dialog
     * Label: close | positiv | negativ | later | dont_ask
     *
     */
    private void sendDismissRateDialogEvent(String value) {
        // A new analytics object is created for each event.
        AnalyticsGoogleAndOfftime analyticsGoogleAndOfftime = new AnalyticsGoogleAndOfftime();
        analyticsGoogleAndOfftime.customEvent("rate_app", "dismiss_dialog", value);
    }

    /**
     * Category: rate_app
     * Action: show_dialog
     * Label: the trigger key via which the condition was met
     *
     */
    private void sendShowRateDialogEvent() {
        // The string "null" is sent when no condition has been recorded, for example after reset.
        String via = prefs.getString(CONDITION_MET_VIA_KEY, "null");
        AnalyticsGoogleAndOfftime analyticsGoogleAndOfftime = new AnalyticsGoogleAndOfftime();
        analyticsGoogleAndOfftime.customEvent("rate_app", "show_dialog", via);
    }

    /**
     * Tries the store app first and then the browser address; returns true if either start
     * reported success, otherwise logs a warning and returns false.
     */
    private boolean sendToRate(){
        boolean result = false;
        Log.i(TAG, "Attempting rate through Play Store");
        if ( !Util.safeStartIntent(context,playStoreRateIntent) ) {
            Log.i(TAG, "Play Store App not available, attempting rate through browser");
            if ( !Util.safeStartIntent(context,browserRateIntent) ) {
                Log.w(TAG, "No Browser or Store available, could not rate the app!");
            } else {
                result = true;
            }
        } else {
            result = true;
        }
        return result;
    }
}
