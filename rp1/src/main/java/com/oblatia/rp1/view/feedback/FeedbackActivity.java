/*
 * Lets the user write feedback, pick a category and optionally attach device details plus a
 * filtered logcat dump, then hands everything to an email app through a send intent. onCreate
 * builds the logcat command once and links the category spinner to the log checkbox. The menu
 * button and onClickSendFeedback both end in sendFeedback, which builds the body from
 * getEnvConfiguration and getLog. onActivityResult thanks the user and returns to the main screen.
 * Back presses go through a reusable confirmation dialog when text was typed, and
 * reportBugFeedback opens this screen prefilled in bug mode.
 */
package com.oblatia.rp1.view.feedback;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.oblatia.rp1.R;
import com.oblatia.rp1.core.util.Util;
import com.oblatia.rp1.view.BaseActionBarActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

public class FeedbackActivity extends BaseActionBarActivity {

    public static final String TAG = "FEEDBACK";

    /**
     * Passed after "-t", so only the most recent 200 matching log lines are dumped.
     */
    private static final int LOGCAT_LINES = 200;

    private static final String MESSAGE_RFC822 = "message/rfc822";

    private static final String LOGCAT_BASE = "logcat -v time -d ";

    private static final String OFFTIME_LOG_LEVEL = ":D ";

    private static final String IMPORTANT_SYSTEM_LEVEL = ":E ";

    /**
     * With LOGCAT_BASE these form a logcat filter spec: "-v time" adds timestamps, "-d" dumps and
     * exits, each tag gets ":D" or ":E" as its minimum priority, and "*:S" silences every other
     * tag.
     */
    private static final String LOGCAT_END = " *:S -t ";

    // log tags of the app's own classes, collected at debug level
    private static final String[] OFFTIME_TAGS = {"APPGROUP",
            "APPLIST", "AppRater", "WIZARD",
            "BLOCKER", "CallHandler", "CIF",
            "CONTACTLIST", "ContactListAdapter", "PROXY",
            "CrashHandler", "FactsFragment", "FactManager",
            "FEEDBACK", "CONTEXT",
            "GLOBALSETTINGSPREFS", "HabitLabFrag",
            "HabitLogger", "InitBackendService",
            "PagedLineChartFragment", "LineChartView",
            "EVENTLOGGING", "OFFTIME", "MainActivity",
            "MAIN", "OfftimeScoreDAO",
            "PROFILE", "PROFILEFACTORY", "DB",
            "SETTINGS", "SmsHandler", "StartActivity",
            "TopNotificationController", "WIZARD" };

    private static final String[] IMPORTANT_SYSTEM_TAGS = { "ActivityThread",
            "AndroidRuntime" };

    private static final String BUNDLE_EXTRA = "extra";

    private static final String LINE_BLANK_X3 = "\n\n\n";

    private static final String LINE_SEPERATOR = "-------~-------------~---------~~---------------------~-------------~------\n";

    private TextView textView;

    private Spinner spinner;

    private CheckBox addLogsCheckBox;

    private AlertDialog confirmationDialog;

    /**
     * Built once in onCreate by initLogcatCMD and read by getLog on each send.
     */
    private String logcatCMD;

    /**
     * Only set by onClickSendFeedback; sendFeedback dismisses it if it is present and still
     * showing.
     */
    private Dialog sendingDialog;

