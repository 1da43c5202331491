/*
 * Jackson annotation hooks backed by java.beans: constructor parameter names come from
 * ConstructorProperties, and transience comes from Transient.
 */
package app.jackson.support;

import com.fasterxml.jackson.databind.PropertyName;
import com.fasterxml.jackson.databind.introspect.Annotated;
import com.fasterxml.jackson.databind.introspect.AnnotatedMember;
import com.fasterxml.jackson.databind.introspect.AnnotatedParameter;

import java.beans.ConstructorProperties;
import java.beans.Transient;

/**
 * Reads {@link ConstructorProperties} and {@link Transient} annotations.
 */
public class ConstructorPropertiesIntrospector extends IntrospectorExtension
{
    public final Class<?> constructorPropertiesType = ConstructorProperties.class;

    public ConstructorPropertiesIntrospector() { }

    /**
     * Maps a parameter to the name at its index in the owner's ConstructorProperties array. For
     * names {"x", "y"}, index 1 gives "y" and index 2 gives null, as does a missing owner or
     * annotation.
     */
    @Override
    public PropertyName findPropertyName(AnnotatedParameter ann)
    {
        AnnotatedMember owner;

        if ((owner = ann.getOwner()) != null) {
            ConstructorProperties props = owner.getAnnotation(ConstructorProperties.class);
            if (props != null) {
                String[] names = props.value();
                int ix = ann.getIndex();
                if (ix < names.length) {
                    return PropertyName.construct(names[ix]);
                }
            }
        }
        return null;
    }

    @Override
    public Boolean isTransient(Annotated a) {
        Transient t = a.getAnnotation(Transient.class);
        if (t != null) {
            return t.value();
        }
        return null;
    }

    @Override
    public Boolean hasConstructorProperties(Annotated a) {
        if (a.getAnnotation(ConstructorProperties.class) != null) {
            return Boolean.TRUE;
        }
        return null;
    }
}
