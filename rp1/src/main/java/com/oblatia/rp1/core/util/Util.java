package com.oblatia.rp1.core.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.oblatia.rp1.R;
import com.oblatia.rp1.core.ctx.GlobalContext;
import com.oblatia.rp1.core.event.BaseEvent;
import com.oblatia.rp1.core.event.dto.SentSmsEvent;
import com.oblatia.rp1.core.exception.NoEventClassException;
import com.oblatia.rp1.core.log.Logger;
import com.oblatia.rp1.core.util.helper.FontType;
import com.oblatia.rp1.view.event.EventListActivity;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Good place for some static util functions
 * 
 */
public final class Util {
	private static final String COUNTRY_CODE_DE = "de";
	private static final String TAG = "UTIL";
	private static final Uri URI_SMS_SENT = Uri.parse("content://sms/sent");
	private static final Uri URI_SMS_INBOX = Uri.parse("content://sms/inbox");
	/**
	 * These formatters are shared statics, and SimpleDateFormat keeps state between calls. All
	 * format calls on them must come from one thread at a time.
	 */
	private static final SimpleDateFormat SDF_DATE_TIME = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm");
	private static final SimpleDateFormat SDF_HOUR_24 = new SimpleDateFormat(
			"HH:mm");
	private static final SimpleDateFormat SDF_HOUR_24_DE = new SimpleDateFormat(
			"HH:mm 'Uhr'");
	private static final SimpleDateFormat SDF_HOUR_12 = new SimpleDateFormat(
			"hh.mm a");
	private static final SimpleDateFormat SDF_TIME = new SimpleDateFormat(
			"H'h' m'min'");
	private static final SimpleDateFormat SDF_DATE = new SimpleDateFormat(
			"dd.MM.");
	private static final SimpleDateFormat SDF_CHART_SMALL_TIME = new SimpleDateFormat(
			"ss's'");
	private static final SimpleDateFormat SDF_CHART_MEDIUM_TIME = new SimpleDateFormat(
			"mm'm'");
	private static final SimpleDateFormat SDF_CHART_LONG_TIME = new SimpleDateFormat(
			"H'h' mm'm'"); // always < 24hrs
	private static final SimpleDateFormat SDF_CHART_VERY_LONG_TIME = new SimpleDateFormat(
			"D'd' H'h'"); // always > 24hrs

	static {
		// GMT makes a millisecond count format as elapsed time instead of clock time. In a UTC+1
		// zone, 0 ms would otherwise come out as an hour value of 1.
		SDF_CHART_SMALL_TIME.setTimeZone(TimeZone.getTimeZone("GMT"));
		SDF_CHART_MEDIUM_TIME.setTimeZone(TimeZone.getTimeZone("GMT"));
		SDF_CHART_LONG_TIME.setTimeZone(TimeZone.getTimeZone("GMT"));
		// SDF_CHART_VERY_LONG_TIME is left in the default time zone
	}

	/**
	 * Method to write the intercept sms into the inbox of the device
	 * 
	 * @param senderNumber
	 * @param senderBody
	 */
	public static void writeSmsToInbox(String senderNumber, String senderBody) {
		ContentValues values = new ContentValues();
		values.put("address", senderNumber);
		values.put("body", senderBody);
		GlobalContext.getCtx().getContentResolver()
				.insert(URI_SMS_INBOX, values);
	}

	/**
	 * 
	 * @param msg
	 *            The msg text in which to replace tokens
	 * @param number
	 *            the number to send to
	 * @param endTime
	 *            the time until the block lasts
	 * @return true on success, false if number was considered invalid
	 */
	public static boolean sendAutoReplySms(String msg, String number,
			long endTime) {
		// matches() requires the whole string to match. Spaces, dashes or parentheses make the
		// number invalid, and so does a null number, which throws instead of returning false. A
		// plain digit string must have 3 to 18 digits.
		if (!number
				.matches("(([00|+][1-9][0-9]{0,3}+)[0-9]{3,16}|[0-9]{3,18})")) {
			Log.w(TAG, "sendAutoReplySms: invalid number " + number);
			return false;
		}

		String textMsg = msg;

		// if block with endtime
		textMsg = textMsg.replace("%endtime", formatTime(endTime));

		SmsManager smgr = SmsManager.getDefault();
		// divideMessage splits text longer than one SMS into parts, which sendMultipartTextMessage
		// sends together.
		ArrayList<String> parts = smgr.divideMessage(textMsg);

		// store the reply in the sent folder
		ContentValues valuesForDevLogging = new ContentValues();
		valuesForDevLogging.put("address", number);
		valuesForDevLogging.put("body", textMsg);

		// The reply is written to the sent folder before it is actually sent, so it appears there
		// even if the send fails.
		GlobalContext.getCtx().getContentResolver()
				.insert(URI_SMS_SENT, valuesForDevLogging);

		smgr.sendMultipartTextMessage(number, null, parts, null, null);

		// Autoresponse Sent away!
		Logger.log(new SentSmsEvent(number, textMsg));
		SentSmsEvent sentSmsEvent = new SentSmsEvent(number, textMsg);

		return true;

	}

