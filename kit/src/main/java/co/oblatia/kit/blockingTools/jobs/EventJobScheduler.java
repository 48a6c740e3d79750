/*
 * Chooses the one event that should be scheduled next for the logged-in user and hands it to
 * EventJob. scheduleNextEvent first cancels pending EventJob requests. It then prepares and loads
 * today's schedulable events on an I/O thread. Back on the main thread, it picks an event with
 * getClosestEvent and schedules it. Cancelling the tag first keeps requests for previously chosen
 * events from firing.
 */
package co.oblatia.kit.blockingTools.jobs;

import android.util.Log;

import co.oblatia.kit.activities.OfftimeApp;
import co.oblatia.kit.db.entities.Event;
import co.oblatia.kit.utils.AppSafePreferences;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.joda.time.DateTime;

public class EventJobScheduler {
    static String TAG = "EventJobScheduler";

    public static void scheduleNextEvent() {
        DateTime now = DateTime.now();
        String userId = AppSafePreferences.getSafePreference("LOGGED_ID");
        // Returns without scheduling when the stored id is missing, empty or -1; a non-numeric id
        // throws from parseInt.
        if( userId==null || userId.isEmpty() ) return;
        Integer loggedId = Integer.parseInt(userId);
        if (loggedId == -1) return;

        OfftimeApp.get().getJobManager().cancelAllForTag(EventJob.TAG);
        //1. obtengo los eventos sin eliminar
        String mysqlDate = now.toString("yyyy-MM-dd");
        Observable.fromCallable(() -> {
            OfftimeApp.get().getDB().eventDao().setupEventsForSchedule(loggedId,mysqlDate,false);
            List<Event> events = OfftimeApp.get().getDB().eventDao().getAllSchedulableEvents(loggedId,mysqlDate);
            return events;
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread()) // cambia el hilo, en el call del observer se hace UI
        .subscribe(
            //onSuccess, viene el list
            unblockedEvents -> {
                //2. me fijo si hay un evento activo, si no busco el mas cercano
                Event closeEvent = getClosestEvent(unblockedEvents);

                //3. si hay evento lo encolo
                if (closeEvent != null) {
                    Log.d(TAG, "Proximo evento->" + closeEvent.toString());
                    // Cancelled again because the first cancel ran before the asynchronous query,
                    // so a request added while the query ran would otherwise remain.
                    OfftimeApp.get().getJobManager().cancelAllForTag(EventJob.TAG);
                    EventJob.scheduleJob(closeEvent);
                }
            }

        );
    }

    /**
     * Returns the first event that is active now and has not executed today, or else the event
     * with the earliest next start time. For example, two inactive events starting at 10:00 and
     * 08:00 give the 08:00 one. On a tie, the earlier event in the list wins because isBefore is
     * strict. A null or empty list gives null.
     */
    private static Event getClosestEvent(List<Event> remainingEvents) {
        DateTime now = DateTime.now();
        Event nextEvent = null;
        if (remainingEvents != null && remainingEvents.size() > 0) {
            DateTime minutesDistance = null;

            for (Event event : remainingEvents) {
                if (event.isNowActive(now) && (event.getLastExecution()==null || (event.getLastExecution()!=null && !event.getLastExecution().equals(now.toString("yyyy-MM-dd"))))  ) {
                    return event;
                }
                else{
                    DateTime eventStartTime = event.getNextStartTime();
                    if (minutesDistance==null || eventStartTime.isBefore(minutesDistance)) {
                        nextEvent = event;
                        minutesDistance = eventStartTime;
                    }
                }
            }
        }
        return nextEvent;
    }
}
