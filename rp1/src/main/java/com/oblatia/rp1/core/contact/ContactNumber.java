package com.oblatia.rp1.core.contact;

import android.text.TextUtils;
import android.util.Log;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.oblatia.rp1.core.exception.IncomingNumberFormatException;
import com.oblatia.rp1.core.util.Util;

import java.io.Serializable;

/**
 * A phone number normalized to E.164 where possible, with a mobile flag. Equality and hash code
 * use only the number string.
 */
public class ContactNumber implements Serializable {

	private static final long serialVersionUID = 3743843520666027578L;

	private final static String TAG = "ContactNumber";

	// the constant to use as a key
	public static final ContactNumber UNKNOWN_NUMBER = new ContactNumber(
			"unkown_number", false);

	// the number in international format
	private final String number;

	private final boolean isMobile;

	private ContactNumber(String number, boolean isMobile) {
		this.number = number;
		this.isMobile = isMobile;
	}

	/**
	 * Creates a new ContactNumber, returns null if number cannot be parsed
	 * 
	 * @param incomingNumber
	 * @return
	 */
	public static ContactNumber newContactNumber(String incomingNumber) {

		ContactNumber number = null;

		// Empty input and parse failures both return null instead of throwing.
		if (TextUtils.isEmpty(incomingNumber)) {
			Log.w(TAG, "Invalid number: empty");
		} else {
			try {
				number = ContactNumber.parse(incomingNumber);
			} catch (NumberParseException e) {
				Log.w(TAG, "Invalid number: could not parse");
			}
		}

		return number;
	}

	/**
	 * Creates a new ContactNumber, throws an Exception if number is empty
	 * 
	 * @param incomingNumber
	 * @throws IncomingNumberFormatException
	 */
	public ContactNumber(String incomingNumber) {

		// Unlike newContactNumber, empty input throws here. Input that matches the pattern but
		// that the library rejects leaves number null rather than throwing.
		if (TextUtils.isEmpty(incomingNumber)) {
			throw new IncomingNumberFormatException(
					"Call number is empty or null");
		}

		String n = incomingNumber.replaceFirst("^00/", "+");
		String countryIso = n.startsWith("+") ? null : Util.getCountryIso();

		this.number = parseNumber(n, countryIso);
		// Parses the input a second time to get the mobile flag. A failure there only logs and
		// yields false.
		this.isMobile = isMobile(n, countryIso);
	}

	public boolean isPrivate() {
		// Also compares the text, so a deserialized or separately built copy of the unknown number
		// still counts as private.
		return (this == UNKNOWN_NUMBER || UNKNOWN_NUMBER.number.equals(number));
	}

	public boolean isMobile() {
		return this.isMobile;
	}

	/**
	 * 
	 * @param incomingNumber
	 * @return
	 * @throws NumberParseException
	 */
	private static ContactNumber parse(String incomingNumber)
			throws NumberParseException {

		boolean isMobile = false;

		ContactNumber contactNumber = null;

		String number = incomingNumber.replaceFirst("^00/", "+");

		// ^(([00|+][1-9][0-9]{0,3}+)[0-9]{3,16}|[0-9]{3,18})$

		if (!number
				.matches("(([00|+][1-9][0-9]{0,3}+)[0-9]{3,16}|[0-9]{3,18})")) {
			// Strings the pattern rejects, such as ones with spaces like "030 123456", are kept
			// unchanged and marked not mobile. This also keeps UNKNOWN_NUMBER's text intact.
			contactNumber = new ContactNumber(number, false);
		} else {
			// A leading + carries its own country code, so no region is passed. Otherwise the
			// device's country resolves national numbers; for example, "030123456" with region DE
			// gives "+4930123456".
			String countryIso = number.startsWith("+") ? null : Util
					.getCountryIso();

			PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();

			Phonenumber.PhoneNumber parsedNumber = phoneUtil.parse(number, countryIso);

			number = phoneUtil.format(parsedNumber,
					PhoneNumberUtil.PhoneNumberFormat.E164);

			if (phoneUtil.getNumberType(parsedNumber) == PhoneNumberUtil.PhoneNumberType.MOBILE) {
				isMobile = true;
			}

			contactNumber = new ContactNumber(number, isMobile);
		}

		return contactNumber;
	}

	/**
	 * Checks wether the number is a mobile number
	 * 
	 * @param incomingNumber
	 *            the number to check
	 * @param countryIso
	 *            the country iso of the number, may be null
	 * @return
	 */
	private static boolean isMobile(String incomingNumber, String countryIso) {

		boolean isMobile = false;

		try {
			PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();

			Phonenumber.PhoneNumber parsedNumber = phoneUtil.parse(incomingNumber,
					countryIso);

			if (phoneUtil.getNumberType(parsedNumber) == PhoneNumberUtil.PhoneNumberType.MOBILE) {
				isMobile = true;
			}
		} catch (NumberParseException e) {
			Log.e(TAG, "Number could not be parsed " + incomingNumber + ", "
					+ countryIso);
		}

		return isMobile;
	}

	/**
	 * Parses the number
	 * 
	 * @param incomingNumber
	 *            the number to parse
	 * @param countryIso
	 *            the country iso code of the number, my be null
	 * 
	 * @return the parsed number, null if number could not be parsed
	 */
	private static String parseNumber(String incomingNumber, String countryIso) {

		String number = incomingNumber;

		// ^(([00|+][1-9][0-9]{0,3}+)[0-9]{3,16}|[0-9]{3,18})$

		if (incomingNumber
				.matches("(([00|+][1-9][0-9]{0,3}+)[0-9]{3,16}|[0-9]{3,18})")) {
			try {
				PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();

				Phonenumber.PhoneNumber parsedNumber = phoneUtil.parse(incomingNumber,
						countryIso);

				number = phoneUtil.format(parsedNumber,
						PhoneNumberUtil.PhoneNumberFormat.E164);

			} catch (NumberParseException e) {
				Log.e(TAG, "Number could not be parsed " + incomingNumber
						+ ", " + countryIso);
				number = null;
			}
		}

		return number;
	}

	public String getNumber() {
		return number;
	}

	@Override
	public int hashCode() {
		// isMobile is ignored here and in equals, so the same number read from different sources
		// acts as one key.
		return (number == null) ? 0 : number.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || !(obj instanceof ContactNumber))
			return false;
		ContactNumber other = (ContactNumber) obj;
		if (number == null) {
			if (other.number != null)
				return false;
		} else if (!number.equals(other.number))
			return false;
		return true;
	}

}
