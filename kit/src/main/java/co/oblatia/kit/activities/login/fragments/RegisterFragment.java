/*
 * Inflates the registration screen through data binding and connects it to the LoginViewModel that
 * belongs to the host activity.
 */
package co.oblatia.kit.activities.login.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import co.oblatia.kit.R;
import co.oblatia.kit.activities.login.LoginViewModel;
import co.oblatia.kit.databinding.FragmentLoginRegisterBinding;

public class RegisterFragment extends Fragment {

    LoginViewModel loginViewModel;
    FragmentLoginRegisterBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_login_register, container, false);
        // The view model is scoped to the activity, so this fragment shares the LoginViewModel and
        // its login model with the other login fragments, and entered data stays when switching
        // screens.
        loginViewModel = ViewModelProviders.of(getActivity()).get(LoginViewModel.class);
        // The layout receives both the model, to show and edit fields, and the view model, to
        // handle its actions.
        binding.setLoginM(loginViewModel.getLoginModel());
        binding.setLoginVM(loginViewModel);
        return binding.getRoot();
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
