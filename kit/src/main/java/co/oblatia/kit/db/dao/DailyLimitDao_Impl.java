/*
 * Stores and reads DailyLimit rows in the `daily_limit` table through Room's SQLite support.
 * Insert and delete use two statement adapters built once in the constructor, and each runs in its
 * own transaction. The overrides of the parent's save, delete and list methods run the parent's
 * body inside a single transaction, so its steps commit together or roll back together. The three
 * query methods bind one integer argument and read the resulting cursor. They copy all thirteen
 * columns into new DailyLimit objects through setters, and always close the cursor and release the
 * statement afterwards.
 */
package co.oblatia.kit.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import co.oblatia.kit.db.entities.DailyLimit;

import java.util.ArrayList;
import java.util.List;

/**
 * Concrete DAO for DailyLimit on top of the abstract DailyLimitDao. Both adapters and every query
 * share the one RoomDatabase passed to the constructor. Each method opens and ends its own
 * transaction or cursor, so calls can be made in any order.
 */
@SuppressWarnings("unchecked")
public final class DailyLimitDao_Impl extends DailyLimitDao {
  /**
   * Database that every statement, cursor and transaction in this class runs against. It is also
   * handed to both adapters, which prepare their statements on it.
   */
  private final RoomDatabase __db;

  /**
   * Writes whole entities with INSERT OR REPLACE. Under SQLite's rule, a new row that conflicts
   * with an existing row on a unique or primary key deletes that row and takes its place instead
   * of failing.
   */
  private final EntityInsertionAdapter<DailyLimit> __insertionAdapterOfDailyLimit;

  /**
   * Deletes entities by matching limitId only; the other fields of the object passed in are never
   * looked at.
   */
  private final EntityDeletionOrUpdateAdapter<DailyLimit> __deletionAdapterOfDailyLimit;

