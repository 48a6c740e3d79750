package co.oblatia.lifestyle.fragments.insights.subfragments;

import android.view.View;

import co.oblatia.lifestyle.core.habitlab.DataPointFormatter;
import co.oblatia.lifestyle.core.habitlab.SummaryFunction;
import co.oblatia.lifestyle.core.habitlab.fact.FactPeriod;

import java.util.List;

/**
 * This interface provides the basic methods each sub fragment that shows data
 * (either a chart or a list) should implement.
 * This interface provides the {@link DataFragment#setFacts(android.view.View, java.util.List, FactPeriod, SummaryFunction, DataPointFormatter)}
 * method that the fragments use to display the data about a time interval.
 */
public interface DataFragment<K> {

    /**
     * Re-populate a chart (or any other item) according to the given facts. When setFacts is called, the old data should be
     * cleared.
     * @param containerView the view containing the summary view and the chart (or whatever else is showing the data)
     * @param facts the new facts to show
     * @param period the time "period" handler. It provides methods such as getNumItems() or getStartDate()
     *               to get the number of data points (x axis) we are displaying and the start date (the first x data point).
     * @param summaryFunc a summary function computed over the shown values
     * @param formatter a DataPointFormatter instance, used to format the values in a human readable format.
     */
    void setFacts(View containerView, List<K> facts, FactPeriod period, SummaryFunction summaryFunc, DataPointFormatter formatter);
}
