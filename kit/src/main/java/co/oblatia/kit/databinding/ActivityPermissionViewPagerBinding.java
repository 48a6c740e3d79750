/*
 * Gives typed access to the permission pager screen's views and to three bindable variables whose
 * setters the subclass supplies. The views are the pager, five indicator images pagina1 to
 * pagina5, a tab strip, view3 and the included toolbar layout's own binding. The static inflate
 * and bind methods load or attach the activity_permission_view_pager layout. The overloads that
 * take no component pass DataBindingUtil's default one.
 */
package co.oblatia.kit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import co.oblatia.kit.activities.MenuModel;
import co.oblatia.kit.activities.permissionViewPager.PermissionViewpagerModel;
import co.oblatia.kit.activities.permissionViewPager.PermissionViewpagerViewModel;

import com.google.android.material.tabs.TabLayout;

public abstract class ActivityPermissionViewPagerBinding extends ViewDataBinding {

    @NonNull
    public final ViewPager pager;

    @NonNull
    public final ImageView pagina1;

    @NonNull
    public final ImageView pagina2;

    @NonNull
    public final ImageView pagina3;

    @NonNull
    public final ImageView pagina4;

    @NonNull
    public final ImageView pagina5;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final ToolbarBackNfoBinding toolbar;

    @NonNull
    public final View view3;

    @Bindable
    protected MenuModel mMenuM;

    @Bindable
    protected PermissionViewpagerViewModel mPermiVM;

    @Bindable
    protected PermissionViewpagerModel mPermiM;

    /**
     * The views arrive positionally from the subclass's mapped slots, so swapping two pagina
     * arguments would bind the wrong images.
     */
    protected ActivityPermissionViewPagerBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ViewPager pager, ImageView pagina1, ImageView pagina2, ImageView pagina3, ImageView pagina4,
        ImageView pagina5, TabLayout tabLayout, ToolbarBackNfoBinding toolbar, View view3) {
        super(_bindingComponent, _root, _localFieldCount);
        this.pager = pager;
        this.pagina1 = pagina1;
        this.pagina2 = pagina2;
        this.pagina3 = pagina3;
        this.pagina4 = pagina4;
        this.pagina5 = pagina5;
        this.tabLayout = tabLayout;
        this.toolbar = toolbar;
        // Links the toolbar binding to this one, so that a rebind the toolbar requests is handled
        // by this binding's pass.
        setContainedBinding(this.toolbar);
        this.view3 = view3;
    }

    /**
     * No view of this layout shows MenuModel directly; the subclass forwards it to the toolbar
     * binding.
     */
    public abstract void setMenuM(@Nullable MenuModel menuM);

    @Nullable
    public MenuModel getMenuM() {
        return mMenuM;
    }

    /**
     * The view model is read when an indicator image is clicked, not when views are rebound.
     */
    public abstract void setPermiVM(@Nullable PermissionViewpagerViewModel permiVM);

    @Nullable
    public PermissionViewpagerViewModel getPermiVM() {
        return mPermiVM;
    }

    public abstract void setPermiM(@Nullable PermissionViewpagerModel permiM);

    @Nullable
    public PermissionViewpagerModel getPermiM() {
        return mPermiM;
    }

    /**
     * With attachToRoot false, root only supplies layout parameters, and the returned binding's
     * root view is not added to it.
     */
    @NonNull
    public static ActivityPermissionViewPagerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityPermissionViewPagerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ActivityPermissionViewPagerBinding>inflateInternal(inflater, co.oblatia.kit.R.layout.activity_permission_view_pager, root, attachToRoot, component);
    }
    /**
     * Inflates with no parent, so the root view gets no container layout parameters until it is
     * added somewhere.
     */
    @NonNull
    public static ActivityPermissionViewPagerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityPermissionViewPagerBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<ActivityPermissionViewPagerBinding>inflateInternal(inflater, co.oblatia.kit.R.layout.activity_permission_view_pager, null, false, component);
    }
    /**
     * Wraps a view already inflated from this layout instead of inflating a new one.
     */
    public static ActivityPermissionViewPagerBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ActivityPermissionViewPagerBinding bind(@NonNull View view, @Nullable Object component) {
        return (ActivityPermissionViewPagerBinding)bind(component, view, co.oblatia.kit.R.layout.activity_permission_view_pager);
    }
}
