package com.torleren.masterbase.remote.encrypt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.torleren.roaming.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.security.KeyPair;

@RunWith(RobolectricTestRunner.class)
public class RSAUtilTest {

    /** Data longer than one block is cut into 79-byte pieces and each piece gives one 128-byte block. */
    @Test
    public void segmentedRoundTrip() throws Exception {
        Host.install();
        KeyPair pair = RSAUtil.getKeyPair();
        byte[] data = new byte[200];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) i;
        }
        byte[] encrypted = RSAUtil.publicEncryptOnce(data, RSAUtil.getPublicKey(pair));
        assertEquals(3 * 128, encrypted.length);
        byte[] decrypted = RSAUtil.privateDecrypt(encrypted, RSAUtil.string2PrivateKey(RSAUtil.getPrivateKey(pair)));
        assertArrayEquals(data, decrypted);
    }
}
