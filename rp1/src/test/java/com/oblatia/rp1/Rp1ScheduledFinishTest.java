/*
 * Starts an offtime on the knob as a user would and waits until it is active. Then it hands the
 * knob schedule's finish straight to the receiver and checks that the cached profile has stopped.
 */
package com.oblatia.rp1;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.oblatia.rp1.core.ctx.GlobalContext;
import com.oblatia.rp1.core.schedule.SchedulerManager;
import com.oblatia.rp1.core.schedule.receiver.FutureSchedulerReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Rp1ScheduledFinishTest {

	/** A knob schedule's finish that arrives while the offtime runs ends it. */
	@Test
	public void aScheduledFinishEndsTheRunningOfftime() throws Exception {
		Rp1Launcher.startOnKnob(Rp1Launcher.toKnob(Rp1Launcher.start()));
		// The knob starts the offtime off the main thread, so the check below waits for its logged
		// start event first.
		Rp1Launcher.awaitOfftimeStart();
		assertTrue(GlobalContext.getCtx().getProfileFromCache().isActive());

		new FutureSchedulerReceiver().onReceive(GlobalContext.getCtx(), new Intent(SchedulerManager.Action.Knob.FINISH.action));
		assertFalse(GlobalContext.getCtx().getProfileFromCache().isActive());
	}
}
