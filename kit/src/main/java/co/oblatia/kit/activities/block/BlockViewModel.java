/*
 * Logic behind the block screen: holds the BlockModel, builds the permission dialog and the
 * long-press cancel listeners, and finishes an event. loadUserConfig copies stored user
 * preferences into the model and picks the long-click listener from the unlock mode. Cancelling
 * runs deleteEventBD, which saves the event stat and event on a background thread and fetches the
 * logged user's unrated stats. On the main thread it hands them to the BlockInterface set by the
 * activity. setBlockModel must come first, since loadUserConfig and deleteEventBD read the model
 * without a null check.
 */
package co.oblatia.kit.activities.block;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.AndroidViewModel;

import co.oblatia.kit.R;
import co.oblatia.kit.activities.OfftimeApp;
import co.oblatia.kit.activities.dialogs.cancelBlock.CancelOfftimeDialog;
import co.oblatia.kit.db.entities.BlockingProfile;
import co.oblatia.kit.utils.AppSafePreferences;
import co.oblatia.kit.utils.Utils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.joda.time.DateTime;

public class BlockViewModel extends AndroidViewModel {
    private String TAG = "BlockVM";
    private BlockModel BlockModel;
    /**
     * Set from the activity's onResume; deleteEventBD calls it to navigate, so it must be set
     * before a cancel completes.
     */
    private BlockInterface blockInterface;

    public BlockViewModel(@NonNull Application application) {
        super(application);
    }

    public BlockModel getBlockModel() {
        return BlockModel;
    }

    public void setBlockModel(BlockModel BlockModel) {
        this.BlockModel = BlockModel;
        // Starts with the immediate-cancel listener until loadUserConfig picks one from the stored
        // unlock mode.
        this.BlockModel.setSelectedLongClick(onLongClick0_Simple());
    }

    public void setBlockInterface(BlockInterface blockInterface) {
        this.blockInterface = blockInterface;
    }

