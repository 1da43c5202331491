/*
 * RSA helpers using OAEP padding. getKeyPair makes a 1024-bit pair, getPublicKey and getPrivateKey
 * export it as Base64, and string2PublicKey and string2PrivateKey rebuild keys from that text. The
 * encrypt and decrypt methods build a fresh Cipher on each call. When input is longer than one
 * segment, they pass it to segmentHandel, which runs the cipher on consecutive slices and
 * concatenates the outputs.
 */
package com.torleren.masterbase.remote.encrypt;

import com.torleren.masterbase.lite.util.CommonUtil;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Security;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RSAUtil {

    /**
     * Plaintext slice length for encryption: data up to this length is encrypted in one doFinal,
     * and longer data slice by slice.
     */
    private static final int PUBLIC_SEGMENT_SIZE = 79;
    /**
     * Ciphertext slice length for decryption. A 1024-bit key, as getKeyPair makes, yields 128-byte
     * RSA blocks, so each slice is one block.
     */
    private static final int PRIVATE_SEGMENT_SIZE = 128;
    private static final String CIPHER_PROVIDER = "AndroidOpenSSL";
    /**
     * Transformation used by every cipher here; with RSA there is no block chaining, so mode NONE
     * only names the padding.
     */
    private static final String DEFAULT_RSA_ALGORITHM = "RSA/NONE/OAEPPadding";

    public static KeyPair getKeyPair() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        return generator.generateKeyPair();
    }

    private static Cipher getPrivateCipher(String key) throws Exception{
        PrivateKey privateKey = string2PrivateKey(key);
        // Adds the provider installed under CIPHER_PROVIDER. Security.addProvider returns -1 and
        // changes nothing when that provider is already installed, as it is on later calls.
        Security.addProvider(Security.getProvider(CIPHER_PROVIDER));
        Cipher decryptCipher = Cipher.getInstance(DEFAULT_RSA_ALGORITHM);
        decryptCipher.init(Cipher.DECRYPT_MODE, privateKey);
        return decryptCipher;
    }

    public static String getPrivateKey(KeyPair keyPair) {
        return CommonUtil.byte2Base64(keyPair.getPrivate().getEncoded());
    }

    private static Cipher getPublicCipher(String key) throws Exception{
        PublicKey publicKey = string2PublicKey(key);
        Security.addProvider(Security.getProvider(CIPHER_PROVIDER));
        Cipher encryptCipher = Cipher.getInstance(DEFAULT_RSA_ALGORITHM);
        encryptCipher.init(Cipher.ENCRYPT_MODE, publicKey);
        return encryptCipher;
    }

    public static String getPublicKey(KeyPair keyPair) {
        return CommonUtil.byte2Base64(keyPair.getPublic().getEncoded());
    }

    public static byte[] privateDecrypt(byte[] encryptedData, PrivateKey privateKey) throws Exception {
        byte[] decryptedData = null;

        Security.addProvider(Security.getProvider(CIPHER_PROVIDER));
        Cipher cipher = Cipher.getInstance(DEFAULT_RSA_ALGORITHM);
        cipher.init(Cipher.DECRYPT_MODE, privateKey);

        // Ciphertext of up to 128 bytes is one block for a 1024-bit key and goes to one doFinal;
        // longer input is cut into 128-byte blocks.
        if (encryptedData.length > PRIVATE_SEGMENT_SIZE){
            decryptedData =  segmentHandel(cipher, encryptedData, PRIVATE_SEGMENT_SIZE);
        } else {
            decryptedData = cipher.doFinal(encryptedData);
        }

        return decryptedData;
    }

    public static byte[] publicEncrypt(byte[] data, PublicKey publicKey) throws Exception {
        byte[] encryptedData;

        Security.addProvider(Security.getProvider(CIPHER_PROVIDER));
        Cipher cipher = Cipher.getInstance(DEFAULT_RSA_ALGORITHM);
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);

        // Data of up to 79 bytes is encrypted at once; longer data is cut into 79-byte slices,
        // each becoming its own RSA block.
        if (data.length > PUBLIC_SEGMENT_SIZE){
            encryptedData =  segmentHandel(cipher, data, PUBLIC_SEGMENT_SIZE);
        } else {
            encryptedData = cipher.doFinal(data);
        }

        return encryptedData;
    }

    /**
     * Parses the Base64 X.509 key text, then delegates to the PublicKey overload.
     */
    public static byte[] publicEncryptOnce(byte[] data, String publicKeyStr) throws Exception{
        PublicKey publicKey = string2PublicKey(publicKeyStr);
        return publicEncrypt(data, publicKey);
    }

    /**
     * Runs doFinal on each slice and appends the results. Example: 200 bytes with segmentSize 79
     * gives slices at offsets 0, 79 and 158 of 79, 79 and 42 bytes; with a 1024-bit key,
     * encryption returns 3 × 128 = 384 bytes.
     */
    private static byte[] segmentHandel(Cipher cipher, byte[] data, int segmentSize) throws Exception {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();

        int inputLen = data.length;
        int offset = 0;
        int i = 0;
        byte[] cacheByte;

        while (inputLen - offset > 0) {
            if (inputLen - offset > segmentSize) {
                cacheByte = cipher.doFinal(data, offset, segmentSize);
            } else {
                cacheByte = cipher.doFinal(data, offset, inputLen - offset);
            }

            bos.write(cacheByte, 0, cacheByte.length);

            i++;
            // Offset is rebuilt from the slice count, so it always lands on a multiple of
            // segmentSize.
            offset = i * segmentSize;
        }

        byte[] result = bos.toByteArray();
        bos.close();
        return result;
    }

    /**
     * Expects Base64 of PKCS#8 bytes, the form getPrivateKey produces; KeyFactory throws on other
     * encodings.
     */
    public static PrivateKey string2PrivateKey(String key) throws Exception {
        byte[] keyBytes = CommonUtil.base642Byte(key);
        PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PrivateKey privateKey = keyFactory.generatePrivate(keySpec);
        return privateKey;
    }

    /**
     * Expects Base64 of X.509 bytes, the form getPublicKey produces.
     */
    public static PublicKey string2PublicKey(String key) throws Exception {
        byte[] keyBytes = CommonUtil.base642Byte(key);
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PublicKey publicKey = keyFactory.generatePublic(keySpec);
        return publicKey;
    }

    /**
     * Slices the same way as the PublicKey overload, but the Cipher comes from getPublicCipher,
     * which parses the key text first.
     */
    public static byte[] publicEncrypt(byte[] data, String publicKey) throws Exception{
        byte[] encryptedData;

        Cipher cipher = getPublicCipher(publicKey);

        if (data.length > PUBLIC_SEGMENT_SIZE){
            encryptedData =  segmentHandel(cipher, data, PUBLIC_SEGMENT_SIZE);
        } else {
            encryptedData = cipher.doFinal(data);
        }

        return encryptedData;
    }
}
