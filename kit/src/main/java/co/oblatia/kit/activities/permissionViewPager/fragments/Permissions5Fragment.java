/*
 * Builds the battery permission page: it inflates the layout with data binding, gets the
 * permission view model kept by the host activity, creates the shared model if no page has yet,
 * and binds the view model and model into the layout so its expressions work on the same state as
 * the other pages.
 */
package co.oblatia.kit.activities.permissionViewPager.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import co.oblatia.kit.R;
import co.oblatia.kit.activities.permissionViewPager.PermissionViewpagerModel;
import co.oblatia.kit.activities.permissionViewPager.PermissionViewpagerViewModel;
import co.oblatia.kit.databinding.FragmentPermission5BatteryBinding;

public class Permissions5Fragment extends Fragment {
    String TAG = "Permissions5Fragment";
    private FragmentPermission5BatteryBinding binding ;
    PermissionViewpagerViewModel permissionVM;

    public Permissions5Fragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_permission_5_battery, container, false);
        // Scoping to requireActivity gives every page one shared view model; the call throws if
        // the fragment is detached.
        permissionVM = ViewModelProviders.of(requireActivity()).get(PermissionViewpagerViewModel.class);

        binding.setPermiVM(permissionVM);
        // The model is created lazily here only when absent, so earlier state is preserved.
        if (permissionVM.getPermissionViewpagerModel() == null) {
            permissionVM.setModel(new PermissionViewpagerModel());
        }
        binding.setPermiM(permissionVM.getPermissionViewpagerModel());

        // Inflated with attachToParent false, the root is handed back for the fragment system to
        // attach.
        return binding.getRoot();
    }


}
