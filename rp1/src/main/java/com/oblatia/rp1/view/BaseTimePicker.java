/*
 * Dialog base that holds a view passed in through setTime for subclasses.
 */
package com.oblatia.rp1.view;

import android.support.v4.app.DialogFragment;
import android.view.View;

public abstract class BaseTimePicker extends DialogFragment{
	
	protected View time;
	
	public void setTime(View time) {
		this.time = time;
	}
}
