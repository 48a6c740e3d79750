/*
 * Declares the view fields, bindable variables and factory methods for the remember-password
 * layout, and leaves the setters abstract for FragmentLoginRememberPwBindingImpl to supply.
 * Callers inflate or bind through the static methods, which pass the default component on to the
 * data binding library. After that they set the model and the view model.
 */
package co.oblatia.kit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import co.oblatia.kit.R;
import co.oblatia.kit.activities.login.LoginModel;
import co.oblatia.kit.activities.login.LoginViewModel;

public abstract class FragmentLoginRememberPwBinding extends ViewDataBinding {
    @NonNull
    public final Button loginBtn;

    @NonNull
    public final EditText emailLoginEditText;

    /**
     * Written only by the subclass setters. The getters below return these fields as stored, so
     * they are null until set.
     */
    @Bindable
    protected LoginModel mLoginM;

    @Bindable
    protected LoginViewModel mLoginVM;

    /**
     * The arguments come in the order EditText then Button, which differs from the field order;
     * the subclass passes views from its bindings array in this order.
     */
    protected FragmentLoginRememberPwBinding(Object _bindingComponent, View _root, int _localFieldCount, EditText emailLoginEditText, Button loginBtn
) {
        super(_bindingComponent, _root, _localFieldCount);
        this.emailLoginEditText = emailLoginEditText;
        this.loginBtn = loginBtn;
    }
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



    /**
     * With attachToRoot true the inflated layout is added to root; otherwise root only supplies
     * the layout parameters.
     */
    @NonNull
    public static FragmentLoginRememberPwBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentLoginRememberPwBinding inflate(@NonNull LayoutInflater inflater,
                                        @NonNull ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return ViewDataBinding.<FragmentLoginRememberPwBinding>inflateInternal(inflater, R.layout.fragment_login_remember_pw, root, attachToRoot, bindingComponent);
    }

    /**
     * Inflates with no parent, so the result is not attached anywhere.
     */
    @NonNull
    public static FragmentLoginRememberPwBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
                @NonNull
    @Deprecated
    public static FragmentLoginRememberPwBinding inflate(@NonNull LayoutInflater inflater,
                                                          @Nullable Object bindingComponent) {
        return ViewDataBinding.<FragmentLoginRememberPwBinding>inflateInternal(inflater, R.layout.fragment_login_remember_pw, null, false, bindingComponent);
    }

    /**
     * Wraps a view already inflated from fragment_login_remember_pw rather than inflating a new
     * one.
     */
    @NonNull
    public static FragmentLoginRememberPwBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentLoginRememberPwBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        return (FragmentLoginRememberPwBinding)bind(bindingComponent, view, R.layout.fragment_login_remember_pw);
    }

}
