/*
 * Declares the views and bound variables of the profile creation layout, together with the static
 * methods that inflate it or bind an existing view to it. A subclass passes in every located view,
 * including the nested back-toolbar binding, and it implements the three setters for the menu
 * model, view model and main model. The getters only return the stored fields, which are null
 * until set. Each factory resolves to the fragment_main_1_2_create_profile layout, using the
 * default component when none is given.
 */
package co.oblatia.kit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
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
import co.oblatia.kit.activities.main.MainModel;
import co.oblatia.kit.activities.main.MainViewModel;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;

public abstract class FragmentMain12CreateProfileBinding extends ViewDataBinding {
  @NonNull
  public final CardView cardApps;

  @NonNull
  public final CardView cardCallAndSms;

  @NonNull
  public final CardView cardProfileName;

  /**
   * Typed as a TextInputLayout; the separate EditText reference is etName.
   */
  @NonNull
  public final TextInputLayout editText;

  @NonNull
  public final EditText etName;

  @NonNull
  public final ImageView goToAppList;

  @NonNull
  public final ImageView goToContactList;

  @NonNull
  public final ImageButton imageButtonApps;

  @NonNull
  public final ImageButton imageButtonCallSMSName;

  @NonNull
  public final ImageButton imageButtonProfileName;

  /**
   * A ConstraintLayout inside the layout, passed in separately from the root view.
   */
  @NonNull
  public final ConstraintLayout parentLayout;

  @NonNull
  public final View separator3;

  @NonNull
  public final View separator4;

  /**
   * The four Switch fields are plain views, and nothing in this class reads or sets their checked
   * state.
   */
  @NonNull
  public final Switch switch2;

  @NonNull
  public final Switch switch3;

  @NonNull
  public final Switch switch4;

  @NonNull
  public final Switch switchBlockApps;

  @NonNull
  public final Switch switchHinderPhone;

  @NonNull
  public final TextView textView12;

  @NonNull
  public final TextView textView13;

  @NonNull
  public final TextView textView14;

  /**
   * Holds a nested binding rather than a view, so the toolbar's own variables are reached through
   * it.
   */
  @NonNull
  public final ToolbarBackBinding toolbar;

  @NonNull
  public final TextView tvAppsTittle;

  @NonNull
  public final TextView tvBlockAppsOption;

  @NonNull
  public final TextView tvBlockedApps;

  @NonNull
  public final TextView tvCallSMSName;

  @NonNull
  public final TextView tvContactListTittle;

  @NonNull
  public final TextView tvContactlistSize;

  /**
   * Typed as a MaterialButton, unlike the other tv-prefixed fields, which are TextViews.
   */
  @NonNull
  public final MaterialButton tvDeleteProfile;

  @NonNull
  public final TextView tvHinderPhoneUsage;

  @NonNull
  public final TextView tvProfileName;

  @NonNull
  public final TextView tvQtyBloquedApps;

  /**
   * Typed as a plain Button.
   */
  @NonNull
  public final Button tvSaveProfile;

  @NonNull
  public final View view;

  @NonNull
  public final View view2;

  /**
   * Written only by the subclass setters below; the getters simply return them.
   */
  @Bindable
  protected MenuModel mMenuM;

  @Bindable
  protected MainViewModel mMainVM;

  @Bindable
  protected MainModel mMainM;

