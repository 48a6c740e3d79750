package co.oblatia.lifestyle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.widget.ListView;
import android.widget.TextView;

import co.oblatia.lifestyle.activities.CalendarListActivity_;
import co.oblatia.lifestyle.activities.CalendarSetupActivity_;
import co.oblatia.lifestyle.core.access.AccessControl;
import co.oblatia.lifestyle.core.calendar.CalendarProvider;
import co.oblatia.lifestyle.core.ctx.GlobalContext;
import co.oblatia.lifestyle.core.profile.ProfileProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;

/**
 * The calendar part of a profile's settings (a paid feature: the test gives pro access by its own
 * call): calendar setup, the calendar list, a calendar linked to the profile and shown back on the
 * setup and settings screens; the setup's coming events stay where the user scrolled them while the
 * screen refreshes them. The device's calendars are one test calendar.
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarSettingsTest {

	@Test
	public void calendarLinkedFromTheSettingsIsShownBack() throws Exception {
		paidUserWithCalendars(OneCalendar.class);

		Activity settings = openCalendarSettings();
		settings.findViewById(R.id.settingProfileCalendarSetup).performClick();
		Activity setup = LifestyleLauncher.follow(settings);
		assertEquals(CalendarSetupActivity_.class, setup.getClass());

		setup.findViewById(R.id.selectCalendar).performClick();
		Activity list = LifestyleLauncher.follow(setup);
		assertEquals(CalendarListActivity_.class, list.getClass());
		ListView calendarList = (ListView) list.findViewById(R.id.callistView);
		calendarList.performItemClick(calendarList.getAdapter().getView(0, null, calendarList), 0, 0);

		LifestyleLauncher.back(list, setup);
		assertEquals("Work", ((TextView) setup.findViewById(R.id.calendarSetupSummaryLabel)).getText().toString());
		LifestyleLauncher.back(setup, settings);
		assertEquals("Work", ((TextView) settings.findViewById(R.id.linkedCalendarList)).getText().toString());
	}

	@Test
	public void comingEventsKeepTheirScrollAcrossRefreshes() throws Exception {
		paidUserWithCalendars(ThreeEvents.class);
		long profileId = ProfileProvider.getInstance().getSelectedProfile().getId();
		CalendarProvider links = new CalendarProvider(GlobalContext.getCtx());
		links.linkCalendar(profileId, 7);

		Activity settings = openCalendarSettings();
		settings.findViewById(R.id.settingProfileCalendarSetup).performClick();
		Activity setup = LifestyleLauncher.follow(settings);
		try {
			ListView events = (ListView) setup.findViewById(R.id.listView);
			BackendSteps.await(() -> events.getAdapter() != null && events.getAdapter().getCount() == 3);
			events.setSelection(2);
			LifestyleLauncher.idle();
			int scrolled = events.getFirstVisiblePosition();
			assertTrue(scrolled > 0);
			Object shown = events.getAdapter().getItem(0);
			BackendSteps.await(() -> events.getAdapter().getItem(0) != shown); // the next refresh
			LifestyleLauncher.idle();
			assertEquals(scrolled, events.getFirstVisiblePosition());
		} finally {
			LifestyleLauncher.back(setup, settings);
			links.unlinkCalendar(profileId, 7); // the class's other test links it through the screens
		}
	}

	/** A saved profile of a paid user, with calendar access and the provider as the device's calendars. */
	private static void paidUserWithCalendars(Class<? extends QueryOnlyProvider> provider) throws InterruptedException {
		LifestyleLauncher.saveProfile();
		AccessControl.giveProAccess("test");
		Shadow.<ShadowApplication>extract(GlobalContext.getCtx()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
		ProviderInfo calendars = new ProviderInfo();
		calendars.authority = CalendarContract.AUTHORITY;
		Robolectric.buildContentProvider(provider).create(calendars);
	}

	/** The profile's settings, opened by a long press on the main screen, with the calendar part open. */
	private static Activity openCalendarSettings() {
		Activity main = LifestyleLauncher.start();
		main.findViewById(R.id.spinner).performLongClick();
		Activity settings = LifestyleLauncher.follow(main);
		LifestyleLauncher.click(settings, R.id.calendar_header);
		return settings;
	}

	/** The device's calendar provider, with one visible calendar and no events. */
	public static class OneCalendar extends QueryOnlyProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			MatrixCursor cursor = new MatrixCursor(projection != null ? projection : new String[] {"_id"});
			if (uri.getPath().startsWith("/calendars")) {
				cursor.addRow(new Object[] {7L, "Work", "ada@example.com"});
			}
			return cursor;
		}
	}

	/** The same calendar with three events in the coming days. */
	public static class ThreeEvents extends OneCalendar {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			if (!uri.getPath().startsWith("/instances")) {
				return super.query(uri, projection, selection, selectionArgs, sortOrder);
			}
			MatrixCursor cursor = new MatrixCursor(new String[] {"_id", "calendar_id", "title", "description", "calendar_displayName", "begin", "end"});
			long day = 24 * 60 * 60 * 1000L, now = System.currentTimeMillis();
			for (long i = 1; i <= 3; i++) {
				cursor.addRow(new Object[] {i, 7L, "Meeting " + i, "", "Work", now + i * day, now + i * day + 60 * 60 * 1000L});
			}
			return cursor;
		}
	}
}
