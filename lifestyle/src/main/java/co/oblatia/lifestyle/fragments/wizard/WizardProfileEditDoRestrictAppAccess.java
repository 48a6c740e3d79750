/*
 * Yes/no page for app blocking in the current profile. Yes turns blocking on with ONE_MIN_DELAY
 * persistence and lets the next page show. No turns it off with LONG_PRESS and tells the navigator
 * to skip the next page. Either choice saves the profile and its blacklist, advances after a delay
 * and marks the page valid. onResume preselects from the stored flag and puts the profile name
 * into the description. Validation asks for the overlay permission only for Yes.
 */
package co.oblatia.lifestyle.fragments.wizard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import co.oblatia.lifestyle.R;
import co.oblatia.lifestyle.core.models.Permission;
import co.oblatia.lifestyle.core.profile.Profile;
import co.oblatia.lifestyle.core.profile.ProfileProvider;

public class WizardProfileEditDoRestrictAppAccess extends WizardFragment {

    public static String TAG = "WizardProfileEditDoRestrictAppAccess";
    public static final String PAGE_NAME = "BlockApps";

    private RadioButton radioYes;
    private RadioButton radioNo;
    /**
     * Filled in onResume, so it shows the name of the profile current at that time.
     */
    private TextView mainDescr;

    public WizardProfileEditDoRestrictAppAccess() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wizard_profile_edit_dorestrictappaccess, container, false);

        radioYes = (RadioButton) view.findViewById(R.id.wizard_profile_edit_doesrestrictappaccess_yes);
        // Unlike the notifications page, this handler does not check isChecked, so every click
        // rewrites and resaves the profile.
        radioYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Profile profile = getCurrentProfile();
                // Leaving skipNext false keeps the following page in the flow when blocking is on.
                wizardNavigator.skipNext(false);
                profile.setAppBlockActive(true);
                profile.setPersistenceLevel(Profile.PersistenceLevel.ONE_MIN_DELAY);
                ProfileProvider.getInstance().updateProfile(profile);
                // The blacklist is refreshed from the same profile object, right after the profile
                // is saved.
                ProfileProvider.getInstance().updateBlackList(profile);
                // Only Yes shows this toast.
                Toast.makeText(bwActivity, getString(R.string.wizard_hurdle_set), Toast.LENGTH_SHORT).show();
                bwActivity.delayedNextPage();
                wizardNavigator.setValid(true);
            }
        });

        radioNo = (RadioButton) view.findViewById(R.id.wizard_profile_edit_doesrestrictappaccess_no);
        radioNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Profile profile = getCurrentProfile();
                // With blocking off, the navigator skips the next page.
                wizardNavigator.skipNext(true);
                profile.setAppBlockActive(false);
                profile.setPersistenceLevel(Profile.PersistenceLevel.LONG_PRESS);
                ProfileProvider.getInstance().updateProfile(profile);
                ProfileProvider.getInstance().updateBlackList(profile);
                bwActivity.delayedNextPage();
                wizardNavigator.setValid(true);
            }
        });

        mainDescr = (TextView) view.findViewById(R.id.wizard_doesrestrictappaccess_description);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        Profile profile = getCurrentProfile();
        boolean blockActive = profile.isAppBlockActive();
        // Exactly one button ends up checked, matching the stored flag.
        radioYes.setChecked(blockActive);
        radioNo.setChecked(!blockActive);

        // the description includes the current profile name
        mainDescr.setText(String.format(getResources().getString(R.string.wizard_doesrestrictappaccess_description), profile.getName()));
    }

    @Override
    public String getPageName() {
        return PAGE_NAME;
    }

    @Override
    public boolean validateContents() {
        // Reported as not required when No is checked.
        requirePermission(Permission.OVERLAY, radioYes.isChecked());
        return true;
    }
}
