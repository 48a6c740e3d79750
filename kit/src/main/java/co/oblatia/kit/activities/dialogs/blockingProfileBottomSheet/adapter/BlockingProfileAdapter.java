/*
 * Feeds a RecyclerView with blocking profiles, always placing the total-block entry from
 * BlockingProfile.getTotalBlock() first. setBlockingProfileList builds a fresh list and remembers
 * the selected id. Each bind then passes the profile, the MainInterface and that id to the holder.
 * Users who are not premium see only the first row.
 */
package co.oblatia.kit.activities.dialogs.blockingProfileBottomSheet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import co.oblatia.kit.R;
import co.oblatia.kit.activities.main.MainInterface;
import co.oblatia.kit.databinding.ItemBlockingProfileBinding;
import co.oblatia.kit.db.entities.BlockingProfile;
import co.oblatia.kit.utils.AppSafePreferences;

import java.util.ArrayList;
import java.util.List;

public class BlockingProfileAdapter extends RecyclerView.Adapter<BlockingProfileHolder> {

    private static final String TAG = "ParticipantEditionAdapter";

    private final Context context;
    private List<BlockingProfile> blockingProfileList;
    private MainInterface mainInterface;
    private Integer selected;


    public BlockingProfileAdapter(Context context, MainInterface mainInterface) {
        this.context = context;
        this.mainInterface = mainInterface;
    }

    public List<BlockingProfile> getBlockingProfileList() {
        return blockingProfileList;
    }

    public void setBlockingProfileList(List<BlockingProfile> blockingProfileList, Integer selected) {
        // A new list is built on each call, so the caller's list is not modified; a null argument
        // leaves just the total-block entry.
        this.blockingProfileList = new ArrayList<>();

        this.selected = selected;

        BlockingProfile blockingProfileWithoutProfile = BlockingProfile.getTotalBlock();
        this.blockingProfileList.add(blockingProfileWithoutProfile);

        if (blockingProfileList != null) {
            this.blockingProfileList.addAll(blockingProfileList);
        }
        notifyDataSetChanged();
    }

    /**
     * Inflates the item views
     */
    @Override
    public BlockingProfileHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemBlockingProfileBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context),
                R.layout.item_blocking_profile, parent, false);
        return new BlockingProfileHolder(binding.getRoot());
    }

    /**
     * Binds each blocking profile in the list to a view
     */
    @Override
    public void onBindViewHolder(BlockingProfileHolder holder, int position) {
        holder.bind(blockingProfileList.get(position), mainInterface, selected);
    }

    /**
     * Used to determine the number of items to load
     */
    @Override
    public int getItemCount() {
        if (blockingProfileList == null){
            return 0;
        }
        // Non-premium users get a count of 1, so only position 0, the total-block entry, is ever
        // bound.
        if (AppSafePreferences.isLoggedUserPremium()) {
            return blockingProfileList.size();
        } else {
            return 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Each position reports its own view type, so a row view is never reused at a different
        // position.
        return position;
    }
}
