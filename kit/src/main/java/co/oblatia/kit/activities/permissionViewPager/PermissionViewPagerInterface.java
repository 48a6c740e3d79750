/*
 * Callbacks the view model's click handlers use to have the activity open permission dialogs,
 * settings screens or the battery tutorial.
 */
package co.oblatia.kit.activities.permissionViewPager;

import java.util.List;

public interface PermissionViewPagerInterface {
    void requestSimplePermissions(List<String> permissions);
    void requestNotification();
    void requestDND();
    void requestDrawOverlay();
    void requestUsageStats();
    void requestBattery();
    void batteryTutorial();
}
