package common;

import java.util.Collection;

/**
 * Collection helpers.
 */
public final class CollectionUtil {

    public static boolean isNotEmpty(Collection<?> collection) {
        return collection != null && !collection.isEmpty();
    }
}
