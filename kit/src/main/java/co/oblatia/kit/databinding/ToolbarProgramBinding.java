/*
 * Declares the views and the MenuModel variable of the toolbar_program layout and offers static
 * inflate and bind entry points. Each entry point passes the layout id to the ViewDataBinding
 * helpers, which build the concrete binding. The deprecated overloads take an explicit component;
 * the others use DataBindingUtil's default. A subclass implements setMenuM and applies the model
 * to the views.
 */
package co.oblatia.kit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class ToolbarProgramBinding extends ViewDataBinding {
    /**
     * Final and assigned once in the constructor, so each keeps the view found when the layout was
     * mapped.
     */
    @NonNull
    public final ImageButton btnAddOfftime;
    @NonNull
    public final View separatorToolbar;
    @NonNull
    public final androidx.appcompat.widget.Toolbar toolbar;
    @NonNull
    public final android.widget.TextView toolbarTitle;
    /**
     * Written only through setMenuM in a subclass; getMenuM may return null if no model was set.
     */
    @Bindable
    protected co.oblatia.kit.activities.MenuModel mMenuM;

    protected ToolbarProgramBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageButton btnAddOfftime
        , View separatorToolbar
        , androidx.appcompat.widget.Toolbar toolbar
        , android.widget.TextView toolbarTitle
        ) {
        // _localFieldCount sets how many observed objects the base class tracks.
        super(_bindingComponent, _root, _localFieldCount);
        this.btnAddOfftime = btnAddOfftime;
        this.separatorToolbar = separatorToolbar;
        this.toolbar = toolbar;
        this.toolbarTitle = toolbarTitle;
    }
    public abstract void setMenuM(@Nullable co.oblatia.kit.activities.MenuModel MenuM);
    @Nullable
    public co.oblatia.kit.activities.MenuModel getMenuM() {
        return mMenuM;
    }
    @NonNull
    public static ToolbarProgramBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot false, root can shape layout parameters but the view is not added to
        // it.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ToolbarProgramBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ToolbarProgramBinding>inflateInternal(inflater, co.oblatia.kit.R.layout.toolbar_program, root, attachToRoot, component);
    }
    @NonNull
    public static ToolbarProgramBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ToolbarProgramBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and no attachment, so the root view is detached.
        return ViewDataBinding.<ToolbarProgramBinding>inflateInternal(inflater, co.oblatia.kit.R.layout.toolbar_program, null, false, component);
    }
    @NonNull
    public static ToolbarProgramBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ToolbarProgramBinding bind(@NonNull View view, @Nullable Object component) {
        // view should be the root of a toolbar_program layout; that layout id picks the binding
        // returned.
        return (ToolbarProgramBinding) bind(component, view, co.oblatia.kit.R.layout.toolbar_program);
    }
}
