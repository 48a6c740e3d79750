/*
 * Implements BlockedAppDao against a RoomDatabase, reading and writing the four columns of
 * blocked_app. The constructor prepares an insert-or-replace adapter and a delete-by-id adapter,
 * plus two shared delete statements: one filtered by profile and one for the whole table. Each
 * write method wraps its statement in a transaction that rolls back unless
 * setTransactionSuccessful is reached. Read methods bind any argument into a pooled query and copy
 * each cursor row into a new BlockedApp. They close the cursor and release the query in a finally
 * block.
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

import co.oblatia.kit.db.entities.BlockedApp;

import java.util.ArrayList;
import java.util.List;

public final class BlockedAppDao_Impl implements BlockedAppDao {
  private final RoomDatabase __db;

  /**
   * Shared by insert and insertAll, so both write the same four columns in the same order.
   */
  private final EntityInsertionAdapter<BlockedApp> __insertionAdapterOfBlockedApp;

  private final EntityDeletionOrUpdateAdapter<BlockedApp> __deletionAdapterOfBlockedApp;

  /**
   * Reused compiled statements: each use acquires one and must release it, which deleteByProfileId
   * and deleteAll do in their finally blocks.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByProfileId;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public BlockedAppDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBlockedApp = new EntityInsertionAdapter<BlockedApp>(__db) {
      @Override
      public String createQuery() {
        // Placeholders 1 to 4 follow the column order bound below; OR REPLACE turns a key clash
        // into replacing the existing row rather than an error.
        return "INSERT OR REPLACE INTO `blocked_app` (`blockedAppId`,`profileId_FK_blockedAPPs`,`bundleId`,`appName`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BlockedApp value) {
        // Null ids and profile keys are bound as SQL NULL rather than 0.
        if (value.getBlockedAppId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getBlockedAppId());
        }
        if (value.getProfileId_FK_blockedAPPs() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getProfileId_FK_blockedAPPs());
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
      }
    };
    this.__deletionAdapterOfBlockedApp = new EntityDeletionOrUpdateAdapter<BlockedApp>(__db) {
      @Override
      public String createQuery() {
        // Only blockedAppId is bound, so the rest of the passed object has no effect on which row
        // goes.
        return "DELETE FROM `blocked_app` WHERE `blockedAppId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BlockedApp value) {
        if (value.getBlockedAppId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getBlockedAppId());
        }
      }
    };
    this.__preparedStmtOfDeleteByProfileId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM blocked_app WHERE profileId_FK_blockedAPPs = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM blocked_app";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final List<BlockedApp> users) {
    __db.assertNotSuspendingTransaction();
    // One transaction covers the whole list: a failure on any row rolls back the rows already
    // written in this call.
    __db.beginTransaction();
    try {
      // Unlike insert(BlockedApp), this variant returns nothing, so callers get no row ids for a
      // batch.
      __insertionAdapterOfBlockedApp.insert(users);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insert(final BlockedApp users) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The SQLite row id of the new or replacing row.
      final long _result = __insertionAdapterOfBlockedApp.insertAndReturnId(users);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final BlockedApp user) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfBlockedApp.handle(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteByProfileId(final Integer profileId) {
    __db.assertNotSuspendingTransaction();
    // Acquired and bound before the transaction starts; released in finally so the shared
    // statement comes back even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByProfileId.acquire();
    // A null profileId binds NULL, which `=` never matches, so the call deletes nothing and
    // returns 0.
    if (profileId == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindLong(1, profileId);
    }
    __db.beginTransaction();
    try {
      // The count of removed rows, e.g. 2 when the profile had two blocked apps.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByProfileId.release(_stmt);
    }
  }

  @Override
  public int deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Nothing to bind; the statement removes every row of blocked_app in one transaction and the
    // method returns how many there were.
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

  @Override
  public List<BlockedApp> getAll() {
    final String _sql = "SELECT * FROM blocked_app";
    // A pooled query with no argument slots, released in finally after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are resolved once; a missing column throws here before any row is read.
      final int _cursorIndexOfBlockedAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "blockedAppId");
      final int _cursorIndexOfProfileIdFKBlockedAPPs = CursorUtil.getColumnIndexOrThrow(_cursor, "profileId_FK_blockedAPPs");
      final int _cursorIndexOfBundleId = CursorUtil.getColumnIndexOrThrow(_cursor, "bundleId");
      final int _cursorIndexOfAppName = CursorUtil.getColumnIndexOrThrow(_cursor, "appName");
      // Pre-sized from the row count; an empty table gives an empty list, not null.
      final List<BlockedApp> _result = new ArrayList<BlockedApp>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final BlockedApp _item;
        _item = new BlockedApp();
        final Integer _tmpBlockedAppId;
        // isNull is checked first so a stored NULL id or profile key stays null in the entity
        // instead of becoming a number.
        if (_cursor.isNull(_cursorIndexOfBlockedAppId)) {
          _tmpBlockedAppId = null;
        } else {
          _tmpBlockedAppId = _cursor.getInt(_cursorIndexOfBlockedAppId);
        }
        _item.setBlockedAppId(_tmpBlockedAppId);
        final Integer _tmpProfileId_FK_blockedAPPs;
        if (_cursor.isNull(_cursorIndexOfProfileIdFKBlockedAPPs)) {
          _tmpProfileId_FK_blockedAPPs = null;
        } else {
          _tmpProfileId_FK_blockedAPPs = _cursor.getInt(_cursorIndexOfProfileIdFKBlockedAPPs);
        }
        _item.setProfileId_FK_blockedAPPs(_tmpProfileId_FK_blockedAPPs);
        final String _tmpBundleId;
        _tmpBundleId = _cursor.getString(_cursorIndexOfBundleId);
        _item.setBundleId(_tmpBundleId);
        final String _tmpAppName;
        _tmpAppName = _cursor.getString(_cursorIndexOfAppName);
        _item.setAppName(_tmpAppName);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<BlockedApp> loadByProfileId(final Integer profileId) {
    // IN with one placeholder acts as equality on profileId_FK_blockedAPPs; a null profileId binds
    // NULL and so yields an empty list.
    final String _sql = "SELECT * FROM blocked_app WHERE profileId_FK_blockedAPPs IN (?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (profileId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, profileId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfBlockedAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "blockedAppId");
      final int _cursorIndexOfProfileIdFKBlockedAPPs = CursorUtil.getColumnIndexOrThrow(_cursor, "profileId_FK_blockedAPPs");
      final int _cursorIndexOfBundleId = CursorUtil.getColumnIndexOrThrow(_cursor, "bundleId");
      final int _cursorIndexOfAppName = CursorUtil.getColumnIndexOrThrow(_cursor, "appName");
      final List<BlockedApp> _result = new ArrayList<BlockedApp>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final BlockedApp _item;
        _item = new BlockedApp();
        final Integer _tmpBlockedAppId;
        if (_cursor.isNull(_cursorIndexOfBlockedAppId)) {
          _tmpBlockedAppId = null;
        } else {
          _tmpBlockedAppId = _cursor.getInt(_cursorIndexOfBlockedAppId);
        }
        _item.setBlockedAppId(_tmpBlockedAppId);
        final Integer _tmpProfileId_FK_blockedAPPs;
        if (_cursor.isNull(_cursorIndexOfProfileIdFKBlockedAPPs)) {
          _tmpProfileId_FK_blockedAPPs = null;
        } else {
          _tmpProfileId_FK_blockedAPPs = _cursor.getInt(_cursorIndexOfProfileIdFKBlockedAPPs);
        }
        _item.setProfileId_FK_blockedAPPs(_tmpProfileId_FK_blockedAPPs);
        final String _tmpBundleId;
        _tmpBundleId = _cursor.getString(_cursorIndexOfBundleId);
        _item.setBundleId(_tmpBundleId);
        final String _tmpAppName;
        _tmpAppName = _cursor.getString(_cursorIndexOfAppName);
        _item.setAppName(_tmpAppName);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public BlockedApp findByID(final int mId) {
    final String _sql = "SELECT * FROM blocked_app WHERE blockedAppId IN (?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, mId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfBlockedAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "blockedAppId");
      final int _cursorIndexOfProfileIdFKBlockedAPPs = CursorUtil.getColumnIndexOrThrow(_cursor, "profileId_FK_blockedAPPs");
      final int _cursorIndexOfBundleId = CursorUtil.getColumnIndexOrThrow(_cursor, "bundleId");
      final int _cursorIndexOfAppName = CursorUtil.getColumnIndexOrThrow(_cursor, "appName");
      final BlockedApp _result;
      // Only the first matching row is used; no match returns null, which callers must handle.
      if(_cursor.moveToFirst()) {
        _result = new BlockedApp();
        final Integer _tmpBlockedAppId;
        if (_cursor.isNull(_cursorIndexOfBlockedAppId)) {
          _tmpBlockedAppId = null;
        } else {
          _tmpBlockedAppId = _cursor.getInt(_cursorIndexOfBlockedAppId);
        }
        _result.setBlockedAppId(_tmpBlockedAppId);
        final Integer _tmpProfileId_FK_blockedAPPs;
        if (_cursor.isNull(_cursorIndexOfProfileIdFKBlockedAPPs)) {
          _tmpProfileId_FK_blockedAPPs = null;
        } else {
          _tmpProfileId_FK_blockedAPPs = _cursor.getInt(_cursorIndexOfProfileIdFKBlockedAPPs);
        }
        _result.setProfileId_FK_blockedAPPs(_tmpProfileId_FK_blockedAPPs);
        final String _tmpBundleId;
        _tmpBundleId = _cursor.getString(_cursorIndexOfBundleId);
        _result.setBundleId(_tmpBundleId);
        final String _tmpAppName;
        _tmpAppName = _cursor.getString(_cursorIndexOfAppName);
        _result.setAppName(_tmpAppName);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the query goes back to the pool, on success and on failure
      // alike.
      _cursor.close();
      _statement.release();
    }
  }
}
