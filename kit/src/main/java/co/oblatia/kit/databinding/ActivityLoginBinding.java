/*
 * Declares the typed view references and the two bindable variables of activity_login. The
 * subclass passes the views into the constructor and implements the setters. LoginActivity calls
 * setLoginM and then setLoginVM on it in onCreate.
 */
package co.oblatia.kit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import co.oblatia.kit.activities.login.LoginModel;
import co.oblatia.kit.activities.login.LoginViewModel;

/**
 * Base binding for activity_login: the fragment container, the back arrow, the logo and the
 * loading bar, and the LoginM and LoginVM bindables, whose setters are left to the subclass.
 */
public abstract class ActivityLoginBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.FrameLayout fragmentContainer;
    @NonNull
    public final android.widget.ImageButton imageView;
    @NonNull
    public final android.widget.ImageView logo;
    @NonNull
    public final android.widget.ProgressBar progressLoading;
    /**
     * Protected so the subclass's setter can store the model here; this class offers no getter for
     * it.
     */
    @Bindable
    protected LoginModel mLoginM;
    @Bindable
    protected LoginViewModel mLoginVM;

    /**
     * _localFieldCount tells ViewDataBinding how many observable fields the subclass will
     * register.
     */
    protected ActivityLoginBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.FrameLayout fragmentContainer
        , android.widget.ImageButton imageView
        , android.widget.ImageView logo
        , android.widget.ProgressBar progressLoading
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        // The views are final, so they stay the same for the binding's whole life.
        this.fragmentContainer = fragmentContainer;
        this.imageView = imageView;
        this.logo = logo;
        this.progressLoading = progressLoading;
    }

    public abstract void setLoginM(@Nullable LoginModel LoginM);

    public abstract void setLoginVM(@Nullable LoginViewModel LoginVM);
}
