/*
 * Declares the typed binding for the profile editing layout. Its final fields hold the buttons,
 * the circular profile image, the Google sign-in button, a text view, the user name edit box and
 * an inner constraint layout, and two bindable slots hold the main view model and the main model.
 * The static inflate and bind factories hand the layout resource to the data binding runtime,
 * which builds the concrete subclass. That subclass implements the setters, and the getters here
 * read back whatever it stored.
 */
package co.oblatia.kit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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

import com.google.android.gms.common.SignInButton;

public abstract class FragmentMain34EditprofileBinding extends ViewDataBinding {
  @NonNull
  public final Button btnChangeEmail;

  @NonNull
  public final ConstraintLayout constraintLayout8;

  @NonNull
  public final ImageView editProfileUserBtn;

  @NonNull
  public final Button loginBtn;

  @NonNull
  public final CircularImageView profileUserImageBtn;

  @NonNull
  public final SignInButton signInButton;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final EditText userNameTextEdit;

  /**
   * Null until the subclass's setter runs; protected so the implementation can assign it directly.
   */
  @Bindable
  protected MainViewModel mMainVM;

  @Bindable
  protected MainModel mMainM;

  /**
   * Only stores the views; unlike the help and about bindings, no included binding is registered,
   * because this layout embeds none.
   */
  protected FragmentMain34EditprofileBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnChangeEmail, ConstraintLayout constraintLayout8,
      ImageView editProfileUserBtn, Button loginBtn, CircularImageView profileUserImageBtn,
      SignInButton signInButton, TextView textView2, EditText userNameTextEdit) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnChangeEmail = btnChangeEmail;
    this.constraintLayout8 = constraintLayout8;
    this.editProfileUserBtn = editProfileUserBtn;
    this.loginBtn = loginBtn;
    this.profileUserImageBtn = profileUserImageBtn;
    this.signInButton = signInButton;
    this.textView2 = textView2;
    this.userNameTextEdit = userNameTextEdit;
  }

  /**
   * Abstract; the implementing subclass stores the model, marks its dirty bits and requests a
   * rebind.
   */
  public abstract void setMainM(@Nullable MainModel mainM);

  public abstract void setMainVM(@Nullable MainViewModel mainVM);

  @Nullable
  public MainViewModel getMainVM() {
    return mMainVM;
  }

  @Nullable
  public MainModel getMainM() {
    return mMainM;
  }

  @NonNull
  public static FragmentMain34EditprofileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Default-component shortcut for the overload below.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMain34EditprofileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates fragment_main_3_4_editprofile into root, attaching it only when attachToRoot is
    // true, and returns the binding built for it.
    return ViewDataBinding.<FragmentMain34EditprofileBinding>inflateInternal(inflater, R.layout.fragment_main_3_4_editprofile, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMain34EditprofileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMain34EditprofileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching; the caller adds the root view to a container
    // itself.
    return ViewDataBinding.<FragmentMain34EditprofileBinding>inflateInternal(inflater, R.layout.fragment_main_3_4_editprofile, null, false, component);
  }

  public static FragmentMain34EditprofileBinding bind(@NonNull View view) {
    // Binds an already inflated view using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMain34EditprofileBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from this layout.
    return (FragmentMain34EditprofileBinding)bind(component, view, R.layout.fragment_main_3_4_editprofile);
  }
}
