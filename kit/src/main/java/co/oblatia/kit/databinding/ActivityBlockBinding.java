/*
 * Declares typed handles for the views of the activity_block layout and the two variables, a
 * BlockModel and a BlockViewModel, that drive it. Every inflate overload ends in
 * ViewDataBinding.inflateInternal with R.layout.activity_block, and bind wraps a view that is
 * already inflated. In both cases the data binding runtime builds the concrete subclass, which
 * hands each located view to the protected constructor. Callers then pass the model and view model
 * through the abstract setters, and the subclass turns each call into a pending rebind.
 */
package co.oblatia.kit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import co.oblatia.kit.R;
import co.oblatia.kit.activities.block.BlockModel;
import co.oblatia.kit.activities.block.BlockViewModel;

public abstract class ActivityBlockBinding extends ViewDataBinding {
  @NonNull
  public final Button cancelBlockBtn;

  @NonNull
  public final TextView deviceStatusText;

  @NonNull
  public final TextView endHourBlockedMode;

  @NonNull
  public final ImageView imageView11;

  @NonNull
  public final ImageView imageView9;

  @NonNull
  public final LinearLayout llUntil;

  @NonNull
  public final ImageView offtimeLogoBlockedMode;

  @NonNull
  public final CardView permisos;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView textView34;

  @NonNull
  public final TextView textView36;

  @NonNull
  public final TextView tvUntilHour;

  @NonNull
  public final TextView txtCountDown;

  @NonNull
  public final View view4;

  /**
   * Holds whatever setBlockM last stored, so getBlockM returns null until a model has been set.
   */
  @Bindable
  protected BlockModel mBlockM;

  /**
   * Holds whatever setBlockVM last stored; it stays null until a view model is set.
   */
  @Bindable
  protected BlockViewModel mBlockVM;

  /**
   * Each view arrives already located and cast by the subclass. _localFieldCount sizes the
   * runtime's table of observed variables, so it must match the number of variables the subclass
   * registers for change listening.
   */
  protected ActivityBlockBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button cancelBlockBtn, TextView deviceStatusText, TextView endHourBlockedMode,
      ImageView imageView11, ImageView imageView9, LinearLayout llUntil,
      ImageView offtimeLogoBlockedMode, CardView permisos, ProgressBar progressBar,
      TextView textView34, TextView textView36, TextView tvUntilHour, TextView txtCountDown,
      View view4) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cancelBlockBtn = cancelBlockBtn;
    this.deviceStatusText = deviceStatusText;
    this.endHourBlockedMode = endHourBlockedMode;
    this.imageView11 = imageView11;
    this.imageView9 = imageView9;
    this.llUntil = llUntil;
    this.offtimeLogoBlockedMode = offtimeLogoBlockedMode;
    this.permisos = permisos;
    this.progressBar = progressBar;
    this.textView34 = textView34;
    this.textView36 = textView36;
    this.tvUntilHour = tvUntilHour;
    this.txtCountDown = txtCountDown;
    this.view4 = view4;
  }

  /**
   * Abstract so that the implementation can mark the model dirty and schedule a rebind in the same
   * call that stores the value.
   */
  public abstract void setBlockM(@Nullable BlockModel blockM);

  @Nullable
  public BlockModel getBlockM() {
    return mBlockM;
  }

  public abstract void setBlockVM(@Nullable BlockViewModel blockVM);

  @Nullable
  public BlockViewModel getBlockVM() {
    return mBlockVM;
  }

  /**
   * Uses the default DataBindingComponent. attachToRoot follows LayoutInflater rules: when it is
   * false, root only supplies layout parameters and the view is not added to it.
   */
  @NonNull
  public static ActivityBlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityBlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityBlockBinding>inflateInternal(inflater, R.layout.activity_block, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, so the caller decides where the root view goes.
   */
  @NonNull
  public static ActivityBlockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityBlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityBlockBinding>inflateInternal(inflater, R.layout.activity_block, null, false, component);
  }

  /**
   * For a view that was already inflated from activity_block, for example by setContentView.
   */
  public static ActivityBlockBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityBlockBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityBlockBinding)bind(component, view, R.layout.activity_block);
  }
}
