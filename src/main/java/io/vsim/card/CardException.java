package io.vsim.card;

/**
 * Raised when a virtual card cannot be built from a profile.
 */
public class CardException extends Exception {
    public CardException(Throwable cause) {
        super(cause);
    }
}
