/*
 * Builds the other-apps permission page of the pager: it inflates its data-bound layout and
 * fetches the permission view model the host activity shares with every page. It creates the
 * shared model only when none exists, then binds the view model and model so the layout
 * expressions can read and act on them.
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
import co.oblatia.kit.databinding.FragmentPermission4OtherAppsBinding;

public class Permissions4Fragment extends Fragment {
    String TAG = "Permissions4Fragment";
    private FragmentPermission4OtherAppsBinding binding ;
    PermissionViewpagerViewModel permissionVM;

    public Permissions4Fragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_permission_4_other_apps, container, false);
        // The view model is looked up in the activity's store, so this page and the others share
        // one instance.
        permissionVM = ViewModelProviders.of(requireActivity()).get(PermissionViewpagerViewModel.class);

        binding.setPermiVM(permissionVM);
        // Guarding on null keeps a model that an earlier page already created instead of replacing
        // it.
        if (permissionVM.getPermissionViewpagerModel() == null) {
            permissionVM.setModel(new PermissionViewpagerModel());
        }
        // Binding after the check means the layout never gets a missing model from this path.
        binding.setPermiM(permissionVM.getPermissionViewpagerModel());

        return binding.getRoot();
    }




}
