/*
 * Holds the root ConstraintLayout and the tvFecha TextView of item_punctual_event_header together
 * with a ParentHolderModel variable. It offers static inflate and bind factories for that layout.
 * The overloads without a component forward to the deprecated ones, passing the default component.
 * A subclass fills the views through the protected constructor and implements setParentHM.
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
import co.oblatia.kit.activities.main.fragments.programFragments.adapters.punctualEvents.ParentHolderModel;

public abstract class ItemPunctualEventHeaderBinding extends ViewDataBinding {
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout constraintLayout;
    @NonNull
    public final android.widget.TextView tvFecha;
    /**
     * getParentHM returns this field unchanged; assigning it is left to the subclass's
     * setParentHM.
     */
    @Bindable
    protected ParentHolderModel mParentHM;

    protected ItemPunctualEventHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.constraintlayout.widget.ConstraintLayout constraintLayout
        , android.widget.TextView tvFecha
    ) {
        // The base class receives the local field count before the two view references are stored.
        super(_bindingComponent, _root, _localFieldCount);
        this.constraintLayout = constraintLayout;
        this.tvFecha = tvFecha;
    }
    public abstract void setParentHM(@Nullable ParentHolderModel parentHM);
    @Nullable
    public ParentHolderModel getParentHM() {
        return mParentHM;
    }
    @NonNull
    public static ItemPunctualEventHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ItemPunctualEventHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // A non-null root with attachToRoot true adds the inflated view to that parent; with
        // false, the root only provides layout params.
        return ViewDataBinding.<ItemPunctualEventHeaderBinding>inflateInternal(inflater, R.layout.item_punctual_event_header, root, attachToRoot, component);
    }
    @NonNull
    public static ItemPunctualEventHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ItemPunctualEventHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // A null parent and false leave the inflated view detached.
        return ViewDataBinding.<ItemPunctualEventHeaderBinding>inflateInternal(inflater, R.layout.item_punctual_event_header, null, false, component);
    }
    @NonNull
    public static ItemPunctualEventHeaderBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ItemPunctualEventHeaderBinding bind(@NonNull View view, @Nullable Object component) {
        // For a view already inflated from item_punctual_event_header, this returns its binding
        // cast to this type.
        return (ItemPunctualEventHeaderBinding)bind(component, view, R.layout.item_punctual_event_header);
    }
}
