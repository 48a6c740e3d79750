/*
 * Turns a long data point into display text through one method, with three ready-made serializable
 * instances: the text of Util.TimeRepresentation.detailed, the plain decimal number, and the
 * number followed by " x".
 */
package co.oblatia.lifestyle.core.habitlab;

import android.annotation.SuppressLint;

import co.oblatia.lifestyle.core.util.Util;

import java.io.Serializable;

public interface DataPointFormatter extends Serializable {

    public static final DataPointFormatter TimeFormatter = new DataPointFormatter() {
        private static final long serialVersionUID = 1L;

        @Override
        public String format(long point) {
            return Util.TimeRepresentation.detailed(point).text;
        }
    };

    public static final DataPointFormatter BasicFormatter = new DataPointFormatter() {
        private static final long serialVersionUID = 1L;

        @Override
        public String format(long point) {
            return Long.toString(point);
        }
    };

    @SuppressLint("DefaultLocale")
    public static final DataPointFormatter CountFormatter = new DataPointFormatter() {
        private static final long serialVersionUID = 1L;

        @Override
        public String format(long point) {
            // Formats with the device's default locale, so the digits follow that locale; for 5
            // this gives "5 x".
            return String.format("%d x", point);
        }
    };

    public String format(long point);

}
