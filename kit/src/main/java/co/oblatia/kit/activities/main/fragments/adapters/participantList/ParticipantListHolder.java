/*
 * Holds one data-bound participant row: the constructor attaches the binding to the inflated view,
 * and bind wraps the participant in a ParticipantListHolderModel, sets it on the layout and tags
 * the root view with the participant.
 */
package co.oblatia.kit.activities.main.fragments.adapters.participantList;

import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import co.oblatia.kit.databinding.ItemParticipantListBinding;
import co.oblatia.kit.db.entities.Participant;

public class ParticipantListHolder extends RecyclerView.ViewHolder {

    private ItemParticipantListBinding binding;

    ParticipantListHolder(View itemView) {
        super(itemView);
        binding = DataBindingUtil.bind(itemView);
    }

    public ItemParticipantListBinding getBinding() {
        return binding;
    }

    public void bind(Participant participant) {
        ParticipantListHolderModel participantListHolderModel = new ParticipantListHolderModel(participant);
        participantListHolderModel.setParticipant(participant);
        binding.setParticipantHM(participantListHolderModel);
        binding.getRoot().setTag(participant);
        // Applies the new values immediately, so a reused row does not briefly show the previous
        // participant.
        binding.executePendingBindings();
    }


}
