/*
 * Pairs one scheduled profile run with a display title and a source Uri whose scheme records where
 * the run came from: calendar, widget, recurring, manual, inviter or invitee. The static factories
 * build the ScheduledProfile and encode origin-specific ids into that Uri. The static getters
 * parse those ids back out, so the Uri layout written by each factory and the one read by its
 * getter must stay in step. All fields are final; instances travel as a Parcel or as JSON, which
 * the receiver stores in intent extras. Ordering by compareTo looks at start time only.
 */
package co.oblatia.lifestyle.core.schedule;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import co.oblatia.lifestyle.core.api2.models.Event;
import co.oblatia.lifestyle.core.calendar.CalendarProvider;
import co.oblatia.lifestyle.core.profile.Profile;
import co.oblatia.lifestyle.core.profile.ProfileProvider;
import co.oblatia.lifestyle.views.widget.WidgetInstance;

import org.json.JSONObject;

public class ScheduledEvent implements Parcelable, Comparable<ScheduledEvent> {
    public static final String TYPE_INVITER = "inviter";
    public static final String TYPE_INVITEE = "invitee";

    public static final String TYPE_CALENDAR = "calendar";
    public static final String TYPE_WIDGET = "widget";
    public static final String TYPE_RECURRING = "recurring";
    public static final String TYPE_MANUAL = "manual";
    public static final String TYPE_EXTERNAL = "external";

    /**
     * Gives "recurring:<id>" with no fragment, so each recurring schedule keeps the same source on
     * every occurrence, which the receiver's run-today and cancellation checks key on.
     */
    public static Uri buildSource(RecurringSchedule rs) {
        return Uri.fromParts(TYPE_RECURRING, Long.toString(rs.id), null);
    }

    /**
     * The end time is derived as nextStart plus rs.duration(); for example, nextStart 1000 and a
     * duration of 500 give the window 1000 to 1500.
     */
    public static ScheduledEvent recurringStart(RecurringSchedule rs,
                                                String profileName, long nextStart) {
        return new ScheduledEvent(profileName,
                new ScheduledProfile(rs.profileId, nextStart, nextStart + rs.duration()),
                buildSource(rs));
    }

    /**
     * The event id becomes the scheme-specific part and the calendar id the fragment, giving
     * "calendar:<eventId>#<calendarId>"; getCalendarEventId and getCalendarId read these two parts
     * back.
     */
    public static Uri buildSource(CalendarProvider.CalendarEvent calendarEvent) {
        return Uri.fromParts(TYPE_CALENDAR, Long.toString(calendarEvent.eventId), Long.toString(calendarEvent.calendarId));
    }

    public static ScheduledEvent manualSchedule(ScheduledProfile sp, String profileName) {
        // The source is built from the profile id, and then the start and end times are appended
        // as encoded path segments, the same way manualStart builds it.
        return new ScheduledEvent(profileName, sp, Uri.fromParts(TYPE_MANUAL,
                Long.toString(sp.profileId), null).buildUpon().appendEncodedPath(Long.toString(sp.startTime)).appendEncodedPath(Long.toString(sp.endTime)).build());
    }

    public static ScheduledEvent manualStart(Profile p, long start, long end) {
        return manualStart(p, start, end, false);
    }

    public static ScheduledEvent manualStart(Profile p, long start,
                                             long end, boolean isPostponement) {
        long profileId = p.getId();
        // The boolean is stored as an int, 1 for a postponement and 0 otherwise, because
        // ScheduledProfile keeps the flag in that form.
        return new ScheduledEvent(p.getName(),
                new ScheduledProfile(profileId, start, end, (isPostponement ? 1 : 0)),
                Uri.fromParts(TYPE_MANUAL, Long.toString(profileId), null).buildUpon().appendEncodedPath(Long.toString(start)).appendEncodedPath(Long.toString(end)).build());
    }

