/*
 * Declares the typed view references and the AppHolderModel slot for the item_app row layout, plus
 * static factories that inflate or wrap that layout. Every factory funnels into
 * ViewDataBinding.inflateInternal or bind with the item_app layout id, and the overloads without a
 * component pass DataBindingUtil's default component. A subclass supplies setAppHM, which decides
 * how a new model reaches the views.
 */
package co.oblatia.kit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import co.oblatia.kit.activities.main.fragments.adapters.apps.AppHolderModel;

public abstract class ItemAppBinding extends ViewDataBinding {
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout parentLayoutEvent;
    @NonNull
    public final co.oblatia.kit.customViews.CircularImageView participantImg;
    @NonNull
    public final Switch switchSelectContact;
    @NonNull
    public final TextView textView4;
    /**
     * Read by getAppHM and by the subclass's binding pass; the subclass setter writes it together
     * with its change registration.
     */
    @Bindable
    protected AppHolderModel mAppHM;

    /**
     * _localFieldCount tells the base class how many observable slots to track; the views arrive
     * already located and stay fixed for the binding's life.
     */
    protected ItemAppBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.constraintlayout.widget.ConstraintLayout parentLayoutEvent,
        co.oblatia.kit.customViews.CircularImageView participantImg, Switch switchSelectContact,
        TextView textView4) {
        super(_bindingComponent, _root, _localFieldCount);
        this.parentLayoutEvent = parentLayoutEvent;
        this.participantImg = participantImg;
        this.switchSelectContact = switchSelectContact;
        this.textView4 = textView4;
    }

    public abstract void setAppHM(@Nullable AppHolderModel AppHM);

    @Nullable
    public AppHolderModel getAppHM() {
        return mAppHM;
    }

    @NonNull
    public static ItemAppBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates to the four-argument overload with the default component, so callers need not
        // supply one.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemAppBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable Object component) {
        return (ItemAppBinding)ViewDataBinding.inflateInternal(inflater, co.oblatia.kit.R.layout.item_app, root, attachToRoot, component);
    }
    @NonNull
    public static ItemAppBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and attachToRoot false, so the caller must attach the returned
        // root view itself.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemAppBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Passing a null parent means layout parameters from a future parent are not applied
        // during inflation.
        return (ItemAppBinding)ViewDataBinding.inflateInternal(inflater, co.oblatia.kit.R.layout.item_app, null, false, component);
    }
    @NonNull
    public static ItemAppBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemAppBinding bind(@NonNull View view, @Nullable Object component) {
        return (ItemAppBinding)bind(component, view, co.oblatia.kit.R.layout.item_app);
    }
}
