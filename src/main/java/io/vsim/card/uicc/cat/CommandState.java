package io.vsim.card.uicc.cat;

/**
 * State of the pending proactive command: announced to the terminal, or fetched by it.
 */
public enum CommandState {
    AVAILABLE, SENT
}
