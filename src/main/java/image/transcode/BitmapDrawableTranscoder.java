/*
 * Wraps a bitmap resource as a BitmapDrawable resource bound to the given Resources, and leaves
 * creation of the drawable to LazyBitmapDrawableResource.
 */
package image.transcode;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.resource.bitmap.LazyBitmapDrawableResource;

import com.bumptech.glide.util.Preconditions;

public class BitmapDrawableTranscoder implements ResourceTranscoder<Bitmap, BitmapDrawable> {

    public final Resources resources;

    public BitmapDrawableTranscoder(@NonNull Resources resources) {
        // Rejects null Resources at construction, so a missing Resources fails here instead of at
        // transcode time.
        this.resources = Preconditions.checkNotNull(resources);
    }

    @Nullable
    @Override
    public Resource<BitmapDrawable> transcode(@NonNull Resource<Bitmap> toTranscode, @NonNull Options options) {
        // Options are not used, and the input resource is passed on instead of being recycled
        // here.
        return LazyBitmapDrawableResource.obtain(resources, toTranscode);
    }
}
