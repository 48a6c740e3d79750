/*
 * Room data access for the participant table. It reads every row or the rows of given events,
 * writes rows with insert-or-replace, and deletes rows singly, by event or by user.
 */
package co.oblatia.kit.db.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import co.oblatia.kit.db.entities.Participant;

import java.util.List;

@Dao
public interface ParticipantDao {
    @Query("SELECT * FROM participant")
    List<Participant> getAll();

    /**
     * Room expands the array into the IN list, so a row matches when its event id equals any
     * element; an empty array matches no row.
     */
    @Query("SELECT * FROM participant WHERE eventId_ParticipantFK IN (:eventIds)")
    List<Participant> findAllByEventIds(int[] eventIds);

    /**
     * Takes one id, so the IN list has a single element and this works as eventId_ParticipantFK =
     * eventIds.
     */
    @Query("SELECT * FROM participant WHERE eventId_ParticipantFK IN (:eventIds)")
    List<Participant> findAllByEventId(int eventIds);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<Participant> participants);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(Participant participant);

    @Delete
    void delete(Participant participant);

    @Query("DELETE FROM participant WHERE eventId_ParticipantFK = :eventId")
    int deleteByEventId(Integer eventId);

    @Query("DELETE FROM participant WHERE userId_ParticipantFK = :userId")
    int deleteByUserId(Integer userId);
}
