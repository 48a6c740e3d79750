package com.oblatia.rp1.view.habitlab.charts;

import android.annotation.SuppressLint;

import com.oblatia.rp1.core.ctx.GlobalContext;
import com.oblatia.rp1.core.util.Util;

import java.io.Serializable;

/**
 * a formatter for String representation
 */
public interface DataPointFormatter extends Serializable {
	/**
	 * returns the value formatted as a String
	 * @param value as the data point usually is represented
	 * @return a string of the value
	 */
	public String format(long value);
	/** format time in units */
	public static DataPointFormatter SensibleTimeFormatter = new DataPointFormatter() {		private static final long serialVersionUID = 1L;
		@Override
		public String format(long value) {
			// Uses the global context because these static formatters hold no context of their
			// own.
			return Util.formatTimeUnit(GlobalContext.getCtx(), value);
		}
	};
	/** format time for charts */
	public static DataPointFormatter TimeFormatter = new DataPointFormatter() {		private static final long serialVersionUID = 1L;
		@Override
		public String format(long value) {
			return Util.formatFactTimeForChart(value);
		}
	};
	/** just return the value on demand */
	public static DataPointFormatter BasicFormatter = new DataPointFormatter() {		private static final long serialVersionUID = 1L;
		@Override
		public String format(long value) {
			// For example, 3600000 stays "3600000", with no unit added.
			return Long.toString(value);
		}
	};
	
	/**
	 * Formats with the default locale; for example, 5 becomes "5 x".
	 */
	@SuppressLint("DefaultLocale")
	public static DataPointFormatter CountFormatter = new DataPointFormatter() {		private static final long serialVersionUID = 1L;
		@Override
		public String format(long value) {
			return String.format("%d x", value);
		}
	};
}
