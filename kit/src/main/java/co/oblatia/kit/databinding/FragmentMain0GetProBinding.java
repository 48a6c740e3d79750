/*
 * Declares the typed views and the three bindable variables of the fragment_main_0_get_pro layout,
 * plus static factories that inflate or bind it. The toolbar is a nested binding rather than a
 * view, and the constructor hands it to setContainedBinding so it is tied to this binding. The
 * setters for the menu model, the main model and the main view model are abstract. A subclass
 * stores the protected fields that the getters return.
 */
package co.oblatia.kit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import co.oblatia.kit.R;
import co.oblatia.kit.activities.MenuModel;
import co.oblatia.kit.activities.main.MainModel;
import co.oblatia.kit.activities.main.MainViewModel;

public abstract class FragmentMain0GetProBinding extends ViewDataBinding {
    @NonNull
    public final Button btnGetPremium;

    @NonNull
    public final CardView cvPremiumInfo;

    @NonNull
    public final SeekBar seekBar;

    @NonNull
    public final TextView textView23;

    @NonNull
    public final TextView textView24;

    @NonNull
    public final ImageView tick1;

    @NonNull
    public final ImageView tick2;

    @NonNull
    public final ImageView tick3;

    @NonNull
    public final ImageView tick4;

    /**
     * This is the included layout's own binding, not a view; the toolbar's views are reached
     * through it.
     */
    @NonNull
    public final ToolbarBackBinding toolbar;

    @NonNull
    public final TextView tvFeature1;

    @NonNull
    public final TextView tvFeature2;

    @NonNull
    public final TextView tvFeature3;

    @NonNull
    public final TextView tvFeature4;

    @NonNull
    public final TextView tvPremiumInfo;

    /**
     * These stay null until a subclass setter stores a value, and the getters return them
     * unchanged.
     */
    @Bindable
    protected MenuModel mMenuM;

    @Bindable
    protected MainModel mMainM;

    @Bindable
    protected MainViewModel mMainVM;

    /**
     * The caller passes each view already cast to its type, in this parameter order.
     * _localFieldCount is handed to ViewDataBinding unchanged.
     */
    protected FragmentMain0GetProBinding(Object _bindingComponent, View _root, int _localFieldCount, Button btnGetPremium,
            CardView cvPremiumInfo, SeekBar seekBar, TextView textView23, TextView textView24, ImageView tick1,
            ImageView tick2, ImageView tick3, ImageView tick4, ToolbarBackBinding toolbar, TextView tvFeature1,
            TextView tvFeature2, TextView tvFeature3, TextView tvFeature4, TextView tvPremiumInfo
) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnGetPremium = btnGetPremium;
        this.cvPremiumInfo = cvPremiumInfo;
        this.seekBar = seekBar;
        this.textView23 = textView23;
        this.textView24 = textView24;
        this.tick1 = tick1;
        this.tick2 = tick2;
        this.tick3 = tick3;
        this.tick4 = tick4;
        this.toolbar = toolbar;
        // Links toolbar to this binding as its container, so the toolbar's rebind requests go
        // through this binding. The call comes after the field is assigned because it passes that
        // field.
        setContainedBinding(this.toolbar);
        this.tvFeature1 = tvFeature1;
        this.tvFeature2 = tvFeature2;
        this.tvFeature3 = tvFeature3;
        this.tvFeature4 = tvFeature4;
        this.tvPremiumInfo = tvPremiumInfo;
    }
    /**
     * Implemented by the concrete subclass; the matching getter only returns the stored field.
     */
    public abstract void setMenuM(@Nullable MenuModel MenuM);
    @Nullable
    public MenuModel getMenuM() {
        return mMenuM;
    }

    public abstract void setMainM(@Nullable MainModel MainM);
    @Nullable
    public MainModel getMainM() {
        return mMainM;
    }

    public abstract void setMainVM(@Nullable MainViewModel MainVM);
    @Nullable
    public MainViewModel getMainVM() {
        return mMainVM;
    }



    /**
     * Uses the default DataBindingComponent. With attachToRoot true the layout is added to root.
     */
    @NonNull
    public static FragmentMain0GetProBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentMain0GetProBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup root, boolean attachToRoot,
            @Nullable Object bindingComponent) {
        return ViewDataBinding.<FragmentMain0GetProBinding>inflateInternal(inflater, R.layout.fragment_main_0_get_pro, root, attachToRoot, bindingComponent);
    }

    /**
     * Inflates with no parent, so the result is detached and gets no layout parameters from a
     * root.
     */
    @NonNull
    public static FragmentMain0GetProBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentMain0GetProBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return ViewDataBinding.<FragmentMain0GetProBinding>inflateInternal(inflater, R.layout.fragment_main_0_get_pro, null, false, bindingComponent);
    }

    /**
     * Wraps a view already inflated from this layout instead of inflating a new one.
     */
    @NonNull
    public static FragmentMain0GetProBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentMain0GetProBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        return (FragmentMain0GetProBinding)bind(bindingComponent, view, R.layout.fragment_main_0_get_pro);
    }

}
