/*
 * Static AES helpers: genKeyAES makes a random 256-bit key as Base64 text, loadKeyAES turns that
 * text back into a SecretKey, and encryptAES and decryptAES run one AES/GCM pass with an IV given
 * as Base64 text. A round trip needs the same key and the same iv string on both sides.
 */
package com.torleren.masterbase.remote.encrypt;

import com.torleren.masterbase.lite.util.CommonUtil;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESUtil {

    public static byte[] decryptAES(byte[] aesKey, SecretKey decryptKey, String iv) throws Exception {
        Cipher decryptCipher = Cipher.getInstance("AES/GCM/NoPadding");
        byte[] ivTempArr = CommonUtil.base642Byte(iv);
        // Only the first 16 decoded bytes form the IV. Arrays.copyOfRange pads a shorter decode
        // with zero bytes.
        ivTempArr = Arrays.copyOfRange(ivTempArr, 0, 16);
        decryptCipher.init(Cipher.DECRYPT_MODE, decryptKey, new IvParameterSpec(ivTempArr));
        // In decrypt mode, GCM doFinal checks the authentication tag at the end of the input and
        // throws if the key, IV or data differ from encryption.
        return decryptCipher.doFinal(aesKey);
    }

    public static byte[] encryptAES(byte[] aesKey, SecretKey encryptKey, String iv) throws Exception {
        Cipher encryptCipher = Cipher.getInstance("AES/GCM/NoPadding");
        byte[] ivTempArr = CommonUtil.base642Byte(iv);
        ivTempArr = Arrays.copyOfRange(ivTempArr, 0, 16);
        encryptCipher.init(Cipher.ENCRYPT_MODE, encryptKey, new IvParameterSpec(ivTempArr));
        return encryptCipher.doFinal(aesKey);
    }

    public static String genKeyAES() throws Exception {
        KeyGenerator keyGen = KeyGenerator.getInstance("AES");
        keyGen.init(256);
        return CommonUtil.byte2Base64(keyGen.generateKey().getEncoded());
    }

    public static SecretKey loadKeyAES(String key) {
        byte[] temp = CommonUtil.base642Byte(key);
        return new SecretKeySpec(temp, "AES");
    }

}