    /**
     * Returns a click listener that shows the permission message in a dialog whose single button
     * only dismisses it.
     */
    public View.OnClickListener clickPermissions() {
        return (view) -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
            builder.setTitle(R.string.permissions);
            builder.setMessage(getPermissionsMSG());

            builder.setPositiveButton(R.string.confirm_event_block_dialog_btn_yes,
                    (dialog, which) -> {
                        dialog.dismiss();
                    });

            builder.show();
        };
    };

    /**
     * Builds the warning text by appending one line per missing permission to the base message,
     * following the same profile rules as BlockModel.checkPermission. Returns an empty string when
     * there is no model, event or profile. Example: an app-blocking profile missing only
     * notification access gets the base text, a blank line, then the notification and DND lines.
     */
    private String getPermissionsMSG(){
        String msg = OfftimeApp.get().getString(R.string.permission_warning_msg);
        if (getBlockModel() != null && getBlockModel().getEvent() != null && getBlockModel().getEvent().getBlockingProfile() != null) {
            boolean dndListed = false;
            boolean defaultProfile = getBlockModel().getEvent().getBlockingProfile().getProfileId() == -1;
            BlockingProfile blockingProfile = getBlockModel().getEvent().getBlockingProfile();
            msg += "\n\n";
            if (blockingProfile.getBlockOutgoingPhoneCalls() || blockingProfile.getBlockIncomingPhoneCalls() || defaultProfile){
                if (ContextCompat.checkSelfPermission(OfftimeApp.get(), Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED) {
                    msg += OfftimeApp.get().getString(R.string.permission_warning_call_log) + "\n";
                }
                // Only one telephone line is added, whether ANSWER_PHONE_CALLS (from API 26) or
                // CALL_PHONE is the one missing.
                if (Build.VERSION.SDK_INT >= 26 && ContextCompat.checkSelfPermission(OfftimeApp.get(), Manifest.permission.ANSWER_PHONE_CALLS) != PackageManager.PERMISSION_GRANTED) {
                    msg += OfftimeApp.get().getString(R.string.permission_warning_telephone) + "\n";
                } else if (ContextCompat.checkSelfPermission(OfftimeApp.get(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    msg += OfftimeApp.get().getString(R.string.permission_warning_telephone) + "\n";
                }

                if (blockingProfile.getBlockedPhones() != null && ContextCompat.checkSelfPermission(OfftimeApp.get(), Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                    msg += OfftimeApp.get().getString(R.string.permission_warning_contacts) + "\n";
                }
            }


            if (blockingProfile.getBlockApps() || defaultProfile) {
                if (!Utils.hasDrawOverPermission(OfftimeApp.get())) {
                    msg += OfftimeApp.get().getString(R.string.permission_warning_draw_over_apps) + "\n";
                }
                if (!Utils.hasUsagePermissions()) {
                    msg += OfftimeApp.get().getString(R.string.permission_warning_usage_stats) + "\n";
                }
                if (!Utils.hasNotificationPermissions()) {
                    msg += OfftimeApp.get().getString(R.string.permission_warning_notifications) + "\n";
                    // dndListed stops the later CONFIG_DND_MODE check from appending the DND line
                    // a second time.
                    dndListed = true;
                    msg += OfftimeApp.get().getString(R.string.permission_warning_dnd) + "\n";
                }
            }

                int dndSelected = OfftimeApp.get().getUserSP().getInt("CONFIG_DND_MODE", 0);
                if (dndSelected > 0 && !dndListed && !Utils.hasDNDPermissions()) {
                    msg += OfftimeApp.get().getString(R.string.permission_warning_dnd) + "\n";
                }

                if (!Utils.hasUsagePermissions()) {
                    // A missing usage permission adds this battery line whatever the profile
                    // blocks. When the profile blocks apps, the usage-stats line above is added as
                    // well.
                    msg += OfftimeApp.get().getString(R.string.permission_warning_battery) + "\n";
                }
        } else {
            return "";
        }
        return msg;
    }

    /**
     * On the io scheduler, inserts the event stat if present. For an event with an id, it stamps
     * today's date as yyyy-MM-dd into lastExecution and inserts the event again. It then loads all
     * unrated stats for the stored LOGGED_ID. Back on the main thread it removes CURRENT_EVENT
     * and, when the list is non-null, passes it to navigateEnd, which opens the result screen.
     */
    public void deleteEventBD() {

        Observable.fromCallable(() -> {
            if (getBlockModel().getEventStat() != null){
                OfftimeApp.get().getDB().eventStatDao().insert(getBlockModel().getEventStat());
            }

            if (getBlockModel().getEvent() != null && getBlockModel().getEvent().getEventId() != null) {
                getBlockModel().getEvent().setLastExecution(DateTime.now().toString("yyyy-MM-dd"));
                OfftimeApp.get().getDB().eventDao().insert(getBlockModel().getEvent());
            }
            return OfftimeApp.get().getDB().eventStatDao().getAllNotRatedByUserWithSubentities(AppSafePreferences.getSafePreference("LOGGED_ID"));

        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((eventStats) -> {
                    OfftimeApp.get().getSP().edit().remove("CURRENT_EVENT").apply();
                    if (eventStats != null) {
                        blockInterface.navigateEnd(false, eventStats);
                    }
                });


    }

    /**
     * When nothing is stored, the defaults are unlock mode 0, background 0, text style 1 and image
     * "LIGHT".
     */
    public void loadUserConfig() {
        getBlockModel().setSelectedPositionUnlockMode(OfftimeApp.get().getUserSP().getInt("CONFIG_UNLOCK_MODE", 0));
        getBlockModel().setSelectedBlockScreenBG(OfftimeApp.get().getUserSP().getInt("CONFIG_BLOCK_SCREEN_BG", 0));
        getBlockModel().setSelectedBlockScreenText(OfftimeApp.get().getUserSP().getInt("CONFIG_BLOCK_SCREEN_TEXT_STYLE", 1));
        getBlockModel().setBlockScreenImage(OfftimeApp.get().getUserSP().getString("SELECTED_IMAGE", "LIGHT"));

        // The switch reads the mode after setSelectedPositionUnlockMode has normalised it, so a
        // stored 7 becomes 0 and gets the immediate listener. Modes 1 to 4 pass 1, 5, 10 and 15 to
        // CancelOfftimeDialog, and mode 5 gets a listener that does nothing.
        switch (getBlockModel().getSelectedPositionUnlockMode()) {
            case 0:
                getBlockModel().setSelectedLongClick(onLongClick0_Simple());
                break;
            case 1:
                getBlockModel().setSelectedLongClick(onLongClick1_1min());
                break;
            case 2:
                getBlockModel().setSelectedLongClick(onLongClick2_5min());
                break;
            case 3:
                getBlockModel().setSelectedLongClick(onLongClick3_10min());
                break;
            case 4:
                getBlockModel().setSelectedLongClick(onLongClick4_15min());
                break;
            case 5:
                getBlockModel().setSelectedLongClick(onLongClick5_noCancelable());
                break;
            default:
                getBlockModel().setSelectedLongClick(onLongClick0_Simple());
                break;
        }

    }

    /**
     * Ends the event at once on long press. Returning false leaves the long click unconsumed, as
     * in every listener below.
     */
    public View.OnLongClickListener onLongClick0_Simple() {
        return view -> {
            deleteEventBD();
            return false;
        };
    }

    /**
     * The dialog ignores back presses and outside touches. Its cancel listener, which ends the
     * event, therefore runs only when cancel() is called on the dialog itself.
     */
    public View.OnLongClickListener onLongClick1_1min() {
        return view -> {
            CancelOfftimeDialog cdd = new CancelOfftimeDialog(view.getContext(), 1);
            cdd.setContentView(R.layout.dialog_cancel_offtime);
            cdd.setCancelable(false);
            cdd.setCanceledOnTouchOutside(false);
            cdd.setOnCancelListener((dialog) -> {
                deleteEventBD();
            });
            cdd.show();
            return false;
        };
    }

    /**
     * Same flow as onLongClick1_1min, passing 5 to the dialog.
     */
    public View.OnLongClickListener onLongClick2_5min() {
        return view -> {
            CancelOfftimeDialog cdd = new CancelOfftimeDialog(view.getContext(), 5);
            cdd.setContentView(R.layout.dialog_cancel_offtime);
            cdd.setCancelable(false);
            cdd.setCanceledOnTouchOutside(false);
            cdd.setOnCancelListener((dialog) -> {
                deleteEventBD();
            });
            cdd.show();
            return false;
        };
    }

    /**
     * Same flow as onLongClick1_1min, passing 10 to the dialog.
     */
    public View.OnLongClickListener onLongClick3_10min() {
        return view -> {
            CancelOfftimeDialog cdd = new CancelOfftimeDialog(view.getContext(), 10);
            cdd.setContentView(R.layout.dialog_cancel_offtime);
            cdd.setCancelable(false);
            cdd.setCanceledOnTouchOutside(false);
            cdd.setOnCancelListener((dialog) -> {
                deleteEventBD();
            });
            cdd.show();
            return false;
        };
    }

    /**
     * Same flow as onLongClick1_1min, passing 15 to the dialog.
     */
    public View.OnLongClickListener onLongClick4_15min() {
        return view -> {
            CancelOfftimeDialog cdd = new CancelOfftimeDialog(view.getContext(), 15);
            cdd.setContentView(R.layout.dialog_cancel_offtime);
            cdd.setCancelable(false);
            cdd.setCanceledOnTouchOutside(false);
            cdd.setOnCancelListener((dialog) -> {
                deleteEventBD();
            });
            cdd.show();
            return false;
        };
    }

    /**
     * The long press does nothing, so this mode gives the button no way to end the event.
     */
    public View.OnLongClickListener onLongClick5_noCancelable() {
        return view -> {
            return false;
        };
    }


}
