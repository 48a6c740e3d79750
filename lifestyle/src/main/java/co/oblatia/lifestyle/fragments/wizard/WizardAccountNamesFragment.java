/*
 * Wizard page that collects first and last names. It stores them in the Account, creating the
 * Account if it is missing, and queues a profile update whose response is ignored.
 */
package co.oblatia.lifestyle.fragments.wizard;

import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import co.oblatia.lifestyle.R;
import co.oblatia.lifestyle.core.api2.Api;
import co.oblatia.lifestyle.core.api2.UsersApi;
import co.oblatia.lifestyle.core.api2.models.Account;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_wizard_account_names)
public class WizardAccountNamesFragment extends WizardFragment {
	public static final String PAGE_NAME = "AccountNames";
	public static final String TAG = "WizardAccountNamesFragment";

	Context ctx;
	@ViewById EditText firstName;
	@ViewById EditText lastName;

	public static WizardAccountNamesFragment newInstance() {
		return WizardAccountNamesFragment_.builder().build();
	}

	@AfterViews
	public void init() {
		ctx = getActivity();
	}

	@Override
	public boolean validateContents() {
		boolean result = true;
		String fName = firstName.getText().toString().trim();
		String lName = lastName.getText().toString().trim();
		// Only the case where both trimmed names are empty is rejected. Example: first "  " and
		// last "Lee" pass, storing an empty first name and "Lee".
		if (TextUtils.isEmpty(fName) && TextUtils.isEmpty(lName)) {
			String msg = ctx.getString(R.string.account_fields_missing);
			Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
			result = false;
		} else {
			Account a = Account.get(ctx);
			// With no stored account, a new empty one is created so the names can be saved.
			if (a == null) {
				a = new Account();
				Account.set(ctx, a);
			}
			a.firstName = fName;
			a.lastName = lName;
			// The account is stored again after the names are assigned, so the saved copy includes
			// them.
			Account.set(ctx, a);
            Api.Users.updateProfile(Api.getToken(), new UsersApi.UpdateProfileBody(a.firstName, a.lastName)).enqueue(new Api.SuccessHandler<UsersApi.UpdateProfileResponse>(ctx) {
                @Override
                public void onSuccess(UsersApi.UpdateProfileResponse response) {
                    // do nothing
                }
            });
		}
		return result;
	}

	@Override
	public String getPageName() {
		return PAGE_NAME;
	}
}