	/**
	 * Extracts a boolean from a cursor. 1 is true, anything else false
	 * 
	 * @param cur
	 * @param column
	 * @return
	 */
	public static boolean convIntToBool(Cursor cur, String column) {
		// Only 1 is true, so 2 or -1 are false. In all four getters, getColumnIndexOrThrow throws
		// IllegalArgumentException for an unknown column.
		return cur.getInt(cur.getColumnIndexOrThrow(column)) == 1;
	}

	public static long getLongFromCur(Cursor cur, String column) {
		return cur.getLong(cur.getColumnIndexOrThrow(column));
	}

	public static int getIntFromCur(Cursor cur, String column) {
		return cur.getInt(cur.getColumnIndexOrThrow(column));
	}

	public static String getStringFromCur(Cursor cur, String column) {
		return cur.getString(cur.getColumnIndexOrThrow(column));
	}

	private static String getSimCountryIso(Context ctx) {
		final TelephonyManager tm = (TelephonyManager) ctx
				.getSystemService(Context.TELEPHONY_SERVICE);
		if (tm != null) {
			String simCountry = tm.getSimCountryIso();
			if (TextUtils.isEmpty(simCountry)) {
				// The network country is the fallback when the SIM reports none. The result is
				// upper-cased, for example "de" becomes "DE".
				simCountry = tm.getNetworkCountryIso();
			}
			if (TextUtils.isEmpty(simCountry)) {
				final int simState = tm.getSimState();
				switch (simState) {
				case TelephonyManager.SIM_STATE_ABSENT:
					Log.d(TAG, "SIM state: absent");
					break;
				case TelephonyManager.SIM_STATE_UNKNOWN:
					Log.d(TAG, "SIM state: unknown");
					break;
				default:
					Log.d(TAG, "SIM state not specified: " + simState);
					break;
				}

				if (Util.isAirplaneModeOn()) {
					Log.d(TAG, "Airplane mode on");
				}
				return null;
			}
			return simCountry.toUpperCase();
		}

		return null;
	}

	/**
	 * Tries to retrieve the country iso code from sim card or from current
	 * locale setting
	 * 
	 * @return
	 */
	public static String getCountryIso() {
		Context ctx = GlobalContext.getCtx();

		String isoCode = getSimCountryIso(ctx);
		if (isoCode == null) {
			// Locale.getCountry returns an empty string rather than null when no country is set,
			// so the result can be "".
			isoCode = ctx.getResources().getConfiguration().locale.getCountry();
		}

		if (isoCode == null) {
			Log.w(TAG, "Could not determine the ISO country code");
		}
		return isoCode;
	}

	/**
	 * Formats a full time
	 * 
	 * @param time
	 * @return hh:mm
	 */
	public static String formatTime(long time) {
		return SDF_HOUR_24.format(time);
	}

	/**
	 * Formats a time max of one day length with respect to the users locale and
	 * language
	 * 
	 * @param time
	 * @return(hh:mm for 24h format, Time-hh.mm am for 12 hours) based on the
	 *          context
	 * @return(hh:mm for 24h format, Time-hh.mm am for 12 hours) and "Uhr" for
	 *          German language
	 */
	public static String formatLocaleTime(long time, Context ctx) {

		if (DateFormat.is24HourFormat(ctx)) {
			if (Locale.getDefault().getLanguage().equalsIgnoreCase(COUNTRY_CODE_DE))
				return SDF_HOUR_24_DE.format(time);
			else
				return SDF_HOUR_24.format(time);
		} else
			return SDF_HOUR_12.format(time);
	}

	/**
	 * Formats a duration
	 * 
	 * @param time
	 * @return Time-hh.mm hh'h' mm'min'
	 */
	public static String formatDuration(long time) {
		return SDF_TIME.format(time);
	}

	/**
	 * Formats a date
	 * 
	 * @param time
	 * @return Date-ddMM dd.MM.
	 */
	public static String formatDate(long time) {
		return SDF_DATE.format(time);
	}

	/**
	 * Formats a date & time
	 * 
	 * @param time
	 * @return DateTime yyyy-MM-dd HH:mm
	 */
	public static String formatDateTime(long time) {
		return SDF_DATE_TIME.format(time);
	}

	/**
	 * Hours part of the time left until endTime
	 * 
	 * @param endTime
	 * @return
	 */
	public static String formatLeftHours(long endTime) {

		// The UTC calendar treats the difference as a duration, and HOUR_OF_DAY only yields hours
		// modulo 24. Both 2h30m and 26h30m left give "2".
		Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		Date leftTime = new Date(endTime - cal.getTime().getTime());

		cal.setTime(leftTime);
		return cal.get(Calendar.HOUR_OF_DAY) + "";
	}

	/**
	 * Minutes part of the time left until endTime
	 * 
	 * @param endTime
	 * @return
	 */
	public static String formatLeftMinutes(long endTime) {

		Date curr = Calendar.getInstance().getTime();

		Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		cal.setTime(new Date(endTime - curr.getTime()));
		return cal.get(cal.MINUTE) + "";
	}

	/**
	 * Check if a given endTime is less than one minute from now
	 * 
	 * @param endTime
	 *            of a block
	 * @return
	 */
	public static boolean isLessThanMinute(long endTime) {

		Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		Date leftTime = new Date(endTime - cal.getTime().getTime());

		cal.setTime(leftTime);
		// The whole difference is counted in minutes. For example, 45 s
		// left gives 0 minutes, so the result is true.
		long totalMinutes = leftTime.getTime() / (60 * 1000);

		return totalMinutes <= 0;
	}

