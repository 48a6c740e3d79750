/*
 * Checks the app's first screens under Robolectric. On a fresh install the splash leads to
 * onboarding; its skip button jumps to the last page, where the get-started button opens login
 * with a LoginFragment. With SKIP_ONBOARDING in the shared preferences, the splash opens login
 * directly. afterSplash is the step both tests share.
 */
package co.oblatia.kit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import co.oblatia.kit.activities.OfftimeApp;
import co.oblatia.kit.activities.login.LoginActivity;
import co.oblatia.kit.activities.login.fragments.LoginFragment;
import co.oblatia.kit.activities.onBoarding.OnBoardingActivity;
import co.oblatia.kit.activities.splashScreen.SplashScreenActivity;
import co.oblatia.kit.utils.AppSafePreferences;

/** The start path: splash, onboarding, login, as a fresh install and with SKIP_ONBOARDING set. */
@RunWith(RobolectricTestRunner.class)
public class StartPathTest {

    @Before
    public void startBackend() throws Exception {
        // Runs before every test because get sets kit.host and the sign-in screen for each sandbox
        // on every call, while the backend itself is started only once.
        TestBackend.get();
    }

    /** Starts the launcher and runs the looper past the splash delay; gives the activity it opens. */
    static Intent afterSplash() {
        // The splash is built by class, not through the launch intent. The 2100 ms on the looper
        // lets its delayed navigation fire, and getNextStartedActivity returns null if nothing was
        // started.
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void freshInstallOnboardsThenGetStartedOpensTheLoginPage() throws InterruptedException {
        // the start's own work: the database opens on its schema, the three background jobs are scheduled
        assertTrue(OfftimeApp.get().getDB().getOpenHelper().getWritableDatabase().isOpen());
        // Three is the number of job requests the app has scheduled by this point. Adding or
        // removing a scheduled job fails this assertion.
        assertEquals(3, OfftimeApp.get().getJobManager().getAllJobRequests().size());

        Intent next = afterSplash();
        assertEquals(OnBoardingActivity.class.getName(), next.getComponent().getClassName());

        OnBoardingActivity onBoarding = Robolectric.buildActivity(OnBoardingActivity.class, next).setup().get();
        // the onboarding fetches the app token from the backend and keeps it in the safe preferences
        TestBackend.await(() -> AppSafePreferences.getTokenApp() != null);
        ViewPager pager = onBoarding.findViewById(R.id.pager);
        // The pager has four pages, so skipping lands on index 3, the last one, where the
        // get-started button is visible.
        assertEquals(4, pager.getAdapter().getCount());
        onBoarding.findViewById(R.id.tvSkip).performClick();
        // idle runs the page change posted by the click before the current item is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, pager.getCurrentItem());
        View getStarted = onBoarding.findViewById(R.id.getStartedBtn);
        assertEquals(View.VISIBLE, getStarted.getVisibility());

        getStarted.performClick();
        Intent login = shadowOf(onBoarding).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        LoginActivity loginActivity = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        assertTrue(loginActivity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof LoginFragment);
    }

    @Test
    public void skipOnboardingGoesStraightToLogin() {
        // commit writes synchronously, so the flag is in place before the splash reads it.
        OfftimeApp.get().getSP().edit().putBoolean("SKIP_ONBOARDING", true).commit();
        Intent next = afterSplash();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
