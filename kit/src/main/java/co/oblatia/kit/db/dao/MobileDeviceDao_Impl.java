/*
 * Maps MobileDevice objects to rows of the mobiledevice table. Two adapters built in the
 * constructor carry the insert and delete statements. Every write method checks Room's
 * suspending-transaction guard, opens a transaction and marks it successful only after the adapter
 * call returns. All reads go through the private query helper, which turns cursor rows back into
 * MobileDevice objects and always frees the cursor and the statement.
 */
package co.oblatia.kit.db.dao;

import android.database.Cursor;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import co.oblatia.kit.db.entities.MobileDevice;
import java.util.ArrayList;
import java.util.List;

/**
 * Room DAO for the mobiledevice table, in the shape of the other generated DAOs: inserts replace
 * a row with the same id, each write runs in its own transaction, each read releases its cursor
 * and query.
 */
@SuppressWarnings("unchecked")
public final class MobileDeviceDao_Impl implements MobileDeviceDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<MobileDevice> __insertionAdapterOfMobileDevice;

    private final EntityDeletionOrUpdateAdapter<MobileDevice> __deletionAdapterOfMobileDevice;

    public MobileDeviceDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfMobileDevice = new EntityInsertionAdapter<MobileDevice>(__db) {
            @Override
            public String createQuery() {
                // OR REPLACE makes an insert with an existing mobileDeviceId replace that row
                // instead of failing; the column order here fixes the bind indexes below.
                return "INSERT OR REPLACE INTO `mobiledevice` (`mobileDeviceId`,`category`,`manufacturer`,`model`,`osName`,`osVersion`,`simSupport`,`pushToken`,`mobileDeviceName`,`uniqueDeviceID`) VALUES (?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, MobileDevice value) {
                // The indexes 1 to 10 must follow the column list of the INSERT text exactly, or
                // values land in the wrong columns.
                stmt.bindLong(1, value.getId());
                bindText(stmt, 2, value.getCategory());
                bindText(stmt, 3, value.getManufacturer());
                bindText(stmt, 4, value.getModel());
                bindText(stmt, 5, value.getOsName());
                bindText(stmt, 6, value.getOsVersion());
                // The boolean is stored as 1 or 0, and query reads it back as "not 0".
                stmt.bindLong(7, value.hasSimSupport() ? 1 : 0);
                bindText(stmt, 8, value.getPushToken());
                bindText(stmt, 9, value.getName());
                bindText(stmt, 10, value.getUniqueDeviceID());
            }
        };
        this.__deletionAdapterOfMobileDevice = new EntityDeletionOrUpdateAdapter<MobileDevice>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `mobiledevice` WHERE `mobileDeviceId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, MobileDevice value) {
                // Only the id is bound, so a delete matches by mobileDeviceId alone, whatever the
                // other fields hold.
                stmt.bindLong(1, value.getId());
            }
        };
    }

    private static void bindText(SupportSQLiteStatement stmt, int index, String value) {
        // A null field is written as SQL NULL, because the statement's string bind is given only
        // non-null values.
        if (value == null) {
            stmt.bindNull(index);
        } else {
            stmt.bindString(index, value);
        }
    }

    @Override
    public void insertAll(final List<MobileDevice> mobileDevice) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The whole list is inserted in one transaction; if any row throws,
            // setTransactionSuccessful is skipped and endTransaction rolls every row back.
            __insertionAdapterOfMobileDevice.insert(mobileDevice);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public long insert(final MobileDevice mobileDevice) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The id is read inside the transaction and returned only after the transaction is
            // marked successful.
            long _result = __insertionAdapterOfMobileDevice.insertAndReturnId(mobileDevice);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(final MobileDevice mobileDevice) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // A device with no matching row deletes nothing, and the transaction still commits.
            __deletionAdapterOfMobileDevice.handle(mobileDevice);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<MobileDevice> getAll() {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM mobiledevice", 0);
        // An empty table gives an empty list, not null.
        return query(_statement);
    }

    @Override
    public MobileDevice findByID(final int uid) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM mobiledevice WHERE mobileDeviceId = ?", 1);
        _statement.bindLong(1, uid);
        List<MobileDevice> _result = query(_statement);
        // Returns the first matching row, or null when no row has this id.
        return _result.isEmpty() ? null : _result.get(0);
    }

    @Override
    public List<MobileDevice> loadAllByIds(final int[] userIds) {
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT * FROM mobiledevice WHERE mobileDeviceId IN (");
        // One placeholder per id: for ids [3, 7] the query ends "IN (?,?)", with 3 bound at index
        // 1 and 7 at index 2.
        StringUtil.appendPlaceholders(_stringBuilder, userIds.length);
        _stringBuilder.append(")");
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_stringBuilder.toString(), userIds.length);
        int _argIndex = 1;
        // Duplicate ids are bound twice, but IN matches each row only once, so the result has no
        // duplicate rows.
        for (int _item : userIds) {
            _statement.bindLong(_argIndex, _item);
            _argIndex++;
        }
        return query(_statement);
    }

    private List<MobileDevice> query(final RoomSQLiteQuery _statement) {
        __db.assertNotSuspendingTransaction();
        // Every read method shares this helper, so they all map columns the same way.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Each column index is looked up once per query, not per row; a missing column throws
            // here before any row is read.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "mobileDeviceId");
            final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
            final int _cursorIndexOfManufacturer = CursorUtil.getColumnIndexOrThrow(_cursor, "manufacturer");
            final int _cursorIndexOfModel = CursorUtil.getColumnIndexOrThrow(_cursor, "model");
            final int _cursorIndexOfOsName = CursorUtil.getColumnIndexOrThrow(_cursor, "osName");
            final int _cursorIndexOfOsVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "osVersion");
            final int _cursorIndexOfSupportsSim = CursorUtil.getColumnIndexOrThrow(_cursor, "simSupport");
            final int _cursorIndexOfPushToken = CursorUtil.getColumnIndexOrThrow(_cursor, "pushToken");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "mobileDeviceName");
            final int _cursorIndexOfUniqueDeviceID = CursorUtil.getColumnIndexOrThrow(_cursor, "uniqueDeviceID");
            // Sized from the cursor's row count, so the list does not have to grow while rows are
            // added.
            final List<MobileDevice> _result = new ArrayList<MobileDevice>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final MobileDevice _item = new MobileDevice();
                // Columns that are SQL NULL come back from getString as null and are stored that
                // way on the object.
                _item.setId(_cursor.getInt(_cursorIndexOfId));
                _item.setCategory(_cursor.getString(_cursorIndexOfCategory));
                _item.setManufacturer(_cursor.getString(_cursorIndexOfManufacturer));
                _item.setModel(_cursor.getString(_cursorIndexOfModel));
                _item.setOsName(_cursor.getString(_cursorIndexOfOsName));
                _item.setOsVersion(_cursor.getString(_cursorIndexOfOsVersion));
                _item.setSimSupport(_cursor.getInt(_cursorIndexOfSupportsSim) != 0);
                _item.setPushToken(_cursor.getString(_cursorIndexOfPushToken));
                _item.setName(_cursor.getString(_cursorIndexOfName));
                _item.setUniqueDeviceID(_cursor.getString(_cursorIndexOfUniqueDeviceID));
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closing the cursor and releasing the statement happen in finally, so a failure in a
            // lookup or a setter still frees both.
            _cursor.close();
            _statement.release();
        }
    }
}
