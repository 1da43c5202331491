package com.torleren.masterbase.lite.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilTest {

    /** The keys that setupConfigurations reads are Base64 of nibble-swapped text. */
    @Test
    public void swappedKeysDecodeBackToText() {
        byte[] swapped = CommonUtil.swapNibble("token".getBytes(StandardCharsets.UTF_8));
        assertEquals((byte) 0x47, swapped[0]);
        String encoded = CommonUtil.byte2Base64(swapped);
        assertEquals("token", new String(CommonUtil.swapNibble(CommonUtil.base642Byte(encoded)),
                StandardCharsets.UTF_8));
        assertEquals((byte) 0x0f, CommonUtil.swapNibble(new byte[]{(byte) 0xf0})[0]);
    }

    /** ICCIDs, IMSIs and UDIDs are masked in logs; the ends stay for matching. */
    @Test
    public void desensitizeKeepsOnlyTheEnds() {
        assertEquals("8986****0123", CommonUtil.desensitizeStr("898600001230123"));
        assertEquals("123****890", CommonUtil.desensitizeStr("1234567890"));
        assertEquals("ab*", CommonUtil.desensitizeStr("abc"));
        assertEquals("", CommonUtil.desensitizeStr(null));
    }
}
