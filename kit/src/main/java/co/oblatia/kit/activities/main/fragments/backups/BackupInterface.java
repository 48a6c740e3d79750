/*
 * Callbacks from the backups list and download flow back to the screen: selecting a backup,
 * receiving a downloaded backup file, and confirming its import.
 */
package co.oblatia.kit.activities.main.fragments.backups;

import co.oblatia.kit.webServices.calls.backups.DTOs.BackupDto;

import okhttp3.ResponseBody;

public interface BackupInterface {
    void onBackupSelected(BackupDto backupDto);
    void onBackupFileDownloaded(Integer format, ResponseBody responseBody, int downloaded);
    void confirmarImportacionBackups();
}
