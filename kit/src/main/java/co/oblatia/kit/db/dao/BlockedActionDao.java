/*
 * Room data-access object for the blocked_action table. Room generates the abstract insert, query
 * and delete methods. saveFromPreferences builds a record from the current statistics session held
 * in shared preferences and then inserts it.
 */
package co.oblatia.kit.db.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import co.oblatia.kit.activities.OfftimeApp;
import co.oblatia.kit.db.entities.BlockedAction;
import co.oblatia.kit.utils.AppSafePreferences;

import java.util.List;

import org.joda.time.DateTime;

@Dao
public abstract class BlockedActionDao {

    private static String TAG = "BlockedActionDAO";

    @Insert
    abstract long insert(BlockedAction blockedAction);

    @Insert
    abstract long[] insertAll(List<BlockedAction> menuEntity);

    @Query("SELECT * FROM blocked_action WHERE eventStatID_FK_blockedAction=:eventStatID_FK_blockedAction")
    abstract List<BlockedAction> getAllByEventStatId(Integer eventStatID_FK_blockedAction);

    @Query("SELECT * FROM blocked_action")
    abstract List<BlockedAction> getAll();

    @Query("SELECT * FROM blocked_action WHERE blockedActionId= :id")
    abstract BlockedAction findByID(int id);

    @Query("DELETE FROM blocked_action WHERE userId_FK_blockedAction= :userId")
    abstract int deleteByUserId(Integer userId);

    @Delete
    abstract void delete(BlockedAction blockedAction);

    /**
     * Returns the new row id, or -1 when no session is active (CURRENT_STAT_ID missing, so read as
     * -1) or when name is null or the text "null"; in those cases nothing is written.
     */
    public long saveFromPreferences(int type, String name, String packageName) {
        int idStat = OfftimeApp.get().getSP().getInt("CURRENT_STAT_ID", -1);
        if (idStat != -1) {
            if (name != null && !name.equals("null")) {
                // A missing session name is stored as an empty string rather than null.
                String nameEvent = OfftimeApp.get().getSP().getString("CURRENT_STAT_NAME", "");
                BlockedAction blockedAction = new BlockedAction();
                blockedAction.setEventStatID_FK_blockedAction(idStat);
                blockedAction.setEventName(nameEvent);
                blockedAction.setName(name);
                blockedAction.setType(type);
                blockedAction.setPackageName(packageName);
                blockedAction.setDate(DateTime.now());
                // The record carries the current time and the user id from AppSafePreferences when
                // it is inserted.
                blockedAction.setUserId_FK_blockedAction(AppSafePreferences.getUserIdInt());
                return insert(blockedAction);
            }
        }
        return -1L;
    }
}
