/*
 * Exposes an optional process-wide ConstructorPropertiesIntrospector through the static instance
 * and getInstance.
 */
package app.jackson.support;

import com.fasterxml.jackson.databind.PropertyName;
import com.fasterxml.jackson.databind.introspect.Annotated;
import com.fasterxml.jackson.databind.introspect.AnnotatedParameter;
import com.fasterxml.jackson.databind.util.ClassUtil;

/**
 * Optional support for {@link java.beans.ConstructorProperties} and
 * {@link java.beans.Transient}; the instance is null if the implementation
 * cannot be loaded.
 */
public abstract class IntrospectorExtension {
    public final static IntrospectorExtension instance;

    static {
        IntrospectorExtension prov = null;
        // Catching Throwable rather than Exception also covers linkage errors from a missing
        // java.beans class, so callers must null-check getInstance before using it.
        try {
            prov = ClassUtil.createInstance(ConstructorPropertiesIntrospector.class, false);
        } catch (Throwable e) {
        }
        instance = prov;
    }

    public static IntrospectorExtension getInstance() {
        return instance;
    }

    public abstract PropertyName findPropertyName(AnnotatedParameter p);

    public abstract Boolean isTransient(Annotated member);

    public abstract Boolean hasConstructorProperties(Annotated member);
}
