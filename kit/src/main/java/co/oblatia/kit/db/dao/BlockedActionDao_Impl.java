/*
 * Stores and loads BlockedAction rows in the blocked_action table through the RoomDatabase passed
 * to the constructor. The constructor builds three reusable pieces: an insert-or-replace adapter,
 * a delete-by-id adapter and a shared delete-by-user statement. Each write method runs one of them
 * inside a transaction that commits only if setTransactionSuccessful is reached. The read methods
 * bind their argument into a pooled query and map each cursor row to a new BlockedAction column by
 * column. They then close the cursor before returning the query to the pool, and the date column
 * passes through DateTypeConverter as text in both directions.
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

import co.oblatia.kit.db.converters.DateTypeConverter;
import co.oblatia.kit.db.entities.BlockedAction;

import java.util.ArrayList;
import java.util.List;

public final class BlockedActionDao_Impl extends BlockedActionDao {
  /**
   * Database that every adapter, statement and query here runs against; its begin and end
   * transaction calls wrap each write.
   */
  private final RoomDatabase __db;

  /**
   * Shared by insert and insertAll, so both bind the eight columns in the same order.
   */
  private final EntityInsertionAdapter<BlockedAction> __insertionAdapterOfBlockedAction;

  private final EntityDeletionOrUpdateAdapter<BlockedAction> __deletionAdapterOfBlockedAction;

  /**
   * Compiled once and reused: acquire hands out the statement and release must follow, as
   * deleteByUserId does in its finally block.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByUserId;

  public BlockedActionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBlockedAction = new EntityInsertionAdapter<BlockedAction>(__db) {
      @Override
      public String createQuery() {
        // The eight placeholders map one-to-one onto bind indexes 1 to 8 below, so adding a column
        // means changing both the column list and bind. With OR REPLACE, a row that clashes on a
        // primary or unique key is removed and the new row written, instead of the insert failing.
        return "INSERT OR REPLACE INTO `blocked_action` (`blockedActionId`,`type`,`name`,`packageName`,`eventName`,`eventStatID_FK_blockedAction`,`userId_FK_blockedAction`,`date`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BlockedAction value) {
        // A null id is bound as SQL NULL rather than 0; a non-null id targets that exact key.
        if (value.getBlockedActionId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getBlockedActionId());
        }
        // type is bound without a null check, matching the primitive int it is read back into.
        stmt.bindLong(2, value.getType());
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getPackageName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPackageName());
        }
        if (value.getEventName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getEventName());
        }
        if (value.getEventStatID_FK_blockedAction() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getEventStatID_FK_blockedAction());
        }
        if (value.getUserId_FK_blockedAction() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getUserId_FK_blockedAction());
        }
        // The date is stored as the text DateTypeConverter.toString produces, and a null result
        // from the converter is bound as SQL NULL.
        final String _tmp = DateTypeConverter.toString(value.getDate());
        if (_tmp == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp);
        }
      }
    };
    this.__deletionAdapterOfBlockedAction = new EntityDeletionOrUpdateAdapter<BlockedAction>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched by blockedActionId only, so the other fields of the passed object have
        // no effect on which row is removed.
        return "DELETE FROM `blocked_action` WHERE `blockedActionId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BlockedAction value) {
        if (value.getBlockedActionId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getBlockedActionId());
        }
      }
    };
    this.__preparedStmtOfDeleteByUserId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM blocked_action WHERE userId_FK_blockedAction = ?";
        return _query;
      }
    };
  }

  @Override
  long[] insertAll(final List<BlockedAction> actions) {
    // Room's guard that this blocking call is not made while a suspending transaction is open on
    // the current thread.
    __db.assertNotSuspendingTransaction();
    // The whole list goes in under one transaction: if any row throws, setTransactionSuccessful is
    // skipped and endTransaction rolls back every row of the batch.
    __db.beginTransaction();
    try {
      // Yields one row id per entity in list order, so a two-item list gives a two-element array.
      final long[] _result = __insertionAdapterOfBlockedAction.insertAndReturnIdsArray(actions);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  long insert(final BlockedAction action) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The SQLite row id of the row just written, including when it replaced an existing row.
      final long _result = __insertionAdapterOfBlockedAction.insertAndReturnId(action);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  void delete(final BlockedAction action) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the entity's id into the delete-by-id statement and runs it; if no row has
      // that id, nothing is deleted and no error is raised.
      __deletionAdapterOfBlockedAction.handle(action);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  int deleteByUserId(final Integer userId) {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired and bound before the transaction begins; the release in finally
    // returns it for the next caller even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByUserId.acquire();
    // A null userId binds NULL, and since `= NULL` is never true in SQL the delete then removes
    // nothing and returns 0.
    if (userId == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindLong(1, userId);
    }
    __db.beginTransaction();
    try {
      // executeUpdateDelete gives the number of rows removed, e.g. 3 if the user had three blocked
      // actions.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByUserId.release(_stmt);
    }
  }

  @Override
  List<BlockedAction> getAll() {
    final String _sql = "SELECT * FROM blocked_action";
    // A pooled query object with zero argument slots; it must be released after use, which the
    // finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false asks for no copy of the cursor and null means no cancellation signal, so the cursor
    // reads the database directly and must be closed here.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once before the loop; a missing column throws here rather
      // than partway through the rows.
      final int _cursorIndexOfBlockedActionId = CursorUtil.getColumnIndexOrThrow(_cursor, "blockedActionId");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "packageName");
      final int _cursorIndexOfEventName = CursorUtil.getColumnIndexOrThrow(_cursor, "eventName");
      final int _cursorIndexOfEventStatIDFKBlockedAction = CursorUtil.getColumnIndexOrThrow(_cursor, "eventStatID_FK_blockedAction");
      final int _cursorIndexOfUserIdFKBlockedAction = CursorUtil.getColumnIndexOrThrow(_cursor, "userId_FK_blockedAction");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      // The list is pre-sized from the row count; an empty table yields an empty list, never null.
      final List<BlockedAction> _result = new ArrayList<BlockedAction>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final BlockedAction _item;
        _item = new BlockedAction();
        final Integer _tmpBlockedActionId;
        // Nullable integer columns are checked with isNull first so a stored NULL reaches the
        // entity as null rather than as a number.
        if (_cursor.isNull(_cursorIndexOfBlockedActionId)) {
          _tmpBlockedActionId = null;
        } else {
          _tmpBlockedActionId = _cursor.getInt(_cursorIndexOfBlockedActionId);
        }
        _item.setBlockedActionId(_tmpBlockedActionId);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _item.setType(_tmpType);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpPackageName;
        _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
        _item.setPackageName(_tmpPackageName);
        final String _tmpEventName;
        _tmpEventName = _cursor.getString(_cursorIndexOfEventName);
        _item.setEventName(_tmpEventName);
        final Integer _tmpEventStatID_FK_blockedAction;
        if (_cursor.isNull(_cursorIndexOfEventStatIDFKBlockedAction)) {
          _tmpEventStatID_FK_blockedAction = null;
        } else {
          _tmpEventStatID_FK_blockedAction = _cursor.getInt(_cursorIndexOfEventStatIDFKBlockedAction);
        }
        _item.setEventStatID_FK_blockedAction(_tmpEventStatID_FK_blockedAction);
        final Integer _tmpUserId_FK_blockedAction;
        if (_cursor.isNull(_cursorIndexOfUserIdFKBlockedAction)) {
          _tmpUserId_FK_blockedAction = null;
        } else {
          _tmpUserId_FK_blockedAction = _cursor.getInt(_cursorIndexOfUserIdFKBlockedAction);
        }
        _item.setUserId_FK_blockedAction(_tmpUserId_FK_blockedAction);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfDate);
        // Text from the date column goes back through DateTypeConverter, the reverse of the
        // conversion used when binding.
        _item.setDate(DateTypeConverter.toDateTime(_tmp));
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the query is released back to the pool, and both happen even
      // when mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  List<BlockedAction> getAllByEventStatId(final Integer statID) {
    // IN with a single placeholder acts as an equality test on eventStatID_FK_blockedAction.
    final String _sql = "SELECT * FROM blocked_action WHERE eventStatID_FK_blockedAction IN (?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null statID binds NULL, which matches no row, so the result is an empty list.
    if (statID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, statID);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfBlockedActionId = CursorUtil.getColumnIndexOrThrow(_cursor, "blockedActionId");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "packageName");
      final int _cursorIndexOfEventName = CursorUtil.getColumnIndexOrThrow(_cursor, "eventName");
      final int _cursorIndexOfEventStatIDFKBlockedAction = CursorUtil.getColumnIndexOrThrow(_cursor, "eventStatID_FK_blockedAction");
      final int _cursorIndexOfUserIdFKBlockedAction = CursorUtil.getColumnIndexOrThrow(_cursor, "userId_FK_blockedAction");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final List<BlockedAction> _result = new ArrayList<BlockedAction>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final BlockedAction _item;
        _item = new BlockedAction();
        final Integer _tmpBlockedActionId;
        if (_cursor.isNull(_cursorIndexOfBlockedActionId)) {
          _tmpBlockedActionId = null;
        } else {
          _tmpBlockedActionId = _cursor.getInt(_cursorIndexOfBlockedActionId);
        }
        _item.setBlockedActionId(_tmpBlockedActionId);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _item.setType(_tmpType);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpPackageName;
        _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
        _item.setPackageName(_tmpPackageName);
        final String _tmpEventName;
        _tmpEventName = _cursor.getString(_cursorIndexOfEventName);
        _item.setEventName(_tmpEventName);
        final Integer _tmpEventStatID_FK_blockedAction;
        if (_cursor.isNull(_cursorIndexOfEventStatIDFKBlockedAction)) {
          _tmpEventStatID_FK_blockedAction = null;
        } else {
          _tmpEventStatID_FK_blockedAction = _cursor.getInt(_cursorIndexOfEventStatIDFKBlockedAction);
        }
        _item.setEventStatID_FK_blockedAction(_tmpEventStatID_FK_blockedAction);
        final Integer _tmpUserId_FK_blockedAction;
        if (_cursor.isNull(_cursorIndexOfUserIdFKBlockedAction)) {
          _tmpUserId_FK_blockedAction = null;
        } else {
          _tmpUserId_FK_blockedAction = _cursor.getInt(_cursorIndexOfUserIdFKBlockedAction);
        }
        _item.setUserId_FK_blockedAction(_tmpUserId_FK_blockedAction);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfDate);
        _item.setDate(DateTypeConverter.toDateTime(_tmp));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  BlockedAction findByID(final int mId) {
    // SQLite column names are case-insensitive, so BlockedActionId here is the same
    // blockedActionId column read below.
    final String _sql = "SELECT * FROM blocked_action WHERE BlockedActionId IN (?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, mId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfBlockedActionId = CursorUtil.getColumnIndexOrThrow(_cursor, "blockedActionId");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "packageName");
      final int _cursorIndexOfEventName = CursorUtil.getColumnIndexOrThrow(_cursor, "eventName");
      final int _cursorIndexOfEventStatIDFKBlockedAction = CursorUtil.getColumnIndexOrThrow(_cursor, "eventStatID_FK_blockedAction");
      final int _cursorIndexOfUserIdFKBlockedAction = CursorUtil.getColumnIndexOrThrow(_cursor, "userId_FK_blockedAction");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final BlockedAction _result;
      // Only the first row is mapped; when no row has this id the method returns null, so callers
      // must handle a null result.
      if(_cursor.moveToFirst()) {
        _result = new BlockedAction();
        final Integer _tmpBlockedActionId;
        if (_cursor.isNull(_cursorIndexOfBlockedActionId)) {
          _tmpBlockedActionId = null;
        } else {
          _tmpBlockedActionId = _cursor.getInt(_cursorIndexOfBlockedActionId);
        }
        _result.setBlockedActionId(_tmpBlockedActionId);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _result.setType(_tmpType);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
        final String _tmpPackageName;
        _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
        _result.setPackageName(_tmpPackageName);
        final String _tmpEventName;
        _tmpEventName = _cursor.getString(_cursorIndexOfEventName);
        _result.setEventName(_tmpEventName);
        final Integer _tmpEventStatID_FK_blockedAction;
        if (_cursor.isNull(_cursorIndexOfEventStatIDFKBlockedAction)) {
          _tmpEventStatID_FK_blockedAction = null;
        } else {
          _tmpEventStatID_FK_blockedAction = _cursor.getInt(_cursorIndexOfEventStatIDFKBlockedAction);
        }
        _result.setEventStatID_FK_blockedAction(_tmpEventStatID_FK_blockedAction);
        final Integer _tmpUserId_FK_blockedAction;
        if (_cursor.isNull(_cursorIndexOfUserIdFKBlockedAction)) {
          _tmpUserId_FK_blockedAction = null;
        } else {
          _tmpUserId_FK_blockedAction = _cursor.getInt(_cursorIndexOfUserIdFKBlockedAction);
        }
        _result.setUserId_FK_blockedAction(_tmpUserId_FK_blockedAction);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfDate);
        _result.setDate(DateTypeConverter.toDateTime(_tmp));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