  public DailyLimitDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDailyLimit = new EntityInsertionAdapter<DailyLimit>(__db) {
      @Override
      public String createQuery() {
        // The column list fixes placeholder positions 1 to 13. bind below must fill them in
        // exactly this order, so adding or moving a column means changing both places together.
        return "INSERT OR REPLACE INTO `daily_limit` (`limitId`,`limitName`,`limitActive`,`minutesNotification`,`lastNotificationDay`,`minutesMonday`,`minutesTuesday`,`minutesWednesday`,`minutesThursday`,`minutesFriday`,`minutesSaturday`,`minutesSunday`,`userOwner`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DailyLimit value) {
        // Nullable Integer fields are tested before binding, because passing a null Integer to
        // bindLong would unbox it and throw NullPointerException; null is sent as SQL NULL
        // instead.
        if (value.getLimitId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getLimitId());
        }
        if (value.getLimitName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getLimitName());
        }
        // The primitive boolean is stored as 1 or 0. The readers turn any nonzero value back into
        // true, so a value round-trips unchanged.
        final int _tmp;
        _tmp = value.isLimitActive() ? 1 : 0;
        stmt.bindLong(3, _tmp);
        if (value.getMinutesNotification() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getMinutesNotification());
        }
        // lastNotificationDay is stored as text, not as a number, so it goes through bindString.
        if (value.getLastNotificationDay() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getLastNotificationDay());
        }
        // Positions 6 to 12 hold the seven per-day minute values in order, Monday through Sunday.
        // Each one gets the same null check.
        if (value.getMinutesMonday() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getMinutesMonday());
        }
        if (value.getMinutesTuesday() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getMinutesTuesday());
        }
        if (value.getMinutesWednesday() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getMinutesWednesday());
        }
        if (value.getMinutesThursday() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getMinutesThursday());
        }
        if (value.getMinutesFriday() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getMinutesFriday());
        }
        if (value.getMinutesSaturday() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getMinutesSaturday());
        }
        if (value.getMinutesSunday() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getMinutesSunday());
        }
        // Position 13 is the owner column that getAll and getAllActive filter on.
        if (value.getUserOwner() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getUserOwner());
        }
      }
    };
    // Second adapter, also built once. It only fills the single placeholder in the DELETE
    // statement.
    this.__deletionAdapterOfDailyLimit = new EntityDeletionOrUpdateAdapter<DailyLimit>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `daily_limit` WHERE `limitId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DailyLimit value) {
        // With a null limitId the condition becomes `limitId = NULL`, which is never true in SQL.
        // Nothing is deleted and handle reports 0.
        if (value.getLimitId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getLimitId());
        }
      }
    };
  }

  @Override
  public long insert(final DailyLimit limit) {
    // Room check that throws if this blocking call is made from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the prepared INSERT OR REPLACE with the entity's values and returns the row id SQLite
      // reports for the written row.
      long _result = __insertionAdapterOfDailyLimit.insertAndReturnId(limit);
      // Marks the transaction for commit only after the insert succeeded. If the insert throws,
      // this line is skipped and endTransaction rolls the write back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Runs on both success and exception, so the transaction opened above is always closed.
      __db.endTransaction();
    }
  }

  @Override
  public int delete(final DailyLimit limit) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // handle returns the number of rows the DELETE changed. For example, it is 0 when no row has
      // this limitId.
      _total +=__deletionAdapterOfDailyLimit.handle(limit);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<DailyLimit> saveListWithSubentities(final List<DailyLimit> list) {
    // The parent's implementation runs inside this transaction, so everything it writes for the
    // list commits as one unit. An exception from it skips setTransactionSuccessful, and
    // endTransaction then rolls all of it back.
    __db.beginTransaction();
    try {
      List<DailyLimit> _result = super.saveListWithSubentities(list);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public DailyLimit saveWithSubEntities(final DailyLimit limit) {
    __db.beginTransaction();
    try {
      // Same wrapping as the list version. The entity the parent returns is passed through
      // unchanged after the commit is marked.
      DailyLimit _result = super.saveWithSubEntities(limit);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<DailyLimit> getAllDailyLimits(final Integer user) {
    // Even though this only returns data, the parent's work runs inside one transaction, so its
    // reads happen as one unit.
    __db.beginTransaction();
    try {
      List<DailyLimit> _result = super.getAllDailyLimits(user);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<DailyLimit> getAllActiveDailyLimits(final Integer user) {
    __db.beginTransaction();
    try {
      // Same transactional wrapping as getAllDailyLimits; the parent decides which rows count as
      // active.
      List<DailyLimit> _result = super.getAllActiveDailyLimits(user);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteWithSubentities(final DailyLimit limit) {
    __db.beginTransaction();
    try {
      // The count the parent returns is passed back only after the transaction has been marked
      // successful.
      int _result = super.deleteWithSubentities(limit);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllByOwner(final Integer user) {
    __db.beginTransaction();
    try {
      // Nothing is returned. Success is marked only if the parent finishes without throwing;
      // otherwise the whole deletion is rolled back.
      super.deleteAllByOwner(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public DailyLimit getById(final Integer id) {
    // The id is compared with LIKE rather than =. SQLite compares the text forms, and the bound
    // number has no wildcards, so id 5 matches limitId 5 but not 15. LIMIT 1 caps the result at
    // one row. A null id makes the test NULL for every row, so the method returns null.
    final String _sql = "SELECT * FROM daily_limit WHERE limitId LIKE ? LIMIT 1";
    // Takes a statement with one argument slot from Room's pool. The finally block must release it
    // back.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    // Runs the query directly on the database without opening a transaction.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before any row is read, so the order of
      // columns in SELECT * does not matter. If a named column is missing, the lookup throws.
      final int _cursorIndexOfLimitId = CursorUtil.getColumnIndexOrThrow(_cursor, "limitId");
      final int _cursorIndexOfLimitName = CursorUtil.getColumnIndexOrThrow(_cursor, "limitName");
      final int _cursorIndexOfLimitActive = CursorUtil.getColumnIndexOrThrow(_cursor, "limitActive");
      final int _cursorIndexOfMinutesNotification = CursorUtil.getColumnIndexOrThrow(_cursor, "minutesNotification");
      final int _cursorIndexOfLastNotificationDay = CursorUtil.getColumnIndexOrThrow(_cursor, "lastNotificationDay");
      final int _cursorIndexOfMinutesMonday = CursorUtil.getColumnIndexOrThrow(_cursor, "minutesMonday");
      final int _cursorIndexOfMinutesTuesday = CursorUtil.getColumnIndexOrThrow(_cursor, "minutesTuesday");
      final int _cursorIndexOfMinutesWednesday = CursorUtil.getColumnIndexOrThrow(_cursor, "minutesWednesday");
      final int _cursorIndexOfMinutesThursday = CursorUtil.getColumnIndexOrThrow(_cursor, "minutesThursday");
      final int _cursorIndexOfMinutesFriday = CursorUtil.getColumnIndexOrThrow(_cursor, "minutesFriday");
      final int _cursorIndexOfMinutesSaturday = CursorUtil.getColumnIndexOrThrow(_cursor, "minutesSaturday");
      final int _cursorIndexOfMinutesSunday = CursorUtil.getColumnIndexOrThrow(_cursor, "minutesSunday");
      final int _cursorIndexOfUserOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "userOwner");
      final DailyLimit _result;
      // moveToFirst is false when no row matched, and that case yields null instead of an empty
      // object.
      if(_cursor.moveToFirst()) {
        _result = new DailyLimit();
        final Integer _tmpLimitId;
        // SQL NULL in an integer column becomes a null Integer. Without the isNull check, getInt
        // would give a number in its place.
        if (_cursor.isNull(_cursorIndexOfLimitId)) {
          _tmpLimitId = null;
        } else {
          _tmpLimitId = _cursor.getInt(_cursorIndexOfLimitId);
        }
        _result.setLimitId(_tmpLimitId);
        final String _tmpLimitName;
        // The two text columns are handed to their setters exactly as getString returns them, with
        // no isNull check.
        _tmpLimitName = _cursor.getString(_cursorIndexOfLimitName);
        _result.setLimitName(_tmpLimitName);
        final boolean _tmpLimitActive;
        final int _tmp;
        // Reads the 1 or 0 written by bind. Any nonzero value maps to true, and 0 maps to false.
        _tmp = _cursor.getInt(_cursorIndexOfLimitActive);
        _tmpLimitActive = _tmp != 0;
        _result.setLimitActive(_tmpLimitActive);
        final Integer _tmpMinutesNotification;
        if (_cursor.isNull(_cursorIndexOfMinutesNotification)) {
          _tmpMinutesNotification = null;
        } else {
          _tmpMinutesNotification = _cursor.getInt(_cursorIndexOfMinutesNotification);
        }
        _result.setMinutesNotification(_tmpMinutesNotification);
        final String _tmpLastNotificationDay;
        _tmpLastNotificationDay = _cursor.getString(_cursorIndexOfLastNotificationDay);
        _result.setLastNotificationDay(_tmpLastNotificationDay);
        final Integer _tmpMinutesMonday;
        if (_cursor.isNull(_cursorIndexOfMinutesMonday)) {
          _tmpMinutesMonday = null;
        } else {
          _tmpMinutesMonday = _cursor.getInt(_cursorIndexOfMinutesMonday);
        }
        _result.setMinutesMonday(_tmpMinutesMonday);
        final Integer _tmpMinutesTuesday;
        if (_cursor.isNull(_cursorIndexOfMinutesTuesday)) {
          _tmpMinutesTuesday = null;
        } else {
          _tmpMinutesTuesday = _cursor.getInt(_cursorIndexOfMinutesTuesday);
        }
        _result.setMinutesTuesday(_tmpMinutesTuesday);
        final Integer _tmpMinutesWednesday;
        if (_cursor.isNull(_cursorIndexOfMinutesWednesday)) {
          _tmpMinutesWednesday = null;
        } else {
          _tmpMinutesWednesday = _cursor.getInt(_cursorIndexOfMinutesWednesday);
        }
        _result.setMinutesWednesday(_tmpMinutesWednesday);
        final Integer _tmpMinutesThursday;
        if (_cursor.isNull(_cursorIndexOfMinutesThursday)) {
          _tmpMinutesThursday = null;
        } else {
          _tmpMinutesThursday = _cursor.getInt(_cursorIndexOfMinutesThursday);
        }
        _result.setMinutesThursday(_tmpMinutesThursday);
        final Integer _tmpMinutesFriday;
        if (_cursor.isNull(_cursorIndexOfMinutesFriday)) {
          _tmpMinutesFriday = null;
        } else {
          _tmpMinutesFriday = _cursor.getInt(_cursorIndexOfMinutesFriday);
        }
        _result.setMinutesFriday(_tmpMinutesFriday);
        final Integer _tmpMinutesSaturday;
        if (_cursor.isNull(_cursorIndexOfMinutesSaturday)) {
          _tmpMinutesSaturday = null;
        } else {
          _tmpMinutesSaturday = _cursor.getInt(_cursorIndexOfMinutesSaturday);
        }
        _result.setMinutesSaturday(_tmpMinutesSaturday);
        final Integer _tmpMinutesSunday;
        if (_cursor.isNull(_cursorIndexOfMinutesSunday)) {
          _tmpMinutesSunday = null;
        } else {
          _tmpMinutesSunday = _cursor.getInt(_cursorIndexOfMinutesSunday);
        }
        _result.setMinutesSunday(_tmpMinutesSunday);
        final Integer _tmpUserOwner;
        if (_cursor.isNull(_cursorIndexOfUserOwner)) {
          _tmpUserOwner = null;
        } else {
          _tmpUserOwner = _cursor.getInt(_cursorIndexOfUserOwner);
        }
        _result.setUserOwner(_tmpUserOwner);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closes the cursor and then hands the pooled statement back. Both happen in finally, so an
      // exception while mapping still frees them.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<DailyLimit> getAll(final Integer user) {
    // Only rows whose userOwner equals the argument are returned, and a null user matches nothing,
    // giving an empty list. Sorting puts active limits first, because 1 sorts before 0 under DESC,
    // then orders names in reverse. For example, active B, active A, then inactive C.
    final String _sql = "SELECT * FROM daily_limit WHERE userOwner = ?  ORDER BY limitActive DESC, limitName DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (user == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, user);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfLimitId = CursorUtil.getColumnIndexOrThrow(_cursor, "limitId");
      final int _cursorIndexOfLimitName = CursorUtil.getColumnIndexOrThrow(_cursor, "limitName");
      final int _cursorIndexOfLimitActive = CursorUtil.getColumnIndexOrThrow(_cursor, "limitActive");
      final int _cursorIndexOfMinutesNotification = CursorUtil.getColumnIndexOrThrow(_cursor, "minutesNotification");
      final int _cursorIndexOfLastNotificationDay = CursorUtil.getColumnIndexOrThrow(_cursor, "lastNotificationDay");
      final int _cursorIndexOfMinutesMonday = CursorUtil.getColumnIndexOrThrow(_cursor, "minutesMonday");
      final int _cursorIndexOfMinutesTuesday = CursorUtil.getColumnIndexOrThrow(_cursor, "minutesTuesday");
      final int _cursorIndexOfMinutesWednesday = CursorUtil.getColumnIndexOrThrow(_cursor, "minutesWednesday");
      final int _cursorIndexOfMinutesThursday = CursorUtil.getColumnIndexOrThrow(_cursor, "minutesThursday");
      final int _cursorIndexOfMinutesFriday = CursorUtil.getColumnIndexOrThrow(_cursor, "minutesFriday");
      final int _cursorIndexOfMinutesSaturday = CursorUtil.getColumnIndexOrThrow(_cursor, "minutesSaturday");
      final int _cursorIndexOfMinutesSunday = CursorUtil.getColumnIndexOrThrow(_cursor, "minutesSunday");
      final int _cursorIndexOfUserOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "userOwner");
      // The list is sized to the row count up front. When no rows match it stays empty, never
      // null.
      final List<DailyLimit> _result = new ArrayList<DailyLimit>(_cursor.getCount());
      // A fresh cursor starts before its first row, so moveToNext visits each row exactly once and
      // stops after the last.
      while(_cursor.moveToNext()) {
        final DailyLimit _item;
        // Every row gets its own new DailyLimit, so the returned objects share no state with each
        // other.
        _item = new DailyLimit();
        final Integer _tmpLimitId;
        if (_cursor.isNull(_cursorIndexOfLimitId)) {
          _tmpLimitId = null;
        } else {
          _tmpLimitId = _cursor.getInt(_cursorIndexOfLimitId);
        }
        _item.setLimitId(_tmpLimitId);
        final String _tmpLimitName;
        _tmpLimitName = _cursor.getString(_cursorIndexOfLimitName);
        _item.setLimitName(_tmpLimitName);
        final boolean _tmpLimitActive;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfLimitActive);
        _tmpLimitActive = _tmp != 0;
        _item.setLimitActive(_tmpLimitActive);
        final Integer _tmpMinutesNotification;
        if (_cursor.isNull(_cursorIndexOfMinutesNotification)) {
          _tmpMinutesNotification = null;
        } else {
          _tmpMinutesNotification = _cursor.getInt(_cursorIndexOfMinutesNotification);
        }
        _item.setMinutesNotification(_tmpMinutesNotification);
        final String _tmpLastNotificationDay;
        _tmpLastNotificationDay = _cursor.getString(_cursorIndexOfLastNotificationDay);
        _item.setLastNotificationDay(_tmpLastNotificationDay);
        final Integer _tmpMinutesMonday;
        if (_cursor.isNull(_cursorIndexOfMinutesMonday)) {
          _tmpMinutesMonday = null;
        } else {
          _tmpMinutesMonday = _cursor.getInt(_cursorIndexOfMinutesMonday);
        }
        _item.setMinutesMonday(_tmpMinutesMonday);
        final Integer _tmpMinutesTuesday;
        if (_cursor.isNull(_cursorIndexOfMinutesTuesday)) {
          _tmpMinutesTuesday = null;
        } else {
          _tmpMinutesTuesday = _cursor.getInt(_cursorIndexOfMinutesTuesday);
        }
        _item.setMinutesTuesday(_tmpMinutesTuesday);
        final Integer _tmpMinutesWednesday;
        if (_cursor.isNull(_cursorIndexOfMinutesWednesday)) {
          _tmpMinutesWednesday = null;
        } else {
          _tmpMinutesWednesday = _cursor.getInt(_cursorIndexOfMinutesWednesday);
        }
        _item.setMinutesWednesday(_tmpMinutesWednesday);
        final Integer _tmpMinutesThursday;
        if (_cursor.isNull(_cursorIndexOfMinutesThursday)) {
          _tmpMinutesThursday = null;
        } else {
          _tmpMinutesThursday = _cursor.getInt(_cursorIndexOfMinutesThursday);
        }
        _item.setMinutesThursday(_tmpMinutesThursday);
        final Integer _tmpMinutesFriday;
        if (_cursor.isNull(_cursorIndexOfMinutesFriday)) {
          _tmpMinutesFriday = null;
        } else {
          _tmpMinutesFriday = _cursor.getInt(_cursorIndexOfMinutesFriday);
        }
        _item.setMinutesFriday(_tmpMinutesFriday);
        final Integer _tmpMinutesSaturday;
        if (_cursor.isNull(_cursorIndexOfMinutesSaturday)) {
          _tmpMinutesSaturday = null;
        } else {
          _tmpMinutesSaturday = _cursor.getInt(_cursorIndexOfMinutesSaturday);
        }
        _item.setMinutesSaturday(_tmpMinutesSaturday);
        final Integer _tmpMinutesSunday;
        if (_cursor.isNull(_cursorIndexOfMinutesSunday)) {
          _tmpMinutesSunday = null;
        } else {
          _tmpMinutesSunday = _cursor.getInt(_cursorIndexOfMinutesSunday);
        }
        _item.setMinutesSunday(_tmpMinutesSunday);
        final Integer _tmpUserOwner;
        if (_cursor.isNull(_cursorIndexOfUserOwner)) {
          _tmpUserOwner = null;
        } else {
          _tmpUserOwner = _cursor.getInt(_cursorIndexOfUserOwner);
        }
        _item.setUserOwner(_tmpUserOwner);
        // Items are added in cursor order, so the list keeps the ORDER BY sequence.
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<DailyLimit> getAllActive(final Integer user) {
    // Only rows with limitActive exactly 1 pass the filter, so the first sort key is always equal
    // and the order comes from limitName DESC alone. As in getAll, a null user matches no row.
    final String _sql = "SELECT * FROM daily_limit WHERE userOwner = ?  AND limitActive = 1 ORDER BY limitActive DESC, limitName DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (user == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, user);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfLimitId = CursorUtil.getColumnIndexOrThrow(_cursor, "limitId");
      final int _cursorIndexOfLimitName = CursorUtil.getColumnIndexOrThrow(_cursor, "limitName");
      final int _cursorIndexOfLimitActive = CursorUtil.getColumnIndexOrThrow(_cursor, "limitActive");
      final int _cursorIndexOfMinutesNotification = CursorUtil.getColumnIndexOrThrow(_cursor, "minutesNotification");
      final int _cursorIndexOfLastNotificationDay = CursorUtil.getColumnIndexOrThrow(_cursor, "lastNotificationDay");
      final int _cursorIndexOfMinutesMonday = CursorUtil.getColumnIndexOrThrow(_cursor, "minutesMonday");
      final int _cursorIndexOfMinutesTuesday = CursorUtil.getColumnIndexOrThrow(_cursor, "minutesTuesday");
      final int _cursorIndexOfMinutesWednesday = CursorUtil.getColumnIndexOrThrow(_cursor, "minutesWednesday");
      final int _cursorIndexOfMinutesThursday = CursorUtil.getColumnIndexOrThrow(_cursor, "minutesThursday");
      final int _cursorIndexOfMinutesFriday = CursorUtil.getColumnIndexOrThrow(_cursor, "minutesFriday");
      final int _cursorIndexOfMinutesSaturday = CursorUtil.getColumnIndexOrThrow(_cursor, "minutesSaturday");
      final int _cursorIndexOfMinutesSunday = CursorUtil.getColumnIndexOrThrow(_cursor, "minutesSunday");
      final int _cursorIndexOfUserOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "userOwner");
      // Rows are mapped to DailyLimit objects the same way getAll maps them. Any change to the
      // entity's columns has to be made in all three readers and in the insert binding.
      final List<DailyLimit> _result = new ArrayList<DailyLimit>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DailyLimit _item;
        _item = new DailyLimit();
        final Integer _tmpLimitId;
        if (_cursor.isNull(_cursorIndexOfLimitId)) {
          _tmpLimitId = null;
        } else {
          _tmpLimitId = _cursor.getInt(_cursorIndexOfLimitId);
        }
        _item.setLimitId(_tmpLimitId);
        final String _tmpLimitName;
        _tmpLimitName = _cursor.getString(_cursorIndexOfLimitName);
        _item.setLimitName(_tmpLimitName);
        final boolean _tmpLimitActive;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfLimitActive);
        _tmpLimitActive = _tmp != 0;
        _item.setLimitActive(_tmpLimitActive);
        final Integer _tmpMinutesNotification;
        if (_cursor.isNull(_cursorIndexOfMinutesNotification)) {
          _tmpMinutesNotification = null;
        } else {
          _tmpMinutesNotification = _cursor.getInt(_cursorIndexOfMinutesNotification);
        }
        _item.setMinutesNotification(_tmpMinutesNotification);
        final String _tmpLastNotificationDay;
        _tmpLastNotificationDay = _cursor.getString(_cursorIndexOfLastNotificationDay);
        _item.setLastNotificationDay(_tmpLastNotificationDay);
        final Integer _tmpMinutesMonday;
        if (_cursor.isNull(_cursorIndexOfMinutesMonday)) {
          _tmpMinutesMonday = null;
        } else {
          _tmpMinutesMonday = _cursor.getInt(_cursorIndexOfMinutesMonday);
        }
        _item.setMinutesMonday(_tmpMinutesMonday);
        final Integer _tmpMinutesTuesday;
        if (_cursor.isNull(_cursorIndexOfMinutesTuesday)) {
          _tmpMinutesTuesday = null;
        } else {
          _tmpMinutesTuesday = _cursor.getInt(_cursorIndexOfMinutesTuesday);
        }
        _item.setMinutesTuesday(_tmpMinutesTuesday);
        final Integer _tmpMinutesWednesday;
        if (_cursor.isNull(_cursorIndexOfMinutesWednesday)) {
          _tmpMinutesWednesday = null;
        } else {
          _tmpMinutesWednesday = _cursor.getInt(_cursorIndexOfMinutesWednesday);
        }
        _item.setMinutesWednesday(_tmpMinutesWednesday);
        final Integer _tmpMinutesThursday;
        if (_cursor.isNull(_cursorIndexOfMinutesThursday)) {
          _tmpMinutesThursday = null;
        } else {
          _tmpMinutesThursday = _cursor.getInt(_cursorIndexOfMinutesThursday);
        }
        _item.setMinutesThursday(_tmpMinutesThursday);
        final Integer _tmpMinutesFriday;
        if (_cursor.isNull(_cursorIndexOfMinutesFriday)) {
          _tmpMinutesFriday = null;
        } else {
          _tmpMinutesFriday = _cursor.getInt(_cursorIndexOfMinutesFriday);
        }
        _item.setMinutesFriday(_tmpMinutesFriday);
        final Integer _tmpMinutesSaturday;
        if (_cursor.isNull(_cursorIndexOfMinutesSaturday)) {
          _tmpMinutesSaturday = null;
        } else {
          _tmpMinutesSaturday = _cursor.getInt(_cursorIndexOfMinutesSaturday);
        }
        _item.setMinutesSaturday(_tmpMinutesSaturday);
        final Integer _tmpMinutesSunday;
        if (_cursor.isNull(_cursorIndexOfMinutesSunday)) {
          _tmpMinutesSunday = null;
        } else {
          _tmpMinutesSunday = _cursor.getInt(_cursorIndexOfMinutesSunday);
        }
        _item.setMinutesSunday(_tmpMinutesSunday);
        final Integer _tmpUserOwner;
        if (_cursor.isNull(_cursorIndexOfUserOwner)) {
          _tmpUserOwner = null;
        } else {
          _tmpUserOwner = _cursor.getInt(_cursorIndexOfUserOwner);
        }
        _item.setUserOwner(_tmpUserOwner);
        _result.add(_item);
      }
      // The list holds the active limits of the given owner only; it is empty when that owner has
      // none.
      return _result;
    } finally {
      // As in the other readers, the cursor is closed and the statement released on every path,
      // including exceptions.
      _cursor.close();
      _statement.release();
    }
  }
}
