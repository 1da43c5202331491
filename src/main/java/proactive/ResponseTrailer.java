/*
 * Represents a card response as optional data followed by the two status bytes. Instances come
 * from StatusWord values through the factory methods, and toByteString serialises them in that
 * order.
 */
package proactive;

import esim.encoding.OctetString;

public final class ResponseTrailer {
    public final OctetString data;
    public final byte sw1;
    public final byte sw2;
    public static final ResponseTrailer NORMAL_ENDING = fromStatusWord(StatusWord.NORMAL_ENDING);
    public static final ResponseTrailer TECHNICAL_PROBLEM = fromStatusWord(StatusWord.TECHNICAL_PROBLEM);

    public ResponseTrailer(byte sw1, byte sw2) {
        this.data = OctetString.EMPTY;
        this.sw1 = sw1;
        this.sw2 = sw2;
    }

    public ResponseTrailer(OctetString data, byte sw1, byte sw2) {
        this.data = data;
        this.sw1 = sw1;
        this.sw2 = sw2;
    }

    public static ResponseTrailer fromStatusWord(StatusWord statusWord) {
        return new ResponseTrailer(statusWord.sw1, statusWord.sw2);
    }

    /**
     * Adds i to sw2 with byte wraparound and keeps sw1 unchanged; for example WARNING_RETRY_COUNT,
     * whose sw2 is 0xC0, with i = 3 gives 0xC3.
     */
    public static ResponseTrailer fromStatusWordAdjusted(StatusWord statusWord, int i) {
        byte b = statusWord.sw2;
        return new ResponseTrailer(statusWord.sw1, (byte) (b + i));
    }

    public static ResponseTrailer ofDataAndStatus(OctetString octetString, StatusWord statusWord) {
        return new ResponseTrailer(octetString, statusWord.sw1, statusWord.sw2);
    }

    public static ResponseTrailer withData(OctetString octetString) {
        StatusWord statusWord = StatusWord.NORMAL_ENDING;
        return new ResponseTrailer(octetString, statusWord.sw1, statusWord.sw2);
    }

    public final OctetString toByteString() {
        // Data comes first, then sw1 and sw2; withData on two bytes yields those two bytes
        // followed by 0x90 0x00.
        return OctetString.builder().addOctets(this.data).addBytes(this.sw1).addBytes(this.sw2).build();
    }

    public String toString() {
        return toByteString().toString();
    }
}
