/*
 * Shows the selected profile's allowed installed apps as a grid of icons and launches an app when
 * its icon is tapped. onCreateView inflates the layout into v, fills in the profile name and then
 * calls refreshGrid. refreshGrid reads the profile again from the ProfileProvider singleton,
 * resolves its allowed apps into App objects and binds them to the grid. Because refreshGrid reads
 * v, it only works after onCreateView has set it. The Listener interface has no methods, and
 * onAttach only records the host if it implements it.
 */
package co.oblatia.lifestyle.fragments.block;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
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
import co.oblatia.lifestyle.views.adapters.IconAdapter;

import java.util.ArrayList;
import java.util.List;

public class AppsDetailsFragment extends Fragment {

    /**
     * Root view inflated in onCreateView; refreshGrid finds the grid and empty-text views through
     * it, so it is null until the view exists.
     */
    private View v;
    private Listener listener;

    // newInstance constructor for creating fragment with arguments
    public static AppsDetailsFragment newInstance() {
        // The arguments bundle is empty; it is set so getArguments returns a Bundle rather than
        // null.
        AppsDetailsFragment fragment = new AppsDetailsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // set the layout
        v = inflater.inflate(R.layout.fragment_block_details, container, false);

        // load data
        Profile profile = ProfileProvider.getInstance().getSelectedProfile();

        // profile name
        TextView profileName = (TextView) v.findViewById(R.id.block_profileName);
        if (profileName != null) {
            // Wraps the name in parentheses, so a profile named Work shows as "( Work )".
            profileName.setText("( " + profile.getName() + " )");
        }

        // app grid
        refreshGrid();

        // return
        return v;
    }

    public void refreshGrid() {

        // load data
        Context ctx = getActivity();
        Profile profile = ProfileProvider.getInstance().getSelectedProfile();
        // getAppInfo resolves the profile's allowed apps; copying the result into an ArrayList
        // gives the adapter a List it can index by grid position.
        final List<co.oblatia.lifestyle.core.app.App> apps = new ArrayList<App>(new InstalledAppList().getAppInfo(profile.getAllowedApps()));

        // render icons
        final IconAdapter<App> adapter = new AppIconAdapter(
                ctx,
                R.layout.info_item,
                apps,
                64,
                1000
        );

        // add icons to the grid view
        final GridView grid = (GridView) v.findViewById(R.id.grid);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Maps the tapped position back to its App through the same adapter that rendered
                // it, then asks the PackageManager for that package's launch intent.
                App app = adapter.getItem(position);
                PackageManager pm = ctx.getPackageManager();
                Intent intent = pm.getLaunchIntentForPackage(app.pkg);
                // getLaunchIntentForPackage returns null when the package has no launchable
                // activity, and in that case the tap does nothing.
                if (intent != null) {
                    startActivity(intent);
                }
            }
        });

        // empty text
        TextView empty = (TextView) v.findViewById(R.id.empty);
        // Three cases: blocking off picks the "all" text, blocking on with no allowed apps picks
        // the "none" text, otherwise the plain header; e.g. blocking on and 0 apps gives
        // knob_apps_info_header_none.
        int r = profile.isAppBlockActive() ? (apps.size() == 0 ? R.string.knob_apps_info_header_none : R.string.knob_apps_info_header) : R.string.knob_apps_info_header_all;
        String emptyText = getResources().getString(r);
        empty.setText(emptyText);
        // The grid hides itself and shows this text only while the adapter holds no items.
        grid.setEmptyView(empty);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement Listener gets a toast instead of an exception, and
        // listener stays null.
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
        // Drops the host reference so the fragment stops pointing at the activity after it
        // detaches.
        listener = null;
    }

    public interface Listener {

    }
}
