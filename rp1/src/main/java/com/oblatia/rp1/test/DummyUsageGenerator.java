package com.oblatia.rp1.test;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.oblatia.rp1.core.app.App;
import com.oblatia.rp1.core.app.InstalledAppList;
import com.oblatia.rp1.core.contact.Contact;
import com.oblatia.rp1.core.contact.ContactNumber;
import com.oblatia.rp1.core.contact.ContactProvider;
import com.oblatia.rp1.core.ctx.GlobalContext;
import com.oblatia.rp1.core.habitlab.log.HabitLogger;
import com.oblatia.rp1.core.profile.Profile;
import com.oblatia.rp1.core.util.AppPrefs;
import com.oblatia.rp1.core.util.GlobalSettingsPrefs;
import com.oblatia.rp1.core.util.Util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * DummyUsageGenerator
 * 
 * Generates events as if a user would use smartphones, makes calls and uses apps, etc.
 * 
 *
 */
@SuppressLint("SimpleDateFormat")
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class DummyUsageGenerator extends Activity {
	
	/**
	 * Intent extra keys shared by startAndGenerate and onCreate; both dates travel as yyyyMMdd
	 * strings.
	 */
	public static final String FROM_EXTRA_KEY="from";
	public static final String TO_EXTRA_KEY="to";
	public static final String CLOSE_ON_EXIT="close";
	
	private static final String TAG = "DummyUsageGenerator";
	private boolean closeOnExit = false;
	private static List<Contact> contacts;
	private static List<App> installedApps;
	
	private static Random random = new Random();
	
	private static ProgressDialog dialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Log.d(TAG, "onCreate");
		boolean generating = false;
		
		// Falls back to the launching intent's extras when the activity is not being restored.
		if(savedInstanceState == null) {
			savedInstanceState = getIntent().getExtras();
		}
		
		if(savedInstanceState != null) {
			
			Log.d(TAG, "Parameters available");
			
			String fromStr = savedInstanceState.getString(FROM_EXTRA_KEY);
			String toStr = savedInstanceState.getString(TO_EXTRA_KEY);
			closeOnExit = savedInstanceState.getBoolean(CLOSE_ON_EXIT, false);
			
			Log.d(TAG, "from: " + fromStr + ", to: " + toStr);
			
			// Both dates are required; if either is missing nothing is generated, but closeOnExit
			// is still applied.
			if(fromStr != null && toStr != null) {
				try {
					
					// Must match the format startAndGenerate writes, or parse throws
					// ParseException and nothing is generated.
					SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
					Date from = sdf.parse(fromStr);
					Date to = sdf.parse(toStr);
					
					Log.d(TAG, "dates parsed ok, generating...");
				
					// generate returns as soon as the background task starts, so the prefs below
					// are written before generation finishes.
					DummyUsageGenerator.generate(this, from, to, false);
					generating = true;
					AppPrefs prefs = new AppPrefs(this);
					prefs.setDatabaseReseted(true);
					prefs.setDbResetTime(from.getTime());
					
				} catch (ParseException e) {
					Log.e(TAG, "Invalid parameters: " + Log.getStackTraceString(e));
				} catch (Exception e) {
					Log.e(TAG, "Error generating dummy data: " + Log.getStackTraceString(e));
				}
			}
		}
		
		if(closeOnExit && !generating) {
			finish();
		}
	}

	/**
	 * generate dummy data provided a date range from the current activity and close (optional) the activity.
	 * 
	 * @param ctx
	 * @param from
	 * @param to
	 * @param closeOnExit
	 */
	public static void startAndGenerate(Context ctx, Date from, Date to, boolean closeOnExit, boolean blockInput) {
		
		// yyyyMMdd drops the time of day, so generation starts at local midnight of the from date.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		
		Intent intent = new Intent(ctx, DummyUsageGenerator.class);
		intent.putExtra(FROM_EXTRA_KEY, sdf.format(from));
		intent.putExtra(TO_EXTRA_KEY, sdf.format(to));
		intent.putExtra(CLOSE_ON_EXIT, closeOnExit);
		ctx.startActivity(intent);
	}
	
	/**
	 * just call generate directly from the dummy apps activity!
	 * @param ctx		activity as context
	 * @param from		from date
	 * @param to		to date
	 * @param blockInput	currently unused
	 */
	public static void generate(final Context ctx, final Date from, final Date to, final boolean blockInput) {
		
		Log.d(TAG, "generate " + from + " - " + to);
		
		// Kept in a static field so onPostExecute can dismiss it.
		dialog = Util.getLoadingIndicator(ctx);
		dialog.show();
		
		final GlobalSettingsPrefs gsp = new GlobalSettingsPrefs();
		// The insights notification flag is cleared while generating and set again in
		// onPostExecute only if it was set before.
		boolean _prevInsightsNotif = gsp.insightsNotificationShown();
		if(_prevInsightsNotif) {
			gsp.setInsightsNotificationShown(false);
		}
		final boolean prevInsightsNotif = _prevInsightsNotif;
		
		
		AsyncTask<Void, Void, Void> t = new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... params) {
				
				Calendar date = Calendar.getInstance();
				date.setTime(from);
				
				Calendar end = Calendar.getInstance();
				end.setTime(to);
				
				Profile profile = GlobalContext.getCtx().getProfileFromCache();
				GlobalSettingsPrefs gprefs = new GlobalSettingsPrefs();
				
				// Profile activity and habit logging are forced on for the generated events, then
				// set back to their earlier values.
				boolean wasActive = profile.isActive();
				boolean wasHabitLogging = gprefs.isHabitLogging();
				
				profile.setActive(true);
				gprefs.setHabitLogging(true);
				HabitLogger.useFakeTime(true);
				
				// One generateEvents call per day; the to date is exclusive, so equal dates
				// generate nothing and a three-day gap gives three days.
				while(date.before(end)) {
					generateEvents(ctx, date.getTime());
					date.add(Calendar.DAY_OF_MONTH, 1);
				}
				
				HabitLogger.useFakeTime(false);
				profile.setActive(wasActive);
				gprefs.setHabitLogging(wasHabitLogging);
				
				return null;
			}
			
			@Override
			protected void onPostExecute(Void result) {
				
				if(dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				
				if(prevInsightsNotif) {
					gsp.setInsightsNotificationShown(true);
				}
				
				if(ctx instanceof DummyUsageGenerator && ((DummyUsageGenerator) ctx).closeOnExit) {
					((Activity) ctx).finish();
				}
			}
			
		};
		
		t.execute();
	}
	

	private static String getRandomAppPackage(final Context ctx) {
		
		// Installed apps and contacts are loaded on first use and cached statically for later
		// calls.
		if(installedApps == null) {
			InstalledAppList ial = new InstalledAppList(ctx);
			installedApps = ial.getInstalledApps();
		}
		
		return random(installedApps).pkg;
	}
	
	private static String getRandomContactNumber(final Context ctx) {
		
		if(contacts == null) {
			ContactProvider cp = new ContactProvider(ctx);
			contacts = cp.getContacts();
		}
		
		// An empty string is returned when there are no contacts.
		String number = "";
		
		Contact contact = random(contacts);
		if(contact == null) {
			Log.w(TAG, "No contacts!");
		} else {
			// Only the contact's first number is used.
			number = ((ContactNumber) contact.getNumbers().get(0)).getNumber();
		}
		
		return number;
	}
	
	/**
	 * Returns null for a null or empty list; otherwise an element picked uniformly.
	 */
	private static <T> T random(List<T> list) {
		
		if(list == null || list.isEmpty()) {
			return null;
		}
		
		return list.get(random.nextInt(list.size()));
	}
	
	
	/**
	 * emulate one day of usage: periods of use, each with device on/off, app usages and outgoing calls
	 * 
	 * @param ctx
	 * @param date
	 */
	private static void generateEvents(final Context ctx, final Date date) {
		
		Log.d(TAG, "generateEvents " + date);
		
		long start = date.getTime();
		// 86,400,000 ms, which still fits in int arithmetic.
		long end = start + 24 * 60 * 60 * 1000;	// one day later
		long time = start;
		
		int numEvents = 0;
		int usageEvents = 0;
		
		while(time < end) {
		
			// Rest before each period is up to 80% of the time left, for example 0 to 8 hours when
			// 10 remain. Only the rest is bounded, so the events that follow can run past end.
			long restTime = (long)(0.8f * random.nextFloat() * (float)(end - time));
			
			time += restTime;
			
			Log.d(TAG, "when: " + new Date(time).toString());
			
			time += logIn(time);
			
			int numCalls = random.nextInt(3) + 2;			// two to four calls per period of use
			int numApps = random.nextInt(4) + 2;			// two to five app uses per period of use
			
			Log.d(TAG, "num calls: " + numCalls + ", num apps: " + numApps);
			
			// The period ends once either budget reaches zero, so the other kind may have uses
			// left.
			while(time < end && (numApps > 0 && numCalls > 0)) {
				
				// app usage
				//----------
				
				if(random.nextBoolean()) {
				
					String packageName = getRandomAppPackage(ctx);
					
					time += useApp(packageName, time);
					
					numEvents++;
					usageEvents++;
					numApps--;
				}
				
				// call
				// ----
				
				if(random.nextBoolean()) {
					
					String number = getRandomContactNumber(ctx);
					
					time += callOut(number, time);
					
					numEvents++;
					usageEvents++;
					numCalls--;
				}
				
			}
			
			// Every period closes with a device-off event, even if the inner loop ran past end.
			time += logOut(time);
			
			numEvents++;
			
			Log.d(TAG, "end of event time: " + new Date(time).toString());
			
			
		}
		
		Log.d(TAG, "generateEvents end, total events: " + numEvents + ", usage events: " + usageEvents);
		
	}
	
	
	
	/**
	 * emulate switch on device event
	 * 
	 * @param time		current time to emulate
	 * @return			number of millis to emulate a delay until the next action
	 */
	private static long logIn(long time) {
		
		Log.d(TAG, "emulating logIn " + new Date(time).toString());
		
		HabitLogger.setFakeTime(time);
		HabitLogger.logDeviceOn();
		
		return delayAfterEvent();
	}
	
	private static int delayAfterEvent() {
		
		// 5,000 to 14,999 ms.
		return 5000 + random.nextInt(10000);
	}
	
	
	/**
	 * emulate switch off device event
	 * 
	 * @param time		current time to emulate
	 * @return			number of millis to emulate a delay until the next action
	 */
	private static long logOut(long time) {
		
		Log.d(TAG, "emulating logOut " + new Date(time).toString());
		
		HabitLogger.setFakeTime(time);
		HabitLogger.logDeviceOff();
		
		return delayAfterEvent();
	}
	

	/**
	 * emulate a call 
	 * 
	 * @param time		time the call is made
	 * @return			time the call has taken plus a delay until the next action
	 */
	private static long callOut(String number, long time) {
		
		// duration: 30 seconds to about four and a half minutes
		long duration = 30000 + (long)(4 * random.nextFloat() * 60 * 1000);
		
		Log.d(TAG, "emulating call with: " + number + " from " + new Date(time).toString() + ", for " + duration + " millis");
		
		HabitLogger.setFakeTime(time);
		HabitLogger.logStartOutgoingCall(number);
		
		// The end event is stamped duration ms after the start, and the return value adds the same
		// duration, so the next event follows the call.
		HabitLogger.setFakeTime(time + duration);
		HabitLogger.logEndOutgoingCall();
		
		return delayAfterEvent() + duration;
	}
	
	/**
	 * emulate an app usage
	 * 
	 * @param packageName the package name of the app
	 * @param time		time the app is used
	 * @return			time the app was used plus a delay until the next action
	 */
	private static long useApp(String packageName, long time) {

		// duration: 10 seconds to about two minutes
		long duration = 10000 + (long)(2 * random.nextFloat() * 60 * 1000);
		
		Log.d(TAG, "emulating app usage: " + packageName + " from " + new Date(time).toString() + ", for " + duration + " millis");
		
		HabitLogger.setFakeTime(time);
		HabitLogger.logStartForegroundApp(packageName);
		
		// As in callOut, the returned delay includes the usage duration.
		HabitLogger.setFakeTime(time + duration);
		HabitLogger.logEndForegroundApp();
		
		return delayAfterEvent() + duration;
	}

}
