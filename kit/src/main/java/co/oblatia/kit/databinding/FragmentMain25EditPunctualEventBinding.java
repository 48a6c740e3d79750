/*
 * Gives typed access to the views of the edit-punctual-event layout and declares the variables
 * that layout binds: a menu model, a main view model and a main model. The concrete subclass
 * passes the mapped views to the constructor, which stores them in final fields and registers the
 * included toolbar as a contained binding. The variable setters are abstract, so a subclass
 * decides how a new value marks work and schedules a rebind, while the getters here return the
 * stored value. The static inflate and bind factories all resolve to ViewDataBinding with
 * fragment_main_2_5_edit_punctual_event, using the default binding component when none is given.
 */
package co.oblatia.kit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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

import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Besides the text views, the layout exposes two Material buttons, a plain button, a RecyclerView
 * for participants and a floating action button, all as final fields.
 */
public abstract class FragmentMain25EditPunctualEventBinding extends ViewDataBinding {
  @NonNull
  public final TextView buttonSeparator;

  @NonNull
  public final MaterialButton deleteEventBtn;

  @NonNull
  public final MaterialButton disengageEventBtn;

  @NonNull
  public final Button editProgrammedBlockBtn;

  @NonNull
  public final TextView editTextBlockName;

  @NonNull
  public final ConstraintLayout parentLayout;

  @NonNull
  public final RecyclerView recyclerParticipantes;

  /**
   * Binding of the included toolbar layout, typed as ToolbarEnableBinding rather than a view, and
   * registered as a child binding in the constructor.
   */
  @NonNull
  public final ToolbarEnableBinding toolbar;

  @NonNull
  public final TextView tvBlockTittle;

  @NonNull
  public final TextView tvDurationTittle;

  @NonNull
  public final TextView tvDurationValue;

  @NonNull
  public final TextView tvParticipantsTittle;

  /**
   * Declared as a FloatingActionButton, so callers must use that type even though the name follows
   * the text-view pattern.
   */
  @NonNull
  public final FloatingActionButton tvParticipantsValue;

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
   * Protected so the subclass setters can assign them; each may be null until a setter is called.
   */
  @Bindable
  protected MenuModel mMenuM;

  @Bindable
  protected MainViewModel mMainVM;

  @Bindable
  protected MainModel mMainM;

  /**
   * The arguments must arrive already cast to the declared types; _localFieldCount is passed to
   * the base class to size its observable slots.
   */
  protected FragmentMain25EditPunctualEventBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView buttonSeparator, MaterialButton deleteEventBtn,
      MaterialButton disengageEventBtn, Button editProgrammedBlockBtn,
      TextView editTextBlockName, ConstraintLayout parentLayout,
      RecyclerView recyclerParticipantes, ToolbarEnableBinding toolbar, TextView tvBlockTittle,
      TextView tvDurationTittle, TextView tvDurationValue, TextView tvParticipantsTittle,
      FloatingActionButton tvParticipantsValue, TextView tvProfileTittle, TextView tvProfileValue,
      TextView tvTimeEnd, TextView tvTimeEndTittle, TextView tvTimeStart,
      TextView tvTimeStartTittle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonSeparator = buttonSeparator;
    this.deleteEventBtn = deleteEventBtn;
    this.disengageEventBtn = disengageEventBtn;
    this.editProgrammedBlockBtn = editProgrammedBlockBtn;
    this.editTextBlockName = editTextBlockName;
    this.parentLayout = parentLayout;
    this.recyclerParticipantes = recyclerParticipantes;
    this.toolbar = toolbar;
    // Ties the toolbar binding to this one so the base class treats it as a child.
    setContainedBinding(this.toolbar);
    this.tvBlockTittle = tvBlockTittle;
    this.tvDurationTittle = tvDurationTittle;
    this.tvDurationValue = tvDurationValue;
    this.tvParticipantsTittle = tvParticipantsTittle;
    this.tvParticipantsValue = tvParticipantsValue;
    this.tvProfileTittle = tvProfileTittle;
    this.tvProfileValue = tvProfileValue;
    this.tvTimeEnd = tvTimeEnd;
    this.tvTimeEndTittle = tvTimeEndTittle;
    this.tvTimeStart = tvTimeStart;
    this.tvTimeStartTittle = tvTimeStartTittle;
  }

  /**
   * Abstract: the subclass stores the value and decides how the change leads to a rebind; the
   * matching getter only returns the stored field.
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

  public abstract void setMainM(@Nullable MainModel mainM);

  @Nullable
  public MainModel getMainM() {
    return mMainM;
  }

  @NonNull
  public static FragmentMain25EditPunctualEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default binding component and delegates to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMain25EditPunctualEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates fragment_main_2_5_edit_punctual_event, attaching it to root only when attachToRoot
    // is true, and returns the binding for the new tree.
    return ViewDataBinding.<FragmentMain25EditPunctualEventBinding>inflateInternal(inflater, R.layout.fragment_main_2_5_edit_punctual_event, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMain25EditPunctualEventBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMain25EditPunctualEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller places the returned root view
    // itself.
    return ViewDataBinding.<FragmentMain25EditPunctualEventBinding>inflateInternal(inflater, R.layout.fragment_main_2_5_edit_punctual_event, null, false, component);
  }

  public static FragmentMain25EditPunctualEventBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMain25EditPunctualEventBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Binds a view tree that was already inflated; the cast holds only if that tree came from this
    // layout resource.
    return (FragmentMain25EditPunctualEventBinding)bind(component, view, R.layout.fragment_main_2_5_edit_punctual_event);
  }
}
