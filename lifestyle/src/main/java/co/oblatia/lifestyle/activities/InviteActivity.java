/*
 * Lets the user send an invitation message, read from an edit field, through WhatsApp, a chooser
 * or the default SMS app, and records each step with AnalyticsTracker. onResume hides the WhatsApp
 * button when that package is missing. invite builds and launches a send intent for the pressed
 * button. onActivityResult offers a retry dialog when the launched app reports cancellation.
 */
package co.oblatia.lifestyle.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Telephony;
import android.view.View;
import android.widget.EditText;

import co.oblatia.kit.R;
import co.oblatia.lifestyle.activities.base.ToolbarActivity;
import co.oblatia.lifestyle.core.apps.PackageChecker;
import co.oblatia.lifestyle.core.other.analytics.AnalyticsTracker;
import co.oblatia.lifestyle.core.util.ToastUtil;

public class InviteActivity extends ToolbarActivity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_invite);
        setupToolbar(R.id.toolbar, R.string.activity_invite_title);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // track view
        AnalyticsTracker.getInstance().trackView("Invite");

        // hide whatsapp button, if not installed
        final PackageChecker pack = new PackageChecker();
        // Runs on every resume, but the button is only ever hidden here and is never made visible
        // again.
        if (!pack.isInstalled("com.whatsapp")){
                    findViewById(R.id.invite_button_whatsapp).setVisibility(View.GONE);
        }
    }

    public void invite(final View v) {
        final String msg =
                ((EditText) findViewById(R.id.invite_message)).getText().toString();

        // The WhatsApp and chooser cases use this base intent as it is; the default case replaces
        // it.
        Intent intent = (new Intent(Intent.ACTION_SEND)).putExtra(Intent.EXTRA_TEXT, msg).setType
                ("text/plain");

        // A view id that matches no case sends the plain text intent built above unchanged.
        switch (v.getId()) {
            case R.id.invite_button_whatsapp:
                AnalyticsTracker.getInstance().trackEvent("invite", "whatsapp", "");
                intent.setPackage("com.whatsapp");
                break;
            case R.id.invite_button_choose:
                AnalyticsTracker.getInstance().trackEvent("invite", "choose", "");
                intent = Intent.createChooser(intent, getText(R.string.invite_choose_title));
                break;
            case R.id.invite_button_default:
                AnalyticsTracker.getInstance().trackEvent("invite", "default", "");
                // From API 19 the text goes to the default SMS package when one is set; when none
                // is set, the intent stays unrestricted and any text handler may answer.
                if (Build.VERSION.SDK_INT >= 19) { // KitKat
                    String defaultSmsPackageName = Telephony.Sms.getDefaultSmsPackage(this);
                    intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_TEXT, msg);

                    if (defaultSmsPackageName != null) {
                        intent.setPackage(defaultSmsPackageName);
                    }

                } else { // earlier versions: open the SMS app directly
                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.setType("vnd.android-dir/mms-sms");
                    intent.putExtra("sms_body", msg);
                }
                break;
        }

        // Resolving first avoids starting an intent that no installed app can handle, which would
        // throw ActivityNotFoundException.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(intent, 0);
        } else {
            // no app can handle the intent: tell the user
            ToastUtil.show(this, R.string.invite_no_apps);
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode,
                                    final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The request code is not checked, so every result that reaches this activity counts as an
        // invite outcome.
        final boolean canceled = (resultCode == RESULT_CANCELED);
        AnalyticsTracker.getInstance().trackEvent("invite", canceled ? "canceled" : "sent", "");

        if (canceled) {
            // The retry button has no listener and only closes the dialog; the cancel button hands
            // control to InviteRetryListener.
            new AlertDialog.Builder(this).setMessage(R.string.invite_retry_dialog)
                    .setPositiveButton(R.string.share_failed_dialog_retry, null)
                    .setNegativeButton(R.string.general_cancel, new InviteRetryListener(this))
                    .show();
        }
    }
}
