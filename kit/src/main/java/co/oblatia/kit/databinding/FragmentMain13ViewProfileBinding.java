/*
 * Declares the view-profile screen's binding: final references to a guideline, an image, six
 * linear layouts, the root ConstraintLayout and the included back toolbar, plus three bindable
 * variables whose setters a concrete subclass must supply. Every static inflate and bind method
 * ends in ViewDataBinding.inflateInternal or bind with the fragment_main_1_3_view_profile layout.
 * They differ only in parent, attach flag and binding component.
 */
package co.oblatia.kit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import co.oblatia.kit.R;
import co.oblatia.kit.activities.MenuModel;
import co.oblatia.kit.activities.main.MainModel;
import co.oblatia.kit.activities.main.MainViewModel;

public abstract class FragmentMain13ViewProfileBinding extends ViewDataBinding {
  @NonNull
  public final Guideline guideline2;

  @NonNull
  public final ImageView imageView4;

  @NonNull
  public final LinearLayout linearLayout10;

  @NonNull
  public final LinearLayout linearLayout11;

  @NonNull
  public final LinearLayout linearLayout12;

  @NonNull
  public final LinearLayout linearLayout6;

  @NonNull
  public final LinearLayout linearLayout8;

  @NonNull
  public final LinearLayout linearLayout9;

  @NonNull
  public final ConstraintLayout parentLayout;

  @NonNull
  public final ToolbarBackBinding toolbar;

  @Bindable
  protected MenuModel mMenuM;

  @Bindable
  protected MainViewModel mMainVM;

  @Bindable
  protected MainModel mMainM;

  /**
   * _localFieldCount sets how many observable slots the base class reserves. setContainedBinding
   * marks the toolbar as a nested binding of this one.
   */
  protected FragmentMain13ViewProfileBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Guideline guideline2, ImageView imageView4,
      LinearLayout linearLayout10, LinearLayout linearLayout11, LinearLayout linearLayout12,
      LinearLayout linearLayout6, LinearLayout linearLayout8, LinearLayout linearLayout9,
      ConstraintLayout parentLayout, ToolbarBackBinding toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.guideline2 = guideline2;
    this.imageView4 = imageView4;
    this.linearLayout10 = linearLayout10;
    this.linearLayout11 = linearLayout11;
    this.linearLayout12 = linearLayout12;
    this.linearLayout6 = linearLayout6;
    this.linearLayout8 = linearLayout8;
    this.linearLayout9 = linearLayout9;
    this.parentLayout = parentLayout;
    this.toolbar = toolbar;
    setContainedBinding(this.toolbar);
  }

  public abstract void setMenuM(@Nullable MenuModel MenuM);

  /**
   * Each getter returns whatever the subclass setter last stored, or null before the first call.
   */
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

  @NonNull
  public static FragmentMain13ViewProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentMain13ViewProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMain13ViewProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<FragmentMain13ViewProfileBinding>inflateInternal(inflater, R.layout.fragment_main_1_3_view_profile, parent, attachToParent, component);
  }

  @NonNull
  @Deprecated
  public static FragmentMain13ViewProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentMain13ViewProfileBinding>inflateInternal(inflater, R.layout.fragment_main_1_3_view_profile, null, false, component);
  }

  /**
   * Binds an already inflated view tree. The cast in the other overload assumes the view came from
   * this layout.
   */
  public static FragmentMain13ViewProfileBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMain13ViewProfileBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (FragmentMain13ViewProfileBinding)bind(component, view, R.layout.fragment_main_1_3_view_profile);
  }
}
