/*
 * Generic wizard page that only inflates a given layout and reports a given name. Both come from
 * the two-argument constructor and are saved to the instance-state Bundle. A fragment recreated by
 * the system goes through the empty constructor, so without the Bundle it would have neither
 * value.
 */
package co.oblatia.lifestyle.fragments.wizard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.oblatia.lifestyle.core.util.Log;

public class WizardPlainPage extends WizardFragment {
    /**
     * Layout inflated by onCreateView. It is 0 after the empty constructor until saved state
     * restores it.
     */
    private int resourceId;
    private String name;

    /**
     * Keys under which name and resourceId are written in onSaveInstanceState and read back on
     * restore.
     */
    private static final String RESOURCE_ID_KEY = "resourceId";
    private static final String NAME_KEY = "name";

    /**
     * empty constructor required for fragments.
     */
    public WizardPlainPage() { }

    public WizardPlainPage(String name, int resourceId) {
        this.name = name;
        this.resourceId = resourceId;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        Log.d(TAG, "WizardPlainPage: onSaveInstanceState");
        outState.putInt(RESOURCE_ID_KEY, resourceId);
        outState.putString(NAME_KEY, name);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.d(TAG, "WizardPlainPage: onCreate -> " + name + ", " + resourceId);
        if (savedInstanceState != null) {
            name = savedInstanceState.getString(NAME_KEY);
            // Falls back to -1 if the key is absent from the Bundle.
            resourceId = savedInstanceState.getInt(RESOURCE_ID_KEY, -1);
            Log.d(TAG, "WizardPlainPage: from savedInstanceState -> " + name + ", " + resourceId);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Log.d(TAG, "WizardPlainPage: onCreateView -> " + name + ", " + resourceId);
        // Restores again from the same Bundle, so a view rebuilt with saved state uses the saved
        // values even if onCreate was skipped.
        if (savedInstanceState != null) {
            Log.d(TAG, "WizardPlainPage: restoring savedInstanceState");
            name = savedInstanceState.getString(NAME_KEY);
            resourceId = savedInstanceState.getInt(RESOURCE_ID_KEY, -1);
            Log.d(TAG, "WizardPlainPage: from savedInstanceState -> " + name + ", " + resourceId);
        }

        // Throws Resources.NotFoundException if resourceId is not a valid layout, for example the
        // -1 fallback.
        return inflater.inflate(resourceId, container, false);
    }

    @Override
    public String getPageName() {
        return name;
    }

}
