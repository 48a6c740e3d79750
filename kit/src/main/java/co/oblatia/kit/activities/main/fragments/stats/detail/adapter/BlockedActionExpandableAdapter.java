/*
 * Backs an expandable list of blocked actions, grouped into up to three titled sections.
 * setParentDataSource splits BlockedAction records by type into calls, notifications and app
 * openings and turns each record set into SummaryItem rows. It drops empty sections and then
 * notifies observers. The list later calls the count, getter and view methods, which read the
 * built parentDataSource and bind each header and row through ParentHolderModel and
 * ChildHolderModel. Child rows carry their package name as the view tag and share the click
 * listener passed to the constructor.
 */
package co.oblatia.kit.activities.main.fragments.stats.detail.adapter;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import co.oblatia.kit.R;
import co.oblatia.kit.activities.OfftimeApp;
import co.oblatia.kit.databinding.ItemBlockedactionBinding;
import co.oblatia.kit.databinding.ItemBlockedactionHeaderBinding;
import co.oblatia.kit.db.entities.BlockedAction;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

public class BlockedActionExpandableAdapter extends BaseExpandableListAdapter {

    private static final String TAG = "EventsExpandableAdapter";
    private Context context;
    /**
     * Null until setParentDataSource is first called; the count methods check for that, while
     * getGroup and getChild assume it is set.
     */
    private List<ActionSummaryItem> parentDataSource;
    /**
     * Shared by every child row, both as the row view's click listener and inside ChildHolderModel
     * for the layout.
     */
    private View.OnClickListener onClickSummaryItem;

    public BlockedActionExpandableAdapter(Context context, View.OnClickListener onClickSummaryItem) {
        this.context = context;
        this.onClickSummaryItem = onClickSummaryItem;
    }

