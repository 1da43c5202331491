package auth;

import com.google.inject.assistedinject.Assisted;

import esim.encoding.OctetString;
import esim.encoding.SecretTypeResolver;

import io.vsim.card.apdu.ApduException;
import io.vsim.profile.ProfileContainer;
import io.vsim.profile.SecretEnvelope;
import io.vsim.secureelement.AuthException;

import java.util.Arrays;

import javax.inject.Inject;

import proactive.StatusWord;
import seapi.SeAuthenticator;
import seapi.SeBackendProvider;

/**
 * USIM AUTHENTICATE in the 3G security context (3GPP TS 31.102 7.1.2) with the Milenage functions
 * of 3GPP TS 35.206. The kernel E_K runs in the secure element that holds Ki: the profile keeps
 * only the key id (secret data), with OPc in the header and, when the operator changed them, the
 * rotations r1..r5 (bits) in the body and the constants c1..c5 in the footer.
 */
public class MilenageAuthenticator implements Authenticator {
    public static final byte[] DEFAULT_ROTATIONS = {64, 0, 32, 64, 96};

    public final SeAuthenticator seAuthenticator;
    public final byte[] keyId;
    public final byte[] opc;
    public final byte[] rotations;
    public final byte[] constants;
    /** Highest sequence number accepted so far (SQN_MS). */
    public byte[] sqnMs = new byte[6];

    @Inject
    public MilenageAuthenticator(SeBackendProvider provider, @Assisted ProfileContainer network) {
        SecretEnvelope secret = network.getPrimary();
        seAuthenticator = SecretTypeResolver.selectProvider(provider, secret.getSecretData().getType());
        keyId = secret.getSecretData().getData().toByteArray();
        opc = secret.getHeader().toByteArray();
        rotations = secret.getBody().isEmpty() ? DEFAULT_ROTATIONS : secret.getBody().toByteArray();
        byte[] footer = secret.getFooter().toByteArray();
        if (footer.length == 0) {
            // c1 = 0, c2 = 1, c3 = 2, c4 = 4, c5 = 8 in the last bit positions
            footer = new byte[80];
            for (int k = 1; k < 5; k++) {
                footer[16 * k + 15] = (byte) (1 << (k - 1));
            }
        }
        constants = footer;
    }

    /**
     * P2 '81' with data 10 RAND 10 AUTN. Answers DB 08 RES 10 CK 10 IK, or DC 0E AUTS when the
     * sequence number is not fresh; a wrong MAC gives 98 62.
     */
    @Override
    public OctetString authenticate(byte p2, OctetString data) throws ApduException {
        if (p2 != (byte) 0x81) {
            throw new ApduException(StatusWord.INCORRECT_P1_P2);
        }
        if (data.length() != 34 || data.getByte(0) != 16 || data.getByte(17) != 16) {
            throw new ApduException(StatusWord.WRONG_DATA_PARAMETERS);
        }
        byte[] rand = data.slice(1, 17).toByteArray();
        byte[] autn = data.slice(18, 34).toByteArray();
        try {
            byte[] temp = encrypt(xor(rand, opc));
            byte[] out2 = output(temp, 2);
            byte[] sqn = xor(Arrays.copyOf(autn, 6), Arrays.copyOf(out2, 6));
            byte[] mac = Arrays.copyOf(output1(temp, sqn, Arrays.copyOfRange(autn, 6, 8)), 8);
            if (!Arrays.equals(mac, Arrays.copyOfRange(autn, 8, 16))) {
                throw new ApduException(StatusWord.AUTHENTICATION_ERROR);
            }
            if (compare(sqn, sqnMs) <= 0) {
                // AUTS = SQN_MS xor AK* || MAC-S, with the dummy AMF 0000 (TS 33.102 6.3.3)
                byte[] concealed = xor(sqnMs, Arrays.copyOf(output(temp, 5), 6));
                byte[] macS = Arrays.copyOfRange(output1(temp, sqnMs, new byte[2]), 8, 16);
                return OctetString.builder().addHex("DC 0E").addBytes(concealed).addBytes(macS).build();
            }
            sqnMs = sqn;
            return OctetString.builder()
                    .addHex("DB 08").addBytes(Arrays.copyOfRange(out2, 8, 16))
                    .addHex("10").addBytes(output(temp, 3))
                    .addHex("10").addBytes(output(temp, 4))
                    .build();
        } catch (AuthException e) {
            throw new ApduException(StatusWord.TECHNICAL_PROBLEM);
        }
    }

    /** OUT1 = E_K(TEMP xor rot(IN1 xor OPc, r1) xor c1) xor OPc, IN1 = SQN || AMF || SQN || AMF. */
    public final byte[] output1(byte[] temp, byte[] sqn, byte[] amf) throws AuthException {
        byte[] in1 = new byte[16];
        System.arraycopy(sqn, 0, in1, 0, 6);
        System.arraycopy(amf, 0, in1, 6, 2);
        System.arraycopy(sqn, 0, in1, 8, 6);
        System.arraycopy(amf, 0, in1, 14, 2);
        return xor(encrypt(xor(xor(temp, rotate(xor(in1, opc), rotations[0])), constant(1))), opc);
    }

    /** OUTk = E_K(rot(TEMP xor OPc, rk) xor ck) xor OPc, for k = 2 to 5. */
    public final byte[] output(byte[] temp, int k) throws AuthException {
        return xor(encrypt(xor(rotate(xor(temp, opc), rotations[k - 1]), constant(k))), opc);
    }

    public final byte[] encrypt(byte[] block) throws AuthException {
        return Arrays.copyOf(seAuthenticator.aesEncrypt(keyId, block), 16);
    }

    public final byte[] constant(int k) {
        return Arrays.copyOfRange(constants, 16 * (k - 1), 16 * k);
    }

    /** Cyclic rotation of the 128-bit value towards the most significant bit. */
    public static byte[] rotate(byte[] value, int bits) {
        byte[] result = new byte[16];
        for (int i = 0; i < 128; i++) {
            int from = (i + bits) % 128;
            if ((value[from / 8] & (0x80 >> (from % 8))) != 0) {
                result[i / 8] |= (byte) (0x80 >> (i % 8));
            }
        }
        return result;
    }

    public static byte[] xor(byte[] a, byte[] b) {
        byte[] result = new byte[a.length];
        for (int i = 0; i < a.length; i++) {
            result[i] = (byte) (a[i] ^ b[i]);
        }
        return result;
    }

    public static int compare(byte[] a, byte[] b) {
        for (int i = 0; i < a.length; i++) {
            int diff = (a[i] & 0xFF) - (b[i] & 0xFF);
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }
}
