/*
 * Collects static helpers used across the app: string and number checks, device facts, dp
 * conversion, date and duration arithmetic and formatting, cursor and stream reading, and a small
 * preferences store for saved faces and recent groups. Image loading and connection checks run on
 * one lazily created shared thread pool and hand their results back to the main thread through a
 * Handler. Picking a picture takes two steps: launchChoosePictureIntent stores the camera output
 * Uri in a static field, and handleChoosePictureActivityResult later reads it, so the launch must
 * come first. The date helpers use Calendar.getInstance, so results follow the default time zone.
 */
package co.oblatia.lifestyle.core.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.text.TextUtilsCompat;
import android.support.v4.view.ViewCompat;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.ViewConfiguration;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import co.oblatia.lifestyle.R;
import co.oblatia.lifestyle.core.api2.models.User;
import co.oblatia.lifestyle.core.ctx.GlobalContext;

/**
 * Static helpers shared by the whole app.
 */
public final class Util {
	private static final String TAG = "Util";
	/**
	 * Name of the SharedPreferences file that holds the saved faces and the recent groups.
	 */
	private static final String PREFS_FACES = "faces";
	/**
	 * Keys inside that file, each holding a Gson JSON string.
	 */
	private static final String KEY_FACES_USERS = "users", KEY_FACES_CONTACTS = "contacts", KEY_RECENT_GROUPS = "recentGroups";
	/** request code of the picture chooser started by launchChoosePictureIntent. */
	public static final int REQUEST_CHOOSE_PICTURE = 4711;
	/**
	 * One generator shared by random and randomString.
	 */
	private static final Random RANDOM = new Random();
	/**
	 * Created on first use by getExecutorService and kept for the life of the process.
	 */
	private static ExecutorService executorService;
	private static ScheduledExecutorService scheduledExecutorService;
	/**
	 * Cache for getHashedDevId, so the hash is computed at most once per process.
	 */
	private static String md5dev;
	/**
	 * Camera output target set by launchChoosePictureIntent and read back by
	 * handleChoosePictureActivityResult when the result carries no data Uri.
	 */
	private static Uri pictureOutput;

	/**
	 * Blocks instantiation; every member is static.
	 */
	private Util() {
	}

	/**
	 * handleChoosePictureActivityResult calls exactly one of these per successful result,
	 * depending on whether the result carried a data Uri.
	 */
	public interface ChoosePictureListener {
		void onPhotoTaken(Bitmap bitmap, Uri uri);

		void onImageChosen(Bitmap bitmap, Uri uri);
	}

	public interface CheckConnectionCallback {
		/**
		 * Called on the main thread by checkConnection.
		 */
		void handleResult(boolean isConnected);
	}

	/**
	 * synchronized so that two threads asking at once for the first time still share a single
	 * pool; the cached pool adds threads on demand for the image loads and connection checks.
	 */
	public static synchronized ExecutorService getExecutorService() {
		if (executorService == null) executorService = Executors.newCachedThreadPool();
		return executorService;
	}

	public static synchronized ScheduledExecutorService getScheduledExecutorService() {
		// Two core threads; scheduled tasks beyond that wait their turn.
		if (scheduledExecutorService == null) scheduledExecutorService = Executors.newScheduledThreadPool(2);
		return scheduledExecutorService;
	}

	/** Shows the dialog fragment under the tag; cancelable tells whether back dismisses it. */
	public static void showDialog(FragmentManager fm, String tag, DialogFragment dialog, boolean cancelable) {
		dialog.setCancelable(cancelable);
		// commitAllowingStateLoss lets this run after the activity saved its state without
		// throwing IllegalStateException, at the cost that the dialog may not come back after a
		// restore.
		fm.beginTransaction().add(dialog, tag).commitAllowingStateLoss();
	}

	/** A string that holds something other than blanks or the text "null". */
	public static boolean isSafeString(String s) {
		return s != null && !TextUtils.isEmpty(s.trim()) && !"null".equals(s);
	}

	public static boolean isRTL(Context ctx) {
		return TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == ViewCompat.LAYOUT_DIRECTION_RTL;
	}

