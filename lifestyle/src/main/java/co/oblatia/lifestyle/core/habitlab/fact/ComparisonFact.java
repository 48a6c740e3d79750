/*
 * Pairs a metric id (usage, unlocks or offtime) with a value and an array of limits.
 */
package co.oblatia.lifestyle.core.habitlab.fact;

public class ComparisonFact {
	public static final String USAGE = "usage";
	public static final String SESSIONS = "unlocks";
	public static final String OFFTIME = "offtime";
	
	public final String id;
	public final long value;
	/**
	 * The array is kept by reference, so later changes made by the caller show through.
	 */
	public final long[] limits;

	public ComparisonFact(String id, long value, long[] limits) {
		this.id = id;
		this.value = value;
		this.limits = limits;
	}
}
