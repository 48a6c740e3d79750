/*
 * Keeps rows newest first, each with an _id one higher than the row count before it, and keeps the
 * path it was inserted under at the same index of paths. query filters on that path and fills a
 * MatrixCursor row by row. Selection, arguments and sort order are ignored, and delete and update
 * change nothing. Each insert notifies observers of its uri, so watchers of the content see the
 * change.
 */
package com.oblatia.rp1;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/**
 * One of the host's content providers (the call log, the SMS store, the calendar), which Robolectric leaves
 * out, filled by the test: it keeps the rows inserted, each with its _id, and answers a query
 * with them (a folder's own, or all at the root), newest first, in the columns asked for.
 */
final class HostProvider extends ContentProvider {
	private final List<ContentValues> rows = new ArrayList<ContentValues>();
	private final List<String> paths = new ArrayList<String>();

	static HostProvider install(String authority) {
		return Robolectric.setupContentProvider(HostProvider.class, authority);
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		ContentValues row = new ContentValues(values);
		// The first row gets 1 and the second 2; ids follow insertion order even though the list
		// is stored in reverse.
		row.put("_id", rows.size() + 1);
		rows.add(0, row);
		paths.add(0, uri.getPath());
		// This lets a registered ContentObserver react as it would on a device.
		getContext().getContentResolver().notifyChange(uri, null);
		return Uri.withAppendedPath(uri, row.getAsString("_id"));
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// With no projection, the columns come from the newest row, whichever folder it belongs
		// to; with no rows and no projection, the cursor has no columns.
		String[] columns = projection != null ? projection : rows.isEmpty() ? new String[0] : rows.get(0).keySet().toArray(new String[0]);
		MatrixCursor cursor = new MatrixCursor(columns);
		for (int r = 0; r < rows.size(); r++) {
			ContentValues row = rows.get(r);
			// a folder (content://sms/sent) holds the rows inserted into it, with what follows it
			// (instances/when/<begin>/<end>); the root holds all
			if (!uri.getPath().isEmpty() && !uri.getPath().startsWith(paths.get(r))) {
				continue;
			}
			Object[] values = new Object[columns.length];
			for (int i = 0; i < columns.length; i++) {
				// A column that the row lacks gives null.
				values[i] = row.get(columns[i]);
			}
			cursor.addRow(values);
		}
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
