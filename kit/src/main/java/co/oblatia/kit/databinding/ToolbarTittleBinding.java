/*
 * Abstract data-binding class for the toolbar_tittle layout. It exposes the layout's toolbar,
 * title text, add button and separator as final fields, and it holds the MenuModel variable that
 * drives them. The static inflate methods build the views and the binding together, while bind
 * attaches a binding to a view that is already inflated. The concrete subclass supplies setMenuM
 * and the refresh logic.
 */
package co.oblatia.kit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import co.oblatia.kit.R;
import co.oblatia.kit.activities.MenuModel;

public abstract class ToolbarTittleBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton btnAddOfftime;

  @NonNull
  public final View separatorToolbar;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView toolbarTitle;

  /**
   * Read by getMenuM; only the subclass writes it, inside setMenuM, so it stays null until a model
   * is set.
   */
  @Bindable
  protected MenuModel mMenuM;

  /**
   * Stores the views resolved by the subclass; _localFieldCount tells the base class how many
   * observable fields it may track.
   */
  protected ToolbarTittleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton btnAddOfftime, View separatorToolbar, Toolbar toolbar, TextView toolbarTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAddOfftime = btnAddOfftime;
    this.separatorToolbar = separatorToolbar;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
  }

  public abstract void setMenuM(@Nullable MenuModel menuM);

  @Nullable
  public MenuModel getMenuM() {
    return mMenuM;
  }

  @NonNull
  public static ToolbarTittleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component; passing attachToRoot as true adds the inflated toolbar
    // to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ToolbarTittleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ToolbarTittleBinding>inflateInternal(inflater, R.layout.toolbar_tittle, root, attachToRoot, component);
  }

  @NonNull
  public static ToolbarTittleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ToolbarTittleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so no parent supplies layout params.
    return ViewDataBinding.<ToolbarTittleBinding>inflateInternal(inflater, R.layout.toolbar_tittle, null, false, component);
  }

  public static ToolbarTittleBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ToolbarTittleBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks the binding up by layout id; the cast holds only if view was inflated from
    // toolbar_tittle.
    return (ToolbarTittleBinding)bind(component, view, R.layout.toolbar_tittle);
  }
}
