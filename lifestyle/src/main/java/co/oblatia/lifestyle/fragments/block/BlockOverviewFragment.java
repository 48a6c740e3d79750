/*
 * Builds the block overview screen: it shows the selected profile's name and embeds an
 * AppsOverviewFragment and a ContactsOverviewFragment into two containers of its own layout. Both
 * children are placed in one transaction on the child fragment manager, so they live and die with
 * this fragment.
 */
package co.oblatia.lifestyle.fragments.block;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import co.oblatia.lifestyle.R;
import co.oblatia.lifestyle.core.profile.Profile;
import co.oblatia.lifestyle.core.profile.ProfileProvider;

public class BlockOverviewFragment extends Fragment {

    // newInstance constructor for creating fragment with arguments
    public static BlockOverviewFragment newInstance() {
        BlockOverviewFragment f = new BlockOverviewFragment();
        Bundle args = new Bundle();
        f.setArguments(args);
        return f;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        // create view
        View view = inflater.inflate(R.layout.fragment_block_overview, container, false);

        // load data
        Profile profile = ProfileProvider.getInstance().getSelectedProfile();

        // name
        TextView profileName = (TextView) view.findViewById(R.id.block_profileName);
        // The name view is looked up with a null check, so a layout without block_profileName
        // still works.
        if (profileName != null) profileName.setText("( " + profile.getName() + " )");

        // create fragments
        Fragment f1 = ContactsOverviewFragment.newInstance();
        Fragment f2 = AppsOverviewFragment.newInstance();

        // create transaction
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        // configure
        ft.replace(R.id.apps_overview, f2, "appsOverview");
        ft.replace(R.id.contacts_overview, f1, "contactsOverview");

        // commit
        ft.commitAllowingStateLoss();

        // done
        return view;
    }
}
