/*
 * RecyclerView adapter for the backup list with single selection. Tapping a row toggles it as the
 * selected backup and reports the choice, or null, to the backup interface. The whole list is then
 * redrawn so that each row's check box matches the selection.
 */
package co.oblatia.kit.activities.main.fragments.backups.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import co.oblatia.kit.R;
import co.oblatia.kit.activities.main.fragments.backups.BackupInterface;
import co.oblatia.kit.databinding.ItemBackupBinding;
import co.oblatia.kit.webServices.calls.backups.DTOs.BackupDto;

import java.util.List;

public class BackupsAdapter extends RecyclerView.Adapter<BackupHolder> {

    private static final String TAG = "EventStatAdapter";
    private final Context context;
    private List<BackupDto> backupDtoList;
    private BackupInterface backupInterface;

    public BackupDto getSelectedBackupDto() {
        return selectedBackupDto;
    }

    private BackupDto selectedBackupDto;

    public void setSelectedBackupDto(BackupDto selectedBackupDto) {
        this.selectedBackupDto = selectedBackupDto;
    }



    public BackupsAdapter(Context context) {
        this.context = context;
    }

    /**
     * The interface stored here is used by every row's click handler, so this must be called
     * before rows are bound.
     */
    public void setBackupDtoList(List<BackupDto> backupDtoList, BackupInterface backupInterface) {
        this.backupInterface = backupInterface;
        if (backupDtoList != null) {
            this.backupDtoList = backupDtoList;
        } else {
           this.backupDtoList = backupDtoList;
        }
    }

    @Override
    public BackupHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        ItemBackupBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_backup, parent, false);
        return new BackupHolder(binding.getRoot());
    }

    @Override
    public void onBindViewHolder(final BackupHolder holder, final int position) {

        final BackupDto backupDto = backupDtoList.get(position);

        // Tapping the selected row again clears the selection and reports null. Tapping any other
        // row selects it and reports it. Rows are matched with equals, not identity.
        holder.getBinding().getRoot().setOnClickListener(view ->{
            if(selectedBackupDto != null){
                if(selectedBackupDto.equals(backupDto)){
                    selectedBackupDto = null;
                    backupInterface.onBackupSelected(null);
                }else{
                    selectedBackupDto = backupDto;
                    backupInterface.onBackupSelected(backupDto);
                }
            }else{
                selectedBackupDto = backupDto;
                backupInterface.onBackupSelected(backupDto);
            }
            // Rebinds every row, so the previously checked row is unchecked and only the new
            // selection stays checked.
            notifyDataSetChanged();
        });


        if(selectedBackupDto != null)
            holder.getBinding().selectedBackup.setChecked(selectedBackupDto.equals(backupDto));
        else
            holder.getBinding().selectedBackup.setChecked(false);

        holder.bind(backupDto);
    }

    @Override
    public int getItemCount() {
        // A null or empty list both give zero rows, so onBindViewHolder is never reached without
        // data.
        if (backupDtoList != null && !backupDtoList.isEmpty())
            return backupDtoList.size();
        else
            return 0;
    }


}
