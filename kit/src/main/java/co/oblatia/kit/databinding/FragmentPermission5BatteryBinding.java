/*
 * Abstract binding for the fragment_permission_5_battery layout. It holds final references to the
 * button and the text views, along with the two bindable variables. The concrete subclass
 * implements the setters and the view-refresh logic. The static inflate and bind methods pass the
 * layout id to ViewDataBinding, which creates the matching subclass instance, and they return it
 * cast to this type.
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

public abstract class FragmentPermission5BatteryBinding extends ViewDataBinding {
  @NonNull
  public final Button btnPermission1;

  @NonNull
  public final TextView tvSubtitle1;

  @NonNull
  public final TextView tvText1;

  @NonNull
  public final TextView tvTitle1;

  @NonNull
  public final TextView tvTitle2;

  @Bindable
  protected PermissionViewpagerViewModel mPermiVM;

  @Bindable
  protected PermissionViewpagerModel mPermiM;

  /**
   * Stores views that the subclass has already taken from its bindings array. _localFieldCount is
   * the number of observable slots the base class tracks.
   */
  protected FragmentPermission5BatteryBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnPermission1, TextView tvSubtitle1, TextView tvText1,
      TextView tvTitle1, TextView tvTitle2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnPermission1 = btnPermission1;
    this.tvSubtitle1 = tvSubtitle1;
    this.tvText1 = tvText1;
    this.tvTitle1 = tvTitle1;
    this.tvTitle2 = tvTitle2;
  }

  /**
   * The subclass implements this so that setting a value also marks bindings dirty and schedules a
   * rebind.
   */
  public abstract void setPermiVM(@Nullable PermissionViewpagerViewModel permiVM);

  @Nullable
  public PermissionViewpagerViewModel getPermiVM() {
    return mPermiVM;
  }

  /**
   * The getPermiM value is whatever the subclass setter last stored, and it may be null.
   */
  public abstract void setPermiM(@Nullable PermissionViewpagerModel permiM);

  @Nullable
  public PermissionViewpagerModel getPermiM() {
    return mPermiM;
  }

  /**
   * Uses the default binding component. When attachToParent is false, parent only supplies layout
   * parameters to the inflated root.
   */
  @NonNull
  public static FragmentPermission5BatteryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPermission5BatteryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<FragmentPermission5BatteryBinding>inflateInternal(inflater, R.layout.fragment_permission_5_battery, parent, attachToParent, component);
  }

  /**
   * Inflates without a parent, so the root receives no layout parameters from a container.
   */
  @NonNull
  public static FragmentPermission5BatteryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPermission5BatteryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentPermission5BatteryBinding>inflateInternal(inflater, R.layout.fragment_permission_5_battery, null, false, component);
  }

  /**
   * Binds a view that is already inflated instead of inflating a new one, so the view must come
   * from fragment_permission_5_battery.
   */
  public static FragmentPermission5BatteryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentPermission5BatteryBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only when the layout id resolves to this binding type.
    return (FragmentPermission5BatteryBinding)bind(component, view, R.layout.fragment_permission_5_battery);
  }
}
