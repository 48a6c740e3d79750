/*
 * Declares the views and bound variables of the older get-pro layout, together with the static
 * methods that inflate or bind it. A subclass receives each view already located, and it must
 * implement the three setters. The getters only return the stored fields, which stay null until a
 * setter runs. Every factory ends in inflateInternal or bind with the same layout resource.
 */
package co.oblatia.kit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import co.oblatia.kit.R;
import co.oblatia.kit.activities.MenuModel;
import co.oblatia.kit.activities.main.MainModel;
import co.oblatia.kit.activities.main.MainViewModel;

public abstract class FragmentMain0GetProOldBinding extends ViewDataBinding {
  @NonNull
  public final Button btnGetPremium;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final ImageView imageView6;

  @NonNull
  public final ImageView imageView7;

  @NonNull
  public final TextView textView20;

  @NonNull
  public final TextView textView23;

  @NonNull
  public final TextView textView24;

  /**
   * Holds the binding of the included title layout rather than a plain view.
   */
  @NonNull
  public final ToolbarTittleBinding toolbar;

  @NonNull
  public final TextView tvFeature2;

  /**
   * These fields are written only through the subclass setters, and reading them through the
   * getters triggers nothing.
   */
  @Bindable
  protected MenuModel mMenuM;

  @Bindable
  protected MainModel mMainM;

  @Bindable
  protected MainViewModel mMainVM;

  /**
   * _localFieldCount is how many observable slots the subclass uses; the implementation passes 3.
   */
  protected FragmentMain0GetProOldBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnGetPremium, ImageView imageView2, ImageView imageView6, ImageView imageView7,
      TextView textView20, TextView textView23, TextView textView24, ToolbarTittleBinding toolbar,
      TextView tvFeature2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnGetPremium = btnGetPremium;
    this.imageView2 = imageView2;
    this.imageView6 = imageView6;
    this.imageView7 = imageView7;
    this.textView20 = textView20;
    this.textView23 = textView23;
    this.textView24 = textView24;
    this.toolbar = toolbar;
    // Makes this binding the toolbar's containing binding, so rebind requests from the toolbar are
    // routed through this one.
    setContainedBinding(this.toolbar);
    this.tvFeature2 = tvFeature2;
  }

  public abstract void setMenuM(@Nullable MenuModel menuM);

  @Nullable
  public MenuModel getMenuM() {
    return mMenuM;
  }

  public abstract void setMainM(@Nullable MainModel mainM);

  @Nullable
  public MainModel getMainM() {
    return mMainM;
  }

  public abstract void setMainVM(@Nullable MainViewModel mainVM);

  @Nullable
  public MainViewModel getMainVM() {
    return mMainVM;
  }

  @NonNull
  public static FragmentMain0GetProOldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses whatever default DataBindingComponent DataBindingUtil holds, which can be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMain0GetProOldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout params and the new view is not added to
    // it.
    return ViewDataBinding.<FragmentMain0GetProOldBinding>inflateInternal(inflater, R.layout.fragment_main_0_get_pro_old, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMain0GetProOldBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMain0GetProOldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the root view gets no layout params from a container.
    return ViewDataBinding.<FragmentMain0GetProOldBinding>inflateInternal(inflater, R.layout.fragment_main_0_get_pro_old, null, false, component);
  }

  @NonNull
  public static FragmentMain0GetProOldBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMain0GetProOldBinding bind(@NonNull View view, @Nullable Object component) {
    // Maps an already inflated view against this layout's ids instead of inflating a new one.
    return (FragmentMain0GetProOldBinding)bind(component, view, R.layout.fragment_main_0_get_pro_old);
  }
}
