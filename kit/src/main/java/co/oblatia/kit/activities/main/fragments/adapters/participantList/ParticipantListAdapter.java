/*
 * Feeds a RecyclerView with participants. The display list drops the logged-in user, puts an
 * optional prioritized participant first and keeps only the first entry for each user id among the
 * rest. setParticipantList rebuilds that list and refreshes the view, onCreateViewHolder inflates
 * a data-bound row, and onBindViewHolder hands the participant at each position to
 * ParticipantListHolder.
 */
package co.oblatia.kit.activities.main.fragments.adapters.participantList;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import co.oblatia.kit.R;
import co.oblatia.kit.databinding.ItemParticipantListBinding;
import co.oblatia.kit.db.entities.Participant;
import co.oblatia.kit.utils.AppSafePreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

public class ParticipantListAdapter extends RecyclerView.Adapter<ParticipantListHolder> {

    private final Context context;
    private List<Participant> participantList;
    private final static String TAG = "ParticipantEditionAdapter";

    public ParticipantListAdapter(Context context) {
        this.context = context;
    }


    public List<Participant> getParticipantList() {
        return participantList;
    }

    /**
     * A null list is ignored and the previous rows stay. Example: logged id 5, userPriorizado 7,
     * input ids [5,3,7,3,9]; the filtered rest is [3,9], the first participant with id 7 is
     * prepended, and the result is [7,3,9]. A prioritized id that is absent or equals the logged
     * user adds nothing in front.
     */
    public void setParticipantList(List<Participant> participantList, Integer userPriorizado) {
        if (participantList != null) {
            this.participantList = new ArrayList<>();
            //eliminando el LoggedUser
            Integer idCurrentUser = Integer.parseInt(AppSafePreferences.getSafePreference("LOGGED_ID"));
            Set<Integer> beingHost = new HashSet<>();
            List<Participant> tmpParticipantList=participantList.stream().filter(p -> !p.getUserId().equals(idCurrentUser))
                    .filter(p -> !p.getUserId().equals(userPriorizado))
                    .filter(p -> beingHost.add(p.getUserId()))
                    .collect(Collectors.toList());
            if (userPriorizado != null) {
                Optional<Participant> optParticipant = participantList.stream().filter(p -> p.getUserId().equals(userPriorizado))
                        .filter(p -> !p.getUserId().equals(idCurrentUser))
                        .findFirst();
                if (optParticipant.isPresent()) {
                    this.participantList.add(optParticipant.get());
                }
            }
            this.participantList.addAll(tmpParticipantList);
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public ParticipantListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(this.context);
        ItemParticipantListBinding itemParticipantListBinding = DataBindingUtil.inflate(layoutInflater, R.layout.item_participant_list, parent, false);
        return new ParticipantListHolder(itemParticipantListBinding.getRoot());
    }

    @Override
    public void onBindViewHolder(@NonNull ParticipantListHolder holder, final int position) {
        holder.bind(participantList.get(position));
    }


    @Override
    public int getItemCount() {
        // Before the first setParticipantList call the list is null, so the recycler shows no
        // rows.
        if (participantList == null) {
            return 0;
        }
        return participantList.size();

    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

}
