/*
 * Drives the app with Robolectric from launch to a running offtime, starts the block screen's
 * countdown, closes that screen, then runs the main looper past the delay to check no dialog
 * appears.
 */
package com.oblatia.rp1;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.oblatia.rp1.core.profile.Profile.PersistenceLevel;
import com.oblatia.rp1.core.proxy.CoreProxyFactory;
import com.oblatia.rp1.view.block.BlockActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class Rp1BlockCountdownTest {

	/**
	 * On the block screen of a running one-minute-delay offtime, a long press starts the
	 * countdown; when the screen is closed before its minute is up, no stop dialog comes up.
	 */
	@Test
	public void theCountdownOfAClosedBlockScreenOpensNoStopDialog() throws Exception {
		Activity main = Rp1Launcher.toKnob(Rp1Launcher.start());
		// The one-minute delay level must be set before the offtime starts.
		CoreProxyFactory.getProxy(main).updateProfileOnPersistenveLevelChanged(PersistenceLevel.ONE_MIN_DELAY);
		Rp1Launcher.startOnKnob(main);
		Rp1Launcher.awaitOfftimeStart();
		// setup() runs the block screen through create, start and resume, so it can take touches.
		ActivityController<BlockActivity> block = Robolectric.buildActivity(BlockActivity.class).setup();
		long now = SystemClock.uptimeMillis();
		// Only a down event is sent, with no up, so the press stays held.
		block.get().onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
		// Idling lets the pending long-press callback run and start the countdown.
		Rp1Launcher.idle();
		assertTrue(block.get().findViewById(R.id.block_CountDownProfileEnd_Text).isShown());
		// May be null if no dialog was shown before; assertSame still compares it.
		Dialog before = ShadowDialog.getLatestDialog();

		block.pause().stop().destroy();
		// Advances the main looper by the full minute so any pending countdown callback fires.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
		assertSame(before, ShadowDialog.getLatestDialog());
	}
}
