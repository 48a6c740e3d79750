/*
 * Declares the typed view holder for activity_web_view_new. It holds references to the root
 * ConstraintLayout, the included toolbar binding and the WebView. It also declares three bindable
 * variables (a menu model, a web view model and a web view view model) whose setters a concrete
 * subclass implements. Instances come from the inflate and bind factories, which delegate to
 * ViewDataBinding with this layout's resource id.
 */
package co.oblatia.kit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import co.oblatia.kit.R;
import co.oblatia.kit.activities.MenuModel;
import co.oblatia.kit.activities.webview.WebviewModel;
import co.oblatia.kit.activities.webview.WebviewViewModel;

public abstract class ActivityWebViewNewBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout parentLayout;

  @NonNull
  public final ToolbarBackBinding toolbar;

  @NonNull
  public final WebView webView;

  /**
   * Protected so the subclass's setters can assign them; the getters below return null until then.
   */
  @Bindable
  protected MenuModel mMenuM;

  @Bindable
  protected WebviewModel mWvM;

  @Bindable
  protected WebviewViewModel mWvVM;

  protected ActivityWebViewNewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout parentLayout, ToolbarBackBinding toolbar, WebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.parentLayout = parentLayout;
    this.toolbar = toolbar;
    // Makes this binding the toolbar binding's container, so the toolbar's rebind requests pass
    // through it.
    setContainedBinding(this.toolbar);
    this.webView = webView;
  }

  public abstract void setMenuM(@Nullable MenuModel menuM);

  @Nullable
  public MenuModel getMenuM() {
    return mMenuM;
  }

  public abstract void setWvM(@Nullable WebviewModel wvM);

  @Nullable
  public WebviewModel getWvM() {
    return mWvM;
  }

  public abstract void setWvVM(@Nullable WebviewViewModel wvVM);

  @Nullable
  public WebviewViewModel getWvVM() {
    return mWvVM;
  }

  @NonNull
  public static ActivityWebViewNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityWebViewNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityWebViewNewBinding>inflateInternal(inflater, R.layout.activity_web_view_new, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityWebViewNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityWebViewNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and attachToRoot false, the inflated root comes back unattached.
    return ViewDataBinding.<ActivityWebViewNewBinding>inflateInternal(inflater, R.layout.activity_web_view_new, null, false, component);
  }

  public static ActivityWebViewNewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityWebViewNewBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from activity_web_view_new.
    return (ActivityWebViewNewBinding)bind(component, view, R.layout.activity_web_view_new);
  }
}
