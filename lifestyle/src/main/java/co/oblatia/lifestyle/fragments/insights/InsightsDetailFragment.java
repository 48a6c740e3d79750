/*
 * Base screen for browsing one insight over a day, week or month. A header with a title or query
 * spinner, a period bar and prev/next arrows controls a swappable child body fragment. Header
 * controls change factPeriod or queryType and then call updateContents, which asks the subclass
 * for a body fragment and titles, refreshes the header and calls load. load fetches the subclass's
 * fact off the main thread and, when there is data, hands it to the DataFragment once the child
 * transaction has run. The hosting activity hears of period and query changes through Listener.
 */
package co.oblatia.lifestyle.fragments.insights;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import co.oblatia.lifestyle.R;
import co.oblatia.lifestyle.activities.DonateActivity;
import co.oblatia.lifestyle.activities.base.BaseFragment;
import co.oblatia.lifestyle.core.access.AccessControl;
import co.oblatia.lifestyle.core.app.AppFiltering;
import co.oblatia.lifestyle.core.habitlab.DataPointFormatter;
import co.oblatia.lifestyle.core.habitlab.FactManager;
import co.oblatia.lifestyle.core.habitlab.SummaryFunction;
import co.oblatia.lifestyle.core.habitlab.fact.FactPeriod;
import co.oblatia.lifestyle.core.habitlab.fact.PeriodicFact;
import co.oblatia.lifestyle.core.util.FontType;
import co.oblatia.lifestyle.core.util.Log;
import co.oblatia.lifestyle.fragments.insights.subfragments.DataFragment;
import co.oblatia.lifestyle.fragments.insights.subfragments.NoDataFragment;
import co.oblatia.lifestyle.fragments.insights.subfragments.NoDataFragment_;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.Date;
import java.util.List;

/**
 * Shows insights details for a time period, such as day, week or month.
 *
 * This fragment contains meta methods for talking about
 * which FactPeriod and which QueryType is being viewed.
 *
 * Subclasses fill the main body with an appropriate body fragment,
 * which is either a chart or breakdown.
 */
public abstract class InsightsDetailFragment extends BaseFragment implements AppFiltering.OnFilterChangedListener {
    /**
     * Argument keys for the Serializable FactPeriod and QueryType that onCreateView reads and
     * syncParams rewrites.
     */
    public static final String EXTRA_FACT_PERIOD = "co.oblatia.lifestyle.InsightsDetailFragment.FactPeriod";
    public static final String EXTRA_QUERY_TYPE = "co.oblatia.lifestyle.InsightsDetailFragment.QueryType";

    public static final String TAG = "InsightsDetailFragment";

    /**
     * Refreshed from getScreenTag on each updateContents.
     */
    String screenTag = "";
    /**
     * Current body fragment from getFragment. load compares against it to drop results that arrive
     * after the body was replaced.
     */
    protected Fragment subfragment;

    private RadioGroup periodBar;
    private TextView periodDescView;
    private Spinner titleSpinner;
    private TextView dataTitle;
    private View prevButton;
    private View nextButton;

    private Context ctx;
    private View view;

    /** initial period & query */
    protected FactPeriod factPeriod;
    /**
     * Date of the oldest stored fact, fetched in onResume. While it is null, the previous arrow
     * stays enabled and the clamp against old periods is skipped.
     */
    private Date oldestDate;
    private QueryType queryType = QueryType.DEFAULT;
    /**
     * Set by each background load when the period has logging state changes. updateContents reads
     * it to append " *" to the period description.
     */
    private boolean isPartialData = false;

    /**
     * Hosting activity, cast in onResume. It is null before that, so setQueryType and
     * setFactPeriod notify no one.
     */
    private Listener listener;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        ctx = getActivity();
        // Keeps this instance across configuration changes. onCreateView still re-reads the
        // arguments each time, which overwrites factPeriod and queryType.
        setRetainInstance(true);

        view = inflater.inflate(getLayoutResId(), container, false);
        FontType.replaceFont(view);

