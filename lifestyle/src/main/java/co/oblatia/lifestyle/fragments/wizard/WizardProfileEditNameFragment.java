/*
 * Page for naming the current profile. onResume fills the field from the profile and asks for the
 * soft keyboard. onPause writes the field back, saving only when the text changed.
 * validateContents rejects an empty name, or one ProfileProvider reports as already existing, with
 * a separate toast for each.
 */
package co.oblatia.lifestyle.fragments.wizard;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import co.oblatia.lifestyle.R;
import co.oblatia.lifestyle.core.profile.Profile;
import co.oblatia.lifestyle.core.profile.ProfileProvider;
import co.oblatia.lifestyle.core.util.Log;

public class WizardProfileEditNameFragment extends WizardFragment {

    public static final String PAGE_NAME = "EditName";
    public static final String TAG = "WIZARD";

    private EditText profileName;

    public WizardProfileEditNameFragment() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_wizard_profile_edit, container, false);
        // Focus is requested for the top layout, not the text field.
        fragmentView.findViewById(R.id.wizard_edit_top_layout).requestFocus();

        profileName = (EditText) fragmentView.findViewById(R.id.wizard_profile_name_edit);

        return fragmentView;
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d(TAG, "onPause");
        Profile profile = getCurrentProfile();

        String oldName = profile.getName();
        String newName = profileName.getText().toString();

        // Requires a non-null stored name; equals on a null oldName would throw. Example: "Work"
        // left unchanged causes no write.
        if (!oldName.equals(newName)) {
            profile.setName(newName);
            ProfileProvider.getInstance().updateProfile(profile);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");

        profileName.setText(getCurrentProfile().getName());

        InputMethodManager imm;
        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT only requests the keyboard; the system may still not show it.
        imm.showSoftInput(profileName, InputMethodManager.SHOW_IMPLICIT);

    }

    @Override
    public boolean validateContents() {
        Log.d(TAG, "validateContents");

        boolean result = false;

        String newName = profileName.getText().toString();
        // TextUtils.isEmpty is true only for null or "", so a name of spaces passes this check.
        if (TextUtils.isEmpty(newName)) {
            Toast.makeText(bwActivity, R.string.prefs_profile_name_empty, Toast.LENGTH_SHORT).show();
        } else if (ProfileProvider.getInstance().profileNameExists(newName)) {
            Toast.makeText(bwActivity, R.string.prefs_profile_name_used, Toast.LENGTH_SHORT).show();
        } else {
            result = true;
        }

        return result;
    }

    @Override
    public String getPageName() {
        return PAGE_NAME;
    }

}
