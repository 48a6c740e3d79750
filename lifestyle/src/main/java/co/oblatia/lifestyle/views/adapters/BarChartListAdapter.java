/*
 * Binds BarChartItem rows to a horizontal bar view: a label, value text, an icon and a two-part
 * bar whose split follows the item's percent. When an AppFiltering is supplied, labels of filtered
 * items are greyed, and rows with a filteringId open a popup whose single option toggles that
 * item's filter on or off.
 */
package co.oblatia.lifestyle.views.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import co.oblatia.lifestyle.R;
import co.oblatia.lifestyle.core.app.AppFiltering;
import co.oblatia.lifestyle.core.util.FontType;

import java.util.List;

/**
 * An adapter for the bar chart
 */
public class BarChartListAdapter extends ArrayAdapter<BarChartItem> {

    public static final String TAG = "BarChartListAdapter";

    private int resourceId;

    private LayoutInflater inflater;

    /**
     * Optional; when null, no row is greyed and no row gets a click popup.
     */
    private AppFiltering filtering;

    public BarChartListAdapter(Context context, int resource, List<BarChartItem> objects, AppFiltering filtering) {
        super(context, resource, objects);

        resourceId = resource;
        this.filtering = filtering;

        // The inflater is fetched once here and reused for every row that needs inflating.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        if (view == null) {
            view = inflater.inflate(resourceId, parent, false);
        }

        BarChartItem item = getItem(position);

        ImageView icon = (ImageView)view.findViewById(R.id.item_icon);

        ImageView icon_mask = (ImageView)view.findViewById(R.id.item_mask);

        icon.setImageDrawable(item.icon);

        TextView nameView = (TextView)view.findViewById(R.id.item_name);
        nameView.setText(item.label);

        // apply disabled color for filtered items
        nameView.setTextColor(getContext().getResources().getColor(
                filtering != null && filtering.isFiltered(item.filteringId) ? R.color.grey : R.color.black
        ));

        TextView valueBackView = (TextView)view.findViewById(R.id.item_value_back);
        valueBackView.setText(item.valueString);

        TextView valueView = (TextView)view.findViewById(R.id.item_value);
        valueView.setText(item.valueString);

        View barLeft = view.findViewById(R.id.item_bar_left);
        View barRight = view.findViewById(R.id.item_bar_right);
        // A non-negative percent splits the row by layout weight, e.g. percent 0.3 gives the left
        // bar weight 0.3 and the right bar 0.7. A negative percent hides the icon, its mask and
        // both bars with INVISIBLE, which keeps their space in the layout.
        if(item.percent >= 0f) {
            LinearLayout.LayoutParams barLeftParams = (LinearLayout.LayoutParams) barLeft.getLayoutParams();
            LinearLayout.LayoutParams barRightParams = (LinearLayout.LayoutParams) barRight.getLayoutParams();
            barLeftParams.weight = item.percent;
            barRightParams.weight = 1f - item.percent;
            icon.setVisibility(View.VISIBLE);
            icon_mask.setVisibility(View.VISIBLE);
            barLeft.setVisibility(View.VISIBLE);
            barRight.setVisibility(View.VISIBLE);
        } else {
            icon.setVisibility(View.INVISIBLE);
            icon_mask.setVisibility(View.INVISIBLE);
            barLeft.setVisibility(View.INVISIBLE);
            barRight.setVisibility(View.INVISIBLE);
        }

        barLeft.setBackgroundColor(item.color);
        // The right part uses the same color at 20% opacity, so it reads as the unfilled rest of
        // the bar.
        barRight.setAlpha(0.2f);
        barRight.setBackgroundColor(item.color);

        // The listener is set or cleared on every bind because rows are recycled. A fresh popup is
        // built on each bind so its label matches the filter state at that moment.
        if(filtering != null && item.filteringId != null) {
            final PopupMenu popup = getFilterPopup(view, item);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popup.show();
                }
            });
        } else {
            view.setOnClickListener(null);
        }

        FontType.replaceFont(view);
        return view;
    }

    private PopupMenu getFilterPopup(View view, BarChartItem item){

        // isFiltered is captured when the popup is built, so the menu text and the action it
        // performs stay fixed until the row is bound again.
        final AppFiltering.PackageFilter itemFilter = filtering.getFilter(item.filteringId);
        final boolean isFiltered = itemFilter.isEnabled();

        PopupMenu popup = new PopupMenu(getContext(), view);

        int menuItemLabel = isFiltered ? R.string.filtered_item_option_show : R.string.filtered_item_option_hide;
        // The item's label is substituted into the show or hide string resource with
        // String.format.
        String formattedLabel = String.format(getContext().getString(menuItemLabel), item.label);
        popup.getMenu().add(formattedLabel);

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {

                if(isFiltered) {
                    itemFilter.disable();
                } else {
                    itemFilter.enable();
                }

                return true;
            }
        });

        return popup;
    }
}
