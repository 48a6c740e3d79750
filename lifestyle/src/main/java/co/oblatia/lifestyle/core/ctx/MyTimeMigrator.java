/*
 * Imports data from the app whose package is MYTIME_PACKAGE_NAME, through its content provider at
 * AUTH. offerMigration asks the user, grants pro access and runs migrate on an AsyncTask. migrate
 * first checks that the provider belongs to that package and that its signing certificate hash
 * matches MYTIME_HASH, then reads the random seed, the configuration flags and the database file.
 * The outcome is kept as an int in the 'migrate' shared preferences and read back with
 * getMigrationState. Success restarts the whole process through GlobalContext.exit, while refusal
 * or failure restarts through the router.
 */
package co.oblatia.lifestyle.core.ctx;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.ParcelFileDescriptor;
import android.util.Base64;

import co.oblatia.lifestyle.R;
import co.oblatia.lifestyle.core.access.AccessControl;
import co.oblatia.lifestyle.core.db.SQLiteSchemaBuilder;
import co.oblatia.lifestyle.core.settings.AppPrefs;
import co.oblatia.lifestyle.core.settings.GlobalSettingsPrefs;
import co.oblatia.lifestyle.core.util.Log;
import co.oblatia.lifestyle.core.util.Util;

import java.io.FileInputStream;
import java.security.MessageDigest;

public class MyTimeMigrator {
	private static final String TAG = "MyTimeMigrator";
	private static final String AUTH = "co.oblatia.swisscom.mytime.data";
	/**
	 * State values stored under the key 'state'. NONE is returned when nothing has been stored
	 * yet.
	 */
	public static final int MIGRATION_STATE_NONE = 0;
	public static final int MIGRATION_STATE_REFUSED = 10;
	public static final int MIGRATION_STATE_FAILED = 20;
	public static final int MIGRATION_STATE_MIGRATED = 30;
	private static final String MYTIME_HASH = "60d0u029vJBNsPBeM8LjWTzlEV4=";
	private static final String MYTIME_PACKAGE_NAME = "co.oblatia.swisscom.mytime";
	/**
	 * Provider paths under AUTH: db is opened as a file, while secret and config are queried as
	 * cursors.
	 */
	private static final Uri dbUri = Uri.parse("content://" + AUTH + "/db");// open db file descriptor:
	private static final Uri secretUri = Uri.parse("content://" + AUTH + "/secret");// get random seed
	private static final Uri configUri = Uri.parse("content://" + AUTH + "/config");// get config info

	/**
	 * Runs on a background thread and returns true only if a seed was read and the database was
	 * copied; configuration failures are logged but ignored. The provider client is released in
	 * finally even when a step throws.
	 */
	static boolean migrate(Context ctx) {
		boolean ok = false;
		Log.d(TAG, "restoreBackup");
		if (!isMyTimeProvider(ctx)) {
			Log.w(TAG, "MyTime data provider does not belong to the MyTime app");
			return false;
		}
		ContentProviderClient cpc = ctx.getContentResolver().acquireContentProviderClient(AUTH);
		if (null == cpc) {
			Log.i(TAG, "MyTime data provider not found. Maybe it's an older version?");
		} else {
			try {
				AppPrefs prefs = new AppPrefs();
				// secret
				String seed = getSecret(cpc);
				// The seed is stored even when getSecret returned null.
				prefs.setRandomSeed(seed);
				boolean seedOk = null != seed;
				// config
				boolean configOk = copyConfiguration(cpc);
				// copy DB
				boolean dataOk = restoreDB(cpc);
				Log.i(TAG, "migrate seed: " + (seedOk ? "ok" : "failed"));
				Log.i(TAG, "migrate config: " + (configOk ? "ok" : "failed"));
				Log.i(TAG, "migrate data: " + (dataOk ? "ok" : "failed"));
				ok = seedOk && dataOk;// config is optional
			} finally {
				cpc.release();
			}
		}
		return ok;
	}

