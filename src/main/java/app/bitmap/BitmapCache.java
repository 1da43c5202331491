/*
 * Contract for storing and fetching bitmaps keyed by URL and requested size.
 */
package app.bitmap;

import android.graphics.Bitmap;

public interface BitmapCache {
    void put(String url, final int needWidth, final int needHeight, final Bitmap obj);

    Bitmap get(String url, final int needWidth, final int needHeight);
}
