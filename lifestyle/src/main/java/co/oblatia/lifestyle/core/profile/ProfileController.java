/*
 * Contract for starting, scheduling and cancelling a profile, taking long time values.
 */
package co.oblatia.lifestyle.core.profile;

public interface ProfileController
{
	public void start(long endTime, long timeMillisToTrigger);
	public void schedule(long startTime, long endTime);
	public void cancel();
}
