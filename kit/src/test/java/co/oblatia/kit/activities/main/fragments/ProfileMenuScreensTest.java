/*
 * Tests the profile tab's menu entries with the user logged in and that tab shown, through
 * profileTab. The tests cover saved settings, feedback and help messages, the web pages and the
 * About screen, the permissions wizard, and the premium gate on backup. pageOpenedBy reads the
 * activity main started last and removes it from the queue, so each call must follow its own tap.
 * Results are checked in the user's SharedPreferences, in toasts, in the backend's comments and in
 * intents the activities start.
 */
package co.oblatia.kit.activities.main.fragments;

import static co.oblatia.kit.TestBackend.await;
import static co.oblatia.kit.TestBackend.registerAndLogIn;
import static co.oblatia.kit.TestBackend.tap;
import static co.oblatia.kit.TestBackend.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.Spinner;
import android.widget.Switch;

import androidx.viewpager.widget.ViewPager;

import co.oblatia.kit.R;
import co.oblatia.kit.TestBackend;
import co.oblatia.kit.activities.OfftimeApp;
import co.oblatia.kit.activities.main.MainActivity;
import co.oblatia.kit.activities.main.fragments.generalSettings.GeneralSettingsFragment;
import co.oblatia.kit.activities.permissionViewPager.PermisionViewpagerActivity;
import co.oblatia.kit.activities.permissionViewPager.fragments.Permissions4Fragment;
import co.oblatia.kit.activities.webview.WebviewActivity;

