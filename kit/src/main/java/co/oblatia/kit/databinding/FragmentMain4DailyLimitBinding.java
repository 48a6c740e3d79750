/*
 * Abstract binding for the daily-limit layout fragment_main_4_daily_limit, holding its list,
 * switch, labels, floating button and included toolbar binding. It exposes a MenuModel, a
 * DailyLimitsModel and a DailyLimitsViewModel as bindable variables, whose setters are left to a
 * concrete subclass. Instances come from the static inflate and bind methods, which use
 * DataBindingUtil's default component unless one is given.
 */
package co.oblatia.kit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import co.oblatia.kit.R;
import co.oblatia.kit.activities.MenuModel;
import co.oblatia.kit.activities.main.fragments.dailyLimits.master.DailyLimitsModel;
import co.oblatia.kit.activities.main.fragments.dailyLimits.master.DailyLimitsViewModel;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Concrete behaviour, such as which views react to which variable, lives in the subclass that
 * implements the three setters.
 */
public abstract class FragmentMain4DailyLimitBinding extends ViewDataBinding {
  @NonNull
  public final ExpandableListView expDailyLimitList;

  @NonNull
  public final Switch switchEnableLimitService;

  @NonNull
  public final TextView textView30;

  @NonNull
  public final TextView textView31;

  @NonNull
  public final ToolbarBackNfoBinding toolbar;

  @NonNull
  public final FloatingActionButton tvParticipantsValue;

  /**
   * The three bindable references start null and change only through the subclass setters.
   */
  @Bindable
  protected MenuModel mMenuM;

  @Bindable
  protected DailyLimitsModel mDlM;

  @Bindable
  protected DailyLimitsViewModel mDlVM;

  /**
   * Views arrive positionally from the subclass, which maps them from the inflated layout;
   * _localFieldCount sizes the observable slots.
   */
  protected FragmentMain4DailyLimitBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ExpandableListView expDailyLimitList, Switch switchEnableLimitService,
      TextView textView30, TextView textView31, ToolbarBackNfoBinding toolbar,
      FloatingActionButton tvParticipantsValue) {
    super(_bindingComponent, _root, _localFieldCount);
    this.expDailyLimitList = expDailyLimitList;
    this.switchEnableLimitService = switchEnableLimitService;
    this.textView30 = textView30;
    this.textView31 = textView31;
    this.toolbar = toolbar;
    // Makes the toolbar a contained binding of this one, so its rebind requests go through this
    // binding.
    setContainedBinding(this.toolbar);
    this.tvParticipantsValue = tvParticipantsValue;
  }

  public abstract void setMenuM(@Nullable MenuModel menuM);

  @Nullable
  public MenuModel getMenuM() {
    return mMenuM;
  }

  /**
   * Getters return whatever the matching setter last stored, or null.
   */
  public abstract void setDlM(@Nullable DailyLimitsModel dlM);

  @Nullable
  public DailyLimitsModel getDlM() {
    return mDlM;
  }

  public abstract void setDlVM(@Nullable DailyLimitsViewModel dlVM);

  @Nullable
  public DailyLimitsViewModel getDlVM() {
    return mDlVM;
  }

  /**
   * Uses DataBindingUtil's default component, with the usual meaning of root and attachToRoot.
   */
  @NonNull
  public static FragmentMain4DailyLimitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   * 
   * @deprecated Use {@link #inflate(LayoutInflater, ViewGroup, boolean)} instead.
   */
  @NonNull
  @Deprecated
  public static FragmentMain4DailyLimitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates fragment_main_4_daily_limit specifically; the generic call is typed to this
    // binding.
    return ViewDataBinding.<FragmentMain4DailyLimitBinding>inflateInternal(inflater, R.layout.fragment_main_4_daily_limit, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMain4DailyLimitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   * 
   * @deprecated Use {@link #inflate(LayoutInflater)} instead.
   */
  @NonNull
  @Deprecated
  public static FragmentMain4DailyLimitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and not attached; the caller places the root view.
    return ViewDataBinding.<FragmentMain4DailyLimitBinding>inflateInternal(inflater, R.layout.fragment_main_4_daily_limit, null, false, component);
  }

  public static FragmentMain4DailyLimitBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   * 
   * @deprecated Use {@link #bind(View)} instead.
   */
  @Deprecated
  public static FragmentMain4DailyLimitBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view already inflated from fragment_main_4_daily_limit instead of inflating a new
    // one.
    return (FragmentMain4DailyLimitBinding)bind(component, view, R.layout.fragment_main_4_daily_limit);
  }
}
