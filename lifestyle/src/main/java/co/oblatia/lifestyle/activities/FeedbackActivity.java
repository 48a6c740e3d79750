/*
 * Builds a mail intent addressed to the feedback receiver, with version and device details
 * appended to the body, shows a chooser for it and finishes at once.
 */
package co.oblatia.lifestyle.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import co.oblatia.lifestyle.BuildConfig;
import co.oblatia.lifestyle.R;
import co.oblatia.lifestyle.activities.base.BaseActivity;
import co.oblatia.lifestyle.core.ctx.PhoneState;

/**
 * Feedback: hands a mail with the app's and device's details to the user's mail app, then
 * closes.
 */
public class FeedbackActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Two blank lines and a separator come first, so the user types above the version, device
        // and phone-state details.
        String details = "\n\n----\n" + BuildConfig.VERSION_NAME + " (" + BuildConfig.VERSION_CODE + ")\n"
                + Build.BRAND + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE + "\n" + PhoneState.asHexString();
        // The message/rfc822 type steers the chooser toward mail apps.
        Intent mail = new Intent(Intent.ACTION_SEND)
                .setType("message/rfc822")
                .putExtra(Intent.EXTRA_EMAIL, new String[]{getString(R.string.feedback_receiver)})
                .putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + " feedback")
                .putExtra(Intent.EXTRA_TEXT, details);
        startActivity(Intent.createChooser(mail, getString(R.string.app_name)));
        // Finishing right after startActivity means returning from the mail app does not land on
        // this activity again.
        finish();
    }
}
