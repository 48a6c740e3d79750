/*
 * Entry activity that shows a splash screen and then hands control to the global router. onCreate
 * hides the sponsor view unless the locale country code is "CH", initializes the API user, and
 * refreshes the campaign list, fetching details for the next campaign when one exists. onResume
 * checks translations and decides whether to skip the two-second delay: when the "splash" extra is
 * false, when a profile is active, or when the intent carries a "screen:" URI. It shows a toast
 * after a crash restart, then posts runAfterSplash, which calls afterSplash.
 */
package co.oblatia.lifestyle.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import co.oblatia.lifestyle.R;
import co.oblatia.lifestyle.core.api2.Api;
import co.oblatia.lifestyle.core.api2.CampaignManager;
import co.oblatia.lifestyle.core.api2.models.Campaign;
import co.oblatia.lifestyle.core.ctx.GlobalContext;
import co.oblatia.lifestyle.core.localization.TranslationsManager;
import co.oblatia.lifestyle.core.profile.ProfileProvider;
import co.oblatia.lifestyle.core.util.Log;

import java.util.Locale;

public class StartActivity extends AppCompatActivity {

    /**
     * Splash duration in milliseconds, passed to postDelayed.
     */
    private static final int SPLASH_DELAY = 2000;
    public static final String TAG = "StartActivity";
    private static final String SCREEN_SCHEMA = "screen";
    private Runnable runAfterSplash = new Runnable() {
        @Override
        public void run() {
            afterSplash();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");

        setContentView(R.layout.activity_start);
        if (!Locale.getDefault().getCountry().equals("CH")) {
            findViewById(R.id.splash_sponsored).setVisibility(View.INVISIBLE);
        }

        Api.initUser(this);

        final StartActivity activity = this;
        // The listener fetches details only for the campaign returned by getNextCampaign, and only
        // when it isn't null.
        CampaignManager.refreshCampaignList(this, new CampaignManager.Listener() {
            @Override
            public void onListRefreshed(Campaign[] result) {
                Campaign campaign = CampaignManager.getNextCampaign((Context) activity);
                if (campaign != null) {
                    CampaignManager.getCampaignDetails((Context) activity, campaign.id, null);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");

        TranslationsManager.check(StartActivity.this);

        final Intent intent = getIntent();

        //If there is an intent with false splash extra, continue directly to next activity
        boolean skipSplash = intent.getBooleanExtra("splash", true) == false;

        //If we have some profile active, don't show splash screen - just continue
        if (ProfileProvider.isProfileActive())
            skipSplash = true;

        if (intent != null) {
            // After a crash restart, the toast is shown and the route is posted as usual.
            if (intent.getBooleanExtra("crash", false)) {
                Toast.makeText(this, R.string.crashHandler_backfromdeath, Toast.LENGTH_LONG).show();
            }

            Uri uri = intent.getData();
            // A URI such as "screen:name" counts as a direct screen request, so the splash is
            // skipped.
            if (uri != null && SCREEN_SCHEMA.equals(uri.getScheme())) {
                String screenName = uri.getSchemeSpecificPart();
                if (screenName != null)
                    skipSplash = true;
            }
        }

        //Display the splash screen for a brief moment
        findViewById(R.id.splash_logo).postDelayed(runAfterSplash, skipSplash ? 0 : SPLASH_DELAY);
    }

    protected void afterSplash() {
        // The router, not this activity, decides which screen follows the splash.
        GlobalContext.getCtx().router.followRoute(this);
    }
}
