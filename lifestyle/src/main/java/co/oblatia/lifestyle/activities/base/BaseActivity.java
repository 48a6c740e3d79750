/*
 * Base for the app's standard screens. On create it locks portrait orientation when the
 * portrait_only resource flag is set. Each start reports screen-on and user activity to PhoneState
 * and replaces fonts, and each resume checks translations and logs the screen to analytics.
 * Leaving the app schedules an image-cache cleanup five seconds later in onUserLeaveHint; any user
 * interaction or regained window focus cancels it, and onStop cleans at once. The setToolbar
 * methods find a Toolbar by id, install it as the support action bar and enable the up button,
 * which onOptionsItemSelected turns into onBackPressed.
 */
package co.oblatia.lifestyle.activities.base;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import co.oblatia.lifestyle.R;
import co.oblatia.lifestyle.core.app.AppImageLoader;
import co.oblatia.lifestyle.core.contact.ContactImageLoader;
import co.oblatia.lifestyle.core.ctx.PhoneState;
import co.oblatia.lifestyle.core.localization.TranslationsManager;
import co.oblatia.lifestyle.core.managers.PermissionManager;
import co.oblatia.lifestyle.core.other.analytics.AnalyticsFactory;
import co.oblatia.lifestyle.core.util.FontType;
import co.oblatia.lifestyle.core.util.Log;
import co.oblatia.lifestyle.core.util.Util;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Implementazione base per standard activity
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Set by setToolbar; stays null if it is never called or the id is not in the layout.
     */
    protected Toolbar toolbar;

    // indica se l'app è stata avviata
    private static boolean started = false;

    /**
     * Pending delayed cleanup. It is non-null only between scheduling in onUserLeaveHint and
     * either its run or a cancel, and that is what keeps a second one from being scheduled.
     */
    private ScheduledFuture<?> cleanUpFuture;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Subclasses get permission results routed to PermissionManager together with this
        // activity rather than handling them themselves.
        PermissionManager.handleRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Both events are sent on every start, so coming back to any screen marks the phone as in
        // use.
        PhoneState.onEvent(PhoneState.Event.ScreenOn);
        PhoneState.onEvent(PhoneState.Event.UserActive);
        FontType.replaceFont(this);

        // rileva l'avvio (la prima volta)
        if (!started) {
            // started is static, so this event fires once per process, on the first screen start,
            // not once per activity.
            AnalyticsFactory.getAnalytics().customEvent("general", "app-status", "ui-start");
            started = true;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested in onCreate, before content is shown; when the flag is false the orientation
        // is left to the manifest and system.
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so a screen shown again after a language change is checked again.
        TranslationsManager.check(this);
        AnalyticsFactory.getAnalytics().startActivity(this, null);
    }

    /**
     * Overload taking a View so a layout click handler can trigger back navigation.
     */
    public void onBackPressed(View v) {
        onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Log.d("BaseActivity", "onOptionsItemSelected " + item);
        switch (item.getItemId()) {
            case android.R.id.home:
                Log.d("BaseActivity", "onOptionsItemSelected home");
                // Home, the up arrow enabled by setToolbar, acts as back; the item still goes to
                // super and its result is returned, so this method does not itself report the item
                // as consumed.
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.v("Application", "onStop");
        // Caches are dropped on every stop, including moves between this app's own screens.
        ContactImageLoader.clean();
        AppImageLoader.clean();
        System.gc();
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        Log.v("Application", "onUserLeaveHint");
        // At most one cleanup is pending; repeated leave hints within the five seconds do not push
        // the delay back.
        if (cleanUpFuture == null) {
            cleanUpFuture = Util.getScheduledExecutorService().schedule(new Runnable() {
                @Override
                public void run() {
                    Log.v("Application", "cleanup future running");
                    ContactImageLoader.clean();
                    AppImageLoader.clean();
                    System.gc();
                    // Reset so a later leave hint can schedule again.
                    cleanUpFuture = null;
                }
            }, 5, TimeUnit.SECONDS);
            Log.v("Application", "cleanup future scheduled");
        }
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        Log.v("Application", "onUserInteraction");
        // cancella l'operazione di clean programmata
        if (cleanUpFuture != null) {
            Log.v("Application", "cleanup future cancelled");
            // cancel(false) stops only a cleanup still waiting; one already running is allowed to
            // finish.
            cleanUpFuture.cancel(false);
            cleanUpFuture = null;
        }
    }
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Log.v("Application", "has focus: " + hasFocus);
        // se riceve il focus...
        if (hasFocus) {
            // cancella l'operazione di clean programmata
            if (cleanUpFuture != null) {
                Log.v("Application", "cleanup future cancelled");
                cleanUpFuture.cancel(false);
                cleanUpFuture = null;
            }
        }

    }

    /**
     * Configura la toolbar standard
     */
    protected void setToolbar(int viewId, Integer titleStringId) {
        setToolbar(viewId, titleStringId, null);
    }

    /**
     * Does nothing when viewId is not found. A null titleStringId sets an empty title rather than
     * leaving the activity label.
     */
    protected void setToolbar(int viewId, Integer titleStringId, Integer drawableId) {
        toolbar = (Toolbar) findViewById(viewId);
        if (toolbar != null) {
            if (titleStringId != null) {
                toolbar.setTitle(titleStringId);
            } else {
                toolbar.setTitle("");
            }
            if (drawableId != null) {
                toolbar.setNavigationIcon(drawableId);
            }
            // The up button is enabled on the action bar installed here, so this call has to come
            // first.
            setSupportActionBar(toolbar);
            setToolbarUpEnabled(true);
        }
    }

    /**
     * Abilita/disabilita il pulsante "up"
     */
    protected void setToolbarUpEnabled(boolean enabled) {
        // No-op when there is no support action bar, e.g. setToolbar was never called or its view
        // was missing.
        ActionBar b = getSupportActionBar();
        if (b != null) {
            b.setDisplayHomeAsUpEnabled(enabled);
        }
    }

    /**
     * Setta il titolo nella toolbar standard
     */
    protected void setToolbarTitle(int titleResId) {
        ActionBar b = getSupportActionBar();
        if (b != null) {
            b.setTitle(titleResId);
        }
    }

    /**
     * Setta il titolo nella toolbar standard
     */
    protected void setToolbarTitle(String title) {
        ActionBar b = getSupportActionBar();
        if (b != null) {
            b.setTitle(title);
        }
    }

    /**
     * Setta il colore della toolbar
     */
    protected void setToolbarColor(@ColorRes int resId) {
        // Looks up the fixed R.id.toolbar, not the toolbar field, so it ignores whatever viewId
        // was given to setToolbar.
        Toolbar t = (Toolbar)findViewById(R.id.toolbar);
        if (t != null) {
            t.setBackgroundColor(ContextCompat.getColor(this, resId));
        }
    }
}
