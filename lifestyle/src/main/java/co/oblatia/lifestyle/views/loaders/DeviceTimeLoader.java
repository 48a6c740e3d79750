/*
 * Shows the total app usage time for a period as a time text plus a caption with its unit. load
 * reads the total in seconds, converts it with TimeRepresentation.forMyDay and builds the unit
 * word on the worker thread, so setValue only writes the prepared strings.
 */
package co.oblatia.lifestyle.views.loaders;

import android.view.View;
import android.widget.TextView;

import co.oblatia.lifestyle.R;
import co.oblatia.lifestyle.core.habitlab.fact.FactPeriod;
import co.oblatia.lifestyle.core.util.Log;
import co.oblatia.lifestyle.core.util.Util;

public class DeviceTimeLoader extends InfoSnippetLoader {

    private static final String TAG = "DeviceTimeLoader";

    private TextView timeView;
    private TextView textView;

    private Util.TimeRepresentation tr;
    private String tuString;

    public DeviceTimeLoader(View parent, int mainViewRes, int loadingViewRes, int timeViewRes, int textRes) {
        super(parent, mainViewRes, loadingViewRes);

        timeView = (TextView) parent.findViewById(timeViewRes);
        textView = (TextView) parent.findViewById(textRes);
    }

    @Override
    protected int load(FactPeriod factPeriod) {
        Log.d(TAG, "load");

        long appTimeSeconds = fm.TopAppsTime.getTotal(factPeriod);
        tr = Util.TimeRepresentation.forMyDay(appTimeSeconds);
        tuString = Util.getTimeUnitString(ctx, tr.numUnits, tr.unit);

        // The seconds total is also the change hash, so the views redraw only when the total
        // changes. The int cast truncates totals above Integer.MAX_VALUE.
        return (int) appTimeSeconds;
    }

    @Override
    protected void setValue() {
        timeView.setText(tr.text);
        textView.setText(String.format(ctx.getString(R.string.fact_device_time_today), tuString));
    }
}
