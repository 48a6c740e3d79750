/*
 * Declares the typed binding for the item_participant_list layout. It exposes a card, the root
 * ConstraintLayout, a circular image and a TextView, and holds the ParticipantListHolderModel that
 * a concrete subclass binds to them. Each static factory passes this layout id to ViewDataBinding.
 * Those without a component argument use DataBindingUtil's default component.
 */
package co.oblatia.kit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import co.oblatia.kit.R;
import co.oblatia.kit.activities.main.fragments.adapters.participantList.ParticipantListHolderModel;
import co.oblatia.kit.customViews.CircularImageView;

public abstract class ItemParticipantListBinding extends ViewDataBinding {
  @NonNull
  public final CardView cardViewText;

  @NonNull
  public final ConstraintLayout parentLayoutEvent;

  @NonNull
  public final CircularImageView participantImg;

  @NonNull
  public final TextView textView4;

  /**
   * Starts null and is written by the subclass setter; getParticipantHM returns it unchanged.
   */
  @Bindable
  protected ParticipantListHolderModel mParticipantHM;

  /**
   * The subclass hands over the views it found in the layout, and _localFieldCount sets how many
   * observable slots the base class keeps.
   */
  protected ItemParticipantListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView cardViewText, ConstraintLayout parentLayoutEvent, CircularImageView participantImg,
      TextView textView4) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardViewText = cardViewText;
    this.parentLayoutEvent = parentLayoutEvent;
    this.participantImg = participantImg;
    this.textView4 = textView4;
  }

  /**
   * Implemented by the concrete binding, which stores the model and maps its properties onto the
   * four views.
   */
  public abstract void setParticipantHM(@Nullable ParticipantListHolderModel participantHM);

  @Nullable
  public ParticipantListHolderModel getParticipantHM() {
    return mParticipantHM;
  }

  @NonNull
  public static ItemParticipantListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root and attachToRoot keep their usual LayoutInflater meaning; only the default component is
    // added here.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static ItemParticipantListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemParticipantListBinding>inflateInternal(inflater, R.layout.item_participant_list, root, attachToRoot, component);
  }

  @NonNull
  public static ItemParticipantListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static ItemParticipantListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, giving a detached view tree.
    return ViewDataBinding.<ItemParticipantListBinding>inflateInternal(inflater, R.layout.item_participant_list, null, false, component);
  }

  public static ItemParticipantListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  public static ItemParticipantListBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view having been inflated from item_participant_list, whose id is
    // passed so the matching binding is produced.
    return (ItemParticipantListBinding)bind(component, view, R.layout.item_participant_list);
  }
}
