package co.oblatia.stubs.googlesignin;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.auth.api.signin.internal.SignInConfiguration;
import com.google.android.gms.common.api.Status;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashSet;

import org.json.JSONObject;

/**
 * Stand-in of Google's sign-in screen (play-services-auth's SignInHubActivity and the Google Play
 * services app behind it), which can't run here. Added to the host's Instrumentation as an
 * activity monitor, it answers the app's sign-in intent (GoogleSignInClient.getSignInIntent) at
 * once, as a user who picks the device's Google account: the result carries the account as the
 * "googleSignInAccount" extra that GoogleSignIn.getSignedInAccountFromIntent reads, with the
 * account's id and, when the app asked for one, an id token for the server client id of its
 * options ({@link GoogleIdTokens}). With no Google account on the device (AccountManager, type
 * com.google) it answers as a screen the user closed: cancelled. The host gets the package of the
 * Google Play services that it stands in for, not signed by Google: their availability check then
 * finds them present but not genuine, an error the Google libraries don't offer to resolve, and
 * sign-in takes the library's own way without them (a local sign-out, then this screen). Without
 * it, a host that has the store (stubs/store) would be asked to install Play services first.
 */
public class GoogleSignInScreen extends Instrumentation.ActivityMonitor {

    private static final String SCREEN = "com.google.android.gms.auth.api.signin.internal.SignInHubActivity";
    private static final long TOKEN_LIFE_SECONDS = 3600;
    private static Instrumentation answering;

    private final Context context;

    private GoogleSignInScreen(Context context) {
        this.context = context;
    }

    /** Answers the sign-in screen in this host from now on (once per Instrumentation). */
    public static synchronized void install(Instrumentation instrumentation) {
        if (answering != instrumentation) {
            PackageInfo services = new PackageInfo();
            services.packageName = "com.google.android.gms";
            // a system app, as a device's Play services are
            services.applicationInfo = new ApplicationInfo();
            services.applicationInfo.packageName = services.packageName;
            services.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM;
            services.applicationInfo.sourceDir = services.applicationInfo.publicSourceDir = "/system/priv-app/" + services.packageName + "/base.apk";
            shadowOf(instrumentation.getTargetContext().getPackageManager()).installPackage(services);
            instrumentation.addMonitor(new GoogleSignInScreen(instrumentation.getTargetContext()));
            answering = instrumentation;
        }
    }

    @Override
    public Instrumentation.ActivityResult onStartActivity(Intent intent) {
        if (intent.getComponent() == null || !SCREEN.equals(intent.getComponent().getClassName())) {
            return null;
        }
        Account[] accounts = AccountManager.get(context).getAccountsByType("com.google");
        if (accounts.length == 0) {
            return new Instrumentation.ActivityResult(Activity.RESULT_CANCELED,
                    new Intent().putExtra("googleSignInStatus", new Status(GoogleSignInStatusCodes.SIGN_IN_CANCELLED)));
        }
        SignInConfiguration config = intent.getBundleExtra("config").getParcelable("config");
        GoogleSignInOptions options = config.zba();
        // With several Google accounts the first is taken at once, where Google's screen lets the
        // user choose among them.
        String email = accounts[0].name;
        String id = accountId(email);
        long now = System.currentTimeMillis() / 1000;
        String idToken = null;
        if (options.isIdTokenRequested()) {
            try {
                // The token carries only iss, aud, sub, email, iat and exp, fewer claims than
                // Google's id tokens, which also carry ones such as azp and email_verified.
                idToken = GoogleIdTokens.sign(new JSONObject().put("iss", GoogleIdTokens.ISSUER)
                        .put("aud", options.getServerClientId()).put("sub", id).put("email", email)
                        .put("iat", now).put("exp", now + TOKEN_LIFE_SECONDS).toString());
            } catch (org.json.JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        // the library's own factory of a signed-in account (id, id token, e-mail, names, photo,
        // expiry, obfuscated id, granted scopes), as it restores one it stored
        GoogleSignInAccount account = GoogleSignInAccount.zaa(id, idToken, email, null, null, null, null,
                now + TOKEN_LIFE_SECONDS, id, new HashSet<>(options.getScopes()));
        return new Instrumentation.ActivityResult(Activity.RESULT_OK, new Intent()
                .putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS));
    }

    /** A Google account's id: 21 digits, the same for the same account name. */
    private static String accountId(String name) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(name.toLowerCase().getBytes(StandardCharsets.UTF_8));
            return new BigInteger(1, digest).toString().substring(0, 21);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
