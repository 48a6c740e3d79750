/*
 * Shared harness for the kit's Robolectric tests. get starts one KitBackend for the whole run and,
 * on every call, points kit.host at it and installs the Google sign-in screen. await, tap and type
 * drive the main looper and the views the way a user would. openLogin, register and
 * registerAndLogIn chain those steps into the account flows other tests start from. The backend
 * outlives each sandbox, while store is replaced by every openLogin, so storeCalls reads the
 * current test's store.
 */
package co.oblatia.kit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.test.platform.app.InstrumentationRegistry;

import co.oblatia.kit.activities.OfftimeApp;
import co.oblatia.kit.activities.login.LoginActivity;
import co.oblatia.kit.activities.main.MainActivity;
import co.oblatia.kit.activities.main.MainModel;
import co.oblatia.kit.activities.main.MainViewModel;
import co.oblatia.kit.activities.splashScreen.SplashScreenActivity;
import co.oblatia.stubs.googlesignin.GoogleSignInScreen;
import co.oblatia.stubs.kitbackend.KitBackend;
import co.oblatia.stubs.store.PlayStore;

import com.squareup.picasso.PicassoProvider;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The backend stand-in for the tests (started once on a free loopback port, kit.host pointing
 * WS_Constants.getHost() at it), Google's sign-in screen answered by its stand-in, the host's
 * store, and the steps a person takes on the account screens.
 */
public final class TestBackend {

    /**
     * Started lazily by get and kept for the whole run. get's synchronized guards the null check,
     * so only one backend is ever started.
     */
    private static KitBackend backend;

    /** The host's store (stubs/store), installed by openLogin for the test that runs. */
    public static PlayStore store;

    private TestBackend() {
    }

    public static synchronized KitBackend get() throws Exception {
        if (backend == null) {
            // Retrofit hands its answers to the main thread where it sees Android's VM name, as
            // on a device; under the JVM it would answer on OkHttp's threads
            String vm = System.getProperty("java.vm.name");
            // The VM name is changed only while retrofit2.Platform is loaded and initialized,
            // since Class.forName with true runs its static initialization now. The real name is
            // restored right after, so later code sees the JVM's value.
            System.setProperty("java.vm.name", "Dalvik");
            Class.forName("retrofit2.Platform", true, TestBackend.class.getClassLoader());
            System.setProperty("java.vm.name", vm);
            backend = KitBackend.start();
        }
        // each Robolectric sandbox (a test with its own shadows) has its own stand-in
        System.setProperty("kit.host", backend.getHost());
        // each test's host has its own Instrumentation, where the sign-in screen's stand-in answers
        GoogleSignInScreen.install(InstrumentationRegistry.getInstrumentation());
        return backend;
    }

    /** Runs the main looper until the condition holds: network answers arrive on other threads. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // The deadline is 30 seconds of wall-clock time. Each round idles the looper and then
        // sleeps 20 ms, so answers from network threads can post to the main looper in between.
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                // The latest toast is added to the failure message because in these tests server
                // errors reach the screens as toasts.
                throw new AssertionError("timed out waiting; last toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One more idle after the condition holds runs work posted together with the answer, such
        // as view updates.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs a database call off the main thread, as Room asks. */
    public static <T> T io(Callable<T> call) throws Exception {
        // get blocks until the call finishes, and a failure inside the call is rethrown wrapped in
        // an ExecutionException.
        return Executors.newSingleThreadExecutor().submit(call).get();
    }

    /** A view of the page on top (the login screen stacks its pages). */
    public static <T extends View> T onTop(FragmentActivity activity, int id) {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        // The last fragment in the manager's list is taken as the page on top. An empty list
        // throws, and requireView throws if that fragment has no view yet.
        return fragments.get(fragments.size() - 1).requireView().findViewById(id);
    }

    /**
     * The field must be an EditText; any other view fails the cast.
     */
    public static void type(View field, String text) {
        ((EditText) field).setText(text);
    }

    /** A tap a second after the last one, past the screens' double-tap guard. */
    public static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        view.performClick();
        // Idling after the click runs the work it posted, such as a page transaction, before the
        // caller looks up the next view.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** From the program's start with onboarding done: the splash routes to the login screen. */
    public static ActivityController<LoginActivity> openLogin() throws Exception {
        get();
        // Reassigned on every call, so store always refers to the PlayStore of the test now
        // running.
        store = PlayStore.install(RuntimeEnvironment.getApplication());
        // Android creates the manifest's providers with the application; Robolectric leaves that out
        Robolectric.setupContentProvider(PicassoProvider.class, "co.oblatia.kit.com.squareup.picasso");
        // Set before the splash is built so its routing skips onboarding; the assertion below
        // expects the login screen.
        OfftimeApp.get().getSP().edit().putBoolean("SKIP_ONBOARDING", true).commit();
        Intent next = routed(Robolectric.buildActivity(SplashScreenActivity.class).setup().get());
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Returned already set up, so callers can take the activity or drive its lifecycle
        // further.
        return Robolectric.buildActivity(LoginActivity.class, next).setup();
    }

    /** The screen the splash routes to: for a logged-in user after a database read, then its delay. */
    public static Intent routed(SplashScreenActivity splash) throws InterruptedException {
        // Each round also advances the looper 500 ms, so the splash delay passes within a few
        // rounds while await keeps polling for the started intent.
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return shadowOf(splash).peekNextStartedActivity() != null;
        });
        return shadowOf(splash).getNextStartedActivity();
    }

    /** Opens the register page and sends it filled in. */
    public static void register(LoginActivity login, String email) {
        // Each tap may push a page, so every field is looked up again on whichever fragment is on
        // top at that moment.
        tap(onTop(login, R.id.registerNewUserBtn));
        type(onTop(login, R.id.nameNewUserFormEditText), "Ada");
        type(onTop(login, R.id.emailNewUserFormEditText), email);
        type(onTop(login, R.id.etPW), "secret1!");
        tap(onTop(login, R.id.registerSendBtn));
    }

    /** Registers through the register page, then logs in; returns the main screen it opens. */
    public static ActivityController<MainActivity> registerAndLogIn(String email) throws Exception {
        LoginActivity login = openLogin().get();
        register(login, email);
        // A third fragment on the stack marks the registration's answer. The tap that follows goes
        // to the login button on that top page.
        await(() -> login.getSupportFragmentManager().getFragments().size() == 3);
        tap(onTop(login, R.id.loginBtn));
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The store's getPurchases calls are counted before the main screen starts, so the wait
        // below needs a new call made by this screen's billing client.
        int setups = Collections.frequency(storeCalls(), "getPurchases co.oblatia.kit inapp");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
        // the main screen reads its user, then the user's events, from Room and sets up its billing
        // client (which then asks the store for the purchases) off the main thread
        MainModel model = ViewModelProviders.of(main.get()).get(MainViewModel.class).getMainModel();
        await(() -> model.getLoggedUser() != null && model.getDailyEvents() != null
                && Collections.frequency(storeCalls(), "getPurchases co.oblatia.kit inapp") > setups);
        return main;
    }

    /** The store's calls so far, copied under its lock, as the billing library adds to them on its own thread. */
    public static List<String> storeCalls() {
        // Locks the same list the billing thread adds to. The copy lets callers iterate without
        // holding the lock.
        synchronized (store.calls) {
            return new ArrayList<>(store.calls);
        }
    }
}
