package io.vsim.card.uicc.cat;

/**
 * Command qualifier byte of the command details (ETSI TS 102 223).
 */
public enum CommandQualifier {
    SETUP_EVENTLIST(0x00),
    PROVIDE_LOCAL_INFORMATION_IMEI(0x01),
    PROVIDE_LOCAL_INFORMATION_NET_MEASUREMENT(0x02),
    PROVIDE_LOCAL_INFORMATION_ACC_TEC(0x06),
    TIMER_MANAGE_START(0x00),
    // immediate link establishment
    OPEN_CHANNE(0x01),
    CLOSE_CHANNE(0x00),
    RECEIVE_DATA(0x00),
    // send immediately
    SEND_DATA(0x01);

    public final byte value;

    CommandQualifier(int value) {
        this.value = (byte) value;
    }

    public byte val() {
        return value;
    }
}
