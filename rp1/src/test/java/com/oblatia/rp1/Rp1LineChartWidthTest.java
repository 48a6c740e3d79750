package com.oblatia.rp1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import com.oblatia.rp1.view.habitlab.LineChartView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class Rp1LineChartWidthTest {

	/**
	 * A chart of seven columns a window, in its scroll view, is a window wide with seven points
	 * and grows to two windows when fourteen arrive after it was laid out.
	 */
	@Test
	public void aShownChartGrowsWithMorePointsThanItsWindowHolds() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		HorizontalScrollView scroll = new HorizontalScrollView(activity);
		LineChartView chart = new LineChartView(activity);
		scroll.addView(chart, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
		activity.setContentView(scroll);
		chart.setNumItemsWindow(7);
		chart.setDataPoints(Collections.nCopies(7, 5L), 0);
		Rp1Launcher.idle();
		int week = chart.getWidth();
		assertTrue(week > 0);

		chart.setDataPoints(Collections.nCopies(14, 5L), 0);
		Rp1Launcher.idle();
		assertEquals(2 * week, chart.getWidth());
	}
}
