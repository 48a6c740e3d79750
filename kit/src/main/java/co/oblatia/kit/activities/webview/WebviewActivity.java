/*
 * Shows a titled web page on screen. It reads a string resource id from the launching intent, then
 * builds a fresh WebviewModel and MenuModel, stores them in the WebviewViewModel and hands all
 * three to the data binding. The same id sets the menu title and picks the page url.
 */
package co.oblatia.kit.activities.webview;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProviders;

import co.oblatia.kit.R;
import co.oblatia.kit.activities.MenuModel;
import co.oblatia.kit.databinding.ActivityWebViewNewBinding;

public class WebviewActivity extends AppCompatActivity {

    WebviewViewModel webviewVM;
    WebviewModel webviewM;
    MenuModel menuM;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityWebViewNewBinding binding =  DataBindingUtil.setContentView(this, R.layout.activity_web_view_new);

        webviewVM = ViewModelProviders.of(this).get(WebviewViewModel.class);
        // Stays null if getExtras() returns null, because the resulting exception is caught and
        // only printed.
        Integer tittle = null;
        try {
            Bundle extras = getIntent().getExtras();
            // -1 is the fallback when the extra is absent, so a missing key and a null bundle both
            // end in the skip below.
            tittle = extras.getInt("WEBVIEW_TITTLE", -1);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Without a valid id nothing is bound, so the layout shows with no model, no title and no
        // page.
        if(tittle != null && tittle != -1) {
            webviewM = new WebviewModel();
            menuM = new MenuModel();
            webviewVM.setWebviewModel(webviewM);
            webviewVM.setMenuModel(menuM);

            binding.setWvVM(webviewVM);
            binding.setWvM(webviewVM.getWebviewModel());
            binding.setMenuM(webviewVM.getMenuModel());
            menuM.setClickBack(v -> finish());
            // tittle is treated as a string resource id; getString would throw if it named no
            // string.
            menuM.setTittle(getString(tittle));
            // Enabling JS in WEbview
            binding.webView.getSettings().setJavaScriptEnabled(true);
            // The id is one of the WebviewModel cases, e.g. R.string.faq_webview_title, or setUrl
            // leaves the url null and nothing loads.
            webviewVM.getWebviewModel().setUrl(tittle);
        }
    }
}
