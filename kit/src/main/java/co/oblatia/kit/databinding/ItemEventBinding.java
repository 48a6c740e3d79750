/*
 * Gives typed access to the views of the item_event layout and to one EventHolderModel variable.
 * The views are the event name text, the row container, a circular participant image and a row
 * image. inflate builds a new view tree and bind wraps one that already exists. The short
 * overloads supply DataBindingUtil's default component and delegate to the deprecated Object-typed
 * ones. setEventHM is abstract, so storing the model and refreshing the views belong to the
 * concrete subclass.
 */
package co.oblatia.kit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import co.oblatia.kit.R;
import co.oblatia.kit.activities.main.fragments.programFragments.adapters.dailyEvents.EventHolderModel;
import co.oblatia.kit.customViews.CircularImageView;

public abstract class ItemEventBinding extends ViewDataBinding {
  @NonNull
  public final TextView nameEventFieldList;

  @NonNull
  public final LinearLayout parentLayoutEvent;

  @NonNull
  public final CircularImageView participantImg;

  @NonNull
  public final ImageView rowImageEventFieldList;

  /**
   * Null until setEventHM runs; getEventHM returns whatever was last stored.
   */
  @Bindable
  protected EventHolderModel mEventHM;

  protected ItemEventBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView nameEventFieldList, LinearLayout parentLayoutEvent,
      CircularImageView participantImg, ImageView rowImageEventFieldList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.nameEventFieldList = nameEventFieldList;
    this.parentLayoutEvent = parentLayoutEvent;
    this.participantImg = participantImg;
    this.rowImageEventFieldList = rowImageEventFieldList;
  }

  public abstract void setEventHM(@Nullable EventHolderModel eventHM);

  @Nullable
  public EventHolderModel getEventHM() {
    return mEventHM;
  }

  @NonNull
  public static ItemEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates using the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ItemEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates item_event under root and attaches it only when attachToRoot is true.
    return ViewDataBinding.<ItemEventBinding>inflateInternal(inflater, R.layout.item_event, root, attachToRoot, component);
  }

  @NonNull
  public static ItemEventBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ItemEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the row is returned detached and no container layout params
    // are applied.
    return ViewDataBinding.<ItemEventBinding>inflateInternal(inflater, R.layout.item_event, null, false, component);
  }

  @NonNull
  public static ItemEventBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ItemEventBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view already inflated from item_event and narrows the result to this class.
    return (ItemEventBinding)bind(component, view, R.layout.item_event);
  }
}
