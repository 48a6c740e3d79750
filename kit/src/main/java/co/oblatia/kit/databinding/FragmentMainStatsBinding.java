/*
 * Declares the typed handle for the fragment_main_stats layout. It has one final field per exposed
 * view, three bindable slots (a MenuModel, a StatsViewModel and a StatsModel) with getters, and
 * static factories that either inflate the layout or bind an existing view of it. Each factory
 * ends in the library's inflateInternal or bind, called with R.layout.fragment_main_stats.
 * FragmentMainStatsBindingImpl implements the three setters and the logic that copies model values
 * into the views.
 */
package co.oblatia.kit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import co.oblatia.kit.R;
import co.oblatia.kit.activities.MenuModel;
import co.oblatia.kit.activities.main.fragments.stats.master.StatsModel;
import co.oblatia.kit.activities.main.fragments.stats.master.StatsViewModel;

import com.github.mikephil.charting.charts.PieChart;
import com.google.android.material.tabs.TabLayout;

/**
 * Callers reach each view through a public final reference instead of a lookup by id; none of
 * these references can change once the constructor returns.
 */
public abstract class FragmentMainStatsBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout cardView1;

  @NonNull
  public final ConstraintLayout cardView2;

  @NonNull
  public final ConstraintLayout cardView3;

  @NonNull
  public final ConstraintLayout cardView4;

  /**
   * No binding logic in this document writes to the chart, so whatever it shows is set by callers.
   */
  @NonNull
  public final PieChart chart1;

  @NonNull
  public final ConstraintLayout communityStats;

  @NonNull
  public final ConstraintLayout constraintLayout4;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ImageView imageView8;

  /**
   * executeBindings in the subclass gives this button the StatsViewModel's decrease listener and
   * imgButtonRightStat the increase listener.
   */
  @NonNull
  public final ImageButton imgButtonLeftStat;

  @NonNull
  public final ImageButton imgButtonRightStat;

  @NonNull
  public final ConstraintLayout parentLayout;

  /**
   * Shown or hidden opposite to tvEmptyRecycler, according to the stats model's visibilityRecycler
   * value.
   */
  @NonNull
  public final RecyclerView recyclerStats;

  @NonNull
  public final ScrollView scrollStats;

  @NonNull
  public final View separatorStats;

  @NonNull
  public final TabLayout tabLayoutEvents;

  @NonNull
  public final TextView textView10;

  @NonNull
  public final TextView textView26;

  @NonNull
  public final TextView textView27;

  @NonNull
  public final TextView textView28;

  @NonNull
  public final TextView textView6;

  @NonNull
  public final TextView tv1C2;

  @NonNull
  public final TextView tv1C3;

  @NonNull
  public final TextView tv1C4;

  @NonNull
  public final TextView tv2C2;

  @NonNull
  public final TextView tv2C3;

  @NonNull
  public final TextView tv2C4;

  @NonNull
  public final TextView tv3C2;

  @NonNull
  public final TextView tv3C3;

  @NonNull
  public final TextView tv3C4;

  @NonNull
  public final TextView tv4C3;

  @NonNull
  public final TextView tv4C4;

  @NonNull
  public final TextView tvEmptyRecycler;

  @NonNull
  public final TextView tvFilter;

  @NonNull
  public final TextView tvSuccessfullOfftime;

  @NonNull
  public final TextView tvValueOFFTIMETime;

  /**
   * Only the subclass setters write these slots, and the getters below return whatever was set
   * last, including null.
   */
  @Bindable
  protected MenuModel mMenuM;

  @Bindable
  protected StatsViewModel mStatVM;

  @Bindable
  protected StatsModel mStatM;

  /**
   * Each view is stored exactly as passed, in field order. The subclass decides which mapped view
   * fills which parameter, so adding or reordering a view means changing both classes together.
   * _localFieldCount is the number of observable slots the superclass tracks; the subclass passes
   * 2.
   */
  protected FragmentMainStatsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout cardView1, ConstraintLayout cardView2, ConstraintLayout cardView3,
      ConstraintLayout cardView4, PieChart chart1, ConstraintLayout communityStats,
      ConstraintLayout constraintLayout4, Guideline guideline, ImageView imageView8,
      ImageButton imgButtonLeftStat, ImageButton imgButtonRightStat, ConstraintLayout parentLayout,
      RecyclerView recyclerStats, ScrollView scrollStats, View separatorStats,
      TabLayout tabLayoutEvents, TextView textView10, TextView textView26, TextView textView27,
      TextView textView28, TextView textView6, TextView tv1C2, TextView tv1C3, TextView tv1C4,
      TextView tv2C2, TextView tv2C3, TextView tv2C4, TextView tv3C2, TextView tv3C3,
      TextView tv3C4, TextView tv4C3, TextView tv4C4, TextView tvEmptyRecycler, TextView tvFilter,
      TextView tvSuccessfullOfftime, TextView tvValueOFFTIMETime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardView1 = cardView1;
    this.cardView2 = cardView2;
    this.cardView3 = cardView3;
    this.cardView4 = cardView4;
    this.chart1 = chart1;
    this.communityStats = communityStats;
    this.constraintLayout4 = constraintLayout4;
    this.guideline = guideline;
    this.imageView8 = imageView8;
    this.imgButtonLeftStat = imgButtonLeftStat;
    this.imgButtonRightStat = imgButtonRightStat;
    this.parentLayout = parentLayout;
    this.recyclerStats = recyclerStats;
    this.scrollStats = scrollStats;
    this.separatorStats = separatorStats;
    this.tabLayoutEvents = tabLayoutEvents;
    this.textView10 = textView10;
    this.textView26 = textView26;
    this.textView27 = textView27;
    this.textView28 = textView28;
    this.textView6 = textView6;
    this.tv1C2 = tv1C2;
    this.tv1C3 = tv1C3;
    this.tv1C4 = tv1C4;
    this.tv2C2 = tv2C2;
    this.tv2C3 = tv2C3;
    this.tv2C4 = tv2C4;
    this.tv3C2 = tv3C2;
    this.tv3C3 = tv3C3;
    this.tv3C4 = tv3C4;
    this.tv4C3 = tv4C3;
    this.tv4C4 = tv4C4;
    this.tvEmptyRecycler = tvEmptyRecycler;
    this.tvFilter = tvFilter;
    this.tvSuccessfullOfftime = tvSuccessfullOfftime;
    this.tvValueOFFTIMETime = tvValueOFFTIMETime;
  }

  /**
   * For this slot the subclass only stores the reference: it marks nothing dirty and requests no
   * rebind.
   */
  public abstract void setMenuM(@Nullable MenuModel menuM);

  @Nullable
  public MenuModel getMenuM() {
    return mMenuM;
  }

  /**
   * The subclass stores the view model, sets the click-listener dirty bit and schedules a rebind.
   */
  public abstract void setStatVM(@Nullable StatsViewModel statVM);

  @Nullable
  public StatsViewModel getStatVM() {
    return mStatVM;
  }

  /**
   * The subclass also starts observing the new model, so later property changes on it update the
   * views.
   */
  public abstract void setStatM(@Nullable StatsModel statM);

  @Nullable
  public StatsModel getStatM() {
    return mStatM;
  }

  /**
   * Uses the default binding component. The root supplies layout parameters and, when attachToRoot
   * is true, also becomes the parent of the inflated tree.
   */
  @NonNull
  public static FragmentMainStatsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Passes an explicit component object through to inflateInternal together with the
   * fragment_main_stats layout id.
   */
  @Deprecated
  @NonNull
  public static FragmentMainStatsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentMainStatsBinding>inflateInternal(inflater, R.layout.fragment_main_stats, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, the same as passing a null root and attachToRoot false, so the
   * returned view is not attached anywhere.
   */
  @NonNull
  public static FragmentMainStatsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentMainStatsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentMainStatsBinding>inflateInternal(inflater, R.layout.fragment_main_stats, null, false, component);
  }

  /**
   * Wraps a view already inflated from fragment_main_stats instead of inflating a new one; the
   * cast assumes the view came from that layout.
   */
  public static FragmentMainStatsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMainStatsBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentMainStatsBinding)bind(component, view, R.layout.fragment_main_stats);
  }
}
