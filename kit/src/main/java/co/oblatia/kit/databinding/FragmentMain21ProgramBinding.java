/*
 * Declares the binding type for the program layout. It holds final references to the root layout,
 * the tab layout, the view pager and the included program toolbar, plus three bindable model
 * fields that subclass setters write and public getters read. The setters are abstract, so a
 * subclass decides which models drive the views. The static inflate and bind methods all resolve
 * to the fragment_main_2_1_program layout, and the overloads without a component pass
 * DataBindingUtil's default component.
 */
package co.oblatia.kit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import co.oblatia.kit.R;
import co.oblatia.kit.activities.MenuModel;
import co.oblatia.kit.activities.main.MainModel;
import co.oblatia.kit.activities.main.MainViewModel;

import com.google.android.material.tabs.TabLayout;

public abstract class FragmentMain21ProgramBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout parentLayout;

  @NonNull
  public final TabLayout tabLayoutEvents;

  /**
   * This is the binding of the included toolbar layout, not a View.
   */
  @NonNull
  public final ToolbarProgramBinding toolbar;

  @NonNull
  public final ViewPager viewPagerProgram;

  /**
   * Written only by subclass setters; getMenuM returns it as it stands, null until a setter runs.
   */
  @Bindable
  protected MenuModel mMenuM;

  @Bindable
  protected MainViewModel mMainVM;

  @Bindable
  protected MainModel mMainM;

  /**
   * Views arrive already resolved from the layout, in the order a subclass passes them;
   * _localFieldCount is the number of observer slots to reserve.
   */
  protected FragmentMain21ProgramBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout parentLayout, TabLayout tabLayoutEvents, ToolbarProgramBinding toolbar,
      ViewPager viewPagerProgram) {
    super(_bindingComponent, _root, _localFieldCount);
    this.parentLayout = parentLayout;
    this.tabLayoutEvents = tabLayoutEvents;
    this.toolbar = toolbar;
    // Registers the toolbar as a child binding right after assignment, so it is tied to this
    // binding's root.
    setContainedBinding(this.toolbar);
    this.viewPagerProgram = viewPagerProgram;
  }

  public abstract void setMenuM(@Nullable MenuModel menuM);

  @Nullable
  public MenuModel getMenuM() {
    return mMenuM;
  }

  public abstract void setMainVM(@Nullable MainViewModel mainVM);

  @Nullable
  public MainViewModel getMainVM() {
    return mMainVM;
  }

  public abstract void setMainM(@Nullable MainModel mainM);

  @Nullable
  public MainModel getMainM() {
    return mMainM;
  }

  @NonNull
  public static FragmentMain21ProgramBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component, so a call with a null root and false inflates a
    // detached view tree.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link #inflate(LayoutInflater, ViewGroup, boolean)} 
   */
  @NonNull
  @Deprecated
  public static FragmentMain21ProgramBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the program layout into root, attaching it only when attachToRoot
    // is true, and returns the binding for the new view tree.
    return ViewDataBinding.<FragmentMain21ProgramBinding>inflateInternal(inflater, R.layout.fragment_main_2_1_program, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMain21ProgramBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link #inflate(LayoutInflater)} 
   */
  @NonNull
  @Deprecated
  public static FragmentMain21ProgramBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the inflated tree is never attached.
    return ViewDataBinding.<FragmentMain21ProgramBinding>inflateInternal(inflater, R.layout.fragment_main_2_1_program, null, false, component);
  }

  @NonNull
  public static FragmentMain21ProgramBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link #bind(View)} 
   */
  @NonNull
  @Deprecated
  public static FragmentMain21ProgramBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of fragment_main_2_1_program; the base bind result is cast to this
    // type.
    return (FragmentMain21ProgramBinding)bind(component, view, R.layout.fragment_main_2_1_program);
  }
}
