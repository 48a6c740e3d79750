/*
 * Declares typed handles for the views of the activity_event_result layout and three bindable
 * variables: a MenuModel, an EventResultModel and an EventResultViewModel. The static inflate
 * overloads all reach ViewDataBinding.inflateInternal with R.layout.activity_event_result, and
 * bind wraps a view already inflated from that layout. The data binding runtime returns a concrete
 * subclass that supplies each located view to the protected constructor. It also implements the
 * three abstract setters, which store the variable and schedule the view refresh. The getters only
 * return the stored fields, so each one returns null until its setter has been called.
 */
package co.oblatia.kit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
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
import co.oblatia.kit.activities.eventResult.EventResultModel;
import co.oblatia.kit.activities.eventResult.EventResultViewModel;

public abstract class ActivityEventResultBinding extends ViewDataBinding {
  @NonNull
  public final Button btnInterrupted;

  @NonNull
  public final Button button;

  @NonNull
  public final Button cancelBlockBtn;

  @NonNull
  public final ConstraintLayout constraintLayout2;

  @NonNull
  public final EditText editTextBlockName;

  @NonNull
  public final EditText etInterruptedValue;

  @NonNull
  public final ExpandableListView expEventList;

  @NonNull
  public final ImageView imageView3;

  @NonNull
  public final ImageButton imgButtonLeftStat;

  @NonNull
  public final ImageButton imgButtonRightStat;

  @NonNull
  public final ConstraintLayout parentLayout;

  @NonNull
  public final Button saveAllBtn;

  @NonNull
  public final TextView textView7;

  @NonNull
  public final TextView textView8;

  @NonNull
  public final TextView textView9;

  @NonNull
  public final TextView tvInterruptedTittle;

  @NonNull
  public final TextView tvResultado;

  @NonNull
  public final TextView tvStatDateTime;

  @NonNull
  public final TextView tvStatTittle;

  @NonNull
  public final LinearLayout zonaRespuestasOFFTIME;

  /**
   * Last value passed to setMenuM, or null if setMenuM has not been called.
   */
  @Bindable
  protected MenuModel mMenuM;

  /**
   * Last value passed to setErM, returned unchanged by getErM.
   */
  @Bindable
  protected EventResultModel mErM;

  /**
   * Last value passed to setErVM; it stays null until a view model is supplied.
   */
  @Bindable
  protected EventResultViewModel mErVM;

  /**
   * Stores each view handed in by the subclass. _localFieldCount sizes the runtime's table of
   * observed variables and must match how many variables the subclass registers for change
   * listening.
   */
  protected ActivityEventResultBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnInterrupted, Button button, Button cancelBlockBtn,
      ConstraintLayout constraintLayout2, EditText editTextBlockName, EditText etInterruptedValue,
      ExpandableListView expEventList, ImageView imageView3, ImageButton imgButtonLeftStat,
      ImageButton imgButtonRightStat, ConstraintLayout parentLayout, Button saveAllBtn,
      TextView textView7, TextView textView8, TextView textView9, TextView tvInterruptedTittle,
      TextView tvResultado, TextView tvStatDateTime, TextView tvStatTittle,
      LinearLayout zonaRespuestasOFFTIME) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnInterrupted = btnInterrupted;
    this.button = button;
    this.cancelBlockBtn = cancelBlockBtn;
    this.constraintLayout2 = constraintLayout2;
    this.editTextBlockName = editTextBlockName;
    this.etInterruptedValue = etInterruptedValue;
    this.expEventList = expEventList;
    this.imageView3 = imageView3;
    this.imgButtonLeftStat = imgButtonLeftStat;
    this.imgButtonRightStat = imgButtonRightStat;
    this.parentLayout = parentLayout;
    this.saveAllBtn = saveAllBtn;
    this.textView7 = textView7;
    this.textView8 = textView8;
    this.textView9 = textView9;
    this.tvInterruptedTittle = tvInterruptedTittle;
    this.tvResultado = tvResultado;
    this.tvStatDateTime = tvStatDateTime;
    this.tvStatTittle = tvStatTittle;
    this.zonaRespuestasOFFTIME = zonaRespuestasOFFTIME;
  }

  /**
   * Abstract so the implementation can combine storing the menu model with marking it dirty and
   * requesting a rebind.
   */
  public abstract void setMenuM(@Nullable MenuModel menuM);

  @Nullable
  public MenuModel getMenuM() {
    return mMenuM;
  }

  /**
   * Abstract for the same reason: the subclass decides which views depend on this model and
   * refreshes them.
   */
  public abstract void setErM(@Nullable EventResultModel erM);

  @Nullable
  public EventResultModel getErM() {
    return mErM;
  }

  /**
   * The implementation decides whether the view model is watched for changes or only applied when
   * it is replaced.
   */
  public abstract void setErVM(@Nullable EventResultViewModel erVM);

  @Nullable
  public EventResultViewModel getErVM() {
    return mErVM;
  }

  /**
   * Uses the default DataBindingComponent. With attachToRoot false, root only provides layout
   * parameters and the new view is not added to it.
   */
  @NonNull
  public static ActivityEventResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Passes the component straight to inflateInternal, which may be null.
   */
  @NonNull
  @Deprecated
  public static ActivityEventResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityEventResultBinding>inflateInternal(inflater, R.layout.activity_event_result, root, attachToRoot, component);
  }

  /**
   * Inflates detached and with no parent; the caller must attach the returned root view itself.
   */
  @NonNull
  public static ActivityEventResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityEventResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityEventResultBinding>inflateInternal(inflater, R.layout.activity_event_result, null, false, component);
  }

  /**
   * For a view already inflated from activity_event_result, for example after setContentView.
   */
  public static ActivityEventResultBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Casts the result of the runtime's bind to this type, with the layout id identifying which
   * binding to build.
   */
  @Deprecated
  public static ActivityEventResultBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityEventResultBinding)bind(component, view, R.layout.activity_event_result);
  }
}
