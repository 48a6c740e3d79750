/*
 * Checks in the background whether a stored, non-temporary Account exists, then closes itself and
 * reports the result to the listener. The check starts as soon as views are bound. Because the
 * dialog cannot be cancelled, it stays up until the check finishes.
 */
package co.oblatia.lifestyle.fragments.group;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import co.oblatia.lifestyle.R;
import co.oblatia.lifestyle.core.api2.models.Account;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;

@EFragment(R.layout.dlg_account_verify)
public class AccountVerifyDialog extends DialogFragment {

    static final String TAG = "VerificationDialog";

    Listener listener;

    public static AccountVerifyDialog newInstance() {
        return new AccountVerifyDialog_.FragmentBuilder_().build();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
        setCancelable(false);
    }

    @AfterViews
    void verify() {
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                Account a = Account.get(getActivity());
                // A missing account and a temporary one both give false.
                return a != null && !a.isTemporary;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                // Dismiss comes before the callback, so the listener runs with this dialog already
                // closing. If no listener was set, the result is dropped.
                dismiss();
                if (listener != null) {
                    listener.onVerificationResult(result);
                }
            }
        }.execute();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {
        /**
         * Called with the verification result
         * @param loggedIn whether a non-temporary account is stored
         */
        void onVerificationResult(boolean loggedIn);
    }

}
