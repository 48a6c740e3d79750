/*
 * Declares the binding type for the daily-event creation layout. It exposes final references to a
 * block-name text field, a row of periodicity toggle buttons, time, duration and profile text
 * views, an action button and the included back toolbar, plus three bindable model fields. It
 * contains no binding logic: the model setters are abstract, and the getters return whatever a
 * subclass setter stored. The static inflate and bind methods all resolve to
 * fragment_main_2_2_create_daily_event, and the overloads without a component use
 * DataBindingUtil's default component.
 */
package co.oblatia.kit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import co.oblatia.kit.R;
import co.oblatia.kit.activities.MenuModel;
import co.oblatia.kit.activities.main.MainModel;
import co.oblatia.kit.activities.main.MainViewModel;

public abstract class FragmentMain22CreateDailyEventBinding extends ViewDataBinding {
  /**
   * Each view field is assigned once in the constructor and is never reassigned afterwards.
   */
  @NonNull
  public final EditText editTextBlockName;

  @NonNull
  public final LinearLayout linearLayout3;

  @NonNull
  public final ConstraintLayout parentLayout;

  /**
   * Eight toggle buttons follow, one for all days and one per weekday. This class only holds
   * references and keeps no state linking the toggles.
   */
  @NonNull
  public final ToggleButton periodicityDayWeekAllDaysText;

  @NonNull
  public final LinearLayout periodicityDayWeekComponentsLayout;

  @NonNull
  public final ToggleButton periodicityDayWeekFridayText;

  @NonNull
  public final ToggleButton periodicityDayWeekMondayText;

  @NonNull
  public final ToggleButton periodicityDayWeekSaturdayText;

  @NonNull
  public final ToggleButton periodicityDayWeekSundayText;

  @NonNull
  public final ToggleButton periodicityDayWeekThursdayText;

  @NonNull
  public final ToggleButton periodicityDayWeekTuesdayText;

  @NonNull
  public final ToggleButton periodicityDayWeekWednesdayText;

  /**
   * Only a reference is held here; no click handling is set up in this class.
   */
  @NonNull
  public final Button sendFeedbackMessageBtn;

  /**
   * This is the binding of the included toolbar_back layout, not a View; it is registered as a
   * child binding in the constructor.
   */
  @NonNull
  public final ToolbarBackBinding toolbar;

  @NonNull
  public final TextView tvBlockTittle;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvOFFTIME;

  @NonNull
  public final TextView tvProfileTittle;

  @NonNull
  public final TextView tvProfileValue;

  @NonNull
  public final TextView tvTimeEnd;

  @NonNull
  public final TextView tvTimeEndTittle;

  @NonNull
  public final TextView tvTimeStart;

  @NonNull
  public final TextView tvTimeStartTittle;

  /**
   * The three model fields start null and are filled only by subclass setters.
   */
  @Bindable
  protected MenuModel mMenuM;

  @Bindable
  protected MainViewModel mMainVM;

  @Bindable
  protected MainModel mMainM;

  /**
   * The parameters arrive in a fixed order, so a subclass must pass each view in the matching
   * position or the fields will point at the wrong views.
   */
  protected FragmentMain22CreateDailyEventBinding(Object _bindingComponent, View _root,
      int _localFieldCount, EditText editTextBlockName, LinearLayout linearLayout3,
      ConstraintLayout parentLayout, ToggleButton periodicityDayWeekAllDaysText,
      LinearLayout periodicityDayWeekComponentsLayout, ToggleButton periodicityDayWeekFridayText,
      ToggleButton periodicityDayWeekMondayText, ToggleButton periodicityDayWeekSaturdayText,
      ToggleButton periodicityDayWeekSundayText, ToggleButton periodicityDayWeekThursdayText,
      ToggleButton periodicityDayWeekTuesdayText, ToggleButton periodicityDayWeekWednesdayText,
      Button sendFeedbackMessageBtn, ToolbarBackBinding toolbar, TextView tvBlockTittle,
      TextView tvDuration, TextView tvOFFTIME, TextView tvProfileTittle, TextView tvProfileValue,
      TextView tvTimeEnd, TextView tvTimeEndTittle, TextView tvTimeStart,
      TextView tvTimeStartTittle) {
    // The base constructor must run first, because setContainedBinding below relies on the state
    // it creates.
    super(_bindingComponent, _root, _localFieldCount);
    this.editTextBlockName = editTextBlockName;
    this.linearLayout3 = linearLayout3;
    this.parentLayout = parentLayout;
    this.periodicityDayWeekAllDaysText = periodicityDayWeekAllDaysText;
    this.periodicityDayWeekComponentsLayout = periodicityDayWeekComponentsLayout;
    this.periodicityDayWeekFridayText = periodicityDayWeekFridayText;
    this.periodicityDayWeekMondayText = periodicityDayWeekMondayText;
    this.periodicityDayWeekSaturdayText = periodicityDayWeekSaturdayText;
    this.periodicityDayWeekSundayText = periodicityDayWeekSundayText;
    this.periodicityDayWeekThursdayText = periodicityDayWeekThursdayText;
    this.periodicityDayWeekTuesdayText = periodicityDayWeekTuesdayText;
    this.periodicityDayWeekWednesdayText = periodicityDayWeekWednesdayText;
    this.sendFeedbackMessageBtn = sendFeedbackMessageBtn;
    this.toolbar = toolbar;
    // Registers the toolbar as a child binding immediately after assignment, so it is tied to this
    // binding's root.
    setContainedBinding(this.toolbar);
    this.tvBlockTittle = tvBlockTittle;
    this.tvDuration = tvDuration;
    this.tvOFFTIME = tvOFFTIME;
    this.tvProfileTittle = tvProfileTittle;
    this.tvProfileValue = tvProfileValue;
    this.tvTimeEnd = tvTimeEnd;
    this.tvTimeEndTittle = tvTimeEndTittle;
    this.tvTimeStart = tvTimeStart;
    this.tvTimeStartTittle = tvTimeStartTittle;
  }

  /**
   * A subclass decides whether setting this model registers a listener and triggers a rebind.
   */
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

  /**
   * As with the other setters, the effect on views is decided only by the subclass.
   */
  public abstract void setMainM(@Nullable MainModel mainM);

  @Nullable
  public MainModel getMainM() {
    return mMainM;
  }

  @NonNull
  public static FragmentMain22CreateDailyEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component; attachToRoot decides whether the new tree is added to
    // root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link #inflate(LayoutInflater, ViewGroup, boolean)} 
   */
  @NonNull
  @Deprecated
  public static FragmentMain22CreateDailyEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the daily-event layout and returns the binding for its root view.
    return ViewDataBinding.<FragmentMain22CreateDailyEventBinding>inflateInternal(inflater, R.layout.fragment_main_2_2_create_daily_event, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMain22CreateDailyEventBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link #inflate(LayoutInflater)} 
   */
  @NonNull
  @Deprecated
  public static FragmentMain22CreateDailyEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the returned tree is detached.
    return ViewDataBinding.<FragmentMain22CreateDailyEventBinding>inflateInternal(inflater, R.layout.fragment_main_2_2_create_daily_event, null, false, component);
  }

  @NonNull
  public static FragmentMain22CreateDailyEventBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link #bind(View)} 
   */
  @NonNull
  @Deprecated
  public static FragmentMain22CreateDailyEventBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must be the root of fragment_main_2_2_create_daily_event; the base bind result is
    // cast to this type.
    return (FragmentMain22CreateDailyEventBinding)bind(component, view, R.layout.fragment_main_2_2_create_daily_event);
  }
}
