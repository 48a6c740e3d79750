/*
 * Stores and loads profiles in a local SQLite database, where each profile row owns one blockages
 * row, one whitelist row with contacts and their numbers, and one blacklist row with apps. Reads
 * go through getProfile, which builds the profile and its blockages from the current cursor row,
 * and then prepareProfile, which fills both lists and deactivates profiles whose end time has
 * passed. Writes go through saveOrUpdate, which inserts a temporary profile with all child rows or
 * updates an existing one. An update rewrites the child lists by deleting their rows and inserting
 * them again from the in-memory objects. saveProfile, removeContactFromWhiteList and the update
 * paths also push the profile into the GlobalContext cache, which profileNameExists reads.
 */
package com.oblatia.rp1.core.db.profile;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.oblatia.rp1.core.app.App;
import com.oblatia.rp1.core.calendar.CalendarProvider;
import com.oblatia.rp1.core.contact.Contact;
import com.oblatia.rp1.core.contact.ContactNumber;
import com.oblatia.rp1.core.ctx.GlobalContext;
import com.oblatia.rp1.core.db.BaseDataAccess;
import com.oblatia.rp1.core.exception.NoRelatedIdException;
import com.oblatia.rp1.core.log.Logger;
import com.oblatia.rp1.core.profile.Profile;
import com.oblatia.rp1.core.profile.dto.BlackList;
import com.oblatia.rp1.core.profile.dto.Blockages;
import com.oblatia.rp1.core.profile.dto.WhiteList;
import com.oblatia.rp1.core.proxy.CoreProxyFactory;
import com.oblatia.rp1.core.util.Util;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Set;

/**
 * Provides means to save/retrieve profile information. Profiles are saved to a
 * local sqlite database. When a profile object is persisted, the entire 
 * profile hierarchy is saved to the database. In this sense, one save call 
 * will usually mean several write operation to the local storage. To make this 
 * more performant, and to provide rollback, we use database transactions.
 */
public class ProfileProvider extends BaseDataAccess {
	private final static String TAG = "ProfileProvider";
	/* table names */
	private static final String PROFILE_TABLE = "profile";
	private static final String NUMBER_TABLE = "number";
	private static final String CONTACT_TABLE = "contact";
	private static final String WHITELIST_TABLE = "whitelist";
	private static final String BLACKLIST_TABLE = "blacklist";
	private static final String BLOCKAGES_TABLE = "blockages";
	private static final String APP_TABLE = "app";

	private static final String PROFILE_STATE_COLUMN = "state";
	/**
	 * State 0 marks a live profile; getList and the name check only see rows in this state.
	 */
	private static final int PROFILE_STATE_ACTIVE = 0;

	/* constants for columns */
	private static final String ACTIVE_PROFILES_SELECT = PROFILE_STATE_COLUMN
			+ " = " + PROFILE_STATE_ACTIVE;
	private static final String WHERE_BLACKLIST_ID = "blacklistId = ?";
	private static final String WHERE_ID = "id = ?";
	private static final String WHERE_CONTACT_ID = "contactId = ?";
	private static final String WHERE_WHITELIST_ID = "whitelistId = ?";
	private static final String WHERE_PROFILE_ID = "profileId = ?";
	/**
	 * The state is bound as a string parameter, so callers pass Integer.toString of the state; any
	 * returned row means the name is taken.
	 */
	private static final String SELECT_NAME_EXISTS = "SELECT NAME FROM "
			+ PROFILE_TABLE + " WHERE NAME = ? AND " + PROFILE_STATE_COLUMN
			+ " = ? LIMIT 1";
	private static final String SELECT_WHITELISTED_NUMBERS = "select number from "
			+ NUMBER_TABLE
			+ " n inner join "
			+ CONTACT_TABLE
			+ " c on c.id = n.contactid inner join "
			+ WHITELIST_TABLE
			+ " w on w.id = c.whitelistid where w.profileid = ?";
	/**
	 * Matches the number exactly as stored, so a differently formatted number for the same line is
	 * not found.
	 */
	private static final String CHECK_IF_WHITELISTED = "select * from whitelist w inner join contact c on w.id = c.whitelistid inner join number n on n.contactid = c.id where w.profileid = ? and n.number = ?";
	private static final String INSERT_WHITELIST_CONTACT = "insert into contact(whitelistId, name) values (?,?);";
	private static final String INSERT_WHITELIST_NUMBER = "insert into number(contactId, number) values (?,?);";

