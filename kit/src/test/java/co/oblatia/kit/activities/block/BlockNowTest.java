/*
 * Tests block-now from start to finish. The phone and its apps are set up through
 * BlockingProfilesTest and BlockHost; then the test registers, logs in, makes a profile, picks it,
 * drags the circular slider to about 90 minutes and starts the block. It checks the started
 * BlockDeviceService, the BlockActivity countdown and the recording of a listed app, then
 * long-presses cancel, runs the looper past the waiting dialog and rates the result. angle and
 * touch turn a time of day into a touch point on the slider, and ratedStats reads the saved
 * ratings from Room.
 */
package co.oblatia.kit.activities.block;

import static co.oblatia.kit.TestBackend.await;
import static co.oblatia.kit.TestBackend.registerAndLogIn;
import static co.oblatia.kit.TestBackend.tap;
import static co.oblatia.kit.blockingTools.BlockHost.app;
import static co.oblatia.kit.blockingTools.BlockHost.picker;
import static co.oblatia.kit.blockingTools.BlockHost.startedActivity;
import static co.oblatia.kit.blockingTools.BlockHost.startedService;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProviders;

import co.oblatia.kit.R;
import co.oblatia.kit.activities.OfftimeApp;
import co.oblatia.kit.activities.dialogs.cancelBlock.CancelOfftimeDialog;
import co.oblatia.kit.activities.eventResult.EventResultActivity;
import co.oblatia.kit.activities.eventResult.EventResultViewModel;
import co.oblatia.kit.activities.main.MainActivity;
import co.oblatia.kit.activities.main.fragments.BlockingProfilesTest;
import co.oblatia.kit.blockingTools.BlockDeviceService;
import co.oblatia.kit.blockingTools.BlockHost;
import co.oblatia.kit.db.entities.BlockingProfile;
import co.oblatia.kit.db.entities.Event;
import co.oblatia.kit.db.entities.EventStat;
import co.oblatia.kit.utils.AppSafePreferences;

import org.joda.time.LocalTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

/**
 * Block now from the block tab: a duration on the slider and a profile the user made, the block
 * service and screen, an early cancel through the waiting dialog, and the rating of the result.
 */
@RunWith(RobolectricTestRunner.class)
public class BlockNowTest {

    /** The slider's angle of a time of day, as the block tab computes it. */
    static double angle(LocalTime time) {
        // Twelve hours make 360 degrees: 30 degrees per hour and 0.5 per minute, minus 90 so that
        // twelve o'clock points up on a y-down screen. For 15:30 that is 450 + 15 - 90 = 375,
        // which folds to 15.
        double n = time.getHourOfDay() * 30 + time.getMinuteOfHour() * 0.5 - 90;
        // One subtraction is enough because the largest value, at 23:59, is 629.5, which folds to
        // 269.5. A value of exactly 360 is kept as is.
        return n > 360 ? n - 360 : n;
    }

