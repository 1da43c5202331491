/*
 * Parses a Base64 X.509 RSA public key and encrypts bytes with it using OAEP padding.
 */
package app.net;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaUtil {
  /**
   * OAEP caps the input at the key size in bytes minus the padding overhead. No chunking is done,
   * so longer data makes doFinal throw.
   */
  public static byte[] encryptRsa(byte[] data, PublicKey publicKey) throws Exception {
    Cipher cipher = Cipher.getInstance("RSA/NONE/OAEPPadding");
    cipher.init(Cipher.ENCRYPT_MODE, publicKey);
    byte[] encryptedBytes = cipher.doFinal(data);
    return encryptedBytes;
  }
  public static PublicKey parsePublicKey(String key) throws Exception {
    // The string must be Base64 of DER-encoded X.509 SubjectPublicKeyInfo, or generatePublic
    // throws.
    byte[] base64EncodedKey = com.torleren.masterbase.lite.util.CommonUtil.base642Byte(key);
    X509EncodedKeySpec keySpec = new X509EncodedKeySpec(base64EncodedKey);
    KeyFactory keyFactory = KeyFactory.getInstance("RSA");
    return keyFactory.generatePublic(keySpec);
  }


}
