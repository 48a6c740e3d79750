package co.oblatia.lifestyle.core.app;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import co.oblatia.lifestyle.core.db.SQLiteSchemaBuilder;

import java.io.Serializable;

/**
 * Filtered package names live in the filteredApps table of the shared database. The only state
 * held here is the listener, which is transient and so never serialized.
 */
public class AppFiltering implements Serializable {

	private static final long serialVersionUID = 1L;

	private static final String FILTERED_APPS_TABLE = "filteredApps"; //table in DB
    private static final String PACKAGE_COLUMN = "packgName";
    private static final String PACKAGE_SELECTION = PACKAGE_COLUMN + " = ?";

	public interface OnFilterChangedListener{
		/**
		 * called every time the app corresponding to a {@link PackageFilter} is filtered or
		 * unfiltered.
		 * No parameter is passed. It is up to the client to redraw itself
		 */
		void onFilterChanged();
	}

	/**
	 * Inner class tied to its AppFiltering, so enable and disable notify that instance's listener.
	 * The listener is notified even when the database change failed.
	 */
	public class PackageFilter{
		public final String packageName;
		private PackageFilter(String packageName) {
			this.packageName=packageName;
		}

		public boolean isEnabled(){
			return AppFiltering.this.isFiltered(packageName);
		}

		public void enable(){
			AppFiltering.this.filter(packageName);
			if (AppFiltering.this.listener!=null) AppFiltering.this.listener.onFilterChanged();
		}

		public void disable(){
			AppFiltering.this.unfilter(packageName);
			if (AppFiltering.this.listener!=null) AppFiltering.this.listener.onFilterChanged();
		}
	}

	private transient OnFilterChangedListener listener;

	public PackageFilter getFilter(String packageName){
		return new PackageFilter(packageName);
	}

	private SQLiteDatabase getDataBase() {
        return SQLiteSchemaBuilder.getBuilder().getWritableDatabase();
    }

    public boolean isFiltered(String packageName) {
        if (packageName == null)
            return false;
        boolean filtered = false;
        Cursor c = getDataBase().query(FILTERED_APPS_TABLE,
                new String[] { PACKAGE_COLUMN }, PACKAGE_SELECTION,
                new String[] { packageName }, null, null, null);
        if (c != null) {
            try {
                // Filtered only when exactly one row matches, so duplicate rows read as not
                // filtered.
                filtered = c.getCount() == 1;
            } finally {
                c.close();
            }
        }
        return filtered;
    }

    public boolean filter(String packageName) {
        boolean ok = false;
        if (packageName != null) {
            ContentValues cv = new ContentValues();
            cv.put(PACKAGE_COLUMN, packageName);
            // insert returns -1 on failure, for example on a constraint violation.
            ok = getDataBase().insert(FILTERED_APPS_TABLE, null, cv) != -1;
        }
        return ok;
    }

    public boolean unfilter(String packageName) {
        // True only when exactly one row was removed.
        return packageName == null ? false : getDataBase().delete(
                FILTERED_APPS_TABLE, PACKAGE_SELECTION,
                new String[] { packageName }) == 1;
    }

    /**
     * sets a listener that will be notified each time the list of
     * filtered/unfiltered apps changes
     * @param listener the listener that will be notified
     * @return this object, for fluent call
     */
    public AppFiltering setOnFilterChangedListener(OnFilterChangedListener listener){
    	this.listener=listener;
    	return this;
    }

	public void reset() {
		// A null where clause deletes every row; the listener is not notified.
		getDataBase().delete(FILTERED_APPS_TABLE, null, null);
	}


}
