package co.oblatia.lifestyle.views.holders;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import co.oblatia.lifestyle.R;
import co.oblatia.lifestyle.core.app.InstalledAppList;
import co.oblatia.lifestyle.core.event.dto.BlockedNotificationEvent;
import co.oblatia.lifestyle.core.util.Util;
import co.oblatia.lifestyle.views.adapters.BlockedNotificationEventListAdapter;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Row for a blocked notification. Rows from the same package can be merged with combine. The
 * receiving holder then becomes a group header whose children are listed when it expands.
 */
public class BlockedNotificationHolder extends EventLogItem {
    public String TAG = BlockedNotificationHolder.class.getSimpleName();

    // FIELDS //
    private final Context ctx;
    private final String packageName;
    private final InstalledAppList appList;
    private final String appName;
    private final BlockedNotificationEvent event;
    private List<BlockedNotificationHolder> children;


    // METHODS //
    public BlockedNotificationHolder(Context ctx, BlockedNotificationEvent event) {
        super(ctx, event);
        this.ctx = ctx;

        packageName = event.getPackageName();
        appList = new InstalledAppList();
        // Falls back to the package name, not a placeholder, when no app name is found.
        String name = appList.getAppName(packageName);
        if (name == null)
            name = packageName;
        appName = name;

        this.event = event;

        children = new LinkedList<BlockedNotificationHolder>();
    }

    /**
     * Method to combine this notification with the other (the other will become a child of this),
     * if the other notification is from the same package (otherwise the combination can not be done)
     * @param other the BlockedNotificationHolder which has to be combined with this
     * @return true if the combination was done, false otherwise
     */
    public boolean combine(BlockedNotificationHolder other) {
        boolean combined = false;

        // A null holder or a different package leaves both holders unchanged and returns false.
        // Package names must match exactly.
        if (other != null && other.packageName.equals(this.packageName)) {
            // The other holder's children move up onto this one and its list is emptied, so groups
            // stay one level deep. For example, if this holds 1 child and other holds 2,
            // afterwards this holds 4 and other none. The addAll must run before the clear.
            this.children.add(other);
            this.children.addAll(other.children);
            other.children.clear();
            combined = true;
        }
        return combined;
    }

    /**
     * Brief explanation: We can reuse the same xml layout file, meaning the main layout from the
     * Group, but the app icon and the app name have to be hidden for a child. This is done in
     * the method initializeChildView
     */
    @Override public int getLayoutResourceId() {
        return R.layout.li_event_notification;
    }

    /**
     * Called on when the child view is initialize (that means a child of this group)<br>
     * According to our layout, we hide the app icon and the app name
     */
    @Override    public void initializeChildView() {
        // The child is set up as a single row first, so it keeps its own title, text, time and tap
        // dialog. The shared app icon and name are then hidden: INVISIBLE keeps the icon's space,
        // while GONE removes the name's.
        initializeView(true);

        row.findViewById(R.id.eventIcon).setVisibility(View.INVISIBLE);
        row.findViewById(R.id.eventListItemAppName).setVisibility(View.GONE);
    }

    /**
     * Called when the group view is initialize (that means a normal view OR group view).<br>
     * We delegate a bit this task to the initializeView(boolean b)
     */
    @Override public void initializeView() {
        // A holder with no children draws as a single notification. Any child makes it a group
        // header.
        initializeView(children.size() == 0);
    }

