// Stand-in for Google Analytics v3 (not served): the dispatcher; hits are only logged, so there
// is nothing to dispatch.
package com.google.analytics.tracking.android;

public class GAServiceManager {
	private static final GAServiceManager instance = new GAServiceManager();

	public static GAServiceManager getInstance() {
		return instance;
	}

	/**
	 * An empty body here, so nothing is sent, where the library dispatches its queued hits.
	 */
	public void dispatchLocalHits() {
	}
}