	/**
	 * simple method for redirection to the Event List
	 * 
	 * @param ctxOfUser
	 *            for start activity
	 * @param redirectCheck
	 *            if true, redirect to the Event List
	 *            else reset the router, reroute and show a toast
	 */
	public static void redirectToEventList(Context ctxOfUser,
			boolean redirectCheck) {

		// if something to see..
		if (redirectCheck) {
			GlobalContext.getCtx().router.reRoute(ctxOfUser, new Intent(
					ctxOfUser, EventListActivity.class), true);
		} else {
			Toast.makeText(ctxOfUser,
					ctxOfUser.getString(R.string.block_no_events), Toast.LENGTH_SHORT)
					.show();

			// The router is reset before rerouting, so the route starts from its initial state.
			GlobalContext.getCtx().router.reset();
			GlobalContext.getCtx().router.reRoute(ctxOfUser);
		}
	}

	public static boolean isNotEmpty(String val) {
		// A string of only whitespace counts as empty.
		return (val != null && !val.trim().equals("")) ? true : false;
	}

	public static void goToHome(Context context) {
		Intent lStartMain = new Intent(Intent.ACTION_MAIN);
		lStartMain.addCategory(Intent.CATEGORY_HOME);
		// NEW_TASK is required when context is not an Activity.
		lStartMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// start activity
		context.startActivity(lStartMain);
	}

	public static void goToMain(Context context) {
		GlobalContext.getCtx().router.reRoute(context);
	}

	/**
	 * Gets the state of Airplane Mode.
	 * 
	 * @return true if enabled.
	 */
	@SuppressLint("NewApi")
	public static boolean isAirplaneModeOn() {
		boolean result = true;
		ContentResolver res = GlobalContext.getCtx().getContentResolver();

		// From API 17 the airplane setting is read from Settings.Global. If the setting is
		// missing, the default of 0 makes the result false.
		if (Build.VERSION.SDK_INT < 17) {
			if (Settings.System.getInt(res, Settings.System.AIRPLANE_MODE_ON, 0) == 0) {
				result = false;
			}
		} else {
			if (Settings.Global.getInt(res, Settings.Global.AIRPLANE_MODE_ON, 0) == 0) {
				result = false;
			}
		}
		return result;
	}

	/**
	 * look for and generate DTO class (event)
	 * 
	 * @param rawData
	 *            is a raw string contains serialized data
	 * @param clsType
	 *            path of dto's class
	 * @return baseEvent transformed to a dto
	 */
	public static BaseEvent getEvent(String rawData, String clsType) {
		String pathName = "com.oblatia.rp1.core.event.dto.";
		Class<?> cls;
		try {
			// clsType must be a simple class name inside the dto package. An unknown name raises
			// NoEventClassException, and a class that is not a BaseEvent fails at the cast below.
			cls = Class.forName(pathName + clsType);
		} catch (ClassNotFoundException e) {
			throw new NoEventClassException(
					"Can not find event class in path " + pathName + clsType);
		}

		Gson gson = new Gson();
		return (BaseEvent) gson.fromJson(rawData, cls);
	}