	/**
	 * Reads only the first row and treats each column as an int flag, where non-zero is true,
	 * matched by name to a global setting. Unknown column names are skipped. A null or empty
	 * cursor still returns true, so only an exception reports failure.
	 */
	private static boolean copyConfiguration(ContentProviderClient cpc) {
		Log.d(TAG, "copyConfiguration");
		Cursor cursor = null;
		try {
			cursor = cpc.query(configUri, null, null, null, null);
			if (null != cursor && cursor.moveToNext()) {
				GlobalSettingsPrefs gPrefs = GlobalSettingsPrefs.getInstance();
				String name;
				boolean value;
				String[] cols = cursor.getColumnNames();
				for (int i = 0; i < cols.length; i++) {
					name = cols[i];
					value = 0 != cursor.getInt(i);
					if (name.equals("allow_statistics")) {
						gPrefs.setAllowingStatistics(value);
					} else if (name.equals("habit_logging")) {
						gPrefs.setHabitLogging(value);
					} else if (name.equals("show_insights_notif")) {
						gPrefs.setInsightsNotificationShown(value);
					} else if (name.equals("filter_apps")) {
						gPrefs.setFilterApps(value);
					} else if (name.equals("profiles_enabled")) {
						gPrefs.setProfilesEnabled(value);
					}
				}
			}
		} catch (Exception ex) {
			Log.e(TAG, "Error restoring config", ex);
			return false;
		} finally {
			if (null != cursor) cursor.close();
		}
		return true;
	}

	/**
	 * Returns the first column of the first row, or null when the cursor is null or empty or the
	 * query throws.
	 */
	private static String getSecret(ContentProviderClient cpc) {
		Log.d(TAG, "getSecret");
		Cursor cursor = null;
		try {
			cursor = cpc.query(secretUri, null, null, null, null);
			if (null != cursor && cursor.moveToFirst()) {
				return cursor.getString(0);
			}
		} catch (Exception ex) {
			Log.e(TAG, "Error restoring secret", ex);
		} finally {
			if (cursor != null) cursor.close();
		}
		return null;
	}

	/**
	 * Streams the provider's database file into SQLiteSchemaBuilder.copyDBFrom. It returns true
	 * only when the copy completes; a null descriptor or any exception gives false.
	 */
	private static boolean restoreDB(ContentProviderClient cpc) {
		boolean ok = false;
		Log.i(TAG, "Importing database");
		try {
			ParcelFileDescriptor pfd = cpc.openFile(dbUri, null);
			if (null != pfd) {
				Log.i(TAG, "Acquired file descriptor");
				FileInputStream fis = new FileInputStream(pfd.getFileDescriptor());
				Log.i(TAG, "Opened DB file for importing");
				SQLiteSchemaBuilder.getBuilder().copyDBFrom(fis);
				Log.i(TAG, "DB information transfered");
				fis.close();
				ok = true;
			} else {
				Log.w(TAG, "Could not acquire DB file handle");
			}
		} catch (Exception ex) {
			Log.e(TAG, "Error copying DB", ex);
		}
		return ok;
	}

	/**
	 * Requires the package to exist and the SHA digest of its first signing certificate,
	 * Base64-encoded, to equal MYTIME_HASH. trim removes the line break that Base64.DEFAULT
	 * appends. A missing package or any other exception returns false.
	 */
	public static boolean myTimeInstalled(Context ctx) {
		boolean installed = true;
		Log.d(TAG, "myTimeInstalled");
		try {
			PackageManager pm = ctx.getPackageManager();
			pm.getApplicationInfo(MYTIME_PACKAGE_NAME, 0);// throws exception if not installed
			PackageInfo pi = pm.getPackageInfo(MYTIME_PACKAGE_NAME, PackageManager.GET_SIGNATURES);
			MessageDigest md = MessageDigest.getInstance("SHA");
			md.update(pi.signatures[0].toByteArray());
			String hash = Base64.encodeToString(md.digest(), Base64.DEFAULT).trim();
			Log.d(TAG, "myTime hash: " + hash);
			installed = hash.equals(MYTIME_HASH);
		} catch (Exception ex) {// NameNotFoundException | NoSuchAlgorithmException
			installed = false;
		}
		return installed;
	}

