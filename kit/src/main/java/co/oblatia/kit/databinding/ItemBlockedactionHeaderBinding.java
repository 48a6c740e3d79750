/*
 * Gives typed access to the views of the item_blockedaction_header layout and to its one
 * ParentHolderModel variable. Callers get an instance in one of two ways: inflate builds a new
 * view tree, and bind wraps a view tree that already exists. Every overload funnels into a method
 * that takes the binding component as a plain Object. The model setter is abstract, so the
 * concrete subclass decides how the model is stored and when the title TextView is refreshed.
 */
package co.oblatia.kit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import co.oblatia.kit.R;
import co.oblatia.kit.activities.main.fragments.stats.detail.adapter.ParentHolderModel;

public abstract class ItemBlockedactionHeaderBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final TextView tvFecha;

  /**
   * Holds the last model passed to setParentHM and is null until one is set; getParentHM simply
   * returns it.
   */
  @Bindable
  protected ParentHolderModel mParentHM;

  protected ItemBlockedactionHeaderBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout constraintLayout, TextView tvFecha) {
    super(_bindingComponent, _root, _localFieldCount);
    this.constraintLayout = constraintLayout;
    this.tvFecha = tvFecha;
  }

  public abstract void setParentHM(@Nullable ParentHolderModel parentHM);

  @Nullable
  public ParentHolderModel getParentHM() {
    return mParentHM;
  }

  @NonNull
  public static ItemBlockedactionHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the process-wide default binding component; the four-argument overload does the
    // inflation.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ItemBlockedactionHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the layout under root and attaches it there only when attachToRoot is true, then
    // returns the binding for the new views.
    return ViewDataBinding.<ItemBlockedactionHeaderBinding>inflateInternal(inflater, R.layout.item_blockedaction_header, root, attachToRoot, component);
  }

  @NonNull
  public static ItemBlockedactionHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ItemBlockedactionHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the header is inflated detached and layout params from a container
    // are not applied to its root.
    return ViewDataBinding.<ItemBlockedactionHeaderBinding>inflateInternal(inflater, R.layout.item_blockedaction_header, null, false, component);
  }

  @NonNull
  public static ItemBlockedactionHeaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ItemBlockedactionHeaderBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up or creates the binding for a view already inflated from this layout and narrows it
    // to this type.
    return (ItemBlockedactionHeaderBinding)bind(component, view, R.layout.item_blockedaction_header);
  }
}
