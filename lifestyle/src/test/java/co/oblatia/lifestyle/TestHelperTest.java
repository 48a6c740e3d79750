/*
 * Builds TestHelperActivity with a generate intent that spans 20000101 to 20990101, then reads
 * DBResetTime back through AppPrefs. Robolectric's setup runs the activity through create, start
 * and resume before returning, so the assertion sees whatever that pass left in the preferences.
 */
package co.oblatia.lifestyle;

import static org.junit.Assert.assertNotEquals;

import android.content.Context;
import android.content.Intent;

import co.oblatia.lifestyle.core.ctx.GlobalContext;
import co.oblatia.lifestyle.core.other.test.TestHelperActivity;
import co.oblatia.lifestyle.core.settings.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;

/**
 * The debug screen: in this live build its generate action is skipped. The debug build would
 * mark the log as reset from the first day asked for before it generates in the background.
 */
@RunWith(RobolectricTestRunner.class)
public class TestHelperTest {

	@Test
	public void theLiveBuildSkipsTheGenerateAction() throws Exception {
		Context ctx = GlobalContext.getCtx();
		// Saves a profile first so the activity starts with one present.
		LifestyleLauncher.saveProfile();

		// The from and to extras are yyyyMMdd strings.
		Intent generate = new Intent(ctx, TestHelperActivity.class).putExtra("action", TestHelperActivity.GEN_DUMMY_ACTION)
				.putExtra(TestHelperActivity.FROM_EXTRA_KEY, "20000101").putExtra(TestHelperActivity.TO_EXTRA_KEY, "20990101");
		Robolectric.buildActivity(TestHelperActivity.class, generate).setup();
		// The expected instant is midnight of the from date in the default time zone, in epoch
		// millis; the test passes only when DBResetTime holds any other value.
		assertNotEquals(new SimpleDateFormat("yyyyMMdd").parse("20000101").getTime(), new AppPrefs().get(AppPrefs.Values.DBResetTime));
	}
}
