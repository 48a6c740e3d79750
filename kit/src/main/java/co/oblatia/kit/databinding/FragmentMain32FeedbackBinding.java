/*
 * Declares the typed views of the fragment_main_3_2_feedback layout, the binding of its included
 * toolbar, and three bindable variables, a MainModel, a MainViewModel and a MenuModel, whose
 * setters the subclass FragmentMain32FeedbackBindingImpl implements. The inflate overloads build a
 * new view tree with its binding, bind attaches to an existing one, and the getters return
 * whatever was last set.
 */
package co.oblatia.kit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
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

public abstract class FragmentMain32FeedbackBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout parentLayout;

  @NonNull
  public final Button sendFeedbackMessageBtn;

  @NonNull
  public final EditText textAreaFeedbackMessage;

  /**
   * Binding of the included toolbar_back layout rather than a plain view; it is held as a child of
   * this binding.
   */
  @NonNull
  public final ToolbarBackBinding toolbar;

  @NonNull
  public final TextView typeMessageText;

  @Bindable
  protected MainModel mMainM;

  @Bindable
  protected MainViewModel mMainVM;

  /**
   * The subclass passes this on to the toolbar binding; the views of this layout do not read it.
   */
  @Bindable
  protected MenuModel mMenuM;

  /**
   * The toolbar has to be stored before setContainedBinding, which marks this binding as the
   * toolbar binding's container so the toolbar's rebind requests go through this one.
   */
  protected FragmentMain32FeedbackBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout parentLayout, Button sendFeedbackMessageBtn,
      EditText textAreaFeedbackMessage, ToolbarBackBinding toolbar, TextView typeMessageText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.parentLayout = parentLayout;
    this.sendFeedbackMessageBtn = sendFeedbackMessageBtn;
    this.textAreaFeedbackMessage = textAreaFeedbackMessage;
    this.toolbar = toolbar;
    setContainedBinding(this.toolbar);
    this.typeMessageText = typeMessageText;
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

  /**
   * The subclass also registers this model and forwards it to the toolbar on the next rebind.
   */
  public abstract void setMenuM(@Nullable MenuModel menuM);

  @Nullable
  public MenuModel getMenuM() {
    return mMenuM;
  }

  /**
   * Uses the default component; attachToRoot decides whether the inflated layout is added under
   * root.
   */
  @NonNull
  public static FragmentMain32FeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMain32FeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentMain32FeedbackBinding>inflateInternal(inflater, R.layout.fragment_main_3_2_feedback, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMain32FeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMain32FeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the new root has no container layout parameters.
    return ViewDataBinding.<FragmentMain32FeedbackBinding>inflateInternal(inflater, R.layout.fragment_main_3_2_feedback, null, false, component);
  }

  public static FragmentMain32FeedbackBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMain32FeedbackBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from fragment_main_3_2_feedback.
    return (FragmentMain32FeedbackBinding)bind(component, view, R.layout.fragment_main_3_2_feedback);
  }
}
