/*
 * Converts strings to and from single-line Base64 ciphertext, with all text encoded as UTF-8. The
 * symmetric pair uses AES-GCM through AesUtil with a Base64 key string. A third method does
 * one-way RSA encryption with a public key stored in app resources.
 */
package app.net;

import android.content.Context;
import android.text.TextUtils;

import com.torleren.virtual.fendevex.client.GlobalEngine;
import com.torleren.virtual.fendevex.client.R;

import java.nio.charset.StandardCharsets;
import java.security.PublicKey;

import javax.crypto.SecretKey;

public class CipherUtil {
  /**
   * Reverses encryptString. aesData must be Base64 produced with the same key string, because that
   * string supplies both the key and the IV. Null or empty input is returned unchanged.
   */
  public static String decryptString(String key, String aesData)
      throws Exception {
    if (TextUtils.isEmpty(aesData)) {
      return aesData;
    }
    SecretKey osKey = AesUtil.keyFromBase64(key);
    byte[] decryptedData = AesUtil.decrypt(
        com.torleren.masterbase.lite.util.CommonUtil.base642Byte(aesData), osKey, key);
    return new String(decryptedData, StandardCharsets.UTF_8);
  }

  public static String encryptString(String key, String str)
      throws Exception {
    if (TextUtils.isEmpty(str)) {
      return str;
    }
    SecretKey osKey = AesUtil.keyFromBase64(key);
    byte[] dataArray = AesUtil.encrypt(str.getBytes(StandardCharsets.UTF_8), osKey,
        key);
    // Removes CRLF pairs that the Base64 encoder may insert, so the result is one line.
    return com.torleren.masterbase.lite.util.CommonUtil.byte2Base64(dataArray)
        .replaceAll("\r\n", "");
  }

  /*
   * 使用服务器公钥加密数据，返回base64
   */
  public static String encryptWithServerKey(String data) throws Exception {
    Context context = GlobalEngine.getInstance().getContext();
    // Requires GlobalEngine to already hold a context. The resource text is Base64 X.509 key data,
    // parsed again on each call.
    PublicKey publicKey = RsaUtil.parsePublicKey(context.getString(R.string.R_P_K));
    byte[] encrypted = RsaUtil.encryptRsa(data.getBytes(StandardCharsets.UTF_8), publicKey);
    return com.torleren.masterbase.lite.util.CommonUtil.byte2Base64(encrypted)
        .replaceAll("\r\n", "");
  }
}
