/*
 * Reads and writes EventStat rows for a user. The abstract queries select stats by user, by
 * whether they are rated, by whether they are sent, or by rating band, and they delete a user's
 * sent stats. Tags come from BlockedAction rows joined on eventStatId, kept distinct, for ratings
 * 8 to 10 or 0 to 3, so ratings 4 to 7 appear in neither tag list. The two WithSubentities methods
 * run the unrated or rated query first and then fill in each stat's blocked actions through
 * blockedActionDao.
 */
package co.oblatia.kit.db.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;
import androidx.room.Update;

import co.oblatia.kit.activities.OfftimeApp;
import co.oblatia.kit.db.entities.EventStat;

import java.util.ArrayList;
import java.util.List;

/**
 * DAO for EventStat rows. The WithSubentities methods attach blocked actions with one extra query
 * per stat.
 */
@Dao
public abstract class EventStatDao {
    /**
     * Returns all of the user's stats, whatever their rated or sent state, and leaves blocked
     * actions unset.
     */
    @Query("SELECT * FROM EventStat where EventStat.userId = :userId")
    @Transaction
    public abstract List<EventStat> loadAllByUser(String userId);

    /**
     * Distinct tags for stats rated 8, 9 or 10.
     */
    @Query("SELECT DISTINCT tag From EventStat " +
            "left join BlockedAction on BlockedAction.eventStatId = EventStat.eventStatId " +
            "where rating in (10,9,8) and EventStat.userId = :userId ")
    @Transaction
    public abstract List<String> getTagExitoList(String userId);

//---------------------------------------------------------------

    @Query("SELECT DISTINCT tag From EventStat " +
            "left join BlockedAction on BlockedAction.eventStatId = EventStat.eventStatId " +
            "where rating in (0,1,2,3) and EventStat.userId = :userId ")
    @Transaction
    public abstract List<String> getTagInterrupcionList(String userId);
//---------------------------------------------------------------

    @Query("SELECT * FROM EventStat where sent is null and rated is null limit :limit")
    @Transaction
    public abstract List<EventStat> getAllNotSent(int limit);

//---------------------------------------------------------------

    @Query("SELECT * FROM EventStat where EventStat.userId = :userId and rated is null")
    @Transaction
    public abstract List<EventStat> getAllNotRatedByUser(String userId);

    /**
     * Runs one blocked-action query per unrated stat. An empty result gives a new empty list.
     */
    public List<EventStat> getAllNotRatedByUserWithSubentities(String userId) {
        List<EventStat> baseList = getAllNotRatedByUser(userId);

        // A new list is returned even when the query finds nothing, so callers never get the
        // query's own list back.
        List<EventStat> finalList = new ArrayList<>();
        if (!baseList.isEmpty()) {
            for (EventStat eventStat :
                    baseList) {
                // The actions are set on the objects the query returned, so the result holds those
                // same instances in query order.
                eventStat.setBlockedActions(OfftimeApp.get().getDB().blockedActionDao().getAllByEventStatId(eventStat.getEventStatId()));
                finalList.add(eventStat);
            }
        }

        return finalList;
    }
//---------------------------------------------------------------

    @Query("SELECT * FROM EventStat  where EventStat.userId = :userId and rated is not null")
    @Transaction
    public abstract List<EventStat> getAllRatedByUser(String userId);

    /**
     * Works like the unrated method but starts from stats whose rated column is not null. Each
     * stat costs one more query, so 5 rated stats take 6 queries in all.
     */
    public List<EventStat> getAllRatedByUserWithSubentities(String userId) {
        List<EventStat> baseList = getAllRatedByUser(userId);

        List<EventStat> finalList = new ArrayList<>();
        // When the query finds no rows, the loop is skipped and the empty new list is returned.
        if (!baseList.isEmpty()) {
            for (EventStat eventStat :
                    baseList) {
                // Each stat's blocked actions are replaced by the result of this lookup, keyed by
                // its eventStatId.
                eventStat.setBlockedActions(OfftimeApp.get().getDB().blockedActionDao().getAllByEventStatId(eventStat.getEventStatId()));
                finalList.add(eventStat);
            }
        }

        return finalList;
    }
//---------------------------------------------------------------

    @Query("SELECT * FROM EventStat ")
    @Transaction
    public abstract List<EventStat> getAll();
//---------------------------------------------------------------

    @Query("DELETE FROM EventStat where userId = :userId and sent is not null")
    @Transaction
    public abstract int deleteByUserId(Integer userId);
//---------------------------------------------------------------

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract long insert(EventStat eventStat);

    /**
     * REPLACE overwrites rows with the same primary key. The returned ids follow the input order.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract long[] insertAll(List<EventStat> events);
//---------------------------------------------------------------

    @Delete
    public abstract void delete(EventStat eventStat);
//---------------------------------------------------------------

    @Query("SELECT * FROM EventStat where EventStat.serverId = :id")
    @Transaction
    public abstract EventStat findByID(int id);
//---------------------------------------------------------------

}
