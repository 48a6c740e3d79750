/*
 * First wizard page for editing, which edits the profile name. On creation and on every resume,
 * handleNewProfile records the profile type when the activity's temporary profile is still
 * WAITING. setLabel then loads the stored name into the field and asks for the soft keyboard. A
 * text watcher is attached to the field, and onPause writes the name back through coreProxy only
 * when that watcher reports a change. validateContents rejects an empty name, or one that
 * ProfileProvider already holds, and shows a toast for each.
 */
package com.oblatia.rp1.view.wizard.frag;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.oblatia.rp1.R;
import com.oblatia.rp1.core.db.profile.ProfileProvider;
import com.oblatia.rp1.core.profile.ProfileFactory;
import com.oblatia.rp1.view.watcher.EditTextWatcher;
import com.oblatia.rp1.view.wizard.BaseWizardActivity;
import com.oblatia.rp1.view.wizard.WizardFragment;

public class WizardProfileEditFragment extends WizardFragment {

	public static final String TAG = "WIZARD";
	
    private BaseWizardActivity bwActivity;
    
    private View fragmentView;
        
    private EditText profileName;

	private EditTextWatcher profileNameWatcher;
	

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.wizard_profile_edit, container, false);        
    	fragmentView.findViewById(R.id.wizard_edit_top_layout).requestFocus(); // Um Autofocus des EditText auf Name-Feld zu verhindern
        return fragmentView;
    }

	@Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This must run first, because it sets bwActivity, which validateContents later uses for
        // its toasts and ProfileProvider.
        handleNewProfile();
        findView();
        setLabel();
        // The watcher is attached after setLabel, so it is seeded with the stored name, and
        // loading that name is not seen as an edit.
        setTextWatcher();
    }
    
    private void handleNewProfile() {
		Log.d(TAG,"handleNewProfile");
		bwActivity = (BaseWizardActivity) getActivity();
		
    	// The type is saved only while the temporary profile is WAITING, so the repeat calls from
    	// onResume in other states do nothing beyond setting bwActivity.
    	if (bwActivity.newTemporaryProfileState == ProfileFactory.State.WAITING){
    		bwActivity.saveNewTemporaryProfileType();
    	}
	}

    @Override
    public void onPause() {
    	super.onPause();
    	// Saving on pause stores the name whenever the user leaves this page, whether or not
    	// validation has run.
    	saveEditText();
    }
    
    @Override
    public void onResume() {
        super.onResume();
        handleNewProfile();
        setLabel();
    }

    private void findView() {
    	profileName = (EditText) getView().findViewById(R.id.wizard_profile_name_edit);    	
	}
    
    private void setLabel() {
    	profileName.setText(coreProxy.getProfileName());
    	
    	// Soft-Keyboard nach Onscreen-Back anzeigen
    	InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
    	imm.showSoftInput(profileName, InputMethodManager.SHOW_IMPLICIT);

	}
    
	private void setTextWatcher() {
		profileNameWatcher = new EditTextWatcher(profileName.getText().toString());
		profileName.addTextChangedListener(profileNameWatcher);		
	}
    
	private void saveEditText() {
		Log.d(TAG,"saveEditText");
		// An unchanged name is not written back, so leaving the page without editing does not
		// update the profile.
		if (profileNameWatcher.isTextChanged()){
			String newProfileName = profileNameWatcher.getMultiLineEditText();
			coreProxy.updateProfileNameChanged(newProfileName);
		}
	}

    /**
     * Returns true only for a non-empty name that ProfileProvider does not already hold. For
     * example, "" and an existing "Work" both return false with a toast. A name made only of
     * spaces is not empty, so it passes the first check.
     */
    @Override
    protected boolean validateContents() {
		Log.d(TAG,"validateContents");
        boolean valid = false;
        String newname = profileName.getText().toString();
        
        if(newname.equals("")) {
        	
        	Toast.makeText(bwActivity, R.string.prefs_profile_name_empty, Toast.LENGTH_SHORT).show();
        	
        } else {
            ProfileProvider profileProvider = new ProfileProvider(bwActivity);
            
            if(profileProvider.profileNameExists(newname)) {
            	
            	Toast.makeText(bwActivity, R.string.prefs_profile_name_used, Toast.LENGTH_SHORT).show();
            	
            } else {
            	
            	valid = true;
            }
        }
        
        return valid;
    }
}
