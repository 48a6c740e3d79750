/*
 * Declares a start method that takes start and end times, and a stop method.
 */
package com.oblatia.rp1.view.main;

public interface KnobStarter {
	void start(long startTime, long endTime);

	void stop();
}
