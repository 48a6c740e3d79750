/*
 * Turns a string resource id into a fixed page url and tells the data binding that the url
 * changed.
 */
package co.oblatia.kit.activities.webview;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import co.oblatia.kit.BR;
import co.oblatia.kit.R;

public class WebviewModel extends BaseObservable {
    private String TAG = "WebviewModel";
    private String url;

    @Bindable
    public String getUrl() {
        return url;
    }

    public void setUrl(Integer tittle) {
        // The switch unboxes tittle, so a null Integer here throws a NullPointerException.
        switch (tittle) {
            case R.string.privacy_policy_webview_title :
                url = "https://app-site.example/privacy/";
                break;

            case R.string.terms_of_use_webview_title :
                url = "https://app-site.example/terms/";
                break;

            case R.string.release_notes_webview_tittle :
                url = "https://app-site.example/release-notes-android.php?lang=";
                break;
            case R.string.faq_webview_title:
                url = "https://app-site.example/faq-android.php?lang=";
                break;
            default:
                // An unknown id keeps the previous url, or null on first call, and sends no change
                // notice to bound views.
                return;
        }
        // BR.url tells observers that getUrl has changed, so bound views read the new value.
        notifyPropertyChanged(BR.url);
    }
}
