/*
 * Checks Event's schedule rules against a fixed Joda clock. isNowActive decides whether a time
 * falls inside the event's window on one of its days, getWeekdaysString renders the week-day mask,
 * and getNextStartTime picks the next start. Every event begins on the 11th at midnight, and at()
 * pins the clock to the time under test. The @After hook then gives the following tests the system
 * clock back.
 */
package co.oblatia.kit.db.entities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules the schedule rests on: when an event is active, which week days it names, and when
 * it starts next. 2026-03-11 is a Wednesday.
 */
@RunWith(RobolectricTestRunner.class)
public class EventRulesTest {

    /**
     * Week days are a seven-character mask read Monday first, as weekDaysReadMondayFirst shows.
     * Null means a one-off event that occurs only on its start date.
     */
    private static Event event(String weekDays, String timeStart, String duration) {
        Event e = new Event();
        e.setDateStart("2026-03-11 00:00:00");
        e.setWeekDays(weekDays);
        e.setTimeStart(timeStart);
        e.setDuration(duration);
        return e;
    }

    /** Joda's clock, which the rules read for "now". */
    private static DateTime at(int day, int hour, int minute) {
        // The clock is pinned, not offset, so getNextStartTime, which reads "now" itself, sees
        // exactly this minute. The same time is returned for isNowActive.
        DateTime now = new DateTime(2026, 3, day, hour, minute);
        DateTimeUtils.setCurrentMillisFixed(now.getMillis());
        return now;
    }

    @After
    public void realClock() {
        DateTimeUtils.setCurrentMillisSystem();
    }

    @Test
    public void anEventIsActiveInsideItsWindowOnItsDays() {
        Event oneOff = event(null, "10:00", "01:30:00");
        // The window runs from 10:00 to 11:30. The start is inside and the end is outside, since
        // 11:30 is rejected. On the 12th, a one-off is not active even at 10:30.
        assertTrue(oneOff.isNowActive(at(11, 10, 30)));
        assertFalse(oneOff.isNowActive(at(11, 9, 59)));
        assertFalse(oneOff.isNowActive(at(11, 11, 30)));
        assertFalse(oneOff.isNowActive(at(12, 10, 30)));

        // The mask "0010000" names only Wednesday. The hour from 22:00 counts on the 11th and
        // again a week later on the 18th, but not on Tuesday the 10th.
        Event wednesdays = event("0010000", "22:00", "01:00:00");
        assertTrue(wednesdays.isNowActive(at(11, 22, 0)));
        assertTrue(wednesdays.isNowActive(at(18, 22, 59)));
        assertFalse(wednesdays.isNowActive(at(11, 23, 0)));
        assertFalse(wednesdays.isNowActive(at(10, 22, 30)));
    }

    @Test
    public void weekDaysReadMondayFirst() {
        assertEquals("Mon, Wed, Sun", event("1010001", "10:00", "01:00:00").getWeekdaysString());
        assertEquals("Every day", event("1111111", "10:00", "01:00:00").getWeekdaysString());
        // A one-off event with no week days renders as an empty string.
        assertEquals("", event(null, "10:00", "01:00:00").getWeekdaysString());
    }

    @Test
    public void theNextStartIsTheFirstListedDayWhoseStartHasNotPassed() {
        Event mondaysAndFridays = event("1000100", "09:00", "01:00:00");
        at(16, 8, 0); // a Monday before the start: today
        assertEquals(new DateTime(2026, 3, 16, 9, 0), mondaysAndFridays.getNextStartTime());
        at(11, 10, 0); // a Wednesday: Friday
        assertEquals(new DateTime(2026, 3, 13, 9, 0), mondaysAndFridays.getNextStartTime());
        at(15, 10, 0); // a Sunday: the next Monday
        assertEquals(new DateTime(2026, 3, 16, 9, 0), mondaysAndFridays.getNextStartTime());
        // A one-off event's next start is its own date and time, even though the pinned clock (the
        // 15th) is already past it.
        assertEquals(new DateTime(2026, 3, 11, 10, 0), event(null, "10:00", "01:00:00").getNextStartTime());
    }
}
