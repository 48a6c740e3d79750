/*
 * Base class for the pages of a multi-step setup wizard hosted by WizardActivity_. Once the
 * activity is created, it caches the host twice: as the wizard activity and as a Listener.
 * Subclasses use these to read the shared Profile and to report which permissions they need. The
 * WizardNavigator is set separately through addExtraFlow and stays null until that call. Pages
 * override validateContents, which passes by default, and must supply getPageName.
 */
package co.oblatia.lifestyle.fragments.wizard;

import android.os.Bundle;

import co.oblatia.lifestyle.activities.WizardActivity_;
import co.oblatia.lifestyle.activities.base.BaseFragment;
import co.oblatia.lifestyle.core.models.Permission;
import co.oblatia.lifestyle.core.profile.Profile;
import co.oblatia.lifestyle.views.WizardNavigator;

import java.util.List;

public abstract class WizardFragment extends BaseFragment {

    public static String TAG = "WizardFragment";

    protected WizardActivity_ bwActivity;
    protected WizardNavigator wizardNavigator;
    protected Listener listener;
    public boolean skipMe = false;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // This cast runs before the Listener check, so a host that is not WizardActivity_ fails
        // here with a plain ClassCastException that has no custom message.
        bwActivity = (WizardActivity_)getActivity();

        try {
            listener = (Listener) getActivity();
        } catch (ClassCastException e) {
            throw new ClassCastException(getActivity().toString()
                    + " must implement WizardFragment.Listener");
        }

    }

    @Override
    public void onDestroy() {
        // With the listener cleared, any later requirePermission call does nothing, because of its
        // null check.
        listener = null;
        super.onDestroy();
    }

    /**
     * Returns the value it just stored, so it can be used inline. The argument is boxed, so
     * passing null throws a NullPointerException when it is unboxed into the primitive field.
     */
    public Boolean skipMe(Boolean skip){
        skipMe = skip;
        return skipMe;
    }

    protected Profile getCurrentProfile() {
        return bwActivity.getProfile();
    }

    /**
     * Returns this so the call can be chained where the page is built.
     */
    public WizardFragment addExtraFlow(WizardNavigator wizardNavigator) {
        this.wizardNavigator = wizardNavigator;
        return this;
    }

    /**
     *
     * @return whether the derived class deems this fragment to be completely filled out
     */
    public boolean validateContents() {
        return true;
    }

    /**
     * Does nothing if the host has not attached yet, has been destroyed, or the permission is
     * null.
     */
    protected void requirePermission(Permission permission, boolean isRequired) {
        if (listener != null && permission != null)
            listener.onPermissionRequired(permission, isRequired);

    }

    /**
     *
     * @return the human readable page name
     */
    public abstract String getPageName();

    /**
     * A call-back interface that all activities containing this fragment must implement.
     */
    public interface Listener {
        void onPermissionRequired(Permission permission, boolean required);
        List<Permission> getPermissionList();
    }

}
