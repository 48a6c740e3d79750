/*
 * Declares the views and the MenuModel variable of the toolbar_back_nfo layout, along with static
 * inflate and bind entry points that return its binding. Each entry point passes this layout's id
 * to the ViewDataBinding helpers, which build the concrete binding. The deprecated overloads take
 * an explicit binding component; the others pass DataBindingUtil's default component. A subclass
 * supplies setMenuM and copies the model's values into these views.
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

public abstract class ToolbarBackNfoBinding extends ViewDataBinding {
    /**
     * Final fields set once in the constructor, so each holds the view found when the layout was
     * mapped.
     */
    @NonNull
    public final ImageButton btnAddOfftime;
    @NonNull
    public final ImageButton btnInfo;
    @NonNull
    public final View separatorToolbar;
    @NonNull
    public final androidx.appcompat.widget.Toolbar toolbar;
    @NonNull
    public final android.widget.TextView toolbarTitle;
    /**
     * Written only by the subclass's setMenuM; getMenuM returns the last value set, which may be
     * null.
     */
    @Bindable
    protected co.oblatia.kit.activities.MenuModel mMenuM;

    protected ToolbarBackNfoBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageButton btnAddOfftime
        , ImageButton btnInfo
        , View separatorToolbar
        , androidx.appcompat.widget.Toolbar toolbar
        , android.widget.TextView toolbarTitle
        ) {
        // The local field count tells the base class how many observed-object slots to allocate.
        super(_bindingComponent, _root, _localFieldCount);
        this.btnAddOfftime = btnAddOfftime;
        this.btnInfo = btnInfo;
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
    public static ToolbarBackNfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ToolbarBackNfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ToolbarBackNfoBinding>inflateInternal(inflater, co.oblatia.kit.R.layout.toolbar_back_nfo, root, attachToRoot, component);
    }
    @NonNull
    public static ToolbarBackNfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ToolbarBackNfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Uses a null parent and no attachment, so the returned root view is detached and gets no
        // parent layout parameters.
        return ViewDataBinding.<ToolbarBackNfoBinding>inflateInternal(inflater, co.oblatia.kit.R.layout.toolbar_back_nfo, null, false, component);
    }
    @NonNull
    public static ToolbarBackNfoBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ToolbarBackNfoBinding bind(@NonNull View view, @Nullable Object component) {
        // view should be the root of a toolbar_back_nfo layout; the layout id is passed along so
        // that the binding for that layout is returned.
        return (ToolbarBackNfoBinding) bind(component, view, co.oblatia.kit.R.layout.toolbar_back_nfo);
    }
}
