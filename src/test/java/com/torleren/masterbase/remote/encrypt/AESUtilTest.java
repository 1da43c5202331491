package com.torleren.masterbase.remote.encrypt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.AEADBadTagException;
import javax.crypto.SecretKey;

@RunWith(RobolectricTestRunner.class)
public class AESUtilTest {

    /** As RemoteConsole uses it: the Base64 key is both the key and, cut to 16 bytes, the IV. */
    @Test
    public void gcmRoundTripAndTamperIsRejected() throws Exception {
        String key = AESUtil.genKeyAES();
        SecretKey secretKey = AESUtil.loadKeyAES(key);
        byte[] plain = "{\"orderNo\":\"A1\"}".getBytes(StandardCharsets.UTF_8);
        byte[] sealed = AESUtil.encryptAES(plain, secretKey, key);
        assertFalse(Arrays.equals(plain, Arrays.copyOf(sealed, plain.length)));
        assertArrayEquals(plain, AESUtil.decryptAES(sealed, secretKey, key));
        sealed[0] ^= 1;
        try {
            AESUtil.decryptAES(sealed, secretKey, key);
            fail("tampered data must not decrypt");
        } catch (AEADBadTagException expected) {
        }
    }
}
