package com.torleren.masterbase.lite.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilTest {

    private static String sha256Hex(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%064x", new BigInteger(1, digest));
    }

    /** The sha256sum header: SHA-256 of body + channel key, with org.json's "\/" read as "/". */
    @Test
    public void signsBodyWithChannelKey() throws Exception {
        HttpUtil.setRedteaChannelKey("k3y");
        assertEquals(sha256Hex("{\"url\":\"a/b\"}k3y"), HttpUtil.getSHA256WithSalt("{\"url\":\"a\\/b\"}"));
        assertEquals("", HttpUtil.getSHA256WithSalt(""));
        // The session header hashes the id alone, without the key.
        assertEquals(sha256Hex("s1"), HttpUtil.getSHA256WithBody("s1"));
    }
}
