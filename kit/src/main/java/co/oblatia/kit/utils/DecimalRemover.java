/*
 * Math.round rounds half up: 2.5 shows as "3", 2.4 as "2" and -2.5 as "-2".
 */
package co.oblatia.kit.utils;

import com.github.mikephil.charting.formatter.ValueFormatter;

/**
 * Shows chart values as whole numbers: slice counts are never fractional.
 */
public class DecimalRemover extends ValueFormatter {

    @Override
    public String getFormattedValue(float value) {
        return String.valueOf(Math.round(value));
    }
}
