/*
 * Abstract full-screen screen shown while a blocking profile runs; AndroidAnnotations' generated
 * subclass binds the views and calls init after layout. init draws the time once, installs contact
 * and app info fragments, routes blocked-app notices to BlockNotifier and wires the optional
 * force-stop view to ForceUnblock. onResume starts a CountDownTimer to the profile end that calls
 * the subclass's onUpdateTime every getUpdateDelay milliseconds, and onPause cancels it. A
 * separate long-confirm countdown, started by subclasses, shows an overlay, stores its remaining
 * time in GlobalSettingsPrefs so onResume can restart it, and when it runs out offers the stop
 * dialog, which leaves any running event and stops the profile.
 */
package co.oblatia.lifestyle.activities.block;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.CountDownTimer;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import co.oblatia.lifestyle.R;
import co.oblatia.lifestyle.activities.base.BaseActivity;
import co.oblatia.lifestyle.core.api2.Api;
import co.oblatia.lifestyle.core.api2.EventsApi;
import co.oblatia.lifestyle.core.api2.models.Event;
import co.oblatia.lifestyle.core.blocker.BlockerService;
import co.oblatia.lifestyle.core.blocker.ForceUnblock;
import co.oblatia.lifestyle.core.ctx.GlobalContext;
import co.oblatia.lifestyle.core.other.analytics.AnalyticsFactory;
import co.oblatia.lifestyle.core.profile.Profile;
import co.oblatia.lifestyle.core.profile.ProfileManager;
import co.oblatia.lifestyle.core.profile.ProfileProvider;
import co.oblatia.lifestyle.core.settings.GlobalSettingsPrefs;
import co.oblatia.lifestyle.core.util.Log;
import co.oblatia.lifestyle.core.util.Util;
import co.oblatia.lifestyle.fragments.AppsInfoFragment;
import co.oblatia.lifestyle.fragments.ContactsInfoFragment;
import co.oblatia.lifestyle.views.BlockInfoPopUpBuilder;
import co.oblatia.lifestyle.views.BlockNotifier;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Fullscreen;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_block1)
@Fullscreen
public abstract class BlockActivity extends BaseActivity {
    /**
     * Called from updateTime with now, the profile end and their difference in ms; remainingTime
     * is negative once the end has passed.
     */
    protected abstract void onUpdateTime(long currentTime, long stopTime, long remainingTime);
    protected abstract int getUpdateDelay(); // the delay (in millisecs) between each time update

    public final static String TAG = "BlockActivity";
    public static final String STORIES_CONTEST_URL = "http://contest.example/stories-contest";

    /**
     * Both counts are handed only to ForceUnblock, which decides when the stopper runs.
     */
    private static final int CLICK_FORCE_STOP = 10;
    private static final int CLICK_FORCE_STOP_MESSAGE = 5;

    /**
     * -1 means no long-confirm countdown; otherwise it holds the remaining ms seen on the last
     * tick. onResume overwrites it from the prefs, so the stored value is what counts.
     */
    @InstanceState int longConfirmTimeRemaining = -1;
    /**
     * Drives onUpdateTime. It is created in onResume and set to null in onPause and in its own
     * onFinish; showStopConfirmationDialog only shows while it is non-null.
     */
    private android.os.CountDownTimer cdt;

    @ViewById(R.id.block_countdown) View counterOverlay;
    @ViewById(R.id.block_countdown_message) TextView counterLabel;

    private CountDownTimer longConfirmCountdown;
    /**
     * Guards startLongConfirmCountdown against starting a second overlay timer; cleared by
     * stopLongConfirmCountdown and by onPause.
     */
    boolean isCounting;

    @AfterViews
    public void init() {
        // Needs a selected profile: getPersistenceLevel is called on it without a null check.
        Profile profile = ProfileProvider.getInstance().getSelectedProfile();
        Profile.PersistenceLevel level = profile.getPersistenceLevel();

        // First draw of the labels, during layout and before onResume has started any timer.
        updateTime(ProfileProvider.getEndTime());

        setInfoFragments(level);

        // The listener captures this activity, so blocked-app notices are shown over it.
        BlockerService.setBlockListener(new BlockerService.BlockListener() {
            @Override
            public void onApplicationBlocked(String packageName) {
                BlockNotifier.notifyBlockToUser(BlockActivity.this, packageName);
            }
        });

        // Force-stop path: stops the profile and then turns profiles off globally. The dialog path
        // in stopProfile does not change that setting, and it also clears saved faces.
        Runnable stopper = new Runnable() {
            @Override
            public void run() {
                ProfileManager.stopAndRedirect(BlockActivity.this, true);
                GlobalSettingsPrefs.getInstance().setProfilesEnabled(false);
            }
        };
        // Layouts without this view get no force stop.
        if (findViewById(R.id.block_forceStop) != null) {
            findViewById(R.id.block_forceStop).setOnClickListener(new ForceUnblock(this, stopper, CLICK_FORCE_STOP, CLICK_FORCE_STOP_MESSAGE));
        }
    }

