/*
 * Shows a fixed layout that can be left only through its cancel button. The dialog is made
 * non-cancelable, and its one click handler just dismisses it.
 */
package co.oblatia.lifestyle.fragments.group;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import co.oblatia.lifestyle.R;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;

@EFragment(R.layout.dlg_account_link)
public class AccountLinkDialog extends DialogFragment {

    public static AccountLinkDialog newInstance() {
        return new AccountLinkDialog_.FragmentBuilder_().build();
    }

    @Click
    void cancelButton() {
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
        setCancelable(false);
    }
}
