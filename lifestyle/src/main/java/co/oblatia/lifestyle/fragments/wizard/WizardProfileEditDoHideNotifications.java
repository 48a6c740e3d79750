/*
 * Yes/no page for hiding notifications in the current profile. Clicking a checked button sets
 * notificationOff to the choice, clears sync blocking and mobile-data-off, starts the delayed page
 * change and saves the profile. onResume preselects a button from notificationsBlocked().
 * Validation reports the hide-notifications permission as required only for Yes.
 */
package co.oblatia.lifestyle.fragments.wizard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import co.oblatia.lifestyle.R;
import co.oblatia.lifestyle.core.models.Permission;
import co.oblatia.lifestyle.core.profile.Profile;
import co.oblatia.lifestyle.core.profile.ProfileProvider;

public class WizardProfileEditDoHideNotifications extends WizardFragment {

    public static String TAG = "WizardProfileEditDoHideNotifications";
    public static final String PAGE_NAME = "HideNotifications";

    private RadioButton radioYes;
    private RadioButton radioNo;

    public WizardProfileEditDoHideNotifications() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wizard_profile_edit_dohidenotifications, container, false);

        radioYes = (RadioButton) view.findViewById(R.id.wizard_profile_edit_dohidenotif_yes);
        radioYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isChecked = ((RadioButton) v).isChecked();
                // The handler acts only when the clicked button ends up checked.
                if (isChecked) {
                    Profile profile = getCurrentProfile();
                    profile.setNotificationOff(true);
                    // Both answers set these two flags to false, so leaving this page always
                    // clears them.
                    profile.getBlockages().setSyncBlocked(false);
                    profile.setMobileDataOff(false);
                    // The delayed page change is started before the profile is written; the write
                    // still happens later in this same handler.
                    bwActivity.delayedNextPage();
                    ProfileProvider.getInstance().updateProfile(profile);
                }
            }
        });


        radioNo = (RadioButton) view.findViewById(R.id.wizard_profile_edit_dohidenotif_no);
        radioNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isChecked = ((RadioButton) v).isChecked();
                if (isChecked) {
                    Profile profile = getCurrentProfile();
                    profile.setNotificationOff(false);
                    profile.getBlockages().setSyncBlocked(false);
                    profile.setMobileDataOff(false);
                    bwActivity.delayedNextPage();
                    ProfileProvider.getInstance().updateProfile(profile);
                }
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Preselection reads notificationsBlocked(), which is a different accessor from the
        // setNotificationOff the buttons write.
        boolean notifsHidden = getCurrentProfile().notificationsBlocked();

        // Exactly one of the two buttons ends up checked.
        radioYes.setChecked(notifsHidden);
        radioNo.setChecked(!notifsHidden);
    }

    @Override
    public String getPageName() {
        return PAGE_NAME;
    }

    @Override
    public boolean validateContents() {
        // The permission is reported as not required when No is checked.
        requirePermission(Permission.HIDE_NOTIFICATIONS, radioYes.isChecked());
        return true;
    }

}
