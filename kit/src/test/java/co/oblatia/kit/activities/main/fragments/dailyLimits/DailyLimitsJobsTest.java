/*
 * Robolectric tests of daily limits, end to end. The first drives the daily limits screens by taps
 * to name a limit, pick its duration in a dialog and choose an app, then checks the saved entity
 * and switches the limiter service on. The second saves a 30-minute limit directly, feeds the
 * UsageStatsManager shadow a session of com.game, starts AppLimiterService and advances the main
 * looper step by step, checking that the warning notification appears only once the session passes
 * the limit. The helpers share that usage shadow and the notification manager shadow, so
 * inFrontSince must run before the service starts.
 */
package co.oblatia.kit.activities.main.fragments.dailyLimits;

import static co.oblatia.kit.TestBackend.await;
import static co.oblatia.kit.TestBackend.io;
import static co.oblatia.kit.TestBackend.registerAndLogIn;
import static co.oblatia.kit.TestBackend.tap;
import static co.oblatia.kit.TestBackend.type;
import static co.oblatia.kit.activities.main.fragments.ProfileMenuScreensTest.profileTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.Process;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import co.oblatia.kit.R;
import co.oblatia.kit.activities.OfftimeApp;
import co.oblatia.kit.activities.main.MainActivity;
import co.oblatia.kit.activities.main.fragments.backups.BackupsJobsTest;
import co.oblatia.kit.blockingTools.AppLimiterService;
import co.oblatia.kit.blockingTools.BlockHost;
import co.oblatia.kit.db.entities.DailyLimit;
import co.oblatia.kit.utils.AppSafePreferences;

import java.util.List;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowUsageStatsManager;

@RunWith(RobolectricTestRunner.class)
public class DailyLimitsJobsTest {

    static List<DailyLimit> limits() throws Exception {
        return io(() -> OfftimeApp.get().getDB().dailyLimitDao().getAllDailyLimits(AppSafePreferences.getUserIdInt()));
    }

    @Test
    public void setADailyLimitWithItsAppsAndSwitchTheLimiterOn() throws Exception {
        // The app must be installed before the screens load, so it appears in the app list that is
        // awaited further down.
        BlockHost.installApp("com.game", "Game");
        MainActivity main = profileTab("limits@example.org");
        AppSafePreferences.setLoggedUserPremium(true);
        // The premium flag is set before the daily limit button is tapped; tvParticipantsValue
        // then leads to the form.
        tap(main.findViewById(R.id.dailyLimitBtn));
        tap(main.findViewById(R.id.tvParticipantsValue));

        type(main.findViewById(R.id.editTextBlockName), "Games");
        tap(main.findViewById(R.id.cvTodos));
        // Tapping cvTodos opens a duration dialog; the test expects the spinner positions below to
        // save 90 minutes for every day.
        AlertDialog duration = (AlertDialog) ShadowDialog.getLatestDialog();
        ((Spinner) duration.findViewById(R.id.spinnerHoras)).setSelection(1);
        ((Spinner) duration.findViewById(R.id.spinnerMinutos)).setSelection(6);
        duration.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog's result is applied on the main looper, so it is run before the app list is
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView apps = main.findViewById(R.id.recyclerApps);
        await(() -> apps.getAdapter().getItemCount() == 1);
        // The row is created and bound by hand so its switch exists; checking it selects com.game
        // for the limit.
        RecyclerView.ViewHolder row = apps.getAdapter().createViewHolder(apps, 0);
        apps.getAdapter().bindViewHolder(row, 0);
        ((CompoundButton) row.itemView.findViewById(R.id.switchSelectContact)).setChecked(true);
        tap(main.findViewById(R.id.saveDLGroup));

        // Saving is asynchronous; the list fragment under the tag "DAILY_LIMITS_3" shows once it
        // has finished.
        await(() -> main.getSupportFragmentManager().findFragmentByTag("DAILY_LIMITS_3") != null);
        DailyLimit saved = limits().get(0);
        assertEquals("Games", saved.getLimitName());
        assertEquals(Integer.valueOf(90), saved.getMinutesMonday());
        assertEquals(Integer.valueOf(90), saved.getMinutesSunday());
        assertEquals("com.game", saved.getLimitedAppList().get(0).getBundleId());
        ExpandableListView list = main.findViewById(R.id.expDailyLimitList);
        await(() -> list.getExpandableListAdapter().getGroupCount() == 1);

        // Turning the switch on must start AppLimiterService; BlockHost.startedService checks it
        // among the services started and bound.
        tap(main.findViewById(R.id.switchEnableLimitService));
        // among the services started and bound (the store's billing service)
        BlockHost.startedService(AppLimiterService.class);
    }

