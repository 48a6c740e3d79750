/*
 * Declares the view references and bindable variables for the change-email screen layout, with
 * static entry points that inflate or bind R.layout.fragment_main_4_changeemail and cast the
 * result to this type. The constructor keeps each view handed to it and links the included toolbar
 * as a contained binding. The setters for MenuM, MainVM and MainM are abstract, so a subclass
 * implements them. The getters return the protected fields, which stay null until set.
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

public abstract class FragmentMain4ChangeemailBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView editTextBlockName;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout parentLayout;
    @NonNull
    public final android.widget.Button sendFeedbackMessageBtn;
    @NonNull
    public final co.oblatia.kit.databinding.ToolbarBackBinding toolbar;
    @NonNull
    public final android.widget.TextView tvBlockTittle;
    @NonNull
    public final android.widget.TextView tvProfileTittle;
    @NonNull
    public final android.widget.EditText tvProfileValue;
    @NonNull
    public final android.widget.EditText tvTimeStart;
    @NonNull
    public final android.widget.TextView tvTimeStartTittle;
    @Bindable
    protected co.oblatia.kit.activities.MenuModel mMenuM;
    @Bindable
    protected co.oblatia.kit.activities.main.MainViewModel mMainVM;
    @Bindable
    protected co.oblatia.kit.activities.main.MainModel mMainM;
    /**
     * The views are already located in the inflated tree. _localFieldCount goes to the superclass
     * as the number of objects the subclass observes.
     */
    protected FragmentMain4ChangeemailBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView editTextBlockName
        , androidx.constraintlayout.widget.ConstraintLayout parentLayout
        , android.widget.Button sendFeedbackMessageBtn
        , co.oblatia.kit.databinding.ToolbarBackBinding toolbar
        , android.widget.TextView tvBlockTittle
        , android.widget.TextView tvProfileTittle
        , android.widget.EditText tvProfileValue
        , android.widget.EditText tvTimeStart
        , android.widget.TextView tvTimeStartTittle
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.editTextBlockName = editTextBlockName;
        this.parentLayout = parentLayout;
        this.sendFeedbackMessageBtn = sendFeedbackMessageBtn;
        this.toolbar = toolbar;
        // Linking the toolbar right after assigning it routes the toolbar's rebind requests
        // through this binding.
        setContainedBinding(this.toolbar);
        this.tvBlockTittle = tvBlockTittle;
        this.tvProfileTittle = tvProfileTittle;
        this.tvProfileValue = tvProfileValue;
        this.tvTimeStart = tvTimeStart;
        this.tvTimeStartTittle = tvTimeStartTittle;
    }
    public abstract void setMenuM(@Nullable co.oblatia.kit.activities.MenuModel MenuM);
    @Nullable
    public co.oblatia.kit.activities.MenuModel getMenuM() {
        return mMenuM;
    }
    public abstract void setMainVM(@Nullable co.oblatia.kit.activities.main.MainViewModel MainVM);
    @Nullable
    public co.oblatia.kit.activities.main.MainViewModel getMainVM() {
        return mMainVM;
    }
    public abstract void setMainM(@Nullable co.oblatia.kit.activities.main.MainModel MainM);
    @Nullable
    public co.oblatia.kit.activities.main.MainModel getMainM() {
        return mMainM;
    }
    @NonNull
    public static FragmentMain4ChangeemailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The default DataBindingComponent is null unless one was installed through
        // DataBindingUtil.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentMain4ChangeemailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast succeeds only because this layout resolves to a binding of this type.
        // attachToRoot has the usual LayoutInflater meaning.
        return (FragmentMain4ChangeemailBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.fragment_main_4_changeemail, root, attachToRoot, component);
    }
    @NonNull
    public static FragmentMain4ChangeemailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentMain4ChangeemailBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // With no parent, the view is created detached and without layout parameters from a
        // parent.
        return (FragmentMain4ChangeemailBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.fragment_main_4_changeemail, null, false, component);
    }
    public static FragmentMain4ChangeemailBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentMain4ChangeemailBinding bind(@NonNull View view, @Nullable Object component) {
        // This wraps an existing view inflated from this layout instead of creating a new one.
        return (FragmentMain4ChangeemailBinding)bind(component, view, R.layout.fragment_main_4_changeemail);
    }
}
