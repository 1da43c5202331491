/*
 * Supplies Jackson's NIO Path serializer and deserializer when asked for Path, and null for other
 * types.
 */
package app.jackson.support;

import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ext.NioPathDeserializer;
import com.fasterxml.jackson.databind.ext.NioPathSerializer;

import java.nio.file.Path;

/**
 * Handler provider for Java NIO {@link Path}.
 */
public class NioPathHandlerProvider extends HandlerProvider
{
    public final Class<?> pathType = Path.class;

    public NioPathHandlerProvider() { }

    @Override
    public JsonDeserializer<?> findDeserializer(Class<?> rawType) {
        // Deserialization matches only the exact Path interface type, while serialization below
        // accepts any class that implements Path, since concrete path objects are implementations
        // of it.
        if (rawType == pathType) {
            return new NioPathDeserializer();
        }
        return null;
    }

    @Override
    public JsonSerializer<?> findSerializer(Class<?> structType) {
        if (pathType.isAssignableFrom(structType)) {
            return new NioPathSerializer();
        }
        return null;
    }
}
