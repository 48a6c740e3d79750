/*
 * Keeps profiles from the SQLite "profile" table in an in-memory map keyed by row id, together
 * with each profile's allowed contact lookup keys and app package names from the profile_contact
 * and profile_app tables. Construction first drops rows left in the temporary state, then loads
 * active rows and picks a selected profile: it restores the id kept in SharedPreferences, or falls
 * back to any loaded profile, or creates a new temporary one. Static methods keep the running
 * profile and the next scheduled profile as keys in the same "current_profile" preferences, with
 * any calendar Event stored as Gson JSON. Other static queries read a cancelledProfile table and
 * profile start records to tell whether a run from a source was cancelled or already happened in a
 * time window. A new profile is written in the temporary state and becomes a normal row only
 * through activateProfile.
 */
package co.oblatia.lifestyle.core.profile;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;
import android.text.TextUtils;

import co.oblatia.lifestyle.R;
import co.oblatia.lifestyle.core.api2.models.Event;
import co.oblatia.lifestyle.core.app.App;
import co.oblatia.lifestyle.core.calendar.CalendarProvider;
import co.oblatia.lifestyle.core.contact.ContactProvider;
import co.oblatia.lifestyle.core.ctx.GlobalContext;
import co.oblatia.lifestyle.core.db.SQLiteSchemaBuilder;
import co.oblatia.lifestyle.core.other.analytics.AnalyticsFactory;
import co.oblatia.lifestyle.core.schedule.ScheduledProfile;
import co.oblatia.lifestyle.core.util.Log;
import co.oblatia.lifestyle.core.util.Util;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProfileProvider {


  /**
   * Each constant bundles string resource ids for a default profile name, a default reply message
   * and a wizard info text. NONE carries 0 for all three, so it has no resources behind it. Every
   * other constant uses the same reply resource.
   */
  public enum ProfileType {
    NONE(0, 0, 0),
    WORK(R.string.profile_default_name_work, R.string.prefs_reply_msg_total_offtime, R.string.wizard_profile_list_detail_info_text_work),
    SLEEP(R.string.profile_default_name_sleep, R.string.prefs_reply_msg_total_offtime, R.string.wizard_profile_list_detail_info_text_total_offtime),
    TOTALOFFTIME(R.string.profile_default_name_total_offtime, R.string.prefs_reply_msg_total_offtime, R.string.wizard_profile_list_detail_info_text_total_offtime),
    CUSTOM(R.string.profile_default_name_custom, R.string.prefs_reply_msg_total_offtime, R.string.wizard_profile_list_detail_info_text_custom);

    public final int nameResId;
    public final int replyResId;
    public final int infoTextResId;

    ProfileType(int nameResId, int replyResId, int infoTextResId) {
      this.nameResId = nameResId;
      this.replyResId = replyResId;
      this.infoTextResId = infoTextResId;
    }
  }

  public static final String TAG = "ProfileProvider";

  /**
   * Preference keys for the profile that is running now. isProfileActive tests only the presence
   * of ACTIVE_PROFILE_ID, so that key decides whether a run is in progress.
   */
  private static final String ACTIVE_PROFILE_ID = "activeProfileId";
  private static final String ACTIVE_START_TIME = "activeStart";
  private static final String ACTIVE_END_TIME = "activeEnd";
  private static final String ACTIVE_SOURCE = "activeSource";
  private static final String ACTIVE_EVENT = "activeEvent";
  private static final String CONTACT_TABLE = "profile_contact";
  private static final String APPS_TABLE = "profile_app";
  private static final String CONTACT_LOOKUP_KEY = "lookupKey";
  /**
   * Selection strings with ? placeholders, filled by the argument arrays passed next to them, in
   * the same order.
   */
  private static final String WHERE_PROFILE_ID = "profileId = ?";
  private static final String WHERE_ID = "id = ?";
  private static final String WHERE_APP_ID = "profileId = ? AND packageName = ?";
  private static final String INSERT_WHITELIST_CONTACT = "insert into profile_contact(lookupKey, profileId) values (?,?);";

  /**
   * Row lifecycle: 0 is active, 1 is deleted and 2 is temporary. loadProfiles reads only state 0
   * and deleteTempProfiles removes only state 2, so deleted rows stay in the table but are never
   * loaded again.
   */
  private static final String PROFILE_STATE_COLUMN = "state";
  private static final int PROFILE_STATE_ACTIVE = 0;
  private static final int PROFILE_STATE_DELETED = 1;
  private static final int PROFILE_STATE_TEMP = 2;
  private static final String ACTIVE_PROFILES_SELECT = PROFILE_STATE_COLUMN + " = " + PROFILE_STATE_ACTIVE;
  private static final String TEMP_PROFILES_SELECT = PROFILE_STATE_COLUMN + " = " + PROFILE_STATE_TEMP;

  private static final String CANCELLED_PROFILE_TABLE = "cancelledProfile";

  public static final String PROFILE_TABLE = "profile";

  private static final String ID_FIELD = "id";
  private static final String NAME_FIELD = "name";
  private static final String IS_MOBILE_DATA_FIELD = "isMobileData";
  private static final String IS_SOFTBLOCK_FIELD = "isSoftblock";
  private static final String IS_NOTIFICATION_OFF_FIELD = "isNotificationOff";
  private static final String REPLYMSG_FIELD = "replymsg";
  private static final String IS_APP_BLOCKED = "isAppBlocked";
  private static final String ACCEPT_UNKNOWN = "acceptUnknown";
  private static final String END_SOUND = "endSound";
  private static final String BLOCK_SYSTEM_APPS = "blockSystemApps";

  private static final String IS_CALL_BLOCKED = "isCallBlocked";
  private static final String IS_SMS_BLOCKED = "isSmsBlocked";
  private static final String IS_SYNC_BLOCKED = "isSyncBlocked";

  /**
   * These columns hold the int id of each level enum, and loadProfile maps them back through each
   * enum's get.
   */
  private static final String PERSISTENCE_LEVEL_FIELD = "persistenceLevel";
  private static final String RINGTONE_LEVEL_FIELD = "ringtoneLevel";
  private static final String AUTOREPLY_LEVEL_FIELD = "autoreplyLevel";

  /**
   * Scheduled-run keys share the preferences file with the active-run keys and the selected id.
   * Their names differ, so each group can be cleared on its own.
   */
  private static final String SCHEDULED_PROFILE_ID = "scheduledProfileId";
  private static final String SCHEDULED_START_TIME = "scheduledStart";
  private static final String SCHEDULED_END_TIME = "scheduledEnd";
  private static final String SCHEDULED_IS_POSTPONEMENT = "scheduledIsPostponement";
  private static final String SCHEDULED_EVENT = "scheduleEvent";
  /**
   * Used as a preference key, not a column, even though it has the same text as ID_FIELD.
   */
  private static final String SELECTED_PROFILE_ID = "id";

  private static ProfileProvider profileProvider;

  /**
   * Lazily creates the single instance from the global context. Whichever overload runs first
   * fixes the context later used for string lookups and CalendarProvider.
   */
  public static ProfileProvider getInstance() {
    if (profileProvider == null) {
      profileProvider = new ProfileProvider(GlobalContext.getCtx());
    }
    return profileProvider;
  }

  /**
   * Once the instance exists, ctx is ignored and the existing instance is returned.
   */
  public static ProfileProvider getInstance(Context ctx) {
    if (profileProvider == null) {
      profileProvider = new ProfileProvider(ctx);
    }
    return profileProvider;
  }

  private Context context;
  /**
   * The profile chosen for editing or display, kept under "id" in preferences by selectProfile. It
   * is separate from the running profile stored under the active keys.
   */
  private long selectedId = 0;
  /**
   * Static so the static active and scheduled methods can read it without an instance. It is
   * filled by getPrefs.
   */
  private static SharedPreferences profPrefs;

  /**
   * Holds the active and temporary profiles that were loaded or created, keyed by row id.
   * deleteProfile removes entries from it.
   */
  @SuppressLint("UseSparseArrays")
  private Map<Long, Profile> profiles = new HashMap<>();
  /**
   * The profile last made by createNewProfile. activateProfile clears it when that same profile is
   * made permanent.
   */
  private Profile temporary;

  /**
   * Order matters here. getPrefs must run before selectedId is read from profPrefs, and leftover
   * temporary rows and their calendar configs are removed before the map is filled.
   */
  private ProfileProvider(Context ctx) {
    context = ctx;
    getPrefs();

    deleteTempProfiles();

    loadProfiles();

    // Example: a stored id of 7 that is still loaded is kept. If 7 was deleted, the first key in
    // HashMap iteration order is taken, which is not a defined order. With no profiles at all, a
    // temporary one is created.
    selectedId = profPrefs.getLong(SELECTED_PROFILE_ID, -1);
    if (profiles.containsKey(selectedId)) {
      Log.d(TAG, "select from previous run: " + selectedId);
    } else {
      if (profiles != null && !profiles.isEmpty()) {
        selectedId = profiles.keySet().iterator().next();
        Log.d(TAG, "select from any: " + selectedId);

      } else {
        // createNewProfile puts the new profile into the map, so the get call below finds it.
        selectedId = createNewProfile().getId();
        Log.d(TAG, "select from new temp: " + selectedId);
      }
    }
    // selectProfile writes the id back to preferences, so the next launch restores the same
    // choice.
    Profile profile = get(selectedId);
    if(profile == null) {
      Log.e(TAG, "ProfileProvider null profile???");
    } else {
      selectProfile(profile);
    }
  }

  /**
   * Works in two passes. First it builds profiles from rows in state 0; then, after that cursor is
   * closed, it loads each profile's contacts and apps. Exceptions in the first pass are swallowed,
   * so the map keeps whatever rows were read before the failure.
   */
  private void loadProfiles() {
    Log.d(TAG, "loadProfiles");
    Cursor cur = null;
    try {
      cur = getDataBase().query(PROFILE_TABLE,
              null,
              ACTIVE_PROFILES_SELECT,
              null,
              null, null, null
      );
      if (cur == null) {
        return;
      }
      while (cur.moveToNext()) {
        Profile profile = loadProfile(cur);
        // loadProfile returns null for a row it cannot read, and that row is skipped rather than
        // ending the loop.
        if(profile == null) {
          Log.w(TAG, "null profile from query, skipping");
        } else {
          profiles.put(profile.getId(), profile);
        }
      }
    } catch (Exception e) {
      //ignore
    } finally {
      if(cur != null) {
        cur.close();
      }
    }

    for(Profile profile : profiles.values()) {
      loadFullProfile(profile);
    }
    Log.d(TAG, "loadProfiles, #: " + profiles.size());
  }

  /**
   * Every call asks the builder for the writable database again; no database handle is kept in a
   * field.
   */
  private SQLiteDatabase getDataBase() {
    return SQLiteSchemaBuilder.getBuilder().getWritableDatabase();
  }

  /**
   * Uses the global context, not the instance context, so the static methods work even before any
   * instance exists.
   */
  private static SharedPreferences getPrefs() {
    if (profPrefs == null) {
      profPrefs = GlobalContext.getCtx().getSharedPreferences("current_profile", Context.MODE_PRIVATE);
    }
    return profPrefs;
  }

  public synchronized static void setActiveProfile(long profileId, long startTime, long endTime, Uri source) {
    setActiveProfile(profileId, startTime, endTime, source, null);
  }

  /**
   * Writes all five keys in a single synchronous commit. source must not be null. With a null
   * event, Gson writes the text "null", and reading that back gives a null Event again.
   */
  public synchronized static void setActiveProfile(long profileId, long startTime, long endTime, Uri source, Event event) {
    Gson gson = new Gson();
    String eventString = gson.toJson(event);

    getPrefs()
        .edit()
        .putLong(ACTIVE_PROFILE_ID, profileId)
        .putLong(ACTIVE_START_TIME, startTime)
        .putLong(ACTIVE_END_TIME, endTime)
        .putString(ACTIVE_SOURCE, source.toString())
        .putString(ACTIVE_EVENT, eventString)
        .commit();
  }

  /**
   * Removes every active key, so afterwards isProfileActive returns false and getActiveProfile
   * returns null.
   */
  public synchronized static void cleanActiveProfile() {
    getPrefs().edit()
        .remove(ACTIVE_PROFILE_ID)
        .remove(ACTIVE_START_TIME)
        .remove(ACTIVE_END_TIME)
        .remove(ACTIVE_SOURCE)
        .remove(ACTIVE_EVENT)
        .commit();
  }

  /**
   * Returns 0 when no run is stored; the same holds for getEndTime.
   */
  public static synchronized long getStartTime() {
    return getPrefs().getLong(ACTIVE_START_TIME, 0);
  }

  public static synchronized long getEndTime() {
    return getPrefs().getLong(ACTIVE_END_TIME, 0);
  }

  public static synchronized Uri getActiveSource() {
    String sourceString = getPrefs().getString(ACTIVE_SOURCE, null);
    if (sourceString != null) {
      return Uri.parse(sourceString);
    }
    return null;
  }

  public static synchronized Event getEvent() {
    // An empty default marks a missing key, and it yields null without calling Gson.
    String eventString = getPrefs().getString(ACTIVE_EVENT, "");
    if (TextUtils.isEmpty(eventString)) {
      return null;
    }
    Gson gson = new Gson();
    return (Event )gson.fromJson(eventString, Event.class);
  }

  public static synchronized boolean isProfileActive() {
    return getPrefs().contains(ACTIVE_PROFILE_ID);
  }

  /**
   * Builds a ScheduledProfile from the stored id, times and event. getPrefs runs first in the
   * contains check, so profPrefs is set before it is read directly below.
   */
  public static synchronized ScheduledProfile getActiveProfile() {
    if (!getPrefs().contains(ACTIVE_PROFILE_ID)) {
      return null;
    }
    String eventString = profPrefs.getString(ACTIVE_EVENT, "");
    Event event = null;
    if (!TextUtils.isEmpty(eventString)) {
      Gson gson = new Gson();
      event = gson.fromJson(eventString, Event.class);
    }
    return new ScheduledProfile(profPrefs.getLong(ACTIVE_PROFILE_ID, 0), profPrefs.getLong(ACTIVE_START_TIME, 0), profPrefs.getLong(ACTIVE_END_TIME, 0), event);
  }

  public static void cleanScheduledProfile() {
    Log.d(TAG, "clearScheduledProfile");
    getPrefs().edit()
        .remove(SCHEDULED_PROFILE_ID)
        .remove(SCHEDULED_START_TIME)
        .remove(SCHEDULED_END_TIME)
        .remove(SCHEDULED_IS_POSTPONEMENT)
        .remove(SCHEDULED_EVENT)
        .commit();
  }

  /**
   * The postponement flag is stored as the int 1 or 0. getScheduledProfile passes that int
   * straight to the ScheduledProfile constructor.
   */
  public static void saveScheduledProfile(ScheduledProfile sp, boolean isPostponement) {
    Log.d(TAG, "saveScheduledProfile " + sp);
    Gson gson = new Gson();
    String eventString = gson.toJson(sp.event);

    getPrefs().edit()
        .putLong(SCHEDULED_PROFILE_ID, sp.profileId)
        .putLong(SCHEDULED_START_TIME, sp.startTime)
        .putLong(SCHEDULED_END_TIME, sp.endTime)
        .putInt(SCHEDULED_IS_POSTPONEMENT, isPostponement?1:0)
        .putString(SCHEDULED_EVENT, eventString)
        .commit();
  }

  /**
   * Returns null when no scheduled profile id is stored. Otherwise missing times read as 0 and a
   * missing flag reads as 0.
   */
  public static ScheduledProfile getScheduledProfile() {
    if (!getPrefs().contains(SCHEDULED_PROFILE_ID)) {
      return null;
    }
    String eventString = profPrefs.getString(SCHEDULED_EVENT, "");
    Event event = null;
    if (!TextUtils.isEmpty(eventString)) {
      Gson gson = new Gson();
      event = gson.fromJson(eventString, Event.class);
    }
    return new ScheduledProfile(profPrefs.getLong(SCHEDULED_PROFILE_ID, 0),
        profPrefs.getLong(SCHEDULED_START_TIME, 0), profPrefs.getLong(SCHEDULED_END_TIME, 0),
        profPrefs.getInt(SCHEDULED_IS_POSTPONEMENT, 0), event);
  }

  /**
   * Skips the selected profile and all temporary ones, so a profile being edited does not clash
   * with its own name. Example: if selected "Work" (id 3) is checked for "Work", the result is
   * true only when another non-temporary profile has that exact, case-sensitive name. A null name
   * gives false.
   */
  public boolean profileNameExists(String name) {
    Log.d(TAG, "profileNameExists " + name);
    if (name != null) {
      for (Profile profile : profiles.values()) {
        Log.d(TAG, "checking profile " + profile.getName() + ", " + profile.getId());
        if (profile.getId() == selectedId || profile.temporary) {
          continue;
        }
        if (profile.getName().equals(name)) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Returns the first non-temporary profile with that name. If names repeat, which one is returned
   * depends on HashMap order.
   */
  public Profile getProfile(String name) {
    for (Profile profile : profiles.values()) {
      if (!profile.temporary && profile.getName().equals(name)) {
        return profile;
      }
    }
    return null;
  }

  /**
   * Writes every field plus state 0 in one update, which turns a temporary row into a lasting one.
   * Contacts and apps are not written here; their own methods store them.
   */
  public void activateProfile(Profile profile) {
    profile.temporary = false;
    ContentValues values = getValues(profile);
    values.put(PROFILE_STATE_COLUMN, PROFILE_STATE_ACTIVE);
    if (profile == temporary) {
      temporary = null;
    }
    getDataBase().update(PROFILE_TABLE, values, WHERE_ID, new String[]{Long.toString(profile.getId())});
  }

  /**
   * Returns a new list without temporary profiles, so changing the list does not change the map.
   */
  public Collection<Profile> getProfiles() {
    Log.d(TAG, "getActiveProfiles");
    List<Profile> ret = new ArrayList<>();
    for (Profile profile : profiles.values()) {
      if (!profile.temporary) {
        ret.add(profile);
      }
    }
    return ret;
  }

  /**
   * This count includes the temporary profile; getNumActiveProfiles leaves it out.
   */
  public int getNumProfiles() {
    return profiles.size();
  }

  public int getNumActiveProfiles() {
    int count = 0;
    for (Profile profile : profiles.values()) {
      if (!profile.temporary) {
        count++;
      }
    }
    return count;
  }

  public Collection<Long> getProfileIds() {
    // Returns the map's live key set, so it also lists temporary ids and changes as profiles are
    // added or removed.
    return profiles.keySet();
  }

  public Profile get(long id) {
    return profiles.get(id);
  }

  public Profile getSelectedProfile() {
    return get(selectedId);
  }

  /**
   * Changes only the in-memory choice. Unlike selectProfile, it writes nothing to preferences.
   */
  public void setSelectedProfile(long profileId) {
    selectedId = profileId;
  }

  public Profile getTemporaryProfile() {
    return temporary;
  }

  public String getProfileName(long profileId) {
    Profile profile = get(profileId);
    return profile != null ? profile.getName() : null;
  }

  /**
   * Updates memory first, then the table. The result is true only when exactly one row was
   * deleted: 0 rows means the key was not stored for this profile.
   */
  public boolean removeContactFromWhiteList(Profile profile, ContactProvider.PhoneContact contact) {
    profile.removeWhitelistContact(contact.lookupKey);
    int deletedCount = getDataBase().delete(CONTACT_TABLE,
        CONTACT_LOOKUP_KEY + " = ? AND " + WHERE_PROFILE_ID,
        new String[]{contact.lookupKey, Long.toString(profile.id)});
    return deletedCount == 1;
  }

  /**
   * Contacts that are not in the profile's allowed set in memory are skipped, so no delete is run
   * for them.
   */
  public void removeAllContacts(Profile profile, Collection<ContactProvider.PhoneContact> contacts) {
    for (ContactProvider.PhoneContact contact : contacts) {
      if (profile.isContactAllowed(contact.lookupKey)) {
        removeContactFromWhiteList(profile, contact);
      }
    }
  }

  /**
   * Clears the collection returned by getAllowedContacts, then deletes every contact row for this
   * profile id.
   */
  public void cleanContactList(Profile profile) {
    Log.d(TAG, "cleanContactList " + profile.getId());
    profile.getAllowedContacts().clear();
    getDataBase().delete(CONTACT_TABLE, WHERE_PROFILE_ID, new String[] { Long.toString(profile.getId()) } );
  }

  /**
   * Runs all inserts in one transaction with a single compiled statement that is re-bound for each
   * contact. Contacts already allowed are skipped, so no duplicate rows are written. On an
   * exception the error is logged and reported, and endTransaction rolls back because
   * setTransactionSuccessful was not reached.
   */
  public void addAllContactsToList(Profile profile, Collection<ContactProvider.PhoneContact> contacts) {
    Log.d(TAG, "addAllContactsToList start");
    SQLiteStatement contactStmt;
    SQLiteDatabase db = getDataBase();
    db.beginTransaction();
    try {
      contactStmt = db.compileStatement(INSERT_WHITELIST_CONTACT);
      for (ContactProvider.PhoneContact contact : contacts) {
        if (!profile.isContactAllowed(contact.lookupKey)) {
          profile.addWhitelistContact(contact.lookupKey);

          // The bind indexes follow the placeholder order in INSERT_WHITELIST_CONTACT: lookupKey
          // first, profileId second.
          contactStmt.bindString(1, contact.lookupKey);
          contactStmt.bindLong(2, profile.id);
          contactStmt.executeInsert();
        }
      }
      db.setTransactionSuccessful();
    } catch (Exception e) {
      Log.w(TAG, "Could not add contacts to white list: " + e.getMessage());
      AnalyticsFactory.getAnalytics().exception("[PP289]: adding contact to whitelist", e.getMessage(), e);
    } finally {
      db.endTransaction();
    }
    Log.d(TAG, "addAllContactsToList end");
  }

  /**
   * Reads the cursor's current row. getColumnIndexOrThrow throws when a column is missing, and the
   * catch turns any failure into null, which loadProfiles skips.
   */
  private Profile loadProfile(Cursor cur) {
    if (cur == null) {
      Log.w(TAG, "Cursor is null, returning null");
      return null;
    }
    try {
      long id = cur.getLong(cur.getColumnIndexOrThrow(ID_FIELD));
      String name = cur.getString(cur.getColumnIndexOrThrow(NAME_FIELD));
      Log.d(TAG, String.format("getProfile %s (%d)", name, id));

      boolean isMobileData = Util.DB.getBoolean(cur, IS_MOBILE_DATA_FIELD);
      boolean isSoftblock = Util.DB.getBoolean(cur, IS_SOFTBLOCK_FIELD);
      boolean isNotificationOff = Util.DB.getBoolean(cur, IS_NOTIFICATION_OFF_FIELD);
      Profile.PersistenceLevel persistenceLevel = Profile.PersistenceLevel.get(Util.DB.getIntFromCur(cur, PERSISTENCE_LEVEL_FIELD));
      Profile.RingtoneLevel ringtoneLevel = Profile.RingtoneLevel.get(Util.DB.getIntFromCur(cur, RINGTONE_LEVEL_FIELD));
      Profile.AutoReplyLevel autoreplyLevel = Profile.AutoReplyLevel.get(Util.DB.getIntFromCur(cur, AUTOREPLY_LEVEL_FIELD));
      String replyMsg = cur.getString(cur.getColumnIndexOrThrow(REPLYMSG_FIELD));
      boolean isCallBlocked = Util.DB.getBoolean(cur, IS_CALL_BLOCKED);
      boolean isSmsBlocked = Util.DB.getBoolean(cur, IS_SMS_BLOCKED);
      boolean isSyncBlocked = Util.DB.getBoolean(cur, IS_SYNC_BLOCKED);
      // The three blocking flags are grouped into one Blockages value before the Profile is built.
      Blockages blockages = new Blockages(isCallBlocked, isSmsBlocked, isSyncBlocked);
      boolean isBlockActive = Util.DB.getBoolean(cur, IS_APP_BLOCKED);
      boolean acceptUnkown = Util.DB.getBoolean(cur, ACCEPT_UNKNOWN);
      // The end sound is stored as its toString text by getValues and parsed back here.
      Profile.EndSound endSound = Profile.EndSound.parse(Util.DB.getStringFromCur(cur, END_SOUND));
      boolean blockSystemApps = Util.DB.getBoolean(cur, BLOCK_SYSTEM_APPS);

      Profile profile = new Profile(id, name, isMobileData, isSoftblock, isBlockActive, blockages, replyMsg, persistenceLevel, ringtoneLevel, autoreplyLevel, endSound, isNotificationOff, acceptUnkown, blockSystemApps);
      return profile;
    } catch (Exception e) {
      Log.e(TAG, "Could not retrieve profile from db: " + e.getMessage());
      return null;
    }
  }

  /**
   * Loads contacts and then apps, each with its own cursor. A failure while reading contacts is
   * logged, and the apps are still loaded.
   */
  private void loadFullProfile(Profile profile) {
    Log.d(TAG, "prepareProfile " + profile.getName());
    Cursor cur = null;
    cur = getDataBase().query(CONTACT_TABLE,
        new String[]{
            CONTACT_LOOKUP_KEY
        },
        WHERE_PROFILE_ID,
        new String[]{Long.toString(profile.getId())},
        null, null, null
    );
    if (cur == null) {
      if(cur != null) {
        cur.close();
      }
      return;
    }
    try {
      while (cur.moveToNext()) {
        // Index 0 is safe here because the projection asks for lookupKey only.
        String lookupKey = cur.getString(0);
        profile.addWhitelistContact(lookupKey);
      }
    } catch (Exception e) {
      Log.e(TAG, "loadWhitelist", e);
    } finally {
      if(cur != null) {
        cur.close();
      }
    }

    Log.d(TAG, "Loading allowed apps for " + profile.getId());
    // A null projection returns all columns, so packageName is looked up by name.
    cur = getDataBase().query(APPS_TABLE,
        null,
        WHERE_PROFILE_ID,
        new String[]{
            Long.toString(profile.getId())
        },
        null, null, null
    );
    if (cur == null) {
      return;
    }
    try {
      while (cur.moveToNext()) {
        String pckg = Util.DB.getStringFromCur(cur, "packageName");
        profile.addAllowedApp(pckg);
      }
    } catch (Exception e) {
      // a failing read leaves the apps loaded so far
    } finally {
      if(cur != null) {
        cur.close();
      }
    }
  }

  /**
   * Maps every profile field except id and state. Callers add the state column themselves when
   * they need to set it.
   */
  private ContentValues getValues(Profile profile) {
    ContentValues values = new ContentValues();
    values.put(NAME_FIELD, profile.getName());
    values.put(IS_MOBILE_DATA_FIELD, profile.isMobileDataOff());
    values.put(IS_SOFTBLOCK_FIELD, profile.isSoftblock());
    values.put(REPLYMSG_FIELD, profile.getReplyMsg());
    values.put(PERSISTENCE_LEVEL_FIELD, profile.getPersistenceLevel().id);
    values.put(RINGTONE_LEVEL_FIELD, profile.getRingtoneLevel().id);
    values.put(AUTOREPLY_LEVEL_FIELD, profile.getAutoreplyLevel().id);
    values.put(IS_NOTIFICATION_OFF_FIELD, profile.isNotificationOff());
    values.put(IS_CALL_BLOCKED, profile.getBlockages().isCallBlocked());
    values.put(IS_SMS_BLOCKED, profile.getBlockages().isSmsBlocked());
    values.put(IS_SYNC_BLOCKED, profile.getBlockages().isSyncBlocked());
    values.put(IS_APP_BLOCKED, profile.isAppBlockActive());
    values.put(ACCEPT_UNKNOWN, profile.acceptUnknownCalls());
    values.put(END_SOUND, profile.getEndSound().toString());
    values.put(BLOCK_SYSTEM_APPS, profile.systemAppsBlocked());
    return values;
  }

  /**
   * Updates only rows that already exist; an unsaved profile is logged and left as it is. The
   * state column is not touched, so a temporary row stays temporary.
   */
  public void updateProfile(Profile profile) {
    Log.d(TAG, "update profile: " + profile.getName() + " (" + profile.getId() + ")");
    if (profile.isUnsaved()) {
      Log.e(TAG, "Attempted to update an unsaved profile! Should use insert instead.");
    } else {
      ContentValues values = getValues(profile);
      getDataBase().update(PROFILE_TABLE, values, WHERE_ID, new String[]{Long.toString(profile.getId())});
    }
  }

  /**
   * Replaces the whole app set for the profile: it deletes every row, then inserts one row per
   * allowed package, all inside one transaction, so a failure part way rolls back to the old rows.
   * Exceptions are not caught and reach the caller after endTransaction.
   */
  private void saveAllowedApps(Profile profile) {
    long profileId = profile.getId();
    Log.i(TAG, "Saving black-listed apps " + profileId);

    SQLiteDatabase db = getDataBase();
    db.beginTransaction();
    try {
      int deleted = db.delete(APPS_TABLE, WHERE_PROFILE_ID, new String[]{Long.toString(profileId)});
      Log.v(TAG, "removed " + deleted + " apps");
      for (String packageName : profile.getAllowedApps()) {
        Log.v(TAG, "saving " + packageName);
        ContentValues appValues = new ContentValues();
        appValues.put("profileId", profileId);
        appValues.put("packageName", packageName);
        db.insert(APPS_TABLE, null, appValues);
      }
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  public void updateBlackList(Profile profile) {
    saveAllowedApps(profile);
  }

  /**
   * Resets the profile's fields in memory, then writes them to the existing row.
   */
  public void resetProfile(Profile profile) {
    profile.reset();
    updateProfile(profile);
  }

  /**
   * A soft delete: the row is set to state 1 and its contact and app rows are kept. If it was the
   * selected profile, the first remaining map entry is chosen instead, and that may be a temporary
   * one. The new choice is not written to preferences.
   */
  public void deleteProfile(Profile profile) {
    Log.d(TAG, "deleteProfile " + profile.getName());

    long profileId = profile.getId();
    profiles.remove(profileId);
    ContentValues values = new ContentValues();
    values.put(PROFILE_STATE_COLUMN, PROFILE_STATE_DELETED);
    getDataBase().update(PROFILE_TABLE, values, WHERE_ID, new String[]{Long.toString(profileId)});
    if(profileId == selectedId) {
      Profile newSelected = profiles.values().iterator().next();
      selectedId = newSelected.getId();
    }
  }

  /**
   * Unlike setSelectedProfile, this commits the id under "id" so the constructor can restore it on
   * the next launch.
   */
  public void selectProfile(Profile profile) {
    if(profile == null) {
      Log.w(TAG, "Asked to select a null profile");
      return;
    }
    Log.d(TAG, "selectProfile " + profile.getName());

    selectedId = profile.getId();
    profPrefs.edit().putLong(SELECTED_PROFILE_ID, selectedId).commit();
  }

  /**
   * Builds a profile from the CUSTOM name and reply strings and inserts it in state 2 to get a row
   * id. The id must be set before the profile goes into the map and before the calendar config
   * keyed by that id is created. Calling this again replaces the temporary reference, but the
   * earlier profile stays in the map and in the table.
   */
  public Profile createNewProfile() {
    Log.d(TAG, "createNewProfile");

    temporary = Profile.createProfile(context.getString(ProfileType.CUSTOM.nameResId),
      context.getString(ProfileType.CUSTOM.replyResId));

    ContentValues values = getValues(temporary);
    values.put(PROFILE_STATE_COLUMN, PROFILE_STATE_TEMP);
    long profileId = getDataBase().insert(PROFILE_TABLE, null, values);
    temporary.id = profileId;
    profiles.put(temporary.id, temporary);
    temporary.temporary = true;
    new CalendarProvider(context).createNewConfig(temporary.getId());

    return temporary;
  }

  /**
   * Calendar configs are deleted first, because the temporary ids must be read before their rows
   * are gone. Any error is only logged, so construction goes on.
   */
  private void deleteTempProfiles() {
    try {
      Collection<Long> tempIds = getTempProfileIds();

      for (long id : tempIds) {
        new CalendarProvider(context).deleteConfig(id);
      }

      getDataBase().delete(PROFILE_TABLE, TEMP_PROFILES_SELECT, null);
    } catch (Exception ex) {
      Log.d(TAG, "deleteTempProfiles ex: "+ex.toString());
    }
  }

  private Collection<Long> getTempProfileIds() {

    Cursor cursor = getDataBase().query(PROFILE_TABLE,
            new String[]{ID_FIELD},
            TEMP_PROFILES_SELECT,
            null,
            null, null, null
    );
    List<Long> ids = new ArrayList<>();
    if (cursor != null) {
      try {
        while (cursor.moveToNext()) {
          ids.add(cursor.getLong(0));
        }
      } finally {
        cursor.close();
      }
    }
    return ids;
  }

  /**
   * Adds each package that is not yet allowed to the profile's set and writes its row, all in one
   * transaction. A failure is logged and reported, and the inserts are rolled back.
   */
  public void addAppsToBlackList(Profile profile, Collection<App> apps) {
    SQLiteDatabase db = getDataBase();
    db.beginTransaction();
    try {
      for (App app : apps) {
        if (!profile.isAppAllowed(app.pkg)) {
          profile.addAllowedApp(app.pkg);

          ContentValues appValues = new ContentValues();
          appValues.put("profileId", profile.getId());
          appValues.put("packageName", app.pkg);
          getDataBase().insert(APPS_TABLE, null, appValues);
        }
      }
      db.setTransactionSuccessful();
    } catch (Exception e) {
      Log.e(TAG, "addAppToBlackList", e);
      AnalyticsFactory.getAnalytics().exception("profile", "addAppsToBlacklist", e);
    } finally {
      db.endTransaction();
    }
  }

  /**
   * Same as the batch version for one app, but with no transaction.
   */
  public void addAppToBlackList(Profile profile, App app) {
    if (!profile.isAppAllowed(app.pkg)) {
      profile.addAllowedApp(app.pkg);

      ContentValues appValues = new ContentValues();
      appValues.put("profileId", profile.getId());
      appValues.put("packageName", app.pkg);
      getDataBase().insert(APPS_TABLE, null, appValues);
    }
  }

  /**
   * Deletes only when the package is in the in-memory set. The row is matched on both profile id
   * and package name.
   */
  public void removeAppFromBlackList(Profile profile, App app) {
    if (profile.isAppAllowed(app.pkg)) {
      profile.removeAllowedApp(app.pkg);
      getDataBase().delete(APPS_TABLE, WHERE_APP_ID, new String[]{Long.toString(profile.getId()), app.pkg});
    }
  }

  /**
   * Batch removal in one transaction; a failure is logged and reported, and the deletes are rolled
   * back.
   */
  public void removeAppsFromBlackList(Profile profile, Collection<App> apps) {
    SQLiteDatabase db = getDataBase();
    db.beginTransaction();
    try {
      for (App app : apps) {
        if (profile.isAppAllowed(app.pkg)) {
          profile.removeAllowedApp(app.pkg);
          getDataBase().delete(APPS_TABLE, WHERE_APP_ID, new String[]{Long.toString(profile.getId()), app.pkg});
        }
      }
      db.setTransactionSuccessful();
    } catch (Exception e) {
      Log.e(TAG, "addAppToBlackList", e);
      AnalyticsFactory.getAnalytics().exception("profile", "addAppsToBlacklist", e);
    } finally {
      db.endTransaction();
    }
  }

  /**
   * Records a cancelled run. Only when the insert succeeds, meaning it did not return -1, is the
   * scheduled profile also cleared from preferences. source must not be null.
   */
  public boolean cancelProfileRun(long profileId, long startTime, Uri source) {
    Log.d(TAG, "cancelProfileRun " + profileId + ", " + startTime + ", " + source);
    boolean result = false;
    SQLiteDatabase db = getDataBase();
    ContentValues cv = new ContentValues();
    cv.put("profileId", profileId);
    cv.put("startTime", startTime);
    cv.put("source", source.toString());

    if (db.insert(CANCELLED_PROFILE_TABLE, null, cv) != -1) {
      result = true;
      cleanScheduledProfile();
    }
    return result;
  }

  /**
   * A startTime of -1 drops the time condition. Example: for profile 4 from source X, passing 1000
   * matches only a row with start 1000, while passing -1 matches any cancelled run of profile 4
   * from X.
   */
  public static boolean wasProfileStartCancelled(long profileId, long startTime, Uri source) {
    Log.d(TAG, "wasProfileStartCancelled " + profileId + ", " + source);
    boolean result = false;
    SQLiteDatabase db = SQLiteSchemaBuilder.getBuilder().getReadableDatabase();
    String w;
    // a start time of -1 matches any start time
    if (startTime != -1) {
      w = "(profileId = ? AND source = ? AND startTime = ?)";
    } else {
      w = "(profileId = ? AND source = ?)";
    }
    Cursor cursor = null;
    String[] args;

    if (startTime != -1) {
      args = new String[]{Long.toString(profileId), source.toString(), Long.toString(startTime)};
    } else {
      args = new String[]{Long.toString(profileId), source.toString()};
    }
    cursor = db.query(CANCELLED_PROFILE_TABLE, null, w, args, null, null, null);
    if (cursor != null) {
      try {
        result = cursor.getCount() > 0;
      } finally {
        cursor.close();
      }
    }
    return result;
  }

  /**
   * Matches a cancellation from this source for any profile whose start time falls within today,
   * as given by Util.getDayStart and getDayEnd; BETWEEN includes both ends. A query error is
   * logged and gives false.
   */
  public static boolean wasProfileStartCancelledToday(Uri source) {
    Log.d(TAG, "wasProfileStartCancelledToday " + source);
    Date today = new Date();
    long startTime = Util.getDayStart(today).getTime();
    long endTime = Util.getDayEnd(today).getTime();

    Cursor cursor = null;
    try {
      cursor = SQLiteSchemaBuilder.getBuilder().getReadableDatabase()
              .rawQuery("SELECT source FROM cancelledProfile "
                              + " WHERE source = ? AND (startTime BETWEEN ? AND ?)",
                      new String[]{source.toString(), Long.toString(startTime), Long.toString(endTime)});

      // Returning from inside try still runs finally, so the cursor is closed after getCount.
      return cursor != null && cursor.getCount() > 0;
    } catch (Exception e) {
      Log.w(TAG, "could not query source run: " + e.getMessage(), e);
    } finally {
      if(cursor != null) {
        cursor.close();
      }
    }
    return false;
  }

  public static boolean wasProfileStartCancelled(long profileId, Uri source) {
    return wasProfileStartCancelled(profileId, -1, source);
  }

  public static boolean wasProfileRunFromSourceToday(Uri source) {
    Date today = new Date();
    return wasProfileRunFromSource(source, Util.getDayStart(today).getTime(),
        Util.getDayEnd(today).getTime());
  }

  /**
   * NATURAL JOIN pairs NProfileStart and NEvent rows on every column name the two tables share.
   * The result is true when any joined row has this source and a time within the inclusive range.
   * A query error is logged and gives false.
   */
  public static boolean wasProfileRunFromSource(Uri source, long startTime, long endTime) {
    Log.d(TAG, "wasProfileRunFromSource "+source.toString() + ", " + startTime + " -> " + endTime);
    Cursor cursor = null;
    try {
      cursor = SQLiteSchemaBuilder.getBuilder().getReadableDatabase()
              .rawQuery("SELECT source FROM NProfileStart"
                              + " NATURAL JOIN NEvent"
                              + " WHERE source = ? AND (time BETWEEN ? AND ?)",
                      new String[]{source.toString(), Long.toString(startTime), Long.toString(endTime)});

      return cursor != null && cursor.getCount() > 0;

    } catch (Exception e) {
      Log.w(TAG, "could not query source run: " + e.getMessage(), e);
    } finally {
      if(cursor != null) {
        cursor.close();
      }
    }
    return false;
  }

  /**
   * Overwrites the name and reply message with the type's default strings, then saves the existing
   * row through updateProfile.
   */
  public void setProfileType(Profile profile, ProfileType type) {
    profile.setName(context.getString(type.nameResId));
    profile.setReplyMsg(context.getString(type.replyResId));
    updateProfile(profile);
  }
}
