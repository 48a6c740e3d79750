/*
 * Declares the binding for the item_limited_app_header layout. It holds the header's
 * ConstraintLayout, seven CardView fields, the editBtn and tvGroupName TextViews, and the
 * ParentHolderModel shown in the header. setParentHM is abstract, so a subclass decides which
 * views follow the model. The static inflate and bind methods delegate to ViewDataBinding with
 * R.layout.item_limited_app_header, and the overloads without a component pass DataBindingUtil's
 * default one.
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
import co.oblatia.kit.activities.main.fragments.dailyLimits.master.adapter.ParentHolderModel;

public abstract class ItemLimitedAppHeaderBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final CardView cvDomingo;

  @NonNull
  public final CardView cvJueves;

  @NonNull
  public final CardView cvLunes;

  @NonNull
  public final CardView cvMartes;

  @NonNull
  public final CardView cvMiercoles;

  @NonNull
  public final CardView cvSabado;

  @NonNull
  public final CardView cvViernes;

  @NonNull
  public final TextView editBtn;

  @NonNull
  public final TextView tvGroupName;

  /**
   * Null until the subclass's setParentHM stores a model; getParentHM returns it as is.
   */
  @Bindable
  protected ParentHolderModel mParentHM;

  protected ItemLimitedAppHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout constraintLayout, CardView cvDomingo, CardView cvJueves, CardView cvLunes,
      CardView cvMartes, CardView cvMiercoles, CardView cvSabado, CardView cvViernes,
      TextView editBtn, TextView tvGroupName) {
    // The views arrive already looked up by the subclass. The constructor only stores them, and
    // because the fields are final they stay fixed for the life of the binding.
    super(_bindingComponent, _root, _localFieldCount);
    this.constraintLayout = constraintLayout;
    this.cvDomingo = cvDomingo;
    this.cvJueves = cvJueves;
    this.cvLunes = cvLunes;
    this.cvMartes = cvMartes;
    this.cvMiercoles = cvMiercoles;
    this.cvSabado = cvSabado;
    this.cvViernes = cvViernes;
    this.editBtn = editBtn;
    this.tvGroupName = tvGroupName;
  }

  public abstract void setParentHM(@Nullable ParentHolderModel parentHM);

  @Nullable
  public ParentHolderModel getParentHM() {
    return mParentHM;
  }

  @NonNull
  public static ItemLimitedAppHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With a root and attachToRoot true the inflated header is added to root; with a root and
    // false, root only supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemLimitedAppHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return ViewDataBinding.<ItemLimitedAppHeaderBinding>inflateInternal(inflater, R.layout.item_limited_app_header, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ItemLimitedAppHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and unattached, for callers that add the view themselves.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemLimitedAppHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return ViewDataBinding.<ItemLimitedAppHeaderBinding>inflateInternal(inflater, R.layout.item_limited_app_header, null, false, bindingComponent);
  }

  @NonNull
  public static ItemLimitedAppHeaderBinding bind(@NonNull View view) {
    // Binds to an existing view, which must come from R.layout.item_limited_app_header; the base
    // result is cast to this type.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemLimitedAppHeaderBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    return (ItemLimitedAppHeaderBinding)bind(bindingComponent, view, R.layout.item_limited_app_header);
  }
}
