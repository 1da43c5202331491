package io.vsim.card.apdu;

import proactive.StatusWord;

/**
 * Ends a command APDU with the status word it carries.
 */
public class ApduException extends Exception {
    public final StatusWord status;

    public ApduException(StatusWord status) {
        super(status.description);
        this.status = status;
    }
}
