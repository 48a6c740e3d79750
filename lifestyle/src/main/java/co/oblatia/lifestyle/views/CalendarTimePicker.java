/*
 * Shows a time picker for the from or until time of a calendar config and writes the chosen time
 * back. The caller supplies the config through the constructor, the target text view through
 * setTimeView, and the starting hour and minute as fragment arguments. onTimeSet uses the text
 * view's id to choose which end of the timeframe to update, then shows the time in that view and
 * saves the config through CalendarProvider.
 */
package co.oblatia.lifestyle.views;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.format.DateFormat;
import android.widget.TextView;
import android.widget.TimePicker;

import co.oblatia.lifestyle.R;
import co.oblatia.lifestyle.core.calendar.CalendarProvider;

/**
 * Time picker for calendar condition quiet time.
 */
public class CalendarTimePicker extends DialogFragment implements TimePickerDialog.OnTimeSetListener {
    private CalendarProvider.CalendarConfig config;
    private TextView timeView;

    /**
     * With this constructor config stays null, so onTimeSet returns without changing anything.
     */
    public CalendarTimePicker() {
    }

    public CalendarTimePicker(CalendarProvider.CalendarConfig config) {
        this.config = config;
    }

    public void setTimeView(TextView view) {
        timeView = view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        boolean is24h = DateFormat.is24HourFormat(getActivity());
        // Arguments must be set before the dialog is shown, with int keys hour and minute; a
        // missing key reads as 0.
        Bundle args = getArguments();
        // Initial values of the picker come from the fragment arguments
        final int hour = args.getInt("hour");
        final int minute = args.getInt("minute");

        // Create a new instance of TimePickerDialog and return it
        return new TimePickerDialog(getActivity(), this, hour, minute, is24h);
    }

    @Override
    public void onTimeSet(TimePicker view, int hour, int minute) {
        if (timeView == null || config == null) {
            return;
        }
        // Ids other than the from and until time views return before anything is shown or saved.
        switch (timeView.getId()) {
            case R.id.calendarSetupTimeframeFromTime:
                config.setFromHour(hour);
                config.setFromMinute(minute);
                break;
            case R.id.calendarSetupTimeframeUntilTime:
                config.setUntilHour(hour);
                config.setUntilMinute(minute);
                break;
            default:
                return;
        }

        // Zero-padded 24-hour text, e.g. hour 7 and minute 5 become 07:05.
        timeView.setText(String.format("%02d:%02d", hour, minute));
        // The whole config is saved each time either end changes.
        new CalendarProvider(getActivity()).save(config);
    }
}
