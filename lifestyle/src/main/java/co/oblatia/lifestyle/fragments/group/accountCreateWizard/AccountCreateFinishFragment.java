/*
 * Last wizard step, with no input; validate always passes.
 */
package co.oblatia.lifestyle.fragments.group.accountCreateWizard;

import co.oblatia.lifestyle.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;

@EFragment(R.layout.fragment_account_create_finish)
public class AccountCreateFinishFragment extends AccountCreateFragment {
    static final String TAG = "AccountCreateFinishFragment";

    @AfterViews
    public void init() {
    }

    @Override
    public boolean validate() {
        return true;
    }
}
