/*
 * Holds one app's name, package, icon, selected flag and usage figures for the app list. It
 * converts to and from the LimitedApp and BlockedApp database entities.
 */
package co.oblatia.kit.activities.main.fragments.adapters.apps;

import android.graphics.drawable.Drawable;

import co.oblatia.kit.db.entities.BlockedApp;
import co.oblatia.kit.db.entities.LimitedApp;
import co.oblatia.kit.utils.AppSafePreferences;

public class AppDTO {

    private String appName;
    private String packageName;
    private Drawable appIcon;
    private boolean selected;


    /**
     * Boxed so they can be null when no usage data was set.
     */
    private Long usageQty;
    private Long usageLastDate;

    public AppDTO() {

    }

   /**
    * Apps built from a LimitedApp start selected. usageLastDate is not copied and stays null.
    */
   public AppDTO(LimitedApp limitedApp) {
        this.appName = limitedApp.getAppName();
        this.packageName = limitedApp.getBundleId();
        this.appIcon = limitedApp.getImgApp();
        this.selected = true;

        this.usageQty = limitedApp.getUsageQty();
    }

    /**
     * The selected flag starts false and both usage fields stay null.
     */
    public AppDTO(String appName, String packageName, Drawable appIcon) {
        this.appName = appName;
        this.packageName = packageName;
        this.appIcon = appIcon;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public Drawable getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(Drawable appIcon) {
        this.appIcon = appIcon;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public Long getUsageQty() {
        return usageQty;
    }

    public void setUsageQty(Long usageQty) {
        this.usageQty = usageQty;
    }

    public Long getUsageLastDate() {
        return usageLastDate;
    }

    public void setUsageLastDate(Long usageLastDate) {
        this.usageLastDate = usageLastDate;
    }

    @Override
    public String toString() {
        return "AppDTO{" +
                "appName='" + appName + '\'' +
                ", packageName='" + packageName + '\'' +
                ", appIcon=" + appIcon +
                ", selected=" + selected +
                ", usageQty=" + usageQty +
                ", usageLastDate=" + usageLastDate +
                '}';
    }

    /**
     * A new entity carrying only the bundle id and the app name, with no icon or usage data.
     */
    public BlockedApp getBlockedApp() {
        BlockedApp blockedApp = new BlockedApp();
        blockedApp.setBundleId(packageName);

        blockedApp.setAppName(appName);
        return blockedApp;
    }

    /**
     * usageLastDate is stored as the usage date in millis. The owner is the current user id from
     * AppSafePreferences, read at call time.
     */
    public LimitedApp getLimitedApp() {
        LimitedApp limitedApp = new LimitedApp();
        limitedApp.setAppName(appName);
        limitedApp.setBundleId(packageName);
        limitedApp.setImgApp(appIcon);

        limitedApp.setUsageQty(usageQty);
        limitedApp.setUsageDateMillis(usageLastDate);

        limitedApp.setUserOwner(AppSafePreferences.getUserIdInt());
        return limitedApp;
    }
}
