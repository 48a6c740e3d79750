/*
 * Gives typed access to the views of the create-punctual-event layout and declares the three
 * variables that layout binds. The fields are final references handed in by the concrete
 * subclass's constructor, and the included toolbar binding is registered as a contained binding.
 * The menu model, main view model and main model are stored in protected fields: their getters
 * here read them, and their setters are abstract so the subclass can mark what changed and
 * schedule a rebind. The static inflate and bind factories all resolve to ViewDataBinding with the
 * layout resource fragment_main_2_4_create_punctual_event, using the default binding component
 * when none is passed.
 */
package co.oblatia.kit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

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

public abstract class FragmentMain24CreatePunctualEventBinding extends ViewDataBinding {
  @NonNull
  public final EditText editTextBlockName;

  @NonNull
  public final LinearLayout linearLayout3;

  @NonNull
  public final ConstraintLayout parentLayout;

  @NonNull
  public final Button sendFeedbackMessageBtn;

  /**
   * Binding of the included toolbar layout, not a plain view; the constructor registers it as a
   * child binding of this one.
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
   * The bindable variables live here so the getters below can return them; only the subclass
   * setters assign them.
   */
  @Bindable
  protected MenuModel mMenuM;

  @Bindable
  protected MainViewModel mMainVM;

  @Bindable
  protected MainModel mMainM;

  /**
   * _localFieldCount tells the base class how many observable slots this binding tracks; the view
   * arguments arrive already cast from the mapped view array.
   */
  protected FragmentMain24CreatePunctualEventBinding(Object _bindingComponent, View _root,
      int _localFieldCount, EditText editTextBlockName, LinearLayout linearLayout3,
      ConstraintLayout parentLayout, Button sendFeedbackMessageBtn, ToolbarBackBinding toolbar,
      TextView tvBlockTittle, TextView tvDuration, TextView tvOFFTIME, TextView tvProfileTittle,
      TextView tvProfileValue, TextView tvTimeEnd, TextView tvTimeEndTittle, TextView tvTimeStart,
      TextView tvTimeStartTittle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.editTextBlockName = editTextBlockName;
    this.linearLayout3 = linearLayout3;
    this.parentLayout = parentLayout;
    this.sendFeedbackMessageBtn = sendFeedbackMessageBtn;
    this.toolbar = toolbar;
    // Registers the included toolbar binding under this one, so it is tied to this binding rather
    // than managed as a separate root.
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
   * Implementations store the value, mark it dirty and request a rebind; the getter below only
   * returns what was stored and may be null.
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
  public static FragmentMain24CreatePunctualEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default binding component; the four-argument overload does the inflation.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMain24CreatePunctualEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the layout into root when attachToRoot is true, otherwise only uses root for layout
    // parameters, and returns the binding created for the inflated tree.
    return ViewDataBinding.<FragmentMain24CreatePunctualEventBinding>inflateInternal(inflater, R.layout.fragment_main_2_4_create_punctual_event, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMain24CreatePunctualEventBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMain24CreatePunctualEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must add the returned root view
    // to a hierarchy itself.
    return ViewDataBinding.<FragmentMain24CreatePunctualEventBinding>inflateInternal(inflater, R.layout.fragment_main_2_4_create_punctual_event, null, false, component);
  }

  public static FragmentMain24CreatePunctualEventBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMain24CreatePunctualEventBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Binds a view tree that already exists; the cast assumes the view was inflated from this same
    // layout resource.
    return (FragmentMain24CreatePunctualEventBinding)bind(component, view, R.layout.fragment_main_2_4_create_punctual_event);
  }
}
