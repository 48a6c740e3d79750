/*
 * Declares the views and the MenuModel variable of the toolbar_enable layout, including a Switch,
 * and offers static inflate and bind entry points. Each entry point passes the layout id to the
 * ViewDataBinding helpers, which build the concrete binding. The deprecated overloads take an
 * explicit component; the others pass DataBindingUtil's default. A subclass implements setMenuM
 * and copies the model's values into the views.
 */
package co.oblatia.kit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class ToolbarEnableBinding extends ViewDataBinding {
    /**
     * All view fields are final and set only in the constructor, so they keep the views found when
     * the layout was mapped.
     */
    @NonNull
    public final ImageButton btnAddOfftime;
    @NonNull
    public final View separatorToolbar;
    /**
     * The Switch that a subclass can enable, check and give a change listener from the model.
     */
    @NonNull
    public final Switch switch1;
    @NonNull
    public final androidx.appcompat.widget.Toolbar toolbar;
    @NonNull
    public final android.widget.TextView toolbarTitle;
    /**
     * Set only by the subclass's setMenuM; getMenuM returns the latest value and may return null.
     */
    @Bindable
    protected co.oblatia.kit.activities.MenuModel mMenuM;

    protected ToolbarEnableBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageButton btnAddOfftime
        , View separatorToolbar
        , Switch switch1
        , androidx.appcompat.widget.Toolbar toolbar
        , android.widget.TextView toolbarTitle
        ) {
        // _localFieldCount sizes the base class's table of observed objects.
        super(_bindingComponent, _root, _localFieldCount);
        this.btnAddOfftime = btnAddOfftime;
        this.separatorToolbar = separatorToolbar;
        this.switch1 = switch1;
        this.toolbar = toolbar;
        this.toolbarTitle = toolbarTitle;
    }
    public abstract void setMenuM(@Nullable co.oblatia.kit.activities.MenuModel MenuM);
    @Nullable
    public co.oblatia.kit.activities.MenuModel getMenuM() {
        return mMenuM;
    }
    @NonNull
    public static ToolbarEnableBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot false the view is built against root but not added to it.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ToolbarEnableBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ToolbarEnableBinding>inflateInternal(inflater, co.oblatia.kit.R.layout.toolbar_enable, root, attachToRoot, component);
    }
    @NonNull
    public static ToolbarEnableBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ToolbarEnableBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent and no attachment, so the returned root view stands alone.
        return ViewDataBinding.<ToolbarEnableBinding>inflateInternal(inflater, co.oblatia.kit.R.layout.toolbar_enable, null, false, component);
    }
    @NonNull
    public static ToolbarEnableBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ToolbarEnableBinding bind(@NonNull View view, @Nullable Object component) {
        // view should be the root of a toolbar_enable layout; the layout id selects which binding
        // is returned.
        return (ToolbarEnableBinding) bind(component, view, co.oblatia.kit.R.layout.toolbar_enable);
    }
}
