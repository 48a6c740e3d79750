package co.oblatia.lifestyle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentProviderClient;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.preference.Preference;
import android.widget.ListView;

import co.oblatia.lifestyle.activities.GlobalSettingsActivity;
import co.oblatia.lifestyle.core.ctx.GlobalContext;
import co.oblatia.lifestyle.core.ctx.MyTimeMigrator;
import co.oblatia.lifestyle.core.habitlab.HabitLogger;
import co.oblatia.lifestyle.core.habitlab.event.DevStartEvent;
import co.oblatia.lifestyle.core.settings.GlobalSettingsPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;

/**
 * The drawer's settings entry opens the settings; turning habit logging off there stops the
 * habit log (no event is taken any more), not only the stored switch. Settings imported from MyTime
 * keep habit logging and profiles off where they were off there, and the migration's loading
 * indicator goes once it has run.
 */
@RunWith(RobolectricTestRunner.class)
public class GlobalSettingsTest {

	@Test
	public void habitLoggingSwitchStopsTheHabitLog() throws Exception {
		LifestyleLauncher.saveProfile();
		Activity main = LifestyleLauncher.start();

		main.findViewById(R.id.menu_global_settings).performClick();
		Activity settings = LifestyleLauncher.follow(main);
		assertEquals(GlobalSettingsActivity.class, settings.getClass());
		ListView list = (ListView) settings.findViewById(android.R.id.list);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (GlobalSettingsPrefs.HABIT_LOGGING.equals(((Preference) list.getAdapter().getItem(i)).getKey())) {
				list.performItemClick(null, i, i);
			}
		}

		assertFalse(GlobalSettingsPrefs.getInstance().isHabitLogging());
		assertFalse(HabitLogger.log(new DevStartEvent()));
	}

	@Test
	public void myTimeSettingsOffStayOff() throws Exception {
		// the import step of migrate, which itself asks for MyTime's release signature
		String myTime = "co.oblatia.swisscom.mytime.data";
		Robolectric.setupContentProvider(MyTimeConfig.class, myTime);
		Method copy = MyTimeMigrator.class.getDeclaredMethod("copyConfiguration", ContentProviderClient.class);
		copy.setAccessible(true);
		ContentProviderClient client = GlobalContext.getCtx().getContentResolver().acquireContentProviderClient(myTime);
		assertTrue((Boolean) copy.invoke(null, client));
		client.release();

		assertFalse(GlobalSettingsPrefs.getInstance().isHabitLogging());
		assertFalse(GlobalSettingsPrefs.getInstance().areProfilesEnabled());
	}

	@Test
	public void myTimeMigrationDismissesItsLoadingIndicator() throws Exception {
		Activity wizard = LifestyleLauncher.start();
		MyTimeMigrator.offerMigration(wizard);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// MyTime is not here, so the migration fails
		BackendSteps.await(() -> MyTimeMigrator.getMigrationState(wizard) == MyTimeMigrator.MIGRATION_STATE_FAILED);
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			assertFalse(dialog instanceof ProgressDialog && dialog.isShowing());
		}
	}

	/** MyTime's config row, with habit logging and profiles off. */
	public static class MyTimeConfig extends QueryOnlyProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			MatrixCursor cursor = new MatrixCursor(new String[] {"habit_logging", "profiles_enabled"});
			cursor.addRow(new Object[] {0, 0});
			return cursor;
		}
	}
}
