/*
 * Checks what a running block does with apps, calls and notifications, as judged by the blocked
 * actions it stores and the activities it starts. Each test starts BlockDeviceService through
 * BlockServicesTest.startBlock with an event that began a minute ago. It then feeds in app use,
 * phone-state and outgoing-call broadcasts, or posted notifications. Results are read back by
 * action type through BlockHost.savedActionsOfType, polled with await because the records are
 * written in the background.
 */
package co.oblatia.kit.blockingTools;

import static co.oblatia.kit.blockingTools.BlockHost.app;
import static co.oblatia.kit.blockingTools.BlockHost.manualEvent;
import static co.oblatia.kit.TestBackend.await;
import static co.oblatia.kit.blockingTools.BlockServicesTest.chatProfile;
import static co.oblatia.kit.blockingTools.BlockHost.savedActionsOfType;
import static co.oblatia.kit.blockingTools.BlockServicesTest.startBlock;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.os.UserHandle;
import android.service.notification.StatusBarNotification;
import android.telephony.TelephonyManager;

import co.oblatia.kit.activities.OfftimeApp;
import co.oblatia.kit.activities.block.BlockActivity;
import co.oblatia.kit.blockingTools.blockservices.NotificationListener;
import co.oblatia.kit.db.entities.BlockingProfile;
import co.oblatia.kit.utils.AppSafePreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The rules a block rests on: how a profile's black list (apps, notifications) and white list
 * (calls) apply while it runs. When an event is active is EventRulesTest's.
 */
@RunWith(RobolectricTestRunner.class)
public class BlockRulesTest {

    @Before
    public void loggedInUser() {
        // LOGGED_ID must equal the user id in manualEvent, or savedActions reads another user's
        // stats and finds nothing.
        AppSafePreferences.setSafePreference("LOGGED_ID", "7");
        BlockHost.grantBlockingPermissions();
        BlockHost.phoneApps();
    }

    @Test
    public void onlyABlacklistedAppIsSentHomeAndCounted() throws Exception {
        BlockHost.installApp("com.example.chat", "Chat");
        BlockHost.installApp("com.example.maps", "Maps");
        startBlock(manualEvent(chatProfile(), 1, "0:30"));
        // startBlock already started BlockActivity. Clearing the queue makes the next started
        // activity the one caused by the app use below.
        shadowOf(app()).clearNextStartedActivities();

        BlockHost.useApp("com.example.maps");
        // Two seconds of main-looper time lets the foreground check run on the non-listed app. No
        // type-2 record may appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(savedActionsOfType(2).isEmpty());

        BlockHost.useApp("com.example.chat");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        await(() -> !savedActionsOfType(2).isEmpty());
        // The record carries the label given in installApp, not the package name.
        assertEquals("Chat", savedActionsOfType(2).get(0).getName());
        Intent home = shadowOf(app()).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void aTotalBlockCountsAnyAppAndBringsTheBlockScreenBack() throws Exception {
        BlockHost.installApp("com.example.maps", "Maps");
        startBlock(manualEvent(BlockingProfile.getTotalBlock(), 1, "0:30"));
        shadowOf(app()).clearNextStartedActivities();
        // The stored last-launch time is zeroed before any app is used, which makes BlockActivity
        // the expected activity below.
        OfftimeApp.get().getSP().edit().putLong("LAST_LAUNCH_MILIS", 0).apply();

        BlockHost.useApp("com.example.maps");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        await(() -> !savedActionsOfType(2).isEmpty());
        assertEquals(BlockActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    static void ring(String number) {
        app().sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING)
                .putExtra("incoming_number", number));
        // Idling the main looper delivers the broadcast to the registered receivers before ring
        // returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void callsFromTheWhiteListAndOutgoingCallsPassAndALimitLetsARepeatedCallerThrough() throws Exception {
        // This per-user call setting is written before the block starts, so the service sees it
        // from the start.
        OfftimeApp.get().getUserSP().edit().putInt("CONFIG_BLOCK_CALL_MODE", 2).apply();
        startBlock(manualEvent(chatProfile(), 1, "0:30"));

        ring("600111222");
        app().sendBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, "699000000"));
        ring("699000000");
        ring("699000000");
        ring("699000000");

        // Three rings and an outgoing call come from 699000000, and one ring comes from 600111222,
        // the profile's listed number. The test expects exactly two stored call actions, all for
        // 699000000.
        await(() -> savedActionsOfType(0).size() >= 2);
        // The pause and idle let any later write land, so the exact count below also catches an
        // extra record.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, savedActionsOfType(0).size());
        assertTrue(savedActionsOfType(0).stream().allMatch(a -> a.getName().equals("699000000")));
    }

    @Test
    public void anAnsweredCallIsNotEndedWhenOutgoingCallsAreBlocked() throws Exception {
        BlockingProfile profile = chatProfile();
        profile.setBlockIncomingPhoneCalls(false);
        profile.setBlockOutgoingPhoneCalls(true);
        startBlock(manualEvent(profile, 1, "0:30"));

        // The incoming call is answered (OFFHOOK) before the outgoing broadcast. Only the outgoing
        // number 611000000 may be stored, so the answered call is not treated as a blocked
        // outgoing one.
        ring("699000000");
        app().sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_OFFHOOK)
                .putExtra("incoming_number", "699000000"));
        app().sendBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, "611000000"));

        await(() -> !savedActionsOfType(0).isEmpty());
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, savedActionsOfType(0).size());
        assertEquals("611000000", savedActionsOfType(0).get(0).getName());
    }

    @Test
    public void notificationsOfOtherAppsAndOfTheAppItselfAreLeftAlone() throws Exception {
        startBlock(manualEvent(chatProfile(), 1, "0:30"));
        NotificationManager notifications = app().getSystemService(NotificationManager.class);
        int before = notifications.getActiveNotifications().length;
        NotificationListener listener = Robolectric.buildService(NotificationListener.class).create().get();

        // One notification from an app outside the profile's list and one from the app's own
        // package are posted to the listener.
        for (String pkg : new String[]{"com.example.maps", app().getPackageName()}) {
            listener.onNotificationPosted(new StatusBarNotification(pkg, pkg, 9, "tag", Process.myUid(), 0,
                    new Notification(), UserHandle.getUserHandleForUid(Process.myUid()), null, System.currentTimeMillis()));
        }

        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        // Nothing may be cancelled and no notification action stored.
        assertEquals(before, notifications.getActiveNotifications().length);
        assertTrue(savedActionsOfType(1).isEmpty());
    }
}
