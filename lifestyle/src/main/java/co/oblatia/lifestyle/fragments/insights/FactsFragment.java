/*
 * Turns a list of key/value facts into rows of a fact list on screen. setFacts maps each known
 * fact type to a FactListItem with a string template, format values and an icon, and skips nulls
 * and types it does not handle. It then empties the LinearLayout in the view it is given and adds
 * one row per item, each built by FactItemAdapter.getView. The fact period travels through
 * fragment arguments made by build and through saved state. onCreate creates the image loader that
 * setFacts later uses for app icons.
 */
package co.oblatia.lifestyle.fragments.insights;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import co.oblatia.lifestyle.R;
import co.oblatia.lifestyle.core.app.App;
import co.oblatia.lifestyle.core.app.AppImageLoader;
import co.oblatia.lifestyle.core.contact.ContactProvider;
import co.oblatia.lifestyle.core.ctx.GlobalContext;
import co.oblatia.lifestyle.core.habitlab.DataPointFormatter;
import co.oblatia.lifestyle.core.habitlab.SummaryFunction;
import co.oblatia.lifestyle.core.habitlab.fact.FactPeriod;
import co.oblatia.lifestyle.core.habitlab.fact.KeyValueFact;
import co.oblatia.lifestyle.core.util.FontType;
import co.oblatia.lifestyle.core.util.Log;
import co.oblatia.lifestyle.core.util.Util;
import co.oblatia.lifestyle.fragments.insights.subfragments.DataFragment;

import java.util.ArrayList;
import java.util.List;

