/*
 * Declares the typed view fields and the three bindable variables for the event contact-list
 * layout, plus static factories that inflate or bind that layout and return its binding.
 * Subclasses implement the setters and the view updates; the getters return whatever a setter last
 * stored.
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

/**
 * Binding for fragment_main_2_6_event_contactlist.xml.
 */
@SuppressWarnings("unchecked")
public abstract class FragmentMain26EventContactlistBinding extends androidx.databinding.ViewDataBinding {
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout parentLayout;
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerParticipantes;
  @NonNull
  public final co.oblatia.kit.databinding.ToolbarBackBinding toolbar;
  /**
   * Held here so the getters work; the subclass setters assign them.
   */
  @Bindable
  protected co.oblatia.kit.activities.MenuModel mMenuM;
  @Bindable
  protected co.oblatia.kit.activities.main.MainViewModel mMainVM;
  @Bindable
  protected co.oblatia.kit.activities.main.MainModel mMainM;

  protected FragmentMain26EventContactlistBinding(Object _bindingComponent, View _root, int _localFieldCount
      , androidx.constraintlayout.widget.ConstraintLayout parentLayout
      , androidx.recyclerview.widget.RecyclerView recyclerParticipantes
      , co.oblatia.kit.databinding.ToolbarBackBinding toolbar
      ) {
    super(_bindingComponent, _root, _localFieldCount);
    this.parentLayout = parentLayout;
    this.recyclerParticipantes = recyclerParticipantes;
    this.toolbar = toolbar;
    // Links the included toolbar binding to this one as its container.
    setContainedBinding(this.toolbar);
  }
  public abstract void setMenuM(@Nullable co.oblatia.kit.activities.MenuModel MenuM);
  @Nullable
  public co.oblatia.kit.activities.MenuModel getMenuM() {
    return mMenuM;
  }
  public abstract void setMainVM(@Nullable co.oblatia.kit.activities.main.MainViewModel MainVM);
  @Nullable
  public co.oblatia.kit.activities.main.MainViewModel getMainVM() {
    return mMainVM;
  }
  public abstract void setMainM(@Nullable co.oblatia.kit.activities.main.MainModel MainM);
  @Nullable
  public co.oblatia.kit.activities.main.MainModel getMainM() {
    return mMainM;
  }
  @NonNull
  public static FragmentMain26EventContactlistBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // These convenience overloads use DataBindingUtil's default component, which is null unless
    // the app has set one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static FragmentMain26EventContactlistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static FragmentMain26EventContactlistBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the layout by its resource id; attachToRoot decides whether the inflated view is
    // added to root.
    return ViewDataBinding.<FragmentMain26EventContactlistBinding>inflateInternal(inflater, co.oblatia.kit.R.layout.fragment_main_2_6_event_contactlist, root, attachToRoot, component);
  }
  @NonNull
  @Deprecated
  public static FragmentMain26EventContactlistBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent and without attaching.
    return ViewDataBinding.<FragmentMain26EventContactlistBinding>inflateInternal(inflater, co.oblatia.kit.R.layout.fragment_main_2_6_event_contactlist, null, false, component);
  }
  public static FragmentMain26EventContactlistBinding bind(@NonNull View view) {
    // Binds an already-inflated view, which must be the root of this layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @Deprecated
  public static FragmentMain26EventContactlistBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentMain26EventContactlistBinding)bind(component, view, co.oblatia.kit.R.layout.fragment_main_2_6_event_contactlist);
  }
}
