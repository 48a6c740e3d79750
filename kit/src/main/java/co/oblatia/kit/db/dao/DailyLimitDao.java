/*
 * Stores daily limits with their limited apps and reads them back per owner. A save upserts the
 * limit, tags its limited apps with the returned row id and inserts them; the list save repeats
 * this for each element. The two readers load all or only active limits and attach each limit's
 * apps. They delete any limit with no name, together with its apps, and return the rest sorted by
 * name without regard to case. Deletes remove a limit's apps before the limit row.
 */
package co.oblatia.kit.db.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;

import co.oblatia.kit.activities.OfftimeApp;
import co.oblatia.kit.db.entities.DailyLimit;
import co.oblatia.kit.db.entities.LimitedApp;

import java.util.ArrayList;
import java.util.List;

@Dao
abstract public class DailyLimitDao {

    String TAG = "DailyLimitDao";

    /**
     * REPLACE makes this an upsert: an existing limitId overwrites its row. The returned row id
     * becomes the key for the limited apps.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract long insert(DailyLimit limit);

    @Delete
    public abstract int delete(DailyLimit limit);

    @Query("SELECT * FROM dailylimit WHERE  limitUserOwner = :owner")
    public abstract List<DailyLimit> getAll(Integer owner);

    @Query("SELECT * FROM dailylimit WHERE  active = 1 and limitUserOwner = :owner")
    public abstract List<DailyLimit> getAllActive(Integer owner);

    @Query("SELECT * FROM dailylimit WHERE  limitId = :id LIMIT 1")
    public abstract DailyLimit getById(Integer id);


    /** single **/
    @Transaction
    public DailyLimit saveWithSubEntities(DailyLimit limit){
        if(limit == null){
            return limit;
        }


        // The row id is narrowed to int both for tagging the apps and for insertAll's second
        // argument. For example, a returned id of 12 links every app to limit 12.
        Long limitId = insert(limit);

        List<LimitedApp> limitedApps = limit.getLimitedAppList();
        // A null app list skips the app insert. This method deletes no existing limited apps.
        if(limit.getLimitedAppList() != null){
            limitedApps.forEach(app->app.setDailyLimitId(limitId.intValue()));

            OfftimeApp.get().getDB().limitedAppDao().insertAll(limit.getLimitedAppList(), limitId.intValue());
        }



        return limit;
    }

    /** bulk inserts **/
    @Transaction
    public List<DailyLimit> saveListWithSubentities(List<DailyLimit>  limits){
        // Null or empty input comes back as the same object.
        if(limits == null || limits.isEmpty()){
            return limits;
        }





        List<DailyLimit> ret = new ArrayList<>();

        for(int k=0;k< limits.size();k++){

            // Null elements return null from saveWithSubEntities and are left out of the result.
            DailyLimit rootEntityComp= saveWithSubEntities(limits.get(k));
            if(rootEntityComp != null){
                ret.add(rootEntityComp);
            }
        }
        return ret;
    }

    // queries
    @Transaction
    public List<DailyLimit> getAllDailyLimits(Integer owner){

        List<DailyLimit> dailyLimitList = getAll(owner);
        // An empty result returns early and skips the sort.
        if(dailyLimitList.isEmpty()) return dailyLimitList;

        List<DailyLimit> toBeReturned = new ArrayList<>();
        for(DailyLimit limit:dailyLimitList){

                // One app query per limit, keyed by its limitId.
                List<LimitedApp> limitedApps = OfftimeApp.get().getDB().limitedAppDao().getByLimitId(limit.getLimitId());
                limit.setLimitedAppList(limitedApps);


                // Deleting inside the loop is possible because the loop walks the list already
                // loaded in memory, not the table.
                if(limit.getLimitName() == null){
                    // delete since it doesn't have root info
                    deleteWithSubentities(limit);
                }else{
                    // ONLY add if there is a valid root
                    toBeReturned.add(limit);
                }

        }
        // Names are compared lowercased, so "alpha" sorts before "Beta". No name is null here,
        // because nameless limits were never added.
        toBeReturned.sort((dl1, dl2) -> dl1.getLimitName().toLowerCase().compareTo(dl2.getLimitName().toLowerCase()));
        return toBeReturned;
    }



    @Transaction
    public List<DailyLimit> getAllActiveDailyLimits(Integer owner){

        // Same flow as getAllDailyLimits, restricted to rows with active = 1.
        List<DailyLimit> dailyLimitList = getAllActive(owner);
        if(dailyLimitList.isEmpty()) return dailyLimitList;

        List<DailyLimit> toBeReturned = new ArrayList<>();
        for(DailyLimit limit:dailyLimitList){


            List<LimitedApp> limitedApps = OfftimeApp.get().getDB().limitedAppDao().getByLimitId(limit.getLimitId());
            limit.setLimitedAppList(limitedApps);

            if(limit.getLimitName() == null){
                // delete since it doesn't have root info
                deleteWithSubentities(limit);
            }else{
                // ONLY add if there is a valid root
                toBeReturned.add(limit);
            }

        }
        toBeReturned.sort((dl1, dl2) -> dl1.getLimitName().toLowerCase().compareTo(dl2.getLimitName().toLowerCase()));
        return toBeReturned;
    }

    @Transaction
    public int deleteWithSubentities(DailyLimit compound){

        // Returns the number of limited-app rows removed, not limit rows. For example, a limit
        // with 3 apps returns 3.
        int i = OfftimeApp.get().getDB().limitedAppDao().deleteByLimitId(compound.getLimitId());

        delete(compound);

        return i;
    }

    @Transaction
    public void deleteAllByOwner(Integer owner){

        // Unlike the readers, this removes every limit of the owner, named or not, apps first.
        List<DailyLimit> limits = getAll(owner);

        for(DailyLimit limit:limits){
            OfftimeApp.get().getDB().limitedAppDao().deleteByLimitId(limit.getLimitId());
            delete(limit);
        }

    }


}
