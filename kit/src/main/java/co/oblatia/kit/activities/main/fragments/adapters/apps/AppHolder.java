/*
 * Holds one app row's binding. bind wraps the AppDTO in a model, sets the switch listener and
 * applies the binding right away.
 */
package co.oblatia.kit.activities.main.fragments.adapters.apps;

import android.view.View;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import co.oblatia.kit.databinding.ItemAppBinding;

public class AppHolder extends RecyclerView.ViewHolder {

    private ItemAppBinding binding;

    public AppHolder(@NonNull View itemView) {
        super(itemView);
        // The binding is taken from the view that AppAdapter already inflated with the item
        // layout.
        binding = DataBindingUtil.bind(itemView);
    }

    public ItemAppBinding getBinding() {
        return binding;
    }

    public void bind(AppDTO appDTO, CompoundButton.OnCheckedChangeListener listener) {
        AppHolderModel appHolderModel = new AppHolderModel(appDTO);

        binding.switchSelectContact.setOnCheckedChangeListener(listener);
        binding.setAppHM(appHolderModel);
        // The root view's tag holds the bound AppDTO.
        binding.getRoot().setTag(appDTO);

        // Applies the bindings now, so the row shows this app before it is drawn or recycled.
        binding.executePendingBindings();
    }
}