	/**
	 * Written to the isSelected column; get() matches the selected value as the string "1".
	 */
	private static final int PROFILE_UNSELECTED = 0;
	private static final int PROFILE_SELECTED = 1;

	private static final String NAME_FIELD = "name";
	private static final String IS_AUTO_REPLY_FIELD = "isAutoReply";
	private static final String IS_MOBILE_DATA_FIELD = "isMobileData";
	private static final String IS_ACTIVE_FIELD = "isActive";
	private static final String IS_SELECTED_FIELD = "isSelected";
	private static final String IS_SOFTBLOCK_FIELD = "isSoftblock";
	private static final String START_TIME_FIELD = "startTime";
	private static final String END_TIME_FIELD = "endTime";
	private static final String PERSISTENCE_LEVEL_FIELD = "persistenceLevel";
	private static final String RINGTONE_LEVEL_FIELD = "ringtoneLevel";
	private static final String AUTOREPLY_LEVEL_FIELD = "autoreplyLevel";
	private static final String REPLYMSG_FIELD = "replymsg";
	private static final String IS_NOTIFICATION_OFF_FIELD = "isNotificationOff";

	/**
	 * Deleting only sets the state column to this value, so the row and its child rows stay in the
	 * database.
	 */
	private static final int PROFILE_STATE_DELETED = 1;
	/**
	 * Ids are assigned by the code as MAX(id) + 1 rather than left to SQLite, because
	 * insertProfile needs the id before it writes the child rows.
	 */
	private static final String GET_NEW_ID_QUERY = "SELECT MAX(id) FROM profile;";

	public ProfileProvider(Context ctx) {
		super(ctx);
	}

	/**
	 * Saves the profile information to the local persistence and puts it into
	 * the profile cache. Temporary profiles are inserted, all others updated.
	 * 
	 * @param profile
	 */
	public void saveProfile(Profile profile) {
		Log.d(TAG, "save " + profile.getName());
		// The database is written before the cache is updated, so the cache holds the profile with
		// any changes saveOrUpdate made, such as a cleared notification flag.
		saveOrUpdate(profile);

		GlobalContext.getCtx().setProfileInCache(profile);
	}

	public boolean isValidProfileName(String profileName) {
		// Rejects null and "" but accepts whitespace, so " " passes if no live profile has that
		// name.
		return profileName != null && !profileName.equals("")
				&& !profileNameExists(profileName);
	}

	public boolean profileNameExists(String profileName) {
		// Relies on the cache holding a profile; a name equal to the cached one is treated as free
		// so renaming a profile to its own name passes validation.
		Profile cachedProfile =  GlobalContext.getCtx().getProfileFromCache();
		
		// allows set profile name to the same value
		if (cachedProfile.getName().equals(profileName)) {
			return false;
		} else {
			// Only live profiles are searched, so the name of a deleted profile can be reused.
			Cursor cur = getDataBase().rawQuery(
					SELECT_NAME_EXISTS,
					new String[] { profileName,
							Integer.toString(PROFILE_STATE_ACTIVE) });
			boolean exists = cur != null && cur.moveToFirst();
			return exists;
		}
	}

	public List<Profile> getList() {
		Log.d(TAG, "getList");
		List<Profile> list = new ArrayList<Profile>();
		// Rows with a deleted state are excluded here, unlike get(id) and get(), which do not
		// filter on state.
		Cursor cur = getDataBase().query(PROFILE_TABLE, null, ACTIVE_PROFILES_SELECT,
				null, null, null, null);

		while (cur.moveToNext()) {
			Profile profile = getProfile(cur);
			// getProfile returns null when reading a row throws, so one bad row is skipped instead
			// of failing the whole list.
			if (profile == null) {
				Log.w(TAG, "null profile from query, skipping");
			} else {
				list.add(profile);
			}
		}
		cur.close();

		// Preparing runs after the profile cursor is closed; prepareProfile opens its own cursors
		// and may write back an expired profile.
		for (Profile profile : list) {
			prepareProfile(profile);
		}

		return list;
	}

	/**
	 * Gets the profile associated to the <code>id</code>. If no such profile
	 * exists, <code>null</code> is returned.
	 */
	public Profile get(long id) {
		Cursor cur = getDataBase().query(PROFILE_TABLE, null, WHERE_ID,
				new String[] { Long.toString(id) }, null, null, null);
		Profile profile = null;
		try {
			if (cur.moveToFirst()) {
				profile = getProfile(cur);
				if (profile != null) {
					prepareProfile(profile);
				}
			}
		} finally {
			if (cur != null) {
				cur.close();
			}
		}
		return profile;
	}

