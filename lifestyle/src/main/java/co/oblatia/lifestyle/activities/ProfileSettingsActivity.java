/*
 * Edits one stored profile. It loads the profile by id, shows its settings in checkboxes, text
 * fields and spinners, and writes most changes back through the profile provider as soon as they
 * happen. onCreate works out which profile to open and wires the listeners. onResume reloads the
 * profile and calls displayProfile to fill every view, and the same call runs again after a reset.
 * onPause stores the edited name and the auto-reply text. Back navigation is held while the
 * trimmed name is empty or belongs to another profile.
 */
package co.oblatia.lifestyle.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import co.oblatia.lifestyle.R;
import co.oblatia.lifestyle.activities.base.BaseActivity;
import co.oblatia.lifestyle.core.access.AccessControl;
import co.oblatia.lifestyle.core.blocker.AppDetector;
import co.oblatia.lifestyle.core.calendar.CalendarProvider;
import co.oblatia.lifestyle.core.managers.PermissionManager;
import co.oblatia.lifestyle.core.models.Permission;
import co.oblatia.lifestyle.core.other.analytics.AnalyticsFactory;
import co.oblatia.lifestyle.core.profile.Profile;
import co.oblatia.lifestyle.core.profile.ProfileProvider;
import co.oblatia.lifestyle.core.util.Log;
import co.oblatia.lifestyle.core.util.UserMessages;
import co.oblatia.lifestyle.core.util.ViewUtils;
import co.oblatia.lifestyle.views.AutoReplyView;
import co.oblatia.lifestyle.views.CollapsableSection;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is the item-selected listener for its three spinners, and onItemSelected tells them
 * apart by view id.
 */
public class ProfileSettingsActivity extends BaseActivity implements AdapterView.OnItemSelectedListener {
	public static final String TAG = "SETTINGS";

	/**
	 * Shared provider instance that every update goes through; cp is created per activity and is
	 * used only for the calendar text and the calendar-setup check.
	 */
	private ProfileProvider pp;
	private CalendarProvider cp;
	/**
	 * Working copy of the edited profile, replaced with a fresh load in each onResume; the
	 * listeners change this object and then pass it to updateProfile.
	 */
	private Profile profile;

	private EditText profileName;
	private TextView replyMsg, calendarList;
	private CheckBox blockCall, blockSms, blockSync, appList, blockMobileData, softblock, notificationOff;
	private TextView notificationOffSummary;
	private AutoReplyView autoreply;

	/**
	 * These lists are filled by ViewUtils.initSpinner and later read by spinner position in the
	 * on*ItemSelected handlers, so index pos must match the entry shown at that position.
	 */
	private List<Profile.PersistenceLevel> persistenceLevelItems = new ArrayList<>();
	private List<Profile.RingtoneLevel> ringtoneLevelItems = new ArrayList<>();
	private List<Profile.EndSound> endSoundItems = new ArrayList<>();

	/**
	 * The same key is used for the launch intent extra and the saved-state bundle, so onCreate can
	 * read the id from either one the same way.
	 */
	private static final String PROFILE_ID_KEY = "profileId";

	public static Intent editProfile(Activity context, long profileId) {
		return new Intent(context, ProfileSettingsActivity.class).putExtra(PROFILE_ID_KEY, profileId);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saving the id lets a recreated activity reopen this profile instead of falling back to
		// the intent or the selected profile.
		outState.putLong(PROFILE_ID_KEY, profile.getId());
	}