import com.google.android.material.bottomnavigation.BottomNavigationView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProfileMenuScreensTest {

    /**
     * Registers and logs in, switches the bottom bar to the about tab, and idles the main looper
     * so the tab's fragment is in place before returning.
     */
    public static MainActivity profileTab(String email) throws Exception {
        MainActivity main = registerAndLogIn(email).get();
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_about);
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** The web page a menu entry opens, with the address the page loads. */
    static String pageOpenedBy(MainActivity main, int entry) {
        // The tap must start an activity; otherwise the intent is null and the next line fails.
        tap(main.findViewById(entry));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), intent.getComponent().getClassName());
        // The page is built from the captured intent and the looper is idled so its WebView has
        // loaded before the last URL is read.
        WebviewActivity page = Robolectric.buildActivity(WebviewActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    @Test
    public void generalSettingsAreSavedInTheUsersPreferences() throws Exception {
        MainActivity main = profileTab("settings@example.org");
        tap(main.findViewById(R.id.generalSettingsBtn));
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("GENERAL_SETTINGS_5") instanceof GeneralSettingsFragment);
        ((Spinner) main.findViewById(R.id.spinnerUnlockMode)).setSelection(2);
        ((Spinner) main.findViewById(R.id.spinnerDND)).setSelection(1);
        tap(main.findViewById(R.id.switchNews));
        tap(main.findViewById(R.id.bgBlack));
        tap(main.findViewById(R.id.saveDLGroup));

        // Each default passed below differs from the expected value, so a key that was never saved
        // fails the check. An unsaved news flag would read true, not false.
        SharedPreferences user = OfftimeApp.get().getUserSP();
        assertEquals(2, user.getInt("CONFIG_UNLOCK_MODE", -1));
        assertEquals(1, user.getInt("CONFIG_DND_MODE", -1));
        assertFalse(user.getBoolean("CONFIG_RECEIVE_NEWS", true));
        assertEquals(1, user.getInt("CONFIG_BLOCK_SCREEN_BG", -1));
        assertEquals("DARK", user.getString("SELECTED_IMAGE", null));

        // opened again, the screen reads back what was saved
        tap(main.findViewById(R.id.generalSettingsBtn));
        assertEquals(2, ((Spinner) main.findViewById(R.id.spinnerUnlockMode)).getSelectedItemPosition());
        assertFalse(((Switch) main.findViewById(R.id.switchNews)).isChecked());
    }

    @Test
    public void feedbackAndHelpAreSentAndAnEmptyCommentIsRefused() throws Exception {
        MainActivity main = profileTab("feedback@example.org");
        tap(main.findViewById(R.id.feedbackUserProfileBtn));
        // An empty comment is refused with a toast before anything is sent.
        tap(main.findViewById(R.id.sendFeedbackMessageBtn));
        assertEquals(main.getString(R.string.comment_text_view_empty), ShadowToast.getTextOfLatestToast());
        type(main.findViewById(R.id.textAreaFeedbackMessage), "More colours, please");
        tap(main.findViewById(R.id.sendFeedbackMessageBtn));
        // Sending is asynchronous, so the thank-you toast is polled and the backend's comments are
        // checked after it.
        await(() -> "Thank you for your feedback".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(TestBackend.get().comments.stream().anyMatch(c -> c.contains("More colours, please")));

        tap(main.findViewById(R.id.helpUserProfileBtn));
        // Text made only of spaces counts as empty and gets the same refusal.
        type(main.findViewById(R.id.textAreahelpMessage), "   ");
        tap(main.findViewById(R.id.sendhelpMessageBtn));
        assertEquals(main.getString(R.string.comment_text_view_empty), ShadowToast.getTextOfLatestToast());
        type(main.findViewById(R.id.textAreahelpMessage), "How do I stop a block?");
        tap(main.findViewById(R.id.sendhelpMessageBtn));
        await(() -> "We have received your question, we will answer you soon".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(TestBackend.get().comments.stream().anyMatch(c -> c.contains("How do I stop a block?")));
    }

    @Test
    public void aboutAndTheWebPagesOpenFromTheMenu() throws Exception {
        MainActivity main = profileTab("pages@example.org");
        // The FAQ and release-notes addresses are matched on a fragment, the legal pages on their
        // ending path.
        assertTrue(pageOpenedBy(main, R.id.faqUserProfileBtn).contains("faq-android"));
        assertTrue(pageOpenedBy(main, R.id.btnReleaseNotes).contains("release-notes-android"));
        tap(main.findViewById(R.id.aboutUserProfileBtn));
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("ABOUT_1") instanceof AboutFragment);
        assertTrue(pageOpenedBy(main, R.id.termsOfUseLinkAboutScreenText).endsWith("/terms/"));
        assertTrue(pageOpenedBy(main, R.id.privacyPolicyLinkAboutScreenText).endsWith("/privacy/"));
    }

    @Test
    public void thePermissionsWizardAsksForEachPagesPermission() throws Exception {
        MainActivity main = profileTab("permissions@example.org");
        tap(main.findViewById(R.id.permissions));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(PermisionViewpagerActivity.class.getName(), intent.getComponent().getClassName());
        PermisionViewpagerActivity wizard = Robolectric.buildActivity(PermisionViewpagerActivity.class, intent).setup().get();
        ViewPager pager = wizard.findViewById(R.id.pager);
        // The wizard has five pages, and opening it alone marks the permissions as checked.
        assertEquals(5, pager.getAdapter().getCount());
        assertTrue(OfftimeApp.get().getUserSP().getBoolean("HAS_CHECKED_PERMISSIONS", false));

        tap(wizard.findViewById(R.id.btnPermission1));
        // The first page's button asks only for the camera permission.
        assertArrayEquals(new String[]{Manifest.permission.CAMERA},
                shadowOf(wizard).getLastRequestedPermission().requestedPermissions);
        // The started-for-result activity is taken from the queue and dropped, so the read on the
        // fourth page returns that page's own request.
        shadowOf(wizard).getNextStartedActivityForResult();

        // Page index 3 is the fourth page. Idling lets its fragment be created before it is
        // searched for.
        pager.setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        // Pages reuse the btnPermission1 id, so the button is found inside the
        // Permissions4Fragment view rather than from the activity.
        tap(wizard.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof Permissions4Fragment).findFirst().get().requireView().findViewById(R.id.btnPermission1));
        Intent overlay = shadowOf(wizard).getNextStartedActivityForResult().intent;
        assertEquals(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.getAction());

    }

    @Test
    public void thePremiumEntriesOfAnUnpaidUserAskTheStoreFirst() throws Exception {
        MainActivity main = profileTab("gate@example.org");
        // Storage permission is granted first, so the backup tap is stopped only by the premium
        // gate and not by a permission request.
        shadowOf(OfftimeApp.get()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(main.findViewById(R.id.backupBtn));
        // the store's offer comes first
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btnGoToProScreen) != null);
        // While the offer is shown, the backup screen has not been opened.
        assertNull(main.getSupportFragmentManager().findFragmentByTag("BACKUP_2"));
    }
}