    private Resources res;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, false);
        setContentView(R.layout.feedback);
        setTitle(R.string.feedback_title);

        initLogcatCMD();

        res = getResources();
        final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        textView = (TextView) findViewById(R.id.feedbackText);

        spinner = (Spinner) findViewById(R.id.feedbackCategoriesSpinner);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
                this, R.array.feedback_categories,
                android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView,
                                       View selectedItemView, int position, long id) {
                // Position 2 of the category array is the one that implies logs: choosing it ticks
                // the checkbox and any other choice clears it, though the user can still toggle it
                // afterwards.
                addLogsCheckBox.setChecked(position == 2);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });
        addLogsCheckBox = (CheckBox) findViewById(R.id.feedbackAddLogs);

        // On first creation there is no saved state, so the launching intent's extras are read
        // instead; that is how the text passed by reportBugFeedback arrives.
        if (savedInstanceState == null) {
            savedInstanceState = getIntent().getExtras();
        }
        if (savedInstanceState != null) {
            String extra = savedInstanceState.getString(BUNDLE_EXTRA);
            // An extra switches the screen into bug-report mode: text prefilled, category fixed at
            // position 2 and disabled, logs attached.
            if (extra != null) {
                textView.setText(extra);
                spinner.setSelection(2);
                spinner.setEnabled(false);
                addLogsCheckBox.setChecked(true);
            }
        }
    }

    private void initLogcatCMD() {
        Log.d(TAG, "initLogcatCMD");
        // Example result: "logcat -v time -d APPGROUP:D APPLIST:D ... ActivityThread:E
        // AndroidRuntime:E  *:S -t 200", so app tags log at debug level and the two system tags
        // log errors only.
        StringBuilder sb = new StringBuilder(LOGCAT_BASE);
        for (String tag : OFFTIME_TAGS) {
            sb.append(tag).append(OFFTIME_LOG_LEVEL);
        }
        for (String tag : IMPORTANT_SYSTEM_TAGS) {
            sb.append(tag).append(IMPORTANT_SYSTEM_LEVEL);
        }
        sb.append(LOGCAT_END).append(LOGCAT_LINES);
        logcatCMD = sb.toString();
        Log.d(TAG, "logcat cmd: " + logcatCMD);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_feedback, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            case R.id.feedbackSendButtonActionBar:
                sendFeedback();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 matches the startActivityForResult call in sendFeedback; the result code
        // is ignored, so the toast and the return to the main screen happen however the email app
        // finished.
        if (requestCode == 1) {
            Toast.makeText(this, R.string.feedback_manythanks, Toast.LENGTH_LONG).show();
            Util.goToMain(this);
        }
    }

    private AlertDialog getConfirmationDialog() {
        // Built lazily on first use and reused afterwards, so isShowing in confirmBackPressed
        // checks the same instance that show opened.
        if (confirmationDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.feedback_do_discard));
            builder.setCancelable(true);
            builder.setPositiveButton(R.string.feedback_btn_discard,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Calls the superclass back handling directly, so leaving does not
                            // pass through confirmBackPressed again.
                            superOnBackPressed();
                        }
                    });
            builder.setNegativeButton(R.string.general_close,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    });
            confirmationDialog = builder.create();
        }
        return confirmationDialog;
    }

    public void confirmBackPressed() {
        // The guard stops a repeated back press from reopening a visible dialog; whitespace-only
        // text counts as empty and leaves without asking.
        if (!getConfirmationDialog().isShowing()) {
            if (textView.getText().toString().trim().length() > 0) {
                Log.d(TAG, "feedback entered: "
                        + textView.getText().toString().trim().length());
                getConfirmationDialog().show();
            } else {
                superOnBackPressed();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the default back behaviour only runs through
        // superOnBackPressed.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            confirmBackPressed();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    public void superOnBackPressed() {
        super.onBackPressed();
    }

    public void onClickSendFeedback(View v) {
        // The loading dialog is shown before the work is posted to the shared executor;
        // sendFeedback closes it after starting the email intent.
        sendingDialog = Util.getLoadingIndicator(this);
        sendingDialog.show();
        coreProxy.getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                sendFeedback();
            }
        });
    }

    private void sendFeedback() {
        final String[] categories = res
                .getStringArray(R.array.feedback_categories);
        final String[] subjects = res
                .getStringArray(R.array.feedback_categories_subject);
        // Both resource arrays are indexed by the same spinner position, so
        // feedback_categories_subject needs at least as many entries as feedback_categories.
        final String feedbackType = subjects[spinner
                .getSelectedItemPosition()];
        final String feedbackCategory = categories[spinner
                .getSelectedItemPosition()];
        String userId = Util.getHashedDevId();
        final String userId_short;
        // A missing hashed id gives empty strings for both variants; otherwise the short form
        // keeps the first five characters plus "..".
        if (userId == null) {
            userId_short = userId = "";
        } else {
            userId_short = userId.substring(0, 5) + "..";
        }

        // Random suffix in 0..99999; for example, id "abcdef123", type "bug" and 4711 give
        // "#abcdef123 bug 4711" in the body and "#abcde.. bug 4711" in the subject.
        final int randomInt = new Random().nextInt(100000);
        final String feedbackId = "#" + userId + " " + feedbackType + " "
                + randomInt;
        final String feedbackId_short = "#" + userId_short + " " + feedbackType
                + " " + randomInt;

        StringBuilder text = new StringBuilder();

        text.append("FeedbackId: ").append(feedbackId).append("\n")
                .append(LINE_SEPERATOR).append(feedbackCategory + ":")
                .append(LINE_BLANK_X3)
                .append(textView.getEditableText().toString());

        // Device data comes before the log dump, and both follow three blank lines and a separator
        // after the user's text.
        if (addLogsCheckBox.isChecked()) {
            text.append(LINE_BLANK_X3).append(LINE_SEPERATOR)
                    .append(getEnvConfiguration()).append(getLog());
        }

        final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        emailIntent.setType(MESSAGE_RFC822);
        // EXTRA_EMAIL takes an array of addresses, here a single receiver from resources.
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
                new String[]{res.getString(R.string.feedback_receiver)});
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
                res.getString(R.string.feedback_mail_subject) + " | "
                        + feedbackCategory + " - " + feedbackId_short);
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT,
                text.toString());
        startActivityForResult(emailIntent, 1);
        if (sendingDialog != null && sendingDialog.isShowing()) {
            sendingDialog.dismiss();
        }
    }

    private StringBuilder getLog() {
        Log.d(TAG, "getLog");
        final StringBuilder log = new StringBuilder();
        try {
            // The separator is appended before the process runs, so it appears even when exec or
            // reading fails and only the error message follows.
            log.append(LINE_BLANK_X3).append(LINE_SEPERATOR);

            // Runtime.exec splits the command string on whitespace; only standard output is read,
            // in full, and decoded as UTF-8.
            Process p = Runtime.getRuntime().exec(logcatCMD);
            InputStream is = p.getInputStream();
            byte[] logData = Util.readAllRaw(is);
            String logString = new String(logData, "UTF-8");
            log.append(logString);
        } catch (IOException e) {
            e.printStackTrace();
            log.append("Exception while collecting console logs: ").append(
                    e.getMessage());
        }
        return log;
    }

    public StringBuilder getEnvConfiguration() {
        Log.d(TAG, "logEnvConfiguration");
        final StringBuilder sb = new StringBuilder();

        String version;
        // The version name comes from the package manager; if the lookup fails, "Unknown version"
        // is used and the report still goes out.
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(
                    getPackageName(), 0);
            version = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            version = "Unknown version";
            Log.w(TAG, "Could not get version number");
        }

        return sb
                .append("App version: ")
                .append(version)
                .append("\n")
                .append("Device: ")
                .append(Build.DEVICE)
                .append("\n")
                .append("Model: ")
                .append(Build.MODEL)
                .append("\n")
                .append("Brand: ")
                .append(Build.BRAND)
                .append("\n")
                .append("Manufacturer: ")
                .append(Build.MANUFACTURER)
                .append("\n")
                .append("Hardware: ")
                .append(Build.HARDWARE)
                .append("\n")
                .append("SDK: ")
                .append(Build.VERSION.SDK_INT)
                .append("\n")
                .append("Android version: ")
                .append(Build.VERSION.RELEASE)
                .append("\n");
    }

    /**
     * Asks for consent first; only the OK button opens the feedback screen, and cancel does
     * nothing.
     */
    public static void reportBugFeedback(final Context context, final String extra) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(R.string.feedback_report_bug_auto);
        builder.setNegativeButton(R.string.general_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setPositiveButton(R.string.general_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent starter = new Intent(context, FeedbackActivity.class);
                // A null extra is replaced with a fixed text, so the started activity always
                // receives an extra and always enters bug-report mode.
                starter.putExtra(BUNDLE_EXTRA,
                        extra != null ? extra : "Automatic bug report");
                context.startActivity(starter);
            }
        });
        builder.show();
    }
}
