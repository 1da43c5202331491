package esim.encoding;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.List;

public class TlvRecordTest {

    /** Proactive SIMPLE-TLV: the 0x80 comprehension flag is split off the tag, 81 XX carries 128..255. */
    @Test
    public void parsesComprehensionTagsAndLongLengths() {
        byte[] text = new byte[130];
        OctetString data = OctetString.builder().addHex("81 03 01 21 80 82 02 81 02")
                .addHex("0D 81 82").addBytes(text).addHex("82 02 81 83").build();
        List<TlvRecord> records = TlvRecord.parseList(data, 0);
        assertEquals(4, records.size());
        assertTrue(records.get(0).constructed);
        assertEquals(0x01, records.get(0).tag[0]);
        assertEquals(130, records.get(2).length);
        assertEquals("81 83", TlvRecord.findValue(records, (byte) 0x82, (byte) 2).toString());
        assertNull(TlvRecord.findValue(records, (byte) 0x82, (byte) 3));
        assertArrayEquals(data.slice(9, 9 + 133).toByteArray(), records.get(2).encode().toByteArray());
    }
}
