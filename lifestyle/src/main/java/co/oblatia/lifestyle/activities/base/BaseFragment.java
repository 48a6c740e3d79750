/*
 * Gives the app's fragments the app font on their views and reports each resume as an analytics
 * screen named by the fragment's simple class name. The static forms carry the work, so fragments
 * that extend another base class can call them from their own callbacks.
 */
package co.oblatia.lifestyle.activities.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import co.oblatia.lifestyle.core.other.analytics.AnalyticsFactory;
import co.oblatia.lifestyle.core.util.FontType;

/**
 * Base of the app's fragments: their views get the app's font, and each visit counts as a screen
 * for analytics. Fragments of other bases use the static forms.
 */
public abstract class BaseFragment extends Fragment {

    public static void onViewCreated(View view) {
        FontType.replaceFont(view);
    }

    public static void onResume(Fragment fragment) {
        // The screen name is the simple class name, e.g. "AppsDetailsFragment"; it runs on every
        // resume, so coming back to a fragment counts as a new visit.
        AnalyticsFactory.getAnalytics().enterScreen(fragment.getClass().getSimpleName());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewCreated(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        onResume(this);
    }
}
