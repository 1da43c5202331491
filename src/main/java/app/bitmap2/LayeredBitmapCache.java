/*
 * Two-level bitmap cache: lookups try the in-memory LRU first and fall back to the disk cache. A
 * disk hit is copied into memory so that the next request with the same URL and size skips
 * decoding, and put passes each bitmap to both levels.
 */
package app.bitmap2;

import android.content.Context;
import android.graphics.Bitmap;

import app.bitmap.BitmapCache;

import logging.DebugLog;

public class LayeredBitmapCache implements BitmapCache {

    public final BitmapCache memoryCache;
    public final BitmapCache diskCache;

    public LayeredBitmapCache(Context context) {
        if (context == null || context.getApplicationContext() == null) {
            DebugLog.log(getClass().getSimpleName(), "context is invalid");
            throw new RuntimeException("context cannot be null");
        }
        memoryCache = new MemoryCache();
        // The disk level gets the application context.
        diskCache = new DiskCache(context.getApplicationContext());
    }

    @Override
    public void put(String url, int reqWidth, int reqHeight, Bitmap bmp) {
        memoryCache.put(url, reqWidth, reqHeight, bmp);
        diskCache.put(url, reqWidth, reqHeight, bmp);
    }

    @Override
    public Bitmap get(String url, int reqWidth, int reqHeight) {
        Bitmap bitmap = memoryCache.get(url, reqWidth, reqHeight);
        if (bitmap == null) {
            bitmap = diskCache.get(url, reqWidth, reqHeight);
            if (bitmap != null) {
                // The promotion uses the same url and size arguments, so it is stored under the
                // key that MemoryCache computes for the next get.
                memoryCache.put(url, reqWidth, reqHeight, bitmap);
            }
        }
        return bitmap;
    }
}
