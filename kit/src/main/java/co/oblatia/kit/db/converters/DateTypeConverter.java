/*
 * Room type converters that store a Joda DateTime as its epoch-millisecond count in text and
 * rebuild it in the default time zone; null maps to null in both directions.
 */
package co.oblatia.kit.db.converters;

import androidx.room.TypeConverter;

import org.joda.time.DateTime;

public class DateTypeConverter {
    @TypeConverter
    public static DateTime toDateTime(String value) {
        return value == null ? null : new DateTime().withMillis(Long.parseLong(value));
    }

    @TypeConverter
    public static String toString(DateTime dsateFecha) {
        return dsateFecha == null ? null : dsateFecha.getMillis() + "";
    }
}
