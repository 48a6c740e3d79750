/*
 * Declares the binding for the item_limited_app layout. It holds that layout's four views as final
 * fields and the ChildHolderModel shown in the row, and leaves setCHM to a subclass that tracks
 * changes. The static inflate and bind methods all delegate to ViewDataBinding with
 * R.layout.item_limited_app, and the overloads without a component pass DataBindingUtil's default
 * one.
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

import co.oblatia.kit.R;
import co.oblatia.kit.activities.main.fragments.dailyLimits.master.adapter.ChildHolderModel;
import co.oblatia.kit.customViews.CircularImageView;

public abstract class ItemLimitedAppBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout parentLayoutEvent;

  @NonNull
  public final CircularImageView participantImg;

  @NonNull
  public final TextView switchSelectContact;

  @NonNull
  public final TextView textView4;

  /**
   * Written by the subclass in setCHM; getCHM returns it, and it is null until a model is set.
   */
  @Bindable
  protected ChildHolderModel mCHM;

  protected ItemLimitedAppBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout parentLayoutEvent, CircularImageView participantImg,
      TextView switchSelectContact, TextView textView4) {
    // _localFieldCount tells the base class how many observable objects the subclass may register.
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
  public static ItemLimitedAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With a root and attachToRoot true the view is added to root; with a root and false, root
    // only supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemLimitedAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return ViewDataBinding.<ItemLimitedAppBinding>inflateInternal(inflater, R.layout.item_limited_app, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ItemLimitedAppBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemLimitedAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Passes a null parent and false, so the view is inflated detached and the caller must add it.
    return ViewDataBinding.<ItemLimitedAppBinding>inflateInternal(inflater, R.layout.item_limited_app, null, false, bindingComponent);
  }

  @NonNull
  public static ItemLimitedAppBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemLimitedAppBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // Expects a view inflated from R.layout.item_limited_app; the base result is cast to this
    // type.
    return (ItemLimitedAppBinding)bind(bindingComponent, view, R.layout.item_limited_app);
  }
}
