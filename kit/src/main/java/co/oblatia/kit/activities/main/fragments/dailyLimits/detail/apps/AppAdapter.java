/*
 * Shows installed apps as checkable rows and tracks which of them are selected for a daily limit.
 * setAppList removes rows that share a package name and marks rows whose package matches a given
 * LimitedApp's bundleId. It then sorts the rows by app name and rebuilds the checked list from the
 * selected flags. Checkbox changes and setSelectAll keep both the flags and checked list current,
 * and getCheckedAppList turns the checked rows into LimitedApp objects for saving.
 */
package co.oblatia.kit.activities.main.fragments.dailyLimits.detail.apps;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import co.oblatia.kit.R;
import co.oblatia.kit.activities.main.fragments.adapters.apps.AppDTO;
import co.oblatia.kit.activities.main.fragments.adapters.apps.AppHolder;
import co.oblatia.kit.databinding.ItemAppBinding;
import co.oblatia.kit.db.entities.LimitedApp;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

public class AppAdapter extends RecyclerView.Adapter<AppHolder> {

    private static final String TAG = "ContactsAdapter";

    private final Context context;
    /**
     * The rows shown; adapter positions index straight into this list.
     */
    private List<AppDTO> appList;
    /**
     * The selected rows; rebuilt by setAppList, setSelectAll and every checkbox change.
     */
    private List<AppDTO> checkedAppList;

    public AppAdapter(Context context) {
        this.context = context;

        this.appList = new ArrayList<>();
        checkedAppList = new ArrayList<>();
    }


    public List<LimitedApp> getCheckedAppList() {
        List<LimitedApp> contactIds = new ArrayList<>();

        // Returns a new empty list, never null, when nothing is checked.
        if (checkedAppList == null || checkedAppList.isEmpty())
            return contactIds;

        // Example: checked rows "Maps", one with an empty package, and "Chat" give LimitedApps for
        // Chat then Maps.
        return checkedAppList.stream()
                .filter(e -> e.getPackageName() != null && !e.getPackageName().isEmpty())
                .sorted((a, b) -> a.getAppName().compareTo(b.getAppName()))
                .map(AppDTO::getLimitedApp)
                .collect(Collectors.toList());
    }


    public void setAppList(List<AppDTO> appList, List<LimitedApp> apps) {

        // A null list clears the rows but leaves checkedAppList untouched.
        if (appList != null) {

            this.appList = appList;

            // remove duplicates
            this.appList = eliminateDuplicatesByPackageName(this.appList);

            // mark selected aps
            if (apps != null) {
                this.appList.forEach(appDTO -> {
                    AppDTO appDTO1 = appDTO;

                    // Rows with no matching bundleId keep whatever selected flag they already had;
                    // this only ever sets it to true.
                    if (apps.stream().filter(nad -> appDTO1.getPackageName().equals(nad.getBundleId())).findAny().isPresent()) {
                        appDTO1.setSelected(true);
                    }
                });
            }
            this.appList.sort((a, b) -> a.getAppName().compareTo(b.getAppName()));

            // set Active the selected apps
            this.checkedAppList = this.appList.stream().filter(AppDTO::getSelected).collect(Collectors.toList());
            notifyDataSetChanged();
        } else {
            this.appList = new ArrayList<>();
            notifyDataSetChanged();
        }
    }


    @Override
    public AppHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        ItemAppBinding binding =
                DataBindingUtil.inflate(layoutInflater, R.layout.item_app, parent, false);
        return new AppHolder(binding.getRoot());
    }

    @Override
    public void onBindViewHolder(AppHolder holder, int position) {

        // The listener reads appList at the captured position when the box changes, so it acts on
        // the row that sits at that position at that time.
        holder.bind(appList.get(position), (compoundButton, b) -> {
            appList.get(position).setSelected(b);

            if (b) {
                // Adding then deduplicating keeps the first entry per package, so a package is
                // listed once even if checked twice.
                checkedAppList.add(appList.get(position));
                checkedAppList = eliminateDuplicatesByPackageName(checkedAppList);
            } else {
                // Unchecking removes every checked entry that has the same package name.
                checkedAppList = checkedAppList.stream()
                        .filter(app -> !app.getPackageName().equals(appList.get(position).getPackageName()))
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
        // Giving each position its own view type means a holder is only reused for the same
        // position.
        return position;
    }

    private List<AppDTO> eliminateDuplicatesByPackageName(List<AppDTO> appList) {
        Set<String> packs = new HashSet<>();
        // Keeps the first row per package name, ignoring spaces, so "com.a b" and "com.ab" count
        // as one; a null package name throws.
        return appList.stream()
                .filter(e -> packs.add(e.getPackageName().replaceAll(" ", "")))
                .collect(Collectors.toList());
    }


    public void setSelectAll(boolean isSelected) {
        appList.forEach(appDTO -> appDTO.setSelected(isSelected));
        // When selecting all, the checked list becomes the same list object as appList.
        appList = eliminateDuplicatesByPackageName(appList);

        if (isSelected) {
            checkedAppList = appList;
        } else {
            this.checkedAppList = new ArrayList<>();
        }

        notifyDataSetChanged();
    }
}
