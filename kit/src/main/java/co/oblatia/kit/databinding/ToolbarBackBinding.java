/*
 * Holds the back button, separator, Toolbar and title TextView of the toolbar_back layout together
 * with a MenuModel variable. It provides static factories that inflate that layout or bind a view
 * already inflated from it. The overloads without a component forward to the deprecated ones,
 * passing the default component. A subclass supplies the views through the protected constructor
 * and implements setMenuM.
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

import co.oblatia.kit.R;
import co.oblatia.kit.activities.MenuModel;

public abstract class ToolbarBackBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageButton btnAddOfftime;
    @NonNull
    public final android.view.View separatorToolbar;
    @NonNull
    public final androidx.appcompat.widget.Toolbar toolbar;
    @NonNull
    public final android.widget.TextView toolbarTitle;
    /**
     * getMenuM returns this field unchanged; the subclass's setMenuM is what assigns it.
     */
    @Bindable
    protected MenuModel mMenuM;

    /**
     * The four views come in a fixed parameter order, which the subclass must follow when it
     * passes the views it found.
     */
    protected ToolbarBackBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageButton btnAddOfftime
        , android.view.View separatorToolbar
        , androidx.appcompat.widget.Toolbar toolbar
        , android.widget.TextView toolbarTitle
    ) {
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
    public static ToolbarBackBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ToolbarBackBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot true and a non-null root, the inflated toolbar is added to that
        // parent; otherwise the root only supplies layout params.
        return ViewDataBinding.<ToolbarBackBinding>inflateInternal(inflater, R.layout.toolbar_back, root, attachToRoot, component);
    }
    @NonNull
    public static ToolbarBackBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ToolbarBackBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // A null parent and false leave the inflated toolbar detached.
        return ViewDataBinding.<ToolbarBackBinding>inflateInternal(inflater, R.layout.toolbar_back, null, false, component);
    }
    @NonNull
    public static ToolbarBackBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ToolbarBackBinding bind(@NonNull View view, @Nullable Object component) {
        // For a view already inflated from toolbar_back, this returns its binding cast to this
        // type.
        return (ToolbarBackBinding)bind(component, view, R.layout.toolbar_back);
    }
}
