/*
 * Holds the level and description of a TLS alert; SecureChannel and TlsCrypto create them and
 * TlsRecords encodes them for sending.
 */
package securechannel;

/**
 * A TLS alert
 */
public final class Alert {
    // Alert.level values
    public final static byte WARNING = 1;
    public final static byte FATAL = 2;

    // Alert.description values
    public final static byte CLOSE_NOTIFY = 0;
    public final static byte BAD_RECORD_MAC = 20;
    public final static byte DECRYPTION_FAILED = 21;
    public final static byte DECODE_ERROR = 50;

    // Alert.level
    public byte level;
    // Alert.description
    public byte description;

    /**
     * Values are stored as given, without checking them against the constants.
     */
    public Alert(byte alertLevel, byte alertDescription) {
        level = alertLevel;
        description = alertDescription;
    }
}
