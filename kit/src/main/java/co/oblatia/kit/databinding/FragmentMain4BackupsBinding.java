/*
 * Declares the view references and bindable variables for the backups screen layout, along with
 * the static entry points that create a binding for it. The constructor stores each view passed in
 * and registers the included toolbar binding as a contained binding. The variable setters are
 * abstract, and the getters return the protected fields those setters assign. Every inflate and
 * bind overload ends in a library call with R.layout.fragment_main_4_backups and casts the result
 * to this type.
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

public abstract class FragmentMain4BackupsBinding extends ViewDataBinding {
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout parentLayout;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerBackups;
    @NonNull
    public final android.widget.Button saveAllBtn;
    @NonNull
    public final android.widget.TextView textView21;
    @NonNull
    public final android.widget.TextView textView25;
    @Bindable
    protected co.oblatia.kit.activities.MenuModel mMenuM;
    @Bindable
    protected co.oblatia.kit.activities.main.fragments.backups.BackupsViewModel mBackupsVM;
    @Bindable
    protected co.oblatia.kit.activities.main.fragments.backups.BackupsModel mBackupsM;
    @NonNull
    public final co.oblatia.kit.databinding.ToolbarBackBinding toolbar;
    /**
     * The views arrive already located in the inflated tree. _localFieldCount is the number of
     * observable objects the subclass registers.
     */
    protected FragmentMain4BackupsBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.constraintlayout.widget.ConstraintLayout parentLayout
        , androidx.recyclerview.widget.RecyclerView recyclerBackups
        , android.widget.Button saveAllBtn
        , android.widget.TextView textView21
        , android.widget.TextView textView25
        , co.oblatia.kit.databinding.ToolbarBackBinding toolbar
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.parentLayout = parentLayout;
        this.recyclerBackups = recyclerBackups;
        this.saveAllBtn = saveAllBtn;
        this.textView21 = textView21;
        this.textView25 = textView25;
        this.toolbar = toolbar;
        // A contained binding routes its rebind requests through this binding, so the toolbar is
        // refreshed as part of this binding's passes.
        setContainedBinding(this.toolbar);
    }
    public abstract void setMenuM(@Nullable co.oblatia.kit.activities.MenuModel MenuM);
    @Nullable
    public co.oblatia.kit.activities.MenuModel getMenuM() {
        return mMenuM;
    }
    public abstract void setBackupsVM(@Nullable co.oblatia.kit.activities.main.fragments.backups.BackupsViewModel BackupsVM);
    @Nullable
    public co.oblatia.kit.activities.main.fragments.backups.BackupsViewModel getBackupsVM() {
        return mBackupsVM;
    }
    public abstract void setBackupsM(@Nullable co.oblatia.kit.activities.main.fragments.backups.BackupsModel BackupsM);
    @Nullable
    public co.oblatia.kit.activities.main.fragments.backups.BackupsModel getBackupsM() {
        return mBackupsM;
    }
    @NonNull
    public static FragmentMain4BackupsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // This uses the app-wide default DataBindingComponent, which is null unless one was
        // installed through DataBindingUtil.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentMain4BackupsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast holds only because this layout resource maps to a binding of this type.
        // attachToRoot has the usual LayoutInflater meaning.
        return (FragmentMain4BackupsBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.fragment_main_4_backups, root, attachToRoot, component);
    }
    @NonNull
    public static FragmentMain4BackupsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentMain4BackupsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // With no parent, the view is created detached and gets no layout parameters from a
        // parent.
        return (FragmentMain4BackupsBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.fragment_main_4_backups, null, false, component);
    }
    public static FragmentMain4BackupsBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentMain4BackupsBinding bind(@NonNull View view, @Nullable Object component) {
        // This wraps a view already inflated from this layout instead of inflating a new one, and
        // it expects that view to be the layout's root.
        return (FragmentMain4BackupsBinding)bind(component, view, R.layout.fragment_main_4_backups);
    }
}
