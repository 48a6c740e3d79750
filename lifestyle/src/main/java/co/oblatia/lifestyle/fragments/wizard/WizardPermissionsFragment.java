/*
 * Lists the host's required permissions, lets the user request one by tapping its row, and keeps
 * the page invalid while any of them is still denied. The list is read from the Listener on every
 * use, so onResume, taps and validation all work from the host's current list. onResume skips the
 * page entirely when nothing is missing.
 */
package co.oblatia.lifestyle.fragments.wizard;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import co.oblatia.lifestyle.R;
import co.oblatia.lifestyle.core.managers.PermissionManager;
import co.oblatia.lifestyle.core.models.Permission;
import co.oblatia.lifestyle.core.profile.Profile;
import co.oblatia.lifestyle.core.profile.ProfileProvider;
import co.oblatia.lifestyle.views.adapters.PermissionListAdapter;

import java.util.List;

public class WizardPermissionsFragment extends WizardFragment {

    public static String TAG = "WizardPermissionsFragment";
    public static final String PAGE_NAME = "Permissions";

    /**
     * Created in onCreateView and filled in onResume. onResume runs after the view exists, so the
     * adapter is set by then.
     */
    private PermissionListAdapter adapter;

    public WizardPermissionsFragment() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_permissions, container, false);

        // Starts empty; the permission list is pushed into it on each resume.
        adapter = new PermissionListAdapter(getActivity());
        ListView listView = (ListView) view.findViewById(R.id.fragment_wizard_permissions_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        List<Permission> permissions = listener.getPermissionList();
                        // The tapped row's position indexes straight into the host's list, the
                        // same list onResume handed to the adapter.
                        Permission p = permissions.get(position);
                        PermissionManager.checkAndRequest(getActivity(), p);
                    }
                }
        );
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A count of zero covers both cases: every permission is granted, or the list is empty.
        // Either way there is nothing to show.
        if (getMissingPermissionCount() == 0) {
            bwActivity.skipPage();
        } else {
            final List<Permission> permissions = listener.getPermissionList();
            adapter.setList(permissions);
            adapter.notifyDataSetChanged();
            if (permissions.size() == 0) {
                bwActivity.skipPage();
            }
        }
    }

    @Override
    public String getPageName() {
        return PAGE_NAME;
    }

    @Override
    public boolean validateContents() {
        // Example: with three listed permissions and one denied, the count is 1, so a toast is
        // shown and false is returned.
        boolean result = false;
        if (getMissingPermissionCount() > 0) {
            Context ctx = getActivity();
            Toast.makeText(ctx, ctx.getString(R.string.fragment_wizard_permissions_invalid), Toast.LENGTH_SHORT).show();
        } else {
            result = true;
        }
        return result;
    }

    private int getMissingPermissionCount() {
        int missingPermissionCount = 0;
        // getPermissionList() is called again on each pass and for each element, so the count
        // always follows the host's current list.
        for (int i = 0; i < listener.getPermissionList().size(); i++) {
            boolean isGranted = PermissionManager.check(getActivity(), listener.getPermissionList().get(i));
            if (!isGranted)
                missingPermissionCount++;
        }
        return missingPermissionCount;
    }

    /**
     * Sets sync blocking and mobile-data-off together to the same value, then saves the profile.
     * The toast is shown only when enabling.
     */
    private void setFallbackNotificationHandling(boolean setActive) {
        Profile profile = getCurrentProfile();
        profile.getBlockages().setSyncBlocked(setActive);
        profile.setMobileDataOff(setActive);
        ProfileProvider.getInstance().updateProfile(profile);
        if (setActive)
            Toast.makeText(bwActivity, getString(R.string.wizard_mobiledata_disabled), Toast.LENGTH_LONG).show();
    }

}
