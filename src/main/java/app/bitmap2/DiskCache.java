/*
 * Loads cached bitmaps from the file that CacheKeys.diskPath derives from a URL, decoding them at
 * a reduced resolution close to the requested size. get makes two decode passes: the first reads
 * only the image bounds, computeSampleSize turns those bounds into a sample factor, and the second
 * pass decodes the pixels with that factor.
 */
package app.bitmap2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.bitmap.BitmapCache;

import bitmaputil.CacheKeys;

import java.io.File;

import logging.DebugLog;

public class DiskCache implements BitmapCache {

    public final Context appContext;

    public DiskCache(Context context) {
        if (context == null || context.getApplicationContext() == null) {
            DebugLog.log(getClass().getSimpleName(), "context is invalid");
            throw new RuntimeException("context cannot be null");
        }
        // Only the application context is kept, so the cache does not hold on to the shorter-lived
        // context the caller passed in.
        appContext = context.getApplicationContext();
    }

    @Override
    public void put(String url, int reqWidth, int reqHeight, Bitmap bmp) {

    }

    @Override
    public Bitmap get(String url, int reqWidth, int reqHeight) {
        String outPutPath = CacheKeys.diskPath(appContext, url);
        File file = new File(outPutPath);
        // A missing or zero-length file returns null without decoding, and so does any decode
        // failure caught below.
        if (file.exists() && file.length() > 0) {
            try {
                BitmapFactory.Options opts = new BitmapFactory.Options();
                // A bounds-only decode fills outWidth and outHeight without allocating pixels; the
                // flag has to be cleared again before the second decode, or that decode returns no
                // bitmap.
                opts.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(outPutPath, opts);
                opts.inJustDecodeBounds = false;
                int inSampleSize = computeSampleSize(reqWidth, reqHeight, opts);
                opts.inSampleSize = inSampleSize;
                return BitmapFactory.decodeFile(outPutPath, opts);
            } catch (Throwable e) {
                DebugLog.log(getClass().getSimpleName(), "decodeFile error, " + e);
                return null;
            }
        }
        return null;
    }

    public final int computeSampleSize(int reqWidth, int reqHeight, BitmapFactory.Options opts) {
        int inSampleSize = 1;
        // A zero width or height request skips scaling, which also avoids dividing by zero. For
        // example, a 1000x800 file with a 250x400 request gives min(round(4.0), round(2.0)) = 2;
        // the rounded minimum can reach 0, and BitmapFactory treats 0 as 1.
        if (reqWidth != 0 && reqHeight != 0
                && (opts.outWidth > reqWidth || opts.outHeight > reqHeight)) {
            inSampleSize = Math.min(Math.round((float) opts.outWidth / (float) reqWidth), Math.round((float) opts.outHeight / (float) reqHeight));
        }
        return inSampleSize;
    }
}
