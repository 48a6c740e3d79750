/*
 * Declares the typed handle for the fragment_main_stats_detail layout. It has one final field per
 * exposed view, with the toolbar held as its own ToolbarBackBinding, plus three bindable slots for
 * a MenuModel, a StatsDetailsViewModel and a StatsDetailsModel, and static factories. Each factory
 * ends in the library's inflateInternal or bind, called with R.layout.fragment_main_stats_detail.
 * A concrete subclass must supply the three abstract setters.
 */
package co.oblatia.kit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import co.oblatia.kit.R;
import co.oblatia.kit.activities.MenuModel;
import co.oblatia.kit.activities.main.fragments.stats.detail.StatsDetailsModel;
import co.oblatia.kit.activities.main.fragments.stats.detail.StatsDetailsViewModel;

/**
 * Views are exposed as public final fields so callers need no lookups, and the references cannot
 * change after construction.
 */
public abstract class FragmentMainStatsDetailBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout constraintLayout2;

  @NonNull
  public final ConstraintLayout constraintLayout6;

  @NonNull
  public final TextView editTextBlockName;

  @NonNull
  public final TextView etInterruptedValue;

  @NonNull
  public final ExpandableListView expEventList;

  @NonNull
  public final ImageView imageView3;

  @NonNull
  public final ConstraintLayout parentLayout;

  @NonNull
  public final TextView textView7;

  @NonNull
  public final TextView textView8;

  @NonNull
  public final TextView textView9;

  /**
   * A nested binding rather than a view; its own views are reached through its fields.
   */
  @NonNull
  public final ToolbarBackBinding toolbar;

  @NonNull
  public final TextView tvInterruptedTittle;

  @NonNull
  public final TextView tvResultado;

  @NonNull
  public final TextView tvStatDateTime;

  @NonNull
  public final TextView tvStatTittle;

  @NonNull
  public final LinearLayout zonaRespuestasOFFTIME;

  /**
   * Only subclass setters write these slots, and the getters return the value set last, null
   * included.
   */
  @Bindable
  protected MenuModel mMenuM;

  @Bindable
  protected StatsDetailsViewModel mSdVM;

  @Bindable
  protected StatsDetailsModel mSdM;

  /**
   * Each view is stored as passed. The subclass chooses which view fills which parameter, so
   * adding a view means changing both classes together.
   */
  protected FragmentMainStatsDetailBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout constraintLayout2, ConstraintLayout constraintLayout6,
      TextView editTextBlockName, TextView etInterruptedValue, ExpandableListView expEventList,
      ImageView imageView3, ConstraintLayout parentLayout, TextView textView7, TextView textView8,
      TextView textView9, ToolbarBackBinding toolbar, TextView tvInterruptedTittle,
      TextView tvResultado, TextView tvStatDateTime, TextView tvStatTittle,
      LinearLayout zonaRespuestasOFFTIME) {
    super(_bindingComponent, _root, _localFieldCount);
    this.constraintLayout2 = constraintLayout2;
    this.constraintLayout6 = constraintLayout6;
    this.editTextBlockName = editTextBlockName;
    this.etInterruptedValue = etInterruptedValue;
    this.expEventList = expEventList;
    this.imageView3 = imageView3;
    this.parentLayout = parentLayout;
    this.textView7 = textView7;
    this.textView8 = textView8;
    this.textView9 = textView9;
    this.toolbar = toolbar;
    // Registers the included toolbar binding as part of this one, so the library handles it along
    // with this binding, for example when pending bindings are executed.
    setContainedBinding(this.toolbar);
    this.tvInterruptedTittle = tvInterruptedTittle;
    this.tvResultado = tvResultado;
    this.tvStatDateTime = tvStatDateTime;
    this.tvStatTittle = tvStatTittle;
    this.zonaRespuestasOFFTIME = zonaRespuestasOFFTIME;
  }

  public abstract void setMenuM(@Nullable MenuModel menuM);

  @Nullable
  public MenuModel getMenuM() {
    return mMenuM;
  }

  /**
   * Abstract: whether setting the view model marks any view dirty is up to the subclass.
   */
  public abstract void setSdVM(@Nullable StatsDetailsViewModel sdVM);

  @Nullable
  public StatsDetailsViewModel getSdVM() {
    return mSdVM;
  }

  public abstract void setSdM(@Nullable StatsDetailsModel sdM);

  @Nullable
  public StatsDetailsModel getSdM() {
    return mSdM;
  }

  /**
   * Uses the default binding component. The root supplies layout parameters and, when attachToRoot
   * is true, also becomes the parent of the inflated tree.
   */
  @NonNull
  public static FragmentMainStatsDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentMainStatsDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentMainStatsDetailBinding>inflateInternal(inflater, R.layout.fragment_main_stats_detail, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMainStatsDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with a null parent and attachToRoot false, so the returned root is not added to any
   * view group.
   */
  @Deprecated
  @NonNull
  public static FragmentMainStatsDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentMainStatsDetailBinding>inflateInternal(inflater, R.layout.fragment_main_stats_detail, null, false, component);
  }

  /**
   * Binds a view already inflated from fragment_main_stats_detail; the cast assumes the view came
   * from that layout.
   */
  public static FragmentMainStatsDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMainStatsDetailBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentMainStatsDetailBinding)bind(component, view, R.layout.fragment_main_stats_detail);
  }
}
