/*
 * Wizard step that collects an email address typed twice. init prefills both fields from the
 * stored Account, then watches them and reports the address to the host activity whenever the two
 * match. validate rejects empty or differing entries with a toast.
 */
package co.oblatia.lifestyle.fragments.group.accountCreateWizard;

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

@EFragment(R.layout.fragment_account_create_email)
public class AccountCreateEmailFragment extends AccountCreateFragment {
    static final String TAG = "AccountCreateEmailFragment";

    public interface Listener {
        void onEmailChanged(String email);
    }

    @ViewById EditText email;
    @ViewById EditText email2;
    Listener listener;

    @AfterViews
    public void init() {
        // The host activity must implement Listener; otherwise this cast throws
        // ClassCastException.
        listener = (Listener) getActivity();
        final Account account = Account.get(getActivity());
        if (account != null) {
            // Generated placeholder addresses are not shown to the user
            if (Util.isSafeString(account.email) && !(account.email.startsWith("otuser") && account.email.endsWith("@app.example"))) {
                email.setText(account.email);
                email2.setText(account.email);
                listener.onEmailChanged(account.email);
            }
        }
        // One watcher serves both fields. Example: "a@b" against "a@" reports nothing; typing "b"
        // into the second makes them equal and reports "a@b". Two empty fields also match and
        // report "".
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Ignore
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Ignore
            }

            @Override
            public void afterTextChanged(Editable s) {
                String emailText = email.getText().toString();
                String email2Text = email2.getText().toString();
                if (emailText.equals(email2Text))
                    listener.onEmailChanged(emailText);
            }
        };
        email.addTextChangedListener(watcher);
        email2.addTextChangedListener(watcher);
    }

    @Override
    public boolean validate() {
        String emailText = email.getText().toString();
        String email2Text = email2.getText().toString();
        // Emptiness is checked before equality, so two blank fields get the missing-fields toast,
        // not the mismatch toast.
        if (TextUtils.isEmpty(emailText) || TextUtils.isEmpty(email2Text)) {
            Toast.makeText(getActivity(), getText(R.string.account_fields_missing), Toast.LENGTH_SHORT).show();
            return false;
        } else {
            if (!emailText.equals(email2Text)) {
                Toast.makeText(getActivity(), getText(R.string.account_emails_dont_match), Toast.LENGTH_SHORT).show();
                return false;
            } else
                return true;
        }
    }
}