        // Title spinner
        titleSpinner = (Spinner) view.findViewById(R.id.fragment_insights_detail_spinner);
        titleSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // updateContents calls setSelection with queryType.spinnerPos, which fires this
                // callback, and this guard stops it from toggling again. There are only two query
                // types, so any other position means the other type and next() is used instead of
                // mapping pos.
                if (pos != queryType.spinnerPos) {
                    setQueryType(queryType.next());
                    updateContents(factPeriod, queryType);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                // nothing
            }
        });

        // Title text
        dataTitle = (TextView) view.findViewById(R.id.fragment_insights_detail_title);

        // Period bar
        periodBar = (RadioGroup) view.findViewById(R.id.fragment_insights_detail_period_list);
        // A locked monthly view stays clickable and is only greyed here. The period click handler
        // sends it to the donate screen instead.
        if (!AccessControl.Feature.Insights_Monthly.isAvailable()) {
            TextView monthView = (TextView) periodBar.findViewById(R.id.fragment_insights_detail_period_month);
            monthView.setTextColor(getResources().getColor(R.color.grey_light));
        }

        // Period desc
        periodDescView = (TextView) view.findViewById(R.id.fragment_insights_detail_period_description);
        nextButton = view.findViewById(R.id.fragment_insights_detail_period_next);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At the current period the arrow does not move, but it still refreshes the
                // contents.
                if (canGoNext()) {
                    setFactPeriod(factPeriod.next());
                }
                updateContents(factPeriod, queryType);
            }
        });
        prevButton = view.findViewById(R.id.fragment_insights_detail_period_prev);
        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canGoPrev()) {
                    setFactPeriod(factPeriod.prev());
                }
                updateContents(factPeriod, queryType);
            }
        });

        View.OnClickListener onPeriodButtonClicked = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is set below to the matching Period.
                final Period p = (Period) v.getTag();
                if (p == Period.Month && !AccessControl.Feature.Insights_Monthly.isAvailable()) {
                    Intent intent = DonateActivity.getIntent(getActivity(), "insights_monthly");
                    startActivity(intent);
                } else {
                    // Builds the new period around the current main date, then clamps it. It steps
                    // forward while the period ends before the oldest fact, and back while it
                    // starts in the future. For example, with the oldest fact on the 10th, a week
                    // ending on the 7th moves forward one week at a time until its end is on or
                    // after the 10th.
                    setFactPeriod(p.getFactPeriod(factPeriod.getMainDate()));
                    while (oldestDate != null && factPeriod.getEndDate().before(oldestDate)) {
                        setFactPeriod(factPeriod.next());
                    }
                    while (factPeriod.getStartTime() > System.currentTimeMillis()) {
                        setFactPeriod(factPeriod.prev());
                    }
                    updateContents(factPeriod, queryType);
                }
            }
        };

        View periodButton;
        periodButton = view.findViewById(R.id.fragment_insights_detail_period_day);
        periodButton.setTag(Period.Day);
        periodButton.setOnClickListener(onPeriodButtonClicked);

        periodButton = view.findViewById(R.id.fragment_insights_detail_period_week);
        periodButton.setTag(Period.Week);
        periodButton.setOnClickListener(onPeriodButtonClicked);

        periodButton = view.findViewById(R.id.fragment_insights_detail_period_month);
        periodButton.setTag(Period.Month);
        periodButton.setOnClickListener(onPeriodButtonClicked);

        periodButton = view.findViewById(R.id.fragment_insights_detail_period_year);
        periodButton.setTag(Period.Year);
        // Year is disabled and greyed. Its listener only refreshes, and Period.getFactPeriod has
        // no case for it.
        periodButton.setEnabled(false);
        ((TextView) periodButton).setTextColor(getResources().getColor(R.color.grey_light));
        periodButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateContents(factPeriod, queryType);
            }
        });

        // Obtain params
        Bundle args = getArguments();
        // Arguments override the field defaults. Values missing from the bundle come back null and
        // fall back to QueryType.DEFAULT and today's day period.
        if (args != null) {
            queryType = (QueryType) args.getSerializable(EXTRA_QUERY_TYPE);
            factPeriod = (FactPeriod) args.getSerializable(EXTRA_FACT_PERIOD);
        }
        Log.d(TAG, "onCreate: qt = " + queryType);
        if (queryType == null) queryType = QueryType.DEFAULT;
        if (factPeriod == null) factPeriod = FactPeriod.Day(new Date());

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");

        // Fetches the oldest fact date off the main thread and then re-evaluates only the previous
        // arrow. The period clamp uses the date on later clicks.
        new AsyncTask<Void, Void, Date>() {
            @Override
            protected Date doInBackground(Void... params) {
                FactManager fm = FactManager.getInstance(ctx);
                return fm.getOldestFactDate();
            }

            @Override
            protected void onPostExecute(Date date) {
                oldestDate = date;
                prevButton.setEnabled(canGoPrev());
            }
        }.execute();

        // Prepare loading spinner
        View loadingBar = this.getView().findViewById(R.id.fragment_insights_detail_loading);
        loadingBar.setVisibility(View.VISIBLE);
        View siblingView = this.getView().findViewById(R.id.include_insights_detail_periods);
        siblingView.setVisibility(View.VISIBLE);

        // Update body
        updateContents(factPeriod, queryType);

        // Try garbage collection
        System.gc();

        // Handle activity event
        listener = (Listener) getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Clear the child fragment manager through reflection
        try {
            // Sets the support Fragment's private child fragment manager field to null, so a later
            // attach gets a new manager instead of the detached one. Any reflection error is
            // ignored and leaves the field unchanged.
            Field field = Fragment.class.getDeclaredField("mChildFragmentManager");
            field.setAccessible(true);
            field.set(this, null);
        } catch (Exception e) {
        }
    }

    @Override
    public void onFilterChanged() {
        Log.d(TAG, "onFilterChanged");
        // Reloads data into the current subfragment without rebuilding it or the header.
        load();
    }

    /**
     * Stores the arguments, builds a new body fragment, redraws the title, period text, bar and
     * arrows, then loads. Each call replaces subfragment, and load uses that to discard older
     * pending results.
     */
    private void updateContents(FactPeriod period, QueryType query) {
        factPeriod = period;
        queryType = query;

        // Update body contents
        subfragment = getFragment(period, query);
        screenTag = getScreenTag();

        // Update title
        if (hasMultipleViews()) {
            dataTitle.setVisibility(View.INVISIBLE);
            titleSpinner.setVisibility(View.VISIBLE);

            final ArrayAdapter<String> adapter = new ArrayAdapter<>(
                    ctx,
                    R.layout.fragment_insights_detail_spinner_item,
                    getDescriptions(period)
            );
            adapter.setDropDownViewResource(R.layout.profile_spinner_item_dropdown);
            titleSpinner.setAdapter(adapter);
            titleSpinner.setSelection(queryType.spinnerPos);
            FontType.replaceFont(titleSpinner);
        } else {
            titleSpinner.setVisibility(View.INVISIBLE);
            dataTitle.setVisibility(View.VISIBLE);

            dataTitle.setText(getDataDescriptionId(period, query));
        }

        // Period description
        periodDescView.setText(period.getDescription() + (isPartialData ? " *" : ""));

        // Period bar state
        Period p = Period.getPeriod(period);
        updatePeriodBarState(p);

        // Enable/disable right arrow
        nextButton.setEnabled(canGoNext());

        // Enable/disable left arrow
        prevButton.setEnabled(canGoPrev());

        // Load data
        load();
    }

    private void updatePeriodBarState(Period period) {
        for (int i = 0, len = periodBar.getChildCount(); i < len; i++) {
            final View child = periodBar.getChildAt(i);
            // Tags are Period constants, so identity comparison is enough. The year button never
            // matches, because getPeriod never returns Year.
            final boolean chosen = (child.getTag() == period);
            child.setSelected(chosen);
            ((RadioButton) child).setChecked(chosen);
            Drawable drw = child.getBackground();
            // MULTIPLY tints the background with the subclass color for the chosen button. White
            // leaves the other buttons' colors unchanged.
            drw.setColorFilter(chosen ? getColor() : ContextCompat.getColor(ctx, R.color.white), PorterDuff.Mode.MULTIPLY);
        }
    }

    /**
     * Shows the loading bar, then either swaps in a non-data body at once or fetches the fact's
     * data for factPeriod in the background. Null or empty data swaps in a NoDataFragment.
     * Otherwise the DataFragment is attached and gets its data in a posted runnable. Both paths
     * end by fading the bar out.
     */
    public <K> void load() {
        Log.d(TAG, "load");

        // Prepare loading spinner
        final View loadingBar = view.findViewById(R.id.fragment_insights_detail_loading);
        final ObjectAnimator barFadeAnim = ObjectAnimator.ofFloat(loadingBar, "alpha", 1, 0);
        barFadeAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                loadingBar.setVisibility(View.GONE);
                // Resets alpha so the next load shows the bar fully opaque.
                loadingBar.setAlpha(1f);
            }
        });
        loadingBar.setVisibility(View.VISIBLE);

        if (!(subfragment instanceof DataFragment)) {
            // Set the data immediately
            transitToFragment(subfragment);
            barFadeAnim.start();
        } else {
            // The fact and target fragment are captured now, so a later query change does not
            // alter what this load reads or fills. factPeriod itself is read from the field on the
            // worker thread.
            final PeriodicFact<K> fact = (PeriodicFact<K>) getFact(queryType);
            final DataFragment<K> dataFrag = (DataFragment<K>) subfragment;

            new AsyncTask<Void, Void, List<K>>() {
                @Override
                protected List<K> doInBackground(Void... params) {
                    FactManager fm = FactManager.getInstance(ctx);
                    // Written on the worker thread and read by the next updateContents.
                    isPartialData = fm.hasLoggingStateChanges(factPeriod);
                    return fact.getFactData(factPeriod);
                }

                @Override
                protected void onPostExecute(final List<K> data) {
                    Log.d(TAG, "onLoadComplete");
                    final boolean hasData = data != null && !data.isEmpty();
                    if (hasData) {
                        // Set the data immediately
                        transitToFragment(subfragment);
                    } else {
                        // Show NoDataFragment
                        NoDataFragment f = NoDataFragment_.builder().build();
                        transitToFragment(f);
                    }

                    // Set the data after DOM update
                    loadingBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // Skips stale results: if updateContents replaced subfragment during
                            // the fetch, this data belongs to an old body. Score facts use
                            // BasicFormatter whatever the query type.
                            if (hasData && dataFrag == subfragment) {
                                SummaryFunction summary = fact.getSummary();
                                DataPointFormatter formatter = fact.isScore()
                                        ? DataPointFormatter.BasicFormatter
                                        : queryType.formatter;
                                dataFrag.setFacts(view, data, factPeriod, summary, formatter);
                            }
                            barFadeAnim.start();
                        }
                    });
                }
            }.execute();
        }
    }

    private void transitToFragment(Fragment frag) {
        // Skipped when the fragment is detached, since a background callback can arrive after
        // onDetach.
        if (getActivity() != null) {
            FragmentManager fm = getChildFragmentManager();
            // A state-loss commit still works after onSaveInstanceState.
            // executePendingTransactions finishes the replacement before setFacts is posted.
            fm.beginTransaction().replace(getSwappableViewId(), frag).commitAllowingStateLoss();
            fm.executePendingTransactions();
        }
    }

    private boolean canGoNext() {
        // Forward is allowed until the period contains the current time.
        return !factPeriod.includes(new Date());
    }

    private boolean canGoPrev() {
        // Backward is allowed until the period contains the oldest fact, and always while
        // oldestDate is unknown.
        return oldestDate == null || !factPeriod.includes(oldestDate);
    }

    private void setQueryType(QueryType qt) {
        this.queryType = qt;
        // Only user actions go through these setters and notify the activity. updateContents and
        // syncParams assign the fields directly.
        if (listener != null) {
            listener.onQueryTypeChanged(getScreenTag(), qt);
        }
    }

    private void setFactPeriod(FactPeriod fp) {
        this.factPeriod = fp;
        if (listener != null) {
            listener.onFactPeriodChanged(fp);
        }
    }

    /**
     * Syncs local parameters (fact period and query type) with given parameters.
     * @param fp    Fact period
     * @param qt    Query type
     */
    public void syncParams(FactPeriod fp, QueryType qt) {
        final Bundle args = getArguments();
        // Compares by identity, so an equal but distinct FactPeriod still counts as a change.
        // Nothing syncs without arguments. The view is refreshed only after onCreateView has built
        // it; before that, onCreateView reads the updated arguments.
        if (args != null && (fp != this.factPeriod || qt != this.queryType)) {
            factPeriod = fp;
            args.putSerializable(EXTRA_FACT_PERIOD, factPeriod);
            queryType = qt;
            if (qt == null) queryType = QueryType.Count;
            args.putSerializable(EXTRA_QUERY_TYPE, queryType);
            if (this.view != null) updateContents(factPeriod, queryType);
        }
    }

    // 추상메서드

    protected abstract int getLayoutResId();
    protected abstract int getSwappableViewId();
    protected abstract int getColorResId();
    protected abstract boolean hasMultipleViews();

    protected abstract int getDataDescriptionId(FactPeriod factPeriod, QueryType queryType);
    protected abstract String[] getDescriptions(FactPeriod factPeriod);
    protected abstract PeriodicFact<?> getFact(InsightsDetailFragment.QueryType query);

    public abstract String getScreenTag();
    abstract Fragment getFragment(FactPeriod period, QueryType query);


    // Action

    protected int getColor() {
        // Uses the context captured in onCreateView, so it must not run before that.
        return ContextCompat.getColor(ctx, getColorResId());
    }

    // 파라미터정보 : 현재의 분석단위  & 표시 그룹
    public enum QueryType implements Serializable {
        // 순서 중요
        Time(R.string.filter_by_time, 0, DataPointFormatter.TimeFormatter),
        /**
         * spinnerPos values must match the spinner entry order. DEFAULT and the null fallback in
         * syncParams are both Count.
         */
        Count(R.string.filter_by_access, 1, DataPointFormatter.CountFormatter);

        public static final QueryType DEFAULT = Count;

        public final int stringResId;
        public final int spinnerPos;
        public final DataPointFormatter formatter;

        QueryType(int stringResId, int spinnerPos, DataPointFormatter formatter) {
            this.stringResId = stringResId;
            this.spinnerPos = spinnerPos;
            this.formatter = formatter;
        }

        /**
         * Toggles between the two types: Time gives Count, and any other value gives Time.
         */
        public QueryType next() {
            QueryType qt = null;
            switch (this) {
                case Time:
                    qt = QueryType.Count;
                    break;
                default:
                    qt = QueryType.Time;
                    break;
            }
            return qt;
        }
    }

    public enum Period {
        Day(R.id.fragment_insights_detail_period_day),
        Week(R.id.fragment_insights_detail_period_week),
        Month(R.id.fragment_insights_detail_period_month),
        Year(R.id.fragment_insights_detail_period_year);

        public final int buttonResId;

        Period(int buttonResId) {
            this.buttonResId = buttonResId;
        }

        /**
         * Returns null for Year, which has no handler. The Year button has its own listener and
         * never calls this.
         */
        public FactPeriod getFactPeriod(Date date) {
            switch (this) {
                case Day:
                    return new FactPeriod.DayPeriodHandler(date);
                case Week:
                    return new FactPeriod.WeekPeriodHandler(date);
                case Month:
                    return new FactPeriod.MonthPeriodHandler(date);
            }
            return null;
        }

        /**
         * Any other handler type maps to Day.
         */
        public static Period getPeriod(FactPeriod fp) {
            if (fp instanceof FactPeriod.DayPeriodHandler)
                return Day;
            if (fp instanceof FactPeriod.WeekPeriodHandler)
                return Week;
            if (fp instanceof FactPeriod.MonthPeriodHandler)
                return Month;
            return Day;
        }
    }

    // Interfaces

    public interface Listener {
        /**
         * Receives the getScreenTag value of the subclass whose query changed.
         */
        void onQueryTypeChanged(String screenName, InsightsDetailFragment.QueryType queryType);
        void onFactPeriodChanged(FactPeriod factPeriod);
    }
}
