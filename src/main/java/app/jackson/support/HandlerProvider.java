package app.jackson.support;

import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.util.ClassUtil;

/**
 * Optional provider of serializers and deserializers for JDK 7 types;
 * the instance is null if the implementation cannot be loaded.
 */
public abstract class HandlerProvider
{
    public final static HandlerProvider instance;

    static {
        HandlerProvider prov = null;
        try {
            // Catching Throwable also covers linkage errors raised when the implementation or the
            // NIO types it uses cannot be loaded; any failure leaves instance null.
            prov = ClassUtil.createInstance(NioPathHandlerProvider.class, false);
        } catch (Throwable e) { }
        instance = prov;
    }

    /**
     * Method that sub-classes needs to implement to find deserializer for given value type.
     * If no deserializer can be found, null is to be returned.
     * 
     * @param rawType The structural type Java class
     *
     * @return Deserializer to use; or null if none found
     */
    public abstract JsonDeserializer<?> findDeserializer(Class<?> rawType);

    /**
     * Method that sub-classes needs to implement to find serializer for given value type.
     * If no serializer can be found, null is to be returned.
     *
     * @param structType The structural type Java class
     *
     * @return Serializer to use, or null if none found
     */
    public abstract JsonSerializer<?> findSerializer(Class<?> structType);

    /**
     * May return null, so callers must check before asking for handlers.
     */
    public static HandlerProvider getInstance() {
        return instance;
    }
}
