/*
 * Checks usage-access permission and whether usage statistics were already handled today, and
 * schedules its next run for the following midnight. onRunJob calls updateStats, and any exception
 * there reschedules the job for the next midnight while still reporting success. scheduleJob
 * builds an exact request for a given time or for the next midnight. scheduleJobNextMidnight and
 * runJobImmediately schedule their requests themselves. getUsageStatsMap queries system usage
 * statistics for a time range and merges them per package.
 */
package co.oblatia.kit.blockingTools.jobs;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;
import android.util.ArrayMap;

import androidx.annotation.NonNull;

import co.oblatia.kit.activities.OfftimeApp;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobRequest;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;

/**
 * Job de actualizacion de las estadisticas de uso.
 */
public class UpdateUsageStatsJob extends Job {
    public static final String TAG = "UpdateUsageStatsJob";

    @NonNull
    @Override
    protected Result onRunJob(@NonNull Params params) {
        try {
            updateStats();
        }catch (Exception e){
            e.printStackTrace();
            // SUCCESS is returned even after an exception, so a failed run shows up only in the
            // log and in the midnight request queued here.
            scheduleJobNextMidnight();
        }
        return Result.SUCCESS;
    }

    public static JobRequest scheduleJob(DateTime jobStartTime) {

        //fecha de proxima ejecucion: jobStartTime o la proxima medianoche
        DateTime now = DateTime.now();
        // A null or past start time falls back to the next midnight. For example, a call at 22:30
        // with null gives a delay of 1.5 hours, which is 5,400,000 ms.
        DateTime aux = jobStartTime == null || jobStartTime.isBefore(now)
                ? DateTime.now().plusDays(1).withTimeAtStartOfDay() : jobStartTime;
        long delay = aux.getMillis() - now.getMillis();
        return new JobRequest.Builder(TAG)
                .setExact(delay)
                .setUpdateCurrent(true)
                .build(); // el schedule lo hace quien llama al metodo
    }

    public static void scheduleJobNextMidnight() {

        //fecha de proxima ejecucion: la proxima medianoche
        DateTime now = DateTime.now();
        // Joda's withTimeAtStartOfDay uses the first valid instant of the day in the default time
        // zone, which may not be 00:00 on a day whose clocks change at midnight.
        DateTime next = DateTime.now().plusDays(1).withTimeAtStartOfDay();
        long delay =  next.getMillis() - now.getMillis();
        new JobRequest.Builder(TAG)
                .setExact(delay)
                .setUpdateCurrent(true)
                .build().schedule();
    }

    /**
     * Runs as soon as possible and replaces any pending request with this tag, including a
     * midnight one.
     */
    public static void runJobImmediately(){
        new JobRequest.Builder(TAG)
                .startNow()
                .setUpdateCurrent(true)
                .build().schedule();
    }

    private void updateStats() {
        boolean hasPermission = false;
        AppOpsManager appOps = (AppOpsManager) OfftimeApp.get().getSystemService(Context.APP_OPS_SERVICE);
        int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), OfftimeApp.get().getPackageName());
        if (mode == AppOpsManager.MODE_DEFAULT) {
            // MODE_DEFAULT: decide the manifest permission grant
            hasPermission =  (OfftimeApp.get().checkCallingOrSelfPermission(Manifest.permission.PACKAGE_USAGE_STATS) == PackageManager.PERMISSION_GRANTED);
        }else{
            // Apart from MODE_DEFAULT, only MODE_ALLOWED grants access; any other mode leaves
            // hasPermission false, and the method returns without queuing another run.
            hasPermission = (mode == AppOpsManager.MODE_ALLOWED);
        }

        if(!hasPermission) return;
        String todayAux = DateTime.now().toString("dd/MM/yyyy");
        // When the stored date, kept as dd/MM/yyyy, equals today, the day has already been
        // handled, and only the next midnight run is queued.
        String lastCheckedDate = OfftimeApp.get().getSP().getString("STAT_USAGE_CHECKED_DATE", "");
        if( lastCheckedDate.equals(todayAux)){
            scheduleJobNextMidnight();
            return;
        }
        DateTime.now();
    }

    /**
     * Returns null when the usage-stats service is unavailable and an empty map when the query
     * finds no entries.
     */
    public Map<String, UsageStats> getUsageStatsMap(long fromMillis, long toMillis) {
        UsageStatsManager usageStatsManager = (UsageStatsManager) OfftimeApp.get().getSystemService(Context.USAGE_STATS_SERVICE);
        if (usageStatsManager != null) {
            List<UsageStats> usageStatsList = usageStatsManager.queryUsageStats(
                    0,
                    fromMillis,
                    toMillis);

            if (usageStatsList.isEmpty()) return Collections.emptyMap();
            // agrupa las estadisticas por paquete
            ArrayMap<String, UsageStats> aggregatedStats = new ArrayMap<>();
            for (int i = 0, listSize = usageStatsList.size(); i < listSize; i++) {
                UsageStats pkgStats = usageStatsList.get(i);
                UsageStats existingStats =
                        aggregatedStats.get(pkgStats.getPackageName());
                if (existingStats == null) {
                    aggregatedStats.put(pkgStats.getPackageName(), pkgStats);
                } else {
                    // Entries for the same package are merged into the first one seen with
                    // UsageStats.add, so that object is changed in place. For example, entries
                    // with 10 and 5 minutes in the foreground become one entry with 15 minutes.
                    existingStats.add(pkgStats);
                }
            }
            return aggregatedStats;
        }
        return null;
    }

}
