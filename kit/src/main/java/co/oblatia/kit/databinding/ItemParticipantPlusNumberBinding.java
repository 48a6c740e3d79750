/*
 * Declares the three view fields and the ParticipantEditionHolderModel variable for the
 * item_participant_plus_number layout. It also provides static factories that create a binding by
 * inflating that layout or by binding a view already inflated from it. A subclass fills the view
 * fields through the protected constructor and implements setParticipantHM.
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

public abstract class ItemParticipantPlusNumberBinding extends ViewDataBinding {
    @NonNull
    public final androidx.cardview.widget.CardView cardViewText;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout parentLayoutEvent;
    @NonNull
    public final android.widget.TextView textCardView;
    @Bindable
    protected co.oblatia.kit.activities.main.fragments.adapters.participantEdition.ParticipantEditionHolderModel mParticipantHM;

    /**
     * _localFieldCount tells the base class how many observed objects the subclass can register.
     */
    protected ItemParticipantPlusNumberBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.cardview.widget.CardView cardViewText
        , androidx.constraintlayout.widget.ConstraintLayout parentLayoutEvent
        , android.widget.TextView textCardView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cardViewText = cardViewText;
        this.parentLayoutEvent = parentLayoutEvent;
        this.textCardView = textCardView;
    }
    public abstract void setParticipantHM(@Nullable co.oblatia.kit.activities.main.fragments.adapters.participantEdition.ParticipantEditionHolderModel participantHM);
    @Nullable
    public co.oblatia.kit.activities.main.fragments.adapters.participantEdition.ParticipantEditionHolderModel getParticipantHM() {
        return mParticipantHM;
    }
    @NonNull
    public static ItemParticipantPlusNumberBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // This overload supplies the default DataBindingComponent and delegates to the
        // four-argument overload, which does the inflation.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ItemParticipantPlusNumberBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ItemParticipantPlusNumberBinding>inflateInternal(inflater, R.layout.item_participant_plus_number, root, attachToRoot, component);
    }
    @NonNull
    public static ItemParticipantPlusNumberBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ItemParticipantPlusNumberBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Passing a null parent and false means the inflated view is not attached and gets no
        // layout params from a parent.
        return ViewDataBinding.<ItemParticipantPlusNumberBinding>inflateInternal(inflater, R.layout.item_participant_plus_number, null, false, component);
    }
    @NonNull
    public static ItemParticipantPlusNumberBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ItemParticipantPlusNumberBinding bind(@NonNull View view, @Nullable Object component) {
        // Looks up the binding for an already inflated item_participant_plus_number view; the cast
        // narrows the general ViewDataBinding result to this type.
        return (ItemParticipantPlusNumberBinding)bind(component, view, R.layout.item_participant_plus_number);
    }
}