    /**
     * Core of the initialisation. The boolean indicates if we want to initialize an isolated notification
     * or a group of notifications.
     * @param normalView true if it is not a group of notification, false otherwise.
     */
    public void initializeView(boolean normalView) {
        ImageView eventIcon = (ImageView) row.findViewById(R.id.eventIcon);

        Drawable icon = appList.getAppIcon(packageName);
        if (icon != null)
            eventIcon.setImageDrawable(icon);

        // A single notification shows its own content and opens the dialog on tap. Its expand
        // arrow is hidden because there is nothing to expand.
        if (normalView) {
            LinearLayout mainContainer = (LinearLayout) row.findViewById(R.id.event_list_item_notification);

            mainContainer.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openDialog();
                }
            });

            TextView applicationName = (TextView) row.findViewById(R.id.eventListItemAppName);
            applicationName.setText(appName);

            TextView title = (TextView) row.findViewById(R.id.eventListItemTitle);
            title.setText(event.getTitle());

            TextView text = (TextView) row.findViewById(R.id.eventListItemText);
            text.setText(event.getText());

            TextView time = (TextView) row.findViewById(R.id.eventListItemTime);
            time.setText(Util.DateTime.formatTime(ctx, event.getTime()));

            ((ImageView)row.findViewById(R.id.expand)).setVisibility(View.INVISIBLE);

            updateView();
        }
        else {
            TextView applicationName = (TextView) row.findViewById(R.id.eventListItemAppName);
            applicationName.setText(appName);

            TextView title = (TextView) row.findViewById(R.id.eventListItemTitle);
            // The count includes this holder, so with 3 children the title reads "4
            // notifications".
            title.setText((children.size() + 1)+" notifications");

            ((TextView)row.findViewById(R.id.eventListItemText)).setVisibility(View.GONE);
            ((TextView)row.findViewById(R.id.eventListItemTime)).setVisibility(View.GONE);
            // The header hides text, time and the read marker, because the content lives in the
            // children.
            row.findViewById(R.id.eventListItemMarkedAsRead).setVisibility(View.GONE);

            ImageView expand = (ImageView) row.findViewById(R.id.expand);
            expand.setVisibility(View.VISIBLE);
            // The arrow follows the current expanded state, since the row may be rebuilt while
            // expanded.
            if (isExpanded())
                expand.setImageResource(R.drawable.ic_action_dropup);
            else
                expand.setImageResource(R.drawable.ic_action_dropdown);

            // The group counts as read only if this event and every child are read. The loop stops
            // at the first unread child.
            boolean isRead = ep.isEventMarkedAsRead(event);
            if (isRead) {
                for (int i = 0; i < children.size(); i++) {
                    EventLogItem child = children.get(i);
                    if (!child.ep.isEventMarkedAsRead(child.event)) {
                        isRead = false;
                        break;
                    }
                }
            }

            updateView(isRead);
        }
    }


    /** See {@link EventLogItem#onExpanded() } */
    @Override public void onExpanded() {
        super.onExpanded();

        // Only group rows show an arrow, so single rows skip the image change.
        if (children.size() > 0) {
            ImageView expand = (ImageView) row.findViewById(R.id.expand);
            Drawable drawable = ContextCompat.getDrawable(ctx, R.drawable.ic_action_dropup);
            expand.setImageDrawable(drawable);
            expand.invalidateDrawable(drawable);
        }

    }

    /** See {@link EventLogItem#onCollapsed() } */
    @Override public void onCollapsed() {
        super.onCollapsed();

        if (children.size() > 0) {
            ImageView expand = (ImageView) row.findViewById(R.id.expand);
            expand.setImageResource(R.drawable.ic_action_dropdown);
        }
    }

    @Override public List<? extends EventLogItem> getChildren() {
        return children;
    }

    /**
     * Launches the dialog
     */
    private void openDialog() {

        final Dialog dialog = new Dialog(ctx);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.li_event_notification_dialog);
        dialog.setCanceledOnTouchOutside(true);

        TextView typeOfEvent = (TextView) dialog.findViewById(R.id.eventListItemTypeOfEvent);
        String typeOfEventString = ctx.getString(R.string.event_type_blocked_notification);
        typeOfEvent.setText(typeOfEventString);

        TextView title = (TextView) dialog.findViewById(R.id.eventListItemTitle);
        title.setText(appName);

        List<BlockedNotificationEvent> events = new ArrayList<>(children.size() + 1);
        events.add(event);

        ListAdapter adapter = new BlockedNotificationEventListAdapter(ctx, events);
        ListView detailsList = (ListView) dialog.findViewById(R.id.eventListItemDetails);
        detailsList.setAdapter(adapter);

        // The middle bar and the app icon both launch the app. A null launch intent makes either
        // tap do nothing.
        dialog.findViewById(R.id.eventDialogMiddleBar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = appList.getLaunchIntent(packageName);
                if (intent != null) {
                    // This flag is required when ctx is not an Activity, because starting an
                    // activity from such a context without it throws.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ctx.startActivity(intent);
                }
            }
        });

        ImageView appButton = (ImageView) dialog.findViewById(R.id.eventListItemAppBtn);
        Drawable icon = appList.getAppIcon(packageName);

        // Without an app icon, the blocked-notification image is used rather than the layout
        // default.
        if (icon == null) {
            icon = ContextCompat.getDrawable(ctx, R.drawable.ic_event_blockednotification);
        }
        appButton.setImageDrawable(icon);

            appButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = appList.getLaunchIntent(packageName);
                    if (intent != null) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        ctx.startActivity(intent);
                    }
                }
            });


        ImageButton markAsRead = (ImageButton) dialog.findViewById(R.id.eventListItemMarkAsReadBtn);
        markAsRead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchReadState();
                dialog.dismiss();
            }
        });

        ImageButton close = (ImageButton) dialog.findViewById(R.id.eventListItemCloseBtn);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }
}