	public static boolean isTommorow(long timeToCompare) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, 1);
		int next = c.get(Calendar.DAY_OF_YEAR);

		c.setTimeInMillis(timeToCompare);
		int timeDay = c.get(Calendar.DAY_OF_YEAR);

		return next == timeDay;
	}

	/**
	 * A phone number can be represented in different formats based on a user
	 * driven input or the number being formated during transaction to Call Log
	 * &amp; Sms Database. To ensure comparison of the numbers, all the formats
	 * are created. E.g when the phone number is input as 1432567890 by the
	 * user, then this number is used to format the number into several different
	 * formats as shown below.
	 * <p>
	 * <b>Note:</b> Numbers without country prefix are parsed using the country
	 * ISO code of the SIM card or the current locale.
	 * </p>
	 * 
	 * @return List of strings with original and formatted numbers:
	 *         <ul>
	 *         <li>1432567890</li>
	 *         <li>(143) 256 7890</li>
	 *         <li>1432567890</li>
	 *         <li>+41432567890</li>
	 *         </ul>
	 */
	public static List<String> getPhoneNumberInDifferentFormats(String number) {
		List<String> numbers = new ArrayList<String>();

		if (TextUtils.isEmpty(number)) {
			return numbers;
		}

		// The original input always comes first in the list. If parsing throws, for example with
		// no country code and no leading '+', only this entry is returned.
		numbers.add(number);
		try {
			PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
			String isoCode = getCountryIso();
			// isoCode may be null or empty here. That only works for numbers written with a
			// leading '+'; for other numbers the parse throws and the catch below applies.
			Phonenumber.PhoneNumber phoneNumber = phoneUtil.parse(number, isoCode);

			// Formats the number into
			// (143) 256 7890
			String formattedNumber = phoneUtil
					.formatOutOfCountryKeepingAlphaChars(phoneNumber, isoCode);
			if (formattedNumber != null) {
				numbers.add(formattedNumber);

				// Strips whitespace, commas, hyphens and +
				formattedNumber = formattedNumber.replaceAll("[\\s+,-]", "");
				if (formattedNumber != null) {
					numbers.add(formattedNumber);
				}
			}

			// Formats the number into the E.164 format, including the +
			formattedNumber = phoneUtil.format(phoneNumber,
					PhoneNumberUtil.PhoneNumberFormat.E164);
			if (formattedNumber != null) {
				numbers.add(formattedNumber);
			}
		} catch (Exception e) {
			Log.e(TAG, "error parsing phone number: " + e.getMessage());
		}
		return numbers;
	}

	public static void manageActivityOfMobileData(Context context,
			boolean turnOn) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		Method setMobileDataEnabledMethod;
		try {
			// setMobileDataEnabled is a hidden method reached by reflection. Only the four
			// reflection exceptions are caught and printed; any others propagate to the caller.
			setMobileDataEnabledMethod = ConnectivityManager.class
					.getDeclaredMethod("setMobileDataEnabled", boolean.class);
			setMobileDataEnabledMethod.setAccessible(true);
			setMobileDataEnabledMethod.invoke(connectivityManager, turnOn);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}

	}

	public static boolean isMobileDataEnabled(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		Method dataMtd;
		try {

			// If reflection fails, the method falls through to return false, so false also means
			// "unknown".
			dataMtd = ConnectivityManager.class
					.getDeclaredMethod("getMobileDataEnabled");
			dataMtd.setAccessible(true);
			dataMtd.invoke(connectivityManager);
			return (Boolean) dataMtd.invoke(connectivityManager);

		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		return false;
	}

	public static boolean isWiFiEnabled(Context context) {
		WifiManager wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		return wifiManager.isWifiEnabled();
	}

	public static boolean manageActivityOfWiFi(Context context, boolean turnOn) {
		WifiManager wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		return wifiManager.setWifiEnabled(turnOn);
	}

	public static int random(int min, int max) {
		Random rand = new Random();
		// Both bounds are inclusive. max - min + 1 must be positive, or nextInt throws.
		int randomNum = rand.nextInt((max - min) + 1) + min;
		return randomNum;
	}

	public static void resetTime(Calendar cal) {
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
	}

	/**
	 * Used for logging the time used to perform e.g. DB access operations (to
	 * detect if it's worth the effort to optimize if there are very high
	 * numbers)
	 * 
	 * @param task
	 *            short info of what's done
	 * @param startTime
	 *            result of System.currentTimeMillis() at start of whatever is
	 *            supposed to be measured
	 * @param totalTime
	 *            cumulative time of whatever the object is; must not be null
	 */
	public static void logTime(String task, long startTime,
			AtomicLong totalTime) {
		long period = System.currentTimeMillis() - startTime;

		// The AtomicLong lets several threads add to the same total.
		totalTime.addAndGet(period);

		Log.v("Times", "time for: " + task + " " + period + ", total: "
				+ totalTime);
	}

	/**
	 * Used for logging the time used to perform e.g. DB access operations (to
	 * detect if it's worth the effort to optimize if there are very high
	 * numbers)
	 * 
	 * @param task
	 *            short info of what's done
	 * @param startTime
	 *            result of System.currentTimeMillis() at start of whatever is
	 *            supposed to be measured
	 */
	public static void logTime(String task, long startTime) {
		long period = System.currentTimeMillis() - startTime;
		Log.v("Times", "time for: " + task + " " + period);
	}

	/**
	 * Calculate days between now and a calendar date. Note that this function
	 * ignores time anyway
	 * 
	 * @param before
	 * @return
	 */
	public static int calDaysAgo(Calendar before) {
		// resetTime changes the Calendar passed in by the caller. The division truncates, so
		// yesterday gives 86400000 / 86400000 = 1.
		resetTime(before);

		Calendar now = new GregorianCalendar();
		resetTime(now);

		long diff = now.getTimeInMillis() - before.getTimeInMillis();
		return (int) (diff / (1000 * 60 * 60 * 24));
	}

	/**
	 * Calculate how many seconds have passed since supplied date
	 * 
	 * @param dateInPast
	 * @return
	 */
	public static int secondsSince(Calendar dateInPast) {
		Calendar now = new GregorianCalendar();
		// The int cast holds only up to about 68 years of seconds (2^31 s).
		return (int) ((now.getTimeInMillis() - dateInPast.getTimeInMillis()) / 1000);
	}

	private static String md5dev;

	public static String getHashedDevId() {
		if (md5dev == null) {
			String devID = Settings.Secure.getString(GlobalContext.getCtx()
					.getContentResolver(), Settings.Secure.ANDROID_ID);

			// The ANDROID_ID is repeated three times before hashing. Changing this changes every
			// id derived from it.
			String dev3 = devID + devID + devID;
			MessageDigest m = null;
			try {
				m = MessageDigest.getInstance("MD5");
			} catch (NoSuchAlgorithmException e1) {
				// if MD5 does not exist in the used java (i.e. android)..
			}

			if (m != null) {
				m.update(dev3.getBytes(), 0, dev3.length());
				// BigInteger.toString(16) drops leading zeros, so the hash can be shorter than 32
				// hex characters. The result, including "could_not_compute", is cached for the
				// life of the process.
				md5dev = new BigInteger(1, m.digest()).toString(16);
			} else {
				md5dev = "could_not_compute";
			}
		}
		return md5dev;
	}

	public static float dpToPx(float dp) {
		Resources mRes = GlobalContext.getCtx().getResources();
		DisplayMetrics displayMetrics = mRes.getDisplayMetrics();
		// densityDpi / 160 is the scale from dp. At 480 dpi, 10 dp gives 30 px.
		float px = dp * (displayMetrics.densityDpi / 160f);
		return px;
	}

	public static ProgressDialog getLoadingIndicator(Context context) {

		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage(context.getString(R.string.load_dialog_wait));
		// The dialog cannot be cancelled by the user, so the caller must dismiss it.
		dialog.setCancelable(false);
		dialog.setIndeterminate(true);
		return dialog;
	}

	public static String readAll(InputStream is) {
		BufferedReader br;
		try {
			br = new BufferedReader(new InputStreamReader(is));
			StringBuilder sb = new StringBuilder();
			String line;
			while ((line = br.readLine()) != null) {
				// Line breaks are dropped, so "a\nb" is read as "ab". Any error returns null.
				sb.append(line);
			}

			return sb.toString();
		} catch (Exception e) {
			Logger.log("Error reading from Input Stream " + e.getMessage());
		}
		return null;
	}

	/**
	 * This function can now handle all the main drawable types: e.g.
	 * {@link android.graphics.drawable.LayerDrawable},
	 * {@link android.graphics.drawable.ColorDrawable},
	 * {@link android.graphics.drawable.BitmapDrawable}, etc. Yay!
	 * 
	 * <br>
	 * <strong>But we need the context!</strong>
	 * 
	 * @param drawableIn
	 *            could be almost anything that extends
	 *            {@link android.graphics.drawable.Drawable}
	 * @param ctx
	 *            Application context that calls this method
	 * @return a {@link android.graphics.drawable.BitmapDrawable} instance.
	 */
	public static BitmapDrawable forceToBitmapDrawable(Drawable drawableIn,
			Context ctx) {
		if (drawableIn == null) {
			return null;
		} else if (drawableIn instanceof BitmapDrawable) {
			// A BitmapDrawable is returned as the same instance, not a copy.
			return (BitmapDrawable) drawableIn;
		} else {
			// render the drawable into a new bitmap
			Bitmap bit = Bitmap.createBitmap(Math.max(1, drawableIn.getIntrinsicWidth()),
					Math.max(1, drawableIn.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bit);
			drawableIn.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
			drawableIn.draw(canvas);
			return new BitmapDrawable(ctx.getResources(), bit);
		}
	}

	/**
	 * Get all lines (newline separated) from a text file contained in app
	 * bundles
	 * 
	 * @param ctx
	 *            a Context
	 * @param name
	 *            name of the file
	 * @return
	 * @throws IOException
	 */
	public static List<String> readFileInLines(Context ctx, String name)
			throws IOException {
		return readInLines(ctx.getAssets().open(name));
	}

	/**
	 * Read all non-blank lines from an InputStream
	 * 
	 * @param is
	 * @return
	 * @throws IOException
	 */
	public static List<String> readInLines(InputStream is) throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		try {
			List<String> numbers = new ArrayList<String>();
			String line;
			while ((line = reader.readLine()) != null) {
				// Lines made only of whitespace are skipped, but kept lines are stored untrimmed.
				if (!line.trim().isEmpty()) {
					numbers.add(line);
				}
			}
			return numbers;
		} finally {
			// Closing the reader also closes the passed stream, including the asset stream from
			// readFileInLines.
			reader.close();
		}
	}

	/**
	 * Read the whole stream
	 * 
	 * @param is
	 *            stream to read
	 * @return a byte[] containing the raw data
	 * @throws IOException
	 */
	public static byte[] readAllRaw(InputStream is) throws IOException {
		final ByteArrayOutputStream baos = new ByteArrayOutputStream();
		final byte[] buffer = new byte[4096];
		int readed = 0;
		do {
			// The loop ends only on -1, so it blocks until end of stream. The stream stays open
			// and belongs to the caller.
			readed = is.read(buffer);
			if (readed != -1) {
				baos.write(buffer, 0, readed);
			}
		} while (readed != -1);
		return baos.toByteArray();
	}

	/**
	 * Convert byte[] to string representation of bytes ("ab ff 0 ...")
	 * 
	 * @param data
	 * @return
	 */
	public static String hexaBytes(byte[] data) {
		return hexaBytes(data, 0, data.length);
	}

	/**
	 * 
	 * @param data
	 * @param offset
	 *            effective position where hexa is taken
	 * @param size
	 *            length of data for strin representation
	 * @return
	 */
	public static String hexaBytes(byte[] data, int offset, int size) {
		// offset + size must not exceed data.length. Bytes are printed without zero padding and
		// with a trailing space, so {0x0A} gives "a ".
		StringBuilder sb = new StringBuilder((data.length + 2) * 4);
		for (int i = offset; i < offset + size; i++) {
			byte b = data[i];
			sb.append(String.format("%x ", b));
		}
		return sb.toString();
	}

	/**
	 * replace [c] and [/c] in a strings to apply a color on the text
	 * Use Html.fromHtml to convert it to a string and then can used as input to
	 * TextViews setText();
	 * 
	 * @param str
	 *            strings with [c]color[/c] combinations
	 * @return - a Spanned
	 */
	public static Spanned htmlThatString(String str) {
		// e.g. "<b>I am [c]red[/c] and the rest is normal<br/>Second Line</b>"
		if (str == null)
			return null;

		String startFontString = "<font color='#3FA9F5'>";
		String endFontString = "</font>";
		String inputString = str.replace("[c]", startFontString).replace("[/c]",
				endFontString);

		// Replacement happens before fromHtml, so [c] becomes a colored span. Any other HTML in
		// str is interpreted too.
		return Html.fromHtml(inputString);
	}

	/**
	 * Removes the [c] and [/c] color tags from a text.
	 * 
	 * @param str
	 *            The string whose tags you have to ignore.
	 * @return The text that does not contain [c] or [/c] tags.
	 */
	public static String stripCustomTags(String str) {
		// str must not be null.
		String inputString = str.replace("[c]", "").replace("[/c]", "");
		return inputString;
	}

	/**
	 * check if the SDK number are the same or greater than passed number
	 * 
	 * @param leastSDK
	 *            minimum API level
	 * @return true if phone api is the same or greater than passed number;
	 *         otherwise false
	 */
	public static boolean isMinBuild(int leastSDK) {
		return (Build.VERSION.SDK_INT >= leastSDK) ? true : false;
	}

	/**
	 * Wipe specified array of bytes.
	 * 
	 * @param array
	 *            The array.
	 */
	public static void wipe(final byte[] array) {
		final byte[] b = new byte[1];

		Arrays.fill(array, (byte) random(0, 255));
		Arrays.fill(array, (byte) random(0, 255));
		Arrays.fill(array, (byte) random(0, 255));
		Arrays.fill(array, (byte) 0xFF);
		Arrays.fill(array, b[0]);
	}

	/**
	 * Elements of b that are also contained in a, in the order of b
	 */
	public static <T> List<T> intersect(List<T> a, List<T> b) {
		// removeAll compares with equals. Duplicates in b that occur in a are all kept. For
		// example, a=[1,2] and b=[2,3,2] give cmp=[3] and a result of [2,2].
		List<T> tmp = new ArrayList<T>(b);
		List<T> cmp = new ArrayList<T>(b);
		cmp.removeAll(a);
		tmp.removeAll(cmp);
		return tmp;
	}

	/**
	 * Formats a time in a single unit, e.g. "1sec" or "2hrs".
	 * Note that this function expects the time argument to be in seconds, even
	 * though it's a long; for any other unit issue proper conversion before
	 * calling!
	 * 
	 * @param ctx
	 * @param timeInSeconds
	 * @param doShowValue
	 *            If false, only the unit, no value will be shown
	 * @return
	 */
	public static String formatTimeUnit(Context ctx, long timeInSeconds,
			boolean doShowValue) {
		if (ctx == null)
			return "";

		// determine which units to use
		TimeUnit tu = getSensibleTimeUnit(timeInSeconds);

		// convert passed argument
		long convTime = tu.convert(timeInSeconds, TimeUnit.SECONDS);

		// get specifier
		int pluralsRes = R.plurals.days;
		switch (tu) {
		case SECONDS:
			pluralsRes = R.plurals.seconds;
			break;
		case MINUTES:
			pluralsRes = R.plurals.minutes;
			break;
		case HOURS:
			pluralsRes = R.plurals.hours;
			break;
		case DAYS:
			pluralsRes = R.plurals.days;
			break;
		default:
			Log.w(TAG,
					"Time does not fit in expected TimeUnit, shown value might not make sense");
			break;
		}

		Resources res = ctx.getResources();

		// The count passed to getQuantityString picks the plural form, and it is the value already
		// truncated by convert. With doShowValue false, an empty string is passed as the format
		// argument, and trim drops the whitespace that remains around it.
		String timeStr = res.getQuantityString(pluralsRes, (int) convTime,
				(doShowValue) ? (int) convTime : "").trim();
		return timeStr;
	}

	/**
	 * Formats a time in a single unit, e.g. "1sec" or "2hrs", including the
	 * value.
	 * Note that this function expects the time argument to be in seconds, even
	 * though it's a long; for any other unit issue proper conversion before
	 * calling!
	 * 
	 * @param ctx
	 * @param timeInSeconds
	 * @return
	 */
	public static String formatTimeUnit(Context ctx, long timeInSeconds) {
		return formatTimeUnit(ctx, timeInSeconds, true);
	}

	/**
	 * Picks the unit to show a time with: seconds below 90 seconds, then
	 * minutes below 60 minutes, then hours below 24 hours, days otherwise
	 * 
	 * @param timeInSeconds
	 * @return
	 */
	@SuppressLint("NewApi")
	public static TimeUnit getSensibleTimeUnit(long timeInSeconds) {
		// Each step checks the remaining value against the current limit and, if it is not below
		// it, divides by that limit before checking the next one. For example, 45 returns SECONDS
		// because it is below 90. Negative input always returns SECONDS.
		int[] lims = new int[] { 90, 60, 24 };
		TimeUnit[] tus = new TimeUnit[] { TimeUnit.SECONDS, TimeUnit.MINUTES,
				TimeUnit.HOURS };

		long time = timeInSeconds;
		for (int i = 0; i < tus.length; i++) {
			if (time < lims[i])
				return tus[i];
			time /= lims[i];
		}
		return TimeUnit.DAYS;
	}

	/**
	 * Format time for charts of facts
	 * 
	 * @param timeInSeconds
	 * @return
	 */
	public static String formatFactTimeForChart(long timeInSeconds) {
		// timeInSeconds is a long, so 1000 * timeInSeconds is computed in long arithmetic and does
		// not overflow int for long durations.
		Date d = new Date(1000 * timeInSeconds);
		if (timeInSeconds < 60) {
			return SDF_CHART_SMALL_TIME.format(d);
		} else if (timeInSeconds < 3600) {
			// Seconds are dropped here, so 125 s formats as "02m".
			return SDF_CHART_MEDIUM_TIME.format(d);
		} else if (timeInSeconds < 60 * 60 * 24) {
			return SDF_CHART_LONG_TIME.format(d);
		} else {
			// a date format would treat the days as a date, so days and hours
			// are computed here
			long days = timeInSeconds / (3600 * 24);
			long hours = (timeInSeconds / 3600) % 24;
			return String.format("%dd %dh", days, hours);
		}
	}

	/**
	 * Create a list of "?" with a number of elements matching the args count,
	 * comma separated
	 * 
	 * @param numElements
	 * @return A String of comma separated "?", empty String if numArgs < 1
	 */
	public static String buildSQLPlaceholders(int numElements) {
		if (numElements < 1)
			return "";

		// n placeholders need n "?" and n-1 commas, so 3 gives "?,?,?" of length 5.
		StringBuilder sb = new StringBuilder((numElements * 2) - 1);
		sb.append("?");
		for (int i = 1; i < numElements; i++) {
			sb.append(",?");
		}

		return sb.toString();
	}

	/**
	 * Get a SQL statement to INSERT the data provided
	 * 
	 * @param tableName
	 *            destination table
	 * @param values
	 *            names &amp; values in ContentValues
	 * @return INSERT statement like
	 *         "INSERT INTO segments (foo,bar) VALUES (42,43);"
	 */
	@SuppressLint("NewApi")
	public static String insertToString(String tableName, ContentValues values) {
		StringBuilder sb = new StringBuilder().append("INSERT INTO ")
				.append(tableName).append(" (");
		StringBuilder vb = new StringBuilder().append(") VALUES (");
		boolean first = true;
		// Column names and values are appended in the same pass, so they stay aligned in keySet
		// iteration order.
		for (String s : values.keySet()) {
			if (!first) {
				sb.append(',');
				vb.append(',');
			}
			sb.append(s);
			Object kvalue = values.get(s);
			String comma = "";
			String valueStr = (kvalue != null) ? kvalue.toString() : "";
			if (!(kvalue instanceof Number)) {
				// anything that is not a number is quoted as a string literal
				comma = "'";
				// Single quotes are doubled so a value stays one SQL string literal: it's becomes
				// 'it''s'. A null value becomes the empty literal '', not SQL NULL. Booleans are
				// not Numbers, so they are quoted as well.
				valueStr = valueStr.replace("'", "''");
			}
			vb.append(comma).append(valueStr)
					.append(comma);
			first = false;
		}
		return sb.append(vb).append(")").append(";").toString();
	}

	/**
	 * Joins a List of strings
	 * 
	 * @param list
	 *            List of strings to join
	 * @param delimiter
	 *            Any CharSequence
	 */
	public String joinStrings(List<String> list, String delimiter) {
		// A null list gives null. Otherwise the list must hold at least one element, because
		// list.get(0) is read unconditionally.
		if (list == null)
			return null;
		if (list.size() == 1)
			return list.get(0);

		StringBuilder sb = new StringBuilder();
		sb.append(list.get(0));
		for (int i = 1; i < list.size(); i++) {
			sb.append(delimiter).append(list.get(i));
		}
		return sb.toString();
	}

	/**
	 * @param date
	 *            a day of the month in question
	 * @return number of days in the month containing the given date
	 */
	public static int daysInMonth(Date date) {
		Calendar c = new GregorianCalendar();
		c.setTime(date);
		// For example, any date in April gives 30.
		return c.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	public static Date getWeekStart(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);

		int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);
		// SUNDAY is 1, so the difference is never positive and the week always starts on Sunday,
		// whatever the locale. For example, Wednesday (4) gives 1-4 = -3.
		int weeklyStartDayDifference = Calendar.SUNDAY - dayOfWeek;

		c.add(Calendar.DAY_OF_WEEK, weeklyStartDayDifference);
		c.set(Calendar.MILLISECOND, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.HOUR_OF_DAY, 0);

		return c.getTime();
	}

	public static Date getDayStart(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);

		c.set(Calendar.MILLISECOND, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.HOUR_OF_DAY, 0);

		return c.getTime();
	}

	public static Date getWeekEnd(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);

		int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);
		// SATURDAY is 7, so Wednesday (4) moves +3 days to Saturday.
		int weeklyEndDifference = Calendar.SATURDAY - dayOfWeek;

		c.add(Calendar.DAY_OF_WEEK, weeklyEndDifference);
		c.set(Calendar.MILLISECOND, 999);
		c.set(Calendar.SECOND, 59);
		c.set(Calendar.MINUTE, 59);
		c.set(Calendar.HOUR_OF_DAY, 23);

		return c.getTime();
	}

	public static Date getMonthEnd(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);

		// The day is set to the actual maximum first, for example 29 in a leap-year February, and
		// then the time is moved to the last millisecond.
		c.set(Calendar.DAY_OF_MONTH,
				c.getActualMaximum(Calendar.DAY_OF_MONTH));

		c.set(Calendar.MILLISECOND, 999);
		c.set(Calendar.SECOND, 59);
		c.set(Calendar.MINUTE, 59);
		c.set(Calendar.HOUR_OF_DAY, 23);

		return c.getTime();
	}

	public static Date getDayEnd(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);

		// The end is inclusive: 23:59:59.999 of the same day.
		c.set(Calendar.MILLISECOND, 999);
		c.set(Calendar.SECOND, 59);
		c.set(Calendar.MINUTE, 59);
		c.set(Calendar.HOUR_OF_DAY, 23);

		return c.getTime();
	}

	public static Date getMonthStart(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);

		c.set(Calendar.DAY_OF_MONTH, 1);

		c.set(Calendar.MILLISECOND, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.HOUR_OF_DAY, 0);

		return c.getTime();
	}

	/***
	 * Fetches and logs all rows that are returned from rawQuery (do NOT use for
	 * actual data retrieval...)
	 * 
	 * @param tagLog
	 * @param db
	 * @param query
	 * @param params
	 */
	public static void logFullDBQuery(String tagLog, SQLiteDatabase db,
			String query, String... params) {
		Log.d(tagLog, "logFullDBQuery '" + query + "' with: " + params);
		Cursor cur = db.rawQuery(query, params);

		logFullCursor(tagLog, cur);
	}

	/**
	 * Logs the row count, the column names and every remaining row of a cursor.
	 * 
	 * @param tagLog
	 * @param cursor
	 */
	public static void logFullCursor(String tagLog, Cursor cursor) {
		int numColumns = cursor.getColumnCount();

		Log.v(tagLog, "#results: " + cursor.getCount() + ", #columns: "
				+ numColumns);
		Log.v(tagLog, "columns: " + Arrays.toString(cursor.getColumnNames()));

		String[] out = new String[numColumns];
		int n = 0;
		// Reading starts from the cursor's current position and leaves it after the last row. The
		// cursor is not closed here.
		while (cursor.moveToNext()) {
			// get data
			for (int i = 0; i < numColumns; i++) {
				out[i] = getColumnAsString(cursor, i);
			}
			Log.v(tagLog, n + ": " + Arrays.toString(out));
			n++;
		}
	}

	/**
	 * Get the value of a cursor (no matter which type) as a String. Note that
	 * no matter what type your value is, you sould check the returned String
	 * value for null.
	 * 
	 * @param cursor
	 * @param columnIndex
	 * @return String containing the string representation of the column fetched
	 *         or a hexdump of at most 100 bytes for blobs
	 */
	@SuppressLint("NewApi")
	public static String getColumnAsString(Cursor cursor, int columnIndex) {
		int type = cursor.getType(columnIndex);
		String ret = null;
		// Types outside the five cases leave ret as null.
		switch (type) {
		case Cursor.FIELD_TYPE_NULL:
			ret = "(null)";
			break;
		case Cursor.FIELD_TYPE_FLOAT:
			ret = Float.toString(cursor.getFloat(columnIndex));
			break;
		case Cursor.FIELD_TYPE_INTEGER:
			ret = Integer.toString(cursor.getInt(columnIndex));
			break;
		case Cursor.FIELD_TYPE_STRING:
			ret = cursor.getString(columnIndex);
			break;
		case Cursor.FIELD_TYPE_BLOB:
			byte[] data = cursor.getBlob(columnIndex);
			// Blobs are cut to their first 100 bytes so one row cannot flood the log.
			ret = (data.length > 100) ? hexaBytes(data, 0, 100) // limit
					: hexaBytes(data);

			break;
		}
		return ret;
	}

	/**
	 * Use this method to attempt to call startActivity, ensuring the given
	 * intent can be launched on this device.
	 * 
	 * @param ctx
	 *            A context with which startActivity can be called
	 * @param intent
	 *            the intent to try launching
	 * @return true on success, false otherwise
	 */
	public static boolean safeStartIntent(Context ctx, Intent intent) {
		boolean succ = false;

		try {
			// Throwable also covers ActivityNotFoundException when no app handles the intent.
			ctx.startActivity(intent);
			succ = true;
		} catch (Throwable t) {
			// e.g. NPE when ctx is null or not an Activity context
		}
		return succ;
	}

	/**
	 * A class wrapping around findViewById, setVisibility and setTypeface
	 * 
	 */
	public static class Views {
		/**
		 * ctx must be an Activity, or the cast throws. An id not in its layout causes a
		 * NullPointerException.
		 */
		public static void hide(int view, Context ctx) {
			((Activity) ctx).findViewById(view).setVisibility(View.GONE);
		}

		public static void show(int view, Context ctx) {
			((Activity) ctx).findViewById(view).setVisibility(View.VISIBLE);
		}

		public static void setFont(TextView txt, int style) {
			txt.setTypeface(FontType.getTypeFace(style));
		}

		public static void setFont(TextView txt) {
			// Style 0 is passed on to FontType.getTypeFace.
			Views.setFont(txt, 0);
		}
	}

}
