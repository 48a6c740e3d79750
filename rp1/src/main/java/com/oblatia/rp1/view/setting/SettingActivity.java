/*
 * Shows and edits the settings of the active profile, reading and writing every value through the
 * inherited coreProxy. onCreate binds the views and gives each checkbox its own listener class.
 * onResume reloads the checkbox states, rebuilds the three level spinners and refills the name and
 * reply text, wrapping each text field in an EditTextWatcher whose changes onPause writes back.
 * All spinner selections pass through onItemSelected to one handler per spinner, where a
 * per-spinner flag turns the first callback into a restore of the stored level instead of a save.
 * Back navigation is held until the profile name is non-empty and not reported as existing.
 */
package com.oblatia.rp1.view.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.oblatia.rp1.R;
import com.oblatia.rp1.core.ctx.GlobalContext;
import com.oblatia.rp1.core.db.profile.ProfileProvider;
import com.oblatia.rp1.core.profile.Profile;
import com.oblatia.rp1.core.profile.Profile.AutoReplyLevel;
import com.oblatia.rp1.core.profile.Profile.PersistenceLevel;
import com.oblatia.rp1.core.profile.Profile.RingtoneLevel;
import com.oblatia.rp1.core.proxy.CoreProxy;
import com.oblatia.rp1.core.proxy.CoreProxyFactory;
import com.oblatia.rp1.core.util.AppPrefs;
import com.oblatia.rp1.core.util.helper.SpinnerItem;
import com.oblatia.rp1.view.BaseActionBarActivity;
import com.oblatia.rp1.view.app.AppListActivity;
import com.oblatia.rp1.view.calendar.CalendarSettingActivity;
import com.oblatia.rp1.view.contact.ContactListActivity;
import com.oblatia.rp1.view.main.MainActivity;
import com.oblatia.rp1.view.setting.listener.AppListOnClickListener;
import com.oblatia.rp1.view.setting.listener.BlockCallOnClickListener;
import com.oblatia.rp1.view.setting.listener.BlockMobileDataOnClickListener;
import com.oblatia.rp1.view.setting.listener.BlockSmsOnClickListener;
import com.oblatia.rp1.view.setting.listener.BlockSyncOnClickListener;
import com.oblatia.rp1.view.setting.listener.CalendarAutoStartOnClickListener;
import com.oblatia.rp1.view.setting.listener.CalendarConfirmationOnClickListener;
import com.oblatia.rp1.view.setting.listener.NotificationOffOnClickListener;
import com.oblatia.rp1.view.setting.listener.SoftblockOnClickListener;
import com.oblatia.rp1.view.watcher.EditTextWatcher;
import com.oblatia.rp1.view.wizard.WizardProfileEditFlowActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the single OnItemSelectedListener for all three spinners and tells them apart by view id
 * in onItemSelected.
 */
public class SettingActivity extends BaseActionBarActivity implements AdapterView.OnItemSelectedListener {

    public static final String TAG = "SETTINGS";

    /**
     * Intent extra key for an int wizard index; when the launching intent carries it,
     * onOptionsItemSelected passes it on to the wizard.
     */
    public static final String WIZARD_INDEX = "co.oblatia.rp1.wizard.index";

    /**
     * Each checkbox gets its own listener class in setOnClickListeners and takes its state from
     * coreProxy in setCheck on every resume.
     */
    private CheckBox blockCall, blockSms, blockSync, calendarAutoStart, calendarConfirmation, appList, softblock;
    private CheckBox blockMobileData, notificationOff;

    /**
     * Holds the explanatory text that setCheck replaces on devices below JELLY_BEAN_MR2.
     */
    private TextView notificationOffSummary;
    private EditText profileName;
    /**
     * Watchers are recreated on every resume and seeded with the text just loaded, so saveEditText
     * only sees edits made since the latest resume.
     */
    private EditTextWatcher profileNameWatcher;
    private TextView replyMsg;
    private EditTextWatcher replyMsgWatcher;

