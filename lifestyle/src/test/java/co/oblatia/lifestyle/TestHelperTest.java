package co.oblatia.lifestyle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import co.oblatia.lifestyle.core.ctx.GlobalContext;
import co.oblatia.lifestyle.core.habitlab.FactManager;
import co.oblatia.lifestyle.core.habitlab.fact.FactPeriod;
import co.oblatia.lifestyle.core.other.test.TestHelperActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.Date;

/**
 * The debug screen: in this live build its generate action is skipped, while its generator, as
 * the debug build runs it, fills yesterday's habit log with device sessions.
 */
@RunWith(RobolectricTestRunner.class)
public class TestHelperTest {

	@Test
	public void generatorFillsTheLogAndTheLiveBuildSkipsTheAction() throws Exception {
		Context ctx = GlobalContext.getCtx();
		installApp(ctx, "com.chat");
		LifestyleLauncher.saveProfile();
		FactPeriod yesterday = FactPeriod.Day(new Date()).prev();
		FactManager facts = FactManager.getInstance(ctx);

		Intent generate = new Intent(ctx, TestHelperActivity.class).putExtra("action", TestHelperActivity.GEN_DUMMY_ACTION)
				.putExtra(TestHelperActivity.FROM_EXTRA_KEY, "20000101").putExtra(TestHelperActivity.TO_EXTRA_KEY, "20990101");
		Robolectric.buildActivity(TestHelperActivity.class, generate).setup();
		Thread.sleep(500);
		assertEquals(0, facts.getUnlocksInPeriod(yesterday));

		TestHelperActivity.generate(ctx, yesterday.getStartDate(), new Date(), false);
		for (int i = 0; i < 50 && facts.getUnlocksInPeriod(yesterday) == 0; i++) {
			Thread.sleep(100);
		}
		assertTrue(facts.getUnlocksInPeriod(yesterday) > 0);
	}

	/** An app that the launcher shows, as the generator picks its apps from them. */
	private static void installApp(Context ctx, String pkg) {
		ShadowPackageManager packages = Shadow.extract(ctx.getPackageManager());
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		packages.installPackage(info);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		packages.addActivityIfNotPresent(new ComponentName(pkg, pkg + ".Main"));
		packages.addIntentFilterForActivity(new ComponentName(pkg, pkg + ".Main"), launcher);
	}
}