	public Profile get() {
		Profile profile = null;
		// If several rows are marked selected, only the first one returned by the query is used;
		// selectProfile together with unselectProfiles keeps this to one row.
		Cursor cur = getDataBase().query(PROFILE_TABLE, null, IS_SELECTED_FIELD + " = ?",
				new String[] { "1" }, null, null, null);
		if (!cur.moveToFirst()) {
			cur.close();
		} else {
			profile = getProfile(cur);
			cur.close();
			if (profile != null) {
				prepareProfile(profile);
			}
		}

		return profile;
	}

	public boolean isContactOnWhiteList(long profileId, String number) {
		Cursor cur = getDataBase().rawQuery(CHECK_IF_WHITELISTED,
				new String[] { Long.toString(profileId), number });
		boolean contains = cur != null && cur.moveToFirst();
		cur.close();
		return contains;
	}

	public List<String> getWhiteListedNumbers(long profileId) {
		List<String> numbers = new ArrayList<String>();
		Cursor cur = getDataBase().rawQuery(SELECT_WHITELISTED_NUMBERS,
				new String[] { Long.toString(profileId) });

		while (cur.moveToNext()) {
			numbers.add(cur.getString(cur
					.getColumnIndexOrThrow("number")));
		}

		cur.close();
		return numbers;
	}

	public void removeContactFromWhiteList(Contact oldContact) {
		Profile profile = get();
		// Uses the whitelist id that fillWhitelist set on the selected profile during get().
		String whitelistId = Long.toString(profile.getWhiteList().getId());
		for (ContactNumber oldNumberFromContact : oldContact.getNumbersAsArray()) {
			// Deletes each matching number from every contact of this whitelist, not only from the
			// contact being removed, because the subquery selects all contact ids of the
			// whitelist.
			getDataBase().delete(NUMBER_TABLE, "number = ? AND contactId IN (SELECT id FROM "
					+ CONTACT_TABLE + " WHERE " + WHERE_WHITELIST_ID + ")",
					new String[] { oldNumberFromContact.getNumber(), whitelistId });
		}

		// Contacts are matched by name within this whitelist, so two contacts with the same name
		// are both removed.
		getDataBase().delete(CONTACT_TABLE, NAME_FIELD + " = ? AND " + WHERE_WHITELIST_ID,
				new String[] { oldContact.getName(), whitelistId });

		WhiteList whiteList = profile.getWhiteList();
		// Keeps the in-memory whitelist in step with the deleted rows before the cache is
		// refreshed.
		whiteList.remove(oldContact);

		GlobalContext.getCtx().setProfileInCache(profile);
	}

	public boolean isAppOnBlackList(String pkg) {
		// Checks every app row regardless of blacklist or profile, so a package blacklisted by any
		// profile counts.
		Cursor cur = getDataBase().query(APP_TABLE, null, "pkg = ?",
				new String[] { pkg }, null, null, null);
		boolean contains = cur != null && cur.moveToFirst();
		cur.close();
		return contains;
	}

	public void unselectProfiles() {
		Log.d(TAG, "unselectProfiles");
		ContentValues values = new ContentValues();
		values.put("isSelected", PROFILE_UNSELECTED);

		// A null where clause updates every profile row, including deleted ones.
		getDataBase().update(PROFILE_TABLE, values, null, null);

	}

