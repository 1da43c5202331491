package securechannel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import esim.encoding.OctetString;

import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class TlsCryptoTest {

    private static byte[] filled(int length, int value) {
        byte[] bytes = new byte[length];
        Arrays.fill(bytes, (byte) value);
        return bytes;
    }

    /** The TLS 1.0 PRF (MD5 xor SHA-1) against the published test vector. */
    @Test
    public void prfMatchesTls10Vector() {
        byte[] out = TlsCrypto.prf(filled(48, 0xAB), "PRF Testvector".getBytes(StandardCharsets.US_ASCII),
                filled(64, 0xCD), 104);
        assertEquals(104, out.length);
        assertEquals("D3 D4 D1 E3 49 B5 D5 15 04 46 66 D5 1D E3 2B AB", OctetString.of(out).slice(0, 16).toString());
        assertEquals("1A FB C6 55 A8 C9 A0 13", OctetString.of(out).dropFirst(96).toString());
    }

    /** RFC 4279 pre-master secret, client+server seed for the master secret, server+client for the key block. */
    @Test
    public void derivesPskKeysInKeyBlockOrder() {
        KeyTable.setMode(0);
        ConnectionState state = new ConnectionState();
        state.clientRandom = filled(32, 1);
        state.serverRandom = filled(32, 2);
        state.keyIndex = 0;
        state.cipherSuite = 140;
        TlsCrypto.deriveKeys(state);
        byte[] psk = KeyTable.getKey(0);
        byte[] preMaster = OctetString.builder().addShorts((short) psk.length).addBytes(new byte[psk.length])
                .addShorts((short) psk.length).addBytes(psk).build().toByteArray();
        byte[] master = TlsCrypto.prf(preMaster, "master secret".getBytes(StandardCharsets.US_ASCII),
                OctetString.builder().addBytes(state.clientRandom).addBytes(state.serverRandom).build().toByteArray(), 48);
        assertArrayEquals(master, state.masterSecret);
        OctetString block = OctetString.of(TlsCrypto.prf(master, "key expansion".getBytes(StandardCharsets.US_ASCII),
                OctetString.builder().addBytes(state.serverRandom).addBytes(state.clientRandom).build().toByteArray(), 104));
        assertArrayEquals(block.slice(0, 20).toByteArray(), state.clientMacKey);
        assertArrayEquals(block.slice(40, 56).toByteArray(), state.clientKey);
        assertArrayEquals(block.slice(72, 88).toByteArray(), state.clientIv);
        assertArrayEquals(block.slice(88, 104).toByteArray(), state.serverIv);

        state.cipherSuite = 139;
        TlsCrypto.deriveKeys(state);
        assertEquals(24, state.serverKey.length);
        assertEquals(8, state.serverIv.length);
    }

    /** Records wrapped by one side unwrap on the other, in sequence; a changed byte fails the MAC. */
    @Test
    public void wrapUnwrapAndBadMac() {
        KeyTable.setMode(0);
        ConnectionState client = new ConnectionState();
        client.cipherSuite = 140;
        TlsCrypto.deriveKeys(client);
        ConnectionState peer = new ConnectionState();
        peer.cipherTransformation = client.cipherTransformation;
        peer.cipherAlgorithm = client.cipherAlgorithm;
        peer.macAlgorithm = client.macAlgorithm;
        peer.macLength = client.macLength;
        peer.serverKey = client.clientKey;
        peer.serverMacKey = client.clientMacKey;
        peer.serverIv = client.clientIv;
        peer.clientIv = client.clientIv;
        for (String text : new String[]{"hello", "a second record of 32 bytes long"}) {
            OctetString wire = TlsRecords.encodeApplicationData(OctetString.of(text.getBytes(StandardCharsets.US_ASCII)), client);
            TlsRecord record = TlsRecords.parse(wire).get(0);
            assertEquals(0, record.payload.length() % 16);
            assertNull(TlsCrypto.unwrap(record, peer));
            assertEquals(text, new String(record.payload.toByteArray(), StandardCharsets.US_ASCII));
        }
        byte[] sealed = TlsRecords.encodeApplicationData(OctetString.of((byte) 7), client).dropFirst(5).toByteArray();
        sealed[0] ^= 1;
        Alert alert = TlsCrypto.unwrap(new TlsRecord(TlsRecords.APPLICATION_DATA, OctetString.of(sealed)), peer);
        assertEquals(Alert.BAD_RECORD_MAC, alert.description);
    }
}
