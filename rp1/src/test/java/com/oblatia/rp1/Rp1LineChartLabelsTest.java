package com.oblatia.rp1;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.oblatia.rp1.view.habitlab.LineChartView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class Rp1LineChartLabelsTest {

	/**
	 * A load with no points keeps the chart's last points, and its labels, one per point, are
	 * none: the chart draws them without labels.
	 */
	@Test
	public void aChartGivenNoLabelsDrawsItsPointsWithoutLabels() {
		LineChartView chart = new LineChartView(RuntimeEnvironment.getApplication());
		chart.setDataPoints(Arrays.asList(3L, 5L, 2L), 0);
		chart.setDataPoints(Arrays.<Long>asList(), 0);
		chart.setMarks(1, 0, new String[0]);

		chart.draw(new Canvas(Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888)));
	}
}
