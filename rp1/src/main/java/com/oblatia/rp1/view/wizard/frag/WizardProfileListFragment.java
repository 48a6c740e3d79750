/*
 * Shows a single-choice list of default profile names in a setup wizard and turns a tap into a
 * profile type on the hosting wizard activity, then moves to the next page. The list comes from a
 * string array resource, and the tapped row's position picks a ProfileFactory.ProfileType in a
 * fixed order. If the activity already holds a saved temporary profile of a different type, a
 * dialog asks before replacing it. Otherwise the choice goes straight through. The navigator must
 * be handed in through addExtraFlow before the activity is created, because onActivityCreated and
 * onResume dereference it whenever a temporary profile exists.
 */
package com.oblatia.rp1.view.wizard.frag;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.oblatia.rp1.R;
import com.oblatia.rp1.core.log.Logger;
import com.oblatia.rp1.core.profile.ProfileFactory;
import com.oblatia.rp1.core.util.AppPrefs;
import com.oblatia.rp1.view.wizard.BaseWizardActivity;
import com.oblatia.rp1.view.wizard.WizardFragment;
import com.oblatia.rp1.view.wizard.WizardNavigator;

import java.util.ArrayList;
import java.util.List;

public class WizardProfileListFragment extends WizardFragment {
    /**
     * Set in findView and shared by the click handler, the dialog callbacks and gotoSelectedPage.
     */
    private BaseWizardActivity bwActivity;

    private ListView profileList;

    List<String> profileNames;
    /**
     * Invalidated in addExtraFlow and validated again once a profile choice exists, which controls
     * whether the wizard lets the user go on.
     */
    private WizardNavigator wizardNavigator;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.wizard_profile_list, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // findView has to run first, since setListItem and setOnItemClickListener both use
        // profileList and profileNames that it fills in.
        findView();
        setListItem();
        setOnItemClickListener();

        checkIfNextButtonIsAllowed();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checking again on resume re-enables moving on when the user returns to this page after a
        // profile was already chosen.
        checkIfNextButtonIsAllowed();
    }

    private void checkIfNextButtonIsAllowed() {
        // Any state other than NONE counts as a choice already made; otherwise the navigator stays
        // in the invalid state set by addExtraFlow.
        if (bwActivity.newTemporaryProfileState != ProfileFactory.State.NONE) {
            wizardNavigator.validate();
        }
    }

    private void findView() {
        bwActivity = (BaseWizardActivity) getActivity();
        profileNames = initDefaultProfilesNames();
        // getView is available here because onCreateView has already returned the inflated layout
        // before onActivityCreated runs.
        profileList = (ListView)getView().findViewById(R.id.wizard_profile_list);
    }

    private void setListItem() {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.basic_listview_item, profileNames.toArray(new String[0]));
        profileList.setAdapter(adapter);
        profileList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
    }

    private List<String> initDefaultProfilesNames() {
        List<String> names= new ArrayList<String>();

        String defaultProfiles[]= getResources().getStringArray(R.array.wizard_profile_list_profiles);
        for(final String name:defaultProfiles) {
            names.add(name);
        }

        return  names;
    }

    private void setOnItemClickListener() {
        profileList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                view.setSelected(true);
                // list positions map to the default profile types in the order of the string array
                ProfileFactory.ProfileType newProfileType = ProfileFactory.ProfileType.PROFILETYPE_NONE;
                // For example, tapping the third row (position 2) yields PROFILETYPE_TOTALOFFTIME;
                // any position past 3 keeps PROFILETYPE_NONE.
                switch (position) {
                    case 0:
                        newProfileType = ProfileFactory.ProfileType.PROFILETYPE_WORK;
                        break;
                    case 1:
                        newProfileType = ProfileFactory.ProfileType.PROFILETYPE_FAMILY;
                        break;
                    case 2:
                        newProfileType = ProfileFactory.ProfileType.PROFILETYPE_TOTALOFFTIME;
                        break;
                    case 3:
                        newProfileType = ProfileFactory.ProfileType.PROFILETYPE_CUSTOM;
                        break;
                }

                // The final copy lets the dialog's anonymous listener capture the chosen type.
                final ProfileFactory.ProfileType newProfileTypeFinal = newProfileType;

                // Only a SAVED profile of another type asks for confirmation; tapping the same
                // type again, or any tap while nothing is saved, goes straight on.
                if (bwActivity.newTemporaryProfileState == ProfileFactory.State.SAVED && bwActivity.getNewTemporaryProfileType() != newProfileType) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(bwActivity);
                    builder.setTitle(getString(R.string.wizard_profile_reset_title));
                    builder.setMessage(getString(R.string.wizard_profile_reset_description));
                    builder.setCancelable(true);
                    builder.setPositiveButton(getString(R.string.wizard_profile_reset_button_ok_reset), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            gotoSelectedPage(newProfileTypeFinal);
                        }
                    });
                    builder.setNegativeButton(getString(R.string.wizard_profile_reset_button_oh_no), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Declining only clears the row highlight, so the stored profile type
                            // stays unchanged.
                            view.setSelected(false);
                        }
                    });
                    AlertDialog dialog = builder.create();
                    dialog.show();
                } else {
                    gotoSelectedPage(newProfileTypeFinal);
                }
            }
        });
    }

    private void gotoSelectedPage(final ProfileFactory.ProfileType newProfileType) {
        // The new type is stored first so the saving and flow building below work with it.
        bwActivity.setNewTemporaryProfile(newProfileType);
        AppPrefs appPrefs = new AppPrefs(getActivity());
        // On the first profile run the type is saved right away and the flow is rebuilt around the
        // new temporary profile, before nextPage, so the next page comes from the new flow.
        if (appPrefs.isFirstProfileRun() ) {
            bwActivity.saveNewTemporaryProfileType();
            wizardNavigator.clearFlow();
            wizardNavigator.initializeFirstProfileFlow(bwActivity.getNewTemporaryProfile());
        }
        wizardNavigator.validate();
        bwActivity.nextPage();
    }

    @Override
    public void addExtraFlow(WizardNavigator wizardNavigator) {
        Logger.log("list: init wizardnativator");
        this.wizardNavigator = wizardNavigator;
        Logger.log("list: invalidate wizardnativator");
        // Starting invalid keeps the wizard from moving on until a profile is picked or
        // checkIfNextButtonIsAllowed finds an existing one.
        this.wizardNavigator.invalidate();
    }
}
