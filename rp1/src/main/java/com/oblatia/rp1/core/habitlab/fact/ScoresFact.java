/*
 * Immutable holder for four integer scores: now, median, average and yesterday, passed to the
 * constructor in that order.
 */
package com.oblatia.rp1.core.habitlab.fact;

public class ScoresFact {

    public final int now;

    public final int median;

    public final int average;

    public final int yesterday;

    public ScoresFact(int now, int median, int average, int yesterday) {
        super();
        this.now = now;
        this.median = median;
        this.average = average;
        this.yesterday = yesterday;
    }

}
