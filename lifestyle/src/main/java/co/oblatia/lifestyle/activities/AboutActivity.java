/*
 * Shows the about screen. It fills the app version into the about text, makes the FAQ text's links
 * tappable, and opens the terms and privacy pages through ACTION_VIEW intents. On each resume it
 * logs the screen and decides whether the stories banner stays shown, based on connectivity and a
 * fixed deadline. The public View-taking methods handle dialing the hotline, routing to feedback,
 * and the banner's close, open and web-close buttons.
 */
package co.oblatia.lifestyle.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import co.oblatia.lifestyle.R;
import co.oblatia.lifestyle.activities.base.BaseActivity;
import co.oblatia.lifestyle.core.ctx.GlobalContext;
import co.oblatia.lifestyle.core.ctx.PhoneState;
import co.oblatia.lifestyle.core.other.analytics.AnalyticsFactory;

public class AboutActivity extends BaseActivity {

    /**
     * Epoch milliseconds, compared with System.currentTimeMillis(); once the clock passes this
     * value, the banner is hidden on every resume.
     */
    public static final long STORIES_CONTEST_END_DATE = 1442354400000L;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        setToolbar(R.id.toolbar, R.string.activity_about_title);

        TextView aboutContent = (TextView) findViewById(R.id.aboutContent);
        // The about_content string needs a format placeholder for the version; appVersion supplies
        // an empty string if the lookup fails.
        aboutContent.setText(String.format(getString(R.string.about_content), appVersion()));

        TextView aboutFaqContent = (TextView) findViewById(R.id.about_faq_content);
        // Without this movement method, links inside the text would not respond to taps.
        aboutFaqContent.setMovementMethod(LinkMovementMethod.getInstance());
        aboutFaqContent.setText(getString(R.string.about_faq_content));

        View tos = findViewById(R.id.link_tos);
        tos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri uri =  Uri.parse("https://vendor.example/terms");
                Intent openLink = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(openLink);
            }
        });

        View privacy = findViewById(R.id.link_privacy);
        privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri uri =  Uri.parse("https://vendor.example/privacy");
                Intent openLink = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(openLink);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsFactory.getAnalytics().enterScreen("About");

        // True while the phone has no network connection.
        final boolean notUsingNetwork = PhoneState.getBit(PhoneState.Event.NoNetConnectivity);

        // The banner stays visible only while online and before the contest ends
        if (!notUsingNetwork && (System.currentTimeMillis() <= STORIES_CONTEST_END_DATE)) {
            AnalyticsFactory.getAnalytics().customEvent("stories-block", "shown", "");
        } else {
            // Each branch records an analytics event, so every resume logs exactly one of "shown"
            // or "hidden".
            findViewById(R.id.block_banner).setVisibility(View.GONE);
            AnalyticsFactory.getAnalytics().customEvent("stories-block", "hidden", "");
        }

    }

    /**
     * A NameNotFoundException is ignored, leaving the empty default as the result.
     */
    private String appVersion() {
        String versionName = "";
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionName;
    }

    /**
     * ACTION_DIAL only fills the dialer with the number; the user still has to place the call.
     */
    public void onClickHotlineCall(View view) {
        final Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + getString(R.string.about_hotline_number_fordialer)));
        startActivity(intent);
    }


    public void onClickFeedback(View view) {
        // Goes through the global router rather than calling startActivity directly.
        GlobalContext.getCtx().router.reRoute(this, new Intent(this, FeedbackActivity.class));
    }

    /**
     * One handler serves three views, chosen by id. Opening the message reveals the web view and
     * its close button; web-close hides both again but leaves the banner itself in place.
     */
    public void clickStoriesBanner (View view) {
        switch (view.getId()) {
            case R.id.block_banner_close:
                AnalyticsFactory.getAnalytics().customEvent("stories-block", "close", "");
                findViewById(R.id.block_banner).setVisibility(View.GONE);
                break;
            case R.id.block_banner_message:
                AnalyticsFactory.getAnalytics().customEvent("stories-block", "open-web", "");
                WebView v = (WebView) findViewById(R.id.block_banner_webview);
                v.setVisibility(View.VISIBLE);
                v.loadUrl("http://vendor.example/stories-contest");
                findViewById(R.id.block_banner_webview_close).setVisibility(View.VISIBLE);
                break;
            case R.id.block_banner_webview_close:
                AnalyticsFactory.getAnalytics().customEvent("stories-block", "close-web", "");
                findViewById(R.id.block_banner_webview_close).setVisibility(View.GONE);
                findViewById(R.id.block_banner_webview).setVisibility(View.GONE);
                break;
        }

    }

}
