/*
 * Turns a drawable resource into bytes by choosing a delegate from the held drawable's runtime
 * type: a BitmapDrawable goes to the bitmap transcoder and a GifDrawable to the GIF transcoder.
 * Any other drawable type yields null, so callers must handle a missing result.
 */
package image.transcode;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import com.bumptech.glide.load.resource.gif.GifDrawable;

public final class DrawableBytesTranscoder implements ResourceTranscoder<Drawable, byte[]> {

    public final BitmapPool bitmapPool;
    public final ResourceTranscoder<Bitmap, byte[]> bitmapTranscoder;
    public final ResourceTranscoder<GifDrawable, byte[]> gifTranscoder;

    public DrawableBytesTranscoder(
            @NonNull BitmapPool bitmapPool,
            @NonNull ResourceTranscoder<Bitmap, byte[]> bitmapTranscoder,
            @NonNull ResourceTranscoder<GifDrawable, byte[]> gifTranscoder) {
        this.bitmapPool = bitmapPool;
        this.bitmapTranscoder = bitmapTranscoder;
        this.gifTranscoder = gifTranscoder;
    }

    @Nullable
    @Override
    public Resource<byte[]> transcode(
            @NonNull Resource<Drawable> toTranscode, @NonNull Options options) {
        Drawable drawable = toTranscode.get();
        if (drawable instanceof BitmapDrawable) {
            // Wraps the drawable's bitmap in a new pool-backed BitmapResource. The delegate
            // receives that wrapper and may recycle it; toTranscode itself is not passed on.
            return bitmapTranscoder.transcode(BitmapResource.obtain(((BitmapDrawable) drawable).getBitmap(),
                    bitmapPool), options);
        } else if (drawable instanceof GifDrawable) {
            // Passes the original resource on, because the held object has just been checked to be
            // a GifDrawable.
            return gifTranscoder.transcode(castToGifResource(toTranscode), options);
        }
        return null;
    }

    @NonNull
    public static Resource<GifDrawable> castToGifResource(@NonNull Resource<Drawable> toTranscode) {
        // Unchecked double cast that relies on the caller having checked that the held drawable is
        // a GifDrawable.
        return (Resource<GifDrawable>) (Resource<?>) toTranscode;
    }
}
