/*
 * Shows and edits the auto-reply settings: a spinner with five levels, a checkbox that switches
 * only between OFF and ONLY_MOBILE, and the reply message field. onCreate reads the stored level
 * and message through coreProxy. initCheckbox decides which of the two setting blocks is visible,
 * and initSpinner fills the spinner. Level changes from the spinner or the checkbox are written
 * through coreProxy at once, while the message is written only in onPause and only if it changed.
 * The onClickSelect methods and onClickCalendarSetup open the app list, contact list and calendar
 * setup screens.
 */
package com.oblatia.rp1.view.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.oblatia.rp1.R;
import com.oblatia.rp1.core.profile.Profile.AutoReplyLevel;
import com.oblatia.rp1.core.util.Util;
import com.oblatia.rp1.view.BaseActivity;
import com.oblatia.rp1.view.app.AppListActivity;
import com.oblatia.rp1.view.calendar.CalendarSettingActivity;
import com.oblatia.rp1.view.contact.ContactListActivity;
import com.oblatia.rp1.view.watcher.EditTextWatcher;

import java.util.ArrayList;
import java.util.List;

public class SettingAutoreplyActivity extends BaseActivity implements OnItemSelectedListener {

    /**
     * Spinner whose positions match both the index into autoreplyLevelItems and each item's pos.
     */
    private Spinner autoReplyLevel;
    private TextView replyMsg;
    /**
     * Built from the text loaded in onCreate, so isTextChanged reports edits made against the
     * stored message.
     */
    private EditTextWatcher replyMsgWatcher;
    /**
     * True until the first spinner callback, which is used to preselect the stored level instead
     * of saving.
     */
    private boolean initAutoReplyLevel = true;
    /**
     * The insertion order in setAutoReply fixes the spinner positions 0 to 4.
     */
    private List<SpinnerItem> autoreplyLevelItems = new ArrayList<SpinnerItem>();
    /**
     * Checked means ONLY_MOBILE and unchecked means OFF.
     */
    private CheckBox autoReplyType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, false);
        setContentView(R.layout.setting_autoreply);
        Util.Views.setFont((TextView) findViewById(R.id.prefautoreply_title));
        initCheckbox();
        initSpinner();
        replyMsg = (EditText) findViewById(R.id.settingProfileSendAutoreplyEdit);
        replyMsg.setText(coreProxy.getAutoReplyMessage());
        // The watcher is created and attached after setText, so loading the stored message does
        // not count as a change.
        replyMsgWatcher = new EditTextWatcher(replyMsg.getText().toString());
        replyMsg.addTextChangedListener(replyMsgWatcher);
        // Keeps the soft keyboard closed when the screen opens, even though it contains an edit
        // field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        // Saving here also covers leaving for the app, contact or calendar screens started below.
        saveEditText();
    }
    
    @Override
    public void onItemSelected(AdapterView<?> parentView, View selectedView, int pos, long id) {
        // Only callbacks from the autoreply spinner are handled; any other AdapterView is ignored.
        if (R.id.settingProfileSendAutoreplySpinner == parentView.getId()) {
            onAutoreplyItemSelected(pos);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {}
    
    /**
     * Handles back navigation (home arrow).
     * @param v view, actually top left arrow
     */
    public void onClickTopLeftNavi(View v) {
        // Same result as the hardware back key.
        super.onBackPressed();
    }
    
    public void onClickSelectApp(View v) {
        Intent intent = new Intent(this, AppListActivity.class);
        startActivity(intent);
    }
    
    public void onClickSelectContact(View v) {
        Intent intent = new Intent(this, ContactListActivity.class);
        startActivity(intent);
    }

    public void onClickCalendarSetup(View v) {
        Intent intent = new Intent(this, CalendarSettingActivity.class);
        startActivity(intent);
    }
    
    /**
     * Switch for setting autoreply type to full autoreply or only mobile calls.
     */
    private void initCheckbox() {
        autoReplyType = (CheckBox) findViewById(R.id.settingProfileSendAutoreplyTypeSwitch);
        AutoReplyLevel level = coreProxy.getAutoreplyLevel();
        // Only these two levels can be shown by a checkbox, so any other level shows the spinner
        // block instead.
        if (AutoReplyLevel.OFF == level || AutoReplyLevel.ONLY_MOBILE == level) {
            Util.Views.show(R.id.settingProfileSendAutoreplyTypeBlock, this);
            Util.Views.hide(R.id.settingProfileSendAutoreplyModeBlock, this);
            // For OFF the checkbox keeps its default unchecked state.
            if (AutoReplyLevel.ONLY_MOBILE == level) {
                autoReplyType.setChecked(true);
            }
            setCheckboxLabels();
        } else {
            Util.Views.hide(R.id.settingProfileSendAutoreplyTypeBlock, this);
            Util.Views.show(R.id.settingProfileSendAutoreplyModeBlock, this);
        }
        autoReplyType.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AutoReplyLevel newLevel;
                if (autoReplyType.isChecked()) {
                    newLevel = AutoReplyLevel.ONLY_MOBILE;
                } else {
                    newLevel = AutoReplyLevel.OFF;
                }
                // Only the stored level changes here; the spinner selection is not updated.
                coreProxy.updateProfileOnAutoreplyLevelChanged(newLevel);
                // The label is refreshed from the level read back through coreProxy, not from the
                // checkbox state.
                setCheckboxLabels();
            }
        });
    }

    private void setCheckboxLabels() {
        // For any level other than OFF or ONLY_MOBILE the label text is left unchanged.
        AutoReplyLevel level = coreProxy.getAutoreplyLevel();
        if (AutoReplyLevel.OFF == level) {
            ((TextView) findViewById(R.id.settingProfileSendAutoreplyTypeInfo)).setText(Util.stripCustomTags(getString(R.string.wizard_contact_sendautoreply_info_off)));
        } else if (AutoReplyLevel.ONLY_MOBILE == level) {
            ((TextView) findViewById(R.id.settingProfileSendAutoreplyTypeInfo)).setText(Util.stripCustomTags(getString(R.string.wizard_contact_sendautoreply_info_on)));
        }
    }
    
    private void initSpinner() {
        autoReplyLevel = (Spinner) findViewById(R.id.settingProfileSendAutoreplySpinner);
        // Clearing first means a repeated call cannot append a second set of five items.
        autoreplyLevelItems.clear();
        setAutoReply();        
    }

    private void saveEditText() {
        if (replyMsgWatcher.isTextChanged()) {
            // Skipped when the watcher reports no change, so an untouched message is never
            // rewritten.
            coreProxy.updateProfileReplyMessageChanged(replyMsgWatcher.getMultiLineEditText());
        }
    }
    
    private void setAutoReply() {
        // All
        autoreplyLevelItems.add(new SpinnerItem(AutoReplyLevel.ALL.id, getString(R.string.prefs_auto_reply_all), 0));
        // Only mobile
        autoreplyLevelItems.add(new SpinnerItem(AutoReplyLevel.ONLY_MOBILE.id, getString(R.string.prefs_auto_reply_only_mobile), 1));
        // Only known
        autoreplyLevelItems.add(new SpinnerItem(AutoReplyLevel.ONLY_KNOWN.id, getString(R.string.prefs_auto_reply_only_known), 2));
        // Known and mobile
        autoreplyLevelItems.add(new SpinnerItem(AutoReplyLevel.KNOWN_AND_MOBILE.id, getString(R.string.prefs_auto_reply_known_and_mobile), 3));
        // Off
        autoreplyLevelItems.add(new SpinnerItem(AutoReplyLevel.OFF.id, getString(R.string.prefs_auto_reply_off), 4));

        // Labels are collected in list order so spinner position n shows autoreplyLevelItems[n].
        List<String> labels = new ArrayList<String>();
        for (SpinnerItem item : autoreplyLevelItems) {
            labels.add(item.label);
        }
        
        // spinner_item is used for the closed spinner and the platform dropdown layout for the
        // open list.
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, labels.toArray(new String[0]));
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        autoReplyLevel.setAdapter(spinnerArrayAdapter);
        autoReplyLevel.setOnItemSelectedListener(this);
    }
    
    private void onAutoreplyItemSelected(int pos) {
        // The message field is hidden while OFF is selected and shown for every other level.
        if (autoreplyLevelItems.get(pos).value == AutoReplyLevel.OFF.id) {
            Util.Views.hide(R.id.settingProfileSendAutoreplyMessageLayout, this);
        } else {
            Util.Views.show(R.id.settingProfileSendAutoreplyMessageLayout, this);
        }
         
        // Example: the stored level is OFF. The first callback arrives with pos 0 (ALL), shows the
        // message field and calls setSelection(4). The next callback with pos 4 hides the field
        // and takes the else branch, writing OFF back unchanged. If the stored level is ALL,
        // setSelection(0) does not change the selection and nothing is written.
        if (initAutoReplyLevel) {
            // don't save when initialized
            initAutoReplyLevel = false;
            // pre-select current value
            AutoReplyLevel level = coreProxy.getAutoreplyLevel();
            for (SpinnerItem item : autoreplyLevelItems) {
                if (item.value == level.id) {
                    autoReplyLevel.setSelection(item.pos);
                }
            }
        } else {
            // AutoReplyLevel.get turns the stored id back into the enum value.
            coreProxy.updateProfileOnAutoreplyLevelChanged(AutoReplyLevel.get(autoreplyLevelItems.get(pos).value));
        }
    }

    /**
     * Helper class to map Spinner label to values corresponding to constants in autoreply level.
     */
    private class SpinnerItem {
        /**
         * Holds an AutoReplyLevel id, compared with level.id when preselecting.
         */
        int value;
        String label;
        /**
         * Position in the spinner, equal to the item's index in autoreplyLevelItems.
         */
        int pos;
        
        SpinnerItem(int value, String label, int pos) {
            this.value = value;
            this.label = label;
            this.pos = pos;
        }
    }
}
