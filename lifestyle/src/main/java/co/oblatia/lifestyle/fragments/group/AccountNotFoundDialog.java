/*
 * Offers three ways forward: sign in through AccountLoginDialog, open AccountLinkDialog, or start
 * AccountCreateActivity. A successful login closes this dialog and hands the Account to this
 * dialog's own listener, so the caller never deals with the login dialog directly. Back presses
 * and outside touches do not close it; only its buttons do.
 */
package co.oblatia.lifestyle.fragments.group;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import co.oblatia.lifestyle.R;
import co.oblatia.lifestyle.activities.group.AccountCreateActivity;
import co.oblatia.lifestyle.core.api2.models.Account;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;

@EFragment(R.layout.dlg_account_not_found)
public class AccountNotFoundDialog extends DarkDialog {

    Listener listener;

    public static AccountNotFoundDialog newInstance() {
        return new AccountNotFoundDialog_.FragmentBuilder_().build();
    }

    @Click(R.id.use_existing_account)
    void useExistingAccountClicked() {
        // Any earlier dialog under the same tag is removed in the same transaction, so only one
        // login dialog shows. Putting the transaction on the back stack lets back undo it.
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        Fragment prev = getFragmentManager().findFragmentByTag("loginDialog");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);

        Context context = getActivity();
        AccountLoginDialog newFragment = AccountLoginDialog.newInstance();
        newFragment.setListener(new AccountLoginDialog.Listener() {
            @Override
            public void onLoginSuccess(Account account) {
                // This dialog is dismissed before the listener is told; the listener is
                // null-checked because setting it is optional.
                dismiss();
                if (listener != null) {
                    listener.onAccountReturned(account);
                }
            }
        });
        newFragment.show(ft, "loginDialog");
    }

    @Click(R.id.use_other_account)
    void useOtherAccountClicked() {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        Fragment prev = getFragmentManager().findFragmentByTag("linkAccountDialog");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);

        AccountLinkDialog newFragment = AccountLinkDialog.newInstance();
        // The link dialog gets no listener, so nothing comes back from it to this dialog.
        newFragment.show(ft, "linkAccountDialog");
    }

    @Click
    void cancelButton() {
        dismiss();
    }

    @Click
    void startButton() {
        Intent intent = AccountCreateActivity.getIntent(getActivity());
        startActivity(intent);
        // Dismissed after the activity starts; no account is passed back through the listener on
        // this path.
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
        setCancelable(false);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {
        /**
         * Called when existing account was selected
         */
        void onAccountReturned(Account account);
    }
}
