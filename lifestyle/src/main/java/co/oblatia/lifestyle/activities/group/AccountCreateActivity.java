/*
 * Runs a paged sign-up wizard. Its page fragments report names, photo, email and password through
 * listener callbacks into fields of the activity. The back and forward buttons move through the
 * pager, and forward moves on only after the current page validates. Selecting page 4 calls
 * submit, which either signs up a new account or upgrades a stored temporary one through a chain
 * of profile, email and password requests. The outcome is stored with Account.set and shown by
 * displayFinalResult.
 */
package co.oblatia.lifestyle.activities.group;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import co.oblatia.lifestyle.R;
import co.oblatia.lifestyle.activities.base.BaseActivity;
import co.oblatia.lifestyle.core.api2.Api;
import co.oblatia.lifestyle.core.api2.UsersApi;
import co.oblatia.lifestyle.core.api2.models.Account;
import co.oblatia.lifestyle.core.util.Util;
import co.oblatia.lifestyle.fragments.group.accountCreateWizard.AccountCreateEmailFragment;
import co.oblatia.lifestyle.fragments.group.accountCreateWizard.AccountCreateFragment;
import co.oblatia.lifestyle.fragments.group.accountCreateWizard.AccountCreateNameFragment;
import co.oblatia.lifestyle.fragments.group.accountCreateWizard.AccountCreatePasswordFragment;
import co.oblatia.lifestyle.fragments.group.accountCreateWizard.AccountCreatePhotoFragment;
import co.oblatia.lifestyle.views.adapters.AccountCreateFragmentPagerAdapter;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.SystemService;
import org.androidannotations.annotations.ViewById;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@EActivity(R.layout.activity_account_create)
public class AccountCreateActivity extends BaseActivity implements AccountCreateNameFragment.Listener, AccountCreatePhotoFragment.Listener, AccountCreateEmailFragment.Listener, AccountCreatePasswordFragment.Listener {

    static final String TAG = AccountCreateActivity.class.getSimpleName();

    /**
     * The wizard answers. They may arrive as intent extras and are overwritten by the on...Changed
     * callbacks, and submit reads them as they stand when page 4 is selected.
     */
    @Extra String firstName;
    @Extra String lastName;
    @Extra Uri photoUri;
    @Extra String email;
    @Extra String password;

    @ViewById ViewPager pager;
    @ViewById Button backButton;
    @ViewById Button forwardButton;
    @SystemService InputMethodManager inputMethodManager;

    /**
     * Last position passed to onPageSelected; it is updated on each page change.
     */
    private int prevIndex = 0;

    /**
     * Builds the launch intent through the generated AccountCreateActivity_ builder, with no
     * extras set.
     */
    public static Intent getIntent(Context ctx) {
		Intent intent = AccountCreateActivity_.intent(ctx).get();
		return intent;
	}

    @Click(R.id.backButton)
    void backButtonClicked() {
        // Moving back from the first page (index 0 becomes -1) closes the wizard instead of
        // paging.
        int index = pager.getCurrentItem();
        index--;
        if (index >= 0) {
            pager.setCurrentItem(index, true);
        }
        else close();
    }

    @Click(R.id.forwardButton)
    void forwardButtonClicked() {
        int index = pager.getCurrentItem();
        // Nothing happens unless the current page validates. On the last page a valid press closes
        // the activity rather than advancing: with an adapter count of 5, index 4 closes because 4
        // + 1 is not below 5.
        if (validateFragment(index)) {
            if (index + 1 < pager.getAdapter().getCount()) {
                index++;
                pager.setCurrentItem(index, true);
            }
            else close();
        }
    }

    @Click void close() {
        finish();
    }

