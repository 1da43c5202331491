/*
 * Holds the header bytes, optional data and expected response length of a command sent to a card.
 * toString renders them in short-form order: CLA, INS, P1, P2, then Lc and data when data is
 * present, then Le when a response is expected.
 */
package proactive;

import esim.encoding.OctetString;

public final class CommandApdu {
    public final byte cla;
    public final byte ins;
    public final byte p1;
    public final byte p2;
    public final OctetString data;
    /**
     * Expected response length in bytes; 0 means no Le is sent, and 256 is the largest value a
     * single Le byte can request.
     */
    public final int le;

    public CommandApdu(byte cla, byte ins, byte p1, byte p2) {
        this.cla = cla;
        this.ins = ins;
        this.p1 = p1;
        this.p2 = p2;
        data = OctetString.EMPTY;
        le = 0;
    }

    public CommandApdu(byte cla, byte ins, byte p1, byte p2, OctetString octetString) {
        this.cla = cla;
        this.ins = ins;
        this.p1 = p1;
        this.p2 = p2;
        data = octetString;
        le = 0;
    }

    /**
     * Le is read as unsigned, so (byte) 0x80 gives 128 rather than -128, and a zero byte means
     * 256.
     */
    public CommandApdu(byte cla, byte ins, byte p1, byte p2, byte expectedBytes) {
        this.cla = cla;
        this.ins = ins;
        this.p1 = p1;
        this.p2 = p2;
        data = OctetString.EMPTY;

        // Le = 1 to 256 (0 encoded as 256)
        this.le = (expectedBytes == (byte) 0) ? 256 : (expectedBytes & 0xFF);
    }

    public CommandApdu(byte cla, byte ins, byte p1, byte p2, OctetString data, byte expectedBytes) {
        this.cla = cla;
        this.ins = ins;
        this.p1 = p1;
        this.p2 = p2;
        this.data = data;

        // Le = 1 to 256 (0 encoded as 256)
        this.le = (expectedBytes == (byte) 0) ? 256 : (expectedBytes & 0xFF);
    }

    public String toString() {
        OctetString.OctetStringBuilder octetStringBuilder = OctetString.builder();
        octetStringBuilder.addBytes(cla, ins, p1, p2);
        if (!this.data.isEmpty()) {
            // Lc is the data length written as one byte, which covers lengths up to 255.
            octetStringBuilder.addBytes((byte) this.data.length()).addOctets(this.data);
        }
        // Le 256 is written as a single 0x00 byte, the reverse of the constructors' mapping, while
        // Le 0 writes nothing.
        if (this.le >= 256) {
            octetStringBuilder.addBytes((byte) 0);
        } else if (this.le > 0) {
            octetStringBuilder.addBytes((byte) this.le);
        }
        return octetStringBuilder.build().toString();
    }
}
