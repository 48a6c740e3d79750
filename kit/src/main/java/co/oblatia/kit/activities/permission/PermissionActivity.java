/*
 * Hosts the permissions screen by binding a title bar, a PermissionModel and the
 * PermissionViewModel that fills it, and carries out the view model's requests by asking the
 * system for runtime permissions or opening settings screens. Each return path (onResume, the
 * runtime permission result and the settings-screen result) calls checkPermissions with requesting
 * off, so the flags and bound views show the current grants. onResume also closes the screen once
 * every flag is true.
 */
package co.oblatia.kit.activities.permission;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProviders;

import co.oblatia.kit.R;
import co.oblatia.kit.activities.MenuModel;
import co.oblatia.kit.constants.General_Constants;
import co.oblatia.kit.databinding.ActivityPermissionsBinding;

import java.util.List;

public class PermissionActivity extends AppCompatActivity implements PermissionInterface {
    private final String TAG = PermissionActivity.class.getSimpleName();
    ActivityPermissionsBinding binding;
    PermissionViewModel permiVM;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_permissions);
        PermissionModel permi_m = new PermissionModel();
        // The view model is scoped to this activity, but a new model is set on every onCreate;
        // onResume then fills it, so the model must be set before onResume runs.
        permiVM = ViewModelProviders.of(this).get(PermissionViewModel.class);
        permiVM.setPermissionModel(permi_m);
        permiVM.setPermissionInterface(this);

        MenuModel menuM = new MenuModel();

        menuM.setTittle(getString(R.string.permissions));
        menuM.setClickBack((view) -> onBackPressed());

        binding.setMenuM(menuM);
        binding.setPermiM(permiVM.getPermissionModel());
        binding.setPermiVM(permiVM);
    }


    @Override
    protected void onResume() {
        super.onResume();
        permiVM.checkPermissions(this, false);
        // With all eight flags true there is nothing left to ask for, so the screen closes; this
        // also runs on return from each system dialog or settings screen.
        if (permiVM.getPermissionModel().allGranted())
            onBackPressed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // PERMISSION_MULTIPLE is the code passed in requestSimplePermissions; results with other
        // codes only reach super.
        if (requestCode == General_Constants.INTENTS.PERMISSION_MULTIPLE) {
            permiVM.checkPermissions(this, false);
       }
    }

    @Override
    public void requestSimplePermissions(List<String> permissions) {
        // A null or empty list sends no request, so no dialog appears and no result comes back.
        if (permissions != null && !permissions.isEmpty())
            ActivityCompat.requestPermissions(this, permissions.toArray(new String[permissions.size()]), General_Constants.INTENTS.PERMISSION_MULTIPLE);
    }

    @Override
    public void requestSpecialPermission(String source, int code) {
        // source is the Settings action chosen by checkPermissions; the result arrives in
        // onActivityResult, which ignores the code and rechecks everything.
        Intent dialogIntent = new Intent(source);
        dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivityForResult(dialogIntent, code);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // get back from a settings screen for a special permission
        permiVM.checkPermissions(this, false);
    }
}
