/*
 * Feeds a RecyclerView with event rows: setEventList swaps in a new list and refreshes,
 * onCreateViewHolder inflates the item_event layout through data binding and wraps its root in an
 * EventHolder, and onBindViewHolder passes the event at that position and the shared click
 * listener to EventHolder.bind. Users who are not premium see at most the first event, because
 * getItemCount caps the count at one.
 */
package co.oblatia.kit.activities.main.fragments.programFragments.adapters.dailyEvents;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import co.oblatia.kit.R;
import co.oblatia.kit.databinding.ItemEventBinding;
import co.oblatia.kit.db.entities.Event;
import co.oblatia.kit.utils.AppSafePreferences;

import java.util.List;

public class EventAdapter  extends RecyclerView.Adapter<EventHolder> {
    private static final String TAG = "EventAdapter";

    private final Context context;
    private List<Event> eventList;

    private View.OnClickListener onClickListenerEvent;


    public EventAdapter(Context context, View.OnClickListener onClickListenerEvent) {
        this.context = context;
        this.onClickListenerEvent = onClickListenerEvent;
    }

    public List<Event> getEventList() {
        return eventList;
    }

    /**
     * A null list is ignored, so the previous list and its rows stay shown.
     */
    public void setEventList(List<Event> list) {
        if (list!=null) {
            eventList = list;
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public EventHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {


        ItemEventBinding binding = DataBindingUtil.inflate(
                LayoutInflater.from(context), R.layout.item_event, parent, false);



        return new EventHolder(binding.getRoot());
    }

    @Override
    public void onBindViewHolder(@NonNull EventHolder holder, int position){
        holder.bind(eventList.get(position), onClickListenerEvent);

    }

    @Override
    public int getItemCount() {
        // Example: five events give 5 rows for a premium user and 1 row otherwise; a null or empty
        // list gives 0 for anyone.
        if (eventList == null || eventList.isEmpty()){
            return 0;
        } else {
            if (AppSafePreferences.isLoggedUserPremium()){
                return eventList.size();
            } else {
                return 1;
            }
        }
    }

    @Override
    public long getItemId(int i) {
        return eventList.get(i).getEventId();
    }
}
