/*
 * Renders a list of bar rows, one per key/value fact, with a colored summary total beneath them.
 * build packs the chart color, filtering, converter and communication flag into the arguments.
 * onCreate reads them back from saved state or from those arguments, and onSaveInstanceState
 * writes the same four keys. setFacts fills the view inflated by onCreateView: for communication
 * facts it first turns numbers into contact lookup keys, merges them and sorts them by value, then
 * moves "idle" last. It then builds each row through the ItemConverter with its share of the
 * non-idle total. appConverter makes titles and icons from package names and contactConverter
 * makes them from contacts.
 */
package co.oblatia.lifestyle.fragments.insights.subfragments;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.oblatia.lifestyle.R;
import co.oblatia.lifestyle.activities.base.BaseFragment;
import co.oblatia.lifestyle.core.app.App;
import co.oblatia.lifestyle.core.app.AppFiltering;
import co.oblatia.lifestyle.core.app.AppImageLoader;
import co.oblatia.lifestyle.core.contact.ContactImageLoader;
import co.oblatia.lifestyle.core.contact.ContactProvider;
import co.oblatia.lifestyle.core.ctx.GlobalContext;
import co.oblatia.lifestyle.core.habitlab.DataPointFormatter;
import co.oblatia.lifestyle.core.habitlab.FactManager;
import co.oblatia.lifestyle.core.habitlab.SummaryFunction;
import co.oblatia.lifestyle.core.habitlab.fact.FactPeriod;
import co.oblatia.lifestyle.core.habitlab.fact.KeyValueFact;
import co.oblatia.lifestyle.core.other.analytics.AnalyticsFactory;
import co.oblatia.lifestyle.core.util.Log;
import co.oblatia.lifestyle.views.adapters.BarChartItem;
import co.oblatia.lifestyle.views.adapters.BarChartListAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * A bar chart showing key/value facts as a list of items
 *
 */
public class BarChartFragment extends BaseFragment implements DataFragment<KeyValueFact<String, Long>> {
    private final static String TAG = "BarChartFragment";
    /**
     * Bundle keys shared by build, onCreate and onSaveInstanceState; renaming one stops state
     * saved under the old name from being restored.
     */
    private final static String ITEM_CONVERTER_KEY = "itemConverter";
    private final static String CHART_COLOR_KEY = "chartColor";
    private final static String FILTERING_KEY = "filtering";
    private final static String IS_COMM_FACT_KEY = "isCommFact";

    /**
     * Puts the whole configuration in the arguments bundle, so a fragment recreated by the
     * framework can read it back in onCreate; the converter and filtering are stored by
     * serialization.
     */
    public static BarChartFragment build(ItemConverter itemConverter, int chartColorInt, AppFiltering filtering, boolean isCommFact) {
        Log.d(TAG, "build");
        final Bundle args = new Bundle();
        args.putInt(CHART_COLOR_KEY, chartColorInt);
        args.putSerializable(FILTERING_KEY, filtering);
        args.putSerializable(ITEM_CONVERTER_KEY, itemConverter);
        args.putBoolean(IS_COMM_FACT_KEY,isCommFact);

        final BarChartFragment instance = new BarChartFragment();
        instance.setArguments(args);
        return instance;
    }

    /**
     * Interface to translate a fact into the data to be shown
     */
    private interface ItemConverter extends Serializable {
        /**
         * Convert a KeyValueFact to a chart item
         * @param fact the fact we want to convert
         * @param formatter the formatter to use when converting to a string
         * @param chartColor the chart color (used for the progress bar)
         * @return the chart item, or null if the fact cannot be converted
         */
        BarChartItem convert(KeyValueFact<String, Long> fact, DataPointFormatter formatter, int chartColor);
    }

