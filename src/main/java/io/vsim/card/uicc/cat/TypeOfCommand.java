package io.vsim.card.uicc.cat;

/**
 * Type of command byte of the command details (ETSI TS 102 223).
 */
public enum TypeOfCommand {
    SET_UP_EVENT_LIST(0x05),
    PROVIDE_LOCAL_INFORMATION(0x26),
    TIMER_MANAGEMENT(0x27),
    OPEN_CHANNEL(0x40),
    CLOSE_CHANNEL(0x41),
    RECEIVE_DATA(0x42),
    SEND_DATA(0x43);

    public final byte value;

    TypeOfCommand(int value) {
        this.value = (byte) value;
    }

    public byte val() {
        return value;
    }
}
