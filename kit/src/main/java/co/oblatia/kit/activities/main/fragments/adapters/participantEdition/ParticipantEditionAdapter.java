package co.oblatia.kit.activities.main.fragments.adapters.participantEdition;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import co.oblatia.kit.R;
import co.oblatia.kit.databinding.ItemParticipantEditBinding;
import co.oblatia.kit.databinding.ItemParticipantPlusNumberBinding;
import co.oblatia.kit.db.entities.Participant;
import co.oblatia.kit.utils.AppSafePreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

/**
 *  Clase Adaptador de ParticipantEditionAdapter
 */
public class ParticipantEditionAdapter extends RecyclerView.Adapter<ParticipantEditionHolder> {
    private static final String TAG = "ParticipantEditionAdapter";
    /** Variable Contexto */
    private final Context context;
    /** Variable Participant List*/
    private List<Participant> participantList;
    /** Numero maximo de items mostrados */
    private final int DESIRED_MAX_ITEMS = 4;
    private View.OnClickListener onClickListenerEvent;

    /**
     * participantList stays null until setParticipantList is called, and getItemCount reports 0
     * until then.
     */
    public ParticipantEditionAdapter(Context context, View.OnClickListener onClickListenerEvent) {
        this.context = context;
        this.onClickListenerEvent = onClickListenerEvent;
    }

    /**
     *
     * @return participantList
     */
    public List<Participant> getParticipantList(){
        return participantList;
    }

    /**
     * This method is to set the participants to the Participant Adapter
     * @param participantList
     * @param firstUserId
     */
    public void setParticipantList(List<Participant> participantList, Integer firstUserId) {
        // A null list is ignored and the previous list stays shown.
        if(participantList != null) {
            this.participantList = new ArrayList<>();

            // LOGGED_ID must hold a numeric string, or parseInt throws.
            Integer currentUserId = Integer.parseInt(AppSafePreferences.getSafePreference("LOGGED_ID"));

            Set<Integer> participantUserId = new HashSet<>();

            // Drops the logged-in user and the first user, then keeps one entry per user id.
            // getUserId must be non-null.
            List<Participant> participantsFiltered = participantList.stream()
                    .filter(participant -> !participant.getUserId().equals(currentUserId))
                    .filter(participant -> !participant.getUserId().equals(firstUserId))
                    .filter(participant -> participantUserId.add(participant.getUserId()))
                    .collect(Collectors.toList());

            // The first user goes at the head of the list unless that user is the logged-in one.
            // Example: ids [5,7,5,9], logged-in 9, first 7 gives [7,5].
            if(firstUserId != null) {
                Optional<Participant> firstParticipant = participantList.stream()
                        .filter(participant -> participant.getUserId().equals(firstUserId))
                        .filter(participant -> !participant.getUserId().equals(currentUserId))
                        .findFirst();

                if (firstParticipant.isPresent()) {
                    this.participantList.add(firstParticipant.get());
                }
            }

            this.participantList.addAll(participantsFiltered);
            notifyDataSetChanged();
        }
    }

    /**
     * This method is to provide statement during the creation of view holder
     * @param parent
     * @param viewType
     * @return the inflated view of the ViewHolder
     */
    @Override
    public ParticipantEditionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Positions 0 to 2 use their position as view type; position 3 gets the plus-number layout.
        // With exactly four participants, that slot shows "+1".
        if(viewType < 3) {
            ItemParticipantEditBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_participant_edit, parent, false);
            return new ParticipantEditionHolder(binding.getRoot(), null);
        }
        else{
            ItemParticipantPlusNumberBinding bindingAux = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_participant_plus_number, parent, false);
            // Rows 0 to 2 show participants and row 3 counts the rest: 10 participants give "+7".
            Integer participants = participantList.size() - 3;
            return new ParticipantEditionHolder(bindingAux.getRoot(), participants);
        }
    }

    /**
     * This method is to show the personal details on the viewholder
     * @param holder containing the personal details of a person
     * @param position saying the layout position of an item
     */
    @Override
    public void onBindViewHolder(ParticipantEditionHolder holder, int position) {
        // A holder with a null count was built with the participant layout.
        if(holder.getParticipants() == null) {
            holder.bind(participantList.get(position), onClickListenerEvent);
        }
        else{
            holder.bindEndButton();
        }
    }

    /**
     *It returns the count of participantList
     * @return count details of participantList
     */
    @Override
    public int getItemCount() {
        if (participantList == null) {
            return 0;
        }
        if(participantList.size() > DESIRED_MAX_ITEMS)
            return DESIRED_MAX_ITEMS;
        else
            return participantList.size();
    }

    /**
     * Method to get the view type of an item
     * @param position usual position
     * @return The position as a view type, or for position 3 a type that also reflects the list size
     */
    @Override
    public int getItemViewType(int position) {
        return position < 3 ? position : 3 + participantList.size();
    }

}
