/*
 * Receives the one-byte status that a channel session reports after each step.
 */
package app.bip;

public interface BipStatusListener {
    void onStatus(byte status);
}