	public static int random(int min, int max) {
		// Both ends are included, e.g. random(1, 6) gives 1 to 6; nextInt needs a positive bound,
		// so max must not be below min.
		return min + RANDOM.nextInt(max - min + 1);
	}

	public static String randomString(int length) {
		String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
		StringBuilder sb = new StringBuilder(length);
		// Each character is drawn independently from the 36 upper-case letters and digits.
		for (int i = 0; i < length; i++) sb.append(chars.charAt(RANDOM.nextInt(chars.length())));
		return sb.toString();
	}

	/** The first letter, upper case, for an A-Z index; "#" for anything else. */
	public static Character makeAZIndex(String s) {
		if (s == null || s.trim().isEmpty()) return '#';
		char c = Character.toUpperCase(s.trim().charAt(0));
		// Character.isLetter accepts letters of any script, so an accented or non-Latin first
		// letter is returned as it is, upper-cased.
		return Character.isLetter(c) ? c : '#';
	}

	public static void wipe(final byte[] array) {
		// Zeroes the array in place; null is ignored.
		if (array != null) java.util.Arrays.fill(array, (byte) 0);
	}

	public static String getHashedDevId() {
		if (md5dev == null) {
			String devID = Settings.Secure.getString(GlobalContext.getCtx().getContentResolver(), Settings.Secure.ANDROID_ID);
			// The Android ID is repeated three times before hashing, e.g. "ab" becomes "ababab".
			String dev3 = devID + devID + devID;
			try {
				MessageDigest m = MessageDigest.getInstance("MD5");
				m.update(dev3.getBytes(), 0, dev3.length());
				// Signum 1 makes the digest a positive number; toString(16) drops leading zeros,
				// so the hex text can be shorter than 32 characters.
				md5dev = new BigInteger(1, m.digest()).toString(16);
			} catch (NoSuchAlgorithmException e) {
				// The fallback text is cached like a real hash, so later calls return it too.
				md5dev = "could_not_compute";
			}
		}
		return md5dev;
	}

	public static String getCountryIso() {
		Context ctx = GlobalContext.getCtx();
		TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
		String iso = tm != null ? tm.getSimCountryIso() : null;
		// Without a SIM country the country of the configuration locale is used; the two sources
		// may differ in letter case.
		if (TextUtils.isEmpty(iso)) iso = ctx.getResources().getConfiguration().locale.getCountry();
		return iso;
	}

