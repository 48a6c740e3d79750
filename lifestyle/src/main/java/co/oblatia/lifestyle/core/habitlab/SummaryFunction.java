/*
 * Accumulates a stream of float values into one summary number. Callers feed values with
 * includeValue, read the result with get, and call reset to start over. Two factory methods give a
 * running sum and a running mean, and each can skip zero values.
 */
package co.oblatia.lifestyle.core.habitlab;

import java.io.Serializable;

public abstract class SummaryFunction implements Serializable {

	private static final long serialVersionUID = 1L;

	public abstract void includeValue(float value);

	public abstract float get();

	public abstract void reset();


    public static SummaryFunction newAdditionSummary(final boolean includeZeroes) {
        return new SummaryFunction() {
            private static final long serialVersionUID = 1L;

            private float total = 0;

            @Override
            public void includeValue(float value) {
                // Adding zero never changes the total, so includeZeroes has no effect on the sum.
                if(includeZeroes || value != 0)
                    total += value;
            }

            @Override
            public float get() {
                return total;
            }

            @Override
            public void reset() {
                total = 0;
            }
        };
    }

    public static SummaryFunction newAverageSummary(final boolean includeZeroes) {
        return new SummaryFunction() {
            private static final long serialVersionUID = 1L;

            private float total = 0;
            private int count = 0;

            @Override
            public void includeValue(float value) {
                if(includeZeroes || value != 0)
                {
                    total += value;
                    count++;
                }
            }

            @Override
            public float get() {
                // Returns 0 when no value was counted instead of dividing by zero. For the values
                // 2, 0 and 4, skipping zeros gives 6/2 = 3, while counting zeros gives 6/3 = 2.
                if(count == 0) return 0;
                return total / count;
            }

            @Override
            public void reset() {
                total = 0;
                count = 0;
            }
        };
    }
}
