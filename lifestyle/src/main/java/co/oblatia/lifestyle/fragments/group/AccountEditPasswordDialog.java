/*
 * Changes the account password after three local checks, all made before any network call. All
 * three fields must be non-empty, the current password must equal the one in the stored Account,
 * and the two new entries must match. Only then is a change-password request queued with the
 * stored token, and the dialog closes at once. When Api.handleResponse accepts the reply, the
 * stored Account is rewritten with the new password; network failures go to Api.handleFailure.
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

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@EFragment(R.layout.dlg_account_edit_password)
public class AccountEditPasswordDialog extends DialogFragment {

    static final String TAG = "AccountEditPasswordDialog";

    @ViewById
    EditText currentPassword;

    @ViewById
    EditText password1;

    @ViewById
    EditText password2;

    public static AccountEditPasswordDialog newInstance() {
        return new AccountEditPasswordDialog_.FragmentBuilder_().build();
    }

    @Click
    void saveButton() {
        final Context ctx = getActivity();
        String currentPasswordStr = currentPassword.getText().toString();
        final String password1Text = password1.getText().toString();
        String password2Text = password2.getText().toString();
        // The current-password field is included here, so leaving it empty gives the
        // missing-fields message rather than the incorrect-password one.
        if (TextUtils.isEmpty(password1Text) || TextUtils.isEmpty(password2Text)
                || TextUtils.isEmpty(currentPasswordStr)) {
            Toast.makeText(ctx, ctx.getText(R.string.account_fields_missing), Toast.LENGTH_SHORT).show();
        } else {
            Account account = Account.get(ctx);
            // A missing stored account is reported the same way as a wrong current password, so no
            // request is sent without one.
            if (account == null || !currentPasswordStr.equals(account.password)) {
                Toast.makeText(ctx, ctx.getText(R.string.account_password_incorrect), Toast.LENGTH_SHORT).show();
            } else {
                // The match is checked only after the current password passes, so a wrong current
                // password is reported first even when the new entries also differ.
                if (!password1Text.equals(password2Text)) {
                    Toast.makeText(ctx, ctx.getText(R.string.account_passwords_dont_match), Toast.LENGTH_SHORT)
                            .show();
                } else {
                    Call<UsersApi.ChangePasswordResponse> changePassword = Api.Users.changePassword(Api.getToken(),
                            new UsersApi.ChangePasswordBody(password1Text));
                    changePassword.enqueue(new Callback<UsersApi.ChangePasswordResponse>() {
                        @Override
                        public void onResponse(Call<UsersApi.ChangePasswordResponse> call,
                                Response<UsersApi.ChangePasswordResponse> response) {
                            // The stored account changes only when handleResponse returns true;
                            // otherwise nothing local is touched.
                            if (Api.handleResponse(ctx, call, response)) {
                                UsersApi.ChangePasswordResponse r = response.body();
                                // The account is read again here instead of reusing the earlier
                                // copy, so anything stored while the request was in flight is kept
                                // and only the password is replaced.
                                Account account = Account.get(ctx);
                                account.password = password1Text;
                                Account.set(ctx, account);
                            }
                        }

                        @Override
                        public void onFailure(Call<UsersApi.ChangePasswordResponse> call, Throwable t) {
                            Api.handleFailure(ctx, call, t);
                        }
                    });
                    // Called right after enqueue, so the dialog closes whether or not the change
                    // later succeeds.
                    dismiss();
                }
            }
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

    @AfterViews
    void init() {
    }
}
