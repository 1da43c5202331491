package app.device;

import java.util.UUID;

/**
 * Generates random unique ids.
 */
public final class UniqueIds {
    public static String generate() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