	public static boolean isTelephonyEnabled(Context ctx) {
		TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
		// True only when the device has telephony and a SIM is ready; a missing or locked SIM
		// gives false.
		return ctx.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)
			&& tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY;
	}

	public static boolean hasHardwareMenuButton() {
		return ViewConfiguration.get(GlobalContext.getCtx()).hasPermanentMenuKey();
	}

	public static float dpToPx(float dp) {
		return dpToPx(GlobalContext.getCtx(), dp);
	}

	public static float dpToPx(Context ctx, float dp) {
		DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
		// 160 dpi is the baseline density, e.g. at 480 dpi 10 dp becomes 30 px.
		return dp * (dm.densityDpi / 160f);
	}

	public static ProgressDialog getLoadingIndicator(Context context) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage(context.getString(R.string.load_dialog_wait));
		// Not cancelable, so back does not dismiss it; the caller must show and dismiss it.
		dialog.setCancelable(false);
		dialog.setIndeterminate(true);
		return dialog;
	}

	/** [c]...[/c] marks coloured text; the rest is HTML. */
	public static Spanned htmlThatString(String str) {
		if (str == null) return null;
		// E.g. "[c]Hi[/c] there" becomes "<font color='#3FA9F5'>Hi</font> there" before HTML
		// parsing; null gives null.
		return Html.fromHtml(str.replace("[c]", "<font color='#3FA9F5'>").replace("[/c]", "</font>"));
	}

	public static String buildSQLPlaceholders(int numElements) {
		if (numElements < 1) return "";
		// Capacity is exact, e.g. 3 elements give "?,?,?" of length 5; zero or fewer give "".
		StringBuilder sb = new StringBuilder((numElements * 2) - 1).append("?");
		for (int i = 1; i < numElements; i++) sb.append(",?");
		return sb.toString();
	}

	public static BitmapDrawable forceToBitmapDrawable(Drawable drawableIn, Context ctx) {
		if (drawableIn == null) return null;
		if (drawableIn instanceof BitmapDrawable) return (BitmapDrawable) drawableIn;
		// Drawables without an intrinsic size report -1, and createBitmap needs sizes above zero,
		// so each side is at least 1 pixel.
		Bitmap bit = Bitmap.createBitmap(Math.max(1, drawableIn.getIntrinsicWidth()), Math.max(1, drawableIn.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bit);
		drawableIn.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		drawableIn.draw(canvas);
		return new BitmapDrawable(ctx.getResources(), bit);
	}

	// ---- time

	public static long getTimeFloorToMinute(long time) {
		// E.g. 125000 ms becomes 120000 ms.
		return time - time % 60000L;
	}

	public static boolean isToday(long time) {
		// daysFromToday compares day starts, so any time of day counts.
		return DateTime.daysFromToday(time) == 0;
	}

	public static boolean isTomorrow(long time) {
		return DateTime.daysFromToday(time) == 1;
	}

	public static Date getDayStart(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		setTime(c, 0, 0, 0, 0);
		return c.getTime();
	}

	public static Date getDayEnd(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		setTime(c, 23, 59, 59, 999);
		return c.getTime();
	}

	/** Weeks run from Sunday to Saturday. */
	public static Date getWeekStart(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		// DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, e.g. a Wednesday (4) moves back 3
		// days.
		c.add(Calendar.DAY_OF_WEEK, Calendar.SUNDAY - c.get(Calendar.DAY_OF_WEEK));
		setTime(c, 0, 0, 0, 0);
		return c.getTime();
	}

	public static Date getWeekEnd(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		// A Wednesday (4) moves forward 3 days to Saturday (7).
		c.add(Calendar.DAY_OF_WEEK, Calendar.SATURDAY - c.get(Calendar.DAY_OF_WEEK));
		setTime(c, 23, 59, 59, 999);
		return c.getTime();
	}

	public static Date getMonthStart(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		c.set(Calendar.DAY_OF_MONTH, 1);
		setTime(c, 0, 0, 0, 0);
		return c.getTime();
	}

	public static Date getMonthEnd(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		// getActualMaximum gives the length of this month, 28 to 31.
		c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
		setTime(c, 23, 59, 59, 999);
		return c.getTime();
	}

	private static void setTime(Calendar c, int h, int m, int s, int ms) {
		c.set(Calendar.HOUR_OF_DAY, h);
		c.set(Calendar.MINUTE, m);
		c.set(Calendar.SECOND, s);
		c.set(Calendar.MILLISECOND, ms);
	}

	/** The unit's name in the count's plural form, e.g. "minutes" for 10 minutes. */
	public static String getTimeUnitString(Context ctx, long count, TimeUnit unit) {
		// The count, cast to int, only chooses the plural form; an empty string is passed as the
		// format argument and the result trimmed.
		return ctx.getResources().getQuantityString(pluralRes(unit), (int) count, "").trim();
	}

	/** The plurals of a time unit take the count as their argument, e.g. "10 minutes". */
	private static int pluralRes(TimeUnit unit) {
		switch (unit) {
			case SECONDS: return R.plurals.seconds;
			case MINUTES: return R.plurals.minutes;
			case HOURS: return R.plurals.hours;
			// TimeUnit values other than the three named ones all map to days.
			default: return R.plurals.days;
		}
	}

	/**
	 * A duration in seconds in at most maxUnits units, largest first, e.g. "1 hour 5 minutes" for
	 * 3900 with 2 units; zero parts are left out.
	 */
	public static String formatTimeUnit(Context ctx, long timeInSeconds, int maxUnits) {
		if (ctx == null) return "";
		TimeUnit[] units = {TimeUnit.DAYS, TimeUnit.HOURS, TimeUnit.MINUTES, TimeUnit.SECONDS};
		StringBuilder sb = new StringBuilder();
		// Negative input is treated as zero.
		long rest = Math.max(0, timeInSeconds);
		int shown = 0;
		for (TimeUnit tu : units) {
			// convert truncates, e.g. 3900 seconds give 0 days and then 1 hour.
			long n = tu.convert(rest, TimeUnit.SECONDS);
			// shown counts unit slots from the first non-zero unit on, zero slots included; e.g.
			// 86401 seconds with 2 units give only "1 day", since the seconds sit in the fourth
			// slot.
			if (shown > 0) shown++;
			// Trace for 3900 and 2 units: hours give 1 and shown 1, rest 300; minutes raise shown
			// to 2 and give 5, rest 0; seconds raise shown to 3 and add nothing.
			if (n > 0 && shown <= maxUnits) {
				if (shown == 0) shown = 1;
				if (sb.length() > 0) sb.append(' ');
				sb.append(ctx.getResources().getQuantityString(pluralRes(tu), (int) n, n));
				rest -= TimeUnit.SECONDS.convert(n, tu);
			}
		}
		// When nothing was added, e.g. for 0 or negative input, the text for zero minutes stands
		// in.
		if (sb.length() == 0) sb.append(ctx.getResources().getQuantityString(R.plurals.minutes, 0, 0));
		return sb.toString();
	}

	public static String formatTimeUnit(Context ctx, long timeInSeconds) {
		return formatTimeUnit(ctx, timeInSeconds, 2);
	}

	/** With doShowValue false only the name of the largest unit, e.g. "hours". */
	public static String formatTimeUnit(Context ctx, long timeInSeconds, boolean doShowValue) {
		if (doShowValue) return formatTimeUnit(ctx, timeInSeconds);
		// The largest unit that fits at least once, e.g. 7200 seconds give hours with a count of
		// 2.
		TimeUnit tu = timeInSeconds >= 86400 ? TimeUnit.DAYS : timeInSeconds >= 3600 ? TimeUnit.HOURS : timeInSeconds >= 60 ? TimeUnit.MINUTES : TimeUnit.SECONDS;
		return getTimeUnitString(ctx, tu.convert(timeInSeconds, TimeUnit.SECONDS), tu);
	}

	/**
	 * A time span as one number in a sensible unit, with its text.
	 */
	public static class TimeRepresentation {
		/**
		 * The whole number of units; text may show a decimal instead.
		 */
		public final int numUnits;
		public final TimeUnit unit;
		public final String text;

		TimeRepresentation(int numUnits, TimeUnit unit, String text) {
			this.numUnits = numUnits;
			this.unit = unit;
			this.text = text;
		}

		/** Minutes below an hour, else hours with one decimal, e.g. "2.5". */
		public static TimeRepresentation forMyDay(long seconds) {
			if (seconds < 3600) {
				// Integer division truncates, e.g. 1799 seconds give 29 minutes.
				long min = seconds / 60;
				return new TimeRepresentation((int) min, TimeUnit.MINUTES, Long.toString(min));
			}
			// E.g. 5400 seconds give 1 as numUnits and "1.5" as text.
			return new TimeRepresentation((int) (seconds / 3600), TimeUnit.HOURS, String.format(Locale.getDefault(), "%.1f", seconds / 3600f));
		}

		/** Goals are counted in minutes. */
		public static TimeRepresentation forGoals(long seconds) {
			long min = seconds / 60;
			return new TimeRepresentation((int) min, TimeUnit.MINUTES, Long.toString(min));
		}

		/** "h:mm" with the unit, for notifications. */
		public static TimeRepresentation forNotifications(Context ctx, long seconds) {
			long h = seconds / 3600, m = (seconds % 3600) / 60;
			// E.g. 300 seconds give 5 and "5 " followed by the minutes unit word.
			if (h == 0) return new TimeRepresentation((int) m, TimeUnit.MINUTES, m + " " + getTimeUnitString(ctx, m, TimeUnit.MINUTES));
			// E.g. 3900 seconds give 1 hour and "1:05 " followed by the hours unit word.
			return new TimeRepresentation((int) h, TimeUnit.HOURS, String.format(Locale.getDefault(), "%d:%02d %s", h, m, getTimeUnitString(ctx, h, TimeUnit.HOURS)));
		}

		/** "1h 05m 10s" style, for chart points. */
		public static TimeRepresentation detailed(long seconds) {
			// E.g. 3910 gives "1h 05m"; seconds are left out once hours appear, and 70 gives "1m
			// 10s".
			long h = seconds / 3600, m = (seconds % 3600) / 60, s = seconds % 60;
			String text = h > 0 ? String.format(Locale.getDefault(), "%dh %02dm", h, m)
				: m > 0 ? String.format(Locale.getDefault(), "%dm %02ds", m, s) : s + "s";
			// numUnits holds all the seconds, not just the seconds part of the text.
			return new TimeRepresentation((int) seconds, TimeUnit.SECONDS, text);
		}
	}

	public static class DateTime {
		public static String formatTime(Context ctx, long time) {
			return android.text.format.DateFormat.getTimeFormat(ctx).format(new Date(time));
		}

		public static String formatDate(Context ctx, long time) {
			return android.text.format.DateFormat.getDateFormat(ctx).format(new Date(time));
		}

		public static String formatDateTime(Context ctx, long time) {
			return formatDate(ctx, time) + " " + formatTime(ctx, time);
		}

		/** Formats with the SimpleDateFormat pattern held by the string resource. */
		public static String format(Context ctx, int patternRes, long time) {
			// A new formatter per call, with the default locale.
			return new java.text.SimpleDateFormat(ctx.getString(patternRes), Locale.getDefault()).format(new Date(time));
		}

		public static long getHoursUntil(long time) {
			// Times in the past give 0; the division truncates to whole hours.
			return Math.max(0, time - System.currentTimeMillis()) / 3600000L;
		}

		/** The minutes past the whole hours until time. */
		public static long getMinutesUntil(long time) {
			// Pairs with getHoursUntil, e.g. 90 minutes ahead give 1 hour and 30 minutes.
			return (Math.max(0, time - System.currentTimeMillis()) / 60000L) % 60;
		}

		static int daysFromToday(long time) {
			long today = getDayStart(new Date()).getTime();
			long day = getDayStart(new Date(time)).getTime();
			// Rounding absorbs days of 23 or 25 hours at daylight saving changes; past days give
			// negative values.
			return (int) Math.round((day - today) / 86400000d);
		}
	}

	// ---- database, IO, debug

	public static class DB {
		public static boolean getBoolean(Cursor cur, String column) {
			// Only 1 counts as true; getColumnIndexOrThrow throws IllegalArgumentException for an
			// unknown column.
			return cur.getInt(cur.getColumnIndexOrThrow(column)) == 1;
		}

		public static int getIntFromCur(Cursor cur, String column) {
			return cur.getInt(cur.getColumnIndexOrThrow(column));
		}

		public static String getStringFromCur(Cursor cur, String column) {
			return cur.getString(cur.getColumnIndexOrThrow(column));
		}
	}

	public static class IO {
		/** The whole stream as text, lines joined without their breaks; null on an error. */
		public static String readAll(InputStream is) {
			try {
				// Uses the platform default charset; the stream is not closed here.
				BufferedReader br = new BufferedReader(new InputStreamReader(is));
				StringBuilder sb = new StringBuilder();
				String line;
				while ((line = br.readLine()) != null) sb.append(line);
				return sb.toString();
			} catch (IOException e) {
				Log.e(TAG, "Error reading from Input Stream " + e.getMessage());
				return null;
			}
		}

		public static byte[] readAllRaw(InputStream is) throws IOException {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = is.read(buffer)) != -1) baos.write(buffer, 0, n);
			return baos.toByteArray();
		}

		/** The non-blank lines; the stream is closed. */
		public static List<String> readInLines(InputStream is) throws IOException {
			BufferedReader reader = new BufferedReader(new InputStreamReader(is));
			try {
				List<String> lines = new ArrayList<String>();
				String line;
				while ((line = reader.readLine()) != null) {
					// The blank test trims, but the kept lines are stored untrimmed.
					if (!line.trim().isEmpty()) lines.add(line);
				}
				return lines;
			} finally {
				// Runs on success and on a read error alike.
				reader.close();
			}
		}

		public static byte[] removeUTF8BOM(byte[] data) {
			// Masking with 0xff compares the signed bytes as unsigned values; without the mark the
			// same array comes back, with it a copy.
			if (data.length >= 3 && (data[0] & 0xff) == 0xEF && (data[1] & 0xff) == 0xBB && (data[2] & 0xff) == 0xBF) {
				return java.util.Arrays.copyOfRange(data, 3, data.length);
			}
			return data;
		}
	}

	public static class Debug {
		public static String hexaBytes(byte[] data) {
			StringBuilder sb = new StringBuilder();
			// Hex without zero padding, each value followed by a space; Formatter shows negative
			// bytes as their unsigned value.
			for (byte b : data) sb.append(String.format("%x ", b));
			return sb.toString();
		}

		public static String getColumnAsString(Cursor cursor, int columnIndex) {
			switch (cursor.getType(columnIndex)) {
				case Cursor.FIELD_TYPE_NULL: return "(null)";
				case Cursor.FIELD_TYPE_BLOB: return hexaBytes(cursor.getBlob(columnIndex));
				default: return cursor.getString(columnIndex);
			}
		}
	}

	// ---- faces of the next offtime and recent groups, kept in preferences

	private static SharedPreferences facesPrefs(Context ctx) {
		return ctx.getSharedPreferences(PREFS_FACES, Context.MODE_PRIVATE);
	}

	public static void setSavedFaces(Context ctx, User[] users, ArrayList<Long> contactIds) {
		Gson gson = new Gson();
		// Both lists are stored as JSON in one edit; apply writes to disk in the background.
		facesPrefs(ctx).edit().putString(KEY_FACES_USERS, gson.toJson(users)).putString(KEY_FACES_CONTACTS, gson.toJson(contactIds)).apply();
	}

	public static User[] getSavedFacesForUsers(Context ctx) {
		String json = facesPrefs(ctx).getString(KEY_FACES_USERS, null);
		// null when nothing has been saved.
		return json == null ? null : new Gson().fromJson(json, User[].class);
	}

	public static ArrayList<Long> getSavedFacesForContacts(Context ctx) {
		String json = facesPrefs(ctx).getString(KEY_FACES_CONTACTS, null);
		ArrayList<Long> ids = json == null ? null : new Gson().<ArrayList<Long>>fromJson(json, new TypeToken<ArrayList<Long>>() {}.getType());
		// Unlike the users, a missing entry gives an empty list instead of null.
		return ids == null ? new ArrayList<Long>() : ids;
	}

	public static void clearSavedFaces(Context ctx) {
		facesPrefs(ctx).edit().remove(KEY_FACES_USERS).remove(KEY_FACES_CONTACTS).apply();
	}

	/** Oldest first. */
	public static ArrayList<ArrayList<Long>> getRecentGroups(Context ctx) {
		String json = facesPrefs(ctx).getString(KEY_RECENT_GROUPS, null);
		// null when no group was ever added.
		return json == null ? null : new Gson().<ArrayList<ArrayList<Long>>>fromJson(json, new TypeToken<ArrayList<ArrayList<Long>>>() {}.getType());
	}

	public static void addRecentGroup(Context ctx, ArrayList<Long> contactIds) {
		ArrayList<ArrayList<Long>> groups = getRecentGroups(ctx);
		if (groups == null) groups = new ArrayList<ArrayList<Long>>();
		// ArrayList.equals matches the same ids in the same order, so a repeated group moves to
		// the end instead of appearing twice.
		groups.remove(contactIds);
		groups.add(contactIds);
		facesPrefs(ctx).edit().putString(KEY_RECENT_GROUPS, new Gson().toJson(groups)).apply();
	}

	// ---- pictures and network

	/** Lets the user take a photo or pick an image; the result comes to the fragment if given. */
	public static void launchChoosePictureIntent(Activity activity, Fragment fragment) {
		// Kept in the static field because the camera writes to this file and its result usually
		// carries no data Uri.
		pictureOutput = Uri.fromFile(new java.io.File(activity.getExternalCacheDir(), "photo.jpg"));
		Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, pictureOutput);
		Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
		// The picker is the main intent and the camera is offered as an extra choice in the same
		// chooser.
		Intent chooser = Intent.createChooser(pick, null).putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{camera});
		// With a fragment the result goes to its onActivityResult, otherwise to the activity's.
		if (fragment != null) fragment.startActivityForResult(chooser, REQUEST_CHOOSE_PICTURE);
		else activity.startActivityForResult(chooser, REQUEST_CHOOSE_PICTURE);
	}

	public static void handleChoosePictureActivityResult(Activity activity, int requestCode, int resultCode, Intent data, ChoosePictureListener listener) {
		if (requestCode != REQUEST_CHOOSE_PICTURE || resultCode != Activity.RESULT_OK) return;
		Uri chosen = data != null ? data.getData() : null;
		// A data Uri means an image was picked; without one, the photo file set by
		// launchChoosePictureIntent is read.
		Uri uri = chosen != null ? chosen : pictureOutput;
		try {
			InputStream is = activity.getContentResolver().openInputStream(uri);
			// decodeStream gives null for data it cannot decode, and the listener receives that
			// null.
			Bitmap bitmap = BitmapFactory.decodeStream(is);
			if (is != null) is.close();
			if (chosen != null) listener.onImageChosen(bitmap, uri);
			else listener.onPhotoTaken(bitmap, uri);
		} catch (IOException e) {
			// Covers openInputStream failing, e.g. FileNotFoundException; the listener is then not
			// called.
			Log.e(TAG, "could not read the picture " + uri, e);
		}
	}

	public static void loadImageUrl(Fragment fragment, String url, ImageView imageView, int placeholderRes, int errorRes) {
		loadImageUrl(fragment.getActivity(), url, imageView, placeholderRes, errorRes);
	}

	public static void loadImageUrl(Context ctx, String url, ImageView imageView) {
		loadImageUrl(ctx, url, imageView, 0, 0);
	}

	/** Shows placeholderRes while the image loads in the background, errorRes if it fails. */
	public static void loadImageUrl(Context ctx, final String url, final ImageView imageView, int placeholderRes, final int errorRes) {
		// 0 means no placeholder.
		if (placeholderRes != 0) imageView.setImageResource(placeholderRes);
		final Handler main = new Handler(Looper.getMainLooper());
		// The download runs on the shared pool, because network access is not allowed on the main
		// thread.
		getExecutorService().execute(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				try {
					HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
					InputStream is = c.getInputStream();
					bitmap = BitmapFactory.decodeStream(is);
					is.close();
				} catch (Exception e) {
					Log.w(TAG, "image not loaded: " + url + " " + e.getMessage());
				}
				final Bitmap result = bitmap;
				// Views may only be changed on the main thread, so the result is posted to its
				// looper.
				main.post(new Runnable() {
					@Override
					public void run() {
						if (result != null) imageView.setImageBitmap(result);
						else if (errorRes != 0) imageView.setImageResource(errorRes);
					}
				});
			}
		});
	}

	/** Tells on the main thread whether the url answers. */
	public static void checkConnection(Context ctx, final String url, final CheckConnectionCallback callback) {
		final Handler main = new Handler(Looper.getMainLooper());
		getExecutorService().execute(new Runnable() {
			@Override
			public void run() {
				boolean ok;
				try {
					HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
					c.setConnectTimeout(5000);
					// Any HTTP status counts as connected, a 404 or 500 included; getResponseCode
					// gives -1 only for a reply that is not valid HTTP.
					ok = c.getResponseCode() > 0;
					c.disconnect();
				} catch (IOException e) {
					ok = false;
				}
				final boolean connected = ok;
				// The callback is posted to the main thread, whatever the outcome.
				main.post(new Runnable() {
					@Override
					public void run() {
						callback.handleResult(connected);
					}
				});
			}
		});
	}

	/**
	 * The code keeps some strings encoded; decoding them is not part of this build, so this
	 * always gives null and the callers take their error paths.
	 */
	public static String b64Decrypt(String encoded) {
		return null;
	}
}
