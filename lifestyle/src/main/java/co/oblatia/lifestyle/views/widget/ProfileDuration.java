/*
 * The duration choices offered by the widget, each with a stable id, a display label and an end
 * time computed from the current clock. getDurations builds the eight choices once, using
 * GlobalContext's context, and indexes them by id. get(id) uses that index to turn a stored
 * durationId back into a duration. Fixed adds a set length to now, UntilFullHours truncates to the
 * current hour and adds N hours, and UntilHour ends at the next occurrence of a given clock hour.
 */
package co.oblatia.lifestyle.views.widget;

import android.content.Context;

import co.oblatia.lifestyle.R;
import co.oblatia.lifestyle.core.ctx.GlobalContext;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Profile duration data object.
 */
public abstract class ProfileDuration {
    /**
     * Built lazily on the first call, so labels keep the strings and locale in effect at that
     * time.
     */
    private static ProfileDuration[] durations;
    private static Map<String, ProfileDuration> durationsMap;

    public static ProfileDuration[] getDurations() {
        if (durations == null) {
            Context ctx = GlobalContext.getCtx();
            durations = new ProfileDuration[]{
                    new Fixed(ctx, 15, TimeUnit.MINUTES),
                    new Fixed(ctx, 25, TimeUnit.MINUTES),
                    new Fixed(ctx, 45, TimeUnit.MINUTES),
                    new UntilFullHours(ctx, 1, R.string.widget_duration_hour),
                    new UntilFullHours(ctx, 2, R.string.widget_duration_2hour),
                    new UntilHour(ctx, 17),
                    new UntilHour(ctx, 23),
                    new UntilHour(ctx, 8)
            };
            // Ids must be unique, or a later entry replaces an earlier one in the map.
            durationsMap = new HashMap<>();
            for (ProfileDuration pd : durations) {
                durationsMap.put(pd.getId(), pd);
            }
        }
        return durations;
    }

    /**
     * Ids are saved in WidgetInstance, so changing an id format makes get return null for widgets
     * that were configured before the change.
     */
    public abstract String getId();

    public abstract String getLabel();

    public abstract long getEndTime();

    @Override
    public String toString() {
        return getLabel();
    }

    public static class Fixed extends ProfileDuration {
        private final long duration;
        private final String label;
        private final String id;


        public Fixed(Context ctx, long duration, TimeUnit unit) {
            // For 15 MINUTES the label shows 15, the duration becomes 900000 ms and the id is
            // "Fixed-15-MINUTES".
            label = String.format(ctx.getString(R.string.widget_duration_fixed), duration);
            this.duration = TimeUnit.MILLISECONDS.convert(duration, unit);
            this.id = "Fixed-" + duration + "-" + unit.name();
        }

        @Override
        public String getLabel() {
            return label;
        }

        @Override
        public long getEndTime() {
            // The end is counted from the moment of the call, not from configuration time.
            return System.currentTimeMillis() + duration;
        }

        public String getId() {
            return id;
        }
    }

    public static class UntilFullHours extends ProfileDuration {
        private final int howManyHours;
        private final String label;

        public UntilFullHours(Context ctx, int howManyHours, int strResId) {
            this.howManyHours = howManyHours;
            this.label = ctx.getString(strResId);

        }

        @Override
        public String getLabel() {
            return label;
        }

        @Override
        public long getEndTime() {
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.MILLISECOND, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MINUTE, 0);
            // Seconds and minutes are zeroed first. At 10:40 with one hour the end is 11:00, and
            // with two hours it is 12:00; Calendar carries past midnight into the next day.
            cal.add(Calendar.HOUR_OF_DAY, howManyHours);
            return cal.getTimeInMillis();
        }

        @Override
        public String getId() {
            return "UntilFullHour-" + howManyHours;
        }
    }

    public static class UntilHour extends ProfileDuration {
        private final int dayHour;
        private final String label;
        /**
         * The pattern "ha" gives the hour and the am/pm marker, for example 5PM; one formatter is
         * shared by all instances.
         */
        private static SimpleDateFormat sdf = new SimpleDateFormat("ha", Locale.getDefault());


        public UntilHour(Context ctx, int dayHour) {
            this.dayHour = dayHour;
            Calendar cal = Calendar.getInstance();
            // Only the hour is set, and the "ha" pattern shows nothing else, so the current
            // minutes do not matter for the label.
            cal.set(Calendar.HOUR_OF_DAY, dayHour);
            label = String.format(ctx.getString(R.string.widget_duration_until_abs),
                    sdf.format(cal.getTime()));
        }

        @Override
        public String getLabel() {
            return label;
        }

        @Override
        public long getEndTime() {
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.MILLISECOND, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MINUTE, 0);
            // With dayHour 17 at 14:xx, nextHour is 3, giving 17:00 today. With dayHour 8 at
            // 14:xx, it is -6, so one day is added and six hours are taken off, giving 08:00
            // tomorrow. At 17:xx with dayHour 17 it is 0, giving 17:00 tomorrow.
            int nextHour = dayHour - cal.get(Calendar.HOUR_OF_DAY);
            if (nextHour < 0) {
                cal.add(Calendar.DAY_OF_MONTH, 1);
                cal.add(Calendar.HOUR_OF_DAY, nextHour);
            } else if (nextHour == 0){
                cal.add(Calendar.DAY_OF_MONTH, 1);
            } else {
                cal.add(Calendar.HOUR_OF_DAY, nextHour);
            }
            return cal.getTimeInMillis();
        }

        @Override
        public String getId() {
            return "UntilHour-" + dayHour;
        }
    }

    public static ProfileDuration get(String id) {
        // Ensures the map exists before the lookup; an unknown id returns null.
        getDurations(); // fill the map
        return durationsMap.get(id);
    }
}
