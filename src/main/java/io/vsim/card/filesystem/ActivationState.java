package io.vsim.card.filesystem;

/**
 * Life cycle states of a card file (ETSI TS 102 221 life cycle status byte).
 */
public final class ActivationState {
    public static final int INITIALIZED = 1;
    public static final int UPDATING = 2;
    public static final int DEACTIVATED = 3;
    public static final int ACTIVATED = 4;
    public static final int TERMINATED = 5;
}
