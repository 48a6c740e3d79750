/*
 * Abstract base for facts that produce a list of values for a FactPeriod. Subclasses override
 * isScore, isTime and getTotal, and getSummary averages score facts while adding up all others.
 */
package co.oblatia.lifestyle.core.habitlab.fact;

import co.oblatia.lifestyle.core.habitlab.SummaryFunction;

import java.io.Serializable;
import java.util.List;

public abstract class PeriodicFact<K> implements Serializable {
    private static final long serialVersionUID = 1L;

    public abstract List<K> getFactData(FactPeriod period);

    public SummaryFunction getSummary() {
        if (isScore()) {
            return SummaryFunction.newAverageSummary(false);
        } else {
            return SummaryFunction.newAdditionSummary(false);
        }
    }

    public boolean isTime() {
        return false;
    }

    public boolean isScore() {
        return false;
    }

    /**
     * Returns -1 unless a subclass provides a total.
     */
    public long getTotal(FactPeriod period) {
        return -1;
    }
}
