/*
 * Row holder for an event where an app's package was killed. The row shows the app's label, a
 * fixed description and the time, and tapping it opens a dialog. From the dialog the user can add
 * or remove the app from the current profile's list with the checkbox, launch the app, or toggle
 * the event's read state. The label is resolved once in the constructor and reused by the row and
 * the checkbox handler.
 */
package com.oblatia.rp1.view.event.holder;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.oblatia.rp1.R;
import com.oblatia.rp1.core.app.App;
import com.oblatia.rp1.core.event.dto.KilledAppEvent;
import com.oblatia.rp1.core.log.Logger;
import com.oblatia.rp1.core.util.Util;

public class BlockedAppHolder extends BaseEventHolder {

	private final KilledAppEvent event;
	private PackageManager pkgManager;

	private TextView title;
	private TextView details;
	private TextView time;
	private LinearLayout mainContainer;

	private String appName;
	private final long eventTime;

	/**
	 * Order matters here: event and pkgManager must be set before getAppName runs, because it
	 * reads both.
	 */
	public BlockedAppHolder(Context ctx, KilledAppEvent event) {
		super(ctx, event);
		this.event = event;
		pkgManager = ctx.getPackageManager();
		appName = getAppName();
		eventTime = event.getTime();
	}

	@Override
	public int getLayoutResourceId() {
		return R.layout.event_list_item_app;
	}

	@Override
	public void initializeView() {
		title = (TextView) row.findViewById(R.id.eventListItemTitle);
		details = (TextView) row.findViewById(R.id.eventListItemDetails);
		time = (TextView) row.findViewById(R.id.eventListItemTime);
		mainContainer = (LinearLayout) row.findViewById(R.id.event_list_item_app);

		// set an onClickListener onto the main view
		mainContainer.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				openDialogForBlockedApp();
			}
		});
		// call the setters
		setTitle();
		setDetails();
		setTime();
		disableRowWhenMarked(eventTime);
	}

	private void setTitle() {
		title.setText(appName);
	}

	private void setDetails() {
		details.setText(R.string.event_blocked_app);
	}

	/**
	 * Falls back to "No app name" when the package is no longer installed and PackageManager
	 * throws NameNotFoundException.
	 */
	private String getAppName() {
		String ret = "No app name";
		try {
			ApplicationInfo appInfo = pkgManager.getApplicationInfo(event.getPackageName(), 0);
			ret = (String) pkgManager.getApplicationLabel(appInfo);
		} catch (PackageManager.NameNotFoundException e) {
		}
		return ret;
	}

	private void setTime() {
		time.setText(Util.formatLocaleTime(eventTime, ctx));
	}

	private void openDialogForBlockedApp() {
		final Dialog dialog = new Dialog(ctx);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.event_list_item_app_dialog);
		dialog.setCanceledOnTouchOutside(true);

		ImageButton close = (ImageButton) dialog.findViewById(R.id.eventListItemCloseBtn);
		ImageButton markAsRead = (ImageButton) dialog.findViewById(R.id.eventListItemMarkAsReadBtn);
		final CheckBox addToWhitelist = (CheckBox) dialog.findViewById(R.id.eventListItemAddApp);
		final ImageView appButton = (ImageView) dialog.findViewById(R.id.eventListItemAppBtn);
		TextView eventListItemDetails = (TextView) dialog.findViewById(R.id.eventListItemDetails);
		// The format string receives the label first and the profile name second. The label here
		// is looked up again instead of being read from appName.
		String add_command = String.format(ctx.getString(R.string.event_add_to_list_command), getAppName(), coreProxy.getProfileName());

		eventListItemDetails.setText(add_command);

		TextView typeOfEvent = (TextView) dialog.findViewById(R.id.eventListItemTypeOfEvent);
		typeOfEvent.setText(ctx.getString(R.string.event_type_blocked_app));

		TextView date = (TextView) dialog.findViewById(R.id.eventListItemEventDate);
		date.setText(Util.formatDateTime(eventTime));

		TextView title = (TextView) dialog.findViewById(R.id.eventListItemTitle);
		title.setText(getAppName());

		close.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		addToWhitelist.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {


				// Checking the box adds the app, built from the package name and the cached label,
				// and unchecking removes it. Each change shows a short toast naming the app and
				// the profile.
				App app = new App(event.getPackageName(), appName);
				if (addToWhitelist.isChecked()) {
					coreProxy.addAppToBlackList(app);
					Toast.makeText(
							ctx,
							String.format(ctx.getString(R.string.event_add_to_list),
									appName, coreProxy.getProfileName()), Toast.LENGTH_SHORT)
							.show();
				} else {
					Toast.makeText(
							ctx,
							String.format(ctx.getString(R.string.event_remove_from_list),
									appName, coreProxy.getProfileName()), Toast.LENGTH_SHORT)
							.show();
					coreProxy.removeAppFromBlackList(app);
				}
			}
		});

		appButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// getLaunchIntentForPackage returns null for packages without a launcher activity,
				// and then the tap does nothing. FLAG_ACTIVITY_NEW_TASK is added because the
				// context may not be an Activity.
				Intent i = pkgManager.getLaunchIntentForPackage(event.getPackageName());
				if (i != null) {
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					ctx.startActivity(i);
				}
			}
		});

		try {
			// If the package is gone, the failure is only logged and the button keeps its layout
			// image.
			appButton.setImageDrawable(pkgManager.getApplicationIcon(event.getPackageName()));
		} catch (PackageManager.NameNotFoundException e) {
			Logger.log("Could not set app button icon " + e.getMessage());
		}

		markAsRead.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggles the row's read state before closing, as the call/SMS dialog does.
				markAsRead(eventTime);
				dialog.dismiss();
			}
		});

		dialog.show();
	}
}
