package co.oblatia.kit.activities.main.fragments.adapters.participantEdition;

import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import co.oblatia.kit.databinding.ItemParticipantEditBinding;
import co.oblatia.kit.databinding.ItemParticipantPlusNumberBinding;
import co.oblatia.kit.db.entities.Participant;

/**
 *  Clase que crea los holders (participantes) a visualizar en la lista de participantes.
 */
public class ParticipantEditionHolder extends RecyclerView.ViewHolder {
    /** variable de tipo ItemParticipantEditBinding **/
    private ItemParticipantEditBinding binding;
    /**
     * Only one of the two bindings is non-null, depending on whether a count was passed at
     * construction.
     */
    private ItemParticipantPlusNumberBinding bindingPlusParticipants;

    /**
     * Null means a participant row; a non-null value is the number of participants not shown.
     */
    private Integer participants;

    /** Constructor del holder
     * @param itemView, de tipo View
     * @param participants, numero de participantes restantes, o null para un participante
     */
    ParticipantEditionHolder(View itemView, Integer participants) {
        super(itemView);
        this.participants = participants;
        if(participants == null) {
            binding = DataBindingUtil.bind(itemView);
        }
        else{
            bindingPlusParticipants = DataBindingUtil.bind(itemView);
        }
    }

    /**
     *
     * @return binding ItemParticipantEditBinding
     */
    public ItemParticipantEditBinding getBinding() {
        return binding;
    }

    /** Metodo que vincula los datos con el item de la lista de participantes
     * @param participant, de tipo Participant y es el participante que se visualizara
     * @param listener, de tipo View.OnClickListener
     */
    public void bind(Participant participant, View.OnClickListener listener){
        ParticipantEditionHolderModel holderModel = new ParticipantEditionHolderModel(participant, listener);

        // Called after the constructor because only setParticipant loads the picture and sends the
        // change notifications.
        holderModel.setParticipant(participant);

        binding.setParticipantHM(holderModel);
        binding.getRoot().setTag(participant);
        binding.executePendingBindings();
    }

    public void bindEndButton(){
        // Only valid for a holder built with a count. Shows for example "+7".
        bindingPlusParticipants.textCardView.setText("+" + participants.intValue());
        bindingPlusParticipants.executePendingBindings();
    }

    public Integer getParticipants() {
        return participants;
    }

    /**
     * Changes only the count. Which binding exists was fixed at construction.
     */
    public void setParticipants(Integer participants) {
        this.participants = participants;
    }
}
