package securechannel;

import esim.encoding.OctetString;

/**
 * One TLS 1.0 record: content type, then the payload, which wrap and unwrap replace in place.
 */
public class TlsRecord {
    // TLS 1.0
    public static final short VERSION = 0x0301;

    public final byte contentType;
    public OctetString payload;

    public TlsRecord(byte contentType, OctetString payload) {
        this.contentType = contentType;
        this.payload = payload;
    }

    /**
     * Content type, version and two-byte length, followed by the payload.
     */
    public OctetString serialize() {
        return OctetString.builder().addBytes(contentType).addShorts(VERSION, (short) payload.length())
                .addOctets(payload).build();
    }
}
