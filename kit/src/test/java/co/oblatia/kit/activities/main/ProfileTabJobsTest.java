/*
 * Drives the main screen's profile tab through Robolectric against TestBackend. Each test
 * registers and logs in a new account with registerAndLogIn, selects the tab with openProfileTab,
 * then taps, types and answers dialogs as a person would. Server answers and Room writes land
 * later, so their results are polled with await and read back from the view model's MainModel,
 * toasts, stored preferences, Room and the backend's records. assertBackAtLogin is the shared
 * check for every path that ends the session. The token test moves the backend clock forward and
 * then back, so later tests that share the backend see normal time.
 */
package co.oblatia.kit.activities.main;

import static co.oblatia.kit.TestBackend.await;
import static co.oblatia.kit.TestBackend.io;
import static co.oblatia.kit.TestBackend.onTop;
import static co.oblatia.kit.TestBackend.registerAndLogIn;
import static co.oblatia.kit.TestBackend.tap;
import static co.oblatia.kit.TestBackend.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProviders;

import co.oblatia.kit.BR;
import co.oblatia.kit.R;
import co.oblatia.kit.TestBackend;
import co.oblatia.kit.activities.OfftimeApp;
import co.oblatia.kit.activities.login.LoginActivity;
import co.oblatia.kit.db.entities.User;
import co.oblatia.kit.utils.AppSafePreferences;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProfileTabJobsTest {

    /**
     * Selecting the navigation item only posts the fragment change; idling the main looper runs
     * it, so the tab's views exist when the caller looks them up. The controller's activity is
     * returned for chaining.
     */
    private static MainActivity openProfileTab(ActivityController<MainActivity> controller) {
        MainActivity main = controller.get();
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_about);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return main;
    }

    private static MainViewModel viewModel(MainActivity main) {
        return ViewModelProviders.of(main).get(MainViewModel.class);
    }

    /**
     * Logout and deletion reach the login screen only after a server answer, so this waits for a
     * started activity before checking that it is LoginActivity and that SKIP_LOGIN was cleared.
     * The intent is consumed here and returned, so a caller can build the login screen from it.
     */
    private static Intent assertBackAtLogin(MainActivity main) throws Exception {
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(OfftimeApp.get().getSP().getBoolean("SKIP_LOGIN", false));
        return next;
    }

    @Test
    public void editTheNameFromTheProfileTab() throws Exception {
        MainActivity main = openProfileTab(registerAndLogIn("name@example.org"));
        // The same button toggles edit mode: the first tap opens the fields and the second sends
        // the edit.
        tap(main.findViewById(R.id.editProfileUserBtn));
        type(main.findViewById(R.id.userNameTextEdit), "Ada Lovelace");
        tap(main.findViewById(R.id.editProfileUserBtn));
        // The null check keeps the condition from throwing while the view isn't found; the text is
        // compared only once it is.
        await(() -> main.findViewById(R.id.userNameProfileScreenText) != null
                && "Ada Lovelace".equals(((TextView) main.findViewById(R.id.userNameProfileScreenText)).getText().toString()));
        // the server's answer shows the profile first; the user it sends is then saved off the main thread
        await(() -> "Ada Lovelace".equals(viewModel(main).getMainModel().getLoggedUser().getName()));
    }

    @Test
    public void editTheEmailWhenBothFieldsMatch() throws Exception {
        MainActivity main = openProfileTab(registerAndLogIn("old@example.org"));
        tap(main.findViewById(R.id.editProfileUserBtn));
        // Kept by reference: the wait below passes only once the model holds a different User
        // object, which means the re-fetched user has been stored.
        User before = viewModel(main).getMainModel().getLoggedUser();
        tap(main.findViewById(R.id.btnChangeEmail));
        // the screen fetches the current user, saved off the main thread, before the change is sent
        await(() -> main.findViewById(R.id.tvProfileValue) != null && viewModel(main).getMainModel().getLoggedUser() != before);
        // The change-email form reuses the ids tvProfileValue and tvTimeStart for its two address
        // fields.
        type(main.findViewById(R.id.tvProfileValue), "new@example.org");
        type(main.findViewById(R.id.tvTimeStart), "other@example.org");
        tap(main.findViewById(R.id.sendFeedbackMessageBtn));
        // Read at once, with no await: unequal addresses are refused on the device before anything
        // is sent.
        assertEquals(main.getString(R.string.change_email_error_differentemail), ShadowToast.getTextOfLatestToast());

        // With both fields equal, the change goes to the server, so the success toast and the
        // stored email are waited for.
        type(main.findViewById(R.id.tvTimeStart), "new@example.org");
        tap(main.findViewById(R.id.sendFeedbackMessageBtn));
        await(() -> main.getString(R.string.email_changed_succesfully).equals(ShadowToast.getTextOfLatestToast()));
        await(() -> "new@example.org".equals(viewModel(main).getMainModel().getLoggedUser().getEmail()));
    }

    /** Edit, the picture, "gallery", and the gallery's answer: the file. */
    private static void pickFromGallery(MainActivity main, File file) {
        tap(main.findViewById(R.id.editProfileUserBtn));
        // textView2 opens the picture chooser; its negative button picks the gallery.
        tap(main.findViewById(R.id.textView2));
        AlertDialog choose = (AlertDialog) ShadowDialog.getLatestDialog();
        choose.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        // Other activities may have been started for a result before the pick, so queued intents
        // are skipped until the ACTION_PICK one.
        while (!Intent.ACTION_PICK.equals(pick.getAction())) {
            pick = shadowOf(main).getNextStartedActivityForResult().intent;
        }
        // Answers the pick as a gallery app would: RESULT_OK with the file's URI as data,
        // delivered to the activity's result handling.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    @Test
    public void uploadAProfilePhotoFromTheGallery() throws Exception {
        MainActivity main = openProfileTab(registerAndLogIn("photo@example.org"));
        // A 40 by 30 PNG written to the cache directory gives the gallery answer a real, decodable
        // image.
        File picture = new File(main.getCacheDir(), "gallery.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        pickFromGallery(main, picture);
        String host = TestBackend.get().getHost();
        // The upload is done once the logged user's picture is a URL on the backend's host, rather
        // than the local file URI shown right after picking.
        await(() -> viewModel(main).getMainModel().getLoggedUser().getPicture() != null
                && viewModel(main).getMainModel().getLoggedUser().getPicture().startsWith(host));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the legacy graphics make a bitmap of any file
    public void aPickedFileThatIsNotAPictureKeepsTheStoredPicture() throws Exception {
        MainActivity main = openProfileTab(registerAndLogIn("notes@example.org"));
        File notes = new File(main.getCacheDir(), "notes.txt");
        Files.write(notes.toPath(), "not a picture".getBytes(StandardCharsets.UTF_8));
        MainModel model = viewModel(main).getMainModel();
        List<String> shown = new CopyOnWriteArrayList<>();
        // Records each userPicture change the model announces. A CopyOnWriteArrayList lets the
        // callback append while await's condition reads the size.
        model.addOnPropertyChangedCallback(new androidx.databinding.Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(androidx.databinding.Observable sender, int property) {
                if (property == BR.userPicture) {
                    shown.add(String.valueOf(model.getUserPicture()));
                }
            }
        });
        pickFromGallery(main, notes);
        // the picked file is shown at once; with no picture made from it, the model is set again
        // from its user (the code's null branch) and nothing is sent
        await(() -> shown.size() == 2);
        // The first change is the picked file's URI; the second, not checked, is the value set
        // again from the stored user.
        assertEquals(Uri.fromFile(notes).toString(), shown.get(0));
        // Read straight from Room by the logged id: a null picture shows that nothing replaced the
        // stored one.
        int userId = Integer.parseInt(AppSafePreferences.getSafePreference("LOGGED_ID"));
        assertNull(io(() -> OfftimeApp.get().getDB().userDao().findByID(userId)).getPicture());
    }

    @Test
    public void linkTheGoogleAccountFromTheProfileMenuThenSignInWithIt() throws Exception {
        // Puts a Google-type account into the shadowed AccountManager for the sign-in flow to
        // find.
        shadowOf(AccountManager.get(OfftimeApp.get())).addAccount(new Account("ada@gmail.com", "com.google"));
        MainActivity main = openProfileTab(registerAndLogIn("linked@example.org"));
        // Kept to show at the end that signing in with Google lands on this same user.
        String userId = AppSafePreferences.getSafePreference("LOGGED_ID");
        tap(main.findViewById(R.id.editProfileUserBtn));
        // a tap lands on the button inside Google's widget, which hands it to the app's listener
        tap(((ViewGroup) main.findViewById(R.id.signInButton)).getChildAt(0));
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog linked = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.google_login_text),
                ((TextView) linked.findViewById(android.R.id.message)).getText().toString());
        // Confirming the dialog completes the link before the session is ended.
        linked.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // saved, the profile comes back; log out
        tap(main.findViewById(R.id.editProfileUserBtn));
        await(() -> main.findViewById(R.id.logoutUserProfileBtn) != null);
        tap(main.findViewById(R.id.logoutUserProfileBtn));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Builds the login screen from the very intent that logout started, as the system would.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, assertBackAtLogin(main)).setup().get();

        // Google's sign-in screen answers with the same account: the linked user logs in
        tap(((ViewGroup) onTop(login, R.id.signInButton)).getChildAt(0));
        await(() -> login.isFinishing());
        Intent next = shadowOf(login).getNextStartedActivity();
        // Google's SignInHubActivity is also started from the login screen; those intents are
        // skipped to reach the app's next screen.
        while (next.getComponent().getClassName().endsWith("SignInHubActivity")) {
            next = shadowOf(login).getNextStartedActivity();
        }
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // SKIP_LOGIN set and an unchanged LOGGED_ID show that the Google sign-in opened the linked
        // account rather than a new one.
        assertTrue(OfftimeApp.get().getSP().getBoolean("SKIP_LOGIN", false));
        assertEquals(userId, AppSafePreferences.getSafePreference("LOGGED_ID"));
    }

    @Test
    public void logOutReturnsToTheLoginScreen() throws Exception {
        MainActivity main = openProfileTab(registerAndLogIn("out@example.org"));
        tap(main.findViewById(R.id.logoutUserProfileBtn));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertBackAtLogin(main);
    }

    @Test
    public void deleteTheAccountWithAReason() throws Exception {
        MainActivity main = openProfileTab(registerAndLogIn("gone@example.org"));
        // Deletion asks twice: first a confirmation, then a dialog with a reason field that has no
        // id, hence the search through its view tree with findEditText.
        tap(main.findViewById(R.id.deleteAccountButton));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles so the reason dialog, shown after the confirmation closes, is the latest one.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        AlertDialog reason = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText text = findEditText(reason.getWindow().getDecorView());
        text.setText("too many notifications");
        reason.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertBackAtLogin(main);
        // The backend records the deletion with the account's email and the typed reason.
        assertTrue(TestBackend.get().comments.contains("deleted gone@example.org: too many notifications"));
    }

    @Test
    public void theTokenIsRenewedOnceADayAndAnExpiredOneLogsOut() throws Exception {
        ActivityController<MainActivity> controller = registerAndLogIn("token@example.org");
        // Registering already renewed the token today, so a resume on the same day must leave this
        // token alone.
        String first = AppSafePreferences.getAuth().getToken();
        // renewed today already at login: resuming changes nothing
        controller.pause().resume();
        // A timed idle rather than await, because the check is that nothing changed.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(first, AppSafePreferences.getAuth().getToken());

        // Setting TOKEN_DATE to yesterday, in the dd/MM/yyyy form the app stores, makes the next
        // resume renew the token and write today's date.
        AppSafePreferences.setSafePreference("TOKEN_DATE", DateTime.now().minusDays(1).toString("dd/MM/yyyy"));
        controller.pause().resume();
        await(() -> !first.equals(AppSafePreferences.getAuth().getToken()));
        assertEquals(DateTime.now().toString("dd/MM/yyyy"), AppSafePreferences.getSafePreference("TOKEN_DATE"));

        // two days on, the server refuses the token: the next call logs out
        TestBackend.get().advanceClock(Duration.ofDays(2));
        // Any authenticated call now fails; a name edit serves as that call.
        MainActivity main = openProfileTab(controller);
        tap(main.findViewById(R.id.editProfileUserBtn));
        type(main.findViewById(R.id.userNameTextEdit), "Late");
        tap(main.findViewById(R.id.editProfileUserBtn));
        assertBackAtLogin(main);
        assertEquals("Your session has expired", ShadowToast.getTextOfLatestToast());
        // The stored auth remains after this logout, and its token is the one renewed above, not
        // the first.
        assertNotNull(AppSafePreferences.getAuth());
        assertNotEquals(first, AppSafePreferences.getAuth().getToken());
        // the server's clock back for the tests that share it after this one (new accounts' trials)
        TestBackend.get().advanceClock(Duration.ofDays(-2));
    }

    /**
     * A depth-first search that returns the first EditText in child order, or null when the tree
     * has none.
     */
    private static EditText findEditText(android.view.View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = findEditText(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
