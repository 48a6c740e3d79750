/*
 * Sets up the general settings screen. It binds the activity-scoped GeneralSettingsViewModel and
 * MainViewModel, creates a new GeneralSettingsModel that calls back into this fragment, fills
 * three spinners from string arrays, and installs back and info handlers on the shared menu model.
 * Picking a block screen image goes through a storage permission check, the system image picker
 * and onActivityResult. onActivityResult copies the chosen file into app-specific external storage
 * and stores the copy's path in the model.
 */
package co.oblatia.kit.activities.main.fragments.generalSettings;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.loader.content.CursorLoader;

import co.oblatia.kit.R;
import co.oblatia.kit.activities.main.MainViewModel;
import co.oblatia.kit.databinding.FragmentMain4ConfigBinding;
import co.oblatia.kit.utils.AppSafePreferences;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

public class GeneralSettingsFragment extends Fragment implements GeneralSettingsInterface{

    FragmentMain4ConfigBinding binding;
    GeneralSettingsViewModel gsVM;
    MainViewModel mainVM;
    String TAG = "GeneralSettingsFragment";
    /**
     * Request code that onActivityResult checks to recognize the image picker's result.
     */
    int SELECT_PICTURE_BLOCKSCREEN = 1001;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        binding = DataBindingUtil.inflate(inflater,R.layout.fragment_main_4_config,container,false);
        // Both view models are scoped to the activity, so they are shared with other fragments and
        // outlive this fragment's view.
        mainVM = ViewModelProviders.of(getActivity()).get(MainViewModel.class);
        gsVM = ViewModelProviders.of(getActivity()).get(GeneralSettingsViewModel.class);

        // A new settings model is created each time the view is created and replaces the one held
        // by gsVM; the model reaches back to this fragment through GeneralSettingsInterface.
        GeneralSettingsModel generalSettingsModel = new GeneralSettingsModel();
        generalSettingsModel.setGeneralSettingsInterface(this);
        generalSettingsModel.setMainVM(mainVM);
        gsVM.setGeneralSettingsModel(generalSettingsModel);
        binding.setGsVM(gsVM);
        binding.setGsM(gsVM.getGeneralSettingsModel());

        mainVM.getMenuModel().setTittle(getString(R.string.general_settings));

        //INIT SPINNERS
        ArrayAdapter<CharSequence> spinnerArrayAdapter = ArrayAdapter.createFromResource(getContext(), R.array.offtime_unlock_mode, R.layout.item_spinner);
        // Each spinner gets its own adapter built from a string array resource and the shared
        // spinner item layout.
        binding.spinnerUnlockMode.setAdapter(spinnerArrayAdapter);

        spinnerArrayAdapter =  ArrayAdapter.createFromResource(getContext(), R.array.block_calls_mode, R.layout.item_spinner);
        binding.spinnerSoftBlockMode.setAdapter(spinnerArrayAdapter);

        spinnerArrayAdapter =  ArrayAdapter.createFromResource(getContext(), R.array.dnd_mode, R.layout.item_spinner);
        binding.spinnerDND.setAdapter(spinnerArrayAdapter);

        // The menu model comes from the shared MainViewModel, so these calls replace any back and
        // info handlers set on it earlier.
        mainVM.getMenuModel().setClickBack(onClickBack);
        mainVM.getMenuModel().setClickInfo(onClickInfo);
        binding.setMenuM(mainVM.getMenuModel());

        // Called last, after the new model is attached to gsVM and the binding.
        gsVM.loadConfig();

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    /**
     * Confirming the dialog asks MainViewModel to switch to the PROFILE fragment, and cancelling
     * only dismisses it.
     */
    private View.OnClickListener onClickBack = view -> {
        // Tiempo del último clic guardado en el view
        long lastClickTime = view.getTag() != null ? (Long) view.getTag() : 0;

        // Límite de 1 segundo
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            return;
        }

        //Almacenamos el nuevo tiempo en el view
        view.setTag(SystemClock.elapsedRealtime());

        AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
        builder.setTitle(R.string.go_back);
        builder.setMessage(R.string.go_back_msg);
        builder.setPositiveButton(R.string.yes,(dialog, which) -> {
            mainVM.setActiveFragment("PROFILE");
        });
        builder.setNegativeButton(R.string.cancel,(dialog, which) -> {
            dialog.dismiss();
        });
        builder.show();

    };

    /**
     * Uses the same one second guard as the back handler; the dialog only shows information and
     * its button just dismisses it.
     */
    private View.OnClickListener onClickInfo = view -> {
        // Tiempo del último clic guardado en el view
        long lastClickTime = view.getTag() != null ? (Long) view.getTag() : 0;

        // Límite de 1 segundo
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            return;
        }

        //Almacenamos el nuevo tiempo en el view
        view.setTag(SystemClock.elapsedRealtime());

        AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
        builder.setTitle(R.string.config_info);
        builder.setMessage(R.string.config_info_msg);
        builder.setPositiveButton(R.string.confirm_event_block_dialog_btn_yes,(dialog, which) -> {
            dialog.dismiss();
        });
        builder.show();
    };

    @Override
    public void onUseImageAsBgClicked() {

        // VERIFICAR PERMISOS...
        // Check whether the write permission has been granted
        int permissionCheck = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        List<String> permissions = new ArrayList<>();
        // A value of 0 is PERMISSION_GRANTED, so only a missing permission is added to the request
        // list.
        if (permissionCheck == 0) {
            // granted
        } else {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        // If there is at least one ungranted permission, request permissions
        if (!permissions.isEmpty()) {
            // When permission is missing, it is requested with code 9494 and the picker is not
            // opened on this call.
            ActivityCompat.requestPermissions(getActivity(), permissions.toArray(new String[permissions.size()]),
                    9494);
        }else {
            Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            // The picked image comes back in onActivityResult under SELECT_PICTURE_BLOCKSCREEN.
            startActivityForResult(intent, SELECT_PICTURE_BLOCKSCREEN);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and cancelled picks are ignored.
        if (requestCode == SELECT_PICTURE_BLOCKSCREEN && resultCode == Activity.RESULT_OK) {
            Uri selectedImageUri = data.getData();
            try {
                Log.d(TAG,"URI->"+selectedImageUri.getPath());
                // The content URI is resolved to a file path through MediaStore; if there is no
                // path, the pick is dropped.
                String sourcePath = getPath(selectedImageUri);
                if (sourcePath == null) {
                    return;
                }
                // The image is kept under a folder in app-specific external storage, created on
                // first use.
                File offtimeStorage = new File(getContext().getExternalFilesDir(null) + "/offtime_pictures");
                if(!offtimeStorage.exists()){
                    offtimeStorage.mkdir();
                }
                // The file name is keyed by the user id, so each user keeps one block screen image
                // and a new pick replaces the old one.
                File blockScreenImageFile = new File(offtimeStorage, AppSafePreferences.getUserIdInt()+"_blockscreen_pic.png");
                if(blockScreenImageFile.exists()){
                    boolean deletedPreviousImage = blockScreenImageFile.delete();
                    Log.d(TAG,"Imagen previa borrada ->"+deletedPreviousImage);
                }
                // The old file is deleted and an empty one created before the copy, so no earlier
                // content remains.
                blockScreenImageFile.createNewFile();
                File sourceImg = new File(sourcePath);
                FileChannel src = new FileInputStream(sourceImg).getChannel();
                FileChannel dst = new FileOutputStream(blockScreenImageFile).getChannel();
                // Copies the whole source file, src.size() bytes from position 0, into the new
                // file.
                dst.transferFrom(src, 0, src.size());
                src.close();
                dst.close();
                // Setting the path in the model also selects background option 2, because any path
                // other than DARK or LIGHT counts as a custom image.
                gsVM.getGeneralSettingsModel().setBlockScreenImage(blockScreenImageFile.getPath());
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Queries the DATA column for the URI and returns the first row's value. It returns null when
     * there is no cursor, the column is missing or there are no rows. loadInBackground is called
     * directly, so the query runs on the calling thread.
     */
    public String getPath(Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        CursorLoader loader = new CursorLoader(getActivity(), uri, projection, null, null, null);
        Cursor cursor = loader.loadInBackground();
        if (cursor == null) {
            return null;
        }
        int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
        String result = null;
        if (column_index >= 0 && cursor.moveToFirst()) {
            result = cursor.getString(column_index);
        }
        cursor.close();
        return result;
    }

}
