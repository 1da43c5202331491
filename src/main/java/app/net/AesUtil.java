/*
 * Encrypts and decrypts byte arrays with AES in GCM mode without padding, building the key from a
 * Base64 string and taking the first 16 bytes of that same decoded key as the IV. Encrypt and
 * decrypt therefore round-trip only when given the same key string. It can also generate a fresh
 * random 256-bit key as Base64.
 */
package app.net;

import java.security.spec.AlgorithmParameterSpec;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesUtil {
  /**
   * The key text is decoded a second time only to take its leading 16 bytes as the IV, which must
   * equal the IV used when encrypting, so pass the same key string that was given to encrypt.
   */
  public static byte[] decrypt(byte[] cipherText, SecretKey key, String keyBase64)
      throws Exception {
    Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
    byte[] keyBytes = com.torleren.masterbase.lite.util.CommonUtil.base642Byte(keyBase64);
    byte[] realKey = Arrays.copyOfRange(keyBytes, 0, 16);
    AlgorithmParameterSpec encryptSpec = new IvParameterSpec(realKey);
    cipher.init(Cipher.DECRYPT_MODE, key, encryptSpec);
    // doFinal checks the GCM authentication tag at the end of cipherText and throws if the data,
    // key or IV does not match.
    return cipher.doFinal(cipherText);
  }

  public static byte[] encrypt(byte[] plainText, SecretKey key, String keyBase64) throws Exception {
    Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
    byte[] keyBytes = com.torleren.masterbase.lite.util.CommonUtil.base642Byte(keyBase64);
    byte[] realKey = Arrays.copyOfRange(keyBytes, 0, 16);
    AlgorithmParameterSpec encryptSpec = new IvParameterSpec(realKey);
    cipher.init(Cipher.ENCRYPT_MODE, key, encryptSpec);
    // The result is the ciphertext with the GCM authentication tag appended, so it is longer than
    // plainText.
    return cipher.doFinal(plainText);
  }


  public static String generateKeyBase64() throws Exception {
    KeyGenerator keyGen = KeyGenerator.getInstance("AES");
    // A 256-bit key encodes to 32 bytes, the first 16 of which later serve as the IV.
    keyGen.init(256);
    SecretKey secretKey = keyGen.generateKey(); // 生成密钥
    byte[] key = secretKey.getEncoded();
    return com.torleren.masterbase.lite.util.CommonUtil.byte2Base64(key);
  }

  public static SecretKey keyFromBase64(String keyBase64) {
    byte[] key = com.torleren.masterbase.lite.util.CommonUtil.base642Byte(keyBase64);
    // The decoded length is not checked here; a length AES cannot use fails only when a Cipher is
    // initialised with this key.
    return new SecretKeySpec(key, "AES");
  }
}
