/*
 * Keeps blocking profiles in step with their blocked-app rows. Room supplies the abstract query
 * methods. The @Transaction methods combine those queries with the blocked-app and event DAOs,
 * reached through the app-wide database handle. A save upserts the profile to learn its row id,
 * replaces its blocked apps under that id and then refreshes its events. Deletes remove blocked
 * apps before the profile rows.
 */
package co.oblatia.kit.db.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;

import co.oblatia.kit.activities.OfftimeApp;
import co.oblatia.kit.db.entities.BlockedApp;
import co.oblatia.kit.db.entities.BlockingProfile;

import java.util.ArrayList;
import java.util.List;

@Dao
abstract public class BlockingProfileDao {

    String TAG = "BlockingProfileDao";

    /**
     * REPLACE lets one call both create and update: an existing profileId overwrites its row. The
     * return value is the SQLite row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract long insert(BlockingProfile profile);

    /** single profile with subentities **/
    @Transaction
    public BlockingProfile saveBlockingProfileWithSubEntities(BlockingProfile profile){
        if(profile == null){
            return null;
        }
        // The row id is narrowed to int and written back so the blocked apps and events below use
        // it. For example, an insert returning 7 sets profileId 7 before the apps are tagged.
        Long profileId = insert(profile);
        profile.setProfileId(Integer.valueOf(profileId.intValue()));
        List<BlockedApp> blockedAPPs = profile.getBlockedApps();

        //delete old blocked app
        OfftimeApp.get().getDB().blockedAppDao().deleteByProfileId(profile.getProfileId());
        // Because of the delete above, the saved list replaces the stored one instead of adding to
        // it. A null list leaves the profile with no blocked apps.
        if(blockedAPPs != null){
            blockedAPPs.forEach(app->app.setProfileId_FK_blockedAPPs(profile.getProfileId()));
            OfftimeApp.get().getDB().blockedAppDao().insertAll(blockedAPPs);
        }
        // Events are updated last, with the profile's final id.
        OfftimeApp.get().getDB().eventDao().updateEventsByProfile(profile);

        return profile;
    }



    @Delete
    public abstract int delete(BlockingProfile blockingProfile);

    /**
     * Blocked apps go first so no app row keeps the removed profile's id.
     */
    public void deleteProfile(BlockingProfile blockingProfile) {

        OfftimeApp.get().getDB().blockedAppDao().deleteByProfileId(blockingProfile.getProfileId());
        delete(blockingProfile);
    }


    @Query("DELETE FROM blockingprofile")
    public abstract int deleteAll();

    /**
     * Removes every blocked app and every profile, whatever the owner.
     */
    public void deleteAllProfiles(BlockingProfile blockingProfile) {

        OfftimeApp.get().getDB().blockedAppDao().deleteAll();
        deleteAll();
    }

    @Query("SELECT * FROM blockingprofile WHERE  profileUserOwner = :owner")
    public abstract List<BlockingProfile> getAllByOwner(String owner);

    /**
     * Runs one extra query per profile to attach its blocked apps. An owner with no profiles gives
     * an empty list.
     */
    @Transaction
    public List<BlockingProfile> getAllByOwnerWithSubEntities(String owner){
        List<BlockingProfile> blockingProfileList = getAllByOwner(owner);
        List<BlockingProfile> ret = new ArrayList<>();


        for(BlockingProfile profile:blockingProfileList ){

            List<BlockedApp> blockedAppList = OfftimeApp.get().getDB().blockedAppDao().loadByProfileId(profile.getProfileId());
            profile.setBlockedApps(blockedAppList);

            ret.add(profile);

        }

        return ret;
    }


    @Query("SELECT * FROM blockingprofile WHERE  profileId = :id LIMIT 1")
    public abstract BlockingProfile getByID(Integer id);

    @Transaction
    public BlockingProfile getByProfileIdWithSubentities(Integer profileId){


        // An unknown id returns null before any blocked-app query.
        BlockingProfile profile = getByID(profileId);
        if(profile == null){
            return null;
        }
        List<BlockedApp> blockedApps = OfftimeApp.get().getDB().blockedAppDao().loadByProfileId(profile.getProfileId());
        profile.setBlockedApps(blockedApps);

        return profile;
    }

    @Query("DELETE FROM blockingprofile where profileId = :profileId")
    public abstract int deleteById(int profileId);

    /** bulk profiles with subentities **/
    @Transaction
    public List<BlockingProfile> saveBlockingProfileListWithSubEntities(List<BlockingProfile> profileList){
        // Null or empty input is returned as the same object, not a new list.
        if(profileList == null || profileList.isEmpty()){
            return profileList;
        }

        List<BlockingProfile> ret = new ArrayList<>();

        for(int k=0;k< profileList.size();k++){

            // Null elements come back null from the single save and are left out of the result.
            BlockingProfile rootEntityComp= saveBlockingProfileWithSubEntities(profileList.get(k));
            if(rootEntityComp != null){
                ret.add(rootEntityComp);
            }
        }
        return ret;
    }


    @Transaction
    public void deleteAllByOwnerWithSubentities(Integer owner){

        // A null owner deletes nothing. Otherwise the id is turned into decimal text, e.g. 42
        // becomes "42", to fit getAllByOwner's String parameter.
        if(owner==null){
            return;
        }
        List<BlockingProfile> allProfiles = getAllByOwner(owner+"");

        for(BlockingProfile prof:allProfiles){
            OfftimeApp.get().getDB().blockedAppDao().deleteByProfileId(prof.getProfileId());
            delete(prof);
        }

    }
}
