/*
 * Abstract binding for the fragment_program_2_punctual layout. It holds an ExpandableListView and
 * a SwipeRefreshLayout, plus the MainModel and MainViewModel variables. The static inflate and
 * bind methods give the layout id to ViewDataBinding, which creates the concrete subclass, and
 * they return it as this type. The subclass implements the two setters and decides which views
 * refresh when values change.
 */
package co.oblatia.kit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import co.oblatia.kit.R;
import co.oblatia.kit.activities.main.MainModel;
import co.oblatia.kit.activities.main.MainViewModel;

public abstract class FragmentProgram2PunctualBinding extends ViewDataBinding {
  @NonNull
  public final ExpandableListView expEventList;

  @NonNull
  public final SwipeRefreshLayout swiperefresh;

  @Bindable
  protected MainModel mMainM;

  @Bindable
  protected MainViewModel mMainVM;

  /**
   * Stores views that the subclass has taken from its bindings array. _localFieldCount is the
   * number of observable slots the base class tracks.
   */
  protected FragmentProgram2PunctualBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ExpandableListView expEventList, SwipeRefreshLayout swiperefresh) {
    super(_bindingComponent, _root, _localFieldCount);
    this.expEventList = expEventList;
    this.swiperefresh = swiperefresh;
  }

  /**
   * The subclass implements this so that assigning a model can mark bindings dirty and schedule a
   * rebind.
   */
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
   * Uses the default binding component. When attachToParent is false, parent only supplies layout
   * parameters.
   */
  @NonNull
  public static FragmentProgram2PunctualBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentProgram2PunctualBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<FragmentProgram2PunctualBinding>inflateInternal(inflater, R.layout.fragment_program_2_punctual, parent, attachToParent, component);
  }

  /**
   * Inflates without a parent, so the root receives no container layout parameters.
   */
  @NonNull
  public static FragmentProgram2PunctualBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentProgram2PunctualBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentProgram2PunctualBinding>inflateInternal(inflater, R.layout.fragment_program_2_punctual, null, false, component);
  }

  /**
   * Binds a view that is already inflated, which must come from fragment_program_2_punctual.
   */
  public static FragmentProgram2PunctualBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentProgram2PunctualBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the layout id resolves to this binding type.
    return (FragmentProgram2PunctualBinding)bind(component, view, R.layout.fragment_program_2_punctual);
  }
}
