package co.oblatia.kit.webServices.config;

import com.fasterxml.jackson.datatype.joda.ser.DateTimeSerializer;

/**
 * Counterpart of MyDateTimeDeserializer: writes a Joda DateTime with the Joda module's serializer.
 */
public class MyDateTimeSerializer extends DateTimeSerializer
{
    private final static String TAG = "MyDateTimeSerializer";

    /**
     * No-arg constructor lets Jackson create this by class reference.
     */
    public MyDateTimeSerializer()
    {
        super();
    }
}
