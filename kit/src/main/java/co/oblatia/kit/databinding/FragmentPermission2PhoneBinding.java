/*
 * Holds typed references to the two buttons and five text views of the fragment_permission_2_phone
 * layout, together with the two bindable variables, a view model and a model, that drive them.
 * Callers get an instance from one of the inflate or bind factories. Each factory hands this
 * layout resource to the data binding base class. The subclass implements the two setters and
 * turns variable changes into button listeners and button states, while this type only stores the
 * views and the current variable values.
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

import co.oblatia.kit.R;
import co.oblatia.kit.activities.permissionViewPager.PermissionViewpagerModel;
import co.oblatia.kit.activities.permissionViewPager.PermissionViewpagerViewModel;

public abstract class FragmentPermission2PhoneBinding extends ViewDataBinding {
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
   * Nothing in this type assigns it, so getPermiVM returns null until a subclass setter has stored
   * a view model.
   */
  @Bindable
  protected PermissionViewpagerViewModel mPermiVM;

  @Bindable
  protected PermissionViewpagerModel mPermiM;

  /**
   * _localFieldCount tells the base class how many observable slots to track. The view arguments
   * arrive already looked up from the inflated tree and are kept unchanged in final fields for the
   * lifetime of the binding.
   */
  protected FragmentPermission2PhoneBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnPermission1, Button btnPermission2, TextView tvSubtitle1,
      TextView tvText1, TextView tvText2, TextView tvTitle1, TextView tvTitle2) {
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

  /**
   * Uses the default binding component. When attachToRoot is false, root only supplies layout
   * parameters, and the caller must add the returned root view to a parent itself.
   */
  @NonNull
  public static FragmentPermission2PhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentPermission2PhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflate path ends here or in the one-argument twin, so the layout resource is named in
    // only these two places for inflation.
    return ViewDataBinding.<FragmentPermission2PhoneBinding>inflateInternal(inflater, R.layout.fragment_permission_2_phone, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and no attaching, so the root view has no parent layout parameters
   * until the caller places it.
   */
  @NonNull
  public static FragmentPermission2PhoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentPermission2PhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentPermission2PhoneBinding>inflateInternal(inflater, R.layout.fragment_permission_2_phone, null, false, component);
  }

  /**
   * The view must be the root of a fragment_permission_2_phone tree, because the two-argument
   * overload asks the base class for a binding of that layout and casts the result to this type.
   */
  @NonNull
  public static FragmentPermission2PhoneBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentPermission2PhoneBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (FragmentPermission2PhoneBinding)bind(component, view, R.layout.fragment_permission_2_phone);
  }
}
