package co.oblatia.lifestyle.core.habitlab.fact;

/**
 * Immutable holder of three int values: a day, an average and the previous day.
 */
public class ScoresFact {
    public final int day;
    public final int average;
    public final int prevDay;

    public ScoresFact(int day, int average, int prevDay) {
        this.day = day;
        this.average = average;
        this.prevDay = prevDay;
    }
}