  /**
   * Views arrive already located, in the parameter order shown, and are stored unchanged;
   * _localFieldCount is how many observable slots the subclass registers.
   */
  protected FragmentMain12CreateProfileBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CardView cardApps, CardView cardCallAndSms, CardView cardProfileName,
      TextInputLayout editText, EditText etName, ImageView goToAppList, ImageView goToContactList,
      ImageButton imageButtonApps, ImageButton imageButtonCallSMSName,
      ImageButton imageButtonProfileName, ConstraintLayout parentLayout, View separator3,
      View separator4, Switch switch2, Switch switch3, Switch switch4, Switch switchBlockApps,
      Switch switchHinderPhone, TextView textView12, TextView textView13, TextView textView14,
      ToolbarBackBinding toolbar, TextView tvAppsTittle, TextView tvBlockAppsOption,
      TextView tvBlockedApps, TextView tvCallSMSName, TextView tvContactListTittle,
      TextView tvContactlistSize, MaterialButton tvDeleteProfile, TextView tvHinderPhoneUsage,
      TextView tvProfileName, TextView tvQtyBloquedApps, Button tvSaveProfile, View view,
      View view2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardApps = cardApps;
    this.cardCallAndSms = cardCallAndSms;
    this.cardProfileName = cardProfileName;
    this.editText = editText;
    this.etName = etName;
    this.goToAppList = goToAppList;
    this.goToContactList = goToContactList;
    this.imageButtonApps = imageButtonApps;
    this.imageButtonCallSMSName = imageButtonCallSMSName;
    this.imageButtonProfileName = imageButtonProfileName;
    this.parentLayout = parentLayout;
    this.separator3 = separator3;
    this.separator4 = separator4;
    this.switch2 = switch2;
    this.switch3 = switch3;
    this.switch4 = switch4;
    this.switchBlockApps = switchBlockApps;
    this.switchHinderPhone = switchHinderPhone;
    this.textView12 = textView12;
    this.textView13 = textView13;
    this.textView14 = textView14;
    this.toolbar = toolbar;
    // Links the toolbar to this binding as its container, so the toolbar's rebind requests go
    // through this binding.
    setContainedBinding(this.toolbar);
    this.tvAppsTittle = tvAppsTittle;
    this.tvBlockAppsOption = tvBlockAppsOption;
    this.tvBlockedApps = tvBlockedApps;
    this.tvCallSMSName = tvCallSMSName;
    this.tvContactListTittle = tvContactListTittle;
    this.tvContactlistSize = tvContactlistSize;
    this.tvDeleteProfile = tvDeleteProfile;
    this.tvHinderPhoneUsage = tvHinderPhoneUsage;
    this.tvProfileName = tvProfileName;
    this.tvQtyBloquedApps = tvQtyBloquedApps;
    this.tvSaveProfile = tvSaveProfile;
    this.view = view;
    this.view2 = view2;
  }

  /**
   * An implementation must store the model and schedule a rebind, because getMenuM only reads the
   * field back.
   */
  public abstract void setMenuM(@Nullable MenuModel menuM);

  @Nullable
  public MenuModel getMenuM() {
    return mMenuM;
  }

  public abstract void setMainVM(@Nullable MainViewModel mainVM);

  @Nullable
  public MainViewModel getMainVM() {
    return mMainVM;
  }

  public abstract void setMainM(@Nullable MainModel mainM);

  @Nullable
  public MainModel getMainM() {
    return mMainM;
  }

  @NonNull
  public static FragmentMain12CreateProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Falls back to the default DataBindingComponent, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMain12CreateProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Passing attachToRoot false lets root supply layout params without the new view being added
    // to it.
    return ViewDataBinding.<FragmentMain12CreateProfileBinding>inflateInternal(inflater, R.layout.fragment_main_1_2_create_profile, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMain12CreateProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMain12CreateProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the root view gets no layout params from a container.
    return ViewDataBinding.<FragmentMain12CreateProfileBinding>inflateInternal(inflater, R.layout.fragment_main_1_2_create_profile, null, false, component);
  }

  @NonNull
  public static FragmentMain12CreateProfileBinding bind(@NonNull View view) {
    // Binds a view that is already inflated instead of creating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMain12CreateProfileBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The result is cast to this type, so the view has to come from this layout.
    return (FragmentMain12CreateProfileBinding)bind(component, view, R.layout.fragment_main_1_2_create_profile);
  }
}