    /**
     * A converter for launch facts.
     */
    public static ItemConverter appConverter = new ItemConverter() {
        private static final long serialVersionUID = 1L;

        @Override
        public BarChartItem convert(KeyValueFact<String, Long> fact, DataPointFormatter formatter, int chartColor) {
            // When no App is created for the key, the row falls back to the help icon and a text
            // title instead of an app icon.
            final App app = App.createFromPackageName(fact.key);
            final GlobalContext ctx = GlobalContext.getCtx();
            final BarChartItem item;
            if (app == null) {
                final boolean isIdle = "idle".equals(fact.key);
                final String title;
                if (isIdle)
                    title = ctx.getString(R.string.fact_app_idle);
                else
                    title = ctx.getString(R.string.general_unknown) + " (" + fact.key + ")";
                // The idle row gets no package; an unknown key keeps its key as the package, e.g.
                // key "x.y" is titled with the unknown string followed by " (x.y)".
                final String pkg = isIdle ? null : fact.key;
                item = new BarChartItem(title, formatter.format(fact.value), ctx.getResources().getDrawable(R.drawable.ic_action_help), chartColor, pkg);
            } else {
                // A known app uses its own title and the icon loaded for its package, and the fact
                // key is passed as the row's package.
                final AppImageLoader appImageLoader = new AppImageLoader(ctx);
                final Drawable image = appImageLoader.getDrawable(app.pkg);
                item = new BarChartItem(app.title, formatter.format(fact.value), image, chartColor, fact.key);
            }
            return item;
        }
    };

    /**
     * A converter meant to convert Communication Facts to a list of items to be shown
     */
    public static ItemConverter contactConverter = new ItemConverter() {
        private static final long serialVersionUID = 1L;

        @Override
        public BarChartItem convert(KeyValueFact<String, Long> fact, DataPointFormatter formatter, int chartColor) {
            if (fact == null)
                return null;

            final ContactProvider cp = new ContactProvider(GlobalContext.getCtx());
            final ContactImageLoader imageLoader = new ContactImageLoader(GlobalContext.getCtx());
            // safeLookup resolves the key, which setFacts may already have turned into a lookup
            // key; when it returns null the raw key becomes the label.
            final ContactProvider.PhoneContact contact = cp.safeLookup(fact.key);
            final String label = contact == null ? fact.key : contact.name;
            final Drawable image = imageLoader.getDrawable(contact);
            final BarChartItem item = new BarChartItem(label, formatter.format(fact.value), image, chartColor);
            return item;
        }
    };

    /**
     * Handed to BarChartListAdapter when rows are built; onCreate replaces it only when the bundle
     * holds a non-null value.
     */
    private AppFiltering filtering;
    private int chartColor;
    /**
     * When true, setFacts rewrites, merges and sorts the facts as contacts before building rows.
     */
    private boolean isCommFact;