	@Override
	protected void onCreate(Bundle extra) {
		super.onCreate(extra);
		pp = ProfileProvider.getInstance();
		cp = new CalendarProvider(this);
		// Saved state wins over the launch intent, and the selected profile is used only when
		// neither bundle exists; a bundle without the key gives getLong's default of 0.
		if (extra == null) extra = getIntent().getExtras();
		long l = extra != null ? extra.getLong(PROFILE_ID_KEY) : pp.getSelectedProfile().getId();
		profile = pp.get(l);

		setContentView(R.layout.activity_profile_settings);
		setToolbar(R.id.toolbar, R.string.activity_profile_settings_title);

		profileName = (EditText) findViewById(R.id.settingProfileNameEdit);
		replyMsg = (TextView) findViewById(R.id.autoreply_details_text);
		blockCall = (CheckBox) findViewById(R.id.settingProfileBlockCallsSwitch);
		blockSms = (CheckBox) findViewById(R.id.settingProfileBlockSMSSwitch);
		blockSync = (CheckBox) findViewById(R.id.settingProfileBlockSyncSwitch);
		appList = (CheckBox) findViewById(R.id.settingProfileBlockAppsSwitch);
		blockMobileData = (CheckBox) findViewById(R.id.settingProfileSwitchOffMobileDataSwitch);
		softblock = (CheckBox) findViewById(R.id.settingProfileSoftblockSwitch);
		autoreply = (AutoReplyView) findViewById(R.id.autoreply);
		notificationOff = (CheckBox) findViewById(R.id.settingProfileSwitchOffNotificationSwitch);
		notificationOffSummary = (TextView) findViewById(R.id.settingProfileSwitchOffNotificationSwitchSummary);
		calendarList = (TextView) findViewById(R.id.linkedCalendarList);

		// On Lollipop and later, or exactly API 16, only the label text changes; the checkbox
		// still drives mobileDataOff.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP || Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN) {
			TextView mobileDataSwitch = (TextView) findViewById(R.id.settingProfileSwitchOffMobileData);
			mobileDataSwitch.setText(R.string.prefs_switch_off_wifi);
		}
		// Checked once here; onClickDeleteProfile checks again, so the button does nothing even if
		// it is still reachable.
		if (!canDeleteProfile()) {
			Button deleteProfile = (Button) findViewById(R.id.settingProfileDeleteButton);
			deleteProfile.setEnabled(false);
			deleteProfile.setTextColor(getResources().getColor(R.color.grey_dark));
		}
		setTitle(R.string.activity_profile_settings_title);

