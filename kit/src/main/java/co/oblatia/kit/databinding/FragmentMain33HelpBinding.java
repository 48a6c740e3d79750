/*
 * Declares the typed binding for the help screen layout. Its final fields expose the root layout,
 * the send button, the message edit box, the embedded back-toolbar binding and the prompt text,
 * and three bindable slots hold the menu model, main view model and main model. Instances come
 * only from the static inflate and bind factories, which hand the layout resource to the data
 * binding runtime. The concrete subclass fills the view fields through the constructor and
 * implements the setters that store the models.
 */
package co.oblatia.kit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import co.oblatia.kit.R;
import co.oblatia.kit.activities.MenuModel;
import co.oblatia.kit.activities.main.MainModel;
import co.oblatia.kit.activities.main.MainViewModel;

public abstract class FragmentMain33HelpBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout parentLayout;

  @NonNull
  public final Button sendhelpMessageBtn;

  @NonNull
  public final EditText textAreahelpMessage;

  @NonNull
  public final ToolbarBackBinding toolbar;

  @NonNull
  public final TextView typeMessageText;

  /**
   * The bindable model slots are protected so the implementing subclass can assign them in its
   * setters; the getters below just read them back and return null until a setter has run.
   */
  @Bindable
  protected MenuModel mMenuM;

  @Bindable
  protected MainViewModel mMainVM;

  @Bindable
  protected MainModel mMainM;

  protected FragmentMain33HelpBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout parentLayout, Button sendhelpMessageBtn, EditText textAreahelpMessage,
      ToolbarBackBinding toolbar, TextView typeMessageText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.parentLayout = parentLayout;
    this.sendhelpMessageBtn = sendhelpMessageBtn;
    this.textAreahelpMessage = textAreahelpMessage;
    this.toolbar = toolbar;
    // Registers the included toolbar binding as a child of this one, so its binding passes and
    // lifecycle follow this binding's.
    setContainedBinding(this.toolbar);
    this.typeMessageText = typeMessageText;
  }

  public abstract void setMainM(@Nullable MainModel mainM);

  @Nullable
  public MenuModel getMenuM() {
    return mMenuM;
  }

  public abstract void setMainVM(@Nullable MainViewModel mainVM);

  @Nullable
  public MainViewModel getMainVM() {
    return mMainVM;
  }

  public abstract void setMenuM(@Nullable MenuModel menuM);

  @Nullable
  public MainModel getMainM() {
    return mMainM;
  }

  @NonNull
  public static FragmentMain33HelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument overload, using the app's default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMain33HelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates fragment_main_3_3_help into root, attaching it only when attachToRoot is true, and
    // returns the binding built for it.
    return ViewDataBinding.<FragmentMain33HelpBinding>inflateInternal(inflater, R.layout.fragment_main_3_3_help, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMain33HelpBinding inflate(@NonNull LayoutInflater inflater) {
    // Parentless shortcut: the view is created with no container and is not attached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMain33HelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes null and false, so the caller must add the returned root view to a container itself.
    return ViewDataBinding.<FragmentMain33HelpBinding>inflateInternal(inflater, R.layout.fragment_main_3_3_help, null, false, component);
  }

  public static FragmentMain33HelpBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMain33HelpBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from fragment_main_3_3_help.
    return (FragmentMain33HelpBinding)bind(component, view, R.layout.fragment_main_3_3_help);
  }
}
