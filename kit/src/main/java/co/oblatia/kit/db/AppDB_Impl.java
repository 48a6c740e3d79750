/*
 * Defines the concrete database for ten tables at schema version 2 and provides ten DAO objects.
 * createOpenHelper attaches a RoomOpenHelper delegate whose hooks do four things: create or drop
 * every table, pass lifecycle events to registered callbacks, prepare invalidation tracking on
 * open, and compare each live table with an expected description of its columns, keys and indices.
 * createInvalidationTracker names the same ten tables so that observers of them hear about writes.
 * clearAllTables empties them in one transaction. Each DAO getter builds its implementation once
 * under a lock on this object and caches it in a volatile field, so every caller shares one
 * instance.
 */
package co.oblatia.kit.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import co.oblatia.kit.db.dao.BlockedActionDao;
import co.oblatia.kit.db.dao.BlockedActionDao_Impl;
import co.oblatia.kit.db.dao.BlockedAppDao;
import co.oblatia.kit.db.dao.BlockedAppDao_Impl;
import co.oblatia.kit.db.dao.BlockingProfileDao;
import co.oblatia.kit.db.dao.BlockingProfileDao_Impl;
import co.oblatia.kit.db.dao.DailyLimitDao;
import co.oblatia.kit.db.dao.DailyLimitDao_Impl;
import co.oblatia.kit.db.dao.EventDao;
import co.oblatia.kit.db.dao.EventDao_Impl;
import co.oblatia.kit.db.dao.EventStatDao;
import co.oblatia.kit.db.dao.EventStatDao_Impl;
import co.oblatia.kit.db.dao.LimitedAppDao;
import co.oblatia.kit.db.dao.LimitedAppDao_Impl;
import co.oblatia.kit.db.dao.MobileDeviceDao;
import co.oblatia.kit.db.dao.MobileDeviceDao_Impl;
import co.oblatia.kit.db.dao.ParticipantDao;
import co.oblatia.kit.db.dao.ParticipantDao_Impl;
import co.oblatia.kit.db.dao.UserDao;
import co.oblatia.kit.db.dao.UserDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Only affects warnings reported for this class; it changes no runtime behaviour.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDB_Impl extends AppDB {
  // Cached DAO that stays null until userDao() first runs. It is volatile so that a thread reading
  // it outside the lock sees either null or a fully built instance, which the double-checked
  // getter below depends on. The nine DAO fields that follow obey the same rule with their own
  // getters.
  private volatile UserDao _userDao;

  private volatile EventDao _eventDao;

  private volatile MobileDeviceDao _mobileDeviceDao;

  private volatile ParticipantDao _participantDao;

  private volatile EventStatDao _eventStatDao;

  private volatile BlockingProfileDao _blockingProfileDao;

  private volatile BlockedAppDao _blockedAppDao;

  private volatile BlockedActionDao _blockedActionDao;

  private volatile DailyLimitDao _dailyLimitDao;

  private volatile LimitedAppDao _limitedAppDao;

  // RoomDatabase calls this during initialization with the builder's configuration. It returns the
  // helper that opens the file; schema creation, migration hooks and validation are all attached
  // through the RoomOpenHelper callback built here.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(2) declares schema version 2. Two hash strings follow the delegate. RoomOpenHelper
    // checks the identity stored in room_master_table against them when it opens an existing file.
    // The first must stay identical to the value inserted by createAllTables, or opening fails the
    // identity check.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      // Runs on a brand-new file, and also after dropAllTables when a destructive migration resets
      // the schema. Every table and index statement uses IF NOT EXISTS, so objects already present
      // are skipped instead of raising an error.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // userId is the single INTEGER primary key, so SQLite uses it as the rowid: inserting with
        // userId null assigns the next rowid. premium is the only NOT NULL column, which
        // onValidateSchema expects as notNull true.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `user` (`userId` INTEGER, `userName` TEXT, `email` TEXT, `picture` TEXT, `picture_small` TEXT, `first_login` TEXT, `premium` INTEGER NOT NULL, PRIMARY KEY(`userId`))");
        // Besides its own columns, event repeats the column names of user, mobiledevice and
        // blockingprofile. Here those repeated columns are all nullable, including premium,
        // simSupport and the four block flags, even though their own tables mark them NOT NULL.
        // Only enabled and admin are NOT NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `event` (`eventId` INTEGER, `serverId` INTEGER, `name` TEXT, `dateStart` TEXT, `dateEnd` TEXT, `timeStart` TEXT, `timeEnd` TEXT, `duration` TEXT, `weekDays` TEXT, `enabled` INTEGER NOT NULL, `userOwner` INTEGER, `lastExecution` TEXT, `share` TEXT, `admin` INTEGER NOT NULL, `userId` INTEGER, `userName` TEXT, `email` TEXT, `picture` TEXT, `picture_small` TEXT, `first_login` TEXT, `premium` INTEGER, `mobileDeviceId` INTEGER, `category` TEXT, `manufacturer` TEXT, `model` TEXT, `osName` TEXT, `osVersion` TEXT, `simSupport` INTEGER, `pushToken` TEXT, `mobileDeviceName` TEXT, `uniqueDeviceID` TEXT, `profileId` INTEGER, `profileName` TEXT, `blockIncomingPhoneCalls` INTEGER, `blockOutgoingPhoneCalls` INTEGER, `blockApps` INTEGER, `blockSMS` INTEGER, `blockedPhones` TEXT, `profileUserOwner` INTEGER, PRIMARY KEY(`eventId`))");
        // Unique index on serverId. A second row with serverId 5 violates the constraint. SQLite
        // treats nulls as distinct in a unique index, so any number of rows may keep serverId
        // null.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_event_serverId` ON `event` (`serverId`)");
        // mobileDeviceId is both the primary key and NOT NULL here, and simSupport is NOT NULL.
        // The validator checks both flags.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `mobiledevice` (`mobileDeviceId` INTEGER NOT NULL, `category` TEXT, `manufacturer` TEXT, `model` TEXT, `osName` TEXT, `osVersion` TEXT, `simSupport` INTEGER NOT NULL, `pushToken` TEXT, `mobileDeviceName` TEXT, `uniqueDeviceID` TEXT, PRIMARY KEY(`mobileDeviceId`))");
        // The primary key is the triple of three NOT NULL columns. For example, rows (1, 2, 3) and
        // (1, 2, 4) coexist, while a second (1, 2, 3) conflicts. The user and device columns
        // repeated after added are all nullable.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `participant` (`eventId_ParticipantFK` INTEGER NOT NULL, `userId_ParticipantFK` INTEGER NOT NULL, `movileDeviceId_ParticipantFK` INTEGER NOT NULL, `added` TEXT, `userId` INTEGER, `userName` TEXT, `email` TEXT, `picture` TEXT, `picture_small` TEXT, `first_login` TEXT, `premium` INTEGER, `mobileDeviceId` INTEGER, `category` TEXT, `manufacturer` TEXT, `model` TEXT, `osName` TEXT, `osVersion` TEXT, `simSupport` INTEGER, `pushToken` TEXT, `mobileDeviceName` TEXT, `uniqueDeviceID` TEXT, PRIMARY KEY(`eventId_ParticipantFK`, `userId_ParticipantFK`, `movileDeviceId_ParticipantFK`))");
        // eventStatId acts as the rowid, so a null id on insert gets a fresh value. duracionTotal,
        // duracionReal, estado, rated and sent are the NOT NULL columns; all the others accept
        // null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `eventstat` (`eventStatId` INTEGER, `userId_FK_eventStats` INTEGER, `fechaIniDT` TEXT, `fechaIni` TEXT, `fechaFin` TEXT, `duracionTotal` INTEGER NOT NULL, `duracionReal` INTEGER NOT NULL, `tagExito` TEXT, `tagInterrupcion` TEXT, `origenEvento` TEXT, `nombreEvento` TEXT, `estado` INTEGER NOT NULL, `rated` INTEGER NOT NULL, `sent` INTEGER NOT NULL, PRIMARY KEY(`eventStatId`))");
        // blockedAppId is a NOT NULL integer primary key; the profile reference, bundleId and
        // appName may be null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `blocked_app` (`blockedAppId` INTEGER NOT NULL, `profileId_FK_blockedAPPs` INTEGER, `bundleId` TEXT, `appName` TEXT, PRIMARY KEY(`blockedAppId`))");
        // Unique on the pair. The same bundleId can appear once for each profile value: (A, 1) and
        // (A, 2) coexist, but a second (A, 1) is rejected. Rows with either column null do not
        // collide, because SQLite treats nulls as distinct.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_blocked_app_bundleId_profileId_FK_blockedAPPs` ON `blocked_app` (`bundleId`, `profileId_FK_blockedAPPs`)");
        // The four block flags are NOT NULL integers. profileId acts as the rowid, so it is
        // assigned when inserted as null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `blockingprofile` (`profileId` INTEGER, `profileName` TEXT, `blockIncomingPhoneCalls` INTEGER NOT NULL, `blockOutgoingPhoneCalls` INTEGER NOT NULL, `blockApps` INTEGER NOT NULL, `blockSMS` INTEGER NOT NULL, `blockedPhones` TEXT, `profileUserOwner` INTEGER, PRIMARY KEY(`profileId`))");
        // blockedActionId and type are the NOT NULL columns; the links to an event stat and a
        // user, and the date text, are optional.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `blocked_action` (`blockedActionId` INTEGER NOT NULL, `type` INTEGER NOT NULL, `name` TEXT, `packageName` TEXT, `eventName` TEXT, `eventStatID_FK_blockedAction` INTEGER, `userId_FK_blockedAction` INTEGER, `date` TEXT, PRIMARY KEY(`blockedActionId`))");
        // Only limitActive is NOT NULL. The notification minutes and the seven per-weekday minute
        // columns may each be null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `daily_limit` (`limitId` INTEGER, `limitName` TEXT, `limitActive` INTEGER NOT NULL, `minutesNotification` INTEGER, `lastNotificationDay` TEXT, `minutesMonday` INTEGER, `minutesTuesday` INTEGER, `minutesWednesday` INTEGER, `minutesThursday` INTEGER, `minutesFriday` INTEGER, `minutesSaturday` INTEGER, `minutesSunday` INTEGER, `userOwner` INTEGER, PRIMARY KEY(`limitId`))");
        // Unique index on limitId, which is also the primary key. createAllTables and
        // onValidateSchema must agree on its name, uniqueness and column, or validation fails on a
        // freshly created file.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_daily_limit_limitId` ON `daily_limit` (`limitId`)");
        // Every column is nullable, and LA_Id acts as the rowid, so a null id on insert is
        // replaced by a new value.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `limited_app` (`LA_Id` INTEGER, `LA_dailyLimitId_FK` INTEGER, `LA_bundleId` TEXT, `LA_appName` TEXT, `LA_usageDateMillis` INTEGER, `LA_usageQty` INTEGER, `LA_userOwner` INTEGER, PRIMARY KEY(`LA_Id`))");
        // Unique on (LA_bundleId, LA_dailyLimitId_FK): one row per bundle for each daily limit
        // value, with null in either column exempt from collisions.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_limited_app_LA_bundleId_LA_dailyLimitId_FK` ON `limited_app` (`LA_bundleId`, `LA_dailyLimitId_FK`)");
        // room_master_table holds the schema identity of the file; RoomOpenHelper reads it on
        // later opens to decide whether the file matches this code.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE with a fixed id keeps one row, even if this runs again. The hash
        // literal must equal the identity string passed to RoomOpenHelper below.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'e87bc2c317db987680158ab97a3f5030')");
      }

      // Used for destructive migration. It drops all ten tables and then tells every registered
      // callback. IF EXISTS lets it succeed when some tables are missing. room_master_table is not
      // dropped here, and createAllTables rewrites its row afterwards.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `user`");
        _db.execSQL("DROP TABLE IF EXISTS `event`");
        _db.execSQL("DROP TABLE IF EXISTS `mobiledevice`");
        _db.execSQL("DROP TABLE IF EXISTS `participant`");
        _db.execSQL("DROP TABLE IF EXISTS `eventstat`");
        _db.execSQL("DROP TABLE IF EXISTS `blocked_app`");
        _db.execSQL("DROP TABLE IF EXISTS `blockingprofile`");
        _db.execSQL("DROP TABLE IF EXISTS `blocked_action`");
        _db.execSQL("DROP TABLE IF EXISTS `daily_limit`");
        _db.execSQL("DROP TABLE IF EXISTS `limited_app`");
        // mCallbacks is the RoomDatabase list of callbacks added through the builder and can be
        // null when none were added, hence the guard. Callbacks run in registration order.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Called once for a new file, right after createAllTables, so callbacks can seed initial
      // rows; it does not run on later opens of an existing file.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Same null guard and in-order loop as in dropAllTables, here calling onCreate.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs on every open, after any creation or migration has finished.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the open handle in the RoomDatabase field first, so the tracker setup and
        // callbacks that follow see an initialized database.
        mDatabase = _db;
        // Prepares the invalidation tracker on this connection before user callbacks run.
        internalInitInvalidationTracker(_db);
        // Callbacks get onOpen last, after the handle and tracker are in place.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Runs before migration steps. It removes the triggers Room uses to keep full-text tables in
      // sync; createInvalidationTracker registers no shadow tables here, so this only matters if
      // the file contains such triggers.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // No extra work after migrating; RoomOpenHelper still runs onValidateSchema on the migrated
      // file.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Checks the ten tables in a fixed order. For each, it builds an expected TableInfo from
      // columns, foreign keys and indices, reads the live one, and compares them. It returns at
      // the first mismatch with a message holding both descriptions, so later tables are not
      // checked in that call. An invalid result makes the open fail with an error, so any change
      // to createAllTables needs the matching change here, a new version and a migration.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The initial capacity equals the column count, 7; it only sizes the map.
        final HashMap<String, TableInfo.Column> _columnsUser = new HashMap<String, TableInfo.Column>(7);
        // Column arguments are the name, declared type, notNull flag, primary key position,
        // default value and origin. Position 0 means the column is not in the key and 1 means the
        // first key column; a null default means none is expected. userId is nullable at key
        // position 1, matching the INTEGER primary key above.
        _columnsUser.put("userId", new TableInfo.Column("userId", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("userName", new TableInfo.Column("userName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("email", new TableInfo.Column("email", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("picture", new TableInfo.Column("picture", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("picture_small", new TableInfo.Column("picture_small", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("first_login", new TableInfo.Column("first_login", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // premium is the one column expected NOT NULL; a live table that allowed null here would
        // fail the comparison.
        _columnsUser.put("premium", new TableInfo.Column("premium", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Both sets are empty: user is expected to have no foreign keys and no created indices,
        // and a live table with an extra created index would not compare equal.
        final HashSet<TableInfo.ForeignKey> _foreignKeysUser = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUser = new HashSet<TableInfo.Index>(0);
        // The expected table is named user, so TableInfo.read below has to return the same name
        // for equals to pass.
        final TableInfo _infoUser = new TableInfo("user", _columnsUser, _foreignKeysUser, _indicesUser);
        final TableInfo _existingUser = TableInfo.read(_db, "user");
        // equals compares name, columns, foreign keys and indices; a difference in any of them
        // triggers the early return below.
        if (! _infoUser.equals(_existingUser)) {
          // The message names the table and its entity class, then prints expected versus found,
          // which is what surfaces when opening fails.
          return new RoomOpenHelper.ValidationResult(false, "user(co.oblatia.kit.db.entities.User).\n"
                  + " Expected:\n" + _infoUser + "\n"
                  + " Found:\n" + _existingUser);
        }
        // event expects 39 columns. The user, device and profile columns it repeats are expected
        // nullable, even where their own tables mark them NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsEvent = new HashMap<String, TableInfo.Column>(39);
        _columnsEvent.put("eventId", new TableInfo.Column("eventId", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEvent.put("serverId", new TableInfo.Column("serverId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEvent.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEvent.put("dateStart", new TableInfo.Column("dateStart", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEvent.put("dateEnd", new TableInfo.Column("dateEnd", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEvent.put("timeStart", new TableInfo.Column("timeStart", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEvent.put("timeEnd", new TableInfo.Column("timeEnd", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEvent.put("duration", new TableInfo.Column("duration", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEvent.put("weekDays", new TableInfo.Column("weekDays", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEvent.put("enabled", new TableInfo.Column("enabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEvent.put("userOwner", new TableInfo.Column("userOwner", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEvent.put("lastExecution", new TableInfo.Column("lastExecution", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEvent.put("share", new TableInfo.Column("share", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEvent.put("admin", new TableInfo.Column("admin", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEvent.put("userId", new TableInfo.Column("userId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEvent.put("userName", new TableInfo.Column("userName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEvent.put("email", new TableInfo.Column("email", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEvent.put("picture", new TableInfo.Column("picture", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEvent.put("picture_small", new TableInfo.Column("picture_small", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEvent.put("first_login", new TableInfo.Column("first_login", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Expected nullable here, unlike user.premium, which is expected NOT NULL under the same
        // column name.
        _columnsEvent.put("premium", new TableInfo.Column("premium", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEvent.put("mobileDeviceId", new TableInfo.Column("mobileDeviceId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEvent.put("category", new TableInfo.Column("category", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEvent.put("manufacturer", new TableInfo.Column("manufacturer", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEvent.put("model", new TableInfo.Column("model", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEvent.put("osName", new TableInfo.Column("osName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEvent.put("osVersion", new TableInfo.Column("osVersion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEvent.put("simSupport", new TableInfo.Column("simSupport", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEvent.put("pushToken", new TableInfo.Column("pushToken", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEvent.put("mobileDeviceName", new TableInfo.Column("mobileDeviceName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEvent.put("uniqueDeviceID", new TableInfo.Column("uniqueDeviceID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEvent.put("profileId", new TableInfo.Column("profileId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEvent.put("profileName", new TableInfo.Column("profileName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEvent.put("blockIncomingPhoneCalls", new TableInfo.Column("blockIncomingPhoneCalls", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEvent.put("blockOutgoingPhoneCalls", new TableInfo.Column("blockOutgoingPhoneCalls", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEvent.put("blockApps", new TableInfo.Column("blockApps", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEvent.put("blockSMS", new TableInfo.Column("blockSMS", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEvent.put("blockedPhones", new TableInfo.Column("blockedPhones", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEvent.put("profileUserOwner", new TableInfo.Column("profileUserOwner", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEvent = new HashSet<TableInfo.ForeignKey>(0);
        // Capacity 1 for the single unique index on serverId.
        final HashSet<TableInfo.Index> _indicesEvent = new HashSet<TableInfo.Index>(1);
        // Name, unique flag and column list must all match the CREATE UNIQUE INDEX statement,
        // including the exact name index_event_serverId.
        _indicesEvent.add(new TableInfo.Index("index_event_serverId", true, Arrays.asList("serverId")));
        final TableInfo _infoEvent = new TableInfo("event", _columnsEvent, _foreignKeysEvent, _indicesEvent);
        final TableInfo _existingEvent = TableInfo.read(_db, "event");
        if (! _infoEvent.equals(_existingEvent)) {
          return new RoomOpenHelper.ValidationResult(false, "event(co.oblatia.kit.db.entities.Event).\n"
                  + " Expected:\n" + _infoEvent + "\n"
                  + " Found:\n" + _existingEvent);
        }
        // mobiledevice expects its ten columns with two of them NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsMobiledevice = new HashMap<String, TableInfo.Column>(10);
        // notNull true with key position 1, matching the NOT NULL primary key in createAllTables.
        _columnsMobiledevice.put("mobileDeviceId", new TableInfo.Column("mobileDeviceId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMobiledevice.put("category", new TableInfo.Column("category", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMobiledevice.put("manufacturer", new TableInfo.Column("manufacturer", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMobiledevice.put("model", new TableInfo.Column("model", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMobiledevice.put("osName", new TableInfo.Column("osName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMobiledevice.put("osVersion", new TableInfo.Column("osVersion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMobiledevice.put("simSupport", new TableInfo.Column("simSupport", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMobiledevice.put("pushToken", new TableInfo.Column("pushToken", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMobiledevice.put("mobileDeviceName", new TableInfo.Column("mobileDeviceName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMobiledevice.put("uniqueDeviceID", new TableInfo.Column("uniqueDeviceID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMobiledevice = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMobiledevice = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMobiledevice = new TableInfo("mobiledevice", _columnsMobiledevice, _foreignKeysMobiledevice, _indicesMobiledevice);
        final TableInfo _existingMobiledevice = TableInfo.read(_db, "mobiledevice");
        if (! _infoMobiledevice.equals(_existingMobiledevice)) {
          return new RoomOpenHelper.ValidationResult(false, "mobiledevice(co.oblatia.kit.db.entities.MobileDevice).\n"
                  + " Expected:\n" + _infoMobiledevice + "\n"
                  + " Found:\n" + _existingMobiledevice);
        }
        // participant expects 21 columns; only the three key columns are NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsParticipant = new HashMap<String, TableInfo.Column>(21);
        // Key positions 1, 2 and 3 record the composite key order eventId_ParticipantFK,
        // userId_ParticipantFK, movileDeviceId_ParticipantFK, mirroring PRIMARY KEY(...) in
        // createAllTables.
        _columnsParticipant.put("eventId_ParticipantFK", new TableInfo.Column("eventId_ParticipantFK", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsParticipant.put("userId_ParticipantFK", new TableInfo.Column("userId_ParticipantFK", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsParticipant.put("movileDeviceId_ParticipantFK", new TableInfo.Column("movileDeviceId_ParticipantFK", "INTEGER", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsParticipant.put("added", new TableInfo.Column("added", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsParticipant.put("userId", new TableInfo.Column("userId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsParticipant.put("userName", new TableInfo.Column("userName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsParticipant.put("email", new TableInfo.Column("email", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsParticipant.put("picture", new TableInfo.Column("picture", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsParticipant.put("picture_small", new TableInfo.Column("picture_small", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsParticipant.put("first_login", new TableInfo.Column("first_login", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsParticipant.put("premium", new TableInfo.Column("premium", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsParticipant.put("mobileDeviceId", new TableInfo.Column("mobileDeviceId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsParticipant.put("category", new TableInfo.Column("category", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsParticipant.put("manufacturer", new TableInfo.Column("manufacturer", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsParticipant.put("model", new TableInfo.Column("model", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsParticipant.put("osName", new TableInfo.Column("osName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsParticipant.put("osVersion", new TableInfo.Column("osVersion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsParticipant.put("simSupport", new TableInfo.Column("simSupport", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsParticipant.put("pushToken", new TableInfo.Column("pushToken", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsParticipant.put("mobileDeviceName", new TableInfo.Column("mobileDeviceName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsParticipant.put("uniqueDeviceID", new TableInfo.Column("uniqueDeviceID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysParticipant = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesParticipant = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoParticipant = new TableInfo("participant", _columnsParticipant, _foreignKeysParticipant, _indicesParticipant);
        final TableInfo _existingParticipant = TableInfo.read(_db, "participant");
        if (! _infoParticipant.equals(_existingParticipant)) {
          return new RoomOpenHelper.ValidationResult(false, "participant(co.oblatia.kit.db.entities.Participant).\n"
                  + " Expected:\n" + _infoParticipant + "\n"
                  + " Found:\n" + _existingParticipant);
        }
        // eventstat expects 14 columns with eventStatId as a nullable single-column key.
        final HashMap<String, TableInfo.Column> _columnsEventstat = new HashMap<String, TableInfo.Column>(14);
        _columnsEventstat.put("eventStatId", new TableInfo.Column("eventStatId", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventstat.put("userId_FK_eventStats", new TableInfo.Column("userId_FK_eventStats", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventstat.put("fechaIniDT", new TableInfo.Column("fechaIniDT", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventstat.put("fechaIni", new TableInfo.Column("fechaIni", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventstat.put("fechaFin", new TableInfo.Column("fechaFin", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The two duration columns are expected NOT NULL, as are estado, rated and sent further
        // down.
        _columnsEventstat.put("duracionTotal", new TableInfo.Column("duracionTotal", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventstat.put("duracionReal", new TableInfo.Column("duracionReal", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventstat.put("tagExito", new TableInfo.Column("tagExito", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventstat.put("tagInterrupcion", new TableInfo.Column("tagInterrupcion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventstat.put("origenEvento", new TableInfo.Column("origenEvento", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventstat.put("nombreEvento", new TableInfo.Column("nombreEvento", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventstat.put("estado", new TableInfo.Column("estado", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventstat.put("rated", new TableInfo.Column("rated", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventstat.put("sent", new TableInfo.Column("sent", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEventstat = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEventstat = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEventstat = new TableInfo("eventstat", _columnsEventstat, _foreignKeysEventstat, _indicesEventstat);
        final TableInfo _existingEventstat = TableInfo.read(_db, "eventstat");
        if (! _infoEventstat.equals(_existingEventstat)) {
          return new RoomOpenHelper.ValidationResult(false, "eventstat(co.oblatia.kit.db.entities.EventStat).\n"
                  + " Expected:\n" + _infoEventstat + "\n"
                  + " Found:\n" + _existingEventstat);
        }
        // blocked_app expects four columns; only the key is NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsBlockedApp = new HashMap<String, TableInfo.Column>(4);
        _columnsBlockedApp.put("blockedAppId", new TableInfo.Column("blockedAppId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlockedApp.put("profileId_FK_blockedAPPs", new TableInfo.Column("profileId_FK_blockedAPPs", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlockedApp.put("bundleId", new TableInfo.Column("bundleId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlockedApp.put("appName", new TableInfo.Column("appName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBlockedApp = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBlockedApp = new HashSet<TableInfo.Index>(1);
        // The column order in the list, bundleId then profileId_FK_blockedAPPs, must match the
        // order in the CREATE UNIQUE INDEX statement.
        _indicesBlockedApp.add(new TableInfo.Index("index_blocked_app_bundleId_profileId_FK_blockedAPPs", true, Arrays.asList("bundleId", "profileId_FK_blockedAPPs")));
        final TableInfo _infoBlockedApp = new TableInfo("blocked_app", _columnsBlockedApp, _foreignKeysBlockedApp, _indicesBlockedApp);
        final TableInfo _existingBlockedApp = TableInfo.read(_db, "blocked_app");
        if (! _infoBlockedApp.equals(_existingBlockedApp)) {
          return new RoomOpenHelper.ValidationResult(false, "blocked_app(co.oblatia.kit.db.entities.BlockedApp).\n"
                  + " Expected:\n" + _infoBlockedApp + "\n"
                  + " Found:\n" + _existingBlockedApp);
        }
        // blockingprofile expects eight columns, with the four block flags NOT NULL and profileId
        // as a nullable key.
        final HashMap<String, TableInfo.Column> _columnsBlockingprofile = new HashMap<String, TableInfo.Column>(8);
        _columnsBlockingprofile.put("profileId", new TableInfo.Column("profileId", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlockingprofile.put("profileName", new TableInfo.Column("profileName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlockingprofile.put("blockIncomingPhoneCalls", new TableInfo.Column("blockIncomingPhoneCalls", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlockingprofile.put("blockOutgoingPhoneCalls", new TableInfo.Column("blockOutgoingPhoneCalls", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlockingprofile.put("blockApps", new TableInfo.Column("blockApps", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlockingprofile.put("blockSMS", new TableInfo.Column("blockSMS", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlockingprofile.put("blockedPhones", new TableInfo.Column("blockedPhones", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlockingprofile.put("profileUserOwner", new TableInfo.Column("profileUserOwner", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBlockingprofile = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBlockingprofile = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBlockingprofile = new TableInfo("blockingprofile", _columnsBlockingprofile, _foreignKeysBlockingprofile, _indicesBlockingprofile);
        final TableInfo _existingBlockingprofile = TableInfo.read(_db, "blockingprofile");
        if (! _infoBlockingprofile.equals(_existingBlockingprofile)) {
          return new RoomOpenHelper.ValidationResult(false, "blockingprofile(co.oblatia.kit.db.entities.BlockingProfile).\n"
                  + " Expected:\n" + _infoBlockingprofile + "\n"
                  + " Found:\n" + _existingBlockingprofile);
        }
        // blocked_action expects eight columns with blockedActionId and type NOT NULL and no
        // indices.
        final HashMap<String, TableInfo.Column> _columnsBlockedAction = new HashMap<String, TableInfo.Column>(8);
        _columnsBlockedAction.put("blockedActionId", new TableInfo.Column("blockedActionId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlockedAction.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlockedAction.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlockedAction.put("packageName", new TableInfo.Column("packageName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlockedAction.put("eventName", new TableInfo.Column("eventName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlockedAction.put("eventStatID_FK_blockedAction", new TableInfo.Column("eventStatID_FK_blockedAction", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlockedAction.put("userId_FK_blockedAction", new TableInfo.Column("userId_FK_blockedAction", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlockedAction.put("date", new TableInfo.Column("date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBlockedAction = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBlockedAction = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBlockedAction = new TableInfo("blocked_action", _columnsBlockedAction, _foreignKeysBlockedAction, _indicesBlockedAction);
        final TableInfo _existingBlockedAction = TableInfo.read(_db, "blocked_action");
        if (! _infoBlockedAction.equals(_existingBlockedAction)) {
          return new RoomOpenHelper.ValidationResult(false, "blocked_action(co.oblatia.kit.db.entities.BlockedAction).\n"
                  + " Expected:\n" + _infoBlockedAction + "\n"
                  + " Found:\n" + _existingBlockedAction);
        }
        // daily_limit expects 13 columns; limitActive is the only NOT NULL one.
        final HashMap<String, TableInfo.Column> _columnsDailyLimit = new HashMap<String, TableInfo.Column>(13);
        _columnsDailyLimit.put("limitId", new TableInfo.Column("limitId", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDailyLimit.put("limitName", new TableInfo.Column("limitName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDailyLimit.put("limitActive", new TableInfo.Column("limitActive", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDailyLimit.put("minutesNotification", new TableInfo.Column("minutesNotification", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDailyLimit.put("lastNotificationDay", new TableInfo.Column("lastNotificationDay", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDailyLimit.put("minutesMonday", new TableInfo.Column("minutesMonday", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDailyLimit.put("minutesTuesday", new TableInfo.Column("minutesTuesday", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDailyLimit.put("minutesWednesday", new TableInfo.Column("minutesWednesday", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDailyLimit.put("minutesThursday", new TableInfo.Column("minutesThursday", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDailyLimit.put("minutesFriday", new TableInfo.Column("minutesFriday", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDailyLimit.put("minutesSaturday", new TableInfo.Column("minutesSaturday", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDailyLimit.put("minutesSunday", new TableInfo.Column("minutesSunday", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDailyLimit.put("userOwner", new TableInfo.Column("userOwner", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDailyLimit = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDailyLimit = new HashSet<TableInfo.Index>(1);
        // Expected unique index on the primary key column limitId, under the exact name used in
        // createAllTables.
        _indicesDailyLimit.add(new TableInfo.Index("index_daily_limit_limitId", true, Arrays.asList("limitId")));
        final TableInfo _infoDailyLimit = new TableInfo("daily_limit", _columnsDailyLimit, _foreignKeysDailyLimit, _indicesDailyLimit);
        final TableInfo _existingDailyLimit = TableInfo.read(_db, "daily_limit");
        if (! _infoDailyLimit.equals(_existingDailyLimit)) {
          return new RoomOpenHelper.ValidationResult(false, "daily_limit(co.oblatia.kit.db.entities.DailyLimit).\n"
                  + " Expected:\n" + _infoDailyLimit + "\n"
                  + " Found:\n" + _existingDailyLimit);
        }
        // limited_app expects seven nullable columns with LA_Id as the key.
        final HashMap<String, TableInfo.Column> _columnsLimitedApp = new HashMap<String, TableInfo.Column>(7);
        _columnsLimitedApp.put("LA_Id", new TableInfo.Column("LA_Id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLimitedApp.put("LA_dailyLimitId_FK", new TableInfo.Column("LA_dailyLimitId_FK", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLimitedApp.put("LA_bundleId", new TableInfo.Column("LA_bundleId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLimitedApp.put("LA_appName", new TableInfo.Column("LA_appName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLimitedApp.put("LA_usageDateMillis", new TableInfo.Column("LA_usageDateMillis", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLimitedApp.put("LA_usageQty", new TableInfo.Column("LA_usageQty", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLimitedApp.put("LA_userOwner", new TableInfo.Column("LA_userOwner", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLimitedApp = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLimitedApp = new HashSet<TableInfo.Index>(1);
        // Unique pair (LA_bundleId, LA_dailyLimitId_FK) in that order, matching the index created
        // above.
        _indicesLimitedApp.add(new TableInfo.Index("index_limited_app_LA_bundleId_LA_dailyLimitId_FK", true, Arrays.asList("LA_bundleId", "LA_dailyLimitId_FK")));
        final TableInfo _infoLimitedApp = new TableInfo("limited_app", _columnsLimitedApp, _foreignKeysLimitedApp, _indicesLimitedApp);
        final TableInfo _existingLimitedApp = TableInfo.read(_db, "limited_app");
        if (! _infoLimitedApp.equals(_existingLimitedApp)) {
          return new RoomOpenHelper.ValidationResult(false, "limited_app(co.oblatia.kit.db.entities.LimitedApp).\n"
                  + " Expected:\n" + _infoLimitedApp + "\n"
                  + " Found:\n" + _existingLimitedApp);
        }
        // Reached only if all ten tables matched their expected definitions.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "e87bc2c317db987680158ab97a3f5030", "c09979ad0334397231c62fb7824136cc");
    // Builds the helper configuration from the builder's context and file name, with the
    // RoomOpenHelper as callback, so creating, upgrading and opening the file all go through the
    // delegate above. A null name gives an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory supplied through the builder configuration creates the helper; the file itself
    // is opened when a readable or writable database is first requested.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Called by RoomDatabase to build the tracker that tells observers when these tables change.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Empty map: no tables have FTS shadow tables to redirect, and the next map declares no views
    // to expand into base tables.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Lists the ten tracked tables, the same set created, dropped, validated and cleared elsewhere
    // in this class. A table missing here would not notify observers of its writes.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "user","event","mobiledevice","participant","eventstat","blocked_app","blockingprofile","blocked_action","daily_limit","limited_app");
  }

  // Removes every row from the ten tables but keeps their schema and the room_master_table row.
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless the builder allowed main-thread queries, since
    // the deletes, checkpoint and VACUUM can block.
    super.assertNotMainThread();
    // Getting the writable database may open the file first, running the create or migrate hooks
    // above.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All ten DELETEs share one transaction. If one throws, setTransactionSuccessful is skipped
      // and endTransaction rolls back every earlier delete.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `user`");
      _db.execSQL("DELETE FROM `event`");
      _db.execSQL("DELETE FROM `mobiledevice`");
      _db.execSQL("DELETE FROM `participant`");
      _db.execSQL("DELETE FROM `eventstat`");
      _db.execSQL("DELETE FROM `blocked_app`");
      _db.execSQL("DELETE FROM `blockingprofile`");
      _db.execSQL("DELETE FROM `blocked_action`");
      _db.execSQL("DELETE FROM `daily_limit`");
      _db.execSQL("DELETE FROM `limited_app`");
      // Only reached when every DELETE succeeded, so the commit in endTransaction keeps them.
      super.setTransactionSuccessful();
    } finally {
      // Inside finally, so the transaction is always closed and the cleanup runs even after a
      // failed DELETE; the exception still propagates afterwards.
      super.endTransaction();
      // Forces a full write-ahead-log checkpoint so freed pages reach the main file. The returned
      // cursor is closed at once because only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction. If this call ran nested inside an outer
      // transaction, the file is left uncompacted; otherwise VACUUM rebuilds it to reclaim the
      // freed space.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Double-checked lazy creation. The unlocked read serves the cached DAO once it exists. Callers
  // that see null take the lock on this database. The second null check inside ensures only one
  // UserDao_Impl is built even when two threads race. Each implementation receives this database
  // to run its queries.
  @Override
  public UserDao userDao() {
    // Fast path with no locking once _userDao has been published.
    if (_userDao != null) {
      return _userDao;
    } else {
      // Locks on the database object, the same monitor every DAO getter here uses, so first
      // creations of different DAOs also wait on each other.
      synchronized(this) {
        // Rechecks under the lock because another thread may have built the DAO between the first
        // check and acquiring the lock.
        if(_userDao == null) {
          _userDao = new UserDao_Impl(this);
        }
        return _userDao;
      }
    }
  }

  // Same once-only creation as userDao(), caching an EventDao_Impl bound to this database in
  // _eventDao.
  @Override
  public EventDao eventDao() {
    if (_eventDao != null) {
      return _eventDao;
    } else {
      synchronized(this) {
        if(_eventDao == null) {
          _eventDao = new EventDao_Impl(this);
        }
        return _eventDao;
      }
    }
  }

  // Builds MobileDeviceDao_Impl at most once and then returns the cached _mobileDeviceDao without
  // locking.
  @Override
  public MobileDeviceDao mobileDeviceDao() {
    if (_mobileDeviceDao != null) {
      return _mobileDeviceDao;
    } else {
      synchronized(this) {
        if(_mobileDeviceDao == null) {
          _mobileDeviceDao = new MobileDeviceDao_Impl(this);
        }
        return _mobileDeviceDao;
      }
    }
  }

  // Lazily creates and caches the participant DAO, rechecking _participantDao under the lock
  // before constructing.
  @Override
  public ParticipantDao participantDao() {
    if (_participantDao != null) {
      return _participantDao;
    } else {
      synchronized(this) {
        if(_participantDao == null) {
          _participantDao = new ParticipantDao_Impl(this);
        }
        return _participantDao;
      }
    }
  }

  // Returns the shared EventStatDao_Impl, creating it on the first call under the database lock.
  @Override
  public EventStatDao eventStatDao() {
    if (_eventStatDao != null) {
      return _eventStatDao;
    } else {
      synchronized(this) {
        if(_eventStatDao == null) {
          _eventStatDao = new EventStatDao_Impl(this);
        }
        return _eventStatDao;
      }
    }
  }

  // Once-only creation of BlockingProfileDao_Impl, following the same locked recheck as the other
  // getters.
  @Override
  public BlockingProfileDao blockingProfileDao() {
    if (_blockingProfileDao != null) {
      return _blockingProfileDao;
    } else {
      synchronized(this) {
        if(_blockingProfileDao == null) {
          _blockingProfileDao = new BlockingProfileDao_Impl(this);
        }
        return _blockingProfileDao;
      }
    }
  }

  // Provides the cached BlockedAppDao_Impl; concurrent first calls still construct only one
  // instance.
  @Override
  public BlockedAppDao blockedAppDao() {
    if (_blockedAppDao != null) {
      return _blockedAppDao;
    } else {
      synchronized(this) {
        if(_blockedAppDao == null) {
          _blockedAppDao = new BlockedAppDao_Impl(this);
        }
        return _blockedAppDao;
      }
    }
  }

  // Lazily builds BlockedActionDao_Impl under the lock on this database and publishes it through
  // the volatile field.
  @Override
  public BlockedActionDao blockedActionDao() {
    if (_blockedActionDao != null) {
      return _blockedActionDao;
    } else {
      synchronized(this) {
        if(_blockedActionDao == null) {
          _blockedActionDao = new BlockedActionDao_Impl(this);
        }
        return _blockedActionDao;
      }
    }
  }

  // Caches DailyLimitDao_Impl in _dailyLimitDao on first use; later calls skip the lock.
  @Override
  public DailyLimitDao dailyLimitDao() {
    if (_dailyLimitDao != null) {
      return _dailyLimitDao;
    } else {
      synchronized(this) {
        if(_dailyLimitDao == null) {
          _dailyLimitDao = new DailyLimitDao_Impl(this);
        }
        return _dailyLimitDao;
      }
    }
  }

  // Last lazily created DAO, LimitedAppDao_Impl, built and cached by the same double-checked
  // steps.
  @Override
  public LimitedAppDao limitedAppDao() {
    if (_limitedAppDao != null) {
      return _limitedAppDao;
    } else {
      synchronized(this) {
        if(_limitedAppDao == null) {
          _limitedAppDao = new LimitedAppDao_Impl(this);
        }
        return _limitedAppDao;
      }
    }
  }
}
