package io.vsim.profile;

import java.util.Locale;

/**
 * Brings an ICCID into the form used as the profile table key: digits only, without the 'F'
 * padding nibbles.
 */
public final class IccidFormat {
    private IccidFormat() {
    }

    /**
     * Returns the normalized ICCID, or null when the value is not an ICCID.
     */
    public static String normalize(String iccid) {
        if (iccid == null) {
            return null;
        }
        String value = iccid.trim().toUpperCase(Locale.ROOT);
        int end = value.length();
        while (end > 0 && value.charAt(end - 1) == 'F') {
            end--;
        }
        value = value.substring(0, end);
        return value.matches("\\d{10,20}") ? value : null;
    }
}