    private ItemConverter converter; //to convert a fact to chart data (e.g. from an app key to an icon)

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putInt(CHART_COLOR_KEY, chartColor);
        bundle.putSerializable(FILTERING_KEY, filtering);
        bundle.putSerializable(ITEM_CONVERTER_KEY, converter);
        bundle.putBoolean(IS_COMM_FACT_KEY,isCommFact);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A first creation has no saved state, so the arguments from build are read; after
        // recreation the bundle from onSaveInstanceState is used.
        if (savedInstanceState == null)
            savedInstanceState = getArguments();
        if (savedInstanceState != null) {
            Log.d(TAG, "restoring from previous instance state");
            // Passing the current field as the default leaves chartColor at 0 when the key is
            // absent.
            chartColor = savedInstanceState.getInt(CHART_COLOR_KEY, chartColor);
            isCommFact = savedInstanceState.getBoolean(IS_COMM_FACT_KEY,false);
            // converter stays null if never supplied, and setFacts then skips every fact and shows
            // no rows.
            if(savedInstanceState.containsKey(ITEM_CONVERTER_KEY))
                converter = (ItemConverter) savedInstanceState.getSerializable(ITEM_CONVERTER_KEY);
            if(savedInstanceState.getSerializable(FILTERING_KEY) != null)
                    filtering = (AppFiltering)savedInstanceState.getSerializable(FILTERING_KEY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView");
        final View view = inflater.inflate(R.layout.habitlab_bar_chart_layout, container, false);
        return view;
    }

    @Override
    public void setFacts(View view, List<KeyValueFact<String, Long>> facts, FactPeriod factPeriod, SummaryFunction summary, DataPointFormatter formatter) {
        Log.d(TAG, "setFacts: " + facts + ", summary: " + summary + ", formatter: " + formatter);
        // Returns before drawing when the fragment has no activity, which the contact provider and
        // the adapter below need.
        final FragmentActivity activity = getActivity();
        if (activity == null)
            return;

        if (summary == null) {
            AnalyticsFactory.getAnalytics().warning("bcf149","summary == null");
            return;
        }

        // Resetting first makes the summary hold only values from this call, not from an earlier
        // setFacts.
        summary.reset();

        if(isCommFact){
            Log.d(TAG, "is comm");
            final ContactProvider cp = new ContactProvider(getActivity());
            Log.d(TAG, "converting numbers to lookupkeys when possible");
            for(KeyValueFact<String, Long> e : facts){
                // Keys are replaced in place on the fact objects, so two numbers of the same
                // contact end up with equal keys for the merge below; numbers without a contact
                // keep the number.
                ContactProvider.PhoneContact pc = cp.lookupNumber(e.key);
                if(pc != null){
                    Log.d(TAG, "converted " + e.key + " -> " + pc.lookupKey);
                    e.key = pc.lookupKey;
                }
            }

            /**
             * make sure all facts that have the same number are unified
             * Moreover, if there are more numbers associated to the same contact (pass the via lookup), sum the values and show
             * the contact only once
             */
            Log.d(TAG, "unifying strings (numbers or lookupkeys)");
            facts = FactManager.consolidate(facts);

            //since there are contact facts, we can sort the items according to their value
            Log.d(TAG, "sorting");
            Collections.sort(facts, new Comparator<KeyValueFact<String, Long>>() {
                @Override
                public int compare(KeyValueFact<String, Long> lhs, KeyValueFact<String, Long> rhs) {
                    // Comparing rhs to lhs gives descending order, e.g. values 5, 20, 10 become
                    // 20, 10, 5.
                    return Long.valueOf(rhs.value).compareTo(lhs.value);
                }
            });

            Log.d(TAG, "sorted");
            for(KeyValueFact e:facts)
                Log.d(TAG, e.toString());
            Log.d(TAG, "end preprocessing");
        }

        //sort so that "idle" is last
        Collections.sort(facts, new Comparator<KeyValueFact<String, Long>>() {
            @Override
            public int compare(KeyValueFact<String, Long> lhs, KeyValueFact<String, Long> rhs) {
                // Collections.sort is stable, so non-idle facts, which compare equal here, keep
                // their earlier order, including the descending order from the communication
                // branch.
                return "idle".equals(lhs.key) ? 1 : ("idle".equals(rhs.key) ? -1 : 0);
            }
        });

        final List<BarChartItem> barChartItems = new ArrayList<BarChartItem>();

        //sum of all non-idle values, used to compute the percentages
        long dataSum = 0;
        for (KeyValueFact<String, Long> fact: facts) {
            if (!"idle".equals(fact.key))
                dataSum += fact.value;
        }

        for (KeyValueFact<String, Long> fact: facts) {
            // A null fact, a missing converter or a missing formatter skips the fact without
            // adding a row.
            if (fact == null || converter == null || formatter == null)
                continue;
            final BarChartItem item = converter.convert(fact, formatter, chartColor);
            if(item == null) {
                Log.d(TAG, "skipping item for " + fact);
                continue;
            }
            // Idle gets percent -1 and stays out of the summary; any other row's share is its
            // value over dataSum, e.g. values 30 and 10 with idle 60 give dataSum 40 and shares
            // 0.75 and 0.25.
            if ("idle".equals(fact.key))
                item.percent = -1;
            else {
                summary.includeValue(fact.value);
                item.percent = ((float)fact.value / dataSum);
            }
            barChartItems.add(item);
        }

        final BarChartListAdapter adapter = new BarChartListAdapter(activity, R.layout.li_bar_chart, barChartItems, filtering);
        final LinearLayout itemsLayout = (LinearLayout) view.findViewById(R.id.bar_chart_items);
        // Old rows are removed first so a repeated setFacts replaces them instead of appending.
        itemsLayout.removeAllViews();

        // Each row comes from the adapter's getView with no recycled view and is added straight
        // into the LinearLayout, so every row exists at once.
        for (int i = 0; i < barChartItems.size(); i++)
            itemsLayout.addView(adapter.getView(i, null, itemsLayout));
        itemsLayout.requestLayout();

        final TextView summaryView = (TextView)view.findViewById(R.id.period_summary_text);
        // The total shows whenever facts is non-empty, even if every fact was skipped; INVISIBLE
        // keeps its space in the layout.
        if(facts != null && !facts.isEmpty()) {
            summaryView.setVisibility(View.VISIBLE);

            summaryView.setTextColor(chartColor);
            // The summary value is truncated to long before the formatter turns it into text.
            String summaryText = formatter.format((long)summary.get());
            summaryView.setText(summaryText);
        } else
            summaryView.setVisibility(View.INVISIBLE);

        Log.d(TAG, "setFacts end");
    }

}