	public void addAllContactsToList(List<Contact> contacts) {
		Logger.log("addAllContactsToList start");
		String insertContact = INSERT_WHITELIST_CONTACT;
		String insertNumber = INSERT_WHITELIST_NUMBER;

		SQLiteDatabase db = getDataBase();
		Profile p = get();
		db.beginTransaction();
		try {
			// Each statement is compiled once and reused; binding again overwrites the previous
			// values before each execute.
			SQLiteStatement insertContactStatement = db
					.compileStatement(insertContact);
			SQLiteStatement insertNumberStatement = db
					.compileStatement(insertNumber);

			for (Contact contact : contacts) {
				Logger.log("PP: "+ contact.getPhotoId());
				// The whitelist id comes from the selected profile loaded above, so get() must
				// find a selected profile.
				insertContactStatement.bindLong(1, p.getWhiteList().getId());
				insertContactStatement.bindString(2, contact.getName());
				p.getWhiteList().addToList(contact);
				// The new contact row id becomes the contactId bound for each of its numbers.
				long id = insertContactStatement.executeInsert();

				for (ContactNumber number : contact.getNumbers()) {
					insertNumberStatement.bindLong(1, id);
					insertNumberStatement.bindString(2, number.getNumber());
					insertNumberStatement.execute();
				}
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		// save whole profile instead of only contacts

		saveProfile(p);
		Logger.log("addAllContactsToList end");

	}

	public void removeAllContactsFromList() {

		Profile p = get();
		// Only the in-memory set is cleared; saveProfile then rewrites the whitelist rows from the
		// empty set, which removes every contact and number row.
		p.getWhiteList().getList().clear();

		saveProfile(p);
	}

	/**
	 * Converts an int database column to a boolean according to C convention,
	 * e.g. {@code false} if int == 0, {@code true} otherwise.
	 */
	private boolean getBooleanColumn(Cursor cur, String col) {
		int idx = cur.getColumnIndexOrThrow(col);
		// For example, a stored 1 or 2 reads as true and 0 reads as false; getValues stores
		// booleans through ContentValues, which SQLite keeps as 1 or 0.
		return cur.getInt(idx) != 0;
	}

	/**
	 * Recreates a new profile object, filled out with the given data.
	 */
	private Profile getProfile(Cursor cur) {
		Log.d(TAG, "getProfile");
		Profile profile = null;
		// this should never really happen...
		if (cur == null) {
			Log.w(TAG, "Cursor is null, returning null");
		} else {
			try {
				// Columns are looked up by name, so a missing column throws here and is turned
				// into a null profile by the catch below.
				long id = cur.getLong(cur.getColumnIndexOrThrow("id"));
				String name = cur.getString(cur
						.getColumnIndexOrThrow(NAME_FIELD));
				Log.d(TAG, String.format("getProfile %s (%d)", name, id));

				boolean isAutoReply = getBooleanColumn(cur, IS_AUTO_REPLY_FIELD);
				boolean isMobileDataOff = getBooleanColumn(cur,
						IS_MOBILE_DATA_FIELD);
				boolean isSoftblock = getBooleanColumn(cur, IS_SOFTBLOCK_FIELD);
				boolean isActive = getBooleanColumn(cur, IS_ACTIVE_FIELD);
				boolean isSelected = getBooleanColumn(cur, IS_SELECTED_FIELD);
				long endTime = Util.getLongFromCur(cur, END_TIME_FIELD);
				long startTime = Util.getLongFromCur(cur, START_TIME_FIELD);
				boolean isNotificationOff = getBooleanColumn(cur,
						IS_NOTIFICATION_OFF_FIELD);

				Profile.PersistenceLevel persistenceLevel = Profile.PersistenceLevel.get(Util
						.getIntFromCur(cur, PERSISTENCE_LEVEL_FIELD));
				Profile.RingtoneLevel ringtoneLevel = Profile.RingtoneLevel.get(Util
						.getIntFromCur(cur, RINGTONE_LEVEL_FIELD));
				Profile.AutoReplyLevel autoreplyLevel = Profile.AutoReplyLevel.get(Util
						.getIntFromCur(cur, AUTOREPLY_LEVEL_FIELD));
				String replyMessage = cur.getString(cur
						.getColumnIndexOrThrow(REPLYMSG_FIELD));

				// Runs a further query per profile row; the blockages are passed into the
				// constructor rather than filled later.
				Blockages blockages = getBlockages(id);
				// watch out for the order of the parameters!
				profile = new Profile(id, name, isAutoReply, isMobileDataOff,
						isSoftblock, isActive, isSelected, endTime, startTime,
						blockages, replyMessage, persistenceLevel,
						ringtoneLevel, autoreplyLevel, isNotificationOff);
			} catch (Exception e) {
				// Any failure, including one from getBlockages, is logged and the method returns
				// null.
				Log.e(TAG, "Could not retrieve profile from db: "
						+ e.getMessage());
			}
		}
		return profile;
	}

	/**
	 * A profile needs to complete a set of activities before it can be fully
	 * used.
	 * 
	 * @param profile
	 */
	private void prepareProfile(Profile profile) {
		Log.d(TAG, "prepareProfile " + profile.getName());
		// Both lists must be filled before updateEndTimeWhenExceeded, because that method may save
		// the profile and an update rewrites the lists from memory.
		fillWhitelist(profile);
		fillBlacklist(profile);
		updateEndTimeWhenExceeded(profile);
	}

	private void updateEndTimeWhenExceeded(Profile profile) {
		long now = System.currentTimeMillis();
		// for 24h
		Calendar calendar = Calendar.getInstance();
		long instanceTimeInMillis = calendar.getTimeInMillis();

		Logger.log("24H: checking after db ? ");
		// The second clause ignores isActive: for example with end time 1000 and now 2000, an
		// inactive profile is still set inactive and saved again on every load.
		if ((profile.isActive() && profile.getEndTime() < now)
				|| profile.getEndTime() < instanceTimeInMillis) {
			Log.d(TAG, "profile temporary? " + profile.isTemporary());
			profile.setActive(false);
			// Writes straight to the database without refreshing the cache, and may trigger the
			// notification confirmation in saveOrUpdate.
			saveOrUpdate(profile);
			Logger.log("24H: End date exceeded, profile is stopped... now: "
					+ new Timestamp(now) + ", now 2: " + new Timestamp(instanceTimeInMillis)
					+ ", end time: " + new Timestamp(profile.getEndTime()));
		}
	}

	private Blockages getBlockages(long profileId) {
		Log.d(TAG, "getBlockages profileId: " + profileId);
		// Expects one blockages row per profile; only the first row is read.
		Cursor cur = getDataBase().query(BLOCKAGES_TABLE, null, WHERE_PROFILE_ID,
				new String[] { Long.toString(profileId) }, null, null, null);
		cur.moveToFirst();
		boolean isCallBlocked = Util.convIntToBool(cur,
				"isCallBlocked");
		boolean isSmsBlocked = Util.convIntToBool(cur,
				"isSmsBlocked");
        boolean isSyncBlocked = Util.convIntToBool(cur,
                "isSyncBlocked");
		cur.close();
		return new Blockages(isCallBlocked, isSmsBlocked, isSyncBlocked);
	}

	private void fillWhitelist(Profile profile) {
		// Expects one whitelist row per profile; only the first row is read.
		Cursor cur = getDataBase().query(WHITELIST_TABLE, null, WHERE_PROFILE_ID,
				new String[] { Long.valueOf(profile.getId()).toString() }, null,
				null, null);

		cur.moveToFirst();
		boolean isBlockActive = Util.convIntToBool(cur,
				"isBlockActive");
		long whitelistId = cur.getLong(cur.getColumnIndexOrThrow("id"));

		cur.close();
		profile.getWhiteList().setBlockActive(isBlockActive);
		// The id stored here is what updateWhitelist and removeContactFromWhiteList later use to
		// find this whitelist's rows.
		profile.getWhiteList().setId(whitelistId);
		fillCallers(profile.getWhiteList(), whitelistId);
	}

	private void fillCallers(WhiteList whiteList, Long whitelistId) {
		Cursor cur = getDataBase().query(CONTACT_TABLE, null, WHERE_WHITELIST_ID,
				new String[] { whitelistId.toString() }, null, null, null);

		while (cur.moveToNext()) {
			long id = cur.getLong(cur.getColumnIndexOrThrow("id"));
			String name = Util.getStringFromCur(cur, NAME_FIELD);
			// Contacts for which newContact returns null are skipped together with their numbers.
			Contact contact = Contact.newContact(name);
			if (contact != null) {
				fillNumber(contact, id);
				whiteList.addToList(contact);
			}
		}
		cur.close();
	}

	private void fillNumber(Contact contact, Long id) {
		Cursor cur = getDataBase().query(NUMBER_TABLE, null, WHERE_CONTACT_ID,
				new String[] { id.toString() }, null, null, null);

		while (cur.moveToNext()) {
			// Numbers for which newContactNumber returns null are dropped.
			String number = Util.getStringFromCur(cur, "number");
			ContactNumber contactNumber = ContactNumber.newContactNumber(number);
			if (contactNumber != null) {
				contact.getNumbers().add(contactNumber);
			}
		}
		cur.close();
	}

	private void fillBlacklist(Profile profile) {
		Log.d(TAG, "Loading black list for " + profile.getId());
		Cursor cur = getDataBase().query(BLACKLIST_TABLE, null, WHERE_PROFILE_ID,
				new String[] { Long.valueOf(profile.getId()).toString() },
				null, null, null);
		// A profile without a blacklist row keeps its default blacklist values and the method only
		// logs a warning.
		if (!cur.moveToFirst()) {
			Log.w(TAG, "Could not find black list for this profile");
		} else {
			boolean isBlockActive = Util.convIntToBool(cur,
					"isBlockActive");
			long blacklistId = cur.getLong(cur.getColumnIndexOrThrow("id"));
			profile.getBlackList().setBlockActive(isBlockActive);
			profile.getBlackList().setId(blacklistId);

			fillApps(profile.getBlackList(), blacklistId);
			cur.close();
		}
	}

	private void fillApps(BlackList blacklist, long blacklistId) {
		Log.d(TAG, "Loading black listed apps " + blacklistId);
		Cursor cur = getDataBase().query(APP_TABLE, null, WHERE_BLACKLIST_ID,
				new String[] { Long.toString(blacklistId) }, null, null, null);

		while (cur.moveToNext()) {
			String pkg = Util.getStringFromCur(cur, "pkg");
			String title = Util.getStringFromCur(cur, "title");
			// Apps are rebuilt from the stored package name and title only.
			App app = new App(pkg, title);
			blacklist.add(app);
		}
		cur.close();
	}

	private void saveOrUpdate(Profile profile) {
		Log.d(TAG, "saveOrUpdate " + profile.getName());
		// Turning notifications off requires confirmation from the core proxy; if it is refused,
		// the flag is cleared before anything is written.
		if (profile.isNotificationOff()) {
			boolean permitted = CoreProxyFactory.getProxy(ctx)
					.confirmNotificationHandling();
			if (!permitted) {
				profile.setNotificationOff(false);
			}
		}

		// Temporary profiles get a new row and new child rows; all others update the rows they
		// already have.
		if (profile.isTemporary()) {
			insertProfile(profile);
		} else {
			updateProfile(profile);
		}
	}

	/**
	 * The state column is left out, so an update never changes a profile's live or deleted state;
	 * insertProfile adds it separately.
	 */
	private ContentValues getValues(Profile profile) {
		ContentValues values = new ContentValues();
		values.put(NAME_FIELD, profile.getName());
		values.put(IS_ACTIVE_FIELD, profile.isActive());
		values.put(IS_SELECTED_FIELD, profile.isSelected());
		values.put(IS_AUTO_REPLY_FIELD, profile.isAutoReply());
		values.put(IS_MOBILE_DATA_FIELD, profile.isMobileDataOff());
		values.put(IS_SOFTBLOCK_FIELD, profile.isSoftblock());
		values.put(END_TIME_FIELD, profile.getEndTime());
		values.put(START_TIME_FIELD, profile.getStartTime());
		values.put(REPLYMSG_FIELD, profile.getReplyMsg());
		// Enum levels are stored by their id and read back in getProfile through the matching
		// get(int).
		values.put(PERSISTENCE_LEVEL_FIELD,
				profile.getPersistenceLevel().id);
		values.put(RINGTONE_LEVEL_FIELD, profile.getRingtoneLevel().id);
		values.put(AUTOREPLY_LEVEL_FIELD, profile.getAutoreplyLevel().id);
		values.put(IS_NOTIFICATION_OFF_FIELD, profile.isNotificationOff());

		return values;
	}

	private void insertProfile(Profile profile) {
		Log.d(TAG, "save profile: " + profile.getName());
		if (!profile.isTemporary()) {
			Log.e(TAG,
					"Attempted to insert a profile as new, but was not temporary. Should call update instead.");
		} else {
			ContentValues values = getValues(profile);
			values.put(PROFILE_STATE_COLUMN, PROFILE_STATE_ACTIVE);

			// The proxy is asked a second time here, so an insert through saveOrUpdate with the
			// flag still on consults it twice; values was already built above.
			if (profile.isNotificationOff()) {
				boolean isNotificationAccessApproved = CoreProxyFactory
						.getProxy(ctx).confirmNotificationHandling();
				if (!isNotificationAccessApproved) {
					profile.setNotificationOff(false);
				}
			}

			// With existing ids 1, 4 and 7 this gives 8.
			long profileId = getNewProfileId();
			values.put("id", profileId);

			getDataBase().insert(PROFILE_TABLE, null, values);
			// The id must be set before the child rows are saved, because saveBlockages,
			// saveWhitelist and saveBlackList read it from the profile.
			profile.setId(profileId);

			saveBlockages(profile.getBlockages(), profile);
			saveWhitelist(profile.getWhiteList(), profile);
			saveBlackList(profile.getBlackList(), profile);
			CalendarProvider calendarProvider = new CalendarProvider(ctx);
			// Each new profile also gets a calendar configuration keyed by the same id.
			calendarProvider.createNewConfig(profileId);

		}
	}

	private void updateProfile(Profile profile) {
		Log.d(TAG, "update profile: " + profile.getName() + " - "
				+ profile.getId());
		if (profile.isTemporary()) {
			Log.e(TAG,
					"Attempted to update a temporary profile. Should use insert instead.");
		} else {
			ContentValues values = getValues(profile);

			getDataBase().update(PROFILE_TABLE, values, WHERE_ID,
					new String[] { Long.toString(profile.getId()) });
			// Child rows are located by ids loaded into the profile: the profile id for blockages,
			// the whitelist id for the whitelist and the blacklist id for the blacklist.
			updateBlockages(profile.getBlockages(), profile);
			updateWhitelist(profile.getWhiteList(), profile);
			updateBlackList(profile.getBlackList());
		}
	}

	private void saveBlockages(Blockages b, Profile p) {
		long profileId = p.getId();
		Log.d(TAG, "save blockaged for profile " + profileId);
		ContentValues values = new ContentValues();
		values.put("profileId", profileId);
		values.put("isCallBlocked", b.isCallBlocked());
		values.put("isSmsBlocked", b.isSmsBlocked());
        values.put("isSyncBlocked", b.isSyncBlocked());
		getDataBase().insert(BLOCKAGES_TABLE, null, values);
	}

	private void updateBlockages(Blockages b, Profile p) {
		long profileId = p.getId();
		Log.d(TAG, "update blockaged for profile " + profileId);
		ContentValues values = new ContentValues();
		values.put("profileId", profileId);
		values.put("isCallBlocked", b.isCallBlocked());
		values.put("isSmsBlocked", b.isSmsBlocked());
        values.put("isSyncBlocked", b.isSyncBlocked());
		// profileId is also written into the values, but since the where clause matches that same
		// id the column keeps its value.
		getDataBase().update(BLOCKAGES_TABLE, values, WHERE_PROFILE_ID,
				new String[] { Long.toString(profileId) });

	}

	private void saveWhitelist(WhiteList whiteList, Profile profile) {
		long profileId = profile.getId();
		Log.d(TAG, "update WhiteList for profile " + profileId);

		ContentValues values = new ContentValues();
		values.put("profileId", profileId);
		values.put("isBlockActive", whiteList.isBlockActive());
		// The row id returned by insert becomes the whitelistId of every contact row saved next.
		long whiteListId = getDataBase().insert(WHITELIST_TABLE, null, values);

		saveContacts(whiteList.getList(), whiteListId);
	}

	private void updateWhitelist(WhiteList whiteList, Profile p) {
		long whitelistId = p.getWhiteList().getId();
		ContentValues values = new ContentValues();
		values.put("isBlockActive", whiteList.isBlockActive());
		getDataBase().update(WHITELIST_TABLE, values, WHERE_ID,
				new String[] { Long.toString(whitelistId) });

		// Replaces the list instead of merging it: all contact and number rows of this whitelist
		// are removed and inserted again, so contact row ids change on every update.
		deleteWhitelist(whitelistId);
		saveContacts(whiteList.getList(), whitelistId);
	}

	private void saveContacts(Set<Contact> contacts, long whiteListId) {
		Log.d(TAG, "list of contacts to add by saveContacts " + contacts.size());
		SQLiteDatabase db = getDataBase();
		// All contacts and numbers are written in one transaction, so a failure part way rolls
		// back the whole list; an empty set commits nothing.
		db.beginTransaction();
		try {
			for (Contact contact : contacts) {

				SQLiteStatement insertConatct = db
						.compileStatement(INSERT_WHITELIST_CONTACT);
				SQLiteStatement insertNumber = db
						.compileStatement(INSERT_WHITELIST_NUMBER);

				insertConatct.bindLong(1, whiteListId);
				insertConatct.bindString(2, contact.getName());
				// executeInsert returns the new contact row id, which links each number to its
				// contact.
				long id = insertConatct.executeInsert();

				for (ContactNumber number : contact.getNumbers()) {
					insertNumber.bindLong(1, id);
					insertNumber.bindString(2, number.getNumber());
					insertNumber.execute();
				}
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	private void deleteWhitelist(Long whitelistId) {
		Cursor cur = getDataBase().query(CONTACT_TABLE, null, WHERE_WHITELIST_ID,
				new String[] { Long.valueOf(whitelistId).toString() }, null,
				null, null);

		// Holds contact ids, collected first so the cursor is closed before any delete runs.
		List<String> numberIds = new ArrayList<String>();

		while (cur.moveToNext()) {
			numberIds.add(Long.toString(cur.getLong(cur
					.getColumnIndexOrThrow("id"))));
		}
		cur.close();

		// Numbers are deleted before their contacts because they are found only through the
		// contact id.
		for (String id : numberIds) {
			getDataBase().delete(NUMBER_TABLE, WHERE_CONTACT_ID,
					new String[] { id });
		}

		getDataBase().delete(CONTACT_TABLE, WHERE_WHITELIST_ID,
				new String[] { whitelistId.toString() });
	}

	private void saveBlackList(BlackList blacklist, Profile p) {
		long profileId = p.getId();
		Log.d(TAG, "save blacklist for profileid " + profileId);

		ContentValues values = new ContentValues();
		values.put("profileId", profileId);
		values.put("isBlockActive", blacklist.isBlockActive());

		// The new blacklist row id links the app rows written next.
		long id = getDataBase().insert(BLACKLIST_TABLE, null, values);
		saveBlackListApps(blacklist, id);
	}

	private void saveBlackListApps(BlackList blackList, long blackListId) {
		Log.i(TAG, "Saving black-listed apps " + blackListId);
		SQLiteDatabase db = getDataBase();
		// One transaction covers all app inserts, so a failure leaves no partial list; an empty
		// list commits nothing.
		db.beginTransaction();

		try {
			for (App app : blackList.getList()) {

				ContentValues appValues = new ContentValues();
				// Column names in SQLite are case-insensitive, so this key matches the blacklistId
				// column used in WHERE_BLACKLIST_ID.
				appValues.put("blacklistid", blackListId);
				appValues.put("pkg", app.getPkg());
				appValues.put("title", app.getTitle());

				db.insert(APP_TABLE, null, appValues);
				Log.d(TAG, "Saved app " + app.getPkg());
			}
			db.setTransactionSuccessful();
			Log.i(TAG, "Saved successfully");
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Uses the id set on the blacklist by fillBlacklist; like the whitelist, the app rows are all
	 * deleted and then inserted again.
	 */
	public void updateBlackList(BlackList blackList) {
		long blacklistId = blackList.getId();
		Log.d(TAG, "update blacklist " + blacklistId);

		ContentValues values = new ContentValues();
		values.put("isBlockActive", blackList.isBlockActive());
		getDataBase().update(BLACKLIST_TABLE, values, WHERE_ID,
				new String[] { Long.toString(blacklistId) });
		clearBlackList(blacklistId);
		saveBlackListApps(blackList, blacklistId);

	}

	private void clearBlackList(long blacklistId) {
		Log.i(TAG, "Clearing blocked app list " + blacklistId);
		getDataBase().delete(APP_TABLE, "blacklistid = ?",
				new String[] { Long.toString(blacklistId) });
	}

	private long getBlackListId(long profileId) {
		Cursor cur = getDataBase().query(BLACKLIST_TABLE,
				new String[] { "profileId" }, WHERE_PROFILE_ID,
				new String[] { Long.valueOf(profileId).toString() }, null,
				null, null);
		// A profile without a blacklist row raises NoRelatedIdException.
		if (!cur.moveToFirst()) {
			throw new NoRelatedIdException("No related id, for profile id = " +  profileId);
		}

		long blackListId = cur.getLong(cur.getColumnIndexOrThrow("profileId"));
		cur.close();
		return blackListId;
	}

	public long getNewProfileId() {
		Cursor cursor = getDataBase().rawQuery(GET_NEW_ID_QUERY, null);

		if (cursor != null && cursor.moveToFirst()) {
			// The maximum id is read as an int before one is added.
			int lastId = cursor.getInt(0);
			return lastId + 1;
		} else {
			return 0;
		}

	}

	/**
	 * Soft delete: only the state changes, so getList stops returning the profile while get(id)
	 * can still load it.
	 */
	public void deleteProfile(Profile profile) {
		Log.d(TAG, "deleteProfile " + profile.getName());
		ContentValues values = new ContentValues();
		values.put(PROFILE_STATE_COLUMN, PROFILE_STATE_DELETED);
		getDataBase().update(PROFILE_TABLE, values, WHERE_ID,
				new String[] { Long.toString(profile.getId()) });
	}

	/**
	 * Marks only this profile; other rows keep their selected flag, so callers clear them first
	 * with unselectProfiles to leave a single selected row for get().
	 */
	public void selectProfile(Profile profile) {
		Log.d(TAG, "selectProfile " + profile.getName());

		profile.setSelected(true);
		ContentValues values = new ContentValues();
		values.put(IS_SELECTED_FIELD, PROFILE_SELECTED);

		getDataBase().update(PROFILE_TABLE, values, WHERE_ID,
				new String[] { Long.toString(profile.getId()) });

	}

}
