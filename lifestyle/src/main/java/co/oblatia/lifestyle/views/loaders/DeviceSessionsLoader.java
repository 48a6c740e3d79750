/*
 * Shows the number of device unlocks in a period in one text view. load stores the unlock count
 * from the fact manager and also returns it as the change hash, so the view is redrawn only when
 * the count differs from the one last shown.
 */
package co.oblatia.lifestyle.views.loaders;

import android.view.View;
import android.widget.TextView;

import co.oblatia.lifestyle.core.habitlab.fact.FactPeriod;

public class DeviceSessionsLoader extends InfoSnippetLoader {

    private int deviceUnlocks;
    private TextView sessionsTextView;

    public DeviceSessionsLoader(View parent, int mainViewRes, int loadingViewRes, int textRes) {
        super(parent, mainViewRes, loadingViewRes);

        sessionsTextView = (TextView) parent.findViewById(textRes);
    }

    @Override
    protected void setValue() {
        sessionsTextView.setText(Integer.toString(deviceUnlocks));
    }

    @Override
    protected int load(FactPeriod factPeriod) {
        deviceUnlocks = fm.getUnlocksInPeriod(factPeriod);

        return deviceUnlocks;
    }
}
