/*
 * Groups events by calendar day for an ExpandableListView: setParentDataSource buckets the events
 * by the date part of their start value, sorts the days oldest first and stores them as
 * DateEventsItem groups. Each day then becomes a header row from item_punctual_event_header and
 * each event a child row from item_event. Group and child counts are capped at one for users who
 * are not premium, so such users see only the first day and its first event. Views are inflated
 * fresh on every call and carry their item as tag so the shared click listener can find it.
 */
package co.oblatia.kit.activities.main.fragments.programFragments.adapters.punctualEvents;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import androidx.databinding.DataBindingUtil;

import co.oblatia.kit.R;
import co.oblatia.kit.activities.main.fragments.programFragments.adapters.dailyEvents.EventHolderModel;
import co.oblatia.kit.databinding.ItemEventBinding;
import co.oblatia.kit.databinding.ItemPunctualEventHeaderBinding;
import co.oblatia.kit.db.entities.Event;
import co.oblatia.kit.utils.AppSafePreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class EventsExpandableAdapter extends BaseExpandableListAdapter {

    private static final String TAG = "EventsExpandableAdapter";
    private Context context;
    private List<DateEventsItem> parentDataSource;//use this data source, as parent's group count
    private View.OnClickListener onClickEvent;

    public EventsExpandableAdapter(Context c, View.OnClickListener onClickEvent) {
        this.context = c;
        this.onClickEvent = onClickEvent;
    }

    /**
     * The grouping key is the text before the first space of getDateStart, so a value shaped
     * "yyyy-MM-dd HH:mm" falls under "yyyy-MM-dd"; the map from groupingBy has no set order, hence
     * the explicit sort afterwards.
     */
    public void setParentDataSource(List<Event> list){
        //use this list to aggregate and retrieve parentDataSource, then trigger notifyDataSetChanged

        List<DateEventsItem> items = new ArrayList<>();
        if (list != null && !list.isEmpty()){

            try {
                items =

                        list.stream()
                                .collect(
                                        Collectors.groupingBy(
                                                event -> event.getDateStart().split(" ")[0] /* in yyyy-mm-dd */
                                        )
                                )
                                .entrySet().stream()
                                .map(e -> new DateEventsItem(e.getKey(), /* date */ e.getValue() /* list of events*/))
                                .sorted((item1, item2) -> {
                                    // A formatter is built on each comparison; keys are parsed as
                                    // yyyy-MM-dd and compared, so the groups end up in ascending
                                    // date order.
                                    DateTimeFormatter dtf = DateTimeFormat.forPattern("yyyy-MM-dd");

                                    DateTime fecha1 = dtf.parseDateTime(item1.getDate());
                                    DateTime fecha2 = dtf.parseDateTime(item2.getDate());

                                    return fecha1.compareTo(fecha2);
                                })
                                .collect(Collectors.toList());
            } catch (Exception e){
                // Any failure, such as a null start value or a key that does not parse as
                // yyyy-MM-dd, leaves items as the empty list, so the adapter then shows no groups
                // rather than the previous ones.
                e.printStackTrace();
            }
        }

        parentDataSource = items;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        if (parentDataSource == null || parentDataSource.isEmpty())
            return 0;
        else {

            if (AppSafePreferences.isLoggedUserPremium())
                return parentDataSource.size();
            else
                return 1;
        }
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        if (parentDataSource == null || parentDataSource.get(groupPosition).getEvents() == null)
            return 0;
        else {
            if (parentDataSource.get(groupPosition).getEvents().isEmpty())
                return 0;
            else {

                // For a non-premium user every group reports one child, matching the single
                // visible group.
                if (AppSafePreferences.isLoggedUserPremium())
                    return parentDataSource.get(groupPosition).getEvents().size();
                else
                    return 1;
            }
        }
    }

    @Override
    public DateEventsItem getGroup(int groupPosition) {
        return  parentDataSource.get(groupPosition);
    }

    @Override
    public Event getChild(int groupPosition, int childPosition) {
        return parentDataSource.get(groupPosition).getEvents().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, which is why hasStableIds returns false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }


    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View v, ViewGroup parent) {

        // The recycled view v is not reused; a new header view is inflated on each call.
        ItemPunctualEventHeaderBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context),R.layout.item_punctual_event_header, parent,false);

        DateEventsItem dateEventsItem = this.getGroup(groupPosition);

        ParentHolderModel parentHM = new ParentHolderModel(dateEventsItem);
        binding.setParentHM(parentHM);
        binding.executePendingBindings();

        binding.getRoot().setTag(dateEventsItem);

        return binding.getRoot();
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View v, ViewGroup parent) {

        ItemEventBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_event, parent, false);

        Event event = this.getChild(groupPosition, childPosition);

        EventHolderModel hm = new EventHolderModel(event, onClickEvent);

        binding.setEventHM(hm);

        // Unlike the RecyclerView rows, the root itself gets the click listener here, and the tag
        // lets that listener read which event was tapped.
        binding.getRoot().setTag(event);
        binding.getRoot().setClickable(true);
        binding.getRoot().setFocusable(true);
        binding.getRoot().setOnClickListener(onClickEvent);
        binding.executePendingBindings();

        return binding.getRoot();
    }


    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets child rows receive clicks.
        return true;
    }
}
