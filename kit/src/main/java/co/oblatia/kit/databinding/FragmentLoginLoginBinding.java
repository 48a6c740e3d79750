/*
 * Declares the binding type for the fragment_login_login layout. It exposes the layout's views as
 * final fields, holds the LoginModel and LoginViewModel variables for a subclass to bind, and
 * offers static inflate and bind factories. Every factory resolves to
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with the same layout resource. When no
 * component is passed, DataBindingUtil's default component is used.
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

import com.google.android.gms.common.SignInButton;
import com.google.android.material.textfield.TextInputLayout;

public abstract class FragmentLoginLoginBinding extends ViewDataBinding {
    @NonNull
    public final EditText emailLoginEditText;
    @NonNull
    public final Button loginBtn;
    @NonNull
    public final TextView oldUser;
    @NonNull
    public final TextView orSeparator;
    @NonNull
    public final EditText passwordLoginEditText;
    @NonNull
    public final TextInputLayout passwordLoginEditTextParent;
    @NonNull
    public final Button registerNewUserBtn;
    @NonNull
    public final TextView rememberPasswordText;
    @NonNull
    public final SignInButton signInButton;
    @NonNull
    public final TextView textView;

    /**
     * Set only through the abstract setters. The getters return whatever was last stored, which is
     * null before any set.
     */
    @Bindable
    protected LoginModel mLoginM;
    @Bindable
    protected LoginViewModel mLoginVM;

    /**
     * A subclass passes the views already found in the inflated layout, in this parameter order,
     * together with the number of observable slots it registers.
     */
    protected FragmentLoginLoginBinding(Object _bindingComponent, View _root, int _localFieldCount
        , EditText emailLoginEditText
        , Button loginBtn
        , TextView oldUser
        , TextView orSeparator
        , EditText passwordLoginEditText
        , TextInputLayout passwordLoginEditTextParent
        , Button registerNewUserBtn
        , TextView rememberPasswordText
        , SignInButton signInButton
        , TextView textView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.emailLoginEditText = emailLoginEditText;
        this.loginBtn = loginBtn;
        this.oldUser = oldUser;
        this.orSeparator = orSeparator;
        this.passwordLoginEditText = passwordLoginEditText;
        this.passwordLoginEditTextParent = passwordLoginEditTextParent;
        this.registerNewUserBtn = registerNewUserBtn;
        this.rememberPasswordText = rememberPasswordText;
        this.signInButton = signInButton;
        this.textView = textView;
    }
    /**
     * FragmentLoginLoginBindingImpl stores the model, observes it and schedules a rebind of the
     * views that read it.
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
    public static FragmentLoginLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentLoginLoginBinding>inflateInternal(inflater, R.layout.fragment_login_login, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentLoginLoginBinding inflate(@NonNull LayoutInflater inflater) {
        // This goes through the two-argument overload, so the layout is inflated with no parent
        // and is not attached.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentLoginLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<FragmentLoginLoginBinding>inflateInternal(inflater, R.layout.fragment_login_login, null, false, component);
    }

    @NonNull
    public static FragmentLoginLoginBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentLoginLoginBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be the root of an inflated fragment_login_login layout; the cast assumes
        // the binding made for it is of this type.
        return (FragmentLoginLoginBinding)bind(component, view, R.layout.fragment_login_login);
    }

    /**
     * Same as the four-argument form, with the default component filled in.
     */
    public static FragmentLoginLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
}
