/*
 * Wizard step that collects a password typed twice. It watches both fields and reports the
 * password to the host activity only while they match. validate rejects empty or differing entries
 * with a toast. Nothing is prefilled.
 */
package co.oblatia.lifestyle.fragments.group.accountCreateWizard;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.Toast;

import co.oblatia.lifestyle.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_account_create_password)
public class AccountCreatePasswordFragment extends AccountCreateFragment {
    static final String TAG = "AccountCreatePasswordFragment";

    public interface Listener {
        void onPasswordChanged(String password);
    }

    @ViewById EditText password;
    @ViewById EditText password2;

    Listener listener;

    @AfterViews
    public void init() {
        // The host activity must implement Listener; otherwise this cast throws
        // ClassCastException.
        listener = (Listener) getActivity();

        // Shared by both fields. Example: "abc" against "ab" reports nothing; typing "c" makes
        // them equal and reports "abc". Clearing both fields reports "".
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
                String passwordText = password.getText().toString();
                String password2Text = password2.getText().toString();
                if (passwordText.equals(password2Text))
                    listener.onPasswordChanged(passwordText);
            }
        };
        password.addTextChangedListener(watcher);
        password2.addTextChangedListener(watcher);
    }

    @Override
    public boolean validate() {
        String passwordText = password.getText().toString();
        String password2Text = password2.getText().toString();

        // Emptiness is checked before equality, so two blank fields get the missing-fields toast.
        if (TextUtils.isEmpty(passwordText) || TextUtils.isEmpty(password2Text)) {
            Toast.makeText(getActivity(), getText(R.string.account_fields_missing), Toast.LENGTH_SHORT).show();
            return false;
        } else {
            if (!passwordText.equals(password2Text)) {
                Toast.makeText(getActivity(), getText(R.string.account_passwords_dont_match), Toast.LENGTH_SHORT).show();
                return false;
            } else
                return true;
        }
    }
}
