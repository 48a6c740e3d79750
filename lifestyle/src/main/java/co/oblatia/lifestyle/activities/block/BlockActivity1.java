/*
 * Concrete block screen; getIntent targets the generated BlockActivity1_, which is the class that
 * is actually launched. Its init adds the how-to-stop instruction and the profile name for the
 * selected profile, builds a gesture detector whose long press acts according to the persistence
 * level, and hides the stories banner when there is no web connectivity or a fixed cutoff time has
 * passed. Every touch flashes the background and is passed on to the detector. onUpdateTime fills
 * the total offtime, end-time and time-left labels on each tick of the base class's ten-second
 * timer.
 */
package co.oblatia.lifestyle.activities.block;

import android.content.Context;
import android.content.Intent;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.oblatia.lifestyle.R;
import co.oblatia.lifestyle.core.ctx.PhoneState;
import co.oblatia.lifestyle.core.habitlab.FactManager;
import co.oblatia.lifestyle.core.other.analytics.AnalyticsFactory;
import co.oblatia.lifestyle.core.profile.Profile;
import co.oblatia.lifestyle.core.profile.ProfileProvider;
import co.oblatia.lifestyle.core.util.Log;
import co.oblatia.lifestyle.core.util.Util;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Fullscreen;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_block1)
@Fullscreen
public class BlockActivity1 extends BlockActivity {

    public final static String TAG = "BlockActivity1";

    /**
     * Compared with System.currentTimeMillis, so it is epoch milliseconds; once it has passed, the
     * banner is always hidden.
     */
    private static final long STORIES_CONTEST_END_DATE = 1442354400000L;

    /**
     * Built by setGestureDetector from init, before any touch reaches onTouchEvent.
     */
    private GestureDetector gestureDetector;

    @ViewById(R.id.block_main)
    RelativeLayout layout;

    // Labels.
    @ViewById(R.id.block_totalOfftime)
    TextView totalOfftimeLabel;

    @ViewById(R.id.block_timeRemaining)
    TextView timeLeftLabel;

    @ViewById(R.id.block_endTime)
    TextView runningUntilLabel;

    /**
     * Targets the generated subclass, which binds the views and calls init.
     */
    public static Intent getIntent(Context context) {
        Intent intent = new Intent(context, BlockActivity1_.class);
        return intent;
    }

