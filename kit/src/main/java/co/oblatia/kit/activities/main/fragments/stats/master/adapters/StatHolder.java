/*
 * Row holder for the statistics list: it binds the inflated item view once, and on each bind it
 * gives that view a fresh StatHolderModel.
 */
package co.oblatia.kit.activities.main.fragments.stats.master.adapters;

import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import co.oblatia.kit.databinding.ItemStatBinding;
import co.oblatia.kit.db.entities.EventStat;

public class StatHolder extends RecyclerView.ViewHolder {

    private ItemStatBinding binding;

    public StatHolder(View itemView){
        super(itemView);
        binding = DataBindingUtil.bind(itemView);
    }


    public ItemStatBinding getBinding() {
        return binding;
    }



    public void bind(EventStat eventStat, int modo, View.OnClickListener onClickEditEventStat) {
        binding.setStatHM(new StatHolderModel(eventStat, modo, onClickEditEventStat));
        // Keeps the bound EventStat on the row's root view, where the shared click listener can
        // read which item was tapped.
        binding.getRoot().setTag(eventStat);
        // Applies the bindings now rather than on the next frame, so a recycled row does not
        // briefly show the previous item.
        binding.executePendingBindings();
    }


}
