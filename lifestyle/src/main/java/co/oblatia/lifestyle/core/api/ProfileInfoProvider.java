/*
 * A read-only content provider that lets other apps query profiles held by the ProfileProvider
 * singleton. onCreate fetches that singleton and registers the URI patterns. query maps each URI
 * to a code and builds an in-memory MatrixCursor, and getType maps the same codes to MIME types.
 * Insert, delete and update always throw.
 */
package co.oblatia.lifestyle.core.api;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.text.TextUtils;

import co.oblatia.lifestyle.core.profile.Profile;
import co.oblatia.lifestyle.core.profile.ProfileProvider;

import java.util.Set;

public class ProfileInfoProvider extends ContentProvider {

    /**
     * Built in onCreate; query and getType both match against it, so neither works before onCreate
     * has run.
     */
    private UriMatcher matcher;
    private ProfileProvider pp;

    private static final int CODE_PROFILES = 1;
    private static final int CODE_RUNNING_PROFILE = 2;
    private static final int CODE_ALLOWED_PACKAGES = 3;
    private static final int CODE_IS_PACKAGE_ALLOWED = 4;

    @Override
    public boolean onCreate() {

        pp = ProfileProvider.getInstance();

        matcher = new UriMatcher(UriMatcher.NO_MATCH);
        // Each "*" matches exactly one path segment, so allowedPackages takes one segment and
        // isPackageAllowed takes two.
        matcher.addURI("co.oblatia.kit.profiles", "profiles", CODE_PROFILES);
        matcher.addURI("co.oblatia.kit.profiles", "runningProfile", CODE_RUNNING_PROFILE);
        matcher.addURI("co.oblatia.kit.profiles", "allowedPackages/*", CODE_ALLOWED_PACKAGES);
        // The segment order is package name, then profile id, because query reads the id from the
        // last segment and the package from the one before it.
        matcher.addURI("co.oblatia.kit.profiles", "isPackageAllowed/*/*", CODE_IS_PACKAGE_ALLOWED);

        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {

        MatrixCursor mc = null;
        // A URI that matches no pattern gets NO_MATCH, which no case handles, so mc stays null and
        // query returns null.
        int matchCode = matcher.match(uri);
        switch (matchCode) {
            case CODE_PROFILES:
                mc = new MatrixCursor(new String[] { "id", "name" });
                for (Profile p : pp.getProfiles()) {
                    mc.addRow(new Object[] { p.getId(), p.getName() });
                }
                break;
            case CODE_RUNNING_PROFILE:
                mc = new MatrixCursor(new String[] { "id", "name" });
                // Activity is checked before asking for the selected profile; when nothing is
                // active the cursor has its id and name columns but no rows.
                boolean isActive = ProfileProvider.isProfileActive();
                if (isActive) {
                    Profile activeProfile = ProfileProvider.getInstance().getSelectedProfile();
                    mc.addRow(new Object[] { activeProfile.getId(), activeProfile.getName() });
                }
                break;
            case CODE_ALLOWED_PACKAGES:
                // -1 stands for "no id" and is never looked up. A non-numeric last segment makes
                // parseInt throw NumberFormatException.
                int profileId = -1;
                String id = uri.getLastPathSegment();
                if (!TextUtils.isEmpty(id)) {
                    profileId = Integer.parseInt(id);
                }
                mc = new MatrixCursor(new String[] { "packageName" });
                // Ids of zero or below, and ids with no matching profile, give an empty cursor
                // rather than null.
                if (profileId > 0) {
                    Profile profile = pp.get(profileId);
                    if (profile != null) {
                        Set<String> packages = profile.getAllowedApps();
                        for (String pkg : packages) {
                            mc.addRow(new Object[] { pkg });
                        }
                    }
                }
                break;
            case CODE_IS_PACKAGE_ALLOWED:
                int profileIdTwo = -1;
                String profileIdThree = uri.getLastPathSegment();
                if (!TextUtils.isEmpty(profileIdThree)) {
                    profileIdTwo = Integer.parseInt(profileIdThree);
                }
                // For isPackageAllowed/a.b/7 the segments are [isPackageAllowed, a.b, 7]; size 3
                // minus 2 gives index 1, which is "a.b".
                int index = uri.getPathSegments().size() - 2;
                String packageName = uri.getPathSegments().get(index);
                mc = new MatrixCursor(new String[] { "bool" });
                if (profileIdTwo > 0) {
                    Profile profileTwo = pp.get(profileIdTwo);
                    if (profileTwo != null) {
                        boolean isAllowed = profileTwo.isAppAllowed(packageName);
                        if (isAllowed) {
                            // We provide only occurrences for 'true', so if
                            // that's missing('false') - it's returned as provided by the default,
                            // not-null, empty Cursor.
                            mc.addRow(new Object[] { 1 });
                        }
                    }
                }
                break;
        }

        return mc;
    }

    @Override
    public String getType(Uri uri) {

        // isPackageAllowed URIs, like unmatched ones, fall through the switch and return null.
        String type = null;
        int matchCode = matcher.match(uri);
        switch (matchCode) {
            case CODE_PROFILES:
                type = "vnd.android.cursor.dir/vnd.co.offtime.kit.profiles.profiles";
                break;
            case CODE_RUNNING_PROFILE:
                type = "vnd.android.cursor.item/vnd.co.offtime.kit.profiles.runningProfile";
                break;
            case CODE_ALLOWED_PACKAGES:
                type = "vnd.android.cursor.dir/vnd.co.offtime.kit.profiles.allowedPackages";
                break;
        }

        return type;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The provider is read-only, so every write operation throws.
        throw new UnsupportedOperationException("Insert not supported");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Delete not supported");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Update not supported");
    }

}
