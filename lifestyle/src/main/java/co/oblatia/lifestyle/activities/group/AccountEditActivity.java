/*
 * Lets the user edit the account stored on the device. Names are saved to the server once typing
 * pauses, email and password open dialogs, and the floating button picks a photo that is uploaded.
 * The account can also be switched, removed only from the device, or deleted on the server. init
 * fills the views from Account.get and attaches the name watcher, and populate refills them after
 * a login in the switch dialog.
 */
package co.oblatia.lifestyle.activities.group;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import co.oblatia.lifestyle.R;
import co.oblatia.lifestyle.activities.base.BaseActivity;
import co.oblatia.lifestyle.core.api2.Api;
import co.oblatia.lifestyle.core.api2.UsersApi;
import co.oblatia.lifestyle.core.api2.models.Account;
import co.oblatia.lifestyle.core.api2.models.User;
import co.oblatia.lifestyle.core.util.Util;
import co.oblatia.lifestyle.fragments.group.AccountEditEmailDialog;
import co.oblatia.lifestyle.fragments.group.AccountEditPasswordDialog;
import co.oblatia.lifestyle.fragments.group.AccountLoginDialog;
import co.oblatia.lifestyle.views.FaceView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@EActivity(R.layout.activity_account_edit)
public class AccountEditActivity extends BaseActivity {

    static final String TAG = AccountEditActivity.class.getSimpleName();

    /**
     * Set in init and used by the photo callbacks in onActivityResult.
     */
    Context ctx;
    @ViewById EditText firstName;
    @ViewById EditText lastName;
    @ViewById TextView email;
    @ViewById TextView password;
    @ViewById FaceView face;

    public static Intent getIntent(Context ctx) {
		Intent intent = AccountEditActivity_.intent(ctx).get();
		return intent;
	}

    @Click
    void fab() {
        launchRequestPictureIntent();
    }

    @Click(R.id.email)
    void emailClicked() {
        Util.showDialog(getSupportFragmentManager(), "editEmailDialog", AccountEditEmailDialog.newInstance(), true);
    }

    @Click(R.id.password)
    void passwordClicked() {
        AccountEditPasswordDialog fragment = AccountEditPasswordDialog.newInstance();
        Util.showDialog(getSupportFragmentManager(), "editPasswordDialog", fragment, true);
    }

    /**
     * After a login in the dialog, the views are refilled from the returned account. Setting the
     * name fields fires the watcher, so about a second later the loaded names are also sent
     * through updateNames.
     */
    @Click void switchAccounts() {
        AccountLoginDialog newFragment = AccountLoginDialog.newInstance();
        newFragment.setListener(new AccountLoginDialog.Listener() {
            @Override
            public void onLoginSuccess(Account account) {
                populate(account);
            }
        });
        Util.showDialog(getSupportFragmentManager(), "accountLoginDialog", newFragment, true);
    }

