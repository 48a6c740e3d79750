/*
 * Shows a compact grid of the selected profile's allowed apps, with a "+N" label for apps the
 * adapter does not show, and reports any tap on the grid or its container to the host through
 * Listener.onAppsOverviewClicked. onCreateView resolves the allowed apps, offers them one by one
 * to an AppIconAdapter, reads how many were not shown, then wires the grid, empty text and click
 * handlers. onAttach sets the listener and onDetach clears it, so taps outside that window are
 * ignored.
 */
package co.oblatia.lifestyle.fragments.block;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import co.oblatia.lifestyle.R;
import co.oblatia.lifestyle.core.app.App;
import co.oblatia.lifestyle.core.app.InstalledAppList;
import co.oblatia.lifestyle.core.profile.Profile;
import co.oblatia.lifestyle.core.profile.ProfileProvider;
import co.oblatia.lifestyle.views.adapters.AppIconAdapter;

import java.util.Collection;
import java.util.LinkedList;

public class AppsOverviewFragment extends Fragment {

    // listener
    Listener listener = null;

    // newInstance constructor for creating fragment with arguments
    public static AppsOverviewFragment newInstance() {
        AppsOverviewFragment f = new AppsOverviewFragment();
        Bundle args = new Bundle();
        f.setArguments(args);
        return f;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        // create view
        View view = inflater.inflate(R.layout.fragment_block_overview_grid, container, false);

        // load data
        Context ctx = getActivity();
        ProfileProvider pp = ProfileProvider.getInstance();
        Profile profile = pp.getSelectedProfile();
        final Collection<App> allowed = new InstalledAppList().getAppInfo(profile.getAllowedApps());


        // create the adapter + limit icons
        final AppIconAdapter adapter = new AppIconAdapter(ctx, R.layout.info_item, new LinkedList<App>());
        // Each app is passed to addItem with true, and getNotShown is read only after the loop,
        // once every app has been offered.
        for (App a : allowed) adapter.addItem(a, true);

        // show not-shown count
        int appsNotShown = adapter.getNotShown();
        // The label is made visible only when at least one app is not shown; e.g. 3 not shown
        // gives "+3", while 0 leaves the label as the layout defines it.
        if (appsNotShown > 0) {

            final TextView notShown = (TextView) view.findViewById(R.id.not_shown);
            notShown.setVisibility(View.VISIBLE);
            notShown.setText(String.format("+%s", appsNotShown));

        }

        // grid
        final GridView list = (GridView) view.findViewById(R.id.list);
        // The tapped position is ignored; any icon raises the same event.
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) listener.onAppsOverviewClicked();
            }
        });
        list.setAdapter(adapter);

        // text
        TextView empty = (TextView) view.findViewById(R.id.empty);
        // Same three-way choice as the details screen: blocking off gives the "all" text, blocking
        // on with an empty allowed collection gives "none", otherwise the plain header.
        int r = profile.isAppBlockActive() ? (allowed.size() == 0 ? R.string.knob_apps_info_header_none : R.string.knob_apps_info_header) : R.string.knob_apps_info_header_all;
        String emptyText = getResources().getString(r);
        empty.setText(emptyText);
        list.setEmptyView(empty);

        // listen
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onAppsOverviewClicked();
            }
        });

        // done
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Without a Listener host only a toast is shown and every tap is silently dropped.
        boolean hasListener = context instanceof Listener;
        if (hasListener) {
            listener = (Listener) context;
        } else {
            Toast.makeText(context,"fragment must be attached to listener", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    public interface Listener {
        void onAppsOverviewClicked();
    }
}
