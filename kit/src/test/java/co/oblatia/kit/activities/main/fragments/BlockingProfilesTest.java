/*
 * Drives blocking profiles through the real screens under Robolectric and checks what lands in the
 * Room database. Before each test the fixture grants blocking permissions, installs two apps and
 * registers Contacts as the phone's contacts provider, so the contact and app lists have rows to
 * pick. makeWorkProfile walks the create, contact list and app list screens and returns the saved
 * entity, and the premium test goes on to view, edit and delete that same profile. savedProfiles
 * reads by the owner id kept in the LOGGED_ID preference, so a test must log in or set that
 * preference before using it.
 */
package co.oblatia.kit.activities.main.fragments;

import static co.oblatia.kit.TestBackend.await;
import static co.oblatia.kit.TestBackend.registerAndLogIn;
import static co.oblatia.kit.TestBackend.tap;
import static co.oblatia.kit.TestBackend.type;
import static co.oblatia.kit.blockingTools.BlockHost.picker;
import static co.oblatia.kit.blockingTools.BlockHost.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import co.oblatia.kit.R;
import co.oblatia.kit.TestBackend;
import co.oblatia.kit.activities.OfftimeApp;
import co.oblatia.kit.activities.main.MainActivity;
import co.oblatia.kit.blockingTools.BlockHost;
import co.oblatia.kit.db.entities.BlockingProfile;
import co.oblatia.kit.utils.AppSafePreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Blocking profiles from the block tab's picker: made with a white list of contacts and a black
 * list of apps, viewed, edited and deleted, each through the backend stand-in and into Room; an
 * unpaid user's Create profile offers the store's donations first.
 */
@RunWith(RobolectricTestRunner.class)
public class BlockingProfilesTest {

    /** The phone's contacts provider, holding the people the test puts in it. */
    public static class Contacts extends ContentProvider {
        /**
         * Each row is contact id, display name, phone number, and rows are served in this order. A
         * phone lookup whose first argument is "1" returns only the second row's number, "600 111
         * 222", which is the number makeWorkProfile expects in the saved profile.
         */
        static final String[][] PEOPLE = {{"2", "Bruno", "699000000"}, {"1", "Ana Pérez", "600 111 222"}};

