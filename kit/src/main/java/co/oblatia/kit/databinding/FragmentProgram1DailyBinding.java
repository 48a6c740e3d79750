/*
 * Abstract binding for the fragment_program_1_daily layout. It holds a RecyclerView and a
 * SwipeRefreshLayout, plus the MainViewModel and MainModel variables. The static inflate and bind
 * methods pass the layout id to ViewDataBinding, which creates the concrete subclass, and they
 * return that instance as this type. The subclass implements the setters and the view updates.
 */
package co.oblatia.kit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import co.oblatia.kit.R;
import co.oblatia.kit.activities.main.MainModel;
import co.oblatia.kit.activities.main.MainViewModel;

public abstract class FragmentProgram1DailyBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView parentLayout;

  @NonNull
  public final SwipeRefreshLayout swiperefresh;

  @Bindable
  protected MainViewModel mMainVM;

  @Bindable
  protected MainModel mMainM;

  /**
   * Keeps the views the subclass has taken from its bindings array. _localFieldCount is the number
   * of observable slots.
   */
  protected FragmentProgram1DailyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView parentLayout, SwipeRefreshLayout swiperefresh) {
    super(_bindingComponent, _root, _localFieldCount);
    this.parentLayout = parentLayout;
    this.swiperefresh = swiperefresh;
  }

  public abstract void setMainVM(@Nullable MainViewModel mainVM);

  @Nullable
  public MainViewModel getMainVM() {
    return mMainVM;
  }

  /**
   * The subclass implements this so that assigning a model schedules the views to refresh from it.
   */
  public abstract void setMainM(@Nullable MainModel mainM);

  @Nullable
  public MainModel getMainM() {
    return mMainM;
  }

  /**
   * Uses the default binding component. When attachToParent is false, parent only supplies layout
   * parameters.
   */
  @NonNull
  public static FragmentProgram1DailyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentProgram1DailyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<FragmentProgram1DailyBinding>inflateInternal(inflater, R.layout.fragment_program_1_daily, parent, attachToParent, component);
  }

  /**
   * Inflates without any parent container.
   */
  @NonNull
  public static FragmentProgram1DailyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentProgram1DailyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentProgram1DailyBinding>inflateInternal(inflater, R.layout.fragment_program_1_daily, null, false, component);
  }

  /**
   * Attaches to a view that is already inflated, which must come from fragment_program_1_daily.
   */
  public static FragmentProgram1DailyBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentProgram1DailyBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentProgram1DailyBinding)bind(component, view, R.layout.fragment_program_1_daily);
  }
}
