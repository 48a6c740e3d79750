/*
 * For each phone-state broadcast, onReceive first checks CommCommon for a running profile, then
 * sends a ringing call to processCall with a normalized number, or null for a private caller.
 * processCall weighs the selected profile against the contacts CommCommon finds and picks
 * blockCall or letCallThrough. blockCall ends the call through ITelephony and may send a limited
 * auto-reply. Both paths log to EventLogger and, with name and number encrypted, to HabitLogger.
 * Any other call state stops the HapticFeedback that letCallThrough started.
 */
package co.oblatia.lifestyle.core.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.android.internal.telephony.ITelephony;
import com.android.internal.telephony.ITelephonyFactory;

import co.oblatia.lifestyle.core.contact.ContactProvider;
import co.oblatia.lifestyle.core.encryption.Encryption;
import co.oblatia.lifestyle.core.event.EventLogger;
import co.oblatia.lifestyle.core.event.dto.BlockedCallEvent;
import co.oblatia.lifestyle.core.event.dto.BlockedCallPrivateEvent;
import co.oblatia.lifestyle.core.event.dto.EmulatedCallEvent;
import co.oblatia.lifestyle.core.event.dto.EmulatedCallPrivateEvent;
import co.oblatia.lifestyle.core.habitlab.HabitLogger;
import co.oblatia.lifestyle.core.habitlab.event.ComStartEvent;
import co.oblatia.lifestyle.core.profile.Profile;
import co.oblatia.lifestyle.core.profile.ProfileProvider;
import co.oblatia.lifestyle.core.system.HapticFeedback;
import co.oblatia.lifestyle.core.util.Log;

/**
 * Receiver of the phone's call states: while the selected profile is active and blocks calls, a
 * ringing call is ended unless its caller is a whitelisted contact (or no contact, when the
 * profile accepts unknown callers); it is logged and answered with the profile's auto-reply. A
 * call let through rings as the profile's ringtone level says (the ringer is muted during the
 * offtime), until it is answered or ends.
 */
public class CallReceiver extends BroadcastReceiver {

	public static final String TAG = "CallReceiver";

	@Override
	public void onReceive(Context ctx, Intent intent) {
		// if no active profile, then nothing to check
		if (!CommCommon.shouldProcessComm()) {
			return;
		}
		// Only the ringing state counts as a new call; every other state means the call was
		// answered or has ended.
		if (TelephonyManager.EXTRA_STATE_RINGING.equals(intent.getStringExtra(TelephonyManager.EXTRA_STATE))) {
			String address = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
			// A private caller has no number: nothing to look up or to reply to.
			processCall(ctx, TextUtils.isEmpty(address) ? null : CommCommon.getNumber(address));
		} else {
			// Stops what simulateCall started, so the emulated ring lasts until the call is picked
			// up or ends.
			HapticFeedback.getInstance(ctx).stop();
		}
	}

	private void processCall(Context ctx, String number) {
		Profile profile = ProfileProvider.getInstance().getSelectedProfile();
		// A private caller skips the contact lookup. Otherwise an allowed contact with this number
		// is preferred, then any matching contact, then null.
		ContactProvider.PhoneContact contact = (number == null ? null : CommCommon.findFirstWhitelisted(ctx, profile, number));
		String contactName = (contact != null ? contact.name : number);
		// isWhitelisted needs a contact and isAcceptedUnknown needs none, so at most one is true.
		// A known contact that the profile does not allow is blocked even when unknown callers are
		// accepted.
		boolean isWhitelisted = (contact != null && profile.isContactAllowed(contact.lookupKey));
		boolean isAcceptedUnknown = (contact == null && profile.acceptUnknownCalls());

		// Example: the profile blocks calls and the caller is a contact that is not allowed, so
		// the call is blocked. With an allowed contact it is let through. A private caller, with
		// number and contact both null, passes only when the profile accepts unknown calls.
		if (profile.isCallBlocked() && !isWhitelisted && !isAcceptedUnknown) {
			blockCall(ctx, profile, contact, number, contactName);
		} else {
			letCallThrough(ctx, profile, number, contactName, isWhitelisted);
		}
	}

	private void letCallThrough(Context ctx, Profile profile, String number, String contactName, boolean isWhitelisted) {
		Log.d(TAG, "Letting through call from " + contactName);
		HapticFeedback.getInstance(ctx).simulateCall(profile.getRingtoneLevel());
		// A private caller has no number, so the private variant of the event is logged.
		EventLogger.log(number == null ? new EmulatedCallPrivateEvent() : new EmulatedCallEvent(number));

		Encryption enc = Encryption.getInstance();
		// contactName falls back to the number, so for a private caller both values handed to
		// encrypt are null.
		HabitLogger.log(ComStartEvent.RingingCall(enc.encrypt(contactName), enc.encrypt(number), isWhitelisted));
	}

	private void blockCall(Context ctx, Profile profile, ContactProvider.PhoneContact contact, String number, String contactName) {
		Log.i(TAG, "Blocking call " + CommCommon.garbleText(number));
		// Without the service, or when endCall throws, the call is not ended, but the steps below
		// still log it as blocked.
		ITelephony telephony = ITelephonyFactory.getService(ctx);
		if (telephony == null) {
			Log.w(TAG, "No telephony service: the call cannot be ended");
		} else {
			try {
				telephony.endCall();
			} catch (RemoteException e) {
				Log.w(TAG, "Could not end the call: " + e.getMessage());
			}
		}

		boolean sendAutoReply = false;
		if (number == null) {
			EventLogger.log(new BlockedCallPrivateEvent());
		} else {
			// A reply needs both the profile's rule (known contact or not, mobile number or not)
			// and the per-number limit of two. The limit is checked second, so a reply the profile
			// forbids does not use up a count.
			sendAutoReply = profile.shouldAutoReply(contact != null, CommCommon.isMobile(number))
					&& CommCommon.shouldSendAutoReply(ctx, number, 2);
			if (sendAutoReply) {
				// The offtime's end time is what fills %endtime in the reply text.
				CommCommon.sendAutoReply(ctx, number, profile, ProfileProvider.getEndTime());
			}
			EventLogger.log(new BlockedCallEvent(number));
		}

		Encryption enc = Encryption.getInstance();
		// sendAutoReply records that a reply was attempted; CommCommon.sendAutoReply only logs a
		// warning when sending fails.
		HabitLogger.log(ComStartEvent.BlockedCall(enc.encrypt(contactName), enc.encrypt(number), sendAutoReply));
	}
}
