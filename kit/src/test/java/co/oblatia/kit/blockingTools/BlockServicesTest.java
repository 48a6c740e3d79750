/*
 * Exercises each entry point of a block on the host: the block service started directly, the
 * notification listener, the boot broadcast, the wakeful receiver and the splash screen. Each test
 * builds an event with BlockHost.manualEvent and starts BlockDeviceService through startBlock. It
 * then checks the state the service leaves in the shared preferences (CURRENT_EVENT,
 * CURRENT_STAT_ID, BLOCK_INCOMING_CALLS, COMPLETED_OFFTIMES) and the activities and services it
 * starts. Destroying the service controller is expected to undo the audio and do-not-disturb
 * changes. Several tests move Joda's clock, which must be reset afterwards so later tests see real
 * time.
 */
package co.oblatia.kit.blockingTools;

import static co.oblatia.kit.blockingTools.BlockHost.app;
import static co.oblatia.kit.blockingTools.BlockHost.grantBlockingPermissions;
import static co.oblatia.kit.blockingTools.BlockHost.manualEvent;
import static co.oblatia.kit.TestBackend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.os.Process;
import android.os.UserHandle;
import android.service.notification.StatusBarNotification;
import android.view.View;

import androidx.lifecycle.ViewModelProviders;

import co.oblatia.kit.R;
import co.oblatia.kit.activities.OfftimeApp;
import co.oblatia.kit.activities.block.BlockActivity;
import co.oblatia.kit.activities.block.BlockViewModel;
import co.oblatia.kit.activities.eventResult.EventResultActivity;
import co.oblatia.kit.activities.splashScreen.SplashScreenActivity;
import co.oblatia.kit.blockingTools.blockservices.NotificationListener;
import co.oblatia.kit.blockingTools.wakelock.OfftimeWakefulReceiver;
import co.oblatia.kit.db.entities.BlockingProfile;
import co.oblatia.kit.db.entities.BlockedApp;
import co.oblatia.kit.db.entities.Event;
import co.oblatia.kit.db.entities.EventStat;
import co.oblatia.kit.utils.AppSafePreferences;

import com.squareup.picasso.PicassoProvider;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.Collections;

/**
 * What a running block does on the host, each part as the app or the system starts it: the block
 * service, the notification listener, the boot receiver, the wakeful receiver and the splash
 * resuming a saved block (the call receiver's job runs in BlockRulesTest's call rules).
 */
@RunWith(RobolectricTestRunner.class)
public class BlockServicesTest {

    @Before
    public void loggedInUser() {
        AppSafePreferences.setSafePreference("LOGGED_ID", "7");
        grantBlockingPermissions();
        BlockHost.phoneApps();
    }

    /**
     * The profile blocks apps and incoming calls. It lists one app, com.example.chat, and one
     * phone number, 600111222, which BlockRulesTest's call test relies on.
     */
    static BlockingProfile chatProfile() {
        BlockingProfile profile = new BlockingProfile();
        profile.setProfileId(3);
        profile.setProfileName("Work");
        profile.setBlockIncomingPhoneCalls(true);
        profile.setBlockApps(true);
        profile.setBlockedPhonesArray(Collections.singletonList("600111222"));
        profile.setBlockedApps(Collections.singletonList(new BlockedApp(3, "com.example.chat")));
        return profile;
    }

    static ServiceController<BlockDeviceService> startBlock(Event event) throws Exception {
        // The event travels as JSON, with a start date one minute back in dd/MM/yyyy HH:mm:ss
        // form, unlike the yyyy-MM-dd form used inside the event.
        Intent intent = new Intent(app(), BlockDeviceService.class)
                .putExtra("EVENT", Event.toJson(event))
                .putExtra("EVENT_START_DATE", DateTime.now().minusMinutes(1).toString("dd/MM/yyyy HH:mm:ss"));
        // The service is created and sent one start command (flags 0, startId 1), as the system
        // would do after startService.
        ServiceController<BlockDeviceService> controller = Robolectric.buildService(BlockDeviceService.class, intent).create().startCommand(0, 1);
        // CURRENT_STAT_ID changes from its -1 default only once the block has saved its stat.
        // Waiting for it means later reads of saved actions have a stat to attach to.
        await(() -> OfftimeApp.get().getSP().getInt("CURRENT_STAT_ID", -1) != -1);
        return controller;
    }

