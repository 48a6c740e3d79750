/*
 * Observable state behind the block screen's data binding: the current event and stat, progress,
 * duration text, display preferences, cancel-button text and long-click listener. Each bindable
 * setter calls notifyPropertyChanged so bound views refresh, while duration and eventStat have
 * plain setters. setSelectedPositionUnlockMode derives the button text from the unlock mode.
 * setEvent recomputes the permission warning through checkPermission, which reads the event's
 * blocking profile and the app's granted permissions. setImageBG is a static helper that loads a
 * background image file into an ImageView.
 */
package co.oblatia.kit.activities.block;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import co.oblatia.kit.BR;
import co.oblatia.kit.R;
import co.oblatia.kit.activities.OfftimeApp;
import co.oblatia.kit.db.entities.BlockingProfile;
import co.oblatia.kit.db.entities.Event;
import co.oblatia.kit.db.entities.EventStat;
import co.oblatia.kit.utils.Utils;

import com.squareup.picasso.Picasso;

import org.joda.time.Duration;

public class BlockModel extends BaseObservable {

    String TAG = "BlockModel";

    private Event event;
    private int maxProgress;
    private int currentProgress;
    private Duration duration;
    private String durationString;
    /**
     * Unlock mode index, 0 to 5; see setSelectedPositionUnlockMode.
     */
    private Integer selectedPositionUnlockMode = 0;
    private Integer selectedBlockScreenBG = 0;
    /**
     * These two defaults match the preference defaults read in BlockViewModel.loadUserConfig, 0
     * and 1.
     */
    private Integer selectedBlockScreenText = 1;
    private String blockScreenImage = null;
    /**
     * Resolved from app resources when the model is constructed, so OfftimeApp.get() must be
     * usable by then.
     */
    private String buttonText = OfftimeApp.get().getString(R.string.block_device_cancel_btn);
    private View.OnLongClickListener selectedLongClick;
    private boolean showPermissionWarning = false;
    private EventStat eventStat;

    @Bindable
    public View.OnLongClickListener getSelectedLongClick() {
        return selectedLongClick;
    }

    public void setSelectedLongClick(View.OnLongClickListener selectedLongClick) {
        this.selectedLongClick = selectedLongClick;
        notifyPropertyChanged(BR.selectedLongClick);
    }



    @Bindable
    public Integer getSelectedPositionUnlockMode() {
        return selectedPositionUnlockMode;
    }

    /**
     * Modes 0 to 4 all show the long-press text and mode 5 shows the full-time text. Any other
     * value re-enters with 0. For example, 7 ends stored as 0 with the long-press text, and the
     * change is notified twice, once by the inner call and once by the outer.
     */
    public void setSelectedPositionUnlockMode(Integer selectedPosition) {
        this.selectedPositionUnlockMode = selectedPosition;
        switch (selectedPosition){
            case 0:
                setButtonText(OfftimeApp.get().getString(R.string.long_press_to_cancel));
                break;
            case 1:
                setButtonText(OfftimeApp.get().getString(R.string.long_press_to_cancel));
                break;
            case 2:
                setButtonText(OfftimeApp.get().getString(R.string.long_press_to_cancel));
                break;
            case 3:
                setButtonText(OfftimeApp.get().getString(R.string.long_press_to_cancel));
                break;
            case 4:
                setButtonText(OfftimeApp.get().getString(R.string.long_press_to_cancel));
                break;
            case 5:
                setButtonText(OfftimeApp.get().getString(R.string.force_full_time));
                break;
            default:
                setSelectedPositionUnlockMode(0);
                break;
        }

        notifyPropertyChanged(BR.selectedPositionUnlockMode);
    }


    @Bindable
    public Integer getSelectedBlockScreenBG() {
        return selectedBlockScreenBG;
    }

    public void setSelectedBlockScreenBG(Integer selectedBlockScreenBG) {
        this.selectedBlockScreenBG = selectedBlockScreenBG;
        notifyPropertyChanged(BR.selectedBlockScreenBG);
    }

    @Bindable
    public Integer getSelectedBlockScreenText() {
        return selectedBlockScreenText;
    }

    public void setSelectedBlockScreenText(Integer selectedBlockScreenText) {
        this.selectedBlockScreenText = selectedBlockScreenText;
        notifyPropertyChanged(BR.selectedBlockScreenText);
    }

    @Bindable
    public String getBlockScreenImage() {
        return blockScreenImage;
    }

    public void setBlockScreenImage(String blockScreenImage) {
        this.blockScreenImage = blockScreenImage;
        notifyPropertyChanged(BR.blockScreenImage);
    }

    @Bindable
    public String getButtonText() {        return buttonText;    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
        notifyPropertyChanged(BR.buttonText);
    }

