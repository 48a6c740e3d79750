package co.oblatia.lifestyle.core.receiver;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import co.oblatia.lifestyle.core.contact.ContactProvider;
import co.oblatia.lifestyle.core.encryption.Encryption;
import co.oblatia.lifestyle.core.event.EventLogger;
import co.oblatia.lifestyle.core.event.dto.BlockedSmsEvent;
import co.oblatia.lifestyle.core.event.dto.IncomingSmsEvent;
import co.oblatia.lifestyle.core.habitlab.HabitLogger;
import co.oblatia.lifestyle.core.habitlab.event.ComStartEvent;
import co.oblatia.lifestyle.core.notification.TopNotificationController;
import co.oblatia.lifestyle.core.other.analytics.AnalyticsFactory;
import co.oblatia.lifestyle.core.profile.Profile;
import co.oblatia.lifestyle.core.profile.ProfileProvider;
import co.oblatia.lifestyle.core.system.HapticFeedback;
import co.oblatia.lifestyle.core.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Receiver which listens on SMS messages: If a message is incoming while the selected profile
 * is active and blocking SMS, the SMS is blocked unless it comes from a whitelisted contact.
 */
public class SmsReceiver extends BroadcastReceiver {

	/**
	 * Tag for this class
	 */
	public static final String TAG = "SmsReceiver";

	/**
	 * Key for retrieving the PDUs from the intent extras
	 */
	private static final String PDUS = "pdus";

	/**
	 * The annotation only covers the Telephony call, which runs behind the SDK_INT check below;
	 * older devices parse the raw PDUs in getMessages.
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	@Override
	public void onReceive(Context ctx, Intent intent) {
		// if no active profile, then nothing to check
		if (!CommCommon.shouldProcessComm()) {
			return;
		}

		if (intent == null) {
			Log.w(TAG, "onReceive null intent");
			AnalyticsFactory.getAnalytics().warning(TAG, "Null intent");
		} else {
			Log.i(TAG, "Received SMS");

			SmsMessage[] msgs;
			// use pre-KITKAT version of retrieving Messages for API prior to 19 (NOT 19)
			if (Build.VERSION.SDK_INT >= 19) {
				msgs = Telephony.Sms.Intents.getMessagesFromIntent(intent);
			} else {
				msgs = getMessages(intent);
			}
			for (SmsMessage msg : msgs) {
				// Email-gateway messages are skipped entirely: they are neither blocked nor let
				// through, and no event is logged.
				if (msg.isEmail()) {
					Log.i(TAG, "Message is email, do not process");
					AnalyticsFactory.getAnalytics().warning(TAG, "SMS is email");
				} else {
					String address = msg.getOriginatingAddress();
					// Without a sender there is nothing to look up in a whitelist, so the message
					// is skipped rather than blocked.
					if (address == null) {
						Log.w(TAG, "no originating address, cannot proceed!");
					} else {
						String number = CommCommon.getNumber(address);
						processSms(ctx, number, msg.getMessageBody());
					}
				}
			}
		}
	}

	/**
	 * Retrieves SMS messages from the calling Intent using the pre-KITKAT approach.
	 * 
	 * @param intent
	 *            the intent whose messages should be extracted
	 * @return as array of {@link SmsMessage} elements, containing the messages sent in this intent
	 */
	private SmsMessage[] getMessages(Intent intent) {
		Bundle bundle = intent.getExtras();
		SmsMessage[] msgs;
		// An empty array rather than null lets the caller's loop run zero times.
		if (bundle == null) {
			AnalyticsFactory.getAnalytics().warning(TAG, "Null Bundle");
			msgs = new SmsMessage[0];
		} else {
			Object[] pdus = (Object[]) bundle.get(PDUS);
			if (pdus == null || pdus.length == 0) {
				AnalyticsFactory.getAnalytics().warning(TAG, "No PDU in message");
				msgs = new SmsMessage[0];
			} else {
				List<SmsMessage> msgList = new ArrayList<SmsMessage>(pdus.length);
				for (int i = 0; i < pdus.length; i++) {
					// A PDU that fails to parse is dropped and the rest are still returned, so the
					// result can be shorter than pdus.
					SmsMessage msg = SmsMessage.createFromPdu((byte[]) pdus[i]);
					if (msg == null) {
						AnalyticsFactory.getAnalytics().warning(TAG,
								"Could not create SMS from PDU");
						continue;
					}
					// TODO: what to do with extremely large messages that are split into multiple SMS?
					msgList.add(msg);
				}
				msgs = msgList.toArray(new SmsMessage[msgList.size()]);
			}
		}
		return msgs;
	}

