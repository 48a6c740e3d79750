/*
 * Declares the queries Room implements for the blocked_app table: reading all rows or those of one
 * profile or id, insert-or-replace writes, and deletes by entity, by profile or of every row.
 */
package co.oblatia.kit.db.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import co.oblatia.kit.db.entities.BlockedApp;

import java.util.List;

@Dao
public interface BlockedAppDao {
    @Query("SELECT * FROM blocked_app")
    List<BlockedApp> getAll();

    /**
     * A null profileId matches no rows under SQL comparison rules.
     */
    @Query("SELECT * FROM blocked_app WHERE profileId_FK_blockedAPPs IN (:profileId)")
    List<BlockedApp> loadByProfileId(Integer profileId);

    @Query("SELECT * FROM blocked_app WHERE blockedAppId IN (:mId)")
    BlockedApp findByID(int mId);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<BlockedApp> users);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(BlockedApp users);

    @Delete
    void delete(BlockedApp user);

    @Query("DELETE FROM blocked_app WHERE profileId_FK_blockedAPPs = :profileId")
    int deleteByProfileId(Integer profileId);

    @Query("DELETE FROM blocked_app")
    int deleteAll();
}
