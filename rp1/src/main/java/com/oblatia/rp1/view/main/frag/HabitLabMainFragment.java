/*
 * Shows a dashboard of daily habit facts: phone unlocks, time with the device, the score, the most
 * used app and the most contacted number. On each resume it chooses one of three paths: the
 * first-run tip overlays, a dialog asking to enable habit logging, or loading the facts. Turning
 * logging on through the confirm path first imports past unlock, SMS and call logs behind a
 * progress dialog, and PastLogger reports back through onProgress. When that import finishes,
 * fillFacts runs. fillFacts gathers all values in a background AsyncTask and writes them into the
 * inflated view on the UI thread, sharing the pd dialog and the isPrePopulating and
 * filledFactsOnce flags with the import path.
 */
package com.oblatia.rp1.view.main.frag;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblatia.rp1.R;
import com.oblatia.rp1.analytics.AnalyticsFactory;
import com.oblatia.rp1.analytics.AnalyticsGoogleAndOfftime;
import com.oblatia.rp1.core.app.App;
import com.oblatia.rp1.core.blocker.AppGroup;
import com.oblatia.rp1.core.contact.Contact;
import com.oblatia.rp1.core.contact.ContactImageLoader;
import com.oblatia.rp1.core.contact.ContactProvider;
import com.oblatia.rp1.core.ctx.GlobalContext;
import com.oblatia.rp1.core.habitlab.PastLogger;
import com.oblatia.rp1.core.habitlab.fact.FactManager;
import com.oblatia.rp1.core.habitlab.fact.KeyValueFact;
import com.oblatia.rp1.core.habitlab.fact.ScoresFact;
import com.oblatia.rp1.core.util.AppPrefs;
import com.oblatia.rp1.core.util.GlobalSettingsPrefs;
import com.oblatia.rp1.core.util.Util;
import com.oblatia.rp1.test.DummyUsageGenerator;
import com.oblatia.rp1.view.main.MainActivity;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Implements PastLogger.ProgressListener so the log import started in prepopulateDataFromLogs can
 * report progress to onProgress, which also ends the import phase.
 */
public class HabitLabMainFragment extends TopScreenFragment implements PastLogger.ProgressListener {
    private static final String TAG = "HabitLabMainFragment";

    /**
     * Root of the inflated layout, set in onCreateView; every later findViewById lookup goes
     * through it, so nothing may read it before onCreateView has run.
     */
    private View view;
    /**
     * One loading dialog shared by the log import (percentage messages) and by fillFacts (wait
     * message), so either path may show or dismiss what the other opened.
     */
    private ProgressDialog pd;
    private AppPrefs prefs;
    private GlobalSettingsPrefs gPrefs;
    /**
     * Stays false until the first fillFacts run has written every view; showIndicator reads it to
     * decide whether to dismiss or show the dialog.
     */
    protected boolean filledFactsOnce = false;

