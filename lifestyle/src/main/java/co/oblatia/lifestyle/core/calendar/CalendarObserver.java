/*
 * Singleton content observer that reschedules profile events when observed data changes, by asking
 * ProfileScheduler for the next incoming one.
 */
package co.oblatia.lifestyle.core.calendar;

import android.database.ContentObserver;

import co.oblatia.lifestyle.core.ctx.GlobalContext;
import co.oblatia.lifestyle.core.schedule.ProfileScheduler;

public class CalendarObserver extends ContentObserver {

    private static CalendarObserver instance;
    public static String TAG = "CalendarObserver";

    public static synchronized CalendarObserver getInstance() {
        if (instance == null) {
            instance = new CalendarObserver();
        }

        return instance;
    }

    private CalendarObserver() {
        super(null);
    }

    @Override
    public void onChange(boolean selfChange) {
        // Changes flagged as self-caused are ignored; others reschedule using the application-wide
        // context.
        if (!selfChange) {
            ProfileScheduler.getInstance(GlobalContext.getCtx()).scheduleNextIncoming();
        }
    }

}