    public static ScheduledEvent inviterSchedule(Profile p, long start, long end, Event evt) {
        long profileId = p.getId();
        // The source is parsed from a plain string such as "inviter:1000/2000/event-7", so its
        // scheme matches TYPE_INVITER. No getter in this class reads the other parts back.
        return new ScheduledEvent(p.getName(),
                new ScheduledProfile(profileId, start, end, evt),
                Uri.parse("inviter" + ":" + start + "/" + end + "/" + "event" + "-" + evt.id));
    }

    public static ScheduledEvent inviteeSchedule(Profile p, long start, long end, Event evt) {
        long profileId = p.getId();
        // Same layout as inviterSchedule, except the scheme is "invitee" to match TYPE_INVITEE.
        return new ScheduledEvent(p.getName(),
                new ScheduledProfile(profileId, start, end, evt),
                Uri.parse("invitee" + ":" + start + "/" + end + "/" + "event" + "-" + evt.id));
    }

    public static ScheduledEvent calendarStart(CalendarProvider.CalendarEvent calendarEvent) {
        // The title comes from the calendar event rather than from a profile, and the profile is
        // the one linked to that event.
        return new ScheduledEvent(calendarEvent.title,
                new ScheduledProfile(calendarEvent.linkedProfileId, calendarEvent.startTime, calendarEvent.endTime),
                buildSource(calendarEvent));
    }

    public static ScheduledEvent widgetStart(WidgetInstance wi, String profileName, long start, long end) {
        // Gives "widget:<widgetId>#<durationId>". The receiver later reads the duration id back
        // from the fragment to compute the end time.
        return new ScheduledEvent(profileName, new ScheduledProfile(wi.profileId, start, end), Uri.fromParts(TYPE_WIDGET, Integer.toString(wi.widgetId), wi.durationId));
    }

    public static String getWidgetDuration(ScheduledEvent se) {
        // Returns null if the source carries no fragment.
        return se.source.getFragment();
    }

    public static long getWidgetId(ScheduledEvent se) {
        // Expects a widget source whose scheme-specific part is numeric; Long.parseLong throws
        // NumberFormatException otherwise.
        return Long.parseLong(se.source.getSchemeSpecificPart());
    }

    public static long getCalendarEventId(ScheduledEvent se) {
        return Long.parseLong(se.source.getSchemeSpecificPart());
    }

    /**
     * Falls back to 0 when the fragment is missing or not a number. For example, "calendar:12#3"
     * yields 3, while "calendar:12" yields 0.
     */
    public static long getCalendarId(ScheduledEvent se) {
        long calendarId = 0l;
        String fragment = se.source.getFragment();
        if (fragment != null) {
            try {
                calendarId = Long.parseLong(fragment);
            } catch (Exception e) {
                // ignore
            }
        }
        return calendarId;
    }

    public String getType() {
        // Returns one of this class's TYPE_ schemes. These differ from the receiver's "type.*"
        // constants, and createForcedStartIntent dispatches on this value.
        return source.getScheme();
    }

    public boolean runsDuring(long time) {
        // Both bounds are inclusive, so an event runs at exactly its start time and at exactly its
        // end time.
        return sp.startTime <= time && time <= sp.endTime;
    }

    public boolean startsDuring(long startTime, long endTime) {
        // Only the start time is tested against the inclusive range. An event that began before
        // startTime does not count, even if it is still running.
        return sp.startTime >= startTime && sp.startTime <= endTime;
    }

    public ScheduledEvent cloneToStartNow() {
        // The start is moved to now while the end and source are kept. The three-argument
        // constructor resets isPostponement to 0 and drops the Event.
        return new ScheduledEvent(this.title,
                new ScheduledProfile(this.sp.profileId, System.currentTimeMillis(), this.sp.endTime),
                source);
    }

    public ScheduledEvent cloneAndPostpone(int minutes) {
        ScheduledEvent clone = null;
        // The delay is converted from minutes to milliseconds; for example, 15 minutes adds
        // 900000.
        long delayedStartTime = sp.startTime + minutes * 60 * 1000;
        // Returns null when the delay would reach or pass the end, or when the profile no longer
        // exists. For example, a 30-minute window postponed by 30 minutes gives a delayed start
        // equal to the end, so the result is null.
        if (delayedStartTime < sp.endTime) {
            Profile p = ProfileProvider.getInstance().get(sp.profileId);
            if (p != null) {
                clone = manualStart(p, delayedStartTime, sp.endTime, true);
            }
        }
        return clone;
    }

