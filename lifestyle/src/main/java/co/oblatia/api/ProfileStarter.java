/*
 * Lets client code drive profiles held by another component: the start, stop, toggle and schedule
 * calls each send a broadcast carrying the profile id and any timing extras. The query methods
 * read profiles and allowed packages through a content provider instead. Every query acquires a
 * provider client, reads rows by column position, then closes the cursor and releases the client
 * in a finally block. As a result, callers get an empty or default result rather than an exception
 * when the provider is absent or fails. ProfileDesc ties a profile row back to the starter that
 * created it.
 */
package co.oblatia.api;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ProfileStarter {

	private final static String TAG = "OfftimeProfileStarter";

	/**
	 * Non-static inner class, so each descriptor keeps a reference to the starter that built it,
	 * and its run methods reuse that starter's context.
	 */
	public class ProfileDesc {

		public final long id;
		public final String name;

		/**
		 * Private, so descriptors come only from the enclosing starter's query methods.
		 */
		private ProfileDesc(long id, String name) {
			this.id = id;
			this.name = name;
		}

		/**
		 * Delegates to start with this id, so the same duration check applies: zero or a negative
		 * duration returns false.
		 */
		public boolean run(long duration) {
			return ProfileStarter.this.start(id, duration);
		}

		/**
		 * Goes through the scheduling path, so a start time already past, or an end before the
		 * start, returns false without sending anything.
		 */
		public boolean run(long startTime, long endTime) {
			return ProfileStarter.this.start(id, startTime, endTime);
		}

		@Override
		public String toString() {
			return name;
		}
	}

	private Context ctx;

	/**
	 * Keeps the application context rather than the one passed in, so a long-held starter does not
	 * keep an activity alive.
	 */
	public ProfileStarter(Context ctx) {
		this.ctx = ctx.getApplicationContext();
	}

	/**
	 * Starts the profile with no fixed end by sending Long.MAX_VALUE as the duration. It always
	 * returns true, since sendBroadcast reports no delivery result.
	 */
	public boolean start(long profileId) {
		Log.d(TAG, "start " + profileId);

		long duration = Long.MAX_VALUE;
        Intent intent = new Intent(Offtime.ACTION_PROFILE_START)
				.putExtra(Offtime.KEY_PROFILE_ID, profileId)
				.putExtra(Offtime.KEY_DURATION, duration);

        ctx.sendBroadcast(intent);
		Log.d(TAG, "broadcast intent sent");

		return true;
	}

	public boolean start(long profileId, long duration) {
		Log.d(TAG, "start " + profileId + ", " + duration);

		// Rejects the call before any broadcast is sent; for example, a duration of 0 returns
		// false.
		if(duration <= 0) {
            Log.w(TAG, "Invalid duration: " + duration);
			return false;
		}

        Intent intent = new Intent(Offtime.ACTION_PROFILE_START)
				.putExtra(Offtime.KEY_PROFILE_ID, profileId)
				.putExtra(Offtime.KEY_DURATION, duration);

        ctx.sendBroadcast(intent);
		Log.d(TAG, "broadcast intent sent");

		return true;
	}

	public boolean start(long profileId, long startTime, long endTime) {
		Log.d(TAG, "start " + profileId + ", " + startTime + ", " + endTime);

		long now = System.currentTimeMillis();

		// Example: with now = 1000, start 1500 and end 1500 passes because an equal end is
		// allowed, while start 900 fails because it is already in the past.
		if(startTime < now || endTime < startTime) {
            Log.w(TAG, "Invalid start or end time: " + startTime + " / " + endTime);
			return false;
		}

        Intent intent = new Intent(Offtime.ACTION_PROFILE_SCHEDULE)
				.putExtra(Offtime.KEY_PROFILE_ID, profileId)
				.putExtra(Offtime.KEY_START_TIME, startTime)
				.putExtra(Offtime.KEY_END_TIME, endTime);

        ctx.sendBroadcast(intent);
		Log.d(TAG, "broadcast intent sent");

		return true;
	}

	/**
	 * Returns true once the broadcast is sent, whether or not any receiver acts on it.
	 */
	public boolean stop(long profileId) {
		Log.d(TAG, "stop " + profileId);

		Intent intent = new Intent(Offtime.ACTION_PROFILE_STOP)
				.putExtra(Offtime.KEY_PROFILE_ID, profileId);

		ctx.sendBroadcast(intent);
		Log.d(TAG, "broadcast intent sent");

		return true;
	}

    /**
     * Sends the toggle action with only the id, so the receiver alone decides whether that means
     * starting or stopping.
     */
    public boolean toggle(long profileId) {
        Log.d(TAG, "toggle " + profileId);

        Intent intent = new Intent(Offtime.ACTION_PROFILE_TOGGLE)
                .putExtra(Offtime.KEY_PROFILE_ID, profileId);

        ctx.sendBroadcast(intent);
        Log.d(TAG, "broadcast intent sent");

        return true;
    }

	public List<ProfileDesc> getProfiles() {
		Log.d(TAG, "getProfiles");

		List<ProfileDesc> list = new ArrayList<ProfileDesc>();

		ContentResolver cr = ctx.getContentResolver();
		// Null here means no provider with this authority is available, which yields an empty
		// list.
		ContentProviderClient cpc = cr.acquireContentProviderClient(Offtime.PROFILES_AUTH);

		if(cpc == null) {
			return list;
		}

		Cursor cursor = null;

		try {
			Uri uri = Uri.parse(ContentResolver.SCHEME_CONTENT + "://"
					+ Offtime.PROFILES_AUTH + "/" + Offtime.PROFILES_PATH);

			cursor = cpc.query(uri, null, null, null, null);

			if(cursor != null) {
				while(cursor.moveToNext()) {
					// Columns are read by position, with 0 as the id and 1 as the name, so the
					// provider must keep this order.
					list.add(new ProfileDesc(cursor.getLong(0), cursor.getString(1)));
				}
			}

		} catch (Exception e) {
			// Any failure is logged and swallowed, so the caller gets whatever rows were read
			// before it happened.
			Log.e(TAG, "Error getting profiles", e);

		} finally {
			if(cursor != null)
				cursor.close();

			// Runs on every path after a client was acquired, after the cursor is closed.
			cpc.release();
		}

		return list;
	}

	/**
	 * Returns null when there is no provider, no row or an error. With several rows the last one
	 * wins, because each pass overwrites result.
	 */
	public ProfileDesc getRunningProfile() {
		ProfileDesc result = null;

		ContentResolver cr = ctx.getContentResolver();
		ContentProviderClient cpc = cr.acquireContentProviderClient(Offtime.PROFILES_AUTH);

		if(cpc == null) {
			return result;
		}

		Cursor cursor = null;

		try {
			Uri uri = Uri.parse(ContentResolver.SCHEME_CONTENT + "://"
					+ Offtime.PROFILES_AUTH + "/" + Offtime.RUNNING_PROFILE_PATH);

			cursor = cpc.query(uri, null, null, null, null);

			if(cursor != null) {
				while(cursor.moveToNext()) {
					result = new ProfileDesc(cursor.getLong(0), cursor.getString(1));
				}
			}

		} catch (Exception e) {
			Log.e(TAG, "Error getting running profile", e);

		} finally {
			if(cursor != null)
				cursor.close();

			cpc.release();
		}

		return result;
	}

	/**
	 * The profile id becomes the last path segment, for example allowedPackages/3. Only column 0,
	 * the package name, is read from each row.
	 */
	public List<String> getAllowedPackages(int profileId) {
		List<String> list = new LinkedList<String>();

		ContentResolver cr = ctx.getContentResolver();
		ContentProviderClient cpc = cr.acquireContentProviderClient(Offtime.PROFILES_AUTH);

		if(cpc == null) {
			return list;
		}

		Cursor cursor = null;

		try {
			Uri uri = Uri.parse(ContentResolver.SCHEME_CONTENT + "://"
					+ Offtime.PROFILES_AUTH + "/" + Offtime.ALLOWED_PACKAGES_PATH
                    + "/" + profileId);

			cursor = cpc.query(uri, null, null, null, null);

			if(cursor != null) {
				while(cursor.moveToNext()) {
					list.add(cursor.getString(0));
				}
			}

		} catch (Exception e) {
			Log.e(TAG, "Error getting blocked packages list", e);

		} finally {
			if(cursor != null)
				cursor.close();

			cpc.release();
		}

		return list;
	}

    /**
     * Builds the path isPackageAllowed/<package>/<profile> and treats the value 1 in column 0 as
     * allowed. Any other value, no row, a missing provider or an error gives false.
     */
    public boolean isPackageAllowed(String packageName, int profileId) {
        boolean result = false;

        ContentResolver cr = ctx.getContentResolver();
        ContentProviderClient cpc = cr.acquireContentProviderClient(Offtime.PROFILES_AUTH);

        if(cpc == null) {
            return result;
        }

        Cursor cursor = null;

        try {
            Uri uri = Uri.parse(ContentResolver.SCHEME_CONTENT + "://"
                    + Offtime.PROFILES_AUTH + "/" + Offtime.IS_PACKAGE_ALLOWED_PATH
                    + "/" + packageName
                    + "/" + profileId);

            cursor = cpc.query(uri, null, null, null, null);

            if(cursor != null) {
                while(cursor.moveToNext()) {
                    result = 1 == cursor.getInt(0);
                }
            }

        } catch (Exception e) {
            Log.e(TAG, "Error checking if package is allowed", e);

        } finally {
            if(cursor != null)
                cursor.close();

            cpc.release();
        }

        return result;
    }
}
