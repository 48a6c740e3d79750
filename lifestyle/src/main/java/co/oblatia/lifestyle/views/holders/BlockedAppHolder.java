/*
 * Renders one log row for an app that was killed and blocked, and opens a detail dialog when the
 * row is tapped. The constructor resolves the package name, display name and time from the
 * KilledAppEvent once. initializeView fills the row from those fields and wires the tap to
 * openDialogForBlockedApp. The dialog reuses the same fields and the InstalledAppList instance.
 * From it the user can launch the app, see its icon, add or remove the app in the selected
 * profile's list through ProfileProvider, or switch the read state through the base class.
 */
package co.oblatia.lifestyle.views.holders;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import co.oblatia.lifestyle.R;
import co.oblatia.lifestyle.core.app.App;
import co.oblatia.lifestyle.core.app.InstalledAppList;
import co.oblatia.lifestyle.core.event.dto.KilledAppEvent;
import co.oblatia.lifestyle.core.profile.Profile;
import co.oblatia.lifestyle.core.profile.ProfileProvider;
import co.oblatia.lifestyle.core.util.Util;

public class BlockedAppHolder extends EventLogItem {
    public String TAG = BlockedAppHolder.class.getSimpleName();

    // FIELDS //
    private final KilledAppEvent event;
    /**
     * Created once per holder in the constructor and reused by the dialog for the launch intent
     * and icon lookups.
     */
    private final InstalledAppList appList;

    private final String packageName;
    private final String appName;
    private final long eventTime;


    // METHODS //
    public BlockedAppHolder(Context ctx, KilledAppEvent event) {
        super(ctx, event);

        this.event = event;
        appList = new InstalledAppList();
        packageName = event.getPackageName();

        // A null name from the installed-app lookup falls back to the localized unknown-data text,
        // so appName is never null when the row and the dialog format it.
        String name = appList.getAppName(packageName);
        if (name == null)
            name = ctx.getString(R.string.event_unknown_data);
        appName = name;

        eventTime = event.getTime();
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.li_event_app;
    }


    @Override
    public void initializeView() {
        TextView title = (TextView) row.findViewById(R.id.eventListItemTitle);
        TextView details = (TextView) row.findViewById(R.id.eventListItemDetails);
        TextView time = (TextView) row.findViewById(R.id.eventListItemTime);
        LinearLayout mainContainer = (LinearLayout) row.findViewById(R.id.event_list_item_app);

        // Tapping anywhere in the row's container opens the detail dialog, which is built anew on
        // every tap.
        mainContainer.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDialogForBlockedApp();
            }
        });

        title.setText(appName);
        details.setText(R.string.event_blocked_app);
        // The row shows only the time of day, while the dialog shows the full date and time from
        // the same value.
        time.setText(Util.DateTime.formatTime(ctx, eventTime));

        updateView();
    }

    /**
     * Opens a Dialog which gives the user possibility to launch the application, add it to
     * or remove it from the app list of the active profile, or mark the event as read.
     */
    private void openDialogForBlockedApp() {

        final Dialog dialog = new Dialog(ctx);

        // The no-title feature has to be requested before setContentView, because Android rejects
        // window feature requests once content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.li_event_app_dialog);
        dialog.setCanceledOnTouchOutside(true);

        // The profile name is read once here and reused in the description text and in both toast
        // messages, and the format strings take appName first and profileName second.
        String profileName = ProfileProvider.getInstance().getSelectedProfile().getName();

        final ImageButton close = (ImageButton) dialog.findViewById(R.id.eventListItemCloseBtn);
        final ImageButton markAsRead = (ImageButton) dialog.findViewById(R.id.eventListItemMarkAsReadBtn);
        final CheckBox addToWhitelist = (CheckBox) dialog.findViewById(R.id.eventListItemAddApp);
        ImageView appButton = (ImageView) dialog.findViewById(R.id.eventListItemAppBtn);

        TextView eventListItemDetails = (TextView) dialog.findViewById(R.id.eventListItemDetails);
        String add_command = String.format(ctx.getString(R.string.event_add_to_list_command), appName, profileName);
        eventListItemDetails.setText(add_command);

        TextView typeOfEvent = (TextView) dialog.findViewById(R.id.eventListItemTypeOfEvent);
        typeOfEvent.setText(ctx.getString(R.string.event_type_blocked_app));

        TextView date = (TextView) dialog.findViewById(R.id.eventListItemEventDate);
        date.setText(Util.DateTime.formatDateTime(ctx, eventTime));

        TextView title = (TextView) dialog.findViewById(R.id.eventListItemTitle);
        title.setText(appName);

        close.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        addToWhitelist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The App value is built on each click from the event's package and the resolved
                // display name, and the selected profile is fetched again at click time.
                App app = App.make(event.getPackageName(), appName);
                ProfileProvider pp = ProfileProvider.getInstance();
                final Profile profile = pp.getSelectedProfile();
                // The checkbox's state after the click picks the action: checked adds the app to
                // the profile through addAppToBlackList, and unchecked removes it. Each branch
                // confirms with a short toast.
                if (addToWhitelist.isChecked()) {
                    pp.addAppToBlackList(profile, app);
                    Toast.makeText(ctx, String.format(ctx.getString(R.string.event_add_to_list), appName, profileName), Toast.LENGTH_SHORT).show();
                } else {
                    pp.removeAppFromBlackList(profile, app);
                    Toast.makeText(ctx, String.format(ctx.getString(R.string.event_remove_from_list), appName, profileName), Toast.LENGTH_SHORT).show();
                }
            }
        });

        appButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getLaunchIntent can return null, and the tap is then ignored. NEW_TASK is added
                // because ctx is only typed as Context, and starting an activity from a
                // non-Activity context requires that flag.
                Intent intent = appList.getLaunchIntent(packageName);
                if (intent != null) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ctx.startActivity(intent);
                }
            }
        });

        // Without an icon, the image view keeps whatever the dialog layout defines.
        Drawable icon = appList.getAppIcon(packageName);
        if (icon != null)
            appButton.setImageDrawable(icon);

        markAsRead.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The read state is toggled through the base class before the dialog is dismissed.
                switchReadState();
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
