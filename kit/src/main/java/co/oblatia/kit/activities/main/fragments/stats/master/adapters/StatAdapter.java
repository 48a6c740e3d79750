/*
 * Keeps the event statistics for a RecyclerView and a second list of the rows actually shown. That
 * shown list is rebuilt whenever the data or the state filter changes: it is filtered by state,
 * sorted newest start first, and the whole view is refreshed. Rows are inflated with data binding,
 * and StatHolder fills each one with its item, the display mode and the shared click listener.
 */
package co.oblatia.kit.activities.main.fragments.stats.master.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import co.oblatia.kit.R;
import co.oblatia.kit.databinding.ItemStatBinding;
import co.oblatia.kit.db.entities.EventStat;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

public class StatAdapter extends RecyclerView.Adapter<StatHolder> {

    private static final String TAG = "EventStatAdapter";
    private final Context context;
    private List<EventStat> eventList;
    private List<EventStat> eventListPantalla;
    private View.OnClickListener onClickListenerEventStat;
    /**
     * State value that rows must match; null shows every row.
     */
    private Integer filtro;

    private int modo;

    public StatAdapter(Context context, View.OnClickListener onClickListenerEventStat) {
        this.context = context;
        this.onClickListenerEventStat = onClickListenerEventStat;
    }

    public List<EventStat> getEventStatList() {
        return eventList;
    }
    /**
     * A null list keeps the one set before, but the mode is still updated and the shown list
     * rebuilt.
     */
    public void setEventStatList(List<EventStat> eventList, int modo) {
        this.modo = modo;
        if (eventList != null) this.eventList = eventList;
        filtrarLista();
    }
    public void setFiltro(Integer estado) {
        this.filtro = estado;
        filtrarLista();
    }
    public void filtrarLista() {
        eventListPantalla = new ArrayList<>();

        // Aplico filtros
        if (filtro!=null) {
            // Estado
            eventListPantalla = eventList.stream()
                    .filter(eventStat -> eventStat.getEstado()==filtro.intValue())
                    .collect(Collectors.toList());
        }else{
            // With no filter, the shown list is the same object as eventList, so the sort below
            // reorders the list the caller passed in.
            eventListPantalla = eventList;
        }

        // ordenamos de mas reciente a menos reciente
        if (eventListPantalla!=null){
            // Reversing the ascending start-date comparator puts the latest start first: starts at
            // 09:00, 12:00 and 10:00 show as 12:00, 10:00, 09:00.
            Comparator c = (Comparator<EventStat>) (e1, e2) -> e1.getFechaIniDT().compareTo(e2.getFechaIniDT());
            eventListPantalla.sort(c.reversed());
        }
        // The whole list is refreshed, since filtering and sorting can move or drop any row.
        notifyDataSetChanged();
    }

    @Override
    public StatHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        ItemStatBinding binding = DataBindingUtil.inflate(
                layoutInflater, R.layout.item_stat, viewGroup, false);
        return new StatHolder(binding.getRoot());
    }

    @Override
    public void onBindViewHolder(StatHolder holder, int i) {
        holder.bind(eventListPantalla.get(i), modo, onClickListenerEventStat);

    }

    @Override
    public int getItemCount() {
        // A null shown list, as before any data is set, reports zero rows.
        return (eventListPantalla == null || eventListPantalla.isEmpty()) ? 0 : eventListPantalla.size();
    }

}
