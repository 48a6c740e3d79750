/*
 * Yes/no page deciding whether the current profile blocks both calls and SMS. A click writes both
 * flags to the same value, tells the navigator to skip the next page when blocking is off, marks
 * this page valid and advances after a delay. onResume shows the stored state and writes it again.
 * Validation reports the phone and SMS permissions as required only when Yes is chosen.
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

public class WizardProfileEditDoBlock extends WizardFragment {

    public static String TAG = "WizardProfileEditDoBlock";
    public static final String PAGE_NAME = "EnableBlocking";

    /**
     * Assigned in onCreateView; onResume and validateContents use them without null checks, so
     * both must run after the view exists.
     */
    private RadioButton radioYes;
    private RadioButton radioNo;

    public WizardProfileEditDoBlock() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wizard_profile_edit_doblock, container, false);

        // A single handler serves both buttons. selectionUpdated reads radioYes, so it works
        // whichever button was clicked.
        View.OnClickListener radioClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectionUpdated();
                // Clicking either option counts as a filled-out choice, so the user can move on.
                wizardNavigator.setValid(true);
                bwActivity.delayedNextPage();
            }
        };

        radioYes = (RadioButton) view.findViewById(R.id.wizard_profile_edit_doesblock_yes);
        radioNo = (RadioButton) view.findViewById(R.id.wizard_profile_edit_doesblock_no);
        radioYes.setOnClickListener(radioClickListener);
        radioNo.setOnClickListener(radioClickListener);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        Profile profile = getCurrentProfile();
        // Both flags true checks Yes; both false checks No.
        if (profile.getBlockages().isCallBlocked() && profile.getBlockages().isSmsBlocked()) {
            radioYes.setChecked(true);
            radioNo.setChecked(false);
        } else if (!profile.getBlockages().isCallBlocked() && !profile.getBlockages().isSmsBlocked()) {
            radioYes.setChecked(false);
            radioNo.setChecked(true);
        } else {
            // calls and SMS are blocked differently, so neither option applies
            wizardNavigator.setValid(false);
            // Returning here means flags that differ are left as stored until the user picks an
            // option.
            return;
        }
        // Not reached in the mixed case, so the flags are written only once a radio is checked.
        selectionUpdated();
    }

    @Override
    public String getPageName() {
        return PAGE_NAME;
    }

    @Override
    public boolean validateContents() {
        // Phone and SMS permissions are only required when blocking is enabled.
        requirePermission(Permission.PHONE, radioYes.isChecked());
        // When No is checked, both permissions are reported with required set to false, not
        // skipped.
        requirePermission(Permission.SMS, radioYes.isChecked());
        return true;
    }

    private void selectionUpdated() {
        boolean block = radioYes.isChecked();

        Profile profile = getCurrentProfile();

        // Example: with No checked, block is false, so the next page is skipped and both flags are
        // saved as false.
        wizardNavigator.skipNext(!block);

        profile.getBlockages().setCallBlocked(block);
        profile.getBlockages().setSmsBlocked(block);
        ProfileProvider.getInstance().updateProfile(profile);
    }

}
