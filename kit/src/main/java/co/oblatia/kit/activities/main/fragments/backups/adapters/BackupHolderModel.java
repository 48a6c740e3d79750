package co.oblatia.kit.activities.main.fragments.backups.adapters;

import android.view.View;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import co.oblatia.kit.BR;
import co.oblatia.kit.webServices.calls.backups.DTOs.BackupDto;

import org.joda.time.format.DateTimeFormat;

/**
 * Bindable view model for one backup row. It formats the backup's date for display and exposes the
 * device model name.
 */
public class BackupHolderModel extends BaseObservable {
    private BackupDto backupDto;

    private View.OnClickListener onClickListener;

    public BackupHolderModel(BackupDto backupDto) {
        setBackupDto(backupDto);
        setOnClickListener(onClickListener);
    }

    @Bindable
    public BackupDto getBackupDto() {
        return backupDto;
    }
    public void setBackupDto(BackupDto backupDto) {
        this.backupDto = backupDto;
        // Both derived texts depend on backupDto, so their bindings are notified whenever it
        // changes.
        notifyPropertyChanged(BR.textFecha);
        notifyPropertyChanged(BR.textDevice);
    }

    @Bindable
    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }
    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        notifyPropertyChanged(BR.onClickListener);
    }

    @Bindable
    public String getTextFecha(){
        // Parses the stored "yyyy-MM-dd HH:mm:ss" string and reformats it in the medium date-time
        // style of the default locale. A string in any other shape makes Joda throw.
        return DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss").parseDateTime(backupDto.getBackup().getDate()).toString(DateTimeFormat.mediumDateTime());
    }

    @Bindable
    public String getTextDevice(){
        return backupDto.getDevice().getModel();
    }
}
