/*
 * Keeps the activity's two models for as long as this ViewModel lives. A static binding adapter
 * loads the bound url into a WebView.
 */
package co.oblatia.kit.activities.webview;

import android.app.Application;
import android.webkit.WebView;

import androidx.databinding.BindingAdapter;
import androidx.lifecycle.AndroidViewModel;

import co.oblatia.kit.activities.MenuModel;

public class WebviewViewModel extends AndroidViewModel {
    String TAG = "webVM";
    private WebviewModel webviewModel;
    private MenuModel menuModel;

    public WebviewViewModel(Application application) {
        super(application);
    }

    public WebviewModel getWebviewModel() {
        return webviewModel;
    }

    /**
     * Nothing here creates the models, so both getters return null until the activity calls these
     * setters.
     */
    public void setWebviewModel(WebviewModel webViewModel) { this.webviewModel = webViewModel; }

    public MenuModel getMenuModel() {
        return menuModel;
    }

    public void setMenuModel(MenuModel menuModel) { this.menuModel = menuModel; }

    @BindingAdapter("app:url")
    public static void loadUrl(WebView webView, String url) {
        // The bound url is null until a known id is set, so this check stops the WebView from
        // loading a null or empty address.
        if (url != null && !url.isEmpty()) {
            webView.loadUrl(url);
        }
    }
}
