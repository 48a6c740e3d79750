/*
 * Declares the typed binding for the about screen. Its final fields expose the layouts, the app
 * name and version texts, the build texts, an image, the privacy policy and terms of use texts,
 * another text view and the embedded back-toolbar binding. Three bindable slots hold the menu
 * model, the main model and the main view model. The static factories pass fragment_main_4_about
 * to the data binding runtime to build the concrete subclass, which implements the abstract
 * setters; the getters return whatever those setters stored.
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
import co.oblatia.kit.activities.MenuModel;
import co.oblatia.kit.activities.main.MainModel;
import co.oblatia.kit.activities.main.MainViewModel;

public abstract class FragmentMain4AboutBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout androidlayout;

  @NonNull
  public final TextView appName;

  @NonNull
  public final TextView appVersion;

  @NonNull
  public final TextView build;

  @NonNull
  public final TextView buildVersion;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final LinearLayout linearLayout2;

  @NonNull
  public final TextView privacyPolicyLinkAboutScreenText;

  @NonNull
  public final TextView termsOfUseLinkAboutScreenText;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final ToolbarBackBinding toolbar;

  /**
   * The three model slots start null and are written only by the subclass; the getters just read
   * them and start no binding work.
   */
  @Bindable
  protected MenuModel mMenuM;

  @Bindable
  protected MainModel mMainM;

  @Bindable
  protected MainViewModel mMainVM;

  /**
   * Stores each view passed by the subclass; _localFieldCount tells the base class how many
   * observed objects the subclass will register.
   */
  protected FragmentMain4AboutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout androidlayout, TextView appName, TextView appVersion, TextView build,
      TextView buildVersion, ImageView imageView2, LinearLayout linearLayout,
      LinearLayout linearLayout2, TextView privacyPolicyLinkAboutScreenText,
      TextView termsOfUseLinkAboutScreenText, TextView textView3, ToolbarBackBinding toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.androidlayout = androidlayout;
    this.appName = appName;
    this.appVersion = appVersion;
    this.build = build;
    this.buildVersion = buildVersion;
    this.imageView2 = imageView2;
    this.linearLayout = linearLayout;
    this.linearLayout2 = linearLayout2;
    this.privacyPolicyLinkAboutScreenText = privacyPolicyLinkAboutScreenText;
    this.termsOfUseLinkAboutScreenText = termsOfUseLinkAboutScreenText;
    this.textView3 = textView3;
    this.toolbar = toolbar;
    // Links the included toolbar binding to this one, so its binding passes and lifecycle follow
    // this binding's.
    setContainedBinding(this.toolbar);
  }

  public abstract void setMenuM(@Nullable MenuModel menuM);

  @Nullable
  public MenuModel getMenuM() {
    return mMenuM;
  }

  public abstract void setMainM(@Nullable MainModel mainM);

  @Nullable
  public MainModel getMainM() {
    return mMainM;
  }

  public abstract void setMainVM(@Nullable MainViewModel mainVM);

  @Nullable
  public MainViewModel getMainVM() {
    return mMainVM;
  }

  @NonNull
  public static FragmentMain4AboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default binding component from DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMain4AboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the about layout into root, attaching it only when attachToRoot is true, and
    // returns its binding.
    return ViewDataBinding.<FragmentMain4AboutBinding>inflateInternal(inflater, R.layout.fragment_main_4_about, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMain4AboutBinding inflate(@NonNull LayoutInflater inflater) {
    // Parentless shortcut: the view is created with no container and is not attached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMain4AboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes null and false, so the caller must add the returned root view to a container itself.
    return ViewDataBinding.<FragmentMain4AboutBinding>inflateInternal(inflater, R.layout.fragment_main_4_about, null, false, component);
  }

  public static FragmentMain4AboutBinding bind(@NonNull View view) {
    // Binds an already inflated view using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMain4AboutBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from fragment_main_4_about.
    return (FragmentMain4AboutBinding)bind(component, view, R.layout.fragment_main_4_about);
  }
}
