package io.vsim.profile;

/**
 * Thrown when a profile cannot be stored in or removed from a {@link ProfileStore}.
 */
public class ProfileStoreException extends Exception {
    public ProfileStoreException(String message) {
        super(message);
    }

    public ProfileStoreException(Throwable cause) {
        super(cause);
    }
}