    public static void setImageBG(ImageView view, String fileName) {
        int colorBG = R.color.white;
        if (fileName != null) {
            if (fileName.equals("DARK")){
                colorBG = R.color.black;
            }
            if (fileName.equals("LIGHT")){
                colorBG = R.color.white;
            }
            Picasso.get().invalidate("file://" + fileName);
        }


        Picasso.get().load("file://" + fileName).placeholder(colorBG).into(view);
    }

    @Bindable
    public Event getEvent() {
        return event;
    }

    /**
     * Setting the event also refreshes the permission warning, since which permissions are needed
     * depends on its blocking profile.
     */
    public void setEvent(Event event) {
        this.event = event;
        setShowPermissionWarning(checkPermission());
        notifyPropertyChanged(BR.event);
    }

    @Bindable
    public int getMaxProgress() {
        return maxProgress;
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
        notifyPropertyChanged(BR.maxProgress);
    }

    @Bindable
    public int getCurrentProgress() {
        return currentProgress;
    }

    public void setCurrentProgress(int currentProgress) {
        this.currentProgress = currentProgress;
        notifyPropertyChanged(BR.currentProgress);
    }

    /**
     * Adds to the current progress; a negative amount lowers it, and no bound against maxProgress
     * is applied.
     */
    public void increaseCurrentProgress (int amount){
        this.currentProgress+=amount;
        notifyPropertyChanged(BR.currentProgress);
    }

    /**
     * Plain accessors without notification, so bound views do not update when the duration
     * changes.
     */
    public Duration getDuration() {
        return duration;
    }

    public void setDuration(Duration duration) {
        this.duration = duration;
    }

    @Bindable
    public String getDurationString() {
        return durationString;
    }

    public void setDurationString(String durationString) {
        this.durationString = durationString;
        notifyPropertyChanged(BR.durationString);
    }

    public void setEventStat(EventStat eventStat) {
        this.eventStat = eventStat;
    }

    public EventStat getEventStat() {
        return eventStat;
    }

    @Bindable
    public boolean getShowPermissionWarning() {
        return showPermissionWarning;
    }

    public void setShowPermissionWarning(boolean showPermissionWarning) {
        this.showPermissionWarning = showPermissionWarning;
        notifyPropertyChanged(BR.showPermissionWarning);
    }

    /**
     * Returns true as soon as one needed permission is missing, and false when there is no event
     * or profile. A profile id of -1 counts as the default profile and needs both the call and the
     * app permissions. Example: a profile that only blocks apps, with draw-over granted but usage
     * access missing, returns true at the usage check.
     */
    public boolean checkPermission(){
        if (getEvent() != null && getEvent().getBlockingProfile() != null) {

            boolean defaultProfile = getEvent().getBlockingProfile().getProfileId() == -1;
            BlockingProfile blockingProfile = getEvent().getBlockingProfile();

            if (blockingProfile.getBlockOutgoingPhoneCalls() || blockingProfile.getBlockIncomingPhoneCalls() || defaultProfile){
                // Call permissions are checked in order. ANSWER_PHONE_CALLS is checked only from
                // API 26, and READ_CONTACTS only when the profile has a blocked phone list.
                if (ContextCompat.checkSelfPermission(OfftimeApp.get(), Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED) {
                    return true;
                } else if (Build.VERSION.SDK_INT >= 26 && ContextCompat.checkSelfPermission(OfftimeApp.get(), Manifest.permission.ANSWER_PHONE_CALLS) != PackageManager.PERMISSION_GRANTED) {
                    return true;
                } else if (ContextCompat.checkSelfPermission(OfftimeApp.get(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    return true;
                } else if (blockingProfile.getBlockedPhones() != null && ContextCompat.checkSelfPermission(OfftimeApp.get(), Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                    return true;
                }
            }

            if (blockingProfile.getBlockApps() || defaultProfile) {
                if (!Utils.hasDrawOverPermission(OfftimeApp.get())) {
                    return true;
                } else if (!Utils.hasUsagePermissions()) {
                    return true;
                } else if (!Utils.hasNotificationPermissions()) {
                    return true;
                }
            }

            int dndSelected = OfftimeApp.get().getUserSP().getInt("CONFIG_DND_MODE", 0);
            // Any DND mode above 0 shows the warning until Do-Not-Disturb access is granted.
            if (dndSelected > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Utils.hasDNDPermissions()) {
                return true;
            }

            // Usage access is required whatever the profile blocks, so even a profile that blocks
            // nothing shows the warning without it.
            if (!Utils.hasUsagePermissions()) {
                return true;
            }

        }
        return false;
    }

}