    /**
     * Called once, through BlockActivity's @AfterViews: its init (time, info fragments, block
     * notice, force stop) first, then this screen's instructions, name, gestures and banner.
     */
    @Override
    public void init() {
        super.init();
        final Profile profile = ProfileProvider.getInstance().getSelectedProfile();
        final Profile.PersistenceLevel level = profile.getPersistenceLevel();

        if (findViewById(R.id.block_instructions) != null) {
            TextView howToStopProfileLabel = (TextView) findViewById(R.id.block_instructions);
            howToStopProfileLabel.setText(getString(getHowToStopProfileTextId(level)));
        }
        if (findViewById(R.id.block_profileName) != null) {
            TextView profileNameLabel = (TextView) findViewById(R.id.block_profileName);
            profileNameLabel.setText(String.format(getString(R.string.block_ProfileName_Text), profile.getName()));
        }

        setGestureDetector(level);

        if (findViewById(R.id.block_banner) != null) {
            // Web counts as available only if the profile leaves mobile data on and PhoneState has
            // no NoNetConnectivity bit set.
            boolean hasWebConnectivity = (!profile.isMobileDataOff() && !PhoneState.getBit(PhoneState.Event.NoNetConnectivity));
            if (!hasWebConnectivity || System.currentTimeMillis() > STORIES_CONTEST_END_DATE) {
                // nasconde il banner
                findViewById(R.id.block_banner).setVisibility(View.GONE);
                AnalyticsFactory.getAnalytics().customEvent("stories-block", "hidden", "");
            } else {
                AnalyticsFactory.getAnalytics().customEvent("stories-block", "shown", "");
            }
        }
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // DOWN paints the feedback color and UP restores black. Every event, these included, goes
        // to the detector, and its result is returned so that a long press can be recognized.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            layout.setBackgroundColor(getResources().getColor(R.color.block_feedback));
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            layout.setBackgroundColor(getResources().getColor(R.color.black));
        }
        return gestureDetector.onTouchEvent(event);
    }

    private void setGestureDetector(final Profile.PersistenceLevel persistenceLevel) {
        gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                Log.d(TAG, "long press...");
                // CABLE_AND_LONG_PRESS and LONG_PRESS ask for confirmation directly, the first
                // only while charging. LONG_DELAY and ONE_MIN_DELAY start the overlay countdown,
                // and NO_EXIT ignores the press.
                switch (persistenceLevel) {
                    case CABLE_AND_LONG_PRESS:
                        // This level only offers the stop dialog while the charger is in at the
                        // moment of the long press (BlockerService follows plug in and out).
                        boolean isCharging = PhoneState.getBit(PhoneState.Event.PowerConnected);

                        if (isCharging)
                            showStopConfirmationDialog();

                        break;
                    case NO_EXIT:
                        break;
                    case LONG_DELAY:
                        // Start count down overlay only if there are no other countdowns trying to close
                        // current profile.
                        if (longConfirmTimeRemaining <= 0) {
                            // Skipped while longConfirmTimeRemaining is positive, i.e. a countdown
                            // is running or was restored. For example, a resource value of 30
                            // gives 30005 ms.
                            int longDelaySeconds = getResources().getInteger(R.integer.profileResistence_LongDelay_valueInSec);
                            int longDelayMillis = 1000 * longDelaySeconds + 5; // plus a small margin
                            startLongConfirmCountdown(longDelayMillis);
                        }
                        break;
                    case ONE_MIN_DELAY:
                        // Start count down overlay only if there are no other countdowns trying to close
                        // current profile.
                        if (longConfirmTimeRemaining <= 0) {
                            int delay1MinSeconds = getResources().getInteger(R.integer.profileResistence_1MinDelay_valueInSec);
                            int delay1MinMillis = 1000 * delay1MinSeconds + 5; // plus a small margin
                            startLongConfirmCountdown(delay1MinMillis);
                        }
                        break;
                    // LONG_PRESS is the last case, so the missing break changes nothing.
                    case LONG_PRESS:
                        showStopConfirmationDialog();
                }
            }
        });
    }

    @Override
    protected int getUpdateDelay() {
        // The labels refresh every 10 s, so the minutes shown can lag by up to that much.
        return 10 * 1000;
    }

    @Override
    protected void onUpdateTime(long currentTime, long stopTime, long remainingTime) {
        // Past the end, both time labels show "-" and the total offtime label keeps its last text.
        if (remainingTime < 0) {
            // Event is over...
            if (runningUntilLabel != null) {
                runningUntilLabel.setText("-");
            }
            if (timeLeftLabel != null) {
                timeLeftLabel.setText("-");
            }
        } else {
            // Seconds since the profile started plus the FactManager total, added as seconds; e.g.
            // 90,000 ms since the start and a stored 3600 give 90 + 3600 = 3690.
            long totalSeconds = (currentTime - ProfileProvider.getStartTime()) / 1000L + FactManager.getInstance(this).getTotalOfftimeTaken();
            if (totalOfftimeLabel != null) {
                totalOfftimeLabel.setText(getString(R.string.block_total_offtime, Util.formatTimeUnit(this, totalSeconds)));
            }
            if (runningUntilLabel != null) {
                runningUntilLabel.setText(getString(R.string.block_running_until, Util.DateTime.formatTime(this, stopTime)));
            }

            if (timeLeftLabel != null) {
                // Under 60,000 ms a fixed string replaces the hour and minute values, so 59 s left
                // shows that text.
                if (remainingTime < 1000L * 60) {
                    timeLeftLabel.setText(R.string.block_less_than_min);
                } else {
                    timeLeftLabel.setText(getString(R.string.block_time_left, Util.DateTime.getHoursUntil(stopTime) + getString(R.string.block_label_hour), Util.DateTime.getMinutesUntil(stopTime) + getString(R.string.block_label_minute)));
                }
            }
        }
    }

    /**
     * Any level not listed falls to default and gets the long-press text, the same as LONG_PRESS.
     */
    private int getHowToStopProfileTextId(Profile.PersistenceLevel level) {
        int textId;
        switch (level) {
            case CABLE_AND_LONG_PRESS:
                textId = R.string.block_bottom_stop_label_cable;
                break;
            case ONE_MIN_DELAY:
                textId = R.string.block_bottom_stop_label_1_min_delay;
                break;
            case LONG_DELAY:
                textId = R.string.block_bottom_stop_label_long_delay;
                break;
            case NO_EXIT:
                textId = R.string.block_bottom_stop_label_none;
                break;
            case LONG_PRESS:
            default:
                textId = R.string.block_bottom_stop_label_longpress;
                break;
        }
        return textId;
    }
}
