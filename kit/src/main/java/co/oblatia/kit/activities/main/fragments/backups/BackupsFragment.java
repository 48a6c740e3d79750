/*
 * Shows the user's backups and restores a chosen one. onCreateView wires the activity-scoped view
 * models, gives them a fresh BackupsModel whose callback is this fragment and whose adapter backs
 * the recycler, then requests the backup list. When a backup file body arrives,
 * onBackupFileDownloaded copies it to backup.json in the app's external files directory and
 * readBackupFile parses it by format, stores the content and events in the model and calls
 * getBackupTransferWS. confirmarImportacionBackups asks the user before loadBackupData runs.
 */
package co.oblatia.kit.activities.main.fragments.backups;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;

import co.oblatia.kit.R;
import co.oblatia.kit.activities.OfftimeApp;
import co.oblatia.kit.activities.main.MainViewModel;
import co.oblatia.kit.activities.main.fragments.backups.adapters.BackupsAdapter;
import co.oblatia.kit.databinding.FragmentMain4BackupsBinding;
import co.oblatia.kit.db.entities.Event;
import co.oblatia.kit.utils.AppToast;
import co.oblatia.kit.webServices.calls.backups.DTOs.BackupContentDto;
import co.oblatia.kit.webServices.calls.backups.DTOs.BackupDto;
import co.oblatia.kit.webServices.calls.backups.DTOs.EventApple;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import okhttp3.ResponseBody;

public class BackupsFragment extends Fragment implements BackupInterface {

    private FragmentMain4BackupsBinding binding;
    private BackupsViewModel backupsVM;
    private MainViewModel mainVM;
    private String TAG="FeedbackFragment";


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        this.binding = DataBindingUtil.inflate(inflater, R.layout.fragment_main_4_backups, container, false);

        // Both view models are scoped to the activity, so the same instances are shared with it,
        // while each new view replaces the BackupsModel with a fresh one.
        backupsVM = ViewModelProviders.of(this.getActivity()).get(BackupsViewModel.class);
        mainVM=ViewModelProviders.of(this.getActivity()).get(MainViewModel.class);
        backupsVM.setMainModel(mainVM.getMainModel());
        //inicialización del modelo
        BackupsModel backupsModel = new BackupsModel();
        backupsModel.setBackupInterface(this);
        backupsModel.setBackupsAdapter(new BackupsAdapter(getActivity()));
        backupsVM.setBackupsModel(backupsModel);

        //inicializando el recycler
        GridLayoutManager ln = new GridLayoutManager(getActivity(), 1);
        this.binding.recyclerBackups.setLayoutManager(ln);
        this.binding.recyclerBackups.setItemAnimator(new DefaultItemAnimator());
        this.binding.recyclerBackups.addItemDecoration(new DividerItemDecoration(this.getContext(), DividerItemDecoration.VERTICAL));
        // The recycler uses the adapter held by the model, so BackupsModel.setBackups fills the
        // same adapter this list displays.
        this.binding.recyclerBackups.setAdapter(this.backupsVM.getBackupsModel().getBackupsAdapter());

        binding.setBackupsVM(this.backupsVM);
        binding.setBackupsM(this.backupsVM.getBackupsModel());

        mainVM.getMenuModel().setTittle(getString(R.string.backup));
        mainVM.getMenuModel().setClickBack(onClickBack);
        binding.setMenuM(mainVM.getMenuModel());

