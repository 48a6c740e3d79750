/*
 * Abstract binding for the general-settings layout fragment_main_4_config. It holds final
 * references to that layout's views and to an included ToolbarBackNfoBinding, plus the three
 * bindable variables: a MenuModel, a GeneralSettingsViewModel and a GeneralSettingsModel. The
 * constructor only stores the views in the order the concrete subclass passes them. The subclass
 * implements the abstract setters, which decide how each variable reaches the views. The static
 * inflate and bind methods are the entry points; the overloads without a component fall back to
 * DataBindingUtil's default component.
 */
package co.oblatia.kit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import co.oblatia.kit.R;
import co.oblatia.kit.activities.MenuModel;
import co.oblatia.kit.activities.main.fragments.generalSettings.GeneralSettingsModel;
import co.oblatia.kit.activities.main.fragments.generalSettings.GeneralSettingsViewModel;

import com.google.android.material.button.MaterialButton;

/**
 * Callers get instances only through inflate or bind, which hand back the concrete subclass for
 * this layout.
 */
public abstract class FragmentMain4ConfigBinding extends ViewDataBinding {
  @NonNull
  public final CardView bgBlack;

  @NonNull
  public final CardView bgCustomImage;

  @NonNull
  public final ConstraintLayout bgPreview;

  @NonNull
  public final CardView bgWhite;

  @NonNull
  public final ImageView cancelBlockBtn;

  @NonNull
  public final ImageView chev1;

  @NonNull
  public final ImageView chev2;

  @NonNull
  public final ImageView chevDnD;

  @NonNull
  public final CardView colorTextDark;

  @NonNull
  public final CardView colorTextLight;

  @NonNull
  public final LinearLayout coloresBG;

  @NonNull
  public final LinearLayout coloresText;

  @NonNull
  public final MaterialButton deleteGroup;

  @NonNull
  public final TextView endHourBlockedMode;

  @NonNull
  public final ImageView fakeLoadedBar;

  @NonNull
  public final ImageView fakeloadingbg;

  @NonNull
  public final ImageView imageView10;

  @NonNull
  public final ImageView imageView12;

  @NonNull
  public final ConstraintLayout parentLayout;

  @NonNull
  public final Button saveDLGroup;

  @NonNull
  public final Spinner spinnerDND;

  @NonNull
  public final Spinner spinnerSoftBlockMode;

  @NonNull
  public final Spinner spinnerUnlockMode;

  @NonNull
  public final Switch switchNews;

  @NonNull
  public final Switch switchSilenceCalls;

  @NonNull
  public final Switch switchSilenceNotification;

  @NonNull
  public final TextView textView32;

  @NonNull
  public final TextView textView33;

  /**
   * Binding of the included toolbar layout rather than a plain view, so it has variables and a
   * rebind cycle of its own.
   */
  @NonNull
  public final ToolbarBackNfoBinding toolbar;

  @NonNull
  public final TextView tvBlockTittle;

  @NonNull
  public final TextView tvColoresText;

  @NonNull
  public final TextView tvDNDMode;

  @NonNull
  public final TextView tvProfileTittle;

  @NonNull
  public final TextView tvReceiveNews;

  @NonNull
  public final TextView tvSilence;

  @NonNull
  public final TextView tvSilenceCalls;

  @NonNull
  public final TextView tvSilenceNotification;

  @NonNull
  public final TextView tvSoftBlockMode;

  @NonNull
  public final TextView txtCountDown;

  @Bindable
  protected MenuModel mMenuM;

  @Bindable
  protected GeneralSettingsViewModel mGsVM;

  @Bindable
  protected GeneralSettingsModel mGsM;

