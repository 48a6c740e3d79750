/*
 * Holds the card, name text, root layout and image views of the item_stat layout together with a
 * StatHolderModel variable. It also provides static factories that inflate that layout or bind a
 * view already inflated from it. The overloads without a component pass the default component to
 * the deprecated ones that do the work. A subclass fills the four views through the protected
 * constructor and implements setStatHM.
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
import co.oblatia.kit.activities.main.fragments.stats.master.adapters.StatHolderModel;

public abstract class ItemStatBinding extends ViewDataBinding {
    @NonNull
    public final androidx.cardview.widget.CardView cardView;
    @NonNull
    public final android.widget.TextView nameStatFieldList;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout parentLayoutStat;
    @NonNull
    public final android.widget.ImageView rowImageStatFieldList;
    /**
     * getStatHM returns this field unchanged; the subclass's setStatHM is what assigns it.
     */
    @Bindable
    protected StatHolderModel mStatHM;

    /**
     * The views arrive in a fixed parameter order, which a subclass must match when it passes the
     * views it found.
     */
    protected ItemStatBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.cardview.widget.CardView cardView
        , android.widget.TextView nameStatFieldList
        , androidx.constraintlayout.widget.ConstraintLayout parentLayoutStat
        , android.widget.ImageView rowImageStatFieldList
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cardView = cardView;
        this.nameStatFieldList = nameStatFieldList;
        this.parentLayoutStat = parentLayoutStat;
        this.rowImageStatFieldList = rowImageStatFieldList;
    }
    public abstract void setStatHM(@Nullable StatHolderModel statHM);
    @Nullable
    public StatHolderModel getStatHM() {
        return mStatHM;
    }
    @NonNull
    public static ItemStatBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ItemStatBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot true and a non-null root, the inflated item_stat view is added to that
        // parent.
        return ViewDataBinding.<ItemStatBinding>inflateInternal(inflater, R.layout.item_stat, root, attachToRoot, component);
    }
    @NonNull
    public static ItemStatBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ItemStatBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // A null parent and false leave the inflated view detached.
        return ViewDataBinding.<ItemStatBinding>inflateInternal(inflater, R.layout.item_stat, null, false, component);
    }
    @NonNull
    public static ItemStatBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ItemStatBinding bind(@NonNull View view, @Nullable Object component) {
        // For a view already inflated from item_stat, this returns its binding cast to this type.
        return (ItemStatBinding)bind(component, view, R.layout.item_stat);
    }
}
