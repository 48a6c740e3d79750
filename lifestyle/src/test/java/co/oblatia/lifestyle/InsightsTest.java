/*
 * Logs one device session through HabitLogger, opens the insights from the overview's device card,
 * and reads each tab's rendered texts as one flat list. Those texts are used to check the figures
 * each loader computed. tab selects a tab and polls until its page counts as loaded, and period
 * uses it to switch the device tab to the week or the month. logDay is shared with GoalsTest and
 * returns only once the session is written, because the loaders read what the logger's thread has
 * stored.
 */
package co.oblatia.lifestyle;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import co.oblatia.lifestyle.activities.InsightsActivity;
import co.oblatia.lifestyle.core.access.AccessControl;
import co.oblatia.lifestyle.core.ctx.GlobalContext;
import co.oblatia.lifestyle.core.encryption.Encryption;
import co.oblatia.lifestyle.core.habitlab.FactManager;
import co.oblatia.lifestyle.core.habitlab.HabitLogger;
import co.oblatia.lifestyle.core.habitlab.event.AppStartEvent;
import co.oblatia.lifestyle.core.habitlab.event.ComStartEvent;
import co.oblatia.lifestyle.core.habitlab.event.UserEvent;
import co.oblatia.lifestyle.core.habitlab.fact.FactPeriod;
import co.oblatia.lifestyle.core.habitlab.fact.OfftimeScoreCalculator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * A day of use logged through the habit logger: the overview's device card opens the insights,
 * each tab shows what its loader sums from the log, the device tab also over the week and the
 * month, and the screen is shared as a picture.
 */
@RunWith(RobolectricTestRunner.class)
public class InsightsTest {

	@Test
	public void insightsTabsShowTheLoggedDay() throws Exception {
		LifestyleLauncher.saveProfile();
		logDay();
		Activity main = LifestyleLauncher.start();

		main.findViewById(R.id.fragment_insights_overview_device_usage).performClick();
		Activity insights = LifestyleLauncher.follow(main);
		assertEquals(InsightsActivity.class, insights.getClass());
		// The insights open on the device tab, index 1.
		assertEquals(1, ((ViewPager) insights.findViewById(R.id.pager)).getCurrentItem());
		// score, device (app time without home and system apps), apps (with the idle rest of the
		// device session), communications (the call's time), facts
		assertEquals(String.valueOf(OfftimeScoreCalculator.todayScore()), tab(insights, 0).get(11));
		// The sublist indices pick figures out of each page's texts in collection order, so adding
		// or moving a view on a page shifts them.
		assertEquals("[30m 00s]", tab(insights, 1).subList(8, 9).toString());
		// The idle rest is the 41-minute session less the app's 30 minutes, which is 11 minutes.
		assertEquals("[30m 00s, unknown (com.chat), 30m 00s, Fact app idle, 11m 00s]", tab(insights, 2).subList(8, 13).toString());
		// The call ended 10 s after it started, so the tab shows 10s, next to the number in
		// readable form.
		assertEquals("[10s, +4930123456, 10s]", tab(insights, 3).subList(8, 11).toString());
		assertEquals(Arrays.asList(insights.getString(R.string.habitlab_fact_text_avg_calls, "1"),
				insights.getString(R.string.habitlab_fact_text_most_contacted, "Ann", "1"),
				insights.getString(R.string.habitlab_fact_text_apps_time_today, "30 minutes")), tab(insights, 4).subList(9, 12));
		// the device's week and, for a paid user (the test's own call), its month: the chart's days sum up
		AccessControl.giveProAccess("test");
		// Only today is logged, so the week and month totals equal the day's 30 minutes.
		assertEquals("[" + insights.getString(R.string.period_this_week_caps) + ", >, 30m 00s]", period(insights, R.id.fragment_insights_detail_period_week).subList(6, 9).toString());
		assertEquals("[" + insights.getString(R.string.period_this_month_caps) + ", >, 30m 00s]", period(insights, R.id.fragment_insights_detail_period_month).subList(6, 9).toString());

		Shadow.<ShadowActivity>extract(insights).clickMenuItem(R.id.menu_action_share);
		Intent chooser = Shadow.<ShadowActivity>extract(insights).getNextStartedActivity();
		// The chooser wraps the share intent in EXTRA_INTENT, and its type shows that the screen
		// is sent as a PNG.
		assertEquals("image/png", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
	}

	/** The texts of the tab's page, once the user has chosen it and its figures are loaded. */
	private static List<String> tab(Activity insights, int index) throws InterruptedException {
		((TabLayout) insights.findViewById(R.id.tabs)).getTabAt(index).select();
		View page;
		// tenths counts 100 ms polls, so 300 of them make the 30 s limit; after that, the texts
		// are read as they stand.
		int tenths = 0;
		do { // the page's loader runs on a background thread; its loading bar goes once it is done, and the
			// score's own loader, also in the background, then shows the score (30 s at most)
			Thread.sleep(100);
			// Each poll idles the main thread's queue, so results the background loaders have
			// posted reach the views.
			LifestyleLauncher.idle();
			page = page(insights, index);
		} while (!loaded(page) && ++tenths < 300);
		LifestyleLauncher.idle(); // the score counts up to its figure in a second
		List<String> texts = new ArrayList<String>();
		// collect gathers the page's texts into the list in the order that the callers' indices
		// rely on.
		LifestyleLauncher.collect(page, texts);
		return texts;
	}

	private static boolean loaded(View page) {
		TextView score = (TextView) page.findViewById(R.id.pie_chart_score);
		// isDigitsOnly is true for an empty text, so an empty score also counts as loaded here.
		return page.findViewById(R.id.fragment_insights_detail_loading).getVisibility() == View.GONE
				&& (score == null || TextUtils.isDigitsOnly(score.getText()));
	}

	private static View page(Activity insights, int index) {
		// FragmentPagerAdapter tags each page it adds as "android:switcher:" plus the pager id and
		// the index, which lets a page be found by its tab index.
		return ((FragmentActivity) insights).getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + index).getView();
	}

