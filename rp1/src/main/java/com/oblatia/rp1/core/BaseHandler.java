package com.oblatia.rp1.core;

import android.content.Context;
import android.telephony.PhoneNumberUtils;
import android.telephony.TelephonyManager;

import com.oblatia.rp1.core.contact.ContactNumber;
import com.oblatia.rp1.core.contact.ContactProvider;
import com.oblatia.rp1.core.log.Logger;
import com.oblatia.rp1.core.profile.Profile;
import com.oblatia.rp1.core.profile.Profile.AutoReplyLevel;
import com.oblatia.rp1.core.proxy.CoreProxy;
import com.oblatia.rp1.core.proxy.CoreProxyFactory;
import com.oblatia.rp1.core.util.Util;

/**
 * Base class for handler classes with often used methods
 */
public abstract class BaseHandler {
	/**
	 * Profile is read once in the constructor, so a profile switch after this handler is built is
	 * not seen here.
	 */
	protected final Context ctx;
	protected final ContactNumber number;
	protected final ContactProvider cp;
	protected final TelephonyManager telephonyManager;
	protected final CoreProxy coreProxy;
	protected Profile profile;
	
	public BaseHandler(Context ctx, ContactNumber number) {
		this.ctx = ctx;
		this.number = number;
		this.cp = new ContactProvider(ctx);
		this.telephonyManager = (TelephonyManager) this.ctx
				.getSystemService(Context.TELEPHONY_SERVICE);
		
		coreProxy = CoreProxyFactory.getProxy(ctx);
		profile = coreProxy.getProfile();
	}
	
	/**
	 * returns true if the number is neither the own number nor the mailbox number
	 */
	protected boolean isNotOwnAndMailboxNumber() {
		// getLine1Number and getVoiceMailNumber can return null when the SIM does not provide
		// them.
		String ownNumber = telephonyManager.getLine1Number();
		String mailboxNumber = telephonyManager.getVoiceMailNumber();
		
		// PhoneNumberUtils.compare is a loose match, so the same number written in different
		// formats still counts as equal.
		boolean isNotOwnNumber = !PhoneNumberUtils.compare(number.getNumber(),ownNumber);
		boolean isNotMailboxNumber = !PhoneNumberUtils.compare(number.getNumber(),mailboxNumber);		
		
		return isNotOwnNumber && isNotMailboxNumber;
	}
	
	/**
	 * returns true if the caller/sender is allowed to get an automatic reply
	 * 
	 * @param level {@link AutoReplyLevel} of the active {@link Profile} 
	 * @return true if autoreply from sender number is allowed
	 */
	public boolean isAutoReply(AutoReplyLevel level) {
		
		if(level == AutoReplyLevel.OFF) {
			Logger.log("autoreply off");
			return false;
		}
		if(level == AutoReplyLevel.ALL) {
			Logger.log("autoreply all");
			return true;
		}
		
		boolean isMobile = number.isMobile();
		// A contact counts as known only when a non-empty name is found for the number.
		boolean isKnowContact = Util.isNotEmpty(cp.getContactName(number.getNumber()));
		
		// Levels that are not matched, or whose condition fails, fall through to the final false.
		if(level == AutoReplyLevel.KNOWN_AND_MOBILE) {
			// KNOWN_AND_MOBILE needs both conditions; a known landline or an unknown mobile gets
			// no reply.
			if(isMobile && isKnowContact) {
				Logger.log("autoreply known and mobile");
				return true;
			}
		}
		if(level == AutoReplyLevel.ONLY_MOBILE) {
			if(isMobile) {
				Logger.log("autoreply only mobile");
				return true;
			}
		}
		if(level == AutoReplyLevel.ONLY_KNOWN) {
			if(isKnowContact) {
				Logger.log("autoreply only known");
				return true;
			}
		}
		
		return false;
	}	
}
