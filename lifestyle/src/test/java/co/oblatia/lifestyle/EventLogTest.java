package co.oblatia.lifestyle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import co.oblatia.lifestyle.activities.EventListActivity;
import co.oblatia.lifestyle.activities.EventListActivity_;
import co.oblatia.lifestyle.core.api2.Api;
import co.oblatia.lifestyle.core.api2.UsersApi;
import co.oblatia.lifestyle.core.api2.models.Event;
import co.oblatia.lifestyle.core.blocker.BlockerService;
import co.oblatia.lifestyle.core.ctx.GlobalContext;
import co.oblatia.lifestyle.core.event.dto.BlockedCallEvent;
import co.oblatia.lifestyle.core.event.dto.BlockedSmsEvent;
import co.oblatia.lifestyle.core.event.dto.KilledAppEvent;
import co.oblatia.lifestyle.core.event.dto.StopProfileEvent;
import co.oblatia.lifestyle.core.habitlab.FactManager;
import co.oblatia.lifestyle.core.schedule.ScheduledProfileReceiver;
import co.oblatia.lifestyle.core.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The event log shows what an offtime blocked: started from the knob, it ends a ringing call,
 * holds back an SMS and sends a black-listed app home; its stop alarm opens the log with the call
 * and the SMS each in its holder (the call opens its dialog), and the blocked app once the user
 * shows blocked apps. After a shared offtime the log's first row shows the time taken as measured,
 * and a member who left at once as under a minute.
 */
@RunWith(TelephonyHostRunner.class)
@Config(shadows = ShadowSimSmsManager.class)
public class EventLogTest {

	@Test
	public void eventLogShowsWhatTheOfftimeBlocked() throws Exception {
		TelephonyHostRunner.phoneService();
		long start = System.currentTimeMillis();
		Activity block = BlockScreenTest.startFromTheKnob();
		LifestyleLauncher.ring("+4930123456");
		LifestyleLauncher.receiveSms("+31641600986");
		assertEquals(1, LifestyleLauncher.loggedEvents(start, BlockedCallEvent.TYPE, 1).size());
		assertEquals(1, LifestyleLauncher.loggedEvents(start, BlockedSmsEvent.TYPE, 1).size());
		ServiceController<BlockerService> service = BlockScreenTest.runBlockerService();
		BlockScreenTest.bringToFront(BlockScreenTest.GAME);
		assertNotNull(BlockScreenTest.awaitStartedActivity(Intent.CATEGORY_HOME, 100));
		assertFalse(LifestyleLauncher.loggedEvents(start, KilledAppEvent.TYPE, 1).isEmpty()); // logged after the app was sent home
		service.destroy();

		// the stop alarm, which the profile's thread sets after the block screen
		BackendSteps.await(() -> LifestyleLauncher.alarm(ScheduledProfileReceiver.ACTION_STOP) != null);
		ShadowAlarmManager alarms = Shadow.extract(GlobalContext.getCtx().getSystemService(Context.ALARM_SERVICE));
		alarms.fireAlarm(LifestyleLauncher.alarm(ScheduledProfileReceiver.ACTION_STOP));
		LifestyleLauncher.idle();
		Intent opened = BlockScreenTest.awaitStartedActivity(EventListActivity_.class.getName(), 20);
		assertNotNull(opened);
		assertEquals(1, LifestyleLauncher.loggedEvents(start, StopProfileEvent.TYPE, 1).size()); // logged by the stop's own thread
		Activity log = LifestyleLauncher.keep(Robolectric.buildActivity(EventListActivity_.class, opened)).get();
		assertEquals("[GoodJobItem, DateHolder, StopProfileHolder, BlockedSmsHolder, BlockedCallHolder]", holders(log).toString());

		ExpandableListView list = (ExpandableListView) log.findViewById(R.id.eventListView);
		list.getExpandableListAdapter().getGroupView(4, false, null, list).findViewById(R.id.event_list_item_callsms).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		log.findViewById(R.id.eventListVisibilityCheckBox).performClick();
		assertTrue(holders(log).contains("BlockedAppHolder"));
	}

	@Test
	public void sharedOfftimeRowShowsTheMeasuredTimes() throws Exception {
		UsersApi.SignupResponse ada = BackendSteps.register("ada8@example.org", "Ada", "Lovelace", "adas-phone");
		UsersApi.SignupResponse bob = BackendSteps.register("bob8@example.org", "Bob", "Builder", "bobs-phone");
		Event walk = BackendSteps.offtime(ada, "bob8@example.org");
		Api.Events.join("Token " + bob.token, walk.id).execute();
		Api.Events.leave("Token " + bob.token, walk.id).execute(); // at once
		BackendSteps.signIn(ada, "ada8@example.org");

		Context ctx = GlobalContext.getCtx();
		Activity log = LifestyleLauncher.keep(Robolectric.buildActivity(EventListActivity_.class, EventListActivity.getIntentForGoodJob(ctx, 90, walk))).get();
		ExpandableListView list = (ExpandableListView) log.findViewById(R.id.eventListView);
		BackendSteps.await(() -> list.getChildCount() > 0 && ((ViewGroup) list.getChildAt(0).findViewById(R.id.leftUsersList)).getChildCount() == 1);
		View row = list.getChildAt(0);
		assertEquals("1 minute 30 seconds offtime", text(row, R.id.text1));
		assertEquals(ctx.getString(R.string.event_offtime_total, Util.formatTimeUnit(ctx, 90 + FactManager.getInstance(ctx).getTotalOfftimeTaken(), 2)), text(row, R.id.text2));
		View left = ((ViewGroup) row.findViewById(R.id.leftUsersList)).getChildAt(0);
		assertEquals("Bob Builder", text(left, R.id.title));
		assertEquals("< 1 minute", text(left, R.id.extraText));
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The list's rows, each drawn as the list draws it. */
	private static List<String> holders(Activity log) throws InterruptedException {
		BackendSteps.await(() -> !ShadowDialog.getLatestDialog().isShowing()); // the loading dialog, closed once the list's loader is done
		LifestyleLauncher.idle();
		ExpandableListView list = (ExpandableListView) log.findViewById(R.id.eventListView);
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < adapter.getGroupCount(); i++) {
			adapter.getGroupView(i, false, null, list);
			names.add(adapter.getGroup(i).getClass().getSimpleName());
		}
		return names;
	}
}
