/*
 * Owns the app's single SQLite database. A lazily created singleton opens it by name at schema
 * version 19, builds new databases from a versioned create script, and upgrades older ones by
 * running one update script per version step. Opening for read or write and copying the file to or
 * from a stream share one reentrant lock, so a backup or restore cannot interleave with another
 * thread opening the database. Writable connections turn on foreign key enforcement each time they
 * open. The 13-to-14 step also moves whitelisted contact numbers to lookup keys through the device
 * contact provider.
 */
package co.oblatia.lifestyle.core.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import co.oblatia.lifestyle.core.contact.ContactProvider;
import co.oblatia.lifestyle.core.ctx.GlobalContext;
import co.oblatia.lifestyle.core.other.analytics.AnalyticsFactory;
import co.oblatia.lifestyle.core.util.Log;
import co.oblatia.lifestyle.core.util.UserMessages;
import co.oblatia.lifestyle.core.util.Util;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class SQLiteSchemaBuilder extends SQLiteOpenHelper
{
    /**
     * Databases older than version 9 are upgraded as if they were version 9, so the first script
     * ever run is update_9_to_10.sql.
     */
    private static final int MIN_SUPPORTED_OLD_VERSION = 9;
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on existing databases and selects
     * create_<N>.sql for new ones, so matching script assets are needed.
     */
    public static final int DB_VERSION = 19;
	private static final String DB_NAME = "offtime.db";

    private static SQLiteSchemaBuilder instance;

    public static final String TAG = "DB";

    private Context ctx;

    // Guards database access while it is being backed up or restored
    private Lock dbBackupRestoreLock = new ReentrantLock();

    /**
     * Synchronized so that concurrent first calls share one instance. It reads GlobalContext,
     * which must already hold a context at the first call.
     */
    public static synchronized SQLiteSchemaBuilder getBuilder()
	{
        if (instance == null)
        {
            instance = new SQLiteSchemaBuilder(GlobalContext.getCtx());
        }

		return instance;
	}

	private SQLiteSchemaBuilder(Context context)
	{
		super(context, DB_NAME, null, DB_VERSION);
		Log.d(TAG, "SQLiteSchemaBuilder");
        this.ctx = context;
	}

    @Override
    public SQLiteDatabase getWritableDatabase() {
        // Blocks opening while copyDBTo or copyDBFrom runs on another thread. The lock is
        // reentrant, which lets those methods call this one while already holding it.
        dbBackupRestoreLock.lock();
        try {
            return super.getWritableDatabase();
        } catch (SQLiteException e) {
            // Open failures are reported together with the database file path and then rethrown
            // unchanged to the caller.
            AnalyticsFactory
                    .getAnalytics()
                    .exception("db", "cannot-open-writable: " + ctx.getDatabasePath(DB_NAME).getAbsolutePath(), e);
            throw e;
        } finally {
            dbBackupRestoreLock.unlock();
        }
    }

    @Override
    public SQLiteDatabase getReadableDatabase()
    {
        dbBackupRestoreLock.lock();
        try {
            return super.getReadableDatabase();
        } finally {
            dbBackupRestoreLock.unlock();
        }
    }

    /**
     * Closes the open database, then copies its file into fos and returns false on any exception.
     * On success the channel of fos is closed here, which closes fos too.
     */
    public boolean copyDBTo(FileOutputStream fos)
    {
        dbBackupRestoreLock.lock();
        FileChannel in, out;
        boolean bSuccess = false;
        try
        {
            // Closing the connection first means the copy is taken with no connection open; a
            // later getWritableDatabase call reopens it.
            this.getWritableDatabase().close();
            FileInputStream fis = new FileInputStream(ctx.getDatabasePath(DB_NAME));

            in = fis.getChannel();
            out = fos.getChannel();
            // Copies the whole source, in.size() bytes, starting at position 0 of the destination.
            out.transferFrom(in, 0, in.size());
            out.close();
            in.close();
            fis.close();

            bSuccess = true;
        }
        catch (Exception e)
        {
            Log.e(TAG, "backupFullDB", e);
        }
        finally
        {
            Log.d(TAG, "backupFullDB - Cleanup");
            dbBackupRestoreLock.unlock();
        }
        return bSuccess;
    }

    /**
     * Copies a given database in the DB location
     * @param fis db
     * @return true if no exception was thrown while copying it (no integrity check done)
     */
    public boolean copyDBFrom(FileInputStream fis)
    {
        dbBackupRestoreLock.lock();
        FileChannel in, out;
        boolean bSuccess = false;
        try
        {
            this.getWritableDatabase().close();
            // Opening the database path for output truncates the existing file before the incoming
            // bytes are written.
            FileOutputStream fos = new FileOutputStream(ctx.getDatabasePath(DB_NAME));

            in = fis.getChannel();
            out = fos.getChannel();
            out.transferFrom(in, 0, in.size());
            out.close();
            fos.close();
            in.close();

            bSuccess = true;
        }
        catch (Exception e)
        {
            Log.e(TAG, "copyDBFrom", e);
            bSuccess = false;
        }
        finally
        {
            Log.d(TAG, "backupFullDB - Cleanup");
            dbBackupRestoreLock.unlock();
        }
        return bSuccess;
    }

    @Override
    public void onOpen(SQLiteDatabase db)
    {
        super.onOpen(db);
        Log.i(TAG, "Opening Database");
        if (!db.isReadOnly())
        {
            // Enable foreign key constraints
            db.execSQL("PRAGMA foreign_keys=ON;");
        }
    }

    @Override
	public void onCreate(SQLiteDatabase db)
	{
        Log.i(TAG, "Creating OFFTIME database");
        // A new database is built only from create_19.sql. Throwing on failure keeps
        // SQLiteOpenHelper from recording version 19 for an incomplete schema.
        if (!SQLUtils.execSqlFile(ctx, db, "create_" + DB_VERSION + ".sql")) {
            throw new SQLiteException("Failed to run create_" + DB_VERSION + ".sql");
        }
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
        Log.i(TAG, "Upgrading OFFTIME database v" + oldVersion + " -> v" + newVersion);
        boolean upgradeSuccess = false;
        try {
            // Example: oldVersion 12 and newVersion 19 run update_12_to_13.sql through
            // update_18_to_19.sql in order, seven scripts in all; an oldVersion of 5 starts at 9.
            int v = Math.max(oldVersion, MIN_SUPPORTED_OLD_VERSION);
            while (v < newVersion) {
                // The pre-increment inside the log call advances v, so below v-1 and v name the
                // step just taken.
                Log.i(TAG, v + " -> " + ++v);
                String file = String.format(Locale.US, "update_%d_to_%d.sql", v-1, v);
                if (!SQLUtils.execSqlFile(ctx, db, file)) {
                    throw new SQLiteException("Failed to run " + file);
                }
                // Do upgrade from 13 to 14
                if (v-1 == 13) {
                    // Called only after update_13_to_14.sql has run, since it inserts into
                    // profile_contact and sets profile.acceptUnknown.
                    update13To14(db);
                }
            }

            upgradeSuccess = true;
            AnalyticsFactory.getAnalytics().customEvent("db", "upgrade", newVersion);
        } catch (Exception e) {
            AnalyticsFactory.getAnalytics().exception("db-upgrade", "upgrade failed", e);
            // Wrapping the failure makes opening the database fail rather than leaving a partly
            // upgraded schema marked as the current version.
            throw new RuntimeException("DB upgrade failed", e);
        } finally {
            if (!upgradeSuccess) {
                // Only development builds show a message; the failure has already been reported
                // and rethrown.
                if (GlobalContext.getFlags().IS_DEV_VERSION)
                    UserMessages.showMessage(ctx, "DB Upgrade failed!");
            }
        }
	}

    /**
     * Converts the contacts stored in a version 13 database to the native Contact
     * lookup method. A cursor is used to go through them.
     *
     * This method will:
     *  - Go through profiles in order
     *  - Check the whitelisted contacts and their numbers
     *  - Insert in the new profile_contact table the lookup key of each matched number
     *  - Mark the profiles that had the unknown number whitelisted as accepting unknown calls
     */
    private void update13To14(SQLiteDatabase db)
    {
        Log.d(TAG, "update13To14");

        // One row per stored number, grouped by profile, then whitelist, then contact.
        String query = "SELECT p.id, c.name, n.number"
                + " FROM number as n"
                + " INNER JOIN contact as c ON n.contactId = c.id"
                + " INNER JOIN whitelist as w ON c.whitelistId = w.id"
                + " INNER JOIN profile as p ON w.profileId = p.id"
                + " ORDER BY p.id, w.id, c.id";

        Cursor cursor = db.rawQuery(query, null);
        if (cursor == null) {
            Log.w(TAG, "update13To14 -> null cursor");
            return;
        }

        List<Long> acceptUnkProfiles = new ArrayList<>();
        Set<String> unkContacts = new HashSet<>();
        ContactProvider provider = new ContactProvider(ctx);
        ContentValues values;
        try {
            values = new ContentValues();
            long profileId;
            String contactName;
            String contactNumber;
            while (cursor.moveToNext()) {
                int index = 0;
                // Table profile
                profileId = cursor.getLong(index++);

                // Table contact
                contactName = cursor.getString(index++);

                // Table number
                contactNumber = cursor.getString(index++);

                // Update contact to new model
                Log.v(TAG, "Updating contact " + contactName + "/" + contactNumber + " in profile "
                        + profileId);

                // This sentinel number marks its profile for acceptUnknown, and the same row still
                // goes through the lookup below.
                if (contactNumber.equals("unkown_number")) {
                    acceptUnkProfiles.add(profileId);
                }

                // Each stored number is resolved through the device contacts. A match stores that
                // contact's lookupKey for the profile, and a miss skips the row.
                ContactProvider.PhoneContact contact = provider.lookupNumber(contactNumber);
                if (contact == null) {
                    // No contact is associated to this record, so it is dropped
                    // and remembered in unkContacts
                    Log.w(TAG, "Unknown stored contact " + contactName + ", " + contactNumber);
                    unkContacts.add(contactNumber);
                    continue;
                }

                values.put("profileId", profileId);
                values.put("lookupKey", contact.lookupKey);
                db.insert("profile_contact", null, values);
                Log.v(TAG, "Contact updated!");
                // Cleared after each insert so the next row starts empty; skipped rows never put
                // anything in it.
                values.clear();
            }
        } catch (Exception e) {
            // An exception stops the loop but not the migration: inserts already made remain and
            // the acceptUnknown update below still runs.
            Log.e(TAG, "Error updating 13 -> 14: " + e.getMessage(), e);
        } finally {
            cursor.close();
        }

        // Add acceptUnknown
        values = new ContentValues();
        values.put("acceptUnknown", true);

        if (acceptUnkProfiles != null && !acceptUnkProfiles.isEmpty()) {
            List<String> profileIds = new ArrayList<>();
            for (long pid : acceptUnkProfiles) {
                profileIds.add(Long.toString(pid));
            }

            Log.i(TAG, "Updating profiles accepting unknown calls");
            // Binds one placeholder per collected id as its string form, e.g. profiles 2 and 5
            // bind {"2","5"}. A profile listed twice is simply matched once by IN.
            db.update("profile", values, " id in ("
                    + Util.buildSQLPlaceholders(acceptUnkProfiles.size()) + ") ",
                    profileIds.toArray(new String[0]));
        }

        // Logged on every run and lists the numbers that matched no contact; an empty set prints
        // as [].
        Log.w(TAG, "Could not convert contacts: " + Arrays.toString(unkContacts.toArray()));
    }
}
