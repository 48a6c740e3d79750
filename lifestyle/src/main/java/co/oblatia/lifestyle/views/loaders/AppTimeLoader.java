/*
 * Shows the app with the highest usage count for a period, leaving out home-screen and system
 * apps, as an icon, the count and a formatted caption. load runs on the worker thread: it asks the
 * fact manager for the single top app, resolves it to an App and preloads its icon into fields.
 * setValue later copies those fields into the three views. The returned hash lets the base class
 * skip redrawing when neither the app nor its count has changed.
 */
package co.oblatia.lifestyle.views.loaders;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import co.oblatia.lifestyle.R;
import co.oblatia.lifestyle.core.app.App;
import co.oblatia.lifestyle.core.app.AppGroup;
import co.oblatia.lifestyle.core.app.AppImageLoader;
import co.oblatia.lifestyle.core.habitlab.fact.FactPeriod;
import co.oblatia.lifestyle.core.habitlab.fact.KeyValueFact;

import java.util.ArrayList;
import java.util.List;

public class AppTimeLoader extends InfoSnippetLoader {

    private long appCount;
    private App mostUsedApp;
    private ImageView image;
    private TextView number;
    private TextView name;
    private Drawable appIcon;

    public AppTimeLoader(View parent, int mainViewRes, int loadingViewRes, int imageRes, int numberRes, int textRes) {
        super(parent, mainViewRes, loadingViewRes);

        image = (ImageView) parent.findViewById(imageRes);
        number = (TextView) parent.findViewById(numberRes);
        name = (TextView) parent.findViewById(textRes);
    }

    @Override
    protected int load(FactPeriod factPeriod) {
        AppImageLoader appImageLoader = new AppImageLoader(ctx);

        // Home and system package names go into one exclusion list, so launchers and system
        // packages are never reported as the most used app.
        List<String> excludedPackages = AppGroup.getHomeApps(ctx).getPackageNames();
        excludedPackages.addAll(AppGroup.getSystemApps(ctx).getPackageNames());

        List<KeyValueFact<String, Long>> appsList = fm.getTopAppsCount(factPeriod, excludedPackages, 1);

        // When no app qualifies, this app's own package with a count of 1 is added, so index 0
        // always exists below.
        if (appsList == null || appsList.isEmpty() ) {
            if (appsList == null) {
                appsList = new ArrayList<>();
            }
            //add at least this app to the empty list
            appsList.add(new KeyValueFact(ctx.getPackageName(), 1L));
        }

        KeyValueFact<String, Long> appTimePair = appsList.get(0);
        mostUsedApp = App.createFromPackageName(appTimePair.key);
        // createFromPackageName may return null; then the count and icon are not updated, the hash
        // is 0 and setValue draws nothing.
        if (mostUsedApp != null) {
            // The count and package name feed the returned hash: a count of 5 gives 65 plus the
            // package name's hashCode, truncated to int, so a change in either normally causes a
            // redraw.
            appCount = appTimePair.value;
            appIcon = appImageLoader.getDrawable(mostUsedApp.pkg);
        }

        //return a calculated hash if we have an app, 0 otherwise
        return (mostUsedApp != null) ? (int) (13L * appCount + mostUsedApp.pkg.hashCode()) : 0;
    }

    @Override
    protected void setValue() {
        if (mostUsedApp != null) {
            image.setImageDrawable(appIcon);
            number.setText(Long.toString(appCount));
            // The caption resource is a format string that takes the app title.
            name.setText(String.format(ctx.getString(R.string.fact_app_used_count), mostUsedApp.title));
        }
    }
}
