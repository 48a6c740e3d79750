/*
 * Backs a list of apps with a switch per row and tracks which ones are checked. setAppList loads
 * the apps, removes duplicate package names and pre-selects those matching the given BlockedApp
 * entries. It then sorts by name and builds the checked list from the selected flags. Toggling a
 * row or select-all updates each app's selected flag and the checked list together.
 * getCheckedAppList turns the checked entries into new BlockedApp objects.
 */
package co.oblatia.kit.activities.main.fragments.adapters.apps;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import co.oblatia.kit.R;
import co.oblatia.kit.databinding.ItemAppBinding;
import co.oblatia.kit.db.entities.BlockedApp;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

public class AppAdapter extends RecyclerView.Adapter<AppHolder> {
    private static final String TAG = "ContactsAdapter";

    private final Context context;
    /**
     * appList holds the displayed rows. checkedAppList holds the same AppDTO objects that are
     * currently selected.
     */
    private List<AppDTO> appList;
    private List<AppDTO> checkedAppList;

    public AppAdapter(Context context) {
        this.context = context;
        this.appList = new ArrayList<>();
        this.checkedAppList = new ArrayList<>();
    }

    /**
     * Entries with a null or empty package name are left out. The result is a new list of new
     * BlockedApp objects, empty when nothing is checked.
     */
    public List<BlockedApp> getCheckedAppList() {

        List<BlockedApp> blockedAppsSelected = new ArrayList<>();
        if (checkedAppList != null && !checkedAppList.isEmpty()) {

            blockedAppsSelected = checkedAppList.stream()
                    .filter(appDTO -> appDTO.getPackageName() != null && !appDTO.getPackageName().isEmpty())
                    .map(appDTO -> appDTO.getBlockedApp())
                    .collect(Collectors.toList());
        }

        return blockedAppsSelected;
    }

    public void setAppList(List<AppDTO> appDTOList, List<BlockedApp> checkedAppDTOList) {

        // A null list clears the rows but leaves the checked list untouched.
        if (appDTOList == null) {

            this.appList = new ArrayList<>(); // Keep a non-null list
            notifyDataSetChanged();
            return;
        }

        this.appList = appDTOList;

        // Every entry needs a non-null package name here, since deduplication reads it.
        this.appList = eliminateDuplicatesByPackageName(appList);

        // Select the one who are already in the checkedAppList
        if (checkedAppDTOList != null) {

            // An app is marked selected when some BlockedApp has its package name as bundle id.
            // Flags already true are never cleared here.
            appList.forEach(appDTO -> {
                Optional<BlockedApp> selectedOptional = checkedAppDTOList.stream()
                        .filter(blockedApp -> appDTO.getPackageName().equals(blockedApp.getBundleId()))
                        .findAny();

                if (selectedOptional.isPresent()) {
                    appDTO.setSelected(true);
                }

            });
        }

        // Sort by App Name
        appList.sort((o1, o2) -> o1.getAppName().compareTo(o2.getAppName()));

        // Keep only the selected apps
        checkedAppList = appList.stream()
                .filter(AppDTO::getSelected)
                .collect(Collectors.toList());

        // Update UI
        notifyDataSetChanged();
    }



    @Override
    @NonNull
    public AppHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemAppBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_app, parent, false);
        return new AppHolder(binding.getRoot());
    }

    @Override
    public void onBindViewHolder(@NonNull AppHolder holder, int position) {
        // The listener closes over the position given at bind time, and every change updates both
        // the row's flag and the checked list.
        holder.bind(appList.get(position), (buttonView, isChecked) -> {

            appList.get(position).setSelected(isChecked);

            if (isChecked) {
                checkedAppList.add(appList.get(position));
                // Deduplicating after the add keeps a row checked twice from appearing twice.
                checkedAppList = eliminateDuplicatesByPackageName(checkedAppList);
            } else {

                // Unchecking removes every checked entry with that package name.
                checkedAppList = checkedAppList.stream()
                        .filter(appDTO -> !appDTO.getPackageName().equals(appList.get(position).getPackageName()))
                        .collect(Collectors.toList());

            }

        });
    }

    @Override
    public int getItemCount() {
        return appList == null ? 0 : appList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position has its own view type, so a holder is only reused for the same position.
        return position;// One view type per position
    }

    /**
     * HashSet.add returns false for a key already seen, so the first entry per package name wins.
     * Spaces are removed first, so "a b" and "ab" count as the same package.
     */
    private List<AppDTO> eliminateDuplicatesByPackageName(List<AppDTO> appDTOList) {
        Set<String> lookup = new HashSet<>();

        // This remove duplicates based on the attribute packageName
        List<AppDTO> outputList = appDTOList.stream()
                .filter(n -> lookup.add(n.getPackageName().replaceAll(" ", "")))
                .collect(Collectors.toList());

        return outputList;
    }

    /**
     * When true, the checked list becomes the displayed list itself. When false, it becomes a new
     * empty list.
     */
    public void setSelectAll(boolean selectAllCheckBokState) {
        appList.forEach((appDTO) -> {
            appDTO.setSelected(selectAllCheckBokState);
        });
        appList = eliminateDuplicatesByPackageName(appList);
        if (selectAllCheckBokState) {
            checkedAppList = appList;
        } else {
            checkedAppList = new ArrayList<>();
        }
        notifyDataSetChanged();
    }
}
