package esim.encoding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

public class TlvElementTest {

    private static OctetString bytes(int count) {
        byte[] value = new byte[count];
        Arrays.fill(value, (byte) 0x5A);
        return OctetString.of(value);
    }

    /** Two-octet tags and long-form lengths survive encode and parse; children are parsed in order. */
    @Test
    public void longLengthsAndTagsRoundTrip() {
        TlvElement big = TlvElement.ofValue(0x5A, bytes(300));
        assertEquals("5A 82 01 2C", big.encode().slice(0, 4).toString());
        TlvElement mid = TlvElement.ofValue(0x9F70, bytes(128));
        assertEquals("9F 70 81 80", mid.encode().slice(0, 4).toString());
        TlvElement parent = TlvElement.ofChildren(0xBF22, big, mid);
        TlvElement parsed = TlvElement.parse(parent.encode());
        assertEquals(parent, parsed);
        assertEquals("BF 22", parsed.getTag().toString());
        List<TlvElement> children = TlvElement.parseAll(parsed.value, 0, parsed.value.length);
        assertEquals(mid, children.get(1));
        assertEquals(300, children.get(0).length);
    }

    /** Non-minimal lengths, overruns and trailing bytes are refused. */
    @Test
    public void malformedInputIsRefused() {
        for (String hex : new String[]{"5A 81 01 00", "5A 03 01 02", "5A 01 01 00", "E0 03 5A 05 00"}) {
            try {
                TlvElement.parse(OctetString.fromHex(hex));
                fail(hex);
            } catch (IllegalArgumentException expected) {
            }
        }
    }
}
