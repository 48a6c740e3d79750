/*
 * Edits one profile's auto-reply mode and message. onCreate loads the profile by id, fills a
 * spinner with five mode options and selects the profile's current mode. Picking an option stores
 * that mode and saves the profile at once. The message text is written back and saved only in
 * onPause. The spinner starts disabled, and a task is posted to it after setup.
 */
package co.oblatia.lifestyle.view.setting;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import co.oblatia.kit.R;
import co.oblatia.lifestyle.activities.base.BaseActivity;
import co.oblatia.lifestyle.core.profile.AutoreplyMode;
import co.oblatia.lifestyle.core.profile.Profile;
import co.oblatia.lifestyle.core.profile.ProfileManager;
import co.oblatia.lifestyle.core.util.FontStyle;
import co.oblatia.lifestyle.core.util.FontUtil;

public class SettingAutoreplyActivity extends BaseActivity implements AdapterView.OnItemSelectedListener {

    private Profile profile;
    Spinner replySpinner;
    private AutoreplyOption[] replyOptions;
    private View messageLayout;

    private TextView messageEdit;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored so that onCreate can reload the same profile after recreation, since saved state
        // takes precedence over the intent extras.
        outState.putLong("profileId", profile.getId());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = savedInstanceState;
        if (bundle == null) {
            bundle = getIntent().getExtras();
        }
        if (bundle != null) {
            // The rest of onCreate dereferences profile, so a caller must supply a profileId extra
            // that ProfileManager can resolve.
            long profileId = bundle.getLong("profileId");
            profile = ProfileManager.getInstance().getProfile(profileId);
        }
        this.setContentView(R.layout.setting_autoreply);
        
        FontUtil.applyFont((TextView)findViewById(R.id.prefautoreply_title), FontStyle.Regular);


        replySpinner = (Spinner) findViewById(R.id.settingProfileSendAutoreplySpinner);
        messageLayout = findViewById(R.id.settingProfileSendAutoreplyMessageLayout);

        // Each option's position argument must equal its array index, because onItemSelected
        // indexes this array by spinner position while positionOf returns the stored position
        // field.
        replyOptions = new AutoreplyOption[] { // make sure order is the same!
                new AutoreplyOption(this, AutoreplyMode.ALL, R.string.prefs_auto_reply_all, 0),
                new AutoreplyOption(this, AutoreplyMode.ONLY_MOBILE, R.string.prefs_auto_reply_only_mobile, 1),
                new AutoreplyOption(this, AutoreplyMode.ONLY_KNOWN, R.string.prefs_auto_reply_only_known, 2),
                new AutoreplyOption(this, AutoreplyMode.KNOWN_AND_MOBILE, R.string.prefs_auto_reply_known_and_mobile, 3),
                new AutoreplyOption(this, AutoreplyMode.OFF, R.string.prefs_auto_reply_off, 4) };
        final ArrayAdapter<AutoreplyOption> ad = new ArrayAdapter<AutoreplyOption>(
                this,
                R.layout.spinner_item,
                replyOptions);
        ad.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        replySpinner.setAdapter(ad);
        // For example, a profile in KNOWN_AND_MOBILE matches the fourth option, so the spinner
        // opens at position 3.
        replySpinner.setSelection(positionOf(profile.getAutoreplyMode()));
        replySpinner.setEnabled(false);
        replySpinner.post(new SpinnerInitTask(this, this));


        messageEdit = (EditText)findViewById(R.id.settingProfileSendAutoreplyEdit);
        messageEdit.setText(profile.getAutoreplyMessage());

        // Keeps the keyboard closed on entry even though the screen contains an editable field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // The message is persisted on every pause rather than per keystroke, so edits are kept
        // when leaving by any route.
        profile.setAutoreplyMessage(messageEdit.getText().toString());
        ProfileManager.getInstance().saveProfile(profile);
    }

    private int positionOf(AutoreplyMode mode){
        // The search is linear, and a mode that matches no option falls back to position 0, the
        // ALL entry.
        int position = 0;
        for(AutoreplyOption op : replyOptions){
            if(op.mode == mode){
                position = op.position;
                break;
            }
        }
        return position;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        AutoreplyMode mode = replyOptions[position].mode;
        // Choosing OFF, at position 4, hides the message layout; every other mode shows it.
        messageLayout.setVisibility(mode == AutoreplyMode.OFF ? View.GONE : View.VISIBLE);

        profile.setAutoreplyMode(mode);
        ProfileManager.getInstance().saveProfile(profile);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    public void onClickTopLeftNavi(View v)
    {
        super.onBackPressed();
    }
}