    @AfterViews
    public void init() {
        // Probes the campaigns list endpoint under the API base URL, taken from the
        // lifestyle.api.url system property or a built-in default. It toasts only when the check
        // reports no connection, and the wizard is set up either way.
        String testUrl = System.getProperty("lifestyle.api.url", "https://app.example/api/v1/") + "campaigns/list/";
        final AccountCreateActivity activity = this;
        Util.checkConnection(this, testUrl, new Util.CheckConnectionCallback() {
            @Override
            public void handleResult(boolean isConnected) {
                if (activity != null) {
                    if (!isConnected) Toast.makeText(activity, R.string.no_api_connection, Toast.LENGTH_LONG).show();
                }
            }
        });

        AccountCreateFragmentPagerAdapter adapter = new AccountCreateFragmentPagerAdapter(this);
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position > prevIndex) {

                }
                prevIndex = position;
                // Every case sets the forward label explicitly because page 4 switches it to the
                // finish label, and paging back from there must restore the next label.
                switch (position) {
                    case 0:
                    case 2:
                    case 3:
                        forwardButton.setText(getResources().getString(R.string.wizard_nav_next));
                        forwardButton.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        // Pages 1 and 4 dismiss the soft keyboard, using the pager's window token.
                        inputMethodManager.hideSoftInputFromWindow(pager.getWindowToken(), 0);
                        forwardButton.setText(getResources().getString(R.string.wizard_nav_next));
                        forwardButton.setVisibility(View.VISIBLE);
                        break;
                    // Reaching page 4 submits as soon as it is selected, with no forward press.
                    // The forward button is not made visible here; submit hides it until
                    // displayFinalResult reports success.
                    case 4:
                        inputMethodManager.hideSoftInputFromWindow(pager.getWindowToken(), 0);
                        forwardButton.setText(getResources().getString(R.string.wizard_nav_finish));
                        submit();
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Validates the page at pos by asking its AccountCreateFragment. The cast expects every pager
     * page to be one.
     */
    private boolean validateFragment(int pos) {
        // tag under which the pager adapter stores the fragment at this position
        AccountCreateFragment fragment =
                (AccountCreateFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + pos);
        return fragment.validate();
    }

    private void submit() {
        // Switches the screen to the processing state. Both navigation buttons are hidden so the
        // pager can't be left while requests run, and the complete view is hidden.
        backButton.setVisibility(View.INVISIBLE);
        forwardButton.setVisibility(View.INVISIBLE);
        TextView tv = (TextView) findViewById(R.id.processingMessage);
        tv.setText(getResources().getString(R.string.general_processing));
        findViewById(R.id.processing).setVisibility(View.VISIBLE);
        findViewById(R.id.complete).setVisibility(View.GONE);

        // Chooses the request path from the stored account. No account means a fresh signup, and a
        // temporary one is upgraded in place. Any other stored account matches neither branch, so
        // no request is sent.
        final Account existing = Account.get(this);
        if (existing == null) {
            final UsersApi.SignupBody body = new UsersApi.SignupBody(email, password, firstName, lastName);
            Call<UsersApi.SignupResponse> call = Api.Users.signup(body);
            final AccountCreateActivity activity = this;
            call.enqueue(new LocalCallback<UsersApi.SignupResponse>() {
                @Override
                public void onSuccess(UsersApi.SignupResponse results) {
                    displayFinalResult(true);
                    // Stores the new account from the server's token and user id plus the entered
                    // details, with an empty picture. GCM token setup and the photo upload run
                    // after Account.set.
                    Account account = new Account(results.token, results.user_id, body.email, body.first_name, body.last_name, body.password, "");
                    Account.set(AccountCreateActivity.this, account);
                    Api.initGcmToken(activity);
                    Api.uploadPhoto(activity, photoUri);
                }
            });
        }
        else if (existing.isTemporary) {
            final AccountCreateActivity activity = this;
            // Upgrading a temporary account chains three requests, each started only from the
            // previous one's onSuccess: profile names, then email, then password. A failure at any
            // step ends the chain through LocalCallback, and the stored account is not updated.
            Api.Users.updateProfile(Api.getToken(), new UsersApi.UpdateProfileBody(firstName, lastName)).enqueue(new LocalCallback<UsersApi.UpdateProfileResponse>() {
                @Override
                public void onSuccess(UsersApi.UpdateProfileResponse results) {
                    Api.Users.changeEmail(Api.getToken(), new UsersApi.ChangeEmailBody(email)).enqueue(new LocalCallback<UsersApi.ChangeEmailResponse>() {
                        @Override
                        public void onSuccess(UsersApi.ChangeEmailResponse results) {
                            Api.Users.changePassword(Api.getToken(), new UsersApi.ChangePasswordBody(password)).enqueue(new LocalCallback<UsersApi.ChangePasswordResponse>() {
                                @Override
                                public void onSuccess(UsersApi.ChangePasswordResponse results) {
                                    displayFinalResult(true);
                                    // Keeps the existing token, user id and picture, replaces the
                                    // entered fields and clears isTemporary. A later submit would
                                    // therefore take neither branch.
                                    Account account = new Account(existing.token, existing.userId, email, firstName, lastName, password, existing.picture);
                                    account.isTemporary = false;
                                    Account.set(AccountCreateActivity.this, account);
                                    Api.uploadPhoto(activity, photoUri);
                                }
                            });
                        }
                    });
                }
            });
        }
    }

    @Override
    public void onNamesChanged(String firstName, String lastName) {
        this.firstName = firstName;
        this.lastName = lastName;
    }

    @Override
    public void onPhotoChanged(Uri uri) {
        this.photoUri = uri;
    }

    @Override
    public void onEmailChanged(String email) {
        this.email = email;
    }

    @Override
    public void onPasswordChanged(String password) {
        this.password = password;
    }

    /**
     * Adapts Retrofit's Callback so subclasses only handle a non-null body. Every other outcome
     * ends in displayFinalResult(false).
     */
    private abstract class LocalCallback<T> implements Callback<T> {

        @Override
        public void onResponse(Call<T> call, Response<T> response) {
            // A response without a body, such as an HTTP error status, counts as failure. The
            // server's error body text is toasted if it can be read. Any exception while reading
            // it, including a missing error body, is swallowed so the failure display still runs.
            if (response != null && response.body() != null) {
                onSuccess(response.body());
            }
            else {
                try {
                    String s = response.errorBody().string();
                    Toast.makeText(AccountCreateActivity.this, s, Toast.LENGTH_LONG).show();
                }
                catch (Exception e) {}
                displayFinalResult(false);
            }
        }

        @Override
        public void onFailure(Call<T> call, Throwable t) {
            // Network or conversion failures show the error state without a toast.
            displayFinalResult(false);
        }

        public abstract void onSuccess(T results);
    }

    /**
     * Success reveals the forward button and the complete view. Failure brings back only the back
     * button and replaces the processing message, leaving the processing view shown. Going back
     * then reselects page 3, which shows forward again with the next label.
     */
    private void displayFinalResult(boolean success) {
        if (success) {
            forwardButton.setVisibility(View.VISIBLE);
            findViewById(R.id.processing).setVisibility(View.GONE);
            findViewById(R.id.complete).setVisibility(View.VISIBLE);
        }
        else {
            backButton.setVisibility(View.VISIBLE);
            TextView tv = (TextView) findViewById(R.id.processingMessage);
            tv.setText(getResources().getString(R.string.account_create_error));
        }
    }
}
