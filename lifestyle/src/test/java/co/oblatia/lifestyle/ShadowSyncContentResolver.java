/*
 * Robolectric shadow of ContentResolver that keeps each registered sync status listener in a
 * static list and returns the callback itself as the handle.
 */
package co.oblatia.lifestyle;

import android.content.ContentResolver;
import android.content.SyncStatusObserver;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContentResolver;

import java.util.ArrayList;
import java.util.List;

/**
 * The host's ContentResolver plus the sync status listeners that Robolectric's shadow lacks
 * (GlobalContext registers one on start): they are kept, and nothing else changes sync settings.
 */
@Implements(ContentResolver.class)
public class ShadowSyncContentResolver extends ShadowContentResolver {
	/**
	 * Static, so it is shared by all resolvers and never cleared here; the same callback added
	 * twice appears twice.
	 */
	static final List<SyncStatusObserver> statusObservers = new ArrayList<SyncStatusObserver>();

	@Implementation
	protected static Object addStatusChangeListener(int mask, SyncStatusObserver callback) {
		statusObservers.add(callback);
		return callback;
	}
}
