/*
 * Walks one widget through its life under Robolectric's AppWidgetManager shadow: created,
 * confirmed in ConfigActivity, then clicked. The shadow keeps the views the provider last pushed,
 * so getViewFor shows what the configuration drew. After the click the test waits for the profile
 * to start and checks that the first service started is BlockerService.
 */
package co.oblatia.lifestyle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import co.oblatia.lifestyle.core.blocker.BlockerService;
import co.oblatia.lifestyle.core.profile.ProfileProvider;
import co.oblatia.lifestyle.views.widget.ConfigActivity;
import co.oblatia.lifestyle.views.widget.ProfileDuration;
import co.oblatia.lifestyle.views.widget.WidgetViewProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowApplication;

/**
 * The home-screen widget: the host adds it (drawn reconfigurable until set up), its ConfigActivity
 * saves the profile and duration and draws it, and a click starts that profile, which runs the
 * blocker.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetJobTest {

	@Test
	public void configuredWidgetIsDrawnAndItsClickStartsTheProfile() throws Exception {
		LifestyleLauncher.saveProfile();
		Application app = RuntimeEnvironment.getApplication();
		ShadowAppWidgetManager widgets = Shadow.extract(AppWidgetManager.getInstance(app));
		// widget_invalid is only the starting layout; the text checks below need the views the
		// provider draws after setup.
		int widgetId = widgets.createWidget(WidgetViewProvider.class, R.layout.widget_invalid);

		Activity config = Robolectric.buildActivity(ConfigActivity.class, new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)).setup().get();
		// Confirms with the preselected choices, so the drawn profile is the selected one and the
		// duration is the first of getDurations.
		config.findViewById(R.id.widgetConfigBtn).performClick();

		View widget = widgets.getViewFor(widgetId);
		assertEquals(ProfileProvider.getInstance().getSelectedProfile().getName(), text(widget, R.id.widgetProfileName));
		assertEquals(ProfileDuration.getDurations()[0].getLabel(), text(widget, R.id.widgetProfileDuration));

		// Empties the started-service record so that getNextStartedService below returns the first
		// service the click caused.
		Shadow.<ShadowApplication>extract(app).clearStartedServices();
		widget.findViewById(R.id.thewidget).performClick();
		LifestyleLauncher.awaitProfileStart();

		assertTrue(ProfileProvider.isProfileActive());
		assertEquals(BlockerService.class.getName(), Shadow.<ShadowApplication>extract(app).getNextStartedService().getComponent().getClassName());
	}

	/**
	 * A view of another type under that id throws ClassCastException, and a missing id throws
	 * NullPointerException.
	 */
	private static String text(View widget, int id) {
		return ((TextView) widget.findViewById(id)).getText().toString();
	}
}