    static void touch(View slider, int action, double angle) {
        // The radius sits 20 dp inside the slider's inscribed circle, converted to pixels through
        // the display density.
        float radius = Math.min(slider.getWidth(), slider.getHeight()) / 2f - 20 * slider.getResources().getDisplayMetrics().density;
        // x and y follow the cosine and sine of the angle from the centre. Because y grows
        // downward, 0 degrees is at three o'clock and 90 degrees at six.
        float x = (float) (slider.getWidth() / 2f + radius * Math.cos(Math.toRadians(angle)));
        float y = (float) (slider.getHeight() / 2f + radius * Math.sin(Math.toRadians(angle)));
        // The down time and event time are both now, with meta state 0. The event goes straight to
        // the slider's dispatchTouchEvent.
        slider.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0));
    }

    static List<EventStat> ratedStats() {
        // Only ratings of the logged user, whose id the login stored under LOGGED_ID.
        return BlockHost.read(() -> OfftimeApp.get().getDB().eventStatDao().getAllRatedByUser(AppSafePreferences.getSafePreference("LOGGED_ID")));
    }

    @Test
    public void aUserMakesAProfileBlocksNowWithItSeesTheTimeLeftCancelsAndRatesTheResult() throws Exception {
        // These run before registerAndLogIn, so the main screen starts with the phone and its apps
        // already in place.
        new BlockingProfilesTest().phone();
        BlockHost.phoneApps();
        MainActivity main = registerAndLogIn("block@example.org").get();
        OfftimeApp.get().getUserSP().edit().putInt("CONFIG_UNLOCK_MODE", 1).apply();
        AppSafePreferences.setLoggedUserPremium(true);
        BlockingProfile work = BlockingProfilesTest.makeWorkProfile(main);

        tap(BlockingProfilesTest.rowWithText(picker(main, 2), R.id.profileName, "Work"));
        assertEquals("Work", ((TextView) main.findViewById(R.id.tvCurrentProfile)).getText().toString());

        View slider = main.findViewById(R.id.circularSeekBar);
        // The start and end times are kept as view tags; the start is the time the 90 minutes are
        // added to.
        LocalTime start = (LocalTime) main.findViewById(R.id.startHour).getTag();
        touch(slider, MotionEvent.ACTION_DOWN, angle((LocalTime) main.findViewById(R.id.endHour).getTag()));
        // The extra 0.2 degrees is 0.4 of a minute at 0.5 degrees per minute. The assertion below
        // still accepts 1:29 or 1:30, allowing for rounding.
        touch(slider, MotionEvent.ACTION_MOVE, angle(start.plusMinutes(90)) + 0.2);
        touch(slider, MotionEvent.ACTION_UP, angle(start.plusMinutes(90)) + 0.2);
        TextView duration = main.findViewById(R.id.selectBlockTimeText);
        // The tag holds the duration as hours:minutes, and it is also the assertion's message on
        // failure.
        assertTrue(duration.getTag().toString(), duration.getTag().toString().matches("1:(29|30)"));
        // Kept to compare with the until time shown on the block screen.
        String until = ((TextView) main.findViewById(R.id.endHour)).getText().toString();

        tap(main.findViewById(R.id.blockDeviceBtn));
        // The block is checked through the intent of the service it starts: its EVENT extra is an
        // event in JSON carrying the chosen profile.
        Intent started = startedService(BlockDeviceService.class);
        assertEquals(work.getProfileId(), Event.getFromJson(started.getStringExtra("EVENT")).getBlockingProfile().getProfileId());
        // The service is created and started by hand with flags 0 and start id 1, because
        // Robolectric records a started service but does not run it.
        ServiceController<BlockDeviceService> service = Robolectric.buildService(BlockDeviceService.class, started).create().startCommand(0, 1);
        BlockActivity block = Robolectric.buildActivity(BlockActivity.class, startedActivity(BlockActivity.class)).setup().get();
        // Runs the looper one second ahead; await then waits for the countdown text and for the
        // cancel button to be enabled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TextView left = block.findViewById(R.id.txtCountDown);
        await(() -> left.getText().length() > 0 && block.findViewById(R.id.cancelBlockBtn).isEnabled());
        // With about 90 minutes left, the countdown begins with 1 followed by the hours label.
        assertTrue(left.getText().toString().startsWith("1" + block.getString(R.string.hours_acronym_label)));
        assertEquals(until, ((TextView) block.findViewById(R.id.tvUntilHour)).getText().toString());

        // the profile's black list applies: its app is counted
        BlockHost.useApp("com.example.chat");
        // A second of looper time lets the work posted for the app's use run before the saved
        // record is awaited.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        await(() -> !BlockHost.savedActionsOfType(2).isEmpty());
        assertEquals("Chat", BlockHost.savedActionsOfType(2).get(0).getName());

        // A long press, not a click, opens the cancel dialog on this screen.
        block.findViewById(R.id.cancelBlockBtn).performLongClick();
        Dialog waiting = ShadowDialog.getLatestDialog();
        assertTrue(waiting instanceof CancelOfftimeDialog && waiting.isShowing());
        // Runs the looper 61 seconds ahead. The block is then expected to end, which await detects
        // by CURRENT_EVENT being cleared.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        await(() -> OfftimeApp.get().getSP().getString("CURRENT_EVENT", null) == null);
        Intent result = startedActivity(EventResultActivity.class);
        assertEquals(BlockDeviceService.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());
        // Destroyed through the controller, which owns the instance Robolectric created; the
        // stopped-service record checked above is only an intent.
        service.destroy();

        EventResultActivity rate = Robolectric.buildActivity(EventResultActivity.class, result).setup().get();
        // One group in the result list: the single block that just ended.
        assertEquals(1, ((ExpandableListView) rate.findViewById(R.id.expEventList)).getExpandableListAdapter().getGroupCount());
        EventResultViewModel rating = ViewModelProviders.of(rate).get(EventResultViewModel.class);
        // The interruption tag list is awaited before the button is tapped, so the dialog it opens
        // has its items.
        await(() -> rating.getEventResultModel().getListadoTagInterrupcion() != null);
        tap(rate.findViewById(R.id.btnInterrupted));
        AlertDialog tags = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 0 is picked; the last assertion expects it to be the call_tag string.
        tags.getListView().performItemClick(null, 0, 0);
        tap(rate.findViewById(R.id.cancelBlockBtn));
        // the rating is saved, then the main screen opens
        await(() -> {
            Intent next = shadowOf(app()).getNextStartedActivity();
            // Only the component is compared, which ignores the intent's extras and flags.
            return next != null && new Intent(app(), MainActivity.class).getComponent().equals(next.getComponent());
        });
        List<EventStat> rated = ratedStats();
        // Exactly one rated stat, carrying the interruption tag chosen in the dialog.
        assertEquals(1, rated.size());
        assertEquals(rate.getString(R.string.call_tag), rated.get(0).getTagInterrupcion());
    }
}