    // ===========================================================
    // Fields
    // ===========================================================

    public final Uri source;
    /**
     * For calendar events this holds the calendar event title; for the other factories it holds
     * the profile name. Stop intents use an empty string.
     */
    public final String title;
    public final ScheduledProfile sp;

    // ===========================================================
    // Constructors
    // ===========================================================

    public ScheduledEvent(String title, ScheduledProfile sp, Uri source) {
        super();
        this.title = title;
        this.sp = sp;
        this.source = source;
    }

    // ===========================================================
    // Parcelable
    // ===========================================================
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here (sp, then title, then source string) must match the read order in
        // the Parcel constructor.
        dest.writeParcelable(sp, flags);
        dest.writeString(title);
        dest.writeString(source.toString());
    }

    public static final Creator<ScheduledEvent> CREATOR = new Creator<ScheduledEvent>() {
        @Override
        public ScheduledEvent createFromParcel(Parcel in) {
            return new ScheduledEvent(in);
        }

        @Override
        public ScheduledEvent[] newArray(int size) {
            return new ScheduledEvent[size];
        }
    };

    public ScheduledEvent(Parcel src) {
        // The fields are read in the same order writeToParcel wrote them.
        this.sp = src.readParcelable(ScheduledProfile.class.getClassLoader());
        this.title = src.readString();
        this.source = Uri.parse(src.readString());
    }

    // ===========================================================
    // Object methods
    // ===========================================================
    @Override
    public String toString() {
        return "[title:'" + title + "', " + sp.toString() + ", " + source.toString() + "]";
    }

    // ===========================================================
    // Comparable<ScheduledEvent>
    // ===========================================================
    @Override
    public int compareTo(ScheduledEvent another) {
        // Two events with equal start times compare as 0, whatever their profile, end time or
        // source, because startBefore uses a strict less-than.
        return sp.startBefore(another.sp) ? -1 : another.sp.startBefore(sp) ? 1 : 0;
    }

    // ===========================================================
    // Static methods
    // ===========================================================
    public static boolean isCalendarStart(Uri source) {
        return TYPE_CALENDAR.equals(source.getScheme());
    }

    // ===========================================================
    // Serialization
    // ===========================================================
    public JSONObject toJSON() {
        // Returns null if any put fails, for example when sp.toJSON() itself returns null.
        JSONObject ret = null;
        try {
            ret = new JSONObject().put("title", title)
                    .put("sp", sp.toJSON())
                    .put("source", source.toString());
        } catch (Exception e) {
            // nothing to do here
        }
        return ret;
    }

    public String toJSONString() {
        String ret = null;
        try {
            // When toJSON returns null, the resulting NullPointerException is caught here, so the
            // method returns null instead of throwing.
            ret = toJSON().toString();
        } catch (Exception e) {
            // nothing to do here
        }
        return ret;
    }

    public static ScheduledEvent fromJSON(JSONObject jsonData) {
        // Returns null if a key is missing or any step throws. This includes Gson errors that
        // propagate out of ScheduledProfile.fromJSON.
        ScheduledEvent ret = null;
        try {
            ret = new ScheduledEvent(jsonData.getString("title"),
                    ScheduledProfile.fromJSON((jsonData.getJSONObject("sp"))),
                    Uri.parse(jsonData.getString("source")));
        } catch (Exception e) {
            // nothing to do here
        }
        return ret;
    }

    public static ScheduledEvent fromJSONString(String jsonData) {
        // Returns null for text that is not valid JSON. onReceive treats a null result as an event
        // it could not parse.
        ScheduledEvent ret = null;
        try {
            ret = fromJSON(new JSONObject(jsonData));
        } catch (Exception e) {
            // nothing to do here
        }
        return ret;
    }

}