	/**
	 * True only when a client for AUTH can be acquired and the provider passes isMyTimeProvider.
	 * The client is released in either case.
	 */
	public static boolean updatedMyTimeInstalled(Context ctx) {
		boolean installed = false;
		ContentProviderClient cpc = null;
		try {
			cpc = ctx.getContentResolver().acquireContentProviderClient(AUTH);
			installed = null != cpc && isMyTimeProvider(ctx);
		} finally {
			if (null != cpc) cpc.release();
		}
		return installed;
	}

	/**
	 * The package that owns AUTH must be MYTIME_PACKAGE_NAME and must pass the signature check, so
	 * a different app claiming the same authority is rejected.
	 */
	private static boolean isMyTimeProvider(Context ctx) {
		ProviderInfo info = ctx.getPackageManager().resolveContentProvider(AUTH, 0);
		return null != info && MYTIME_PACKAGE_NAME.equals(info.packageName) && myTimeInstalled(ctx);
	}

	public static void offerMigration(final Activity act) {
		// The dialog cannot be cancelled, so the user must press one of its two buttons.
		new AlertDialog.Builder(act)
			.setTitle(R.string.mytime_migration_dialog_title)
			.setMessage(R.string.mytime_migration_dialog_message)
			.setCancelable(false)
			.setPositiveButton(R.string.mytime_migration_dialog_migrate, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					final ProgressDialog loading = Util.getLoadingIndicator(act);
					loading.show();
					// Pro access is granted as soon as the user accepts, before the migration
					// result is known.
					AccessControl.giveProAccess("mytime");
					// Runs in the background while the loading indicator shows; the result is
					// handled on the main thread, once the indicator is dismissed.
					new AsyncTask<Void, Void, Boolean>() {
						@Override
						protected Boolean doInBackground(Void... params) {
							return MyTimeMigrator.migrate(act);
						}

						@Override
						protected void onPostExecute(Boolean migrated) {
							loading.dismiss();
							if (migrated) {
								// The state is stored before the result dialog, so it is already
								// saved when success leads to a process exit.
								setMigrationState(act, MIGRATION_STATE_MIGRATED);
								MyTimeMigrator.migrationOk(act);
							} else {
								setMigrationState(act, MIGRATION_STATE_FAILED);
								MyTimeMigrator.migrationFailed(act);
							}
						}
					}.execute();
				}
			}).setNegativeButton(R.string.mytime_migration_dialog_do_not_migrate, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Refusal is stored so getMigrationState reports REFUSED, and then the router
				// restarts from this activity.
				setMigrationState(act, MIGRATION_STATE_REFUSED);
				GlobalContext.getCtx().router.restart(act);
			}
		}).show();
	}

	private static void migrationFailed(final Activity act) {
		new AlertDialog.Builder(act)
			.setMessage(R.string.mytime_migration_error_text)
			.setNeutralButton(R.string.general_close, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Closing the error dialog restarts through the router, without ending the
				// process.
				GlobalContext.getCtx().router.restart(act);
			}
		})
			.show();
	}

	protected static void migrationOk(final Activity act) {
		new AlertDialog.Builder(act)
			.setMessage(R.string.mytime_migration_success_text)
			.setNeutralButton(R.string.general_close, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Closing the success dialog ends the process and schedules a relaunch, so the app
				// restarts on the migrated data.
				GlobalContext.exit(act, true); // restart the app
			}
		})
			.show();
	}

	private static void setMigrationState(Context ctx, int state) {
		// commit writes synchronously, so the state is on disk before any process exit that
		// follows.
		getPrefs(ctx).edit().putInt("state", state).commit();
	}

	public static int getMigrationState(Context ctx) {
		return getPrefs(ctx).getInt("state", MIGRATION_STATE_NONE);
	}

	private static SharedPreferences getPrefs(Context ctx) {
		// Migration state lives in its own private preferences file named 'migrate', apart from
		// AppPrefs.
		return ctx.getSharedPreferences("migrate", Context.MODE_PRIVATE);
	}
}