    /** Today's use of com.game as the system reports it to the limiter: in front since `minutes` ago. */
    static UsageStats inFrontSince(int minutes) {
        UsageStatsManager usage = (UsageStatsManager) OfftimeApp.get().getSystemService(Context.USAGE_STATS_SERVICE);
        // The same now is used for the last timestamp and the session start, so the stats and the
        // resume event agree.
        long now = System.currentTimeMillis();
        // The first timestamp is today's midnight, so the stats cover today only. minutes *
        // 60_000L is computed in long; for 10 minutes the app was last used 600,000 ms before now.
        UsageStats stats = ShadowUsageStatsManager.UsageStatsBuilder.newBuilder()
                .setPackageName("com.game")
                .setFirstTimeStamp(DateTime.now().withTimeAtStartOfDay().getMillis())
                .setLastTimeStamp(now)
                .setLastTimeUsed(now - minutes * 60_000L)
                .build();
        shadowOf(usage).addUsageStats(UsageStatsManager.INTERVAL_DAILY, stats);
        // Adds a matching ACTIVITY_RESUMED event at the same moment, so both the daily stats and
        // the event stream show com.game in front.
        shadowOf(usage).addEvent("com.game", now - minutes * 60_000L, UsageEvents.Event.ACTIVITY_RESUMED);
        return stats;
    }

    /** The limiter's two-second watch going on for a while, its database work done in between. */
    static void watch(int seconds) throws InterruptedException {
        // Each step runs 250 ms of main looper time, then sleeps 25 ms of real time so work on
        // other threads can finish; watch(4) is 16 steps, four seconds of looper time.
        for (int i = 0; i < seconds * 4; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(250));
            Thread.sleep(25);
        }
    }

    static Notification limiterNotice() {
        NotificationManager manager = (NotificationManager) OfftimeApp.get().getSystemService(Context.NOTIFICATION_SERVICE);
        // Null until the service has posted a notification under WARNING_NOTIFICATION_CODE.
        return shadowOf(manager).getNotification(AppLimiterService.WARNING_NOTIFICATION_CODE);
    }

    @Test
    public void theLimiterLetsAnAppRunWithinItsDailyLimitAndStopsItPastIt() throws Exception {
        registerAndLogIn("limiter@example.org").get();
        // A 30-minute limit on com.game for every day, built by the backups test helper.
        io(() -> OfftimeApp.get().getDB().dailyLimitDao().saveWithSubEntities(BackupsJobsTest.limit("Games", "com.game", 30)));

        // usage access, granted in the system settings
        shadowOf((AppOpsManager) OfftimeApp.get().getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), OfftimeApp.get().getPackageName(), AppOpsManager.MODE_ALLOWED);
        UsageStats game = inFrontSince(10);
        // The usage access mode is set before the service starts, so its first check already has
        // the permission.
        Robolectric.buildService(AppLimiterService.class).create().startCommand(0, 1);
        watch(4);
        // Ten minutes of use is within the 30-minute limit, so no warning has been posted.
        assertNull(limiterNotice());

        // the same session, half an hour on
        game.mLastTimeUsed -= 30 * 60_000L;
        // The last-used time moved back by 30 minutes gives a session begun 40 minutes ago, past
        // the limit; the looper is advanced 250 ms per poll until the service posts its warning.
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(250));
            return limiterNotice() != null;
        });
        Notification notice = limiterNotice();
        // The warning text names the limit reached.
        assertEquals("You have reached the daily limit of Games.", notice.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }
}
