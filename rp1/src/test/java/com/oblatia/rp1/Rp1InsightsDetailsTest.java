/*
 * Walks the insights screen through Rp1Launcher. Each click is followed by idle(), so fragment
 * changes and posted work land before views are looked up. The chart title is awaited because it
 * appears only once its view exists.
 */
package com.oblatia.rp1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.oblatia.rp1.view.main.MainActivity;
import com.oblatia.rp1.view.main.frag.HabitLabMainFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Rp1InsightsDetailsTest {

	/**
	 * Past the insights' tips, the device tile opens the device details counted by access, which
	 * show the unlocks; back returns to the insights, where the next start opens.
	 */
	@Test
	public void deviceDetailsByAccessShowTheUnlocksAndBackReturnsToTheInsights() throws Exception {
		MainActivity main = (MainActivity) Rp1Launcher.start();
		Rp1Launcher.pastTips(main);
		Rp1Launcher.idle();

		main.findViewById(R.id.habitlab_main_device_usage_item).performClick();
		Rp1Launcher.idle();
		// The query-type button names the count in force, here by access.
		assertEquals(main.getString(R.string.filter_by_access_caps),
				((TextView) main.findViewById(R.id.habitlab_switch_query_type_button)).getText().toString());
		TextView chartTitle = Rp1Launcher.await(() -> (TextView) main.findViewById(R.id.day_chart_title));
		assertEquals(main.getString(R.string.habitlab_device_access_title), chartTitle.getText().toString());

		// back on the insights, they are the screen the next start opens on
		main.onBackPressed();
		Rp1Launcher.idle();
		// A second start goes through StartActivity again, so the fragment it shows depends on
		// what the app kept of the last screen.
		MainActivity again = (MainActivity) Rp1Launcher.start();
		assertTrue(again.getSupportFragmentManager().findFragmentById(R.id.drawer_content) instanceof HabitLabMainFragment);
	}
}