public class FactsFragment extends Fragment
        implements DataFragment<KeyValueFact<String, Long>> {

    /**
     * Used as the bundle key both by build for the arguments and by onSaveInstanceState, so
     * onCreate can read the period from either source.
     */
    public static final String FACT_PERIOD_KEY = "factPeriod";
    public static final String TAG = "FactsFragment";

    /**
     * Set only in onCreate, from saved state or arguments; stays null if neither bundle holds
     * FACT_PERIOD_KEY.
     */
    private FactPeriod factPeriod;
    private View view;
    /**
     * Created in onCreate; setFacts needs it only for the two app fact types, to fetch icons by
     * package name.
     */
    private AppImageLoader imageLoader;

    // overridden from DataFragment
    @Override
    public void setFacts(View view,
                         List<KeyValueFact<String, Long>> facts,
                         FactPeriod factPeriod,
                         SummaryFunction summary,
                         DataPointFormatter formatter) {
        // Items are built in the order of the incoming list, and each fact adds at most one row,
        // so the screen order matches the list order minus skipped facts.
        Log.d(TAG, "setFacts");

        List<FactListItem> items = new ArrayList<>();

        for(KeyValueFact<String, Long> fact : facts) {
            Log.d(TAG, "checking fact " + fact);
            // Null facts and facts without a type are logged and skipped, not rendered.
            if(fact == null) {
                Log.w(TAG, "fact == null!");
                continue;
            }

            if(fact.type == null) {
                Log.w(TAG, "Invalid fact type: " + fact.toString());
                continue;
            }

            // The type string picks the template, the format values and the icon; a type matching
            // none of these branches adds no row.
            if(fact.type.equals("sms-sent")) {
                Log.d(TAG, "sent sms");
                items.add(FactListItem.make(R.string.habitlab_fact_text_avg_sms,
                        fact.value.toString(), R.drawable.ic_action_message));
            } else if(fact.type.equals("calls-made")) {
                Log.d(TAG, "calls made");
                items.add(FactListItem.make(R.string.habitlab_fact_text_avg_calls,
                        fact.value.toString(), R.drawable.ic_action_call));
            } else if(fact.type.equals("most-contacted-person")) {
                Log.d(TAG, "most contacted");

                // When the contact lookup returns a match, the key (the raw lookup value) is
                // overwritten with the contact's name on the fact object itself, so the caller's
                // list also sees the name; with no match the raw key is shown.
                ContactProvider cp = new ContactProvider(GlobalContext.getCtx());
                ContactProvider.PhoneContact contact = cp.safeLookup(fact.key);
                if(contact != null) {
                    fact.key = contact.name;
                }

                items.add(FactListItem.make(R.string.habitlab_fact_text_most_contacted,
                        fact, R.drawable.ic_action_call));
            } else if(fact.type.equals("phone-usage")) {
                Log.d(TAG, "phone usage");
                // The value is passed to Util.formatTimeUnit and the resulting text is the single
                // format argument.
                String desc = Util.formatTimeUnit(getActivity(), fact.value);
                items.add(FactListItem.make(R.string.habitlab_fact_text_apps_time_today,
                        desc,
                        R.drawable.ic_action_time));
            } else if(fact.type.equals("top-used-apps")) {
                // A package whose App cannot be created (null) is dropped, so the number of rows
                // can be smaller than the number of facts.
                App app = App.createFromPackageName(fact.key);
                if(app != null) {
                    String value = Util.formatTimeUnit(getActivity(), fact.value);
                    Drawable icon = imageLoader.getDrawable(app.pkg);
                    items.add(FactListItem.make(R.string.habitlab_fact_text_app_most_used,
                            app.title, value, icon));
                }
            } else if(fact.type.equals("top-accessed-apps")) {
                App app = App.createFromPackageName(fact.key);
                if(app != null) {
                    // Unlike top-used-apps, the value here is printed as its plain number rather
                    // than formatted as a time.
                    Drawable icon = imageLoader.getDrawable(app.pkg);
                    items.add(FactListItem.make(R.string.habitlab_fact_text_app_most_accessed,
                            app.title, fact.value.toString(), icon));
                }
            } else if(fact.type.equals("max-offtime")) {
                // The formatted time becomes the first format argument and fact.key the second;
                // the null drawable and zero resource id make the row's icon invisible.
                String time = Util.formatTimeUnit(getActivity(), fact.value);
                items.add(FactListItem.make(R.string.habitlab_fact_text_max_offtime,
                        time, fact.key, null));
            } else if(fact.type.equals("total-offtime")) {
                // Only this branch passes the extra argument 3 to formatTimeUnit.
                String desc = Util.formatTimeUnit(getActivity(), fact.value, 3);
                items.add(FactListItem.make(R.string.habitlab_fact_text_total_offtime,
                        desc, R.drawable.ic_action_time));
            }
        }

        // set up the list adapter
        ListAdapter factsAdapter = new FactItemAdapter(getActivity(),
                        R.layout.habitlab_fact_item, items);

        // The list container is looked up in the view passed in, not in the stored field;
        // removeAllViews makes a repeated call replace the old rows instead of appending to them.
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.habitlab_facts_list);
        layout.removeAllViews();

        // add each adapter row to the layout directly
        for(int i = 0; i < items.size(); i++) {
            // Passing null as the convert view makes the adapter inflate a fresh row for every
            // position; rows go straight into a LinearLayout, so every item is laid out at once
            // with no recycling.
            layout.addView(factsAdapter.getView(i, null, layout));
        }

        layout.requestLayout();
    }

    /**
     * Stores the period as a Serializable argument under FACT_PERIOD_KEY, which onCreate reads
     * back.
     */
    public static FactsFragment build(FactPeriod factPeriod) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(FACT_PERIOD_KEY, factPeriod);

        FactsFragment ff = new FactsFragment();
        ff.setArguments(bundle);
        return ff;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle;

        // Saved state takes precedence over arguments; onSaveInstanceState writes the same key, so
        // the period survives recreation. With no saved state the fragment needs arguments, as
        // build provides, since getArguments() is dereferenced.
        if(savedInstanceState == null) {
            bundle = getArguments();
        } else {
            bundle = savedInstanceState;
        }

        if(bundle.containsKey(FACT_PERIOD_KEY)) {
            factPeriod = (FactPeriod) bundle.getSerializable(FACT_PERIOD_KEY);
        }

        // Built after the period is read; setFacts depends on it for app rows.
        imageLoader = new AppImageLoader(GlobalContext.getCtx());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(FACT_PERIOD_KEY, factPeriod);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView");
        // The inflated view is kept in a field and has its font replaced before it is returned.
        view = inflater.inflate(R.layout.fragment_fact, container, false);
        FontType.replaceFont(view);
        return view;
    }

    // adapter to populate the list of facts
    private class FactItemAdapter extends ArrayAdapter<FactListItem> {
        /**
         * Row layout id handed to the constructor; getView inflates it when no view is given to
         * reuse.
         */
        private int resourceId;
        private LayoutInflater inflater;

        public FactItemAdapter(Context context, int resourceId, List<FactListItem> objects) {
            super(context, resourceId, objects);

            this.resourceId = resourceId;
            this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // A view passed in is reused; otherwise a new row is inflated without attaching it, so
            // the caller adds it to the parent.
            if(view == null) {
                view = inflater.inflate(resourceId, parent, false);
            }

            FactListItem item = getItem(position);

            // The item's string resource, filled with its values, is passed through
            // Util.htmlThatString before being set as the text.
            String description = item.buildDescription(getContext());

            // description
            TextView descriptionView = (TextView) view.findViewById(R.id.fact_item_description);
            descriptionView.setText(Util.htmlThatString(description));

            // set up the icon
            ImageView icon = (ImageView) view.findViewById(R.id.fact_item_icon);
            // The item decides whether the icon shows a drawable, a resource, or nothing.
            item.setImageIcon(icon);

            FontType.replaceFont(view);
            return view;
        }
    }

    /**
     * Holds a description resource, its format values, and either a drawable or an icon resource
     * id; each constructor fills one icon source and leaves the other null or 0.
     */
    public static class FactListItem {

        private final int iconResId;
        private final Drawable icon;
        private final int descResId;
        private final String[] values;

        private FactListItem(int descResId, int iconResId, String... values) {
            this.descResId = descResId;
            this.iconResId = iconResId;
            this.values = values;
            this.icon = null;
        }

        private FactListItem(int descResId, Drawable icon, String... values) {
            this.descResId = descResId;
            this.iconResId = 0;
            this.values = values;
            this.icon = icon;
        }

        /**
         * The first string becomes the first format argument and the second string the second.
         */
        public static FactListItem make(int descResId, String key, String value, Drawable icon) {
            return new FactListItem(descResId, icon, new String[] { key, value });
        }

        public static FactListItem make(int descResId, KeyValueFact<String, ?> fact, Drawable icon) {
            // Uses the fact's key as the first argument and its value's toString as the second.
            return new FactListItem(descResId, icon, new String[] { fact.key, fact.value.toString() });
        }

        public static FactListItem make(int descResId, KeyValueFact<String, ?> fact, int iconResId) {
            return new FactListItem(descResId, iconResId, new String[] { fact.key,
                    fact.value.toString() });
        }

        /**
         * Single-value item: the template gets one format argument.
         */
        public static FactListItem make(int descResId, String value, int iconResId) {
            return new FactListItem(descResId, iconResId, new String[] { value });
        }

        public String buildDescription(Context ctx) {
            String description = ctx.getResources().getString(descResId);
            // The values array is spread as varargs; for example a template "%s: %s" with values
            // {"Maps", "2h"} yields "Maps: 2h".
            return String.format(description, (Object[]) values);
        }

        public void setImageIcon(ImageView view) {
            // A drawable wins over a resource id; with neither (drawable null and id 0) the icon
            // is made INVISIBLE, so it still keeps its space in the row.
            if(icon != null) {
                view.setImageDrawable(icon);
            } else if(iconResId != 0) {
                view.setImageResource(iconResId);
            } else {
                view.setVisibility(View.INVISIBLE);
            }
        }
    }
}