		// Each toggle stores the whole profile at once. CompoundButton also fires this listener
		// when displayProfile's setChecked changes the state, so showing a profile can trigger a
		// permission request and a write.
		blockCall.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				PermissionManager.checkAndRequest(ProfileSettingsActivity.this, Permission.PHONE);
				profile.getBlockages().setCallBlocked(isChecked);
				pp.updateProfile(profile);
			}
		});

		blockSms.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				PermissionManager.checkAndRequest(ProfileSettingsActivity.this, Permission.SMS);
				profile.getBlockages().setSmsBlocked(isChecked);
				pp.updateProfile(profile);
			}
		});

		blockSync.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				profile.getBlockages().setSyncBlocked(isChecked);
				pp.updateProfile(profile);
			}
		});

		// Detector permissions are requested only when app blocking is turned on, not when it is
		// turned off.
		appList.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					AppDetector.getDetector(ProfileSettingsActivity.this).requestPermissionsIfNeeded();
				}
				profile.setAppBlockActive(isChecked);
				pp.updateProfile(profile);
			}
		});

		blockMobileData.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				profile.setMobileDataOff(isChecked);
				pp.updateProfile(profile);
			}
		});

		softblock.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				profile.setSoftblock(isChecked);
				pp.updateProfile(profile);
			}
		});
		final Activity activity = this;
		// An OnClickListener is used instead of a checked-change listener, so displayProfile's
		// setChecked never runs this code. By the time onClick runs the box has already toggled,
		// so isChecked() is the value the user wants.
		notificationOff.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean newValue = notificationOff.isChecked();
				if (newValue && !PermissionManager.check(activity, Permission.HIDE_NOTIFICATIONS)) {
					// keep it off until the permission is granted
					notificationOff.setChecked(false);
					PermissionManager.checkAndRequest(activity, Permission.HIDE_NOTIFICATIONS);
				} else {
					// The permission is already granted, or the box is being turned off, so the
					// flag can be stored straight away.
					profile.setNotificationOff(newValue);
					((CheckBox)v).setChecked(newValue);
					pp.updateProfile(profile);
				}
			}
		});
		// The static clear runs before this layout's five header/body pairs are registered.
		CollapsableSection.clear();
		new CollapsableSection(this, R.id.calls_and_sms_header, R.id.calls_and_sms_body);
		new CollapsableSection(this, R.id.notifications_header, R.id.notifications_body);
		new CollapsableSection(this, R.id.apps_header,          R.id.apps_body);
		new CollapsableSection(this, R.id.basics_header,        R.id.basics_body);
		new CollapsableSection(this, R.id.calendar_header,      R.id.calendar_body);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here picks up changes made by the app or calendar screens opened from this
		// activity, and onActivityResult's write, because Android delivers results just before
		// onResume.
		AnalyticsFactory.getAnalytics().enterScreen("ProfileSettings");
		// Reloads the profile opened in onCreate so changes stored elsewhere are shown at resume
		// time.
		profile = pp.get(profile.getId());
		displayProfile(profile);

		// move the focus to the top layout instead of the name field
		findViewById(R.id.settings_top_layout).requestFocus();
	}

	/**
	 * Rebuilds the whole view state from the profile, spinners included, so it can run on every
	 * resume and after a reset without keeping earlier view state.
	 */
	private void displayProfile(Profile profile) {
		blockCall.setChecked(profile.isCallBlocked());
		blockSms.setChecked(profile.isSmsBlocked());
		blockMobileData.setChecked(profile.isMobileDataOff());
		softblock.setChecked(profile.isSoftblock());
		blockSync.setChecked(profile.isSyncBlocked());
		appList.setChecked(profile.isAppBlockActive());
		// Below API 18 the switch is forced off and disabled, and the summary text changes. The
		// stored flag is left as it is, because setChecked does not reach the click listener.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
			notificationOff.setChecked(false);
			notificationOff.setEnabled(false);
			notificationOffSummary.setText(R.string.prefs_switch_off_notification_summary_4_old_dev);
		} else {
			notificationOff.setChecked(profile.isNotificationOff());
		}
		profileName.setText(profile.getName());
		profileName.clearFocus();
		replyMsg.setText(profile.getReplyMsg());
		calendarList.setText(getCalendarListText());
		// With pro access the icon drawables are removed from the calendar setup label.
		if (AccessControl.hasProAccess()) {
			TextView proElem = (TextView) findViewById(R.id.settingProfileCalendarSetup);
			proElem.setCompoundDrawables(null, null, null, null);
		}

		initPersistenceLevel();
		initRingtoneLevel();
		initEndSound();
		autoreply.init(this, profile);
	}

	/**
	 * Builds the linked-calendar summary: calendar names joined by ", " plus the linked keyword in
	 * parentheses. For example, calendars Work and Home with keyword meeting give "Work, Home
	 * (meeting)". A null or empty list returns "" without reading the keyword.
	 */
	private CharSequence getCalendarListText() {
		List<CalendarProvider.CalendarDetails> calendars = cp.getAllCalendars(profile.getId());

		CharSequence sequence = "";
		if (calendars != null && !calendars.isEmpty()) {
			StringBuilder builder = new StringBuilder();
			// sequence points at the builder, so the appends below end up in the returned value.
			sequence = builder;
			for (CalendarProvider.CalendarDetails cd: calendars) {
				if (builder.length() != 0) builder.append(", ");
				builder.append(cd.name);
			}
			String keyword = cp.getLinkedKeyword(profile.getId());
			Log.d(TAG, "keyword: " + keyword);
			if (!TextUtils.isEmpty(keyword)) {
				builder.append(" (").append(keyword).append(")");
			}
		}
		return sequence;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the notification-handling request counts, and only if the permission is now
		// granted; resultCode is not checked. The checkbox is updated by the onResume that
		// follows.
		if (requestCode == PermissionManager.ACTIVITY_RESULT_NOTIFICATION_HANDLING && PermissionManager.check(this, Permission.HIDE_NOTIFICATIONS)) {
			profile.setNotificationOff(true);
			pp.updateProfile(profile);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The name is written only when it differs from the stored one; it is stored without the
		// empty or duplicate checks that onBackPressed makes.
		String newName = profileName.getText().toString();
		if (!newName.equals(profile.getName())) {
			profile.setName(newName);
			pp.updateProfile(profile);
		}
		// Auto-reply text is handed to the view on every pause, whether or not it changed.
		autoreply.saveAutoreplyText(profile);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_advsettings, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The menu entry starts the new-profile wizard only with pro access; without it the donate
		// screen opens, tagged with the source "add_profile_settings".
		boolean handled = true;
		switch (item.getItemId()) {
			case R.id.wizardAddProfile: {
				if (!AccessControl.hasProAccess()) {
					Intent intent = DonateActivity.getIntent(this, "add_profile_settings");
					startActivity(intent);
					break;
				}
				Intent intent = WizardActivity_.newProfile(this);
				startActivity(intent);
				break;
			}
			default:
				handled = super.onOptionsItemSelected(item);
				break;
		}
		return handled;
	}

	@Override
	public void onItemSelected(AdapterView<?> parentView, View selectedView, int pos, long id) {
		// Spinners with any other id are ignored.
		switch (parentView.getId()) {
			case R.id.settingProfileRingtone:
				onRingtoneItemSelected(pos);
				break;
			case R.id.settingProfilePersistence:
				onProfilePersistenceItemSelected(pos);
				break;
			case R.id.settingProfileEndSound:
				onEndSoundItemSelected(pos);
				break;
		}
	}

	@Override
	public void onBackPressed() {
		// The name is trimmed before the checks. A name that matches this same profile passes, so
		// "Work" with an extra trailing space is accepted for the profile already named Work.
		String name = profileName.getText().toString().trim();
		if (name.equals("")) {
			Toast.makeText(this, R.string.prefs_profile_name_empty, Toast.LENGTH_SHORT).show();
		} else {
			Profile prof = ProfileProvider.getInstance().getProfile(name);
			if (prof == null || prof.getId() == profile.getId()) {
				super.onBackPressed();
			} else {
				Toast.makeText(this, R.string.prefs_profile_name_used, Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> adapterView) {
	}

	public void onClickSelectApp(View v) {
		Intent intent = new Intent(this, AppListActivity.class);
		startActivity(intent);
	}

	/**
	 * The contact list is wrapped in a PendingIntent (request code 0, FLAG_UPDATE_CURRENT) so the
	 * permission manager can open it once the contacts permission is handled.
	 */
	public void onClickSelectContact(View v) {
		Intent intent = new Intent(this, ContactListActivity.class);
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,  intent ,PendingIntent.FLAG_UPDATE_CURRENT);
		PermissionManager.checkAndRequest(this, pendingIntent, Permission.CONTACTS);
	}

	/**
	 * Without pro access, calendar setup opens only if some calendar is already linked; otherwise
	 * the donate screen opens, tagged "calendar".
	 */
	public void onClickCalendarSetup(View v) {
		if (!AccessControl.hasProAccess() && !cp.isAnyCalendarLinked()) {
			Intent intent = DonateActivity.getIntent(this, "calendar");
			startActivity(intent);
		} else {
			startActivity(CalendarSetupActivity.getIntent(this));
		}
	}

	/**
	 * Static, and it acts on the provider's selected profile, not on this activity's profile
	 * field. After deleting it calls act.onBackPressed, which in this class still runs the name
	 * checks first.
	 */
	public static void showDeleteDialog(final Activity act) {
		new AlertDialog.Builder(act).setTitle(String.format(
				act.getString(R.string.wizard_delete_dialog_title),
				ProfileProvider.getInstance().getSelectedProfile().getName()))
				.setMessage(R.string.wizard_delete_dialog_text)
				.setPositiveButton(R.string.wizard_delete_dialog_yes,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								ProfileProvider pp = ProfileProvider.getInstance();
								Profile profile = pp.getSelectedProfile();
								pp.deleteProfile(profile);
								act.onBackPressed();
							}
						}).setNegativeButton(R.string.wizard_delete_dialog_cancel,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}).show();
	}

	/**
	 * Resets the same object that is on screen, then redisplays it so every view shows the reset
	 * values.
	 */
	public void onClickResetProfile(final View v) {
		new AlertDialog.Builder(this).setMessage(R.string.wizard_reset_dialog_text)
				.setPositiveButton(R.string.general_yes_caps,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								pp.resetProfile(profile);
								displayProfile(profile);
								UserMessages.showMessage(v.getContext(), R.string.wizard_reset_done);
							}
						}).setNegativeButton(R.string.general_no_caps, null).show();
	}

	public void onClickDeleteProfile(View v) {
		if (canDeleteProfile()) {
			showDeleteDialog(this);
		}
	}

	/**
	 * Deletion needs at least two active profiles, so the last one can't be removed.
	 */
	private boolean canDeleteProfile() {
		return ProfileProvider.getInstance().getNumActiveProfiles() > 1;
	}

	/**
	 * The five labels are passed together with PersistenceLevel.values() and the current level;
	 * the item list is filled for the selection handler.
	 */
	private void initPersistenceLevel() {
		Spinner persistenceLevel = (Spinner) findViewById(R.id.settingProfilePersistence);
		int[] stringRes = {
				R.string.prefs_persistence_long_press,
				R.string.prefs_persistence_cable_and_long_press,
				R.string.prefs_persistence_no_exit,
				R.string.prefs_persistence_1_min_delay,
				R.string.prefs_persistence_long_delay};
		initSpinner(Profile.PersistenceLevel.values(), profile.getPersistenceLevel(), stringRes, persistenceLevel, persistenceLevelItems);
	}

	private void initRingtoneLevel() {
		Spinner ringtoneLevel = (Spinner) findViewById(R.id.settingProfileRingtone);
		int[] stringRes = {R.string.prefs_ringtone_normal, R.string.prefs_ringtone_vibrate, R.string.prefs_ringtone_muted};
		initSpinner(Profile.RingtoneLevel.values(), profile.getRingtoneLevel(), stringRes, ringtoneLevel, ringtoneLevelItems);
	}

	private void initEndSound() {
		Spinner endSoundSpinner = (Spinner) findViewById(R.id.settingProfileEndSound);
		int[] stringRes = {R.string.prefs_endsound_nothing, R.string.prefs_endsound_vibrate};
		initSpinner(Profile.EndSound.values(), profile.getEndSound(), stringRes, endSoundSpinner, endSoundItems);
	}

	/**
	 * Passes this activity as the selection listener, which routes spinner events to
	 * onItemSelected.
	 */
	private <T> void initSpinner(T[] values, T current, int[] strResIds, Spinner spinner, List<T> spinnerItems) {
		ViewUtils.initSpinner(this, values, current, strResIds, spinner, spinnerItems, this);
	}

	/**
	 * Writes only on a real change. A Spinner reports a selection when it is first laid out, and
	 * this check stops that from causing a write.
	 */
	private void onRingtoneItemSelected(int pos) {
		Profile.RingtoneLevel newLevel = ringtoneLevelItems.get(pos);
		if (profile.getRingtoneLevel() != newLevel) {
			profile.setRingtoneLevel(newLevel);
			pp.updateProfile(profile);
		}
	}

	/**
	 * Same guard as for the ringtone: an unchanged persistence level is not written again.
	 */
	private void onProfilePersistenceItemSelected(int pos) {
		Profile.PersistenceLevel newLevel = persistenceLevelItems.get(pos);
		if (profile.getPersistenceLevel() != newLevel) {
			profile.setPersistenceLevel(newLevel);
			pp.updateProfile(profile);
		}
	}

	/**
	 * The end sound is stored only when the chosen entry differs from the profile's current one.
	 */
	private void onEndSoundItemSelected(int pos) {
		Profile.EndSound newSound = endSoundItems.get(pos);
		if (profile.getEndSound() != newSound) {
			profile.setEndSound(newSound);
			pp.updateProfile(profile);
		}
	}

}
