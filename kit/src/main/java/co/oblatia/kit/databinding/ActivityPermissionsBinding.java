/*
 * Declares the typed view holder for the activity_permissions layout. It keeps one final reference
 * per view that has an id, plus a nested toolbar binding. It also declares three bindable
 * variables (a menu model, a permission view model and a permission model), and their setters are
 * left abstract for a concrete subclass. Callers get an instance through the static inflate or
 * bind factories, then assign the variables so the subclass can push their values into the
 * switches and the request button.
 */
package co.oblatia.kit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import co.oblatia.kit.R;
import co.oblatia.kit.activities.MenuModel;
import co.oblatia.kit.activities.permission.PermissionModel;
import co.oblatia.kit.activities.permission.PermissionViewModel;

public abstract class ActivityPermissionsBinding extends ViewDataBinding {
  @NonNull
  public final Button btnStartPermisionRequest;

  @NonNull
  public final ConstraintLayout parentLayout;

  @NonNull
  public final ScrollView scrollView2;

  @NonNull
  public final TextView textView15;

  @NonNull
  public final TextView textView16;

  /**
   * Despite its name this is a Switch, not a text view; the concrete binding checks it from the
   * permission model's storage flag.
   */
  @NonNull
  public final Switch textView19;

  /**
   * This holds the binding of the included toolbar layout rather than a plain view; the
   * constructor registers it as a contained binding.
   */
  @NonNull
  public final ToolbarBackBinding toolbar;

  @NonNull
  public final TextView tvBatteryOptimization;

  @NonNull
  public final Switch tvBatteryOptimizationPermissionState;

  @NonNull
  public final TextView tvBatteryOptimizationText;

  @NonNull
  public final Switch tvContactPermissionState;

  @NonNull
  public final TextView tvContactText;

  @NonNull
  public final TextView tvContactos;

  @NonNull
  public final TextView tvDrawOverlay;

  @NonNull
  public final Switch tvDrawOverlayPermissionState;

  @NonNull
  public final TextView tvDrawOverlayText;

  @NonNull
  public final TextView tvNotificationListener;

  @NonNull
  public final Switch tvNotificationListenerPermissionState;

  @NonNull
  public final TextView tvNotificationListenerText;

  @NonNull
  public final TextView tvNotifications;

  @NonNull
  public final Switch tvNotificationsPermissionState;

  @NonNull
  public final TextView tvNotificationsText;

  @NonNull
  public final TextView tvTelephone;

  @NonNull
  public final Switch tvTelephonePermissionState;

  @NonNull
  public final TextView tvTelephoneText;

  @NonNull
  public final TextView tvUsageStats;

  @NonNull
  public final Switch tvUsageStatsPermissionState;

  @NonNull
  public final TextView tvUsageStatsText;

  @NonNull
  public final TextView typeMessageText;

  /**
   * These fields are protected so the concrete subclass can assign them in its setters; the
   * getters below only read them back and return null until a setter has run.
   */
  @Bindable
  protected MenuModel mMenuM;

  @Bindable
  protected PermissionViewModel mPermiVM;

  @Bindable
  protected PermissionModel mPermiM;

