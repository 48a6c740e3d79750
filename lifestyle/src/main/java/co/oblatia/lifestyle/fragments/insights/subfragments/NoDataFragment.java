/*
 * Shows the fragment_no_data layout with a link whose click opens a dialog for choosing the
 * AppDetector method kept in GlobalSettingsPrefs. AndroidAnnotations generates a subclass that
 * binds appTrackingLink by field name, runs init once views are bound, and sends clicks on the
 * view with id appTrackingLink to the method of the same name. Confirming a different method
 * records an analytics event, saves the choice, shows a message and schedules an exit two seconds
 * later; a second button inside the dialog opens an apology message.
 */
package co.oblatia.lifestyle.fragments.insights.subfragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import co.oblatia.lifestyle.R;
import co.oblatia.lifestyle.core.blocker.AppDetector;
import co.oblatia.lifestyle.core.ctx.GlobalContext;
import co.oblatia.lifestyle.core.other.analytics.AnalyticsFactory;
import co.oblatia.lifestyle.core.settings.GlobalSettingsPrefs;
import co.oblatia.lifestyle.core.util.UserMessages;
import co.oblatia.lifestyle.core.util.Util;

import java.util.concurrent.TimeUnit;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_no_data)
public class NoDataFragment extends Fragment {
    private static final String TAG = "NoDataFragment";

    @ViewById
    View appTrackingLink;

    /**
     * The method in effect when the dialog opened, kept on the instance so the OK listener can
     * tell whether the choice changed.
     */
    AppDetector.Method old;

    @AfterViews
    public void init() {
       // Makes the link visible whatever visibility the layout gives it.
       appTrackingLink.setVisibility(View.VISIBLE);
    }

    @Click
    public void appTrackingLink() {

        final Context ctx = getActivity();
        AlertDialog.Builder dlg = new AlertDialog.Builder(ctx);
        final View view = LayoutInflater.from(ctx).inflate(R.layout.dlg_app_detection, null);

        // Preselects the radio button for the current method; any other value leaves none checked.
        this.old = GlobalSettingsPrefs.getInstance().getAppDetectionMethod();
        if (old == AppDetector.Method.Processes) {
            RadioButton type = (RadioButton) view.findViewById(R.id.method_processes);
            type.setChecked(true);
        } else if (old == AppDetector.Method.Tasks) {
            RadioButton type = (RadioButton) view.findViewById(R.id.method_tasks);
            type.setChecked(true);
        } else if (old == AppDetector.Method.UsageStats) {
            RadioButton type = (RadioButton) view.findViewById(R.id.method_usagestats);
            type.setChecked(true);
        }

        dlg.setView(view)
                .setTitle(R.string.prefs_app_detection)
                .setPositiveButton(R.string.general_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        RadioGroup g = (RadioGroup) view.findViewById(R.id.app_detection_method);
                        // Any id other than processes or tasks, including -1 when nothing is
                        // checked, selects UsageStats.
                        int id = g.getCheckedRadioButtonId();
                        AppDetector.Method m;
                        if (id == R.id.method_processes) {
                            m = AppDetector.Method.Processes;
                        } else if (id == R.id.method_tasks) {
                            m = AppDetector.Method.Tasks;
                        } else {
                            m = AppDetector.Method.UsageStats;
                        }
                        // Confirming the method already in use saves nothing and schedules no
                        // exit.
                        if (m != old) {
                            AnalyticsFactory.getAnalytics().customEvent("app-detection", m.name(), "insights");

                            GlobalSettingsPrefs.getInstance().setAppDetectionMethod(m);
                            UserMessages.showMessage(getContext(), R.string.detection_method_restart);
                            // restart the app so the new detection method is used
                            Util.getScheduledExecutorService().schedule(new Runnable() {
                                @Override
                                public void run() {
                                    GlobalContext.exit(null, true);
                                }
                            }, 2, TimeUnit.SECONDS);
                        }
                    }
                })
                .setNegativeButton(R.string.general_cancel, new DialogInterface.OnClickListener() {
                    // Cancel does nothing beyond the dialog's own dismissal, so the stored method
                    // stays as it was.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

        // This button sits inside the dialog view and opens a second dialog on top without closing
        // the chooser.
        Button dialogButton = (Button) view.findViewById(R.id.detection_not_working);
        dialogButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AnalyticsFactory.getAnalytics().customEvent("app-detection", "not-working", "insights");

                        new AlertDialog.Builder(v.getContext())
                                .setMessage(R.string.detection_method_sorry)
                                .setCancelable(true)
                                .setPositiveButton(R.string.general_close, null)
                                .show();
                    }
                });


        // Shown only after every listener is attached to the inflated view.
        dlg.show();
    }
}