    @Override
    public void onBackPressed() {
        // Back is swallowed so the block screen cannot be dismissed; BaseActivity's home button
        // and onBackPressed(View) also end up here.
        Log.d(TAG, "back press blocked...");
    }

    @Override
    protected void onResume() {
        super.onResume();

        AnalyticsFactory.getAnalytics().enterScreen("Block");

        // endTime is read once and reused by every tick. If it has already passed, the timer's
        // duration is negative and it finishes straight away without ticking.
        final long endTime = ProfileProvider.getEndTime();

        Log.d(TAG, "onResume");

        // start listening to time updates
        this.cdt = new CountDownTimer(endTime - System.currentTimeMillis(), getUpdateDelay()) {

            @Override
            public void onTick(long stopTime) {
                // The tick argument is ignored; updateTime recomputes the remaining time from the
                // clock and endTime.
                updateTime(endTime);
            }

            @Override
            public void onFinish() {
                Log.w(TAG, "Forcing profile stop");

                // Only clears the field; from then on showStopConfirmationDialog shows nothing.
                cdt = null;
            }
        };
        this.cdt.start();

        if (longConfirmCountdown != null) {
            Log.d(TAG, "lcc! onRESUME");
        }

        // restore long press countdowns
        longConfirmTimeRemaining = GlobalSettingsPrefs.getInstance().getLongPressTime();
        // The prefs hold the ms left at the last tick, or -1 after a stop. A value left by onPause
        // restarts the countdown with that remainder, e.g. 42000 restarts a 42-second countdown.
        if (longConfirmTimeRemaining > 0) {
            startLongConfirmCountdown(longConfirmTimeRemaining);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "onPause");

        // stop long press countdowns
        if (longConfirmCountdown != null) {
            Log.d(TAG, "lcc! onpause");
            // Cancelled without clearing the stored time, so onResume picks the countdown up where
            // it stopped.
            longConfirmCountdown.cancel();
            longConfirmCountdown = null;
            counterOverlay.setVisibility(View.GONE);
            isCounting = false;
        }

        // stop listening for time updates
        if (this.cdt != null) {
            // Stops ticks while the screen is not visible; onResume builds a new timer.
            this.cdt.cancel();
            this.cdt = null;
        }
    }

    /**
     * Each container is optional. The apps fragment gets flags 2, with 4 added for every level
     * except LONG_PRESS, e.g. ONE_MIN_DELAY gives 6 and LONG_PRESS gives 2.
     */
    private void setInfoFragments(Profile.PersistenceLevel level) {
        if (findViewById(R.id.block_contactsInfo) != null) {
            ContactsInfoFragment contactsFragment = new ContactsInfoFragment(2);
            // commitAllowingStateLoss avoids an exception if the state was already saved; the
            // added fragment may then be lost. replace drops the one restored with a recreated
            // activity.
            getSupportFragmentManager().beginTransaction().replace(R.id.block_contactsInfo, contactsFragment).commitAllowingStateLoss();
        }
        if (findViewById(R.id.block_appInfo) != null) {
            int flags = 2;
            if (level != Profile.PersistenceLevel.LONG_PRESS) {
                flags |= 4;
            }
            AppsInfoFragment fragment = new AppsInfoFragment(flags);
            getSupportFragmentManager().beginTransaction().replace(R.id.block_appInfo, fragment).commitAllowingStateLoss();
        }
    }

    /**
     * Built once per activity; NEW_TASK opens the dialer in its own task.
     */
    private final Intent dialIntent = new Intent(Intent.ACTION_DIAL).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

    /**
     * Click handler shared by the bottom buttons and dispatched on view id; any other id does
     * nothing.
     */
    public void onButtonClick(View v) {
        switch (v.getId()) {
            case R.id.block_buttonHome:
                GlobalContext.goToHome();
                break;
            case R.id.block_buttonCall:
                // The dialer starts only when telephony is available and some activity resolves
                // the intent, so startActivity cannot fail for lack of a handler.
                if (Util.isTelephonyEnabled(this)) {
                    List<ResolveInfo> dialActivityList = getPackageManager().queryIntentActivities(dialIntent, 0);
                    if (dialActivityList != null && !dialActivityList.isEmpty()) {
                        startActivity(dialIntent);
                    }
                }
                break;
            case R.id.block_buttonInfo:
                BlockInfoPopUpBuilder popup = new BlockInfoPopUpBuilder(this);
                // Uses the same selected profile as init, read again at click time.
                popup.build(ProfileProvider.getInstance().getSelectedProfile()).show();
                break;
        }
    }

    /**
     * Example: endTime 1,000,000 and now 940,000 give remainingTime 60,000 ms.
     */
    private void updateTime(long endTime) {
        Log.d(TAG, "updateTime");
        long now = System.currentTimeMillis();
        long remainingTime = endTime - now;

        onUpdateTime(now, endTime, remainingTime);
    }

