/*
 * Declares the typed view fields and the two bindable variables of the fragment_permission_1_hw
 * layout, plus static factories that inflate or bind that layout. A concrete subclass fills the
 * view fields through the constructor and implements the two setters; the getters return whatever
 * those setters last stored.
 */
package co.oblatia.kit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import co.oblatia.kit.activities.permissionViewPager.PermissionViewpagerModel;
import co.oblatia.kit.activities.permissionViewPager.PermissionViewpagerViewModel;

public abstract class FragmentPermission1HwBinding extends ViewDataBinding {
    @NonNull
    public final Button btnPermission1;
    @NonNull
    public final Button btnPermission2;
    @NonNull
    public final TextView tvSubtitle1;
    @NonNull
    public final TextView tvText1;
    @NonNull
    public final TextView tvText2;
    @NonNull
    public final TextView tvTitle1;
    @NonNull
    public final TextView tvTitle2;
    /**
     * Written by the subclass setters; null until a setter is called.
     */
    @Bindable
    protected PermissionViewpagerViewModel mPermiVM;
    @Bindable
    protected PermissionViewpagerModel mPermiM;

    /**
     * _localFieldCount is the number of observable slots the subclass registers; the views arrive
     * already located in the inflated layout.
     */
    protected FragmentPermission1HwBinding(Object _bindingComponent, View _root, int _localFieldCount
        , Button btnPermission1, Button btnPermission2, TextView tvSubtitle1, TextView tvText1
        , TextView tvText2, TextView tvTitle1, TextView tvTitle2
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnPermission1 = btnPermission1;
        this.btnPermission2 = btnPermission2;
        this.tvSubtitle1 = tvSubtitle1;
        this.tvText1 = tvText1;
        this.tvText2 = tvText2;
        this.tvTitle1 = tvTitle1;
        this.tvTitle2 = tvTitle2;
    }

    public abstract void setPermiVM(@Nullable PermissionViewpagerViewModel permiVM);

    @Nullable
    public PermissionViewpagerViewModel getPermiVM() {
        return mPermiVM;
    }

    public abstract void setPermiM(@Nullable PermissionViewpagerModel permiM);

    @Nullable
    public PermissionViewpagerModel getPermiM() {
        return mPermiM;
    }

    @NonNull
    public static FragmentPermission1HwBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the app-wide default DataBindingComponent; the deprecated overload takes one
        // explicitly.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentPermission1HwBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates the layout by its resource id and returns the binding that data
        // binding maps to it.
        return ViewDataBinding.<FragmentPermission1HwBinding>inflateInternal(inflater, co.oblatia.kit.R.layout.fragment_permission_1_hw, root, attachToRoot, component);
    }
    @NonNull
    public static FragmentPermission1HwBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent the root is not attached, and no parent layout params are applied to
        // it.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentPermission1HwBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<FragmentPermission1HwBinding>inflateInternal(inflater, co.oblatia.kit.R.layout.fragment_permission_1_hw, null, false, component);
    }
    public static FragmentPermission1HwBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentPermission1HwBinding bind(@NonNull View view, @Nullable Object component) {
        // Binds a view of this layout that is already inflated instead of inflating a new one.
        return (FragmentPermission1HwBinding)bind(component, view, co.oblatia.kit.R.layout.fragment_permission_1_hw);
    }
}
