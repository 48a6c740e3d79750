/*
 * Records the left edge from every scroll callback after the framework has handled it, so
 * lastScroll holds the latest horizontal offset in pixels and stays 0 until the first scroll.
 */
package com.oblatia.rp1.view.habitlab;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * The line chart's horizontal scroller; lastScroll is its latest horizontal position.
 */
public class LineChartScrollView extends HorizontalScrollView {
	public int lastScroll;

	public LineChartScrollView(Context context) {
		super(context);
	}

	public LineChartScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		lastScroll = l;
	}
}
