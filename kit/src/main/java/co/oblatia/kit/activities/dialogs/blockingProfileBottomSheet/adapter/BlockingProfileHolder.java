/*
 * Holds the data-bound row view for one blocking profile. On each bind it wraps the profile in a
 * fresh BlockingProfileHolderModel and marks it selected when the profile's id equals the selected
 * id.
 */
package co.oblatia.kit.activities.dialogs.blockingProfileBottomSheet.adapter;

import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import co.oblatia.kit.activities.main.MainInterface;
import co.oblatia.kit.databinding.ItemBlockingProfileBinding;
import co.oblatia.kit.db.entities.BlockingProfile;

public class BlockingProfileHolder extends RecyclerView.ViewHolder {

    private ItemBlockingProfileBinding binding;

    BlockingProfileHolder(View itemView) {
        super(itemView);
        binding = DataBindingUtil.bind(itemView);
    }

    public ItemBlockingProfileBinding getBinding() {
        return this.binding;
    }

    public void bind(BlockingProfile profile, MainInterface mainInterface, Integer selected) {
        BlockingProfileHolderModel profileHM = new BlockingProfileHolderModel(profile, mainInterface);
        if (selected != null && selected.equals(profile.getProfileId())) {
            profileHM.setSelected(true);
        }
        binding.setBlockProfileHM(profileHM);
        // Applies the new model immediately, so a recycled row does not briefly show the previous
        // profile.
        binding.executePendingBindings();

    }
}
