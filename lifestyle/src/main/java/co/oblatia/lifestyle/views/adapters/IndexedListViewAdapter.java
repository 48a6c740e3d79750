/*
 * Abstract BaseAdapter with no members; subclasses supply every adapter method.
 */
package co.oblatia.lifestyle.views.adapters;

import android.widget.BaseAdapter;

public abstract class IndexedListViewAdapter extends BaseAdapter {
}
