package co.oblatia.lifestyle.core.ctx;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import co.oblatia.lifestyle.activities.MainActivity;
import co.oblatia.lifestyle.activities.StartActivity;
import co.oblatia.lifestyle.core.util.Log;

/**
 * Keeps the route (and optional intermediate route) to follow once StartActivity is reached.
 */
public class Router {

    /**
     * Log tag used by reset and followRoute.
     */
    public static String TAG = "Router";
    /**
     * Intent started by followRoute. reset() restores it to defaultRoute.
     */
    private Intent routeTo = null;
    /**
     * Started by followRoute only when routeTo is null.
     */
    private Intent routeVia = null;
    public final Intent defaultRoute;

    Router(Context context) {
        this.defaultRoute = MainActivity.getIntent(context);
        // Needs defaultRoute assigned first, since reset() copies it into routeTo.
        reset();
    }

    public void restart(Context context) {
        // Starts StartActivity without changing the stored route.
        context.startActivity(getBaseIntent(context));
    }

    public void reset() {
        Log.d(TAG, "reset");
        routeTo = defaultRoute;
        routeVia = null;
    }


    public Intent getBaseIntent(Context context) {
        Intent ret = new Intent(context, StartActivity.class)
                .putExtra("splash", false);
        // A non-Activity context cannot start an activity without NEW_TASK. CLEAR_TASK then drops
        // the existing task. Launches from an Activity stay out of recents instead.
        ret.addFlags((context instanceof Activity ? Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS : Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK) | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return ret;
    }

    /**
     * Reroute to the configured route, falling back to the default route if none is set.
     *
     * @param context - for call
     */
    public void reRoute(Context context) {
        if (routeTo == null) {
            routeTo = defaultRoute;
        }
        // Follows the stored via route as is, which may be null.
        reRoute(context, routeTo, routeVia);
    }

    /**
     * Reroute to the given route without an intermediate route.
     * @param context - for call
     */
    public void reRoute(Context context, Intent to) {
        reRoute(context, to, null);
    }

    /**
     * Uses the default route as via
     *
     * @param context    - for call
     * @param to         - reRoute to
     * @param viaDefault - use default route as via
     */
    public void reRoute(Context context, Intent to, boolean viaDefault) {
        reRoute(context, to, viaDefault ? defaultRoute : null);
    }

    /**
     * Stores the route and the intermediate route, then starts StartActivity.
     *
     * @param context  - for call
     * @param to       - reRoute to
     * @param viaRoute - intermediate route
     */
    public void reRoute(Context context, Intent to, Intent viaRoute) {
        this.routeTo = to;
        this.routeVia = viaRoute;
        // followRoute reads back the route stored here.
        context.startActivity(getBaseIntent(context));
    }

    /**
     * Follow the route that we have configured.
     */
    public void followRoute(Context context) {
        Log.d(TAG, "followRoute");
        Intent startActivity;
        if (this.routeTo != null) {
            startActivity = this.routeTo;
        } else {
            startActivity = this.routeVia;
        }
        // Reset before starting, so a route is used only once. The next followRoute opens
        // defaultRoute.
        reset();
        Log.d(TAG, "start activity " + startActivity);
        context.startActivity(startActivity);
    }

    /**
     * Reroute to the base StartActivity intent.
     *
     * @param context
     */
    public void gotoDefault(Context context) {
        // The route itself is the StartActivity intent, so following it opens StartActivity again.
        reRoute(context, getBaseIntent(context));
    }
}
