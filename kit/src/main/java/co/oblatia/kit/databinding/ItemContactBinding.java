/*
 * Declares item_contact's typed views and the mContactHM variable that a subclass binds to them.
 * The views arrive through the constructor and stay final. setContactHM is left abstract, and
 * there is no getter, so only the subclass reads the stored model.
 */
package co.oblatia.kit.databinding;

import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import co.oblatia.kit.activities.main.fragments.adapters.contacts.ContactsHolderModel;
import co.oblatia.kit.customViews.CircularImageView;

/**
 * Holds the views of item_contact and the ContactsHolderModel they show. The subclass stores
 * mContactHM and schedules the rebind.
 */
public abstract class ItemContactBinding extends ViewDataBinding {
    @NonNull
    public final CardView cardViewText;
    @NonNull
    public final ConstraintLayout parentLayoutEvent;
    /**
     * A CircularImageView, so the contact's photo is drawn clipped to a circle.
     */
    @NonNull
    public final CircularImageView participantImg;
    /**
     * The switch shown next to each contact; how it maps to the model's selection is decided by
     * the subclass's bindings.
     */
    @NonNull
    public final Switch switchSelectContact;
    @NonNull
    public final TextView textView4;
    @Bindable
    protected ContactsHolderModel mContactHM;

    /**
     * _localFieldCount is the number of observable registrations the subclass will make, and the
     * views follow in the order the subclass resolves them.
     */
    protected ItemContactBinding(Object _bindingComponent, View _root, int _localFieldCount,
        CardView cardViewText, ConstraintLayout parentLayoutEvent, CircularImageView participantImg,
        Switch switchSelectContact, TextView textView4) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cardViewText = cardViewText;
        this.parentLayoutEvent = parentLayoutEvent;
        this.participantImg = participantImg;
        this.switchSelectContact = switchSelectContact;
        this.textView4 = textView4;
    }

    public abstract void setContactHM(@Nullable ContactsHolderModel ContactHM);
}
