/*
 * Page for picking the profile type. List rows come from a string-array resource, and a row's
 * position indexes the fixed types array, so both must keep the same order and length. Picking a
 * type other than the one already chosen, when that one is not NONE, first asks to confirm a
 * reset. Otherwise, or after confirmation, the type is stored on the activity, the page is marked
 * valid and the wizard moves on. onResume marks the page valid only once a type exists and
 * highlights it.
 */
package co.oblatia.lifestyle.fragments.wizard;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import co.oblatia.lifestyle.R;
import co.oblatia.lifestyle.core.profile.ProfileProvider;

import java.util.Arrays;

public class WizardProfileListFragment extends WizardFragment {

    public static String TAG = "WizardProfileListFragment";
    public static final String PAGE_NAME = "ProfileTypes";

    private ListView profileList;

    /**
     * Index-aligned with the rows of R.array.wizard_profile_list_profiles. For example, position 2
     * maps to SLEEP.
     */
    private final ProfileProvider.ProfileType[] types = new ProfileProvider.ProfileType[] {
            ProfileProvider.ProfileType.TOTALOFFTIME,
            ProfileProvider.ProfileType.WORK,
            ProfileProvider.ProfileType.SLEEP,
            ProfileProvider.ProfileType.CUSTOM
    };

    public WizardProfileListFragment() { }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wizard_profile_list, container, false);

        profileList = (ListView) view.findViewById(R.id.wizard_profile_list);
        profileList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs after onCreateView, so profileList is already set when the adapter is attached.
        String[] profileNames = getResources().getStringArray(R.array.wizard_profile_list_profiles);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(
                getActivity(),
	            R.layout.li_basic,
                profileNames
        );

        profileList.setAdapter(adapter);
        profileList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        profileList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                profileList.setSelection(position);
                // Throws ArrayIndexOutOfBoundsException if the resource has more rows than types
                // has entries.
                final ProfileProvider.ProfileType newProfileType = types[position];
                ProfileProvider.ProfileType currentType = bwActivity.getProfileType();

                // Example: current WORK and tapping SLEEP shows the dialog. Current NONE, or
                // tapping WORK again, goes straight on.
                if (currentType != newProfileType &&
                        currentType != ProfileProvider.ProfileType.NONE) {
                    // changing the type resets the profile, so ask for confirmation first
                    AlertDialog.Builder builder = new AlertDialog.Builder(bwActivity)
                            .setTitle(getString(R.string.wizard_profile_reset_title))
                            .setMessage(getString(R.string.wizard_profile_reset_description))
                            .setCancelable(true)
                            .setPositiveButton(
                                    getString(R.string.wizard_profile_reset_button_ok_reset),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            // Confirming follows the same path as a pick that
                                            // needs no confirmation.
                                            gotoSelectedPage(newProfileType);
                                        }
                                    }
                            )
                            .setNegativeButton(
                                    getString(R.string.wizard_profile_reset_button_oh_no),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Cancelling only clears the row's selected state; the
                                            // stored type stays as it was.
                                            profileList.getChildAt(position).setSelected(false);
                                        }
                                    }
                            );
                    AlertDialog dialog = builder.create();
                    dialog.show();
                } else {
                    gotoSelectedPage(newProfileType);
                }
            }

        });


    }

    @Override
    public void onResume() {
        super.onResume();

        // The page is valid exactly when a type other than NONE has been chosen.
        wizardNavigator.setValid(bwActivity.getProfileType() != ProfileProvider.ProfileType.NONE);
        // highlight the previously chosen profile type, if any
        if (bwActivity.getProfileType() != ProfileProvider.ProfileType.NONE) {
            // indexOf returns -1 for a type that is not one of the four listed.
            int index = Arrays.asList(types).indexOf(bwActivity.getProfileType());
            profileList.setSelection(index);
            profileList.setItemChecked(index, true);
        }
    }

    /**
     * The type is stored on the activity before nextPage is called, so the activity already holds
     * it when the page changes.
     */
    private void gotoSelectedPage(ProfileProvider.ProfileType newProfileType) {
        bwActivity.setProfileType(newProfileType);
        wizardNavigator.setValid(true);
        bwActivity.nextPage();
    }

    @Override
    public String getPageName() {
        return PAGE_NAME;
    }

}
