package com.torleren.masterbase.lite.util;

import androidx.annotation.NonNull;

import java.util.Locale;
import java.util.NoSuchElementException;

/**
 * A container object which may or may not contain a non-null value.
 */
public class IccId {

    private static final int VALUE_LENGTH = 20;
    private static final char FIX_CHAR = 'F';

    private String value = null;

    private IccId(String value) {
        // Null and "" both produce an absent IccId, so format never receives them here.
        if (value != null && !value.isEmpty()) {
            this.value = format(value);
        }
    }

    /**
     * Returns an {@code IccId} with no value present.
     */
    public static IccId absent() {
        return new IccId(null);
    }

    /**
     * Right-pads with 'F' to 20 characters, then upper-cases. For example, "8986abc" becomes
     * "8986ABC" followed by 13 'F's. Values of 20 or more characters are neither padded nor
     * truncated.
     */
    public static String format(String value) {
        int diff = VALUE_LENGTH - value.length();
        StringBuilder build = new StringBuilder(value);
        for (int i = 0; i < diff; i++) {
            build.append(FIX_CHAR);
        }
        // A fixed locale keeps the case mapping independent of the device locale.
        return build.toString().toUpperCase(Locale.CHINA);
    }

    /**
     * Returns an {@code IccId} for the given value, with no value present if it is null or empty.
     */
    @NonNull
    public static IccId of(String value) {
        return new IccId(value);
    }

    /**
     * Throws NoSuchElementException when absent, so check isPresent first.
     */
    public String get() {
        if (value == null) {
            throw new NoSuchElementException("No value present");
        } else {
            return value;
        }
    }

    /**
     * Returns {@code true} if there is a value present, otherwise {@code false}.
     */
    public boolean isPresent() {
        return value != null;
    }

    @Override
    public String toString() {
        // An absent value prints as "".
        return value == null ? "" : value;
    }
}