  /**
   * _localFieldCount is the number of observable slots the subclass will register; every view
   * argument must come from the same inflated layout.
   */
  protected FragmentMain4ConfigBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView bgBlack, CardView bgCustomImage, ConstraintLayout bgPreview, CardView bgWhite,
      ImageView cancelBlockBtn, ImageView chev1, ImageView chev2, ImageView chevDnD,
      CardView colorTextDark, CardView colorTextLight, LinearLayout coloresBG,
      LinearLayout coloresText, MaterialButton deleteGroup, TextView endHourBlockedMode,
      ImageView fakeLoadedBar, ImageView fakeloadingbg, ImageView imageView10, ImageView imageView12,
      ConstraintLayout parentLayout, Button saveDLGroup, Spinner spinnerDND,
      Spinner spinnerSoftBlockMode, Spinner spinnerUnlockMode, Switch switchNews,
      Switch switchSilenceCalls, Switch switchSilenceNotification, TextView textView32,
      TextView textView33, ToolbarBackNfoBinding toolbar, TextView tvBlockTittle,
      TextView tvColoresText, TextView tvDNDMode, TextView tvProfileTittle, TextView tvReceiveNews,
      TextView tvSilence, TextView tvSilenceCalls, TextView tvSilenceNotification,
      TextView tvSoftBlockMode, TextView txtCountDown) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bgBlack = bgBlack;
    this.bgCustomImage = bgCustomImage;
    this.bgPreview = bgPreview;
    this.bgWhite = bgWhite;
    this.cancelBlockBtn = cancelBlockBtn;
    this.chev1 = chev1;
    this.chev2 = chev2;
    this.chevDnD = chevDnD;
    this.colorTextDark = colorTextDark;
    this.colorTextLight = colorTextLight;
    this.coloresBG = coloresBG;
    this.coloresText = coloresText;
    this.deleteGroup = deleteGroup;
    this.endHourBlockedMode = endHourBlockedMode;
    this.fakeLoadedBar = fakeLoadedBar;
    this.fakeloadingbg = fakeloadingbg;
    this.imageView10 = imageView10;
    this.imageView12 = imageView12;
    this.parentLayout = parentLayout;
    this.saveDLGroup = saveDLGroup;
    this.spinnerDND = spinnerDND;
    this.spinnerSoftBlockMode = spinnerSoftBlockMode;
    this.spinnerUnlockMode = spinnerUnlockMode;
    this.switchNews = switchNews;
    this.switchSilenceCalls = switchSilenceCalls;
    this.switchSilenceNotification = switchSilenceNotification;
    this.textView32 = textView32;
    this.textView33 = textView33;
    this.toolbar = toolbar;
    // Links the toolbar to this binding as a contained binding, so rebind requests from the
    // toolbar are routed through this one.
    setContainedBinding(this.toolbar);
    this.tvBlockTittle = tvBlockTittle;
    this.tvColoresText = tvColoresText;
    this.tvDNDMode = tvDNDMode;
    this.tvProfileTittle = tvProfileTittle;
    this.tvReceiveNews = tvReceiveNews;
    this.tvSilence = tvSilence;
    this.tvSilenceCalls = tvSilenceCalls;
    this.tvSilenceNotification = tvSilenceNotification;
    this.tvSoftBlockMode = tvSoftBlockMode;
    this.txtCountDown = txtCountDown;
  }

  /**
   * Each setter is abstract so the subclass can store the value and mark the matching views for
   * rebinding; each getter just returns the last value set.
   */
  public abstract void setMenuM(@Nullable MenuModel menuM);

  @Nullable
  public MenuModel getMenuM() {
    return mMenuM;
  }

  public abstract void setGsVM(@Nullable GeneralSettingsViewModel gsVM);

  @Nullable
  public GeneralSettingsViewModel getGsVM() {
    return mGsVM;
  }

  public abstract void setGsM(@Nullable GeneralSettingsModel gsM);

  @Nullable
  public GeneralSettingsModel getGsM() {
    return mGsM;
  }

  @NonNull
  public static FragmentMain4ConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component; root and attachToRoot behave as in
    // LayoutInflater.inflate.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   * 
   * @deprecated Use {@link #inflate(LayoutInflater, ViewGroup, boolean)} instead.
   */
  @NonNull
  @Deprecated
  public static FragmentMain4ConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id ties this class to fragment_main_4_config; any other id would produce a
    // different binding type.
    return ViewDataBinding.<FragmentMain4ConfigBinding>inflateInternal(inflater, R.layout.fragment_main_4_config, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMain4ConfigBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the result is not attached to any view group.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   * 
   * @deprecated Use {@link #inflate(LayoutInflater)} instead.
   */
  @NonNull
  @Deprecated
  public static FragmentMain4ConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The null parent and false attach flag mean the caller must add the returned root view to a
    // container.
    return ViewDataBinding.<FragmentMain4ConfigBinding>inflateInternal(inflater, R.layout.fragment_main_4_config, null, false, component);
  }

  /**
   * For a view already inflated from fragment_main_4_config, such as a fragment's root, instead of
   * inflating a new one.
   */
  public static FragmentMain4ConfigBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   * 
   * @deprecated Use {@link #bind(View)} instead.
   */
  @Deprecated
  public static FragmentMain4ConfigBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id is passed so the binding matched to the view is checked against this layout
    // before the cast.
    return (FragmentMain4ConfigBinding)bind(component, view, R.layout.fragment_main_4_config);
  }
}
