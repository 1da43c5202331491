package io.vsim.card.apdu;

/**
 * Instruction bytes of the UICC commands (ETSI TS 102 221 and TS 102 223); UNKNOWN for any other.
 */
public enum CommandType {
    SELECT(0xA4),
    STATUS(0xF2),
    READ_BINARY(0xB0),
    UPDATE_BINARY(0xD6),
    READ_RECORD(0xB2),
    UPDATE_RECORD(0xDC),
    SEARCH_RECORD(0xA2),
    INCREASE(0x32),
    VERIFY_PIN(0x20),
    UNBLOCK_PIN(0x2C),
    DEACTIVATE_FILE(0x04),
    ACTIVATE_FILE(0x44),
    AUTHENTICATE(0x88),
    GET_CHALLENGE(0x84),
    TERMINAL_CAPABILITY(0xAA),
    MANAGE_CHANNEL(0x70),
    TERMINAL_PROFILE(0x10),
    ENVELOPE(0xC2),
    FETCH(0x12),
    TERMINAL_RESPONSE(0x14),
    UNKNOWN(-1);

    public final int code;

    CommandType(int code) {
        this.code = code;
    }

    public static CommandType fromCode(byte ins) {
        for (CommandType type : values()) {
            if (type.code == (ins & 0xFF)) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
