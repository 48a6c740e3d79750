/*
 * Holds an app and a mutable tick flag for one list row; only the flag changes after construction.
 */
package co.oblatia.lifestyle.views.adapters;

import co.oblatia.lifestyle.core.app.App;

/**
 * A row of the app list: the app and whether it is ticked.
 */
public class AppListItem {
    public final App app;
    /**
     * Flipped in place by setChecked rather than by replacing the item.
     */
    private boolean checked;

    public AppListItem(App app, boolean checked) {
        this.app = app;
        this.checked = checked;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
