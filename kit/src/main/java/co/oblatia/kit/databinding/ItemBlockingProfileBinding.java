/*
 * Gives typed access to the five views of the item_blocking_profile layout and to one
 * BlockingProfileHolderModel variable. The views are the edit and info buttons, the row container,
 * a radio button and the name text. inflate creates a new view tree and bind wraps an existing
 * one. The short overloads pass DataBindingUtil's default component to the deprecated Object-typed
 * overloads, which do the work. The model setter is abstract, leaving storage and view refresh to
 * the concrete subclass.
 */
package co.oblatia.kit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import co.oblatia.kit.R;
import co.oblatia.kit.activities.dialogs.blockingProfileBottomSheet.adapter.BlockingProfileHolderModel;

public abstract class ItemBlockingProfileBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton btnEdit;

  @NonNull
  public final ImageButton btnInfo;

  @NonNull
  public final ConstraintLayout parentLayoutEvent;

  @NonNull
  public final RadioButton participantImg;

  @NonNull
  public final TextView profileName;

  /**
   * Set only through setBlockProfileHM; getBlockProfileHM returns null until a model is assigned.
   */
  @Bindable
  protected BlockingProfileHolderModel mBlockProfileHM;

  protected ItemBlockingProfileBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton btnEdit, ImageButton btnInfo, ConstraintLayout parentLayoutEvent,
      RadioButton participantImg, TextView profileName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnEdit = btnEdit;
    this.btnInfo = btnInfo;
    this.parentLayoutEvent = parentLayoutEvent;
    this.participantImg = participantImg;
    this.profileName = profileName;
  }

  public abstract void setBlockProfileHM(@Nullable BlockingProfileHolderModel blockProfileHM);

  @Nullable
  public BlockingProfileHolderModel getBlockProfileHM() {
    return mBlockProfileHM;
  }

  @NonNull
  public static ItemBlockingProfileBinding inflate(@NonNull LayoutInflater inflater,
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
  public static ItemBlockingProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates item_blocking_profile under root and adds it to root only if attachToRoot is true.
    return ViewDataBinding.<ItemBlockingProfileBinding>inflateInternal(inflater, R.layout.item_blocking_profile, root, attachToRoot, component);
  }

  @NonNull
  public static ItemBlockingProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ItemBlockingProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the row comes back detached and no container layout params are
    // applied to its root.
    return ViewDataBinding.<ItemBlockingProfileBinding>inflateInternal(inflater, R.layout.item_blocking_profile, null, false, component);
  }

  @NonNull
  public static ItemBlockingProfileBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ItemBlockingProfileBinding bind(@NonNull View view, @Nullable Object component) {
    // Returns the binding for a view already inflated from item_blocking_profile, narrowed to this
    // class.
    return (ItemBlockingProfileBinding)bind(component, view, R.layout.item_blocking_profile);
  }
}
