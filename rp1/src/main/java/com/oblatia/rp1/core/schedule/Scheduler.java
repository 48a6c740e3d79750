/*
 * The contract every scheduler meets: schedule, cancel by profile id, and request code.
 */
package com.oblatia.rp1.core.schedule;

import com.oblatia.rp1.core.profile.Profile;

public interface Scheduler {
	void schedule(Profile.Scheduled sp);
	void cancel(long pid);
	int getRequestCode(long pid);
}
