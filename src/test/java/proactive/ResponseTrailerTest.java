package proactive;

import static org.junit.Assert.assertEquals;

import esim.encoding.OctetString;

import org.junit.Test;

public class ResponseTrailerTest {

    /** Body first, status last; 91 XX announces XX bytes of pending proactive command; 63 CX counts retries. */
    @Test
    public void statusWordsFollowTheBody() {
        OctetString pending = OctetString.fromHex("D0 03 81 01 01");
        assertEquals("AA 91 05",
                ResponseTrailer.ofDataAndStatus(OctetString.of((byte) 0xAA), StatusWord.fromBytes(pending)).toString());
        assertEquals("90 00", ResponseTrailer.NORMAL_ENDING.toString());
        assertEquals("01 90 00", ResponseTrailer.withData(OctetString.of((byte) 1)).toString());
        assertEquals("63 C3", ResponseTrailer.fromStatusWordAdjusted(StatusWord.WARNING_RETRY_COUNT, 3).toString());
    }
}
