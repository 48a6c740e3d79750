/*
 * Compound LinearLayout that inflates view_autoreply and binds a Profile's auto-reply settings to
 * it: a checkbox turns auto-reply on or off, a spinner picks the level, and a text field holds the
 * reply message. init wires the widgets to the profile. Checkbox and spinner changes are written
 * through ProfileProvider at once, while the text is saved only when saveAutoreplyText is called.
 * isValid lets a caller block saving an enabled reply with no text.
 */
package co.oblatia.lifestyle.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import co.oblatia.lifestyle.R;
import co.oblatia.lifestyle.core.profile.Profile;
import co.oblatia.lifestyle.core.profile.ProfileProvider;
import co.oblatia.lifestyle.core.util.ViewUtils;

public class AutoReplyView extends LinearLayout {
    public AutoReplyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public AutoReplyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public AutoReplyView(Context context) {
        super(context);
        initView();
    }

    /**
     * Inflated with a null root and then added, so the layout's root is added with default
     * LinearLayout parameters.
     */
    private void initView() {
        View view = inflate(getContext(), R.layout.view_autoreply, null);
        addView(view);
    }

    /**
     * Must be called after construction so the widgets reflect and update the given profile; the
     * spinner starts at the profile's current level.
     */
    public void init(Context ctx, final Profile profile) {
        final Spinner spinner = (Spinner) findViewById(R.id.autoreply_details_spinner);
        ViewUtils.initSpinner(ctx,
                Profile.autoReplyLevels,
                profile.getAutoreplyLevel(),
                Profile.autoReplyStringRes,
                spinner,
                null,
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        onAutoreplyItemSelected(position, profile);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                        // ignore
                    }
                });
        final LinearLayout details = (LinearLayout) findViewById(R.id.autoreply_details);

        // The details section is hidden exactly when the level is OFF, matching the checkbox state
        // set below.
        if (profile.getAutoreplyLevel() == Profile.AutoReplyLevel.OFF) {
            details.setVisibility(View.GONE);
        } else {
            details.setVisibility(View.VISIBLE);
        }

        final CheckBox checkbox = (CheckBox) findViewById(R.id.autoreply_checkbox);

        checkbox.setChecked(profile.getAutoreplyLevel() != Profile.AutoReplyLevel.OFF);

        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecking overwrites the level with OFF, so rechecking reapplies the level
                // still selected in the spinner.
                if (isChecked) {
                    details.setVisibility(View.VISIBLE);
                    int pos = spinner.getSelectedItemPosition();
                    onAutoreplyItemSelected(pos, profile);
                } else {
                    details.setVisibility(View.GONE);
                    profile.setAutoreplyLevel(Profile.AutoReplyLevel.OFF);
                }
                ProfileProvider.getInstance().updateProfile(profile);
            }
        });

        final EditText autoreplyText = (EditText) findViewById(R.id.autoreply_details_text);
        autoreplyText.setText(profile.getReplyMsg());
    }

    /**
     * Writes through ProfileProvider only when the text differs from the stored message.
     */
    public void saveAutoreplyText(Profile profile) {
        final EditText autoreplyText = (EditText) findViewById(R.id.autoreply_details_text);

        String newText = autoreplyText.getText().toString();
        if (!newText.equals(profile.getReplyMsg())) {
            profile.setReplyMsg(newText);

            ProfileProvider.getInstance().updateProfile(profile);
        }
    }

    /**
     * Fails only when auto-reply is checked and the reply text is empty; an unchecked box is
     * always valid.
     */
    public boolean isValid() {
        CheckBox checkbox = (CheckBox) findViewById(R.id.autoreply_checkbox);
        EditText autoreplyText = (EditText) findViewById(R.id.autoreply_details_text);

        boolean isValid = true;

        if (checkbox.isChecked()) {
            if (TextUtils.isEmpty(autoreplyText.getText().toString())) {
                isValid = false;
            }
        }
        return isValid;
    }

    /**
     * pos indexes Profile.autoReplyLevels, the same array the spinner was built from; nothing is
     * written if the level is unchanged.
     */
    private void onAutoreplyItemSelected(int pos, Profile profile) {
        final Profile.AutoReplyLevel newLevel = Profile.autoReplyLevels[pos];
        if (profile.getAutoreplyLevel() != newLevel) {
            profile.setAutoreplyLevel(newLevel);
            ProfileProvider.getInstance().updateProfile(profile);
        }
    }

}
