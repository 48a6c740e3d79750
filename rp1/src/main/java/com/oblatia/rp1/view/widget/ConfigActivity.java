/*
 * Lets the user configure a newly placed home-screen widget by choosing a profile and a duration,
 * each saved per widget id through AppPrefs as soon as a spinner selection changes. onCreate reads
 * the widget id from the launching intent, loads profiles from coreProxy, then fills both
 * spinners, preselecting the profile stored for this widget. The activity reports cancelled until
 * the confirm button returns RESULT_OK with the id, draws the widget through WidgetViewUpdate and
 * finishes.
 */
package com.oblatia.rp1.view.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import com.oblatia.rp1.R;
import com.oblatia.rp1.core.profile.Profile;
import com.oblatia.rp1.core.util.AppPrefs;
import com.oblatia.rp1.view.BaseActivity;
import com.oblatia.rp1.view.widget.duration.DurationList;

import java.util.ArrayList;
import java.util.List;

/**
 * Configuration screen when a new widget is added
 *
 */
public class ConfigActivity extends BaseActivity {
	
	public static final int DEFAULT_PROFILE_ID = 1;
	
	private int widgetId = 0;
	private List<Profile> profiles;
	private AppPrefs prefs;
	private Spinner profileSpinner;
	private Spinner durationSpinner;
	/**
	 * Set to false by the first profile-spinner callback so that the preselected entry is not
	 * written back to prefs.
	 */
	private boolean init = true;
	/**
	 * Kept so the anonymous listeners can pass the activity where this would refer to the
	 * listener.
	 */
	private Context ctx = this;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Set before anything else so that leaving early, including through setWidgetId finishing,
        // tells the host that placement was cancelled.
        setResult(RESULT_CANCELED);
        setContentView(R.layout.widget_config); 
        setWidgetId();
        profiles = coreProxy.getProfiles();
        prefs = new AppPrefs(this);
        
        Button button = (Button)findViewById(R.id.widgetConfigBtn);
        button.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				Intent itent = new Intent();
	            // The host expects the same widget id back in the result before it keeps the
	            // widget.
	            itent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
	            setResult(RESULT_OK, itent);
				new WidgetViewUpdate(ctx, widgetId).update();
	            finish();								
			}
		});
        
        profileSpinner = (Spinner)findViewById(R.id.widgetConfigProfiles);
        profileSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int pos, long id) {
				// the first selection is the initial one, not a user choice
				if (init) {
					init = false;
				} else {
					// Stores the profile id rather than the position, so setSelection can map it
					// back even if the list order changes.
					prefs.setWidgetProfileId(profiles.get(pos).getId(), widgetId);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {}
        	
        });
        setProfilesInSpinner();
        
        durationSpinner = (Spinner)findViewById(R.id.widgetConfigDuration);
        durationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int pos, long id) {
				// The duration is stored as a spinner position, so it depends on the order of the
				// DurationList labels; with no guard, the first callback stores position 0.
				prefs.setWidgetDuration(pos, widgetId);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {}
        	
        });
    	setDurationInSpinner();
    }  

	@Override
	public void onBackPressed() {
		 // do not back
	}
	
    private void setWidgetId() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            widgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID);
        }
        // Without extras the id stays at its initial 0, which equals INVALID_APPWIDGET_ID, so that
        // case finishes as well.
        if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish();
        }
    }
    
    private void setProfilesInSpinner() {  
    	List<String> strings = new ArrayList<String>();
    	for (Profile profile:profiles) {
    		strings.add(profile.getName());
    	}   
		ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, strings.toArray(new String[0]));
		spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		profileSpinner.setAdapter(spinnerArrayAdapter);
    	setSelection();
    }
    
    private void setDurationInSpinner() {  
    	ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, 
    			R.layout.spinner_item, new DurationList(ctx).getSpinnerLabels().toArray(new String[0]));
		spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		durationSpinner.setAdapter(spinnerArrayAdapter);
    }
    
    /**
     * The loop does not stop at a match, so if two profiles share an id the last one is selected;
     * with no match the spinner stays on its first entry.
     */
    private void setSelection() {
    	long widgetProfileId = prefs.getWidgetProfileId(widgetId);
    	int index = 0;
    	for (Profile profile:profiles) {
    		if (profile.getId() == widgetProfileId) {
    			profileSpinner.setSelection(index);
    		}
    		index++;
    	}  
    }
}
