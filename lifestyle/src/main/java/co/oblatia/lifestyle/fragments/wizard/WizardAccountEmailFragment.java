/*
 * Wizard page that takes an email address for the account. validateContents copies the typed text
 * into the stored Account and sends a change-email request, ignoring the response.
 */
package co.oblatia.lifestyle.fragments.wizard;

import android.content.Context;
import android.widget.EditText;

import co.oblatia.lifestyle.R;
import co.oblatia.lifestyle.core.api2.Api;
import co.oblatia.lifestyle.core.api2.UsersApi;
import co.oblatia.lifestyle.core.api2.models.Account;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_wizard_account_email)
public class WizardAccountEmailFragment extends WizardFragment {
	public static final String PAGE_NAME = "AccountEmail";
	public static final String TAG = "WizardAccountEmailFragment";

	Context ctx;
	@ViewById EditText email;

	public static WizardAccountEmailFragment newInstance() {
		return WizardAccountEmailFragment_.builder().build();
	}

	@AfterViews
	public void init() {
		ctx = getActivity();
	}

	@Override
	public boolean validateContents() {
		// Only an existing stored account is updated; with none, nothing is saved or sent.
		Account a = Account.get(ctx);
		if (a != null) {
			a.email = email.getText().toString();
			// The local copy is saved before the request is queued, so it holds the new address
			// whatever the server replies.
			Account.set(ctx, a);
			Api.Users.changeEmail(Api.getToken(), new UsersApi.ChangeEmailBody(a.email)).enqueue(new Api.SuccessHandler<UsersApi.ChangeEmailResponse>(ctx) {
                @Override
                public void onSuccess(UsersApi.ChangeEmailResponse response) {
                    // do nothing
                }
            });
		}
		// Always true: the page never stops the wizard, whether or not an account exists or the
		// field is empty.
		return true;
	}

	@Override
	public String getPageName() {
		return PAGE_NAME;
	}
}
