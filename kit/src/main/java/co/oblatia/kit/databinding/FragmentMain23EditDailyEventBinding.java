/*
 * Declares the typed handle for the fragment_main_2_3_edit_daily_event layout. Its final fields
 * hold the views found in the inflated tree. Three bindable variables, a MenuModel, a MainModel
 * and a MainViewModel, feed the expressions that a concrete subclass evaluates. Callers get an
 * instance from one of the static inflate or bind methods, each of which ends in ViewDataBinding's
 * inflateInternal or bind with this layout id. They then call the abstract setters, and the
 * getters only read back the protected fields those setters assign.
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

public abstract class FragmentMain23EditDailyEventBinding extends ViewDataBinding {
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
   * This holds the binding of the included toolbar layout rather than a plain view. The
   * constructor registers it as a contained binding, so it is invalidated and rebound together
   * with this binding.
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
   * Despite the tv prefix this is a FloatingActionButton. The subclass gives it a click listener,
   * not text.
   */
  @NonNull
  public final FloatingActionButton tvParticipantsValue;

  @NonNull
  public final TextView tvProfileTittle;

  @NonNull
  public final TextView tvProfileValue;

  @NonNull
  public final TextView tvRepeatTittle;

  @NonNull
  public final TextView tvRepeatValue;

  @NonNull
  public final TextView tvTimeEnd;

  @NonNull
  public final TextView tvTimeEndTittle;

  @NonNull
  public final TextView tvTimeStart;

  @NonNull
  public final TextView tvTimeStartTittle;

  /**
   * This field is protected so the subclass setters can assign it. It stays null until setMenuM is
   * called, and a null value makes the dependent views fall back to default values.
   */
  @Bindable
  protected MenuModel mMenuM;

  @Bindable
  protected MainViewModel mMainVM;

  @Bindable
  protected MainModel mMainM;

  protected FragmentMain23EditDailyEventBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView buttonSeparator, MaterialButton deleteEventBtn,
      MaterialButton disengageEventBtn, Button editProgrammedBlockBtn, TextView editTextBlockName,
      ConstraintLayout parentLayout, RecyclerView recyclerParticipantes,
      ToolbarEnableBinding toolbar, TextView tvBlockTittle, TextView tvDurationTittle,
      TextView tvDurationValue, TextView tvParticipantsTittle,
      FloatingActionButton tvParticipantsValue, TextView tvProfileTittle, TextView tvProfileValue,
      TextView tvRepeatTittle, TextView tvRepeatValue, TextView tvTimeEnd,
      TextView tvTimeEndTittle, TextView tvTimeStart, TextView tvTimeStartTittle) {
    // _localFieldCount tells the base class how many observable slots to track for property-change
    // callbacks.
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonSeparator = buttonSeparator;
    this.deleteEventBtn = deleteEventBtn;
    this.disengageEventBtn = disengageEventBtn;
    this.editProgrammedBlockBtn = editProgrammedBlockBtn;
    this.editTextBlockName = editTextBlockName;
    this.parentLayout = parentLayout;
    this.recyclerParticipantes = recyclerParticipantes;
    this.toolbar = toolbar;
    // This registers the toolbar binding with the base class. Without it, changes inside the
    // toolbar would not be tracked, and rebinds would not be chained through this binding.
    setContainedBinding(this.toolbar);
    this.tvBlockTittle = tvBlockTittle;
    this.tvDurationTittle = tvDurationTittle;
    this.tvDurationValue = tvDurationValue;
    this.tvParticipantsTittle = tvParticipantsTittle;
    this.tvParticipantsValue = tvParticipantsValue;
    this.tvProfileTittle = tvProfileTittle;
    this.tvProfileValue = tvProfileValue;
    this.tvRepeatTittle = tvRepeatTittle;
    this.tvRepeatValue = tvRepeatValue;
    this.tvTimeEnd = tvTimeEnd;
    this.tvTimeEndTittle = tvTimeEndTittle;
    this.tvTimeStart = tvTimeStart;
    this.tvTimeStartTittle = tvTimeStartTittle;
  }

  /**
   * Implementations store the model, mark it dirty and schedule a rebind. Null is accepted.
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
  public static FragmentMain23EditDailyEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // This passes DataBindingUtil's default component, which is null unless the app has set one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMain23EditDailyEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false and root is non-null, the inflater uses root only to build the
    // layout params and does not add the view to it.
    return ViewDataBinding.<FragmentMain23EditDailyEventBinding>inflateInternal(inflater, R.layout.fragment_main_2_3_edit_daily_event, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMain23EditDailyEventBinding inflate(@NonNull LayoutInflater inflater) {
    // This is the parentless variant. It forwards to the overload below with the default
    // component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMain23EditDailyEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and attachToRoot false, so the new view tree is detached and keeps
    // only the layout params declared in the layout itself.
    return ViewDataBinding.<FragmentMain23EditDailyEventBinding>inflateInternal(inflater, R.layout.fragment_main_2_3_edit_daily_event, null, false, component);
  }

  public static FragmentMain23EditDailyEventBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMain23EditDailyEventBinding bind(@NonNull View view,
      @Nullable Object component) {
    // bind returns the binding for an already-inflated view, looked up by this layout id. The cast
    // to this abstract type works for whichever concrete subclass the library creates.
    return (FragmentMain23EditDailyEventBinding)bind(component, view, R.layout.fragment_main_2_3_edit_daily_event);
  }
}
