/*
 * Groups one day's events for a sectioned list. It stores the date string and the list reference
 * exactly as given.
 */
package co.oblatia.kit.activities.main.fragments.programFragments.adapters.punctualEvents;

import co.oblatia.kit.db.entities.Event;

import java.util.List;

/**
 * One group of the one-off events list: a day in yyyy-MM-dd and the events that start on it.
 */
public class DateEventsItem {

    private String date;
    /**
     * The reference is kept, not copied, so changes to the caller's list show up here.
     */
    private List<Event> events;

    public DateEventsItem(String date, List<Event> events) {
        this.date = date;
        this.events = events;
    }

    public String getDate() {
        return date;
    }

    public List<Event> getEvents() {
        return events;
    }
}
