/*
 * Builds the notifications permission page: it inflates the layout through data binding and gets
 * the view model held by the host activity, which all pager pages share. If that view model has no
 * model yet, one is created. The view model and model are then bound into the layout so its
 * expressions can use them.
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
import co.oblatia.kit.databinding.FragmentPermission3NotificationsBinding;

public class Permissions3Fragment extends Fragment {
    String TAG = "Permissions3Fragment";
    private FragmentPermission3NotificationsBinding binding ;
    PermissionViewpagerViewModel permissionVM;

    public Permissions3Fragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_permission_3_notifications, container, false);
        // Activity scope makes this the same view model the other permission pages use, so changes
        // made on one page show on the others.
        permissionVM = ViewModelProviders.of(requireActivity()).get(PermissionViewpagerViewModel.class);

        binding.setPermiVM(permissionVM);
        // A model is made only on first use, so opening this page after another keeps the state
        // that page already built.
        if (permissionVM.getPermissionViewpagerModel() == null) {
            permissionVM.setModel(new PermissionViewpagerModel());
        }
        binding.setPermiM(permissionVM.getPermissionViewpagerModel());

        // The view was inflated without attaching to container, so the fragment system attaches
        // this root itself.
        return binding.getRoot();
    }




}
