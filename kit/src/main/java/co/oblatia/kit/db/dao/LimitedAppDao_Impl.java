/*
 * Stores and reads LimitedApp rows in the limited_app table through Room, as the concrete form of
 * LimitedAppDao. The constructor builds an insert adapter, a delete adapter and three reusable
 * statements, all tied to the one RoomDatabase. Every write runs inside
 * begin/setTransactionSuccessful/end, so an exception before the success mark rolls the write
 * back. Each read binds its argument into a pooled RoomSQLiteQuery, runs it, and copies each
 * cursor row column by column into a new LimitedApp. The cursor is closed and the query released
 * in finally. updateAllAppUsage runs the superclass logic inside one transaction.
 */
package co.oblatia.kit.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import co.oblatia.kit.db.entities.LimitedApp;

import java.util.ArrayList;
import java.util.List;

public final class LimitedAppDao_Impl extends LimitedAppDao {
  /**
   * The database that every adapter and shared statement here is bound to, and that opens and ends
   * each transaction.
   */
  private final RoomDatabase __db;

  /**
   * Uses INSERT OR REPLACE, so a row that clashes on LA_Id or another unique key is removed and
   * the new one written in its place instead of failing.
   */
  private final EntityInsertionAdapter<LimitedApp> __insertionAdapterOfLimitedApp;

  private final EntityDeletionOrUpdateAdapter<LimitedApp> __deletionAdapterOfLimitedApp;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByLimitId;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfAddAppUsage;

