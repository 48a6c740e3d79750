/*
 * Holds the data binding of one item_event row and fills it from an Event: bind drops any image
 * load still pending for participantImg, sets a new EventHolderModel, tags the root with the event
 * and runs the bindings at once.
 */
package co.oblatia.kit.activities.main.fragments.programFragments.adapters.dailyEvents;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import co.oblatia.kit.databinding.ItemEventBinding;
import co.oblatia.kit.db.entities.Event;

import com.squareup.picasso.Picasso;

public class EventHolder extends RecyclerView.ViewHolder {

    ItemEventBinding binding;

    public EventHolder(@NonNull View itemView) {
        super(itemView);

        binding = DataBindingUtil.bind(itemView);


    }

    public ItemEventBinding getBinding() {
        return binding;
    }


    public void bind( Event event, View.OnClickListener onClickEvent) {

        Picasso.get().cancelRequest(binding.participantImg);

        EventHolderModel eventHM = new EventHolderModel(event, onClickEvent);
        binding.setEventHM(eventHM);

        // Click listeners read the event back from this tag.
        binding.getRoot().setTag(event);

        binding.executePendingBindings();
    }
}
