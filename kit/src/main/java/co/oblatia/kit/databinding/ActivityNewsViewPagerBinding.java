/*
 * Gives typed access to the news pager screen's button, pager and tab strip, and to two bindable
 * variables whose setters the concrete subclass supplies. The static inflate and bind methods all
 * load or attach the activity_news_view_pager layout. The overloads that take no component pass
 * DataBindingUtil's default component.
 */
package co.oblatia.kit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import co.oblatia.kit.activities.news.NewsModel;
import co.oblatia.kit.activities.news.NewsViewModel;

import com.google.android.material.tabs.TabLayout;

public abstract class ActivityNewsViewPagerBinding extends ViewDataBinding {

    @NonNull
    public final Button getStartedBtn;

    @NonNull
    public final ViewPager pager;

    @NonNull
    public final TabLayout tabLayout;

    @Bindable
    protected NewsViewModel mNewsVM;

    @Bindable
    protected NewsModel mNewsM;

    /**
     * Receives views that the subclass has already located in the inflated hierarchy. The local
     * field count tells the base class how many observable slots to reserve for change listening.
     */
    protected ActivityNewsViewPagerBinding(Object _bindingComponent, View _root, int _localFieldCount,
        Button getStartedBtn, ViewPager pager, TabLayout tabLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.getStartedBtn = getStartedBtn;
        this.pager = pager;
        this.tabLayout = tabLayout;
    }

    /**
     * Abstract so the subclass can mark what changed and request a rebind as well as storing the
     * value; the getter below only reads the stored field.
     */
    public abstract void setNewsVM(@Nullable NewsViewModel newsVM);

    @Nullable
    public NewsViewModel getNewsVM() {
        return mNewsVM;
    }

    public abstract void setNewsM(@Nullable NewsModel newsM);

    @Nullable
    public NewsModel getNewsM() {
        return mNewsM;
    }

    /**
     * With attachToRoot false, root only supplies layout parameters, and the returned binding's
     * root view is not added to it.
     */
    @NonNull
    public static ActivityNewsViewPagerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityNewsViewPagerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ActivityNewsViewPagerBinding>inflateInternal(inflater, co.oblatia.kit.R.layout.activity_news_view_pager, root, attachToRoot, component);
    }
    /**
     * Inflates with no parent, so the root view gets no layout parameters from a container until
     * it is added somewhere.
     */
    @NonNull
    public static ActivityNewsViewPagerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityNewsViewPagerBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<ActivityNewsViewPagerBinding>inflateInternal(inflater, co.oblatia.kit.R.layout.activity_news_view_pager, null, false, component);
    }
    /**
     * Wraps a view already inflated from this layout instead of inflating a new one.
     */
    public static ActivityNewsViewPagerBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ActivityNewsViewPagerBinding bind(@NonNull View view, @Nullable Object component) {
        return (ActivityNewsViewPagerBinding)bind(component, view, co.oblatia.kit.R.layout.activity_news_view_pager);
    }
}
