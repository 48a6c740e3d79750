/*
 * Checks three widget states in one test, each built on the last. A new widget has no saved
 * WidgetInstance, so its click must route to ConfigActivity with the widget id. Saving an instance
 * and calling the provider's onUpdate, as the host would, must draw the profile name. With the
 * profile already running, the click's intent is replayed into StartActivity, which must forward
 * to BlockActivity3_.
 */
package co.oblatia.lifestyle;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.widget.TextView;

import co.oblatia.lifestyle.activities.StartActivity;
import co.oblatia.lifestyle.activities.block.BlockActivity3_;
import co.oblatia.lifestyle.core.profile.Profile;
import co.oblatia.lifestyle.core.profile.ProfileProvider;
import co.oblatia.lifestyle.views.widget.ConfigActivity;
import co.oblatia.lifestyle.views.widget.ProfileDuration;
import co.oblatia.lifestyle.views.widget.WidgetInstance;
import co.oblatia.lifestyle.views.widget.WidgetViewProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowApplication;

/**
 * The widget's rules: one with no saved setup is drawn reconfigurable and its click opens its
 * setup; the host's update draws a saved setup; while a profile runs, a click shows the block
 * screen and starts no other profile.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetRulesTest {

	@Test
	public void widgetRules() throws Exception {
		LifestyleLauncher.saveProfile();
		Application app = RuntimeEnvironment.getApplication();
		ShadowApplication shadowApp = Shadow.extract(app);
		ShadowAppWidgetManager widgets = Shadow.extract(AppWidgetManager.getInstance(app));
		int widgetId = widgets.createWidget(WidgetViewProvider.class, R.layout.widget);

		// Clicks before any setup is saved: the started activity must be ConfigActivity for this
		// widget.
		widgets.getViewFor(widgetId).findViewById(R.id.thewidget).performClick();
		Intent setup = shadowApp.getNextStartedActivity();
		assertEquals(ConfigActivity.class.getName(), setup.getComponent().getClassName());
		// -1 comes back only when the extra is missing, so an intent without the id fails here.
		assertEquals(widgetId, setup.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));

		Profile profile = ProfileProvider.getInstance().getSelectedProfile();
		// Saves the setup directly, skipping ConfigActivity, so that only onUpdate draws it.
		WidgetViewProvider.saveWidget(app, new WidgetInstance(widgetId, profile.getId(), ProfileDuration.getDurations()[0].getId()));
		widgets.getAppWidgetProviderFor(widgetId).onUpdate(app, AppWidgetManager.getInstance(app), new int[] {widgetId});
		assertEquals(profile.getName(), ((TextView) widgets.getViewFor(widgetId).findViewById(R.id.widgetProfileName)).getText().toString());

		LifestyleLauncher.runProfile(profile);
		// Drops earlier activity starts so that getNextStartedActivity returns the click's intent.
		shadowApp.clearNextStartedActivities();
		widgets.getViewFor(widgetId).findViewById(R.id.thewidget).performClick();
		LifestyleLauncher.idle();
		// Robolectric records a started activity without creating it, so the click's intent is
		// built into StartActivity here; idle lets its posted work run.
		Activity router = Robolectric.buildActivity(StartActivity.class, shadowApp.getNextStartedActivity()).setup().get();
		LifestyleLauncher.idle();
		assertEquals(BlockActivity3_.class.getName(), Shadow.<ShadowActivity>extract(router).getNextStartedActivity().getComponent().getClassName());
		// The active source after the click has the scheme external.
		assertEquals("external", ProfileProvider.getActiveSource().getScheme());
	}
}
