/*
 * Backs an expandable list of event log items. Each group row is drawn by the item itself, and its
 * expanded rows are the item followed by its children. Group views come from each item's own
 * layout, and child views share one notification layout. Both are bound by handing the row to the
 * item and asking it to initialize. Child positions are offset by one so that position 0 repeats
 * the group item, and expand and collapse events are passed on to the item.
 */
package co.oblatia.lifestyle.views.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import co.oblatia.lifestyle.R;
import co.oblatia.lifestyle.views.holders.EventLogItem;

import java.util.ArrayList;
import java.util.List;

public class EventListAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<EventLogItem> groupList;
    private List<Boolean> isExpanded;

    public EventListAdapter(Context ctx,  List<EventLogItem> groups){
        this.context = ctx;
        // The caller's list is held as is, not copied.
        this.groupList = groups;
        this.isExpanded = new ArrayList<>(groups.size());
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Position 0 returns the group item itself and position n returns children[n-1], so for an
        // item with children [a, b], positions 0, 1 and 2 give the item, a and b. Null children
        // means no child rows, which matches the zero count below.
        Object child = groupList.get(groupPosition);
        List<? extends EventLogItem> children = ((EventLogItem) child).getChildren();
        if(children == null) return null;
        if(childPosition == 0) return child;
        return children.get(childPosition - 1);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are child positions, so they are unique only within one group.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.li_event_notification, null);
        }
        // The row is handed to the item before initializeChildView binds into it. For position 0
        // this is the group item itself, now given a child row.
        EventLogItem childview = (EventLogItem) getChild(groupPosition, childPosition);
        childview.setRow(view);
        childview.initializeChildView();
        return view;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<? extends EventLogItem> children =
                groupList.get(groupPosition).getChildren();
        // The extra one counts the group item shown as the first child, so two children give three
        // rows and null children give none.
        return children == null ? 0 : children.size()+1;
    }

    @Override
    public Object getGroup(int groupPosition) { return groupList.get(groupPosition); }

    @Override
    public int getGroupCount() {
        return groupList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        EventLogItem entityItem = groupList.get(groupPosition);
        LayoutInflater infalInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A fresh row is inflated every time instead of reusing convertView, because each item may
        // use its own layout id and a recycled row could come from a different layout.
        convertView = infalInflater.inflate(entityItem.getLayoutResourceId(), parent, false);
        entityItem.setRow(convertView);
        entityItem.initializeView();
        return convertView;
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        super.onGroupExpanded(groupPosition);
        EventLogItem item = groupList.get(groupPosition);
        // The item is told only after the base adapter has done its own handling.
        item.onExpanded();
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {
        super.onGroupCollapsed(groupPosition);
        EventLogItem item = groupList.get(groupPosition);
        item.onCollapsed();
    }
}
