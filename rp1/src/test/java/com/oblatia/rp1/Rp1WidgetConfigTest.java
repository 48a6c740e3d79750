/*
 * Saves two profiles and ties the second to widget id 7 in the app's preferences, then opens the
 * widget configuration for id 7. It checks that the spinner preselects that profile's name and
 * that opening it leaves the stored id unchanged.
 */
package com.oblatia.rp1;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.widget.Spinner;

import com.oblatia.rp1.core.ctx.GlobalContext;
import com.oblatia.rp1.core.db.profile.ProfileProvider;
import com.oblatia.rp1.core.profile.Profile;
import com.oblatia.rp1.core.profile.ProfileFactory;
import com.oblatia.rp1.core.util.AppPrefs;
import com.oblatia.rp1.view.widget.ConfigActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Rp1WidgetConfigTest {

	/** A widget's configuration opens on the profile stored for it, here the list's second. */
	@Test
	public void theWidgetsStoredProfileIsPreselected() {
		ProfileProvider profiles = new ProfileProvider(GlobalContext.getCtx());
		ProfileFactory factory = ProfileFactory.getInstance(GlobalContext.getCtx());
		profiles.saveProfile(factory.createNewProfile(ProfileFactory.ProfileType.PROFILETYPE_WORK));
		Profile family = factory.createNewProfile(ProfileFactory.ProfileType.PROFILETYPE_FAMILY);
		profiles.saveProfile(family);
		// The id 7 must match the intent's extra below. With Work saved first, a preselected
		// Family shows that the stored id was read rather than the list's first entry taken.
		new AppPrefs(GlobalContext.getCtx()).setWidgetProfileId(family.getId(), 7);

		Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 7);
		Activity config = Robolectric.buildActivity(ConfigActivity.class, configure).setup().get();
		// Runs the main looper for three seconds so the work the activity queued while setting up
		// is done before the spinner is read.
		Rp1Launcher.idle();

		assertEquals(family.getName(), ((Spinner) config.findViewById(R.id.widgetConfigProfiles)).getSelectedItem());
		assertEquals(family.getId(), new AppPrefs(GlobalContext.getCtx()).getWidgetProfileId(7));
	}
}
