/*
 * Base for the wizard steps; validate returns whether a step's input may be accepted.
 */
package co.oblatia.lifestyle.fragments.group.accountCreateWizard;

import android.support.v4.app.Fragment;

public abstract class AccountCreateFragment extends Fragment {
    static final String TAG = "AccountCreateFragment";

    @SuppressWarnings("UnusedParameters")
    public interface Listener {
    }

    abstract public boolean validate();
}