    private View overlay_1;
    private View overlay_2;
    private View overlay_3;
    /**
     * True from the start of the log import until onProgress sees current == total; fillFacts does
     * nothing while it is set, so half-imported data is never shown.
     */
    private boolean isPrePopulating;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        Log.d(TAG, "onCreateView");
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        view = inflater.inflate(R.layout.habitlab_main_fragment, container, false);
        Activity activity = getActivity();
        Log.d(TAG, "activity: " + activity);
        prefs = new AppPrefs(activity);
        gPrefs = new GlobalSettingsPrefs();
        pd = Util.getLoadingIndicator(activity);
        // Must come after view is assigned, since every handler lookup calls view.findViewById.
        setupClickHandlers();
        return view;
    }
    
    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");
        // Runs again on every resume, so a user who cancels the enable dialog gets it again on the
        // next return; the tips always take priority over the logging question.
        if (!prefs.initialTipsSeen()) {
            Log.d(TAG, "Initial tips not seen");
            overlay_1.setVisibility(View.VISIBLE);
        } else if (!gPrefs.isHabitLogging()) {
            Log.d(TAG, "Habit Logging not enabled, asking user");
            showEnableTrackingDialog();
        } else {
            fillFacts();
        }
    }
    
    /**
     * Steps through the three tip overlays in order. The overlay backgrounds also get this
     * listener but have no case in the switch, so a tap on them does nothing. Because a listener
     * makes them clickable, the tap also does not reach the fact items underneath.
     */
    private View.OnClickListener overlayClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.habitlab_overlay_1_button:
                    overlay_1.setVisibility(View.GONE);
                    overlay_2.setVisibility(View.VISIBLE);
                    break;
                case R.id.habitlab_overlay_2_button:
                    overlay_2.setVisibility(View.GONE);
                    overlay_3.setVisibility(View.VISIBLE);
                    break;
                case R.id.habitlab_overlay_3_button:
                    overlay_3.setVisibility(View.GONE);
                    // Marked as seen before the logging decision, so the next onResume skips the
                    // overlays even if the dialogs below are dismissed.
                    prefs.setInitialTipsSeen(true);
                    ((MainActivity)getActivity()).setActionbar();
                    // The first time through, logging is switched on and the import starts with no
                    // question asked. Only later passes, once initialLoggingAsked is stored, show
                    // the enable dialog instead.
                    if (!gPrefs.isHabitLogging()) {
                        if (!prefs.initialLoggingAsked()) {
                            confirmLoggingDialog();
                            prefs.setInitialLoggingAsked(true);
                        } else {
                            showEnableTrackingDialog();
                        }
                    } else {
                        fillFacts();
                    }
                    break;
            }
        }
    };
    
    /**
     * Sends each fact tile to its detail screen; the device usage tile and the unlocks tile both
     * open the Device screen.
     */
    private View.OnClickListener factClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MainActivity activity = (MainActivity)getActivity();
            switch (v.getId()) {
                case R.id.habitlab_main_offtime:
                    activity.showScreen(MainActivity.TopScreen.Offtime);
                    break;
                case R.id.habitlab_main_score_item:
                    activity.showHabitLab(HabitlabDetailsFragment.Screen.Score);
                    break;
                case R.id.habitlab_main_device_usage_item:
                    activity.showHabitLab(HabitlabDetailsFragment.Screen.Device);
                    break;
                case R.id.habitlab_main_app_usage_item:
                    activity.showHabitLab(HabitlabDetailsFragment.Screen.Apps);
                    break;
                case R.id.habitlab_main_unlocks_item:
                    activity.showHabitLab(HabitlabDetailsFragment.Screen.Device);
                    break;
                case R.id.habitlab_main_contacts_item:
                    activity.showHabitLab(HabitlabDetailsFragment.Screen.Communications);
                    break;
            }
        }
    };
    
    /**
     * Looks the id up under view; an id missing from the layout makes findViewById return null and
     * the call throw.
     */
    private void setupClickHandler(int resId, View.OnClickListener listener) {
        view.findViewById(resId).setOnClickListener(listener);
    }
    
    private void setupClickHandlers() {
        setupClickHandler(R.id.habitlab_main_offtime, factClickListener);
        setupClickHandler(R.id.habitlab_main_score_item, factClickListener);
        setupClickHandler(R.id.habitlab_main_device_usage_item, factClickListener);
        setupClickHandler(R.id.habitlab_main_contacts_item, factClickListener);
        setupClickHandler(R.id.habitlab_main_app_usage_item, factClickListener);
        setupClickHandler(R.id.habitlab_main_unlocks_item, factClickListener);
        
        // overlay handlers
        overlay_1 = view.findViewById(R.id.habitlab_overlay_1);
        overlay_2 = view.findViewById(R.id.habitlab_overlay_2);
        overlay_3 = view.findViewById(R.id.habitlab_overlay_3);
        setupClickHandler(R.id.habitlab_overlay_1, overlayClickListener);
        setupClickHandler(R.id.habitlab_overlay_1_button, overlayClickListener);
        setupClickHandler(R.id.habitlab_overlay_2, overlayClickListener);
        setupClickHandler(R.id.habitlab_overlay_2_button, overlayClickListener);
        setupClickHandler(R.id.habitlab_overlay_3, overlayClickListener);
        setupClickHandler(R.id.habitlab_overlay_3_button, overlayClickListener);

        ((Button)view.findViewById(R.id.habitlab_main_test_button_1)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Date today = new Date();
                Calendar cal = Calendar.getInstance();
                cal.setTime(today);
                // Moving back seven weeks: with today on a Wednesday, the range starts on the
                // Wednesday 49 days earlier.
                cal.add(Calendar.WEEK_OF_YEAR, -7);
                DummyUsageGenerator.generate(getActivity(), cal.getTime(), today, true);
            }
        });
    }
    
    private void prepopulateDataFromLogs() {
        // Set before anything else so a fillFacts triggered during the import, for example from
        // onResume, returns without loading.
        isPrePopulating = true;
        String loadingMessage = getResources().getString(R.string.habitlab_preload_data);
        // The string has a format slot for the progress; it gets an empty string here and a
        // percentage once onProgress runs.
        pd.setMessage(String.format(loadingMessage, ""));
        pd.show();
        PastLogger pl = new PastLogger(getActivity());
        // The listener must be set before the log calls, otherwise their progress and the final
        // completion call would not reach onProgress.
        pl.setProgressListener(this);
        // Unlocks are imported from the last database reset time, while SMS and calls cover a
        // fixed window of the past 14 days.
        pl.logUnlock(prefs.getDbResetTime());
        pl.logSMSPastDays(14);
        pl.logCallsPastDays(14);
    }
    
    @Override
    public void onProgress(int current, int total) {
        try {
            // Float division then rounding: current 3 of total 8 gives 0.375 * 100 = 37.5, which
            // rounds to 38, shown as "38%".
            int progressInPercent = Math.round(((float)current / (float)total) * 100.0f);
            pd.setMessage(String.format(getResources().getString(R.string.habitlab_preload_data), progressInPercent + "%"));
            // Reopens the dialog if it was dismissed while work remains. Completion is acted on
            // only while the dialog is showing: the flag is cleared and fillFacts loads the facts,
            // then closes the same dialog when it finishes.
            if (current < total && !pd.isShowing()) {
                pd.show();
            } else if (current == total && pd.isShowing()) {
                isPrePopulating = false;
                fillFacts();
            }
        } catch (Exception e) {
            AnalyticsFactory.getAnalytics().exception("hmf164", e);
        }
    }
    
    /**
     * Enabling here loads the facts directly, with no log import; cancelling leaves this screen
     * for the Offtime screen, as this screen has nothing to show without logging.
     */
    private void showEnableTrackingDialog() {
        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.habitlab_popu_title)).setMessage(getString(R.string.habitlab_popu_text)).setCancelable(true)
                .setPositiveButton(getString(R.string.habitlab_button_enable_log), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        gPrefs.setHabitLogging(true);
                        fillFacts();
                    }
                }).setNegativeButton(getString(R.string.habitlab_button_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((MainActivity)getActivity()).showScreen(MainActivity.TopScreen.Offtime);
                    }
                }).create();
        dialog.show();
    }

    /**
     * Positive starts logging with the import, neutral opens the info dialog, and negative only
     * closes the dialog.
     */
    protected void showLoggingDialog() {
        Log.d(TAG, "showLoggingDialog");
        new AlertDialog.Builder(getActivity()).setTitle(R.string.habitlab_disclaimer).setMessage(R.string.habitlab_logging_dialog_text)
                .setPositiveButton(R.string.habitlab_start_insights, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        confirmLoggingDialog();
                    }
                }).setNegativeButton(R.string.general_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).setNeutralButton(R.string.general_info_caps, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showInfoDialog();
                    }
                }).show();
    }

    protected void confirmLoggingDialog() {
        // Logging is turned on before the import starts, so the fillFacts call that onProgress
        // makes at completion passes its isHabitLogging check.
        gPrefs.setHabitLogging(true);
        this.prepopulateDataFromLogs();
    }

    /**
     * Its positive button takes the same steps as confirmLoggingDialog: it enables logging, then
     * imports past logs.
     */
    protected void showInfoDialog() {
        Log.d(TAG, "showInfoDialog");
        new AlertDialog.Builder(getActivity()).setTitle(R.string.habitlab_all_about_insights).setMessage(R.string.habitlab_info_text2)
                .setNegativeButton(R.string.general_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        return;
                    }
                }).setPositiveButton(R.string.habitlab_start_insights, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        gPrefs.setHabitLogging(true);
                        prepopulateDataFromLogs();
                    }
                }).show();
    }
    
    private void fillFacts() {
        // Skips loading while an import runs or while logging is off; in both cases another call
        // (from onProgress, a dialog or onResume) loads the facts later.
        if (!isPrePopulating && gPrefs.isHabitLogging()) {
            final Activity activity = getActivity();
            // getActivity returns null once the fragment is detached, for example when a dialog
            // callback fires after leaving the screen; the load is skipped and a warning is
            // recorded.
            if (activity == null) {
                Log.w(TAG, "Null activity on Fill Facts");
                AnalyticsFactory.getAnalytics().warning("Null activity on Fill Facts");
            } else {
                Log.d(TAG, "fillFacts");
                AsyncTask<Void, Void, Void> loadTask = new AsyncTask<Void, Void, Void>() {
                    private int deviceUnlocks;
                    private Long timeWithDevice;
                    private KeyValueFact<String, Long> mostContacted;
                    // Stays true when a contact is found for today and becomes false when the
                    // all-time fallback is used; onPostExecute picks the label text from it.
                    boolean topContactsIsTodayOnly = true;

                    private KeyValueFact<String, Long> mostUsedApp;
                    private App mostUsedAppInfo;
                    private ScoresFact offtimeScore;

                    // Before the first load the dialog is dismissed, which closes the import
                    // dialog, and that load runs with no indicator. Later loads show a wait
                    // message unless a dialog is already open.
                    private void showIndicator() {
                        pd.setMessage(getResources().getString(R.string.load_dialog_wait));
                        if (!filledFactsOnce) {
                            pd.dismiss();
                        } else if (!pd.isShowing()) {
                            pd.show();
                        }
                    }

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        showIndicator();
                    }

                    @Override
                    protected Void doInBackground(Void... params) {
                        Log.d(TAG, "doInBackground");
                        FactManager fm = FactManager.getInstance(activity);
                        deviceUnlocks = fm.getUnlocksInLast24h();
                        List<KeyValueFact<String, Long>> topContacts;
                        // Holds seconds of app use today; onPostExecute converts it from
                        // TimeUnit.SECONDS.
                        timeWithDevice = fm.getAppsUse(new Date());
                        Date now = new Date();
                        long dayStart = Util.getDayStart(now).getTime();
                        long dayEnd = Util.getDayEnd(now).getTime();
                        AppPrefs appPrefs = new AppPrefs(GlobalContext.getCtx());
                        // With no recorded use, the seconds since the app start time stored in
                        // AppPrefs are shown instead. A start 90 minutes ago gives (now - start) /
                        // 1000 = 5400.
                        if (timeWithDevice == 0L) {
                            // use offtime app time instead
                            timeWithDevice = (now.getTime() - appPrefs.getOTAppStartTime()) / 1000L;
                        }
                        offtimeScore = fm.getOfftimeScore();
                        // Asks for today's top contact first. If there is none, the range widens
                        // from time 0 to now, so the tile can still show someone.
                        topContacts = fm.getTopContactsCount(dayStart, dayEnd, 1);
                        if (topContacts.size() > 0) {
                            mostContacted = topContacts.get(0);
                        } else {
                            topContacts = fm.getTopContactsCount(0L, now.getTime(), 1);
                            if (topContacts.size() > 0) {
                                mostContacted = topContacts.get(0);
                                topContactsIsTodayOnly = false;
                            }
                        }
                        // Home screen apps are left out of the count so the launcher never shows
                        // as the most used app.
                        List<String> excludePackages = AppGroup.getHomeApps(activity).getPackageNames();
                        List<KeyValueFact<String, Long>> topApps = fm.getTopAppsCount(excludePackages, dayStart, dayEnd, 1);
                        if (topApps.size() > 0) {
                            mostUsedApp = topApps.get(0);
                        }
                        // With no app usage today, the tile falls back to this app's own package
                        // with a count of 1, so later code never sees a null key.
                        if (mostUsedApp == null) {
                            mostUsedApp = new KeyValueFact<String, Long>();
                            mostUsedApp.key = GlobalContext.getCtx().getPackageName();
                            mostUsedApp.value = 1L;
                        }
                        mostUsedAppInfo = App.createFromPackageName(mostUsedApp.key);
                        // A package that App cannot resolve, for example an uninstalled app, is
                        // reported and replaced by this app's own package, so the icon and title
                        // come from something that exists.
                        if (mostUsedAppInfo == null) {
                            new AnalyticsGoogleAndOfftime().customEvent("log_warning", "most-used-app-info",
                                    mostUsedApp.toString());
                            mostUsedApp = new KeyValueFact<String, Long>();
                            mostUsedApp.key = GlobalContext.getCtx().getPackageName();
                            mostUsedApp.value = 1L;
                            mostUsedAppInfo = App.createFromPackageName(mostUsedApp.key);
                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void result) {
                        Log.d(TAG, "onPostExecute");
                        try {
                            ((TextView)view.findViewById(R.id.habitlab_main_device_access_number)).setText(Integer.toString(deviceUnlocks));

                            // Converting to the chosen unit truncates. If 5400 seconds gets
                            // TimeUnit.HOURS, the number shows 1, and the label text comes from
                            // formatTimeUnit.
                            TimeUnit tu = Util.getSensibleTimeUnit(timeWithDevice);
                            long visibleValue = (int)tu.convert(timeWithDevice, TimeUnit.SECONDS);
                            String tuString = Util.formatTimeUnit(activity, timeWithDevice, false);

                            ((TextView)view.findViewById(R.id.habitlab_main_device_time_number)).setText(String.valueOf(visibleValue));
                            ((TextView)view.findViewById(R.id.habitlab_main_device_time_text))
                                    .setText(String.format(getString(R.string.fact_device_time_today), tuString));

                            ((TextView)view.findViewById(R.id.habitlab_offtime_score)).setText(Integer.toString(offtimeScore.now));

                            // most used app
                            if (mostUsedAppInfo != null) {
                                ((TextView)view.findViewById(R.id.habitlab_main_top_app_number)).setText(Long.toString(mostUsedApp.value));
                                ((TextView)view.findViewById(R.id.habitlab_main_top_app_name)).setText(String.format(
                                        getString(R.string.fact_app_used_count), mostUsedAppInfo.title));
                                ((ImageView)view.findViewById(R.id.habitlab_main_top_app_icon)).setImageDrawable(mostUsedAppInfo.icon);
                            }

                            // most contacted contact
                            TextView mostContactedText = (TextView)view.findViewById(R.id.habitlab_main_most_contacted_text);
                            // The stored key is a phone number. It is expanded into several
                            // formats so that a contact saved in another notation can still be
                            // found.
                            if (mostContacted != null) {
                                String number = mostContacted.key;

                                List<String> numbers = Util.getPhoneNumberInDifferentFormats(number);
                                Log.d(TAG, "numbers: " + Arrays.toString(numbers.toArray(new String[] {})));

                                ContactProvider cp = new ContactProvider(activity);
                                Contact contact = cp.findContactByNumbers(numbers);
                                String name = contact.getName();
                                long photoId = contact.getPhotoId();
                                
                                ((ImageView)view.findViewById(R.id.habitlab_main_most_contacted_icon)).setImageDrawable(new ContactImageLoader(activity)
                                        .getPhotoDrawable(photoId));
                                
                                TextView mostContactedTimes = (TextView)view.findViewById(R.id.habitlab_main_most_contacted_times);
                                mostContactedTimes.setText(Long.toString(mostContacted.value));
                                // The label says whether the count covers today or all time,
                                // matching the range used in doInBackground.
                                if (topContactsIsTodayOnly) {
                                    mostContactedText.setText(String.format(getString(R.string.fact_most_contacted_text), name));
                                } else {
                                    mostContactedText.setText(String.format(getString(R.string.fact_most_contacted_until_text), name));
                                }
                            } else {
                                Log.d(TAG, "No results for Most Contacted");
                                mostContactedText.setText(getString(R.string.fact_most_contacted_none_text));
                            }

                            // Set only after every view is written, so a failed first load keeps
                            // the dismiss-first behaviour of showIndicator on the next try.
                            filledFactsOnce = true;
                            pd.dismiss();
                        } catch (Exception e) {
                            AnalyticsFactory.getAnalytics().exception("hmf363", e);
                        }
                    }

                };
                loadTask.execute();
            }
        }
    }

    /**
     * Title resource the top-screen host shows for this fragment.
     */
    @Override
    public int getTitleStringRes() {
        return R.string.habitlab_overview_title;
    }
}
