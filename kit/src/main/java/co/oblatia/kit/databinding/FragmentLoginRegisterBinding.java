/*
 * Declares the binding type for the fragment_login_register layout. It exposes the registration
 * form's views as final fields, keeps the LoginModel and LoginViewModel variables for a subclass
 * to bind, and provides inflate and bind factories. Every factory resolves through
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind against
 * R.layout.fragment_login_register. When no component is passed, DataBindingUtil's default
 * component is used.
 */
package co.oblatia.kit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import co.oblatia.kit.R;
import co.oblatia.kit.activities.login.LoginModel;
import co.oblatia.kit.activities.login.LoginViewModel;

import com.google.android.material.textfield.TextInputLayout;

public abstract class FragmentLoginRegisterBinding extends ViewDataBinding {
    @NonNull
    public final EditText emailNewUserFormEditText;
    @NonNull
    public final EditText etPW;
    @NonNull
    public final EditText nameNewUserFormEditText;
    /**
     * This field holds a TextInputLayout, not an EditText. The EditText fields are
     * emailNewUserFormEditText, etPW and nameNewUserFormEditText.
     */
    @NonNull
    public final TextInputLayout passwordNewUserFormEditText;
    @NonNull
    public final TextView privacyPolicyLinkAboutScreenText;
    @NonNull
    public final Button registerNewUserBtn;
    @NonNull
    public final TextView termsOfUseAndPrivacyPolicyLinks;
    @NonNull
    public final TextView termsOfUseLinkAboutScreenText;
    @NonNull
    public final TextView tvPWRecommendation;

    /**
     * Bindable state that subclasses read. The getters return it as last set, which is null until
     * a setter runs.
     */
    @Bindable
    protected LoginModel mLoginM;
    @Bindable
    protected LoginViewModel mLoginVM;

    /**
     * A subclass passes the views found in the inflated layout in this exact order, plus the count
     * of observable slots it registers.
     */
    protected FragmentLoginRegisterBinding(Object _bindingComponent, View _root, int _localFieldCount
        , EditText emailNewUserFormEditText
        , EditText etPW
        , EditText nameNewUserFormEditText
        , TextInputLayout passwordNewUserFormEditText
        , TextView privacyPolicyLinkAboutScreenText
        , Button registerNewUserBtn
        , TextView termsOfUseAndPrivacyPolicyLinks
        , TextView termsOfUseLinkAboutScreenText
        , TextView tvPWRecommendation
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.emailNewUserFormEditText = emailNewUserFormEditText;
        this.etPW = etPW;
        this.nameNewUserFormEditText = nameNewUserFormEditText;
        this.passwordNewUserFormEditText = passwordNewUserFormEditText;
        this.privacyPolicyLinkAboutScreenText = privacyPolicyLinkAboutScreenText;
        this.registerNewUserBtn = registerNewUserBtn;
        this.termsOfUseAndPrivacyPolicyLinks = termsOfUseAndPrivacyPolicyLinks;
        this.termsOfUseLinkAboutScreenText = termsOfUseLinkAboutScreenText;
        this.tvPWRecommendation = tvPWRecommendation;
    }
    /**
     * The concrete binding decides how a new model is stored and which views it refreshes.
     */
    public abstract void setLoginM(@Nullable LoginModel LoginM);
    @Nullable
    public LoginModel getLoginM() {
        return mLoginM;
    }
    public abstract void setLoginVM(@Nullable LoginViewModel LoginVM);
    @Nullable
    public LoginViewModel getLoginVM() {
        return mLoginVM;
    }

    @NonNull
    @Deprecated
    public static FragmentLoginRegisterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentLoginRegisterBinding>inflateInternal(inflater, R.layout.fragment_login_register, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentLoginRegisterBinding inflate(@NonNull LayoutInflater inflater) {
        // Goes through the deprecated two-argument overload, so the layout is inflated with no
        // parent, is not attached, and uses the default component.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentLoginRegisterBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<FragmentLoginRegisterBinding>inflateInternal(inflater, R.layout.fragment_login_register, null, false, component);
    }

    @NonNull
    public static FragmentLoginRegisterBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentLoginRegisterBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be the root of an inflated fragment_login_register layout; the cast
        // assumes the binding created for it is of this type.
        return (FragmentLoginRegisterBinding)bind(component, view, R.layout.fragment_login_register);
    }

    /**
     * Convenience form of the four-argument inflate with the default component filled in.
     */
    public static FragmentLoginRegisterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
}
