/*
 * Declares activity_main's typed views and its MainVM and MainM variables, plus static factories
 * that inflate or bind that layout. The three-argument inflate and the one-argument inflate and
 * bind pass DataBindingUtil's default component. The deprecated overloads take the component
 * directly. Every factory hands R.layout.activity_main to ViewDataBinding and casts the result to
 * this type, so the concrete subclass chosen by the mapper has to extend this class.
 */
package co.oblatia.kit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import co.oblatia.kit.R;

/**
 * Base binding for activity_main: the fragment container, the bottom navigation, the root and the
 * loading bar, and the MainVM and MainM bindables, whose setters are left to subclasses.
 */
public abstract class ActivityMainBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.FrameLayout frameContainer;
    @NonNull
    public final com.google.android.material.bottomnavigation.BottomNavigationView navigation;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout parent;
    @NonNull
    public final android.widget.ProgressBar progressLoading;
    /**
     * Stored by the subclass's setMainVM and returned by getMainVM; it stays null until it is set.
     */
    @Bindable
    protected co.oblatia.kit.activities.main.MainViewModel mMainVM;
    @Bindable
    protected co.oblatia.kit.activities.main.MainModel mMainM;
    /**
     * The subclass passes the four views after resolving them from the layout; they are final from
     * then on.
     */
    protected ActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.FrameLayout frameContainer
        , com.google.android.material.bottomnavigation.BottomNavigationView navigation
        , androidx.constraintlayout.widget.ConstraintLayout parent
        , android.widget.ProgressBar progressLoading
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.frameContainer = frameContainer;
        this.navigation = navigation;
        this.parent = parent;
        this.progressLoading = progressLoading;
    }
    public abstract void setMainVM(@Nullable co.oblatia.kit.activities.main.MainViewModel MainVM);
    @Nullable
    public co.oblatia.kit.activities.main.MainViewModel getMainVM() {
        // Returns the last value given to setMainVM, so it is null before the first call.
        return mMainVM;
    }
    public abstract void setMainM(@Nullable co.oblatia.kit.activities.main.MainModel MainM);
    @Nullable
    public co.oblatia.kit.activities.main.MainModel getMainM() {
        // Like getMainVM, this returns null until setMainM has been called.
        return mMainM;
    }
    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot false, the parent only supplies layout parameters and the view is not
        // added to it.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (ActivityMainBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.activity_main, root, attachToRoot, component);
    }
    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent is passed, so the root view gets no layout parameters from a container and is
        // not attached.
        return (ActivityMainBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.activity_main, null, false, component);
    }
    public static ActivityMainBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ActivityMainBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be the root of an inflated activity_main, or the lookup by layout id will
        // not produce this binding type.
        return (ActivityMainBinding)bind(component, view, R.layout.activity_main);
    }
}
