package io.vsim.card.uicc.tls;

/**
 * Handshake states of the secure channel, in the order they are reached; val() gives that order.
 */
public enum TlsState {
    IDLE, CLIENT_HELLO, SERVER_HELLO_DONE, CLIENT_FINISHED, SERVER_CHANGE_CIPHER_SPEC,
    SERVER_FINISHED, CHANNEL_OPENED, ERROR;

    public int val() {
        return ordinal();
    }
}
