/*
 * Turns a chart value into display text. It is Serializable so that a formatter can be passed in a
 * fragment's argument Bundle, and it offers four shared instances for time, plain and count
 * values.
 */
package com.oblatia.rp1.view.habitlab;

import android.annotation.SuppressLint;

import com.oblatia.rp1.core.ctx.GlobalContext;
import com.oblatia.rp1.core.util.Util;

import java.io.Serializable;

public interface DataPointFormatter extends Serializable {
	String format(long value);

	DataPointFormatter SensibleTimeFormatter = new DataPointFormatter() {
		private static final long serialVersionUID = 1L;

		@Override
		public String format(long value) {
			// Uses the global context, since the formatter itself holds none.
			return Util.formatTimeUnit(GlobalContext.getCtx(), value);
		}
	};

	DataPointFormatter TimeFormatter = new DataPointFormatter() {
		private static final long serialVersionUID = 1L;

		@Override
		public String format(long value) {
			return Util.formatFactTimeForChart(value);
		}
	};

	DataPointFormatter BasicFormatter = new DataPointFormatter() {
		private static final long serialVersionUID = 1L;

		@Override
		public String format(long value) {
			// Plain decimal, so 1500 becomes "1500".
			return Long.toString(value);
		}
	};

	@SuppressLint("DefaultLocale")
	DataPointFormatter CountFormatter = new DataPointFormatter() {
		private static final long serialVersionUID = 1L;

		@Override
		public String format(long value) {
			// Appends a count marker, so 5 becomes "5 x".
			return String.format("%d x", value);
		}
	};
}
