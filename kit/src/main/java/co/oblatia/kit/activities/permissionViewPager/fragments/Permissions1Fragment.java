/*
 * Builds one page of the permission pager: it inflates the hardware permission layout, gets the
 * permission view model shared through the host activity, creates the shared model on first use,
 * and binds the view model and model into the layout's expressions.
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
import co.oblatia.kit.databinding.FragmentPermission1HwBinding;

public class Permissions1Fragment extends Fragment {

    String TAG = "BuildFragment";
    private FragmentPermission1HwBinding binding ;
    PermissionViewpagerViewModel permissionVM;

    public Permissions1Fragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_permission_1_hw, container, false);
        // The view model is scoped to the activity, so all pager fragments get the same instance
        // and see the same model; requireActivity throws if the fragment is not attached.
        permissionVM = ViewModelProviders.of(requireActivity()).get(PermissionViewpagerViewModel.class);

        binding.setPermiVM(permissionVM);
        // Whichever page builds its view first creates the model, and later pages reuse it, so its
        // state survives page changes.
        if (permissionVM.getPermissionViewpagerModel() == null) {
            permissionVM.setModel(new PermissionViewpagerModel());
        }
        binding.setPermiM(permissionVM.getPermissionViewpagerModel());

        // The layout was inflated with attachToParent false, so the root is returned unattached
        // and the fragment system adds it.
        return binding.getRoot();
    }






}
