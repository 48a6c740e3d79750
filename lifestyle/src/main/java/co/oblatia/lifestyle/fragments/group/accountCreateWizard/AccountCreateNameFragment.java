/*
 * Wizard step for first and last name. init tints the fields, prefills them from the stored
 * Account and reports the names to the host activity. It then reports both current values after
 * every edit. validate requires both names to be non-empty and shows a toast naming the first
 * field that is missing.
 */
package co.oblatia.lifestyle.fragments.group.accountCreateWizard;

import android.graphics.PorterDuff;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.Toast;

import co.oblatia.lifestyle.R;
import co.oblatia.lifestyle.core.api2.models.Account;
import co.oblatia.lifestyle.core.util.Util;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_account_create_name)
public class AccountCreateNameFragment extends AccountCreateFragment {
    static final String TAG = "AccountCreateNameFragment";

    public interface Listener {
        void onNamesChanged(String firstName, String lastName);
    }

    @ViewById EditText firstName;
    @ViewById EditText lastName;

    Listener listener;

    @AfterViews
    public void init() {
        // MULTIPLY blends white into each field's background drawable.
        firstName.getBackground().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.MULTIPLY);
        lastName.getBackground().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.MULTIPLY);
        // The host activity must implement Listener; otherwise this cast throws
        // ClassCastException.
        listener = (Listener) getActivity();

        final Account account = Account.get(getActivity());
        if (account != null) {
            // Collects both checks so the listener is called once, even when both names are
            // prefilled.
            boolean updateNames = false;
            if (Util.isSafeString(account.firstName)) {
                firstName.setText(account.firstName);
                updateNames = true;
            }
            if (Util.isSafeString(account.lastName)) {
                lastName.setText(account.lastName);
                updateNames = true;
            }
            if (updateNames)
                listener.onNamesChanged(account.firstName, account.lastName);
        }

        final TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // ignore
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // ignore
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Unlike the email and password steps, there is no matching rule; each edit to
                // either field reports both current texts, empty ones included.
                listener.onNamesChanged(firstName.getText().toString(), lastName.getText().toString());
            }
        };
        firstName.addTextChangedListener(watcher);
        lastName.addTextChangedListener(watcher);
    }

    @Override
    public boolean validate() {
        // The first name is checked first, so with both empty only its toast appears.
        if (TextUtils.isEmpty(firstName.getText().toString())) {
            Toast.makeText(getActivity(), "Please enter your first name", Toast.LENGTH_SHORT).show();
            return false;
        } else if (TextUtils.isEmpty(lastName.getText().toString())) {
            Toast.makeText(getActivity(), "Please enter your last name", Toast.LENGTH_SHORT).show();
            return false;
        } else
            return true;
    }
}
