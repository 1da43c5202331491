/*
 * Holds decoded bitmaps in an LruCache keyed by CacheKeys.key(url, width, height), so the same URL
 * at two requested sizes uses two entries, and least recently used bitmaps are evicted once the
 * budget is exceeded.
 */
package app.bitmap2;

import android.graphics.Bitmap;
import android.util.LruCache;

import app.bitmap.BitmapCache;

import bitmaputil.CacheKeys;

public class MemoryCache implements BitmapCache {

    public final LruCache<String, Bitmap> lruCache;

    public MemoryCache() {
        // The budget is in KiB: a quarter of the maximum heap, so a 256 MiB heap gives 262144 / 4
        // = 65536 KiB.
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024) / 4;
        lruCache = new LruCache<String, Bitmap>(maxMemory) {
            @Override
            public int sizeOf(String key, Bitmap value) {
                // Entries are also measured in KiB to match the budget; a bitmap under 1 KiB
                // counts as 0.
                return value.getRowBytes() * value.getHeight() / 1024;
            }
        };
    }

    @Override
    public void put(String url, int reqWidth, int reqHeight, Bitmap bmp) {
        String outPutPath = CacheKeys.key(url, reqWidth, reqHeight);
        lruCache.put(outPutPath, bmp);
    }

    @Override
    public Bitmap get(String url, int reqWidth, int reqHeight) {
        String outPutPath = CacheKeys.key(url, reqWidth, reqHeight);
        return lruCache.get(outPutPath);
    }
}
