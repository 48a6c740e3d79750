/*
 * Adapts one Event to the row layout through @Bindable getters. Each value is computed from the
 * event at read time and nothing is cached. Nothing here calls notifyPropertyChanged, so a change
 * to the event shows only when the row is bound again.
 */
package co.oblatia.kit.activities.main.fragments.programFragments.adapters.dailyEvents;

import android.view.View;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import co.oblatia.kit.db.entities.Event;

/**
 * Row model of one event: its name, the picture of its owner when the event is shared with
 * others, and a dimmed alpha while the event is disabled.
 */
public class EventHolderModel extends BaseObservable {

    private Event event;
    private View.OnClickListener onClickListener;

    public EventHolderModel(Event event, View.OnClickListener onClickListener) {
        this.event = event;
        this.onClickListener = onClickListener;
    }

    @Bindable
    public String getItemText() {
        return event.getName();
    }

    /**
     * 1.0 for an enabled event, 0.6 for a disabled one, as the daily limit rows do.
     */
    @Bindable
    public float getAlpha() {
        // The 0.6 dims the whole row while the event is disabled.
        return event.isEnabled() ? 1.0f : 0.6f;
    }

    /**
     * The owner's picture of an event that has participants, else null.
     */
    @Bindable
    public String getEventPicture() {
        // No participants (a null or empty list) or no user gives null, so an event shared with
        // nobody shows no picture.
        if (event.getParticipants() == null || event.getParticipants().isEmpty() || event.getUser() == null)
            return null;
        return event.getUser().getPicture();
    }

    @Bindable
    public boolean getTieneImagen() {
        // This goes through getEventPicture, so the picture and its visibility follow the same
        // null rules.
        return getEventPicture() != null;
    }

    @Bindable
    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }
}
