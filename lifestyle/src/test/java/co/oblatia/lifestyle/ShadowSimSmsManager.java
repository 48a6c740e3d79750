/*
 * Robolectric shadow of SmsManager that reports a fixed subscription id and leaves sending and
 * recording to ShadowSmsManager.
 */
package co.oblatia.lifestyle;

import android.telephony.SmsManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSmsManager;

/**
 * The host's SmsManager on a phone with one SIM: its default SMS subscription is that SIM's. On a
 * device the SMS service answers this; Robolectric's host has no SMS service, so SDK 35's
 * SmsManager (divideMessage) would find SMS unsupported. Sent messages are recorded as
 * Robolectric's shadow does.
 */
@Implements(SmsManager.class)
public class ShadowSimSmsManager extends ShadowSmsManager {
	/**
	 * Returned for every SmsManager instance, whatever subscription it was created for.
	 */
	private static final int SIM_SUBSCRIPTION = 1;

	@Implementation
	protected int getSubscriptionId() {
		return SIM_SUBSCRIPTION;
	}
}
