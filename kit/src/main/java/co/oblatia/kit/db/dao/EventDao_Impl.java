/*
 * Keeps Event records in one flat SQLite table, `event`, through Room. Each Event carries three
 * nested objects, User, MobileDevice and BlockingProfile, and their fields are spread across extra
 * columns of the same row instead of living in other tables. The constructor builds an
 * insert-or-replace adapter, a delete-by-eventId adapter and three reusable write statements. The
 * single-statement writes bind their values, run inside a short transaction and hand the statement
 * back afterwards. The multi-step methods run the superclass's own logic inside one transaction,
 * and the read methods rebuild Events row by row, turning each all-NULL column group back into a
 * null nested object.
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
import co.oblatia.kit.db.entities.Event;
import co.oblatia.kit.db.entities.MobileDevice;
import co.oblatia.kit.db.entities.User;

import java.util.ArrayList;
import java.util.List;

/**
 * Concrete implementation of the abstract EventDao. Every helper held in the fields below is built
 * against the same RoomDatabase, so all statements share its connection and its transaction state.
 */
@SuppressWarnings("unchecked")
public final class EventDao_Impl extends EventDao {
  /**
   * The database every statement and transaction here runs against. beginTransaction and
   * endTransaction on it nest inside any transaction the calling thread already holds, so work
   * done here commits only when the outermost transaction does.
   */
  private final RoomDatabase __db;

  /**
   * Writes a whole Event as a single row of 39 columns, with the fields of its user, device and
   * blocking profile flattened into columns 15 to 39. insert is the only method that uses it.
   */
  private final EntityInsertionAdapter<Event> __insertionAdapterOfEvent;

  /**
   * Removes a row by matching only the eventId of the Event it is given; no other field of that
   * Event affects which row is deleted.
   */
  private final EntityDeletionOrUpdateAdapter<Event> __deletionAdapterOfEvent;

  /**
   * Reusable statement for deleteByServerId. acquire hands out one compiled statement and release
   * returns it, so repeated calls avoid compiling the SQL again. A second caller that arrives
   * while the statement is in use is given a separate one instead of waiting.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByServerId;

  /**
   * Backs getEvents. Although the method name suggests a read, the SQL attached in the constructor
   * is a DELETE keyed on lastExecution, and the method returns a count of removed rows.
   */
  private final SharedSQLiteStatement __preparedStmtOfGetEvents;

