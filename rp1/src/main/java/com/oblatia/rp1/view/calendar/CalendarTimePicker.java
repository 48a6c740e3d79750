/*
 * Time picker dialog fragment for the from/until fields of CalendarSettingActivity. onCreateDialog
 * opens a TimePickerDialog at the hour and minute passed in the arguments. onTimeSet writes the
 * chosen time to the target view and stores it through coreProxy, choosing the from or until
 * setting by that view's id.
 */
package com.oblatia.rp1.view.calendar;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.widget.TextView;
import android.widget.TimePicker;

import com.oblatia.rp1.R;
import com.oblatia.rp1.core.proxy.CoreProxy;
import com.oblatia.rp1.core.proxy.CoreProxyFactory;
import com.oblatia.rp1.view.BaseTimePicker;

public class CalendarTimePicker extends BaseTimePicker implements TimePickerDialog.OnTimeSetListener {

	private CoreProxy	coreProxy;

	public CalendarTimePicker() {
		coreProxy = CoreProxyFactory.getProxy(getActivity());
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// The dialog follows the device's 12- or 24-hour preference, and the arguments must hold
		// "hour" and "minute".
		boolean is24hour = DateFormat.is24HourFormat(getActivity());
		Bundle time = getArguments();
		return new TimePickerDialog(getActivity(), this, time.getInt("hour"), time.getInt("minute"), is24hour);
	}

	@Override
	public void onTimeSet(TimePicker view, int hour, int minute) {
		((TextView) time).setText(String.format("%02d:%02d", hour, minute));
		// Only the two timeframe TextViews are valid targets. Any other id throws
		// UnsupportedOperationException after the text has already been set.
		switch (time.getId()) {
		case R.id.calendarSetupTimeframeFromTime:
			coreProxy.updateWhenCalendarFromTimeChanged(hour, minute);
			break;
		case R.id.calendarSetupTimeframeUntilTime:
			coreProxy.updateWhenCalendarUntilTimeChanged(hour, minute);
			break;
		default:
			throw new UnsupportedOperationException("unknown picker " + time.getId());
		}
	}
}
