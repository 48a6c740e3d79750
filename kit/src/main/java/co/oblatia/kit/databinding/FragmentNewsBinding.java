/*
 * Declares fragment_news's typed views and the NewsM and NewsVM variables for a subclass that does
 * the actual binding. The getters return whatever the subclass's setters stored in mNewsM and
 * mNewsVM. The two static factories, inflate with a parent and bind for an existing view, both use
 * DataBindingUtil's default component.
 */
package co.oblatia.kit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import co.oblatia.kit.activities.news.NewsModel;
import co.oblatia.kit.activities.news.NewsViewModel;

/**
 * Holds typed references to the views of layout fragment_news and its two bound variables; the
 * subclass decides which setters schedule a rebind.
 */
public abstract class FragmentNewsBinding extends ViewDataBinding {

    @NonNull
    public final CardView cvImage;

    @NonNull
    public final ImageView roundedUserImage;

    @NonNull
    public final TextView textView35;

    @NonNull
    public final TextView tvTitle1;

    /**
     * Filled only by the subclass's setNewsM, so getNewsM returns null before that call.
     */
    @Bindable
    protected NewsModel mNewsM;

    @Bindable
    protected NewsViewModel mNewsVM;

    /**
     * The views come in already resolved and stay final for the binding's life.
     */
    protected FragmentNewsBinding(Object _bindingComponent, View _root, int _localFieldCount,
        CardView cvImage, ImageView roundedUserImage, TextView textView35, TextView tvTitle1) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cvImage = cvImage;
        this.roundedUserImage = roundedUserImage;
        this.textView35 = textView35;
        this.tvTitle1 = tvTitle1;
    }

    public abstract void setNewsM(@Nullable NewsModel newsM);

    @Nullable
    public NewsModel getNewsM() {
        return mNewsM;
    }

    public abstract void setNewsVM(@Nullable NewsViewModel newsVM);

    @Nullable
    public NewsViewModel getNewsVM() {
        return mNewsVM;
    }

    @NonNull
    public static FragmentNewsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The generic type argument makes inflateInternal return FragmentNewsBinding with no cast;
        // there is no overload that takes a component or has no parent.
        return ViewDataBinding.<FragmentNewsBinding>inflateInternal(inflater, co.oblatia.kit.R.layout.fragment_news, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentNewsBinding bind(@NonNull View view) {
        // The result is cast, so the view must be the root of a fragment_news layout.
        return (FragmentNewsBinding) bind(DataBindingUtil.getDefaultComponent(), view, co.oblatia.kit.R.layout.fragment_news);
    }
}
