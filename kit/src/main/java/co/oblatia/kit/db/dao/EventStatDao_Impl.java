/*
 * Maps EventStat objects to and from rows of the eventstat table through Room's SQLite wrappers.
 * The constructor builds three write helpers: an insert-or-replace adapter, a delete-by-key
 * adapter and a shared delete-by-user statement. Every write method wraps its call in a begin,
 * mark-successful, end transaction, so an exception rolls the work back. Each read acquires a
 * pooled RoomSQLiteQuery, binds at most one argument and walks the cursor, copying the columns
 * into new objects. It then closes the cursor and releases the query in a finally block.
 * fechaIniDT passes through DateTypeConverter in both directions, and the rated and sent flags are
 * stored as 1 or 0.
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
import co.oblatia.kit.db.entities.EventStat;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the abstract EventStatDao against one RoomDatabase. Its only state is the database
 * handle and three statement helpers fixed at construction. An instance keeps no per-call data,
 * and each method acquires and frees its own cursor or statement.
 */
@SuppressWarnings("unchecked")
public final class EventStatDao_Impl extends EventStatDao {
  /**
   * Database that every method runs against. It supplies transactions, the
   * assertNotSuspendingTransaction check and, through DBUtil.query, the cursors that the read
   * methods consume.
   */
  private final RoomDatabase __db;

  /**
   * Holds the INSERT OR REPLACE text and binds an EventStat to it. Both insert and insertAll go
   * through it, and it is the only place in this class where rows are written.
   */
  private final EntityInsertionAdapter<EventStat> __insertionAdapterOfEventStat;

  /**
   * Set up below with a DELETE keyed on eventStatId alone; delete is its only user.
   */
  private final EntityDeletionOrUpdateAdapter<EventStat> __deletionAdapterOfEventStat;

