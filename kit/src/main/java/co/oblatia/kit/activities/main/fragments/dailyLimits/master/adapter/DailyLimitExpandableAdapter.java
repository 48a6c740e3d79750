/*
 * Feeds an expandable list where each group is a daily limit and its children are that limit's
 * limited apps. setParentDataSource filters the limits and loads each app's icon from the package
 * manager, then notifies the list. The view methods inflate a new bound layout per row, wrapping
 * groups in ParentHolderModel and children in ChildHolderModel. Each header's edit button carries
 * its daily limit as a tag and uses the click listener passed in at construction.
 */
package co.oblatia.kit.activities.main.fragments.dailyLimits.master.adapter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import androidx.databinding.DataBindingUtil;

import co.oblatia.kit.R;
import co.oblatia.kit.databinding.ItemLimitedAppBinding;
import co.oblatia.kit.databinding.ItemLimitedAppHeaderBinding;
import co.oblatia.kit.db.entities.DailyLimit;
import co.oblatia.kit.db.entities.LimitedApp;
import co.oblatia.kit.utils.AppSafePreferences;

import java.util.ArrayList;
import java.util.List;

public class DailyLimitExpandableAdapter extends BaseExpandableListAdapter {

    private static final String TAG = "EventsExpandableAdapter";
    private List<DailyLimit> parentDataSource;
    private Context context;
    /**
     * One click handler shared by every header's edit button; the clicked limit is available from
     * the button's tag.
     */
    private final View.OnClickListener clickEditar;

    public DailyLimitExpandableAdapter(Context context, View.OnClickListener clickEditar) {
        this.context = context;
        this.clickEditar = clickEditar;
    }

    public void setParentDataSource(List<DailyLimit> parentDataSource) {
        // A new list is built instead of keeping the caller's, so only limits with at least one
        // limited app are kept; null or empty input yields an empty list.
        List<DailyLimit> dailyLimitListToAdd = new ArrayList<>();
        if(parentDataSource!= null && !parentDataSource.isEmpty()){
            for (DailyLimit dailyLimit : parentDataSource) {
                try{
                    if(dailyLimit.getLimitedAppList() !=null && !dailyLimit.getLimitedAppList().isEmpty()){
                        dailyLimit.getLimitedAppList().forEach(app -> {
                            try{
                                // Icon lookup by package name; an app that is not installed throws
                                // NameNotFoundException, which is logged, leaving that app's icon
                                // unset while the limit is still kept.
                                app.setImgApp(context.getPackageManager().getApplicationIcon(app.getBundleId()));
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }
                        });
                        dailyLimitListToAdd.add(dailyLimit);
                    }
                } catch (Exception ex){
                    ex.printStackTrace();
                }
            }
        }

        this.parentDataSource = dailyLimitListToAdd;
        // Called after the list is replaced so the expandable list rebuilds its groups and
        // children.
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        if(parentDataSource!=null && !parentDataSource.isEmpty()){
            // Non-premium users see only the first daily limit even when more exist, premium users
            // see all of them, and no data gives no groups.
            if(AppSafePreferences.isLoggedUserPremium())
                return parentDataSource.size();
            else return 1;
        }
        else
            return 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose app list is null or empty reports zero children.
        if(parentDataSource!=null && parentDataSource.get(groupPosition).getLimitedAppList() !=null && !parentDataSource.get(groupPosition).getLimitedAppList().isEmpty())
            return parentDataSource.get(groupPosition).getLimitedAppList().size();
        else
            return 0;
    }

    @Override
    public DailyLimit getGroup(int groupPosition) {
        return parentDataSource.get(groupPosition);
    }

    @Override
    public LimitedApp getChild(int groupPosition, int childPosition) {
        return parentDataSource.get(groupPosition).getLimitedAppList().get(childPosition);
    }

    /**
     * Ids are just positions, which is why hasStableIds reports false and the list cannot track
     * items across data changes.
     */
    @Override
    public long getGroupId(int groupId) {
        return groupId;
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
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, final ViewGroup parent) {

        // A new binding is inflated on every call and convertView is not used, so each header is
        // built from scratch.
        ItemLimitedAppHeaderBinding binding = DataBindingUtil.inflate(LayoutInflater.from(this.context),R.layout.item_limited_app_header, parent,false);
        DailyLimit dailyLimit = getGroup(groupPosition);
        binding.setParentHM(new ParentHolderModel(dailyLimit));
        // The tag lets the shared clickEditar listener know which daily limit the pressed button
        // belongs to.
        binding.editBtn.setTag(dailyLimit);
        binding.editBtn.setClickable(true);
        binding.editBtn.setFocusable(true);
        binding.editBtn.setOnClickListener(clickEditar);
        // Applies the bound values now so the returned view is already filled when the list lays
        // it out.
        binding.executePendingBindings();

        return (binding.getRoot());
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows report themselves as not selectable.
        return false;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView,
                             final ViewGroup parent) {

        ItemLimitedAppBinding binding = DataBindingUtil.inflate(LayoutInflater.from(this.context),R.layout.item_limited_app, parent,false);
        LimitedApp limitedApp = getChild(groupPosition, childPosition);
        DailyLimit dailyLimit = getGroup(groupPosition);
        // Apps under an inactive limit are drawn at 0.6 alpha and under an active limit at full
        // opacity, matching the dimming the header applies.
        ChildHolderModel childHolderModel = new ChildHolderModel(limitedApp,dailyLimit.isLimitActive() ? 1.0f : 0.6f);
        binding.setCHM(childHolderModel);
        binding.executePendingBindings();

        return (binding.getRoot());
    }
}
