/*
 * Declares the typed view handles of the fragment_main_3_1_profile layout and two bindable
 * variables, a MainModel and a MainViewModel, that the layout reads, while the subclass
 * FragmentMain31ProfileBindingImpl supplies the setters and the work of copying data into views.
 * Callers get an instance from one of the inflate overloads, which inflate the layout and build
 * its binding, or from bind, which attaches to a view already inflated from that layout. After
 * that, setMainM and setMainVM feed data in, and the getters return whatever was last set, which
 * may be null.
 */
package co.oblatia.kit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import co.oblatia.kit.R;
import co.oblatia.kit.activities.main.MainModel;
import co.oblatia.kit.activities.main.MainViewModel;
import co.oblatia.kit.customViews.CircularImageView;

public abstract class FragmentMain31ProfileBinding extends ViewDataBinding {
  /**
   * Each view field is final and assigned once by the constructor from the views the subclass
   * locates; the annotation promises callers a non-null view.
   */
  @NonNull
  public final TextView aboutUserProfileBtn;

  @NonNull
  public final LinearLayout backupBtn;

  @NonNull
  public final TextView btnReleaseNotes;

  @NonNull
  public final ConstraintLayout constraintLayout5;

  @NonNull
  public final LinearLayout dailyLimitBtn;

  @NonNull
  public final TextView deleteAccountButton;

  @NonNull
  public final LinearLayout donationsBtn;

  @NonNull
  public final ImageView editProfileUserBtn;

  @NonNull
  public final TextView faqUserProfileBtn;

  @NonNull
  public final LinearLayout feedbackUserProfileBtn;

  @NonNull
  public final LinearLayout generalSettingsBtn;

  @NonNull
  public final LinearLayout helpUserProfileBtn;

  @NonNull
  public final LinearLayout linearLayout4;

  @NonNull
  public final TextView logoutUserProfileBtn;

  @NonNull
  public final ScrollView parentLayout;

  @NonNull
  public final LinearLayout permissions;

  @NonNull
  public final ImageView proImgUser;

  @NonNull
  public final CircularImageView profileUserImageBtn;

  @NonNull
  public final TextView userNameProfileScreenText;

  @Bindable
  protected MainModel mMainM;

  @Bindable
  protected MainViewModel mMainVM;

  /**
   * Stores the views in parameter order; _localFieldCount tells the base class how many observable
   * objects the binding may track, and the subclass passes 1.
   */
  protected FragmentMain31ProfileBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView aboutUserProfileBtn, LinearLayout backupBtn, TextView btnReleaseNotes,
      ConstraintLayout constraintLayout5, LinearLayout dailyLimitBtn, TextView deleteAccountButton,
      LinearLayout donationsBtn, ImageView editProfileUserBtn, TextView faqUserProfileBtn,
      LinearLayout feedbackUserProfileBtn, LinearLayout generalSettingsBtn,
      LinearLayout helpUserProfileBtn, LinearLayout linearLayout4, TextView logoutUserProfileBtn,
      ScrollView parentLayout, LinearLayout permissions, ImageView proImgUser,
      CircularImageView profileUserImageBtn, TextView userNameProfileScreenText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.aboutUserProfileBtn = aboutUserProfileBtn;
    this.backupBtn = backupBtn;
    this.btnReleaseNotes = btnReleaseNotes;
    this.constraintLayout5 = constraintLayout5;
    this.dailyLimitBtn = dailyLimitBtn;
    this.deleteAccountButton = deleteAccountButton;
    this.donationsBtn = donationsBtn;
    this.editProfileUserBtn = editProfileUserBtn;
    this.faqUserProfileBtn = faqUserProfileBtn;
    this.feedbackUserProfileBtn = feedbackUserProfileBtn;
    this.generalSettingsBtn = generalSettingsBtn;
    this.helpUserProfileBtn = helpUserProfileBtn;
    this.linearLayout4 = linearLayout4;
    this.logoutUserProfileBtn = logoutUserProfileBtn;
    this.parentLayout = parentLayout;
    this.permissions = permissions;
    this.proImgUser = proImgUser;
    this.profileUserImageBtn = profileUserImageBtn;
    this.userNameProfileScreenText = userNameProfileScreenText;
  }

  /**
   * The subclass also subscribes to this model, so later field changes inside it trigger a rebind
   * without calling the setter again.
   */
  public abstract void setMainM(@Nullable MainModel mainM);

  @Nullable
  public MainModel getMainM() {
    return mMainM;
  }

  /**
   * Unlike setMainM, the subclass stores this without subscribing to it, so only a new call to
   * this setter refreshes the click listeners.
   */
  public abstract void setMainVM(@Nullable MainViewModel mainVM);

  @Nullable
  public MainViewModel getMainVM() {
    return mMainVM;
  }

  /**
   * Uses the default DataBindingComponent; when attachToRoot is true the inflated layout is added
   * under root, otherwise root only supplies layout parameters.
   */
  @NonNull
  public static FragmentMain31ProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMain31ProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates fragment_main_3_1_profile and returns the binding built for that
    // layout id, cast to this type.
    return ViewDataBinding.<FragmentMain31ProfileBinding>inflateInternal(inflater, R.layout.fragment_main_3_1_profile, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMain31ProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the returned root carries no container layout parameters until
    // it is attached somewhere.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMain31ProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentMain31ProfileBinding>inflateInternal(inflater, R.layout.fragment_main_3_1_profile, null, false, component);
  }

  /**
   * Expects a view inflated from fragment_main_3_1_profile and uses the default component.
   */
  public static FragmentMain31ProfileBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMain31ProfileBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind looks up the binding for this layout id, and the cast assumes the view was
    // inflated from that layout.
    return (FragmentMain31ProfileBinding)bind(component, view, R.layout.fragment_main_3_1_profile);
  }
}