    /**
     * Cancel button on the overlay: discards the countdown and its stored time.
     */
    @Click(R.id.block_countdown_cancel)
    public void counterCancel() {
        stopLongConfirmCountdown();
    }

    /**
     * No-op while a countdown is already running. Each one-second tick shows whole seconds left
     * and stores the remainder, e.g. 59,500 ms left shows 59 and stores 59500.
     */
    protected void startLongConfirmCountdown(int delayInMillis) {
        if (!isCounting) {
            isCounting = true;
            counterOverlay.setVisibility(View.VISIBLE);
            longConfirmCountdown = new CountDownTimer(delayInMillis, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    counterLabel.setText(Long.toString(millisUntilFinished / 1000));
                    longConfirmTimeRemaining = (int) millisUntilFinished;

                    // Persist the remaining time so the countdown is restored on resume.
                    GlobalSettingsPrefs.getInstance().setLongPressTime(longConfirmTimeRemaining);
                }

                @Override
                public void onFinish() {
                    // When the activity is finishing, neither the dialog nor the reset runs, and
                    // the last stored remainder stays in the prefs.
                    if (!isFinishing()) {
                        // The dialog is shown first, then the countdown is stopped, so the overlay
                        // is hidden and the stored time reset whatever the user answers.
                        showStopConfirmationDialog();
                        stopLongConfirmCountdown();
                    }
                }
            };
            longConfirmCountdown.start();
        }
    }

    protected void stopLongConfirmCountdown() {

        isCounting = false;

        counterOverlay.setVisibility(View.GONE);
        if (longConfirmCountdown != null) {
            longConfirmCountdown.cancel();
            longConfirmCountdown = null;
        }

        // Clear the persisted remaining time.
        longConfirmTimeRemaining = -1;
        // Storing -1 tells onResume not to restart a countdown.
        GlobalSettingsPrefs.getInstance().setLongPressTime(longConfirmTimeRemaining);
    }

    protected void showStopConfirmationDialog() {
        // Shown only while the profile timer runs; after its onFinish or after onPause the request
        // is ignored.
        if (cdt != null) {
            final BlockActivity activity = this;
            new AlertDialog.Builder(this)
                    .setMessage(R.string.block_dialog_question)
                    .setPositiveButton(R.string.block_dialog_positive, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            Event event = ProfileProvider.getEvent();
                            if (event != null) {
                                long endTime = ProfileProvider.getEndTime();
                                // The event is left on the server only if at least one second
                                // remains. The request is enqueued and not awaited, so stopProfile
                                // runs straight after.
                                if (endTime - System.currentTimeMillis() >= 1000) { // not yet ended?
                                    Api.Events.leave(Api.getToken(), event.id).enqueue(new Api.SuccessHandler<EventsApi.LeaveResponse>((Context) activity) {
                                        @Override
                                        public void onSuccess(EventsApi.LeaveResponse response) {
                                            Log.d(TAG, "event left");
                                        }
                                    });
                                }
                            }
                            stopProfile(true);
                        }
                    })
                    .setNegativeButton(R.string.block_dialog_negative, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Nothing to do.
                        }
                    })
                    .setCancelable(false).show();
        }
    }

    /**
     * Order: saved faces cleared, long-confirm state and its stored time reset, then
     * ProfileManager.stopAndRedirect runs with the given flag.
     */
    private void stopProfile(boolean userInitiated) {
        // Clear saved faces.
        Util.clearSavedFaces(this);

        // stop the countdown
        stopLongConfirmCountdown();
        ProfileManager.stopAndRedirect(this, userInitiated);
    }

    /**
     * Banner handler for three ids. The message opens the web view with the contest page plus its
     * close button, the banner close hides the whole banner, and the web close hides the web view
     * and its button; each action reports an analytics event.
     */
    public void clickStoriesBanner(View v) {
        switch (v.getId()) {
            case R.id.block_banner_message: {
                AnalyticsFactory.getAnalytics().customEvent("stories-block", "open-web", "");
                // The cast assumes the web view exists whenever the banner message can be clicked.
                WebView wv = (WebView) findViewById(R.id.block_banner_webview);
                wv.setVisibility(View.VISIBLE);
                wv.loadUrl(STORIES_CONTEST_URL);
                findViewById(R.id.block_banner_webview_close).setVisibility(View.VISIBLE);
                break;
            }
            case R.id.block_banner_close: {
                AnalyticsFactory.getAnalytics().customEvent("stories-block", "close", "");
                findViewById(R.id.block_banner).setVisibility(View.GONE);
                break;
            }
            case R.id.block_banner_webview_close: {
                AnalyticsFactory.getAnalytics().customEvent("stories-block", "close-web", "");
                findViewById(R.id.block_banner_webview_close).setVisibility(View.GONE);
                findViewById(R.id.block_banner_webview).setVisibility(View.GONE);
                break;
            }
        }
    }
}
