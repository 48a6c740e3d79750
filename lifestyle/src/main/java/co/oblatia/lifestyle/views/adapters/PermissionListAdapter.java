/*
 * Adapts a replaceable list of permissions to two-line rows, with the title above and the
 * explanation below, both read through the context passed in.
 */
package co.oblatia.lifestyle.views.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import co.oblatia.lifestyle.core.models.Permission;

/**
 * The permissions still missing, one row each with its title and why it is needed.
 */
public class PermissionListAdapter extends BaseAdapter {
    private final Context ctx;
    /**
     * Starts empty, so the adapter reports zero rows until setList is called.
     */
    private List<Permission> list = new ArrayList<Permission>();

    public PermissionListAdapter(Context ctx) {
        this.ctx = ctx;
    }

    public void setList(List<Permission> list) {
        // Only swaps the reference; a list already on screen redraws only after
        // notifyDataSetChanged.
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Permission getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids are not stable across setList calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when the list offers one and inflates a new one only when it
        // doesn't.
        View row = convertView != null ? convertView
            : LayoutInflater.from(ctx).inflate(android.R.layout.simple_list_item_2, parent, false);
        Permission p = getItem(position);
        ((TextView) row.findViewById(android.R.id.text1)).setText(p.getTitle(ctx));
        ((TextView) row.findViewById(android.R.id.text2)).setText(p.getText(ctx));
        return row;
    }
}