    /**
     * Only clears the stored account locally, with no server call, then closes the screen.
     */
    @Click void deleteFromDevice() {
        final AccountEditActivity activity = this;
        new AlertDialog.Builder(this)
                .setTitle(getResources().getString(R.string.account_remove))
                .setMessage(getResources().getString(R.string.account_remove_message))
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Account.clear(activity);
                        Toast.makeText(activity, getResources().getString(R.string.account_remove_success), Toast.LENGTH_SHORT).show();
                        finish();
                    }
                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {}
                })
                .show();
    }

    @Click void delete() {
        final AccountEditActivity activity = this;
        new AlertDialog.Builder(this)
                .setTitle(getResources().getString(R.string.account_delete))
                .setMessage(getResources().getString(R.string.account_delete_message))
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Deletes on the server first. The local account is cleared and the screen
                        // closed only when Api.handleResponse accepts the response; otherwise, as
                        // on failure, the activity stays open and the account is kept.
                        Call<UsersApi.DeleteResponse> call = Api.Users.delete(Api.getToken());
                        call.enqueue(new Callback<UsersApi.DeleteResponse>() {
                            @Override
                            public void onResponse(Call<UsersApi.DeleteResponse> call, Response<UsersApi.DeleteResponse> response) {
                                if (Api.handleResponse(activity, call, response)) {
                                    Account.clear(activity);
                                    Toast.makeText(activity, getResources().getString(R.string.account_delete_success), Toast.LENGTH_SHORT).show();
                                    finish();
                                }
                            }

                            @Override
                            public void onFailure(Call<UsersApi.DeleteResponse> call, Throwable t) {
                                Api.handleFailure(activity, call, t);
                            }
                        });
                    }
                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {}
                })
                .show();
    }

    @AfterViews
    public void init() {
        setToolbar(R.id.toolbar, R.string.activity_account_edit_title);

        ctx = this;
        // populate runs before the watcher is attached, so filling the fields here does not send
        // an update request.
        populate(Account.get(ctx));;

        TextWatcher watcher = new TextWatcher() {
            // Time of the latest name edit. It is shared by both fields because one watcher
            // instance serves them.
            long lastChange = 0;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Debounce: each edit posts a check one second later, and only a check that finds
                // no newer edit within that second sends the update. With edits at 0 ms and 600
                // ms, the check at 1000 ms sees 400 ms since the last change and skips, while the
                // one at 1600 ms sees 1000 ms and calls updateNames. Setting lastChange after
                // posting works because the runnable runs later on the same thread.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (System.currentTimeMillis() - lastChange >= 1000) updateNames();
                    }
                }, 1000);
                lastChange = System.currentTimeMillis();
            }
        };
        firstName.addTextChangedListener(watcher);
        lastName.addTextChangedListener(watcher);
    }

    private void populate(Account account) {
        // Names are always set, so an empty name clears the field, which matters when switching
        // accounts.
        firstName.setText(account.firstName);
        lastName.setText(account.lastName);
        // For a temporary account the email view is not set and keeps whatever it showed before.
        if (!account.isTemporary) email.setText(account.email);

        face.setColor(ContextCompat.getColor(this, R.color.ci_primary));
        // Without a picture the face shows initials built from the names and the temporary flag;
        // otherwise it shows the image loaded from account.picture.
        if (TextUtils.isEmpty(account.picture)) {
            face.setInitials(User.getInitials(account.firstName, account.lastName, account.isTemporary));
        }
        else {
            face.setImage(this, account.picture);
        }
    }

    private void updateNames() {
        // Sends both current field values, whichever one changed. The stored account is updated
        // only after the server accepts them.
        final String fName = firstName.getText().toString();
        final String lName = lastName.getText().toString();

        AccountEditActivity activity = this;
        Call<UsersApi.UpdateProfileResponse> call = Api.Users.updateProfile(Api.getToken(), new UsersApi.UpdateProfileBody(fName, lName));
        call.enqueue(new Api.SuccessHandler<UsersApi.UpdateProfileResponse>(this) {
            @Override
            public void onSuccess(UsersApi.UpdateProfileResponse r) {
                // Reads the account stored when the response arrives, not one captured earlier,
                // and changes only its names.
                Account account = Account.get(activity);
                account.firstName = fName;
                account.lastName = lName;
                Account.set(activity, account);
            }
        });
    }

    private void launchRequestPictureIntent() {
        // Starts the picture chooser; the result comes back through onActivityResult.
        Util.launchChoosePictureIntent(this, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

        // Camera and gallery results are handled alike: the bitmap is shown at once and the picked
        // URI is uploaded. The stored account's picture field is not changed here.
        Util.handleChoosePictureActivityResult(this, requestCode, resultCode, intent,
                new Util.ChoosePictureListener() {
                    @Override
                    public void onPhotoTaken(Bitmap bitmap, Uri uri) {
                        face.setImage(bitmap);
                        face.setVisibility(View.VISIBLE);
                        Api.uploadPhoto(ctx, uri);
                    }

                    @Override
                    public void onImageChosen(Bitmap bitmap, Uri uri) {
                        face.setImage(bitmap);
                        face.setVisibility(View.VISIBLE);
                        Api.uploadPhoto(ctx, uri);
                    }
                });
    }
}
