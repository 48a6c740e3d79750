package co.oblatia.lifestyle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import co.oblatia.lifestyle.activities.EventListActivity_;
import co.oblatia.lifestyle.core.event.BaseEvent;
import co.oblatia.lifestyle.core.event.EventLogger;
import co.oblatia.lifestyle.core.event.EventProvider;
import co.oblatia.lifestyle.core.event.dto.BlockedCallEvent;
import co.oblatia.lifestyle.core.event.dto.BlockedNotificationEvent;
import co.oblatia.lifestyle.core.event.dto.BlockedSmsEvent;
import co.oblatia.lifestyle.core.event.dto.KilledAppEvent;
import co.oblatia.lifestyle.core.event.dto.StartProfileEvent;
import co.oblatia.lifestyle.core.event.dto.StopProfileEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The drawer's event log shows what the event logger took during an offtime: a blocked call, SMS
 * and notification each in its holder (the call opens its dialog), and the blocked app once the user shows blocked apps.
 */
@RunWith(RobolectricTestRunner.class)
public class EventLogTest {

	@Test
	public void eventLogShowsTheLoggedBlockedEvents() throws Exception {
		LifestyleLauncher.saveProfile();
		long start = System.currentTimeMillis();
		log(new StartProfileEvent("Work", start + 60000));
		log(new BlockedCallEvent("+4930123456"));
		log(new BlockedSmsEvent("+4930123456", "call me"));
		log(new BlockedNotificationEvent("com.chat", "Ann", "hi"));
		log(new KilledAppEvent("com.game"));
		log(new StopProfileEvent("Work", start));
		for (int i = 0; i < 50 && new EventProvider().getEventsSince(0).size() < 6; i++) {
			Thread.sleep(100);
		}
		Activity main = LifestyleLauncher.start();

		main.findViewById(R.id.menu_protocol).performClick();
		Activity log = LifestyleLauncher.follow(main);
		assertEquals(EventListActivity_.class, log.getClass());
		assertEquals("[GoodJobItem, DateHolder, StopProfileHolder, BlockedNotificationHolder, BlockedSmsHolder, BlockedCallHolder]", holders(log).toString());

		ExpandableListView list = (ExpandableListView) log.findViewById(R.id.eventListView);
		list.getExpandableListAdapter().getGroupView(5, false, null, list).findViewById(R.id.event_list_item_callsms).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		log.findViewById(R.id.eventListVisibilityCheckBox).performClick();
		assertTrue(holders(log).contains("BlockedAppHolder"));
	}

	private static void log(BaseEvent event) throws InterruptedException {
		EventLogger.log(event, true);
		Thread.sleep(5);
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
