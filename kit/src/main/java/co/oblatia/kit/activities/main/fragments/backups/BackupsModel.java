/*
 * Observable state for the backups screen, bound to its layout: whether the list is visible,
 * whether the restore button is enabled, and the adapter, callback, selected backup and the events
 * and content parsed from a downloaded file. setBackups filters the incoming list and pushes it
 * into the adapter, and setSelectedBackup refreshes the button's enabled state.
 */
package co.oblatia.kit.activities.main.fragments.backups;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import co.oblatia.kit.BR;
import co.oblatia.kit.activities.main.fragments.backups.adapters.BackupsAdapter;
import co.oblatia.kit.db.entities.Event;
import co.oblatia.kit.webServices.calls.backups.DTOs.BackupContentDto;
import co.oblatia.kit.webServices.calls.backups.DTOs.BackupDto;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class BackupsModel extends BaseObservable {
    String TAG = "BackupsModel";
    private BackupsAdapter backupsAdapter;
    private List<BackupDto> backups;
    /**
     * False until a non-empty list reaches setBackups.
     */
    private boolean visibilityRecycler = false;
    private BackupDto selectedBackup;
    private BackupInterface backupInterface;
    /**
     * Starts empty and is replaced whole by the setter, never appended to.
     */
    private List<Event> eventImportationList = new ArrayList<>();
    private BackupContentDto backupContentDto;

    public void setBackupsAdapter(BackupsAdapter backupsAdapter) {
        this.backupsAdapter = backupsAdapter;
    }

    public BackupsAdapter getBackupsAdapter() {
        return backupsAdapter;
    }

    public void setVisibilityRecycler(boolean visibilityRecycler) {
        this.visibilityRecycler = visibilityRecycler;
        notifyPropertyChanged(BR.visibilityRecycler);
    }

    @Bindable
    public boolean getVisibilityRecycler() {
        return visibilityRecycler;
    }

    /**
     * Derived on each read from selectedBackup; setSelectedBackup notifies BR.btnEnabled so the
     * layout asks again.
     */
    @Bindable
    public boolean getBtnEnabled() {
        return this.selectedBackup != null;
    }

    public List<BackupDto> getBackups() {
        return backups;
    }

    /**
     * The argument must be non-null because it is streamed. Only entries with both a backup and a
     * device are kept; for example three entries where one lacks a device leave two rows and a
     * visible recycler. If every entry is dropped the recycler is hidden and the adapter keeps its
     * previous rows. The adapter gets the list only if it is already set, and it receives whatever
     * callback is set at that moment.
     */
    public void setBackups(List<BackupDto> backups) {

        List<BackupDto> tmpList = backups.stream()
                .filter(b -> b.getBackup() != null && b.getDevice()!=null)
                .collect(Collectors.toList());
        this.backups = tmpList;
        if (this.backups != null && !this.backups.isEmpty()) {
            this.setVisibilityRecycler(true);
            if(this.backupsAdapter!=null){
                this.backupsAdapter.setBackupDtoList(this.backups,this.backupInterface);
            }
        } else {
            this.setVisibilityRecycler(false);
        }
    }

    public void setSelectedBackup(BackupDto selectedBackup) {
        this.selectedBackup = selectedBackup;
        notifyPropertyChanged(BR.btnEnabled);
    }

    public BackupDto getSelectedBackup() {
        return selectedBackup;
    }

    public void setBackupInterface(BackupInterface backupInterface) {
        this.backupInterface = backupInterface;
    }

    public BackupInterface getBackupInterface() {
        return backupInterface;
    }

    public void setEventImportationList(List<Event> eventImportationList) {
        this.eventImportationList = eventImportationList;
    }

    public List<Event> getEventImportationList() {
        return eventImportationList;
    }

    public void setBackupContentDto(BackupContentDto backupContentDto) {
        this.backupContentDto = backupContentDto;
    }

    public BackupContentDto getBackupContentDto() {
        return backupContentDto;
    }
}
