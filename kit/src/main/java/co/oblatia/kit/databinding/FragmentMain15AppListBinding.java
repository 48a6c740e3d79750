/*
 * Declares the binding surface for the app-list screen: final references to the root layout, the
 * apps RecyclerView, a select-all switch, two text views and the included back toolbar, plus three
 * bindable variables whose setters a subclass implements. Every inflate and bind helper uses the
 * fragment_main_1_5_app_list layout and casts the result to this type. Overloads without a
 * component pass DataBindingUtil.getDefaultComponent().
 */
package co.oblatia.kit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import co.oblatia.kit.R;
import co.oblatia.kit.activities.MenuModel;
import co.oblatia.kit.activities.main.MainModel;
import co.oblatia.kit.activities.main.MainViewModel;

public abstract class FragmentMain15AppListBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout parentLayout;

  @NonNull
  public final RecyclerView recyclerApps;

  @NonNull
  public final Switch switchSelectAll;

  @NonNull
  public final TextView textView17;

  @NonNull
  public final TextView textView18;

  /**
   * The getters below read these fields, but only subclass setters assign them and request a
   * rebind.
   */
  @Bindable
  protected MenuModel mMenuM;

  @Bindable
  protected MainViewModel mMainVM;

  @Bindable
  protected MainModel mMainM;

  @NonNull
  public final ToolbarBackBinding toolbar;

  protected FragmentMain15AppListBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout parentLayout, RecyclerView recyclerApps,
      Switch switchSelectAll, TextView textView17, TextView textView18, ToolbarBackBinding toolbar) {
    // _localFieldCount sets how many observer slots the subclass can register.
    super(_bindingComponent, _root, _localFieldCount);
    this.parentLayout = parentLayout;
    this.recyclerApps = recyclerApps;
    this.switchSelectAll = switchSelectAll;
    this.textView17 = textView17;
    this.textView18 = textView18;
    this.toolbar = toolbar;
    // Makes this binding the toolbar binding's container, so the toolbar's rebind requests go
    // through this binding.
    setContainedBinding(this.toolbar);
  }

  public abstract void setMenuM(@Nullable MenuModel MenuM);

  @Nullable
  public MenuModel getMenuM() {
    return mMenuM;
  }

  public abstract void setMainVM(@Nullable MainViewModel MainVM);

  @Nullable
  public MainViewModel getMainVM() {
    return mMainVM;
  }

  public abstract void setMainM(@Nullable MainModel MainM);

  @Nullable
  public MainModel getMainM() {
    return mMainM;
  }

  /**
   * attachToRoot decides whether the inflated view is added to root; root may be null.
   */
  @NonNull
  public static FragmentMain15AppListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static FragmentMain15AppListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return (FragmentMain15AppListBinding)inflateInternal(inflater, R.layout.fragment_main_1_5_app_list, root, attachToRoot, bindingComponent);
  }
  /**
   * Inflates with no parent and without attaching, so the caller adds the returned root view
   * itself.
   */
  @NonNull
  public static FragmentMain15AppListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static FragmentMain15AppListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return (FragmentMain15AppListBinding)inflateInternal(inflater, R.layout.fragment_main_1_5_app_list, null, false, bindingComponent);
  }
  /**
   * The view must be the root of the app-list layout, because the result is cast to this binding
   * type.
   */
  @NonNull
  public static FragmentMain15AppListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static FragmentMain15AppListBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    return (FragmentMain15AppListBinding)bind(bindingComponent, view, R.layout.fragment_main_1_5_app_list);
  }
}