	private void letSmsThrough(Context ctx, Profile profile, String number, String sms,
			String contactName, boolean isWhitelisted) {
		// nothing to do -> let SMS pass, but also show notification
		Log.d(TAG, "Letting through SMS from " + contactName);

		// The profile may have ended since processSms decided; if so, only the habit log entry
		// below is written.
		if (ProfileProvider.isProfileActive()) { // check again if still active (might have changed)
			if (profile.isNotificationOff()) {
				TopNotificationController.getInstance(ctx).showSmsNotification(number, contactName,
						sms);
			}

			HapticFeedback.getInstance(ctx).simulateSMS(profile.getRingtoneLevel());
			EventLogger.log(new IncomingSmsEvent(number, sms));
		}

		Encryption enc = Encryption.getInstance();
		HabitLogger.log(ComStartEvent.AllowedSMS(enc.encrypt(contactName), enc.encrypt(number),
				enc.encrypt(sms), isWhitelisted));
	}

	private void blockSms(Context ctx, Profile profile, ContactProvider.PhoneContact contact,
			String number, String sms, String name) {
		// abort broadcast -> received messages will NOT be written to inbox
		abortBroadcast();
		Log.i(TAG, "Blocking SMS " + CommCommon.garbleText(number));

		if (!isOrderedBroadcast()) {
			Log.w(TAG, "Broadcast is not ordered: SMS might get through anyway");

			AnalyticsFactory.getAnalytics().warning(TAG,
					"Not ordered broadcast, SMS might not be blocked");
		}

		// write SMS to inbox
		CommCommon.writeSmsToInbox(ctx, number, sms);

		// do auto reply logic
		boolean isPrivate = (contact != null);
		boolean isMobile = CommCommon.isMobile(number);
		// The short-circuit means CommCommon.shouldSendAutoReply is only consulted when the
		// profile itself wants an auto-reply.
		boolean sendAutoReply = profile.shouldAutoReply(isPrivate, isMobile)
				&& CommCommon.shouldSendAutoReply(ctx, number, 2);

		if (sendAutoReply) {
			CommCommon.sendAutoReply(ctx, number, profile, ProfileProvider.getEndTime());
		} else {
			Log.i(TAG, "Not sending Autoreply");
		}

		EventLogger.log(new BlockedSmsEvent(number, sms));

		Encryption enc = Encryption.getInstance();
		HabitLogger.log(ComStartEvent.BlockedSMS(enc.encrypt(name), enc.encrypt(number),
				enc.encrypt(sms), sendAutoReply));
	}

	private void processSms(Context ctx, String number, String sms) {
		Profile profile = ProfileProvider.getInstance().getSelectedProfile();

		// check if in a whitelist
		ContactProvider.PhoneContact contact = CommCommon.findFirstWhitelisted(ctx, profile, number);

		// Unknown senders are named by their number, so later logging never gets a null name.
		String contactName = (contact != null ? contact.name : number);
		// A found contact is not enough on its own; the selected profile must also allow its
		// lookup key.
		boolean isWhitelisted = (contact != null && profile.isContactAllowed(contact.lookupKey));

		// check if profile is active AND if it is blocking sms
		if (ProfileProvider.isProfileActive() && profile.isSmsBlocked()) {
			// Whitelisted senders fall through to letSmsThrough, even while SMS are blocked.
			if (!isWhitelisted) {
				// not in whitelist -> block sms
				blockSms(ctx, profile, contact, number, sms, contactName);
				return;
			}
			// whitelisted -> let pass sms
		}
		// no active profile OR don't block sms OR whitelisted -> let sms pass
		letSmsThrough(ctx, profile, number, sms, contactName, isWhitelisted);
	}
}
