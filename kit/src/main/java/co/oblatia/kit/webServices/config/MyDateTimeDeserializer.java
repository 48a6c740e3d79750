/*
 * Joda DateTime deserializer fixed to DateTime.class with a no-argument constructor, adding no
 * behavior of its own.
 */
package co.oblatia.kit.webServices.config;

import com.fasterxml.jackson.datatype.joda.deser.DateTimeDeserializer;

import org.joda.time.DateTime;

public class MyDateTimeDeserializer extends DateTimeDeserializer
{
    private final static String TAG = "MyDateTimeDeserializer";

    public MyDateTimeDeserializer()
    {
        super(DateTime.class);
    }
}