    /**
     * Rebuilds the groups from scratch on each call. Null or empty input yields an empty group
     * list rather than null, so the list shows nothing. Sections are added in the fixed order
     * calls, notifications, app openings, and a section with no rows is skipped; for example, two
     * type-1 records and nothing else give a single notification group.
     */
    public void setParentDataSource(List<BlockedAction> blockedActionList) {
        List<ActionSummaryItem> items = new ArrayList<>();

        if (blockedActionList != null && !blockedActionList.isEmpty()) {
            // Any exception stops the build where it happens: groups already added stay, later
            // ones are dropped, and the partial list is still published below.
            try {
                ActionSummaryItem item = new ActionSummaryItem();
                item.setTitulo(OfftimeApp.get().getString(R.string.calls_blocked_action));
                // Type 0 records become call rows, type 1 notification rows and type 2 app-opening
                // rows; records of any other type appear in no group.
                List<BlockedAction> callsBAList = blockedActionList.stream().filter(ba -> ba.getType() == 0).collect(Collectors.toList());
                List<SummaryItem> summaryList = getCalls(callsBAList);

                item.setSummaryList(summaryList);
                if (item.getSummaryList().size() > 0) items.add(item);

                ActionSummaryItem item2 = new ActionSummaryItem();
                item2.setTitulo(OfftimeApp.get().getString(R.string.notification_blocked_action));
                summaryList = getNotifications(blockedActionList.stream().filter(ba -> ba.getType() == 1).collect(Collectors.toList()));
                item2.setSummaryList(summaryList);
                if (item2.getSummaryList().size() > 0) items.add(item2);

                ActionSummaryItem item3 = new ActionSummaryItem();
                item3.setTitulo(OfftimeApp.get().getString(R.string.app_openings_blocked_action));
                summaryList = getAppOpenings(blockedActionList.stream().filter(ba -> ba.getType() == 2).collect(Collectors.toList()));
                item3.setSummaryList(summaryList);
                if (item3.getSummaryList().size() > 0) items.add(item3);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // Assigned and notified even after an exception, so the old groups are replaced on every
        // call.
        this.parentDataSource = items;
        notifyDataSetChanged();
    }

    /**
     * Collapses app-opening records to one row per distinct name, with the record count as the
     * right text; for example, names Maps, Maps, Mail give Maps 2 and Mail 1. Row order follows
     * the set from Collectors.toSet, which promises no order.
     */
    private List<SummaryItem> getAppOpenings(List<BlockedAction> appOpenings) {
        List<SummaryItem> itemList = new ArrayList<>();

        if (!appOpenings.isEmpty()) {
            Set<String> appOpeningsNames = appOpenings.stream().map(BlockedAction::getName).collect(Collectors.toSet());
            for (String name : appOpeningsNames) {
                List<BlockedAction> events = appOpenings.stream().filter(n -> n.getName().equals(name)).collect(Collectors.toList());
                SummaryItem summaryItem = new SummaryItem();
                summaryItem.setTextLeft(name);
                summaryItem.setTextRight(events.size() + "");
                try {
                    // Icon and package name come from the first record with that name. If the
                    // package is not found, both stay unset but the row is still added, so its
                    // view tag is later null.
                    Drawable icon = context.getPackageManager().getApplicationIcon(events.get(0).getPackageName());
                    summaryItem.setPackageName(events.get(0).getPackageName());
                    summaryItem.setImage(icon);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                itemList.add(summaryItem);
            }
        }
        return itemList;

    }

    /**
     * Same grouping as getAppOpenings, applied to notification records: one row per distinct name
     * with its count, and the icon taken from the first match.
     */
    private List<SummaryItem> getNotifications(List<BlockedAction> notifications) {
        List<SummaryItem> itemList = new ArrayList<>();
        if (!notifications.isEmpty()) {
            Set<String> notificationNames = notifications.stream().map(BlockedAction::getName).collect(Collectors.toSet());
            for (String name : notificationNames) {
                List<BlockedAction> calls = notifications.stream().filter(n -> n.getName().equals(name)).collect(Collectors.toList());
                SummaryItem summaryItem = new SummaryItem();
                summaryItem.setTextLeft(name);
                summaryItem.setTextRight(calls.size() + "");
                try {
                    Drawable icon = context.getPackageManager().getApplicationIcon(calls.get(0).getPackageName());
                    summaryItem.setPackageName(calls.get(0).getPackageName());
                    summaryItem.setImage(icon);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                itemList.add(summaryItem);
            }
        }
        return itemList;
    }

    /**
     * Unlike the other sections, calls are not grouped: each record gives its own row. The row is
     * labelled with the matching contact name when one is found, else with the stored name value,
     * and shows the call time formatted as HH:mm.
     */
    private List<SummaryItem> getCalls(List<BlockedAction> calls) {
        List<SummaryItem> itemList = new ArrayList<>();
        if (!calls.isEmpty()) {
            for (BlockedAction call : calls) {
                SummaryItem item = new SummaryItem();
                item.setPackageName(call.getPackageName());
                // getContactName returns null when no contact matches, and the next line then
                // falls back to the original value.
                String contactName = getContactName(context, call.getName());
                item.setTextLeft(contactName != null ? contactName : call.getName());
                item.setTextRight(call.getDate().toString("HH:mm"));
                try {
                    item.setImage(context.getPackageManager().getApplicationIcon(call.getPackageName()));
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                itemList.add(item);
            }
        }
        return itemList;
    }

    /**
     * Looks up a display name for a phone number in the contacts provider. Without READ_CONTACTS
     * it returns the number unchanged. If the query gives no cursor it returns the localized
     * unknown text, and if the cursor has no rows it returns null.
     */
    public static String getContactName(Context context, String phoneNumber) {
        if (ContextCompat.checkSelfPermission(context,
                Manifest.permission.READ_CONTACTS)
                != PackageManager.PERMISSION_GRANTED) {
            return phoneNumber;
        }

        ContentResolver cr = context.getContentResolver();
        // The PhoneLookup filter URI matches the encoded number against stored numbers; encoding
        // keeps characters such as + or spaces from breaking the path.
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));

        Cursor cursor = cr.query(uri, new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null);

        if (cursor == null) {
            return OfftimeApp.get().getString(R.string.unknown);
        }
        String contactName = null;
        if (cursor.moveToFirst()) {
            // Only the first matching contact's name is used when several share the number.
            contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
        }

        if (cursor != null && (!cursor.isClosed())) {
            cursor.close();
        }

        return contactName;
    }

    @Override
    public int getGroupCount() {
        if (this.parentDataSource != null && !this.parentDataSource.isEmpty()) {
            return this.parentDataSource.size();
        } else return 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Returns 0 for both a null group list and a null summary list; a groupPosition out of
        // range still throws.
        if (this.parentDataSource != null && this.parentDataSource.get(groupPosition).getSummaryList() != null && !this.parentDataSource.get(groupPosition).getSummaryList().isEmpty()) {
            return this.parentDataSource.get(groupPosition).getSummaryList().size();
        } else return 0;
    }

    @Override
    public ActionSummaryItem getGroup(int groupPosition) {
        return this.parentDataSource.get(groupPosition);
    }

    @Override
    public SummaryItem getChild(int groupPosition, int childPosition) {
        return this.parentDataSource.get(groupPosition).getSummaryList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Ids from getGroupId and getChildId are plain positions, and child ids repeat across groups,
     * so they are declared unstable.
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Inflates a fresh header binding on every call without reusing convertView, wraps the group
     * in a ParentHolderModel and tags the root with the group item.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        ItemBlockedactionHeaderBinding binding = DataBindingUtil.inflate(layoutInflater, R.layout.item_blockedaction_header, parent, false);

        ActionSummaryItem event = getGroup(groupPosition);
        ParentHolderModel parentHolderModel = new ParentHolderModel(event);
        binding.setParentHM(parentHolderModel);
        // Applies the bound values at once, so the returned view is filled before the list
        // measures it.
        binding.executePendingBindings();
        binding.getRoot().setTag(event);

        return binding.getRoot();
    }

    /**
     * Builds each row the same way as the header. It tags the root with the row's package name and
     * makes the root clickable with the shared listener, so a listener can read the tapped package
     * from the view tag.
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        LayoutInflater layoutInflater = LayoutInflater.from(this.context);
        ItemBlockedactionBinding binding = DataBindingUtil.inflate(layoutInflater, R.layout.item_blockedaction, parent, false);

        SummaryItem summaryItemChild = getChild(groupPosition, childPosition);
        ChildHolderModel chm = new ChildHolderModel(summaryItemChild, onClickSummaryItem);
        binding.setCHM(chm);

        binding.getRoot().setTag(summaryItemChild.getPackageName());

        binding.getRoot().setClickable(true);
        binding.getRoot().setFocusable(true);
        binding.getRoot().setOnClickListener(onClickSummaryItem);

        binding.executePendingBindings();
        return binding.getRoot();

    }

    /**
     * Returns true for every row so that taps on children are delivered.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
