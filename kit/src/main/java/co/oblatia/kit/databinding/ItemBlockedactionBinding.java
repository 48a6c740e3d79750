/*
 * Declares the typed view references and the ChildHolderModel slot for the item_blockedaction row
 * layout, plus static factories that inflate or wrap that layout. Every factory funnels into
 * ViewDataBinding.inflateInternal or bind with the item_blockedaction layout id, and the overloads
 * without a component use DataBindingUtil's default component. Here switchSelectContact is a
 * TextView, not a Switch. A subclass supplies setCHM.
 */
package co.oblatia.kit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import co.oblatia.kit.activities.main.fragments.stats.detail.adapter.ChildHolderModel;
import co.oblatia.kit.customViews.CircularImageView;

public abstract class ItemBlockedactionBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout parentLayoutEvent;
    @NonNull
    public final CircularImageView participantImg;
    @NonNull
    public final TextView switchSelectContact;
    @NonNull
    public final TextView textView4;
    /**
     * Read by getCHM and by the subclass's binding pass; the subclass setter writes it together
     * with its change registration.
     */
    @Bindable
    protected ChildHolderModel mCHM;

    /**
     * _localFieldCount sets how many observable slots the base class tracks; the four views are
     * stored once and never reassigned.
     */
    protected ItemBlockedactionBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ConstraintLayout parentLayoutEvent, CircularImageView participantImg,
        TextView switchSelectContact, TextView textView4) {
        super(_bindingComponent, _root, _localFieldCount);
        this.parentLayoutEvent = parentLayoutEvent;
        this.participantImg = participantImg;
        this.switchSelectContact = switchSelectContact;
        this.textView4 = textView4;
    }

    public abstract void setCHM(@Nullable ChildHolderModel CHM);

    @Nullable
    public ChildHolderModel getCHM() {
        return mCHM;
    }

    @NonNull
    public static ItemBlockedactionBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates to the four-argument overload with the default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemBlockedactionBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The explicit type argument pins inflateInternal's generic result, and the cast then
        // matches it.
        return (ItemBlockedactionBinding)ViewDataBinding.<ItemBlockedactionBinding>inflateInternal(inflater, co.oblatia.kit.R.layout.item_blockedaction, root, attachToRoot, component);
    }
    @NonNull
    public static ItemBlockedactionBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached from any parent; the caller attaches the returned root.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemBlockedactionBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // A null parent means no parent layout parameters are applied during inflation.
        return (ItemBlockedactionBinding)ViewDataBinding.<ItemBlockedactionBinding>inflateInternal(inflater, co.oblatia.kit.R.layout.item_blockedaction, null, false, component);
    }
    @NonNull
    public static ItemBlockedactionBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemBlockedactionBinding bind(@NonNull View view, @Nullable Object component) {
        return (ItemBlockedactionBinding)bind(component, view, co.oblatia.kit.R.layout.item_blockedaction);
    }
}
