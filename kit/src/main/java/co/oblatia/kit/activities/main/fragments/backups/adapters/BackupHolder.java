/*
 * View holder for one backup row. bind gives the row's data binding a new BackupHolderModel, keeps
 * the BackupDto in the root view's tag, and flushes pending bindings at once so a recycled row
 * never shows the previous item's values.
 */
package co.oblatia.kit.activities.main.fragments.backups.adapters;

import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import co.oblatia.kit.databinding.ItemBackupBinding;
import co.oblatia.kit.webServices.calls.backups.DTOs.BackupDto;

public class BackupHolder extends RecyclerView.ViewHolder {

    private ItemBackupBinding binding;

    public BackupHolder(View view) {
        super(view);
        binding = DataBindingUtil.bind(view);
    }

    public ItemBackupBinding getBinding() {
        return binding;
    }

    public void bind(BackupDto backupDto) {
        binding.setBackupHM(new BackupHolderModel(backupDto));
        binding.getRoot().setTag(backupDto);
        binding.executePendingBindings();
    }
}
