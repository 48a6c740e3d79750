/*
 * Tests the account screens against the test backend. The cases are: registering then logging in,
 * with a blocking profile created through the API beforehand and expected in Room afterwards; a
 * taken email; a wrong and then a blank password; password recovery for a known and an unknown
 * email; a Google account linked to no user; and a push token sent with the next login. Screens
 * are driven with TestBackend's helpers, while http reaches the same backend directly as a second
 * client to set up data and read it back. Server errors are checked through the latest toast text.
 */
package co.oblatia.kit.activities.login;

import static co.oblatia.kit.TestBackend.await;
import static co.oblatia.kit.TestBackend.io;
import static co.oblatia.kit.TestBackend.onTop;
import static co.oblatia.kit.TestBackend.openLogin;
import static co.oblatia.kit.TestBackend.register;
import static co.oblatia.kit.TestBackend.registerAndLogIn;
import static co.oblatia.kit.TestBackend.tap;
import static co.oblatia.kit.TestBackend.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.view.ViewGroup;

import co.oblatia.kit.R;
import co.oblatia.kit.TestBackend;
import co.oblatia.kit.activities.OfftimeApp;
import co.oblatia.kit.activities.main.MainActivity;
import co.oblatia.kit.activities.main.fragments.OfftimeFragment;
import co.oblatia.kit.blockingTools.FCMService;
import co.oblatia.kit.db.entities.User;
import co.oblatia.kit.utils.AppSafePreferences;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    @Test
    public void registerThenLogInSavesTheSessionAndOpensTheMainScreenOnItsFirstTab() throws Exception {
        LoginActivity login = openLogin().get();
        register(login, "ada@example.org");
        // Three fragments on the stack show the registration's answer arrived, and the toast then
        // names the new email.
        await(() -> login.getSupportFragmentManager().getFragments().size() == 3);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("ada@example.org"));

        // the user's blocking profile, made on another device, comes down at login
        String token = http("POST", "users/login", appToken(), "email=ada@example.org&password=secret1!&uniqid=tablet")
                .get("auth").get("token").asText();
        // Logging in as a second device gives a user token. The profile posted with it exists only
        // on the server, so the app has to download it at its own login.
        http("POST", "blocking/profiles", token, "name=Work&block_apps=true&blacklist_apps[]=com.game");

        // the login page comes back filled in with the new account
        tap(onTop(login, R.id.loginBtn));
        // peek leaves the intent in place for the get on the next line.
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // LOGGED_ID is stored as a string and parsed here. It keys both the Room user and the
        // profiles' owner.
        int userId = Integer.parseInt(AppSafePreferences.getSafePreference("LOGGED_ID"));
        assertNotNull(AppSafePreferences.getAuth().getToken());
        assertTrue(OfftimeApp.get().getSP().getBoolean("SKIP_LOGIN", false));
        assertTrue(OfftimeApp.get().getSP().getBoolean("SKIP_ONBOARDING", false));
        assertTrue(OfftimeApp.get().getSP().getInt("MOBILE_DEVICE_ID", 0) != 0);
        User saved = io(() -> OfftimeApp.get().getDB().userDao().findByID(userId));
        assertEquals("Ada", saved.getName());
        // The profile may arrive after the login answer, so Room is polled until it holds one. io
        // keeps the query off the main thread, and its checked exception is rethrown unchecked
        // because a BooleanSupplier cannot throw one.
        await(() -> {
            try {
                return io(() -> OfftimeApp.get().getDB().blockingProfileDao().getAllByOwner("" + userId)).size() == 1;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        BottomNavigationView navigation = main.findViewById(R.id.navigation);
        // The block tab is the selected item, and its fragment is tagged OFFTIME_1.
        assertEquals(R.id.navigation_block, navigation.getSelectedItemId());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("OFFTIME_1") instanceof OfftimeFragment);
        // the store is set up and holds no purchase: the user stays unpaid
        await(() -> TestBackend.store.calls.contains("getPurchases co.oblatia.kit inapp"));
        assertFalse(AppSafePreferences.isLoggedUserPremium());
    }

    @Test
    public void registerWithATakenEmailShowsTheServersError() throws Exception {
        // The account is made through the API first, so the app's own signup for the same email is
        // refused.
        http("POST", "users/signup", appToken(), "name=Bo&email=bo@example.org&password=secret1!");
        LoginActivity login = openLogin().get();
        register(login, "bo@example.org");
        await(() -> "The e-mail bo@example.org is already registered".equals(ShadowToast.getTextOfLatestToast()));
        // Still two fragments: after the error no page is pushed.
        assertEquals(2, login.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void aWrongPasswordShowsTheServersErrorAndAnEmptyOneTheFormsCheck() throws Exception {
        http("POST", "users/signup", appToken(), "name=Cy&email=cy@example.org&password=secret1!");
        LoginActivity login = openLogin().get();
        type(onTop(login, R.id.emailLoginEditText), "cy@example.org");
        type(onTop(login, R.id.passwordLoginEditText), "wrong1!");
        tap(onTop(login, R.id.loginBtn));
        await(() -> "Wrong e-mail or password".equals(ShadowToast.getTextOfLatestToast()));

        // A single space is entered. The form's own check rejects it before any request, which is
        // why the toast is read without waiting.
        type(onTop(login, R.id.passwordLoginEditText), " ");
        tap(onTop(login, R.id.loginBtn));
        assertEquals(login.getString(R.string.register_validation_password_empty), ShadowToast.getTextOfLatestToast());
        // No screen was started and no auth was stored, so the earlier wrong password did not log
        // in either.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(AppSafePreferences.getAuth());
    }

    @Test
    public void forgotPasswordSendsTheRecoveryAndShowsItsMessage() throws Exception {
        http("POST", "users/signup", appToken(), "name=Di&email=di@example.org&password=secret1!");
        LoginActivity login = openLogin().get();
        tap(onTop(login, R.id.rememberPasswordText));
        type(onTop(login, R.id.emailRememberEditText), "di@example.org");
        tap(onTop(login, R.id.rememberPasswordBtn));
        await(() -> login.getSupportFragmentManager().getFragments().size() == 3);
        assertEquals("We have sent an e-mail to di@example.org to reset your password", ShadowToast.getTextOfLatestToast());
        // The backend records the recovery in its comments list, which shows the request reached
        // it.
        assertTrue(TestBackend.get().comments.stream().anyMatch(c -> c.startsWith("recovery di@example.org")));
    }

    @Test
    public void forgotPasswordForAnUnknownEmailShowsTheServersMessage() throws Exception {
        LoginActivity login = openLogin().get();
        tap(onTop(login, R.id.rememberPasswordText));
        type(onTop(login, R.id.emailRememberEditText), "nobody@example.org");
        tap(onTop(login, R.id.rememberPasswordBtn));
        await(() -> "There is no account with the e-mail nobody@example.org".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, login.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void aGoogleAccountThatNoUserLinkedStaysOnTheLoginPageWithTheServersMessage() throws Exception {
        // Robolectric's AccountManager gets a Google account for the sign-in screen installed by
        // TestBackend to return.
        shadowOf(AccountManager.get(OfftimeApp.get())).addAccount(new Account("eve@gmail.com", "com.google"));
        LoginActivity login = openLogin().get();
        // a tap lands on the button inside Google's widget, which hands it to the app's listener
        tap(((ViewGroup) onTop(login, R.id.signInButton)).getChildAt(0));
        await(() -> "This Google account is not linked to any user".equals(ShadowToast.getTextOfLatestToast()));
        // The screen is not finishing, so the login screen stays open after the refusal.
        assertFalse(login.isFinishing());
        assertNull(AppSafePreferences.getAuth());
    }

    @Test
    public void aNewPushTokenIsStoredAndSentWithTheNextLogin() throws Exception {
        // The token arrives before any login, and the login later is expected to send the one
        // stored here.
        Robolectric.setupService(FCMService.class).onNewToken("push-token-1");
        registerAndLogIn("fcm@example.org");
        // the stand-in keeps the token the device sent at login, and gives it back on a renewal
        JsonNode device = http("POST", "users/token", AppSafePreferences.getAuth().getRefresh(), null).get("device");
        assertEquals("push-token-1", device.get("pushToken").asText());
    }

    // ---- the stand-in reached as another client would

    private static String appToken() throws Exception {
        // The tokens endpoint answers with the app token in data.token, which is the bearer used
        // for signup and login here.
        return http("GET", "tokens/?app=YOUR_APP_TOKEN_SECRET", null, null).get("token").asText();
    }

    private static JsonNode http(String method, String path, String bearer, String form) throws Exception {
        // Every call goes to the backend's host plus the /offtime/api/v2/ prefix. Bodies are
        // form-encoded, and a null form sends an empty body.
        HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(TestBackend.get().getHost() + "/offtime/api/v2/" + path))
                .method(method, form == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofString(form))
                .header("Content-Type", "application/x-www-form-urlencoded");
        // Authorization is added only when a bearer is given; the tokens request goes without one.
        if (bearer != null) {
            request.header("Authorization", "Bearer " + bearer);
        }
        String body = HttpClient.newHttpClient().send(request.build(), HttpResponse.BodyHandlers.ofString()).body();
        // Only the answer's data member is returned, whatever the HTTP status. If the member is
        // missing, the result is null.
        return new ObjectMapper().readTree(body).get("data");
    }
}