    private Spinner persistenceLevel;
    private Spinner ringtoneLevel;
    private Spinner autoReplyLevel;

    /**
     * These flags mark whether each spinner's next selection callback is the initial one. They are
     * set again each time initSpinner gives the spinners new adapters.
     */
    private boolean initPersistenceLevel = true;
    private boolean initRingtoneLevel = true;
    private boolean initAutoReplyLevel = true;

    /**
     * These lists map spinner position to level id; initSpinner clears and refills them so
     * positions run 0..n-1 in insertion order and line up with the adapter labels.
     */
    private List<SpinnerItem> persistenceLevelItems = new ArrayList<SpinnerItem>();
    private List<SpinnerItem> ringtoneLevelItems = new ArrayList<SpinnerItem>();
    private List<SpinnerItem> autoreplyLevelItems = new ArrayList<SpinnerItem>();

    /**
     * Used only to switch the profile editor out of advanced mode when the user moves to the
     * wizard.
     */
    private AppPrefs prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, false);

        this.prefs = new AppPrefs(this);
        setContentView(R.layout.setting);

        // initComponents must run before setOnClickListeners, which dereferences the checkbox
        // fields it assigns.
        initComponents();

        setOnClickListeners();

        setActionBar();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Labels and checkboxes are refreshed here rather than in onCreate, so changes made in the
        // contact, app or calendar screens started from here show up on return.
        setContactListLabel();
        setAppListLabel();
        setCheck();
        // initSpinner resets the init flags before assigning new adapters, so the selection
        // callback that follows restores the stored levels.
        initSpinner();

        // The watcher is attached after setText, so the loaded name becomes its baseline and does
        // not count as a change.
        profileName.setText(coreProxy.getProfileName());
        profileName.clearFocus();
        profileNameWatcher = new EditTextWatcher(profileName.getText().toString());
        profileName.addTextChangedListener(profileNameWatcher);

        replyMsg.setText(coreProxy.getAutoReplyMessage());
        replyMsgWatcher = new EditTextWatcher(replyMsg.getText().toString());
        replyMsg.addTextChangedListener(replyMsgWatcher);

        // keep the initial focus on the top layout
        findViewById(R.id.settings_top_layout).requestFocus();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the notification-handling request is handled, and resultCode and data are ignored;
        // the notification-off setting is written only when coreProxy confirms that handling is in
        // place.
        if (requestCode == CoreProxy.ACTIVITY_RESULT_NOTIFICATION_HANDLING) {
            if (coreProxy.confirmNotificationHandling()) {
                coreProxy.updateProfileOnNotificationOffChanged(true);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saving on pause covers every way of leaving: back, the wizard menu item, or starting
        // another screen from here.
        saveEditText();
    }

    private void setActionBar() {
        setTitle(R.string.prefs_title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_advsettings, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.wizardSwitchToWizard:
                // CLEAR_TOP removes any activities above an existing MainActivity in the task,
                // then the wizard starts above it; the advanced-mode preference is cleared before
                // this activity finishes.
                Intent i = new Intent(SettingActivity.this, MainActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
                startActivity(i);
                Intent i2 = new Intent(SettingActivity.this, WizardProfileEditFlowActivity.class);
                // The index is copied only when the launching intent has it; otherwise the wizard
                // receives no index extra.
                if (getIntent().hasExtra(WIZARD_INDEX))
                    i2.putExtra(WIZARD_INDEX, getIntent().getExtras().getInt(WIZARD_INDEX));
                startActivity(i2);

                prefs.setProfileEditModeAdvanced(false);
                finish();

                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parentView, View selectedView, int pos, long id) {
        // Dispatch goes by the spinner's view id, and callbacks from any other adapter view are
        // ignored.
        if (R.id.settingProfilePersistence == parentView.getId()) {
            onProfilePersistenceItemSelected(pos);
        } else if (R.id.settingProfileRingtone == parentView.getId()) {
            onRingtoneItemSelected(pos);
        } else if (R.id.settingProfileSendAutoreplySpinner == parentView.getId()) {
            onAutoreplyItemSelected(pos);
        }
    }

    @Override
    public void onBackPressed() {
        Log.d(TAG, "onBackPressed");
        // Example: an empty name shows the empty-name toast and the screen stays open; a name that
        // ProfileProvider reports as existing shows the used-name toast and also stays; only
        // otherwise does the default back handling run.
        String name = profileName.getText().toString();

        if (name.equals("")) {
            Toast.makeText(this, R.string.prefs_profile_name_empty, Toast.LENGTH_SHORT).show();
        } else if (new ProfileProvider(this).profileNameExists(name)) {
            Toast.makeText(this, R.string.prefs_profile_name_used, Toast.LENGTH_SHORT).show();
        } else {
            super.onBackPressed();
        }

    }

    /**
     * Left empty: with no selection there is no level to restore or save.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    public void onClickSelectApp(View v) {
        Log.d(TAG, "onClickSelectApp");

        Intent intent = new Intent(this, AppListActivity.class);
        startActivity(intent);
    }

    public void onClickSelectContact(View v) {
        Log.d(TAG, "onClickSelectContact");

        Intent intent = new Intent(this, ContactListActivity.class);
        startActivity(intent);
    }

    public void onClickCalendarSetup(View v) {
        Log.d(TAG, "onClickCalendarSetup");

        Intent intent = new Intent(this, CalendarSettingActivity.class);
        startActivity(intent);
    }

    /**
     * Static so any activity can show the same confirmation. The title formats the proxy's current
     * profile name into the title string. Confirming passes the cached active profile to
     * deleteProfile and then calls onBackPressed on the given activity.
     */
    public static void showDeleteDialog(final Activity act) {
        new AlertDialog.Builder(act)
                .setTitle(
                        String.format(
                                act.getString(R.string.wizard_delete_dialog_title),
                                CoreProxyFactory.getProxy(act).getProfileName()))
                .setMessage(R.string.wizard_delete_dialog_text)
                .setPositiveButton(
                        R.string.wizard_delete_dialog_yes,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // The profile is read when the user confirms, not when the dialog
                                // is built.
                                Profile activeProfile = GlobalContext.getCtx().getProfileFromCache();
                                CoreProxyFactory.getProxy(act).deleteProfile(activeProfile);
                                // When act is this activity, onBackPressed still applies the name
                                // checks, so the screen closes only if they pass.
                                act.onBackPressed();
                            }
                        })
                .setNegativeButton(R.string.wizard_delete_dialog_cancel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                            }
                        }).show();
    }

    public void onClickDeleteProfile(View v) {
        // The button is also disabled in initComponents; this check repeats the rule on each click
        // against the current profile count.
        if (canDeleteProfile()) {
            showDeleteDialog(this);
        }
    }

    private boolean canDeleteProfile() {
        // Deletion needs at least two profiles, so with a single profile the dialog is not shown.
        return coreProxy.getProfiles().size() > 1;
    }

    private void initComponents() {
        profileName = (EditText) findViewById(R.id.settingProfileNameEdit);
        replyMsg = (EditText) findViewById(R.id.settingProfileSendAutoreplyEdit);
        blockCall = (CheckBox) findViewById(R.id.settingProfileBlockCallsSwitch);
        blockSms = (CheckBox) findViewById(R.id.settingProfileBlockSMSSwitch);
        blockSync = (CheckBox) findViewById(R.id.settingProfileBlockSyncSwitch);
        appList = (CheckBox) findViewById(R.id.settingProfileBlockAppsSwitch);
        calendarAutoStart = (CheckBox) findViewById(R.id.settingProfileBlockScheduleAutostartSwitch);
        calendarConfirmation = (CheckBox) findViewById(R.id.settingProfileBlockScheduleConfirmSwitch);
        blockMobileData = (CheckBox) findViewById(R.id.settingProfileSwitchOffMobileDataSwitch);
        softblock = (CheckBox) findViewById(R.id.settingProfileSoftblockSwitch);
        notificationOff = (CheckBox) findViewById(R.id.settingProfileSwitchOffNotificationSwitch);
        notificationOffSummary = (TextView) findViewById(R.id.settingProfileSwitchOffNotificationSwitchSummary);

        Button deleteProfile = (Button) findViewById(R.id.settingProfileDeleteButton);
        // The button state is computed once at creation and is not refreshed on resume.
        if (!canDeleteProfile()) {
            deleteProfile.setEnabled(false);
            deleteProfile.setTextColor(getResources().getColor(R.color.grey_dark));
        }
    }

    private void initSpinner() {
        persistenceLevel = (Spinner) findViewById(R.id.settingProfilePersistence);
        ringtoneLevel = (Spinner) findViewById(R.id.settingProfileRingtone);
        autoReplyLevel = (Spinner) findViewById(R.id.settingProfileSendAutoreplySpinner);

        // The flags are reset before the setAdapter calls below, because the selection callback
        // that follows an adapter change is the one that consumes them.
        initPersistenceLevel = true;
        initRingtoneLevel = true;
        initAutoReplyLevel = true;
        // Lists are cleared before refilling; otherwise each resume would append duplicate items
        // and list indexes would no longer match adapter positions.
        persistenceLevelItems.clear();
        setPersistenceLevel();
        ringtoneLevelItems.clear();
        setRingtoneLevel();
        autoreplyLevelItems.clear();
        setAutoReplyLevel();
    }

    private void setOnClickListeners() {
        blockCall.setOnClickListener(new BlockCallOnClickListener(this));
        blockSms.setOnClickListener(new BlockSmsOnClickListener(this));
        blockSync.setOnClickListener(new BlockSyncOnClickListener(this));
        appList.setOnClickListener(new AppListOnClickListener(this));
        calendarAutoStart.setOnClickListener(new CalendarAutoStartOnClickListener(this));
        calendarConfirmation.setOnClickListener(new CalendarConfirmationOnClickListener(this));
        blockMobileData.setOnClickListener(new BlockMobileDataOnClickListener(this));
        softblock.setOnClickListener(new SoftblockOnClickListener(this));
        // Below JELLY_BEAN_MR2 the notification checkbox gets no listener; setCheck also disables
        // it there.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
            notificationOff.setOnClickListener(new NotificationOffOnClickListener(this));
        }
    }

    /**
     * Each checkbox mirrors the current profile state as reported by coreProxy.
     */
    private void setCheck() {
        blockCall.setChecked(coreProxy.isCallBlocked());
        blockSms.setChecked(coreProxy.isSmsBlocked());
        blockMobileData.setChecked(coreProxy.isMobileDataOff());
        softblock.setChecked(coreProxy.isSoftblock());
        blockSync.setChecked(coreProxy.isSyncBlocked());
        appList.setChecked(coreProxy.isAppListBlockActive());
        calendarAutoStart.setChecked(coreProxy.isCalendarAutoStart());
        calendarConfirmation.setChecked(coreProxy.isCalendarConfirmation());
        // On older devices the checkbox is forced off and disabled and its summary is replaced,
        // whatever the stored profile value is.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
            notificationOff.setChecked(false);
            notificationOff.setEnabled(false);
            notificationOffSummary.setText(R.string.prefs_switch_off_notification_summary_4_old_dev);
        } else {
            notificationOff.setChecked(coreProxy.isNotificationOff());
        }

    }

    /**
     * Each field is written only if its watcher reports a change, and the text written comes from
     * getMultiLineEditText.
     */
    private void saveEditText() {
        if (profileNameWatcher.isTextChanged()) {
            String newProfileName = profileNameWatcher
                    .getMultiLineEditText();
            coreProxy.updateProfileNameChanged(newProfileName);
        }
        if (replyMsgWatcher.isTextChanged()) {
            coreProxy.updateProfileReplyMessageChanged(replyMsgWatcher.getMultiLineEditText());
        }
    }

    private void setPersistenceLevel() {
        // The third SpinnerItem argument is the item's spinner position and must equal its index
        // in the list, because the handlers index the list by callback position and restore by
        // item.pos. Example: ONE_MIN_DELAY is appended fourth, so it sits at index 3 and carries
        // pos 3.
        persistenceLevelItems.add(new SpinnerItem(PersistenceLevel.LONG_PRESS.id, getString(R.string.prefs_persistence_long_press), 0));
        persistenceLevelItems.add(new SpinnerItem(PersistenceLevel.CABLE_AND_LONG_PRESS.id, getString(R.string.prefs_persistence_cable_and_long_press), 1));
        persistenceLevelItems.add(new SpinnerItem(PersistenceLevel.NO_EXIT.id, getString(R.string.prefs_persistence_no_exit), 2));
        persistenceLevelItems.add(new SpinnerItem(PersistenceLevel.ONE_MIN_DELAY.id, getString(R.string.prefs_persistence_1_min_delay), 3));

        List<String> labels = new ArrayList<String>();
        for (SpinnerItem item : persistenceLevelItems)
            labels.add(item.label);

        // Labels are copied in list order, so adapter position i shows
        // persistenceLevelItems.get(i).
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, labels.toArray(new String[]{}));
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        persistenceLevel.setAdapter(dataAdapter);
        // The listener is set after the adapter, and its first callback reaches
        // onProfilePersistenceItemSelected with the init flag still set.
        persistenceLevel.setOnItemSelectedListener(this);
    }

    private void setRingtoneLevel() {
        // Positions 0 to 2 match list order, as the handlers require.
        ringtoneLevelItems.add(new SpinnerItem(RingtoneLevel.NORMAL.id, getString(R.string.prefs_ringtone_normal), 0));
        ringtoneLevelItems.add(new SpinnerItem(RingtoneLevel.VIBRATE.id, getString(R.string.prefs_ringtone_vibrate), 1));
        ringtoneLevelItems.add(new SpinnerItem(RingtoneLevel.MUTED.id, getString(R.string.prefs_ringtone_muted), 2));

        List<String> labels = new ArrayList<String>();
        for (SpinnerItem item : ringtoneLevelItems)
            labels.add(item.label);

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, labels.toArray(new String[]{}));
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        ringtoneLevel.setAdapter(dataAdapter);
        ringtoneLevel.setOnItemSelectedListener(this);
    }

    private void setAutoReplyLevel() {
        // Five items sit at positions 0 to 4; a new level must be appended with the next position
        // so that list index and pos stay equal.
        autoreplyLevelItems.add(new SpinnerItem(AutoReplyLevel.ALL.id, getString(R.string.prefs_auto_reply_all), 0));
        autoreplyLevelItems.add(new SpinnerItem(AutoReplyLevel.ONLY_MOBILE.id, getString(R.string.prefs_auto_reply_only_mobile), 1));
        autoreplyLevelItems.add(new SpinnerItem(AutoReplyLevel.ONLY_KNOWN.id, getString(R.string.prefs_auto_reply_only_known), 2));
        autoreplyLevelItems.add(new SpinnerItem(AutoReplyLevel.KNOWN_AND_MOBILE.id, getString(R.string.prefs_auto_reply_known_and_mobile), 3));
        autoreplyLevelItems.add(new SpinnerItem(AutoReplyLevel.OFF.id, getString(R.string.prefs_auto_reply_off), 4));

        List<String> labels = new ArrayList<String>();
        for (SpinnerItem item : autoreplyLevelItems)
            labels.add(item.label);

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, labels.toArray(new String[]{}));
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        autoReplyLevel.setAdapter(dataAdapter);
        autoReplyLevel.setOnItemSelectedListener(this);
    }

    private void onAutoreplyItemSelected(int pos) {
        LinearLayout settingProfileSendAutoreplyMessageLayout = (LinearLayout) findViewById(R.id.settingProfileSendAutoreplyMessageLayout);
        // Visibility is applied on every callback, including the initial one, so the reply message
        // field follows the selected item; it is hidden only when the item's value equals 5.
        if (autoreplyLevelItems.get(pos).value == 5) {
            settingProfileSendAutoreplyMessageLayout.setVisibility(View.GONE);
        } else
            settingProfileSendAutoreplyMessageLayout.setVisibility(View.VISIBLE);

        // The first selection callback after the spinners are initialized only moves the spinner to the
        // stored level. Saving here would overwrite the profile with whatever item sits at
        // position 0. If setSelection changes the position, Android fires this method again, and
        // the flag is already false, so the stored level is written back unchanged.
        if (initAutoReplyLevel) {
            initAutoReplyLevel = false;
            // the first call comes from initialization: select the stored level
            AutoReplyLevel cachedValue = coreProxy.getAutoreplyLevel();

            // The loop does not stop at a match. If no item has the stored id, no selection is
            // made, and the spinner stays at position 0 without saving.
            for (SpinnerItem item : autoreplyLevelItems) {
                if (item.value == cachedValue.id) {
                    autoReplyLevel.setSelection(item.pos);
                }
            }

        } else {
            // The selected item's value is mapped back to a level through AutoReplyLevel.get and
            // saved to the profile.
            coreProxy.updateProfileOnAutoreplyLevelChanged(AutoReplyLevel.get(autoreplyLevelItems.get(pos).value));
        }
    }

    private void onRingtoneItemSelected(int pos) {
        // Same restore-then-save pattern as onAutoreplyItemSelected: the first callback after
        // initSpinner selects the stored ringtone level, and later ones save the level the user
        // picked.
        if (initRingtoneLevel) {
            initRingtoneLevel = false;

            RingtoneLevel cachedValue = coreProxy.getRingtoneLevel();

            for (SpinnerItem item : ringtoneLevelItems) {
                if (item.value == cachedValue.id) {
                    ringtoneLevel.setSelection(item.pos);
                }
            }

        } else {
            // Position indexes ringtoneLevelItems directly, which relies on list order matching
            // adapter order.
            int selectedValue = ringtoneLevelItems.get(pos).value;
            coreProxy.updateProfileOnRingtoneLevelChanged(RingtoneLevel.get(selectedValue));
        }
    }

    private void onProfilePersistenceItemSelected(int pos) {
        // Follows the same pattern: the first callback restores the stored persistence level
        // instead of overwriting it with the item at position 0.
        if (initPersistenceLevel) {
            initPersistenceLevel = false;

            PersistenceLevel cachedValue = coreProxy.getPersistenceLevel();

            for (SpinnerItem item : persistenceLevelItems) {
                if (item.value == cachedValue.id) {
                    persistenceLevel.setSelection(item.pos);
                }
            }
        } else {
            // The stored id of the chosen item is converted back to a PersistenceLevel before
            // saving.
            int selectedValue = persistenceLevelItems.get(pos).value;
            coreProxy.updateProfileOnPersistenveLevelChanged(PersistenceLevel.get(selectedValue));
        }
    }

    /**
     * replace substitutes every ? in the resource text with the whitelist size; for example, with
     * 3 whitelisted contacts each ? becomes 3.
     */
    private void setContactListLabel() {
        TextView view = (TextView) findViewById(R.id.settingProfileContactWhitelist);
        view.setText(
                getString(R.string.prefs_ex_white_list_contact).replace("?",
                        Integer.toString(coreProxy.getWhiteList().getList().size())));
    }

    private void setAppListLabel() {
        TextView view = (TextView) findViewById(R.id.settingProfileAppWhitelist);
        // The count comes from coreProxy.getBlackList().size() and replaces every ? the same way
        // as in setContactListLabel.
        view.setText(getString(R.string.prefs_ex_white_list_apps).replace("?",
                Integer.toString(coreProxy.getBlackList().size())));
    }
}
