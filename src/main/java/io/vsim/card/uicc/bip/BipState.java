package io.vsim.card.uicc.bip;

/**
 * States of a bearer independent protocol channel.
 */
public enum BipState {
    IDLE, OPENING, WAITING, SENDING, RECEIVING, CLOSING
}
