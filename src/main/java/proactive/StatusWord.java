/*
 * Pairs the two status bytes of a card response with a readable description, and predefines common
 * outcomes as shared constants. The bytes are written as signed Java values, so (byte) -112 is
 * 0x90 and (byte) -127 is 0x81. Across the constants, sw1 picks the outcome group and sw2 refines
 * it. toString returns only the description, so printing a status word shows its text rather than
 * its bytes.
 */
package proactive;

import esim.encoding.OctetString;

public class StatusWord {
    public final byte sw1;
    public final byte sw2;
    /**
     * Free text returned by toString; nothing checks it against the bytes.
     */
    public final String description;
    /**
     * 0x90 0x00 is the plain success value; ResponseTrailer.withData uses it by default.
     */
    public static final StatusWord NORMAL_ENDING = new StatusWord((byte) -112, (byte) 0, "Normal ending of the command");
    /**
     * sw1 0x91 marks success with extra information; fromBytes reuses this sw1 for every status
     * word it builds.
     */
    public static final StatusWord NORMAL_ENDING_WITH_PROACTIVE = new StatusWord((byte) -111, (byte) 0, "Normal ending of the command with extra proactive info");
    /**
     * The warnings in this run share sw1 0x62 and differ by sw2: 0x00 for no detail, 0x81 upward
     * for specific cases.
     */
    public static final StatusWord WARNING_NO_INFO = new StatusWord((byte) 98, (byte) 0, "Warning: no information given");
    public static final StatusWord WARNING_DATA_CORRUPTED = new StatusWord((byte) 98, (byte) -127, "Warning: part of returned data may be corrupted");
    public static final StatusWord WARNING_EOF_BEFORE_LE = new StatusWord((byte) 98, (byte) -126, "Warning: end of file/record reached before reading Le bytes");
    public static final StatusWord WARNING_FILE_INVALIDATED = new StatusWord((byte) 98, (byte) -125, "Warning: selected file invalidated");
    public static final StatusWord WARNING_FILE_TERMINATED = new StatusWord((byte) 98, (byte) -123, "Warning: selected file in termination state");
    public static final StatusWord AUTHENTICATION_ERROR = new StatusWord((byte) -104, (byte) 98, "Security management: authentication error, incorrect MAC");
    /**
     * The sw2 here is a base of 0xC0 for the count X; ResponseTrailer.fromStatusWordAdjusted adds
     * that count, so 0xC0 plus 2 gives 0xC2.
     */
    public static final StatusWord WARNING_RETRY_COUNT = new StatusWord((byte) 99, (byte) -64, "Warning: command successful after retry 'X' times; or verification failed with 'X' retries remaining");
    /**
     * These checking errors use sw1 values 0x67, 0x6B, 0x6D, 0x6E and 0x6F, each with sw2 0x00, so
     * their whole meaning sits in sw1.
     */
    public static final StatusWord WRONG_LENGTH = new StatusWord((byte) 103, (byte) 0, "Checking error: wrong length");
    public static final StatusWord WRONG_P1_P2 = new StatusWord((byte) 107, (byte) 0, "Checking error: wrong parameters P1 to P2");
    public static final StatusWord INS_NOT_SUPPORTED = new StatusWord((byte) 109, (byte) 0, "Checking error: instruction code not supported or invalid");
    public static final StatusWord CLA_NOT_SUPPORTED = new StatusWord((byte) 110, (byte) 0, "Checking error: class not supported");
    public static final StatusWord TECHNICAL_PROBLEM = new StatusWord((byte) 111, (byte) 0, "Checking error: technical problem, no precise diagnosis");
    /**
     * The following groups use sw1 0x68 for CLA functions, 0x69 for commands not allowed and 0x6A
     * for wrong parameters, with sw2 0x00 where no detail is given.
     */
    public static final StatusWord CLA_FUNCTION_NOT_SUPPORTED = new StatusWord((byte) 104, (byte) 0, "Function in CLA not supported: no information given");
    public static final StatusWord CLA_LOGICAL_CHANNEL_UNSUPPORTED = new StatusWord((byte) 104, (byte) -127, "Function in CLA not supported: logical channel unsupported");
    public static final StatusWord CLA_SECURE_MESSAGING_UNSUPPORTED = new StatusWord((byte) 104, (byte) -126, "Function in CLA not supported: secure messaging unsupported");
    public static final StatusWord COMMAND_NOT_ALLOWED = new StatusWord((byte) 105, (byte) 0, "Command not allowed: no information given");
    public static final StatusWord COMMAND_INCOMPATIBLE_FILE = new StatusWord((byte) 105, (byte) -127, "Command not allowed: incompatible with file structure");
    public static final StatusWord SECURITY_STATUS_NOT_SATISFIED = new StatusWord((byte) 105, (byte) -126, "Command not allowed: security status not satisfied");
    public static final StatusWord PIN_BLOCKED = new StatusWord((byte) 105, (byte) -125, "Command not allowed: PIN method blocked");
    public static final StatusWord REFERENCED_DATA_INVALIDATED = new StatusWord((byte) 105, (byte) -124, "Command not allowed: referenced data invalidated");
    public static final StatusWord CONDITIONS_NOT_SATISFIED = new StatusWord((byte) 105, (byte) -123, "Command not allowed: conditions of use not satisfied");
    public static final StatusWord NO_EF_SELECTED = new StatusWord((byte) 105, (byte) -122, "Command not allowed: no EF selected");
    public static final StatusWord APPLET_SELECTION_FAILED = new StatusWord((byte) 105, (byte) -103, "Command not allowed: applet selection failed");
    public static final StatusWord WRONG_DATA_PARAMETERS = new StatusWord((byte) 106, (byte) -128, "Wrong parameters: incorrect parameters in data field");
    public static final StatusWord FUNCTION_NOT_SUPPORTED = new StatusWord((byte) 106, (byte) -127, "Wrong parameters: function not supported");
    public static final StatusWord FILE_NOT_FOUND = new StatusWord((byte) 106, (byte) -126, "Wrong parameters: file not found");
    public static final StatusWord RECORD_NOT_FOUND = new StatusWord((byte) 106, (byte) -125, "Wrong parameters: record not found");
    public static final StatusWord NOT_ENOUGH_MEMORY = new StatusWord((byte) 106, (byte) -124, "Wrong parameters: not enough memory space");
    public static final StatusWord INCORRECT_P1_P2 = new StatusWord((byte) 106, (byte) -122, "Wrong paramters: incorrect parameters P1 to P2");
    public static final StatusWord LC_INCONSISTENT = new StatusWord((byte) 106, (byte) -121, "Wrong parameters: Lc inconsistent with P1 to P2");
    public static final StatusWord REFERENCED_DATA_NOT_FOUND = new StatusWord((byte) 106, (byte) -120, "Wrong parameters: referenced data not found");

    /**
     * No range or null checks are made, so any byte pair and any description, including null, are
     * kept as given.
     */
    public StatusWord(byte sw1, byte sw2, String description) {
        this.sw1 = sw1;
        this.sw2 = sw2;
        this.description = description;
    }

    /**
     * Builds a status word with sw1 0x91 and sw2 set to the octet count cast to a byte, so a
     * length of 300 wraps to 44 (0x2C); the description is the octets' string form rather than a
     * fixed text.
     */
    public static StatusWord fromBytes(OctetString octetString) {
        return new StatusWord((byte) -111, (byte) octetString.length(), octetString.toString());
    }

    public String toString() {
        return this.description;
    }
}