        // Called last, after the model, adapter and bindings are attached.
        this.backupsVM.getBackupsWS();
        return binding.getRoot();
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view,savedInstanceState);
    }


    @Override
    public void onBackupSelected(BackupDto backupDto) {
        this.backupsVM.getBackupsModel().setSelectedBackup(backupDto);
    }

    @Override
    public void onBackupFileDownloaded(Integer format,ResponseBody body,int downloaded) {
        File file;
        boolean writtenToDisk;

        file = new File(getActivity().getExternalFilesDir(null) + File.separator + "backup.json");

        // Copies in 4096-byte chunks until read returns -1 at the end of the stream.
        byte[] fileReader = new byte[4096];
        InputStream inputStream = null;
        OutputStream outputStream = null;

        try {
            body.contentLength();
            inputStream = body.byteStream();
            outputStream = new FileOutputStream(file);

            while (true) {
                int read = inputStream.read(fileReader);

                if (read == -1) {
                    break;
                }

                outputStream.write(fileReader, 0, read);

            }

            outputStream.flush();

            writtenToDisk=true;
        } catch (IOException e) {
            writtenToDisk=false;
        }
        finally {
            // Both streams are closed here even after a failed copy; a failure while closing also
            // counts as not written.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                writtenToDisk=false;
            }
        }

        //aqui se lee el file
        if (writtenToDisk) {
            readBackupFile(format,file,downloaded);
        }
    }


    /**
     * Reads the whole file line by line, ending each line with a newline; after an IOException the
     * text holds only what was read before it.
     */
    private void readBackupFile(Integer format,File file,int downloaded){
        StringBuilder text = new StringBuilder();

        try {
            BufferedReader br = new BufferedReader(new FileReader(file));
            String line;

            while ((line = br.readLine()) != null) {
                text.append(line);
                text.append('\n');
            }
            br.close();
        }
        catch (IOException e) {

        }

        try {
            List<Event> eventList;
            // A null format or 1 means a JSON list of EventApple entries; any other value is
            // parsed as a full BackupContentDto. In both branches an empty result shows the
            // no-backup toast and no transfer call is made.
            if (format==null || format.intValue()==1) {
                eventList=EventApple.getEventsFromJson(text.toString(), this.mainVM.getMainModel().getLoggedUser(), OfftimeApp.get().getMobileDevice());
                if(eventList!=null && eventList.size()>0) {
                    this.backupsVM.getBackupsModel().setEventImportationList(eventList);
                    BackupContentDto backupContentDto=new BackupContentDto();

                    List<EventApple> eventAppleList=EventApple.getListFromJson(text.toString());
                    backupContentDto.setEvents(eventAppleList);

                    this.backupsVM.getBackupsModel().setBackupContentDto(backupContentDto);

                    // Replaces the list stored above with events built from the BackupContentDto
                    // that wraps the parsed EventApple list.
                    this.backupsVM.getBackupsModel().setEventImportationList(backupContentDto.getEventsBD(this.mainVM.getMainModel().getLoggedUser(), OfftimeApp.get().getMobileDevice()));
                    this.backupsVM.getBackupTransferWS(downloaded);
                }
                else{
                    AppToast.showAppToast(R.string.no_backup_available,true);
                }
            }
            else{
                BackupContentDto backupContentDto=BackupContentDto.getFromJson(text.toString());
                if(backupContentDto!=null){
                    this.backupsVM.getBackupsModel().setBackupContentDto(backupContentDto);

                    this.backupsVM.getBackupsModel().setEventImportationList(backupContentDto.getEventsBD(this.mainVM.getMainModel().getLoggedUser(),OfftimeApp.get().getMobileDevice()));
                    this.backupsVM.getBackupTransferWS(downloaded);

                }
                else{
                    AppToast.showAppToast(R.string.no_backup_available,true);
                }

            }


        } catch (Exception e) {
            e.printStackTrace();
            AppToast.showAppToast(R.string.no_backup_available,true);
        }
    }

    @Override
    public void confirmarImportacionBackups() {
        // The selection is read from the adapter rather than from BackupsModel.selectedBackup, and
        // it must be non-null because its device is dereferenced below.
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());

        BackupDto backupDto=this.backupsVM.getBackupsModel().getBackupsAdapter().getSelectedBackupDto();
        backupDto.getDevice().getModel();
        dialog.setTitle(R.string.restoring_backup_tittle);
        dialog.setMessage(R.string.restoring_backup_msg);

        dialog.setPositiveButton(R.string.yes_restore_backup, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Only the positive button starts the restore; the negative button just closes the
                // dialog.
                backupsVM.loadBackupData();
            }
        });

        dialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                return;
            }
        });

        dialog.show();
    }



    /**
     * Ignores repeated back taps: the view's tag stores the time of the last accepted tap.
     * Example: accepted at 5000 ms, a tap at 5600 ms is 600 ms later and is dropped without
     * updating the tag, while one at 6200 ms passes. With no tag yet, the time is compared with 0,
     * so the first tap passes. An accepted tap switches the active fragment to PROFILE.
     */
    private View.OnClickListener onClickBack = v -> {

        long tmpClick=0L;
        if(v.getTag()!=null){
            tmpClick=(Long)v.getTag();
        }
        if (SystemClock.elapsedRealtime() - tmpClick < 1000){
            return;
        }
        v.setTag(SystemClock.elapsedRealtime());
        mainVM.setActiveFragment("PROFILE");
    };

}