  /**
   * Receives views the subclass has already located in the inflated hierarchy; the argument order
   * must match this parameter list exactly, since many neighbouring parameters share a type and a
   * swap would still compile.
   */
  protected ActivityPermissionsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnStartPermisionRequest, ConstraintLayout parentLayout, ScrollView scrollView2,
      TextView textView15, TextView textView16, Switch textView19, ToolbarBackBinding toolbar,
      TextView tvBatteryOptimization, Switch tvBatteryOptimizationPermissionState,
      TextView tvBatteryOptimizationText, Switch tvContactPermissionState, TextView tvContactText,
      TextView tvContactos, TextView tvDrawOverlay, Switch tvDrawOverlayPermissionState,
      TextView tvDrawOverlayText, TextView tvNotificationListener,
      Switch tvNotificationListenerPermissionState, TextView tvNotificationListenerText,
      TextView tvNotifications, Switch tvNotificationsPermissionState, TextView tvNotificationsText,
      TextView tvTelephone, Switch tvTelephonePermissionState, TextView tvTelephoneText,
      TextView tvUsageStats, Switch tvUsageStatsPermissionState, TextView tvUsageStatsText,
      TextView typeMessageText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnStartPermisionRequest = btnStartPermisionRequest;
    this.parentLayout = parentLayout;
    this.scrollView2 = scrollView2;
    this.textView15 = textView15;
    this.textView16 = textView16;
    this.textView19 = textView19;
    this.toolbar = toolbar;
    // Makes this binding the container of the toolbar binding, so rebind requests raised by the
    // toolbar are routed through this binding.
    setContainedBinding(this.toolbar);
    this.tvBatteryOptimization = tvBatteryOptimization;
    this.tvBatteryOptimizationPermissionState = tvBatteryOptimizationPermissionState;
    this.tvBatteryOptimizationText = tvBatteryOptimizationText;
    this.tvContactPermissionState = tvContactPermissionState;
    this.tvContactText = tvContactText;
    this.tvContactos = tvContactos;
    this.tvDrawOverlay = tvDrawOverlay;
    this.tvDrawOverlayPermissionState = tvDrawOverlayPermissionState;
    this.tvDrawOverlayText = tvDrawOverlayText;
    this.tvNotificationListener = tvNotificationListener;
    this.tvNotificationListenerPermissionState = tvNotificationListenerPermissionState;
    this.tvNotificationListenerText = tvNotificationListenerText;
    this.tvNotifications = tvNotifications;
    this.tvNotificationsPermissionState = tvNotificationsPermissionState;
    this.tvNotificationsText = tvNotificationsText;
    this.tvTelephone = tvTelephone;
    this.tvTelephonePermissionState = tvTelephonePermissionState;
    this.tvTelephoneText = tvTelephoneText;
    this.tvUsageStats = tvUsageStats;
    this.tvUsageStatsPermissionState = tvUsageStatsPermissionState;
    this.tvUsageStatsText = tvUsageStatsText;
    this.typeMessageText = typeMessageText;
  }

  /**
   * Abstract so the concrete binding can record the value, mark it dirty and schedule a rebind;
   * the getter below reads the same field.
   */
  public abstract void setMenuM(@Nullable MenuModel menuM);

  @Nullable
  public MenuModel getMenuM() {
    return mMenuM;
  }

  public abstract void setPermiVM(@Nullable PermissionViewModel permiVM);

  @Nullable
  public PermissionViewModel getPermiVM() {
    return mPermiVM;
  }

  public abstract void setPermiM(@Nullable PermissionModel permiM);

  @Nullable
  public PermissionModel getPermiM() {
    return mPermiM;
  }

  /**
   * Uses the default binding component; with attachToRoot false the inflated view is not added to
   * root, which then only supplies layout parameters.
   */
  @NonNull
  public static ActivityPermissionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPermissionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Delegates to ViewDataBinding, which inflates R.layout.activity_permissions and returns the
    // binding created for that layout.
    return ViewDataBinding.<ActivityPermissionsBinding>inflateInternal(inflater, R.layout.activity_permissions, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityPermissionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPermissionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the four-argument form with no parent and attachToRoot false, so the view comes back
    // detached and without parent layout parameters.
    return ViewDataBinding.<ActivityPermissionsBinding>inflateInternal(inflater, R.layout.activity_permissions, null, false, component);
  }

  /**
   * Wraps a view that was already inflated from this layout; the cast in the two-argument form
   * assumes the view's layout really is activity_permissions.
   */
  public static ActivityPermissionsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPermissionsBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityPermissionsBinding)bind(component, view, R.layout.activity_permissions);
  }
}
