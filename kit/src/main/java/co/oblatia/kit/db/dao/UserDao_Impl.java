/*
 * Carries out UserDao's four calls against the RoomDatabase it is given. The insertion adapter and
 * the DELETE statement are built once in the constructor and reused on every call. A write counts
 * only if setTransactionSuccessful is reached before endTransaction. findByID maps the first
 * cursor row onto a new User field by field.
 */
package co.oblatia.kit.db.dao;

import android.database.Cursor;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import co.oblatia.kit.db.entities.User;
import java.util.List;

/**
 * Room DAO for the user table, in the shape of the other generated DAOs: each write in its own
 * transaction, each read releasing its cursor and query.
 */
@SuppressWarnings("unchecked")
public final class UserDao_Impl implements UserDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<User> __insertionAdapterOfUser;

    private final SharedSQLiteStatement __preparedStmtOfDeleteByUserId;

    public UserDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        // Binds one User into INSERT OR REPLACE, so a row with the same key is deleted and the new
        // one takes its place.
        this.__insertionAdapterOfUser = new EntityInsertionAdapter<User>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `user` (`userId`,`userName`,`email`,`picture`,`picture_small`,`first_login`,`premium`) VALUES (?,?,?,?,?,?,?)";
            }

            // Binds by position, 1 to 7, in the column order of createQuery. A null field binds
            // SQL NULL, and premium, a primitive, is stored as 1 or 0.
            @Override
            public void bind(SupportSQLiteStatement stmt, User value) {
                if (value.id == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.id);
                }
                if (value.name == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.name);
                }
                if (value.email == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.email);
                }
                if (value.picture == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.picture);
                }
                if (value.picture_small == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.picture_small);
                }
                if (value.first_login == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.first_login);
                }
                stmt.bindLong(7, value.premium ? 1 : 0);
            }
        };
        // One DELETE statement shared between calls: acquire hands it out and release gives it
        // back, so every acquire needs its release.
        this.__preparedStmtOfDeleteByUserId = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM user WHERE userId = ?";
            }
        };
    }

    @Override
    public long insert(final User user) {
        // Room's check that no suspending transaction is in progress, made before each of these
        // blocking calls.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Returns the row id that SQLite gives the inserted row.
            long _result = __insertionAdapterOfUser.insertAndReturnId(user);
            // Without this mark, endTransaction rolls the insert back, which is what happens when
            // insertAndReturnId throws.
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void insertAll(final List<User> users) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The whole list goes in under one transaction: if one insert throws, none of the list
            // is kept.
            __insertionAdapterOfUser.insert(users);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int deleteByUserId(final int userId) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByUserId.acquire();
        _stmt.bindLong(1, userId);
        __db.beginTransaction();
        try {
            // The number of rows deleted, 0 when no user has this id.
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            // Released after the transaction ends, even when executeUpdateDelete throws, so the
            // shared statement can be acquired again.
            __preparedStmtOfDeleteByUserId.release(_stmt);
        }
    }

    @Override
    public User findByID(final int userId) {
        final String _sql = "SELECT * FROM user WHERE userId = ?";
        // A pooled query with room for one argument, given back in the finally block.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        _statement.bindLong(1, userId);
        __db.assertNotSuspendingTransaction();
        // false asks DBUtil not to copy the cursor, and null passes no cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column positions are looked up by name once; a missing column throws
            // IllegalArgumentException before any row is read.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "userName");
            final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
            final int _cursorIndexOfPicture = CursorUtil.getColumnIndexOrThrow(_cursor, "picture");
            final int _cursorIndexOfPictureSmall = CursorUtil.getColumnIndexOrThrow(_cursor, "picture_small");
            final int _cursorIndexOfFirstLogin = CursorUtil.getColumnIndexOrThrow(_cursor, "first_login");
            final int _cursorIndexOfPremium = CursorUtil.getColumnIndexOrThrow(_cursor, "premium");
            final User _result;
            // Only the first row is read; with no row for this id the result is null.
            if (_cursor.moveToFirst()) {
                _result = new User();
                // id is boxed, so a NULL column stays null rather than becoming 0.
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _result.id = null;
                } else {
                    _result.id = _cursor.getInt(_cursorIndexOfId);
                }
                // getString gives null for a NULL column, so the text fields need no check.
                _result.name = _cursor.getString(_cursorIndexOfName);
                _result.email = _cursor.getString(_cursorIndexOfEmail);
                _result.picture = _cursor.getString(_cursorIndexOfPicture);
                _result.picture_small = _cursor.getString(_cursorIndexOfPictureSmall);
                _result.first_login = _cursor.getString(_cursorIndexOfFirstLogin);
                // Any nonzero stored value reads as true, matching the 1 or 0 that bind writes.
                _result.premium = _cursor.getInt(_cursorIndexOfPremium) != 0;
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // Closed and released even when mapping throws, so the pooled query can be reused.
            _cursor.close();
            _statement.release();
        }
    }
}
