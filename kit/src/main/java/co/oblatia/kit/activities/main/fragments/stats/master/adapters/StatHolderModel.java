/*
 * Bindable view model for one statistics row. It exposes the event, the click listener and a
 * time-range text built from the start date and the real duration. It also has a static helper
 * that tints a card by the event's state.
 */
package co.oblatia.kit.activities.main.fragments.stats.master.adapters;

import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import co.oblatia.kit.BR;
import co.oblatia.kit.R;
import co.oblatia.kit.activities.OfftimeApp;
import co.oblatia.kit.db.entities.EventStat;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

public class StatHolderModel extends BaseObservable {

    private EventStat eventStat;

    /**
     * Zero shows only the times; any other value puts the start date in front of them.
     */
    private int modo;

    private View.OnClickListener onClickListener;


    public StatHolderModel(EventStat eventStat, int modo, View.OnClickListener onClickEditEventStat) {
        this.modo = modo;
        setEventStat(eventStat);
        setOnClickListener(onClickEditEventStat);
    }

    @Bindable
    public EventStat getEventStat() {
        return eventStat;
    }
    public void setEventStat(EventStat eventStat) {
        this.eventStat = eventStat;
        notifyPropertyChanged(BR.event);
    }
    @Bindable
    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }
    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        notifyPropertyChanged(BR.onClickListener);
    }

    @Bindable
    public String getItemText() {
        String txt = "";

        // The end time is not stored but derived: the start plus the real duration in seconds.
        DateTime fechaFinReal = eventStat.getFechaIniDT().plusSeconds(eventStat.getDuracionReal());

        if (modo != 0) txt += eventStat.getFechaIniDT().toString(DateTimeFormat.mediumDate()) + " - ";

        // Example: with modo 0, a 10:00 start and a real duration of 5400 seconds give "10:00 ",
        // then the to string, then " 11:30". With modo 1, the medium-format start date and " - "
        // come first.
        txt += eventStat.getFechaIniDT().toString("HH:mm") + " " + OfftimeApp.get().getString(R.string.to) + " " + fechaFinReal.toString("HH:mm");
        return txt;
    }

    /**
     * State 0 maps to red, 1 to yellow and 2 to green; any other state keeps the red default set
     * on the first line.
     */
    public static void setColor(CardView view, EventStat eventStat){
        int color = OfftimeApp.get().getColor(R.color.red_chart);
        if (eventStat.getEstado()==0) color = OfftimeApp.get().getColor(R.color.red_chart);
        else if (eventStat.getEstado()==1) color = OfftimeApp.get().getColor(R.color.yellow_chart);
        else if (eventStat.getEstado()==2) color = OfftimeApp.get().getColor(R.color.green_chart);

        view.getBackground().setTint(color);
    }


}
