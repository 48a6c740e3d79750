/*
 * Starts the device-blocking foreground service when a scheduled event begins. scheduleJob
 * serialises an event and its start date into job extras. It schedules an immediate run when the
 * event is active now and has not run today, or an exact run at its next start time. onRunJob
 * reads those extras back and passes them unchanged to BlockDeviceService, unless that service is
 * already in the foreground.
 */
package co.oblatia.kit.blockingTools.jobs;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import co.oblatia.kit.blockingTools.BlockDeviceService;
import co.oblatia.kit.db.entities.Event;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.support.PersistableBundleCompat;
import com.fasterxml.jackson.core.JsonProcessingException;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;

public class EventJob extends Job {
    public static final String TAG = "EventJob";

    @NonNull
    @Override
    protected Result onRunJob(@NonNull Params params) {
        String eventJSON = params.getExtras().getString("EVENT", null);
        String eventStartDateJSON = params.getExtras().getString("EVENT_START_DATE", null);
        // Both extras are required; a request missing either one fails rather than starting the
        // service with partial data.
        if (eventJSON == null || eventStartDateJSON == null) {
            return Result.FAILURE;
        }
        // This check keeps a second start intent from reaching a service that is already in the
        // foreground.
        if (!iBlockDeviceRunning()) {
            Intent blockIntent = new Intent(getContext(), BlockDeviceService.class);
            blockIntent.putExtra("EVENT", eventJSON);
            blockIntent.putExtra("EVENT_START_DATE", eventStartDateJSON);
            // From Android O, a service started from the background must be started with
            // startForegroundService; ContextCompat handles older versions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                getContext().startForegroundService(blockIntent);
            else
                ContextCompat.startForegroundService(getContext(), blockIntent);
        }
        return Result.SUCCESS;
    }

    static void scheduleJob(Event event) {
        DateTime now = DateTime.now();
        DateTime eventStart = event.getNextStartTime();
        // The delay is negative when the next start is already past. For example, a start at 09:00
        // with now at 09:05 gives -300,000 ms, and such an event is scheduled only through the
        // active-now branch.
        long delay = eventStart.getMillis() - now.getMillis();
        // The event counts as active now only if it has not already executed today, which is
        // checked by comparing lastExecution with today formatted as yyyy-MM-dd.
        boolean userIsWithinTwelvePMAndEvent = event.isNowActive(now) && (event.getLastExecution()==null || !event.getLastExecution().equals(now.toString("yyyy-MM-dd")) );

        PersistableBundleCompat bundle = new PersistableBundleCompat();
        try {
            bundle.putString("EVENT", Event.toJson(event));
            bundle.putString("EVENT_START_DATE", eventStart.toString("dd/MM/yyyy HH:mm:ss"));
        } catch (JsonProcessingException e) {
            e.printStackTrace();
            return;
        }

        if (userIsWithinTwelvePMAndEvent) {
            //indico a la App que utilizar como fecha de inicio de evento el dia de hoy
            bundle.putString("EVENT_START_DATE", eventStart.withDate(LocalDate.now()).toString("dd/MM/yyyy HH:mm:ss"));

            new JobRequest.Builder(TAG)
                    .startNow()
                    .setUpdateCurrent(true) //update the event if need
                    .addExtras(bundle)
                    .build()
                    .schedule();

        } else if (delay >= 0) {
            new JobRequest.Builder(TAG)
                    .setExact(delay)
                    .setUpdateCurrent(true) //update the event if need
                    .addExtras(bundle)
                    .build()
                    .schedule();
        }
    }

    /**
     * Finds the service by class name among the running services and reports whether it runs in
     * the foreground, so an instance running in the background counts as not running.
     */
    private boolean iBlockDeviceRunning() {
        ActivityManager manager =
                (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (BlockDeviceService.class.getName()
                    .equals(service.service.getClassName())) {

                return service.foreground;
            }
        }
        return false;
    }


}