  public LimitedAppDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLimitedApp = new EntityInsertionAdapter<LimitedApp>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `limited_app` (`LA_Id`,`LA_dailyLimitId_FK`,`LA_bundleId`,`LA_appName`,`LA_usageDateMillis`,`LA_usageQty`,`LA_userOwner`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LimitedApp value) {
        // Each boxed field is null-checked and bound as SQL NULL, because unboxing a null Integer
        // or Long into bindLong would throw NullPointerException. Placeholders 1 to 7 follow the
        // column order in the INSERT.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getDailyLimitId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getDailyLimitId());
        }
        if (value.getBundleId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getBundleId());
        }
        if (value.getAppName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAppName());
        }
        if (value.getUsageDateMillis() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getUsageDateMillis());
        }
        if (value.getUsageQty() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getUsageQty());
        }
        if (value.getUserOwner() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getUserOwner());
        }
      }
    };
    // Deletes by LA_Id only, so the other fields of the passed object play no part in which row
    // goes.
    this.__deletionAdapterOfLimitedApp = new EntityDeletionOrUpdateAdapter<LimitedApp>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `limited_app` WHERE `LA_Id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LimitedApp value) {
        // A null id binds NULL, and `LA_Id = NULL` is never true in SQL, so deleting an unsaved
        // object removes nothing and does not fail.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
    // A SharedSQLiteStatement hands out one compiled statement for reuse, so each acquire must be
    // paired with a release.
    this.__preparedStmtOfDeleteByLimitId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM limited_app WHERE LA_dailyLimitId_FK = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM limited_app";
        return _query;
      }
    };
    // The UPDATE writes the bound quantity over LA_usageQty instead of adding to it. It matches on
    // bundle id and owner only, so every row for that app and user is changed, whatever its daily
    // limit.
    this.__preparedStmtOfAddAppUsage = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE limited_app SET LA_usageQty = ?, LA_usageDateMillis = ? WHERE LA_bundleId = ? and LA_userOwner = ?";
        return _query;
      }
    };
  }

  /**
   * Inserts the whole list in one transaction and returns the row ids in list order. An empty list
   * gives an empty array, and a failure on any item leaves none of them saved.
   */
  @Override
  long[] insertAllBD(final List<LimitedApp> approvedUsage) {
    // Throws if the calling thread is inside a suspending (coroutine) Room transaction, where this
    // blocking call must not run.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long[] _result = __insertionAdapterOfLimitedApp.insertAndReturnIdsArray(approvedUsage);
      // Only this mark makes endTransaction commit. An exception skips it, so the finally block
      // rolls the transaction back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  long insert(final LimitedApp limitedApp) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfLimitedApp.insertAndReturnId(limitedApp);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  void delete(final LimitedApp limitedApp) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfLimitedApp.handle(limitedApp);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The superclass body runs inside this one transaction, so any nested begin/end calls it makes
   * join it and commit or roll back together.
   */
  @Override
  public long[] updateAllAppUsage(final List<LimitedApp> approvedUsage,
      final Integer userOwner) {
    __db.beginTransaction();
    try {
      long[] _result = super.updateAllAppUsage(approvedUsage,userOwner);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  int deleteByLimitId(final Integer limitId) {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired and bound before the transaction opens, and released in finally
    // even if execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByLimitId.acquire();
    int _argIndex = 1;
    // A null limitId binds NULL, which matches no row under `=`, so the call returns 0.
    if (limitId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, limitId);
    }
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of rows removed, which becomes the method's result.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByLimitId.release(_stmt);
    }
  }

  @Override
  int deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  /**
   * Returns the number of rows updated, or 0 when no row has this bundle id and owner. For
   * example, if a row holds qty 10 and newUsageQty is 30, the row ends at 30, not 40.
   */
  @Override
  public int addAppUsage(final String bundleId, final long newUsageQty,
      final long usageDateMillis, final int userOwner) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfAddAppUsage.acquire();
    int _argIndex = 1;
    // Arguments are bound in placeholder order: the two SET values first, then the bundle id and
    // owner from the WHERE clause.
    _stmt.bindLong(_argIndex, newUsageQty);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, usageDateMillis);
    _argIndex = 3;
    if (bundleId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, bundleId);
    }
    _argIndex = 4;
    _stmt.bindLong(_argIndex, userOwner);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfAddAppUsage.release(_stmt);
    }
  }

  /**
   * Returns all rows for one owner, in no set order. A null owner binds NULL and so gives an empty
   * list.
   */
  @Override
  public List<LimitedApp> getAll(final Integer owner) {
    final String _sql = "SELECT * FROM limited_app where LA_userOwner = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (owner == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, owner);
    }
    __db.assertNotSuspendingTransaction();
    // The cursor must be closed and the pooled query released in finally, so they are not leaked
    // when mapping throws.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once by name before the loop. A missing column makes
      // getColumnIndexOrThrow throw IllegalArgumentException instead of reading the wrong field.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "LA_Id");
      final int _cursorIndexOfDailyLimitId = CursorUtil.getColumnIndexOrThrow(_cursor, "LA_dailyLimitId_FK");
      final int _cursorIndexOfBundleId = CursorUtil.getColumnIndexOrThrow(_cursor, "LA_bundleId");
      final int _cursorIndexOfAppName = CursorUtil.getColumnIndexOrThrow(_cursor, "LA_appName");
      final int _cursorIndexOfUsageDateMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "LA_usageDateMillis");
      final int _cursorIndexOfUsageQty = CursorUtil.getColumnIndexOrThrow(_cursor, "LA_usageQty");
      final int _cursorIndexOfUserOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "LA_userOwner");
      // The list is sized to the row count in advance, so it does not have to grow while the loop
      // adds rows.
      final List<LimitedApp> _result = new ArrayList<LimitedApp>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LimitedApp _item;
        _item = new LimitedApp();
        final Integer _tmpId;
        // isNull is checked first because getInt on a NULL column does not return null. This keeps
        // a missing value as null in the entity instead of turning it into a number.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final Integer _tmpDailyLimitId;
        if (_cursor.isNull(_cursorIndexOfDailyLimitId)) {
          _tmpDailyLimitId = null;
        } else {
          _tmpDailyLimitId = _cursor.getInt(_cursorIndexOfDailyLimitId);
        }
        _item.setDailyLimitId(_tmpDailyLimitId);
        final String _tmpBundleId;
        // Strings need no null check, because getString returns null for a NULL column.
        _tmpBundleId = _cursor.getString(_cursorIndexOfBundleId);
        _item.setBundleId(_tmpBundleId);
        final String _tmpAppName;
        _tmpAppName = _cursor.getString(_cursorIndexOfAppName);
        _item.setAppName(_tmpAppName);
        final Long _tmpUsageDateMillis;
        if (_cursor.isNull(_cursorIndexOfUsageDateMillis)) {
          _tmpUsageDateMillis = null;
        } else {
          _tmpUsageDateMillis = _cursor.getLong(_cursorIndexOfUsageDateMillis);
        }
        _item.setUsageDateMillis(_tmpUsageDateMillis);
        final Long _tmpUsageQty;
        if (_cursor.isNull(_cursorIndexOfUsageQty)) {
          _tmpUsageQty = null;
        } else {
          _tmpUsageQty = _cursor.getLong(_cursorIndexOfUsageQty);
        }
        _item.setUsageQty(_tmpUsageQty);
        final Integer _tmpUserOwner;
        if (_cursor.isNull(_cursorIndexOfUserOwner)) {
          _tmpUserOwner = null;
        } else {
          _tmpUserOwner = _cursor.getInt(_cursorIndexOfUserOwner);
        }
        _item.setUserOwner(_tmpUserOwner);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  List<LimitedApp> getByLimitId(final Integer limitId) {
    // With one bound value, `IN (?)` acts as equality. The rows come back sorted by app name, and
    // a null limitId matches nothing and gives an empty list.
    final String _sql = "SELECT * FROM limited_app WHERE limited_app.LA_dailyLimitId_FK IN (?) ORDER BY LA_appName";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (limitId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, limitId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "LA_Id");
      final int _cursorIndexOfDailyLimitId = CursorUtil.getColumnIndexOrThrow(_cursor, "LA_dailyLimitId_FK");
      final int _cursorIndexOfBundleId = CursorUtil.getColumnIndexOrThrow(_cursor, "LA_bundleId");
      final int _cursorIndexOfAppName = CursorUtil.getColumnIndexOrThrow(_cursor, "LA_appName");
      final int _cursorIndexOfUsageDateMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "LA_usageDateMillis");
      final int _cursorIndexOfUsageQty = CursorUtil.getColumnIndexOrThrow(_cursor, "LA_usageQty");
      final int _cursorIndexOfUserOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "LA_userOwner");
      final List<LimitedApp> _result = new ArrayList<LimitedApp>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LimitedApp _item;
        _item = new LimitedApp();
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final Integer _tmpDailyLimitId;
        if (_cursor.isNull(_cursorIndexOfDailyLimitId)) {
          _tmpDailyLimitId = null;
        } else {
          _tmpDailyLimitId = _cursor.getInt(_cursorIndexOfDailyLimitId);
        }
        _item.setDailyLimitId(_tmpDailyLimitId);
        final String _tmpBundleId;
        _tmpBundleId = _cursor.getString(_cursorIndexOfBundleId);
        _item.setBundleId(_tmpBundleId);
        final String _tmpAppName;
        _tmpAppName = _cursor.getString(_cursorIndexOfAppName);
        _item.setAppName(_tmpAppName);
        final Long _tmpUsageDateMillis;
        if (_cursor.isNull(_cursorIndexOfUsageDateMillis)) {
          _tmpUsageDateMillis = null;
        } else {
          _tmpUsageDateMillis = _cursor.getLong(_cursorIndexOfUsageDateMillis);
        }
        _item.setUsageDateMillis(_tmpUsageDateMillis);
        final Long _tmpUsageQty;
        if (_cursor.isNull(_cursorIndexOfUsageQty)) {
          _tmpUsageQty = null;
        } else {
          _tmpUsageQty = _cursor.getLong(_cursorIndexOfUsageQty);
        }
        _item.setUsageQty(_tmpUsageQty);
        final Integer _tmpUserOwner;
        if (_cursor.isNull(_cursorIndexOfUserOwner)) {
          _tmpUserOwner = null;
        } else {
          _tmpUserOwner = _cursor.getInt(_cursorIndexOfUserOwner);
        }
        _item.setUserOwner(_tmpUserOwner);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  LimitedApp findByID(final int uid) {
    // uid is a primitive int, so it is always bound as a number and never as NULL.
    final String _sql = "SELECT * FROM limited_app WHERE LA_Id IN (?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, uid);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "LA_Id");
      final int _cursorIndexOfDailyLimitId = CursorUtil.getColumnIndexOrThrow(_cursor, "LA_dailyLimitId_FK");
      final int _cursorIndexOfBundleId = CursorUtil.getColumnIndexOrThrow(_cursor, "LA_bundleId");
      final int _cursorIndexOfAppName = CursorUtil.getColumnIndexOrThrow(_cursor, "LA_appName");
      final int _cursorIndexOfUsageDateMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "LA_usageDateMillis");
      final int _cursorIndexOfUsageQty = CursorUtil.getColumnIndexOrThrow(_cursor, "LA_usageQty");
      final int _cursorIndexOfUserOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "LA_userOwner");
      final LimitedApp _result;
      // Only the first row is read, and any further rows are ignored.
      if(_cursor.moveToFirst()) {
        _result = new LimitedApp();
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final Integer _tmpDailyLimitId;
        if (_cursor.isNull(_cursorIndexOfDailyLimitId)) {
          _tmpDailyLimitId = null;
        } else {
          _tmpDailyLimitId = _cursor.getInt(_cursorIndexOfDailyLimitId);
        }
        _result.setDailyLimitId(_tmpDailyLimitId);
        final String _tmpBundleId;
        _tmpBundleId = _cursor.getString(_cursorIndexOfBundleId);
        _result.setBundleId(_tmpBundleId);
        final String _tmpAppName;
        _tmpAppName = _cursor.getString(_cursorIndexOfAppName);
        _result.setAppName(_tmpAppName);
        final Long _tmpUsageDateMillis;
        if (_cursor.isNull(_cursorIndexOfUsageDateMillis)) {
          _tmpUsageDateMillis = null;
        } else {
          _tmpUsageDateMillis = _cursor.getLong(_cursorIndexOfUsageDateMillis);
        }
        _result.setUsageDateMillis(_tmpUsageDateMillis);
        final Long _tmpUsageQty;
        if (_cursor.isNull(_cursorIndexOfUsageQty)) {
          _tmpUsageQty = null;
        } else {
          _tmpUsageQty = _cursor.getLong(_cursorIndexOfUsageQty);
        }
        _result.setUsageQty(_tmpUsageQty);
        final Integer _tmpUserOwner;
        if (_cursor.isNull(_cursorIndexOfUserOwner)) {
          _tmpUserOwner = null;
        } else {
          _tmpUserOwner = _cursor.getInt(_cursorIndexOfUserOwner);
        }
        _result.setUserOwner(_tmpUserOwner);
      } else {
        // When no row has this id the method returns null, so callers must check before using the
        // result.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
