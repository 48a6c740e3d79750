/*
 * Starts the app, gets past its tips and has HostTelephony deliver one SMS, then counts the rows
 * the app writes to ncomstart.
 */
package com.oblatia.rp1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.oblatia.rp1.view.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Rp1SmsLogTest {

	/** With habit logging on and no offtime running, an SMS that arrives is logged as received. */
	@Test
	public void anSmsOutsideAnOfftimeIsLoggedAsReceivedNotBlocked() throws Exception {
		MainActivity main = (MainActivity) Rp1Launcher.start();
		Rp1Launcher.pastTips(main);

		new HostTelephony().sms();
		// The row is written after delivery, so it is waited for; the strict count of one also
		// catches a double write.
		assertTrue(Rp1Launcher.await(() -> Rp1Launcher.count("ncomstart") == 1));
		assertEquals(0, Rp1Launcher.count("ncomstart WHERE blocked = 1"));
	}
}
