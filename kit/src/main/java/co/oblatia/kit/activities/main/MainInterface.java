/*
 * Declares the callbacks that main-screen code uses to ask its host for navigation, dialogs,
 * permissions, sharing, account actions and blocking-profile handling. Only the contract lives
 * here, so what each call does depends on the class that implements it.
 */
package co.oblatia.kit.activities.main;

import android.content.DialogInterface;

import co.oblatia.kit.db.entities.BlockingProfile;
import co.oblatia.kit.db.entities.Event;
import co.oblatia.kit.db.entities.New;
import co.oblatia.kit.webServices.calls.version.DTOs.VersionDto;

import java.util.List;

public interface MainInterface {
    void selectImage();

    void requestStoragePermission();

    void navigateToPermissions();

    /**
     * The listener is passed through to the implementer, which decides when to invoke it.
     */
    void showPremiumDialog(DialogInterface.OnCancelListener onStartPremium);

    /**
     * The position is a boxed Integer, so callers can pass null.
     */
    void showChooseProfileFragment(String childId, Integer positionNavigation);

    void selectBlockingProfile(BlockingProfile choosenBlockingProfile);

    void editBlockingProfile(BlockingProfile choosenBlockingProfile);

    void createBlockingProfile();

    void shareEventIntent(Event ownedEvent);

    void linkWithGoogle();

    void infoBlockingProfile(BlockingProfile choosenBlockingProfile);

    void joinEvent(Event event, String codeScanned);

    void logout();

    void payPro();

    void newsReceived(List<New> news);

    void betaAvailable(VersionDto versionDto);
}
