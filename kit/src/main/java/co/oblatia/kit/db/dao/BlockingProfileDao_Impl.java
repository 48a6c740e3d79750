/*
 * Implements the blocking-profile DAO against a Room database. Each abstract query becomes SQL,
 * and each parent @Transaction method is wrapped in begin, mark-successful and end, so all its DAO
 * calls commit or roll back together. The constructor builds reusable statements for upsert,
 * delete by entity, delete by id and delete all; methods acquire, bind, run and release them. The
 * two read queries turn cursor rows into BlockingProfile objects, reading 0/1 integers as booleans
 * and SQL NULL as null Integer fields.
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

import co.oblatia.kit.db.entities.BlockingProfile;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class BlockingProfileDao_Impl extends BlockingProfileDao {
  /**
   * Database that runs every statement and transaction in this class.
   */
  private final RoomDatabase __db;

  /**
   * Upsert statement over all eight columns, kept so repeated inserts reuse one compiled
   * statement.
   */
  private final EntityInsertionAdapter<BlockingProfile> __insertionAdapterOfBlockingProfile;

  /**
   * Statement that deletes one profile, matched by profileId.
   */
  private final EntityDeletionOrUpdateAdapter<BlockingProfile> __deletionAdapterOfBlockingProfile;

  /**
   * Shared statements are reused between calls, so each acquire must be paired with a release, as
   * the finally blocks below do.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  /**
   * Statement that empties the whole blockingprofile table.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public BlockingProfileDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBlockingProfile = new EntityInsertionAdapter<BlockingProfile>(__db) {
      @Override
      public String createQuery() {
        // Placeholders are numbered in column-list order: 1 is profileId and 8 is
        // profileUserOwner. The bind calls below must follow the same numbering.
        return "INSERT OR REPLACE INTO `blockingprofile` (`profileId`,`profileName`,`blockIncomingPhoneCalls`,`blockOutgoingPhoneCalls`,`blockApps`,`blockSMS`,`blockedPhones`,`profileUserOwner`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BlockingProfile value) {
        // Nullable fields bind SQL NULL in place of a value. The four boolean getters need no such
        // check.
        if (value.getProfileId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getProfileId());
        }
        if (value.getProfileName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getProfileName());
        }
        final int _tmp;
        // Booleans are stored as 1 for true and 0 for false. The read methods turn them back with
        // != 0.
        _tmp = value.getBlockIncomingPhoneCalls() ? 1 : 0;
        stmt.bindLong(3, _tmp);
        final int _tmp_1;
        _tmp_1 = value.getBlockOutgoingPhoneCalls() ? 1 : 0;
        stmt.bindLong(4, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.getBlockApps() ? 1 : 0;
        stmt.bindLong(5, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.getBlockSMS() ? 1 : 0;
        stmt.bindLong(6, _tmp_3);
        if (value.getBlockedPhones() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getBlockedPhones());
        }
        if (value.getProfileUserOwner() == null) {
          stmt.bindNull(8);
        } else {
          // The owner is bound as an integer here, while getAllByOwner binds its owner argument as
          // text.
          stmt.bindLong(8, value.getProfileUserOwner());
        }
      }
    };
    this.__deletionAdapterOfBlockingProfile = new EntityDeletionOrUpdateAdapter<BlockingProfile>(__db) {
      @Override
      public String createQuery() {
        // Only profileId picks the row. The other fields of the passed object play no part.
        return "DELETE FROM `blockingprofile` WHERE `profileId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BlockingProfile value) {
        if (value.getProfileId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getProfileId());
        }
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM blockingprofile where profileId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM blockingprofile";
        return _query;
      }
    };
  }

  @Override
  public long insert(final BlockingProfile profile) {
    // Room's check that throws when this blocking call runs inside a coroutine-based transaction.
    __db.assertNotSuspendingTransaction();
    // Called from a wrapped method, this transaction nests inside the outer one. The insert then
    // becomes permanent only when the outer transaction commits.
    __db.beginTransaction();
    try {
      // insertAndReturnId yields the row id of the row written, whether it was inserted or
      // replaced.
      final long _result = __insertionAdapterOfBlockingProfile.insertAndReturnId(profile);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(final BlockingProfile blockingProfile) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // handle returns the number of rows removed, 0 when no row has that profileId.
      _total +=__deletionAdapterOfBlockingProfile.handle(blockingProfile);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<BlockingProfile> saveBlockingProfileListWithSubEntities(
      final List<BlockingProfile> profileList) {
    // setTransactionSuccessful is reached only if the parent method returns normally. If it
    // throws, endTransaction rolls back every write made inside, including writes through the
    // blocked-app and event DAOs on the same database.
    __db.beginTransaction();
    try {
      List<BlockingProfile> _result = super.saveBlockingProfileListWithSubEntities(profileList);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public BlockingProfile saveBlockingProfileWithSubEntities(final BlockingProfile profile) {
    __db.beginTransaction();
    try {
      BlockingProfile _result = super.saveBlockingProfileWithSubEntities(profile);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteProfile(final BlockingProfile blockingProfile) {
    // Joins the blocked-app delete and the profile delete into one unit. If the second fails, the
    // first is undone.
    __db.beginTransaction();
    try {
      super.deleteProfile(blockingProfile);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllProfiles(final BlockingProfile blockingProfile) {
    // Clearing blocked apps and profiles either both happen or neither does.
    __db.beginTransaction();
    try {
      super.deleteAllProfiles(blockingProfile);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<BlockingProfile> getAllByOwnerWithSubEntities(final String owner) {
    // Even this read takes a transaction, so the profiles and their blocked apps come from one
    // consistent database state.
    __db.beginTransaction();
    try {
      List<BlockingProfile> _result = super.getAllByOwnerWithSubEntities(owner);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public BlockingProfile getByProfileIdWithSubentities(final Integer profileId) {
    // The lookup and its blocked-app query share one transaction.
    __db.beginTransaction();
    try {
      BlockingProfile _result = super.getByProfileIdWithSubentities(profileId);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllByOwnerWithSubentities(final Integer owner) {
    // Either all of the owner's profiles and apps are removed or none are.
    __db.beginTransaction();
    try {
      super.deleteAllByOwnerWithSubentities(owner);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteById(final int profileId) {
    __db.assertNotSuspendingTransaction();
    // The id is bound before the transaction starts. The finally block releases the statement even
    // if execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, profileId);
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the count of deleted rows, 0 when no id matched.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @Override
  public int deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // The count returned is the number of profiles that existed before the delete.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public BlockingProfile getByID(final Integer id) {
    final String _sql = "SELECT * FROM blockingprofile WHERE  profileId = ? LIMIT 1";
    // The query object comes from a pool and is returned by release in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds NULL. Because "profileId = NULL" is never true in SQL, no row matches and
    // the method returns null.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before reading. getColumnIndexOrThrow throws
      // if the result lacks a named column.
      final int _cursorIndexOfProfileId = CursorUtil.getColumnIndexOrThrow(_cursor, "profileId");
      final int _cursorIndexOfProfileName = CursorUtil.getColumnIndexOrThrow(_cursor, "profileName");
      final int _cursorIndexOfBlockIncomingPhoneCalls = CursorUtil.getColumnIndexOrThrow(_cursor, "blockIncomingPhoneCalls");
      final int _cursorIndexOfBlockOutgoingPhoneCalls = CursorUtil.getColumnIndexOrThrow(_cursor, "blockOutgoingPhoneCalls");
      final int _cursorIndexOfBlockApps = CursorUtil.getColumnIndexOrThrow(_cursor, "blockApps");
      final int _cursorIndexOfBlockSMS = CursorUtil.getColumnIndexOrThrow(_cursor, "blockSMS");
      final int _cursorIndexOfBlockedPhones = CursorUtil.getColumnIndexOrThrow(_cursor, "blockedPhones");
      final int _cursorIndexOfProfileUserOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "profileUserOwner");
      final BlockingProfile _result;
      // LIMIT 1 plus moveToFirst yields at most one profile; an empty result yields null.
      if(_cursor.moveToFirst()) {
        _result = new BlockingProfile();
        final Integer _tmpProfileId;
        // The isNull check keeps SQL NULL as a null Integer, since getInt would read it as 0.
        if (_cursor.isNull(_cursorIndexOfProfileId)) {
          _tmpProfileId = null;
        } else {
          _tmpProfileId = _cursor.getInt(_cursorIndexOfProfileId);
        }
        _result.setProfileId(_tmpProfileId);
        _result.setProfileName(_cursor.getString(_cursorIndexOfProfileName));
        final boolean _tmpBlockIncomingPhoneCalls;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfBlockIncomingPhoneCalls);
        // Any nonzero value reads as true, so 1 and 2 are both true.
        _tmpBlockIncomingPhoneCalls = _tmp != 0;
        _result.setBlockIncomingPhoneCalls(_tmpBlockIncomingPhoneCalls);
        final boolean _tmpBlockOutgoingPhoneCalls;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfBlockOutgoingPhoneCalls);
        _tmpBlockOutgoingPhoneCalls = _tmp_1 != 0;
        _result.setBlockOutgoingPhoneCalls(_tmpBlockOutgoingPhoneCalls);
        final boolean _tmpBlockApps;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfBlockApps);
        _tmpBlockApps = _tmp_2 != 0;
        _result.setBlockApps(_tmpBlockApps);
        final boolean _tmpBlockSMS;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfBlockSMS);
        _tmpBlockSMS = _tmp_3 != 0;
        _result.setBlockSMS(_tmpBlockSMS);
        _result.setBlockedPhones(_cursor.getString(_cursorIndexOfBlockedPhones));
        final Integer _tmpProfileUserOwner;
        if (_cursor.isNull(_cursorIndexOfProfileUserOwner)) {
          _tmpProfileUserOwner = null;
        } else {
          _tmpProfileUserOwner = _cursor.getInt(_cursorIndexOfProfileUserOwner);
        }
        _result.setProfileUserOwner(_tmpProfileUserOwner);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the statement released on every path, including when mapping
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<BlockingProfile> getAllByOwner(final String owner) {
    final String _sql = "SELECT * FROM blockingprofile WHERE  profileUserOwner = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null owner binds NULL, which matches no rows, so the result is an empty list.
    if (owner == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, owner);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfProfileId = CursorUtil.getColumnIndexOrThrow(_cursor, "profileId");
      final int _cursorIndexOfProfileName = CursorUtil.getColumnIndexOrThrow(_cursor, "profileName");
      final int _cursorIndexOfBlockIncomingPhoneCalls = CursorUtil.getColumnIndexOrThrow(_cursor, "blockIncomingPhoneCalls");
      final int _cursorIndexOfBlockOutgoingPhoneCalls = CursorUtil.getColumnIndexOrThrow(_cursor, "blockOutgoingPhoneCalls");
      final int _cursorIndexOfBlockApps = CursorUtil.getColumnIndexOrThrow(_cursor, "blockApps");
      final int _cursorIndexOfBlockSMS = CursorUtil.getColumnIndexOrThrow(_cursor, "blockSMS");
      final int _cursorIndexOfBlockedPhones = CursorUtil.getColumnIndexOrThrow(_cursor, "blockedPhones");
      final int _cursorIndexOfProfileUserOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "profileUserOwner");
      // The list is sized to the row count so it never grows while being filled.
      final List<BlockingProfile> _result = new ArrayList<BlockingProfile>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits each row once; zero rows skip
      // the loop.
      while(_cursor.moveToNext()) {
        final BlockingProfile _item;
        _item = new BlockingProfile();
        final Integer _tmpProfileId;
        if (_cursor.isNull(_cursorIndexOfProfileId)) {
          _tmpProfileId = null;
        } else {
          _tmpProfileId = _cursor.getInt(_cursorIndexOfProfileId);
        }
        _item.setProfileId(_tmpProfileId);
        _item.setProfileName(_cursor.getString(_cursorIndexOfProfileName));
        final boolean _tmpBlockIncomingPhoneCalls;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfBlockIncomingPhoneCalls);
        _tmpBlockIncomingPhoneCalls = _tmp != 0;
        _item.setBlockIncomingPhoneCalls(_tmpBlockIncomingPhoneCalls);
        final boolean _tmpBlockOutgoingPhoneCalls;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfBlockOutgoingPhoneCalls);
        _tmpBlockOutgoingPhoneCalls = _tmp_1 != 0;
        _item.setBlockOutgoingPhoneCalls(_tmpBlockOutgoingPhoneCalls);
        final boolean _tmpBlockApps;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfBlockApps);
        _tmpBlockApps = _tmp_2 != 0;
        _item.setBlockApps(_tmpBlockApps);
        final boolean _tmpBlockSMS;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfBlockSMS);
        _tmpBlockSMS = _tmp_3 != 0;
        _item.setBlockSMS(_tmpBlockSMS);
        _item.setBlockedPhones(_cursor.getString(_cursorIndexOfBlockedPhones));
        final Integer _tmpProfileUserOwner;
        if (_cursor.isNull(_cursorIndexOfProfileUserOwner)) {
          _tmpProfileUserOwner = null;
        } else {
          // As in getByID, a non-null owner is read as int, and NULL stays null.
          _tmpProfileUserOwner = _cursor.getInt(_cursorIndexOfProfileUserOwner);
        }
        _item.setProfileUserOwner(_tmpProfileUserOwner);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
