/*
 * Signs a user in by email and password, and can also request a password reset for the typed
 * email. Login runs as two chained requests: the login call returns a token and a user id, then a
 * user lookup by that id supplies the name and picture. Only after both succeed are saved faces
 * cleared, a new Account stored, Api.initGcmToken called, the listener told and the dialog closed.
 * ctx is filled in by init once views are bound, before any click handler can run.
 */
package co.oblatia.lifestyle.fragments.group;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import co.oblatia.lifestyle.R;
import co.oblatia.lifestyle.core.api2.Api;
import co.oblatia.lifestyle.core.api2.UsersApi;
import co.oblatia.lifestyle.core.api2.models.Account;
import co.oblatia.lifestyle.core.api2.models.User;
import co.oblatia.lifestyle.core.util.Util;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@EFragment(R.layout.dlg_account_login)
public class AccountLoginDialog extends DarkDialog {

    static final String TAG = "AccountLoginDialog";

    @ViewById
    EditText email;

    @ViewById
    EditText password;

    /**
     * The hosting Activity, set by init; the callbacks check it for null before showing toasts.
     */
    Context ctx;

    /**
     * Optional; notified only after both login steps succeed.
     */
    Listener listener;

    public static AccountLoginDialog newInstance() {
        return new AccountLoginDialog_.FragmentBuilder_().build();
    }

    @Click
    void lostPassword() {
        // The null check on email covers views that were never bound, and Util.isSafeString
        // decides whether the typed text is used.
        if (email == null || !Util.isSafeString(email.getText().toString())) {
            Toast.makeText(ctx, ctx.getString(R.string.account_fields_missing), Toast.LENGTH_LONG)
                    .show();
        } else {

            final String emailAddress = email.getText().toString();

            // The reset request carries only the email address; no token is passed.
            Call<UsersApi.ResetPasswordResponse> call = Api.Users.resetPassword(new UsersApi.ResetPasswordBody(emailAddress));

            call.enqueue(new Api.SuccessHandler<UsersApi.ResetPasswordResponse>(ctx) {

                @Override
                public void onResponse(Call<UsersApi.ResetPasswordResponse> call,
                        Response<UsersApi.ResetPasswordResponse> response) {
                    // The parent handling runs first. The extra toast below covers a reply with no
                    // body, which Retrofit gives for a non-2xx status, and reports it under the
                    // users.reset-password key.
                    super.onResponse(call, response);
                    if (response.body() == null) {
                        if (ctx != null) {
                            Toast.makeText(ctx, ctx.getString(R.string.api_error, "users.reset-password"),
                                    Toast.LENGTH_LONG).show();
                        }
                    }
                }

                @Override
                public void onSuccess(UsersApi.ResetPasswordResponse response) {
                    if (ctx != null) {
                        Toast.makeText(ctx, ctx.getString(R.string.account_password_reset_success), Toast.LENGTH_LONG)
                                .show();
                    }
                }

                @Override
                public void onFailure(Call<UsersApi.ResetPasswordResponse> call, Throwable t) {
                    // The parent failure handling runs first, then the toast uses a separate key
                    // so a transport failure can be told apart from an empty reply.
                    super.onFailure(call, t);
                    if (ctx != null) {
                        Toast.makeText(ctx, ctx.getString(R.string.api_error, "users.reset-password.failure"),
                                Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }

    @Click
    void loginButton() {
        final String emailText = email.getText().toString();
        final String passwordText = password.getText().toString();
        // Unlike lostPassword, this uses a plain emptiness check, so any non-empty text is sent as
        // typed.
        if (TextUtils.isEmpty(emailText) || TextUtils.isEmpty(passwordText)) {
            Toast.makeText(ctx, ctx.getText(R.string.account_fields_missing), Toast.LENGTH_SHORT).show();
        } else {

            Call<UsersApi.LoginResponse> login = Api.Users.login(new UsersApi.LoginBody(emailText, passwordText));

            login.enqueue(new Callback<UsersApi.LoginResponse>() {
                @Override
                public void onResponse(Call<UsersApi.LoginResponse> call, Response<UsersApi.LoginResponse> response) {
                    // Either an error body (non-2xx in Retrofit) or a missing body counts as a
                    // failed login; both show the same toast, nothing is stored and the dialog
                    // stays open.
                    if (response.errorBody() != null || response.body() == null) {
                        if (ctx != null) {
                            Toast.makeText(ctx, ctx.getString(R.string.account_login_failure), Toast.LENGTH_SHORT)
                                    .show();
                        }
                    } else {
                        // Kept in finals because the second request's callback builds the Account
                        // from them.
                        final String token = response.body().token;
                        final String id = response.body().user_id;

                        Call<UsersApi.GetResponse> getUser = Api.Users.get(id);

                        getUser.enqueue(new Api.SuccessHandler<UsersApi.GetResponse>(ctx) {
                            @Override
                            public void onSuccess(UsersApi.GetResponse response) {

                                // Saved faces are cleared only once the lookup has succeeded, so a
                                // failed lookup leaves them in place.
                                Util.clearSavedFaces(ctx);

                                User u = response.user;

                                // Email and password come from the typed text, while names and
                                // picture come from the fetched user. The stored password is the
                                // value AccountEditPasswordDialog later compares against.
                                final Account account = new Account(token, id, emailText, u.first_name, u.last_name,
                                        passwordText, u.picture);

                                Account.set(ctx, account);

                                // Runs after Account.set, so the new account is already stored
                                // when it is called.
                                Api.initGcmToken(ctx);

                                if (listener != null) {
                                    listener.onLoginSuccess(account);
                                }
                                // This is the only place the dialog closes after a login attempt;
                                // a failed login or lookup leaves it open for another try.
                                dismiss();
                            }
                        });
                    }
                }

                @Override
                public void onFailure(Call<UsersApi.LoginResponse> call, Throwable t) {
                    if (ctx != null) {
                        Toast.makeText(ctx, ctx.getString(R.string.account_login_failure), Toast.LENGTH_SHORT).show();
                    }
                }
            });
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
        // ctx stays null until this runs, which happens after view injection.
        ctx = getActivity();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {
        /**
         * Called when login succeeds
         */
        void onLoginSuccess(Account account);
    }
}
