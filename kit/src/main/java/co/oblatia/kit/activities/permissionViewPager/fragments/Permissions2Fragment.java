/*
 * Builds the phone permission page of the pager: it inflates its data-bound layout, then takes the
 * permission view model shared by the host activity's pages. It makes sure a model exists and
 * binds both objects into the layout, where the bound expressions read and act on them.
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
import co.oblatia.kit.databinding.FragmentPermission2PhoneBinding;

public class Permissions2Fragment extends Fragment {
    String TAG = "Permissions2Fragment";
    private FragmentPermission2PhoneBinding binding ;
    PermissionViewpagerViewModel permissionVM;

    public Permissions2Fragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_permission_2_phone, container, false);
        // Fetching through requireActivity scopes the view model to the activity, so every page
        // works on one shared instance.
        permissionVM = ViewModelProviders.of(requireActivity()).get(PermissionViewpagerViewModel.class);

        binding.setPermiVM(permissionVM);
        // A model is created only if no other page has set one yet.
        if (permissionVM.getPermissionViewpagerModel() == null) {
            permissionVM.setModel(new PermissionViewpagerModel());
        }
        // This read comes after the null check, so the layout always receives a model here.
        binding.setPermiM(permissionVM.getPermissionViewpagerModel());

        // The root is returned unattached, because the layout was inflated with attachToParent
        // false.
        return binding.getRoot();
    }


}
