/*
 * Lets the user choose how running apps are detected (processes, tasks or usage stats) in a dialog
 * preference. The constructor reads the stored method into old and shows it in the summary, and
 * onCreateDialogView checks the matching radio button. onDismiss maps the checked button back to a
 * method. If that differs from old, it records an analytics event, saves the choice, tells the
 * user a restart is needed and calls GlobalContext.exit two seconds later. A separate "not
 * working" view opens an apology alert.
 */
package co.oblatia.lifestyle.views.prefs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import co.oblatia.lifestyle.R;
import co.oblatia.lifestyle.core.blocker.AppDetector.Method;
import co.oblatia.lifestyle.core.ctx.GlobalContext;
import co.oblatia.lifestyle.core.other.analytics.AnalyticsFactory;
import co.oblatia.lifestyle.core.settings.GlobalSettingsPrefs;
import co.oblatia.lifestyle.core.util.Log;
import co.oblatia.lifestyle.core.util.UserMessages;
import co.oblatia.lifestyle.core.util.Util;

import java.util.concurrent.TimeUnit;

public class AppDetectionMethodPreference extends DialogPreference implements View.OnClickListener {
	private static final String TAG = "AppDetectionMethodPreference";
	/**
	 * Method stored when the preference was built; it both preselects a radio button and decides
	 * in onDismiss whether anything changed, and it is never updated after a save.
	 */
	private Method old;

	public AppDetectionMethodPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		Log.d(TAG,"AppDetectionMethodPreference");
		old = GlobalSettingsPrefs.getInstance().getAppDetectionMethod();
		setEnabled(true);
		setDialogLayoutResource(R.layout.dlg_app_detection);
		setPositiveButtonText(R.string.general_ok);
		// If the stored method matches none of the three cases, the summary placeholder is filled
		// with an empty string.
		String currentMethodString = "";
		if (old == Method.Processes) {
			currentMethodString = context.getString(R.string.detection_method_processes);
		}
		else if (old == Method.Tasks) {
			currentMethodString = context.getString(R.string.detection_method_tasks);
		}
		else if (old == Method.UsageStats) {
			currentMethodString = context.getString(R.string.detection_method_usagestats);
		}
		String summaryString = context.getString(R.string.detection_method_current, currentMethodString);
		setSummary(summaryString);
	}

	public void show() {
		showDialog(null);
	}

	@Override
	protected View onCreateDialogView() {
		View dialog = super.onCreateDialogView();
		// The usage-stats option is only offered from Lollipop (API 21) on; on older devices its
		// radio button is shown but disabled.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			((RadioButton) dialog.findViewById(R.id.method_usagestats)).setEnabled(false);
		}
		if (old == Method.Processes) {
			((RadioButton) dialog.findViewById(R.id.method_processes)).setChecked(true);
		}
		else if (old == Method.Tasks) {
			((RadioButton) dialog.findViewById(R.id.method_tasks)).setChecked(true);
		}
		else if (old == Method.UsageStats) {
			((RadioButton) dialog.findViewById(R.id.method_usagestats)).setChecked(true);
        }
        // Taps on the detection_not_working view go to this class's onClick.
        dialog.findViewById(R.id.detection_not_working).setOnClickListener(this);
        return dialog;
    }

	@Override
	public void onDismiss(DialogInterface dialog) {
		Log.d(TAG,"onDismiss");
		// The checked button is read through getDialog(), not through the dialog argument.
		RadioGroup radioGroup = (RadioGroup)getDialog().findViewById(R.id.app_detection_method);
		int id = radioGroup.getCheckedRadioButtonId();

		Method method;

		if (id == R.id.method_processes) {
			method = Method.Processes;
		}
		else if (id == R.id.method_tasks) {
			method = Method.Tasks;
		}
		else {
			// Any other id falls through to UsageStats, including -1, which RadioGroup returns
			// when no button is checked.
			method = Method.UsageStats;
		}

		// An unchanged choice does nothing further; only a real change saves, informs the user and
		// restarts.
		if (method != old) {
            AnalyticsFactory.getAnalytics().customEvent("app-detection", method.name(), "");
            GlobalSettingsPrefs.getInstance().setAppDetectionMethod(method);
			super.onDismiss(dialog);
			UserMessages.showMessage(getContext(),R.string.detection_method_restart);
			// The exit runs on a background executor two seconds later, so the restart message is
			// shown before GlobalContext.exit is called.
			Util.getScheduledExecutorService().schedule(new Runnable() {
				@Override
				public void run() {
                    GlobalContext.exit(null, true);
				}
			}, 2, TimeUnit.SECONDS);
		}
	}

    @Override
    public void onClick(View v) {
        // The "not working" event is logged before the alert opens, and the alert only closes
        // itself.
        AnalyticsFactory.getAnalytics().customEvent("app-detection", "not-working", "");
        new AlertDialog.Builder(v.getContext())
                .setMessage(R.string.detection_method_sorry)
                .setCancelable(true)
                .setPositiveButton(R.string.general_close, null)
                .show();
    }
}
