/*
 * Builds a token by hashing the key, the device id and the current time in milliseconds with
 * SHA-256, then hands the timestamp and the raw digest bytes to the callback on the calling
 * thread. The callback is skipped when it is null or when UTF-8 encoding fails, and only the
 * missing-algorithm error reaches the caller.
 */
package app.device;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * @des: token生成
 */

public abstract class TokenGenerator {

    public interface TokenCallback {
        void onTokenGenerated(long timestamp, byte[] token);
    }

    public static void generateToken(String key, String deviceId,TokenCallback callback)throws NoSuchAlgorithmException{
        // NoSuchAlgorithmException from here is passed on to the caller.
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        long timestamp = System.currentTimeMillis();
        // Plain concatenation: key "k", deviceId "d" and time 1000 give "kd1000"; a null part
        // becomes the text "null".
        String raw = key + deviceId + timestamp;
        try{
            // SHA-256 always yields 32 bytes, which are passed on as they are, not hex-encoded.
            byte[] token = md.digest(raw.getBytes("UTF-8"));
            if(callback != null){
                callback.onTokenGenerated(timestamp,token);
            }
        }catch (UnsupportedEncodingException e){
            // On this path the error is only logged and the callback is never called.
            Logger.error("Generator","getHmac(): UnsupportedEncodingException: Exception when writing the log file.");
        }
    }
}
