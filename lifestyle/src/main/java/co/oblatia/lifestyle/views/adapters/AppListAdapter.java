/*
 * Shows a filterable, checkable list of apps, each row with an icon, a title and a checked or
 * blocked marker. A private copy of the starting items backs the filter: a search narrows that
 * copy to titles containing the text, then publishResults refills the adapter and rebuilds the A-Z
 * index map and sorted section keys from the visible items.
 */
package co.oblatia.lifestyle.views.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import co.oblatia.lifestyle.R;
import co.oblatia.lifestyle.core.app.AppImageLoader;
import co.oblatia.lifestyle.core.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Array adapter for a app list item
 */
public class AppListAdapter extends ArrayAdapter<AppListItem> implements Filterable {

    public static String TAG = "AppListAdapter";

    private int layoutResourceId;
    private List<AppListItem> items;
    /**
     * Copy of the starting items; the adapter's clear() in publishResults empties the list passed
     * to super, so filtering must read from this copy.
     */
    private List<AppListItem> original;
    private AppImageLoader imageLoader;
    private Filter filter;

    /**
     * Maps each index key to the position of the last item with that key, since put overwrites
     * earlier ones.
     */
    private Map<String, Integer> azIndexer;
    private String[] sections;

    public AppListAdapter(Context context, int layoutResourceId, List<AppListItem> items) {

        super(context, layoutResourceId, items);
        this.layoutResourceId = layoutResourceId;
        this.items = items;
        original = new ArrayList<AppListItem>();
        original.addAll(items);

        imageLoader = new AppImageLoader(context);

        buildIndexScroll();
    }

    @Override
    public View getView(int position, View row, ViewGroup parent) {

        // Inflates only when the list offers no recycled row; every field below is reset so a
        // reused row shows no stale data.
        if (row == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(layoutResourceId, parent, false);
        }

        AppListItem item = items.get(position);

        // fetch picture
        Bitmap bmp = imageLoader.getBitmap(item.app.pkg);
        ((ImageView)row.findViewById(R.id.appListItemIcon)).setImageBitmap(bmp);

        // set text
        ((TextView)row.findViewById(R.id.appListItemLabel)).setText(item.app.title);

        // set checked state
        ImageView checkboxView = ((ImageView)row.findViewById(R.id.appListItemCheckbox));
        // Both the marker and the background are set on each call: checked rows are grey with the
        // checked icon, others white with the blocked icon.
        checkboxView.setImageResource(item.isChecked() ? R.drawable.ic_checked_blank : R.drawable.ic_blocked_blank);

        row.setBackgroundResource(item.isChecked() ? R.color.grey : R.color.white);

        return row;
    }

    @Override
    public Filter getFilter() {
        if(filter == null){
            filter = new AppListItemFilter();
        }
        return filter;
    }

    private class AppListItemFilter extends Filter{

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            FilterResults results = new FilterResults();

            // A null or empty constraint restores the full copied list.
            if(constraint == null || constraint.toString().length() <= 0){

                synchronized (this) {
                    results.values = original;
                    results.count = original.size();
                }
            } else {

                // Matching is a case-insensitive substring test using Locale.US lowercasing, e.g.
                // keyword "AP" becomes "ap" and matches the title "Maps".
                String keyword = constraint.toString().toLowerCase(Locale.US);
                final List<AppListItem> list = new ArrayList<AppListItem>();

                for (AppListItem i : original) {
                    if (i.app.title.toLowerCase(Locale.US).contains(keyword))
                        list.add(i);
                }

                results.values = list;
                results.count = list.size();
            }

            return results;
        }

        @Override
        protected synchronized void publishResults(CharSequence constraint, FilterResults results) {

            if(results.values != null) {

                // The adapter is cleared and refilled item by item so its count and getItem
                // reflect the result, then the index is rebuilt over the new items.
                items = (List<AppListItem>) results.values;
                AppListAdapter.this.clear();
                for(AppListItem o : items)
                    AppListAdapter.this.add(o);
                AppListAdapter.this.buildIndexScroll();
            }
        }
    }

    private void buildIndexScroll(){

        azIndexer = new HashMap<String, Integer>();

        for(int i = 0; i < items.size(); i++) {

            AppListItem item = items.get(i);
            String az = Util.makeAZIndex(item.app.title).toString();
            azIndexer.put(az, i);
        }

        // The TreeSet sorts the keys in natural String order to form the sections array.
        Set<String> sectionLetters = new TreeSet<String>(azIndexer.keySet());
        sections = new String[sectionLetters.size()];
        sectionLetters.toArray(sections);
    }
}