	/** The texts of the device tab's page, once the user has chosen the period and its figures are loaded. */
	private static List<String> period(Activity insights, int period) throws InterruptedException {
		// The device tab is loaded first so the period control exists before it is clicked; the
		// second tab call then waits for the new period's figures.
		tab(insights, 1);
		page(insights, 1).findViewById(period).performClick();
		return tab(insights, 1);
	}

	/**
	 * A device session of 41 min, with an app used for 30 min and a call of 10 s made, logged as
	 * the program logs them (numbers encrypted, as the receivers hand them on).
	 */
	static void logDay() throws InterruptedException {
		// The app event's time anchors the others: the session starts 60 s before it and ends 40
		// min after it, which gives 41 minutes. App use ends at +30 min, and the call ends at +10
		// s.
		AppStartEvent app = new AppStartEvent("com.chat", false);
		Encryption encryption = Encryption.getInstance();
		HabitLogger.log(UserEvent.newDevStartRecovery(app.time - 60000));
		HabitLogger.log(app);
		HabitLogger.log(UserEvent.newAppEndRecovery(app.time + 30 * 60000));
		HabitLogger.log(ComStartEvent.OldComm(app.time, 1, encryption.encrypt("Ann"), encryption.encrypt("+4930123456"), true));
		HabitLogger.log(UserEvent.newComEndRecovery(app.time + 10000));
		HabitLogger.log(UserEvent.newDevEndRecovery(app.time + 40 * 60000));
		// the habit logger's thread writes them in turn; the device session, written at its end, comes last
		FactManager facts = FactManager.getInstance(GlobalContext.getCtx());
		// The day is taken at the session's start, so the wait checks the same day the events were
		// logged on.
		BackendSteps.await(() -> facts.getTotalDeviceUse(FactPeriod.Day(new Date(app.time - 60000))) > 0);
	}
}
