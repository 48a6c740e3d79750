/*
 * Decides what happens to an incoming call while a profile is active: it either ends the call
 * through the telephony service and records it as blocked, or lets it through and emulates ringing
 * according to the profile's ringtone level. CallResponder supplies the recent-history checks that
 * let a quick repeat caller through and keep a caller from getting a second auto-reply too soon.
 * processCall sets isWhitelisted before emulateCallWhenCallerIsNotBlocked reads it, so that order
 * matters. stopEmulatingRingWhenCallHandled undoes the emulation once the call is answered or
 * missed.
 */
package com.oblatia.rp1.core.call;

import android.content.Context;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;

import com.android.internal.telephony.ITelephony;
import com.oblatia.rp1.core.BaseHandler;
import com.oblatia.rp1.core.contact.ContactNumber;
import com.oblatia.rp1.core.event.dto.BlockedCallEvent;
import com.oblatia.rp1.core.event.dto.BlockedCallPrivateEvent;
import com.oblatia.rp1.core.event.dto.EmulatedCallEvent;
import com.oblatia.rp1.core.event.dto.EmulatedCallPrivateEvent;
import com.oblatia.rp1.core.habitlab.log.HabitLogger;
import com.oblatia.rp1.core.log.Logger;
import com.oblatia.rp1.core.profile.Profile;
import com.oblatia.rp1.core.ring.RingerCall;
import com.oblatia.rp1.core.ring.RingerPrefs;
import com.oblatia.rp1.core.util.Util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class CallHandler extends BaseHandler {
	public static final String TAG = "CallHandler";
	/**
	 * Built for the same number as this handler; answers whether that caller was blocked or
	 * auto-replied to within a recent time window.
	 */
	private CallResponder callResponder;
	/**
	 * Meaningful only after processCall has run; it decides whether the emulated call is logged as
	 * a listed or an unlisted incoming call.
	 */
	private boolean isWhitelisted;

	public CallHandler(Context ctx, ContactNumber number) {
		super(ctx, number);
		callResponder = new CallResponder(ctx, number);
	}

	/**
	 * Handles an incoming call when profile is active. <br />
	 * It checks if the caller is blocked and cancels the call if so.
	 */
	public void handleIncomingCallWhenProfileIsActive() {
		processCall();
	}

	/**
	 * The call is ended only if the profile blocks calls, the number is not on the whitelist, the
	 * unknown-caller rule does not apply and no blocked call from this caller is recent; failing
	 * any one of these, the call is allowed to ring. For example, under soft block a caller
	 * blocked two minutes ago gets through on the next try.
	 */
	private void processCall() {
		isWhitelisted = profile.getWhiteList().isOnList(number);

		boolean isBlocked = profile.getBlockages().isCallBlocked();
		if (isBlocked && !isWhitelisted && !isUnknownWhitelisted()
				&& !callResponder.hasCallRecently()) {
			Logger.log("trying to cancell call");
			cancelIncomingCall();
			Logger.log("call cancelled");
			// Private callers get no auto-reply, and their habit log entry carries a null number.
			if (number.isPrivate()) {
				Logger.log(new BlockedCallPrivateEvent());
				HabitLogger.logBlockedIncomingCall(null);
			} else {
				Logger.log(new BlockedCallEvent(number.getNumber()));
				// A reply is sent only when isAutoReply accepts the profile's level, no
				// SentSmsEvent for this caller is found in the reply window, and
				// isNotOwnAndMailboxNumber holds.
				if (isAutoReply(profile.getAutoreplyLevel())
						&& !callResponder.hasAutoReplyRecently()
						&& isNotOwnAndMailboxNumber()) {
					Logger.log("sending auto reply");

					// A failed send is only logged; the habit log still records the call as
					// blocked with auto-reply.
					if (Util.sendAutoReplySms(profile.getReplyMsg(),
							number.getNumber(), profile.getEndTime())) {
						Log.i("CallHandler", "autoReply msg has been sent");
					} else {
						Log.w("CallHandler", "autoReply SMS could not be sent");
					}
					HabitLogger.logBlockedIncomingCallWithAutoReply(number
							.getNumber());
				} else {
					HabitLogger.logBlockedIncomingCall(number.getNumber());
				}
			}
		} else {
			emulateCallWhenCallerIsNotBlocked();
		}
	}

	/**
	 * Treats the caller as whitelisted when getContactName yields null or an empty string for the
	 * number and the whitelist itself contains UNKNOWN_NUMBER.
	 */
	private boolean isUnknownWhitelisted() {
		return TextUtils.isEmpty(cp.getContactName(number.getNumber()))
				&& profile.getWhiteList().isOnList(
						ContactNumber.UNKNOWN_NUMBER);
	}

	/**
	 * Every reflection failure is logged and swallowed, so processCall goes on to log the call as
	 * blocked even when endCall was never reached.
	 */
	private void cancelIncomingCall() {
		try {
			Logger.log("Trying to cancel incoming call");
			// Get the getITelephony() method
			Class<?> clazz = Class.forName(telephonyManager.getClass().getName());
			Method method = clazz.getDeclaredMethod("getITelephony");
			// Ignore that the method is supposed to be private
			method.setAccessible(true);
			// Invoke getITelephony() to get the ITelephony interface
			ITelephony telephonyService = (ITelephony) method
					.invoke(telephonyManager);

			telephonyService.endCall();
			Logger.log("Incoming call cancelled without any problem");
		} catch (SecurityException e) {
			Logger.log("SecurityEx cancel call " + e.getMessage());
		} catch (NoSuchMethodException e) {
			Logger.log("NoSuchMethodEx cancel call " + e.getMessage());
		} catch (ClassNotFoundException e) {
			Logger.log("ClassNotFounchEx cancel call " + e.getMessage());
		} catch (IllegalArgumentException e) {
			Logger.log("IllegalArgumentEx cancel call " + e.getMessage());
		} catch (IllegalAccessException e) {
			Logger.log("IllegalAccessEx cancel call " + e.getMessage());
		} catch (InvocationTargetException e) {
			Logger.log("InvocationTargetEx cancel call " + e.getMessage());
		}
	}

	/**
	 * Mirrors the branches of emulateCallWhenCallerIsNotBlocked. In vibrate mode the vibrator is
	 * cancelled whether or not it was started; in normal mode the shared RingerCall instance is
	 * stopped only if it is playing.
	 */
	public void stopEmulatingRingWhenCallHandled() {
		if (profile.getRingtoneLevel() == Profile.RingtoneLevel.MUTED) {
			// muted -> nothing to do
		} else if (profile.getRingtoneLevel() == Profile.RingtoneLevel.VIBRATE) {
			Vibrator vibrator = (Vibrator) ctx
					.getSystemService(Context.VIBRATOR_SERVICE);
			vibrator.cancel();
		} else if (profile.getRingtoneLevel() == Profile.RingtoneLevel.NORMAL) {
			RingerCall ringerControl = RingerCall.getInstance(ctx);
			if (ringerControl.isPlaying()) {
				Logger.log("Stop emulating ring when handled call");
				ringerControl.stop();
			} else {
				Logger.log("Ring wasn't emulated");
			}
		}
	}

	private void emulateCallWhenCallerIsNotBlocked() {
		if (profile.getRingtoneLevel() == Profile.RingtoneLevel.MUTED) {
			// muted -> nothing to do
		} else if (profile.getRingtoneLevel() == Profile.RingtoneLevel.VIBRATE) {
			Vibrator vibrator = (Vibrator) ctx
					.getSystemService(Context.VIBRATOR_SERVICE);
			// The first value is the delay before vibrating and the second the vibration length,
			// so with repeat index 0 the cycle is 2 s still, 2 s vibrating, until cancel() is
			// called.
			long[] pattern = { 2000, 2000 };
			// repeat the pattern from the start until cancelled
			int repeat = 0;
			vibrator.vibrate(pattern, repeat);
		} else if (profile.getRingtoneLevel() == Profile.RingtoneLevel.NORMAL) {
			RingerPrefs ringerPrefs = new RingerPrefs(ctx);
			int ringtoneId = ringerPrefs.getLastAdjustedRing();
			// The same singleton is fetched in stopEmulatingRingWhenCallHandled, which is how that
			// method can stop this playback.
			RingerCall ringerControl = RingerCall.getInstance(ctx);
			ringerControl.play(ringtoneId);
		}
		// Whitelisted callers are logged with the listed variant; callers let through only by the
		// unknown-caller rule use the plain one.
		if (number.isPrivate()) {
			EmulatedCallPrivateEvent emulatedCall = new EmulatedCallPrivateEvent();
			Logger.log(emulatedCall);
			if (isWhitelisted) {
				HabitLogger.logStartIncomingCallWhenListed(null);
			} else {
				HabitLogger.logStartIncomingCall(null);
			}
		} else {
			EmulatedCallEvent emulatedCall = new EmulatedCallEvent(number
					.getNumber());
			Logger.log(emulatedCall);
			if (isWhitelisted) {
				HabitLogger.logStartIncomingCallWhenListed(number.getNumber());
			} else {
				HabitLogger.logStartIncomingCall(number.getNumber());
			}
		}
	}
}
