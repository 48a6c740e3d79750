/*
 * Observable row model that the item layout binds to. It exposes the profile, a selected flag, and
 * an alpha and an edit flag derived from the profile id. It also provides click listeners that
 * forward the profile to MainInterface. Each listener ignores a click on its view that comes
 * within one second of the last accepted one, keeping that time in the view's tag.
 */
package co.oblatia.kit.activities.dialogs.blockingProfileBottomSheet.adapter;

import android.os.SystemClock;
import android.view.View;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import co.oblatia.kit.BR;
import co.oblatia.kit.activities.main.MainInterface;
import co.oblatia.kit.db.entities.BlockingProfile;

public class BlockingProfileHolderModel extends BaseObservable {

    private String TAG = "BlockingProfileHolderModel";
    private BlockingProfile blockingProfile;
    private boolean selected;

    private MainInterface mainInterface;

    public BlockingProfileHolderModel(BlockingProfile blockingProfile, MainInterface mainInterface) {
        setBlockingProfile(blockingProfile);
        this.mainInterface = mainInterface;
    }

    @Bindable
    public BlockingProfile getBlockingProfile() {
        return blockingProfile;
    }

    @Bindable
    public float getAlpha() {
        // A null or -1 id dims the row to half opacity; any other id shows it fully.
        if (blockingProfile.getProfileId() == null
        || blockingProfile.getProfileId() == -1) {
            return 0.5f;
        } else {
            return 1.0f;
        }
    }

    @Bindable
    public boolean getEditDisabled() {
        // True only for a real id; null and -1 give false, matching the rows that getAlpha dims.
        if (blockingProfile.getProfileId() == null
                || blockingProfile.getProfileId() == -1) {
            return false;
        } else {
            return true;
        }
    }

    public void setBlockingProfile(BlockingProfile blockingProfile) {
        this.blockingProfile = blockingProfile;
        // notifyPropertyChanged refreshes only the bindings that read blockingProfile.
        notifyPropertyChanged(BR.blockingProfile);
    }

    @Bindable
    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
        // Observers bound to selected update when this changes; the holder sets it before the
        // model is attached to the binding.
        notifyPropertyChanged(BR.selected);
    }

    public View.OnClickListener onSelectBlockingProfile() {
        return view -> {
            // Prevent spam multiple clicks
            long lastClickTime = (view.getTag() != null) ? (long) view.getTag() : 0;
            if (SystemClock.elapsedRealtime() - lastClickTime < 1000L) return;
            view.setTag(SystemClock.elapsedRealtime());

            mainInterface.selectBlockingProfile(blockingProfile);
        };
    }
    public View.OnClickListener onEditBlockingProfileClicked() {
        return view -> {
            // Prevent spam multiple clicks
            long lastClickTime = (view.getTag() != null) ? (long) view.getTag() : 0;
            if (SystemClock.elapsedRealtime() - lastClickTime < 1000L) return;
            view.setTag(SystemClock.elapsedRealtime());

            mainInterface.editBlockingProfile(blockingProfile);
        };
    }

    public View.OnClickListener onInfoBlockingProfileClicked() {
        return view -> {
            // Prevent spam multiple clicks
            long lastClickTime = (view.getTag() != null) ? (long) view.getTag() : 0;
            if (SystemClock.elapsedRealtime() - lastClickTime < 1000L) return;
            view.setTag(SystemClock.elapsedRealtime());

            mainInterface.infoBlockingProfile(blockingProfile);
        };
    }
}