  /**
   * Reusable compiled DELETE keyed on userId_FK_eventStats. deleteByUserId must pair each acquire
   * with a release so the statement can be handed out again on the next call.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByUserId;

  /**
   * Only stores the SQL text in the three helpers; nothing runs against the database until a write
   * method acquires a statement from one of them.
   */
  public EventStatDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfEventStat = new EntityInsertionAdapter<EventStat>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a row that breaks a uniqueness constraint of the table replaces the
        // conflicting row instead of making the insert fail. The fourteen placeholders are
        // positional, so their order must match bind indices 1 to 14 below; adding a column means
        // changing both the list and the binds.
        return "INSERT OR REPLACE INTO `eventstat` (`eventStatId`,`userId_FK_eventStats`,`fechaIniDT`,`fechaIni`,`fechaFin`,`duracionTotal`,`duracionReal`,`tagExito`,`tagInterrupcion`,`origenEvento`,`nombreEvento`,`estado`,`rated`,`sent`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EventStat value) {
        if (value.getEventStatId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getEventStatId());
        }
        if (value.getUserId_FK_eventStats() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getUserId_FK_eventStats());
        }
        final String _tmp;
        // fechaIniDT is stored as text made by DateTypeConverter.toString. A null result binds SQL
        // NULL, and the read methods turn the text back with DateTypeConverter.toDateTime.
        _tmp = DateTypeConverter.toString(value.getFechaIniDT());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        if (value.getFechaIni() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getFechaIni());
        }
        if (value.getFechaFin() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getFechaFin());
        }
        // duracionTotal and duracionReal are bound with no null check, so their getters must yield
        // a number. An int widens to long unchanged, e.g. 90 is stored as 90.
        stmt.bindLong(6, value.getDuracionTotal());
        stmt.bindLong(7, value.getDuracionReal());
        if (value.getTagExito() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getTagExito());
        }
        if (value.getTagInterrupcion() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getTagInterrupcion());
        }
        if (value.getOrigenEvento() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getOrigenEvento());
        }
        if (value.getNombreEvento() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getNombreEvento());
        }
        // estado is bound directly, like the two durations, so it is never written as NULL by this
        // adapter.
        stmt.bindLong(12, value.getEstado());
        final int _tmp_1;
        // Booleans are stored as 1 or 0. The readers treat any non-zero value as true, so a row
        // written here always reads back with the same rated and sent flags.
        _tmp_1 = value.isRated() ? 1 : 0;
        stmt.bindLong(13, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isSent() ? 1 : 0;
        stmt.bindLong(14, _tmp_2);
      }
    };
    this.__deletionAdapterOfEventStat = new EntityDeletionOrUpdateAdapter<EventStat>(__db) {
      @Override
      public String createQuery() {
        // Only the key matters: a stat whose other fields differ from the stored row still deletes
        // it. A null eventStatId binds NULL, which an equality test never matches, so that call
        // deletes nothing.
        return "DELETE FROM `eventstat` WHERE `eventStatId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EventStat value) {
        // Same null handling as the insert bind, applied to the single key parameter.
        if (value.getEventStatId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getEventStatId());
        }
      }
    };
    this.__preparedStmtOfDeleteByUserId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Takes one parameter, the user id, which is bound each time the statement is acquired.
        final String _query = "DELETE FROM eventstat WHERE userId_FK_eventStats = ?";
        return _query;
      }
    };
  }

  @Override
  public long[] insertAll(final List<EventStat> stats) {
    // Room check run before any SQL; it throws when this blocking call is made inside a suspending
    // transaction.
    __db.assertNotSuspendingTransaction();
    // One transaction covers the whole list. If any row fails, endTransaction runs without
    // setTransactionSuccessful, and every row already inserted in this call is rolled back.
    __db.beginTransaction();
    try {
      // Returns one row id per entity, in list order. For example, three stats give an array of
      // length three, and an empty list gives an empty array with nothing written.
      final long[] _result = __insertionAdapterOfEventStat.insertAndReturnIdsArray(stats);
      // Marks the transaction to commit. It must follow the last write and come before
      // endTransaction, or the work is discarded.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Runs on success and on exception alike, so the transaction is always closed, committing or
      // rolling back, even when the insert throws.
      __db.endTransaction();
    }
  }

  @Override
  public long insert(final EventStat stat) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id of the row just written, or -1 when SQLite reports that no row was
      // inserted.
      final long _result = __insertionAdapterOfEventStat.insertAndReturnId(stat);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final EventStat stat) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the stat's eventStatId and runs the DELETE. The count of removed rows it
      // produces is not returned, so a caller cannot tell whether any row matched.
      __deletionAdapterOfEventStat.handle(stat);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteByUserId(final Integer idUser) {
    __db.assertNotSuspendingTransaction();
    // Takes the shared compiled statement. It is bound before the transaction starts and released
    // only in the finally block, so it goes back even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByUserId.acquire();
    int _argIndex = 1;
    // A null idUser binds NULL. Because equality with NULL is never true, the delete then removes
    // no rows and returns 0.
    if (idUser == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, idUser);
    }
    __db.beginTransaction();
    try {
      // Number of rows removed, e.g. 5 when that user had five stats and 0 when none matched.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // Releasing after endTransaction returns the statement for the next call to reuse. Without
      // it, the next acquire would have to build a fresh statement.
      __preparedStmtOfDeleteByUserId.release(_stmt);
    }
  }

  @Override
  public List<EventStat> getAll() {
    final String _sql = "SELECT * FROM eventstat";
    // Zero bind arguments. The pooled query object must be released in the finally block so the
    // pool can hand it out again.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The null argument means this query has no cancellation signal; the call runs until the
    // cursor is returned.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each column index is looked up once, before the loop. getColumnIndexOrThrow throws if the
      // result lacks a name, so SELECT * must return all fourteen columns read here.
      final int _cursorIndexOfEventStatId = CursorUtil.getColumnIndexOrThrow(_cursor, "eventStatId");
      final int _cursorIndexOfUserIdFKEventStats = CursorUtil.getColumnIndexOrThrow(_cursor, "userId_FK_eventStats");
      final int _cursorIndexOfFechaIniDT = CursorUtil.getColumnIndexOrThrow(_cursor, "fechaIniDT");
      final int _cursorIndexOfFechaIni = CursorUtil.getColumnIndexOrThrow(_cursor, "fechaIni");
      final int _cursorIndexOfFechaFin = CursorUtil.getColumnIndexOrThrow(_cursor, "fechaFin");
      final int _cursorIndexOfDuracionTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "duracionTotal");
      final int _cursorIndexOfDuracionReal = CursorUtil.getColumnIndexOrThrow(_cursor, "duracionReal");
      final int _cursorIndexOfTagExito = CursorUtil.getColumnIndexOrThrow(_cursor, "tagExito");
      final int _cursorIndexOfTagInterrupcion = CursorUtil.getColumnIndexOrThrow(_cursor, "tagInterrupcion");
      final int _cursorIndexOfOrigenEvento = CursorUtil.getColumnIndexOrThrow(_cursor, "origenEvento");
      final int _cursorIndexOfNombreEvento = CursorUtil.getColumnIndexOrThrow(_cursor, "nombreEvento");
      final int _cursorIndexOfEstado = CursorUtil.getColumnIndexOrThrow(_cursor, "estado");
      final int _cursorIndexOfRated = CursorUtil.getColumnIndexOrThrow(_cursor, "rated");
      final int _cursorIndexOfSent = CursorUtil.getColumnIndexOrThrow(_cursor, "sent");
      // Presized to the row count. An empty table yields an empty list, never null.
      final List<EventStat> _result = new ArrayList<EventStat>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final EventStat _item;
        _item = new EventStat();
        final Integer _tmpEventStatId;
        // Nullable integer columns are tested with isNull first, because getInt returns a
        // primitive and cannot report NULL. Without the check, a NULL key would surface as a
        // number instead of null.
        if (_cursor.isNull(_cursorIndexOfEventStatId)) {
          _tmpEventStatId = null;
        } else {
          _tmpEventStatId = _cursor.getInt(_cursorIndexOfEventStatId);
        }
        _item.setEventStatId(_tmpEventStatId);
        final Integer _tmpUserId_FK_eventStats;
        if (_cursor.isNull(_cursorIndexOfUserIdFKEventStats)) {
          _tmpUserId_FK_eventStats = null;
        } else {
          _tmpUserId_FK_eventStats = _cursor.getInt(_cursorIndexOfUserIdFKEventStats);
        }
        _item.setUserId_FK_eventStats(_tmpUserId_FK_eventStats);
        // fechaIniDT is read as text and turned back into a date with
        // DateTypeConverter.toDateTime, the reverse of the toString used on insert. What a NULL
        // column becomes is decided by that converter.
        _item.setFechaIniDT(DateTypeConverter.toDateTime(_cursor.getString(_cursorIndexOfFechaIniDT)));
        final String _tmpFechaIni;
        // Text columns need no null check, since getString already returns null for a NULL column.
        _tmpFechaIni = _cursor.getString(_cursorIndexOfFechaIni);
        _item.setFechaIni(_tmpFechaIni);
        final String _tmpFechaFin;
        _tmpFechaFin = _cursor.getString(_cursorIndexOfFechaFin);
        _item.setFechaFin(_tmpFechaFin);
        final int _tmpDuracionTotal;
        // duracionTotal, duracionReal and estado are read with getInt and no null check, which
        // matches the insert that always binds them as numbers.
        _tmpDuracionTotal = _cursor.getInt(_cursorIndexOfDuracionTotal);
        _item.setDuracionTotal(_tmpDuracionTotal);
        final int _tmpDuracionReal;
        _tmpDuracionReal = _cursor.getInt(_cursorIndexOfDuracionReal);
        _item.setDuracionReal(_tmpDuracionReal);
        final String _tmpTagExito;
        _tmpTagExito = _cursor.getString(_cursorIndexOfTagExito);
        _item.setTagExito(_tmpTagExito);
        final String _tmpTagInterrupcion;
        _tmpTagInterrupcion = _cursor.getString(_cursorIndexOfTagInterrupcion);
        _item.setTagInterrupcion(_tmpTagInterrupcion);
        final String _tmpOrigenEvento;
        _tmpOrigenEvento = _cursor.getString(_cursorIndexOfOrigenEvento);
        _item.setOrigenEvento(_tmpOrigenEvento);
        final String _tmpNombreEvento;
        _tmpNombreEvento = _cursor.getString(_cursorIndexOfNombreEvento);
        _item.setNombreEvento(_tmpNombreEvento);
        final int _tmpEstado;
        _tmpEstado = _cursor.getInt(_cursorIndexOfEstado);
        _item.setEstado(_tmpEstado);
        final boolean _tmpRated;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfRated);
        // Any non-zero stored value reads as true, e.g. 1 gives true and 0 gives false; sent below
        // follows the same rule.
        _tmpRated = _tmp != 0;
        _item.setRated(_tmpRated);
        final boolean _tmpSent;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfSent);
        _tmpSent = _tmp_1 != 0;
        _item.setSent(_tmpSent);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query happen even when mapping a row throws, so
      // neither is left open.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<EventStat> loadAllByUser(final String ids) {
    // The whole ids string is bound as one text parameter, so the IN list holds exactly one value,
    // and userId_FK_eventStats is compared with that single value.
    final String _sql = "SELECT * FROM eventstat WHERE userId_FK_eventStats IN (?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null ids binds NULL, which IN never matches, so the method then returns an empty list.
    if (ids == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, ids);
    }
    __db.assertNotSuspendingTransaction();
    // No transaction is opened for reads; the query runs directly on the database, and the cursor
    // lives only until the finally block.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfEventStatId = CursorUtil.getColumnIndexOrThrow(_cursor, "eventStatId");
      final int _cursorIndexOfUserIdFKEventStats = CursorUtil.getColumnIndexOrThrow(_cursor, "userId_FK_eventStats");
      final int _cursorIndexOfFechaIniDT = CursorUtil.getColumnIndexOrThrow(_cursor, "fechaIniDT");
      final int _cursorIndexOfFechaIni = CursorUtil.getColumnIndexOrThrow(_cursor, "fechaIni");
      final int _cursorIndexOfFechaFin = CursorUtil.getColumnIndexOrThrow(_cursor, "fechaFin");
      final int _cursorIndexOfDuracionTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "duracionTotal");
      final int _cursorIndexOfDuracionReal = CursorUtil.getColumnIndexOrThrow(_cursor, "duracionReal");
      final int _cursorIndexOfTagExito = CursorUtil.getColumnIndexOrThrow(_cursor, "tagExito");
      final int _cursorIndexOfTagInterrupcion = CursorUtil.getColumnIndexOrThrow(_cursor, "tagInterrupcion");
      final int _cursorIndexOfOrigenEvento = CursorUtil.getColumnIndexOrThrow(_cursor, "origenEvento");
      final int _cursorIndexOfNombreEvento = CursorUtil.getColumnIndexOrThrow(_cursor, "nombreEvento");
      final int _cursorIndexOfEstado = CursorUtil.getColumnIndexOrThrow(_cursor, "estado");
      final int _cursorIndexOfRated = CursorUtil.getColumnIndexOrThrow(_cursor, "rated");
      final int _cursorIndexOfSent = CursorUtil.getColumnIndexOrThrow(_cursor, "sent");
      final List<EventStat> _result = new ArrayList<EventStat>(_cursor.getCount());
      // Each row is copied exactly as in getAll; only the WHERE clause differs.
      while(_cursor.moveToNext()) {
        final EventStat _item;
        _item = new EventStat();
        final Integer _tmpEventStatId;
        if (_cursor.isNull(_cursorIndexOfEventStatId)) {
          _tmpEventStatId = null;
        } else {
          _tmpEventStatId = _cursor.getInt(_cursorIndexOfEventStatId);
        }
        _item.setEventStatId(_tmpEventStatId);
        final Integer _tmpUserId_FK_eventStats;
        if (_cursor.isNull(_cursorIndexOfUserIdFKEventStats)) {
          _tmpUserId_FK_eventStats = null;
        } else {
          _tmpUserId_FK_eventStats = _cursor.getInt(_cursorIndexOfUserIdFKEventStats);
        }
        _item.setUserId_FK_eventStats(_tmpUserId_FK_eventStats);
        _item.setFechaIniDT(DateTypeConverter.toDateTime(_cursor.getString(_cursorIndexOfFechaIniDT)));
        final String _tmpFechaIni;
        _tmpFechaIni = _cursor.getString(_cursorIndexOfFechaIni);
        _item.setFechaIni(_tmpFechaIni);
        final String _tmpFechaFin;
        _tmpFechaFin = _cursor.getString(_cursorIndexOfFechaFin);
        _item.setFechaFin(_tmpFechaFin);
        final int _tmpDuracionTotal;
        _tmpDuracionTotal = _cursor.getInt(_cursorIndexOfDuracionTotal);
        _item.setDuracionTotal(_tmpDuracionTotal);
        final int _tmpDuracionReal;
        _tmpDuracionReal = _cursor.getInt(_cursorIndexOfDuracionReal);
        _item.setDuracionReal(_tmpDuracionReal);
        final String _tmpTagExito;
        _tmpTagExito = _cursor.getString(_cursorIndexOfTagExito);
        _item.setTagExito(_tmpTagExito);
        final String _tmpTagInterrupcion;
        _tmpTagInterrupcion = _cursor.getString(_cursorIndexOfTagInterrupcion);
        _item.setTagInterrupcion(_tmpTagInterrupcion);
        final String _tmpOrigenEvento;
        _tmpOrigenEvento = _cursor.getString(_cursorIndexOfOrigenEvento);
        _item.setOrigenEvento(_tmpOrigenEvento);
        final String _tmpNombreEvento;
        _tmpNombreEvento = _cursor.getString(_cursorIndexOfNombreEvento);
        _item.setNombreEvento(_tmpNombreEvento);
        final int _tmpEstado;
        _tmpEstado = _cursor.getInt(_cursorIndexOfEstado);
        _item.setEstado(_tmpEstado);
        final boolean _tmpRated;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfRated);
        _tmpRated = _tmp != 0;
        _item.setRated(_tmpRated);
        final boolean _tmpSent;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfSent);
        _tmpSent = _tmp_1 != 0;
        _item.setSent(_tmpSent);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<EventStat> getAllNotRatedByUser(final String ids) {
    // Same single-value user filter as loadAllByUser, narrowed to rated = 0. Because insert writes
    // rated only as 1 or 0, each matching row written by this class falls into either this list or
    // the one from getAllRatedByUser, never both.
    final String _sql = "SELECT * FROM eventstat WHERE userId_FK_eventStats IN (?)AND rated = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null ids binds NULL, so no row matches and the list comes back empty.
    if (ids == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, ids);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfEventStatId = CursorUtil.getColumnIndexOrThrow(_cursor, "eventStatId");
      final int _cursorIndexOfUserIdFKEventStats = CursorUtil.getColumnIndexOrThrow(_cursor, "userId_FK_eventStats");
      final int _cursorIndexOfFechaIniDT = CursorUtil.getColumnIndexOrThrow(_cursor, "fechaIniDT");
      final int _cursorIndexOfFechaIni = CursorUtil.getColumnIndexOrThrow(_cursor, "fechaIni");
      final int _cursorIndexOfFechaFin = CursorUtil.getColumnIndexOrThrow(_cursor, "fechaFin");
      final int _cursorIndexOfDuracionTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "duracionTotal");
      final int _cursorIndexOfDuracionReal = CursorUtil.getColumnIndexOrThrow(_cursor, "duracionReal");
      final int _cursorIndexOfTagExito = CursorUtil.getColumnIndexOrThrow(_cursor, "tagExito");
      final int _cursorIndexOfTagInterrupcion = CursorUtil.getColumnIndexOrThrow(_cursor, "tagInterrupcion");
      final int _cursorIndexOfOrigenEvento = CursorUtil.getColumnIndexOrThrow(_cursor, "origenEvento");
      final int _cursorIndexOfNombreEvento = CursorUtil.getColumnIndexOrThrow(_cursor, "nombreEvento");
      final int _cursorIndexOfEstado = CursorUtil.getColumnIndexOrThrow(_cursor, "estado");
      final int _cursorIndexOfRated = CursorUtil.getColumnIndexOrThrow(_cursor, "rated");
      final int _cursorIndexOfSent = CursorUtil.getColumnIndexOrThrow(_cursor, "sent");
      final List<EventStat> _result = new ArrayList<EventStat>(_cursor.getCount());
      // Rows are mapped field by field as in getAll, including the non-zero test for rated, so
      // every returned item has rated false.
      while(_cursor.moveToNext()) {
        final EventStat _item;
        _item = new EventStat();
        final Integer _tmpEventStatId;
        if (_cursor.isNull(_cursorIndexOfEventStatId)) {
          _tmpEventStatId = null;
        } else {
          _tmpEventStatId = _cursor.getInt(_cursorIndexOfEventStatId);
        }
        _item.setEventStatId(_tmpEventStatId);
        final Integer _tmpUserId_FK_eventStats;
        if (_cursor.isNull(_cursorIndexOfUserIdFKEventStats)) {
          _tmpUserId_FK_eventStats = null;
        } else {
          _tmpUserId_FK_eventStats = _cursor.getInt(_cursorIndexOfUserIdFKEventStats);
        }
        _item.setUserId_FK_eventStats(_tmpUserId_FK_eventStats);
        _item.setFechaIniDT(DateTypeConverter.toDateTime(_cursor.getString(_cursorIndexOfFechaIniDT)));
        final String _tmpFechaIni;
        _tmpFechaIni = _cursor.getString(_cursorIndexOfFechaIni);
        _item.setFechaIni(_tmpFechaIni);
        final String _tmpFechaFin;
        _tmpFechaFin = _cursor.getString(_cursorIndexOfFechaFin);
        _item.setFechaFin(_tmpFechaFin);
        final int _tmpDuracionTotal;
        _tmpDuracionTotal = _cursor.getInt(_cursorIndexOfDuracionTotal);
        _item.setDuracionTotal(_tmpDuracionTotal);
        final int _tmpDuracionReal;
        _tmpDuracionReal = _cursor.getInt(_cursorIndexOfDuracionReal);
        _item.setDuracionReal(_tmpDuracionReal);
        final String _tmpTagExito;
        _tmpTagExito = _cursor.getString(_cursorIndexOfTagExito);
        _item.setTagExito(_tmpTagExito);
        final String _tmpTagInterrupcion;
        _tmpTagInterrupcion = _cursor.getString(_cursorIndexOfTagInterrupcion);
        _item.setTagInterrupcion(_tmpTagInterrupcion);
        final String _tmpOrigenEvento;
        _tmpOrigenEvento = _cursor.getString(_cursorIndexOfOrigenEvento);
        _item.setOrigenEvento(_tmpOrigenEvento);
        final String _tmpNombreEvento;
        _tmpNombreEvento = _cursor.getString(_cursorIndexOfNombreEvento);
        _item.setNombreEvento(_tmpNombreEvento);
        final int _tmpEstado;
        _tmpEstado = _cursor.getInt(_cursorIndexOfEstado);
        _item.setEstado(_tmpEstado);
        final boolean _tmpRated;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfRated);
        _tmpRated = _tmp != 0;
        _item.setRated(_tmpRated);
        final boolean _tmpSent;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfSent);
        _tmpSent = _tmp_1 != 0;
        _item.setSent(_tmpSent);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<EventStat> getAllRatedByUser(final String ids) {
    // Complement of getAllNotRatedByUser: the same single-value user filter, keeping only rows
    // whose rated column is 1.
    final String _sql = "SELECT * FROM eventstat WHERE userId_FK_eventStats IN (?)AND rated = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null ids again binds NULL and yields an empty list.
    if (ids == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, ids);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfEventStatId = CursorUtil.getColumnIndexOrThrow(_cursor, "eventStatId");
      final int _cursorIndexOfUserIdFKEventStats = CursorUtil.getColumnIndexOrThrow(_cursor, "userId_FK_eventStats");
      final int _cursorIndexOfFechaIniDT = CursorUtil.getColumnIndexOrThrow(_cursor, "fechaIniDT");
      final int _cursorIndexOfFechaIni = CursorUtil.getColumnIndexOrThrow(_cursor, "fechaIni");
      final int _cursorIndexOfFechaFin = CursorUtil.getColumnIndexOrThrow(_cursor, "fechaFin");
      final int _cursorIndexOfDuracionTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "duracionTotal");
      final int _cursorIndexOfDuracionReal = CursorUtil.getColumnIndexOrThrow(_cursor, "duracionReal");
      final int _cursorIndexOfTagExito = CursorUtil.getColumnIndexOrThrow(_cursor, "tagExito");
      final int _cursorIndexOfTagInterrupcion = CursorUtil.getColumnIndexOrThrow(_cursor, "tagInterrupcion");
      final int _cursorIndexOfOrigenEvento = CursorUtil.getColumnIndexOrThrow(_cursor, "origenEvento");
      final int _cursorIndexOfNombreEvento = CursorUtil.getColumnIndexOrThrow(_cursor, "nombreEvento");
      final int _cursorIndexOfEstado = CursorUtil.getColumnIndexOrThrow(_cursor, "estado");
      final int _cursorIndexOfRated = CursorUtil.getColumnIndexOrThrow(_cursor, "rated");
      final int _cursorIndexOfSent = CursorUtil.getColumnIndexOrThrow(_cursor, "sent");
      final List<EventStat> _result = new ArrayList<EventStat>(_cursor.getCount());
      // Same row mapping as getAll; every returned item reads back with rated true.
      while(_cursor.moveToNext()) {
        final EventStat _item;
        _item = new EventStat();
        final Integer _tmpEventStatId;
        if (_cursor.isNull(_cursorIndexOfEventStatId)) {
          _tmpEventStatId = null;
        } else {
          _tmpEventStatId = _cursor.getInt(_cursorIndexOfEventStatId);
        }
        _item.setEventStatId(_tmpEventStatId);
        final Integer _tmpUserId_FK_eventStats;
        if (_cursor.isNull(_cursorIndexOfUserIdFKEventStats)) {
          _tmpUserId_FK_eventStats = null;
        } else {
          _tmpUserId_FK_eventStats = _cursor.getInt(_cursorIndexOfUserIdFKEventStats);
        }
        _item.setUserId_FK_eventStats(_tmpUserId_FK_eventStats);
        _item.setFechaIniDT(DateTypeConverter.toDateTime(_cursor.getString(_cursorIndexOfFechaIniDT)));
        final String _tmpFechaIni;
        _tmpFechaIni = _cursor.getString(_cursorIndexOfFechaIni);
        _item.setFechaIni(_tmpFechaIni);
        final String _tmpFechaFin;
        _tmpFechaFin = _cursor.getString(_cursorIndexOfFechaFin);
        _item.setFechaFin(_tmpFechaFin);
        final int _tmpDuracionTotal;
        _tmpDuracionTotal = _cursor.getInt(_cursorIndexOfDuracionTotal);
        _item.setDuracionTotal(_tmpDuracionTotal);
        final int _tmpDuracionReal;
        _tmpDuracionReal = _cursor.getInt(_cursorIndexOfDuracionReal);
        _item.setDuracionReal(_tmpDuracionReal);
        final String _tmpTagExito;
        _tmpTagExito = _cursor.getString(_cursorIndexOfTagExito);
        _item.setTagExito(_tmpTagExito);
        final String _tmpTagInterrupcion;
        _tmpTagInterrupcion = _cursor.getString(_cursorIndexOfTagInterrupcion);
        _item.setTagInterrupcion(_tmpTagInterrupcion);
        final String _tmpOrigenEvento;
        _tmpOrigenEvento = _cursor.getString(_cursorIndexOfOrigenEvento);
        _item.setOrigenEvento(_tmpOrigenEvento);
        final String _tmpNombreEvento;
        _tmpNombreEvento = _cursor.getString(_cursorIndexOfNombreEvento);
        _item.setNombreEvento(_tmpNombreEvento);
        final int _tmpEstado;
        _tmpEstado = _cursor.getInt(_cursorIndexOfEstado);
        _item.setEstado(_tmpEstado);
        final boolean _tmpRated;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfRated);
        _tmpRated = _tmp != 0;
        _item.setRated(_tmpRated);
        final boolean _tmpSent;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfSent);
        _tmpSent = _tmp_1 != 0;
        _item.setSent(_tmpSent);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<String> getTagExitoList(final String userId) {
    // DISTINCT collapses repeated tags into one entry, and the two tests drop rows whose tagExito
    // is NULL or empty. Every returned string is therefore non-null. Without ORDER BY, the list
    // order is whatever SQLite yields.
    final String _sql = "SELECT DISTINCT(tagExito) FROM eventstat WHERE userId_FK_eventStats IN (?) AND tagExito IS NOT NULL AND tagExito != ''";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null userId binds NULL, which matches no row, so the list is empty.
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Presized to the count of distinct tags; no matches give an empty list, not null.
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        // Index 0 is the only selected column, so no lookup by name is needed.
        _item = _cursor.getString(0);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<String> getTagInterrupcionList(final String userId) {
    // Same shape as getTagExitoList, applied to tagInterrupcion: distinct values only, with NULL
    // and empty tags filtered out, bound with one text user value.
    final String _sql = "SELECT DISTINCT(tagInterrupcion) FROM eventstat WHERE userId_FK_eventStats IN (?) AND tagInterrupcion IS NOT NULL AND tagInterrupcion != ''";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        // Column 0 is the single distinct tagInterrupcion value of this row.
        _item = _cursor.getString(0);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public EventStat findByID(final int stID) {
    // stID is a primitive int, so it is bound as a long with no null branch; the IN list holds
    // that one key.
    final String _sql = "SELECT * FROM eventstat WHERE eventStatId IN (?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, stID);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfEventStatId = CursorUtil.getColumnIndexOrThrow(_cursor, "eventStatId");
      final int _cursorIndexOfUserIdFKEventStats = CursorUtil.getColumnIndexOrThrow(_cursor, "userId_FK_eventStats");
      final int _cursorIndexOfFechaIniDT = CursorUtil.getColumnIndexOrThrow(_cursor, "fechaIniDT");
      final int _cursorIndexOfFechaIni = CursorUtil.getColumnIndexOrThrow(_cursor, "fechaIni");
      final int _cursorIndexOfFechaFin = CursorUtil.getColumnIndexOrThrow(_cursor, "fechaFin");
      final int _cursorIndexOfDuracionTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "duracionTotal");
      final int _cursorIndexOfDuracionReal = CursorUtil.getColumnIndexOrThrow(_cursor, "duracionReal");
      final int _cursorIndexOfTagExito = CursorUtil.getColumnIndexOrThrow(_cursor, "tagExito");
      final int _cursorIndexOfTagInterrupcion = CursorUtil.getColumnIndexOrThrow(_cursor, "tagInterrupcion");
      final int _cursorIndexOfOrigenEvento = CursorUtil.getColumnIndexOrThrow(_cursor, "origenEvento");
      final int _cursorIndexOfNombreEvento = CursorUtil.getColumnIndexOrThrow(_cursor, "nombreEvento");
      final int _cursorIndexOfEstado = CursorUtil.getColumnIndexOrThrow(_cursor, "estado");
      final int _cursorIndexOfRated = CursorUtil.getColumnIndexOrThrow(_cursor, "rated");
      final int _cursorIndexOfSent = CursorUtil.getColumnIndexOrThrow(_cursor, "sent");
      final EventStat _result;
      // Only the first row is read. If no row matches, the method returns null, so callers must
      // check for it before use.
      if(_cursor.moveToFirst()) {
        _result = new EventStat();
        final Integer _tmpEventStatId;
        if (_cursor.isNull(_cursorIndexOfEventStatId)) {
          _tmpEventStatId = null;
        } else {
          _tmpEventStatId = _cursor.getInt(_cursorIndexOfEventStatId);
        }
        _result.setEventStatId(_tmpEventStatId);
        final Integer _tmpUserId_FK_eventStats;
        if (_cursor.isNull(_cursorIndexOfUserIdFKEventStats)) {
          _tmpUserId_FK_eventStats = null;
        } else {
          _tmpUserId_FK_eventStats = _cursor.getInt(_cursorIndexOfUserIdFKEventStats);
        }
        _result.setUserId_FK_eventStats(_tmpUserId_FK_eventStats);
        // Same converter path for fechaIniDT as in the list readers.
        _result.setFechaIniDT(DateTypeConverter.toDateTime(_cursor.getString(_cursorIndexOfFechaIniDT)));
        final String _tmpFechaIni;
        _tmpFechaIni = _cursor.getString(_cursorIndexOfFechaIni);
        _result.setFechaIni(_tmpFechaIni);
        final String _tmpFechaFin;
        _tmpFechaFin = _cursor.getString(_cursorIndexOfFechaFin);
        _result.setFechaFin(_tmpFechaFin);
        final int _tmpDuracionTotal;
        _tmpDuracionTotal = _cursor.getInt(_cursorIndexOfDuracionTotal);
        _result.setDuracionTotal(_tmpDuracionTotal);
        final int _tmpDuracionReal;
        _tmpDuracionReal = _cursor.getInt(_cursorIndexOfDuracionReal);
        _result.setDuracionReal(_tmpDuracionReal);
        final String _tmpTagExito;
        _tmpTagExito = _cursor.getString(_cursorIndexOfTagExito);
        _result.setTagExito(_tmpTagExito);
        final String _tmpTagInterrupcion;
        _tmpTagInterrupcion = _cursor.getString(_cursorIndexOfTagInterrupcion);
        _result.setTagInterrupcion(_tmpTagInterrupcion);
        final String _tmpOrigenEvento;
        _tmpOrigenEvento = _cursor.getString(_cursorIndexOfOrigenEvento);
        _result.setOrigenEvento(_tmpOrigenEvento);
        final String _tmpNombreEvento;
        _tmpNombreEvento = _cursor.getString(_cursorIndexOfNombreEvento);
        _result.setNombreEvento(_tmpNombreEvento);
        final int _tmpEstado;
        _tmpEstado = _cursor.getInt(_cursorIndexOfEstado);
        _result.setEstado(_tmpEstado);
        final boolean _tmpRated;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfRated);
        _tmpRated = _tmp != 0;
        _result.setRated(_tmpRated);
        final boolean _tmpSent;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfSent);
        _tmpSent = _tmp_1 != 0;
        _result.setSent(_tmpSent);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<EventStat> getAllNotSent(final int userId) {
    // userId is a primitive int here, bound as a number rather than as text like the other user
    // filters. Together with sent = 0, it returns the user's rows whose sent flag reads false.
    final String _sql = "SELECT * FROM eventstat WHERE userId_FK_eventStats IN (?)AND sent = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // No null case exists for a primitive argument, so the parameter is always bound with a
    // number.
    _statement.bindLong(_argIndex, userId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfEventStatId = CursorUtil.getColumnIndexOrThrow(_cursor, "eventStatId");
      final int _cursorIndexOfUserIdFKEventStats = CursorUtil.getColumnIndexOrThrow(_cursor, "userId_FK_eventStats");
      final int _cursorIndexOfFechaIniDT = CursorUtil.getColumnIndexOrThrow(_cursor, "fechaIniDT");
      final int _cursorIndexOfFechaIni = CursorUtil.getColumnIndexOrThrow(_cursor, "fechaIni");
      final int _cursorIndexOfFechaFin = CursorUtil.getColumnIndexOrThrow(_cursor, "fechaFin");
      final int _cursorIndexOfDuracionTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "duracionTotal");
      final int _cursorIndexOfDuracionReal = CursorUtil.getColumnIndexOrThrow(_cursor, "duracionReal");
      final int _cursorIndexOfTagExito = CursorUtil.getColumnIndexOrThrow(_cursor, "tagExito");
      final int _cursorIndexOfTagInterrupcion = CursorUtil.getColumnIndexOrThrow(_cursor, "tagInterrupcion");
      final int _cursorIndexOfOrigenEvento = CursorUtil.getColumnIndexOrThrow(_cursor, "origenEvento");
      final int _cursorIndexOfNombreEvento = CursorUtil.getColumnIndexOrThrow(_cursor, "nombreEvento");
      final int _cursorIndexOfEstado = CursorUtil.getColumnIndexOrThrow(_cursor, "estado");
      final int _cursorIndexOfRated = CursorUtil.getColumnIndexOrThrow(_cursor, "rated");
      final int _cursorIndexOfSent = CursorUtil.getColumnIndexOrThrow(_cursor, "sent");
      final List<EventStat> _result = new ArrayList<EventStat>(_cursor.getCount());
      // Mapping matches getAll; every returned item has sent false, because the filter keeps only
      // rows where sent is 0.
      while(_cursor.moveToNext()) {
        final EventStat _item;
        _item = new EventStat();
        final Integer _tmpEventStatId;
        if (_cursor.isNull(_cursorIndexOfEventStatId)) {
          _tmpEventStatId = null;
        } else {
          _tmpEventStatId = _cursor.getInt(_cursorIndexOfEventStatId);
        }
        _item.setEventStatId(_tmpEventStatId);
        final Integer _tmpUserId_FK_eventStats;
        if (_cursor.isNull(_cursorIndexOfUserIdFKEventStats)) {
          _tmpUserId_FK_eventStats = null;
        } else {
          _tmpUserId_FK_eventStats = _cursor.getInt(_cursorIndexOfUserIdFKEventStats);
        }
        _item.setUserId_FK_eventStats(_tmpUserId_FK_eventStats);
        _item.setFechaIniDT(DateTypeConverter.toDateTime(_cursor.getString(_cursorIndexOfFechaIniDT)));
        final String _tmpFechaIni;
        _tmpFechaIni = _cursor.getString(_cursorIndexOfFechaIni);
        _item.setFechaIni(_tmpFechaIni);
        final String _tmpFechaFin;
        _tmpFechaFin = _cursor.getString(_cursorIndexOfFechaFin);
        _item.setFechaFin(_tmpFechaFin);
        final int _tmpDuracionTotal;
        _tmpDuracionTotal = _cursor.getInt(_cursorIndexOfDuracionTotal);
        _item.setDuracionTotal(_tmpDuracionTotal);
        final int _tmpDuracionReal;
        _tmpDuracionReal = _cursor.getInt(_cursorIndexOfDuracionReal);
        _item.setDuracionReal(_tmpDuracionReal);
        final String _tmpTagExito;
        _tmpTagExito = _cursor.getString(_cursorIndexOfTagExito);
        _item.setTagExito(_tmpTagExito);
        final String _tmpTagInterrupcion;
        _tmpTagInterrupcion = _cursor.getString(_cursorIndexOfTagInterrupcion);
        _item.setTagInterrupcion(_tmpTagInterrupcion);
        final String _tmpOrigenEvento;
        _tmpOrigenEvento = _cursor.getString(_cursorIndexOfOrigenEvento);
        _item.setOrigenEvento(_tmpOrigenEvento);
        final String _tmpNombreEvento;
        _tmpNombreEvento = _cursor.getString(_cursorIndexOfNombreEvento);
        _item.setNombreEvento(_tmpNombreEvento);
        final int _tmpEstado;
        _tmpEstado = _cursor.getInt(_cursorIndexOfEstado);
        _item.setEstado(_tmpEstado);
        final boolean _tmpRated;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfRated);
        _tmpRated = _tmp != 0;
        _item.setRated(_tmpRated);
        final boolean _tmpSent;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfSent);
        _tmpSent = _tmp_1 != 0;
        _item.setSent(_tmpSent);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor and the pooled query are freed here on every exit path, including a throw while
      // mapping a row.
      _cursor.close();
      _statement.release();
    }
  }
}
