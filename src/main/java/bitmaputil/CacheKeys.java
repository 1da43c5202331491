package bitmaputil;

import android.content.Context;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Keys of the bitmap caches: the memory key holds the url and the requested size, the disk file
 * is named by the MD5 of the url under the app's cache dir.
 */
public final class CacheKeys {

    private CacheKeys() {
    }

    public static String key(String url, int reqWidth, int reqHeight) {
        return url + "_" + reqWidth + "x" + reqHeight;
    }

    public static String diskPath(Context context, String url) {
        return new File(new File(context.getCacheDir(), "bitmap"), md5(url)).getPath();
    }

    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(text).getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            return String.valueOf(String.valueOf(text).hashCode());
        }
    }
}