        @Override
        public boolean onCreate() {
            // The data is a static array, so there is nothing to load and the provider reports
            // itself ready.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Only two kinds of query are answered: the contacts URI lists everyone, and any other
            // URI is treated as a phone-number lookup.
            if (uri.equals(ContactsContract.Contacts.CONTENT_URI)) {
                MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.Contacts._ID,
                        ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.HAS_PHONE_NUMBER});
                // Every person reports a phone number, so none is left out of the contact list on
                // that account.
                for (String[] person : PEOPLE) cursor.addRow(new Object[]{person[0], person[1], 1});
                return cursor;
            }
            // The lookup ignores the selection text and matches the contact id against the first
            // selection argument, so callers must pass that id first.
            MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                    ContactsContract.CommonDataKinds.Phone.NUMBER});
            // An id with no match gives an empty cursor, not null.
            for (String[] person : PEOPLE) if (person[0].equals(args[0])) cursor.addRow(new Object[]{person[0], person[2]});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * Writes change nothing: insert returns null, and delete and update report zero rows, so
         * PEOPLE stays as declared for every test.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void phone() {
        // Permissions and apps are set up before any activity starts, so the block tab and the app
        // list see them from their first load.
        BlockHost.grantBlockingPermissions();
        BlockHost.installApp("com.example.chat", "Chat");
        BlockHost.installApp("com.example.maps", "Maps");
        // Registering under the contacts authority routes the app's ContactsContract queries to
        // the Contacts class above.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
    }

    /**
     * Waits until the list has laid out at least one row, then compares the TextView under textId
     * in each attached child for an exact text match. Only rows currently attached are searched,
     * not every adapter position, and each of them must hold a TextView with that id. If none
     * matches, the test fails with the missing text in the message.
     */
    public static View rowWithText(RecyclerView list, int textId, String text) throws Exception {
        await(() -> list.getChildCount() > 0);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text.equals(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString())) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + text);
    }

    static List<BlockingProfile> savedProfiles() {
        // Returns the profiles, with their sub-entities, owned by the id stored under LOGGED_ID,
        // reading through BlockHost.read.
        return BlockHost.read(() -> OfftimeApp.get().getDB().blockingProfileDao().getAllByOwnerWithSubEntities(AppSafePreferences.getSafePreference("LOGGED_ID")));
    }

    /** A paying user's "Work" profile through the screens: Ana may call, Chat is blocked. */
    public static BlockingProfile makeWorkProfile(MainActivity main) throws Exception {
        picker(main, 1);
        tap(screen(main, "BSDialog").findViewById(R.id.layoutCreateProfile));
        View create = screen(main, "CREATE_BLOCKING_PROFILE_2");
        // Only the name and these two switches are set. The checks after saving expect incoming
        // calls blocked and one app blocked.
        type(create.findViewById(R.id.etName), "Work");
        ((Switch) create.findViewById(R.id.switch2)).setChecked(true);
        ((Switch) create.findViewById(R.id.switchBlockApps)).setChecked(true);

        tap(create.findViewById(R.id.goToContactList));
        View contacts = screen(main, "CONTACT_LIST_4");
        RecyclerView people = contacts.findViewById(R.id.recyclerContactos);
        ((Switch) rowWithText(people, R.id.textView4, "Ana Pérez").findViewById(R.id.switchSelectContact)).setChecked(true);
        // Confirming the contact list returns to the create screen, which is looked up again below
        // so the checks read the views now shown.
        tap(contacts.findViewById(R.id.btnAddOfftime));

        create = screen(main, "CREATE_BLOCKING_PROFILE_2");
        // The counter shows how many contacts were picked: exactly one.
        assertEquals("1", ((TextView) create.findViewById(R.id.tvContactlistSize)).getText().toString());
        tap(create.findViewById(R.id.goToAppList));
        View apps = screen(main, "APP_LIST_5");
        ((Switch) rowWithText(apps.findViewById(R.id.recyclerApps), R.id.textView4, "Chat").findViewById(R.id.switchSelectContact)).setChecked(true);
        tap(apps.findViewById(R.id.btnAddOfftime));

        create = screen(main, "CREATE_BLOCKING_PROFILE_2");
        assertEquals("1", ((TextView) create.findViewById(R.id.tvQtyBloquedApps)).getText().toString());
        tap(create.findViewById(R.id.tvSaveProfile));
        // Saving finishes off the main thread, so the count is polled. Exactly one is expected,
        // because this owner has no other profiles.
        await(() -> savedProfiles().size() == 1);
        BlockingProfile work = savedProfiles().get(0);
        assertNotNull(work.getProfileId());
        assertEquals("Work", work.getProfileName());
        assertTrue(work.getBlockIncomingPhoneCalls());
        // The number is stored as the provider gave it, spaces included.
        assertEquals(Collections.singletonList("600 111 222"), work.getBlockedPhonesArray());
        assertEquals("com.example.chat", work.getBlockedApps().get(0).getBundleId());
        return work;
    }

    @Test
    public void anUnpaidUsersCreateProfileShowsThePremiumDialogWithTheStoresPrices() throws Exception {
        MainActivity main = registerAndLogIn("unpaid-profiles@example.org").get();
        picker(main, 1);
        tap(screen(main, "BSDialog").findViewById(R.id.layoutCreateProfile));
        // For an unpaid user the tap opens a dialog instead of the create screen.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnGoToProScreen));
        // get pro with the store's donations, the second cheapest picked
        assertEquals("€2.00", ((TextView) screen(main, "GET_PRO_0").findViewById(R.id.textView24)).getText().toString());
        // Merely opening the pro screen does not make the user paid.
        assertFalse(AppSafePreferences.isLoggedUserPremium());
    }

    @Test
    public void aPremiumUserMakesViewsEditsAndDeletesAProfile() throws Exception {
        MainActivity main = registerAndLogIn("profiles@example.org").get();
        // Premium is set first, because an unpaid tap on Create profile shows the dialog instead.
        AppSafePreferences.setLoggedUserPremium(true);
        makeWorkProfile(main);

        // With premium off, the picker is opened and closed with its close button. Premium is
        // turned back on before the profile list is used again.
        AppSafePreferences.setLoggedUserPremium(false);
        picker(main, 1);
        tap(screen(main, "BSDialog").findViewById(R.id.closeBsProfilesBtn));
        AppSafePreferences.setLoggedUserPremium(true);

        // Here picker returns the list of saved profiles, and the info button opens the read-only
        // view.
        tap(rowWithText(picker(main, 2), R.id.profileName, "Work").findViewById(R.id.btnInfo));
        View view = screen(main, "VIEW_BLOCKING_PROFILE_3");
        ArrayList<View> name = new ArrayList<>();
        // findViewsWithText matches any view whose text contains the string, ignoring case. A
        // single hit means the name shows once and no other label contains it.
        view.findViewsWithText(name, "Work", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, name.size());
        // The value TextView is the second child of that row and must read the app's own yes
        // string.
        assertEquals(main.getString(R.string.yes), ((TextView) ((ViewGroup) view.findViewById(R.id.linearLayout6)).getChildAt(1)).getText().toString());
        tap(view.findViewById(R.id.btnAddOfftime));

        tap(rowWithText(picker(main, 2), R.id.profileName, "Work").findViewById(R.id.btnEdit));
        View create = screen(main, "CREATE_BLOCKING_PROFILE_2");
        // type must replace the field's text, because the save below is awaited for exactly "Deep
        // work".
        type(create.findViewById(R.id.etName), "Deep work");
        tap(create.findViewById(R.id.tvSaveProfile));
        // Editing updates the same stored profile in place, so the first and only saved profile
        // carries the new name.
        await(() -> "Deep work".equals(savedProfiles().get(0).getProfileName()));

        tap(rowWithText(picker(main, 2), R.id.profileName, "Deep work").findViewById(R.id.btnEdit));
        tap(screen(main, "CREATE_BLOCKING_PROFILE_2").findViewById(R.id.tvDeleteProfile));
        // Deleting from the edit screen removes the profile, and its sub-entities go with it in
        // the same read.
        await(() -> savedProfiles().isEmpty());
    }

    @Test
    public void aProfilesNewPhoneListReachesTheProgramsThatUseIt() throws Exception {
        // No login here: the owner preference is set directly for the DAO calls.
        AppSafePreferences.setSafePreference("LOGGED_ID", "7");
        BlockingProfile profile = new BlockingProfile();
        profile.setProfileName("Calls");
        profile.setBlockOutgoingPhoneCalls(true);
        profile.setBlockedPhonesArray(Collections.singletonList("600111222"));
        TestBackend.io(() -> OfftimeApp.get().getDB().blockingProfileDao().saveBlockingProfileWithSubEntities(profile));
        // The event is built from the profile after it was saved, so it takes the first phone
        // list.
        TestBackend.io(() -> OfftimeApp.get().getDB().eventDao().saveEventWithSubEntities(BlockHost.manualEvent(profile, -60, "1:00")));

        // Replacing the phone text and saving again must carry the new value into the stored
        // event.
        profile.setBlockedPhones("699000000");
        TestBackend.io(() -> OfftimeApp.get().getDB().blockingProfileDao().saveBlockingProfileWithSubEntities(profile));

        // Reads the event table raw and assumes a single row. SQLite stores the boolean flag as 1.
        try (Cursor program = TestBackend.io(() -> OfftimeApp.get().getDB().query("SELECT blockedPhones, blockOutgoingPhoneCalls FROM event", null))) {
            assertTrue(program.moveToFirst());
            assertEquals("699000000", program.getString(0));
            assertEquals(1, program.getInt(1));
        }
    }
}
