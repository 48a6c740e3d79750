/*
 * Room data-access object for LimitedApp rows that keeps usage counters the same across every row
 * of a bundleId for the current user. updateAllAppUsage merges the stored rows with the new ones
 * and, for each bundle, picks the newest usage dated today or later. It copies that usage onto
 * every row of the bundle, then either rewrites everything or replaces one limit's rows. insertAll
 * only delegates to it, and the abstract queries cover direct reads, deletes and usage updates.
 */
package co.oblatia.kit.db.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;

import co.oblatia.kit.db.entities.LimitedApp;
import co.oblatia.kit.utils.AppSafePreferences;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.joda.time.DateTime;

@Dao
public abstract class LimitedAppDao {
    private String TAG = "LimitedAppDao";

    /**
     * Delegates to updateAllAppUsage, so every insert also re-stamps usage on all of the current
     * user's stored rows.
     */
    public long[] insertAll(List<LimitedApp> newapps, Integer limitId) {
        return updateAllAppUsage(newapps, limitId);
    }

    /**
     * Returns the row ids from the REPLACE batch insert. Stored rows are fetched for the user id
     * held in AppSafePreferences, not for limitId.
     */
    public long[] updateAllAppUsage(List<LimitedApp> newapps, Integer limitId) {
        //CAPTURO EL INICIO DEL DIA
        DateTime now = DateTime.now().withTimeAtStartOfDay();

        //CAPTURO TODOS LOS LIMITES GUARDADOS
        List<LimitedApp> oldApps = getAll(AppSafePreferences.getUserIdInt());

        //ADHIERO LOS NUEVOS LIMITES A LOS VIEJOS
        if (newapps != null && !newapps.isEmpty())
            oldApps.addAll(newapps);

        //Obtengo los BundleIds unicos
        List<String> uniqueBundles = oldApps.stream().map(l -> l.getBundleId()).distinct().collect(Collectors.toList());

        //POR CADA APP
        for (String bundleId :
                uniqueBundles) {
            //----------------------------------
            Long usageDateMillis = now.getMillis();
            // Defaults to the start of today with a count of 0, which is what a bundle keeps when
            // it has no usage from today or later.
            Long qty = 0L;

            // Among this bundle's rows that have both a date and a count, takes the latest date,
            // and on equal dates the larger count. For example, two rows at the same millis with
            // counts 5 and 12 give 12.
            Optional<LimitedApp> theLatestApp = oldApps
                    .stream()
                    .filter(a -> a.getBundleId().equals(bundleId) && a.getUsageDateMillis() != null && a.getUsageQty() != null) //FILTRO POR BUNDLE
                    .sorted(Comparator.comparing(LimitedApp::getUsageDateMillis).thenComparing(LimitedApp::getUsageQty).reversed())//ORDENO DEL MAS NUEVO AL MAS VIEJO
                    .findFirst(); // TOMO EL PRIMERO

            //SI ENCONTRE LIMITE
            if (theLatestApp.isPresent()) {
                //SI ES DE ESTE DIA/MAÑANA
                if (theLatestApp.get().getUsageDateMillis() >= now.getMillis()) {
                    // Only usage from the start of today or later is carried over; anything older
                    // falls back to the defaults, which resets counters each day.
                    usageDateMillis = theLatestApp.get().getUsageDateMillis();
                    qty = theLatestApp.get().getUsageQty();
                }
            }

            //SETEO ESA FECHA Y CANTIDAD PARA TODOS LOS DEL MISMO BUNDLEID
            final Long finalDate = usageDateMillis;
            final Long finalQty = qty;
            // Updates every row of this bundle, including the caller's newapps objects, since they
            // were added to the same list.
            oldApps.forEach(a -> {
                if (a.getBundleId().equals(bundleId)) {
                    a.setUsageDateMillis(finalDate);
                    a.setUsageQty(finalQty);
                }
            });

        }

        // With a limit id, that limit's rows are deleted first. Only rows whose bundle appears in
        // newapps are kept, and only if they belong to another limit or are one of the newapps
        // objects themselves, compared by identity. With null newapps nothing is inserted.
        if(limitId != null)
        {
            //1. SI ESTOY INSERTANDO NUEVOS LIMISTES DE UN EVENTO, ELIMINO LOS VIEJOS
            deleteByLimitId(limitId);

            //2. INSERTO SOLO LOS NUEVOS APPS CON EL NUEVO ID
            List<LimitedApp> filteredApps = new ArrayList<>();
            if(newapps != null)
            {
                for (LimitedApp limitedApp :
                        oldApps) {
                    if (newapps.stream().anyMatch(l->limitedApp.getBundleId().equals(l.getBundleId())) && (!limitId.equals(limitedApp.getDailyLimitId()) || newapps.stream().anyMatch(l -> l == limitedApp)))
                    {
                        filteredApps.add(limitedApp);
                    }
                }
            }
             oldApps = filteredApps;
        }


        // Without a limit id, every stored row plus the new ones is written again, and REPLACE
        // overwrites rows with the same primary key.
        return insertAllBD(oldApps);
    }

    @Query("DELETE FROM LimitedApp")
    @Transaction
    abstract int deleteAll();
    //=================================================================

    @Query("SELECT * FROM LimitedApp where limitId = :id")
    @Transaction
    abstract List<LimitedApp> getByLimitId(Integer id);
    //=================================================================

    @Query("SELECT LimitedApp.* FROM Limite " +
            "inner join LimitedApp on LimitedApp.limitId = Limite.limitId " +
            "where Limite.userId = :userId")
    @Transaction
    public abstract List<LimitedApp> getAll(Integer userId);
    //=================================================================

    @Query("DELETE FROM LimitedApp where limitId = :limitId")
    @Transaction
    abstract int deleteByLimitId(Integer limitId);
    //=================================================================

    @Query("UPDATE LimitedApp SET usageDateMillis = :usageDateMillis, usageQty = :usageQty where bundleId=:bundleId and limitId = :limitId")
    @Transaction
    public abstract int addAppUsage(String bundleId, long usageDateMillis, long usageQty, int limitId);
    //=================================================================

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract long insert(LimitedApp limitedApp);
    //=================================================================

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract long[] insertAllBD(List<LimitedApp> limitedApps);
    //=================================================================

    @Delete()
    abstract void delete(LimitedApp limitedApp);
    //=================================================================

    @Query("SELECT * FROM LimitedApp where limitedAppId = :id")
    @Transaction
    abstract LimitedApp findByID(int id);
    //=================================================================

}
