/*
 * Maps Participant objects to rows of the participant table in a Room database and back. Each row
 * flattens a participant's three key columns and its added text together with the columns of an
 * embedded User and an embedded MobileDevice. Writes go through adapters and shared statements
 * built once in the constructor, and reads rebuild the nested objects column by column. Every
 * write method opens and closes its own transaction, while each read builds a pooled query, walks
 * a cursor and releases both in a finally block. The three read methods differ only in their WHERE
 * clause and share the same row-to-object mapping.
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
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import co.oblatia.kit.db.entities.MobileDevice;
import co.oblatia.kit.db.entities.Participant;
import co.oblatia.kit.db.entities.User;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class ParticipantDao_Impl implements ParticipantDao {
    /**
     * Database that every query and transaction in this class runs against; the two adapters and
     * the two shared statements are bound to this same instance in the constructor.
     */
    private final RoomDatabase __db;

    /**
     * Writes a whole Participant with INSERT OR REPLACE, so a row that conflicts with a uniqueness
     * constraint on the table replaces the old row instead of failing the insert.
     */
    private final EntityInsertionAdapter<Participant> __insertionAdapterOfParticipant;

    /**
     * Deletes the row whose three key columns equal those of the given Participant; its WHERE
     * clause uses only the key columns, not the user or device columns.
     */
    private final EntityDeletionOrUpdateAdapter<Participant> __deletionAdapterOfParticipant;

    /**
     * Handed out through acquire and release, so repeated calls to deleteByEventId reuse one
     * statement rather than preparing the DELETE text again each time.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteByEventId;

    /**
     * Shared the same way as the event statement, but filters on the user key column.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteByUserId;

    /**
     * Builds all four write helpers against the same database, each holding the SQL it returns
     * from createQuery.
     */
    public ParticipantDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfParticipant = new EntityInsertionAdapter<Participant>(__db) {
            @Override
            public String createQuery() {
                // The order of the 21 columns here fixes the bind positions used in bind below: 1
                // to 4 are the participant's own fields, 5 to 11 the User columns and 12 to 21 the
                // MobileDevice columns.
                return "INSERT OR REPLACE INTO `participant` (`eventId_ParticipantFK`,`userId_ParticipantFK`,`movileDeviceId_ParticipantFK`,`added`,`userId`,`userName`,`email`,`picture`,`picture_small`,`first_login`,`premium`,`mobileDeviceId`,`category`,`manufacturer`,`model`,`osName`,`osVersion`,`simSupport`,`pushToken`,`mobileDeviceName`,`uniqueDeviceID`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Participant value) {
                // Each nullable key is bound as NULL or as a long; a reorder of this list or of
                // the column list in createQuery must be mirrored on the other side, or values
                // land in the wrong columns.
                if (value.getEventId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.getEventId());
                }
                if (value.getUserId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindLong(2, value.getUserId());
                }
                if (value.getMobileDeviceId() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindLong(3, value.getMobileDeviceId());
                }
                if (value.getAdded() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getAdded());
                }
                // A null User binds NULL to all seven user columns, 5 to 11, which the read
                // methods turn back into a null User because they test exactly these seven columns
                // for NULL.
                final User _tmpUser = value.getUser();
                if (_tmpUser != null) {
                    if (_tmpUser.id == null) {
                        stmt.bindNull(5);
                    } else {
                        stmt.bindLong(5, _tmpUser.id);
                    }
                    if (_tmpUser.name == null) {
                        stmt.bindNull(6);
                    } else {
                        stmt.bindString(6, _tmpUser.name);
                    }
                    if (_tmpUser.email == null) {
                        stmt.bindNull(7);
                    } else {
                        stmt.bindString(7, _tmpUser.email);
                    }
                    if (_tmpUser.picture == null) {
                        stmt.bindNull(8);
                    } else {
                        stmt.bindString(8, _tmpUser.picture);
                    }
                    if (_tmpUser.picture_small == null) {
                        stmt.bindNull(9);
                    } else {
                        stmt.bindString(9, _tmpUser.picture_small);
                    }
                    if (_tmpUser.first_login == null) {
                        stmt.bindNull(10);
                    } else {
                        stmt.bindString(10, _tmpUser.first_login);
                    }
                    final int _tmp;
                    // premium is stored as an integer, 1 for true and 0 for false. Because it is
                    // always bound when a User is present, a User whose other fields are all null
                    // still writes a non-null column 11 and reads back as a User object rather
                    // than null.
                    _tmp = _tmpUser.premium ? 1 : 0;
                    stmt.bindLong(11, _tmp);
                } else {
                    stmt.bindNull(5);
                    stmt.bindNull(6);
                    stmt.bindNull(7);
                    stmt.bindNull(8);
                    stmt.bindNull(9);
                    stmt.bindNull(10);
                    stmt.bindNull(11);
                }
                // A null device binds NULL to columns 12 to 21; otherwise the device id at
                // position 12 is bound directly, with no null branch as the other device fields
                // have.
                final MobileDevice _tmpDevice = value.getDevice();
                if (_tmpDevice != null) {
                    stmt.bindLong(12, _tmpDevice.getId());
                    if (_tmpDevice.getCategory() == null) {
                        stmt.bindNull(13);
                    } else {
                        stmt.bindString(13, _tmpDevice.getCategory());
                    }
                    if (_tmpDevice.getManufacturer() == null) {
                        stmt.bindNull(14);
                    } else {
                        stmt.bindString(14, _tmpDevice.getManufacturer());
                    }
                    if (_tmpDevice.getModel() == null) {
                        stmt.bindNull(15);
                    } else {
                        stmt.bindString(15, _tmpDevice.getModel());
                    }
                    if (_tmpDevice.getOsName() == null) {
                        stmt.bindNull(16);
                    } else {
                        stmt.bindString(16, _tmpDevice.getOsName());
                    }
                    if (_tmpDevice.getOsVersion() == null) {
                        stmt.bindNull(17);
                    } else {
                        stmt.bindString(17, _tmpDevice.getOsVersion());
                    }
                    final int _tmp_1;
                    // simSupport is stored like premium, 1 or 0, so a present device always writes
                    // non-null values to columns 12 and 18.
                    _tmp_1 = _tmpDevice.hasSimSupport() ? 1 : 0;
                    stmt.bindLong(18, _tmp_1);
                    if (_tmpDevice.getPushToken() == null) {
                        stmt.bindNull(19);
                    } else {
                        stmt.bindString(19, _tmpDevice.getPushToken());
                    }
                    if (_tmpDevice.getName() == null) {
                        stmt.bindNull(20);
                    } else {
                        stmt.bindString(20, _tmpDevice.getName());
                    }
                    if (_tmpDevice.getUniqueDeviceID() == null) {
                        stmt.bindNull(21);
                    } else {
                        stmt.bindString(21, _tmpDevice.getUniqueDeviceID());
                    }
                } else {
                    stmt.bindNull(12);
                    stmt.bindNull(13);
                    stmt.bindNull(14);
                    stmt.bindNull(15);
                    stmt.bindNull(16);
                    stmt.bindNull(17);
                    stmt.bindNull(18);
                    stmt.bindNull(19);
                    stmt.bindNull(20);
                    stmt.bindNull(21);
                }
            }
        };
        // Deletion adapter that turns a Participant into the three bound key values of the DELETE
        // in createQuery.
        this.__deletionAdapterOfParticipant = new EntityDeletionOrUpdateAdapter<Participant>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `participant` WHERE `eventId_ParticipantFK` = ? AND `userId_ParticipantFK` = ? AND `movileDeviceId_ParticipantFK` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Participant value) {
                // Binding NULL here yields a comparison with = NULL, which in SQL matches no row,
                // so a Participant with any null key field deletes nothing.
                if (value.getEventId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.getEventId());
                }
                if (value.getUserId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindLong(2, value.getUserId());
                }
                if (value.getMobileDeviceId() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindLong(3, value.getMobileDeviceId());
                }
            }
        };
        // Removes every participant row belonging to one event value in a single statement.
        this.__preparedStmtOfDeleteByEventId = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM participant WHERE eventId_ParticipantFK = ?";
                return _query;
            }
        };
        // Removes every participant row belonging to one user key value, whatever event or device
        // it refers to.
        this.__preparedStmtOfDeleteByUserId = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM participant WHERE userId_ParticipantFK = ?";
                return _query;
            }
        };
    }

    @Override
    public void insertAll(final List<Participant> participants) {
        // Room's guard against running this blocking call inside a suspending transaction; every
        // method in this class makes the same check before touching the database.
        __db.assertNotSuspendingTransaction();
        // The whole list is written inside one transaction: if any row throws, endTransaction runs
        // without setTransactionSuccessful and none of the rows are kept.
        __db.beginTransaction();
        try {
            __insertionAdapterOfParticipant.insert(participants);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public long insert(final Participant participant) {
        // Same transaction pattern as insertAll, but for one row.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Returns the SQLite row id that the insert statement reports for the new row, and it
            // is returned only after the transaction is marked successful.
            long _result = __insertionAdapterOfParticipant.insertAndReturnId(participant);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(final Participant participant) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // handle returns the number of rows deleted, but the count is not passed back, so
            // callers of delete cannot tell whether any row matched.
            __deletionAdapterOfParticipant.handle(participant);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int deleteByEventId(final Integer eventId) {
        __db.assertNotSuspendingTransaction();
        // The shared statement is acquired and bound before the transaction begins, and it is
        // released only after endTransaction in the finally block so the next caller can reuse it.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByEventId.acquire();
        int _argIndex = 1;
        // A null eventId binds NULL, and because = NULL matches no row the method then deletes
        // nothing and returns 0.
        if (eventId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindLong(_argIndex, eventId);
        }
        __db.beginTransaction();
        try {
            // executeUpdateDelete returns the number of rows removed, for example 3 when the event
            // had three participant rows.
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            // Release follows endTransaction on every path, including when the DELETE throws, so
            // the shared statement is never left held.
            __preparedStmtOfDeleteByEventId.release(_stmt);
        }
    }

    @Override
    public int deleteByUserId(final Integer userId) {
        __db.assertNotSuspendingTransaction();
        // Acquire, bind, transaction and release follow the same order as deleteByEventId; a null
        // userId likewise binds NULL and matches no row.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByUserId.acquire();
        int _argIndex = 1;
        if (userId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindLong(_argIndex, userId);
        }
        __db.beginTransaction();
        try {
            // The returned count is the number of rows removed for this user value.
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteByUserId.release(_stmt);
        }
    }

    @Override
    public List<Participant> getAll() {
        // Reads every row with no filter; a table with no rows yields an empty list, never null.
        final String _sql = "SELECT * FROM participant";
        // Acquired with zero argument slots because this SQL has no placeholders.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column positions are looked up once by name before the loop, so the mapping does not
            // depend on the table's column order; a missing column throws here before any row is
            // read.
            final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "eventId_ParticipantFK");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId_ParticipantFK");
            final int _cursorIndexOfMobileDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "movileDeviceId_ParticipantFK");
            final int _cursorIndexOfAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "added");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "userName");
            final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
            final int _cursorIndexOfPicture = CursorUtil.getColumnIndexOrThrow(_cursor, "picture");
            final int _cursorIndexOfPictureSmall = CursorUtil.getColumnIndexOrThrow(_cursor, "picture_small");
            final int _cursorIndexOfFirstLogin = CursorUtil.getColumnIndexOrThrow(_cursor, "first_login");
            final int _cursorIndexOfPremium = CursorUtil.getColumnIndexOrThrow(_cursor, "premium");
            final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "mobileDeviceId");
            final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
            final int _cursorIndexOfManufacturer = CursorUtil.getColumnIndexOrThrow(_cursor, "manufacturer");
            final int _cursorIndexOfModel = CursorUtil.getColumnIndexOrThrow(_cursor, "model");
            final int _cursorIndexOfOsName = CursorUtil.getColumnIndexOrThrow(_cursor, "osName");
            final int _cursorIndexOfOsVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "osVersion");
            final int _cursorIndexOfSupportsSim = CursorUtil.getColumnIndexOrThrow(_cursor, "simSupport");
            final int _cursorIndexOfPushToken = CursorUtil.getColumnIndexOrThrow(_cursor, "pushToken");
            final int _cursorIndexOfName_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "mobileDeviceName");
            final int _cursorIndexOfUniqueDeviceID = CursorUtil.getColumnIndexOrThrow(_cursor, "uniqueDeviceID");
            // Sized from the cursor's row count so the list does not grow while it is filled.
            final List<Participant> _result = new ArrayList<Participant>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final User _tmpUser;
                // The embedded User is null only when all seven of its columns are NULL; one
                // non-null column, such as premium holding 0, is enough to build a User with the
                // rest left null.
                if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfEmail) && _cursor.isNull(_cursorIndexOfPicture) && _cursor.isNull(_cursorIndexOfPictureSmall) && _cursor.isNull(_cursorIndexOfFirstLogin) && _cursor.isNull(_cursorIndexOfPremium)) {
                    _tmpUser = null;
                } else {
                    _tmpUser = new User();
                    if (_cursor.isNull(_cursorIndexOfId)) {
                        _tmpUser.id = null;
                    } else {
                        // id stays a nullable Integer: a NULL column gives null rather than 0.
                        _tmpUser.id = _cursor.getInt(_cursorIndexOfId);
                    }
                    _tmpUser.name = _cursor.getString(_cursorIndexOfName);
                    _tmpUser.email = _cursor.getString(_cursorIndexOfEmail);
                    _tmpUser.picture = _cursor.getString(_cursorIndexOfPicture);
                    _tmpUser.picture_small = _cursor.getString(_cursorIndexOfPictureSmall);
                    _tmpUser.first_login = _cursor.getString(_cursorIndexOfFirstLogin);
                    final int _tmp;
                    // Any non-zero value reads as true, for example 1 gives true and 0 gives
                    // false.
                    _tmp = _cursor.getInt(_cursorIndexOfPremium);
                    _tmpUser.premium = _tmp != 0;
                }
                final MobileDevice _tmpDevice;
                // Same rule for the device over its ten columns. Once any one of them is non-null,
                // the device id is read with getInt, which has no null branch unlike the user id.
                if (_cursor.isNull(_cursorIndexOfId_1) && _cursor.isNull(_cursorIndexOfCategory) && _cursor.isNull(_cursorIndexOfManufacturer) && _cursor.isNull(_cursorIndexOfModel) && _cursor.isNull(_cursorIndexOfOsName) && _cursor.isNull(_cursorIndexOfOsVersion) && _cursor.isNull(_cursorIndexOfSupportsSim) && _cursor.isNull(_cursorIndexOfPushToken) && _cursor.isNull(_cursorIndexOfName_1) && _cursor.isNull(_cursorIndexOfUniqueDeviceID)) {
                    _tmpDevice = null;
                } else {
                    _tmpDevice = new MobileDevice();
                    _tmpDevice.setId(_cursor.getInt(_cursorIndexOfId_1));
                    _tmpDevice.setCategory(_cursor.getString(_cursorIndexOfCategory));
                    _tmpDevice.setManufacturer(_cursor.getString(_cursorIndexOfManufacturer));
                    _tmpDevice.setModel(_cursor.getString(_cursorIndexOfModel));
                    _tmpDevice.setOsName(_cursor.getString(_cursorIndexOfOsName));
                    _tmpDevice.setOsVersion(_cursor.getString(_cursorIndexOfOsVersion));
                    final int _tmp_1;
                    _tmp_1 = _cursor.getInt(_cursorIndexOfSupportsSim);
                    _tmpDevice.setSimSupport(_tmp_1 != 0);
                    _tmpDevice.setPushToken(_cursor.getString(_cursorIndexOfPushToken));
                    _tmpDevice.setName(_cursor.getString(_cursorIndexOfName_1));
                    _tmpDevice.setUniqueDeviceID(_cursor.getString(_cursorIndexOfUniqueDeviceID));
                }
                final Participant _item;
                _item = new Participant();
                final Integer _tmpEventId;
                // The three key columns are nullable Integers: NULL becomes null and any other
                // value is read as an int.
                if (_cursor.isNull(_cursorIndexOfEventId)) {
                    _tmpEventId = null;
                } else {
                    _tmpEventId = _cursor.getInt(_cursorIndexOfEventId);
                }
                _item.setEventId(_tmpEventId);
                final Integer _tmpUserId;
                if (_cursor.isNull(_cursorIndexOfUserId)) {
                    _tmpUserId = null;
                } else {
                    _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
                }
                _item.setUserId(_tmpUserId);
                final Integer _tmpMobileDeviceId;
                if (_cursor.isNull(_cursorIndexOfMobileDeviceId)) {
                    _tmpMobileDeviceId = null;
                } else {
                    _tmpMobileDeviceId = _cursor.getInt(_cursorIndexOfMobileDeviceId);
                }
                _item.setMobileDeviceId(_tmpMobileDeviceId);
                _item.setAdded(_cursor.getString(_cursorIndexOfAdded));
                // The nested objects built above are attached last, after the key fields and added
                // are set.
                _item.setUser(_tmpUser);
                _item.setDevice(_tmpDevice);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closing the cursor and releasing the pooled query run even when a column lookup or a
            // read throws, so the query object goes back to the pool on every path.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<Participant> findAllByEventIds(final int[] eventIds) {
        // The SQL text is built on each call because the number of placeholders equals the array
        // length; eventIds must not be null, since its length is read before any query is made.
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT ");
        _stringBuilder.append("*");
        _stringBuilder.append(" FROM participant WHERE eventId_ParticipantFK IN (");
        final int _inputSize = eventIds.length;
        // For eventIds holding 4 and 9 this appends two placeholders, giving IN (?,?).
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // The query object is acquired with exactly as many argument slots as placeholders were
        // appended, so the bind loop below fills every slot.
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // Binding starts at 1 because SQLite placeholders are 1-based, and follows array order:
        // with 4 and 9, value 4 goes to position 1 and 9 to position 2.
        for (int _item : eventIds) {
            _statement.bindLong(_argIndex, _item);
            _argIndex ++;
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "eventId_ParticipantFK");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId_ParticipantFK");
            final int _cursorIndexOfMobileDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "movileDeviceId_ParticipantFK");
            final int _cursorIndexOfAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "added");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "userName");
            final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
            final int _cursorIndexOfPicture = CursorUtil.getColumnIndexOrThrow(_cursor, "picture");
            final int _cursorIndexOfPictureSmall = CursorUtil.getColumnIndexOrThrow(_cursor, "picture_small");
            final int _cursorIndexOfFirstLogin = CursorUtil.getColumnIndexOrThrow(_cursor, "first_login");
            final int _cursorIndexOfPremium = CursorUtil.getColumnIndexOrThrow(_cursor, "premium");
            final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "mobileDeviceId");
            final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
            final int _cursorIndexOfManufacturer = CursorUtil.getColumnIndexOrThrow(_cursor, "manufacturer");
            final int _cursorIndexOfModel = CursorUtil.getColumnIndexOrThrow(_cursor, "model");
            final int _cursorIndexOfOsName = CursorUtil.getColumnIndexOrThrow(_cursor, "osName");
            final int _cursorIndexOfOsVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "osVersion");
            final int _cursorIndexOfSupportsSim = CursorUtil.getColumnIndexOrThrow(_cursor, "simSupport");
            final int _cursorIndexOfPushToken = CursorUtil.getColumnIndexOrThrow(_cursor, "pushToken");
            final int _cursorIndexOfName_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "mobileDeviceName");
            final int _cursorIndexOfUniqueDeviceID = CursorUtil.getColumnIndexOrThrow(_cursor, "uniqueDeviceID");
            // Row mapping from here on is the same as in getAll: the same null tests for User and
            // MobileDevice and the same 1 or 0 reading of premium and simSupport.
            final List<Participant> _result = new ArrayList<Participant>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final User _tmpUser;
                if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfEmail) && _cursor.isNull(_cursorIndexOfPicture) && _cursor.isNull(_cursorIndexOfPictureSmall) && _cursor.isNull(_cursorIndexOfFirstLogin) && _cursor.isNull(_cursorIndexOfPremium)) {
                    _tmpUser = null;
                } else {
                    _tmpUser = new User();
                    if (_cursor.isNull(_cursorIndexOfId)) {
                        _tmpUser.id = null;
                    } else {
                        _tmpUser.id = _cursor.getInt(_cursorIndexOfId);
                    }
                    _tmpUser.name = _cursor.getString(_cursorIndexOfName);
                    _tmpUser.email = _cursor.getString(_cursorIndexOfEmail);
                    _tmpUser.picture = _cursor.getString(_cursorIndexOfPicture);
                    _tmpUser.picture_small = _cursor.getString(_cursorIndexOfPictureSmall);
                    _tmpUser.first_login = _cursor.getString(_cursorIndexOfFirstLogin);
                    final int _tmp;
                    _tmp = _cursor.getInt(_cursorIndexOfPremium);
                    _tmpUser.premium = _tmp != 0;
                }
                final MobileDevice _tmpDevice;
                if (_cursor.isNull(_cursorIndexOfId_1) && _cursor.isNull(_cursorIndexOfCategory) && _cursor.isNull(_cursorIndexOfManufacturer) && _cursor.isNull(_cursorIndexOfModel) && _cursor.isNull(_cursorIndexOfOsName) && _cursor.isNull(_cursorIndexOfOsVersion) && _cursor.isNull(_cursorIndexOfSupportsSim) && _cursor.isNull(_cursorIndexOfPushToken) && _cursor.isNull(_cursorIndexOfName_1) && _cursor.isNull(_cursorIndexOfUniqueDeviceID)) {
                    _tmpDevice = null;
                } else {
                    _tmpDevice = new MobileDevice();
                    _tmpDevice.setId(_cursor.getInt(_cursorIndexOfId_1));
                    _tmpDevice.setCategory(_cursor.getString(_cursorIndexOfCategory));
                    _tmpDevice.setManufacturer(_cursor.getString(_cursorIndexOfManufacturer));
                    _tmpDevice.setModel(_cursor.getString(_cursorIndexOfModel));
                    _tmpDevice.setOsName(_cursor.getString(_cursorIndexOfOsName));
                    _tmpDevice.setOsVersion(_cursor.getString(_cursorIndexOfOsVersion));
                    final int _tmp_1;
                    _tmp_1 = _cursor.getInt(_cursorIndexOfSupportsSim);
                    _tmpDevice.setSimSupport(_tmp_1 != 0);
                    _tmpDevice.setPushToken(_cursor.getString(_cursorIndexOfPushToken));
                    _tmpDevice.setName(_cursor.getString(_cursorIndexOfName_1));
                    _tmpDevice.setUniqueDeviceID(_cursor.getString(_cursorIndexOfUniqueDeviceID));
                }
                final Participant _item;
                _item = new Participant();
                final Integer _tmpEventId;
                if (_cursor.isNull(_cursorIndexOfEventId)) {
                    _tmpEventId = null;
                } else {
                    _tmpEventId = _cursor.getInt(_cursorIndexOfEventId);
                }
                _item.setEventId(_tmpEventId);
                final Integer _tmpUserId;
                if (_cursor.isNull(_cursorIndexOfUserId)) {
                    _tmpUserId = null;
                } else {
                    _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
                }
                _item.setUserId(_tmpUserId);
                final Integer _tmpMobileDeviceId;
                if (_cursor.isNull(_cursorIndexOfMobileDeviceId)) {
                    _tmpMobileDeviceId = null;
                } else {
                    _tmpMobileDeviceId = _cursor.getInt(_cursorIndexOfMobileDeviceId);
                }
                _item.setMobileDeviceId(_tmpMobileDeviceId);
                _item.setAdded(_cursor.getString(_cursorIndexOfAdded));
                _item.setUser(_tmpUser);
                _item.setDevice(_tmpDevice);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<Participant> findAllByEventId(final int eventIds) {
        // IN with a single bound value matches the same rows as an equality test on
        // eventId_ParticipantFK, so passing 12 returns every participant row whose event column is
        // 12.
        final String _sql = "SELECT * FROM participant WHERE eventId_ParticipantFK IN (?)";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // The primitive int parameter is never null, so unlike deleteByEventId there is no NULL
        // branch here.
        _statement.bindLong(_argIndex, eventIds);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "eventId_ParticipantFK");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId_ParticipantFK");
            final int _cursorIndexOfMobileDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "movileDeviceId_ParticipantFK");
            final int _cursorIndexOfAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "added");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "userName");
            final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
            final int _cursorIndexOfPicture = CursorUtil.getColumnIndexOrThrow(_cursor, "picture");
            final int _cursorIndexOfPictureSmall = CursorUtil.getColumnIndexOrThrow(_cursor, "picture_small");
            final int _cursorIndexOfFirstLogin = CursorUtil.getColumnIndexOrThrow(_cursor, "first_login");
            final int _cursorIndexOfPremium = CursorUtil.getColumnIndexOrThrow(_cursor, "premium");
            final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "mobileDeviceId");
            final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
            final int _cursorIndexOfManufacturer = CursorUtil.getColumnIndexOrThrow(_cursor, "manufacturer");
            final int _cursorIndexOfModel = CursorUtil.getColumnIndexOrThrow(_cursor, "model");
            final int _cursorIndexOfOsName = CursorUtil.getColumnIndexOrThrow(_cursor, "osName");
            final int _cursorIndexOfOsVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "osVersion");
            final int _cursorIndexOfSupportsSim = CursorUtil.getColumnIndexOrThrow(_cursor, "simSupport");
            final int _cursorIndexOfPushToken = CursorUtil.getColumnIndexOrThrow(_cursor, "pushToken");
            final int _cursorIndexOfName_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "mobileDeviceName");
            final int _cursorIndexOfUniqueDeviceID = CursorUtil.getColumnIndexOrThrow(_cursor, "uniqueDeviceID");
            // Each row is turned into a Participant with its nested User and MobileDevice by the
            // same rules as getAll, and an event with no rows gives an empty list.
            final List<Participant> _result = new ArrayList<Participant>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final User _tmpUser;
                if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfEmail) && _cursor.isNull(_cursorIndexOfPicture) && _cursor.isNull(_cursorIndexOfPictureSmall) && _cursor.isNull(_cursorIndexOfFirstLogin) && _cursor.isNull(_cursorIndexOfPremium)) {
                    _tmpUser = null;
                } else {
                    _tmpUser = new User();
                    if (_cursor.isNull(_cursorIndexOfId)) {
                        _tmpUser.id = null;
                    } else {
                        _tmpUser.id = _cursor.getInt(_cursorIndexOfId);
                    }
                    _tmpUser.name = _cursor.getString(_cursorIndexOfName);
                    _tmpUser.email = _cursor.getString(_cursorIndexOfEmail);
                    _tmpUser.picture = _cursor.getString(_cursorIndexOfPicture);
                    _tmpUser.picture_small = _cursor.getString(_cursorIndexOfPictureSmall);
                    _tmpUser.first_login = _cursor.getString(_cursorIndexOfFirstLogin);
                    final int _tmp;
                    _tmp = _cursor.getInt(_cursorIndexOfPremium);
                    _tmpUser.premium = _tmp != 0;
                }
                final MobileDevice _tmpDevice;
                if (_cursor.isNull(_cursorIndexOfId_1) && _cursor.isNull(_cursorIndexOfCategory) && _cursor.isNull(_cursorIndexOfManufacturer) && _cursor.isNull(_cursorIndexOfModel) && _cursor.isNull(_cursorIndexOfOsName) && _cursor.isNull(_cursorIndexOfOsVersion) && _cursor.isNull(_cursorIndexOfSupportsSim) && _cursor.isNull(_cursorIndexOfPushToken) && _cursor.isNull(_cursorIndexOfName_1) && _cursor.isNull(_cursorIndexOfUniqueDeviceID)) {
                    _tmpDevice = null;
                } else {
                    _tmpDevice = new MobileDevice();
                    _tmpDevice.setId(_cursor.getInt(_cursorIndexOfId_1));
                    _tmpDevice.setCategory(_cursor.getString(_cursorIndexOfCategory));
                    _tmpDevice.setManufacturer(_cursor.getString(_cursorIndexOfManufacturer));
                    _tmpDevice.setModel(_cursor.getString(_cursorIndexOfModel));
                    _tmpDevice.setOsName(_cursor.getString(_cursorIndexOfOsName));
                    _tmpDevice.setOsVersion(_cursor.getString(_cursorIndexOfOsVersion));
                    final int _tmp_1;
                    _tmp_1 = _cursor.getInt(_cursorIndexOfSupportsSim);
                    _tmpDevice.setSimSupport(_tmp_1 != 0);
                    _tmpDevice.setPushToken(_cursor.getString(_cursorIndexOfPushToken));
                    _tmpDevice.setName(_cursor.getString(_cursorIndexOfName_1));
                    _tmpDevice.setUniqueDeviceID(_cursor.getString(_cursorIndexOfUniqueDeviceID));
                }
                final Participant _item;
                _item = new Participant();
                final Integer _tmpEventId;
                if (_cursor.isNull(_cursorIndexOfEventId)) {
                    _tmpEventId = null;
                } else {
                    _tmpEventId = _cursor.getInt(_cursorIndexOfEventId);
                }
                _item.setEventId(_tmpEventId);
                final Integer _tmpUserId;
                if (_cursor.isNull(_cursorIndexOfUserId)) {
                    _tmpUserId = null;
                } else {
                    _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
                }
                _item.setUserId(_tmpUserId);
                final Integer _tmpMobileDeviceId;
                if (_cursor.isNull(_cursorIndexOfMobileDeviceId)) {
                    _tmpMobileDeviceId = null;
                } else {
                    _tmpMobileDeviceId = _cursor.getInt(_cursorIndexOfMobileDeviceId);
                }
                _item.setMobileDeviceId(_tmpMobileDeviceId);
                _item.setAdded(_cursor.getString(_cursorIndexOfAdded));
                _item.setUser(_tmpUser);
                _item.setDevice(_tmpDevice);
                _result.add(_item);
            }
            return _result;
        } finally {
            // As in the other reads, the cursor is closed and the pooled query released whether
            // the mapping finishes or throws.
            _cursor.close();
            _statement.release();
        }
    }
}