    @Test
    public void theBlockRunsInTheForegroundMutesAndSetsDoNotDisturbUntilItStops() throws Exception {
        OfftimeApp.get().getUserSP().edit().putBoolean("CONFIG_SILENCE_CALLS", true).putInt("CONFIG_DND_MODE", 1).apply();
        AudioManager audio = app().getSystemService(AudioManager.class);
        NotificationManager notifications = app().getSystemService(NotificationManager.class);
        // The filter is kept so the test can check that destroy returns exactly to it.
        int filterBefore = notifications.getCurrentInterruptionFilter();

        ServiceController<BlockDeviceService> block = startBlock(manualEvent(chatProfile(), 1, "0:30"));

        assertNotNull(shadowOf(block.get()).getLastForegroundNotification());
        assertNotNull(OfftimeApp.get().getSP().getString("CURRENT_EVENT", null));
        assertEquals(BlockActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(audio.isStreamMute(AudioManager.STREAM_RING));
        assertEquals(NotificationManager.INTERRUPTION_FILTER_PRIORITY, notifications.getCurrentInterruptionFilter());
        assertTrue(OfftimeApp.get().getSP().getBoolean("BLOCK_INCOMING_CALLS", false));

        // Destroying the controller runs onDestroy, after which the ring stream is unmuted, the
        // filter restored and the call flag removed.
        block.destroy();
        assertFalse(audio.isStreamMute(AudioManager.STREAM_RING));
        assertEquals(filterBefore, notifications.getCurrentInterruptionFilter());
        assertFalse(OfftimeApp.get().getSP().contains("BLOCK_INCOMING_CALLS"));
    }

    @Test
    public void withDoNotDisturbAccessGrantedTheBlockScreenShowsNoPermissionWarning() throws Exception {
        OfftimeApp.get().getUserSP().edit().putInt("CONFIG_DND_MODE", 1).apply();
        ServiceController<BlockDeviceService> block = startBlock(manualEvent(chatProfile(), 1, "0:30"));
        // Android creates the manifest's providers with the application; Robolectric leaves that out
        Robolectric.setupContentProvider(PicassoProvider.class, "co.oblatia.kit.com.squareup.picasso");
        BlockActivity screen = Robolectric.buildActivity(BlockActivity.class, shadowOf(app()).getNextStartedActivity()).setup().get();
        BlockViewModel blockVM = ViewModelProviders.of(screen).get(BlockViewModel.class);
        // The main looper is run for a second so the view model's loading can be posted, then the
        // loaded event is awaited before the warning's visibility is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        await(() -> blockVM.getBlockModel().getEvent() != null);
        assertEquals(View.GONE, screen.findViewById(R.id.permisos).getVisibility());
        block.destroy();
    }

    @Test
    public void aBlockThatRunsItsTimeIsSavedAndTheNextStartAsksToRateIt() throws Exception {
        // The block lasts "0:2", two minutes, and began one minute ago.
        ServiceController<BlockDeviceService> block = startBlock(manualEvent(BlockingProfile.getTotalBlock(), 1, "0:2"));
        // The offset moves Joda's clock two minutes ahead, so the block's end is one minute in the
        // past when the service next checks it.
        DateTimeUtils.setCurrentMillisOffset(Duration.ofMinutes(2).toMillis());
        try {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            await(() -> OfftimeApp.get().getSP().getString("CURRENT_EVENT", null) == null);
        } finally {
            // The clock is restored even if the wait fails, or every later test in the JVM would
            // run two minutes ahead.
            DateTimeUtils.setCurrentMillisSystem();
        }
        assertTrue(shadowOf(block.get()).isStoppedBySelf());
        BlockHost.startedActivity(EventResultActivity.class);
        assertEquals(1, OfftimeApp.get().getSP().getInt("COMPLETED_OFFTIMES", 0));

        // With SKIP_LOGIN set, the splash skips the login step. It is expected to find the unrated
        // stat and open the result screen with that stat as JSON in EVENT_STATS.
        OfftimeApp.get().getSP().edit().putBoolean("SKIP_LOGIN", true).apply();
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        await(() -> shadowOf(app()).peekNextStartedActivity() != null);
        EventStat stat = EventStat.getListFromJson(BlockHost.startedActivity(EventResultActivity.class).getStringExtra("EVENT_STATS")).get(0);
        // A finished block is expected to be saved with state 2 and the event's name "Focus".
        assertEquals(2, stat.getEstado());
        assertEquals("Focus", stat.getNombreEvento());
    }

    @Test
    public void aBlacklistedAppsNotificationIsCancelledAndCounted() throws Exception {
        OfftimeApp.get().getUserSP().edit().putBoolean("CONFIG_SILENCE_NOTIFICATIONS", true).apply();
        startBlock(manualEvent(chatProfile(), 1, "0:30"));
        NotificationListener listener = Robolectric.buildService(NotificationListener.class).create().get();
        StatusBarNotification chat = new StatusBarNotification("com.example.chat", "com.example.chat", 4, "message", Process.myUid(), 0,
                new Notification(), UserHandle.getUserHandleForUid(Process.myUid()), null, System.currentTimeMillis());
        // The notification must be registered as active first, so that the test can see the
        // listener cancelled it.
        shadowOf(listener).addActiveNotification(chat);

        listener.onNotificationPosted(chat);

        assertEquals(0, listener.getActiveNotifications().length);
        await(() -> !BlockHost.savedActionsOfType(1).isEmpty());
        assertEquals("com.example.chat", BlockHost.savedActionsOfType(1).get(0).getPackageName());
    }

    @Test
    public void afterARebootARunningBlockIsResumedAndAnEndedOneDropped() throws Exception {
        // Started 5 minutes ago for "1:00", so it still has about 55 minutes left at boot.
        Event running = manualEvent(BlockingProfile.getTotalBlock(), 5, "1:00");
        OfftimeApp.get().getSP().edit().putString("CURRENT_EVENT", Event.toJson(running)).apply();

        app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();

        Intent service = shadowOf(app()).getNextStartedService();
        assertEquals(BlockDeviceService.class.getName(), service.getComponent().getClassName());
        // The resumed service gets the saved event unchanged, plus a fresh start date.
        assertEquals(Event.toJson(running), service.getStringExtra("EVENT"));
        assertNotNull(service.getStringExtra("EVENT_START_DATE"));

        // Started 90 minutes ago for one hour, so it ended 30 minutes ago. The boot receiver is
        // expected to drop it instead of starting the service.
        OfftimeApp.get().getSP().edit().putString("CURRENT_EVENT", Event.toJson(manualEvent(BlockingProfile.getTotalBlock(), 90, "1:00"))).apply();
        app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(OfftimeApp.get().getSP().getString("CURRENT_EVENT", null));
    }

    @Test
    public void theWakefulReceiverStartsTheBlockServiceHoldingAWakeLock() {
        // An explicit broadcast reaches the receiver directly, without any intent filter.
        app().sendBroadcast(new Intent(app(), OfftimeWakefulReceiver.class));
        shadowOf(Looper.getMainLooper()).idle();

        Intent service = shadowOf(app()).getNextStartedService();
        assertEquals(BlockDeviceService.class.getName(), service.getComponent().getClassName());
        // This extra is the marker the wakeful helper adds to a service intent while it holds a
        // wake lock for it.
        assertTrue(service.hasExtra("androidx.contentpager.content.wakelockid"));
    }

    @Test
    public void theSplashResumesASavedBlockThatIsStillRunning() throws Exception {
        Event running = manualEvent(BlockingProfile.getTotalBlock(), 5, "1:00");
        OfftimeApp.get().getSP().edit().putString("CURRENT_EVENT", Event.toJson(running)).apply();

        // The splash is expected to start both the block service and BlockActivity for the saved
        // event.
        Robolectric.buildActivity(SplashScreenActivity.class).setup();

        Intent service = shadowOf(app()).getNextStartedService();
        assertEquals(BlockActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        // The recorded service intent is replayed to check that the resumed block stays running
        // and keeps CURRENT_EVENT.
        ServiceController<BlockDeviceService> block = Robolectric.buildService(BlockDeviceService.class, service).create().startCommand(0, 1);
        assertFalse(shadowOf(block.get()).isStoppedBySelf());
        assertNotNull(OfftimeApp.get().getSP().getString("CURRENT_EVENT", null));
    }
}
