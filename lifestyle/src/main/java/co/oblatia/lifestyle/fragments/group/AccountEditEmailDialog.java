/*
 * Collects a new email address twice and sends a change-email request with the stored token only
 * when both entries are filled in and identical. The stored Account gets the new email from the
 * request's callback. The dialog closes as soon as the request is queued, so that update can
 * happen after the fragment is gone.
 */
package co.oblatia.lifestyle.fragments.group;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import co.oblatia.lifestyle.R;
import co.oblatia.lifestyle.core.api2.Api;
import co.oblatia.lifestyle.core.api2.UsersApi;
import co.oblatia.lifestyle.core.api2.models.Account;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.dlg_account_edit_email)
public class AccountEditEmailDialog extends DialogFragment {

    static final String TAG = "AccountEditEmailDialog";

    @ViewById
    EditText email1;

    @ViewById
    EditText email2;

    public static AccountEditEmailDialog newInstance() {
        return new AccountEditEmailDialog_.FragmentBuilder_().build();
    }

    @Click
    void saveButton() {
        // The Activity is captured once so the asynchronous callback can still reach it after
        // dismiss() has run.
        final Context ctx = getActivity();
        final String email1Text = email1.getText().toString();
        String email2Text = email2.getText().toString();
        // Emptiness is checked before equality, so two empty fields report missing fields rather
        // than a mismatch.
        if (TextUtils.isEmpty(email1Text) || TextUtils.isEmpty(email2Text)) {
            Toast.makeText(ctx, ctx.getText(R.string.account_fields_missing), Toast.LENGTH_SHORT).show();
        } else if (!email1Text.equals(email2Text)) {
            Toast.makeText(ctx, ctx.getText(R.string.account_emails_dont_match), Toast.LENGTH_SHORT).show();
        } else {
            Api.Users.changeEmail(Api.getToken(), new UsersApi.ChangeEmailBody(email1Text)).enqueue(new Api.SuccessHandler<UsersApi.ChangeEmailResponse>(ctx) {
                @Override
                public void onSuccess(UsersApi.ChangeEmailResponse response) {
                    // Reads the stored account, changes only the email and writes it back, so the
                    // token and other fields stay as they were.
                    Account account = Account.get(ctx);
                    account.email = email1Text;
                    Account.set(ctx, account);
                }
            });
            // Runs right after enqueue rather than in the callback, so the dialog never waits for
            // the server reply.
            dismiss();
        }
    }

    @Click
    void cancelButton() {
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
        setCancelable(true);
    }
}