  /**
   * Backs updateProfile. It rewrites the copied blocking-profile columns on every event row that
   * points at a given profileId.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateProfile;

  /**
   * Only creates the helper objects and binds them to the database; no SQL runs until one of them
   * is used.
   */
  public EventDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfEvent = new EntityInsertionAdapter<Event>(__db) {
      @Override
      public String createQuery() {
        // The column order in this list is the binding contract. bind below must fill placeholder
        // 1 with eventId and so on through placeholder 39 with profileUserOwner, so adding a
        // column means changing this list, the count of ? marks, bind and every reader below. With
        // OR REPLACE, a row that conflicts on a unique constraint is deleted and replaced, so the
        // insert does not fail.
        return "INSERT OR REPLACE INTO `event` (`eventId`,`serverId`,`name`,`dateStart`,`dateEnd`,`timeStart`,`timeEnd`,`duration`,`weekDays`,`enabled`,`userOwner`,`lastExecution`,`share`,`admin`,`userId`,`userName`,`email`,`picture`,`picture_small`,`first_login`,`premium`,`mobileDeviceId`,`category`,`manufacturer`,`model`,`osName`,`osVersion`,`simSupport`,`pushToken`,`mobileDeviceName`,`uniqueDeviceID`,`profileId`,`profileName`,`blockIncomingPhoneCalls`,`blockOutgoingPhoneCalls`,`blockApps`,`blockSMS`,`blockedPhones`,`profileUserOwner`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Event value) {
        // Nullable wrapper values are tested before binding. Unboxing a null Integer into bindLong
        // would throw a NullPointerException, so a null becomes SQL NULL instead; the same pattern
        // repeats for every nullable field below.
        if (value.getEventId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getEventId());
        }
        if (value.getServerId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getServerId());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getDateStart() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDateStart());
        }
        if (value.getDateEnd() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDateEnd());
        }
        if (value.getTimeStart() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getTimeStart());
        }
        if (value.getTimeEnd() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getTimeEnd());
        }
        if (value.getDuration() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getDuration());
        }
        if (value.getWeekDays() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getWeekDays());
        }
        // enabled has no NULL state and is stored as 1 or 0. getAllSchedulableTodayByOwner filters
        // on enabled = 1, so true must keep mapping to exactly 1.
        final int _tmp;
        _tmp = value.isEnabled() ? 1 : 0;
        stmt.bindLong(10, _tmp);
        if (value.getUserOwner() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getUserOwner());
        }
        if (value.getLastExecution() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getLastExecution());
        }
        if (value.getShare() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getShare());
        }
        // admin uses the same 1/0 encoding. The readers turn any non-zero value back into true.
        final int _tmp_1;
        _tmp_1 = value.isAdmin() ? 1 : 0;
        stmt.bindLong(14, _tmp_1);
        // When a user is present, its seven fields fill columns 15 to 21. premium is always
        // written as 0 or 1, so a stored user always has at least one non-NULL column, and the
        // readers rebuild it as a non-null User even when every other user field was null.
        final User _tmpUser = value.getUser();
        if (_tmpUser != null) {
          // The user fields are read directly (id, name and so on) rather than through getters,
          // and nullable ones are checked one by one. For example, a user with id 7 and no email
          // binds 7 at position 15 and NULL at 17.
          if (_tmpUser.id == null) {
            stmt.bindNull(15);
          } else {
            stmt.bindLong(15, _tmpUser.id);
          }
          if (_tmpUser.name == null) {
            stmt.bindNull(16);
          } else {
            stmt.bindString(16, _tmpUser.name);
          }
          if (_tmpUser.email == null) {
            stmt.bindNull(17);
          } else {
            stmt.bindString(17, _tmpUser.email);
          }
          if (_tmpUser.picture == null) {
            stmt.bindNull(18);
          } else {
            stmt.bindString(18, _tmpUser.picture);
          }
          if (_tmpUser.picture_small == null) {
            stmt.bindNull(19);
          } else {
            stmt.bindString(19, _tmpUser.picture_small);
          }
          if (_tmpUser.first_login == null) {
            stmt.bindNull(20);
          } else {
            stmt.bindString(20, _tmpUser.first_login);
          }
          final int _tmp_2;
          _tmp_2 = _tmpUser.premium ? 1 : 0;
          stmt.bindLong(21, _tmp_2);
        } else {
          // A missing user writes NULL into all seven user columns. The readers treat an all-NULL
          // group as "no user", so a null User is read back as null.
          stmt.bindNull(15);
          stmt.bindNull(16);
          stmt.bindNull(17);
          stmt.bindNull(18);
          stmt.bindNull(19);
          stmt.bindNull(20);
          stmt.bindNull(21);
        }
        // When a device is present, its fields fill columns 22 to 31. simSupport at 28 is always 0
        // or 1, so a stored device always reads back as a non-null MobileDevice.
        final MobileDevice _tmpDevice = value.getDevice();
        if (_tmpDevice != null) {
          // getId() is passed straight to bindLong with no NULL branch, unlike the user and
          // profile ids, so column 22 always receives a number whenever a device is present.
          stmt.bindLong(22, _tmpDevice.getId());
          if (_tmpDevice.getCategory() == null) {
            stmt.bindNull(23);
          } else {
            stmt.bindString(23, _tmpDevice.getCategory());
          }
          if (_tmpDevice.getManufacturer() == null) {
            stmt.bindNull(24);
          } else {
            stmt.bindString(24, _tmpDevice.getManufacturer());
          }
          if (_tmpDevice.getModel() == null) {
            stmt.bindNull(25);
          } else {
            stmt.bindString(25, _tmpDevice.getModel());
          }
          if (_tmpDevice.getOsName() == null) {
            stmt.bindNull(26);
          } else {
            stmt.bindString(26, _tmpDevice.getOsName());
          }
          if (_tmpDevice.getOsVersion() == null) {
            stmt.bindNull(27);
          } else {
            stmt.bindString(27, _tmpDevice.getOsVersion());
          }
          final int _tmp_3;
          _tmp_3 = _tmpDevice.hasSimSupport() ? 1 : 0;
          stmt.bindLong(28, _tmp_3);
          if (_tmpDevice.getPushToken() == null) {
            stmt.bindNull(29);
          } else {
            stmt.bindString(29, _tmpDevice.getPushToken());
          }
          if (_tmpDevice.getName() == null) {
            stmt.bindNull(30);
          } else {
            stmt.bindString(30, _tmpDevice.getName());
          }
          if (_tmpDevice.getUniqueDeviceID() == null) {
            stmt.bindNull(31);
          } else {
            stmt.bindString(31, _tmpDevice.getUniqueDeviceID());
          }
        } else {
          // A missing device writes ten NULLs, the same count as columns 22 to 31, which is the
          // shape the readers test for when they decide the device is absent.
          stmt.bindNull(22);
          stmt.bindNull(23);
          stmt.bindNull(24);
          stmt.bindNull(25);
          stmt.bindNull(26);
          stmt.bindNull(27);
          stmt.bindNull(28);
          stmt.bindNull(29);
          stmt.bindNull(30);
          stmt.bindNull(31);
        }
        // When a blocking profile is present, its fields fill columns 32 to 39. The four block
        // flags are always written as 0 or 1, so a stored profile is never read back as null.
        final BlockingProfile _tmpBlockingprofile = value.getBlockingProfile();
        if (_tmpBlockingprofile != null) {
          if (_tmpBlockingprofile.getProfileId() == null) {
            stmt.bindNull(32);
          } else {
            stmt.bindLong(32, _tmpBlockingprofile.getProfileId());
          }
          if (_tmpBlockingprofile.getProfileName() == null) {
            stmt.bindNull(33);
          } else {
            stmt.bindString(33, _tmpBlockingprofile.getProfileName());
          }
          final int _tmp_4;
          // The four flags go to columns 34 to 37 in the order incoming calls, outgoing calls,
          // apps, SMS. For example, a profile that blocks only apps writes 0, 0, 1, 0.
          _tmp_4 = _tmpBlockingprofile.getBlockIncomingPhoneCalls() ? 1 : 0;
          stmt.bindLong(34, _tmp_4);
          final int _tmp_5;
          _tmp_5 = _tmpBlockingprofile.getBlockOutgoingPhoneCalls() ? 1 : 0;
          stmt.bindLong(35, _tmp_5);
          final int _tmp_6;
          _tmp_6 = _tmpBlockingprofile.getBlockApps() ? 1 : 0;
          stmt.bindLong(36, _tmp_6);
          final int _tmp_7;
          _tmp_7 = _tmpBlockingprofile.getBlockSMS() ? 1 : 0;
          stmt.bindLong(37, _tmp_7);
          if (_tmpBlockingprofile.getBlockedPhones() == null) {
            stmt.bindNull(38);
          } else {
            stmt.bindString(38, _tmpBlockingprofile.getBlockedPhones());
          }
          if (_tmpBlockingprofile.getProfileUserOwner() == null) {
            stmt.bindNull(39);
          } else {
            stmt.bindLong(39, _tmpBlockingprofile.getProfileUserOwner());
          }
        } else {
          // A missing profile writes eight NULLs into columns 32 to 39, which the readers turn
          // back into a null BlockingProfile.
          stmt.bindNull(32);
          stmt.bindNull(33);
          stmt.bindNull(34);
          stmt.bindNull(35);
          stmt.bindNull(36);
          stmt.bindNull(37);
          stmt.bindNull(38);
          stmt.bindNull(39);
        }
      }
    };
    // The adapter for delete. handle binds one Event into this statement and returns how many rows
    // the DELETE removed.
    this.__deletionAdapterOfEvent = new EntityDeletionOrUpdateAdapter<Event>(__db) {
      @Override
      public String createQuery() {
        // The only condition is eventId, so two Event objects with the same eventId delete the
        // same row whatever their other fields hold.
        return "DELETE FROM `event` WHERE `eventId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Event value) {
        // A null eventId binds NULL. In SQL, `eventId = NULL` is never true, so deleting an Event
        // that has no id removes nothing and handle returns 0.
        if (value.getEventId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getEventId());
        }
      }
    };
    this.__preparedStmtOfDeleteByServerId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every row whose serverId equals the bound value, which can be zero, one or
        // several rows.
        final String _query = "DELETE FROM event where serverId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfGetEvents = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes every row whose lastExecution equals the bound string. The result is a row
        // count, not a list of events.
        final String _query = "DELETE FROM event where lastExecution = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateProfile = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Only the profile name, the four block flags and blockedPhones are rewritten;
        // profileUserOwner, the event's own columns and the user and device columns keep their
        // values. Placeholders 1 to 6 set values and 7 selects the rows.
        final String _query = "UPDATE event set profileName = ?, blockApps = ?, blockSMS = ?, blockIncomingPhoneCalls = ?, blockOutgoingPhoneCalls = ?, blockedPhones = ?  WHERE  event.profileId = ?";
        return _query;
      }
    };
  }

  /**
   * Inserts or replaces one Event and returns the rowid that insertAndReturnId reports for the
   * written row. With OR REPLACE, a conflicting older row is removed first, and the returned id
   * belongs to the newly written row.
   */
  @Override
  public long insert(final Event event) {
    // Room's check that this blocking call is not made from inside a suspending transaction; it
    // throws instead of risking a deadlock on the connection.
    __db.assertNotSuspendingTransaction();
    // A single insert is still wrapped in a transaction. If the caller already holds one, this
    // nests inside it and commits only when the outer transaction does.
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfEvent.insertAndReturnId(event);
      // Reached only if the insert did not throw. Without this mark, endTransaction in the finally
      // block rolls the insert back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes the row matching the Event's eventId and returns the number of rows removed: 0 when no
   * row matches or the id is null, otherwise 1 or more.
   */
  @Override
  public int delete(final Event event) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // _total starts at 0 and adds the count from handle for the one entity. For example,
      // deleting an existing event gives 0 + 1 = 1.
      _total +=__deletionAdapterOfEvent.handle(event);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Runs the superclass's save logic for a whole list inside one transaction. Every write it makes
   * through this DAO joins that transaction, so an exception rolls all of them back and none of
   * the events are saved.
   */
  @Override
  public List<Event> saveEventListWithSubEntities(final List<Event> events) {
    __db.beginTransaction();
    try {
      // The result is whatever the superclass returns; this wrapper only adds the transaction
      // boundary around it.
      List<Event> _result = super.saveEventListWithSubEntities(events);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Same wrapping for a single Event. The superclass's steps for the event and its nested objects
   * either all commit or all roll back together.
   */
  @Override
  public Event saveEventWithSubEntities(final Event event) {
    __db.beginTransaction();
    try {
      Event _result = super.saveEventWithSubEntities(event);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Runs the superclass's daily-events logic in a transaction, so all the queries it makes see the
   * same database state and cannot interleave with writes from another connection.
   */
  @Override
  public List<Event> getAllDailyEvents(final Integer userOwner) {
    __db.beginTransaction();
    try {
      List<Event> _result = super.getAllDailyEvents(userOwner);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Runs the superclass's punctual-events logic in a transaction; if it throws, endTransaction
   * still runs and nothing it may have written is kept.
   */
  @Override
  public List<Event> getAllPunctualEvents(final Integer userOwner) {
    __db.beginTransaction();
    try {
      List<Event> _result = super.getAllPunctualEvents(userOwner);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Runs the superclass's getAllEvents logic for one owner in a transaction, so several reads it
   * combines come from one consistent snapshot.
   */
  @Override
  public List<Event> getAllEvents(final Integer userOwner) {
    __db.beginTransaction();
    try {
      List<Event> _result = super.getAllEvents(userOwner);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Runs the superclass's local-events logic in a transaction. setTransactionSuccessful is reached
   * only when the superclass returns normally.
   */
  @Override
  public List<Event> getAllLocalEvents(final Integer userOwner) {
    __db.beginTransaction();
    try {
      List<Event> _result = super.getAllLocalEvents(userOwner);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Runs the superclass's scheduling query, which takes an owner and a lastExecution key, inside a
   * transaction and returns its list unchanged.
   */
  @Override
  public List<Event> getAllSchedulableEvents(final Integer ownerId,
      final String lastExecution) {
    __db.beginTransaction();
    try {
      List<Event> _result = super.getAllSchedulableEvents(ownerId, lastExecution);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Runs the superclass's bulk delete for shared events inside one transaction, so a failure
   * partway through leaves every row as it was.
   */
  @Override
  public void deleteAllSharedByUserId(final String id) {
    __db.beginTransaction();
    try {
      super.deleteAllSharedByUserId(id);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Runs the superclass's scheduling setup for the given owner, day key and flag as one atomic
   * unit; any updates it makes are committed together or not at all.
   */
  @Override
  public void setupEventsForSchedule(final Integer ownerId, final String today, final boolean val) {
    __db.beginTransaction();
    try {
      super.setupEventsForSchedule(ownerId, today, val);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Runs the superclass's propagation of a changed BlockingProfile inside a transaction. This
   * keeps every event row carrying that profile consistent if the propagation throws partway.
   */
  @Override
  public void updateEventsByProfile(final BlockingProfile profile) {
    __db.beginTransaction();
    try {
      super.updateEventsByProfile(profile);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Runs the superclass's owner-wide delete, including whatever it does for nested entities,
   * inside one transaction so a partial delete never becomes visible.
   */
  @Override
  public void deleteAllByOwnerWithSubentities(final Integer ownerId) {
    __db.beginTransaction();
    try {
      super.deleteAllByOwnerWithSubentities(ownerId);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes every row with the given serverId and returns how many were removed; 0 when none
   * match.
   */
  @Override
  public int deleteByServerId(final int serverId) {
    __db.assertNotSuspendingTransaction();
    // Takes the shared compiled statement for this delete. It must be handed back with release,
    // which the finally block below does.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByServerId.acquire();
    int _argIndex = 1;
    // serverId is a primitive int, so it can never be null and is always bound as a number.
    _stmt.bindLong(_argIndex, serverId);
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of rows the DELETE affected, and that count is what
      // the caller receives.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // release runs after endTransaction and even when the delete throws, so the shared statement
      // is always returned for the next caller.
      __preparedStmtOfDeleteByServerId.release(_stmt);
    }
  }

  /**
   * Deletes the rows whose lastExecution equals today and returns how many were removed, despite
   * the method's name.
   */
  @Override
  public int getEvents(final String today) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfGetEvents.acquire();
    int _argIndex = 1;
    // A null today binds NULL, and `lastExecution = NULL` never matches, so the call removes
    // nothing and returns 0.
    if (today == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, today);
    }
    __db.beginTransaction();
    try {
      // Runs the DELETE inside its own short transaction. For example, three rows stored with the
      // same lastExecution as today yield a result of 3.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfGetEvents.release(_stmt);
    }
  }

  /**
   * Copies new blocking-profile settings into every event row whose profileId equals id, and
   * returns the number of rows changed.
   */
  @Override
  public int updateProfile(final Integer id, final String name, final boolean blockApps,
      final boolean blockSMS, final boolean blockIncomingCalls, final boolean blockOutgoingCalls,
      final String blockedPhones) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateProfile.acquire();
    int _argIndex = 1;
    // The binding order here must match the placeholders in the UPDATE: name goes to 1, the four
    // flags to 2 to 5 in the order apps, SMS, incoming, outgoing, blockedPhones to 6, and id to 7.
    if (name == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, name);
    }
    _argIndex = 2;
    final int _tmp;
    // Each boolean is stored as 1 or 0, the same encoding the insert adapter uses, so the readers
    // decode these rows the same way as inserted ones.
    _tmp = blockApps ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 3;
    final int _tmp_1;
    _tmp_1 = blockSMS ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp_1);
    _argIndex = 4;
    final int _tmp_2;
    _tmp_2 = blockIncomingCalls ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp_2);
    _argIndex = 5;
    final int _tmp_3;
    _tmp_3 = blockOutgoingCalls ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp_3);
    _argIndex = 6;
    if (blockedPhones == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, blockedPhones);
    }
    _argIndex = 7;
    // A null id binds NULL into the WHERE clause, which matches no row, so the update changes
    // nothing and returns 0.
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, id);
    }
    __db.beginTransaction();
    try {
      // The count covers every event that shares the profile. For example, two events pointing at
      // profile 4 both get the new name and flags, and the result is 2.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // The statement is returned in finally, after the transaction ends, so a failed update does
      // not keep it checked out.
      __preparedStmtOfUpdateProfile.release(_stmt);
    }
  }

  /**
   * Loads at most one Event with all its nested objects, or returns null when no row matches.
   */
  @Override
  public Event findByIDWithData(final Integer eventID) {
    // The integer id is matched with LIKE, which compares the text form of eventId with the text
    // form of the argument. Digits contain no % or _, so 12 matches only an eventId whose text is
    // 12. LIMIT 1 keeps at most one row.
    final String _sql = "SELECT event.* FROM event WHERE eventId LIKE ? LIMIT 1";
    // Takes a pooled query object sized for one argument. _statement.release in the finally block
    // returns it to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null eventID binds NULL. LIKE NULL is never true, so the cursor is empty and the method
    // returns null.
    if (eventID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, eventID);
    }
    __db.assertNotSuspendingTransaction();
    // false tells Room not to copy the cursor into memory, so it reads straight from the database
    // and must be closed in the finally block. The null argument means no cancellation signal is
    // used.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each column position is looked up once by name. getColumnIndexOrThrow throws if the result
      // lacks a column, so renaming a column without updating these names fails here rather than
      // silently reading the wrong data.
      final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "eventId");
      final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "serverId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDateStart = CursorUtil.getColumnIndexOrThrow(_cursor, "dateStart");
      final int _cursorIndexOfDateEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "dateEnd");
      final int _cursorIndexOfTimeStart = CursorUtil.getColumnIndexOrThrow(_cursor, "timeStart");
      final int _cursorIndexOfTimeEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "timeEnd");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfWeekDays = CursorUtil.getColumnIndexOrThrow(_cursor, "weekDays");
      final int _cursorIndexOfEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "enabled");
      final int _cursorIndexOfUserOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "userOwner");
      final int _cursorIndexOfLastExecution = CursorUtil.getColumnIndexOrThrow(_cursor, "lastExecution");
      final int _cursorIndexOfShare = CursorUtil.getColumnIndexOrThrow(_cursor, "share");
      final int _cursorIndexOfAdmin = CursorUtil.getColumnIndexOrThrow(_cursor, "admin");
      // The index names do not follow the column names: _cursorIndexOfId reads userId,
      // _cursorIndexOfName_1 reads userName, _cursorIndexOfId_1 reads mobileDeviceId, and
      // _cursorIndexOfName_2 reads mobileDeviceName.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfName_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "userName");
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
      final int _cursorIndexOfSimSupport = CursorUtil.getColumnIndexOrThrow(_cursor, "simSupport");
      final int _cursorIndexOfPushToken = CursorUtil.getColumnIndexOrThrow(_cursor, "pushToken");
      final int _cursorIndexOfName_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "mobileDeviceName");
      final int _cursorIndexOfUniqueDeviceID = CursorUtil.getColumnIndexOrThrow(_cursor, "uniqueDeviceID");
      final int _cursorIndexOfProfileId = CursorUtil.getColumnIndexOrThrow(_cursor, "profileId");
      final int _cursorIndexOfProfileName = CursorUtil.getColumnIndexOrThrow(_cursor, "profileName");
      final int _cursorIndexOfBlockIncomingPhoneCalls = CursorUtil.getColumnIndexOrThrow(_cursor, "blockIncomingPhoneCalls");
      final int _cursorIndexOfBlockOutgoingPhoneCalls = CursorUtil.getColumnIndexOrThrow(_cursor, "blockOutgoingPhoneCalls");
      final int _cursorIndexOfBlockApps = CursorUtil.getColumnIndexOrThrow(_cursor, "blockApps");
      final int _cursorIndexOfBlockSMS = CursorUtil.getColumnIndexOrThrow(_cursor, "blockSMS");
      final int _cursorIndexOfBlockedPhones = CursorUtil.getColumnIndexOrThrow(_cursor, "blockedPhones");
      final int _cursorIndexOfProfileUserOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "profileUserOwner");
      final Event _result;
      // moveToFirst is false on an empty result, which leads to the null return. Otherwise only
      // the first row is mapped.
      if(_cursor.moveToFirst()) {
        final Event _tmp;
        final User _tmpUser;
        // The User is left null only when all seven user columns are NULL. A single non-NULL
        // column, such as premium 0, is enough to create a User.
        if ((_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfName_1) && _cursor.isNull(_cursorIndexOfEmail) && _cursor.isNull(_cursorIndexOfPicture) && _cursor.isNull(_cursorIndexOfPictureSmall) && _cursor.isNull(_cursorIndexOfFirstLogin) && _cursor.isNull(_cursorIndexOfPremium))) {
          _tmpUser = null;
        } else {
          _tmpUser = new User();
          // The id is checked for NULL so that a missing id stays null instead of becoming the 0
          // that getInt would give. The string fields need no check because getString returns null
          // for NULL.
          if (_cursor.isNull(_cursorIndexOfId)) {
            _tmpUser.id = null;
          } else {
            _tmpUser.id = _cursor.getInt(_cursorIndexOfId);
          }
          _tmpUser.name = _cursor.getString(_cursorIndexOfName_1);
          _tmpUser.email = _cursor.getString(_cursorIndexOfEmail);
          _tmpUser.picture = _cursor.getString(_cursorIndexOfPicture);
          _tmpUser.picture_small = _cursor.getString(_cursorIndexOfPictureSmall);
          _tmpUser.first_login = _cursor.getString(_cursorIndexOfFirstLogin);
          final int _tmp_1;
          // premium becomes true for any non-zero value, so the stored 1 reads back as true and 0
          // as false.
          _tmp_1 = _cursor.getInt(_cursorIndexOfPremium);
          _tmpUser.premium = _tmp_1 != 0;
        }
        final MobileDevice _tmpDevice;
        // The device is left null only if all ten device columns are NULL, the exact pattern the
        // insert adapter writes for a missing device.
        if ((_cursor.isNull(_cursorIndexOfId_1) && _cursor.isNull(_cursorIndexOfCategory) && _cursor.isNull(_cursorIndexOfManufacturer) && _cursor.isNull(_cursorIndexOfModel) && _cursor.isNull(_cursorIndexOfOsName) && _cursor.isNull(_cursorIndexOfOsVersion) && _cursor.isNull(_cursorIndexOfSimSupport) && _cursor.isNull(_cursorIndexOfPushToken) && _cursor.isNull(_cursorIndexOfName_2) && _cursor.isNull(_cursorIndexOfUniqueDeviceID))) {
          _tmpDevice = null;
        } else {
          _tmpDevice = new MobileDevice();
          // The device id is read with getInt and no NULL check, and passed to a setter that takes
          // a number.
          _tmpDevice.setId(_cursor.getInt(_cursorIndexOfId_1));
          _tmpDevice.setCategory(_cursor.getString(_cursorIndexOfCategory));
          _tmpDevice.setManufacturer(_cursor.getString(_cursorIndexOfManufacturer));
          _tmpDevice.setModel(_cursor.getString(_cursorIndexOfModel));
          _tmpDevice.setOsName(_cursor.getString(_cursorIndexOfOsName));
          _tmpDevice.setOsVersion(_cursor.getString(_cursorIndexOfOsVersion));
          final int _tmp_2;
          _tmp_2 = _cursor.getInt(_cursorIndexOfSimSupport);
          _tmpDevice.setSimSupport(_tmp_2 != 0);
          _tmpDevice.setPushToken(_cursor.getString(_cursorIndexOfPushToken));
          _tmpDevice.setName(_cursor.getString(_cursorIndexOfName_2));
          _tmpDevice.setUniqueDeviceID(_cursor.getString(_cursorIndexOfUniqueDeviceID));
        }
        final BlockingProfile _tmpBlockingprofile;
        // The profile is rebuilt unless all eight profile columns are NULL. Because the insert
        // adapter always writes the four flags, any stored profile passes this test.
        if ((_cursor.isNull(_cursorIndexOfProfileId) && _cursor.isNull(_cursorIndexOfProfileName) && _cursor.isNull(_cursorIndexOfBlockIncomingPhoneCalls) && _cursor.isNull(_cursorIndexOfBlockOutgoingPhoneCalls) && _cursor.isNull(_cursorIndexOfBlockApps) && _cursor.isNull(_cursorIndexOfBlockSMS) && _cursor.isNull(_cursorIndexOfBlockedPhones) && _cursor.isNull(_cursorIndexOfProfileUserOwner))) {
          _tmpBlockingprofile = null;
        } else {
          _tmpBlockingprofile = new BlockingProfile();
          if (_cursor.isNull(_cursorIndexOfProfileId)) {
            _tmpBlockingprofile.setProfileId(null);
          } else {
            // profileId and profileUserOwner keep their NULL state through the isNull checks,
            // while the four flags below are decoded as non-zero means true.
            _tmpBlockingprofile.setProfileId(_cursor.getInt(_cursorIndexOfProfileId));
          }
          _tmpBlockingprofile.setProfileName(_cursor.getString(_cursorIndexOfProfileName));
          final int _tmp_3;
          _tmp_3 = _cursor.getInt(_cursorIndexOfBlockIncomingPhoneCalls);
          _tmpBlockingprofile.setBlockIncomingPhoneCalls(_tmp_3 != 0);
          final int _tmp_4;
          _tmp_4 = _cursor.getInt(_cursorIndexOfBlockOutgoingPhoneCalls);
          _tmpBlockingprofile.setBlockOutgoingPhoneCalls(_tmp_4 != 0);
          final int _tmp_5;
          _tmp_5 = _cursor.getInt(_cursorIndexOfBlockApps);
          _tmpBlockingprofile.setBlockApps(_tmp_5 != 0);
          final int _tmp_6;
          _tmp_6 = _cursor.getInt(_cursorIndexOfBlockSMS);
          _tmpBlockingprofile.setBlockSMS(_tmp_6 != 0);
          _tmpBlockingprofile.setBlockedPhones(_cursor.getString(_cursorIndexOfBlockedPhones));
          if (_cursor.isNull(_cursorIndexOfProfileUserOwner)) {
            _tmpBlockingprofile.setProfileUserOwner(null);
          } else {
            _tmpBlockingprofile.setProfileUserOwner(_cursor.getInt(_cursorIndexOfProfileUserOwner));
          }
        }
        // The Event is built after its three nested objects, so they can be attached by the
        // setters at the end.
        _tmp = new Event();
        // eventId, serverId and userOwner are the nullable numbers on Event, so each is checked
        // for NULL before getInt to keep null distinct from 0.
        if (_cursor.isNull(_cursorIndexOfEventId)) {
          _tmp.setEventId(null);
        } else {
          _tmp.setEventId(_cursor.getInt(_cursorIndexOfEventId));
        }
        if (_cursor.isNull(_cursorIndexOfServerId)) {
          _tmp.setServerId(null);
        } else {
          _tmp.setServerId(_cursor.getInt(_cursorIndexOfServerId));
        }
        _tmp.setName(_cursor.getString(_cursorIndexOfName));
        _tmp.setDateStart(_cursor.getString(_cursorIndexOfDateStart));
        _tmp.setDateEnd(_cursor.getString(_cursorIndexOfDateEnd));
        _tmp.setTimeStart(_cursor.getString(_cursorIndexOfTimeStart));
        _tmp.setTimeEnd(_cursor.getString(_cursorIndexOfTimeEnd));
        _tmp.setDuration(_cursor.getString(_cursorIndexOfDuration));
        _tmp.setWeekDays(_cursor.getString(_cursorIndexOfWeekDays));
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfEnabled);
        // enabled and admin follow the same 1/0 decoding; any non-zero value becomes true.
        _tmp.setEnabled(_tmp_7 != 0);
        if (_cursor.isNull(_cursorIndexOfUserOwner)) {
          _tmp.setUserOwner(null);
        } else {
          _tmp.setUserOwner(_cursor.getInt(_cursorIndexOfUserOwner));
        }
        _tmp.setLastExecution(_cursor.getString(_cursorIndexOfLastExecution));
        _tmp.setShare(_cursor.getString(_cursorIndexOfShare));
        final int _tmp_8;
        _tmp_8 = _cursor.getInt(_cursorIndexOfAdmin);
        _tmp.setAdmin(_tmp_8 != 0);
        _tmp.setUser(_tmpUser);
        _tmp.setDevice(_tmpDevice);
        _tmp.setBlockingProfile(_tmpBlockingprofile);
        // _result is either this fully built Event or, in the branch below, null for an empty
        // result.
        _result = _tmp;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even when mapping throws, so neither
      // stays held after an error.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every event in the table, for all owners, each rebuilt with its nested objects.
   */
  @Override
  public List<Event> getAll() {
    // There is no filter. ORDER BY event.timeStart sorts ascending; since timeStart is written
    // with bindString, text values compare character by character, so 08:15 comes before 14:00.
    // Rows with a NULL timeStart come first.
    final String _sql = "SELECT event.* FROM event ORDER BY event.timeStart";
    // Acquires a pooled query with zero argument slots, because this SQL has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Runs the query without copying the cursor, so every row is read directly while the loop runs
    // and the cursor is closed in finally.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // All column positions are resolved once before the loop rather than once per row, and
      // getColumnIndexOrThrow stops the call if any expected column is absent.
      final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "eventId");
      final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "serverId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDateStart = CursorUtil.getColumnIndexOrThrow(_cursor, "dateStart");
      final int _cursorIndexOfDateEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "dateEnd");
      final int _cursorIndexOfTimeStart = CursorUtil.getColumnIndexOrThrow(_cursor, "timeStart");
      final int _cursorIndexOfTimeEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "timeEnd");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfWeekDays = CursorUtil.getColumnIndexOrThrow(_cursor, "weekDays");
      final int _cursorIndexOfEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "enabled");
      final int _cursorIndexOfUserOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "userOwner");
      final int _cursorIndexOfLastExecution = CursorUtil.getColumnIndexOrThrow(_cursor, "lastExecution");
      final int _cursorIndexOfShare = CursorUtil.getColumnIndexOrThrow(_cursor, "share");
      final int _cursorIndexOfAdmin = CursorUtil.getColumnIndexOrThrow(_cursor, "admin");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfName_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "userName");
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
      final int _cursorIndexOfSimSupport = CursorUtil.getColumnIndexOrThrow(_cursor, "simSupport");
      final int _cursorIndexOfPushToken = CursorUtil.getColumnIndexOrThrow(_cursor, "pushToken");
      final int _cursorIndexOfName_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "mobileDeviceName");
      final int _cursorIndexOfUniqueDeviceID = CursorUtil.getColumnIndexOrThrow(_cursor, "uniqueDeviceID");
      final int _cursorIndexOfProfileId = CursorUtil.getColumnIndexOrThrow(_cursor, "profileId");
      final int _cursorIndexOfProfileName = CursorUtil.getColumnIndexOrThrow(_cursor, "profileName");
      final int _cursorIndexOfBlockIncomingPhoneCalls = CursorUtil.getColumnIndexOrThrow(_cursor, "blockIncomingPhoneCalls");
      final int _cursorIndexOfBlockOutgoingPhoneCalls = CursorUtil.getColumnIndexOrThrow(_cursor, "blockOutgoingPhoneCalls");
      final int _cursorIndexOfBlockApps = CursorUtil.getColumnIndexOrThrow(_cursor, "blockApps");
      final int _cursorIndexOfBlockSMS = CursorUtil.getColumnIndexOrThrow(_cursor, "blockSMS");
      final int _cursorIndexOfBlockedPhones = CursorUtil.getColumnIndexOrThrow(_cursor, "blockedPhones");
      final int _cursorIndexOfProfileUserOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "profileUserOwner");
      // The list is presized to the row count. An empty table gives an empty list, never null.
      final List<Event> _result = new ArrayList<Event>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits each row exactly once and
      // ends the loop after the last one.
      while(_cursor.moveToNext()) {
        final Event _item;
        final User _tmpUser;
        // Each row gets its own User, or null when all seven user columns are NULL, so events
        // never share nested instances.
        if ((_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfName_1) && _cursor.isNull(_cursorIndexOfEmail) && _cursor.isNull(_cursorIndexOfPicture) && _cursor.isNull(_cursorIndexOfPictureSmall) && _cursor.isNull(_cursorIndexOfFirstLogin) && _cursor.isNull(_cursorIndexOfPremium))) {
          _tmpUser = null;
        } else {
          _tmpUser = new User();
          if (_cursor.isNull(_cursorIndexOfId)) {
            _tmpUser.id = null;
          } else {
            _tmpUser.id = _cursor.getInt(_cursorIndexOfId);
          }
          _tmpUser.name = _cursor.getString(_cursorIndexOfName_1);
          _tmpUser.email = _cursor.getString(_cursorIndexOfEmail);
          _tmpUser.picture = _cursor.getString(_cursorIndexOfPicture);
          _tmpUser.picture_small = _cursor.getString(_cursorIndexOfPictureSmall);
          _tmpUser.first_login = _cursor.getString(_cursorIndexOfFirstLogin);
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfPremium);
          _tmpUser.premium = _tmp != 0;
        }
        final MobileDevice _tmpDevice;
        // The device test requires all ten device columns to be NULL; a row written with any
        // device at all passes because simSupport is always stored.
        if ((_cursor.isNull(_cursorIndexOfId_1) && _cursor.isNull(_cursorIndexOfCategory) && _cursor.isNull(_cursorIndexOfManufacturer) && _cursor.isNull(_cursorIndexOfModel) && _cursor.isNull(_cursorIndexOfOsName) && _cursor.isNull(_cursorIndexOfOsVersion) && _cursor.isNull(_cursorIndexOfSimSupport) && _cursor.isNull(_cursorIndexOfPushToken) && _cursor.isNull(_cursorIndexOfName_2) && _cursor.isNull(_cursorIndexOfUniqueDeviceID))) {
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
          _tmp_1 = _cursor.getInt(_cursorIndexOfSimSupport);
          _tmpDevice.setSimSupport(_tmp_1 != 0);
          _tmpDevice.setPushToken(_cursor.getString(_cursorIndexOfPushToken));
          _tmpDevice.setName(_cursor.getString(_cursorIndexOfName_2));
          _tmpDevice.setUniqueDeviceID(_cursor.getString(_cursorIndexOfUniqueDeviceID));
        }
        final BlockingProfile _tmpBlockingprofile;
        // The profile test mirrors the eight NULLs the insert adapter writes for a missing
        // profile; otherwise a fresh BlockingProfile is filled from columns profileId to
        // profileUserOwner.
        if ((_cursor.isNull(_cursorIndexOfProfileId) && _cursor.isNull(_cursorIndexOfProfileName) && _cursor.isNull(_cursorIndexOfBlockIncomingPhoneCalls) && _cursor.isNull(_cursorIndexOfBlockOutgoingPhoneCalls) && _cursor.isNull(_cursorIndexOfBlockApps) && _cursor.isNull(_cursorIndexOfBlockSMS) && _cursor.isNull(_cursorIndexOfBlockedPhones) && _cursor.isNull(_cursorIndexOfProfileUserOwner))) {
          _tmpBlockingprofile = null;
        } else {
          _tmpBlockingprofile = new BlockingProfile();
          if (_cursor.isNull(_cursorIndexOfProfileId)) {
            _tmpBlockingprofile.setProfileId(null);
          } else {
            _tmpBlockingprofile.setProfileId(_cursor.getInt(_cursorIndexOfProfileId));
          }
          _tmpBlockingprofile.setProfileName(_cursor.getString(_cursorIndexOfProfileName));
          final int _tmp_2;
          _tmp_2 = _cursor.getInt(_cursorIndexOfBlockIncomingPhoneCalls);
          _tmpBlockingprofile.setBlockIncomingPhoneCalls(_tmp_2 != 0);
          final int _tmp_3;
          _tmp_3 = _cursor.getInt(_cursorIndexOfBlockOutgoingPhoneCalls);
          _tmpBlockingprofile.setBlockOutgoingPhoneCalls(_tmp_3 != 0);
          final int _tmp_4;
          _tmp_4 = _cursor.getInt(_cursorIndexOfBlockApps);
          _tmpBlockingprofile.setBlockApps(_tmp_4 != 0);
          final int _tmp_5;
          _tmp_5 = _cursor.getInt(_cursorIndexOfBlockSMS);
          _tmpBlockingprofile.setBlockSMS(_tmp_5 != 0);
          _tmpBlockingprofile.setBlockedPhones(_cursor.getString(_cursorIndexOfBlockedPhones));
          if (_cursor.isNull(_cursorIndexOfProfileUserOwner)) {
            _tmpBlockingprofile.setProfileUserOwner(null);
          } else {
            _tmpBlockingprofile.setProfileUserOwner(_cursor.getInt(_cursorIndexOfProfileUserOwner));
          }
        }
        // A new Event per row is filled from the event columns and then given the three nested
        // objects built above.
        _item = new Event();
        if (_cursor.isNull(_cursorIndexOfEventId)) {
          _item.setEventId(null);
        } else {
          _item.setEventId(_cursor.getInt(_cursorIndexOfEventId));
        }
        if (_cursor.isNull(_cursorIndexOfServerId)) {
          _item.setServerId(null);
        } else {
          _item.setServerId(_cursor.getInt(_cursorIndexOfServerId));
        }
        _item.setName(_cursor.getString(_cursorIndexOfName));
        _item.setDateStart(_cursor.getString(_cursorIndexOfDateStart));
        _item.setDateEnd(_cursor.getString(_cursorIndexOfDateEnd));
        _item.setTimeStart(_cursor.getString(_cursorIndexOfTimeStart));
        _item.setTimeEnd(_cursor.getString(_cursorIndexOfTimeEnd));
        _item.setDuration(_cursor.getString(_cursorIndexOfDuration));
        _item.setWeekDays(_cursor.getString(_cursorIndexOfWeekDays));
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfEnabled);
        _item.setEnabled(_tmp_6 != 0);
        if (_cursor.isNull(_cursorIndexOfUserOwner)) {
          _item.setUserOwner(null);
        } else {
          _item.setUserOwner(_cursor.getInt(_cursorIndexOfUserOwner));
        }
        _item.setLastExecution(_cursor.getString(_cursorIndexOfLastExecution));
        _item.setShare(_cursor.getString(_cursorIndexOfShare));
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfAdmin);
        _item.setAdmin(_tmp_7 != 0);
        _item.setUser(_tmpUser);
        _item.setDevice(_tmpDevice);
        _item.setBlockingProfile(_tmpBlockingprofile);
        // Rows are appended in cursor order, so the list keeps the timeStart ordering from the
        // SQL.
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cleanup happens even if a row fails to map, returning the pooled query and freeing the
      // cursor.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the events of one owner, ordered by timeStart, each with its nested user, device and
   * profile.
   */
  @Override
  public List<Event> getAllByOwner(final Integer userOwner) {
    // Selects every column of rows whose userOwner equals the argument. The ORDER BY gives the
    // same text ordering of timeStart as getAll.
    final String _sql = "SELECT * FROM event WHERE  event.userOwner = ? ORDER BY event.timeStart";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null userOwner binds NULL, and `userOwner = NULL` matches no row, so the result is an
    // empty list, not every ownerless event.
    if (userOwner == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, userOwner);
    }
    __db.assertNotSuspendingTransaction();
    // The cursor is read in place, not copied, and the finally block closes it.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The column positions are resolved once for the whole result; SELECT * returns every column
      // this mapping expects.
      final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "eventId");
      final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "serverId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDateStart = CursorUtil.getColumnIndexOrThrow(_cursor, "dateStart");
      final int _cursorIndexOfDateEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "dateEnd");
      final int _cursorIndexOfTimeStart = CursorUtil.getColumnIndexOrThrow(_cursor, "timeStart");
      final int _cursorIndexOfTimeEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "timeEnd");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfWeekDays = CursorUtil.getColumnIndexOrThrow(_cursor, "weekDays");
      final int _cursorIndexOfEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "enabled");
      final int _cursorIndexOfUserOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "userOwner");
      final int _cursorIndexOfLastExecution = CursorUtil.getColumnIndexOrThrow(_cursor, "lastExecution");
      final int _cursorIndexOfShare = CursorUtil.getColumnIndexOrThrow(_cursor, "share");
      final int _cursorIndexOfAdmin = CursorUtil.getColumnIndexOrThrow(_cursor, "admin");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfName_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "userName");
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
      final int _cursorIndexOfSimSupport = CursorUtil.getColumnIndexOrThrow(_cursor, "simSupport");
      final int _cursorIndexOfPushToken = CursorUtil.getColumnIndexOrThrow(_cursor, "pushToken");
      final int _cursorIndexOfName_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "mobileDeviceName");
      final int _cursorIndexOfUniqueDeviceID = CursorUtil.getColumnIndexOrThrow(_cursor, "uniqueDeviceID");
      final int _cursorIndexOfProfileId = CursorUtil.getColumnIndexOrThrow(_cursor, "profileId");
      final int _cursorIndexOfProfileName = CursorUtil.getColumnIndexOrThrow(_cursor, "profileName");
      final int _cursorIndexOfBlockIncomingPhoneCalls = CursorUtil.getColumnIndexOrThrow(_cursor, "blockIncomingPhoneCalls");
      final int _cursorIndexOfBlockOutgoingPhoneCalls = CursorUtil.getColumnIndexOrThrow(_cursor, "blockOutgoingPhoneCalls");
      final int _cursorIndexOfBlockApps = CursorUtil.getColumnIndexOrThrow(_cursor, "blockApps");
      final int _cursorIndexOfBlockSMS = CursorUtil.getColumnIndexOrThrow(_cursor, "blockSMS");
      final int _cursorIndexOfBlockedPhones = CursorUtil.getColumnIndexOrThrow(_cursor, "blockedPhones");
      final int _cursorIndexOfProfileUserOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "profileUserOwner");
      // The capacity comes from the row count; an owner with no events gives an empty list.
      final List<Event> _result = new ArrayList<Event>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Event _item;
        final User _tmpUser;
        // User columns that are all NULL mean the event was stored without a user.
        if ((_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfName_1) && _cursor.isNull(_cursorIndexOfEmail) && _cursor.isNull(_cursorIndexOfPicture) && _cursor.isNull(_cursorIndexOfPictureSmall) && _cursor.isNull(_cursorIndexOfFirstLogin) && _cursor.isNull(_cursorIndexOfPremium))) {
          _tmpUser = null;
        } else {
          _tmpUser = new User();
          if (_cursor.isNull(_cursorIndexOfId)) {
            _tmpUser.id = null;
          } else {
            _tmpUser.id = _cursor.getInt(_cursorIndexOfId);
          }
          _tmpUser.name = _cursor.getString(_cursorIndexOfName_1);
          _tmpUser.email = _cursor.getString(_cursorIndexOfEmail);
          _tmpUser.picture = _cursor.getString(_cursorIndexOfPicture);
          _tmpUser.picture_small = _cursor.getString(_cursorIndexOfPictureSmall);
          _tmpUser.first_login = _cursor.getString(_cursorIndexOfFirstLogin);
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfPremium);
          _tmpUser.premium = _tmp != 0;
        }
        final MobileDevice _tmpDevice;
        // The device is rebuilt unless all ten columns are NULL, which is the only pattern the
        // insert adapter writes for a missing device.
        if ((_cursor.isNull(_cursorIndexOfId_1) && _cursor.isNull(_cursorIndexOfCategory) && _cursor.isNull(_cursorIndexOfManufacturer) && _cursor.isNull(_cursorIndexOfModel) && _cursor.isNull(_cursorIndexOfOsName) && _cursor.isNull(_cursorIndexOfOsVersion) && _cursor.isNull(_cursorIndexOfSimSupport) && _cursor.isNull(_cursorIndexOfPushToken) && _cursor.isNull(_cursorIndexOfName_2) && _cursor.isNull(_cursorIndexOfUniqueDeviceID))) {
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
          _tmp_1 = _cursor.getInt(_cursorIndexOfSimSupport);
          _tmpDevice.setSimSupport(_tmp_1 != 0);
          _tmpDevice.setPushToken(_cursor.getString(_cursorIndexOfPushToken));
          _tmpDevice.setName(_cursor.getString(_cursorIndexOfName_2));
          _tmpDevice.setUniqueDeviceID(_cursor.getString(_cursorIndexOfUniqueDeviceID));
        }
        final BlockingProfile _tmpBlockingprofile;
        // The profile is rebuilt from its columns; profileId keeps null through the isNull check
        // below.
        if ((_cursor.isNull(_cursorIndexOfProfileId) && _cursor.isNull(_cursorIndexOfProfileName) && _cursor.isNull(_cursorIndexOfBlockIncomingPhoneCalls) && _cursor.isNull(_cursorIndexOfBlockOutgoingPhoneCalls) && _cursor.isNull(_cursorIndexOfBlockApps) && _cursor.isNull(_cursorIndexOfBlockSMS) && _cursor.isNull(_cursorIndexOfBlockedPhones) && _cursor.isNull(_cursorIndexOfProfileUserOwner))) {
          _tmpBlockingprofile = null;
        } else {
          _tmpBlockingprofile = new BlockingProfile();
          if (_cursor.isNull(_cursorIndexOfProfileId)) {
            _tmpBlockingprofile.setProfileId(null);
          } else {
            _tmpBlockingprofile.setProfileId(_cursor.getInt(_cursorIndexOfProfileId));
          }
          _tmpBlockingprofile.setProfileName(_cursor.getString(_cursorIndexOfProfileName));
          final int _tmp_2;
          _tmp_2 = _cursor.getInt(_cursorIndexOfBlockIncomingPhoneCalls);
          _tmpBlockingprofile.setBlockIncomingPhoneCalls(_tmp_2 != 0);
          final int _tmp_3;
          _tmp_3 = _cursor.getInt(_cursorIndexOfBlockOutgoingPhoneCalls);
          _tmpBlockingprofile.setBlockOutgoingPhoneCalls(_tmp_3 != 0);
          final int _tmp_4;
          _tmp_4 = _cursor.getInt(_cursorIndexOfBlockApps);
          _tmpBlockingprofile.setBlockApps(_tmp_4 != 0);
          final int _tmp_5;
          _tmp_5 = _cursor.getInt(_cursorIndexOfBlockSMS);
          _tmpBlockingprofile.setBlockSMS(_tmp_5 != 0);
          _tmpBlockingprofile.setBlockedPhones(_cursor.getString(_cursorIndexOfBlockedPhones));
          if (_cursor.isNull(_cursorIndexOfProfileUserOwner)) {
            _tmpBlockingprofile.setProfileUserOwner(null);
          } else {
            _tmpBlockingprofile.setProfileUserOwner(_cursor.getInt(_cursorIndexOfProfileUserOwner));
          }
        }
        // The event's own fields are set here, and the three nested objects are attached at the
        // end.
        _item = new Event();
        if (_cursor.isNull(_cursorIndexOfEventId)) {
          _item.setEventId(null);
        } else {
          _item.setEventId(_cursor.getInt(_cursorIndexOfEventId));
        }
        if (_cursor.isNull(_cursorIndexOfServerId)) {
          _item.setServerId(null);
        } else {
          _item.setServerId(_cursor.getInt(_cursorIndexOfServerId));
        }
        _item.setName(_cursor.getString(_cursorIndexOfName));
        _item.setDateStart(_cursor.getString(_cursorIndexOfDateStart));
        _item.setDateEnd(_cursor.getString(_cursorIndexOfDateEnd));
        _item.setTimeStart(_cursor.getString(_cursorIndexOfTimeStart));
        _item.setTimeEnd(_cursor.getString(_cursorIndexOfTimeEnd));
        _item.setDuration(_cursor.getString(_cursorIndexOfDuration));
        _item.setWeekDays(_cursor.getString(_cursorIndexOfWeekDays));
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfEnabled);
        _item.setEnabled(_tmp_6 != 0);
        // Because rows were selected by userOwner = ?, every Event in this list has the argument
        // as its userOwner; the isNull branch cannot be taken here.
        if (_cursor.isNull(_cursorIndexOfUserOwner)) {
          _item.setUserOwner(null);
        } else {
          _item.setUserOwner(_cursor.getInt(_cursorIndexOfUserOwner));
        }
        _item.setLastExecution(_cursor.getString(_cursorIndexOfLastExecution));
        _item.setShare(_cursor.getString(_cursorIndexOfShare));
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfAdmin);
        _item.setAdmin(_tmp_7 != 0);
        _item.setUser(_tmpUser);
        _item.setDevice(_tmpDevice);
        _item.setBlockingProfile(_tmpBlockingprofile);
        // The order of appending follows the ORDER BY on timeStart.
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the statement released even when an exception escapes the loop.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns one owner's events whose share column is NULL, ordered by timeStart.
   */
  @Override
  public List<Event> getAllLocalByOwner(final Integer userOwner) {
    // share IS NULL separates these rows from getAllSharedByOwner, which selects share NOT NULL.
    // For the same owner, the two results split the owner's rows with no overlap.
    final String _sql = "SELECT * FROM event WHERE  event.userOwner = ? AND event.share IS NULL ORDER BY event.timeStart";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null owner matches nothing, because the equality test with NULL is never true, so the
    // result is an empty list.
    if (userOwner == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, userOwner);
    }
    __db.assertNotSuspendingTransaction();
    // The query runs outside any transaction opened here, so it reads the state committed at the
    // moment the cursor is filled.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "eventId");
      final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "serverId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDateStart = CursorUtil.getColumnIndexOrThrow(_cursor, "dateStart");
      final int _cursorIndexOfDateEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "dateEnd");
      final int _cursorIndexOfTimeStart = CursorUtil.getColumnIndexOrThrow(_cursor, "timeStart");
      final int _cursorIndexOfTimeEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "timeEnd");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfWeekDays = CursorUtil.getColumnIndexOrThrow(_cursor, "weekDays");
      final int _cursorIndexOfEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "enabled");
      final int _cursorIndexOfUserOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "userOwner");
      final int _cursorIndexOfLastExecution = CursorUtil.getColumnIndexOrThrow(_cursor, "lastExecution");
      final int _cursorIndexOfShare = CursorUtil.getColumnIndexOrThrow(_cursor, "share");
      final int _cursorIndexOfAdmin = CursorUtil.getColumnIndexOrThrow(_cursor, "admin");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfName_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "userName");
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
      final int _cursorIndexOfSimSupport = CursorUtil.getColumnIndexOrThrow(_cursor, "simSupport");
      final int _cursorIndexOfPushToken = CursorUtil.getColumnIndexOrThrow(_cursor, "pushToken");
      final int _cursorIndexOfName_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "mobileDeviceName");
      final int _cursorIndexOfUniqueDeviceID = CursorUtil.getColumnIndexOrThrow(_cursor, "uniqueDeviceID");
      final int _cursorIndexOfProfileId = CursorUtil.getColumnIndexOrThrow(_cursor, "profileId");
      final int _cursorIndexOfProfileName = CursorUtil.getColumnIndexOrThrow(_cursor, "profileName");
      final int _cursorIndexOfBlockIncomingPhoneCalls = CursorUtil.getColumnIndexOrThrow(_cursor, "blockIncomingPhoneCalls");
      final int _cursorIndexOfBlockOutgoingPhoneCalls = CursorUtil.getColumnIndexOrThrow(_cursor, "blockOutgoingPhoneCalls");
      final int _cursorIndexOfBlockApps = CursorUtil.getColumnIndexOrThrow(_cursor, "blockApps");
      final int _cursorIndexOfBlockSMS = CursorUtil.getColumnIndexOrThrow(_cursor, "blockSMS");
      final int _cursorIndexOfBlockedPhones = CursorUtil.getColumnIndexOrThrow(_cursor, "blockedPhones");
      final int _cursorIndexOfProfileUserOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "profileUserOwner");
      // Presized list; an owner whose events all have a share value gets an empty list.
      final List<Event> _result = new ArrayList<Event>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Event _item;
        final User _tmpUser;
        // The User is created only when at least one of its seven columns holds a value.
        if ((_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfName_1) && _cursor.isNull(_cursorIndexOfEmail) && _cursor.isNull(_cursorIndexOfPicture) && _cursor.isNull(_cursorIndexOfPictureSmall) && _cursor.isNull(_cursorIndexOfFirstLogin) && _cursor.isNull(_cursorIndexOfPremium))) {
          _tmpUser = null;
        } else {
          _tmpUser = new User();
          if (_cursor.isNull(_cursorIndexOfId)) {
            _tmpUser.id = null;
          } else {
            _tmpUser.id = _cursor.getInt(_cursorIndexOfId);
          }
          _tmpUser.name = _cursor.getString(_cursorIndexOfName_1);
          _tmpUser.email = _cursor.getString(_cursorIndexOfEmail);
          _tmpUser.picture = _cursor.getString(_cursorIndexOfPicture);
          _tmpUser.picture_small = _cursor.getString(_cursorIndexOfPictureSmall);
          _tmpUser.first_login = _cursor.getString(_cursorIndexOfFirstLogin);
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfPremium);
          _tmpUser.premium = _tmp != 0;
        }
        final MobileDevice _tmpDevice;
        // All ten device columns must be NULL for the device to stay null.
        if ((_cursor.isNull(_cursorIndexOfId_1) && _cursor.isNull(_cursorIndexOfCategory) && _cursor.isNull(_cursorIndexOfManufacturer) && _cursor.isNull(_cursorIndexOfModel) && _cursor.isNull(_cursorIndexOfOsName) && _cursor.isNull(_cursorIndexOfOsVersion) && _cursor.isNull(_cursorIndexOfSimSupport) && _cursor.isNull(_cursorIndexOfPushToken) && _cursor.isNull(_cursorIndexOfName_2) && _cursor.isNull(_cursorIndexOfUniqueDeviceID))) {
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
          _tmp_1 = _cursor.getInt(_cursorIndexOfSimSupport);
          _tmpDevice.setSimSupport(_tmp_1 != 0);
          _tmpDevice.setPushToken(_cursor.getString(_cursorIndexOfPushToken));
          _tmpDevice.setName(_cursor.getString(_cursorIndexOfName_2));
          _tmpDevice.setUniqueDeviceID(_cursor.getString(_cursorIndexOfUniqueDeviceID));
        }
        final BlockingProfile _tmpBlockingprofile;
        // All eight profile columns must be NULL for the profile to stay null; otherwise each
        // field is copied, with the flags decoded as non-zero means true.
        if ((_cursor.isNull(_cursorIndexOfProfileId) && _cursor.isNull(_cursorIndexOfProfileName) && _cursor.isNull(_cursorIndexOfBlockIncomingPhoneCalls) && _cursor.isNull(_cursorIndexOfBlockOutgoingPhoneCalls) && _cursor.isNull(_cursorIndexOfBlockApps) && _cursor.isNull(_cursorIndexOfBlockSMS) && _cursor.isNull(_cursorIndexOfBlockedPhones) && _cursor.isNull(_cursorIndexOfProfileUserOwner))) {
          _tmpBlockingprofile = null;
        } else {
          _tmpBlockingprofile = new BlockingProfile();
          if (_cursor.isNull(_cursorIndexOfProfileId)) {
            _tmpBlockingprofile.setProfileId(null);
          } else {
            _tmpBlockingprofile.setProfileId(_cursor.getInt(_cursorIndexOfProfileId));
          }
          _tmpBlockingprofile.setProfileName(_cursor.getString(_cursorIndexOfProfileName));
          final int _tmp_2;
          _tmp_2 = _cursor.getInt(_cursorIndexOfBlockIncomingPhoneCalls);
          _tmpBlockingprofile.setBlockIncomingPhoneCalls(_tmp_2 != 0);
          final int _tmp_3;
          _tmp_3 = _cursor.getInt(_cursorIndexOfBlockOutgoingPhoneCalls);
          _tmpBlockingprofile.setBlockOutgoingPhoneCalls(_tmp_3 != 0);
          final int _tmp_4;
          _tmp_4 = _cursor.getInt(_cursorIndexOfBlockApps);
          _tmpBlockingprofile.setBlockApps(_tmp_4 != 0);
          final int _tmp_5;
          _tmp_5 = _cursor.getInt(_cursorIndexOfBlockSMS);
          _tmpBlockingprofile.setBlockSMS(_tmp_5 != 0);
          _tmpBlockingprofile.setBlockedPhones(_cursor.getString(_cursorIndexOfBlockedPhones));
          if (_cursor.isNull(_cursorIndexOfProfileUserOwner)) {
            _tmpBlockingprofile.setProfileUserOwner(null);
          } else {
            _tmpBlockingprofile.setProfileUserOwner(_cursor.getInt(_cursorIndexOfProfileUserOwner));
          }
        }
        // The event fields are copied one to one from the row; nullable numbers are checked with
        // isNull first.
        _item = new Event();
        if (_cursor.isNull(_cursorIndexOfEventId)) {
          _item.setEventId(null);
        } else {
          _item.setEventId(_cursor.getInt(_cursorIndexOfEventId));
        }
        if (_cursor.isNull(_cursorIndexOfServerId)) {
          _item.setServerId(null);
        } else {
          _item.setServerId(_cursor.getInt(_cursorIndexOfServerId));
        }
        _item.setName(_cursor.getString(_cursorIndexOfName));
        _item.setDateStart(_cursor.getString(_cursorIndexOfDateStart));
        _item.setDateEnd(_cursor.getString(_cursorIndexOfDateEnd));
        _item.setTimeStart(_cursor.getString(_cursorIndexOfTimeStart));
        _item.setTimeEnd(_cursor.getString(_cursorIndexOfTimeEnd));
        _item.setDuration(_cursor.getString(_cursorIndexOfDuration));
        _item.setWeekDays(_cursor.getString(_cursorIndexOfWeekDays));
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfEnabled);
        _item.setEnabled(_tmp_6 != 0);
        if (_cursor.isNull(_cursorIndexOfUserOwner)) {
          _item.setUserOwner(null);
        } else {
          _item.setUserOwner(_cursor.getInt(_cursorIndexOfUserOwner));
        }
        _item.setLastExecution(_cursor.getString(_cursorIndexOfLastExecution));
        // Given the WHERE clause, share is always null on the Events returned here.
        _item.setShare(_cursor.getString(_cursorIndexOfShare));
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfAdmin);
        _item.setAdmin(_tmp_7 != 0);
        _item.setUser(_tmpUser);
        _item.setDevice(_tmpDevice);
        _item.setBlockingProfile(_tmpBlockingprofile);
        // Items are added in timeStart order.
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor and pooled query are released on every exit path.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns one owner's events that have a share value; unlike the other owner queries, it has no
   * ORDER BY.
   */
  @Override
  public List<Event> getAllSharedByOwner(final Integer userOwner) {
    // `share NOT NULL` is SQLite's postfix form of IS NOT NULL. Without an ORDER BY, the order of
    // the list is whatever SQLite returns and may change between calls.
    final String _sql = "SELECT * FROM event WHERE  event.userOwner = ? AND share NOT NULL";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null userOwner binds NULL, which equals nothing, so the result is an empty list.
    if (userOwner == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, userOwner);
    }
    __db.assertNotSuspendingTransaction();
    // The cursor is not copied; rows are mapped directly from the database.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "eventId");
      final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "serverId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDateStart = CursorUtil.getColumnIndexOrThrow(_cursor, "dateStart");
      final int _cursorIndexOfDateEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "dateEnd");
      final int _cursorIndexOfTimeStart = CursorUtil.getColumnIndexOrThrow(_cursor, "timeStart");
      final int _cursorIndexOfTimeEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "timeEnd");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfWeekDays = CursorUtil.getColumnIndexOrThrow(_cursor, "weekDays");
      final int _cursorIndexOfEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "enabled");
      final int _cursorIndexOfUserOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "userOwner");
      final int _cursorIndexOfLastExecution = CursorUtil.getColumnIndexOrThrow(_cursor, "lastExecution");
      final int _cursorIndexOfShare = CursorUtil.getColumnIndexOrThrow(_cursor, "share");
      final int _cursorIndexOfAdmin = CursorUtil.getColumnIndexOrThrow(_cursor, "admin");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfName_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "userName");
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
      final int _cursorIndexOfSimSupport = CursorUtil.getColumnIndexOrThrow(_cursor, "simSupport");
      final int _cursorIndexOfPushToken = CursorUtil.getColumnIndexOrThrow(_cursor, "pushToken");
      final int _cursorIndexOfName_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "mobileDeviceName");
      final int _cursorIndexOfUniqueDeviceID = CursorUtil.getColumnIndexOrThrow(_cursor, "uniqueDeviceID");
      final int _cursorIndexOfProfileId = CursorUtil.getColumnIndexOrThrow(_cursor, "profileId");
      final int _cursorIndexOfProfileName = CursorUtil.getColumnIndexOrThrow(_cursor, "profileName");
      final int _cursorIndexOfBlockIncomingPhoneCalls = CursorUtil.getColumnIndexOrThrow(_cursor, "blockIncomingPhoneCalls");
      final int _cursorIndexOfBlockOutgoingPhoneCalls = CursorUtil.getColumnIndexOrThrow(_cursor, "blockOutgoingPhoneCalls");
      final int _cursorIndexOfBlockApps = CursorUtil.getColumnIndexOrThrow(_cursor, "blockApps");
      final int _cursorIndexOfBlockSMS = CursorUtil.getColumnIndexOrThrow(_cursor, "blockSMS");
      final int _cursorIndexOfBlockedPhones = CursorUtil.getColumnIndexOrThrow(_cursor, "blockedPhones");
      final int _cursorIndexOfProfileUserOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "profileUserOwner");
      // An owner without shared events gets an empty list.
      final List<Event> _result = new ArrayList<Event>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Event _item;
        final User _tmpUser;
        // The user is rebuilt from columns userId to premium, or left null when all of them are
        // NULL.
        if ((_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfName_1) && _cursor.isNull(_cursorIndexOfEmail) && _cursor.isNull(_cursorIndexOfPicture) && _cursor.isNull(_cursorIndexOfPictureSmall) && _cursor.isNull(_cursorIndexOfFirstLogin) && _cursor.isNull(_cursorIndexOfPremium))) {
          _tmpUser = null;
        } else {
          _tmpUser = new User();
          if (_cursor.isNull(_cursorIndexOfId)) {
            _tmpUser.id = null;
          } else {
            _tmpUser.id = _cursor.getInt(_cursorIndexOfId);
          }
          _tmpUser.name = _cursor.getString(_cursorIndexOfName_1);
          _tmpUser.email = _cursor.getString(_cursorIndexOfEmail);
          _tmpUser.picture = _cursor.getString(_cursorIndexOfPicture);
          _tmpUser.picture_small = _cursor.getString(_cursorIndexOfPictureSmall);
          _tmpUser.first_login = _cursor.getString(_cursorIndexOfFirstLogin);
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfPremium);
          _tmpUser.premium = _tmp != 0;
        }
        final MobileDevice _tmpDevice;
        // The device is rebuilt from columns mobileDeviceId to uniqueDeviceID, or left null when
        // all of them are NULL.
        if ((_cursor.isNull(_cursorIndexOfId_1) && _cursor.isNull(_cursorIndexOfCategory) && _cursor.isNull(_cursorIndexOfManufacturer) && _cursor.isNull(_cursorIndexOfModel) && _cursor.isNull(_cursorIndexOfOsName) && _cursor.isNull(_cursorIndexOfOsVersion) && _cursor.isNull(_cursorIndexOfSimSupport) && _cursor.isNull(_cursorIndexOfPushToken) && _cursor.isNull(_cursorIndexOfName_2) && _cursor.isNull(_cursorIndexOfUniqueDeviceID))) {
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
          _tmp_1 = _cursor.getInt(_cursorIndexOfSimSupport);
          _tmpDevice.setSimSupport(_tmp_1 != 0);
          _tmpDevice.setPushToken(_cursor.getString(_cursorIndexOfPushToken));
          _tmpDevice.setName(_cursor.getString(_cursorIndexOfName_2));
          _tmpDevice.setUniqueDeviceID(_cursor.getString(_cursorIndexOfUniqueDeviceID));
        }
        final BlockingProfile _tmpBlockingprofile;
        // The profile is rebuilt from columns profileId to profileUserOwner, or left null when all
        // of them are NULL.
        if ((_cursor.isNull(_cursorIndexOfProfileId) && _cursor.isNull(_cursorIndexOfProfileName) && _cursor.isNull(_cursorIndexOfBlockIncomingPhoneCalls) && _cursor.isNull(_cursorIndexOfBlockOutgoingPhoneCalls) && _cursor.isNull(_cursorIndexOfBlockApps) && _cursor.isNull(_cursorIndexOfBlockSMS) && _cursor.isNull(_cursorIndexOfBlockedPhones) && _cursor.isNull(_cursorIndexOfProfileUserOwner))) {
          _tmpBlockingprofile = null;
        } else {
          _tmpBlockingprofile = new BlockingProfile();
          if (_cursor.isNull(_cursorIndexOfProfileId)) {
            _tmpBlockingprofile.setProfileId(null);
          } else {
            _tmpBlockingprofile.setProfileId(_cursor.getInt(_cursorIndexOfProfileId));
          }
          _tmpBlockingprofile.setProfileName(_cursor.getString(_cursorIndexOfProfileName));
          final int _tmp_2;
          _tmp_2 = _cursor.getInt(_cursorIndexOfBlockIncomingPhoneCalls);
          _tmpBlockingprofile.setBlockIncomingPhoneCalls(_tmp_2 != 0);
          final int _tmp_3;
          _tmp_3 = _cursor.getInt(_cursorIndexOfBlockOutgoingPhoneCalls);
          _tmpBlockingprofile.setBlockOutgoingPhoneCalls(_tmp_3 != 0);
          final int _tmp_4;
          _tmp_4 = _cursor.getInt(_cursorIndexOfBlockApps);
          _tmpBlockingprofile.setBlockApps(_tmp_4 != 0);
          final int _tmp_5;
          _tmp_5 = _cursor.getInt(_cursorIndexOfBlockSMS);
          _tmpBlockingprofile.setBlockSMS(_tmp_5 != 0);
          _tmpBlockingprofile.setBlockedPhones(_cursor.getString(_cursorIndexOfBlockedPhones));
          if (_cursor.isNull(_cursorIndexOfProfileUserOwner)) {
            _tmpBlockingprofile.setProfileUserOwner(null);
          } else {
            _tmpBlockingprofile.setProfileUserOwner(_cursor.getInt(_cursorIndexOfProfileUserOwner));
          }
        }
        // The event's scalar fields come next. Strings come through getString, which yields null
        // for NULL columns.
        _item = new Event();
        if (_cursor.isNull(_cursorIndexOfEventId)) {
          _item.setEventId(null);
        } else {
          _item.setEventId(_cursor.getInt(_cursorIndexOfEventId));
        }
        if (_cursor.isNull(_cursorIndexOfServerId)) {
          _item.setServerId(null);
        } else {
          _item.setServerId(_cursor.getInt(_cursorIndexOfServerId));
        }
        _item.setName(_cursor.getString(_cursorIndexOfName));
        _item.setDateStart(_cursor.getString(_cursorIndexOfDateStart));
        _item.setDateEnd(_cursor.getString(_cursorIndexOfDateEnd));
        _item.setTimeStart(_cursor.getString(_cursorIndexOfTimeStart));
        _item.setTimeEnd(_cursor.getString(_cursorIndexOfTimeEnd));
        _item.setDuration(_cursor.getString(_cursorIndexOfDuration));
        _item.setWeekDays(_cursor.getString(_cursorIndexOfWeekDays));
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfEnabled);
        _item.setEnabled(_tmp_6 != 0);
        if (_cursor.isNull(_cursorIndexOfUserOwner)) {
          _item.setUserOwner(null);
        } else {
          _item.setUserOwner(_cursor.getInt(_cursorIndexOfUserOwner));
        }
        _item.setLastExecution(_cursor.getString(_cursorIndexOfLastExecution));
        // Given the WHERE clause, share is non-null on every Event returned here.
        _item.setShare(_cursor.getString(_cursorIndexOfShare));
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfAdmin);
        _item.setAdmin(_tmp_7 != 0);
        _item.setUser(_tmpUser);
        _item.setDevice(_tmpDevice);
        _item.setBlockingProfile(_tmpBlockingprofile);
        // Appended in the order SQLite delivered the rows.
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cleanup runs on both normal return and exception.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns one owner's events that have a weekDays value, ordered by timeStart.
   */
  @Override
  public List<Event> getAllDailyByOwner(final Integer userOwner) {
    // weekDays NOT NULL is the exact complement of getAllPunctualByOwner's weekDays IS NULL. For
    // one owner, every event lands in exactly one of the two lists; an empty weekDays string still
    // counts here, because it is not NULL.
    final String _sql = "SELECT * FROM event WHERE weekDays NOT NULL AND event.userOwner = ? ORDER BY event.timeStart";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null owner binds NULL and matches nothing.
    if (userOwner == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, userOwner);
    }
    __db.assertNotSuspendingTransaction();
    // The mapping below reads straight from this cursor and closes it in finally.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "eventId");
      final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "serverId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDateStart = CursorUtil.getColumnIndexOrThrow(_cursor, "dateStart");
      final int _cursorIndexOfDateEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "dateEnd");
      final int _cursorIndexOfTimeStart = CursorUtil.getColumnIndexOrThrow(_cursor, "timeStart");
      final int _cursorIndexOfTimeEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "timeEnd");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfWeekDays = CursorUtil.getColumnIndexOrThrow(_cursor, "weekDays");
      final int _cursorIndexOfEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "enabled");
      final int _cursorIndexOfUserOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "userOwner");
      final int _cursorIndexOfLastExecution = CursorUtil.getColumnIndexOrThrow(_cursor, "lastExecution");
      final int _cursorIndexOfShare = CursorUtil.getColumnIndexOrThrow(_cursor, "share");
      final int _cursorIndexOfAdmin = CursorUtil.getColumnIndexOrThrow(_cursor, "admin");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfName_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "userName");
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
      final int _cursorIndexOfSimSupport = CursorUtil.getColumnIndexOrThrow(_cursor, "simSupport");
      final int _cursorIndexOfPushToken = CursorUtil.getColumnIndexOrThrow(_cursor, "pushToken");
      final int _cursorIndexOfName_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "mobileDeviceName");
      final int _cursorIndexOfUniqueDeviceID = CursorUtil.getColumnIndexOrThrow(_cursor, "uniqueDeviceID");
      final int _cursorIndexOfProfileId = CursorUtil.getColumnIndexOrThrow(_cursor, "profileId");
      final int _cursorIndexOfProfileName = CursorUtil.getColumnIndexOrThrow(_cursor, "profileName");
      final int _cursorIndexOfBlockIncomingPhoneCalls = CursorUtil.getColumnIndexOrThrow(_cursor, "blockIncomingPhoneCalls");
      final int _cursorIndexOfBlockOutgoingPhoneCalls = CursorUtil.getColumnIndexOrThrow(_cursor, "blockOutgoingPhoneCalls");
      final int _cursorIndexOfBlockApps = CursorUtil.getColumnIndexOrThrow(_cursor, "blockApps");
      final int _cursorIndexOfBlockSMS = CursorUtil.getColumnIndexOrThrow(_cursor, "blockSMS");
      final int _cursorIndexOfBlockedPhones = CursorUtil.getColumnIndexOrThrow(_cursor, "blockedPhones");
      final int _cursorIndexOfProfileUserOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "profileUserOwner");
      // The list is sized from the cursor; no rows give an empty list.
      final List<Event> _result = new ArrayList<Event>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Event _item;
        final User _tmpUser;
        // The seven user columns are tested together; only an all-NULL group gives a null user.
        if ((_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfName_1) && _cursor.isNull(_cursorIndexOfEmail) && _cursor.isNull(_cursorIndexOfPicture) && _cursor.isNull(_cursorIndexOfPictureSmall) && _cursor.isNull(_cursorIndexOfFirstLogin) && _cursor.isNull(_cursorIndexOfPremium))) {
          _tmpUser = null;
        } else {
          _tmpUser = new User();
          if (_cursor.isNull(_cursorIndexOfId)) {
            _tmpUser.id = null;
          } else {
            _tmpUser.id = _cursor.getInt(_cursorIndexOfId);
          }
          _tmpUser.name = _cursor.getString(_cursorIndexOfName_1);
          _tmpUser.email = _cursor.getString(_cursorIndexOfEmail);
          _tmpUser.picture = _cursor.getString(_cursorIndexOfPicture);
          _tmpUser.picture_small = _cursor.getString(_cursorIndexOfPictureSmall);
          _tmpUser.first_login = _cursor.getString(_cursorIndexOfFirstLogin);
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfPremium);
          _tmpUser.premium = _tmp != 0;
        }
        final MobileDevice _tmpDevice;
        // The ten device columns are tested together before a MobileDevice is created.
        if ((_cursor.isNull(_cursorIndexOfId_1) && _cursor.isNull(_cursorIndexOfCategory) && _cursor.isNull(_cursorIndexOfManufacturer) && _cursor.isNull(_cursorIndexOfModel) && _cursor.isNull(_cursorIndexOfOsName) && _cursor.isNull(_cursorIndexOfOsVersion) && _cursor.isNull(_cursorIndexOfSimSupport) && _cursor.isNull(_cursorIndexOfPushToken) && _cursor.isNull(_cursorIndexOfName_2) && _cursor.isNull(_cursorIndexOfUniqueDeviceID))) {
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
          _tmp_1 = _cursor.getInt(_cursorIndexOfSimSupport);
          _tmpDevice.setSimSupport(_tmp_1 != 0);
          _tmpDevice.setPushToken(_cursor.getString(_cursorIndexOfPushToken));
          _tmpDevice.setName(_cursor.getString(_cursorIndexOfName_2));
          _tmpDevice.setUniqueDeviceID(_cursor.getString(_cursorIndexOfUniqueDeviceID));
        }
        final BlockingProfile _tmpBlockingprofile;
        // The eight profile columns are tested together before a BlockingProfile is created.
        if ((_cursor.isNull(_cursorIndexOfProfileId) && _cursor.isNull(_cursorIndexOfProfileName) && _cursor.isNull(_cursorIndexOfBlockIncomingPhoneCalls) && _cursor.isNull(_cursorIndexOfBlockOutgoingPhoneCalls) && _cursor.isNull(_cursorIndexOfBlockApps) && _cursor.isNull(_cursorIndexOfBlockSMS) && _cursor.isNull(_cursorIndexOfBlockedPhones) && _cursor.isNull(_cursorIndexOfProfileUserOwner))) {
          _tmpBlockingprofile = null;
        } else {
          _tmpBlockingprofile = new BlockingProfile();
          if (_cursor.isNull(_cursorIndexOfProfileId)) {
            _tmpBlockingprofile.setProfileId(null);
          } else {
            _tmpBlockingprofile.setProfileId(_cursor.getInt(_cursorIndexOfProfileId));
          }
          _tmpBlockingprofile.setProfileName(_cursor.getString(_cursorIndexOfProfileName));
          final int _tmp_2;
          _tmp_2 = _cursor.getInt(_cursorIndexOfBlockIncomingPhoneCalls);
          _tmpBlockingprofile.setBlockIncomingPhoneCalls(_tmp_2 != 0);
          final int _tmp_3;
          _tmp_3 = _cursor.getInt(_cursorIndexOfBlockOutgoingPhoneCalls);
          _tmpBlockingprofile.setBlockOutgoingPhoneCalls(_tmp_3 != 0);
          final int _tmp_4;
          _tmp_4 = _cursor.getInt(_cursorIndexOfBlockApps);
          _tmpBlockingprofile.setBlockApps(_tmp_4 != 0);
          final int _tmp_5;
          _tmp_5 = _cursor.getInt(_cursorIndexOfBlockSMS);
          _tmpBlockingprofile.setBlockSMS(_tmp_5 != 0);
          _tmpBlockingprofile.setBlockedPhones(_cursor.getString(_cursorIndexOfBlockedPhones));
          if (_cursor.isNull(_cursorIndexOfProfileUserOwner)) {
            _tmpBlockingprofile.setProfileUserOwner(null);
          } else {
            _tmpBlockingprofile.setProfileUserOwner(_cursor.getInt(_cursorIndexOfProfileUserOwner));
          }
        }
        // Each row becomes a new Event; weekDays is read as a string and is non-null for every row
        // of this query.
        _item = new Event();
        if (_cursor.isNull(_cursorIndexOfEventId)) {
          _item.setEventId(null);
        } else {
          _item.setEventId(_cursor.getInt(_cursorIndexOfEventId));
        }
        if (_cursor.isNull(_cursorIndexOfServerId)) {
          _item.setServerId(null);
        } else {
          _item.setServerId(_cursor.getInt(_cursorIndexOfServerId));
        }
        _item.setName(_cursor.getString(_cursorIndexOfName));
        _item.setDateStart(_cursor.getString(_cursorIndexOfDateStart));
        _item.setDateEnd(_cursor.getString(_cursorIndexOfDateEnd));
        _item.setTimeStart(_cursor.getString(_cursorIndexOfTimeStart));
        _item.setTimeEnd(_cursor.getString(_cursorIndexOfTimeEnd));
        _item.setDuration(_cursor.getString(_cursorIndexOfDuration));
        // The weekDays text is passed through unchanged; this DAO does not parse it.
        _item.setWeekDays(_cursor.getString(_cursorIndexOfWeekDays));
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfEnabled);
        _item.setEnabled(_tmp_6 != 0);
        if (_cursor.isNull(_cursorIndexOfUserOwner)) {
          _item.setUserOwner(null);
        } else {
          _item.setUserOwner(_cursor.getInt(_cursorIndexOfUserOwner));
        }
        _item.setLastExecution(_cursor.getString(_cursorIndexOfLastExecution));
        _item.setShare(_cursor.getString(_cursorIndexOfShare));
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfAdmin);
        _item.setAdmin(_tmp_7 != 0);
        _item.setUser(_tmpUser);
        _item.setDevice(_tmpDevice);
        _item.setBlockingProfile(_tmpBlockingprofile);
        // Appended in timeStart order.
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query happen even if mapping fails.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every event that points at the given blocking profile, whatever its owner, in no
   * guaranteed order.
   */
  @Override
  public List<Event> getAllByProfile(final Integer profileId) {
    // Matches on the copied profileId column. updateProfile changes the profile fields on exactly
    // this set of rows for the same id.
    final String _sql = "SELECT * FROM event WHERE event.profileId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null profileId binds NULL, so events stored without a profile are not returned; the result
    // is an empty list.
    if (profileId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, profileId);
    }
    __db.assertNotSuspendingTransaction();
    // The cursor is read in place and closed in the finally block.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "eventId");
      final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "serverId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDateStart = CursorUtil.getColumnIndexOrThrow(_cursor, "dateStart");
      final int _cursorIndexOfDateEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "dateEnd");
      final int _cursorIndexOfTimeStart = CursorUtil.getColumnIndexOrThrow(_cursor, "timeStart");
      final int _cursorIndexOfTimeEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "timeEnd");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfWeekDays = CursorUtil.getColumnIndexOrThrow(_cursor, "weekDays");
      final int _cursorIndexOfEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "enabled");
      final int _cursorIndexOfUserOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "userOwner");
      final int _cursorIndexOfLastExecution = CursorUtil.getColumnIndexOrThrow(_cursor, "lastExecution");
      final int _cursorIndexOfShare = CursorUtil.getColumnIndexOrThrow(_cursor, "share");
      final int _cursorIndexOfAdmin = CursorUtil.getColumnIndexOrThrow(_cursor, "admin");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfName_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "userName");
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
      final int _cursorIndexOfSimSupport = CursorUtil.getColumnIndexOrThrow(_cursor, "simSupport");
      final int _cursorIndexOfPushToken = CursorUtil.getColumnIndexOrThrow(_cursor, "pushToken");
      final int _cursorIndexOfName_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "mobileDeviceName");
      final int _cursorIndexOfUniqueDeviceID = CursorUtil.getColumnIndexOrThrow(_cursor, "uniqueDeviceID");
      final int _cursorIndexOfProfileId = CursorUtil.getColumnIndexOrThrow(_cursor, "profileId");
      final int _cursorIndexOfProfileName = CursorUtil.getColumnIndexOrThrow(_cursor, "profileName");
      final int _cursorIndexOfBlockIncomingPhoneCalls = CursorUtil.getColumnIndexOrThrow(_cursor, "blockIncomingPhoneCalls");
      final int _cursorIndexOfBlockOutgoingPhoneCalls = CursorUtil.getColumnIndexOrThrow(_cursor, "blockOutgoingPhoneCalls");
      final int _cursorIndexOfBlockApps = CursorUtil.getColumnIndexOrThrow(_cursor, "blockApps");
      final int _cursorIndexOfBlockSMS = CursorUtil.getColumnIndexOrThrow(_cursor, "blockSMS");
      final int _cursorIndexOfBlockedPhones = CursorUtil.getColumnIndexOrThrow(_cursor, "blockedPhones");
      final int _cursorIndexOfProfileUserOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "profileUserOwner");
      // Presized from the row count; a profile that no event uses gives an empty list.
      final List<Event> _result = new ArrayList<Event>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Event _item;
        final User _tmpUser;
        // The user is null only if all seven user columns are NULL.
        if ((_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfName_1) && _cursor.isNull(_cursorIndexOfEmail) && _cursor.isNull(_cursorIndexOfPicture) && _cursor.isNull(_cursorIndexOfPictureSmall) && _cursor.isNull(_cursorIndexOfFirstLogin) && _cursor.isNull(_cursorIndexOfPremium))) {
          _tmpUser = null;
        } else {
          _tmpUser = new User();
          if (_cursor.isNull(_cursorIndexOfId)) {
            _tmpUser.id = null;
          } else {
            _tmpUser.id = _cursor.getInt(_cursorIndexOfId);
          }
          _tmpUser.name = _cursor.getString(_cursorIndexOfName_1);
          _tmpUser.email = _cursor.getString(_cursorIndexOfEmail);
          _tmpUser.picture = _cursor.getString(_cursorIndexOfPicture);
          _tmpUser.picture_small = _cursor.getString(_cursorIndexOfPictureSmall);
          _tmpUser.first_login = _cursor.getString(_cursorIndexOfFirstLogin);
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfPremium);
          _tmpUser.premium = _tmp != 0;
        }
        final MobileDevice _tmpDevice;
        // The device is null only if all ten device columns are NULL.
        if ((_cursor.isNull(_cursorIndexOfId_1) && _cursor.isNull(_cursorIndexOfCategory) && _cursor.isNull(_cursorIndexOfManufacturer) && _cursor.isNull(_cursorIndexOfModel) && _cursor.isNull(_cursorIndexOfOsName) && _cursor.isNull(_cursorIndexOfOsVersion) && _cursor.isNull(_cursorIndexOfSimSupport) && _cursor.isNull(_cursorIndexOfPushToken) && _cursor.isNull(_cursorIndexOfName_2) && _cursor.isNull(_cursorIndexOfUniqueDeviceID))) {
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
          _tmp_1 = _cursor.getInt(_cursorIndexOfSimSupport);
          _tmpDevice.setSimSupport(_tmp_1 != 0);
          _tmpDevice.setPushToken(_cursor.getString(_cursorIndexOfPushToken));
          _tmpDevice.setName(_cursor.getString(_cursorIndexOfName_2));
          _tmpDevice.setUniqueDeviceID(_cursor.getString(_cursorIndexOfUniqueDeviceID));
        }
        final BlockingProfile _tmpBlockingprofile;
        // Every row matched a non-NULL profileId, so this all-NULL test always fails here and each
        // Event gets a BlockingProfile.
        if ((_cursor.isNull(_cursorIndexOfProfileId) && _cursor.isNull(_cursorIndexOfProfileName) && _cursor.isNull(_cursorIndexOfBlockIncomingPhoneCalls) && _cursor.isNull(_cursorIndexOfBlockOutgoingPhoneCalls) && _cursor.isNull(_cursorIndexOfBlockApps) && _cursor.isNull(_cursorIndexOfBlockSMS) && _cursor.isNull(_cursorIndexOfBlockedPhones) && _cursor.isNull(_cursorIndexOfProfileUserOwner))) {
          _tmpBlockingprofile = null;
        } else {
          _tmpBlockingprofile = new BlockingProfile();
          if (_cursor.isNull(_cursorIndexOfProfileId)) {
            _tmpBlockingprofile.setProfileId(null);
          } else {
            _tmpBlockingprofile.setProfileId(_cursor.getInt(_cursorIndexOfProfileId));
          }
          _tmpBlockingprofile.setProfileName(_cursor.getString(_cursorIndexOfProfileName));
          final int _tmp_2;
          _tmp_2 = _cursor.getInt(_cursorIndexOfBlockIncomingPhoneCalls);
          _tmpBlockingprofile.setBlockIncomingPhoneCalls(_tmp_2 != 0);
          final int _tmp_3;
          _tmp_3 = _cursor.getInt(_cursorIndexOfBlockOutgoingPhoneCalls);
          _tmpBlockingprofile.setBlockOutgoingPhoneCalls(_tmp_3 != 0);
          final int _tmp_4;
          _tmp_4 = _cursor.getInt(_cursorIndexOfBlockApps);
          _tmpBlockingprofile.setBlockApps(_tmp_4 != 0);
          final int _tmp_5;
          _tmp_5 = _cursor.getInt(_cursorIndexOfBlockSMS);
          _tmpBlockingprofile.setBlockSMS(_tmp_5 != 0);
          _tmpBlockingprofile.setBlockedPhones(_cursor.getString(_cursorIndexOfBlockedPhones));
          if (_cursor.isNull(_cursorIndexOfProfileUserOwner)) {
            _tmpBlockingprofile.setProfileUserOwner(null);
          } else {
            _tmpBlockingprofile.setProfileUserOwner(_cursor.getInt(_cursorIndexOfProfileUserOwner));
          }
        }
        // The Event's own columns are copied with the same null handling as in the other readers.
        _item = new Event();
        if (_cursor.isNull(_cursorIndexOfEventId)) {
          _item.setEventId(null);
        } else {
          _item.setEventId(_cursor.getInt(_cursorIndexOfEventId));
        }
        if (_cursor.isNull(_cursorIndexOfServerId)) {
          _item.setServerId(null);
        } else {
          _item.setServerId(_cursor.getInt(_cursorIndexOfServerId));
        }
        _item.setName(_cursor.getString(_cursorIndexOfName));
        _item.setDateStart(_cursor.getString(_cursorIndexOfDateStart));
        _item.setDateEnd(_cursor.getString(_cursorIndexOfDateEnd));
        _item.setTimeStart(_cursor.getString(_cursorIndexOfTimeStart));
        _item.setTimeEnd(_cursor.getString(_cursorIndexOfTimeEnd));
        _item.setDuration(_cursor.getString(_cursorIndexOfDuration));
        _item.setWeekDays(_cursor.getString(_cursorIndexOfWeekDays));
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfEnabled);
        _item.setEnabled(_tmp_6 != 0);
        if (_cursor.isNull(_cursorIndexOfUserOwner)) {
          _item.setUserOwner(null);
        } else {
          _item.setUserOwner(_cursor.getInt(_cursorIndexOfUserOwner));
        }
        _item.setLastExecution(_cursor.getString(_cursorIndexOfLastExecution));
        _item.setShare(_cursor.getString(_cursorIndexOfShare));
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfAdmin);
        _item.setAdmin(_tmp_7 != 0);
        _item.setUser(_tmpUser);
        _item.setDevice(_tmpDevice);
        // The profile built above is attached, so a caller can compare each event's copied
        // settings against a current profile.
        _item.setBlockingProfile(_tmpBlockingprofile);
        // No ORDER BY, so the list follows SQLite's row order.
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor and pooled query are released on every path.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns one owner's events whose weekDays is NULL, ordered by timeStart.
   */
  @Override
  public List<Event> getAllPunctualByOwner(final Integer userOwner) {
    // weekDays IS NULL is the complement of getAllDailyByOwner's filter, so the two queries
    // together cover all of an owner's rows exactly once.
    final String _sql = "SELECT * FROM event WHERE weekDays IS NULL AND event.userOwner = ? ORDER BY event.timeStart";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null owner binds NULL and returns an empty list.
    if (userOwner == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, userOwner);
    }
    __db.assertNotSuspendingTransaction();
    // The cursor reads directly from the database; no copy is made.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "eventId");
      final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "serverId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDateStart = CursorUtil.getColumnIndexOrThrow(_cursor, "dateStart");
      final int _cursorIndexOfDateEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "dateEnd");
      final int _cursorIndexOfTimeStart = CursorUtil.getColumnIndexOrThrow(_cursor, "timeStart");
      final int _cursorIndexOfTimeEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "timeEnd");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfWeekDays = CursorUtil.getColumnIndexOrThrow(_cursor, "weekDays");
      final int _cursorIndexOfEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "enabled");
      final int _cursorIndexOfUserOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "userOwner");
      final int _cursorIndexOfLastExecution = CursorUtil.getColumnIndexOrThrow(_cursor, "lastExecution");
      final int _cursorIndexOfShare = CursorUtil.getColumnIndexOrThrow(_cursor, "share");
      final int _cursorIndexOfAdmin = CursorUtil.getColumnIndexOrThrow(_cursor, "admin");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfName_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "userName");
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
      final int _cursorIndexOfSimSupport = CursorUtil.getColumnIndexOrThrow(_cursor, "simSupport");
      final int _cursorIndexOfPushToken = CursorUtil.getColumnIndexOrThrow(_cursor, "pushToken");
      final int _cursorIndexOfName_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "mobileDeviceName");
      final int _cursorIndexOfUniqueDeviceID = CursorUtil.getColumnIndexOrThrow(_cursor, "uniqueDeviceID");
      final int _cursorIndexOfProfileId = CursorUtil.getColumnIndexOrThrow(_cursor, "profileId");
      final int _cursorIndexOfProfileName = CursorUtil.getColumnIndexOrThrow(_cursor, "profileName");
      final int _cursorIndexOfBlockIncomingPhoneCalls = CursorUtil.getColumnIndexOrThrow(_cursor, "blockIncomingPhoneCalls");
      final int _cursorIndexOfBlockOutgoingPhoneCalls = CursorUtil.getColumnIndexOrThrow(_cursor, "blockOutgoingPhoneCalls");
      final int _cursorIndexOfBlockApps = CursorUtil.getColumnIndexOrThrow(_cursor, "blockApps");
      final int _cursorIndexOfBlockSMS = CursorUtil.getColumnIndexOrThrow(_cursor, "blockSMS");
      final int _cursorIndexOfBlockedPhones = CursorUtil.getColumnIndexOrThrow(_cursor, "blockedPhones");
      final int _cursorIndexOfProfileUserOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "profileUserOwner");
      // An owner whose events all have weekDays gets an empty list.
      final List<Event> _result = new ArrayList<Event>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Event _item;
        final User _tmpUser;
        // The user group of seven columns is treated as absent only when every one of them is
        // NULL.
        if ((_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfName_1) && _cursor.isNull(_cursorIndexOfEmail) && _cursor.isNull(_cursorIndexOfPicture) && _cursor.isNull(_cursorIndexOfPictureSmall) && _cursor.isNull(_cursorIndexOfFirstLogin) && _cursor.isNull(_cursorIndexOfPremium))) {
          _tmpUser = null;
        } else {
          _tmpUser = new User();
          if (_cursor.isNull(_cursorIndexOfId)) {
            _tmpUser.id = null;
          } else {
            _tmpUser.id = _cursor.getInt(_cursorIndexOfId);
          }
          _tmpUser.name = _cursor.getString(_cursorIndexOfName_1);
          _tmpUser.email = _cursor.getString(_cursorIndexOfEmail);
          _tmpUser.picture = _cursor.getString(_cursorIndexOfPicture);
          _tmpUser.picture_small = _cursor.getString(_cursorIndexOfPictureSmall);
          _tmpUser.first_login = _cursor.getString(_cursorIndexOfFirstLogin);
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfPremium);
          _tmpUser.premium = _tmp != 0;
        }
        final MobileDevice _tmpDevice;
        // The device group of ten columns is treated as absent only when every one of them is
        // NULL.
        if ((_cursor.isNull(_cursorIndexOfId_1) && _cursor.isNull(_cursorIndexOfCategory) && _cursor.isNull(_cursorIndexOfManufacturer) && _cursor.isNull(_cursorIndexOfModel) && _cursor.isNull(_cursorIndexOfOsName) && _cursor.isNull(_cursorIndexOfOsVersion) && _cursor.isNull(_cursorIndexOfSimSupport) && _cursor.isNull(_cursorIndexOfPushToken) && _cursor.isNull(_cursorIndexOfName_2) && _cursor.isNull(_cursorIndexOfUniqueDeviceID))) {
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
          _tmp_1 = _cursor.getInt(_cursorIndexOfSimSupport);
          _tmpDevice.setSimSupport(_tmp_1 != 0);
          _tmpDevice.setPushToken(_cursor.getString(_cursorIndexOfPushToken));
          _tmpDevice.setName(_cursor.getString(_cursorIndexOfName_2));
          _tmpDevice.setUniqueDeviceID(_cursor.getString(_cursorIndexOfUniqueDeviceID));
        }
        final BlockingProfile _tmpBlockingprofile;
        // The profile group of eight columns is treated as absent only when every one of them is
        // NULL.
        if ((_cursor.isNull(_cursorIndexOfProfileId) && _cursor.isNull(_cursorIndexOfProfileName) && _cursor.isNull(_cursorIndexOfBlockIncomingPhoneCalls) && _cursor.isNull(_cursorIndexOfBlockOutgoingPhoneCalls) && _cursor.isNull(_cursorIndexOfBlockApps) && _cursor.isNull(_cursorIndexOfBlockSMS) && _cursor.isNull(_cursorIndexOfBlockedPhones) && _cursor.isNull(_cursorIndexOfProfileUserOwner))) {
          _tmpBlockingprofile = null;
        } else {
          _tmpBlockingprofile = new BlockingProfile();
          if (_cursor.isNull(_cursorIndexOfProfileId)) {
            _tmpBlockingprofile.setProfileId(null);
          } else {
            _tmpBlockingprofile.setProfileId(_cursor.getInt(_cursorIndexOfProfileId));
          }
          _tmpBlockingprofile.setProfileName(_cursor.getString(_cursorIndexOfProfileName));
          final int _tmp_2;
          _tmp_2 = _cursor.getInt(_cursorIndexOfBlockIncomingPhoneCalls);
          _tmpBlockingprofile.setBlockIncomingPhoneCalls(_tmp_2 != 0);
          final int _tmp_3;
          _tmp_3 = _cursor.getInt(_cursorIndexOfBlockOutgoingPhoneCalls);
          _tmpBlockingprofile.setBlockOutgoingPhoneCalls(_tmp_3 != 0);
          final int _tmp_4;
          _tmp_4 = _cursor.getInt(_cursorIndexOfBlockApps);
          _tmpBlockingprofile.setBlockApps(_tmp_4 != 0);
          final int _tmp_5;
          _tmp_5 = _cursor.getInt(_cursorIndexOfBlockSMS);
          _tmpBlockingprofile.setBlockSMS(_tmp_5 != 0);
          _tmpBlockingprofile.setBlockedPhones(_cursor.getString(_cursorIndexOfBlockedPhones));
          if (_cursor.isNull(_cursorIndexOfProfileUserOwner)) {
            _tmpBlockingprofile.setProfileUserOwner(null);
          } else {
            _tmpBlockingprofile.setProfileUserOwner(_cursor.getInt(_cursorIndexOfProfileUserOwner));
          }
        }
        // A fresh Event per row; its weekDays will be null for every row of this query.
        _item = new Event();
        if (_cursor.isNull(_cursorIndexOfEventId)) {
          _item.setEventId(null);
        } else {
          _item.setEventId(_cursor.getInt(_cursorIndexOfEventId));
        }
        if (_cursor.isNull(_cursorIndexOfServerId)) {
          _item.setServerId(null);
        } else {
          _item.setServerId(_cursor.getInt(_cursorIndexOfServerId));
        }
        _item.setName(_cursor.getString(_cursorIndexOfName));
        _item.setDateStart(_cursor.getString(_cursorIndexOfDateStart));
        _item.setDateEnd(_cursor.getString(_cursorIndexOfDateEnd));
        _item.setTimeStart(_cursor.getString(_cursorIndexOfTimeStart));
        _item.setTimeEnd(_cursor.getString(_cursorIndexOfTimeEnd));
        _item.setDuration(_cursor.getString(_cursorIndexOfDuration));
        // getString returns null for the NULL weekDays, which keeps these events identifiable as
        // punctual after loading.
        _item.setWeekDays(_cursor.getString(_cursorIndexOfWeekDays));
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfEnabled);
        _item.setEnabled(_tmp_6 != 0);
        if (_cursor.isNull(_cursorIndexOfUserOwner)) {
          _item.setUserOwner(null);
        } else {
          _item.setUserOwner(_cursor.getInt(_cursorIndexOfUserOwner));
        }
        _item.setLastExecution(_cursor.getString(_cursorIndexOfLastExecution));
        _item.setShare(_cursor.getString(_cursorIndexOfShare));
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfAdmin);
        _item.setAdmin(_tmp_7 != 0);
        _item.setUser(_tmpUser);
        _item.setDevice(_tmpDevice);
        _item.setBlockingProfile(_tmpBlockingprofile);
        // Appended in timeStart order.
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query released whether or not mapping threw.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns one owner's enabled events that have not been run for the given date key, ordered by
   * timeStart.
   */
  @Override
  public List<Event> getAllSchedulableTodayByOwner(final Integer userOwner,
      final String dateKey) {
    // The explicit IS NULL is required because `NULL != ?` is NULL, not true, and would drop
    // never-run events. For example, with dateKey d1, a row with lastExecution d1 is excluded,
    // while rows with d0 or NULL are included.
    final String _sql = "SELECT * FROM event WHERE  event.userOwner = ? AND enabled = 1 AND (lastExecution IS NULL OR lastExecution != ?) ORDER BY event.timeStart";
    // Two argument slots: 1 for userOwner and 2 for dateKey, matching the order of the ? marks in
    // the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null owner matches no row, so the result is an empty list.
    if (userOwner == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, userOwner);
    }
    _argIndex = 2;
    // A null dateKey makes `lastExecution != NULL` never true, so only events with a NULL
    // lastExecution are returned.
    if (dateKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, dateKey);
    }
    __db.assertNotSuspendingTransaction();
    // The cursor is not copied; the filtered rows are mapped directly.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "eventId");
      final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "serverId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDateStart = CursorUtil.getColumnIndexOrThrow(_cursor, "dateStart");
      final int _cursorIndexOfDateEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "dateEnd");
      final int _cursorIndexOfTimeStart = CursorUtil.getColumnIndexOrThrow(_cursor, "timeStart");
      final int _cursorIndexOfTimeEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "timeEnd");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfWeekDays = CursorUtil.getColumnIndexOrThrow(_cursor, "weekDays");
      final int _cursorIndexOfEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "enabled");
      final int _cursorIndexOfUserOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "userOwner");
      final int _cursorIndexOfLastExecution = CursorUtil.getColumnIndexOrThrow(_cursor, "lastExecution");
      final int _cursorIndexOfShare = CursorUtil.getColumnIndexOrThrow(_cursor, "share");
      final int _cursorIndexOfAdmin = CursorUtil.getColumnIndexOrThrow(_cursor, "admin");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfName_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "userName");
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
      final int _cursorIndexOfSimSupport = CursorUtil.getColumnIndexOrThrow(_cursor, "simSupport");
      final int _cursorIndexOfPushToken = CursorUtil.getColumnIndexOrThrow(_cursor, "pushToken");
      final int _cursorIndexOfName_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "mobileDeviceName");
      final int _cursorIndexOfUniqueDeviceID = CursorUtil.getColumnIndexOrThrow(_cursor, "uniqueDeviceID");
      final int _cursorIndexOfProfileId = CursorUtil.getColumnIndexOrThrow(_cursor, "profileId");
      final int _cursorIndexOfProfileName = CursorUtil.getColumnIndexOrThrow(_cursor, "profileName");
      final int _cursorIndexOfBlockIncomingPhoneCalls = CursorUtil.getColumnIndexOrThrow(_cursor, "blockIncomingPhoneCalls");
      final int _cursorIndexOfBlockOutgoingPhoneCalls = CursorUtil.getColumnIndexOrThrow(_cursor, "blockOutgoingPhoneCalls");
      final int _cursorIndexOfBlockApps = CursorUtil.getColumnIndexOrThrow(_cursor, "blockApps");
      final int _cursorIndexOfBlockSMS = CursorUtil.getColumnIndexOrThrow(_cursor, "blockSMS");
      final int _cursorIndexOfBlockedPhones = CursorUtil.getColumnIndexOrThrow(_cursor, "blockedPhones");
      final int _cursorIndexOfProfileUserOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "profileUserOwner");
      // An owner with nothing pending for dateKey gets an empty list.
      final List<Event> _result = new ArrayList<Event>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Event _item;
        final User _tmpUser;
        // The user is built unless its seven columns are all NULL.
        if ((_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfName_1) && _cursor.isNull(_cursorIndexOfEmail) && _cursor.isNull(_cursorIndexOfPicture) && _cursor.isNull(_cursorIndexOfPictureSmall) && _cursor.isNull(_cursorIndexOfFirstLogin) && _cursor.isNull(_cursorIndexOfPremium))) {
          _tmpUser = null;
        } else {
          _tmpUser = new User();
          if (_cursor.isNull(_cursorIndexOfId)) {
            _tmpUser.id = null;
          } else {
            _tmpUser.id = _cursor.getInt(_cursorIndexOfId);
          }
          _tmpUser.name = _cursor.getString(_cursorIndexOfName_1);
          _tmpUser.email = _cursor.getString(_cursorIndexOfEmail);
          _tmpUser.picture = _cursor.getString(_cursorIndexOfPicture);
          _tmpUser.picture_small = _cursor.getString(_cursorIndexOfPictureSmall);
          _tmpUser.first_login = _cursor.getString(_cursorIndexOfFirstLogin);
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfPremium);
          _tmpUser.premium = _tmp != 0;
        }
        final MobileDevice _tmpDevice;
        // The device is built unless its ten columns are all NULL.
        if ((_cursor.isNull(_cursorIndexOfId_1) && _cursor.isNull(_cursorIndexOfCategory) && _cursor.isNull(_cursorIndexOfManufacturer) && _cursor.isNull(_cursorIndexOfModel) && _cursor.isNull(_cursorIndexOfOsName) && _cursor.isNull(_cursorIndexOfOsVersion) && _cursor.isNull(_cursorIndexOfSimSupport) && _cursor.isNull(_cursorIndexOfPushToken) && _cursor.isNull(_cursorIndexOfName_2) && _cursor.isNull(_cursorIndexOfUniqueDeviceID))) {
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
          _tmp_1 = _cursor.getInt(_cursorIndexOfSimSupport);
          _tmpDevice.setSimSupport(_tmp_1 != 0);
          _tmpDevice.setPushToken(_cursor.getString(_cursorIndexOfPushToken));
          _tmpDevice.setName(_cursor.getString(_cursorIndexOfName_2));
          _tmpDevice.setUniqueDeviceID(_cursor.getString(_cursorIndexOfUniqueDeviceID));
        }
        final BlockingProfile _tmpBlockingprofile;
        // The profile is built unless its eight columns are all NULL, which a stored profile never
        // is because its flags are always written.
        if ((_cursor.isNull(_cursorIndexOfProfileId) && _cursor.isNull(_cursorIndexOfProfileName) && _cursor.isNull(_cursorIndexOfBlockIncomingPhoneCalls) && _cursor.isNull(_cursorIndexOfBlockOutgoingPhoneCalls) && _cursor.isNull(_cursorIndexOfBlockApps) && _cursor.isNull(_cursorIndexOfBlockSMS) && _cursor.isNull(_cursorIndexOfBlockedPhones) && _cursor.isNull(_cursorIndexOfProfileUserOwner))) {
          _tmpBlockingprofile = null;
        } else {
          _tmpBlockingprofile = new BlockingProfile();
          if (_cursor.isNull(_cursorIndexOfProfileId)) {
            _tmpBlockingprofile.setProfileId(null);
          } else {
            _tmpBlockingprofile.setProfileId(_cursor.getInt(_cursorIndexOfProfileId));
          }
          _tmpBlockingprofile.setProfileName(_cursor.getString(_cursorIndexOfProfileName));
          final int _tmp_2;
          _tmp_2 = _cursor.getInt(_cursorIndexOfBlockIncomingPhoneCalls);
          _tmpBlockingprofile.setBlockIncomingPhoneCalls(_tmp_2 != 0);
          final int _tmp_3;
          _tmp_3 = _cursor.getInt(_cursorIndexOfBlockOutgoingPhoneCalls);
          _tmpBlockingprofile.setBlockOutgoingPhoneCalls(_tmp_3 != 0);
          final int _tmp_4;
          _tmp_4 = _cursor.getInt(_cursorIndexOfBlockApps);
          _tmpBlockingprofile.setBlockApps(_tmp_4 != 0);
          final int _tmp_5;
          _tmp_5 = _cursor.getInt(_cursorIndexOfBlockSMS);
          _tmpBlockingprofile.setBlockSMS(_tmp_5 != 0);
          _tmpBlockingprofile.setBlockedPhones(_cursor.getString(_cursorIndexOfBlockedPhones));
          if (_cursor.isNull(_cursorIndexOfProfileUserOwner)) {
            _tmpBlockingprofile.setProfileUserOwner(null);
          } else {
            _tmpBlockingprofile.setProfileUserOwner(_cursor.getInt(_cursorIndexOfProfileUserOwner));
          }
        }
        // The event's scalar columns are copied into a new Event.
        _item = new Event();
        if (_cursor.isNull(_cursorIndexOfEventId)) {
          _item.setEventId(null);
        } else {
          _item.setEventId(_cursor.getInt(_cursorIndexOfEventId));
        }
        if (_cursor.isNull(_cursorIndexOfServerId)) {
          _item.setServerId(null);
        } else {
          _item.setServerId(_cursor.getInt(_cursorIndexOfServerId));
        }
        _item.setName(_cursor.getString(_cursorIndexOfName));
        _item.setDateStart(_cursor.getString(_cursorIndexOfDateStart));
        _item.setDateEnd(_cursor.getString(_cursorIndexOfDateEnd));
        _item.setTimeStart(_cursor.getString(_cursorIndexOfTimeStart));
        _item.setTimeEnd(_cursor.getString(_cursorIndexOfTimeEnd));
        _item.setDuration(_cursor.getString(_cursorIndexOfDuration));
        _item.setWeekDays(_cursor.getString(_cursorIndexOfWeekDays));
        final int _tmp_6;
        // Every row here passed enabled = 1, so this decodes to true for each returned Event.
        _tmp_6 = _cursor.getInt(_cursorIndexOfEnabled);
        _item.setEnabled(_tmp_6 != 0);
        if (_cursor.isNull(_cursorIndexOfUserOwner)) {
          _item.setUserOwner(null);
        } else {
          _item.setUserOwner(_cursor.getInt(_cursorIndexOfUserOwner));
        }
        // lastExecution is either null or different from dateKey on every Event in this list.
        _item.setLastExecution(_cursor.getString(_cursorIndexOfLastExecution));
        _item.setShare(_cursor.getString(_cursorIndexOfShare));
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfAdmin);
        _item.setAdmin(_tmp_7 != 0);
        _item.setUser(_tmpUser);
        _item.setDevice(_tmpDevice);
        _item.setBlockingProfile(_tmpBlockingprofile);
        // Appended in timeStart order; for text times such as 07:00 and 21:30, the earlier one is
        // scheduled first.
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor and the pooled two-argument query are released on every exit.
      _cursor.close();
      _statement.release();
    }
  }
}
