/*
 * On a broadcast, checks the event saved as JSON under CURRENT_EVENT in shared preferences. If
 * that event is active now, BlockDeviceService is started in the foreground with the event and its
 * start date; otherwise the stale entry is removed. In that case, and when nothing is saved, the
 * next event is scheduled.
 */
package co.oblatia.kit.blockingTools;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.core.content.ContextCompat;

import co.oblatia.kit.activities.OfftimeApp;
import co.oblatia.kit.blockingTools.jobs.EventJobScheduler;
import co.oblatia.kit.db.entities.Event;

import org.joda.time.DateTime;

public class BootReceiver extends BroadcastReceiver {



    String TAG = "OFFTIME BootReceiver";
    @Override
    public void onReceive(final Context context, final Intent intent) {



        String currentEvent = OfftimeApp.get().getSP().getString("CURRENT_EVENT",null);
        if (currentEvent!=null) {

            try {
                Event event = Event.getFromJson(currentEvent);
                if (event.isNowActive(DateTime.now())) {


                    Log.d(TAG, "APP BLOCKED nNO FOREGROUND SERVICE-> Navigating to block screen");
                    // The start date defaults to now as dd/MM/yyyy HH:mm:ss and is replaced by an
                    // EVENT_START_DATE extra when the broadcast carries one.
                    String blockStartDate = DateTime.now().toString("dd/MM/yyyy HH:mm:ss");
                    if (intent.getExtras() != null) {
                        blockStartDate = intent.getExtras().getString("EVENT_START_DATE", blockStartDate);
                    }

                    Intent iService = new Intent(context, BlockDeviceService.class);

                    iService.putExtra("EVENT", currentEvent);
                    iService.putExtra("EVENT_START_DATE", blockStartDate);

                    iService.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Both branches start a foreground service; ContextCompat falls back to
                    // startService below Android O.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        context.startForegroundService(iService);
                    } else {
                        ContextCompat.startForegroundService(context,iService);

                    }
                } else {
                    OfftimeApp.get().getSP().edit().remove("CURRENT_EVENT").apply();
                    Log.d(TAG, "evento acabo estando movil apagado/app cerrada");

                    EventJobScheduler.scheduleNextEvent();
                }
            } catch (Exception e) {
                // A parse or start failure is printed and swallowed, so in that case no next event
                // is scheduled.
                e.printStackTrace();
            }
        }else{

            Log.d(TAG, "no habia evento, ignorando boot, no hay que iniciar offtime");
            EventJobScheduler.scheduleNextEvent();
        }
    }



}
