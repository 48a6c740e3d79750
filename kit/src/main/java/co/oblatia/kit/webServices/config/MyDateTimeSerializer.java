/*
 * Jackson serializer that writes a Joda DateTime as a single JSON string made by
 * DateTime.toString. That string is ISO-8601 with the zone offset. When registered by class
 * reference, Jackson builds it through the no-arg constructor and calls serialize for each
 * DateTime value.
 */
package co.oblatia.kit.webServices.config;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.ser.std.StdSerializer;

import org.joda.time.DateTime;

import java.io.IOException;

/**
 * Counterpart of MyDateTimeDeserializer: writes a Joda DateTime as its ISO-8601 text with the
 * offset, which the deserializer reads back.
 */
public class MyDateTimeSerializer extends StdSerializer<DateTime>
{
    private final static String TAG = "MyDateTimeSerializer";

    /**
     * No-arg constructor lets Jackson create this by class reference.
     */
    public MyDateTimeSerializer()
    {
        super(DateTime.class);
    }

    @Override
    public void serialize(DateTime value, JsonGenerator gen, SerializerProvider provider) throws IOException
    {
        gen.writeString(value.toString());
    }
}
